/*
 * Checks CalendarUtils day ids: the seconds from the epoch to UTC midnight of a date, and the
 * conversion of an id back to a calendar.
 */
package com.ixvibex.pos.booking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Booking day ids: seconds to UTC midnight, one day apart by 86400 across daylight saving time.
 */
public class CalendarUtilsTest {

    @Test
    public void dayIdIsUtcMidnight() {
        // Epoch day zero maps to 0, and the next day to 86400 = 24 × 60 × 60.
        assertEquals(0, CalendarUtils.getDayId(1970, Calendar.JANUARY, 1));
        assertEquals(86400, CalendarUtils.getDayId(1970, Calendar.JANUARY, 2));
    }

    @Test
    public void consecutiveDaysAcrossDaylightSavingDifferByADay() {
        // 2024-03-31 is the night the clocks go forward in Europe
        int saturday = CalendarUtils.getDayId(2024, Calendar.MARCH, 30);
        int sunday = CalendarUtils.getDayId(2024, Calendar.MARCH, 31);
        int monday = CalendarUtils.getDayId(2024, Calendar.APRIL, 1);
        assertEquals(86400, sunday - saturday);
        assertEquals(86400, monday - sunday);
    }

    @Test
    public void calendarFromDayIdGivesBackTheDate() {
        GregorianCalendar cal = CalendarUtils.getCalendarFromDayId(CalendarUtils.getDayId(2023, Calendar.DECEMBER, 31));
        assertEquals(2023, cal.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, cal.get(Calendar.MONTH));
        assertEquals(31, cal.get(Calendar.DAY_OF_MONTH));
        // Checking the weekday as well shows that the calendar's derived fields match the date.
        assertEquals(Calendar.SUNDAY, cal.get(Calendar.DAY_OF_WEEK));
    }
}
