/*
 * Opens a TCP connection to the fiscal printer at the configured IP address and port, and exposes
 * the socket's streams as the inherited in/out fields. The socket sits in a static field, so all
 * instances share it, and closing acts on the most recently opened one. Closing clears the streams
 * first, then closes the socket on a helper thread and waits at most five seconds.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;

import com.ixvibex.sync.PosSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RCHFiscalPrinterEth extends RCHFiscalPrinterConnection {
	
	public RCHFiscalPrinterEth(Context ctx, ConnectionParameters cp) {	super(ctx, cp);	}
	static Socket socket;
	InetAddress printerAddr;

	/**
	 * Returns 0 whether the close finishes, fails or times out; each failure is only printed.
	 */
	private int close() throws IOException {
		in = null;
		out = null;
		if (socket.isClosed() == false){
			ExecutorService pool = Executors.newSingleThreadExecutor();
			Future<Void> f =  pool.submit(new Callable<Void>() 
			{	
				@Override
				public Void call() throws Exception {
					socket.close();
					return null;
				}
			});
			
			try {
				f.get(5000L, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}
 		}
		return 0;
	}
	
	@Override
	public int openConnection(int timeout) throws IOException {
		int ret = 1;
		try {
			// A missing address returns 1 before any socket is built, and an unknown host also
			// returns 1; other I/O errors propagate to the caller.
			if(params.getIpAddress() == null) return 1;
			socket = PosSocket.build(params.getIpAddress(), params.getIpPort());
			socket.setTcpNoDelay(true);
			// Stop the socket blocking at the read()/write() methods forever
			socket.setSoTimeout(params.getTimeout());
			socket.setSoLinger(true, 5000);
			socket.setTcpNoDelay(true);
			out = socket.getOutputStream();
			in = socket.getInputStream();
			isOpened = true;
			ret = SUCCESS;
		} catch (UnknownHostException e){
			e.printStackTrace();
		} 
		return ret;
		
	}
	
	@Override
	public int closeConnection() throws IOException {
		// Returns 1 without touching the socket when the connection was never opened.
		if(isOpened) {
			int ret = close();
			isOpened = false;
			return ret;
		} else {
			return 1;
		}
	}

	@Override
	public void deleteConnection() throws IOException {
		closeConnection();
  } 

}
