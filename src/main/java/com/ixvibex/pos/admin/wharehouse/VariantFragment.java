/*
 * Wires the generic WharehouseFragment to variants. The list shows variants through a
 * VariantAdapter and the detail pane is a VariantItemView with its trash button hidden. The left
 * list button switches fragment through changeFragment, while the right button has no drawable
 * and, like a long press, does nothing.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixvibex.pos.R;

public class VariantFragment extends WharehouseFragment<VariantItem> {

	@Override
	public void onListLeftButtonClicked(View listView) {		
		changeFragment();
	}	
	
	@Override
	public void onListRightButtonClicked(View listView) { }

	@Override
	public void onListItemLongSelected(View listView, VariantItem listItem) { }

	@Override
	protected WharehouseListView<VariantItem, ?> buildListView(Context context) {
				
		WharehouseListView listView = new WharehouseListView<>(context, getDatabaseName());		
		listView.setAdapters(new VariantAdapter(context), null);
		
		DataSetObserver observer = new VariantObserver();		
		listView.registerDataSetObserver(observer);
		
		return listView;
	}

	@Override
	protected VariantItemView buildItemView(Context context) {
		
		VariantItemView detailsView = new VariantItemView(context, getDatabaseName());		
		detailsView.showTrash(false);		
		return detailsView;
	}

	@Override
	protected String getListTitle() {
		return getString(R.string.variants);
	}

	@Override
	protected Drawable getListLeftDrawable() {

		// This drawable pairs with onListLeftButtonClicked, which switches fragment.
		return getResources().getDrawable(R.drawable.ic_action_switch);
	}

	@Override
	protected String getListEmptyText() {
		return getString(R.string.lista_vuota);
	}

	@Override
	protected Drawable getListRightDrawable() {
		return null;
	}
	
	private class VariantObserver extends DataSetObserver {

		@Override
		public void onChanged() { }

		@Override
		public void onInvalidated() { }		
	}
}
