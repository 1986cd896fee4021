package com.ixvibex.pos.hw.display;

/**
 * A text for the customer display and where it goes. The two-row display has four fields:
 * FIELD_ROW1 (the first row), FIELD_ROW2_LEFT and FIELD_ROW2_RIGHT (the label and the amount of
 * the second row) and FIELD_ROW2 (the whole second row). A padded field fills its place with
 * spaces, so that no older text is left; a centred one stands in the middle of its row.
 */
public class DisplayField {

	public static final int FIELD_ROW1 = 0;
	public static final int FIELD_ROW2_LEFT = 1;
	public static final int FIELD_ROW2_RIGHT = 2;
	public static final int FIELD_ROW2 = 3;

	public final int field;
	public final String text;
	public final boolean blink;
	public final boolean padded;
	public final boolean centered;

	public DisplayField(int field, String text, boolean blink, boolean padded, boolean centered) {
		this.field = field;
		this.text = text == null ? "" : text;
		this.blink = blink;
		this.padded = padded;
		this.centered = centered;
	}
}
