/*
 * Opens an RFCOMM Bluetooth socket to the printer at the address from the connection parameters
 * and exposes its streams through the inherited out and in fields. openConnection returns 0 on
 * success and 1 when the address is malformed or the connect fails; closeConnection and
 * deleteConnection close a still-connected socket and clear state.
 */
package com.ixvibex.pos.fiscal.italy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class RCHFiscalPrinterBluetoothConnection extends RCHFiscalPrinterConnection {
	private static final UUID BT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	Context ctx; 
	protected String address;
	
	private BluetoothSocket socket = null;
	private BluetoothDevice device = null;

	public RCHFiscalPrinterBluetoothConnection(Context context,
			RCHFiscalPrinterConnectionParameters connectionParameters) {
		super(context, connectionParameters);

		address = connectionParameters.getBluetoothAddress();
	}
	
	/**
	 * Checks only that the device and socket objects exist, not that the link is up.
	 */
	boolean isConnected() {
		if(device == null) return false;
		return socket != null; 
	}

	void reset() {
		if(socket != null)
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		socket = null;
		device = null;
	}

	@Override
	public int openConnection(int timeout) throws IOException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		try {
			// getRemoteDevice throws IllegalArgumentException for a malformed address, which is
			// reported as code 1.
			device = adapter.getRemoteDevice(address);
		} catch (IllegalArgumentException ie) {
			ie.printStackTrace();
			return 1;
		}

		socket = device.createInsecureRfcommSocketToServiceRecord(BT_UUID);
		
		try {
			socket.connect();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			catch (Exception ex2) {
				ex2.printStackTrace();
			}
			return 1;
		}

		// get streams
		if (socket != null) {
			out = socket.getOutputStream();
			in = socket.getInputStream();
		}
		isOpened = true;
		return 0;
	}

	@Override
	public int closeConnection() throws IOException {
		// Fields are cleared whether or not the socket was closed, so a later openConnection
		// starts from scratch.
		if(socket != null && socket.isConnected()) socket.close();
		socket = null;
		device = null;
		isOpened = false;
		return 0;
	}

	@Override
	public void deleteConnection() throws IOException {
		if(socket != null && socket.isConnected()) socket.close();
		socket = null;
		device = null;
		isOpened = false;
		// reloadAddress has an empty body in this class.
		reloadAddress();
	}

	public void reloadAddress() {
	}	
}
