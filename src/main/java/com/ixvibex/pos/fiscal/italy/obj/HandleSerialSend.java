/*
 * Keeps one process-wide serial link. getInstance returns the shared object, and
 * openSerialConnection builds the port from the static device number and baud rate and wraps its
 * streams. sendData writes single bytes while the port is marked open, and closeSerialConnection
 * tears the link down. The public fields are the state that open and close set and clear.
 */
package com.ixvibex.pos.fiscal.italy.obj;

import com.ixvibex.core.hw.serial.SerialPort;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Singoletto che gestisce la comunicazione di invio di dati su porta seriale
 */
public class HandleSerialSend {

    private static HandleSerialSend instance = null;

    /**
     * Both values are read only when openSerialConnection builds the port, with the device number
     * passed in its string form, so changing them affects only later opens.
     */
    public static int SERIAL_DEVICE_NUMBER = 1;
    public static int BAUD_RATE = 9600;

    public SerialPort serialPort;
    public OutputStream outputStreamSerial;
    public InputStream inputStreamSerial;
    public boolean isSerialPortOpened;

    private HandleSerialSend() {

    }

    public static HandleSerialSend getInstance() {
        if (instance == null) {
            instance = new HandleSerialSend();
        }
        return instance;
    }

    /**
     * Synchronized so that each caller's byte is written and flushed before another starts; when
     * no port is open the byte is dropped without an error.
     */
    public synchronized void sendData(byte code) throws IOException {
        if (serialPort != null && isSerialPortOpened) {
            serialPort.getOutputStream().write(code);
            serialPort.getOutputStream().flush();
        }
    }

    /**
     * Apre la connessione seriale
     *
     * @return returncode 1 in caso di SecurityException, altrimenti 0
     */
    public int openSerialConnection() {
        // Returns 1 only on SecurityException; after an IOException it still returns 0, and the
        // open flag then follows whether serialPort holds an object.
        int returncode = 0;
        try {
            serialPort = new SerialPort(SERIAL_DEVICE_NUMBER + "", BAUD_RATE, 0);
        } catch (SecurityException e) {
            e.printStackTrace();
            returncode = 1;
            isSerialPortOpened = false;
        } catch (IOException e) {
            returncode = 0;
            e.printStackTrace();
        }
        if (returncode == 0) {
            if (serialPort != null) {
                outputStreamSerial = new DataOutputStream(serialPort.getOutputStream());
                inputStreamSerial = new DataInputStream(serialPort.getInputStream());
                isSerialPortOpened = true;
            } else {
                isSerialPortOpened = false;
            }
        }

        return returncode;
    }

    /**
     * Chiudo la connessione
     *
     * @return sempre 0
     * @throws IOException
     */
    public int closeSerialConnection() throws IOException {
        if (serialPort != null) {
            outputStreamSerial.close();
            inputStreamSerial.close();
            serialPort.close_();

            serialPort = null;
        }

        // Reset even when no port was held, so a repeated close leaves the same closed state.
        isSerialPortOpened = false;
        inputStreamSerial = null;
        outputStreamSerial = null;
        return 0;
    }
}
