package com.ixvibex.pos.utils.debug;

import android.util.Log;

/**
 * Marks the points of the fiscal printer dialogue where a failure (a cut cable, a power loss)
 * leaves a receipt half done, so that the log tells the last one passed.
 */
public class BreakPoints {

	public static void setBreakPoint(String name) {
		Log.d("BreakPoints", name);
	}
}
