/*
 * Holds one scan result in public mutable fields: a type (1D or 2D), a mode (product or lottery),
 * a numeric format and the decoded text.
 */
package com.ixvibex.pos.hw.wifireader;

public class ScannedCode {

	public static final int CODE_TYPE_1D = 1;
	public static final int CODE_TYPE_2D = 2;
	public static final int PRODUCT_MODE = 10;
	public static final int LOTTERY_MODE = 20;

	public int type = 1;
	public int mode = 10;
	public int format = 0;
	public String content = null;
	
	public ScannedCode (int type, int mode, int format, String content) {
		this.type = type;
		this.mode = mode;
		this.format = format;
		this.content = content;
	}
	
}
