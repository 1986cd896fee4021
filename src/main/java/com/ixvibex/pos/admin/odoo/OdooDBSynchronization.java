/*
 * Pulls records for a fixed set of Odoo models into local SQLite tables, replacing each table's
 * contents. init fills model2table, which maps each model name to a table name, a TableBuilder
 * that drops and recreates that table, and an optional search domain. performSync starts a chain:
 * syncModel asks OdooApi for one model, and its completion callback writes the rows through
 * updateDBFromOdooModel, steps progress, then requests the next index. All database work goes
 * through the shared Static.dataBase handle.
 */
package com.ixvibex.pos.admin.odoo;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.odoo.OdooApi;
import com.ixvibex.pos.httpd.odoo.OdooConnection;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OdooDBSynchronization {
	
	private boolean showProgress = false;
	private boolean syncImages = false;
	
	/**
	 * Listener for sync progress; progressUpdate receives a step count starting at 1, and
	 * progressFinalize is called when the chain ends on a null cursor.
	 */
	public interface OnProgressUpdate {
		void progressUpdate(int value);
		void progressFinalize();
	}
	private OnProgressUpdate mOnProgressUpdate;
	
	Context context;
	ProgressDialog syncProgress = null;
	
	public OdooDBSynchronization(Context context) {		
		this.context = context;
		showProgress = false;
		syncImages = false;
		init();
	}
	
	public OdooDBSynchronization(Context context,boolean showProgress) {		
		this.context = context;
		this.showProgress = showProgress;
		syncImages = false;
		init();
	}
	
	public OdooDBSynchronization(Context context,boolean showProgress,boolean syncImages) {		
		this.context = context;
		this.showProgress = showProgress;
		this.syncImages = syncImages;
		init();
	}

	/**
	 * provides table creation functionality
	 * see DBData
	 */
	abstract class TableBuilder{
		abstract void rebuild();
	};
	
	/**
	 * model2table = {'odoo_model':[db_table_name,builder_obj,Odoo domain ]}
	 * builder is used to recreate db table
	 * Odoo domain can be null for full list
	 */
	HashMap<String, List>  model2table;
	int progressStep = 1;

	/**
	 * Each value is a three-element list read by position through getTableName, getTableBuilder
	 * and getDomain. The domain is a list of [field, operator, value] triples, and null asks for
	 * every record.
	 */
	void init() {
		model2table = new HashMap<String, List>() {{			
			put("pos.category", Arrays.asList("category", new TableBuilder() { 
				@Override void rebuild() {                     
			         Static.dataBase.execSQL("DROP TABLE IF EXISTS category");
			         DBData.createTableCategory(Static.dataBase);
			     } 
			  }, null));
			put("product.product", Arrays.asList("product", new TableBuilder() {
				@Override void rebuild() { 
				         Static.dataBase.execSQL("DROP TABLE IF EXISTS product");
				         DBData.createTableProduct(Static.dataBase);
				     } 
				  }, Arrays.asList(Arrays.asList(Arrays.asList("available_in_pos", "=", "True")))));
			put("account.tax", Arrays.asList("vat_group", new TableBuilder() {
				@Override void rebuild() { 
				         Static.dataBase.execSQL("DROP TABLE IF EXISTS vat_group");
				         DBData.createTableVAT(Static.dataBase);
				     } 
				  }, Arrays.asList(Arrays.asList(Arrays.asList("type_tax_use", "=", "sale")))));
		}};
	}

	String getTableName(List l) {
		return (String) l.get(0);
	}
	
	TableBuilder getTableBuilder(List l) {
		return (TableBuilder) l.get(1);
	}

	List getDomain(List l) {
		return (List) l.get(2);
	}
	
	/**
	 * Only String, Integer, Double and Float values are stored; any other type, or null, leaves
	 * that column out of the row.
	 */
	void putObject(ContentValues c, String s, Object o) {
		if(o instanceof String) c.put(s, (String)o);
		else if(o instanceof Integer) c.put(s, (Integer)o);
		else if(o instanceof Double) c.put(s, (Double)o);
		else if(o instanceof Float) c.put(s, (Float)o);
	}
	
	public void performSync() {
		if(showProgress)
			syncProgress = ProgressDialog.show(context, context.getString(R.string.sync), context.getString(R.string.wait), true);
		syncModel(0);		
	}
	
	/**
	 * Models are visited in the HashMap's key order, not the order of the put calls, so index 0 is
	 * whichever key the map yields first. The same key-array lookup is repeated inside the
	 * callback.
	 */
	public void syncModel(final int index) {
		final OdooApi odooApi = OdooApi.getInstance();
		if(showProgress)
			odooApi.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		odooApi.setOnCompleteListener(new OdooApi.OnCompleteListener() {			
			@Override
			public void onConnectionDone(boolean success) {}
			@Override
			public void onComplete(OdooConnection.OdooCursor cursor) {
				stepProgress();
				if(cursor != null) {
					updateDBFromOdooModel((String)model2table.keySet().toArray()[index],cursor);
					// The recursion stops after the last key, while a null cursor ends the chain
					// and closes progress.
					if(index < model2table.size()-1) syncModel(index+1);					
				}
				else 
					finalizeProgress();			
			}
		});
		String model = (String)model2table.keySet().toArray()[index];
		odooApi.get(model,getDomain(model2table.get(model)));                	
	}
	
	public void updateDBFromOdooModel(String model,OdooConnection.OdooCursor oCursor) {	
		String atos_col;
		String oe_col;
		Static.dataBase.beginTransaction();
		String table = getTableName(model2table.get(model));
		// The rebuild drops and recreates the table inside the transaction, so each sync replaces
		// the old rows rather than merging with them.
		getTableBuilder(model2table.get(model)).rebuild();                     
	    ContentValues cv = new ContentValues();
		while (oCursor.moveToNext()) {   // loops on row found
			cv.clear();
			for (String kwd: oCursor.getColumnNames()) {   // looks for columns in atos version
	    		// Only columns prefixed _atos_ are copied, with the six-character prefix removed,
	    		// so _atos_price fills the column price.
	    		if (kwd.startsWith("_atos_")) {
	    			atos_col = kwd.substring(6);
	    			oe_col = kwd;
	    			// skips if no column found in db table
	    			if(!columnExists(table,atos_col)) continue;
	    			putObject(cv, atos_col, oCursor.getObject(oe_col));	    			
	    		}
	    	}
			Static.dataBase.insert(table, null, cv);
		}
		Static.dataBase.setTransactionSuccessful();
		Static.dataBase.endTransaction();
	}
	
	private static boolean columnExists(String tableName, String columnName) {	    
		Cursor dbCursor = Static.dataBase.rawQuery("PRAGMA table_info(" + tableName + ")", null);
	    while (dbCursor.moveToNext()) {
	        String name = dbCursor.getString(dbCursor.getColumnIndex("name"));
	        if (name.equalsIgnoreCase(columnName)) {
	        	dbCursor.close();
	            return true;
	        }
	    }
	    dbCursor.close();
	    return false;
	}
	
	/**
	 * Posts the current step and then increments it, so a listener sees 1, 2, 3 for successive
	 * completions.
	 */
	protected void stepProgress() {
		System.out.println("progressStep "+progressStep);
		if(mOnProgressUpdate != null)
			mOnProgressUpdate.progressUpdate(progressStep++);
	}
	protected void finalizeProgress() {
		if(mOnProgressUpdate != null)
			mOnProgressUpdate.progressFinalize();
		// Clearing the field lets a later performSync show a fresh dialog.
		if(syncProgress != null) {
			syncProgress.dismiss();
			syncProgress = null;
		}
	}
	
	public void setOnProgressUpdate(OnProgressUpdate progressUpdate) {
		mOnProgressUpdate = progressUpdate;
	}
}
