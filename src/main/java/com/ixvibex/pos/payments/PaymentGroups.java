/*
 * Loads payment groups, each an id and a description, from the pagamenti_ table and looks up a
 * name by id.
 */
package com.ixvibex.pos.payments;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class PaymentGroups {
	public ArrayList<PaymentGroup> items = new ArrayList<PaymentGroup>();

	public int size() {
		return items.size();
	}

	/**
	 * Matches the stored index field, not the list position, and returns the first matching name,
	 * or null when none matches.
	 */
	public String getName(int index) {
		for (PaymentGroup group : items) {
			if (group.index == index)
				return group.name;
		}
		return null;
	}

	void add(PaymentGroup g) {
		items.add(g);
	}

	/**
	 * Unlike getName, this takes a list position.
	 */
	public PaymentGroup get(int i) {
		return items.get(i);
	}

	public class PaymentGroup {
		public int index;
		public String name;

		PaymentGroup(int i, String n) {
			index = i;
			name = n;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Appends one group per row without clearing items first, so a second call adds duplicate
	 * groups. An empty table adds nothing, and the cursor is closed in both cases.
	 */
	public void readFromDB() {
		String[] columnGroup = { "pagamento_id", "pagamento_descrizione" };
		Cursor cursor = Static.dataBase.query("pagamenti_", columnGroup, null,
				null, null, null, null);
		int maxId = 0;
		if (cursor.moveToFirst()) {
			do {
				int i = cursor.getInt(0);
				add(new PaymentGroup(i, cursor.getString(1)));
				if (i > maxId)
					maxId = i;
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

}
