package com.ixvibex.pos.print;

import com.ixvibex.pos.platform.custom.Customization;

public class PrintableDocument extends com.ixvibex.core.print.PrintableDocument{
	
	public PrintableDocument(){
		super();
	}
	
	// 11 marks text aligned to the right
	public void addLeftOrRightOnlyLine(String line, int align) {
		if(Customization.write_right_to_left)
			addLine(line, new int[]{11, align});
		else
			addLine(line, align);
	}

	/**
	 * Same as above with no explicit alignment: modifier 11 alone under right-to-left, plain line
	 * otherwise.
	 */
	public void addLeftOrRightOnlyLine(String line) {
		if(Customization.write_right_to_left)
			addLine(line, 11);
		else
			addLine(line);
	}

	/** A line in the given size and alignment (FORMAT_ codes), e.g. FORMAT_DOUBLE_H, FORMAT_ALIGN_CENTER. */
	public void addLine(String text, int format, int alignment) {
		addLine(text, new int[]{format, alignment});
	}

	public void addLine(String text, int format, int format2, int alignment) {
		addLine(text, new int[]{format, format2, alignment});
	}
}
