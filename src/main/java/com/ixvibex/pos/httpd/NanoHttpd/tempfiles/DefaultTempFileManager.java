/*
 * Creates temp files in the JVM temp directory and remembers each one, so a single clear call can
 * delete them all.
 */
package com.ixvibex.pos.httpd.NanoHttpd.tempfiles;

import com.ixvibex.pos.httpd.NanoHttpd.NanoHTTPD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Default strategy for creating and cleaning up temporary files.
 * <p/>
 * <p>
 * Files are created in the system temporary directory.
 */
public class DefaultTempFileManager implements ITempFileManager {

	private final File tmpdir;

	private final List<ITempFile> tempFiles;

	public DefaultTempFileManager() {
		// The directory named by java.io.tmpdir is created, with any missing parents, when it does
		// not exist yet.
		tmpdir = new File(System.getProperty("java.io.tmpdir"));
		if (!tmpdir.exists()) {
			tmpdir.mkdirs();
		}
		this.tempFiles = new ArrayList<ITempFile>();
	}

	@Override
	public void clear() {
		// A file that fails to delete is logged and skipped so the remaining files are still
		// tried; the list is emptied afterwards in every case.
		for (ITempFile file : this.tempFiles) {
			try {
				file.delete();
			} catch (Exception ignored) {
				NanoHTTPD.LOG.log(Level.WARNING, "could not delete file ", ignored);
			}
		}
		this.tempFiles.clear();
	}

	@Override
	public ITempFile createTempFile(String prefix) throws Exception {
		// Registered before it is returned, so a later clear deletes it too.
		DefaultTempFile tempFile = new DefaultTempFile(this.tmpdir);
		this.tempFiles.add(tempFile);
		return tempFile;
	}
}
