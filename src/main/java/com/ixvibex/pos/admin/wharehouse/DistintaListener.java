/*
 * Opens the remove-confirmation dialog when an ingredient row is tapped, bound to the owning
 * product view. Long presses do nothing.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.view.View;

/**
 * Listener della lista elementi presenti nella distinta di un prodotto.
 *
 */
class DistintaListener extends ItemListener<DistintaItem> {

	public DistintaListener(ProductItemView itemView) {
		super(itemView);
	}

	@Override
	public void onListItemSelected(View v, DistintaItem item) {
		DistintaRemoveDialog dialog = new DistintaRemoveDialog();
		dialog.setItems(itemView, item);
		itemView.showDialog(dialog);
	}

	@Override
	public void onListItemLongSelected(View v, DistintaItem item) {
	}

}
