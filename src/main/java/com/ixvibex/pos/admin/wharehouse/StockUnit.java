/*
 * Stock units stored in the database by ordinal, with conversions both ways and a localized name
 * for each unit.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;

import com.ixvibex.pos.R;

public enum StockUnit 
{
    /**
     * Ordinals are the stored ids, so reordering constants changes the meaning of saved rows;
     * STOCK_UNIT_M sits last with ordinal 6.
     */
    STOCK_UNIT_KG,
    STOCK_UNIT_G,
    STOCK_UNIT_L,
    STOCK_UNIT_CL,
    STOCK_UNIT_NUMBER,
    STOCK_UNIT_INVALID,
	STOCK_UNIT_M;
	
	/**
	 * Range-checked inverse of toInteger: 4 gives STOCK_UNIT_NUMBER and 6 gives STOCK_UNIT_M,
	 * while -1 or 7 give STOCK_UNIT_INVALID.
	 */
	public static StockUnit fromInteger(int x) 
	{
	   StockUnit[] values = StockUnit.values();	   
	   if(x>=0 && x<(values.length))
		   return values[x];	   
	   else
		   return STOCK_UNIT_INVALID; 
	}
	
	static public int toInteger(StockUnit unit) {
		
		return unit.ordinal();
	}
	
	public String getString(Context context) {
		
		int res = R.string.invalid;
		
		if(this == STOCK_UNIT_KG)
			res = R.string.chili;
		else if(this == STOCK_UNIT_G)
			res = R.string.grammi;
		else if(this == STOCK_UNIT_CL)
			res = R.string.centilitri;
		else if(this == STOCK_UNIT_L)
			res = R.string.litri;				
		else if(this == STOCK_UNIT_NUMBER)
			res = R.string.unit;
		else if(this == STOCK_UNIT_M)
			res = R.string.metre;
		
		
		return context.getString(res);
	}
}
