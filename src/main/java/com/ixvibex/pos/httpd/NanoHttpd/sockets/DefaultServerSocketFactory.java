/*
 * Supplies server sockets on demand; each create() call returns a new, still unbound ServerSocket
 * that the caller must bind.
 */
package com.ixvibex.pos.httpd.NanoHttpd.sockets;

import com.ixvibex.pos.httpd.NanoHttpd.util.IFactoryThrowing;

import java.io.IOException;
import java.net.ServerSocket;

public class DefaultServerSocketFactory implements IFactoryThrowing<ServerSocket, IOException> {

	@Override
	public ServerSocket create() throws IOException {
		return new ServerSocket();
	}

}
