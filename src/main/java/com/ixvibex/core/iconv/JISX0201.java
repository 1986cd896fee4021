/*
 * Maps Unicode code points to single-byte codes for code-page id 1, returning a one-element array,
 * or null when the point has no code.
 */
package com.ixvibex.core.iconv;

public class JISX0201 extends CP {
    public JISX0201() {
        cpId = 1;
        name = "JISX0201";
	}

    @Override
    public int[] uni2cp(int u) {
        int [] c = new int[]{ 0 };
        
        // ASCII except backslash and tilde
        if(u<0x80 && u!=0x5c && u!=0x7e) {
        	c[0]=u; return c;
        }
        
        if(u==0xa5) {
        	c[0]=0x5c; return c;
        }
        
        if(u==0x203e) {
        	c[0]=0x7e; return c;
        }
        
        // halfwidth katakana
        if(u>=0xff61 && u<0xffa0) {
        	// Subtracting 0xFF00 and adding 0x40 turns U+FF61 into 0xA1 and U+FF71 into 0xB1.
        	c[0]=(u-0xff00)+0x40; return c;
        }
        
      return null;
	}
}
