package com.ixvibex.pos.hw.display;

import android.content.Context;
import android.util.Log;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The customer display on a serial port (the port of config_display_vfd_com_port, 9600 baud),
 * which on the ABOX the receipt printer shares: getSerialPort() hands the open port on. Its
 * character set is the VFD type of the settings: 0 ISO 8859-1, 1 and 2 the display's own tables
 * for accented letters (code pages 437 and 850).
 */
public class RS232LineDisplay extends PosDisplay {

	private static final String TAG = "RS232LineDisplay";
	private static final int BAUD_RATE = 9600;

	private static SerialPort serialPort;
	private int mapType;

	private RS232LineDisplay(Context context) {
		this.context = context;
		setMap();
	}

	/**
	 * Opens the display on the port of the settings (the POS start asks first whether it is
	 * enabled; the ABOX has its display built in); null when the port can't be opened.
	 */
	public static RS232LineDisplay create(Context context) {
		RS232LineDisplay display = new RS232LineDisplay(context);
		display.reopen(DBUtils.getConfigsParameterAsInt("config_display", "config_display_vfd_com_port"));
		return display.vfdEnabled ? display : null;
	}

	/** The display's open port, or null. */
	public static SerialPort getSerialPort() {
		return serialPort;
	}

	@Override
	public void reopen(int port) {
		close();
		try {
			serialPort = new SerialPort(port, BAUD_RATE, 0);
			vfdEnabled = serialPort.getOutputStream() != null;
		} catch (IOException | SecurityException | LinkageError e) {
			Log.e(TAG, "serial port " + port + " not available: " + e);
			serialPort = null;
			vfdEnabled = false;
		}
	}

	@Override
	public void close() {
		if (serialPort != null)
			serialPort.close_();
		serialPort = null;
		vfdEnabled = false;
	}

	@Override
	void write(byte[] bytes) {
		if (!vfdEnabled || serialPort == null)
			return;
		try {
			OutputStream out = serialPort.getOutputStream();
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, "write", e);
		}
	}

	@Override
	public void clear() {
		write(CMD_CLEAR_DISPLAY);
	}

	@Override
	public void setMap() {
		mapType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_VFD_DISPLAY,
				PosPreferences.PREF_VFD_DISPLAY_TYPE, 0);
	}

	/** ISO 8859-1 letters and the codes of code pages 437 (type 1) and 850 (type 2). */
	private static final int[][] ACCENTS = {
			// ISO,  CP437, CP850
			{0xE0, 0x85, 0x85}, {0xE1, 0xA0, 0xA0}, {0xE8, 0x8A, 0x8A}, {0xE9, 0x82, 0x82},
			{0xEC, 0x8D, 0x8D}, {0xED, 0xA1, 0xA1}, {0xF2, 0x95, 0x95}, {0xF3, 0xA2, 0xA2},
			{0xF9, 0x97, 0x97}, {0xFA, 0xA3, 0xA3}, {0xE4, 0x84, 0x84}, {0xF6, 0x94, 0x94},
			{0xFC, 0x81, 0x81}, {0xC4, 0x8E, 0x8E}, {0xD6, 0x99, 0x99}, {0xDC, 0x9A, 0x9A},
			{0xDF, 0xE1, 0xE1}, {0xE7, 0x87, 0x87}, {0xF1, 0xA4, 0xA4}, {0xC9, 0x90, 0x90},
			{0xC0, 0x41, 0xB7}, {0xC8, 0x45, 0xD4}, {0xD2, 0x4F, 0xE3}, {0xD9, 0x55, 0xEB}
	};

	@Override
	void remap(byte[] textBytes) {
		if (mapType != 1 && mapType != 2)
			return;
		for (int i = 0; i < textBytes.length; i++) {
			int c = textBytes[i] & 0xff;
			for (int[] a : ACCENTS)
				if (a[0] == c) {
					textBytes[i] = (byte) a[mapType];
					break;
				}
		}
	}
}
