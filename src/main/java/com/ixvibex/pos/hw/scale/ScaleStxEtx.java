/*
 * Shared base for scales whose replies end with ETX: it defines the control bytes and opens the
 * port with a reader thread that appends every incoming byte to message. When ETX arrives the
 * thread appends it and calls notify, waking a read or setUnitPrice blocked in wait on the same
 * list.
 */
package com.ixvibex.pos.hw.scale;

import com.ixvibex.core.hw.serial.SerialPort;

import java.io.IOException;
import java.util.ArrayList;

public abstract class ScaleStxEtx extends Scale {
	static final int STX = 0x02;
	static final int ESC = 0x1b;
	static final int ETX = 0x03;
	static final int EOT = 0x04;
	static final int ENQ = 0x05;
	static final int ACK = 0x06;
	static final int NAK = 0x15;
	
	static ScaleStxEtx instance = null; 

	@Override
	public void scaleOpen() {

      	try {
			//Open the serial port and obtain an I/O streams
			serialPort = new SerialPort(comPort+"", baudRate, 0);
			serialInputStream = serialPort.getInputStream();
	        serialOutputStream = serialPort.getOutputStream();
	        
	        // Without both streams no thread starts, so go stays false and terminate returns at
	        // once.
	        if (serialInputStream == null || serialOutputStream == null )
	        	return;
	        
	        message = new ArrayList<Byte>();
	        
	        //Create and launch the thread to read the incoming messages.
			 thread = new Thread(new Runnable() {
				public void run() {
					go = true;
					try {
						while (go) {
							if (serialInputStream.available() > 0) {
								int c;
								c = serialInputStream.read();
								synchronized (message) {
									// Byte 3 is ETX; it is added to the buffer too, so the caller
									// sees it as the last byte.
									if(c != 3) {
										message.add((byte)c);
									} else {
										message.add((byte)c);
										message.notify();
									}
								}
							} else {
								try {
									// Polls every 10 ms while no input is pending.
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

}
