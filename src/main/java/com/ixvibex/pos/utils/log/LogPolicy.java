/*
 * Keeps one policy per logged database table and looks each one up by table name. getInstance
 * builds a shared instance on its first call; every later call returns that object and ignores its
 * argument. populate first clears the customer rows from the logtrig table, then builds the item
 * list in a fixed order. Each LogPolicyItem constructor may query the table schema, so the
 * database must be open while populate runs.
 */
package com.ixvibex.pos.utils.log;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LogPolicy {
	
	static public final int LOGTRIG_INSERT = 0;
	static public final int LOGTRIG_DELETE = 1;
	static public final int LOGTRIG_UPDATE = 2;
	
	/**
	 * Name of the table that populate clears rows from, selected by its logtrig_table column.
	 */
	static public final String LOGTRIG = "logtrig";
	
	public ArrayList<LogPolicyItem> items ;
	
	/**
	 * Set by getInstance on its first call and then reused; no locking surrounds the null check.
	 */
	static LogPolicy instance;
	
	/**
	 * The db argument is used only when the instance is first created. A later call with another
	 * database still returns the first instance.
	 */
	static public LogPolicy getInstance(SQLiteDatabase db) {
		if(instance == null) {
			instance = new LogPolicy(db);
		}
		return instance;
	}
	
	/**
	 * Scans items in list order and compares names exactly, so case matters. Returns null for an
	 * unknown name and also for a null argument, so callers must check the result.
	 */
	public LogPolicyItem getItem(String tableName) {
		for(LogPolicyItem item : items) {
			if(item.tableName.equals(tableName))
				return item;
		}
		return null;
	}

	/**
	 * This constructor is public, so a caller can build instances apart from the shared one. Each
	 * one runs populate, including its delete.
	 */
	public LogPolicy(SQLiteDatabase db) {
		populate(db);
	}
	
	/**
	 * Replaces items with a new list, so a second call drops the earlier items and deletes the
	 * customer logtrig rows again.
	 */
	public void populate(SQLiteDatabase db){
		
		items = new ArrayList<LogPolicyItem>();
		
		// reset logtrig values for customer
		db.delete(LOGTRIG,"logtrig_table = ?",new String[]{"customer"});
		
		// The arguments are table name, primary key column, identifier columns and significant
		// columns. A null significant array makes the item read every column name from the table.
		items.add(new LogPolicyItem(db, "product", "_id", 
									  new String[] { "product_name" }, null));
		items.add(new LogPolicyItem(db, "config", "_id", null, null));
		items.add(new LogPolicyItem(db, "config_display", "_id", null, null ));
		items.add(new LogPolicyItem(db, "config_comanda", "_id", null, null ));
		items.add(new LogPolicyItem(db, "config_application", "_id", null, null ));
		items.add(new LogPolicyItem(db, "network_config", "_id", null, null ));
		items.add(new LogPolicyItem(db, "coperti_config", "_id", null, null ));
		// These entries pass no primary key column, so primaryKeyField is null for them.
		items.add(new LogPolicyItem(db, "multi_operators_permissions", null, null, null ));
		items.add(new LogPolicyItem(db, "multi_operators_options", null, null, null ));

		
		items.add(new LogPolicyItem(db, "config_taxes", "_id", null, null));
		
        items.add(new LogPolicyItem(db, "config_ticketing", "_id", null, null));
        
		items.add(new LogPolicyItem(db, "phase", "_id", null, null));
		items.add(new LogPolicyItem(db,"message","_id", null, null ));
		items.add(new LogPolicyItem(db,"time_slot_of_day",null, null, null ));
		
		items.add(new LogPolicyItem(db, "operator", "_id", 
				  new String[] { "operator_name" }, null));
		items.add(new LogPolicyItem(db, "device", "_id", 
				  new String[] { "device_name" }, null));
		items.add(new LogPolicyItem(db, "parametri_printf", null, null, null ));
		items.add(new LogPolicyItem(db, "programmazione_printf", null, null, null ));
		items.add(new LogPolicyItem(db, "vat_group", "_id", 
				  new String[] { "vat_group_index" }, null ));
		items.add(new LogPolicyItem(db, "pagamenti", "_id", 
				  new String[] { "pagamento_id" }, null ));
		items.add(new LogPolicyItem(db, "room", "_id",
				  new String[] { "room_descr" }, null ));
		// tavolo is the only entry that lists significant columns, so it keeps just those three
		// columns and does not read the schema.
		items.add(new LogPolicyItem(db, "tavolo", "_id",
				  new String[] { "table_descr" },
				  new String[] { "table_descr", "table_room", "table_seats" } ));
		
		items.add(new LogPolicyItem(db, "total_licenses", "_id", null, null ));
		items.add(new LogPolicyItem(db, "used_licenses", "_id", null, null ));
		
		items.add(new LogPolicyItem(db, "licensed_devices", "_id", null, null ));
		
		// tabelle di fidelity
		items.add(new LogPolicyItem(db, "fidelity_profile", "_id", 
				new String[] { "fidelity_name" }, null ));
		items.add(new LogPolicyItem(db, "fidelity_discount", "_id", null, null ));
		items.add(new LogPolicyItem(db, "fidelity_points", "_id", null, null ));
		// fidelity_card uses card_code both as its key and as its identifier instead of _id.
		items.add(new LogPolicyItem(db, "fidelity_card", "card_code", 
				new String[] { "card_code" }, null ));
		items.add(new LogPolicyItem(db, "fidelity_operation", "_id", null, null ));
		
		// tabelle di take away
		items.add(new LogPolicyItem(db, "ta_time_band", "_id", null, null ));
		items.add(new LogPolicyItem(db, "ta_booking", "_id", null, null ));
		items.add(new LogPolicyItem(db, "ta_carrier", "_id", null, null ));
		items.add(new LogPolicyItem(db, "ta_delivery", "_id", null, null ));

		// tabella per la gestione delle versioni
		items.add(new LogPolicyItem(db, "version_history", "version_install_date", null, null ));
		
	}
	
}
