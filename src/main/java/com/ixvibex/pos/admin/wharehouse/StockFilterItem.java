/*
 * Fixed list entries, one per StockFilterId, used as filter choices. They hold no database data,
 * so loading and saving do nothing, and only their label and type matter.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;

import java.util.ArrayList;

public class StockFilterItem extends WharehouseItem {

	/**
	 * Shared by all callers: each call of getStockFilterList refills and returns this same list
	 * object.
	 */
	static ArrayList<StockFilterItem> filterList = new ArrayList<StockFilterItem>();
	private static boolean initialized;
	
	protected StockFilterId filterId;
	
    private StockFilterItem(StockFilterId id){
    	super();
    	filterId = StockFilterId.STOCK_FILTER_NONE;
    	
    	this.filterId = id;
    	// The id is the enum ordinal, so StockFilterId.fromInteger(id) gives the filter back.
    	this.id = id.ordinal();
    }
    
    protected final static ArrayList<StockFilterItem> getStockFilterList(){
    	if(initialized)
    		return filterList;
    	// Clearing first keeps exactly one entry per filter, in enum order, when the list is
    	// rebuilt.
    	filterList.clear();
    	
    	StockFilterId[] array = StockFilterId.values();
    	for(int c=0; c<array.length; c++)
    		filterList.add(new StockFilterItem(array[c]));
		return filterList;
    }

	@Override
	protected void loadFromCursor(Cursor dbCursor) {
	}

	@Override
	protected ContentValues getValues() {
		return null;
	}

	@Override
	protected String getTopText(Context context) {
		// Each filter maps to its label string, with a fallback label for anything unmatched.
		if(filterId == StockFilterId.STOCK_FILTER_NONE)
			return context.getString(R.string.tutti);
		else if(filterId == StockFilterId.STOCK_FILTER_CRITICAL)
			return context.getString(R.string.critici);
		else if(filterId == StockFilterId.STOCK_FILTER_EXAUSTED)
			return context.getString(R.string.esauriti);
		else
			return context.getString(R.string.invalid);
	}

	@Override
	protected WharehouseType getType() {
		return WharehouseType.TYPE_STOCK_QUANTITY;
	}

}
