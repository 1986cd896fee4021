package com.ixvibex.pos.httpd.NanoHttpd.threading;

import com.ixvibex.pos.httpd.NanoHttpd.ClientHandler;

/**
 * Controls Thread-Execution-Model of NanoHTTPD
 */
public interface IAsyncRunner {
	void closeAll();

	void closed(ClientHandler clientHandler);

	void exec(ClientHandler clientHandler);
}
