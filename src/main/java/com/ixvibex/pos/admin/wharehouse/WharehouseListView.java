/*
 * Builds a list panel for warehouse items, with an optional title, an optional filter spinner, a
 * text search field, a barcode search field, and left and right buttons. Adapters come in through
 * setAdapters. Spinner choices, typed text and scanned barcodes all narrow the list through the
 * list adapter's filter. Clicks on list rows and buttons go to a single
 * WharehouseListViewListener. The refresh method clears or repopulates both adapters from the
 * warehouse manager, then applies any pending selection id by filtering on the matching stock
 * item's name. After each change to the list, the empty-text label is recomputed.
 */
package com.ixvibex.pos.admin.wharehouse;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.barcode.BarCodes;
import com.ixvibex.pos.utils.data.ProductList;

import java.util.ArrayList;

public class WharehouseListView<ListType extends WharehouseItem, SpinnerType extends WharehouseItem> extends WharehouseGraphicView implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, AdapterView.OnItemLongClickListener, TextView.OnEditorActionListener  {
	
	/**
	 * Every callback receives this list view as its view argument, so one listener can tell
	 * several lists apart.
	 */
	public interface WharehouseListViewListener<ListenType extends WharehouseItem> {
		void onListLeftButtonClicked(View view);
		void onListRightButtonClicked(View view);
		void onListItemSelected(View view, ListenType selected);
		void onListItemLongSelected(View view, ListenType selected);
	}

	private ListView listView;
	private Spinner spinner;
	private TextView emptyTextView;
	private TextView titleView;
	private EditText searchView;
	private EditText searchBarCode;
	private ImageButton buttonLeft;
	private ImageButton buttonRight;

	private DataSetObserver listObserver;
	private WharehouseListViewListener<ListType> wListener;

	private WharehouseItemAdapter<ListType, SpinnerType> listAdapter = null;
	private WharehouseItemAdapter<SpinnerType, ?> spinnerAdapter = null;

	/**
	 * A value of -1 means no pending selection. The id is not cleared after use, so each later
	 * refresh filters on it again.
	 */
	private long pendingSelectionId = -1;

	/**
	 * Takes a long, so it overloads View.setId(int) rather than overriding it, and it leaves the
	 * view's own id untouched.
	 */
	public void setId(long id) {
		pendingSelectionId = id;
	}

	public WharehouseListView(final Context context, final String databaseName) {
		super(context, databaseName);
		listObserver = null;
		emptyTextView = null;
		wListener = null;
		loadComponents(context);
	}	


	private final void loadComponents(final Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wharehouse_listview, this, true);

		listView = (ListView)findViewById(R.id.wharehouse_listview_lista);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setDivider(context.getResources().getDrawable(R.drawable.horizontal_divider_1));

		emptyTextView = (TextView)findViewById(R.id.wharehouse_listview_empty_text);
		emptyTextView.setVisibility(View.GONE);

		spinner = (Spinner)findViewById(R.id.wharehouse_listview_filtro);
		spinner.setOnItemSelectedListener(this);
		spinner.setVisibility(View.GONE);

		searchView = (EditText)findViewById(R.id.wharehouse_listview_ricerca);
		searchView.setVisibility(View.GONE);
		searchView.addTextChangedListener(this);
		searchView.setOnEditorActionListener(this);

		searchBarCode = (EditText) findViewById(R.id.wharehouse_listview_ricerca_barcode);
		searchBarCode.setVisibility(View.GONE);
		searchBarCode.addTextChangedListener(this);
		searchBarCode.setOnEditorActionListener(this);

		titleView = (TextView)findViewById(R.id.wharehouse_listview_title);
		titleView.setText("");
		titleView.setVisibility(View.GONE);

		buttonLeft = (ImageButton)findViewById(R.id.wharehouse_listview_leftbutton);
		buttonLeft.setOnClickListener(this);
		// Buttons start INVISIBLE, which keeps their space in the layout; the drawable setters
		// later switch them to VISIBLE or GONE.
		buttonLeft.setVisibility(View.INVISIBLE);

		buttonRight = (ImageButton)findViewById(R.id.wharehouse_listview_rightbutton);
		buttonRight.setOnClickListener(this);
		buttonRight.setVisibility(View.INVISIBLE);

		wListener = null;

		FontUtils.setCustomFont(findViewById(R.id.wharehouse_list_root));
	}
	/**
	 * Hiding the field also clears its text. That change reaches onTextChanged, but filtering
	 * there only happens while this field has focus.
	 */
	public final void showSearchField(boolean show) {
		if(show)
			searchView.setVisibility(View.VISIBLE);
		else {
			searchView.setText("");
			searchView.setVisibility(View.GONE);
		}
		searchView.setTypeface(FontUtils.light);
		searchBarCode.setTypeface(FontUtils.light);
	}

	public final void showSearchBarCode(boolean show) {
		if(show)
			searchBarCode.setVisibility(View.VISIBLE);
		else
			searchBarCode.setVisibility(View.GONE);
		searchBarCode.setTypeface(FontUtils.light);
	}


	/**
	 * The label shows only when a message is set and the list is empty or has no adapter. For
	 * example, with text "No items" and zero rows it is VISIBLE; with empty text it stays GONE
	 * whatever the count.
	 */
	private final void showEmptyText() {
		String message = emptyTextView.getText().toString();
		if(message == null || message.length() == 0) 
			emptyTextView.setVisibility(View.GONE);
		else {
			if(listAdapter != null && listAdapter.getCount() != 0)
				emptyTextView.setVisibility(View.GONE);
			else
				emptyTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null title is treated as empty and hides the title view. A null empty-text is treated the
	 * same, which keeps the empty label hidden.
	 */
	public final void setTitle(String topTitle, String emptyText) {
		if(topTitle == null)
			topTitle = "";
		titleView.setText(topTitle);
		titleView.setTypeface(FontUtils.bold);
		if(topTitle.length() == 0) 
			titleView.setVisibility(View.GONE);
		else
			titleView.setVisibility(View.VISIBLE);

		if(emptyText == null)
			emptyText = "";
		emptyTextView.setText(emptyText);
		showEmptyText();
	}

	/**
	 * A null drawable removes the button from the layout (GONE), unlike its initial INVISIBLE
	 * state.
	 */
	public final void setLeftButtonDrawable(Drawable drawable) {
		buttonLeft.setImageDrawable(drawable);
		if(drawable != null)
			buttonLeft.setVisibility(View.VISIBLE);
		else
			buttonLeft.setVisibility(View.GONE);
	}
	public final void setRightButtonDrawable(Drawable drawable) {
		buttonRight.setImageDrawable(drawable);
		if(drawable != null)
			buttonRight.setVisibility(View.VISIBLE);
		else
			buttonRight.setVisibility(View.GONE);
	}

	public final void setListener(WharehouseListViewListener<ListType> listener) {
		wListener = listener;
	}
	/**
	 * This method and the three that follow do nothing without a list adapter, and each
	 * re-evaluates the empty label because the row count may have changed.
	 */
	public final void removeItem(final ListType item) {
		if(listAdapter == null)
			return;
		listAdapter.remove(item);
		showEmptyText();
	}

	public final void addItem(final ListType item) {
		if(listAdapter == null)
			return;
		listAdapter.add(item);
		showEmptyText();
	}

	public final void excludeItem(final ListType item) {
		if(listAdapter == null)
			return;
		listAdapter.exclude(item);
		showEmptyText();
	}

	public final void restoreItem(final long id) {
		if(listAdapter == null)
			return;
		listAdapter.restore(id);
		showEmptyText();
	}

	public final int getLength() {
		if(listAdapter == null)
			return 0;
		return listAdapter.getCount();
	}

	public final ListType getItem(final int position) {
		if(listAdapter == null)
			return null;
		return listAdapter.getItem(position);
	}

	/**
	 * Scans only the rows the adapter currently reports and returns the first one whose id
	 * matches, or null if none does.
	 */
	public final ListType getItemById(final long id) {
		if(listAdapter == null)
			return null;
		
		for(int i=0; i<listAdapter.getCount(); i++) {
			if(listAdapter.getItem(i).getId() == id)
				return listAdapter.getItem(i);
		}
		
		return null;
	}

	/**
	 * Always returns a new list, which is empty rather than null when there is no adapter.
	 */
	public final ArrayList<ListType> copyList() {
		ArrayList<ListType> list = new ArrayList<ListType>();
		if(listAdapter != null) {
			for(int i=0; i<listAdapter.getCount(); i++) {
				list.add(listAdapter.getItem(i));
			}
		}
		return list;
	}

	/**
	 * Spinner visibility changes only when a different spinner adapter is passed in. Both views
	 * are reassigned their adapters on every call. Call registerDataSetObserver afterwards,
	 * because it attaches the observer only to the list adapter present at that moment.
	 */
	public final void setAdapters(WharehouseItemAdapter<ListType, SpinnerType> listAdapter, WharehouseItemAdapter<SpinnerType, ?> spinnerAdapter) {
		if(listAdapter != this.listAdapter) 
			this.listAdapter = listAdapter;

		if(spinnerAdapter != this.spinnerAdapter) {
			this.spinnerAdapter = spinnerAdapter;
			if(spinnerAdapter != null)
				spinner.setVisibility(View.VISIBLE);
			else
				spinner.setVisibility(View.GONE);
		}

		listView.setAdapter(this.listAdapter);
		spinner.setAdapter(this.spinnerAdapter);

		showEmptyText();
	}


	/**
	 * Needs registerDataSetObserver to have been called first, since listObserver starts as null
	 * and is notified once the manager has reloaded.
	 */
	public void update() {

		getWharehouseManager().reloadAll();

		listObserver.onChanged();
	}


	@Override
	public void onItemSelected(AdapterView<?> view, View arg1, int position,
			long arg3) {
		// Each spinner choice becomes the list's filter item, and the empty label is recomputed.
		if(view == spinner && spinnerAdapter != null)
			changeFilterItem(spinnerAdapter.getItem(position));

	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position,
			long arg3) {
		if(view != listView)
			return;
		if(wListener != null && listAdapter != null)
			wListener.onListItemSelected(this, listAdapter.getItem(position));
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> view, View arg1, int position,
			long arg3) {

		if(view != listView)
			return false;

		// Returning false reports the long click as not consumed.
		if(wListener != null && listAdapter != null)
			wListener.onListItemLongSelected(this, listAdapter.getItem(position));

		return false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onClick(View view) {

		if(wListener == null)
			return;

		if(view == buttonLeft) {
			wListener.onListLeftButtonClicked(this);
		}
		else if(view == buttonRight) {
			wListener.onListRightButtonClicked(this);
		}
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if(listAdapter == null)
			return;

		// Both search fields share this watcher, so only edits made while the text field has focus
		// filter the list. The barcode field is cleared so that only one search applies; for
		// example, typing " milk " filters on "milk".
		if (searchView.hasFocus()) {
			searchBarCode.getText().clear();
			Filter filter = listAdapter.getFilter();
			if(filter == null) {
				return;
			}
			filter.filter(searchView.getText().toString().trim());
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// A null event covers editor actions sent by the soft keyboard; a hardware ENTER counts
		// only on key-down. Any other event is still reported as handled at the end.
		if (event == null || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

			if (listAdapter == null)
				return false;

			if (searchView.hasFocus()) {
				searchBarCode.getText().clear();

				Filter filter = listAdapter.getFilter();
				if (filter == null) {
					return false;
				}
				filter.filter(searchView.getText().toString().trim());
			}

			if (searchBarCode.hasFocus()) {
				searchView.getText().clear();

				String barCode = searchBarCode.getText().toString().toString();

				// The barcode is first resolved to a product id and filtered by that product's
				// name. If that name is empty, the text is read as a PLU number and filtered by
				// that product's name. Non-numeric text skips the PLU step.
				int idProduct = BarCodes.getProductId(barCode);

				Filter filter = listAdapter.getFilter();
				if (filter == null) {
					return false;
				}
				if(barCode.length()>0) {
					filter.filter(BarCodes.getProductName(idProduct));

					if(BarCodes.getProductName(idProduct).equals("")) {
						try {
							// A new filter request cancels pending ones, so when the PLU lookup
							// runs, its name replaces the empty-name filter issued just before.
							filter.filter(ProductList.getProductNameByPLU(Long.parseLong(barCode)));
						}
						catch(NumberFormatException e) {}
					}
				}
				// Clears the field that fired the action so the next scan starts empty; the
				// resulting text change does not filter, because the text field has no focus.
				v.setText("");
			}

			// hide virtual keyboard
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}


	/**
	 * Keeps the observer so that update can notify it directly, and registers it with the current
	 * list adapter only.
	 */
	public final void registerDataSetObserver(DataSetObserver observer) {
		listObserver = observer;
		if(listAdapter != null)
			listAdapter.registerDataSetObserver(observer);
	}

	public final void changeFilterItem(SpinnerType item) {
		if(listAdapter != null)
			listAdapter.changeFilterItem(item);
		showEmptyText();
	}


	@Override
	public void refresh() {

		WharehouseManager wm = getWharehouseManager();
		if(wm == null)
			return;
		// While the manager is busy, both adapters are emptied and the method stops there, so a
		// pending selection waits for the next refresh that finds the manager idle.
		if(wm.isBusy()) {
			if(listAdapter != null)
				listAdapter.clear();
			if(spinnerAdapter != null)
				spinnerAdapter.clear();
			showEmptyText();
			return;
		}
		else {
			if(listAdapter != null)
				listAdapter.repopulate(wm);
			if(spinnerAdapter != null)
				spinnerAdapter.repopulate(wm);
			showEmptyText();
		}

		if (pendingSelectionId == -1 || listAdapter == null)
			return;

		final Filter filter = listAdapter.getFilter();
		if(filter == null) {
			return;
		}

		// Filters the list on the name of the stock item whose id equals pendingSelectionId, so
		// the requested item is narrowed into view.
		ArrayList<StockItem> stockItems = getWharehouseManager().getStockList();
		if (stockItems != null) {
			for(StockItem s: stockItems) {
				if(s.id == pendingSelectionId) {
					filter.filter(s.getName());
				}
			}
		}
	}

}
