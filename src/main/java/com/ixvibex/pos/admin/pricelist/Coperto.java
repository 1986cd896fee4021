/*
 * Holds the settings stored in the coperti_config table and writes changes back to it. The
 * constructor loads the first row into public fields. update() and setEnabled() write through
 * Static.updateDB with a null selection, and getVat() joins the table with vat_group to build the
 * VatItem for the configured VAT index.
 */
package com.ixvibex.pos.admin.pricelist;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.utils.Static;

public class Coperto {
	public String name;
	public String statsTag;
	/**
	 * When the table has no row, these defaults stay in place: index 1, zero prices, disabled, and
	 * null strings.
	 */
	public int vatIndex = 1;  
	public double cost[] = {0,0,0,0};
	public boolean enabled = false;
	public String sottonatura;
	
	public Coperto() {
		Cursor c = Static.dataBase.query("coperti_config", new String[] {}, null, null,null, null, null);
		
		// Only the first row is read; any further rows are ignored.
		if(c.moveToFirst()) {
			enabled = c.getInt(c.getColumnIndex("coperti_config_enabled"))==1;
			name = c.getString(c.getColumnIndex("coperti_config_description"));
			vatIndex = c.getInt(c.getColumnIndex("coperti_config_vat_index"));
			cost[0] = c.getDouble(c.getColumnIndex("coperti_config_price1"));
			cost[1] = c.getDouble(c.getColumnIndex("coperti_config_price2"));
			cost[2] = c.getDouble(c.getColumnIndex("coperti_config_price3"));
			cost[3] = c.getDouble(c.getColumnIndex("coperti_config_price4"));
			statsTag = c.getString(c.getColumnIndex("coperti_config_stats_tag"));
			sottonatura = c.getString(c.getColumnIndex("coperti_config_vat_sottonatura"));
		}
		c.close();
	}

	/**
	 * Also overwrites this object's cost array with the four prices, but leaves name, vatIndex and
	 * the other fields unchanged. The boolean is stored as 1 or 0.
	 */
	public ContentValues getContentValues(String coperti_name, boolean enable, double c, double d, double e, double f, int vatIndex, String statsTag, String sottonatura) {
		cost[0] = c;
		cost[1] = d;
		cost[2] = e;
		cost[3] = f;
		ContentValues cv = new ContentValues();
		cv.put("coperti_config_price1", cost[0]);
		cv.put("coperti_config_price2", cost[1]);
		cv.put("coperti_config_price3", cost[2]);
		cv.put("coperti_config_price4", cost[3]);
		cv.put("coperti_config_enabled", enable?1:0);
		cv.put("coperti_config_description", coperti_name);
		cv.put("coperti_config_vat_index", vatIndex);
		cv.put("coperti_config_stats_tag", statsTag);
		cv.put("coperti_config_vat_sottonatura", sottonatura);
		return cv;
	}

	public int update(String coperti_name, boolean enable, double c, double d, double e, double f, int vatIndex, String statsTag, String sottonatura) {
		// Returns whatever Static.updateDB returns for the values built above and a null
		// selection.
		return Static.updateDB("coperti_config",
				getContentValues(coperti_name, enable, c, d, e, f, vatIndex, statsTag, sottonatura), null);
	}
	
	/**
	 * Writes only the enabled column; the in-memory enabled field keeps its old value.
	 */
	public void setEnabled(boolean en) {
		ContentValues cv = new ContentValues();
		cv.put("coperti_config_enabled", en?1:0);
		Static.updateDB("coperti_config", cv, null);
	}
	
	public static VatItem getVat() {
		VatItem ret = new VatItem();
		// The join picks the vat_group row whose vat_group_index equals the configured index;
		// without a match, the VatItem keeps its default values.
		Cursor c = Static.dataBase.rawQuery(
				"select v.* from vat_group v, coperti_config c "+
				" where c.coperti_config_vat_index=v.vat_group_index", 
				null);
		if(c.moveToFirst()) {
			ret.vatIndex = c.getInt(c.getColumnIndex("vat_group_index"));
			// The stored integer is divided by 100, so 2200 becomes 22.0, while vatPercentage
			// keeps the raw column text.
			ret.vatValue = ((float)c.getInt(c.getColumnIndex("vat_group_vatvalue")))/100;
			ret.vatDescriptor = c.getString(c.getColumnIndex("vat_group_vatdescriptor"));
			ret.vatPercentage = c.getString(c.getColumnIndex("vat_group_vatvalue"));
		}
		c.close();
		return ret;
	}
}
