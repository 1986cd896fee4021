/*
 * Keeps one relay that forwards bytes from the service serial port to the fiscal printer while it
 * is enabled. enableCensimento opens the port through HandleSerialSend, starts a thread that
 * copies each chunk it reads to the printer connection's output stream, and sets status to 1.
 * disableCensimento sets status back to 0, interrupts that thread and closes the port.
 * toggleCensimento picks one of the two based on status. All three methods synchronize on the
 * single instance, so a switch happens in one step.
 */
package com.ixvibex.pos.fiscal.italy.Censimento;

import android.util.Log;

import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.obj.HandleSerialSend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Censimento della stampante: mentre e' abilitato, la porta seriale di servizio e' aperta e i
 * byte che vi arrivano sono passati alla stampante; quelli della stampante tornano sulla seriale
 * attraverso HandleSerialSend. status: 0 disabilitato, 1 abilitato.
 */
public class CensimentoManager {
	private static final String TAG = "CensimentoManager";
	/**
	 * Created on the first call to the synchronized getInstance.
	 */
	private static CensimentoManager instance;

	/**
	 * Set to 1 only after the relay thread has started, so an open that throws leaves it at 0.
	 */
	public int status = 0;
	private Thread relay;

	private CensimentoManager() {
	}

	public static synchronized CensimentoManager getInstance() {
		if (instance == null)
			instance = new CensimentoManager();
		return instance;
	}

	public synchronized void enableCensimento() throws IOException {
		if (status == 1)
			return;
		final HandleSerialSend serial = HandleSerialSend.getInstance();
		// The port is opened only when it is not already open, and a nonzero result counts as
		// failure. The next check also rejects a zero result that still left the port flagged
		// closed.
		if (!serial.isSerialPortOpened && serial.openSerialConnection() != 0)
			throw new IOException("serial port not available");
		if (!serial.isSerialPortOpened)
			throw new IOException("serial port not opened");
		// Captured once, so the relay keeps reading this stream even if the helper later replaces
		// its field.
		final InputStream in = serial.inputStreamSerial;
		relay = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[256];
				try {
					int n;
					// The loop ends on an interrupt, which is checked only between reads, on end
					// of stream (-1) or on an IOException.
					while (!Thread.currentThread().isInterrupted() && (n = in.read(buf)) >= 0) {
						// The printer stream is looked up again for each chunk. While it is null,
						// the bytes read are dropped.
						OutputStream out = RCHFiscalPrinter.getInstance().printerConnection.out;
						if (out != null && n > 0) {
							out.write(buf, 0, n);
							out.flush();
						}
					}
				} catch (IOException e) {
					Log.d(TAG, "relay stopped: " + e.getMessage());
				}
			}
		}, "censimento");
		relay.start();
		status = 1;
	}

	public synchronized void disableCensimento() throws IOException {
		if (status == 0)
			return;
		status = 0;
		if (relay != null) {
			relay.interrupt();
			relay = null;
		}
		// The port is closed after the interrupt, which can make a blocked read end with an
		// IOException that the relay only logs.
		HandleSerialSend.getInstance().closeSerialConnection();
	}

	public synchronized int toggleCensimento() throws IOException {
		if (status == 0)
			enableCensimento();
		else
			disableCensimento();
		return status;
	}
}
