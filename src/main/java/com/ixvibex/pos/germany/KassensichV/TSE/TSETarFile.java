/*
 * Collects bytes in memory across successive addBytes calls and then writes them out as one file.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TSETarFile {

	/**
	 * Stays null until clearBytes runs, so clearBytes must be called before the first addBytes.
	 */
	private List<Byte> fileBytes = null;

	public void clearBytes() {
		fileBytes = new ArrayList<Byte>();
	}

	public void addBytes(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++)
			fileBytes.add(bytes[i]);
	}

	public void saveToFile(String filepath) throws Exception
	{
		try {
			// The boxed list is unboxed into a primitive array because the stream writes byte[];
			// write errors are logged and rethrown.
			Byte[] b = fileBytes.toArray(new Byte[]{});
			byte[] bytes = new byte[b.length];
			for (int i = 0; i < b.length; i++)
				bytes[i] = b[i];

			BufferedOutputStream buffer = new BufferedOutputStream(new FileOutputStream(filepath));
			buffer.write(bytes);
			buffer.flush();
			buffer.close();
		}
		catch (Exception ex) {
			Log.e("", "saveToFile: " + ex.toString());
			throw ex;
		}
	}
}
