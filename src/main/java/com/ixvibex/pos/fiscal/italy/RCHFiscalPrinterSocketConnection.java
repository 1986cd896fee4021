/*
 * Connects to the printer over TCP with a single plain socket connect and exposes the socket
 * streams through the base class in, out and isOpened fields. Opens and closes are logged together
 * with the caller's stack trace. openConnection sets the read timeout from the parameters and then
 * calls the base class openConnection with 1000. closeConnection acts only when isOpened is set.
 * The socket field is static, so all instances share it.
 */
package com.ixvibex.pos.fiscal.italy;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RCHFiscalPrinterSocketConnection extends RCHFiscalPrinterConnection {


	public RCHFiscalPrinterSocketConnection(Context context,
			RCHFiscalPrinterConnectionParameters params) {
		super( context, params);
		Log.d("RCHFiscalPrinterSocket","created");
	}

	/**
	 * Static, so a later openConnection on any instance replaces the socket that close() will act
	 * on.
	 */
	static Socket socket;

	 /**
	  * The stack trace logged at entry records which caller asked for the close. Streams are
	  * nulled before the closed check. The close runs in the background and is awaited for at most
	  * 5000 ms; timeouts and failures are only printed, and 0 is returned in every path.
	  */
	 private int close() throws IOException {
		 
		in = null;
        out = null;
        Log.d("RCHFiscalPrinterSocket", "close "+ Log.getStackTraceString(new Exception()));
        if(socket.isClosed()){
        	Log.d("RCHFiscalPrinterSocket", "close an already closed connection");
        	return 0;
        }
        
        
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Void> future = executor.submit(new Callable<Void>() {
            public Void call() throws Exception {
            	Log.d("RCHFiscalPrinterSocket", "close actually");
            	socket.close();
                return null;
            }
        });
        

        try {
            future.get(5000, TimeUnit.MILLISECONDS);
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
	
	
	@Override
	public int openConnection(int timeout) throws IOException {
		
		int result = 0;
		try {
			if(params.getIpAddress() == null){
				Log.e("RCHFiscalPrinterSocket","openConnection invalid ipaddress");
				return 1;
			}
			// This constructor resolves and connects immediately, with no connect timeout of its
			// own, so an unreachable printer blocks here until the system gives up. A connect
			// failure other than an unknown host propagates as IOException.
			socket = new Socket(params.getIpAddress(),params.getIpPort());
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			result = 1;
		} 
		if(result == 0){
			if(!socket.isClosed()){
				Log.d("RCHFiscalPrinterSocket","connection configuration");
				socket.setSoTimeout(params.getTimeout());
				socket.setTcpNoDelay(true);
				
				out = socket.getOutputStream();
				in = socket.getInputStream();
				isOpened = true;
			}
			else{
				Log.e("RCHFiscalPrinterSocket","connection closed after socket creation");
				isOpened = false;
			}
			// Called with a fixed 1000 rather than the timeout argument, and also when the socket
			// was found closed and isOpened is false.
			super.openConnection(1000);
		}
		return result;
	}

	@Override
	public int closeConnection() throws IOException {
		// Stays 1 when nothing was open; otherwise it takes close()'s result, which is 0.
		int result = 1;
		Log.d("RCHFiscalPrinterSocket", "closeConnection "+ Log.getStackTraceString(new Exception()));
		if (isOpened) {
			Log.d("RCHFiscalPrinterSocket", "closeConnection : was opened");
			result = close();
			isOpened = false;
		}
			
		return result;
	}

	@Override
	public void deleteConnection() throws IOException {
		Log.d("RCHFiscalPrinterSocket","deleteConnection");
		closeConnection();
	}

}
