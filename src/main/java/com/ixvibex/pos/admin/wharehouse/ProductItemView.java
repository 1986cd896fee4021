package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvibex.pos.R;

import java.util.ArrayList;

/**
 * View of a product
 * 
 */
public class ProductItemView extends WharehouseItemView<ProductItem> {

    private Context context;    
	private ProductFragment fragment = null; //parent fragment 
	/**
	 * Stock items that make up this product's bill of materials ("distinta").
	 */
	private WharehouseListView<DistintaItem, ProductItem> distintaList = null; //sub items list
	/**
	 * Stocks that can still be added; an item is moved out of this list when it enters the
	 * distinta and is restored when removed from it.
	 */
	private WharehouseListView<StockItem, ProductItem> availableStockList = null;
	private FrameLayout availableFrame = null;
	private StockListener stockListener = null;
	private DistintaListener distintaListener = null;
	
	/**
	 * Constructor for using ProductItemView
	 * @param context - the context
	 * @param databaseName - the database name
	 */
	public ProductItemView(Context context, String databaseName, ProductFragment fragment) {	
		super(context, databaseName);
		this.context = context;
		this.fragment = fragment;
	}
	

	
	/**
	 * Insert an item into distinta list made by StockItem
	 * @param item - a matching stock item
	 * @param quantity - quantity to be associated to the stock item
	 */
	protected void insertIntoDistintaList(StockItem item, double quantity) {
		
		//take the product
		ProductItem product = getItem();
		if (product == null)
			return;
		
		//build the distinta item
		DistintaItem distintaItem = new DistintaItem(null, product, item, quantity);
				
		//add the distinta item to distinta list if possible
		distintaList.addItem(distintaItem);
		
		//exclude the stock from the available stock list
		availableStockList.excludeItem(item);
		
		//set modifications flag
    	setModified(true);
    	
	}
	
	/**
	 * Insert an item into distinta list made by StockItem
	 * @param item - a matching stock item
	 * @param quantity - quantity to be associated to the stock item
	 */
	protected void insertIntoDistintaList(StockItem item, double[] quantity) {
		
		//take the product
		ProductItem product = getItem();
		if (product == null)
			return;
		
		//build the distinta item
		DistintaItem distintaItem = new DistintaItem(null, product, item, quantity);
				
		//add the distinta item to distinta list if possible
		distintaList.addItem(distintaItem);
		
		//exclude the stock from the available stock list
		availableStockList.excludeItem(item);
		
		//set modifications flag
    	setModified(true);
    	
	}
	
	/**
	 * Remove an item from distinta list
	 * @param item - the item to be removed
	 */
	protected void removeFromDistintaList(DistintaItem item) {

		//take the product
		ProductItem product = getItem();
		if (product == null)
			return;
		
				
		//remove the distinta item to distinta list
		distintaList.removeItem(item);
		
		//restore the stock in the available stock list
		availableStockList.restoreItem(item.stockId);
		
		//set modifications flag
    	setModified(true);
    	
	}
	
	/**
	 * Get the product name, if any
	 * @return product name; empty string if none
	 */
	protected String getProductName() {
		
		ProductItem item = getItem();
		
		if (item == null)
			return "";
		
		String toret = item.name;
		if (toret != null)
			return toret;
		else
			return "";
		
	}

	@Override
	protected View buildEditView(Context context, String databaseName) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.product_item_view, null, false);

		//allocate the listeners
		stockListener = new StockListener(this);
		distintaListener = new DistintaListener(this);		

		//available stock list
		availableFrame = (FrameLayout)view.findViewById(R.id.product_editview_availableStocklist_frame);
		availableStockList = new WharehouseListView<StockItem, ProductItem>(context, databaseName);
		availableStockList.setTitle(context.getString(R.string.stock), context.getString(R.string.lista_vuota));    		
        availableStockList.setAdapters(new StockByProductAdapter(context), null);
        availableStockList.showSearchField(true);

        availableFrame.addView(availableStockList);
        // The available stock list stays hidden until edit mode is entered.
        availableFrame.setVisibility(View.GONE);


        //distinta list
        FrameLayout frame = (FrameLayout)view.findViewById(R.id.product_editview_stocklist_frame);
		distintaList = new WharehouseListView<DistintaItem, ProductItem>(context, databaseName);
		distintaList.setTitle(context.getString(R.string.distintabase), context.getString(R.string.lista_vuota));    		
        distintaList.setAdapters(new DistintaAdapter(context), null);
        // Outside edit mode, clicking a distinta row navigates to its stock instead of editing it.
        distintaList.setListener(new DistintaListener2(this));

        frame.addView(distintaList);
        
        //view has been built
        return view;

	}

	@Override
	protected void setEditMode(boolean mode) {
		
		// Entering edit mode wires the editing listeners and immediately asks the user which kind
		// of change to make.
		if (mode) {
			//subscribe to the listener
			availableStockList.setListener(stockListener);
			availableFrame.setVisibility(View.VISIBLE);
			distintaList.setListener(distintaListener);
			//create a dialog asking question
	        ProductModifyDialog dialog = new ProductModifyDialog();
	        dialog.init(context, this);
			this.showDialog(dialog);
			
		} else {
			//unsubscribe from the listener
			availableStockList.setListener(null);
			availableFrame.setVisibility(View.GONE);
			// A fresh navigation listener replaces the editing listener, so clicks go back to
			// opening the stock.
			distintaList.setListener(new DistintaListener2(this));
		}
		
	}

	@Override
	protected void loadItem() {
		//get product item
		ProductItem item = getItem();
		
		//if distinta list not created finish
		if (distintaList == null)
			return;
		
		//update the list of distinte
		distintaList.changeFilterItem(item);
		// Both lists are filtered by the same product so that the distinta and the available
		// stocks stay consistent.
		availableStockList.changeFilterItem(item);
		
		setModified(false);		
	}

	@Override
	protected void saveItem() {		
		//obtain the wharehouse manager
		WharehouseManager manager = getWharehouseManager();
		//modify the item
		manager.modifyProductItem(getItem(), distintaList.copyList());
		//reset modified flag 
		setModified(false);
	}

	@Override
	protected void deleteItem() {
		//obtain the wharehouse manager
		getWharehouseManager();
	}

	@Override
	protected ProductItem findSameItem() {
		
		WharehouseManager manager = getWharehouseManager();
		ProductItem item = getItem();
						
		if (item != null && manager != null) {
			ArrayList<ProductItem> list = manager.getProductList();
			if (list == null)
				return null;
			for (ProductItem other : list) {
				// Matching relies on ProductItem.equals, which is inherited and not defined in
				// this class.
				if (other.equals(item)) {
					return other;
				}
			}
		} 
		return null;

	}
	
	/****************************************************************
	 * 
	 * Distinta list: clicking on a item passes to the stock 
	 * 
	 ******************************************************************/
	
	class DistintaListener2 extends ItemListener<DistintaItem> {

		public DistintaListener2(ProductItemView editView) {
			super(editView);
		}

		@Override
		public void onListItemSelected(View anchor, DistintaItem item) {
			//move to the stock item
			fragment.changeFragment(Magazzino.StatoMagazzino.STATO_STOCK, item.stockId);
		}

		@Override
		public void onListItemLongSelected(View anchor, DistintaItem item) {
			//do nothing
		}

		
	}

	
}
