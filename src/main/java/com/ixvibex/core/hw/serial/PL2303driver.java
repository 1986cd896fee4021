package com.ixvibex.core.hw.serial;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the PL2303 USB-serial adapter driver: no adapter can be reached here, so it lists
 * no device, open() and setup() fail and it gives no stream. The line settings are real.
 */
public class PL2303driver {
    public enum BaudRate { B9600, B19200 }
    public enum DataBits { D8 }
    public enum Parity { NONE }
    public enum StopBits { S1 }
    public enum FlowControl { OFF }

    public PL2303driver(Context context, PL2303callback callback) {
    }

    public void PL2303driverSetCallback(PL2303callback callback) {
    }

    public void registerUsbManagerReceiver() {
    }

    public boolean isConnected() {
        return false;
    }

    public ArrayList<UsbDevice> getDeviceList() {
        return new ArrayList<>();
    }

    public void open(UsbDevice device) throws PL2303Exception {
        throw new PL2303Exception("no PL2303 adapter here");
    }

    public void setup(BaudRate baud, DataBits dataBits, StopBits stopBits, Parity parity, FlowControl flowControl) throws PL2303Exception {
        throw new PL2303Exception("no PL2303 adapter here");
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
