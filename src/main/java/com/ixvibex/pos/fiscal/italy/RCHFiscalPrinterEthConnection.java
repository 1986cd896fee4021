/*
 * Connects to the printer over TCP and exposes the socket streams through the base class in, out
 * and isOpened fields. openConnection builds the socket with a bounded number of connect attempts.
 * It then applies the read timeout from the parameters, disables Nagle delay and sets a zero
 * linger time. closeConnection tears down only when isOpened is set, then clears the flag. The
 * socket is a static field, so every instance of this class shares it.
 */
package com.ixvibex.pos.fiscal.italy;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RCHFiscalPrinterEthConnection extends RCHFiscalPrinterConnection {

	InetAddress printerAddr;
	/**
	 * Static, so opening a second instance replaces the socket that the first instance's close()
	 * would act on.
	 */
	static Socket socket;

	
	public RCHFiscalPrinterEthConnection(Context context,
			RCHFiscalPrinterConnectionParameters params) {
		super( context, params);
	}

	 /**
	  * Clears the stream references first, so even the early return for an already closed socket
	  * leaves in and out null. The close runs on a new single-thread executor and is awaited for
	  * at most 6000 ms. A timeout or failure is only printed; on timeout the close task keeps
	  * running in the background. The method returns 0 in every path.
	  */
	 private int close() throws IOException {
		 
		in = null;
        out = null;
        if(socket.isClosed())
        	return 0;
        
        
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Void> future = executor.submit(new Callable<Void>() {
            public Void call() throws Exception {
            	socket.close();
                return null;
            }
        });
        

        try {
            future.get(6000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        catch (ExecutionException e) {
            e.printStackTrace();
        }
        catch (TimeoutException e) {
            e.printStackTrace();
        }

        
        return 0;
    }
	
	
	/**
	 * Returns 1 when no IP address is set or the host is unknown, and 0 on success. Other
	 * IOExceptions from buildSocket, such as after four failed connects, propagate. The timeout
	 * argument is not read; params.getTimeout() replaces the 5000 ms read timeout set in
	 * buildSocket.
	 */
	@Override
	public int openConnection(int timeout) throws IOException {
		
		int result = 0;
		try {
			if(params.getIpAddress() == null)
				return 1;
			
			socket = buildSocket(
					params.getIpAddress(),
					params.getIpPort());
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(params.getTimeout());
			// A linger of zero seconds makes close reset the connection at once and discard unsent
			// data instead of waiting.
			socket.setSoLinger(true, 0);
			socket.setTcpNoDelay(true);
			
			out = socket.getOutputStream();
			in = socket.getInputStream();
			isOpened = true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			result = 1;
		} 
		
		return result;
	}

	@Override
	public int closeConnection() throws IOException {
		// Stays 1 when nothing was open; otherwise it takes close()'s result, which is always 0.
		int result = 1;
		if (isOpened) {
			result = close();
			isOpened = false;
		}
			
		return result;
	}

	@Override
	public void deleteConnection() throws IOException {
		closeConnection();
	}
	
	/**
	 * Tries to connect up to four times, each with a 5000 ms connect timeout, so an unreachable
	 * address fails after about 20 seconds with a message-less IOException. Each failed socket is
	 * closed before the next attempt.
	 */
	private Socket buildSocket(String ip,int port) throws IOException{
		
		InetSocketAddress socketAddr = new InetSocketAddress(ip,port);
		Socket ret = null;
		int failures = 0;
		boolean connected = false;
		while(!connected){
		
			if(failures == 4){
				
				Log.d("PosSocket", "throwing exception");
				throw new IOException();
			}
			ret = new Socket();
			try
			{
				// Set timeout to 5 seconds
				ret.connect(socketAddr, 5000);
				ret.setSoTimeout(5000);
			}
			catch ( IOException ioe )
			{
				ioe.printStackTrace();
				// Close socket and indicate connection failure
				failures ++;
				Log.d("PosSocket", "exception "+failures);
				ret.close();
				continue;
				
			}
			connected =true;
			
		}
		return ret;
	}



}
