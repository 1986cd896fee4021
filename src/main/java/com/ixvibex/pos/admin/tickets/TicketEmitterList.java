/*
 * Reads ticket emitters from the ticket_emitter table: populate fills an instance's list with
 * every row, while the static lookups read a single row by id. Every reader maps the customer_
 * columns onto the TicketEmitter fields in the same way. The name helpers walk the list in its
 * stored order, so index i in their results matches get(i) and getId(i).
 */
package com.ixvibex.pos.admin.tickets;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class TicketEmitterList {
	public ArrayList<TicketEmitter> list = new ArrayList<TicketEmitter>();
	public TicketEmitterList()
	{
		
	}
	
	private void add(TicketEmitter c)
	{
		list.add(c);
	}
	
	/**
	 * Clears the list first, so repeated calls do not duplicate entries. On an empty table
	 * moveToFirst returns false and the list stays empty.
	 */
	public void populate()
	{
		clear();
						
		Cursor cursor = Static.dataBase.query("ticket_emitter",
				new String[] {"*"}, null, null, null, null,
				null);
		if(cursor.moveToFirst())
		{
			do
			{
				TicketEmitter cat = new TicketEmitter();
				cat.id = cursor.getInt(cursor.getColumnIndex("_id"));
				cat.name = cursor.getString(cursor.getColumnIndex("customer_name"));
				cat.codice_fiscale = cursor.getString(cursor.getColumnIndex("customer_cod_fisc"));
				cat.partita_iva = cursor.getString(cursor.getColumnIndex("customer_p_iva"));
				cat.address_city = cursor.getString(cursor.getColumnIndex("customer_address_city"));
				cat.address_zip = cursor.getString(cursor.getColumnIndex("customer_address_zip"));
				cat.address_street = cursor.getString(cursor.getColumnIndex("customer_address_street"));
				cat.address_prov = cursor.getString(cursor.getColumnIndex("customer_address_prov"));
				cat.email = cursor.getString(cursor.getColumnIndex("customer_email"));
				cat.phone = cursor.getString(cursor.getColumnIndex("customer_phone"));
				cat.vat = cursor.getInt(cursor.getColumnIndex("customer_vat"));
				cat.sconto = cursor.getFloat(cursor.getColumnIndex("customer_sconto"));
				add(cat);
								
			} while(cursor.moveToNext());
		}
		
		cursor.close();		
	}
	
	private void clear()
	{
		list.clear();
	}

	public int size() {
		return list.size();
	}
	
	public List<String> getNames()
	{
		List<String> l = new ArrayList<String>();
		for(int i = 0; i < list.size(); i++)
			l.add(list.get(i).name);
		return l;
	}
	public String[] getNamesArray()
	{
		String[] l = new String[list.size()];
		for(int i = 0; i < list.size(); i++)
			l[i] = list.get(i).name;
		return l;
	}

	public int getId(int idx) {
		return list.get(idx).id;
	}

	public TicketEmitter get(int idx) {
		return list.get(idx);
	}

	/**
	 * Holds one ticket_emitter row. vat is read as an int, where 1 matches the checked VAT box in
	 * the detail form, and sconto is read as a float.
	 */
	public static class TicketEmitter {
		public int id;
		public String name;
		public String codice_fiscale;
		public String content;
		public String partita_iva;
		public String address_city;
		public String address_zip;
		public String address_street;
		public String address_prov;
		public String email;
		public String phone;
		public float sconto;
		public int vat;
	}
	
	/**
	 * Returns null when no row has this id; TicketEmitterFragment.init checks for that before
	 * showing the details.
	 */
	public static TicketEmitter getEmitterById(long emitterId) {
		TicketEmitter c=null;
		Cursor cursor = Static.dataBase.rawQuery("select * from ticket_emitter where _id="+ emitterId, null);
		if (cursor.moveToFirst()) {
			c = new TicketEmitter();
			c.id = cursor.getInt(cursor.getColumnIndex("_id"));
			c.name = cursor.getString(cursor.getColumnIndex("customer_name"));
			c.codice_fiscale = cursor.getString(cursor.getColumnIndex("customer_cod_fisc"));
			c.partita_iva = cursor.getString(cursor.getColumnIndex("customer_p_iva"));
			c.address_city = cursor.getString(cursor.getColumnIndex("customer_address_city"));
			c.address_zip = cursor.getString(cursor.getColumnIndex("customer_address_zip"));
			c.address_street = cursor.getString(cursor.getColumnIndex("customer_address_street"));
			c.address_prov = cursor.getString(cursor.getColumnIndex("customer_address_prov"));
			c.email = cursor.getString(cursor.getColumnIndex("customer_email"));
			c.phone = cursor.getString(cursor.getColumnIndex("customer_phone"));
			c.vat = cursor.getInt(cursor.getColumnIndex("customer_vat"));
			c.sconto = cursor.getFloat(cursor.getColumnIndex("customer_sconto"));
		}
		cursor.close();
		
		return c;
	}
	
	/**
	 * The id is passed as a bound argument rather than written into the SQL text. A null id, or an
	 * id with no matching row, returns null.
	 */
	public static String getEmitterNameById(String id) {
		String name=null;
		// a null id matches no row
		if (id == null)
			return name;
		Cursor cursor = Static.dataBase.rawQuery("select customer_name from ticket_emitter where _id=?", new String[] {id});
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("customer_name"));
		}
		cursor.close();
		
		return name;
	}
	
	/**
	 * Deletes by _id but leaves the in-memory list unchanged, so populate has to run again for the
	 * entry to disappear from it.
	 */
	public void deleteEmitter(long emitterId) {
		Static.deleteDBEntry("ticket_emitter", "_id"+"="+emitterId);
	}
	
}
