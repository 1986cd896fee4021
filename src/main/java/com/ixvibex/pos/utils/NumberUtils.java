/*
 * Parses decimal text to int or long and falls back to the caller's default on bad input or null;
 * for example, parseInt("12a", 7) prints the stack trace and returns 7.
 */
package com.ixvibex.pos.utils;

public class NumberUtils {

	public static int parseInt(String string, int defaultValue) {
		int value = defaultValue;
    	try {
			value = Integer.parseInt(string);
		} 
    	catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	return value;
	}

	public static long parseLong(String string, long defaultValue) {
		long value = defaultValue;
		try {
			value = Long.parseLong(string);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}
}
