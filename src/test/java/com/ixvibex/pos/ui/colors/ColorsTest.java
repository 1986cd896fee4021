/*
 * Checks the palette that Colors builds from the application context, and two ColorUtil helpers:
 * the darkness test and the random colour generator.
 */
package com.ixvibex.pos.ui.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorsTest {

	@Test
	public void paletteIsOpaqueAndACopy() {
		Colors colors = new Colors(RuntimeEnvironment.getApplication());
		int[] palette = colors.getColorArray();
		assertEquals(25, palette.length); // 0 = no colour, then 24
		for (int c : palette)
			assertEquals(0xFF, Color.alpha(c));
		// Writing into the returned array must not reach the palette, so the next call still gives
		// 0xFFEEEEEE at index 0.
		palette[0] = 0;
		assertEquals(0xFFEEEEEE, colors.getColorArray()[0]);
	}

	@Test
	public void darkAndLight() {
		assertTrue(ColorUtil.isColorDark(Color.BLACK));
		assertTrue(ColorUtil.isColorDark(0xFF3949AB));
		assertFalse(ColorUtil.isColorDark(Color.WHITE));
		assertFalse(ColorUtil.isColorDark(0xFFFDD835));
	}

	@Test
	public void randomColoursAreOpaqueAndMiddling() {
		// 200 draws test a range rather than one value: each colour must be opaque, with an HSV
		// value between 0.59 and 0.91.
		for (int i = 0; i < 200; i++) {
			int c = ColorUtil.generateRandomColor();
			assertEquals(0xFF, Color.alpha(c));
			float[] hsv = new float[3];
			Color.colorToHSV(c, hsv);
			assertTrue(hsv[2] >= 0.59f && hsv[2] <= 0.91f);
		}
	}
}
