/*
 * Loads rows of the returnable table into Pfand objects, either as a whole list ordered by name or
 * by code through populate, or as a single row through getReturnableById. populate clears the list
 * first and skips any row whose _id is already loaded, so each id appears once. The id-based
 * getters then scan that list linearly and return a fallback value when nothing matches.
 */
package com.ixvibex.pos.utils.data;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class PfandList {
	public static class Pfand {
		public int id=0;
		public String name = null;
		public int code=0;
		public String secondaryName=null;
		public double cost1=0;
		public double cost2=0;
		public double cost3=0;
		public double cost4=0;
		public int vatIndex=0;		
		public int type;
		public int color;
		/**
		 * Filled only through addPfandProduct. Neither populate nor getReturnableById sets it, so
		 * loaded objects start with an empty list.
		 */
		List<Integer> prodAssociation = new ArrayList<Integer>();
		
		Pfand(){}

		Pfand(int id, String name, int code, String sname, double cost1, double cost2, double cost3, double cost4, int vatIndex, int type, int color) {
			this.id=id;
			this.name =name;
			this.code=code;
			this.secondaryName=sname;
			this.cost1=cost1;
			this.cost2=cost2;
			this.cost3=cost3;
			this.cost4=cost4;
			this.vatIndex=vatIndex;
			this.type=type;
			this.color=color;	
		}
		
		public void addPfandProduct(int prodCode) {
			prodAssociation.add(prodCode);
		}		
	}

	public static final int ORDER_BY_NAME = 0;
	public static final int ORDER_BY_ID = 1;
	public ArrayList<Pfand>  pfands = new ArrayList<Pfand>();	

	void add(PfandList.Pfand r) {
		pfands.add(r);
	}

	void clear() {
		pfands.clear();
	}

	public int size() {
		return pfands.size();
	}

	/**
	 * Returns the position of the first Pfand with this id, or -1. populate uses it to keep ids
	 * unique.
	 */
	private int findItemById(int id) {
		for (int i = 0; i < pfands.size(); i++)
			if (pfands.get(i).id == id)
				return i;
		return -1;
	}	
	
	public int populate() {
		return populate(ORDER_BY_NAME);
	}

	/**
	 * Any order value other than ORDER_BY_NAME, including ORDER_BY_ID, sorts by returnable_code.
	 * The returned count is the cursor's row count, so it includes rows skipped as duplicate ids
	 * and can exceed size().
	 */
	public int populate(int order) {
		clear();
		String query = "select * from returnable";
		if (order == ORDER_BY_NAME)
			query += " order by returnable_name" ;
		else
			query += " order by returnable_code";

		Cursor cur = Static.dataBase.rawQuery(query, null);

		if (cur.moveToFirst()) {
			do {
				int id = cur.getInt(cur.getColumnIndex("_id"));
				int code = cur.getInt(cur.getColumnIndex("returnable_code"));
				int fsel = findItemById(id);
				if (fsel == -1) {

					// returnable_name is read through getColumnIndexOrThrow, so a missing name
					// column throws IllegalArgumentException instead of yielding a -1 index.
					String name = cur.getString(cur.getColumnIndexOrThrow("returnable_name"));
					String sname = cur.getString(cur.getColumnIndex("returnable_secondary_name"));
					double cost1 = cur.getDouble(cur.getColumnIndex("returnable_cost_1"));
					double cost2 = cur.getDouble(cur.getColumnIndex("returnable_cost_2"));
					double cost3 = cur.getDouble(cur.getColumnIndex("returnable_cost_3"));
					double cost4 = cur.getDouble(cur.getColumnIndex("returnable_cost_4"));
					int vatIndex = cur.getInt(cur.getColumnIndex("returnable_vat"));
					int type = cur.getInt(cur.getColumnIndex("returnable_type"));
					int color = cur.getInt(cur.getColumnIndex("returnable_color"));
					
					Pfand r = new Pfand();
					r.id = id;
					r.name = name;
					r.secondaryName = sname;
					r.code = code;
					r.cost1=cost1;
					r.cost2=cost2;
					r.cost3=cost3;
					r.cost4=cost4;
					r.vatIndex=vatIndex;
					r.type=type;
					r.color = color;
					add(r);
				}

			} while (cur.moveToNext());
		}
		int items = cur.getCount();
		cur.close();
		return items;
	}

	public String[] getNames() {
		int size = pfands.size();
		String[] retval = new String[size];
		for (int i = 0; i < size; i++)
			retval[i] = pfands.get(i).name;
		return retval;
	}

	/**
	 * Returns the name of the last Pfand with this id, because the loop does not stop at a match.
	 * Returns an empty string, not null, when nothing matches.
	 */
	public String getNameById(int id) {
		String retval = "";
		for (int i = 0; i < pfands.size(); i++)
			if (pfands.get(i).id == id)
				retval = pfands.get(i).name;
		return retval;
	}
	
	/**
	 * Returns true when any loaded Pfand has this code. Only the list is checked, so the answer
	 * reflects the last populate.
	 */
	public boolean checkExistingCode(int code) {
		boolean retval = false;
		for (int i = 0; i < pfands.size(); i++)
			if (pfands.get(i).code == code)
				retval = true;
		return retval;
	}
	
	/**
	 * Returns -1 when no loaded Pfand has this id.
	 */
	public int getVatIndexById(int id) {
		int retval=-1;
		for (int i = 0; i < pfands.size(); i++)
			if (pfands.get(i).id == id)
				retval = pfands.get(i).vatIndex;
		return retval;
	}
	
	/**
	 * Queries the database directly, independent of any list, and returns null when no row has
	 * this _id. The result's product association list is empty.
	 */
	public static Pfand getReturnableById(int id) {
		Pfand p = null;
		String query = "select * from returnable where _id="+id;
		Cursor cursor = Static.dataBase.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			int rid = cursor.getInt(cursor.getColumnIndex("_id"));
			int code = cursor.getInt(cursor.getColumnIndex("returnable_code"));
			
			String name = cursor.getString(cursor.getColumnIndexOrThrow("returnable_name"));
			String sname = cursor.getString(cursor.getColumnIndex("returnable_secondary_name"));
			double cost1 = cursor.getDouble(cursor.getColumnIndex("returnable_cost_1"));
			double cost2 = cursor.getDouble(cursor.getColumnIndex("returnable_cost_2"));
			double cost3 = cursor.getDouble(cursor.getColumnIndex("returnable_cost_3"));
			double cost4 = cursor.getDouble(cursor.getColumnIndex("returnable_cost_4"));
			int vatIndex = cursor.getInt(cursor.getColumnIndex("returnable_vat"));
			int type = cursor.getInt(cursor.getColumnIndex("returnable_type"));
			int color = cursor.getInt(cursor.getColumnIndex("returnable_color"));
			
			p = new Pfand();
			p.id = rid;
			p.name = name;
			p.secondaryName = sname;
			p.code = code;
			p.cost1=cost1;
			p.cost2=cost2;
			p.cost3=cost3;
			p.cost4=cost4;
			p.vatIndex=vatIndex;
			p.type=type;
			p.color = color;
		}
		cursor.close();
		return p;
	}
}
