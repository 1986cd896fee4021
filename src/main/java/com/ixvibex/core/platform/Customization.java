package com.ixvibex.core.platform;

/**
 * Holds one global flag that PrintUtils reads when it lays out two-column lines.
 */
public class Customization {
	/* rtl
	 * if true means that items descriptions, totals are written right to left
	 */
	public static boolean write_right_to_left;
}
