/*
 * Base listener for lists inside a product view. It keeps the view for subclasses and ignores the
 * list's left and right buttons, so subclasses only need to handle item selection.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.view.View;

/**
 * Listener di un singolo elemento distinta.
 *
 */
abstract class ItemListener<Type extends WharehouseItem> implements WharehouseListView.WharehouseListViewListener<Type> {

	protected ProductItemView itemView = null;
	
	public ItemListener(ProductItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onListLeftButtonClicked(View v) {
	}

	@Override
	public void onListRightButtonClicked(View v) {
	}

}
