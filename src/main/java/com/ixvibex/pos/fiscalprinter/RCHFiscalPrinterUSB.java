/*
 * Opens the first USB device reported by a driver that all instances share, and takes its streams
 * from the driver's init callbacks. openConnection registers this object as the driver's callback
 * and starts the open. When permission must be requested, it waits on the driver's monitor until
 * onInitSuccess or onInitFailed sets the streams and notifies it. The connection counts as open
 * only when both streams are set.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.ixvibex.core.hw.usb.USBException;
import com.ixvibex.core.hw.usb.USBcallback;
import com.ixvibex.core.hw.usb.USBdriver;

import java.io.IOException;
import java.util.ArrayList;

public class RCHFiscalPrinterUSB extends RCHFiscalPrinterConnection implements USBcallback {

	private ArrayList<UsbDevice> deviceList; //list of usb devices
	/**
	 * Parsed from the printer options each time an instance is built; a non-numeric value makes
	 * construction throw NumberFormatException.
	 */
	int printfType = Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_type"));

    public RCHFiscalPrinterUSB(Context ctx, ConnectionParameters cp) {
		super(ctx, cp);
	}

	@Override
	public int openConnection(int timeout) throws IOException {
		
		if (mUSBdriver == null) mUSBdriver = new USBdriver(context, this);
		else {
			mUSBdriver.USBdriverSetCallback(this);
			mUSBdriver.registerUsbManagerReceiver();
		}

    	// If the driver is already connected, no device is opened, and the result rests on whether
    	// this object's streams are already set.
    	if (mUSBdriver.isConnected() == false) {
    		deviceList = mUSBdriver.getDeviceList();
    		if (deviceList.isEmpty()) return 1;
		try {
    		if (!mUSBdriver.reqPermission) { //no permission request needed
    			mUSBdriver.open(deviceList.get(0));
    		} else {           //acquire permission
    			int count = 0;
    			// Makes up to five attempts, each waiting at most 5000 ms for the callback, so the
    			// worst case is about 25 seconds. Out is checked before waiting, so a callback
    			// that already ran is not missed.
    			while (count++ < 5) {
    				mUSBdriver.open(deviceList.get(0));
    				try {  //wait until out != null
    					synchronized (mUSBdriver) {
    						if (out == null) mUSBdriver.wait(5000);
    						if (out != null) break;
    					}
    				} catch (InterruptedException e) {
    					return 1;
    				}
    			}
   				if (out == null) return 1;
    		}
		} catch(USBException e){
			e.printStackTrace();
			return 1;
		}
    	}

		if (in != null && out != null) isOpened=true;
		else isOpened=false;

		return (isOpened)?SUCCESS:1;
	}

	@Override
	public int closeConnection() throws IOException {
		if (mUSBdriver != null && mUSBdriver.isConnected()) mUSBdriver.close();
		isOpened = false;
		in = null;
		out = null;
		return SUCCESS;
	}

	@Override
	public void deleteConnection() throws IOException {
		closeConnection();
	}

	// ---------------- USB port dependent code ----------------------

	@Override
	public void onDeviceDetached(String devicename) { }

	@Override
	public void onInitSuccess(String devicename) {
		synchronized (mUSBdriver) {
			in = mUSBdriver.getInputStream();
			out = mUSBdriver.getOutputStream();
			mUSBdriver.notify();
		}
	}

	@Override
	public void onInitFailed(String reason) {
		Log.e("pos", "USB printer init failed");
		in = null;
		out = null;
		synchronized (mUSBdriver) {
			mUSBdriver.notify();
		}
	}

	static USBdriver mUSBdriver; //use the same driver for every USB connection
	
}
