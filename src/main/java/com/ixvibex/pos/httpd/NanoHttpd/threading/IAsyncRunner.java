/*
 * Narrows NanoHTTPD's AsyncRunner to this package, redeclaring its exec, closed and closeAll
 * methods for client handlers.
 */
package com.ixvibex.pos.httpd.NanoHttpd.threading;

import fi.iki.elonen.NanoHTTPD.ClientHandler;

/**
 * Controls Thread-Execution-Model of NanoHTTPD
 */
public interface IAsyncRunner extends fi.iki.elonen.NanoHTTPD.AsyncRunner {
	void closeAll();

	void closed(ClientHandler clientHandler);

	void exec(ClientHandler clientHandler);
}
