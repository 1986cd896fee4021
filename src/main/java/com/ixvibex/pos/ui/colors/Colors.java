package com.ixvibex.pos.ui.colors;

import android.content.Context;

/**
 * The palette that categories, products, variants and rooms pick their colour from: the database
 * keeps the index. Index 0 means "no colour" and is a neutral light grey.
 */
public class Colors {

	private static final int[] PALETTE = {
			0xFFEEEEEE, // 0: none
			0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
			0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFC0CA33,
			0xFFFDD835, 0xFFFFB300, 0xFFFB8C00, 0xFFF4511E, 0xFF6D4C41, 0xFF757575,
			0xFF546E7A, 0xFFEF9A9A, 0xFF90CAF9, 0xFFA5D6A7, 0xFFFFF59D, 0xFF212121
	};

	public Colors(Context context) {
	}

	/** The palette's colours (ARGB), indexed as the database keeps them; a copy. */
	public int[] getColorArray() {
		return PALETTE.clone();
	}
}
