/*
 * Keeps a list of text entries in the app-private file textdb.txt. save appends an entry followed
 * by a line of five dashes, and read splits the file back into entries at those lines.
 */
package com.ixvibex.pos.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 *
 * Class used to store strings in a file, one entry after another, each
 * terminated by a separator line.
 *
 */
public class TextStorage {

    private static final String SEPARATOR = "-----";
    Context context;
    String filename = "textdb.txt";

    public TextStorage(Context context) {
        this.context = context;
    }

    public void save(String text) {
        try {
            // MODE_APPEND keeps earlier entries. Write failures are printed and not reported to
            // the caller.
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_APPEND);
            fos.write(text.getBytes());
            fos.write("\r\n".getBytes());
            fos.write(SEPARATOR.getBytes());
            fos.write("\r\n".getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> read() throws IOException{

    	// openFileInput throws FileNotFoundException if nothing has been saved yet.
    	FileInputStream fis = context.openFileInput(filename);
		InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader out = new BufferedReader(isr);
        try {
        String line = null;
        ArrayList<String> cutList = new ArrayList<String>();
        String current="";
        while ((line = out.readLine()) != null) {
    		Log.d("read", "#" + line);
        	if(line.equalsIgnoreCase(SEPARATOR)) {
        		cutList.add(current.trim());
        		current="";
        		continue;
        	}
        	
        	// Lines of one entry are joined with nothing between them, so an entry saved as a,
        	// line break, b comes back as ab. Text after the last separator line is not returned.
        	current+=line;
        	
        }
        return cutList;
        } finally {
            out.close();
        }
    }
}
