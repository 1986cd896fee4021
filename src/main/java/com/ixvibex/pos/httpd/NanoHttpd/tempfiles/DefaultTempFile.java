package com.ixvibex.pos.httpd.NanoHttpd.tempfiles;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.IOException;

/**
 * The served NanoHTTPD's temporary file in the given folder, deleted with its manager.
 */
public class DefaultTempFile extends NanoHTTPD.DefaultTempFile implements ITempFile {

	public DefaultTempFile(File tempdir) throws IOException {
		super(tempdir);
	}
}
