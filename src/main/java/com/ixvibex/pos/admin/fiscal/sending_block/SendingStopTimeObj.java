/*
 * Holds one stored range as its row id and its start and end hour and minute. It formats the range
 * for display and tests whether a given time lies inside it.
 */
package com.ixvibex.pos.admin.fiscal.sending_block;

import java.util.Calendar;
import java.util.Date;

public class SendingStopTimeObj
{
	private long id = -1;
	
	private int startHour = 0;
	private int startMin = 0;
	
	private int endHour = 0;
	private int endMin = 0;
	
	public SendingStopTimeObj(long id, int startHour, int startMin, int endHour, int endMin) {
		this.id = id;
		this.startHour = startHour;
		this.startMin = startMin;
		this.endHour = endHour;
		this.endMin = endMin;
	}
	
	public long getId() {
		return id;
	}
	
	public int getStartHour() {
		return startHour;
	}

	public int getStartMin() {
		return startMin;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getEndMin() {
		return endMin;
	}
	
	public static String parseLotteryStopTime(SendingStopTimeObj ins) {
		return ins.startHour + ":" + formatMin(ins.startMin) + " - " + ins.endHour + ":" + formatMin(ins.endMin); 
	}
	
	private static String formatMin(int min) {
		// Pads only the minutes, so start 9:5 and end 12:30 render as "9:05 - 12:30".
		return (min < 10) ? "0" + min : "" + min;
	}
	
	public boolean isInTimeRange(Date dateInput) {
		
		Calendar calSim = Calendar.getInstance();
        calSim.setTime(dateInput);
        // Both bounds are inclusive to the minute and seconds are ignored. For 9:30 to 12:15, the
        // times 9:30 and 12:15 are inside, while 9:29 and 12:16 are not.
        boolean isAfterStart = !(calSim.get(Calendar.HOUR_OF_DAY) <= startHour && (calSim.get(Calendar.HOUR_OF_DAY) != startHour || calSim.get(Calendar.MINUTE) < startMin));
        boolean isBeforeEnd = !(calSim.get(Calendar.HOUR_OF_DAY) >= endHour && (calSim.get(Calendar.HOUR_OF_DAY) != endHour || calSim.get(Calendar.MINUTE) > endMin));
		if(isAfterStart && isBeforeEnd)
			return true;
		
		return false;
	}
}
