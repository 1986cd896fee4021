/*
 * Talks to an RCH-protocol fiscal printer over a pair of streams shared by all instances, sending
 * command bytes and turning each reply into an RCHProtocolFrame. On ABOX a background thread reads
 * every incoming byte, parses data frames and SOH alarm blocks, and wakes the sender waiting on
 * the shared response. On other platforms sendCommand reads the reply itself through readResponse.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvibex.pos.fiscal.italy.RCHProtocolFrame;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Static;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class RCHFiscalPrinterConnection implements RCHFiscalPrinterConst {
	
	static final int STATUS_IDLE = 0;
	static final int STATUS_STX_RECEIVED = 1;
	static final int STATUS_MULTI_LINE_RECEIVED = 2;
	static final int STATUS_SOH_JUST_RECEIVED = 3;
	static final int STATUS_SOH_RECEIVED = 4;
	static final int STATUS_SOH_DLE_RECEIVED = 5;

	boolean timeout;
	Context context;
	ConnectionParameters params;
	/**
	 * Static, so every connection instance writes to and reads from the same printer streams.
	 */
	static OutputStream out;
	static InputStream in;
	/**
	 * Frame the current sendCommand waits on; the reader thread fills it and notifies its monitor.
	 */
	public RCHProtocolFrame response=null;
	PrintFListener callback=null;
	boolean isOpened = false;
	public Runnable followMessageHandler;

	public RCHFiscalPrinterConnection(Context context, ConnectionParameters params) {
		super();
		this.context = context;
		this.params = params;
	}
	
	PrintFListenerThread printFListener;
	
	class PrintFListenerThread extends Thread {

		Context context;

		int status = STATUS_IDLE; // stato del lettore
		ArrayList<Byte> receivedBuffer;

		boolean go; // flag di terminazione, causa chiusura connessione

		PrintFListenerThread(Context context) {
			this.context = context;
			go = true;
			status = STATUS_IDLE;
			receivedBuffer = new ArrayList<Byte>();
		}

		void terminate() {
			go = false;
		}

		public void run() {

			while (go) {
				try {
					boolean gotByte = false;
					byte b = 0;
					// Polls available() so that terminate() takes effect within one pass; with a
					// configured timeout of 0 the loop re-checks without sleeping.
					while (go && !gotByte) { // attende fino ad un byte (o cambio flag)
						if (in.available() > 0) {
							b = (byte) in.read();
							gotByte = true;
						} else  {
							// per ora faccio polling, valutare una soluzione con eventi
							if (params.getTimeout() > 0) {
								try { Thread.sleep(10); } catch(InterruptedException e) { }
							}
						}
					}
					if (!go)
						break;	// esco dal while

					switch (status) {
						case STATUS_IDLE :
							if (b == RCHProtocolFrame.STX) { // ricevo STX ?
								receivedBuffer.clear();
								receivedBuffer.add(b);
								status = STATUS_STX_RECEIVED;
							} else if (b == RCHProtocolFrame.SOH) { // ho ricevuto SOH
								status = STATUS_SOH_JUST_RECEIVED;
							} else if (b == RCHProtocolFrame.NAK) { // ho ricevuto NAK
								// A NAK received while idle marks the pending command failed with
								// cmdResult 1 and wakes the waiting sender early.
								if (response != null) {
									
									response.cmdResult = 1;
									synchronized(response) {
										response.notify();
									}
								}
							}
							break;
						case STATUS_STX_RECEIVED :
						case STATUS_MULTI_LINE_RECEIVED :
							// ETX closes the frame, which is parsed into response with its ETX.
							// After an LF only the bytes following the last LF remain, because LF
							// clears the buffer.
							if (b == RCHProtocolFrame.ETX) { // ricevo ETX ?
								receivedBuffer.add(b);
								if (response != null) {
									if (receivedBuffer.size() > 0) {
										byte[] buffer = new byte[receivedBuffer.size()];
										for (int i=0; i< receivedBuffer.size(); i++)
											buffer[i] = receivedBuffer.get(i);
										receivedBuffer.clear();
										response.parseBytes(buffer);
										// A follow frame goes to followMessageHandler and the
										// sender is not notified, so it keeps waiting for a later
										// frame or its timeout.
										if (response.isFollow) {
											if (followMessageHandler != null) {
												followMessageHandler.run();
											}
										} else {
											// notifica
											synchronized(response) {
												response.notify();
											}
										}
									}
								}	

								status = STATUS_IDLE;
							} else if (b == RCHProtocolFrame.LF) { // LF ?
								status = STATUS_MULTI_LINE_RECEIVED;
								receivedBuffer.clear();
							} else { // qualsiasi altro char
								receivedBuffer.add(b);
							}
							break;
						case STATUS_SOH_JUST_RECEIVED :
							// SOH then DLE opens an alarm block to collect, and SOH then EOT is an
							// empty block. Any other byte after SOH starts a block that is skipped
							// until EOT.
							if( b == RCHProtocolFrame.DLE ) {
								receivedBuffer.clear();
								status = STATUS_SOH_DLE_RECEIVED;
							} else if (b == RCHProtocolFrame.EOT) {
								status = STATUS_IDLE;
							} else {
								status = STATUS_SOH_RECEIVED;
							}
							break;
						case STATUS_SOH_RECEIVED :
							if (b == RCHProtocolFrame.EOT) {
								// sono tornato in status IDLE
								status = STATUS_IDLE;
							}
							break;
						case STATUS_SOH_DLE_RECEIVED :
							// The collected alarm bytes, ending with EOT but without SOH and DLE,
							// are handed to FiscalPrinterAlarmActivity in a new task.
							if( b == RCHProtocolFrame.EOT ) { // eot ?
								receivedBuffer.add(b);
								if (receivedBuffer.size() > 0) {
									byte[] buffer = new byte[receivedBuffer.size()];
									for (int i=0; i< receivedBuffer.size(); i++)
										buffer[i] = receivedBuffer.get(i);
									Intent intent = new Intent(context, FiscalPrinterAlarmActivity.class);
									intent.putExtra(FiscalPrinterAlarmActivity.ALARM, buffer);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
											|Intent.FLAG_ACTIVITY_NEW_TASK
											|Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}
								receivedBuffer.clear();
								status = STATUS_IDLE;
							} else {
								receivedBuffer.add(b);
							}
							break;
					}

				} catch (IOException e) {
					// A read failure ends the thread; openConnection will not start another while
					// printFListener is still set.
					go = false;
				}

			}
			
		}
		
	}
	
	public void changeConnectionParameters(ConnectionParameters params) {
		this.params = params;
	}
	
	
	/**
	 * Writes and flushes the whole buffer and returns 0. On IOException it asks the shared fiscal
	 * printer to reset its connection and returns 1.
	 */
	public int send(byte[] buffer) {

		try {
			out.write(buffer);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Static.fiscalPrinter.resetConnection();
			return 1;
		}
		return 0;
	}

	public int openConnection(int port) throws IOException {
		// Starts at most one reader thread, and only on ABOX; other platforms read replies inside
		// sendCommand.
		if (Platform.isABOX() && printFListener == null) {
			printFListener = new PrintFListenerThread(context);
			printFListener.start();
		}
		return 0;
	}

	public int closeConnection() throws IOException {
		if (Platform.isABOX() && printFListener != null) {
			printFListener.terminate();
			try {
				// join waits for the run loop to see go == false, so no old reader is left on the
				// shared stream when a new one is started.
				printFListener.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			printFListener = null;
		}
		return 0;
	}    


	/**
	 * Returns the next byte as a signed value, or -1 for a null stream or a timeout. Only USB
	 * serial and RS232 with a nonzero timeout take the timed branch. RS232 polls every 10 ms, so a
	 * 5000 timeout gives -1 once 5010 ms of sleep has accumulated.
	 */
	int readFromInputStreamOrTimeout(final InputStream in, long extended_timeout) throws IOException {

		if (in == null)
			return -1;	// canale chiuso
		int result = 0;

		if ((params.getConnectionType() == ConnectionParameters.CONN_TYPE_USB_SERIAL || params.getConnectionType() == ConnectionParameters.CONN_TYPE_RS232) 
				&& params.getTimeout() != 0) {

			int spent_time = 0;
			if (params.getConnectionType() != ConnectionParameters.CONN_TYPE_USB_SERIAL) {
				// le letture usb-seriali ritornano subito se non c'è dato disponibile
				while (in.available() <= 0) {
					// senza un timeout di lettura proprio (0) vale quello configurato
					if (spent_time > (extended_timeout != 0 ? extended_timeout : params.getTimeout())) {
						return -1;
					}
					try {
						Thread.sleep(10);
						spent_time += 10;
					} catch (InterruptedException e) {
					}
				}
			}
			result = in.read();
		}
		else 
			// lettura bloccante senza timeout
			result = in.read();

		return (byte)result;
	}

	public RCHProtocolFrame readResponse() {
		return response;	
	}

	RCHProtocolFrame readResponse(boolean waitForAck, long extended_timeout) throws IOException {

		byte ch = 0;
		ArrayList<Byte> raw_data = new ArrayList<Byte>();
		boolean multi_answer = false;
		// Skips bytes until ACK or NAK; a NAK or -1 yields a frame with cmdResult 1 and no data.
		if (waitForAck) {
			do {
				ch = (byte) readFromInputStreamOrTimeout(in, extended_timeout);
			} while (ch != RCHProtocolFrame.ACK && ch != RCHProtocolFrame.NAK && ch != -1);
			if (ch == RCHProtocolFrame.NAK || ch == -1) {
				// errore di comunicazione con la stampante
				RCHProtocolFrame rfp = new RCHProtocolFrame();
				rfp.cmdResult = 1;
				return rfp;
			}
		}
		boolean received_any_data = false;
		// Bytes before STX are dropped; collection stops at ETX, LF or -1, keeping the terminator.
		do {
			ch = (byte) readFromInputStreamOrTimeout(in, extended_timeout);
			if (ch == RCHProtocolFrame.STX)
				received_any_data = true;
			if (ch != -1 && received_any_data) {
				raw_data.add(ch);
			}
		} while (ch != -1 && ch != RCHProtocolFrame.ETX && ch != RCHProtocolFrame.LF);

		// LF marks a multi-line answer. Each line ending in ETX, LF is discarded and the next line
		// is read, so only the final line, which ends without LF, is parsed into rfp.
		if (ch == RCHProtocolFrame.LF) {
			multi_answer = true;
			while(true) {
				// rimuove LF ed ETX precedente
				raw_data.remove(raw_data.size() - 1);
				raw_data.remove(raw_data.size() - 1);
				String raw_string = "";
				for (int i=0; i< raw_data.size()-1; i++) 
					raw_string += (char) raw_data.get(i).byteValue();
				raw_data.clear();
				received_any_data = false;
				do {
					ch = (byte) readFromInputStreamOrTimeout(in, extended_timeout);
					if (ch == RCHProtocolFrame.STX)
						received_any_data = true;
					if (ch != -1 && received_any_data) {
						raw_data.add(ch);
					}
				} while (ch != -1 && ch != RCHProtocolFrame.ETX && ch != RCHProtocolFrame.LF);
				if (ch != RCHProtocolFrame.LF) {
					break;
				}
			}

		}

		RCHProtocolFrame rfp = new RCHProtocolFrame();
		// copia in un buffer
		if (raw_data.size() > 0) {
			byte[] copy = new byte[raw_data.size()];
			for (int i=0; i< raw_data.size(); i++) {
				copy[i] = raw_data.get(i);
			}

			RCHProtocolFrame.debugBuffer("DATA_ANSW", copy);

			try {
				rfp.parseBytes(copy);
			} catch (Exception e) {
				e.printStackTrace();
				rfp.valid = false;
			}
		} 

		// Multi-line answers also pass the final frame's buffer to the listener as a DirectIOEvent
		// with command and data 0.
		if (multi_answer) {
			if (callback != null) {
				DirectIOEvent event = new DirectIOEvent(this, 0, 0, rfp.buffer);
				callback.fireDirectIOEvent(event);
			}
			else 
				System.out.println("DirectIOEvent not fired: eventCallback null");
		}
		return rfp;
	}

	/**
	 * Sends without waiting for any reply; returns 1 only when the connection is not opened.
	 */
	protected int sendRAWCommand(byte[] buffer) {
		
		if (!isOpened)
			return 1;
		
		send(buffer);
		return 0;
	}

	protected int sendCommand(byte[] buffer, boolean extendedRead, long customReadTimeout) {

		int result = 1;
		
		if (!isOpened) // if not connected, fail
			return 1;
		
		if (Platform.isABOX()) {
			response = new RCHProtocolFrame();
			// send runs while holding the monitor, so the reader thread cannot notify before wait
			// releases it and the reply is not missed.
			synchronized(response) {
				send(buffer);
				// The wait lasts 15 s, or 5 min when the configured timeout is 0, or
				// customReadTimeout if larger. For example, 20000 waits 20 s, while 10000 still
				// waits 15 s.
				int my_timeout = 15000;
				if (params.getTimeout() == 0)
					my_timeout = 300000; // aspetta un timeout di 5 minuti
				try {
					if (customReadTimeout != 0 && customReadTimeout > my_timeout) {
						my_timeout = (int) customReadTimeout;
					}
					response.wait(my_timeout);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			Log.d("", "Result " + response.cmdResult);
			result = response.cmdResult;

			if (response.flagSegue != 0) {
				response.isFollow = true;
			}

		}
		else {
			send(buffer);
			try {
				// extendedRead is passed as waitForAck, so true first waits for ACK or NAK; an
				// IOException leaves result at 1.
				response = readResponse(extendedRead, customReadTimeout);
				result = response.cmdResult;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	
	public void deleteConnection() throws IOException{
	}
}
