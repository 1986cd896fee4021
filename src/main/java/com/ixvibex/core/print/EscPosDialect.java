/*
 * Groups one printer dialect's command sequences, one byte array per action, plus a list of
 * formatting sequences.
 */
package com.ixvibex.core.print;

import java.util.ArrayList;

public class EscPosDialect {
	public byte[] feed;
	public byte[] alignLeft;
	public byte[] alignCenter;
	public byte[] alignRight;
	public byte[] cut;
	public byte[] beep;
	public byte[] openDrawer;
	public byte[] printLogo;
	public ArrayList<byte[]> formatItems;
}
