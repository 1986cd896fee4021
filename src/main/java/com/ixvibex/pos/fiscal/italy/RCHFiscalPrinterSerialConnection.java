/*
 * Opens the printer over a serial port and hands the port's streams to the base class fields
 * before running the base class open. On ABOX or Walle devices the port is opened by number at
 * 115200 baud; elsewhere the same number is passed as a string at 9600 baud.
 */
package com.ixvibex.pos.fiscal.italy;

import android.content.Context;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.core.platform.Platform;

import java.io.IOException;

public class RCHFiscalPrinterSerialConnection extends RCHFiscalPrinterConnection {


	/**
	 * These settings are static and mutable, so a change affects every later open by any instance.
	 */
	public static int SERIAL_DEVICE_NUMBER = 1;

	public static int BAUD_RATE_POS = 9600;

	public static int BAUD_RATE_ABOX = 115200;

	private SerialPort serialPort = null;

	public RCHFiscalPrinterSerialConnection(Context context,
			RCHFiscalPrinterConnectionParameters params) {
		super( context, params);
	}

	@Override
	public int openConnection(int timeout) throws IOException {

		int result = 0;
		int baudrate = BAUD_RATE_POS;
		if (Platform.isABOXOrWalle()) {
			baudrate = BAUD_RATE_ABOX;
		}
		try {
			if (Platform.isABOXOrWalle()) {
				serialPort = new SerialPort(SERIAL_DEVICE_NUMBER,
						baudrate, 0);
			} else {
				String file = SERIAL_DEVICE_NUMBER + "";
				serialPort = new SerialPort(file, baudrate,0);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			isOpened = false;
			result = 1;
		} catch (IOException e) {

			// The caught exception is replaced by a new IOException with no message or cause.
			throw new IOException();
		}

		if (result == 0) {
			
			if (serialPort != null) {
				out = serialPort.getOutputStream();
				in = serialPort.getInputStream();
				isOpened = true;

			} else {
				isOpened = false;
			}
			// Runs with the caller's timeout after the streams are assigned, even if serialPort is
			// null and isOpened was just set false.
			super.openConnection(timeout);
		}

		return result;
	}

	@Override
	public int closeConnection() throws IOException {
		// Closes out, then in, then the port, and only when a port exists. The streams are nulled
		// after the base class close, and the method always returns 0.
		if (serialPort != null) {
			out.close();
			in.close();
			serialPort.close_();
			serialPort = null;
		}
		isOpened = false;
		super.closeConnection();
		in = null;
        out = null;
        
		return 0;
	}

	@Override
	public void deleteConnection() throws IOException {
		closeConnection();
	}

}
