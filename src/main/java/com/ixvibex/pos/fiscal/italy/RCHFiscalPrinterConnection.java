/*
 * Drives a fiscal printer link: commands go out as raw frames through send, and the printer's byte
 * stream is parsed by a small state machine keyed on control bytes (STX/ETX frames, SOH messages
 * and file transfers, ENQ commands, ACK/NACK). On platforms where Platform.isABOXOrWalle() holds,
 * openConnection starts PrintFListenerThread, which parses replies into the shared response field
 * and notifies responseLock, while sendCommand waits on that lock. On every other platform
 * sendCommand reads the reply on the calling thread through readResponse. isOpened must be true
 * and the in/out streams set before any command is sent. Telematic traffic and received files are
 * handed to InvioTelematico, and alarms and LCD text go to the registered handlers or this class's
 * own alarm activity.
 */
package com.ixvibex.pos.fiscal.italy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixvibex.core.platform.Platform;
import com.ixvibex.pos.fiscal.italy.invio_telematico.InvioTelematico;
import com.ixvibex.pos.fiscal.italy.invio_telematico.InvioTelematicoLotteriaECorrispettiviListener;
import com.ixvibex.pos.fiscal.italy.invio_telematico.Sender;
import com.ixvibex.pos.fiscal.italy.obj.HandleSerialSend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class RCHFiscalPrinterConnection implements Sender,
		FiscalPrinterAlarmManagerInterface {
	/**
	 * Gates the Log.i and debugBuffer output in readResponse and the listener thread; nothing in
	 * this class changes it.
	 */
	private boolean LOG_ENABLED = true;

	/**
	 * sendCommand waits on this monitor, and the listener thread notifies it when a reply frame or
	 * a NACK arrives.
	 */
	public final Object responseLock = new Object();
	/**
	 * Frame of the command in flight: sendCommand replaces it before each send, and the listener
	 * thread parses incoming frames into it.
	 */
	public RCHProtocolFrame response = null;
	public boolean isOpened = false;
	public InputStream in;
	public OutputStream out;
	protected RCHFiscalPrinterConnectionParameters params;
	private PrintFListenerThread printFListener;
	/**
	 * Set true by send and cleared by either readResponse or by sendCommand once its wait ends.
	 */
	private boolean isPrinterBusy = false;
	private InvioTelematico invioTelematico;
	protected Context context;
	private RCHFiscalPrinterConnectionListener printFConnectionListener;
	private FiscalPrinterLcdInterface fiscalPrinterLcd;
	private FiscalPrinterAlarmManagerInterface fiscalPrinterAlarmManager;

	/**
	 * Parser states shared by readResponse and the listener thread. Only the listener uses
	 * SOH_JUST_RECEIVED, SOH_DLE_RECEIVED and ENQ_RECEIVED, and only readResponse uses
	 * SOH_RS_RECEIVED.
	 */
	private final static int STATUS_IDLE = 0;
	private final static int STATUS_STX_RECEIVED = 1;
	private final static int STATUS_MULTI_LINE_RECEIVED = 2;
	private final static int STATUS_SOH_JUST_RECEIVED = 3;
	private final static int STATUS_SOH_RECEIVED = 4;
	private final static int STATUS_SOH_DLE_RECEIVED = 5;
	private final static int STATUS_ENQ_RECEIVED = 6;
	private final static int STATUS_SOH_RS_RECEIVED = 7;

	public boolean isPrinterBusy() {
		return isPrinterBusy;
	}

	public void RegisterKeyStoreLoadedListener(
			KeyStoreLoadedListener listener) {
		invioTelematico.RegisterKeyStoreLoadedListener(listener);
	}

	public void UnRegisterKeyStoreLoadedListener(
			KeyStoreLoadedListener listener) {
		invioTelematico.UnRegisterKeyStoreLoadedListener(listener);
	}

	/**
	 * Swaps the parameters without reopening anything, so later timeout and connection-type checks
	 * use the new values; the stack trace logs the caller.
	 */
	public void changeConnectionParameters(
			RCHFiscalPrinterConnectionParameters parameters) {
		Log.d("RCHFiscalPrinter",
				"changeConnectionParameters "
						+ Log.getStackTraceString(new Exception()));
		params = parameters;
	}

	public RCHFiscalPrinterConnection(Context context,
			RCHFiscalPrinterConnectionParameters parameters) {
		this.context = context;
		params = parameters;

		// InvioTelematico receives this object as its Sender, so its outgoing frames pass through
		// send below.
		invioTelematico = new InvioTelematico(this, context);
	}

	public void setInvioTelematicoLotteriaECorrispettiviListener(
			InvioTelematicoLotteriaECorrispettiviListener invioTelematicoLotteriaECorrispettiviListener) {
		invioTelematico
				.setLotteriaECorrispettiviListener(invioTelematicoLotteriaECorrispettiviListener);
	}

	/**
	 * These URL and pending-directory accessors forward to InvioTelematico, which holds the
	 * values.
	 */
	public void setInvioTelematicoDispositiviUrl(String url) {
		invioTelematico.setDispositiviUrl(url);
	}

	public String getInvioTelematicoDispositiviUrl() {
		return invioTelematico.getDispositiviUrl();
	}

	public void setInvioTelematicoEventoUrl(String url) {
		invioTelematico.setEventoUrl(url);
	}

	public String getInvioTelematicoEventoUrl() {
		return invioTelematico.getEventoUrl();
	}

	public void setInvioTelematicoCorrispettiviUrl(String url) {
		invioTelematico.setCorrispettiviUrl(url);
	}

	public void setInvioTelematicoLotteriaUrl(String url) {
		invioTelematico.setLotteriaUrl(url);
	}

	public void setRchBigStoreUrl(String url) {
		invioTelematico.setRchBigStoreUrl(url);
	}

	public String getRchBigStoreUrl() {
		return invioTelematico.getRchBigStoreUrl();
	}

	public String getInvioTelematicoCorrispettiviUrl() {
		return invioTelematico.getCorrispettiviUrl();
	}

	public String getInvioTelematicoLotteriaUrl() {
		return invioTelematico.getLotteriaUrl();
	}

	public void setPendingXMLDir(File pendingXMLDir) {
		invioTelematico.setPendingXMLDir(pendingXMLDir);
	}

	public File getPendingXMLDir() {
		return invioTelematico.getPendingXMLDir();
	}

	public void setPendingXMLUriDir(Uri pendingXMLUriDir) {
		invioTelematico.setPendingXMLUriDir(pendingXMLUriDir);
	}

	public Uri getPendingXMLUriDir() {
		return invioTelematico.getPendingXMLUriDir();
	}

	/**
	 * When a connection listener is set, the listener thread passes it raw frames instead of
	 * parsing them into response.
	 */
	public void setConnectionListener(
			RCHFiscalPrinterConnectionListener listener) {
		this.printFConnectionListener = listener;
	}

	public RCHFiscalPrinterConnectionListener getConnectionListener() {
		return printFConnectionListener;
	}

	/**
	 * Receives the payload of SOH ... EOT messages, but only while no connection listener is set.
	 */
	public void registerFiscalPrinterLcd(
			FiscalPrinterLcdInterface fiscalPrinterLcdInterface) {
		this.fiscalPrinterLcd = fiscalPrinterLcdInterface;
	}

	public void unregisterFiscalPrinterLcd() {
		this.fiscalPrinterLcd = null;
	}

	/**
	 * Receives SOH DLE ... EOT payloads; while it is null, this class's own showAlarm(byte[]) is
	 * used.
	 */
	public void registerFiscalPrinterAlarmManager(
			FiscalPrinterAlarmManagerInterface fiscalPrinterAlarmManagerInterface) {
		this.fiscalPrinterAlarmManager = fiscalPrinterAlarmManagerInterface;
	}

	public void unregisterFiscalPrinterAlarmManager() {
		this.fiscalPrinterAlarmManager = null;
	}

	public void deleteConnection() throws IOException {
	}

	@Override
	public int send(byte[] frame) {
		int result = 1;
		isPrinterBusy = true;
		try {
			debugBuffer("PRINTF >>", frame, 4);
			out.write(frame);
			out.flush();
			result = 0;
		} catch (IOException x) {
			x.printStackTrace();
		}
		return result;
	}

	/**
	 * Starts the listener thread only on the ABOX/Walle platforms, and only if it is not already
	 * running.
	 */
	public int openConnection(int socketTimeout) throws IOException {
		if (Platform.isABOXOrWalle())
			if (printFListener == null) {
				printFListener = new PrintFListenerThread(context);
				printFListener.start();
			}
		return 0;
	}

	/**
	 * terminate only clears a flag. The thread polls available() instead of blocking in read(), so
	 * it sees the flag on its next pass and join returns.
	 */
	public int closeConnection() throws IOException {
		if (Platform.isABOXOrWalle()) {
			if (printFListener != null) {
				printFListener.terminate();
				try {
					printFListener.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				printFListener = null;
			}
		}
		return 0;
	}

	/**
	 * Reads one byte, waiting at most about timeout ms. The result is the unsigned byte value, and
	 * -1 means "nothing arrived" or end of stream. Connection types 4, 5 and 6 with a nonzero
	 * configured timeout poll available() every 10 ms. Type 2 reads straight away and relies on
	 * the stream's own timeout. Every other case blocks in read().
	 */
	int readFromInputStreamOrTimeout(InputStream in, long timeout)
			throws IOException {
		if (in == null)
			return -1;
		int nextByte = 0;
		if ((params.getConnectionType() == RCHFiscalPrinterConnectionParameters.CONN_TYPE_RS232
				|| params.getConnectionType() == RCHFiscalPrinterConnectionParameters.CONN_TYPE_BLUETOOTH
				|| params.getConnectionType() == RCHFiscalPrinterConnectionParameters.CONN_TYPE_SOCKET || params
				.getConnectionType() == RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB_SERIAL)
				&& params.getTimeout() != 0) {
			long timeWaited = 0;
			if (params.getConnectionType() == RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB_SERIAL)
				// torno subito ...
				nextByte = in.read();
			else {
				while (in.available() <= 0) {
					// Example: with timeout 100 the loop sleeps 11 times (timeWaited 110 > 100)
					// before giving up. An interrupted sleep does not add to timeWaited.
					if (timeWaited > timeout) {
						return -1;
					}

					try {
						Thread.sleep(10);
						timeWaited += 10;
					} catch (InterruptedException e) {
					}
				}
				nextByte = in.read();
			}
		} else
			nextByte = in.read();
		return nextByte;
	}

	/**
	 * Sends a single ACK so the printer moves on after a received file has been stored.
	 */
	void writeAck() throws IOException {
		Log.d("WRITE ACK", "ACK");
		byte[] ack = new byte[1];
		ack[0] = 0x06;
		out.write(ack, 0, 1);
		out.flush();
	}

	/**
	 * Does no I/O: it returns the frame the listener thread filled in.
	 */
	public RCHProtocolFrame readResponse() {
		isPrinterBusy = false;
		return response;
	}

	/**
	 * Synchronous reader for non-listener platforms. It returns the parsed frame at ETX. It
	 * returns cmdResult 1 on a NACK, on a missing ACK, on a rejected file name or on a store
	 * failure. When the stream ends (-1), it returns whatever payload lines were gathered.
	 */
	public RCHProtocolFrame readResponse(boolean waitForAck, long timeout)
			throws IOException {
		isPrinterBusy = false;
		ArrayList<Byte> full_response = new ArrayList<Byte>();
		ArrayList<Byte> filename = new ArrayList<Byte>();
		ArrayList<Byte> filecontent = new ArrayList<Byte>();

		RCHProtocolFrame r = new RCHProtocolFrame();
		if (waitForAck) {
			int rb;
			byte b;
			// A timeout (-1) casts to byte -1, which matches neither ACK (6) nor NACK (21), so
			// only rb stops the loop. The check below treats a timeout like a NACK.
			do {
				rb = readFromInputStreamOrTimeout(in, timeout);
				b = (byte) rb;
				if (LOG_ENABLED)
					Log.i("PRINTF (wait ack) <", getAsciiDesc(b));
			} while ((b != 6 && b != 21) && rb != -1); // ACK, NACK
			if (b == 21 || rb == -1) {
				if (LOG_ENABLED)
					Log.i("PRINTF (nack) <", getAsciiDesc(b));
				r.cmdResult = 1;
				return r;
			}

		}
		StringBuilder s = new StringBuilder();
		int rb;
		byte b;
		long now;
		int driverStatus = STATUS_IDLE;
		do {
			rb = readFromInputStreamOrTimeout(in, timeout);
			b = (byte) rb;
			now = System.currentTimeMillis();

			if (driverStatus == STATUS_IDLE) {
				if (b == 2) { // STX
					full_response.clear();
					full_response.add(b);
					driverStatus = STATUS_STX_RECEIVED;
					continue;

				}
				if (b == 1) { // SOH: a file transfer starts with its name
					full_response = new ArrayList<Byte>();
					filename.clear();
					filecontent.clear();
					driverStatus = STATUS_SOH_RECEIVED;
					continue;
				}
				if (b == 6) { // ACK
					if (LOG_ENABLED)
						Log.i("PRINTF <<", getAsciiDesc(b));
					continue;
				}
				if (b == 21) { // NACK
					if (LOG_ENABLED)
						Log.i("PRINTF <<", getAsciiDesc(b));
					r.cmdResult = 1;
					return r;
				}
				// Outside a frame, bytes accumulate until LF and each line is appended to
				// r.payload; s keeps a copy that is logged when a frame completes.
				if (b == 10) { // LF
					if (full_response.size() > 0) {
						byte[] arr = new byte[full_response.size()];
						for (int i = 0; i < full_response.size(); i++)
							arr[i] = full_response.get(i);
						full_response.clear();
						if (r.payload == null)
							r.payload = new String(arr);
						else
							r.payload = r.payload + new String(arr);
						Log.d("DEBUG", "payload " + r.payload);

						s.append(new String(arr));
					}
				} else {
					full_response.add(b);
				}
				continue;
			}

			if (driverStatus == STATUS_STX_RECEIVED
					|| driverStatus == STATUS_MULTI_LINE_RECEIVED) {
				// The frame from STX through ETX goes to parseBytes. An LF clears the buffer, so
				// in a multi-line reply only the last line is parsed: STX a LF b ETX parses just
				// "b ETX".
				if (b == 3) { // ETX

					full_response.add(b);
					debugBuffer("PRINTF <<", full_response, 4);
					if (full_response.size() > 0) {
						byte[] arr = new byte[full_response.size()];
						for (int i = 0; i < full_response.size(); i++)
							arr[i] = full_response.get(i);
						full_response.clear();
						r.parseBytes(arr);
						String[] sar = s.toString().split("\r");
						for (String ss : sar) {
							Log.d("DEBUG", ss);
						}
						return r;
					}
				} else if (b == 10) {
					full_response.clear();
					driverStatus = STATUS_MULTI_LINE_RECEIVED;
					continue;

				} else {
					full_response.add(b);
					continue;
				}

				driverStatus = STATUS_IDLE;
				continue;
			}

			if (driverStatus == STATUS_SOH_RECEIVED) {
				// File transfers arrive as SOH name RS content FS; name bytes collect here until
				// RS.
				if (b == 30) { // RS: end of file name
					debugBuffer("FILE FILENAME <<", filename, 4);
					filecontent = new ArrayList<Byte>();
					driverStatus = STATUS_SOH_RS_RECEIVED;
				} else {
					filename.add(b);
				}
				continue;
			}

			if (driverStatus == STATUS_SOH_RS_RECEIVED) {
				// Drains bytes that are already buffered after FS. Draining stops as soon as none
				// are available or more than 100 ms have passed since the previous byte.
				if (b == 28) { // FS: end of file content
					// discard the bytes following FS while they keep arriving
					while (in.available() > 0
							&& (now >= (System.currentTimeMillis() - 100))) {
						byte discarded = (byte) in.read();
						if (LOG_ENABLED)
							Log.i("DISCARD THIS BYTE <", getAsciiDesc(discarded));
						now = System.currentTimeMillis();
					}

					debugBuffer("FILE <<", filecontent, 4);
					byte[] f = new byte[filename.size()];
					for (int i = 0; i < filename.size(); i++)
						f[i] = filename.get(i);
					// The name is decoded as UTF-8 and the content with the platform default
					// charset.
					String sfilename = new String(f, "UTF-8");
					byte[] c = new byte[filecontent.size()];
					for (int i = 0; i < filecontent.size(); i++)
						c[i] = filecontent.get(i);
					String scontent = new String(c);
					// Names with a slash, a backslash, a NUL, or equal to "." or ".." fail the
					// frame with cmdResult 1, and no ACK is sent.
					if (!isPlainFileName(sfilename)) {
						if (LOG_ENABLED)
							Log.i("REJECT FILE NAME", sfilename);
						r.cmdResult = 1;
						return r;
					}
					// Any name ending in "pdf", with or without a dot, is stored as a PDF and ends
					// the read with success.
					if (sfilename.endsWith("pdf")) {
						if (LOG_ENABLED)
							Log.i("STORE PDF ", sfilename);
						invioTelematico.storePdfFile(sfilename, scontent);
						writeAck();
						r.cmdResult = 0;
						return r;
					} else// xml
					{
						try {
							if (LOG_ENABLED)
								Log.i("STORE XML", sfilename);
							// Every other file is stored as pending XML. The shared pending
							// counter is decremented only after a successful store, and the
							// buffers are reset for the next file.
							invioTelematico.storePendingXml(sfilename,
									scontent);
							RCHFiscalPrinter printf = RCHFiscalPrinter
									.getInstance();
							printf.datiPendentiNumero--;

							full_response = new ArrayList<Byte>();
							filename = new ArrayList<Byte>();
							filecontent = new ArrayList<Byte>();

							writeAck();
						} catch (IOException e) {
							r.cmdResult = 1;
							return r;
						}
						// The loop keeps reading further files until the counter reaches 0. For
						// example, with 3 pending the third XML file returns success.
						if (RCHFiscalPrinter.getInstance().datiPendentiNumero == 0) {
							r.cmdResult = 0;
							return r;
						}
					}
					driverStatus = STATUS_IDLE;

				} else {
					filecontent.add(b);
				}
				continue;
			}
		} while (rb != -1);
		return r;
	}

	/**
	 * Writes without waiting for a reply and returns 0 whatever send reports; only a closed
	 * connection gives 1.
	 */
	public int sendRAWCommand(byte[] buff) {
		if (!isOpened)
			return 1;
		send(buff);
		return 0;
	}

	public int sendCommand(byte[] buff, boolean waitForAck, long timeout) {
		if (!isOpened) {
			Log.e("RCHFiscalPrinter", "sendCommand called when isOpened was false");
			return 1;
		}
		int r = 1;
		if (Platform.isABOXOrWalle()) {
			// A fresh frame is installed before sending so the listener thread parses the reply
			// into it.
			response = new RCHProtocolFrame();
			// send happens while holding the lock. A fast reply's notify therefore blocks until
			// wait releases the lock, and cannot slip in before the wait starts.
			synchronized (responseLock) {
				send(buff);
				// The wait has a floor of 15 s, or 300 s when the configured timeout is 0. A
				// caller timeout applies only above that floor: 5000 waits 15000, and 20000 waits
				// 20000.
				int to = 15000;
				if (params.getTimeout() == 0)
					to = 300000;

				try {
					if (timeout == 0 || timeout <= to)
						timeout = to;
					responseLock.wait((int) timeout);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			r = response.cmdResult;
			isPrinterBusy = false;
			// A nonzero flagSegue marks the frame as a follow. Later frames then go to
			// followMessageHandler instead of waking a waiter.
			if (response.flagSegue != 0)
				response.isFollow = true;
		} else {
			// Without the listener thread, the reply is read on this thread right after the write.
			send(buff);
			Log.d("DEBUG", "time " + System.currentTimeMillis());
			try {
				response = readResponse(waitForAck, timeout);
				r = response.cmdResult;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("", "Result "
				+ ((r == 0) ? "SUCCESS" : "FAILURE"));

		return r;

	}

	/**
	 * The extra tags the alarm as PrintRT when the shared printer instance says so.
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity.
	 */
	public void showAlarm(String alarm) {
		boolean isPrintRT = RCHFiscalPrinter.getInstance().isPrintRT;
		Intent i = new Intent(context, RCHFiscalPrinterAlarmActivity.class);
		i.putExtra(RCHFiscalPrinterAlarmActivity.ALARM_STRING, alarm);
		if (isPrintRT)
			i.putExtra(RCHFiscalPrinterAlarmActivity.ALARM_PRINTER_TYPE,
					"PrintRT");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}

	@Override
	public void showAlarm(byte[] alarm) {
		boolean isPrintRT = RCHFiscalPrinter.getInstance().isPrintRT;
		Intent i = new Intent(context, RCHFiscalPrinterAlarmActivity.class);
		i.putExtra(RCHFiscalPrinterAlarmActivity.ALARM, alarm);
		if (isPrintRT)
			i.putExtra(RCHFiscalPrinterAlarmActivity.ALARM_PRINTER_TYPE,
					"PrintRT");
		// SINGLE_TOP delivers a new alarm to an alarm activity already on top instead of stacking
		// another instance.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}

	/**
	 * Background reader with its own parser state and buffer. It reads the outer class's in stream
	 * and dispatches each completed message to the response, a listener, the LCD, the alarm
	 * handler or InvioTelematico.
	 */
	protected class PrintFListenerThread extends Thread {
		boolean go;
		Context context;
		int status;
		ArrayList<Byte> receivedBuffer;

		PrintFListenerThread(Context context) {
			this.context = context;
			go = true;
			status = STATUS_IDLE;
			receivedBuffer = new ArrayList<Byte>();
			// On a virtual-keyboard ABOX a serial link is opened here; stray idle bytes are
			// forwarded to it, and it is closed when reading fails.
			if (Platform.isVirtualKeyboard() && Platform.isABOX())
				HandleSerialSend.getInstance().openSerialConnection();
		}

		void terminate() {
			go = false;
		}

		@Override
		public void run() {

			while (go) {
				byte b = 0;
				boolean read = false;
				try {
					// Sleeps 10 ms between polls only when the configured timeout is positive;
					// with timeout 0 it polls without pausing.
					while (go && !read) {
						if (in != null && in.available() > 0) {
							b = (byte) in.read();

							read = true;
						} else {

							if (params.getTimeout() > 0)
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
								}

						}
					}

					if (!go)
						break;

					if (status != STATUS_IDLE) {

						if (status == STATUS_STX_RECEIVED
								|| status == STATUS_MULTI_LINE_RECEIVED) {
							if (b == 3) { // ETX
								receivedBuffer.add(b);
								// With a connection listener the raw STX..ETX bytes go to it and
								// response is left untouched.
								if (printFConnectionListener != null)
									sendToRCHFiscalPrinterConnectionListener(receivedBuffer);
								else {
									debugBuffer("PRINTF (async) <<",
											receivedBuffer, 4);
									byte[] arr = new byte[receivedBuffer.size()];
									for (int i = 0; i < receivedBuffer.size(); i++)
										arr[i] = receivedBuffer.get(i);

									if (response != null
											&& (receivedBuffer.size() > 0)) {
										receivedBuffer.clear();
										response.parseBytes(arr);
										if (response.isFollow) {
											if (followMessageHandler != null)
												followMessageHandler.run();
										} else {
											// Frames rejected by filterProtocolResponse do not
											// wake sendCommand, so it keeps waiting for a later
											// frame or its timeout.
											if (!filterProtocolResponse(response)) {// protocol
																					// correct
												synchronized (responseLock) {
													responseLock.notify();
												}
											}
										}
									}
								}
								status = STATUS_IDLE;
							} else if (b == 10) { // LF
								status = STATUS_MULTI_LINE_RECEIVED;
								receivedBuffer.clear();
							} else {
								receivedBuffer.add(b);
							}
							continue;
						}

						// The byte after SOH picks the message kind: DLE starts an alarm, EOT ends
						// an empty message, and anything else starts LCD text with that byte.
						if (status == STATUS_SOH_JUST_RECEIVED) {
							if (b == 16) { // DLE
								receivedBuffer.clear();
								status = STATUS_SOH_DLE_RECEIVED;
							} else if (b == 4) // EOT
								status = STATUS_IDLE;
							else {
								receivedBuffer.add(b);
								status = STATUS_SOH_RECEIVED;
							}

							continue;
						}

						// ENQ ... ETX carries a command for InvioTelematico's protocol handler. A
						// first byte 'K' instead reports whether the keystore was stored.
						if (status == STATUS_ENQ_RECEIVED) {
							if (b == 3) { // ETX
								if (LOG_ENABLED) {
									byte[] arr = new byte[receivedBuffer.size()];
									for (int i = 0; i < receivedBuffer.size(); i++)
										arr[i] = receivedBuffer.get(i);
									Log.i("PRINTF (async) ENQ <<", new String(
											arr, "UTF-8"));
								}
								status = STATUS_IDLE;

								if (receivedBuffer.get(0) != 'K') {
									invioTelematico.printerProtocol
											.doCmd(receivedBuffer);
									continue;
								}

								if (invioTelematico.printerProtocol
										.iskeystoreStored(receivedBuffer)) {
									// storeKeystore runs on its own thread so this reader keeps
									// draining the stream meanwhile.
									new Thread(new Runnable() {
										@Override
										public void run() {
											RCHFiscalPrinter.getInstance()
													.storeKeystore();
										}
									}).start();
								} else
									showAlarm(context
											.getString(R.string.censimento_error));
							} else {
								receivedBuffer.add(b);
							}
							continue;
						}

						if (status == STATUS_SOH_RECEIVED) {
							if (b == 4) { // EOT
								if (printFConnectionListener != null) {
									// The listener gets the message re-framed with SOH in front
									// and EOT at the end; otherwise only the inner bytes reach the
									// LCD.
									receivedBuffer.add(0, (byte) 1); // SOH
									receivedBuffer.add((byte) 4); // EOT
									sendToRCHFiscalPrinterConnectionListener(receivedBuffer);
									status = STATUS_IDLE;

								} else {
									debugBuffer("PRINTF (async) SOH <<",
											receivedBuffer, 4);
									status = STATUS_IDLE;
									if (fiscalPrinterLcd != null) {
										byte[] arr = new byte[receivedBuffer
												.size()];
										for (int i = 0; i < receivedBuffer
												.size(); i++)
											arr[i] = receivedBuffer.get(i);
										fiscalPrinterLcd.showLcdMsg(arr);
									}
								}
							} else {
								receivedBuffer.add(b);
							}
							continue;
						}

						if (status == STATUS_SOH_DLE_RECEIVED) {
							if (b == 4) { // EOT
								// EOT is appended before dispatch. For example, SOH DLE x y EOT
								// gives the listener [1,16,x,y,4] and the alarm handler [x,y,4].
								receivedBuffer.add(b);
								if (printFConnectionListener != null) {
									receivedBuffer.add(0, (byte) 1); // SOH
									receivedBuffer.add(1, (byte) 16); // DLE
									sendToRCHFiscalPrinterConnectionListener(receivedBuffer);
									status = STATUS_IDLE;

								} else {
									if (receivedBuffer.size() > 0) {
										byte[] arr = new byte[receivedBuffer
												.size()];
										for (int i = 0; i < receivedBuffer
												.size(); i++)
											arr[i] = receivedBuffer.get(i);
										debugBuffer(
												"PRINTF (async) SOH-DLE<<",
												arr, 4);
										if (fiscalPrinterAlarmManager != null)
											fiscalPrinterAlarmManager
													.showAlarm(arr);
										else
											showAlarm(arr);

									}
									receivedBuffer.clear();
									status = STATUS_IDLE;
								}

							} else {
								receivedBuffer.add(b);
							}
							continue;
						}
					} else {// MY STATUS_IDLE STATE

						if (b == 2) { // STX
							receivedBuffer.clear();
							receivedBuffer.add(b);
							status = STATUS_STX_RECEIVED;
						} else if (b == 1) { // SOH
							receivedBuffer = new ArrayList<Byte>();

							status = STATUS_SOH_JUST_RECEIVED;
						} else if (b == 6) { // ACK
							// ACK and NACK reach a connection listener as one-byte messages.
							// Without one, ACK is ignored, while NACK marks the pending response
							// failed and wakes sendCommand.
							if (printFConnectionListener != null) {
								receivedBuffer.clear();
								receivedBuffer.add(b);
								sendToRCHFiscalPrinterConnectionListener(receivedBuffer);
								receivedBuffer.clear();
							}
						} else if (b == 21) { // NACK
							if (printFConnectionListener != null) {
								receivedBuffer.clear();
								receivedBuffer.add(b);
								sendToRCHFiscalPrinterConnectionListener(receivedBuffer);
								receivedBuffer.clear();

							} else {
								synchronized (responseLock) {
									if (response != null) {
										response.cmdResult = 1;
										responseLock.notify();
									}
								}
							}
						} else if (b == 5) { // ENQ
							receivedBuffer = new ArrayList<Byte>();

							status = STATUS_ENQ_RECEIVED;
						} else if (b == 10) { // LF
							if (receivedBuffer.size() > 0) {
								byte[] arr = new byte[receivedBuffer.size()];
								for (int i = 0; i < receivedBuffer.size(); i++)
									arr[i] = receivedBuffer.get(i);
								if (!(response == null)) {
									receivedBuffer.clear();
									response.parseBytes(arr);
								}
							}
						} else if (Platform.isVirtualKeyboard()	&& Platform.isABOX()) {
							HandleSerialSend.getInstance().sendData(b);
						} else {
							receivedBuffer.add(b);
						}
					}
				} catch (IOException e) {
					// A read error stops the thread; the serial link opened in the constructor is
					// closed as well.
					go = false;

					if (Platform.isVirtualKeyboard() && Platform.isABOX()) {

						try {
							HandleSerialSend.getInstance()
									.closeSerialConnection();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}

				}

			}

		}

	}

	/**
	 * Callers check that printFConnectionListener is non-null before calling this.
	 */
	private void sendToRCHFiscalPrinterConnectionListener(
			ArrayList<Byte> receivedBuffer) {
		byte[] arr = getBytesArray(receivedBuffer);
		printFConnectionListener.onReceiveData(arr);
	}

	/**
	 * Accepts only a single name component: no slash, backslash or NUL, and not "." or "..".
	 */
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0 && !name.equals(".")
				&& !name.equals("..");
	}

	private byte[] getBytesArray(ArrayList<Byte> receivedBuffer) {
		byte[] arr = new byte[receivedBuffer.size()];
		for (int i = 0; i < receivedBuffer.size(); i++)
			arr[i] = receivedBuffer.get(i);
		return arr;
	}

	/**
	 * Run on the listener thread for each frame parsed while response.isFollow is true.
	 */
	Runnable followMessageHandler;

	/**
	 * The regex strips leading zeros but keeps a last digit, so error code "0099" in family 'S' is
	 * discarded, while "000" becomes "0".
	 */
	private boolean filterProtocolResponse(RCHProtocolFrame response) {
		if (response.errorFamily == 'S'
				&& (response.errorCode.replaceFirst("^0+(?!$)", "")
						.equals("99")))
			return true; // manually discard!!
		return false;
	}

	private String getAsciiDesc(byte b) {
		return getAsciiDesc(b, 4);
	}

	/**
	 * Level 0 or 1 gives the name, 2 the unsigned value, and 3 both. Any other level gives
	 * printable bytes (0x14..0x7e) as the name and others as "<name value>": ACK becomes "<ACK
	 * 6>", CR "<CR 13>", and 'A' stays "A".
	 */
	private String getAsciiDesc(byte b, int dbg_level) {
		String byteName = null;
		boolean printable = false;
		switch (b) {
		case 6:
			byteName = "ACK";
			break;
		case 1:
			byteName = "SOH";
			break;
		case 2:
			byteName = "STX";
			break;
		case 3:
			byteName = "ETX";
			break;
		case 5:
			byteName = "ENQ";
			break;
		case 4:
			byteName = "EOT";
			break;
		case 16:
			byteName = "DLE";
			break;
		case 10:
			byteName = "LF";
			break;
		case 21:
			byteName = "NACK";
			break;
		case 30:
			byteName = "RS";
			break;
		case 28:
			byteName = "FS";
			break;
		case 13:
			byteName = "CR";
			break;
		}
		// Bytes without a control name are shown as a one-byte string in the platform default
		// charset.
		if (byteName == null)
			byteName = new String(new byte[] { b });
		printable = (b >= 0x14 && b <= 0x7e);
		switch (dbg_level) {
		case 0:
		case 1:
			return byteName;
		case 2:
			return Integer.toString(b & 0xff);
		case 3:
			return byteName.concat(" (").concat(Integer.toString(b & 0xff))
					.concat(")");
		default:
			if (printable)
				return byteName;
			else
				return "<".concat(byteName).concat(" ")
						.concat(Integer.toString(b & 0xff)).concat(">");
		}
	}

	private void debugBuffer(String msg, ArrayList<Byte> buff, int dbg_level) {
	}

	/**
	 * Concatenates each byte's description with no separator and logs the result under msg as its
	 * tag.
	 */
	private void debugBuffer(String msg, byte[] buff, int dbg_level) {
		if (!LOG_ENABLED)
			return;
		String dbg = "";
		for (byte b : buff)
			dbg = dbg.concat(getAsciiDesc(b, dbg_level));
		Log.i(msg, dbg);
	}

}
