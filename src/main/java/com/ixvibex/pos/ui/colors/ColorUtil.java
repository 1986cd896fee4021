package com.ixvibex.pos.ui.colors;

import android.graphics.Color;

import java.util.Random;

/**
 * Colour helpers: whether a colour needs light text on it, and random colours for the bars of
 * the charts.
 */
public class ColorUtil {

	private static final Random random = new Random();

	/** True when the perceived brightness of the colour is under half (0.299 R + 0.587 G + 0.114 B). */
	public static boolean isColorDark(int color) {
		double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return brightness < 0.5;
	}

	/** An opaque colour of middle brightness, so that bars stand out on white and on black. */
	public static int generateRandomColor() {
		float[] hsv = {random.nextInt(360), 0.5f + random.nextFloat() * 0.4f, 0.6f + random.nextFloat() * 0.3f};
		return Color.HSVToColor(hsv);
	}
}
