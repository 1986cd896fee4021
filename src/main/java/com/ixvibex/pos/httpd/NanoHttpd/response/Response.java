package com.ixvibex.pos.httpd.NanoHttpd.response;

import com.ixvibex.pos.httpd.NanoHttpd.NanoHTTPD;

import java.io.InputStream;

/**
 * An HTTP response of the served NanoHTTPD; newFixedLengthResponse and newChunkedResponse make one.
 */
public class Response extends NanoHTTPD.Response {

	public Response(fi.iki.elonen.NanoHTTPD.Response.IStatus status, String mimeType, InputStream data, long totalBytes) {
		super(status, mimeType, data, totalBytes);
	}
}
