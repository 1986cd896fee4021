/*
 * Opens the first USB device found by a shared PL2303 serial adapter driver, configures it with
 * the static line settings and exposes its streams as in/out. openConnection clears initDone,
 * starts the open, then blocks with no timeout on the driver's monitor until an init callback sets
 * the flag and notifies. Success fills the streams after setup, failure clears them, and the
 * connection counts as open only when both streams are set.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.ixvibex.core.hw.serial.PL2303Exception;
import com.ixvibex.core.hw.serial.PL2303callback;
import com.ixvibex.core.hw.serial.PL2303driver;

import java.io.IOException;
import java.util.ArrayList;

public class RCHFiscalPrinterUsbSerial extends RCHFiscalPrinterConnection implements PL2303callback {

	/**
	 * These line settings are applied in onInitSuccess: 9600 baud, 8 data bits, no parity, one
	 * stop bit and no flow control. Being static, they hold for every instance.
	 */
	public static PL2303driver.BaudRate baud = PL2303driver.BaudRate.B9600;
	public static PL2303driver.DataBits db = PL2303driver.DataBits.D8;
	public static PL2303driver.Parity p = PL2303driver.Parity.NONE;
	public static PL2303driver.StopBits sb = PL2303driver.StopBits.S1;
	public static PL2303driver.FlowControl fc = PL2303driver.FlowControl.OFF;
	
	private ArrayList<UsbDevice> deviceList; //list of usb devices
	private volatile boolean initDone = false; //set by the init callbacks

	public RCHFiscalPrinterUsbSerial(Context ctx, ConnectionParameters cp) {
		super(ctx, cp);
	}

	@Override
	public int openConnection(int timeout) throws IOException {
		if (mPL2303driver == null) mPL2303driver = new PL2303driver(context, this);
		else {
			mPL2303driver.PL2303driverSetCallback(this);
			mPL2303driver.registerUsbManagerReceiver();
		}
    	// When the driver is already connected nothing is opened, and the result depends on the
    	// streams this object already holds.
    	if (mPL2303driver.isConnected() == false) {
    		deviceList = mPL2303driver.getDeviceList();
    		if (deviceList.isEmpty()) return 1;
    		try { 	// try to open the first found device
	    		initDone = false;
	    		mPL2303driver.open(deviceList.get(0));
	    		
	    		boolean b = false;
	    		// An interrupt is ignored and the wait starts again, so only a callback ends this
	    		// loop.
	    		while (!b) {
		    		try {  //wait for the init callback
	    				// The flag records a callback that arrives before this wait starts.
	    				synchronized (mPL2303driver) { while (!initDone) mPL2303driver.wait(); b = true; }
					} catch (InterruptedException e) { }
	    		} 
	    		
    		} catch(PL2303Exception e) { return 1; }
    	}
		if (in != null && out != null) isOpened=true;
		else isOpened=false;
		return (isOpened)?SUCCESS:1;
	}

	@Override
	public int closeConnection() throws IOException {
		if (mPL2303driver != null && mPL2303driver.isConnected()) mPL2303driver.close();
		isOpened = false;
		in = null;
		out = null;
		return SUCCESS;
	}

	@Override
	public void deleteConnection() throws IOException {
		closeConnection();
}
	
	// ---------- usbserial-dependent code -----------------
	
    // PL2303 instance
	static PL2303driver mPL2303driver = null;
	
    @Override
	public void onDeviceDetached(String devicename) { }

	@Override
	public void onInitSuccess(String devicename) {
		try {
			// If setup throws, the streams are not assigned and keep their earlier values.
			mPL2303driver.setup(baud, db, sb, p, fc);
			in = mPL2303driver.getInputStream();
			out = mPL2303driver.getOutputStream();
			// The waiting open is notified whether or not setup succeeds.
		} catch(PL2303Exception e) { Log.e("pos", e.getLocalizedMessage()); }
		finally { synchronized (mPL2303driver) { initDone = true; mPL2303driver.notify(); } }
	}

	@Override
	public void onInitFailed(String reason) {
		Log.e("pos", "serial printer init failed");
		in = null;
		out = null;
		synchronized (mPL2303driver) { initDone = true; mPL2303driver.notify(); }
	}

	/**
	 * Modem status line changes are ignored.
	 */
	@Override
	public void onCTS(boolean cts) { }

	@Override
	public void onDCD(boolean dcd) { }

	@Override
	public void onDSR(boolean dsr) { }

	@Override
	public void onRI(boolean ri) { }	

}
