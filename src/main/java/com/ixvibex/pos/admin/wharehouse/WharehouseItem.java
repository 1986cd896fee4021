/*
 * Base for warehouse records kept in a SQLite table. Subclasses supply the column values and the
 * loading from a cursor; save inserts or updates by id, and delete removes the row. An id of -1
 * means the record is not stored yet: save fills it in from the insert and delete resets it. The
 * class also supplies the default texts for list rows, and consumes stock on the server database,
 * falling back to a local cache when the server cannot be reached.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

public abstract class WharehouseItem {

	protected String tableName = null;
	protected long id = -1;
	protected long code = -1;
	protected String name = "";

	/**
	 * Cleared by a successful save.
	 */
	protected boolean modified = false;

	public final String toString()
	{
		if (this.name == null) 
			return "";
		else return this.name;
	}

	public WharehouseItem()
	{
    }

	protected abstract WharehouseType getType();
	
	public void saveStockInCache(long id, double quantity)
	{
		ContentValues values = new ContentValues();
		values.put("stock_id", id);
		values.put("stock_cache_quantity", quantity);
		Static.insertDB("stock_cache", values);
	}
	
	/**
	 * Subtracts quantity from the server's stock row with this id and returns the new quantity
	 * read back; it returns 0.0 when no row was updated or none could be read, and -1 when the
	 * connection fails.
	 */
	public double consumeStockOnServer(long id, double quantity) {
        SwitchableDB db = SwitchableDB.getInstance();
        double current_stock = 0.0;
        
        if(db.connect())
        {
        	String query = "update stock set stock_quantity=stock_quantity-" + String.valueOf(quantity);
        	int ret = db.executeUpdate(query + " where _id=" + String.valueOf(id));
        	
        	//retrieve new quantity
        	if (ret > 0)
        	{
        		Cursor cursor = db.query("stock", new String[] {"stock_quantity"}, "_id=" + String.valueOf(id), null, null, null, null);
        		if (cursor.moveToFirst())
        	    {
        			// Read as float, so the returned double carries only float precision.
        			current_stock = cursor.getFloat(0);
        		}
        	}
        	
        	db.disconnect();
        } else {
        	// server not reachable: keep the quantity in the local cache and return -1
        	this.saveStockInCache(id, quantity);
        	current_stock = -1;
        }
        
        return current_stock;		
	}
	
	public final boolean save(SQLiteDatabase db)
	{
		boolean ret = false;
		// Without a table name, the default name for the subclass's type is used and kept.
		if (this.tableName == null)
			this.tableName = WharehouseManager.getDefaultName(getType());

		ContentValues values = this.getValues();
		// With nothing to write it returns false without touching the database or the modified
		// flag.
		if ((null == values) || (0 == values.size()))
			return false;

		try
        {
    		db.beginTransaction();
    		
    		boolean done;
    		if (this.id == -1)
    		{
    			// insertOrThrow throws instead of returning -1, so a failed insert skips
    			// setTransactionSuccessful and endTransaction rolls back, while the exception
    			// still reaches the caller; on success the new row id becomes this record's id.
    			done = (this.id = db.insertOrThrow(this.tableName, null, values)) != -1;
    		}
    		else
    		{
    			// An update counts only when exactly one row matched the id; zero matches leave
    			// the record marked modified.
    			done = db.update(this.tableName, values, "_id=" + this.id, null) == 1;
    			if (!done)
    				Log.d("StockItem Save", "id " + this.id + " not present in " + this.tableName);
    		}
    		
    		db.setTransactionSuccessful();
    		
    		ret = done;
        }
        finally
        {
        	db.endTransaction();
        }
		
		values.clear();
		
		if (ret)
			this.modified = false;
		
		return ret;
	}
	
	public final boolean delete(SQLiteDatabase db)
	{
		boolean ret = false;
		// Only a delete that removes exactly one row succeeds, and then the id goes back to -1 so
		// a later save inserts a new row.
		if (db.delete(tableName, "_id=" + id, null) == 1)
		{
			ret = true;
			id = -1;

		}
		return ret;
	}
	
	protected abstract ContentValues getValues();
	protected abstract void loadFromCursor(Cursor dbCursor);
	
	public final int getIdFromCursor(Cursor dbCursor)
    {
    	return dbCursor.getInt(dbCursor.getColumnIndex("_id"));
    }
	
	public final long getId()
	{
		return this.id;
	}
	

	
    //****************************************************//
    //                   ListItem behavior			      //
    //****************************************************//

	protected String getTopText(Context context)
	{
		// The default row text is the name; the other row hooks below return null or -1, and the
		// adapter hides a row line whose text is null.
		return this.name;
	}
	
	protected String getBottomText(Context context)
	{
		return null;
	}
	
	protected int getImage(Context context)
	{
		return -1;
	}
	
	protected int getIndicator(Context context)
	{
		return -1;
	}
	
	protected String getRightText(Context context)
	{
		return null;
	}
	
}
