package com.ixvibex.pos.booking;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Day ids are the seconds from 1970-01-01 to midnight UTC of the date, so consecutive days always
 * differ by 86400 whatever the local daylight saving time.
 */
class CalendarUtils {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	/**
	 * month is zero-based, as in Calendar and DatePicker.
	 */
	static int getDayId(int year, int month, int dayOfMonth) {
		GregorianCalendar cal = new GregorianCalendar(UTC);
		cal.clear();
		cal.set(year, month, dayOfMonth);
		return (int) (cal.getTimeInMillis() / 1000L);
	}

	/**
	 * The id of today's local date.
	 */
	static int getNowDayId() {
		Calendar now = Calendar.getInstance();
		return getDayId(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * A calendar on the UTC midnight of the day, so its YEAR, MONTH, DAY_OF_MONTH and DAY_OF_WEEK
	 * are those of the date.
	 */
	static GregorianCalendar getCalendarFromDayId(int day) {
		GregorianCalendar cal = new GregorianCalendar(UTC);
		cal.setTimeInMillis(day * 1000L);
		return cal;
	}
}
