/*
 * Holds the settings for reaching the fiscal printer over one of five link types. They are filled
 * at construction from defaults and, for LAN and Bluetooth, from the saved row printf_id=1 of
 * table parametri_printf. The serial port name and baud rate are set afterwards through setters,
 * and connection code reads every value through the getters.
 */
package com.ixvibex.pos.fiscalprinter;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

public class ConnectionParameters {
	
	/**
	 * Link-type codes passed to the constructor; only LAN and BLUETOOTH trigger a database read
	 * there.
	 */
	public static final int CONN_TYPE_LAN = 1;
	public static final int CONN_TYPE_USB_SERIAL = 2;
	public static final int CONN_TYPE_USB = 3;
	public static final int CONN_TYPE_RS232 = 4;
	public static final int CONN_TYPE_BLUETOOTH = 5;
	

	private int connectionType;
	
	// lan, rs232, bluetooth
	private String ipAddress;	// TODO questo é un IP address oppure un hostname!
	private String bluetoothAddress;
	private int ipPort;
	
	// usb serial, rs232
	private String portName;
	private int baudRate = 9600;

	private int timeout;

	public ConnectionParameters(int xconnectionType) {
		super();
		connectionType = xconnectionType;
		// valori di default, sovrascritti dai parametri salvati
		ipAddress = null;
		bluetoothAddress = null;
		ipPort = 5000;
		
		timeout = 5000;
		
		// For LAN, the stored address and port replace the defaults. If the query finds no row,
		// ipAddress stays null and ipPort stays 5000. The cursor is closed in both cases.
		if (connectionType == CONN_TYPE_LAN) {
			Cursor c = Static.dataBase.query("parametri_printf", 
		   				new String[]{"printf_ip_address", "printf_ip_port"}, 
		   				"printf_id=1", null, null, null, null);
		   	if( c.moveToFirst() ) {
		   		
		   		setIpAddress( c.getString(c.getColumnIndex("printf_ip_address"))  );
		   		setIpPort(c.getInt(c.getColumnIndex("printf_ip_port")));
		   	}
		   	c.close();
		} else if (connectionType == CONN_TYPE_BLUETOOTH) {
			// Bluetooth reads only the device address; ipPort and timeout keep their defaults.
			Cursor c = Static.dataBase.query("parametri_printf", 
	   				new String[]{"printf_bluetooth_address"}, 
	   				"printf_id=1", null, null, null, null);
				if( c.moveToFirst() ) {
					setBluetoothAddress( c.getString(c.getColumnIndex("printf_bluetooth_address"))  );
				}
				c.close();		
		}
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
	
	public int getTimeout() {
		return timeout;
	}


	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}
	
	private void setIpAddress(String ipAddr) {
		this.ipAddress = ipAddr;
	}
	
	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}
	
	private void setIpPort(int ipPort) {
		this.ipPort = ipPort;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public void setPortName(String portName) {
		this.portName = portName;
	}
	
	public String getPortName() {
		return portName;
	}
	
	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}
	
	/**
	 * Accepts the rate as text, so "9600" gives 9600; Integer.parseInt throws
	 * NumberFormatException on non-numeric input.
	 */
	public void setBaudRate(String baudRate) {
		this.baudRate = Integer.parseInt(baudRate);
	}
	
	public int getBaudRate() {
		return baudRate;
	}
	
	public String getBaudRateString() {
		return Integer.toString(baudRate);
	}
}
