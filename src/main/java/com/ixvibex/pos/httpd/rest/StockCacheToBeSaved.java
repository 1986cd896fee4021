/*
 * Loads every row of the stock_cache table into an in-memory list of StockCacheItem records, read
 * through the shared Static.dataBase connection. collectCache empties the list before reading, so
 * after each call the list holds only the rows present at that moment.
 */
package com.ixvibex.pos.httpd.rest;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class StockCacheToBeSaved {

    public List<StockCacheItem> stockCacheItems;

    public StockCacheToBeSaved() {
        stockCacheItems = new ArrayList<>();
    }

    public void add(StockCacheItem stockCacheItem) {
        stockCacheItems.add(stockCacheItem);
    }

    public void clear() {
        stockCacheItems.clear();
    }

    public int size() {
        return stockCacheItems.size();
    }

    /**
     * Returns cursor.getCount(), which matches the number of items added; an empty table gives 0
     * and leaves the list empty.
     */
    public int collectCache() {

        this.clear();

        int nCollectedRecords = 0;
        Cursor cursor = Static.dataBase.rawQuery("select * from stock_cache", null);

        if (cursor.moveToFirst()) {
            do {
                StockCacheItem stockCacheItem = new StockCacheItem();
                stockCacheItem._id = cursor
                        .getInt(cursor.getColumnIndex("_id"));
                stockCacheItem.stock_id = cursor
                        .getInt(cursor.getColumnIndex("stock_id"));
                // The table column stock_cache_quantity lands in the field stock_quantity, read as
                // a float.
                stockCacheItem.stock_quantity = cursor
                        .getFloat(cursor.getColumnIndex("stock_cache_quantity"));

                this.add(stockCacheItem);

            } while (cursor.moveToNext());
        }

        nCollectedRecords = cursor.getCount();

        cursor.close();

        return nCollectedRecords;
    }

    public class StockCacheItem {
        public int _id = 0;
        public int stock_id = 0;
        public float stock_quantity = 0;
    }

}
