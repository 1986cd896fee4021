package com.ixvibex.pos.httpd.NanoHttpd.tempfiles;

import java.io.OutputStream;

/**
 * Temp file containing data, that can be properly deleted at some point.
 */
public interface ITempFile extends fi.iki.elonen.NanoHTTPD.TempFile {

	void delete() throws Exception;

	String getName();

	OutputStream open() throws Exception;
}
