/*
 * Reuses the cards report's list, adapter and exports but replaces buildQuery with a query on
 * sa_trans, filling the inherited header and rows so formatExport and RowsAdapter work unchanged.
 * The status value from the options is read as a transaction kind.
 */
package com.ixvibex.pos.stats;

import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fidelity.SA.SATrans;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The stored-credit card transactions report of Docs: the movements of the period, filtered by
 * card, by kind (0 all, else SATrans type + 1) and by the customer's name; shown and exported as
 * the cards report.
 */
public class SAFidelityTransFragment extends SAFidelityReportFragment {

	@Override
	public void buildQuery(Calendar start, Calendar stop, boolean today, boolean always, int statusFilter, String customerName) {
		ArrayList<String> args = new ArrayList<String>();
		String where = "1=1";
		if (!always) {
			where += " AND sa_trans_time >= ? AND sa_trans_time <= ?";
			args.add(String.valueOf(start.getTimeInMillis() / 1000));
			args.add(String.valueOf(stop.getTimeInMillis() / 1000));
		}
		if (card >= 0) {
			where += " AND sa_trans_card_id = ?";
			args.add(String.valueOf(card));
		}
		// Position 0 means all kinds; position n selects type n - 1, e.g. position 2 (opening)
		// selects type 1.
		if (statusFilter > 0) {
			where += " AND sa_trans_type = ?";
			args.add(String.valueOf(statusFilter - 1));
		}
		if (customerName != null && customerName.length() > 0) {
			where += " AND sa_trans_customer_name LIKE ?";
			args.add("%" + customerName + "%");
		}
		// Nine columns matching the cells built below; the adapter shows card and customer on the
		// first line and the rest from "time" on.
		header = new String[]{"card", ctx.getString(R.string.customer), "time", "type", ctx.getString(R.string.value),
				ctx.getString(R.string.sa_fidelity_max_str), ctx.getString(R.string.total), "cash", "record"};
		// Indexed by the stored type value.
		String[] types = {"movement", "opening", "closing", "charge"};
		rows.clear();
		SwitchableDB db = SwitchableDB.getInstance();
		if (db.isRemote() && !db.connect()) {
			Utils.errorToast(ctx, ctx.getString(R.string.db_unreachable));
			return;
		}
		// Newest movements first, whereas the cards report orders by customer.
		Cursor c = db.rawQuery("SELECT sa_trans_card_id, sa_trans_customer_name, sa_trans_time, sa_trans_type, sa_trans_amount,"
				+ " sa_trans_massimale, sa_trans_totale, sa_trans_cash, sa_trans_record_number FROM sa_trans WHERE " + where
				+ " ORDER BY sa_trans_time DESC", args.toArray(new String[0]));
		while (c.moveToNext()) {
			int type = c.getInt(3);
			// A type between TYPE_MOVEMENT and TYPE_CHARGE indexes types directly, any other is
			// shown as its number; amounts are int cents, e.g. 500 becomes 5.00, and times are
			// seconds.
			rows.add(new String[]{String.valueOf(c.getLong(0)), c.getString(1), Utils.getDateTimeString(c.getLong(2)),
					type >= SATrans.TYPE_MOVEMENT && type <= SATrans.TYPE_CHARGE ? types[type] : String.valueOf(type),
					Utils.formatPriceNoCurrency(c.getInt(4) / 100.0), Utils.formatPriceNoCurrency(c.getInt(5) / 100.0),
					Utils.formatPriceNoCurrency(c.getInt(6) / 100.0), String.valueOf(c.getInt(7)), c.getString(8)});
		}
		c.close();
		if (db.isRemote())
			db.disconnect();
		notifyDataSetChanged();
	}
}
