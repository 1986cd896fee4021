/*
 * Reads iButton events from a serial port on a background thread and passes each key to the base
 * class handleIbuttonEvent, along with a "d" or "c" marker. openConnection opens the port and
 * starts a polling thread; while that thread exists, later calls return at once. Bytes are
 * gathered into a buffer that a start byte clears and that a terminator byte reports. getInstance
 * hands one shared instance to all callers.
 */
package com.ixvibex.pos.hw.serial;

import android.content.Context;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.hw.ibutton.Ibutton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class IbuttonSerial extends Ibutton {

	private boolean isRunning = false;

	SerialPort serialPort;
	InputStream is;
	OutputStream os;
	final int BAUD_RATE = 9600;

	boolean start;
	Thread thread;
	int id = -1;

	static IbuttonSerial instance;

	/**
	 * Creates the instance on the first call; later calls return it and ignore the context passed.
	 */
	public static IbuttonSerial getInstance(Context ctx) {
		if (instance == null)
			instance = new IbuttonSerial(ctx);
		return instance;
	}

	protected IbuttonSerial(Context ctx) {
		super(ctx);
	}

	/**
	 * False until an instance exists and its reader thread has begun running.
	 */
	public static boolean isRunning() {
		if (instance == null)
			return false;
		return instance.isRunning;
	}

	final int SERIAL_PORT = 3;
	int comDeviceNumber = 3;
	int baudRate = 9600;
	final ArrayList<Byte> input = new ArrayList();

	@Override
	public void openConnection()  {
		try {
			// An existing thread means the port is already open, so it is not opened a second
			// time.
			if (thread != null)
				return;
			serialPort = new SerialPort(comDeviceNumber, baudRate, 0);
			is = serialPort.getInputStream();
			os = serialPort.getOutputStream();

			thread = new Thread(new Runnable() {
				@Override
				public void run() {

					start = true;
					isRunning = true;
					ArrayList<Byte> str = new ArrayList();
					byte data;
					try {
						while (start) {
							// Polls instead of blocking in read: when no byte is waiting, the
							// thread sleeps 100 ms and checks again.
							if (is.available() > 0) {
								data = (byte) is.read();
								// The start byte empties the buffer, so anything received before
								// it is dropped; for example junk, start, A, B, d reports key "AB"
								// with marker "d".
								if (data == 33) { // start
									str.clear();
								} else if (data == 100) { // d
									// The buffer is not emptied here, so the key is everything
									// received since the last start byte.
									handleIbuttonEvent(new String(
													ArrayUtils
															.toPrimitive(str
																	.toArray(new Byte[str
																			.size()]))),
													"d");
								} else if (data == 99) { // c
									handleIbuttonEvent(new String(
													ArrayUtils
															.toPrimitive(str
																	.toArray(new Byte[str
																			.size()]))),
													"c");
								} else {
									// Any byte that is not a start or terminator byte becomes part
									// of the key.
									str.add(data);
								}
							} else {
								try {
									Thread.sleep(100);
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
}
