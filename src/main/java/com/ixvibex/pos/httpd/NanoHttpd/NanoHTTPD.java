package com.ixvibex.pos.httpd.NanoHttpd;

import com.ixvibex.pos.httpd.NanoHttpd.sockets.DefaultServerSocketFactory;
import com.ixvibex.pos.httpd.NanoHttpd.tempfiles.DefaultTempFileManagerFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/**
 * The served NanoHTTPD (org.nanohttpd:nanohttpd) under the name this package gives it: the session,
 * method and status types are the served ones; temporary files and server sockets come from the
 * factories of this package.
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

	public static final Logger LOG = Logger.getLogger(NanoHTTPD.class.getName());

	public NanoHTTPD(int port) {
		this(null, port);
	}

	public NanoHTTPD(String hostname, int port) {
		super(hostname, port);
		setTempFileManagerFactory(new DefaultTempFileManagerFactory()::create);
		setServerSocketFactory(new DefaultServerSocketFactory()::create);
	}

	/**
	 * The response with its factories; it hides the served NanoHTTPD.Response in the servers that
	 * extend this class, so that there too Response is response.Response or its parent.
	 */
	public static class Response extends fi.iki.elonen.NanoHTTPD.Response {

		public Response(fi.iki.elonen.NanoHTTPD.Response.IStatus status, String mimeType, InputStream data, long totalBytes) {
			super(status, mimeType, data, totalBytes);
		}

		/**
		 * An HTML page with status OK.
		 */
		public static com.ixvibex.pos.httpd.NanoHttpd.response.Response newFixedLengthResponse(String msg) {
			return newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.OK, MIME_HTML, msg);
		}

		public static com.ixvibex.pos.httpd.NanoHttpd.response.Response newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.IStatus status, String mimeType, String txt) {
			return newFixedLengthResponse(status, mimeType, txt == null ? new byte[0] : txt.getBytes(StandardCharsets.UTF_8));
		}

		public static com.ixvibex.pos.httpd.NanoHttpd.response.Response newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.IStatus status, String mimeType, byte[] data) {
			return new com.ixvibex.pos.httpd.NanoHttpd.response.Response(status, mimeType, new ByteArrayInputStream(data), data.length);
		}

		public static com.ixvibex.pos.httpd.NanoHttpd.response.Response newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.IStatus status, String mimeType, InputStream data, long totalBytes) {
			return new com.ixvibex.pos.httpd.NanoHttpd.response.Response(status, mimeType, data, totalBytes);
		}

		public static com.ixvibex.pos.httpd.NanoHttpd.response.Response newChunkedResponse(fi.iki.elonen.NanoHTTPD.Response.IStatus status, String mimeType, InputStream data) {
			return new com.ixvibex.pos.httpd.NanoHttpd.response.Response(status, mimeType, data, -1);
		}
	}
}
