/*
 * Keeps an in-memory list of rooms loaded from the room table, each with its count of rows in
 * tavolo, and writes room and table changes to the database through Static. The constructor loads
 * the list straight away, and loadRooms clears and refills it. insertNewRoom also appends to the
 * list. The update methods and insertNewRoomTable change only the database, so the list reflects
 * their effect only after the next loadRooms.
 */
package com.ixvibex.pos.admin;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class RoomList {	
	
	public class Room {
		public int id = 0;
		public String descrizione = null;
		public int numOfTables = 0;
		public int color = 0;
		public String imgUrl;
	};
	
	private ArrayList<Room> list = new ArrayList<Room>();	
	
	public RoomList() {
		loadRooms();
	}	
	
	public void clear() {
		list.clear();
	}
	
	/**
	 * Rows are ordered by _id, so list positions follow ascending ids. Returns the number of rooms
	 * loaded, and runs one extra count query per room.
	 */
	public int loadRooms() {
        Cursor c = Static.dataBase.query("room", new String[]{},
                null, null, null, null, "_id");
        Room r;    
        clear();
        while (c.moveToNext()) {
        	r = new Room();
        	r.id = c.getInt(c.getColumnIndex("_id"));
        	r.numOfTables = getNumOfTables(r.id);
        	r.descrizione = c.getString(c.getColumnIndex("room_descr"));
        	r.color = c.getInt(c.getColumnIndex("room_color"));
        	r.imgUrl = c.getString(c.getColumnIndex("room_bg_image"));
        	addRoom(r);        	
        }
        c.close();
        
        return list.size();
	}
	
	/**
	 * Returns 0 when the count query returns no row.
	 */
	public int getNumOfTables(int id_room) {
        int numTab = 0;
        String SQL = "select count(*) from tavolo where table_room="+id_room;
        Cursor c = Static.dataBase.rawQuery(SQL, null);
        if (c.moveToFirst())
            numTab = c.getInt(0);
        c.close();
        return numTab;
	}
	
	/**
	 * The room and its tables are written in one transaction, so if any insert throws,
	 * endTransaction runs without setTransactionSuccessful and the changes roll back. Tables are
	 * named 1 to numOfTables, so 3 gives tables 1, 2 and 3, each with table_locked set to -1.
	 */
	public void insertNewRoom(String descr,int numOfTables) {
		int i;
		ContentValues cv = new ContentValues();
		cv.put("room_descr", descr);
                try {
                    //room and its tables are written in a single transaction
                    Static.dataBase.beginTransaction();
                    //get the new room id after its insertion
                    long insertedId = Static.dataBase.insertOrThrow("room", null, cv);
                    Room r = new Room();
                    r.id = (int) insertedId;
                    r.numOfTables = numOfTables;
                    r.descrizione = descr;
                    addRoom(r);
                    // Cleared so the room_descr key is not carried into the tavolo rows.
                    cv.clear();
                    //add numOfTables table for the new room
                    for (i=0;i<numOfTables;i++) {
                        cv.put("table_descr", ""+(i+1));
                        cv.put("table_room", insertedId);
                        cv.put("table_locked", -1);
                        Static.dataBase.insertOrThrow("tavolo", null, cv);
                        cv.clear();
                    }
                    Static.dataBase.setTransactionSuccessful();
                } finally {
                    Static.dataBase.endTransaction();
                }
	}
	
	public void updateRoom(int id, String descr) {
		ContentValues cv = new ContentValues();
		cv.put("room_descr", descr);
		Static.updateDB("room", cv, "_id="+id);
	}
	
	public void updateRoomBgImg(int id,String url){
		ContentValues cv = new ContentValues();
		cv.put("room_bg_image",url);
		Static.updateDB("room",cv,"_id="+id);
		
	}
	
	public void updateRoomColor(int id,int color){
		ContentValues cv = new ContentValues();
		cv.put("room_color",color);
		Static.updateDB("room",cv,"_id="+id);
		
	}
	
    /**
     * Shortcut that places the table at position 0,0 with zero width, height and rotation, and
     * shape 0.
     */
    public int insertNewRoomTable(String desc, int seats, int room){
    	return insertNewRoomTable(desc, seats, room, 0, 0, 0, 0, 0, 0);
    }
	
    public int insertNewRoomTable(String desc, int seats, int room, 
    		   float floorX, float floorY, float w, float h, float rot, int shape) {
        ContentValues cv = new ContentValues();
        cv.put("table_descr", desc);
        cv.put("table_seats", seats);
        cv.put("table_pos_x", floorX);
        cv.put("table_pos_y", floorY);
        cv.put("table_width", w);
        cv.put("table_height", h);
        cv.put("table_rotation", rot);
        cv.put("table_shape", shape);
        cv.put("table_room", room);
        cv.put("table_locked", -1);
        // Returns the new row id narrowed to int.
        long new_id = Static.insertDB("tavolo", cv);
        return (int) new_id;
    }
	
	public void addRoom(Room r) {
		list.add(r);
	}
	
	public ArrayList<Room> getList() {
		return list;
	}
	
	/**
	 * index is a position in the list, not a room id.
	 */
	public int getId(int index) {
		return list.get(index).id;
	}

	public String getName(int j) {
		return list.get(j).descrizione;
	}

	public int size() {
		return list.size();
	}
	
	/**
	 * Linear search by room id. Returns null when no room matches.
	 */
	public String getNameById(int id) {
		int i = 0;
		for(i=0; i<size(); i++) {
			if(list.get(i).id == id) {
				return list.get(i).descrizione;
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when the id is not in the list.
	 */
	public int getColorById(int id) {
		int i = 0;
		for(i=0; i<size(); i++) {
			if(list.get(i).id == id) {
				return list.get(i).color;
			}
		}
		return 0;
	}
	
	/**
	 * Returns 0 when the id is not in the list.
	 */
	public int getTablesById(int id) {
		int i = 0;
		for(i=0; i<size(); i++) {
			if(list.get(i).id == id) {
				return list.get(i).numOfTables;
			}
		}
		return 0;
	}
	
	/**
	 * Returns the list position of the first exact name match, or -1 if there is none.
	 */
	public int searchByName(String name) {
		int i = 0;
		for(i=0; i<size(); i++) {
			if(list.get(i).descrizione.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Finds the room through the table's table_room in a single subquery. Returns null when either
	 * the table or the room row is missing.
	 */
	public String getNameByTableId(int id_table) {
        String query = "select room_descr from " +
                "room where _id=(select table_room from tavolo where _id="+id_table+")";
        Cursor c = Static.dataBase.rawQuery(query, null);
        String room_descr = null;
        if (c.moveToFirst()) {
            room_descr = c.getString(c.getColumnIndex("room_descr"));
        }
        c.close();
        return room_descr;
	}
}
