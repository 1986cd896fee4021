package com.ixvibex.pos.utils;

/**
 * Reads the fields of a split line (e.g. "0.5|1" split at the pipe) by position, each with the
 * value to use when the field is missing, empty or not a number.
 */
public class Splitter {

	private final String[] fields;

	public Splitter(String[] fields) {
		this.fields = fields == null ? new String[0] : fields;
	}

	private String field(int index) {
		if (index < 0 || index >= fields.length || fields[index] == null)
			return null;
		String s = fields[index].trim();
		return s.length() == 0 ? null : s;
	}

	public String getString(int index, String defaultValue) {
		String s = field(index);
		return s == null ? defaultValue : s;
	}

	public int getInt(int index, int defaultValue) {
		String s = field(index);
		if (s == null)
			return defaultValue;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public float getFloat(int index, float defaultValue) {
		String s = field(index);
		if (s == null)
			return defaultValue;
		try {
			return Float.parseFloat(s.replace(',', '.'));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
