/*
 * Holds one stock record: its name, unit, quantity and alarm threshold. It is loaded from a
 * cursor, built in memory or fetched by id, and getValues maps it back to stock columns for
 * saving. Its display text shows the quantity with the unit, and its indicator marks items at or
 * below the alarm level.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.db.SwitchableDB;

public class StockItem extends WharehouseItem {
	
    protected StockUnit unit;
    protected double quantity;
    protected double alarm;

    /**
     * The cursor must already be on a row that has the stock columns.
     */
    protected StockItem(String tableName, Cursor dbCursor){
    	super();
    	this.tableName = tableName;
    	loadFromCursor(dbCursor);
    }
    
    /**
     * Builds an item in memory; the id is left as the superclass sets it.
     */
    protected StockItem(String tableName, String name, StockUnit unit, double quantity, double alarm){
    	super();
    	this.tableName = tableName;
    	this.name = name;
    	this.unit = unit;
    	this.alarm = alarm;
    	this.quantity = quantity;
    }
    
    public StockItem(Context cont, long stockId) {
		String where = "_id" + "=" + stockId;
		Cursor c = SwitchableDB.getInstance().query("stock", 
				new String[]{}, where, null, null, null, null, null);
		// If no row matches, every field keeps its default, so unit stays null.
		if (c.moveToFirst()) {
			this.id = stockId;
			this.quantity = c.getDouble(c.getColumnIndex("stock_quantity"));
			this.alarm = c.getDouble(c.getColumnIndex("stock_alarm"));
			this.name = c.getString(c.getColumnIndex("stock_name"));
			this.unit = StockUnit.fromInteger(c.getInt(c.getColumnIndex("stock_unit_id")));
		}
		c.close();
	}
        
    @Override
    protected void loadFromCursor(Cursor dbCursor) {
    	id = super.getIdFromCursor(dbCursor);
        name = dbCursor.getString(dbCursor.getColumnIndex("stock_name"));
        unit = StockUnit.fromInteger(dbCursor.getInt(dbCursor.getColumnIndex("stock_unit_id")));
        quantity = dbCursor.getDouble(dbCursor.getColumnIndex("stock_quantity"));
        alarm = dbCursor.getDouble(dbCursor.getColumnIndex("stock_alarm"));
    }

	@Override
	protected ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put("stock_name", name);
		// The unit is stored by its integer id, the reverse of StockUnit.fromInteger.
		values.put("stock_unit_id", StockUnit.toInteger(unit));
		values.put("stock_quantity", quantity);
		values.put("stock_alarm", alarm);
		return values;
	}
	
	public String getUnitString(Context context){
		return unit.getString(context);
	}

	@Override
	protected String getBottomText(Context context) {
		// Always two decimals and two spaces: quantity 2.5 gives "2.50" followed by the unit text.
		return String.format("%.2f", quantity)+"  "+getUnitString(context);
	}

	@Override
	protected int getIndicator(Context context) {
		// Equality counts as an alarm: quantity 5 with alarm 5 shows the placeholder, and -1 means
		// no indicator.
		if(quantity <= alarm)
			return R.drawable.placeholder;
		else
			return -1;
	}
	
	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_STOCK;
	}

	public String getQuantity(Context context) {
		String quantity = "";
		// Kilograms and litres show two decimals; grams, centilitres and counts are truncated, so
		// 12.7 becomes 12.
		switch(unit){
		case STOCK_UNIT_KG:
		case STOCK_UNIT_L:
			quantity+=String.format("%.2f", this.quantity);
			break;
		case STOCK_UNIT_G:
		case STOCK_UNIT_CL:
		case STOCK_UNIT_NUMBER:
			quantity+=(int)(this.quantity);
			break;
		}
		quantity+=" ";
		quantity+=getUnitString(context);
		return quantity;
	}
	
	public double getAlarm() {
		return alarm;
	}
	
	public String getName(){
		return name;
	}
}
