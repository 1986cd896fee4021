package com.ixvibex.pos.admin.wharehouse;

import android.view.View;

/*
 * ListListener della lista stock disponibili di una variante. Analogo a StockListener:
 * al click si apre il dialog che aggiunge lo stock alla distinta della variante.
 */
class Stock2Listener extends Item2Listener<StockItem> {

	public Stock2Listener(VariantItemView itemView) {
		super(itemView);
	}

	@Override
	public void onListItemSelected(View listView, StockItem listItem) {
		Distinta2AddDialog dialog = new Distinta2AddDialog(itemView, listItem);
		itemView.showDialog(dialog);
	}

	@Override
	public void onListItemLongSelected(View listView, StockItem listItem) { }

}
