/*
 * Shows one operator's open bills and, when Customization.manageStorni is set, the reversed items,
 * each as a list with a summed total below it. The constructor sets the layout and applies the
 * custom font once. show() fills both lists, their totals and the operator name before the dialog
 * appears, so it uses the lists as they are at that moment. The two adapters share one row layout
 * and the ViewHolderItem holder: the left text shows the label and the right text the formatted
 * amount.
 */
package com.ixvibex.pos.stats;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.stats.ShiftsReportFragment.OpenConto;
import com.ixvibex.pos.stats.ShiftsReportFragment.StornoItem;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

/***
The popup to show pending accounts of an operator.
***/

class OperatorAccountsDialog extends Dialog {

	Context context;
	Operator operator;
	ArrayList<OpenConto> openBills;
	ArrayList<StornoItem> stornoList;

	public OperatorAccountsDialog(Context context_, 
			Operator operator_, 
			ArrayList<OpenConto> opened_bills, 
			ArrayList<StornoItem> stornoList_) {
		// The theme has no action bar and a minimum width; setContentView must run here, before
		// show() looks up views.
		super(context_, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		context = context_;
		operator = operator_;
        openBills = opened_bills;
        stornoList = stornoList_;
        setContentView(R.layout.operator_accounts);
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
	}

	@Override
	public void show() {
		// Views are filled before super.show(), so the dialog never appears empty.
		calculateReport();
		((TextView) findViewById(R.id.clerkreport_operator_name)).setText(operator.getName());
		super.show();
	}

	private void calculateReport() {
		updateOperatorOpenBillsList(openBills);
		updateTotalOperatorOpenBills(openBills);
		// With the flag off, the storno list and its total keep whatever the layout defines.
		if(Customization.manageStorni) {
			updateOperatorStornoList(stornoList);
			updateTotalOperatorStorno(stornoList);
		}
	}

	private void updateTotalOperatorOpenBills(ArrayList<OpenConto> opened_bills) {
		TextView tv = (TextView) findViewById(R.id.clerkreport_operator_total_opened_bills);
		// An empty list leaves the total blank rather than showing zero. Otherwise the amounts are
		// summed in a double and shown after the localized total label. Example: amounts 12.5 and
		// 7.5 give the label, a space and formatPrice(20.0).
		if (opened_bills.size() > 0) {
			double total = 0;

			for (OpenConto conto : opened_bills) {
				total += conto.amount;
			}
			tv.setText(context.getString(R.string.total) + " " + Utils.formatPrice(total));
		} else {
			tv.setText("");
		}
	}

	private void updateOperatorOpenBillsList(ArrayList<OpenConto> opened_bills) {
		ListView list = (ListView) findViewById(R.id.clerkreport_operator_opened_bills);
		// A new adapter is set on every show, so the list reflects the current contents of the
		// list passed to the constructor.
		OperatorOpenBillsListAdapter adapter =
				new OperatorOpenBillsListAdapter(context, R.layout.clerkreport_opened_bills_list_item, opened_bills);
		list.setAdapter(adapter);
	}

	/**
	 * Text view id 0 is passed to the superclass, but getView is overridden, so rows are built
	 * here instead.
	 */
	private class OperatorOpenBillsListAdapter extends ArrayAdapter<OpenConto> {

		int resource;
		ArrayList<OpenConto> openBills;

		private LayoutInflater inflater;

		public OperatorOpenBillsListAdapter(Context context, int resource, ArrayList<OpenConto> objects) {
			super(context, resource, 0, objects);
			this.resource = resource;
			this.openBills = objects;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row_view;
			ViewHolderItem viewHolder;
			// On first use this inflates the row and caches its two TextViews in the tag; a
			// recycled view reuses them. Both texts and typefaces are set on every call, so no
			// content from the recycled row is left behind.
			if (convertView == null) {
				row_view = inflater.inflate(resource, null);
				viewHolder = new ViewHolderItem();
				viewHolder.textViewItemLeft = (TextView) row_view.findViewById(R.id.clerkreport_row_text_left);
				viewHolder.textViewItemRight = (TextView) row_view.findViewById(R.id.clerkreport_row_text_right);
				row_view.setTag(viewHolder);
			} else {
				row_view = convertView;
				viewHolder = (ViewHolderItem) row_view.getTag();
			}
			final OpenConto conto = openBills.get(position);
			viewHolder.textViewItemLeft.setText(context.getString(R.string.table) + " " + conto.name);
			viewHolder.textViewItemLeft.setTypeface(FontUtils.light);
			viewHolder.textViewItemRight.setText(Utils.formatPrice(conto.amount));
			viewHolder.textViewItemRight.setTypeface(FontUtils.regular);
			return row_view;
		}
	}

	private void updateTotalOperatorStorno(ArrayList<StornoItem> stornoList) {
		TextView tv = (TextView) findViewById(R.id.clerkreport_operator_totale_storni);
		// Same rule as the open-bills total: blank when empty, otherwise the sum of the amounts.
		if (stornoList.size() > 0) {
			double total = 0;

			for (StornoItem item : stornoList) {
				total += item.amount;
			}

			tv.setText(context.getString(R.string.total) + " " + Utils.formatPrice(total));
		} else {
			tv.setText("");
		}
	}

	private void updateOperatorStornoList(ArrayList<StornoItem> stornoList) {
		ListView list = (ListView) findViewById(R.id.clerkreport_operator_storni);

		OperatorStornoListAdapter adapter =
				new OperatorStornoListAdapter(context, R.layout.clerkreport_opened_bills_list_item, stornoList);
		list.setAdapter(adapter);
	}

	private class OperatorStornoListAdapter extends ArrayAdapter<StornoItem> {

		private final int resource;
		private final ArrayList<StornoItem> stornoList;

		private final LayoutInflater inflater;

		public OperatorStornoListAdapter(Context context, int resource, ArrayList<StornoItem> stornoList) {
			super(context, resource, 0, stornoList);
			this.resource = resource;
			this.stornoList = stornoList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row_view;
			ViewHolderItem viewHolder;
			if (convertView == null) {
				row_view = inflater.inflate(resource, null);
				viewHolder = new ViewHolderItem();
				viewHolder.textViewItemLeft = (TextView) row_view.findViewById(R.id.clerkreport_row_text_left);
				viewHolder.textViewItemRight = (TextView) row_view.findViewById(R.id.clerkreport_row_text_right);
				row_view.setTag(viewHolder);
			} else {
				row_view = convertView;
				viewHolder = (ViewHolderItem) row_view.getTag();
			}
			final StornoItem item = stornoList.get(position);
			// The left side shows quantity then description, the right side the item amount.
			viewHolder.textViewItemLeft.setText(item.quantity + " " + item.description);
			viewHolder.textViewItemLeft.setTypeface(FontUtils.light);
			viewHolder.textViewItemRight.setText(Utils.formatPrice(item.amount));
			viewHolder.textViewItemRight.setTypeface(FontUtils.regular);
			return row_view;
		}
	}

	/**
	 * Shared by both adapters, which works because they inflate the same row layout.
	 */
	static class ViewHolderItem {
		TextView textViewItemLeft, textViewItemRight;
	}

}
