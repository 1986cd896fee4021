/*
 * Reads rows of the eet table into an in-memory list of EetRecord and shows each one as a two-line
 * row. The top line holds the date, serial number and total; the bottom line holds the FIK, or an
 * error with the result code. buildQuery fills the list and refreshes the adapter. hasUnsent and
 * retryUnsent scan that same list, so they reflect the last query run, not the table itself. The
 * listener is called after each query, each retry and each registration, so its holder can re-read
 * the report's state, such as whether unsent sales remain.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The EET report of Docs (Czech electronic registration of sales): the sales registered in the
 * period with their FIK, or their result code when the registration did not succeed. The unsent
 * ones can be marked to be sent again.
 */
public class EetFragment extends Fragment {

	/**
	 * Called whenever the listed sales or their unsent marks may have changed.
	 */
	public interface EETModificationListener {
		void onModificationListener();
	}

	static class EetRecord {
		long id;
		long timeOfSale;
		double total;
		String fik;
		int resultCode;
		String serialNumber;
	}

	/**
	 * ctx and list are set in onCreateView, so buildQuery needs the view to exist before it is
	 * called.
	 */
	Context ctx;
	ListView list;
	/**
	 * Shared by the adapter and the unsent checks; it is cleared and refilled in place, so the
	 * adapter keeps reading the same list.
	 */
	ArrayList<EetRecord> records = new ArrayList<EetRecord>();
	EETModificationListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		list = new ListView(ctx);
		list.setAdapter(new EetAdapter());
		return list;
	}

	public void setOnEETModificationListener(EETModificationListener listener) {
		this.listener = listener;
		// Notifies at once, so a newly registered listener sees the current state without waiting
		// for the next query.
		if (listener != null)
			listener.onModificationListener();
	}

	/**
	 * Sales whose time of sale (seconds) falls in the period; unsent are those without a FIK.
	 */
	public void buildQuery(Calendar start, Calendar stop, boolean today, boolean always, boolean all, boolean unsent) {
		ArrayList<String> args = new ArrayList<String>();
		// Starting from 1=1 lets each condition be appended with AND, whether or not another
		// condition came before it.
		String where = "1=1";
		if (!always) {
			where += " AND eet_time_of_sale >= ? AND eet_time_of_sale <= ?";
			// Calendar millis are divided by 1000 because the column is compared in seconds; for
			// example 90500 ms becomes 90.
			args.add(String.valueOf(start.getTimeInMillis() / 1000));
			args.add(String.valueOf(stop.getTimeInMillis() / 1000));
		}
		// Only unsent narrows the result; with all checked, every sale of the period is listed
		// even if unsent is checked too.
		if (unsent && !all)
			where += " AND (eet_fik IS NULL OR eet_fik = '')";
		records.clear();
		// Newest sales come first.
		Cursor c = Static.dataBase.query("eet", new String[]{"_id", "eet_time_of_sale", "eet_total", "eet_fik", "eet_result_code", "eet_serial_number"},
				where, args.toArray(new String[0]), null, null, "eet_time_of_sale DESC");
		while (c.moveToNext()) {
			EetRecord r = new EetRecord();
			r.id = c.getLong(0);
			r.timeOfSale = c.getLong(1);
			r.total = c.getDouble(2);
			r.fik = c.getString(3);
			r.resultCode = c.getInt(4);
			r.serialNumber = c.getString(5);
			records.add(r);
		}
		c.close();
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		if (listener != null)
			listener.onModificationListener();
	}

	/**
	 * A sale counts as unsent when its FIK is null or empty, the same test the adapter uses to
	 * choose the error line.
	 */
	boolean hasUnsent() {
		for (EetRecord r : records)
			if (r.fik == null || r.fik.length() == 0)
				return true;
		return false;
	}

	/**
	 * The unsent sales of the list are marked to be sent again.
	 */
	void retryUnsent() {
		// Only rows of the current list are updated, so unsent sales outside the last query's
		// period are not marked.
		ContentValues cv = new ContentValues();
		cv.put("eet_try_again", 1);
		for (EetRecord r : records)
			if (r.fik == null || r.fik.length() == 0)
				Static.dataBase.update("eet", cv, "_id=?", new String[]{String.valueOf(r.id)});
		if (listener != null)
			listener.onModificationListener();
	}

	class EetAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return records.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given; otherwise it inflates the platform's
			// two-line item layout.
			View row = convertView != null ? convertView
					: LayoutInflater.from(ctx).inflate(android.R.layout.simple_list_item_2, parent, false);
			EetRecord r = records.get(position);
			TextView t1 = (TextView) row.findViewById(android.R.id.text1);
			TextView t2 = (TextView) row.findViewById(android.R.id.text2);
			t1.setText(Utils.getDateTimeString(r.timeOfSale) + "  " + r.serialNumber + "  " + Utils.formatPrice(r.total));
			t2.setText(r.fik != null && r.fik.length() > 0 ? "FIK " + r.fik : ctx.getString(R.string.error) + " " + r.resultCode);
			t1.setTypeface(FontUtils.regular);
			t2.setTypeface(FontUtils.light);
			return row;
		}
	}
}
