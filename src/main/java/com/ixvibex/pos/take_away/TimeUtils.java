/*
 * Converts epoch milliseconds to minutes since local midnight; 14:30 gives 870.
 */
package com.ixvibex.pos.take_away;

import java.util.Calendar;

public class TimeUtils {
	
	static int getMinInDay(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		return h*60 + m;
	}

}
