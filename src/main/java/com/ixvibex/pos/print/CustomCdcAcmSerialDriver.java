package com.ixvibex.pos.print;

import android.hardware.usb.UsbDevice;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;

/**
 * The CDC-ACM driver for the USB printers that the probe table of PrinterEscPosUSBSerial names by
 * vendor and product id, since they don't announce themselves as serial devices.
 */
public class CustomCdcAcmSerialDriver extends CdcAcmSerialDriver {

	public CustomCdcAcmSerialDriver(UsbDevice device) {
		super(device);
	}
}
