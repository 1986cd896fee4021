/*
 * Keeps the take-away carriers in one lazily created shared instance, filled from the "ta_carrier"
 * table through SwitchableDB. Screens read and edit the public carriers list by position, then
 * call saveToDB or saveToLocalDB to write it back. Each save updates rows by _id, inserts rows
 * that no update touched, and deletes table rows whose _id is no longer in the list. When the
 * database is remote, each load or save connects before it starts and disconnects when it ends.
 */
package com.ixvibex.pos.take_away;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

public class TACarriers {
	
	/**
	 * Set once by getInstance and never reset, so the table is read only on the first call.
	 */
	static TACarriers instance = null;
	
	public ArrayList<TACarrier> carriers;
	
	public void remove(int position) {
		if(carriers != null && carriers.size() != 0)
			carriers.remove(position);
	}
	
	/**
	 * Adds one to the id of the last element in the list, not the largest id: a last id of 5 gives
	 * 6. A null or empty list gives 1.
	 */
	public int getNewId() {
		if(carriers == null || carriers.size() == 0)
			return 1;
		return carriers.get(carriers.size()-1).id + 1;
	}
	
	/**
	 * loadFromDB's result is ignored, so a failed first load leaves an empty list cached.
	 */
	public static TACarriers getInstance() {
		if(instance == null) {
 			instance = new TACarriers();
 			instance.loadFromDB();
		}
		return instance;
	}
	
	public int size() {
		return carriers.size();
	}
	
	TACarriers() {
		carriers = new ArrayList<TACarrier>();
	}

	public static class TACarrier {
		public int id;
		public String name;
		public String address;
		public String phone;
		
		public TACarrier(int id, String name, String address, String phone) {
			this.id = id;
			this.name = name;
			this.address = address;
			this.phone = phone;
		}
	}
	
	public long getId(int position) {
		return carriers.get(position).id;
	}
	
	/**
	 * Names come out in list order, so index i here matches position i for getId and remove.
	 */
	public String[] getNames() {
		String[] ret = new String[carriers.size()];
		int i=0;
		for(TACarrier c : carriers)
			ret[i++] = c.name;
		return ret;
	}
	
	/**
	 * Joins the ids with commas for the NOT IN clause of the saves: ids 1, 2 and 5 give "1,2,5".
	 * The trailing comma is removed at the end, so the list must hold at least one carrier.
	 */
	public String getIds() {
		StringBuilder sb = new StringBuilder();
		for(TACarrier c : carriers) {
			sb.append(c.id + ",");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	
	/**
	 * Linear search by id; returns null when no carrier has that id.
	 */
	public String getName(long carrier_id) {
		for(TACarrier carrier : carriers) {
			if(carrier.id == carrier_id)
				return carrier.name;
		}
		return null;
	}
	
	boolean loadFromDB() {
		Cursor cursor;
		SwitchableDB db = SwitchableDB.getInstance();
		// On a remote database a failed connect shows a toast and returns false before any query
		// runs.
		if (db.isRemote()) {
			if(db.connect() == false) {
				Utils.errorToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.db_unreachable));
				return false;
			}
		}
		cursor = db.query("ta_carrier", new String[] {
				"_id",
				"ta_carrier_name",		//1
				"ta_carrier_address",	//2
				"ta_carrier_phone"		//3
		}, null, null, null, null, null);
		if(cursor == null) return false;
		
		// Cursor columns 0 to 3 follow the order of the projection above.
		while(cursor.moveToNext()) {
			carriers.add(new TACarrier(
					cursor.getInt(0),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3)
					));
		}
		cursor.close();
		if (db.isRemote()) db.disconnect();
		return true;
	}
	
	/**
	 * The toast is posted through runOnUiThread so that a failed connect can still be reported
	 * when this runs off the UI thread.
	 */
	public boolean saveToDB(final Activity activity) {

		SwitchableDB db = SwitchableDB.getInstance();
		if (db.isRemote()) {
			if(db.connect() == false) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
					}
				});
				return false;
			}
		}
		ContentValues cv = new ContentValues();
		
		for(TACarrier c : carriers) {
			cv.put("ta_carrier_name", c.name);
			cv.put("ta_carrier_address", c.address);
			cv.put("ta_carrier_phone", c.phone);
			// If no row has this _id, the update returns 0 and the row is inserted with its _id.
			// For example, a new carrier with id 4 is inserted as row 4.
			if(db.update("ta_carrier", cv, "_id=" + c.id, null) == 0) {
				cv.put("_id", c.id);
				db.insert("ta_carrier", null, cv);
			}
			// Removes rows for carriers that were taken out of the list. With an empty list the
			// loop never runs, so nothing is deleted.
			db.delete("ta_carrier", "_id NOT IN(" + getIds() +")", null);
			// Clearing cv stops an _id put for an insert from carrying over into the next
			// carrier's update.
			cv.clear();	
		}
		if (db.isRemote()) db.disconnect();
		return true;			
	}

	/**
	 * Does the same work as saveToDB, but directly on Static.dataBase, with no connect or
	 * disconnect step.
	 */
	public boolean saveToLocalDB() {
		ContentValues cv = new ContentValues();
		
		for(TACarrier c : carriers) {
			cv.put("ta_carrier_name", c.name);
			cv.put("ta_carrier_address", c.address);
			cv.put("ta_carrier_phone", c.phone);
			if(Static.dataBase.update("ta_carrier", cv, "_id=" + c.id, null) == 0) {
				cv.put("_id", c.id);
				Static.dataBase.insert("ta_carrier", null, cv);
			}
			Static.dataBase.delete("ta_carrier", "_id NOT IN(" + getIds() +")", null);
			cv.clear();	
		}
		return true;
	}

}
