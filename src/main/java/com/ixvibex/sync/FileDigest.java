/*
 * Computes the MD5 digest of a file's whole contents by streaming it in 1024-byte chunks. It
 * returns null when the algorithm is unavailable, the file cannot be opened or a read fails.
 */
package com.ixvibex.sync;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {
	
	static byte[] get(Context ctx, String filePath) {
		byte[] digest = null; 
		MessageDigest md = null; 
		File file = null; 
		FileInputStream fis = null; 
		try {
			md = MessageDigest.getInstance("MD5"); 
		} catch (NoSuchAlgorithmException nsae) { return null; } 
		file = new File(filePath); 
		try { 
			fis = new FileInputStream(file); 
		} catch (FileNotFoundException fnfe) { return null; } 
		byte[] dataBytes = new byte[1024]; 
		int nread = 0; 
		try {
			// read returns -1 at end of file, which ends the loop; a zero-byte file still yields a
			// digest (of empty input) rather than null.
			while ((nread=fis.read(dataBytes)) > 0) { 
				md.update(dataBytes,0,nread); 
			}
			digest = md.digest();
		} catch (IOException ioe) {
			// read failure: digest stays null, the stream is still closed below
		}
		try {
			fis.close(); 
		} catch (IOException ioex) {  
		}
		return digest;
	}
}
