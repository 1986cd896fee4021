/*
 * Loads rows of ticket_collected into an in-memory list of CollectedTicket objects, joined to
 * their ticket and, in the grouped queries, to that ticket's emitter. Each loader clears the list
 * first, so the list holds only the result of the last call, and callers then read it through
 * size() and get(). The grouped loaders merge rows that share a ticket and a value and sum their
 * quantities, while populate keeps one entry per collected row. setNumeroChiusura is static and
 * gives a closing id to every row that is still open, which removes those rows from what
 * getByOpenedDocs returns.
 */
package com.ixvibex.pos.admin.tickets;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.Calendar;

public class CollectedTicketList {
	public ArrayList<CollectedTicket> list = new ArrayList<CollectedTicket>();
	
	public CollectedTicketList()
	{
		
	}
	
	/**
	 * Loads the entries of one document at once, the same as calling populate on an empty list.
	 */
	public CollectedTicketList(long collectedDocId)
	{
		populate(collectedDocId);
	}
	
	/**
	 * Writes the given closing id on every collected row whose closing id is still 0, all in one
	 * transaction. If update throws, endTransaction runs without setTransactionSuccessful, so the
	 * change is rolled back. Passing 0 leaves every row open.
	 */
	public static void setNumeroChiusura(int collected_ticket_chiusura_id)
	{
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ContentValues update = new ContentValues();
		update.put("collected_ticket_chiusura_id", collected_ticket_chiusura_id);
		try {
			Static.dataBase.beginTransaction();
			Static.dataBase.update("ticket_collected",
					update,
					"collected_ticket_chiusura_id=0", null);
			Static.dataBase.setTransactionSuccessful();
		} //fine transazione
		finally {
			Static.dataBase.endTransaction();
		}
	}
	
	private void add(CollectedTicket c)
	{
		list.add(c);
	}
	
	/**
	 * Gives one entry per collected row, with no grouping, so quantity is that row's own quantity.
	 * ticket_name is null when the left join finds no matching ticket.
	 */
	public void populate(long collectedDocId)
	{
		clear();
		String query="SELECT c.*, t.* from ticket_collected as c " +
				"left join ticket as t  ON t._id=c.collected_ticket_id WHERE "+
				"collected_ticket_doc_id"+"="+collectedDocId;
		Cursor cursor = Static.dataBase.rawQuery(query, null);
		while(cursor.moveToNext())
		{
			CollectedTicket c = new CollectedTicket();
			c.id = cursor.getInt(cursor.getColumnIndex("_id"));
			c.ticketId = cursor.getInt(cursor.getColumnIndex("collected_ticket_id"));
			c.description=cursor.getString(cursor.getColumnIndex("ticket_name"));
			c.timestamp=cursor.getInt(cursor.getColumnIndex("collected_ticket_timestamp"));
			c.quantity=cursor.getInt(cursor.getColumnIndex("collected_ticket_quantity"));
			c.value=cursor.getFloat(cursor.getColumnIndex("collected_ticket_value"));
			add(c);
		}
		cursor.close();
		
		
	}
	
	private void clear() {
		list.clear();
		
	}

	public int size() {
		return list.size();
	}

	public CollectedTicket get(int idx) {
		return list.get(idx);
	}

	/**
	 * Loads rows whose document id is 0. Rows that share a ticket and a value collapse into one
	 * entry whose quantity is their sum. For example, quantities 3 and 2 for ticket 5 at value 7.0
	 * give one entry with quantity 5; id and timestamp then come from one of the grouped rows.
	 */
	public void getPending() {
		clear();
		Cursor cursor = Static.dataBase.rawQuery(
				"SELECT c._id as cid, " +
				" c.*, t.*, SUM(c.collected_ticket_quantity) as sum, " +
				" e.customer_name FROM (" +
				"ticket_collected as c " +
				"left join ticket as t  ON t._id=c.collected_ticket_id) " +
				"LEFT JOIN ticket_emitter e  ON t.ticket_emitter_id=e._id" +
				" WHERE "+
				"collected_ticket_doc_id"+"=0 " +
				"GROUP BY t._id,collected_ticket_value " +
				"ORDER BY t.ticket_emitter_id", null);
		while(cursor.moveToNext())
		{
			CollectedTicket c = new CollectedTicket();
			// cid is an alias for the collected row's _id, so it is not confused with the ticket's
			// own _id, which t.* also returns.
			c.id = cursor.getInt(cursor.getColumnIndex("cid"));
			c.ticketId = cursor.getInt(cursor.getColumnIndex("collected_ticket_id"));
			c.description=cursor.getString(cursor.getColumnIndex("ticket_name"));
			c.emitterName=cursor.getString(cursor.getColumnIndex("customer_name"));
			c.timestamp=cursor.getInt(cursor.getColumnIndex("collected_ticket_timestamp"));
			c.quantity=cursor.getInt(cursor.getColumnIndex("sum"));
			c.value=cursor.getFloat(cursor.getColumnIndex("collected_ticket_value"));
			add(c);
		}
		cursor.close();
	}
	
	/**
	 * Uses the same grouping as getPending but filters on closing id 0 instead of document id. It
	 * therefore also includes rows that already belong to a document but have not yet been closed
	 * by setNumeroChiusura.
	 */
	public void getByOpenedDocs() {
		clear();
		Cursor cursor = Static.dataBase.rawQuery(
				"SELECT c._id as cid, " +
				" c.*, t.*, SUM(c.collected_ticket_quantity) as sum, " +
				" e.customer_name FROM (" +
				"ticket_collected as c " +
				"left join ticket as t  ON t._id=c.collected_ticket_id) " +
				"LEFT JOIN ticket_emitter e  ON t.ticket_emitter_id=e._id" +
				" WHERE "+
				"collected_ticket_chiusura_id"+"=0 " +
				"GROUP BY t._id,collected_ticket_value " +
				"ORDER BY t.ticket_emitter_id", null);
		while(cursor.moveToNext())
		{
			CollectedTicket c = new CollectedTicket();
			c.id = cursor.getInt(cursor.getColumnIndex("cid"));
			c.ticketId = cursor.getInt(cursor.getColumnIndex("collected_ticket_id"));
			c.description=cursor.getString(cursor.getColumnIndex("ticket_name"));
			c.emitterName=cursor.getString(cursor.getColumnIndex("customer_name"));
			c.timestamp=cursor.getInt(cursor.getColumnIndex("collected_ticket_timestamp"));
			c.quantity=cursor.getInt(cursor.getColumnIndex("sum"));
			c.value=cursor.getFloat(cursor.getColumnIndex("collected_ticket_value"));
			add(c);
		}
		cursor.close();
	}

	public void getDateRange(Calendar start, Calendar end) {
		clear();
		// Both bounds are inclusive and compared in seconds. getTimeInMillis()/1000 truncates, so
		// a start of 90,500 ms becomes 90 and an end of 120,999 ms becomes 120, and rows stamped
		// 90 through 120 match.
		String query = "SELECT c._id as cid, " +
				" c.*, t.*, SUM(c.collected_ticket_quantity) as sum, " +
				" e.customer_name FROM (" +
				"ticket_collected as c " +
				"left join ticket as t  ON t._id=c.collected_ticket_id) " +
				"LEFT JOIN ticket_emitter e  ON t.ticket_emitter_id=e._id" +
				" WHERE "+
				"(c."+"collected_ticket_timestamp"+" >= " +start.getTimeInMillis()/1000
				+ " AND  c."+"collected_ticket_timestamp"+" <= " +end.getTimeInMillis()/1000 +
				")" +
				" GROUP BY t._id,collected_ticket_value " +
				"ORDER BY t.ticket_emitter_id";
		Cursor cursor = Static.dataBase.rawQuery(query, null);
		while(cursor.moveToNext())
		{
			CollectedTicket c = new CollectedTicket();
			c.id = cursor.getInt(cursor.getColumnIndex("cid"));
			c.ticketId = cursor.getInt(cursor.getColumnIndex("collected_ticket_id"));
			c.description=cursor.getString(cursor.getColumnIndex("ticket_name"));
			c.emitterName=cursor.getString(cursor.getColumnIndex("customer_name"));
			c.timestamp=cursor.getInt(cursor.getColumnIndex("collected_ticket_timestamp"));
			c.quantity=cursor.getInt(cursor.getColumnIndex("sum"));
			c.value=cursor.getFloat(cursor.getColumnIndex("collected_ticket_value"));
			add(c);
		}
		cursor.close();
	}
	
	

}
