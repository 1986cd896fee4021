/*
 * Drives one serial port through jSerialComm: Open applies comPort and baudRate and opens the
 * port, SendCommand writes a framed command and collects the reply lines, and Close releases the
 * port. SendCommand needs a prior successful Open. Discovery probes every port name at each rate
 * through PopulateDevice.
 */
package Rch.Driver.Java;

import Rch.Driver.Java.Events.CommandEvent;
import Rch.Driver.Java.Events.StatusEvent;
import Rch.Utils.PrinterStatus;
import Rch.Utils.Utils;

import com.fazecast.jSerialComm.SerialPort;

import java.util.ArrayList;

/**
 * Gestisce la comunicazione via seriale, grazie alla libreria jSerialComm
 */
public class SerialDriver extends Driver {

    private String comPort = "";
    private int baudRate = 9600;

    /**
     * Rates tried for each port by Discovery, in this order.
     */
    private int[] baudRates = new int[] { 9600, 115200 };

    public String getComPort() {
        return comPort;
    }

    public void setComPort(String comPort) {
        this.comPort = comPort;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public SerialDriver() {}
    public SerialDriver(String comPort, int baudRate) {
        this.comPort = comPort;
        this.baudRate = baudRate;
    }

    SerialPort serialPort;
    @Override
    public boolean Open() {
        // getCommPort only builds the handle; the line is set to 8 data bits, one stop bit and no
        // parity before openPort.
        serialPort = SerialPort.getCommPort(this.comPort);
        try {
            serialPort.setComPortParameters(this.baudRate, 8, 1, 0);
            return serialPort.openPort();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Throws NullPointerException if Open was never called.
     */
    @Override
    public boolean Close() {
        return this.serialPort.closePort();
    }

    /**
     * Writes the framed command and reads one byte at a time until ETX or the setTimeout limit;
     * bytes after the first ACK are collected, CR, LF and ETX end the current line, which goes to
     * command observers and the result, and control bytes are dropped. Any exception reports
     * TIMEOUT and returns the lines read so far.
     */
    @Override
    public ArrayList<String> SendCommand(String data) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            dataOutput = "";
            status = PrinterStatus.OK;
            byte[] InputBuff = new byte[1];
            boolean lettura = true;
            int respId = 0;
            long startTime, now, tout;
            tout = setTimeout(data);
            // Reads wait at most 20 ms, so the loop rechecks the elapsed time while the device is
            // silent.
            serialPort.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 20, 20);

            byte[] byteand = convertRCHProtocol(data);

            int nBytes = serialPort.writeBytes(byteand, byteand.length);
            // A short write skips reading and returns an empty list.
            if (nBytes >= byteand.length) {
                startTime=System.currentTimeMillis();
                now=startTime;
                while (lettura==true & ((tout<0)||((now-startTime)<tout))) {
                    int nBytesIn = serialPort.readBytes(InputBuff, 1);
                    if (nBytesIn > 0) {
                        // respId stays 1 once an ACK is seen, so data bytes before it are ignored.
                        if (InputBuff[0]==CC.CHR_ACK)
                            respId=1;

                        //ELIMINIAMO I BYTES DI CONTROLLO DALLA STRINGA...
                        if (InputBuff[0]==CC.CHR_ACK  || InputBuff[0]==CC.CHR_NACK || InputBuff[0]==CC.CHR_STX || InputBuff[0]==CC.CHR_ETX || InputBuff[0]==CC.CHR_LF || InputBuff[0]==CC.CHR_CR) {
                            if (InputBuff[0]==CC.CHR_CR || InputBuff[0]==CC.CHR_LF || InputBuff[0]==CC.CHR_ETX) {
                                // Empty lines, such as the LF after a CR, raise no event.
                                if (dataOutput.length() > 0) {
                                    notifyCommandObservers(new CommandEvent(dataOutput));
                                    result.add(dataOutput);
                                    dataOutput = "";
                                }

                                if (InputBuff[0]==CC.CHR_ETX) // fin qui, poi buffer vuoto per qualche secondo...
                                    lettura = false;
                            }
                        } else if (respId == 1) {
                            dataOutput += new String(InputBuff, ascii);
                        }
                    }
                    now=System.currentTimeMillis();
                }
            }
        } catch (Exception ex) {
            notifyStatusObservers(new StatusEvent(PrinterStatus.TIMEOUT));
        }
        return result;
    }

    private boolean isDiscovery;

    @Override
    public ArrayList<EcrDevice> Discovery() {
        isDiscovery = true;

        String[] serialPortNames = Utils.getSerialPortNames();
        ArrayList<EcrDevice> ecrDevices = new ArrayList<>();
        EcrDevice device = null;

        for(String comPort : serialPortNames) {
            for(int baudRate : baudRates) {
                // reset equipment
                this.comPort = comPort;
                this.baudRate = baudRate;

                // init device
                device = new EcrDevice();
                device.connection = "SERIAL";
                device.comPort = comPort;
                device.baudRate = baudRate;

                // Open reads this.comPort and this.baudRate, which is why they are set first;
                // afterwards they hold the last pair tried.
                EcrDevice res = PopulateDevice(device);

                if (res != null) {
                    ecrDevices.add(res);
                }
            }
        }
        isDiscovery = false;
        return ecrDevices;
    }
}
