/*
 * Holds how to reach the fiscal printer: a connection type code plus serial, IP and Bluetooth
 * settings and a timeout in milliseconds. The constructor resets every field to its default before
 * applying the arguments, so any value left out falls back to its default.
 */
package com.ixvibex.pos.fiscal.italy;

public class RCHFiscalPrinterConnectionParameters {

	public static final int CONN_TYPE_LAN = 1;
	public static final int CONN_TYPE_USB_SERIAL = 2;
	public static final int CONN_TYPE_USB = 3;
	public static final int CONN_TYPE_RS232 = 4;
	public static final int CONN_TYPE_BLUETOOTH = 5;
	public static final int CONN_TYPE_SOCKET = 6;
	public static final int CONN_TYPE_WIFI = 7;
	/**
	 * USB serial is the default when no type is given, kept for backwards compatibility.
	 */
	public int connectionType = CONN_TYPE_USB_SERIAL; // for backwards compatibility
	
	public String portName; // Android serial adapter specific
	public int baudRate = 9600; // Android serial adapter specific
	public String ipAddress = null;
	public int ipPort = 5000;
	public String bluetoothAddress = null;

	public int timeout = 5*1000; // default timeout 5 seconds
	
	/**
	 * conType is stored without a check; a null address or a port of 0 or less keeps the default,
	 * e.g. port 0 leaves ipPort at 5000.
	 */
	public RCHFiscalPrinterConnectionParameters(int conType, String ipAdd, int ipPort, String bluetoothAddr) {
		reset();
		
		connectionType = conType;
		if(ipAdd != null) ipAddress = ipAdd;
		if(ipPort > 0) this.ipPort = ipPort;
		if(bluetoothAddr != null) bluetoothAddress = bluetoothAddr;
	}
	
	private void reset(){
		portName = null;
		baudRate = 9600;

		ipAddress = null;

		bluetoothAddress = null;
		connectionType = RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB_SERIAL; // per retrocompatibilita' implementazione Android serial
		
		ipPort = 5000;
		timeout = 5*1000; // default timeout 5 seconds
	}

	// set timeout in millisecond
	public void setTimeout(int to) {
		// No range check; the value is stored as given.
		this.timeout = to;
	}
	
	public int getConnectionType() {
		return connectionType;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getBluetoothAddress() {
		return bluetoothAddress;
	}

	public int getIpPort() {
		return ipPort;
	}
	
	public int getTimeout(){
		return timeout;
	}

	protected String getPortName() {
		return portName;
	}

	public int getBaudRate() {
		return baudRate;
	}  
	
	/**
	 * Decimal text of the baud rate, e.g. 9600 gives "9600".
	 */
	public String getBaudRateString() {
		return Integer.toString(baudRate);
	} 
}
