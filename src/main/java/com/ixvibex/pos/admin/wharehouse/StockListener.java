/*
 * Item-list listener for a ProductItemView: selecting a stock item opens a DistintaAddDialog set
 * up with the view and that item, and a long press does nothing.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.view.View;

class StockListener extends ItemListener<StockItem> {

	public StockListener(ProductItemView itemView) {
		super(itemView);		
	}

	@Override
	public void onListItemSelected(View listView, StockItem listItem) {
		
		DistintaAddDialog dialog = new DistintaAddDialog();
		dialog.setItems(itemView, listItem);
		itemView.showDialog(dialog);
	}

	@Override
	public void onListItemLongSelected(View listView, StockItem listItem) { }
	
}
