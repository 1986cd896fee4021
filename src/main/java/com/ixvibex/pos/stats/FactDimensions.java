/*
 * Splits a UNIX timestamp into calendar keys and writes sales aggregate rows keyed by them. The
 * constructor works out year, season, month, weekday and time slot once. Subclasses add their own
 * dimension columns through a ContentValues and a longer where() clause. They then use readFact
 * with insert or update on the local database, or upset on the remote one. update stores absolute
 * totals, so callers read the row first and add to it.
 */
package com.ixvibex.pos.stats;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.mysql.jdbc.MySqlJdbc;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.Date;

abstract class FactDimensions {

	/**
	 * Packs year, month, day and slot into one int: the year from bit 17 up, the month from bit
	 * 10, the day in bits 5 to 9 and the slot in bits 0 to 4. Each getter shifts and masks a field
	 * back out. Example: year 5, month 3, day 15, slot 2 gives 655360 + 3072 + 480 + 2 = 658914.
	 */
	static class TimeId {
		static int getId(int year, int month, int day, int time_slot) {
			int id = 0;
			id |= (year << 17);
			id |= (month << 10);
			id |= (day << 5);
			id |= time_slot;
			return id;
		}
		static int getYear(int id) {
			return (id >> 17) & 0x7FFF;
		}
		static int getMonth(int id) {
			return (id >> 10) & 0x1F;
		}
		static int getDay(int id) {
			return (id >> 5) & 0x1F;
		}
		static int getTimeSlot(int id) {
			return id & 0x1F;
		}
	}

	int seasonOfYear;
	int monthOfYear;
	int dayOfWeek;
	int timeSlotOfDay;
	int season;
	int month;
	int day;
	int timeSlot;
	int year;
	int all;
	Date date;

	FactDimensions(long ts) {
		date = new Date();
		// database stores UNIX time (in seconds)
		date.setTime(ts*1000);
		// Date counts years from 1900, so subtracting 100 more leaves years since 2000. The month
		// is zero-based and the weekday runs from 0 for Sunday, hence the +1 on each.
		year = date.getYear() - 100;
		monthOfYear = date.getMonth() + 1;
		seasonOfYear = getSeasonFromMonth(monthOfYear, date.getDate());
		dayOfWeek = date.getDay() + 1;
		timeSlotOfDay = TimeSlotsCache.getInstance().getTimeSlotIndex(date.getHours(), date.getMinutes());

		// The season key keeps the season (0 to 4) in the low three bits under the year. month,
		// day and timeSlot are TimeId values with their finer fields left at zero, so all facts of
		// one month share one month key.
		season = (year << 3) | seasonOfYear;
		month = TimeId.getId(year, monthOfYear, 0, 0);
		day = TimeId.getId(year, monthOfYear, date.getDate(), 0);
		timeSlot = TimeId.getId(year, monthOfYear, date.getDate(), timeSlotOfDay);

		// all is always 0, so every row carries the same value in that column.
		all = 0;
	}

	/**
	 * Maps month and day to season 1 to 4. March, June, September and December split on the given
	 * day (20, 20, 22, 21). Example: March 19 gives 1 and March 20 gives 2; a month outside 1 to
	 * 12 gives 0.
	 */
	static int getSeasonFromMonth(int m, int d) {
		int season = 0;
		if(m == 1 || m == 2)
			season = 1;
		else if(m == 4 || m == 5)
			season = 2;
		else if(m == 7 || m == 8)
			season = 3;
		else if(m == 10 || m == 11)
			season = 4;
		// seasons should be 1, 2, 3, 4 (with 0 unknown)
		else if(m == 3 && d < 20)
			season = 1;
		else if(m == 3 && d >= 20)
			season = 2;
		else if(m == 6 && d < 20)
			season = 2;
		else if(m == 6 && d >= 20)
			season = 3;
		else if(m == 9 && d < 22)
			season = 3;
		else if(m == 9 && d >= 22)
			season = 4;
		else if(m == 12 && d < 21)
			season = 4;
		else if(m == 12 && d >= 21)
			season = 1;
		return season;
	}
	
	/**
	 * One aggregate row as read back; the constructor's parameter order follows readFact's column
	 * order, with fractional before value.
	 */
	public class Fact {
		long id;
		int quantity;
		int quantity1;
		float value;
		float value1;
		float fractional;

		Fact(long i, int q, int q1, float f, float v, float v1) {
			id = i;
			quantity = q;
			value = v;
			fractional = f;
			quantity1 = q1;
			value1 = v1;
		}
	}

	/**
	 * Matches one time slot of one day, since timeSlot encodes year, month, day and slot;
	 * subclasses put their own column tests in front.
	 */
	String where() {
		return  "sales_fact_time_slot = " + timeSlot;
	}

	/**
	 * Queries the table with where() and returns only the first matching row, or null when none
	 * matches; the cursor is closed in both cases.
	 */
	Fact readFact(String tname) {
		Cursor cursor = Static.dataBase.query(tname,
				new String[] {"_id", "sales_fact_quantity", "sales_fact_quantity1", "sales_fact_frac_quantity", "sales_fact_value", "sales_fact_value1"},
				where(), null, null, null, null, null);
		Fact ret = null;
		if (cursor.moveToFirst()) {
			ret = new Fact(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2), cursor.getFloat(3), cursor.getFloat(4), cursor.getFloat(5));
		}
		cursor.close();
		return ret;
	}

	/**
	 * cv must already hold the subclass dimension columns; this adds the measures and all time
	 * keys to it and inserts one row.
	 */
	void insert(String tname, int pos_quantity, int raw_quantity, float fractional_quantity, float value, float raw_value, ContentValues cv) {
		cv.put("sales_fact_quantity", pos_quantity);
		cv.put("sales_fact_value", value);
		cv.put("sales_fact_quantity1", raw_quantity);
		cv.put("sales_fact_value1", raw_value);
		cv.put("sales_fact_frac_quantity", fractional_quantity);

		cv.put("sales_fact_year", year);
		cv.put("sales_fact_season", season);
		cv.put("sales_fact_month", month);
		cv.put("sales_fact_day", day);
		cv.put("sales_fact_time_slot", timeSlot);

		cv.put("sales_fact_season_of_year", seasonOfYear);
		cv.put("sales_fact_month_of_year", monthOfYear);
		cv.put("sales_fact_day_of_week", dayOfWeek);
		cv.put("sales_fact_time_slot_of_day", timeSlotOfDay);

        cv.put("sales_fact_all", all);
		Static.dataBase.insert(tname, null, cv);
	}

	/**
	 * Overwrites the five measure columns on rows matching w with the given values, which are
	 * totals, not increments; time and dimension columns stay as they are.
	 */
	void update(String tname, int quantity, int quantity1, float fractional_quantity, float value1, float value2, String w) {
		ContentValues cv = new ContentValues();
		cv.put("sales_fact_quantity", quantity);
		cv.put("sales_fact_quantity1", quantity1);
		cv.put("sales_fact_frac_quantity", fractional_quantity);
		cv.put("sales_fact_value", value1);
		cv.put("sales_fact_value1", value2);

		Static.updateDB(tname, cv, w);
	}

    /**
     * Builds and runs an INSERT ... ON DUPLICATE KEY UPDATE on the remote database that adds the
     * new amounts to an existing row.
     */
    void upset(String tname, int pos_client, int pos_quantity, int raw_quantity, float fractional_quantity, float pos_value, float raw_value, ContentValues cv) {
	    // Unlike insert, this also writes the client column.
	    cv.put("sales_fact_client", pos_client);
        cv.put("sales_fact_quantity", pos_quantity);
        cv.put("sales_fact_value", pos_value);
        cv.put("sales_fact_quantity1", raw_quantity);
        cv.put("sales_fact_value1", raw_value);
        cv.put("sales_fact_frac_quantity", fractional_quantity);

        cv.put("sales_fact_year", year);
        cv.put("sales_fact_season", season);
        cv.put("sales_fact_month", month);
        cv.put("sales_fact_day", day);
        cv.put("sales_fact_time_slot", timeSlot);

        cv.put("sales_fact_season_of_year", seasonOfYear);
        cv.put("sales_fact_month_of_year", monthOfYear);
        cv.put("sales_fact_day_of_week", dayOfWeek);
        cv.put("sales_fact_time_slot_of_day", timeSlotOfDay);

        cv.put("sales_fact_all", all);

		// On a duplicate key each measure is increased by the new amount instead of replaced, so
		// one statement does what the local path does with readFact then update.
		String query = MySqlJdbc.buildInsertQuery(tname, cv) + " ON DUPLICATE KEY UPDATE ";

		query += "sales_fact_quantity=sales_fact_quantity+'"+pos_quantity+"',";
		query += "sales_fact_quantity1=sales_fact_quantity1+'"+raw_quantity+"',";
		query += "sales_fact_frac_quantity=sales_fact_frac_quantity+'"+fractional_quantity+"',";
		query += "sales_fact_value=sales_fact_value+'"+pos_value+"',";
		query += "sales_fact_value1=sales_fact_value1+'"+raw_value+"'";
		SwitchableDB.getInstance().executeUpdate(query);

	}
}
