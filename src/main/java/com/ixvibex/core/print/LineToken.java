package com.ixvibex.core.print;

// categoria di token [NORMALE; QRCODE]
public class LineToken
{ 
	public static int DEFAULT_TYPE = 0;
	public static int QRCODE_TYPE = 1;
    /**
     * Defaults describe a plain token with no modifier and no text.
     */
    public int type = 0;
    public int modifierCode = -1;
    public String s = null;  
}
