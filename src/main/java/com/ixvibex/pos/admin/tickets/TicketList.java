/*
 * Loads tickets from the ticket table into an in-memory list and offers lookups on it by position.
 * Each populate clears the list and refills it, either with all tickets or with one emitter's.
 * Rows are ordered by _id, or by value descending when the config parameter
 * config_ordine_buoni_pasto equals ORDER_BY_VALUE. Static helpers read single rows by id or by
 * emitter, name and value, and insert a Ticket. Ticket holds one row's fields and can count the
 * unpaid collected entries that refer to it.
 */
package com.ixvibex.pos.admin.tickets;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TicketList {
	/**
	 * Filled only by the populate methods; the positions used by the getters below are indices
	 * into it, in query order.
	 */
	public ArrayList<Ticket> list = new ArrayList<Ticket>();
	
	public static final int ORDER_BY_INDEX = 0;
	public static final int ORDER_BY_VALUE = 1;
	
	public TicketList(){
		// Loads the tickets of every emitter.
		populate();
	}
	
	public TicketList(int emitterId){
		populate(emitterId);
	}

	private void add(Ticket item) {
		list.add(item);
	}
	
	public void populate() {
		clear();
		String ordine = "_id";
		if (DBUtils.getConfigsParameterAsInt("config", "config_ordine_buoni_pasto") == ORDER_BY_VALUE) 
			ordine = "ticket_value DESC";
		
		// An empty column array makes the query select every column of the table.
		Cursor cursor = Static.dataBase.query("ticket", new String[] {}, null,
				null, null, null, ordine);
		
		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String description = cursor.getString(cursor.getColumnIndex("ticket_name"));
				float value = cursor.getFloat(cursor.getColumnIndex("ticket_value"));
				String notes = cursor.getString(cursor.getColumnIndex("ticket_notes"));
				
				Ticket item = new Ticket();
				item.setId(id);
				item.description = description;
				item.setValue(value);
				item.notes = notes;
				// Unlike populate(int), this reads the emitter id from each row, because tickets
				// of all emitters are mixed here.
				item.emitterId = cursor.getInt(cursor.getColumnIndex("ticket_emitter_id"));
				add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	public void populate(int emitterId) {
		clear();
		String ordine = "_id";
		if (DBUtils.getConfigsParameterAsInt("config", "config_ordine_buoni_pasto") == ORDER_BY_VALUE) 
			ordine = "ticket_value DESC";
		
		// Restricts the query to one emitter; each loaded ticket gets the given emitterId rather
		// than the row's column.
		Cursor cursor = Static.dataBase.query("ticket", new String[] {}, "ticket_emitter_id=" + emitterId,
				null, null, null, ordine);
		
		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String description = cursor.getString(cursor.getColumnIndex("ticket_name"));
				float value = cursor.getFloat(cursor.getColumnIndex("ticket_value"));
				String notes = cursor.getString(cursor.getColumnIndex("ticket_notes"));
				
				Ticket item = new Ticket();
				item.setId(id);
				item.description = description;
				item.setValue(value);
				item.notes = notes;
				item.emitterId = emitterId;
				add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	private void clear() {
		list.clear();
	}

	public List<String> getNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getDescription());
		}
		return names;
	}
	
	public String[] getNamesArray() {
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).getDescription();
		}
		return names;
	}
	
	public List<String> getNamesAndValues() { 
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// Joins with a space instead of a colon, so these strings do not suit the list
			// adapter's split.
			names.add(list.get(i).getDescription() + " " + Utils.formatPrice(list.get(i).getValue()));
		}
		return names;
	}
	
	public String[] getNamesAndValuesArray() { 
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// The colon separator is what TicketListAdapter splits on to fill its name and price
			// views.
			names[i] = list.get(i).getDescription() + ":";
			names[i] += Utils.formatPrice(list.get(i).getValue());
		}
		return names;
	}
	
	public Ticket get(int position){
		return list.get(position);
	}
	
	public int getId(int position){
		return list.get(position).getId();
	}
	
	public int getEmitterId(int position){
		return list.get(position).getEmitterId();
	}
	
	public double getTicketValue(int position){
		// Rounds to two decimals: a stored 7.499 becomes 749.9, rounds to 750 and returns 7.5.
		return ((double) Math.round(list.get(position).getValue() * 100))/100;
	}
	
	public String getTicketDescription(int position){
		return list.get(position).getDescription();
	}
	
	public String getTicketNotes(int position){
		return list.get(position).getNotes();
	}
	
	public int size(){
		return list.size();
	}
	
	/**
	 * Returns null when no row has that _id; otherwise returns a Ticket built from the first row.
	 */
	public static Ticket getTicketById(int ticketId){
		String qry = "select * from ticket where _id=" + ticketId;
		Ticket retVal = null;
		Cursor cursor = Static.dataBase.rawQuery( qry, null);
		if( cursor.moveToFirst()) {
			retVal = new Ticket();
			retVal.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			retVal.description = cursor.getString(cursor.getColumnIndex("ticket_name"));
			retVal.setValue(cursor.getFloat(cursor.getColumnIndex("ticket_value")));
			retVal.emitterId = cursor.getInt(cursor.getColumnIndex("ticket_emitter_id"));
			retVal.notes = cursor.getString(cursor.getColumnIndex("ticket_notes"));
		}
		cursor.close();
		return retVal;
	}
	
	public static Ticket getTicketFromDb(int idEmitter, String descript, float value){
		// The value goes into the SQL text as Java prints the float, while the name is bound as a
		// parameter; the method returns the first match or null.
		String qry = "select * from ticket where ticket_value=" + value + " AND ticket_name=?"
				+ " AND ticket_emitter_id=" + idEmitter;
		Ticket retVal = null;
		Cursor cursor = Static.dataBase.rawQuery( qry, new String[] { String.valueOf(descript) });
		if( cursor.moveToFirst()) {
			retVal = new Ticket();
			retVal.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			retVal.description = cursor.getString(cursor.getColumnIndex("ticket_name"));
			retVal.setValue(cursor.getFloat(cursor.getColumnIndex("ticket_value")));
			retVal.emitterId = cursor.getInt(cursor.getColumnIndex("ticket_emitter_id"));
			retVal.notes = cursor.getString(cursor.getColumnIndex("ticket_notes"));
		}
		cursor.close();
		return retVal;
	}
	
	public static long insertNew(Ticket ticket) {
		ContentValues val = new ContentValues();
		val.put("ticket_value", ticket.getValue());
		val.put("ticket_name", ticket.getDescription());
		val.put("ticket_notes", ticket.getNotes());
		val.put("ticket_emitter_id", ticket.getEmitterId());
		// Returns the value of Static.insertDB, which the page treats as a failure when it is 0 or
		// -1.
		return Static.insertDB("ticket", val);
	}
	
	/**
	 * One ticket row; its fields are package-visible and TicketList sets them directly while
	 * loading.
	 */
	public static class Ticket{
		int id = 0;
		String description = null;
		int emitterId = 0;
		float value = 0;
		String notes = null;
		
		public int getId(){
			return id;
		}
	
		public String getDescription(){
			return description;
		}
	
		public float getValue(){
			return value;
		}
	
		public String getNotes(){
			return notes;
		}
		
		public int getEmitterId(){
			return emitterId;
		}
		
		public void setValue(float x){
			value = x;
		}
		public void setId(int i){
			id = i;
		}
		
		/**
		 * Counts ticket_collected rows that point at this ticket and have collected_ticket_payed
		 * set to 0; the page refuses deletion when the count is above zero.
		 */
		public int getNumSospesiNonPagati() throws SQLException{
			int cont = 0;
			String qry = "SELECT count(*) ";
			qry += " FROM ticket_collected";
			qry += " WHERE collected_ticket_id= " + this.id;
			qry += " AND collected_ticket_payed= 0";
			Cursor cursor = Static.dataBase.rawQuery( qry, null);
			// If no row comes back, cont stays 0.
			if( cursor.moveToNext()) {
				cont = cursor.getInt(0);
			}
			cursor.close();
			
			return cont;
		}
	}
}
