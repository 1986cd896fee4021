/*
 * Records operator login and logout events, either through the REST accounts client or directly in
 * the local attendance table, and rebuilds worked intervals from that table. getWorkingIntervals
 * stores its result in attendanceIntervals. The total, count and item getters read that stored
 * list, so they need a prior call.
 */
package com.ixvibex.pos.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeAndAttendance {

	private ArrayList<WorkingInterval> attendanceIntervals;
	
	/**
	 * Event codes stored in the attendance_event column.
	 */
	private static final int ATTENDANCE_EVENT_LOGIN = 1, ATTENDANCE_EVENT_LOGOUT = 2;
	/**
	 * Only sends the event through the REST client; the local table is written by registerLogin.
	 */
	public static void loginRecord(Context ctx, int operator){
		ServerAccountsAPIClient client = new ServerAccountsAPIClient(ctx);
		client.logOperatorAttendance(null, null, operator, ATTENDANCE_EVENT_LOGIN);
	}
	
	/*
	 * Just register on the local database, without calling the REST server API.
	 */
	public static boolean registerLogin(int operator){
		ContentValues value = new ContentValues();
		value.put("attendance_operator", operator);
		value.put("attendance_event", ATTENDANCE_EVENT_LOGIN);
		value.put("attendance_timestamp", System.currentTimeMillis() / 1000); //seconds since epoch
		return Static.insertDB("attendance", value) > 0;
	}
	
	public static void logoutRecord(Context ctx, int operator){
		ServerAccountsAPIClient client = new ServerAccountsAPIClient(ctx);
		client.logOperatorAttendance(null, null, operator, ATTENDANCE_EVENT_LOGOUT);
	}
	
	public static boolean registerLogout(int operator){
		ContentValues value = new ContentValues();
		value.put("attendance_operator", operator);
		value.put("attendance_event", ATTENDANCE_EVENT_LOGOUT);
		value.put("attendance_timestamp", System.currentTimeMillis() / 1000); //seconds since epoch
		return Static.insertDB("attendance", value) > 0;
	}
	
	public static boolean resetHistory(){
		// The null condition applies no filter, so the history of every operator is removed.
		return Static.deleteDBEntry("attendance", null) > 0;
	}
	
	/**
	 * Reads one operator's rows with timestamps between the bounds in seconds, both inclusive.
	 * Each login is paired with the next logout in cursor order, and rows between them, such as a
	 * second login, are skipped. A login with no later logout in the result gives no interval.
	 */
	public ArrayList<WorkingInterval> getWorkingIntervals(int operator, long fromTimestamp, long toTimestamp){
		ArrayList<WorkingInterval> attendance = new ArrayList<>();
		Cursor cursor = Static.dataBase.query("attendance", new String[0],
				"attendance_operator="+operator+" AND attendance_timestamp>="+fromTimestamp+" AND attendance_timestamp<="+toTimestamp, 
				null, null, null, null);
		while(cursor.moveToNext()){
			
			int event = cursor.getInt(cursor.getColumnIndex("attendance_event"));
			if(event == ATTENDANCE_EVENT_LOGIN){
				long start = cursor.getLong(cursor.getColumnIndex("attendance_timestamp"));
				// advance to the matching logout event
				while(event != ATTENDANCE_EVENT_LOGOUT && cursor.moveToNext()){
					event = cursor.getInt(cursor.getColumnIndex("attendance_event"));
				}
				// If the loop ran past the last row, the login stays unmatched and is dropped.
				if(!cursor.isAfterLast()){
					WorkingInterval interval = new WorkingInterval();
					interval.setCalendar(start);
					interval.startTimestamp = start;
					interval.endTimestamp = cursor.getLong(cursor.getColumnIndex("attendance_timestamp"));
					attendance.add(interval);
				}
			}
		}
		cursor.close();
		// Kept for getAttendanceIntervals, getWorkedSeconds, numIntervals and getInterval.
		attendanceIntervals = attendance;
		return attendance;
	}
	
	public ArrayList<WorkingInterval> getAttendanceIntervals(){
		return attendanceIntervals;
	}
	
	public String getWorkedTime(){
		return getIntervalDescriptor(getWorkedSeconds());
	}
	
	public int getWorkedSeconds(){
		int workedSeconds = 0;
		for(int i=0; i<attendanceIntervals.size(); i++){
			workedSeconds += attendanceIntervals.get(i).getTimeInterval();
		}
		return workedSeconds;
	}
	
	public int numIntervals(){
		return attendanceIntervals.size();
	}
	
	public WorkingInterval getInterval(int index){
		return attendanceIntervals.get(index);
	}
	
	/**
	 * For 3725 seconds this gives 62 minutes, 1 hour and "1 h 2 min"; leftover seconds are
	 * dropped.
	 */
	public String getIntervalDescriptor(long seconds){
		int min = (int)seconds / 60;
		int hours = min / 60;
		int mins = hours > 0 ? min - (hours*60) : min;
		return hours + " h " + mins+" min";
	}
	
	/**
	 * One login–logout pair in seconds since the epoch; calendar holds the start as a date.
	 */
	public class WorkingInterval {
		long startTimestamp, endTimestamp;
		Calendar calendar = Calendar.getInstance();
		
		WorkingInterval(){
		}
		
		public long getTimeInterval(){
			return endTimestamp - startTimestamp;
		}
		
		public long getStart(){
			return startTimestamp;
		}
		
		public void setCalendar(long timestamp){
			// Stored timestamps are in seconds, so they are scaled to milliseconds.
			calendar.setTimeInMillis(timestamp*1000);
		}
	}
}
