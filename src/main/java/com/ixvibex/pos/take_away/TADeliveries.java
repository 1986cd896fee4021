/*
 * Moves queued deliveries from the local "ta_delivery" table to the database that SwitchableDB
 * points at. sendToServer runs three steps in order: it loads every local row into deliveries,
 * inserts each one through SwitchableDB, and then deletes the loaded ids locally. Local rows are
 * deleted only after the export returns true, so a failed connect leaves them queued for the next
 * call.
 */
package com.ixvibex.pos.take_away;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;
import java.util.Iterator;

public class TADeliveries {

	public static class TADelivery {
		/**
		 * Holds the local row _id and is used only to delete the row after export. It is not put
		 * into the remote insert.
		 */
		int id;
		public long time;
		public int carrier_id;
		public String address_street;
		public String address_city;
		public int quantity;
		public double amount;
		
		public TADelivery(int id, long time, int carrier_id, String address_street, String address_city, int quantity, double amount) {
			this.id = id;
			this.time = time;
			this.carrier_id = carrier_id;
			this.address_street = address_street;
			this.address_city = address_city;
			this.quantity = quantity;
			this.amount = amount;
		}

	}
	
	public ArrayList<TADelivery> deliveries;
	
	public int size() {
		return deliveries.size();
	}
	
	TADeliveries() {
		deliveries = new ArrayList<TADelivery>();
	}

	public void sendToServer() { 
		if (!loadFromLocalDB()) // nothing loaded from the local table, so skip all
			return;
		
		if (!saveToRemoteDB()) // export failed, keep the local table
			return;
		
		// Deletes only the ids loaded in the first step, so rows added locally after that load
		// stay queued.
		deleteFromLocalDB();
	}
	
	/**
	 * Builds an id list such as "3,4,9" for the IN clause. An empty list returns before anything
	 * is deleted.
	 */
	void deleteFromLocalDB() {
		Iterator<TADelivery> it = deliveries.iterator();
		String rowsStrLine = "";
		while (it.hasNext()) {
			rowsStrLine += it.next().id + ",";
		}
		if (rowsStrLine.length()<1)
			return;
		
		rowsStrLine = rowsStrLine.substring(0, rowsStrLine.length()-1);
		Static.dataBase.delete("ta_delivery", " _id IN (" + rowsStrLine + ");", null);
	}
	
	boolean loadFromLocalDB() {
		Cursor cursor = Static.dataBase.query("ta_delivery", new String[] {"_id",
				"ta_delivery_time",					// 1 	
				"ta_delivery_carrier_id",			// 2
				"ta_delivery_address_street",		// 3
				"ta_delivery_address_city",			// 4
				"ta_delivery_quantity",				// 5
				"ta_delivery_amount"		// 6
		}, null, null, null, null, null);
		if(cursor == null) return false;
		
		// Clearing first keeps a repeated call from holding the same rows twice.
		deliveries.clear();
		
		while(cursor.moveToNext()) {
			deliveries.add(new TADelivery(
					cursor.getInt(0),
					cursor.getLong(1),
					cursor.getInt(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getInt(5),
					cursor.getDouble(6)
					));
		}
		cursor.close();
		// Returns false for an empty table, which sendToServer treats as nothing to send.
		return deliveries.size() > 0;
	}
	
	public boolean saveToRemoteDB() {
		SwitchableDB db = SwitchableDB.getInstance();
		if(db == null) {
			return false;
		}
		if (db.isRemote()) {
			if(db.connect() == false) {
				return false;
			}
		}
		ContentValues cv = new ContentValues();
		
		// cv carries no _id, so the target table gives each inserted row its own id.
		for(TADelivery d : deliveries) {
			cv.put("ta_delivery_time", d.time);
			cv.put("ta_delivery_carrier_id", d.carrier_id);
			cv.put("ta_delivery_address_street", d.address_street);
			cv.put("ta_delivery_address_city", d.address_city);
			cv.put("ta_delivery_quantity", d.quantity);
			cv.put("ta_delivery_amount", d.amount);
			
			db.insert("ta_delivery", null, cv);
			cv.clear();	
		}

		if (db.isRemote()) db.disconnect();
		return true;
	}
}
