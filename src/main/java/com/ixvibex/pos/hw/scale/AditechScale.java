/*
 * Scale driver in which a background thread reads serial bytes through a three-state machine and
 * read() sends a request and waits for the reply. The reply bytes and the state are shared between
 * that thread and the caller, both guarded by synchronizing on the message list, and the thread
 * wakes the caller with notify when the reply ends.
 */
package com.ixvibex.pos.hw.scale;

import com.ixvibex.core.hw.serial.SerialPort;

import java.io.IOException;
import java.util.ArrayList;

public class AditechScale extends Scale {
	/**
	 * IDDLE drops every byte, WAITING drops bytes until 0x0d, READING collects bytes until 0x0a;
	 * only read() moves the machine out of IDDLE.
	 */
	static final int STATUS_IDDLE = 0;
	static final int STATUS_WAITING = 1;
	static final int STATUS_READING = 2;
	int status;

	@Override
	public void scaleOpen() {

      	try {
			//Open the serial port and obtain an I/O streams
			serialPort = new SerialPort(comPort+"", baudRate, 0);
			serialInputStream = serialPort.getInputStream();
	        serialOutputStream = serialPort.getOutputStream();
	        
	        // Each connection starts with a fresh empty buffer.
	        message = new ArrayList<Byte>();
	        
	        status = STATUS_IDDLE;
	        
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
									// Bytes that arrive while idle, such as unrequested output,
									// are discarded here.
									switch(status) {
										case STATUS_IDDLE:
											break;
										case STATUS_WAITING:
											if( c == 0x0d ) {
												status = STATUS_READING;
											}
											break;
										case STATUS_READING:
											// 0x0a ends the reply: the state returns to idle and
											// the caller blocked in read() is woken.
											if(c==0x0a) {
												status = STATUS_IDDLE;
												message.notify();
											} else {
												message.add((byte)c);
											}
											break;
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

	
	@Override
	public double read() throws IOException {
		if(serialOutputStream==null)
			return 0;
		synchronized (message) {
			// Writing the request byte, clearing the buffer and setting WAITING all happen under
			// the lock, so the reader thread cannot add a byte in between.
			serialOutputStream.write(87);
			message.clear();
			serialOutputStream.flush();
			status = STATUS_WAITING;
		}
		
		boolean timeout = false;
		while(!timeout) {
			try {
				synchronized (message) {
					// Returns after at most 200 ms. A reply of 0 or 1 bytes gives -1 and
					// unparsable text gives 0.0; for example the collected bytes "1.250" give
					// 1.25.
					message.wait( 200 ); // Timeout in case of no response.
					if (message.size() > 1) {
						byte[] readBuffer = new byte[message.size()];
						for(int i=0; i<message.size(); i++) {
							readBuffer[i] = message.get(i);
						}	
						try {
							return Double.parseDouble(new String(readBuffer));
						} catch (NumberFormatException e) {
							return 0.0;
						}
					} else { // <= 1
						return -1; // no connection with scale.
					}
				}
			} catch (InterruptedException e) {
			}
			timeout = true;
		}
		return 0;
	}
}
