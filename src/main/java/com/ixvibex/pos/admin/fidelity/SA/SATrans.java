/*
 * Holds one stored-value card transaction and writes it to, or removes it from, the sa_trans
 * table. Both constructors copy the given values and read the device nickname from POS
 * preferences; the shorter one sets id to -1 for a movement not yet stored. saveToDB maps the
 * fields to columns, adds the application record number from config and inserts through
 * SwitchableDB; deleteMovement removes the row whose _id equals id. With a remote database each
 * call connects first and disconnects afterwards, and a failed connect ends the call early.
 */
package com.ixvibex.pos.admin.fidelity.SA;

import android.content.ContentValues;
import android.util.Log;

import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.sql.SQLException;

public class SATrans {
	public long id;
	public long time;
	public long cardId;
	public int amount;
	public int massimale;
	public int totale;
	public boolean cash;
	public int type;
	public String customerName;
	public String deviceName;
	
	public static final int TYPE_MOVEMENT = 0;
	public static final int TYPE_OPENING = 1;
	public static final int TYPE_CLOSING = 2;  
	public static final int TYPE_CHARGE = 3;
	
	public SATrans(long id, long cardId, long time, int amount, int massimale,int totale, int type, boolean cash, String customerName) {
		Log.d("DEBUG", "satrans cardID " + cardId + " time " + time + " amount " + amount + " type " + type);
		this.id = id;
		this.cardId = cardId;
		this.time = time;
		this.amount = amount;
		this.type = type;
		this.cash = cash;
		this.customerName = customerName;
		this.massimale= massimale;
		this.totale= totale;
		
		deviceName = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NICNAME);
	}
	
	public SATrans(long cardId, long time, int amount, int massimale, int totale, int type, boolean cash, String customerName) {
		Log.d("DEBUG", "satrans cardID " + cardId + " time " + time + " amount " + amount + " type " + type);
		// -1 marks an object with no database row yet; saveToDB returns the new row id but does
		// not store it back into this field, so deleteMovement on this object still uses -1.
		id = -1;
		this.cardId = cardId;
		this.time = time;
		this.amount = amount;
		this.type = type;
		this.cash = cash;
		this.customerName = customerName;
		this.massimale= massimale;
		this.totale= totale;
		deviceName = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NICNAME);
	}
	
	public long saveToDB() {
		Log.d("DEBUG", "satrans cardID " + cardId + " time " + time + " amount " + amount + " type " + type);
		long ret = -1;
		ContentValues values = new ContentValues();
		values.put("sa_trans_card_id", cardId);
		values.put("sa_trans_time", time);
		values.put("sa_trans_amount", amount);
		values.put("sa_trans_type", type);
		// The boolean cash flag is stored as 1 or 0.
		if (cash)
			values.put("sa_trans_cash", 1);
		else
			values.put("sa_trans_cash", 0);
		values.put("sa_trans_record_number", DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		values.put("sa_trans_customer_name", customerName);	
		
		values.put("sa_trans_massimale", massimale);	
		values.put("sa_trans_totale", totale);	
		
		
		SwitchableDB db = SwitchableDB.getInstance();
		// A local database needs no connect; for a remote one a failed connect returns -1 before
		// any insert is tried.
		if (db.isRemote() && !db.connect())
			return -1;
		
		try {
			// The returned row id is narrowed to int; an SQLException gives -1, and the remote
			// connection is still closed below.
			ret = ((int)db.insertOrThrow("sa_trans", null, values));
		} catch (SQLException e) {
			e.printStackTrace();
			ret = -1;
		}
		values.clear();
		if (db.isRemote())
			db.disconnect();
		return ret;		
	}

	public void deleteMovement() {
	    SwitchableDB db = SwitchableDB.getInstance();
		if (db.isRemote() && !db.connect())
			return;
		db.delete("sa_trans", "_id = "+id, null);	
		if (db.isRemote())
			db.disconnect();
	}

}
