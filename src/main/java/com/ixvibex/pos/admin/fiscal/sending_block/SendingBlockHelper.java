/*
 * Reads the stored sending-block time ranges from the database and tells whether the current time
 * falls inside any of them. Each call queries the table afresh, so ranges added or deleted in the
 * settings screen apply at the next check.
 */
package com.ixvibex.pos.admin.fiscal.sending_block;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.Date;

public class SendingBlockHelper
{
	
	
	
	public static ArrayList<SendingStopTimeObj> loadListStopTime() {
		ArrayList<SendingStopTimeObj> listStopTime = new ArrayList<SendingStopTimeObj>();
		
		
		// On an empty table, moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		Cursor c = Static.dataBase.rawQuery("select * from config_block_sending_range", null); 
		c.moveToFirst();
        while(!c.isAfterLast()) {
        	
        	long sendingStopTimeId = c.getLong(c.getColumnIndexOrThrow("_id"));
    		int startHour = c.getInt(c.getColumnIndexOrThrow("cbsr_start_hour"));
    		int startMin = c.getInt(c.getColumnIndexOrThrow("cbsr_start_min"));
    		int endHour = c.getInt(c.getColumnIndexOrThrow("cbsr_end_hour"));
    		int endMin = c.getInt(c.getColumnIndexOrThrow("cbsr_end_min"));
    		
    		SendingStopTimeObj ins = new SendingStopTimeObj(sendingStopTimeId, startHour, startMin, endHour, endMin);
        	listStopTime.add(ins);
        	
        	c.moveToNext();
        }
        c.close();
		
		return listStopTime;
	}
	
	public static boolean isInTimeRangeOfSendingBlock() {
		
		Date dateToTest = new Date();
		
		// Returns true at the first range that contains the current time; with no ranges stored,
		// the result is false.
		for (SendingStopTimeObj sendingStopTimeObj : SendingBlockHelper.loadListStopTime()) {
			if(sendingStopTimeObj.isInTimeRange(dateToTest))
				return true;
		}
		
		return false;
	}
}
