/*
 * Sets up the products page of the warehouse: a product list that can be filtered by category and
 * has a barcode search bar, plus an item view for editing the selected product. The left list
 * button switches fragments. The right button, long presses and data set changes do nothing.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixvibex.pos.R;

public class ProductFragment extends WharehouseFragment<ProductItem> {

	@Override
	protected WharehouseListView<ProductItem, ?> buildListView(Context context) {
		
		//create the list view
		WharehouseListView<ProductItem, CategoryItem> listView = new WharehouseListView<ProductItem, CategoryItem>(context, getDatabaseName());
		
		//set the adapters
		listView.setAdapters(new ProductAdapter(context), new CategoryAdapter(context));
		
		//set the observer
		listView.registerDataSetObserver(new ProductObserver());
		
		//show search field
		listView.showSearchBarCode(true);
		
		//return the list view
		return listView;		
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.Products);
	}

	@Override
	protected ProductItemView buildItemView(Context context) {
		ProductItemView itemView = new ProductItemView(context, getDatabaseName(), this);
        // Product items are shown without the trash control.
        itemView.showTrash(false);
        return itemView;
	}


	@Override
	protected Drawable getListLeftDrawable() {
		return getResources().getDrawable(R.drawable.ic_action_switch);
	}
	
	@Override
	protected String getListEmptyText() {
		return getString(R.string.lista_vuota);
	}
	
	@Override
	protected Drawable getListRightDrawable() {
		// No drawable is supplied for the right list button.
		return null;
	}
	
	@Override
	public void onListLeftButtonClicked(View view) {
		changeFragment();
	}
	
	@Override
	public void onListRightButtonClicked(View view) {
		//nothing
	}

	@Override
	public void onListItemLongSelected(View anchor, ProductItem item) {
		//nothing
	}
	
	/**
	 * An observer that does nothing
	 */
	private class ProductObserver extends DataSetObserver {

    	public void onChanged() {
    		//nothing
    	}
    	public void onInvalidated() {
    		//nothing
    	}
    }


}
