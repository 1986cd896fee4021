/*
 * Lists stored-credit cards from the sa_fidelity_balance_card table and feeds the same rows to an
 * on-screen list and to the csv, xml and json exports. onCreateView must run first: it sets the
 * context, loads the black list and installs RowsAdapter over the shared rows field. buildQuery
 * then fills header and rows from one SQL query, marks each card as blocked or not through the
 * black list, and refreshes the list. formatExport later reads those same two fields, so an export
 * reflects the last query run.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fidelity.SA.SABlackList;
import com.ixvibex.pos.admin.fidelity.SA.SAFidelityCard;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.lorlarix.ats.persistence.models.Operator;

import org.xmlpull.v1.XmlSerializer;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The stored-credit cards report of Docs (SA fidelity): the cards issued in the period with their
 * balance, limit and deposit, filtered by status (0 all, 1 active, 2 closed, 3 blocked) and by the
 * customer's name; the cards of the black list are marked. The list can be exported as csv, xml or
 * json (Docs.EXPORT_*).
 */
public class SAFidelityReportFragment extends Fragment {

	/**
	 * Positions of the status spinner: buildQuery adds a closing-date condition for ACTIVE and
	 * CLOSED, nothing for ALL, and applies BLOCKED row by row after the query.
	 */
	public static final int STATUS_ALL = 0;
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_CLOSED = 2;
	public static final int STATUS_BLOCKED = 3;

	Context ctx;
	ListView list;
	protected Operator operator;
	/**
	 * buildQuery adds the _id condition only when card is 0 or more.
	 */
	protected int card = -1;
	/**
	 * The black list of the cards, as stored; Docs edits, imports and exports it.
	 */
	public SABlackList bl;
	/**
	 * Column names, then one row per record.
	 */
	String[] header;
	/**
	 * Rebuilt by each buildQuery; RowsAdapter and formatExport pair each cell with header[i], so
	 * every row must have as many cells as header.
	 */
	ArrayList<String[]> rows = new ArrayList<String[]>();

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	/**
	 * The card the report is limited to; -1 reports all the cards.
	 */
	public void setCard(int card) {
		this.card = card;
	}

	public SABlackList getBlackList() {
		return bl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ctx is read by buildQuery and by the adapter, so buildQuery cannot run before this
		// method has.
		ctx = getActivity();
		// The black list is read from the database here, once per created view; buildQuery checks
		// every card against this copy.
		bl = new SABlackList();
		bl.readFromDB();
		list = new ListView(ctx);
		list.setAdapter(new RowsAdapter());
		return list;
	}

	public void notifyDataSetChanged() {
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
	}

	public void buildQuery(Calendar start, Calendar stop, boolean today, boolean always, int statusFilter, String customerName) {
		// Conditions start from "1=1" so each filter can be appended with " AND", and its value is
		// pushed to args in the same order as its placeholder.
		ArrayList<String> args = new ArrayList<String>();
		String where = "1=1";
		if (!always) {
			where += " AND sa_balance_card_start_date >= ? AND sa_balance_card_start_date <= ?";
			// Dates are stored in seconds, so Calendar milliseconds are divided by 1000; both ends
			// of the range are inclusive.
			args.add(String.valueOf(start.getTimeInMillis() / 1000));
			args.add(String.valueOf(stop.getTimeInMillis() / 1000));
		}
		if (card >= 0) {
			where += " AND _id = ?";
			args.add(String.valueOf(card));
		}
		if (customerName != null && customerName.length() > 0) {
			where += " AND sa_balance_card_customer_name LIKE ?";
			// The % on both sides matches the text anywhere in the name, e.g. "abc" matches
			// "xabcy".
			args.add("%" + customerName + "%");
		}
		if (statusFilter == STATUS_ACTIVE)
			where += " AND sa_balance_card_closing_date IS NULL";
		else if (statusFilter == STATUS_CLOSED)
			where += " AND sa_balance_card_closing_date IS NOT NULL";

		// Localized and fixed names mixed; the XML export turns these into tag names and the JSON
		// export into keys.
		header = new String[]{"id", ctx.getString(R.string.customer), ctx.getString(R.string.address),
				ctx.getString(R.string.sa_fidelity_max_str), ctx.getString(R.string.total),
				ctx.getString(R.string.sa_fidelity_deposit_str), "emission", "expire", "closing", "blocked"};
		rows.clear();
		SwitchableDB db = SwitchableDB.getInstance();
		// A remote database is connected only for this query and disconnected after it; if
		// connecting fails the method shows an error and returns with rows already emptied.
		if (db.isRemote() && !db.connect()) {
			Utils.errorToast(ctx, ctx.getString(R.string.db_unreachable));
			return;
		}
		Cursor c = db.rawQuery("SELECT _id, sa_balance_card_customer_name, sa_balance_card_customer_address, sa_balance_card_max_balance,"
				+ " sa_balance_card_total_balance, sa_balance_card_deposit, sa_balance_card_start_date, sa_balance_card_expire_date,"
				+ " sa_balance_card_closing_date FROM sa_fidelity_balance_card WHERE " + where + " ORDER BY sa_balance_card_customer_name",
				args.toArray(new String[0]));
		while (c.moveToNext()) {
			long id = c.getLong(0);
			long emission = c.getLong(6);
			// the black list keys a card by its id and its emission
			SAFidelityCard saCard = new SAFidelityCard();
			saCard.setIdCard((int) id);
			// emission is in seconds and Date takes milliseconds.
			saCard.setEmissione(new Date(emission * 1000));
			boolean blocked = bl.isBlocked(saCard);
			// Blocked state is not a column of the table, so this filter runs here, card by card,
			// after the black-list lookup.
			if (statusFilter == STATUS_BLOCKED && !blocked)
				continue;
			// Amounts are stored as integer cents: 1250 becomes 12.50. Missing expire or closing
			// dates become empty strings, and the last cell is "1" for a blocked card, "0"
			// otherwise.
			rows.add(new String[]{String.valueOf(id), c.getString(1), c.getString(2),
					Utils.formatPriceNoCurrency(c.getLong(3) / 100.0), Utils.formatPriceNoCurrency(c.getLong(4) / 100.0),
					Utils.formatPriceNoCurrency(c.getLong(5) / 100.0), Utils.getDateString(emission),
					c.isNull(7) ? "" : Utils.getDateString(c.getLong(7)), c.isNull(8) ? "" : Utils.getDateString(c.getLong(8)),
					blocked ? "1" : "0"});
		}
		c.close();
		if (db.isRemote())
			db.disconnect();
		notifyDataSetChanged();
	}

	/**
	 * The rows in one of the formats of Docs: EXPORT_CSV (with the header) or EXPORT_CSV_APPEND
	 * (without it), EXPORT_XML, EXPORT_JSON.
	 */
	String formatExport(int format, String recordTag) {
		StringBuilder sb = new StringBuilder();
		switch (format) {
			case Docs.EXPORT_CSV:
			case Docs.EXPORT_CSV_APPEND:
				// CSV_APPEND shares the loop but leaves out the header, so appending to an
				// existing file does not repeat the header line.
				if (format == Docs.EXPORT_CSV && header != null)
					appendCsv(sb, header);
				for (String[] row : rows)
					appendCsv(sb, row);
				break;
			case Docs.EXPORT_XML:
				try {
					XmlSerializer xml = Xml.newSerializer();
					StringWriter writer = new StringWriter();
					xml.setOutput(writer);
					xml.startDocument("UTF-8", true);
					// The root is recordTag plus "s" with one recordTag element per row; e.g.
					// recordTag "sa_cards" gives root sa_cardss.
					xml.startTag(null, recordTag + "s");
					for (String[] row : rows) {
						xml.startTag(null, recordTag);
						for (int i = 0; i < row.length; i++) {
							// Spaces are not allowed in XML names, so they become underscores;
							// other characters of the localized headers pass unchanged.
							String tag = header[i].replace(" ", "_");
							xml.startTag(null, tag);
							xml.text(row[i] != null ? row[i] : "");
							xml.endTag(null, tag);
						}
						xml.endTag(null, recordTag);
					}
					xml.endTag(null, recordTag + "s");
					xml.endDocument();
					sb.append(writer.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Docs.EXPORT_JSON:
				// LinkedHashMap keeps the column order of header in each JSON object.
				ArrayList<LinkedHashMap<String, String>> records = new ArrayList<LinkedHashMap<String, String>>();
				for (String[] row : rows) {
					LinkedHashMap<String, String> r = new LinkedHashMap<String, String>();
					for (int i = 0; i < row.length; i++)
						r.put(header[i], row[i]);
					records.add(r);
				}
				sb.append(new Gson().toJson(records));
				break;
		}
		return sb.toString();
	}

	/**
	 * Cells are joined as they are with ';' and each row ends with CRLF; a null cell is written
	 * empty.
	 */
	private void appendCsv(StringBuilder sb, String[] row) {
		for (int i = 0; i < row.length; i++) {
			if (i > 0)
				sb.append(';');
			sb.append(row[i] != null ? row[i] : "");
		}
		sb.append("\r\n");
	}

	class RowsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled view when given, otherwise inflates the platform's two-line
			// item.
			View v = convertView != null ? convertView
					: LayoutInflater.from(ctx).inflate(android.R.layout.simple_list_item_2, parent, false);
			String[] row = rows.get(position);
			TextView t1 = (TextView) v.findViewById(android.R.id.text1);
			TextView t2 = (TextView) v.findViewById(android.R.id.text2);
			StringBuilder detail = new StringBuilder();
			// Starts at column 2 because text1 already shows id and customer; empty cells are
			// skipped, e.g. an open card shows no closing entry.
			for (int i = 2; i < row.length; i++) {
				if (row[i] == null || row[i].length() == 0)
					continue;
				if (detail.length() > 0)
					detail.append("  ");
				detail.append(header[i]).append(": ").append(row[i]);
			}
			t1.setText(row[0] + "  " + row[1]);
			t2.setText(detail.toString());
			t1.setTypeface(FontUtils.regular);
			t2.setTypeface(FontUtils.light);
			return v;
		}
	}
}
