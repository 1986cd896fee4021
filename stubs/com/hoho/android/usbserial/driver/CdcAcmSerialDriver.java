/*
 * Stand-in for usb-serial-for-android's CdcAcmSerialDriver (the library is not served by Maven
 * Central): a USB CDC-ACM (communications class) serial device with one port, driven through
 * android.hardware.usb as the CDC specification sets out: line coding and control lines on the
 * communications interface, data on the bulk endpoints of the data interface.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int CONTROL_LINE_DTR_RTS = 0x03;
    private static final int CONTROL_TIMEOUT_MS = 5000;

    private final UsbDevice device;
    private final UsbSerialPort port = new CdcAcmSerialPort();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    /**
     * This stub always has exactly one port, while the library's CdcAcmSerialDriver can list
     * several ports for a composite device with more than one CDC function.
     */
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class CdcAcmSerialPort implements UsbSerialPort {

        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;

        /**
         * A second open on a port that is already open claims the interfaces again over the new
         * connection; the library's port throws IOException instead, because the port is already
         * open.
         */
        public void open(UsbDeviceConnection connection) throws IOException {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                    controlInterface = usbInterface;
                }
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            in = endpoint;
                        } else {
                            out = endpoint;
                        }
                    }
                }
                if (in != null && out != null && dataInterface == null) {
                    dataInterface = usbInterface;
                    readEndpoint = in;
                    writeEndpoint = out;
                }
            }
            if (dataInterface == null) {
                throw new IOException("no bulk data interface on " + device.getDeviceName());
            }
            if (controlInterface != null && !connection.claimInterface(controlInterface, true)) {
                throw new IOException("cannot claim the control interface");
            }
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("cannot claim the data interface");
            }
            this.connection = connection;
            if (controlInterface != null) {
                control(SET_CONTROL_LINE_STATE, CONTROL_LINE_DTR_RTS, null);
            }
        }

        public void close() throws IOException {
            if (connection == null) {
                return;
            }
            connection.releaseInterface(dataInterface);
            if (controlInterface != null) {
                connection.releaseInterface(controlInterface);
            }
            connection.close();
            connection = null;
        }

        /**
         * This stub checks none of the values, while the library's driver throws
         * IllegalArgumentException for a baud rate of zero or below and for data bits outside 5 to
         * 8.
         */
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (controlInterface == null) {
                return;
            }
            byte charFormat = (byte) (stopBits == 2 ? 2 : stopBits == 3 ? 1 : 0);
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    charFormat, (byte) parity, (byte) dataBits};
            control(SET_LINE_CODING, 0, lineCoding);
        }

        public int read(byte[] dest, int timeout) throws IOException {
            checkOpen();
            int n = connection.bulkTransfer(readEndpoint, dest, dest.length, timeout);
            return Math.max(n, 0);
        }

        public void write(byte[] src, int timeout) throws IOException {
            checkOpen();
            int offset = 0;
            while (offset < src.length) {
                int length = Math.min(src.length - offset, writeEndpoint.getMaxPacketSize());
                int n = connection.bulkTransfer(writeEndpoint, src, offset, length, timeout);
                if (n <= 0) {
                    throw new IOException("write failed after " + offset + " of " + src.length + " bytes");
                }
                offset += n;
            }
        }

        private void control(int request, int value, byte[] data) throws IOException {
            checkOpen();
            int length = data == null ? 0 : data.length;
            if (connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, request, value,
                    controlInterface.getId(), data, length, CONTROL_TIMEOUT_MS) < 0) {
                throw new IOException("control request " + request + " failed");
            }
        }

        private void checkOpen() throws IOException {
            if (connection == null) {
                throw new IOException("port not open");
            }
        }
    }
}
