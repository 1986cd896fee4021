/*
 * Edit panel for one stock item: quantity and alarm fields, each with a unit label, plus a
 * ViewSwitcher that flips between the current package list and the package history list. loadItem
 * fills the fields and filters both lists to the item. setEditMode unlocks the fields and lists.
 * The list callbacks open add and remove dialogs, while addPackage and removePackage change the
 * lists and the quantity field. saveItem reads the fields and both lists back and hands them to
 * the WharehouseManager in one modifyStockItem call.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class StockItemView extends WharehouseItemView<StockItem>
		implements WharehouseListView.WharehouseListViewListener<PackageItem>, 
				   TextWatcher {

	private WharehouseListView<PackageItem, StockItem> packageList = null;
	private WharehouseListView<PackageItem, StockItem> packageHistoryList = null;
	/**
	 * Child 0 is packageList and child 1 is packageHistoryList, fixed by the addView order in
	 * buildEditView.
	 */
	private ViewSwitcher switcher = null;
	private TextView quantityUnit = null;
	private EditText quantityValue = null;
	private TextView alarmUnit = null;
	private EditText alarmValue = null;
	
	public StockItemView(Context context, String databaseName) {
		super(context, databaseName);
	}

	/**
	 * Records number packages of the given quantity. A dated entry is always added to the history,
	 * while in the current list an existing entry for the same package is replaced by the new one.
	 */
	protected void addPackage(double quantity, double price, int number, StockItem stockItem) {
		
		PackageItem packageHistoryItem = 
				new PackageItem("package_history", quantity, price, number, stockItem, Utils.getDateString());		
		packageHistoryList.addItem(packageHistoryItem);
		
		//See if there is already another package with same quantity, and remove it.
		int packageCount = packageList.getLength();
		// Matching uses reference identity for the stock item and exact double equality for the
		// quantity; the loop stops at the first match, so at most one entry is removed.
		for(int index = 0; index < packageCount; index++) {					
			PackageItem oldPackageItem = packageList.getItem(index);
			if(oldPackageItem.stockItem == stockItem && oldPackageItem.quantity == quantity) {
				packageList.removeItem(oldPackageItem);
				break;
			}
		}
		
		PackageItem packageItem = 
				new PackageItem(null, quantity, price, number, stockItem, null);
		packageList.addItem(packageItem);
		
		setModified(true);
		// Unparseable text, including an empty field, counts as 0. Commas become dots because
		// loadItem may format with a comma. Example: text 3,00 plus 2 packages of 1.5 gives 3.0 +
		// 3.0 = 6.0.
		double editQuantity = 0;
		try {
			editQuantity = Double.parseDouble(quantityValue.getText().toString().replace(",", "."));
		} catch (NumberFormatException e) {
			editQuantity = 0;
		}
		editQuantity += number * quantity;
		// setText fires onTextChanged, which marks the view modified again.
		quantityValue.setText(String.valueOf(editQuantity));
	}
		
	/**
	 * historyTable picks which of the two lists loses the item; the quantity field is left as it
	 * is.
	 */
	protected void removePackage(PackageItem packageItem, boolean historyTable) {
		if(historyTable) {
			packageHistoryList.removeItem(packageItem);
		} else {
			packageList.removeItem(packageItem);
		}		
		setModified(true);
	}
		
	@Override
	protected View buildEditView(Context context, String databaseName) {
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rootView = inflater.inflate(R.layout.stock_item_view, null, false);

		FontUtils.setCustomFont(rootView);

		quantityUnit = (TextView)rootView.findViewById(R.id.stock_editview_quantityunit);
		quantityValue = (EditText)rootView.findViewById(R.id.stock_editview_quantityvalue);
		// Both fields start disabled until setEditMode(true); the watcher makes any text change,
		// typed or set by code, mark the item modified.
		quantityValue.setEnabled(false);
		quantityValue.addTextChangedListener(this);
		
		alarmUnit = (TextView)rootView.findViewById(R.id.stock_editview_alarmunit);
		alarmValue = (EditText)rootView.findViewById(R.id.stock_editview_alarmvalue);
		alarmValue.setEnabled(false);
		alarmValue.addTextChangedListener(this);
		
		switcher = (ViewSwitcher)rootView.findViewById(R.id.stock_editview_listflipper);
		
		packageList = new WharehouseListView<PackageItem, StockItem>(context, databaseName);
		packageList.setTitle(context.getString(R.string.packages), context.getString(R.string.lista_vuota));
		// The flag passed to PackageAdapter is true only for the history list.
		packageList.setAdapters(new PackageAdapter(context, false), null);
		packageList.setListener(this);
		
		packageHistoryList = new WharehouseListView<PackageItem, StockItem>(context, databaseName);
		packageHistoryList.setTitle(context.getString(R.string.package_history), context.getString(R.string.lista_vuota));
		packageHistoryList.setAdapters(new PackageAdapter(context, true), null);
		packageHistoryList.setListener(this);
		
		// The addView order makes child 0 the current list and child 1 the history, which
		// setEditMode and showNext rely on; the switcher stays hidden until edit mode.
		switcher.addView(packageList);
		switcher.addView(packageHistoryList);
		switcher.setVisibility(View.GONE);
		
		return rootView;		
	}
	
	/**
	 * newItem acts as the edit switch. True enables both fields, gives the current list left and
	 * right buttons and the history list a left button, and shows the switcher on the current
	 * list. False disables the fields, clears all four drawables and hides the switcher.
	 */
	@Override
	protected void setEditMode(boolean newItem) {
		
		alarmValue.setEnabled(newItem);		
		quantityValue.setEnabled(newItem);
		
		if(newItem) {
			packageList.setLeftButtonDrawable(
					getContext().getResources().getDrawable(R.drawable.ic_action_passa_a_storico));
			packageList.setRightButtonDrawable(
					getContext().getResources().getDrawable(R.drawable.add_circle_red));
			packageHistoryList.setLeftButtonDrawable(
					getContext().getResources().getDrawable(R.drawable.ic_action_passa_a_preferiti));
		} else {
			packageList.setLeftButtonDrawable(null);
			packageList.setRightButtonDrawable(null);
			packageHistoryList.setLeftButtonDrawable(null);
			packageHistoryList.setRightButtonDrawable(null);
		}
		
		if(newItem) {
			switcher.setDisplayedChild(0);
			switcher.setVisibility(View.VISIBLE);
		} else {
			switcher.setVisibility(View.GONE);
		}
	}

	/**
	 * A null item blanks the fields and unit labels but still passes null to both list filters.
	 */
	@Override
	protected void loadItem() {		
		StockItem stockItem = getItem();
		Context context = getContext();
		
		String quantity = "";
		String alarm = "";
		String unitString = "";
		
		if(stockItem != null) {
			// %.2f follows the default locale, so the text may carry a comma decimal separator,
			// which the parsers in addPackage and saveItem turn back into a dot.
			quantity = String.format("%.2f", stockItem.quantity);
			alarm = String.format("%.2f", stockItem.alarm);
			unitString = stockItem.getUnitString(context);
		}
		
		quantityValue.setText(quantity);
		quantityUnit.setText(unitString);
		alarmValue.setText(alarm);
		alarmUnit.setText(unitString);
		
		packageList.changeFilterItem(stockItem);
		packageHistoryList.changeFilterItem(stockItem);
		
		// Must follow the setText calls, since each one fires onTextChanged and sets the modified
		// flag.
		setModified(false);
	}
	
	private static String getNumberString(TextView view) {
		CharSequence original = view.getText();
		if(original == null)
			return "0";		
		String originalString = original.toString();
		if(originalString == null)
			return "0";
		
		int breakPoint = 0;
		while(breakPoint < originalString.length() && originalString.charAt(breakPoint) != ' ') breakPoint++;				
		breakPoint--;

		CharSequence number = original.subSequence(0, breakPoint);
		if(number == null)
			return "0";
		
		String numberString = number.toString();		
		if(numberString == null || numberString.isEmpty())
			return "0";			
		return number.toString();		
	}	
	
	@Override
	protected void saveItem() {
		WharehouseManager manager = getWharehouseManager();
		StockItem item = getItem();
		
		// Blank or unparseable fields are saved as 0.
		double editQuantity = 0;
		try {
			editQuantity = Double.parseDouble(quantityValue.getText().toString().replace(",", "."));
		} catch (NumberFormatException e) {
			editQuantity = 0;
		}
		
		double editAlarm = 0;
		try {
			editAlarm = Double.parseDouble(alarmValue.getText().toString().replace(",", "."));
		} catch (NumberFormatException e) {
			editAlarm = 0;
		}
		
		// Each number list is parallel to its package list: index i holds the number of package i.
		ArrayList<PackageItem> currentPackages = packageList.copyList();
		ArrayList<Integer> packageNumberList = new ArrayList<Integer>();
		for(PackageItem packageItem : currentPackages) {
			packageNumberList.add(packageItem.number);
		}
		
		ArrayList<PackageItem> packageHistory = packageHistoryList.copyList();
		ArrayList<Integer> packageHistoryNumberList = new ArrayList<Integer>();
		for(PackageItem packageItem : packageHistory) {
			packageHistoryNumberList.add(packageItem.number);
		}
		
		// The flag is reset only after the manager returns, so an exception here leaves the view
		// marked modified.
		manager.modifyStockItem(item, editAlarm, editQuantity, 
				currentPackages, packageNumberList, packageHistory, packageHistoryNumberList);
		
		setModified(false);		
	}

	@Override
	protected void deleteItem() {
		WharehouseManager manager = getWharehouseManager();
		StockItem item = getItem();
		
		manager.deleteStockItem(item);		
	}

	/**
	 * Returns the manager's own list instance that equals the current item, or null when there is
	 * no item, manager, list or match.
	 */
	@Override
	protected StockItem findSameItem() {
		WharehouseManager manager = getWharehouseManager();
		StockItem item = getItem();
		
		if(item == null || manager == null)
			return null;

		ArrayList<StockItem> stockList = manager.getStockList();
		
		if(stockList == null)
			return null;
		
		for(StockItem sameItem : stockList) {
			if(sameItem.equals(item))
				return sameItem;
		}
		
		return null;
	}

	/**
	 * Both lists send their left button here; showNext on a two-child switcher toggles between the
	 * current and the history list.
	 */
	@Override
	public void onListLeftButtonClicked(View listView) {
		switcher.showNext();
	}

	/**
	 * Passes -1 as the third argument, where item selection passes the chosen package's quantity
	 * instead.
	 */
	@Override
	public void onListRightButtonClicked(View listView) {
		StockItem item = getItem();		
		showDialog(new PackageAddDialog(this, item, -1));		
	}

	@Override
	public void onListItemSelected(View listView, PackageItem listItem) {				
		StockItem item = getItem();
		showDialog(new PackageAddDialog(this, item, listItem.quantity));		
	}

	/**
	 * Lists are told apart by reference; any list other than packageList counts as the history
	 * list, so the flag is true only for history items.
	 */
	@Override
	public void onListItemLongSelected(View listView, PackageItem listItem) {
		
		if(listView == packageList) {
			showDialog(new PackageRemoveDialog(this, listItem, false));
		} else {
			showDialog(new PackageRemoveDialog(this, listItem, true));
		}
	}

	/**
	 * Fires for both the quantity and the alarm field.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setModified(true);		
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
}
