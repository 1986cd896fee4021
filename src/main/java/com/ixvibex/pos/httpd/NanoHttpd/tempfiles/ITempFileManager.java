package com.ixvibex.pos.httpd.NanoHttpd.tempfiles;

/**
 * Defines the behaviour of a NanoHttpd temporary file creator and manager.
 */
public interface ITempFileManager extends fi.iki.elonen.NanoHTTPD.TempFileManager {

	/**
	 * Performs cleanup operations. Removes every known temporary file.
	 */
	void clear();

	/**
	 * Creates a new temporary file.
	 *
	 * @param filename_hint A name hint to identify a part of the file name.
	 * @return A newly created temporary file object.
	 * @throws Exception in case of Error during creation of the temporary file.
	 */
	ITempFile createTempFile(String filename_hint) throws Exception;
}
