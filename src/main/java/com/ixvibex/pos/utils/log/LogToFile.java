/*
 * Copies the current logcat buffer, with times, into logfile.txt under the directory returned by
 * Utils.getSDPath, replacing any earlier file. doLog shows a toast and then runs the dump on the
 * calling thread. When the dump ends, whether it worked or not, the optional listener is called.
 * getFile returns the last file written, or null if no dump has completed.
 */
package com.ixvibex.pos.utils.log;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ixvibex.pos.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LogToFile {

    Context context;
    private String filePath;
    private File report;
    private OnCompleteListener mOnCompleteListener;

    public LogToFile(Context context) {
        this.context = context;
    }

    public void doLog() {
        // Casts context to Activity, so the context given to the constructor must be an Activity.
        Utils.customToast((Activity) context, "saving log", Toast.LENGTH_SHORT);
        prepare();
    }

    void prepare() {
        BufferedReader bufferedReader = null;
        try {
            // -d prints the buffered log and exits instead of streaming, so the read loop below
            // ends. -v time puts a date and time before each line.
            Process process = Runtime.getRuntime().exec(new String[]{
                    "logcat",
                    "-d",
                    "-v",
                    "time"
            });

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String separator = System.getProperty("line.separator");
            filePath = Utils.getSDPath();
            String filename = filePath + "/logfile.txt";
            File logFile = new File(filename);
            if (logFile.exists()) logFile.delete();
            logFile.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(logFile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            String line;
            // Each line is written with the platform line separator in place of the one readLine
            // strips.
            while ((line = bufferedReader.readLine()) != null) {
                outputStreamWriter.append(line);
                outputStreamWriter.append(separator);
            }
            outputStreamWriter.close();
            fileOutputStream.close();

            // Set only after the full write. On IOException it keeps the value from any earlier
            // run.
            report = logFile;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The listener runs from finally, so it also fires after a failure; getFile may then
            // still be null.
            if (mOnCompleteListener != null) {
                mOnCompleteListener.onComplete();
            }
        }
    }

    /**
     * Set this before doLog, because prepare runs synchronously and calls the listener before
     * doLog returns.
     */
    public void setOnCompleteListener(OnCompleteListener mOnCompleteListener) {
        this.mOnCompleteListener = mOnCompleteListener;
    }

    public File getFile() {
        return report;
    }

    public static interface OnCompleteListener {
        void onComplete();
    }
}
