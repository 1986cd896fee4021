/*
 * Keeps an in-memory list of vouchers read from the voucher table through SwitchableDB, and
 * inserts new vouchers through Static.dataBase. Each populate method first empties the list and
 * connects when the database is remote, returning with the list still empty if that fails. It then
 * maps every cursor row to a Voucher, closes the cursor and disconnects a remote database.
 * getNames and get read the list by the same index.
 */
package com.ixvibex.pos.vouchers;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;
import java.util.List;

public class VoucherList {
	
	public ArrayList<Voucher> list;
	
	public VoucherList() {
		list = new ArrayList<Voucher>();
	}
	
	private void add(Voucher voucher) {
		list.add(voucher);
	}

	/**
	 * Loads every non-deleted voucher. The issue and document ids and the reissued flag are not
	 * read, so they keep 0 and false.
	 */
	public void populate() {
		
		clear();
		
		Cursor	 cursor;
		Voucher voucher;
		
		SwitchableDB db = SwitchableDB.getInstance();
		if(db.isRemote()) {
			if(!db.connect())
				return;
		}
		
		cursor = db.query("voucher", new String[] {},
		"voucher_deleted = 0", null, null, null, null);
		
		if (cursor.moveToFirst()) {
			do  {
				voucher = new Voucher();
				voucher.id = cursor.getInt(cursor.getColumnIndex("_id"));
				voucher.code = cursor.getString(cursor.getColumnIndex("voucher_code"));
				voucher.operatorId = cursor.getInt(cursor.getColumnIndex("voucher_operator_id"));
				voucher.issueTimestamp = cursor.getLong(cursor.getColumnIndex("voucher_issue_timestamp"));
				voucher.expirationTimestamp = cursor.getLong(cursor.getColumnIndex("voucher_expiration_timestamp"));
				voucher.amount = cursor.getFloat(cursor.getColumnIndex("voucher_amount"));
				voucher.cashedTimestamp = cursor.getLong(cursor.getColumnIndex("voucher_cashed_timestamp"));
				add(voucher);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		
		if(db.isRemote())
			db.disconnect();
	}
	
	/**
	 * Keeps only vouchers with this exact code that match the cashed state, are not expired and
	 * are not deleted. For example, cashed=false at now=1000 requires voucher_cashed_timestamp = 0
	 * and an expiration of 0 or above 1000. A null code becomes the quoted text null.
	 */
	public void populateWithCode(String code, boolean cashed) {

		clear();

		Cursor cursor;
		Voucher voucher;

		// Seconds, to match the stored timestamps.
		long now = System.currentTimeMillis()/1000;
		// quotes are doubled so the code stays a plain SQL literal
		String selection = "voucher_code = '" + (code == null ? null : code.replace("'", "''")) + "' ";
		selection += " AND "
				+ (cashed ? "voucher_cashed_timestamp > 0" : "voucher_cashed_timestamp = 0");
		selection += " AND (voucher_expiration_timestamp= 0 OR voucher_expiration_timestamp > "+ now +")";
		selection += " AND voucher_deleted= 0 ";

		SwitchableDB db = SwitchableDB.getInstance();
		if(db.isRemote()) {
			if(!db.connect())
				return;
		}

		cursor = db.query("voucher", new String[] {},
				selection, null, null, null, null);

		if (cursor.moveToFirst()) {
			do  {
				voucher = new Voucher();
				voucher.id = cursor.getInt(cursor.getColumnIndex("_id"));
				voucher.code = cursor.getString(cursor.getColumnIndex("voucher_code"));
				voucher.operatorId = cursor.getInt(cursor.getColumnIndex("voucher_operator_id"));
				voucher.issueDocumentId = cursor.getInt(cursor.getColumnIndex("voucher_issue_document_id"));
				voucher.documentId = cursor.getInt(cursor.getColumnIndex("voucher_document_id"));
				voucher.issueTimestamp = cursor.getLong(cursor.getColumnIndex("voucher_issue_timestamp"));
				voucher.expirationTimestamp = cursor.getLong(cursor.getColumnIndex("voucher_expiration_timestamp"));
				voucher.amount = cursor.getFloat(cursor.getColumnIndex("voucher_amount"));
				voucher.cashedTimestamp = cursor.getLong(cursor.getColumnIndex("voucher_cashed_timestamp"));
				// True only when the stored value is exactly 1, which is what insertNew writes for
				// reissued vouchers.
				voucher.reissued = cursor.getLong(cursor.getColumnIndex("voucher_reissued"))==1;
				add(voucher);
			}
			while (cursor.moveToNext());
		}
		cursor.close();

		if(db.isRemote())
			db.disconnect();
	}
	
	private void clear() {
		list.clear();
	}
	
	/**
	 * Codes come out in list order, so index i here matches get(i).
	 */
	public List<String> getNames() {
		List<String> names = new ArrayList<String>();
		for(int i=0; i<list.size(); i++) {
			names.add(list.get(i).code);
		}
		return names;
	}
	
	public Voucher get(int position) {
		return list.get(position);
	}

	/**
	 * Writes through Static.dataBase inside a transaction that the finally block always ends. It
	 * stores the returned row id in v.id, narrowed through int, and also returns it.
	 */
	public static long insertNew(Voucher v) {
		long newId = 0;
		ContentValues cv = new ContentValues();
		cv.put("voucher_code", v.code);
		cv.put("voucher_operator_id", v.operatorId);
		cv.put("voucher_issue_document_id", v.issueDocumentId);
		cv.put("voucher_document_id", v.documentId);
		cv.put("voucher_issue_timestamp", v.issueTimestamp);
		cv.put("voucher_expiration_timestamp", v.expirationTimestamp);
		cv.put("voucher_amount", v.amount);
		cv.put("voucher_cashed_timestamp", v.cashedTimestamp);
		cv.put("voucher_reissued", (v.reissued ? 1 : 0));
		
		try {
			Static.dataBase.beginTransaction();
	    	newId = Static.insertDB("voucher", cv);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}

		v.id = (int) newId;
		return newId;
	}
}
