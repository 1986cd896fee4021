/*
 * Sets up the stock screen of the wharehouse list. The list combines a by-quantity item adapter
 * with the stock filter adapter, item views show a trash icon, the left button switches fragment
 * and the right button opens StockAddDialog.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixvibex.pos.R;

public class StockFragment extends WharehouseFragment<StockItem>{
	
	@Override
	protected WharehouseListView<StockItem, ?> buildListView(Context context) {
	    String tableName = getDatabaseName();
		// List and item views get the same table name from getDatabaseName.
		WharehouseListView stockList = new WharehouseListView(context, tableName); 
		stockList.setAdapters(new StockByQuantityAdapter(context), new StockFilterAdapter(context));
		stockList.registerDataSetObserver(new StockObserver());
		return stockList;
	}
	
	@Override
	protected StockItemView buildItemView(Context context){
		StockItemView itemView = new StockItemView(context, getDatabaseName());
		itemView.showTrash(true);
		return itemView;
	}
	
	private class StockObserver extends DataSetObserver{
		@Override
		public void onChanged() {			
		}
		@Override
		public void onInvalidated() {			
		}
	}
	
	@Override
	protected String getListTitle() {
		return getString(R.string.stock);
	}
	
	@Override
	protected String getListEmptyText() {
		return getString(R.string.lista_vuota);
	}
	
	@Override
	protected Drawable getListLeftDrawable() {
		return getResources().getDrawable(R.drawable.ic_action_switch);
	}
	
	@Override
	protected Drawable getListRightDrawable() {
		return getResources().getDrawable(R.drawable.add_circle_red);
	}
	
	@Override
	public void onListLeftButtonClicked(View v) {
		changeFragment();
	}
	
	@Override
	public void onListItemLongSelected(View v, StockItem item) {
	}
	
	@Override
	public void onListRightButtonClicked(View v) {
		// The manager is looked up by the same database name as the list, so the dialog works on
		// the table being shown.
		WharehouseManager man = WharehouseManager.getManager(getDatabaseName());
		StockAddDialog dialog = new StockAddDialog(man);
		showDialog(dialog);
		// The current selection is cleared once the add dialog is shown.
		setNullSelection();
	}
	
}
