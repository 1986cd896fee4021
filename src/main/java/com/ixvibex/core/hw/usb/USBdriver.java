package com.ixvibex.core.hw.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the USB printer driver: no USB printer can be reached here, so it lists no
 * device, open() fails and it gives no stream.
 */
public class USBdriver {

    public boolean reqPermission = false;

    public USBdriver(Context context, USBcallback callback) {
    }

    public void USBdriverSetCallback(USBcallback callback) {
    }

    public void registerUsbManagerReceiver() {
    }

    public boolean isConnected() {
        return false;
    }

    public ArrayList<UsbDevice> getDeviceList() {
        return new ArrayList<>();
    }

    public void open(UsbDevice device) throws USBException {
        throw new USBException("no USB printer here");
    }

    public InputStream getInputStream() {
        return null;
    }

    public OutputStream getOutputStream() {
        return null;
    }

    public void close() {
    }
}
