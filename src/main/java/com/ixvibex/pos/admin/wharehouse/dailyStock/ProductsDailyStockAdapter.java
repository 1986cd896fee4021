/*
 * Lists the products whose current-day availability is set and was modified after the latest
 * closure, showing each product name with its quantity. The cursor comes from a raw SQL query on
 * the shared database, run once when the adapter is built. newView inflates a row layout, bindView
 * fills it from the cursor's current row, and getItem turns a row into a plain
 * UiDailyStockProduct.
 */
package com.ixvibex.pos.admin.wharehouse.dailyStock;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

public class ProductsDailyStockAdapter extends CursorAdapter {

    ViewHolder holder;
    private final LayoutInflater inflater;

    public ProductsDailyStockAdapter(Context context){
        // The query runs here, so the list reflects the database at construction time; flag 0
        // registers no automatic requery or content observer.
        super(context, new DailyStockProductsCursor().newCursor(), 0);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.daily_stock_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new holder is made on every bind and stored in the shared field, replacing the
        // previous one.
        holder = new ViewHolder(view);
        String productDescription = cursor.getString(cursor.getColumnIndex("product_name"));
        Integer quantity = cursor.getInt(cursor.getColumnIndex("current_day_availability"));
        holder.setDetails(productDescription, String.valueOf(quantity));
    }

    @Override
    public Object getItem(int position) {
        // super.getItem moves the cursor to the position and returns it; the current row is then
        // copied into a UiDailyStockProduct instead of handing out the cursor itself.
        Cursor cursor = (Cursor) super.getItem(position);
        if (cursor != null) {
            String productDescription =  cursor.getString(cursor.getColumnIndex("product_name"));
            int quantity = cursor.getInt(cursor.getColumnIndex("current_day_availability"));
            return new UiDailyStockProduct(productDescription, quantity);
        }
        return null;
    }

    static class ViewHolder {
        TextView productName;
        TextView productQuantity;

        public ViewHolder(View row){
            productName = (TextView) row.findViewById(R.id.daily_stock_product_name);
            productQuantity = (TextView) row.findViewById(R.id.daily_stock_product_quantity);
        }

        public void setDetails(String productDescription, String productQuantity){
            this.productName.setText(productDescription);
            this.productQuantity.setText(productQuantity);
        }
    }

    static class DailyStockProductsCursor {
        /**
         * Selects _id, which CursorAdapter requires, along with the name and availability. It
         * keeps rows with a non-null availability that either have no closure to compare against,
         * because chiusure is empty, or were last modified after the newest closure timestamp, and
         * sorts them by product name.
         */
        static final String dailyStockProductsQuery = "" +
                "SELECT _id, product_name, current_day_availability\n" +
                "FROM product_daily_availability AS ds\n" +
                "LEFT JOIN product_ as p ON ds.daily_availability_product_id = p._id\n" +
                "WHERE ds.current_day_availability IS NOT NULL \n" +
                "AND (\n" +
                DailyStockProductsCursor.latestClosureTimestampQuery + " IS NULL OR ds.daily_availability_last_modified_at_timestamp > " + DailyStockProductsCursor.latestClosureTimestampQuery + ")\n" +
                "ORDER BY product_name;";

        static final String latestClosureTimestampColumn = "latest_chiusura_timestamp";
        /**
         * Yields one value, the largest chiusura_timestamp, or NULL when the table has no rows.
         */
        static final String latestClosureTimestampQuery = "" +
                "(SELECT chiusura_timestamp AS " + latestClosureTimestampColumn + " FROM chiusure" +
                        " ORDER BY chiusura_timestamp DESC LIMIT 1)";

        public Cursor newCursor(){
            return Static.dataBase.rawQuery(dailyStockProductsQuery, null);
        }
    }

    public static class UiDailyStockProduct {
        String productDescription;
        int quantity;

        public UiDailyStockProduct(String productDescription, int quantity) {
            this.productDescription = productDescription;
            this.quantity = quantity;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
