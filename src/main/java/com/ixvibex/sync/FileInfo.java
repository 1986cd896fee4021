/*
 * Records whether a path exists and, only when it does, its MD5 digest from FileDigest; the digest
 * stays null if hashing fails.
 */
package com.ixvibex.sync;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public byte[] digest = null;
	public boolean exists = false;
	
	public FileInfo(Context baseContext, String str) {
		File f = new File(str);
		if(f.exists() == false) exists = false;
		else { 
			exists = true;
			digest = FileDigest.get(baseContext, str);
		}
	}
}
