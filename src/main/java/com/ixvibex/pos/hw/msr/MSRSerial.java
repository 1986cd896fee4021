/*
 * Opens serial device 3 at 9600 baud once, in a lazily created singleton, and starts a background
 * thread that polls the input stream, sleeping 10 ms whenever nothing is available. Each byte
 * other than CR and LF is appended to a shared buffer. When a '?' arrives, the whole buffer so far
 * is decoded and handed to the listener. The reader never clears the buffer, so callers use reset
 * between reads; terminate stops the loop and drops the singleton.
 */
package com.ixvibex.pos.hw.msr;

import com.ixvibex.core.hw.serial.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MSRSerial {

	final static int SERIAL_DEVICE_NUMBER = 3;

	SerialPort serialPort = null;
	InputStream inputStream = null;
	boolean go;
	ArrayList<Byte> message;

	MSSerialListener listener = null;

	public void setListener(MSSerialListener l) {
		listener = l;
	}

	static MSRSerial instance = null;
	Thread thread;

	public static MSRSerial getInstance() {
		if (instance == null) {
			instance = new MSRSerial();
		}
		return instance;
	}

	/**
	 * Decodes the collected bytes with the platform default charset.
	 */
	String byteArrayListToString(ArrayList<Byte> list) {
		byte[] array = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return new String(array);
	}

	MSRSerial() {
		try {
			serialPort = new SerialPort(SERIAL_DEVICE_NUMBER, 9600, 0);
			inputStream = serialPort.getInputStream();
			message = new ArrayList<Byte>();
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The loop runs until terminate sets this flag to false.
					go = true;
					try {
						while (go) {
							if (inputStream.available() > 0) {
								int a = inputStream.read();
								synchronized (message) {
									// The '?' terminator is neither CR nor LF, so it is stored and
									// included in the string passed to the listener.
									if (a != '\r' && a != '\n')
										message.add((byte) a);

									if (a == '?') {
										if (listener != null) {
											listener.onLineReceived(byteArrayListToString(message));
										}
									}
								}
							} else {
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

	}

	public void reset() {
		// The buffer is null when opening the port failed before it was created.
		if (message == null)
			return;
		synchronized (message) {
			message.clear();
		}
	}

	public void terminate() {
		go = false;
		instance = null;
	}

	public interface MSSerialListener {
		void onLineReceived(String string);
	}
}
