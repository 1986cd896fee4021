/*
 * Opens the first USB device that USBdriver lists and exposes its output stream for printing.
 * openConnection creates or reuses a static USBdriver and makes this object its callback. It opens
 * the device and, while a permission request is pending, waits on the driver's monitor until
 * onInitSuccess or onInitFailed calls notify. openConnection and closeConnection return 0 for
 * success and 1 for failure.
 */
package com.ixvibex.pos.print;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.ixvibex.core.hw.usb.USBException;
import com.ixvibex.core.hw.usb.USBcallback;
import com.ixvibex.core.hw.usb.USBdriver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PrinterEscPosUSB implements USBcallback {

    public static final int TYPE_GIANT100 = 3;
    private ArrayList<UsbDevice> deviceList;
    private InputStream in;
    private OutputStream out;
    boolean isOpened = false;
    Context context;
    /**
     * Static, so every instance shares one driver; its callback points at whichever instance
     * called openConnection last.
     */
    static USBdriver mUSBdriver;


    public PrinterEscPosUSB(Context context) {
        this.context = context;
    }


    public int openConnection(int printerType) throws IOException {

        // A reused driver gets its callback set to this object and its USB manager receiver
        // registered.
        if(mUSBdriver == null) mUSBdriver = new USBdriver(context,PrinterEscPosUSB.this);
        else
            {
                mUSBdriver.USBdriverSetCallback(PrinterEscPosUSB.this);
                mUSBdriver.registerUsbManagerReceiver();
            }
        // When the driver is already connected no device is opened, and the result depends on out
        // having been set by an earlier onInitSuccess on this object.
        if(!mUSBdriver.isConnected()) {
            deviceList = mUSBdriver.getDeviceList();

            if (deviceList.isEmpty())
                return 1;
            try {
                mUSBdriver.open(deviceList.get(0));
                boolean isNotified = false;
                // wait until the permission request is answered
                if (mUSBdriver.reqPermission) while (!isNotified)
                    try {
                        synchronized (mUSBdriver) {
                            mUSBdriver.wait();
                            isNotified = true;
                        }
                    } catch (InterruptedException e) {
                    }
            } catch (USBException e) {
                e.printStackTrace();
                return 1;
            }
        }
        // in is never assigned in this class, so only the output stream is required to be open.
        if( out == null) {
            isOpened = false;
            return 1;
        }
        isOpened = true;
        return 0;
    }

    public int closeConnection() throws IOException {

        // Only a connected driver is closed; isOpened is cleared either way.
        if(mUSBdriver != null && mUSBdriver.isConnected()){
            mUSBdriver.close();
        }
        isOpened =false;
        return 0;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }


    @Override
    public void onInitSuccess(String devicename) {
        // out is set before notify, so openConnection sees it when it wakes.
        out = mUSBdriver.getOutputStream();
        synchronized (mUSBdriver) {
            mUSBdriver.notify();
        }
    }

    @Override
    public void onInitFailed(String message)
    {

        Log.e("pos", "USB printer init failed");
        in = null; out = null;
        synchronized (mUSBdriver) {
            mUSBdriver.notify();
       }

    }
    @Override
    public void onDeviceDetached(String devicename) {}
}
