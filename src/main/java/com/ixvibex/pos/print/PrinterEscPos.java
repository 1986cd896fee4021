/*
 * Opens one ESC/POS printer link, chosen by platform (Sunmi T1, ABOX/Walle, Casio V200 or other)
 * and by the device's connectionType, and keeps it as a single output and input stream pair. The
 * constructor picks the transport: a TCP socket for type 0, an RS232 port for type 1, the USB
 * serial helper for type 3, and serial port "1" for type 4 on ABOX/Walle. write and read work only
 * on those streams. close has to take the same platform and type branch as the constructor so it
 * returns the shared RS232 semaphore permit or closes the socket, port or USB link that was
 * opened.
 */
package com.ixvibex.pos.print;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.ixvibex.core.hw.serial.PL2303driver;
import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.hw.display.RS232LineDisplay;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.sync.PosSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

public abstract class PrinterEscPos extends PosPrinter {
	
	static final int COM1 = 1;
	static final int COM2 = 2;
	static final int BAUD_RATE = 460800;
	
	private SerialPort serialPort = null;

	private DeviceList.Device printer;

    /**
     * Status codes for PrinterStatusException; closeEth throws PRINTER_STATUS_IO_ERROR when its
     * drain read failed.
     */
    public static final int PRINTER_STATUS_OK = 0;
    public static final int PRINTER_STATUS_OPEN = 1;
	public static final int PRINTER_STATUS_NO_PAPER = 2;
	public static final int PRINTER_STATUS_IO_ERROR = 3;
    String address;
	String secondaryAddress;
	int port;
    Socket socket;
    InetAddress printerAddr;
    OutputStream printerOutStream;
    InputStream printerInputStream;
	/**
	 * Set by read and readRS232: false when a read starts, true when it failed or got no byte in
	 * time; closeEth checks it after draining.
	 */
	boolean timeout;
	public static PL2303driver.BaudRate baud = PL2303driver.BaudRate.B19200;
    public static PL2303driver.DataBits db = PL2303driver.DataBits.D8;
    public static PL2303driver.Parity p = PL2303driver.Parity.NONE;
    public static PL2303driver.StopBits sb = PL2303driver.StopBits.S1;
    public static PL2303driver.FlowControl fc = PL2303driver.FlowControl.OFF;
	private PrinterEscPosSunmiT1Internal sunmiInternalConnection;
	private PrinterEscPosCasioInternal casioInternalConnection;
	private PrinterEscPosUSBSerial usbConnection;
	private ArrayList<UsbDevice> deviceList;

    /**
     * IOException from openEth or setUsbConnection reaches the caller. An InterruptedException
     * while waiting for the RS232 permit is only printed, which leaves the streams null, so write
     * then throws.
     */
    PrinterEscPos(Context ctx, DeviceList.Device printer) throws IOException {
    	try {
    		this.printer = printer;
    		// On a Sunmi T1 the serial type opens nothing here, and close does nothing for it
    		// either.
    		if(Platform.isSunmiT1() && printer.connectionType == 1){
				return;
			}
			else if (Platform.isABOXOrWalle()) {
    			switch (printer.connectionType) {
					case 0: openEth(); break;
					case 1: {
						iconv.supportDoubleChineseChar = false;
						try {
							// Holds one permit of RS232PrinterSema while the port from
							// RS232LineDisplay is in use; acquire blocks until a permit is free.
							RS232PrinterSema.getInstance().s.acquire(1);
							serialPort = RS232LineDisplay.getSerialPort();
						} catch (SecurityException e) {
							e.printStackTrace();
						}
						// With no port the permit goes back at once. close releases only when
						// printerOutStream is set, so the permit is never returned twice.
						if(serialPort != null) {
							printerOutStream = serialPort.getOutputStream();
							printerInputStream = serialPort.getInputStream();
						}
						else
							RS232PrinterSema.getInstance().s.release();
						break;
					}
					case 3: setUsbConnection(ctx); break;
					case 4: {
						try {
							// Type 4 opens port "1" at 19200 baud with no semaphore; close closes
							// it with close_.
							serialPort = new SerialPort( "1", 19200, 0);
						} catch (SecurityException e) {}
						if(serialPort != null) {
							printerOutStream = serialPort.getOutputStream();
							printerInputStream = serialPort.getInputStream();
						}
						break;
					}
				}
			}
			else if(Platform.isCasioV200()){
				switch (printer.connectionType) {
					case 0: openEth(); break;
					case 1: {
						iconv.supportDoubleChineseChar = false;
						// This acquire is outside any inner try, so an interrupt here goes to the
						// constructor's outer catch.
						RS232PrinterSema.getInstance().s.acquire(1);
						casioInternalConnection = PrinterEscPosCasioInternal.getInstance(ctx);
						// Streams are taken only after a successful open; on failure the permit is
						// returned at once.
						if(casioInternalConnection.openConnection()){
							printerOutStream = casioInternalConnection.getOutputStream();
							printerInputStream = casioInternalConnection.getInputStream();
						}
						else
							RS232PrinterSema.getInstance().s.release();
						break;
					}
					case 3: setUsbConnection(ctx); break;
				}
			}
    		else switch (printer.connectionType)  {
				case 0 : {openEth(); break;}

				case 1 : {

					try {
						// comPort counts from zero: comPort 0 opens port "1", comPort 1 opens "2".
						int serialPortNumber = printer.comPort + 1;
						// This branch takes no RS232 permit; close() closes the port instead.
						serialPort = new SerialPort("" + serialPortNumber,printer.baudRate, 0);

					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace(); }

						if( serialPort!=null ) {
							printerOutStream = serialPort.getOutputStream();
							printerInputStream = serialPort.getInputStream();

					}
					break;
				}
				case 3: {
					setUsbConnection(ctx);
					break;
				}
			}
		} catch (InterruptedException e) { e.printStackTrace(); }

    }

	/**
	 * Polls every 100 ms, with no upper limit, until the USB serial helper reports opened or
	 * failed. It then sets 115200 baud with 8, 1, 0 and takes the helper's streams. If
	 * openConnection returns false or the open fails, the streams stay null.
	 */
	private void setUsbConnection(Context ctx) throws IOException {
		usbConnection = PrinterEscPosUSBSerial.getInstance(ctx);

		if(usbConnection.openConnection()){
			while (!usbConnection.isOpened && !usbConnection.openFailed){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(!usbConnection.openFailed){
				usbConnection.setParameters(115200, 8 ,1 ,0);
				printerOutStream = usbConnection.getOutputStream();
				printerInputStream = usbConnection.getInputStream();
			}
		}
	}

	/**
	 * The secondary address is passed to PosSocket.build only when one is configured. SO_LINGER
	 * with 5000, in seconds per the Java Socket API, makes close block while unsent data is still
	 * queued.
	 */
	private void openEth() throws IOException {
		address = printer.address;
		port = printer.port;
		secondaryAddress = printer.secondaryAddress;
		if(secondaryAddress!=null)
			socket = PosSocket.build(address, secondaryAddress, port);
		else
			socket = PosSocket.build(address, port);
		socket.setSoLinger(true, 5000);
		printerOutStream = socket.getOutputStream();
		printerInputStream = socket.getInputStream();
	}

	/**
	 * Throws a bare IOException when the constructor set no stream, for example after a failed
	 * serial or USB open. Each call flushes, so the bytes go out at once.
	 */
	void write(byte[] line) throws IOException {
        if(printerOutStream == null)
        	throw new IOException();
            printerOutStream.write(line);
            printerOutStream.flush();		
	}
	/**
	 * Polls available() up to 100 times, 50 ms apart, about 5 seconds in all, waiting for one
	 * byte. Returns that byte (0 to 255). When nothing arrived or available() failed, it returns
	 * -2 and sets timeout. An interrupt returns -2 without setting timeout.
	 */
	int readRS232(){
		timeout = false;
    	try {
    		for(int i=0; i < (5000/50); i++){
    			if(printerInputStream.available()>0){
    				return printerInputStream.read();
    			}
    			Thread.sleep(50);
    		}
    		timeout = true;
    		return -2;
    	}
    	catch (IOException e) {
			timeout = true;
			e.printStackTrace();
		} catch (InterruptedException e) {e.printStackTrace();}
    	
    	return -2;
	}
	/**
	 * Serial types 1 and 4 use the polling readRS232. Other types block in InputStream.read, which
	 * returns -1 at end of stream. -2 with timeout set marks a failure, so callers can tell the
	 * end of the stream from an error.
	 */
	int read() {
		if (printer.connectionType == 1
				|| printer.connectionType == 4) {
			return readRS232();
		} else {
			// A null output stream means no connection was made, so no read is tried.
			if(printerOutStream == null) {
				timeout = true;
				return -2;
			}
			timeout = false;
			try {
				return printerInputStream.read();
			} catch (IOException e) {
				timeout = true;
				return -2;
			}

		}
	}

	/**
	 * Sunmi T1 is tested first here, while the constructor's Sunmi check covers only type 1. So on
	 * a Sunmi T1, types 0 and 3 opened through the generic branch are closed in this Sunmi branch.
	 */
	@Override
	public void close() throws IOException, PrinterStatusException {

		if(Platform.isSunmiT1()){
			switch (printer.connectionType) {
				case 0 : closeEth();break;
				// Nothing was opened for this type on Sunmi T1.
				case 1 : break;
				case 3 : {
					if (usbConnection != null) {
						usbConnection.closeConnection();
						// Setting usbConnection to null makes a second close skip the USB close.
						usbConnection = null;
					}
					break;
				}
			}
		}
		else if(Platform.isCasioV200()){
			switch (printer.connectionType) {
				case 0 : closeEth();break;
				case 1: {
					// Released before closing the Casio connection, only when the open succeeded,
					// since the constructor already released it after a failed open.
					if (printerOutStream != null)
						RS232PrinterSema.getInstance().s.release();
					if (casioInternalConnection != null)
						casioInternalConnection.closeConnection();
					break;
				}
				case 3 : {
					if (usbConnection != null) {
						usbConnection.closeConnection();
						usbConnection = null;
					}
					break;
				}
			}
		}
		else if(Platform.isABOXOrWalle()) {
			switch (printer.connectionType) {
				case 0:
					closeEth();
					break;
				case 1:
					// The constructor already released the permit when no port was obtained.
					if (printerOutStream != null)
						RS232PrinterSema.getInstance().s.release();
					break;
				case 3: {
					if (usbConnection != null) {
						usbConnection.closeConnection();
						usbConnection = null;
					}
					break;
				}
				case 4: {
					if(serialPort != null) {
						serialPort.close_();
						serialPort = null;
					}
					break;
				}
			}
		}

		else
			switch (printer.connectionType)  {
				case 0 : closeEth();break;
				// The constructor on this platform acquires no permit for type 1, so only the
				// port is closed.
				case 1 : {
					if(serialPort != null) {
						serialPort.close_();
						serialPort = null;
					}
					break;
				}
				case 3: {
					if (usbConnection != null) {
						usbConnection.closeConnection();
						usbConnection = null;
					}
					break;
				}
			}


	}

	/**
	 * Half-closes the socket and drains input until the peer ends the stream or a read fails, so the printer
	 * consumes everything before the socket closes.
	 */
	private void closeEth() throws IOException, PrinterStatusException {
		socket.shutdownOutput();
		// read returns -1 at end of stream or -2 on failure, and either ends the loop; only -2
		// sets timeout.
		while(read() >= 0) {}
		socket.close();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// A failed drain is reported only after the socket has already been closed.
		if(timeout)
			throw new PrinterStatusException(PRINTER_STATUS_IO_ERROR);
		
	}
	
	/**
	 * Adds CRLF to each string and passes the bytes built so far, with that line, to
	 * PrintableDocument.cat using the printer's iconv. The result goes out in one print call. An
	 * empty list prints an empty array.
	 */
	@Override
	public void printRawText(ArrayList<String> msg) throws IOException, PrinterStatusException {

        byte[] tmpMsg = new byte[] {};
        String singleDoc;

        for(int s=0; s<msg.size(); s++) {
            singleDoc = msg.get(s) + "\r\n";
            tmpMsg = PrintableDocument.cat(iconv, tmpMsg, singleDoc);
        }
        print(tmpMsg);
    }

	
	
}
