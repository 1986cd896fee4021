/*
 * Stand-in for usb-serial-for-android's UsbSerialPort (the library is not served by Maven
 * Central): one serial port of a USB device.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /** stopBits 1, 2, or 3 for 1.5; parity 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Reads up to dest.length bytes; timeout in milliseconds, 0 waits; returns 0 on timeout. */
    int read(byte[] dest, int timeout) throws IOException;

    void write(byte[] src, int timeout) throws IOException;
}
