/*
 * Holds a timestamp, timezone offset and zone name filled from JSON by Gson; parsing returns null
 * when the text is not valid JSON.
 */
package com.ixvibex.pos.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class TimeInfo {
	public long timestamp = 0;
	public int timezone = 0;
	public String timezone_name = "";
	
	public TimeInfo() { }
	
	    public static TimeInfo parseTimeInfo(String s) {
        Gson gson = new Gson();
        TimeInfo info;
        try {
            info = gson.fromJson(s, TimeInfo.class);
        } catch (JsonSyntaxException e) {
           e.printStackTrace();
            info = null;
        }
        return info;
    }

}
