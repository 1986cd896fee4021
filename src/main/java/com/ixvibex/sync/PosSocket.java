/*
 * Opens a connected TCP client socket with retries, giving each attempt a 5000 ms connect timeout
 * and setting a 5000 ms read timeout on success. Failed sockets are closed before the next try.
 * Exhausted retries end in a bare IOException, and the caller owns the returned socket.
 */
package com.ixvibex.sync;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PosSocket {
	
	/**
	 * Attempts allowed per host before giving up on it.
	 */
	private final static int NUM_TENTATIVI = 4;
	
	// tries the primary host first, then the secondary one
	public static Socket build(String pRemoteServerHost,
			String pRemoteServerHostDNS, int port) throws IOException {
		Socket sock = null;
		
		int tentativiSubsonic = 0;
		int tentativiDNS = 0;
		boolean chiusa = false;
		
		// InetSocketAddress resolves the name here; an unresolved one makes connect throw, which
		// counts as a failed attempt.
		InetSocketAddress ipPrincipale = new InetSocketAddress(pRemoteServerHost, port);
		while (!chiusa) {
			// Once the primary host has failed four times, each loop pass tries the secondary host
			// once. With both down, that means four primary tries, then four secondary tries, and
			// the ninth pass throws.
			if (tentativiSubsonic == NUM_TENTATIVI) {
				if (pRemoteServerHostDNS == null) {
					Log.d("PosSocket", "throwing exception");
					throw (new IOException());
				} else {
					ipPrincipale = new InetSocketAddress(pRemoteServerHostDNS, port);
					if (tentativiDNS == NUM_TENTATIVI) {
						Log.d("PosSocket", "throwing exception");
						throw (new IOException());
					} else {
						sock = new Socket();
						try {
							sock.connect(ipPrincipale, 5000);
							sock.setSoTimeout(5000);
							chiusa = true;
						} catch (IOException e) {
							e.printStackTrace();
							tentativiDNS++;
							Log.d("PosSocket", "exception "+tentativiDNS);
							sock.close();
						}
					}
				} 
			}

			if (!chiusa && tentativiSubsonic < NUM_TENTATIVI) {
				sock = new Socket();
				try {
					sock.connect(ipPrincipale, 5000);
					sock.setSoTimeout(5000);
					chiusa = true;
				} catch (IOException e) {
					e.printStackTrace();
					tentativiSubsonic++;
					Log.d("PosSocket", "exception "+tentativiSubsonic);
					sock.close();
				}
			}
		} // while
		
		return sock;
	}
	
	/**
	 * Single-host variant: up to four attempts, then IOException.
	 */
	public static Socket build(String pRemoteServerHost, int port) throws IOException {
		Socket sock = null;
		
		int tentativiSubsonic = 0;
		boolean chiusa = false;
		
		InetSocketAddress ipPrincipale = new InetSocketAddress(pRemoteServerHost, port);
		while (!chiusa) {

				if (tentativiSubsonic == NUM_TENTATIVI) {
					Log.d("PosSocket", "throwing exception");
						throw (new IOException());
				} else {
					sock = new Socket();
					try {
						sock.connect(ipPrincipale, 5000);
						sock.setSoTimeout(5000);
						chiusa = true;
					} catch (IOException e) {
						e.printStackTrace();
						tentativiSubsonic++;
						Log.d("PosSocket", "exception "+tentativiSubsonic);
						sock.close();
					}
				}
		} // while
		
		return sock;
	}
}
