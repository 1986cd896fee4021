/*
 * Room settings with a table count, loaded from the room and tavolo tables through the shared
 * database handle.
 */
package com.ixvibex.pos.httpd.rest.data;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;
import java.util.ArrayList;

public class WSRoomConfig implements Serializable {
	public int id;
	public String descr;
	public int color;
	public int numOfTables = 0;
	
	public WSRoomConfig(){}
	
	public WSRoomConfig(int id, String descr, int numOfTables, int color){
		this.id = id;
		this.descr = descr;
		this.color = color;
		this.numOfTables = numOfTables;
	}

	public static ArrayList<WSRoomConfig> getRoomList(){
		ArrayList<WSRoomConfig> roomList = new ArrayList<>();
		// The left join keeps rooms without tables, and count(t._id) skips the null row, so such a
		// room gets numOfTables 0; results are grouped and ordered by room id.
		Cursor c = Static.dataBase.query(
				"room r left join tavolo t on r._id=t.table_room",
				new String[]{"r.*", "count(t._id) as num_of_tables"},
				null, null,
				"r._id", null,
				"r._id"
		);
		while (c.moveToNext()) {
			WSRoomConfig r = new WSRoomConfig();
			r.id = c.getInt(c.getColumnIndex("_id"));
			r.numOfTables = c.getInt(c.getColumnIndex("num_of_tables"));
			r.descr = c.getString(c.getColumnIndex("room_descr"));
			r.color = c.getInt(c.getColumnIndex("room_color"));
			roomList.add(r);
		}
		c.close();
		return roomList;
	}
}
