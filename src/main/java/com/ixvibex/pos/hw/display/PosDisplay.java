package com.ixvibex.pos.hw.display;

import android.content.Context;

import com.ixvibex.pos.ui.LCDDisplay;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * The customer display of two rows (a VFD): the fields of set() become the display's commands
 * (the common command set of POS line displays) and the text, which each kind of display
 * (RS232LineDisplay, VR200LineDisplay) writes its own way. The display made last is the one
 * getInstance() gives.
 */
public abstract class PosDisplay {

	public static final byte[] CMD_CLEAR_DISPLAY = {0x0C};
	public static final byte[] CMD_MOVE_CURSOR_HOME = {0x0B};
	public static final byte[] CMD_MOVE_CURSOR_RIGHT = {0x09};
	public static final byte[] CMD_MOVE_CURSOR_DOWN = {0x0A};
	public static final byte[] CMD_CLEAR_LINE = {0x18};

	private static PosDisplay current;

	protected Context context;
	/** Whether the device is open and shows what is sent. */
	protected boolean vfdEnabled = false;

	protected PosDisplay() {
		current = this;
	}

	public static PosDisplay getInstance() {
		return current;
	}

	/** Characters in a row. */
	public static int getDisplayWidth() {
		return LCDDisplay.getLCDDisplayWidth();
	}

	/** Sends the bytes to the device. */
	abstract void write(byte[] bytes);

	/** Turns the characters that the display's character set places elsewhere into its codes. */
	void remap(byte[] textBytes) {
	}

	public abstract void clear();

	/** Reads again which character set the display has (the VFD type of the settings). */
	public abstract void setMap();

	/** Opens the device again, on the given port where it has one. */
	public abstract void reopen(int port);

	public abstract void close();

	public static byte[] cat(byte[] a, byte[] b) {
		byte[] res = new byte[a.length + b.length];
		System.arraycopy(a, 0, res, 0, a.length);
		System.arraycopy(b, 0, res, a.length, b.length);
		return res;
	}

	/** The text in the display's characters after the bytes. */
	public byte[] cat(final byte[] byteArray, final String text) {
		try {
			byte[] textBytes = text.getBytes("ISO8859-1");
			remap(textBytes);
			return cat(byteArray, textBytes);
		} catch (UnsupportedEncodingException e) {
			return byteArray;
		}
	}

	private static String fit(String text, int width, boolean padded, boolean centered) {
		if (text.length() > width)
			text = text.substring(0, width);
		if (centered) {
			int left = (width - text.length()) / 2;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < left; i++)
				sb.append(' ');
			text = sb.append(text).toString();
		}
		if (padded) {
			StringBuilder sb = new StringBuilder(text);
			while (sb.length() < width)
				sb.append(' ');
			text = sb.toString();
		}
		return text;
	}

	/** Shows the fields: each row is written from its start, the right field ends at the row's end. */
	public void set(List<DisplayField> fields) {
		int width = getDisplayWidth();
		byte[] out = new byte[0];
		String row2Left = null, row2Right = null;
		for (DisplayField f : fields) {
			switch (f.field) {
				case DisplayField.FIELD_ROW1:
					out = cat(out, CMD_MOVE_CURSOR_HOME);
					out = cat(out, fit(f.text, width, f.padded, f.centered));
					break;
				case DisplayField.FIELD_ROW2:
					out = cat(cat(out, CMD_MOVE_CURSOR_HOME), CMD_MOVE_CURSOR_DOWN);
					out = cat(out, fit(f.text, width, f.padded, f.centered));
					break;
				case DisplayField.FIELD_ROW2_LEFT:
					row2Left = f.text;
					break;
				case DisplayField.FIELD_ROW2_RIGHT:
					row2Right = f.text;
					break;
			}
		}
		if (row2Left != null || row2Right != null) {
			String left = row2Left == null ? "" : row2Left;
			String right = row2Right == null ? "" : row2Right;
			if (right.length() > width)
				right = right.substring(0, width);
			if (left.length() > width - right.length())
				left = left.substring(0, width - right.length());
			StringBuilder row = new StringBuilder(left);
			while (row.length() + right.length() < width)
				row.append(' ');
			out = cat(cat(out, CMD_MOVE_CURSOR_HOME), CMD_MOVE_CURSOR_DOWN);
			out = cat(out, row.append(right).toString());
		}
		write(out);
	}
}
