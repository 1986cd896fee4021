/*
 * Converts between a single-byte code page and the Unicode block 0x1000–0x109F. Bytes 0x20–0x7A,
 * 0x0A, 0x0D and 0x1B–0x1D pass through unchanged in both directions, and every other byte up to
 * 0xFF lies in one of five ranges that the constructor packs end to end onto the block. CpRanges
 * and UcRanges are paired by index, so both conversions find the range holding the input and
 * return the code at the same offset in its partner.
 */
package com.ixvibex.pos.ui.iconv;

import com.ixvibex.core.iconv.CP;

import java.util.ArrayList;

public class CPCustomMyanmar extends CP {

	static final int unicodeL = 0x1000;
	static final int unicodeH = 0x109F;
	
	ArrayList<Range> CpRanges;
	ArrayList<Range> UcRanges;

	/**
	 * Adds up the sizes of the ranges before index pos, which gives where range pos starts in the
	 * Unicode block; pos 2 gives 10 + 2 = 12, so the third range starts at 0x100C.
	 */
	int sumRanges(int pos) {
		int res = 0;
		for (int i = 0; i < pos; i++) {
			res += CpRanges.get(i).size();
		}		
		return res;
	}

	CPCustomMyanmar() {
		cpId = -1;
		name = "CP CUSTOM MYANMAR";
		CpRanges = new ArrayList<Range>();
		CpRanges.add(new Range(0x00, 0x09));
		CpRanges.add(new Range(0x0B, 0x0C));
		CpRanges.add(new Range(0x0E, 0x1A));
		CpRanges.add(new Range(0x1E, 0x1F));
		// The sizes are 10, 2, 13, 2 and 133, which makes 160 codes and fills 0x1000–0x109F
		// exactly; byte 0x7B therefore maps to 0x101B.
		CpRanges.add(new Range(0x7B, 0xFF));		

		// code page ranges are mapped one after another onto the Unicode block starting at unicodeL
		UcRanges = new ArrayList<Range>();
		for (int i = 0; i < CpRanges.size(); i++) {
			UcRanges.add(new Range(unicodeL + sumRanges(i), 
					unicodeL + sumRanges(i) + CpRanges.get(i).size() - 1));
		}
	}
	
	@Override
	public int[] uni2cp(int unicode) {
		
		int[] res = new int[1];
		
		//special
		if (unicode > 0x1F && unicode < 0x7B) {
			res[0] = unicode;
			return res;
		} else
		if (unicode == 0x0D || unicode == 0x0A || unicode == 0x1B || unicode == 0x1C || unicode == 0x1D) {
			res[0] = unicode;
			return res;	
		} else
		if (unicode < unicodeL || unicode > unicodeH)
			return null;

		for (int i = 0; i < UcRanges.size(); i++) {
			if (UcRanges.get(i).contains(unicode)) {
				res[0] = CpRanges.get(i).getCode(UcRanges.get(i).getOffset(unicode));
				return res;
			}
		}
		
		return null;
	}
	
	@Override
	public int cp2uni(int charcode) {
		
		//special
		if (charcode > 0x1F && charcode < 0x7B) {
			return charcode;
		} else
		if (charcode == 0x0D || charcode == 0x0A || charcode == 0x1B || charcode == 0x1C || charcode == 0x1D) {
			return charcode;	
		} else
		if (charcode > 0xFF) {
			// -1 marks a byte with no Unicode mapping, as null does in uni2cp.
			return -1;
		}
		
		for (int i = 0; i < CpRanges.size(); i++) {
			if (CpRanges.get(i).contains(charcode)) {
				return UcRanges.get(i).getCode(CpRanges.get(i).getOffset(charcode));
			}
		}
		return -1;
	}
	

	private class Range {
		int low;
		int high;
		
		Range(int l, int h) {
			low = l;
			high = h;
		}
		
		int size() {
			return high - low + 1;
		}
		
		int getCode(int offset) {
			return low + offset;
		}
		
		int getOffset(int code) {
			return code - low;
		}
		
		boolean contains(int code) {
			return code >= low && code <= high;
		}
		
	}

}
