/*
 * Reads the Z-report reminder settings from the first row of programmazione_printf. Each method
 * opens and closes its own cursor, so calls are independent. With no row, the methods return
 * "00:00", null and false.
 */
package com.ixvibex.pos.admin.fiscal;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

public class ClosureReminderHelper {
	
	public static String getTime() {
		Cursor c = Static.dataBase.query("programmazione_printf", new String[] {
				"prog_printf_zreport_reminder",
				"prog_printf_zreport_reminder_time"},
				null, null, null, null, null);
		String time = "00:00";
		if(c.moveToFirst())
			time = c.getString(c.getColumnIndex("prog_printf_zreport_reminder_time"));
		c.close();
		return time;
	}
	
	public static String getRepeating() {
		Cursor c = Static.dataBase.query("programmazione_printf", new String[] {
				"prog_printf_zreport_recurrence_time"
				},
				null, null, null, null, null);
		String time= null;
		if(c.moveToFirst())
			time = c.getString(c.getColumnIndex("prog_printf_zreport_recurrence_time"));
		c.close();
		return time;
	}
	
	public static boolean isReminderActive() {
		Cursor c = Static.dataBase.query("programmazione_printf", new String[] {
				"prog_printf_zreport_reminder"},
				null, null, null, null, null);
		int active = 0;
		if(c.moveToFirst())
			active = c.getInt(c.getColumnIndex("prog_printf_zreport_reminder"));
		c.close();
		// Only a stored 1 counts as active; 0, 2 or a missing row all give false.
		return (active == 1);
	}

}
