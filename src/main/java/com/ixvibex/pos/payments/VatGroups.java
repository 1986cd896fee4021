package com.ixvibex.pos.payments;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

/**
 * VAT groups read from the vat_group table, looked up by their stored index; the value is the
 * rate in hundredths of a percent (2200 = 22%).
 */
public class VatGroups {
	public ArrayList<VatGroup> items = new ArrayList<VatGroup>();

	/**
	 * Returns the first group with this index, or null if none has it.
	 */
	public VatGroup getVATGroupByIndex(int index) {
		for (VatGroup group : items) {
			if (group.index == index)
				return group;
		}
		return null;
	}

	public class VatGroup {
		public int index;
		public String descriptor;
		public int value;

		VatGroup(int i, String d, int v) {
			index = i;
			descriptor = d;
			value = v;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Appends to the current items, so it is meant to be called once on a new instance.
	 */
	public void readFromDB() {
		String[] columnGroup = { "vat_group_index", "vat_group_vatdescriptor", "vat_group_vatvalue" };
		Cursor cursor = Static.dataBase.query("vat_group", columnGroup, null,
				null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				items.add(new VatGroup(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

}
