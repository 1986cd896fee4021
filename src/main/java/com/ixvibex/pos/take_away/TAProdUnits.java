/*
 * Holds the production units, read from "prod_unit" in _id order, in one shared instance. It also
 * keeps a map from category id to production unit id, read from "category_". getNames puts a
 * resource string before the unit names, so picker positions are one higher than list indexes.
 * getPositionOfId returns those shifted positions, while getId takes a plain index into units.
 * remove deletes from the table at once, and saveToDB updates rows or inserts them by _id.
 */
package com.ixvibex.pos.take_away;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.HashMap;

public class TAProdUnits {
	
	public static class TAProdUnit {
		public String name;
		public String product;
		public int capacity;
		public int id;
		
		public TAProdUnit(String name, String product, int capacity, int id) {
			this.name = name;
			this.product = product;
			this.capacity = capacity;
			this.id = id;
		}
		
		/**
		 * Deletes the row immediately rather than waiting for saveToDB.
		 */
		void removeFromDB() {
			Static.dataBase.delete("prod_unit", "_id="+id, null);
		}
	}
	
	static TAProdUnits instance = null;
	public ArrayList<TAProdUnit> units;
	HashMap<Integer, Integer> prodUnitByCategory;
	
	/**
	 * Removes the unit from the table and from the list in one call.
	 */
	public void remove(int position) {
		if(units != null) {
			units.get(position).removeFromDB();
			units.remove(position);
		}		
	}
	
	/**
	 * Returns null if the first load fails.
	 */
	public static TAProdUnits getInstance() {
		if(instance == null) {
 			instance = new TAProdUnits();
 			if(instance.loadFromDB() == false) {
 				return null;
 			}
 			
		}
		return instance;
	}
	
	/**
	 * Rows load in _id order, so a new id is one more than the last one: ids 1, 2 and 4 give 5. An
	 * empty list gives 1.
	 */
	public int getNewId() {
		if(units.size() == 0)
			return 1;
		return units.get(units.size()-1).id + 1; 
	}
	
	public int size() {
		return units.size();
	}
	
	TAProdUnits() {
		units = new ArrayList<TAProdUnits.TAProdUnit>();
		prodUnitByCategory = new HashMap<Integer, Integer>();
	}
	
	public String[] getNames() {
		ArrayList<String> ret = new ArrayList<String>();
		ret.add(PosApplication.getInstance().getString(R.string.nessuna));
		for(TAProdUnit t : units)
			ret.add(new String(t.name));
		return ret.toArray(new String[ret.size()]);
	}
	
	public TAProdUnit getProdUnitByCategory(long categoryId) {
		// map keys are Integer, so look up with an int key
		Integer prodUnitId = prodUnitByCategory.get((int) categoryId);
		
		// A stored 0 and a missing category both mean there is no unit.
		if (prodUnitId == null || prodUnitId == 0)
			return null;
		
		return getProdUnitById(prodUnitId);
	}
	
	TAProdUnit getProdUnitById(int pu_id) {
		for(TAProdUnit u : units)
			if(u.id == pu_id)
				return u;
		return null;
	}
	
	/**
	 * An index out of range gives 0, the same value a category uses for no unit.
	 */
	public int getId(int idx) {
		if(idx < 0 || idx >= units.size()) 
			return 0;
		return units.get(idx).id;
	}

	boolean loadFromDB() {
		Cursor cursor = Static.dataBase.query("prod_unit", new String[] {
				"prod_unit_name",		//0
				"prod_unit_product",	//1
				"prod_unit_capacity",	//2
				"_id"					//3
		}, null, null, null, null, "_id");
		if(cursor == null) return false;
		
		while(cursor.moveToNext()) {
			units.add(new TAProdUnit(
					cursor.getString(0),
					cursor.getString(1),
					cursor.getInt(2),
					cursor.getInt(3)));
		}
		cursor.close();
		// The category map is rebuilt after the units load, so lookups have data to use.
		refresh();
		return true;
	}

	public void refresh() {
		// The map is cleared first, so categories deleted from the table drop out of the lookup.
		prodUnitByCategory.clear();
		Cursor cursor = Static.dataBase.query("category_", new String[] { "_id", "category_prod_unit_id" }, 
				null, null, null, null, null);
		while(cursor.moveToNext())
			prodUnitByCategory.put(cursor.getInt(0), cursor.getInt(1));
		cursor.close();
	}
	
	/**
	 * Updates each row by _id and inserts when nothing matched. Removed units need no delete here,
	 * because remove already deleted them.
	 */
	public boolean saveToDB() {
		ContentValues cv = new ContentValues();
		
		for(TAProdUnit u : units) {
			cv.put("prod_unit_name", u.name);
			cv.put("prod_unit_product", u.product);
			cv.put("prod_unit_capacity", u.capacity);
			if(Static.dataBase.update("prod_unit", cv, "_id=" + u.id, null) == 0) {
				cv.put("_id", u.id);
				Static.dataBase.insert("prod_unit", null, cv);
			}
			cv.clear();
		}
		return true;
	}

	/**
	 * Returns a position counted from 1, to match getNames. With unit ids [2,5], id 5 gives
	 * position 2, and an unknown id gives 0, the leading entry.
	 */
	public int getPositionOfId(int prodUnitId) {
		int i=1;
		for (TAProdUnit u : units) {
			if (u.id == prodUnitId)
				return i;
			i++;
		}
		return 0;
	}

}
