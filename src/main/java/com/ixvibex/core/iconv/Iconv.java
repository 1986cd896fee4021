package com.ixvibex.core.iconv;

import com.ixvibex.core.print.PosPrinter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Converts strings into code-page encoded byte streams for printing.
 */

public class Iconv {
	/*
	 * Keeps track of the current codepage.
	 */

    private static final int SIX_BIT_MASK = 0b0011_1111;
    /**
     * The 10 prefix marks a UTF-8 continuation byte.
     */
    private static final int CONTINUATION_BYTE_MARKER = 0b1000_0000;

    public static final String CHINESE_CP_FOR_PRINTER = "GB18030";

    /**
     * Space byte written when no code page maps a character.
     */
    public static final int UNMAPPED_CHAR = 0x20;

    public static final int ESC = 0x1b;
    /**
     * ESC 0x74 n selects character code table n.
     */
    public static final int SELECT_CHAR_CODE_TABLE = 0x74;


    public boolean supportDoubleChineseChar = true;
    protected ArrayList<CP> cpList;
	protected int currentCP;
	
	public Iconv() {
		cpList = new ArrayList<CP>();
		currentCP = -1;
		// List order is precedence. Both findCP methods take the first match, a rank tie keeps the
		// earlier entry, and index 0 is the fallback.
		cpList.add(new CP1252());
		cpList.add(new CP737());
		cpList.add(new CP866());
		cpList.add(new CP852());
		cpList.add(new CP1255());
		cpList.add(new JISX0201());
		cpList.add(new GB18030());
		
	}
	
	protected CP getCurrentCP() {
		if(currentCP == -1)
			return null;
		return cpList.get(currentCP);
	}
	
	public void resetCurrentCp() {
		currentCP = -1;
	}
	
	protected CP setCurrentCP(int cp_id) {
		int i = 0;
		for(CP cp : cpList) {
			if(cp.cpId == cp_id) {
				currentCP = i;
				return cp;
			}
			i++;
		}
		return null;
	}
	
	/**
	 * Side effect: makes the matching page current. Returns null when no page maps ucp, leaving
	 * currentCP unchanged.
	 */
	protected CP findCP(int ucp) {
		int i = 0;
		for(CP cp : cpList) {
			if(cp.uni2cp(ucp) != null) {
				currentCP = i;
				return cp;
			}
			i++;
		}
		return null;
	}
	
	/**
	 * Also sets currentCP. Returns the first page whose rank equals the string length. Otherwise
	 * it returns the highest rank, which is index 0 when every rank is 0.
	 */
	protected CP findCP(String str) {
		/* if there isn't a codepage capable of rendering the whole string, take the best ranked one */
		int maxrank = 0;
		int i = 0;
		int i_max = 0;
		for(CP cp : cpList) {
			int r = cp.rank(str);
			if(r == str.length()) {
				currentCP = i;
				return cp;
			}
			if(r > maxrank) {
				maxrank = r;
				i_max = i;
			}
			i++;
		}
		currentCP = i_max;
		return cpList.get(i_max);
	}
	
	/*
	 * Decodes a byte stream in the current codepage into a String.
	 */
	
	public String getString(byte [] ent) {
		// Each byte is decoded on its own through cp2uni. Empty input gives "".
		CP cp = getCurrentCP();
		byte [] ret = null;
		// no current codepage -> nothing to decode
		if(cp == null)
			return null;
		
		for(int i = 0; i< ent.length; i++) {
			ret = Iconv.cat(ret, Iconv.encodeUTF8(cp.cp2uni(ent[i] & 0xff)));
		}
		if(ret == null)
			return "";
		return new String(ret, StandardCharsets.UTF_8);
	}
	
	/*
	 * Add string t into byte buffer text according to current code page
	 */
	public byte[] cat(byte[] text, String t) {

		CP cp = getCurrentCP();
        if(text==null) {
        	text = new byte[] {};
        }
        
        /* it's needed to find out what CP is suitable for this string */
        CP supcp = findCP(t);
        // The escape bytes for a switch are appended before any character of the new page.
        if(cp==null || cp.cpId != supcp.cpId) {
        	// switch to new code page -> esc seq needed!
        	if(supportDoubleChineseChar) {
        		text = addOrRemoveChineseEsc(text, supcp);
        	}

        	cp = setCurrentCP(supcp.cpId);
            if(cp==null) {
               cp = cpList.get(0);
            }
        }
        		
		for(int i = 0; i< t.length(); i++) {
			int uni = t.codePointAt(i);
			int[] ret = cp.uni2cp(uni);
			text = getB(text, ret, cp, uni);
		}
		return text;
	}
	
	/**
	 * When the current page cannot map uni, switches to one that can and appends its escape first.
	 * If none can, page 0's escape is written and the character becomes UNMAPPED_CHAR.
	 */
	protected byte[] getB(byte[] text, int[] ret, CP cp, int uni) {
		if(ret == null) {
			/* find a codepage that supports the character */
			CP tmp_cp = findCP(uni);
			if (tmp_cp == null){
				// this unicode character is not supported by any codepage -> use default one and print a blank
				tmp_cp = cpList.get(0);
			}
			text = addOrRemoveChineseEsc(text,tmp_cp);
			ret = tmp_cp.uni2cp(uni);
		}
		/* ret is still null when no codepage maps the character */
		if(ret==null) {
			ret = new int[] { UNMAPPED_CHAR };   
		}
		return cat(text, ret);
	}

	/**
	 * GB18030 enters Chinese mode with double size off and sends no ESC t. Any other page leaves
	 * Chinese mode and then selects its table by cpId.
	 */
	public static byte[] addOrRemoveChineseEsc(byte[] text, CP supcp) {
        return supcp.name.equals("GB18030")
                ? cat(cat(text, PosPrinter.StSpecifyCineseMode), PosPrinter.StUnsetDoubleCineseChar)
                : addEscCodePage(cat(cat(text, PosPrinter.StUnsetDoubleCineseChar), PosPrinter.StCancelCineseMode), supcp.cpId)
                ;
	}
	
	/**
	 * text must be non-null. cp_id keeps only its low 8 bits, so 1 gives 1B 74 01.
	 */
	public static byte[] addEscCodePage(byte[] text, int cp_id) {
		byte[] retText = new byte[text.length + 3];
		System.arraycopy(text, 0, retText, 0, text.length);
		retText[text.length] = ESC;
		retText[text.length + 1] = SELECT_CHAR_CODE_TABLE;
		retText[text.length + 2] = (byte)cp_id;
		return retText;
	}
	
	public static byte[] cat(byte[] text, byte ch) {
		byte[] retText = new byte[text.length + 1];
		System.arraycopy(text, 0, retText, 0, text.length);
		retText[text.length] = ch;
		return retText;
	}
	
	/**
	 * With null text the same ins array is returned, not a copy.
	 */
	public static byte[] cat(byte[] text, byte[] ins) {
		if(text == null)
			return ins;
	    byte[] res = new byte[text.length + ins.length];
	    System.arraycopy(text, 0, res, 0, text.length);
	    System.arraycopy(ins, 0, res, text.length, ins.length);
		return res;
	}

	/**
	 * Each int is truncated to its low 8 bits.
	 */
	public static byte[] cat(byte[] text, int[] ins) {
        byte[] bArray = new byte[ins.length];
        for(int i = 0; i<ins.length; i++) {
            bArray[i] = (byte)ins[i];
        }

		if(text == null)
			return bArray;

	    byte[] res = new byte[text.length + bArray.length];
	    System.arraycopy(text, 0, res, 0, text.length);
	    System.arraycopy(bArray, 0, res, text.length, ins.length);
		return res;
	}

    public static byte[] encodeUTF8(int unicodePoint) {

        if (unicodePoint <= 0x7f) {
            return new byte[]
                    {
                            (byte) (unicodePoint)
                    };
        } else if (unicodePoint > 0x10FFFF) {
            throw new IllegalArgumentException("Invalid code point: " + unicodePoint);
        } else {
            // Emit 6-bit continuation bytes (least significant first) until the
            // remaining bits fit into the leading byte, then reverse the buffer
            byte[] buffer = new byte[4];
            // The limit halves each round (32, 16, 8), matching the payload left in 110xxxxx,
            // 1110xxxx and 11110xxx leading bytes.
            int leadingLimit = 0b10_0000;
            int count = 0;
            while (true) {
                buffer[count] = (byte) (unicodePoint & SIX_BIT_MASK | CONTINUATION_BYTE_MARKER);
                unicodePoint >>>= 6;
                count++;
                if (unicodePoint < leadingLimit) {
                    int firstByteMarker = switch (count) {
                        case 1 -> 0b1100_0000;
                        case 2 -> 0b1110_0000;
                        case 3 -> 0b1111_0000;
                        // Unreachable: 0x10FFFF shifted right by 18 is 4, so three continuation
                        // bytes always suffice.
                        default -> throw new IllegalStateException();
                    };
                    buffer[count] = (byte) (unicodePoint | firstByteMarker);

                    switch (count + 1) {
                        case 2 -> {
                            // U+00E9 gives C3 A9. U+20AC gives E2 82 AC.
                            return new byte[]{buffer[1], buffer[0]};
                        }
                        case 3 -> {
                            return new byte[]{buffer[2], buffer[1], buffer[0]};
                        }
                        case 4 -> {
                            return new byte[]{buffer[3], buffer[2], buffer[1], buffer[0]};
                        }
                    }
                    throw new IllegalStateException();
                }
                leadingLimit >>>= 1;
            }
        }

    }
}
