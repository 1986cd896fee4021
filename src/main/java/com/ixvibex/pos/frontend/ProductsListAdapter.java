/*
 * Lists products by name as a cursor adapter: it inflates one generic list item per row and turns
 * each cursor row into a Product to fill that item.
 */
package com.ixvibex.pos.frontend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Product;

public class ProductsListAdapter extends CursorAdapter {
	
	public ProductsListAdapter(Context context, Cursor cursor)
    {
        // Flags 0 means the adapter neither requeries automatically nor registers a content
        // observer, so a refresh needs a new cursor swapped in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
    	LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.generic_list_item, parent, false);        
    }

    @Override
    public void bindView(final View v, final Context context, Cursor c)
    {    	
    	TextView name = (TextView) v.findViewById(R.id.text_textview);

        ContentValues values = new ContentValues();
        // The whole current row is copied into ContentValues so ProductTools can build a Product
        // from it. The row view then carries that Product as its tag.
        DatabaseUtils.cursorRowToContentValues(c, values);
        Product _product = new ProductTools().fromContentValues(values);

        name.setText(_product.getName());

        name.setTypeface(FontUtils.light);

        v.setTag(_product);
    }
}
