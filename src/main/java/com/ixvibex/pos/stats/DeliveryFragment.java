/*
 * Shows a list of take-away deliveries, each joined with its carrier's name, filtered by carrier
 * and date range, and ends it with a totals row. buildQuery turns the current filter into SQL and
 * starts DeleveryTask. The task builds a DeliveriesData off the UI thread, then installs a new
 * DeliveryGridAdapter that reads it. The deliveriesData field is the state they share: the
 * background task writes it and the adapter reads it. A carrier chosen with setCarrierId only
 * applies from the next buildQuery call.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.sync.OperatorList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DeliveryFragment extends Fragment {
	Context ctx;
	Handler	handler = new Handler();
	private OperatorList.Operator operator;
	private ListView deliveryList;
	DeliveriesData deliveriesData;
	View layout;
	TextView textTotaleDocumenti;
	TextView txt;
	/**
	 * A negative value adds no carrier filter; any value of 0 or more adds an equality test on the
	 * delivery's carrier id.
	 */
	int selectedCarrierId = -1; // all deliveries
	
	Calendar lastStartDate;
	Calendar lastEndDate;
	boolean lastSelectToday;
	boolean lastSelectAlways;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		layout = inflater.inflate(R.layout.docs,container,false);
		// set layout children fonts
		
		textTotaleDocumenti = (TextView) layout.findViewById(R.id.docs_totale_complessivo);
		textTotaleDocumenti.setTypeface(FontUtils.bold);
		
		deliveryList = (ListView)layout.findViewById(R.id.docsListView);
		
		LinearLayout header = (LinearLayout) layout.findViewById(R.id.docsListHeader);
				
		// header row: an icon above each column
		LayoutInflater headerInflater = inflater;
		View v;
		// Uses the same row layout as the adapter, so the header's columns line up with the data
		// rows. attachToRoot is false because header.addView attaches the view afterwards.
		v = headerInflater.inflate(R.layout.take_away_delivery_stats_row, container, false);
		TextView fileName;
		fileName = (TextView)v.findViewById(R.id.delivery_carrier);
		fileName.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.delivery_black), null, null);
		
		fileName = (TextView)v.findViewById(R.id.delivery_time);
		fileName.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.clock), null, null);
		
		fileName = (TextView)v.findViewById(R.id.delivery_amount);
		fileName.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.cash_black), null, null);
		
		fileName = (TextView)v.findViewById(R.id.delivery_quantity);
		fileName.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.pizza_box), null, null);
		
		fileName = (TextView)v.findViewById(R.id.delivery_address);
		fileName.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.home), null, null);
		
		header.addView(v);
		
		deliveryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
        });
        
        return layout;
	}

  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * When neither today nor always is set, start and end are compared as seconds since the epoch,
	 * so 1,700,000,000,000 ms becomes 1,700,000,000. When today is set, start and end are ignored
	 * and the current day is used. When only always is set, no time condition is added.
	 */
	void buildQuery(Calendar start, Calendar end, boolean today, boolean always) {
		// save given dates for future updates
		lastStartDate = start; lastEndDate = end;
		lastSelectToday = today; lastSelectAlways = always;
		
		Docs my = ((Docs)getActivity());
		
		// Detaching the adapter keeps stale rows off screen while the background task replaces
		// deliveriesData.
		deliveryList.setAdapter(null);

		// FROM lists both tables, so this join condition pairs each delivery with its own carrier.
		// Without it, every delivery would be repeated once for each carrier.
		String carrierSelectionString = "ta_delivery_carrier_id=ta_carrier._id ";
		if(selectedCarrierId >= 0)
			carrierSelectionString = "ta_delivery_carrier_id=ta_carrier._id "+" AND ta_delivery_carrier_id = " + selectedCarrierId + " ";
		
		String conditions = carrierSelectionString;
		if (!today && !always) {
			conditions += " AND ta_delivery_time >= " + start.getTimeInMillis()/1000
					+ " AND ta_delivery_time <= " + end.getTimeInMillis()/1000
					+ " ";
		} else {
			// text statistics: today
			if (today) {
				long startDay, endDay;
				// Only hours and minutes are changed, so the current seconds and milliseconds
				// carry into both bounds. startDay is 00:00 and endDay is 23:59 of the same local
				// day.
				Date day = new Date();
				day.setTime(System.currentTimeMillis());
				day.setHours(0);day.setMinutes(0);
				startDay = day.getTime()/1000;
				day.setHours(23);day.setMinutes(59);
				endDay = day.getTime()/1000;
				conditions += " AND ta_delivery_time >= " + startDay
					+ " AND ta_delivery_time <= " + endDay + " ";
			}
		}
		
		String condition = " WHERE " + conditions;
		
		String query = "SELECT ta_delivery_time,ta_delivery_quantity,ta_delivery_amount," +
				"ta_delivery_address_city,ta_delivery_address_street,ta_carrier_name" +
				" FROM ta_delivery,ta_carrier" + condition ;
		
		// The activity is passed so the task can show its wait dialog over it.
		DeleveryTask m = new DeleveryTask(my, query);
		m.execute();
	}
		
	
	// async task and dialog .... 
		public class DeleveryTask extends DialogAsynkTask {
			     int tableId = 0;
			     Activity ctx = null;
			     String query = null;
			     /**
			      * init receives the wait title and the statistics message; onPostExecute later
			      * dismisses progressDialog.
			      */
			     public DeleveryTask(Activity my, String q) {
			    	 ctx=my;
				     query = q;
				     init(my,my.getResources().getString(R.string.wait), ctx.getResources().getString(R.string.computing_statistics));
			     }
			     
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread and replaces the fragment's shared deliveriesData, which the
			// next adapter reads.
			deliveriesData = new DeliveriesData(query);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, so the dialog can be dismissed and the list
			// rebuilt here. The new adapter picks up the just-loaded data.
			progressDialog.dismiss();
			deliveryList.setAdapter(new DeliveryGridAdapter());
		}
	}
	
	/**
	 * One result row. time is in seconds since the epoch, and address holds the street and city
	 * joined by a space.
	 */
	class DeliveryData {
		String carrierName;
		long time;
		double amount;
		int quantity;
		String address; //street , city
		
		DeliveryData(String carrier, long t, double a, int q,String address) {
			this.carrierName = carrier;
			this.time = t;
			this.amount = a;
			this.quantity = q;
			this.address = address;
		}
	}
	
	/**
	 * Loads every row of the query in its constructor and keeps running totals of amount and
	 * quantity for the final row.
	 */
	class DeliveriesData {
		String[] docs = ctx.getResources().getStringArray(R.array.docs_types);
		int[] docN = new int[docs.length];
		ArrayList<DeliveryData> items = new ArrayList<DeliveryData>();
		double totAmount;
		int totQuantity;

		DeliveriesData(String query) {
			int i;
			for (i=0; i<docs.length; i++) 
				docN[i] = 0;
			SwitchableDB db = SwitchableDB.getInstance();
			// A remote database must connect first. The constructor runs on a worker thread, so
			// the error toast is posted to the UI thread. Returning early leaves items empty and
			// both totals at zero, so the list shows only a zero totals row.
			if (db.isRemote() && !db.connect() ) {
				 ((Activity) ctx).runOnUiThread(new Runnable() {
					 public void run() {
						 Utils.errorToast(ctx, ctx
							     .getString(R.string.db_unreachable));
					 }
				 });
				return;
			}
			
			Cursor c = null;
			// The query is the SELECT built by buildQuery, so the column names read below must
			// match its select list.
			c = db.rawQuery(query, null);

			totAmount = 0;
			totQuantity=0;
			DeliveryData we;
			// moveToFirst returns false on an empty result, so no items are added and the totals
			// stay 0.
			if (c.moveToFirst()) {
				do {
					String carrierName = c.getString(c.getColumnIndex("ta_carrier_name"));
					long time = c.getLong(c.getColumnIndex("ta_delivery_time"));
					// The amount is read as a float and widened to double.
					double amount = c.getFloat(c.getColumnIndex("ta_delivery_amount"));
					int quantity = c.getInt(c.getColumnIndex("ta_delivery_quantity"));
					// String concatenation renders a null street or city as the text "null".
					String address= c.getString(c.getColumnIndex("ta_delivery_address_street"))
					+" "+c.getString(c.getColumnIndex("ta_delivery_address_city"));
					we = new DeliveryData(carrierName, time, amount, quantity, address);
					add(we);
					
					// The same amount and quantity columns are read again and added to the totals,
					// so the totals row equals the sum of the rows shown.
					totAmount +=c.getFloat(c.getColumnIndex("ta_delivery_amount"));
					totQuantity +=c.getInt(c.getColumnIndex("ta_delivery_quantity"));
					
				} while (c.moveToNext());
			}
			c.close();
			
			// A remote connection is closed once the cursor is done; a local database is left
			// open.
			if (db.isRemote()) {
				db.disconnect();
			}

		}
		
		void add(DeliveryData we) {
			
			items.add(we);
		}
	}
	
	class DeliveryGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		DeliveryGridAdapter() {
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// one row per delivery plus a final totals row
		@Override
		public int getCount() {
			// The extra position is the totals row, so an empty result still yields a count of 1.
			return deliveriesData.items.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Only the position equal to getCount()-1 is the totals row; every smaller position
		 * indexes items directly.
		 */
		boolean isLast(int i) { return (i==(getCount()-1)); }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			// Recycled views keep their ViewHolder, which avoids repeated findViewById calls. A
			// recycled view may have been a totals row before, so both branches below reset text,
			// typeface, background, gravity and padding on every cell.
			if (convertView == null) {
				v = inflater.inflate(R.layout.take_away_delivery_stats_row, null);
				holder = new ViewHolder();
				holder.carrier = (TextView)v.findViewById(R.id.delivery_carrier);
				holder.time = (TextView)v.findViewById(R.id.delivery_time);
				holder.amount = (TextView)v.findViewById(R.id.delivery_amount);
				holder.quantity = (TextView)v.findViewById(R.id.delivery_quantity);
				holder.address = (TextView)v.findViewById(R.id.delivery_address);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder)v.getTag();
			}
			
			DeliveryData deliveryData;
			if (!isLast(position)) {
				deliveryData = deliveriesData.items.get(position);
				
				holder.carrier.setText(deliveryData.carrierName);
				holder.carrier.setTypeface(FontUtils.light);
				holder.carrier.setBackgroundResource(R.drawable.right_side_border);
				holder.carrier.setGravity(Gravity.CENTER_VERTICAL);
				holder.carrier.setPadding(8, 4, 8, 4);
				// Seconds are multiplied by 1000 to give milliseconds, so 1,700,000,000 becomes
				// 1,700,000,000,000. The result is then formatted as a short date and time in the
				// default locale.
				Date date = new Date(deliveryData.time*1000);
				DateFormat dateTimeInstance = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
				holder.time.setText(dateTimeInstance.format(date));
				holder.time.setTypeface(FontUtils.light);
				holder.time.setBackgroundResource(R.drawable.right_side_border);
				holder.time.setGravity(Gravity.CENTER_VERTICAL);
				holder.time.setPadding(8, 4, 8, 4);
				
				// Formats with two decimals in the default locale: 12.5 becomes "12.50", or
				// "12,50" where a comma is the decimal separator.
				holder.amount.setText(String.format("%.2f", deliveryData.amount));
				holder.amount.setTypeface(FontUtils.light);
				holder.amount.setBackgroundResource(R.drawable.right_side_border);
				holder.amount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				holder.amount.setPadding(8, 4, 8, 4);
				holder.quantity.setText(String.format("%d", deliveryData.quantity));
				holder.quantity.setTypeface(FontUtils.light);
				holder.quantity.setBackgroundResource(R.drawable.right_side_border);
				holder.quantity.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				holder.quantity.setPadding(8, 4, 8, 4);
				holder.address.setText(deliveryData.address);
				holder.address.setTypeface(FontUtils.light);
				holder.address.setBackgroundResource(R.drawable.right_side_border);
				holder.address.setGravity(Gravity.CENTER_VERTICAL);
				holder.address.setPadding(8, 4, 8, 4);
				
			} else {
				
				holder.carrier.setText(getString(R.string.total));
				holder.carrier.setTypeface(FontUtils.bold);
				holder.carrier.setBackgroundResource(R.drawable.right_side_border);
				holder.carrier.setGravity(Gravity.CENTER_VERTICAL);
				holder.carrier.setPadding(8, 4, 8, 4);
				
				// The time and address cells are cleared because a recycled view may still hold a
				// delivery's text.
				holder.time.setText(null);
				holder.time.setTypeface(FontUtils.light);
				holder.time.setBackgroundResource(R.drawable.right_side_border);
				holder.time.setGravity(Gravity.CENTER_VERTICAL);
				holder.time.setPadding(8, 4, 8, 4);
				
				holder.amount.setText(String.format("%.2f", deliveriesData.totAmount));
				holder.amount.setTypeface(FontUtils.bold);
				holder.amount.setBackgroundResource(R.drawable.right_side_border);
				holder.amount.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				holder.amount.setPadding(8, 4, 8, 4);
				holder.quantity.setText(String.format("%d", deliveriesData.totQuantity));
				holder.quantity.setTypeface(FontUtils.bold);
				holder.quantity.setBackgroundResource(R.drawable.right_side_border);
				holder.quantity.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				holder.quantity.setPadding(8, 4, 8, 4);
				holder.address.setText(null);
				holder.address.setTypeface(FontUtils.light);
				holder.address.setBackgroundResource(R.drawable.right_side_border);
				holder.address.setGravity(Gravity.CENTER_VERTICAL);
				holder.address.setPadding(8, 4, 8, 4);
			}

			
			return v;
		}
		
		class ViewHolder {
			TextView carrier;
			TextView time;
    		TextView amount;
    		TextView quantity;
    		TextView address;
		}
		
	}
	/**
	 * Only stores the id; the list changes when buildQuery is called next.
	 */
	public void setCarrierId(int id)
	{
		selectedCarrierId = id;
	}
	
	
}// END DeliveryFragment
