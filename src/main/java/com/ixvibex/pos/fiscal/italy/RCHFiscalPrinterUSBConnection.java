/*
 * Opens the printer over USB through a driver object shared by all instances, then takes the input
 * and output streams that the driver delivers through callbacks. openConnection creates the driver
 * or re-attaches this instance as its callback, then opens the first listed device. When
 * permission must be requested, it blocks on the driver's monitor until onInitSuccess or
 * onInitFailed notifies it. The connection counts as open only when both streams are set.
 * closeConnection closes the driver if it is connected and always clears the streams and the flag.
 */
package com.ixvibex.pos.fiscal.italy;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.ixvibex.core.hw.usb.USBException;
import com.ixvibex.core.hw.usb.USBcallback;
import com.ixvibex.core.hw.usb.USBdriver;

import java.io.IOException;
import java.util.ArrayList;

public class RCHFiscalPrinterUSBConnection extends RCHFiscalPrinterConnection implements USBcallback {

    /**
     * Static, so every instance shares one driver, and the most recent openConnection receives its
     * callbacks.
     */
    static USBdriver mUSBdriver = null;
    private ArrayList<UsbDevice> deviceList;

    public RCHFiscalPrinterUSBConnection(Context context, RCHFiscalPrinterConnectionParameters params) {
        super(context, params);
    }


    @Override
    public int openConnection(int timeout) throws IOException {

        if (mUSBdriver == null)
            mUSBdriver = new USBdriver(context, this);
        else {
            // A reused driver is pointed at this instance and its USB manager receiver is
            // registered again, so callbacks reach the current connection.
            mUSBdriver.USBdriverSetCallback(this);
            mUSBdriver.registerUsbManagerReceiver();
        }
        // If the driver is already connected, nothing is opened; success then depends on this
        // instance already holding both streams.
        if (!mUSBdriver.isConnected()) {
            deviceList = mUSBdriver.getDeviceList();
            if (deviceList.isEmpty())
                return 1;

            else {
                try {
                    if (mUSBdriver.reqPermission) {
                        // Up to five attempts, each opening the device and waiting up to 5000 ms
                        // for a callback, so a device that never answers fails after about 25
                        // seconds.
                        int attempt = 0;
                        while (attempt < 5) {
                            attempt++;
                            // Only the first device in the list is used.
                            mUSBdriver.open(deviceList.get(0));
                            try {
                                synchronized (mUSBdriver) {
                                    // Checks out before waiting, under the same lock the callbacks
                                    // take, so a notify that arrived between open and wait is not
                                    // missed. After onInitFailed, out is still null and the loop
                                    // retries.
                                    if (out == null) {
                                        mUSBdriver.wait(5000);
                                    }
                                    if (out == null) {
                                        continue;
                                    }
                                    break;
                                }
                            } catch (InterruptedException e) {
                                // An interrupt ends the whole open with 1 at once.
                                return 1;
                            }
                        }
                        if (out == null) {
                            return 1;
                        }
                    } else {
                        // No wait happens on this path, so the streams must already be set when
                        // open returns, or the check below reports 1.
                        mUSBdriver.open(deviceList.get(0));
                    }
                } catch (USBException e) {
                    e.printStackTrace();
                    return 1;
                }
            }
        }
        if (in == null || out == null) {
            isOpened = false;
            return 1;
        } else {
            isOpened = true;
        }

        return 0;
    }

    @Override
    public int closeConnection() throws IOException {

        // Returns 0 even when no driver was connected; the streams and flag are cleared in every
        // case.
        if (mUSBdriver != null && mUSBdriver.isConnected()) {
            mUSBdriver.close();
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

    @Override
    public void onInitSuccess(String devicename) {
        // Runs as the driver's callback. It takes the driver's lock so the waiting openConnection
        // sees the new streams, then wakes it.
        synchronized (mUSBdriver) {

            in = mUSBdriver.getInputStream();
            out = mUSBdriver.getOutputStream();

            mUSBdriver.notify();
        }
    }

    @Override
    public void onInitFailed(String reason) {
        // Clears both streams before notifying, so the waiting loop sees out null and tries again.
        Log.e("pos", "USB printer init failed");
        in = null;
        out = null;
        synchronized (mUSBdriver) {
            mUSBdriver.notify();
        }
    }

    /**
     * Takes no action; the streams and isOpened stay as they were.
     */
    @Override
    public void onDeviceDetached(String devicename) {
    }
}
