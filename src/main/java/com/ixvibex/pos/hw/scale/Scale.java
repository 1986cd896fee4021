/*
 * Base for serial scales: it holds the port, its streams, the reader thread and the message buffer
 * shared with that thread, and reads port, baud rate and enabled flag from PosPreferences. The
 * constructor records the new object as the static instance and opens the port at once if the
 * scale is enabled. enable and disable persist the flag and then open or terminate the port;
 * subclasses supply scaleOpen and read.
 */
package com.ixvibex.pos.hw.scale;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class Scale {
	
	//TYPES
	public static String GENERIC_SCALE = "generic_scale"; 
	
	/**
	 * Set by every constructor, so it holds the last scale built; getInstance returns null before
	 * any exists.
	 */
	public static Scale instance = null;
	public SerialPort serialPort;
	public OutputStream serialOutputStream;
	public InputStream serialInputStream;
	/**
	 * Subclasses synchronize on this list and use wait/notify on it to pass replies from the
	 * reader thread to read().
	 */
	public ArrayList<Byte> message = new ArrayList<Byte>();
	public Thread thread;
	/**
	 * Loop flag of the reader thread: the thread sets it true when it starts and terminate sets it
	 * false.
	 */
	public boolean go; 
	public boolean enabled;
	
	/**
	 * Static, so every Scale object shares these settings.
	 */
	public static int comPort = 2;
	public static int baudRate = 9600;
	
	static final int BAUD_RATE = 9600;
	static final int SERIAL_PORT = 2;
	
	public Scale() {
		instance = this;
		// scaleOpen runs here, inside the base constructor, before any subclass field initializers
		// run.
		loadParameters();
		if(enabled)
			scaleOpen();
	}

	public static Scale getInstance() {
		return instance;
	}
	
	private void loadParameters() {
		// On ABOX or Walle platforms the port is fixed at 1; elsewhere it comes from preferences,
		// defaulting to 2.
		if(!Platform.isABOXOrWalle())
			comPort = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SCALES_COM_PORT, SERIAL_PORT);
		else 
			comPort = 1;
		baudRate = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SCALES_BAUD_RATE,  BAUD_RATE);
		// Stored as an integer: any nonzero value means enabled, and the default is 0.
		enabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SCALES_ENABLED,  0)!=0;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean val) {
		if(val==true)
			enable();
		else
			disable();
	}

	public void enable() {
		// Returning when the state already matches keeps the port from being opened or closed
		// twice.
		if(enabled)
			return;
		enabled = true;
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SCALES_ENABLED, 1);
		scaleOpen();
	}

	public void disable() {
		if(!enabled)
			return;
		enabled = false;
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SCALES_ENABLED, 0);
		terminate();
	}
	
	public int getComPort() {
		return comPort;
	}
	
	public int getBaudRate() {
		return baudRate;
	}
	
	public String getScaleType() {
		return GENERIC_SCALE;
	}
	
	public void setBaudRate(int baud) {
		// Only stored and persisted; the open port keeps its old settings until reconfigure is
		// called.
		baudRate = baud;
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SCALES_BAUD_RATE, baud);
	}
	
	public void setComPort(int port) {
		comPort = port;
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SCALES_COM_PORT, port);
	}
	
	public void reconfigure() {
		// Closes the current connection and reopens it with the current static settings if the
		// scale is enabled.
		terminate();
		if(enabled)
			scaleOpen();
	}
	
	public void terminate() {
		// Returns while go is false, which covers both a scale whose thread never started and one
		// already terminated.
		if(!go)
			return;
		go = false;
		try {
			// Closing the streams makes the reader thread's next stream call fail, ending its
			// loop, before join waits for it to exit.
			if(serialInputStream!=null)
				serialInputStream.close();
			if(serialOutputStream!=null)
				serialOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(serialPort!=null)
			serialPort.close_();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public abstract void scaleOpen();
		
	public abstract double read() throws IOException, InterruptedException;

	/**
	 * Default for scales without price support: nothing is sent and false is returned.
	 */
	public boolean setUnitPrice(int unitPriceCent) throws IOException, InterruptedException {
		return false;
	}
	
}
