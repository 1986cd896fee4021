/*
 * Shows the configured printers in a single-choice list and reports a click to the host activity
 * as a printer id and device type. onAttach requires the host to implement Callbacks, and a no-op
 * callback stands in while the fragment is detached. onViewCreated sets up the list, attaches a
 * PrinterListAdapter and loads devices through updatePrinterList, which PrinterOptionsActivity
 * also calls after a save. The DeviceList kept in printers maps clicked positions back to ids and
 * types, and the checked position survives recreation through the saved-state bundle.
 */
package com.ixvibex.pos.admin.printers;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.util.ArrayList;

public class PrinterListFragment extends ListFragment {

	/**
	 * Bundle key for the checked row position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * No-op until onAttach, so clicks outside attachment do nothing.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private int mActivatedPosition = ListView.INVALID_POSITION;

	private PrinterListAdapter printerListAdapter;

	/**
	 * Replaced by each updatePrinterList; click positions index into it, and
	 * PrinterOptionsActivity reads its dlist directly.
	 */
	DeviceList printers;
	
	public interface Callbacks {
		public void onItemSelected(int id, int type);
	}

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(int id, int type) {
		}
	};

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public PrinterListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			// Restores the checked row saved by onSaveInstanceState.
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}

		getListView().setDivider(
				new ColorDrawable(getResources().getColor(
						R.color.lightest_grey)));
		getListView().setDividerHeight(1);
		getListView().setFocusable(false);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setDrawSelectorOnTop(true);

		printerListAdapter = new PrinterListAdapter(getActivity());
		setListAdapter(printerListAdapter);
		updatePrinterList();
	}
	
	public void updatePrinterList() {
		// Rebuilds the device list and copies its dlist into the adapter, so adapter positions and
		// printers stay aligned for onListItemClick.
		printers = new DeviceList(100);
		printerListAdapter.refreshAdapter(printers.dlist);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		// Resolved through printers, not the adapter, whose getItem and getItemId carry no data.
		int printerId = printers.getId(position);
		int printerType = printers.getType(position);
		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		mCallbacks.onItemSelected(printerId, printerType);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	/**
	 * INVALID_POSITION unchecks the previously checked row; any other position checks that row.
	 */
	public void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	/**
	 * Holds its own copy of the devices, replaced whole by refreshAdapter.
	 */
	public class PrinterListAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<DeviceList.Device> printerArrayList;
		private LayoutInflater inflater;

		public PrinterListAdapter(Context c) {
			mContext = c;
			printerArrayList = new ArrayList<DeviceList.Device>();
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return printerArrayList.size();
		}

		/**
		 * Clear, copy and notify run under the adapter's lock, so two refreshes do not interleave
		 * their copies.
		 */
		public synchronized void refreshAdapter(ArrayList<DeviceList.Device> items) {
			printerArrayList.clear();
			printerArrayList.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when one is given, inflating only for new rows.
			if (view == null)
				view = inflater.inflate(R.layout.adminlistrow_light, null);

			TextView name = ((TextView) view.findViewById(R.id.item_name));

			// Outside the fiscal version, bills printers show the generic bills label instead of
			// their stored name.
			if ( (!Platform.isFiscalVersion()) &&
					printerArrayList.get(position).type == DeviceList.Device.DEVICE_TYPE_PRECONTI_PRINTER	) {
				name.setText(mContext.getString(R.string.bills));
			}
			else
				name.setText(printerArrayList.get(position).name);

			name.setTypeface(FontUtils.light);

			// device types: 3 order, 4 bills, 5 generic printer, 6 documents
			int type = printerArrayList.get(position).type;
			ImageView icon = ((ImageView) view.findViewById(R.id.item_icon));
			if (type == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER)
				icon.setImageResource(R.drawable.doc_options);
			else if (type == DeviceList.Device.DEVICE_TYPE_PRECONTI_PRINTER)
				icon.setImageResource(R.drawable.bill);
			else if (type == DeviceList.Device.DEVICE_TYPE_RIEPILOGO_PRINTER)
				icon.setImageResource(R.drawable.printer_gray);
			else if (type == DeviceList.Device.DEVICE_TYPE_DOCS_PRINTER)
				icon.setImageResource(R.drawable.doc_black);

			// When the license status is 99 in the food and beverage application, order printers
			// get the cook icon, overriding the one set above.
			if (VerticalsManager.getInstance().getLicenseStatus() == 99 && 
					Configs.applicationType.equals(Configs.APPLICATION_TYPE_FOOD_BEVERAGE)
					&& type == DeviceList.Device.DEVICE_TYPE_COMANDA_PRINTER)
				icon.setImageResource(R.drawable.cook);
			
			return view;
		}
	}
}
