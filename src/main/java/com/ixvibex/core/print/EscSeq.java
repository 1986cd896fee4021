package com.ixvibex.core.print;

public class EscSeq {
	public String name;
	/**
	 * Built once in the constructor from the bytes, so later changes to the array are not
	 * reflected in it.
	 */
	public String tag; // "<ESC^abc>" no other chars before or after
	private byte[] byteSeq; 
	 
	public EscSeq(byte[] byteSeq) {
		this.byteSeq = byteSeq;
		this.tag = getTag();
		this.name = "NONAME";
	}
	public EscSeq(byte[] byteSeq, String name) {
		this.byteSeq = byteSeq;
		this.tag = getTag();
		this.name = name;
	}
	
	public byte[] getByteSeq() {
		return byteSeq;
	}
	 
	// the first byte (esc) is not part of the tag
	public String getTag() {
		// Bytes are printed as signed ints, so 0x80 and above appear as negatives. A sequence of
		// one byte throws ArrayIndexOutOfBoundsException.
		if (byteSeq.length > 2)
			return "<ESC^"+(int)byteSeq[1]+"^"+(int)byteSeq[2]+">";
		else
			return "<ESC^"+(int)byteSeq[1]+">";
	}
	
	public boolean matchTag(String p) {
		return tag.equals(p);
	}
}
