/*
 * Shows a customer's disposable goods in a list with name, date and amount, and fills a detail
 * panel with name, date, amount, total and VAT when a row is tapped. The confirm button passes the
 * last tapped entry to the result callback, and the cancel button calls unselect; both then
 * dismiss the dialog. The constructor shows the dialog before it wires the buttons and list. The
 * callback is read only when a button is clicked, so setDialogResult can be called after
 * construction. The context passed in must be an Activity, because it is cast to one to read the
 * screen size.
 */
package com.ixvibex.pos.frontend.buono_monouso;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BuonoMonousoCustomerSelectDlg extends Dialog {

	Context ctx;
	/**
	 * select receives whatever was tapped last, which is null if confirm is pressed before any row
	 * is tapped; unselect is called only from the cancel button.
	 */
	public interface OnBuonoMonousoDialogResult {
		public void select(BuonoMonousoObj selection);
		public void unselect();
	}
	
	private OnBuonoMonousoDialogResult mDialogResult;

	ArrayList<BuonoMonousoObj> buonoObjArrayList = new ArrayList<>();
	Customer customer;
	/**
	 * Replaced on every row tap and read only by the confirm button, so the last tap wins.
	 */
	BuonoMonousoObj selectedBuono = null;
	/**
	 * Shared by the list rows and the detail panel so both show the same date pattern; it is
	 * applied to timestamps stored in seconds.
	 */
	SimpleDateFormat simpleDateFormat;

	public BuonoMonousoCustomerSelectDlg(Context context, ArrayList<BuonoMonousoObj> buonoObjArrayList, Customer customer) {

		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.ctx = context;
		this.customer = customer;

		if (buonoObjArrayList != null)
			this.buonoObjArrayList = buonoObjArrayList;

		setContentView(R.layout.acconti_customer_saved);
		// The back key and outside touches do not close the dialog, so the two buttons are the
		// only paths that report a result.
		setCancelable(false);

		FontUtils.setCustomFont(findViewById(R.id.acconti_customer_root));

		// The cast throws ClassCastException if the dialog is built with a non-Activity context
		// such as the application context.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) this.ctx).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// dialog size: 4/5 of the screen height, 3/4 of the screen width
		LinearLayout layout = (LinearLayout) findViewById(R.id.acconti_customer_root);
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// Integer division, e.g. a height of 1920 gives 1920 - 384 = 1536, and a width of 1200
		// gives 1200 - 300 = 900.
		lp.height = metrics.heightPixels - (metrics.heightPixels / 5);
		lp.width = metrics.widthPixels - (metrics.widthPixels / 4);
		layout.setLayoutParams(lp);

		this.show();

		findViewById(R.id.acconto_annulla).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialogResult != null) {
                            mDialogResult.unselect();
                        }
                        BuonoMonousoCustomerSelectDlg.this.dismiss();
					}
				});
		findViewById(R.id.acconto_select).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialogResult != null) {
                            // Passes null when no row has been tapped, so the receiver must handle
                            // a null selection.
                            mDialogResult.select(selectedBuono);
                        }
                        BuonoMonousoCustomerSelectDlg.this.dismiss();
					}
				});

		// titolo dialog con nome cliente
		((TextView)findViewById(R.id.tv_acconti_customer)).setText(customer.getName());

		// populate list of recents
		ListView list = (ListView) findViewById(R.id.acconti_customer_list);
		// The adapter uses the field, not the parameter, so a null list gives an empty adapter.
		BuonoMonousoListAdapter adapter = new BuonoMonousoListAdapter(this.ctx,
				R.layout.acconto_list_item, this.buonoObjArrayList.toArray(new BuonoMonousoObj[this.buonoObjArrayList.size()]));
		list.setAdapter(adapter);
		// click actions
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The entry comes from the row's tag set in getView, not from the position, so the
				// clicked row and the shown data always match.
				selectedBuono = (BuonoMonousoObj) v.getTag();
				addBuono(selectedBuono);
			}
		});
	}

	/**
	 * Can be set at any time before a button is pressed; with no callback set, both buttons only
	 * dismiss.
	 */
	public void setDialogResult(OnBuonoMonousoDialogResult dialogResult) {
		mDialogResult = dialogResult;
	}

	/*
	 * buonoAdapter
	 */

	public class BuonoMonousoListAdapter extends ArrayAdapter<BuonoMonousoObj> {

		private int buonoItemLayout;
		/**
		 * The adapter keeps its own array reference, and getCount, getItem and getItemId read this
		 * array instead of the base class storage.
		 */
		private BuonoMonousoObj[] buonoMonousoObjs;

		public BuonoMonousoListAdapter(Context context, int textViewResourceId,
								  BuonoMonousoObj[] objects) {
			super(context, textViewResourceId, objects);
			this.buonoMonousoObjs = objects;
			this.buonoItemLayout = textViewResourceId;
		}

		public int getCount() {
			return buonoMonousoObjs.length;
		}

		public BuonoMonousoObj getItem(int i) {
			return buonoMonousoObjs[i];
		}

		public long getItemId(int i) {
			// The item id is the database row id of the record.
			return buonoMonousoObjs[i].id;
		}

		/**
		 * A new row is inflated on every call and convertView is not reused; the tag set at the
		 * end carries the object to the click listener.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(buonoItemLayout, null);
			TextView tv = (TextView) v.findViewById(R.id.acconto_name);
			tv.setText(buonoMonousoObjs[position].getItemName());
			tv.setTypeface(FontUtils.light);
			TextView tvDate = (TextView) v.findViewById(R.id.acconto_date_item);
			// The timestamp is in seconds and is multiplied by 1000L to get the milliseconds Date
			// expects, e.g. 60 becomes 60000.
			tvDate.setText(simpleDateFormat.format(new Date(buonoMonousoObjs[position].timestamp * 1000L)));
			tvDate.setTypeface(FontUtils.light);
			TextView tvAmount = (TextView) v.findViewById(R.id.acconto_value);
			tvAmount.setText(Utils.formatPrice(buonoMonousoObjs[position].amount));
			tvAmount.setTypeface(FontUtils.light);
			v.setTag(buonoMonousoObjs[position]);
			return v;
		}
	}

	/**
	 * Clears the panel first, so it always holds one detail view plus one separator, never entries
	 * from earlier taps.
	 */
	private void addBuono(BuonoMonousoObj selectedBuono) {

		LinearLayout ll = (LinearLayout) findViewById(R.id.acconto_information);
		ll.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.acconti_selected_list_item, null);
		TextView tv = (TextView) v.findViewById(R.id.acconto_item_name);
		tv.setText(ctx.getString(R.string.name).toUpperCase() + ":  " + selectedBuono.getItemName());
		tv.setTypeface(FontUtils.light);
		TextView tvDate = (TextView) v.findViewById(R.id.acconto_date);
		tvDate.setText(ctx.getString(R.string.date).toUpperCase() + ":  " + simpleDateFormat.format(new Date(selectedBuono.timestamp * 1000L)));
		tvDate.setTypeface(FontUtils.light);
		TextView tvAmount = (TextView) v.findViewById(R.id.acconto_amount);
		tvAmount.setText(ctx.getString(R.string.amount).toUpperCase() + ":  " + Utils.formatPrice(selectedBuono.amount));
		tvAmount.setTypeface(FontUtils.light);
		TextView tvTotal = (TextView) v.findViewById(R.id.acconto_total);
		tvTotal.setText(ctx.getString(R.string.total).toUpperCase() + ":  " + Utils.formatPrice(selectedBuono.total));
		tvTotal.setTypeface(FontUtils.light);
		TextView tvVat = (TextView) v.findViewById(R.id.acconto_vat);
		tvVat.setText(ctx.getString(R.string.vat).toUpperCase() + ":  " + Utils.formatPrice(selectedBuono.vat));
		tvVat.setTypeface(FontUtils.light);

		ll.addView(v);
		// separatore
		View sep = new View(ctx);
		// Transparent, dark grey, transparent makes a line that fades out at both ends.
		int[] colors = { Color.TRANSPARENT, ctx.getResources().getColor(R.color.dark_grey),
				Color.TRANSPARENT };
		GradientDrawable girl = new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT, colors);
		sep.setBackgroundDrawable(girl);
		// A full-width view 1 pixel high serves as the separator line.
		sep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
		ll.addView(sep);
	}
}
