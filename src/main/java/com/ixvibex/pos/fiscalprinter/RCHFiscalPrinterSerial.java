/*
 * Opens the fiscal printer over a local serial port and exposes the port's streams as in/out,
 * using 115200 baud on the ABOX platform and 9600 elsewhere. Only a successful open is passed on
 * to the base class's openConnection. Closing releases the streams and the port, then calls the
 * base class's closeConnection.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.platform.Platform;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RCHFiscalPrinterSerial extends RCHFiscalPrinterConnection {

	// INTERNAL CONSTANTS
    public static int SERIAL_DEVICE_NUMBER = 2;
    public static int BAUD_RATE_ABOX = 115200;
    public static int BAUD_RATE_POS = 9600;

	private SerialPort serialPort = null;

	public RCHFiscalPrinterSerial(Context ctx, ConnectionParameters cp) {
		super(ctx, cp);
	}
	
	@Override
	public int openConnection(int timeout) throws IOException {
		int ret = SUCCESS;
		int baudRate = BAUD_RATE_POS;
		if(Platform.isABOX()) baudRate = BAUD_RATE_ABOX;
		
		try {
			serialPort = new SerialPort(""+SERIAL_DEVICE_NUMBER, baudRate, 0);
		} catch(SecurityException e){
			e.printStackTrace();
			isOpened = false;
			ret = FAILURE;
		} catch(IOException e){
			throw new IOException();
		}
		
		if(ret == SUCCESS && serialPort != null){
			out = serialPort.getOutputStream();
			in = serialPort.getInputStream();
			isOpened = true;
    	} else isOpened = false;
		
		if(ret == SUCCESS) super.openConnection(timeout);
		return ret;
	}

	@Override
	public int closeConnection() throws IOException {
		// The casts need the port's streams to be file streams; with no port open, only the flags
		// and fields are reset, so repeated closes still return SUCCESS.
		if(serialPort != null){
			((FileOutputStream)out).close();
			((FileInputStream)in).close();
			serialPort.close_();
			serialPort = null;
		}
	    isOpened = false;
	    super.closeConnection();
	    in = null;
		out = null;
		return SUCCESS;
	}

	@Override
	public void deleteConnection() throws IOException {
		closeConnection();
	}

}
