/*
 * Records a per-day override of the weekly timetable, stored in exceptions_timetable. For each of
 * the launch and dinner sittings it keeps an open flag, an external-provider seat count and a
 * blocked flag. It extends Throwable, but nothing here throws it. insertToDB stores the booleans
 * as 1 or 0 and adopts the generated key, while updateToDB and removeFromDB target the row with
 * _id equal to id. Each method connects only for a remote database and returns silently if that
 * connect fails.
 */
package com.ixvibex.pos.booking;

import android.content.ContentValues;

import com.ixvibex.pos.utils.db.SwitchableDB;

public class Exception extends Throwable {
	int id, day, month;
	boolean dinner, launch;
	int seatsDinner, seatsLaunch;
	boolean dinnerLocked, launchLocked;
	
	Exception(int i_id, int i_day, 
			boolean i_launch, boolean i_dinner,
			int i_seatsLaunch, int i_seatsDinner,
			boolean i_launchLocked, boolean i_dinnerLocked) {
		id = i_id;
		day = i_day;
		launch = i_launch;
		dinner = i_dinner;
		seatsLaunch = i_seatsLaunch;
		seatsDinner = i_seatsDinner;
		launchLocked = i_launchLocked;
		dinnerLocked = i_dinnerLocked;
	}

	/**
	 * Leaves both flags false, both seat counts 0 and id 0 until insertToDB assigns a key.
	 */
	Exception(int i_day) {
		day = i_day;
		CalendarUtils.getCalendarFromDayId(day);
	}

	void insertToDB() {
		ContentValues insOpt = new ContentValues();
		insOpt.put("exceptions_timetable_day", day);
		insOpt.put("exceptions_timetable_launch_flag", launch ? 1 : 0);
		insOpt.put("exceptions_timetable_dinner_flag", dinner ? 1 : 0);
		insOpt.put("exceptions_timetable_external_provider_launch_seats", seatsLaunch);
		insOpt.put("exceptions_timetable_external_provider_dinner_seats", seatsDinner);
		insOpt.put("exceptions_timetable_external_provider_launch_blocked", launchLocked ? 1 : 0);
		insOpt.put("exceptions_timetable_external_provider_dinner_blocked", dinnerLocked ? 1 : 0);
		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;
		
		if(db.isRemote()) {
			if(!db.connect())
				return;
			
			doDisconnect = true;
		}
		
		db.insert("exceptions_timetable", null, insOpt);
		// Keeps the generated key so later updateToDB and removeFromDB calls reach this row.
		id = (int) db.lastInsertId();	
		
		if(doDisconnect) {
        	SwitchableDB.getInstance().disconnect();
        }
	}

	void updateToDB() {
		ContentValues args = new ContentValues();
		// _id is written only when id is non-negative; the where clause uses id either way.
		if(id>=0)
			args.put("_id", id);
		args.put("exceptions_timetable_day", day);
		args.put("exceptions_timetable_launch_flag", launch ? 1 : 0);
		args.put("exceptions_timetable_dinner_flag", dinner ? 1 : 0);
		args.put("exceptions_timetable_external_provider_launch_seats", seatsLaunch);
		args.put("exceptions_timetable_external_provider_dinner_seats", seatsDinner);
		args.put("exceptions_timetable_external_provider_launch_blocked", launchLocked ? 1 : 0);
		args.put("exceptions_timetable_external_provider_dinner_blocked", dinnerLocked ? 1 : 0);
		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;
		
		if(db.isRemote()) {
			if(!db.connect())
				return;
			
			doDisconnect = true;
		}
		
		db.update("exceptions_timetable", args, "_id="+id, null);
		
		if(doDisconnect) {
        	SwitchableDB.getInstance().disconnect();
        }
	}

	/**
	 * Deletes the row with _id equal to id; the instance itself is left unchanged.
	 */
	void removeFromDB() {
		SwitchableDB db = SwitchableDB.getInstance();
		boolean doDisconnect = false;
		
		if(db.isRemote()) {
			if(!db.connect())
				return;
			
			doDisconnect = true;
		}
				
		db.delete("exceptions_timetable", "_id="+id, null);
		
		if(doDisconnect) {
        	SwitchableDB.getInstance().disconnect();
        }
	}
}
