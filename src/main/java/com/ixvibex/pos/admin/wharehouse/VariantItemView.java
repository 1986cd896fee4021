/*
 * Editor for a variant's distinta list of Distinta2Item entries, shown beside a searchable list of
 * stock items filtered by the variant. Stock2Listener and Distinta2Listener receive the list
 * callbacks only in edit mode, when the stock list is also visible. insertIntoDistintaList and
 * removeFromDistintaList move a stock item between the two lists and mark the view modified.
 * saveItem sends a copy of the distinta list to the manager's modifyVariantItem.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvibex.pos.R;

import java.util.ArrayList;

public class VariantItemView extends WharehouseItemView<VariantItem> {

	private WharehouseListView<Distinta2Item, VariantItem> distintaList = null;
	private WharehouseListView<StockItem, VariantItem> availableStockList = null;
	private FrameLayout availableFrame = null;
	private Stock2Listener stockListener = null;
	private Distinta2Listener distintaListener = null;
	
	public VariantItemView(Context context, String databaseName) {
		super(context, databaseName);		
	}
		
	/**
	 * Needs a loaded variant, otherwise nothing changes; excluding the stock item here and
	 * restoring it in removeFromDistintaList keeps the two lists in step.
	 */
	protected void insertIntoDistintaList(StockItem stockItem, double usedQuantity) {
		
		VariantItem variant = getItem();
				
		if(variant == null)
			return;
		
		Distinta2Item distintaItem = new Distinta2Item(null, variant, stockItem, usedQuantity);
		
		distintaList.addItem(distintaItem);
		availableStockList.excludeItem(stockItem);
		
		setModified(true);
	}
	
	/**
	 * The stock entry is restored by its stockId, not by an object reference.
	 */
	protected void removeFromDistintaList(Distinta2Item distintaItem) {
		
		VariantItem variant = getItem();
				
		if(variant == null)
			return;
		
		distintaList.removeItem(distintaItem);
		availableStockList.restoreItem(distintaItem.stockId);
		
		setModified(true);
	}
	
	/**
	 * Never returns null: an empty string stands for a missing item or name.
	 */
	protected String getVariantName() {
		
		VariantItem item = getItem();
		if(item == null)
			return "";
		if(item.name != null)
			return item.name;
		else
			return "";
	}
	
	@Override
	protected View buildEditView(Context context, String databaseName) {
		
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Reuses the product_item_view layout, hence the product_editview ids.
		View rootView = inflater.inflate(R.layout.product_item_view, null, false);
		
		// Created once here but attached to the lists only by setEditMode(true).
		stockListener = new Stock2Listener(this);
		distintaListener = new Distinta2Listener(this);
				
		availableFrame = (FrameLayout)rootView.findViewById(R.id.product_editview_availableStocklist_frame);
		availableStockList = new WharehouseListView<StockItem, VariantItem>(context, databaseName);
		availableStockList.setTitle(context.getString(R.string.stock), context.getString(R.string.lista_vuota));
		
		availableStockList.setAdapters(new StockByVariantAdapter(context), null);
		availableStockList.showSearchField(true);		
		availableFrame.addView(availableStockList);
		
		
		availableFrame.setVisibility(View.GONE);
		
		FrameLayout distintaFrame = (FrameLayout)rootView.findViewById(R.id.product_editview_stocklist_frame);
		distintaList = new WharehouseListView<Distinta2Item, VariantItem>(context, databaseName);
		distintaList.setTitle(context.getString(R.string.distintabase), context.getString(R.string.lista_vuota));
		distintaList.setAdapters(new Distinta2Adapter(context), null);		
		distintaFrame.addView(distintaList);
		
		return rootView;
	}
		
	/**
	 * Passing null listeners in view mode stops both lists from calling Stock2Listener or
	 * Distinta2Listener.
	 */
	@Override
	protected void setEditMode(boolean newItem) {
						
		if(newItem) {
			availableStockList.setListener(stockListener);
			availableFrame.setVisibility(View.VISIBLE);
			distintaList.setListener(distintaListener);
		} else {
			availableStockList.setListener(null);
			availableFrame.setVisibility(View.GONE);			
			distintaList.setListener(null);
		}
	}

	@Override
	protected void loadItem() {

		VariantItem variantItem = getItem();
		// Returns early when the edit view is not built yet and the lists don't exist; a null
		// variant is still passed to both filters.
		if(distintaList == null)
			return;
		
		distintaList.changeFilterItem(variantItem);
		availableStockList.changeFilterItem(variantItem);
		
		setModified(false);
	}
	
	@Override
	protected void saveItem() {
		
		WharehouseManager manager = getWharehouseManager();
		
		VariantItem item = getItem();
		// The manager gets a copy of the list, taken at save time.
		ArrayList<Distinta2Item> distintaItems = distintaList.copyList();
		
		manager.modifyVariantItem(item, distintaItems);
		
		setModified(false);
	}

	@Override
	protected void deleteItem() {
		
		getWharehouseManager();
	}

	/**
	 * Returns the manager's own instance equal to the current variant, or null when there is no
	 * item, manager, list or match.
	 */
	@Override
	protected VariantItem findSameItem() {
		
		WharehouseManager manager = getWharehouseManager();
		VariantItem item = getItem();
		
		if(item == null || manager == null)
			return null;

		ArrayList<VariantItem> variantList = manager.getVariantList();
		
		if(variantList == null)
			return null;
		
		for(VariantItem sameItem : variantList) {
			if(sameItem.equals(item))
				return sameItem;
		}
		
		return null;
	}
}
