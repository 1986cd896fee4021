/*
 * Manages counter clients from the desk_client table, each optionally linked to a bill in conti_
 * with conto_type 1. ClienteBanco loads one client by id or by name through a LEFT JOIN and
 * creates a Conto only when a bill row is found. Its totals and item counts then come from that
 * Conto, and are 0 without one. Static helpers map names to ids and delete clients. The outer list
 * keeps ClienteBanco objects in clist for access by position.
 */
package com.ixvibex.pos.utils.data;

import android.database.Cursor;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class DeskClientList {
	
	public static final int FILTER_CONTI_APERTI = 0;
	public static final int FILTER_ALL = 1;
	
	public static final int ORDER_BY_NAME = 0;
	public static final int ORDER_BY_TIME = 1;
	
	/**
	 * When the id or name constructor finds no row, every field keeps its default: id 0, name
	 * null, conto null.
	 */
	public static class ClienteBanco { // cliente al banco
		public int id = 0;
		public long insertTime = 0;
		public long comandaTime = 0;
		public boolean preconto = false;
		public String name = null;
		public Conto conto;
		public String imgUrl;

		public ClienteBanco () {}

		/**
		 * The LEFT JOIN keeps clients without a bill, and in that case no Conto is created because
		 * the joined id is not positive.
		 */
		public ClienteBanco (int parkId) {
			String table = "desk_client p LEFT JOIN conti_ c ON (p._ID=c.conto_table_id AND c.conto_type=1)";
			Cursor c = Static.dataBase.query(table, new String[]{"p.*", "c._id as cid"},
					"p._id=" + parkId, null, null, null, null);
			if (c.moveToFirst()) {
				id = c.getInt(c.getColumnIndex("_id"));
				name = c.getString(c.getColumnIndex("desk_client_name"));
				long conto_id = c.getLong(c.getColumnIndex("cid"));
				imgUrl = c.getString(c.getColumnIndex("desk_client_imgurl"));
				comandaTime = c.getLong(c.getColumnIndex("desk_client_comanda_time"));
				insertTime = c.getLong(c.getColumnIndex("desk_client_insert_time"));
				if (conto_id > 0) {
					conto = new Conto(conto_id);
				}
			}
			c.close();
		}

		/**
		 * If several clients share the name, only the first row read is used.
		 */
		public ClienteBanco (String parkName) {
			String table = "desk_client p LEFT JOIN conti_ c ON (p._ID=c.conto_table_id AND c.conto_type=1)";
			Cursor c = Static.dataBase.query(table, new String[]{"p.*", "c._id as cid"},
					"p.desk_client_name= ?", new String[]{String.valueOf(parkName)}, null, null, null);
			if (c.moveToFirst()) {
				id = c.getInt(c.getColumnIndex("_id"));
				name = c.getString(c.getColumnIndex("desk_client_name"));
				long conto_id = c.getLong(c.getColumnIndex("cid"));
				imgUrl = c.getString(c.getColumnIndex("desk_client_imgurl"));
				comandaTime = c.getLong(c.getColumnIndex("desk_client_comanda_time"));
				insertTime = c.getLong(c.getColumnIndex("desk_client_insert_time"));
				if (conto_id > 0) {
					conto = new Conto(conto_id);
				}
			}
			c.close();
		}
		
		 // calcola importo del cliente al banco
		private double getBillAmount() {
			if (conto==null || conto.contoId==0)
				return 0;
			
			double amount = 0;
			String query = "";
			//importo
			long contoId = conto.contoId;
			query = "SELECT " +
				"SUM(" +
					"CASE WHEN comanda_type=7 or comanda_type=10 or comanda_type=8 then comanda_cost * -1 " +
					"else comanda_cost END * (SELECT rtrim(rtrim(comanda_fractional_sale, '1234567890'), '|'))) " +
				"+ SUM(IFNULL(CASE WHEN comanda_variant_type=0 THEN comanda_variant_cost * -1 ELSE comanda_variant_cost END, 0)) AS amount FROM comanda_ c "+
				"LEFT JOIN comanda_variant cv ON cv.comanda_variant_comanda=c._id " +
				"WHERE comanda_conto=" +contoId;
			Cursor c = Static.dataBase.rawQuery(query, null);
			if (c.moveToFirst()) {
				amount = c.getDouble(0);
			}
			c.close();
			
			return amount;
		}
		
		// totale comande e importo del conto corrente del cliente (conto aperto) al banco
		public double getTotalAmount() {
			if (conto != null) return conto.getBillAmount();
			return 0;
		}
		
		// totale comande del conto del cliente (conto aperto) al banco
		public int getNumItems() {
			if (conto != null) return conto.getNumItems();
			return 0;
		}

		public long getContoId() {
			if (conto == null) return 0;
			return conto.contoId;
		}
	}

	public ArrayList<ClienteBanco> clist = new ArrayList<ClienteBanco>(); // array list di clienti al banco
	ClienteBanco[] parks;
	
	/**
	 * Returns null when no client has this id.
	 */
	public static String getNameById(long itemId) {
		String clientName = null;
		Cursor c = Static.dataBase.query("desk_client", new String[] { "desk_client_name" }, "_id=" + itemId, null, null, null, null);
		if (c.moveToFirst())
			clientName = c.getString(0);
		c.close();
		return clientName;
	}
	
	/**
	 * Returns -1 when no client has the name, and the first row read when several do.
	 */
	public static int searchByName(String clientName) {
		Cursor c = Static.dataBase.query("desk_client", new String[] { "_id" }, "desk_client_name=?",
				new String[] { String.valueOf(clientName) }, null, null, null);
		int itemId = -1;
		if (c.moveToFirst())
			itemId = c.getInt(0);
		c.close();
		return itemId;
	}
	
	/**
	 * The delete runs in its own transaction and returns the number of rows removed, 0 when the id
	 * is absent.
	 */
	public static int deletePark(long clientId) {
		int deleted = 0;
		Static.dataBase.beginTransaction();
		try {
			deleted = Static.dataBase.delete("desk_client", "_id="+clientId, null);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		
		return deleted;
	}

	// totale comande e importo del conto del cliente (conto aperto) al banco n.<position>
	public double getTotalAmount(int position) {
		// position must be a valid index into clist, or get throws.
		ClienteBanco park = clist.get(position);
		// A client without a bill counts as 0, as in ClienteBanco.getTotalAmount.
		return park.getTotalAmount();
	}
	
	// totale comande del conto del cliente (conto aperto) al banco n.<position>
	public int getNumItems(int position) {
		// A client without a bill gives 0 items.
		ClienteBanco park = clist.get(position);
		return park.getNumItems();
	}

}
