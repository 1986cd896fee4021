/*
 * Opens the fiscal printer link over a USB serial adapter and exposes it as plain streams.
 * openConnection probes every attached device as CDC-ACM, picks the one named by the parameters,
 * asks for USB permission if needed, opens its first port and wraps it in streams that use the
 * parameters' timeout. It returns 0 on success and 1 on any failure it detects. closeConnection
 * undoes these steps.
 */
package com.ixvibex.pos.fiscal.italy;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Connessione USB-seriale (adattatore CDC-ACM) attraverso usb-serial-for-android: la prima porta
 * del dispositivo USB portName, o del primo dispositivo collegato, alla velocita' baudRate, 8N1.
 */
public class RCHFiscalPrinterUsbSerialConnection_NEW extends RCHFiscalPrinterConnection {
	/**
	 * The PendingIntent and the receiver's filter must use the same action, or the permission
	 * answer never reaches the waiting thread.
	 */
	private static final String ACTION_USB_PERMISSION = "com.ixvibex.pos.fiscal.italy.USB_PERMISSION";

	private UsbSerialPort port;

	public RCHFiscalPrinterUsbSerialConnection_NEW(Context context, RCHFiscalPrinterConnectionParameters params) {
		super(context, params);
	}

	@Override
	public int openConnection(int timeout) throws IOException {
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (manager == null)
			return 1;

		ProbeTable table = new ProbeTable();
		// Every attached device, whatever its vendor, is registered with the CDC-ACM driver, so
		// each one is tried as such an adapter.
		for (UsbDevice device : manager.getDeviceList().values())
			table.addProduct(device.getVendorId(), device.getProductId(), CdcAcmSerialDriver.class);
		List<UsbSerialDriver> drivers = new UsbSerialProber(table).findAllDrivers(manager);

		UsbSerialDriver driver = null;
		for (UsbSerialDriver d : drivers) {
			// A null port name takes the first driver found; otherwise only a device whose name
			// equals it matches.
			if (params.getPortName() == null || params.getPortName().equals(d.getDevice().getDeviceName())) {
				driver = d;
				break;
			}
		}
		if (driver == null)
			return 1;

		// Permission is asked for only when it is not already held. A denial or a timeout gives 1.
		if (!manager.hasPermission(driver.getDevice()) && !requestPermission(manager, driver.getDevice(), timeout))
			return 1;

		UsbDeviceConnection connection = manager.openDevice(driver.getDevice());
		if (connection == null)
			return 1;
		// Only the first port is used. It must be opened before its parameters are set: 8 data
		// bits, 1 stop bit, parity 0 (none).
		port = driver.getPorts().get(0);
		port.open(connection);
		port.setParameters(params.getBaudRate(), 8, 1, 0);

		in = new PortInputStream(port, params.getTimeout());
		out = new PortOutputStream(port, params.getTimeout());
		isOpened = true;
		// The base class is called only once in, out and isOpened are set.
		super.openConnection(timeout);
		return 0;
	}

	/**
	 * Chiede il permesso per il dispositivo e attende la risposta fino a timeout millisecondi.
	 */
	private boolean requestPermission(UsbManager manager, UsbDevice device, int timeout) {
		// A one-element array, so the anonymous receiver can write the answer.
		final boolean[] granted = new boolean[1];
		final Object lock = new Object();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				synchronized (lock) {
					granted[0] = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
					lock.notifyAll();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ACTION_USB_PERMISSION));
		try {
			// The lock is held from the request until wait releases it. onReceive needs the same
			// lock, so its notifyAll cannot run before the wait starts, and the answer is not
			// lost.
			synchronized (lock) {
				manager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
						new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE));
				// A timeout of 0 or less falls back to the parameters' timeout. If that is also 0,
				// wait(0) blocks until the answer arrives.
				lock.wait(timeout > 0 ? timeout : params.getTimeout());
			}
		} catch (InterruptedException e) {
			return false;
		} finally {
			context.unregisterReceiver(receiver);
		}
		// Still false when the wait timed out with no answer.
		return granted[0];
	}

	@Override
	public int closeConnection() throws IOException {
		// The base class is closed first, then the port. The streams are cleared so no caller
		// keeps using a closed port.
		super.closeConnection();
		if (port != null) {
			port.close();
			port = null;
		}
		isOpened = false;
		in = null;
		out = null;
		return 0;
	}

	@Override
	public void deleteConnection() throws IOException {
		closeConnection();
	}

	/**
	 * read() torna -1 se entro timeout millisecondi non arriva nulla.
	 */
	private static class PortInputStream extends InputStream {
		private final UsbSerialPort port;
		private final int timeout;

		private final byte[] buffer;
		private int pos, len;

		PortInputStream(UsbSerialPort port, int timeout) {
			this.port = port;
			this.timeout = timeout;
			this.buffer = new byte[512];
		}

		@Override
		public int read() throws IOException {
			// The buffer is refilled only once it has been consumed, taking up to 512 bytes per
			// USB read. On a timeout, pos and len are left unchanged, so the next call tries a new
			// read.
			if (pos >= len) {
				int n = port.read(buffer, timeout);
				if (n <= 0)
					return -1;
				pos = 0;
				len = n;
			}
			// The mask maps the byte to 0..255, so a 0xFF byte is not taken as end of stream (-1).
			return buffer[pos++] & 0xFF;
		}
	}

	private static class PortOutputStream extends OutputStream {
		private final UsbSerialPort port;
		private final int timeout;

		PortOutputStream(UsbSerialPort port, int timeout) {
			this.port = port;
			this.timeout = timeout;
		}

		@Override
		public void write(int b) throws IOException {
			// Each single byte goes out in its own USB write.
			port.write(new byte[]{(byte) b}, timeout);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// port.write sends a whole array, so the slice is copied first. For example, off 2 and
			// len 3 send b[2], b[3] and b[4].
			byte[] chunk = new byte[len];
			System.arraycopy(b, off, chunk, 0, len);
			port.write(chunk, timeout);
		}
	}
}
