/*
 * Fills a text preview with one operator's attendance. showReport builds a PrintableDocument with
 * the operator's name, one line per working interval and the total, and prints it into the two
 * preview TextViews through a PrinterEditText. showReport also stores the operator, which the open
 * bills button and getStornoList read, so the button does nothing until a report has been shown.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.print.PrinterEditText;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

/**
 * The operators report of Docs: the attendance of the operator picked in the list (each login to
 * logout, with the worked time); the button shows the operator's open bills and voided items.
 */
public class ClerkReportsFragment extends Fragment {

	Context ctx;
	View layout;
	/**
	 * tv and tvr are the two preview views that PrinterEditText writes into.
	 */
	TextView tv, tvr;
	/**
	 * Set by showReport and null until then.
	 */
	Operator operator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		layout = inflater.inflate(R.layout.clerk_report_fragment, container, false);
		tv = (TextView) layout.findViewById(R.id.print_preview_text);
		tvr = (TextView) layout.findViewById(R.id.print_preview_text_r);
		layout.findViewById(R.id.clerk_report_open_bills).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps made before any operator is picked.
				if (operator != null)
					new OperatorAccountsDialog(ctx, operator, Shifts.getOperatorOpenList(operator.getId()), getStornoList(operator.getId())).show();
			}
		});
		return layout;
	}

	public void showReport(Operator operator) {
		this.operator = operator;
		TimeAndAttendance attendance = new TimeAndAttendance();
		// Covers every interval from time 0 up to now, both in seconds.
		ArrayList<TimeAndAttendance.WorkingInterval> intervals = attendance.getWorkingIntervals(operator.getId(), 0, System.currentTimeMillis() / 1000);
		PrintableDocument doc = new PrintableDocument();
		doc.addLine(operator.getName().toUpperCase(), new int[]{0, 10});
		doc.addBlankLines(1);
		for (TimeAndAttendance.WorkingInterval wi : intervals)
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(Utils.getDateTimeString(wi.getStart()),
					attendance.getIntervalDescriptor(wi.getTimeInterval())), 0);
		doc.addBlankLines(1);
		// Read from the same TimeAndAttendance instance that has just computed the intervals.
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total), attendance.getWorkedTime()), 10);
		try {
			tv.setVisibility(View.VISIBLE);
			tvr.setVisibility(View.VISIBLE);
			PrinterEditText output = new PrinterEditText(ctx, tv, tvr);
			// The preview is laid out on 48 columns, whatever the printer's width is.
			output.setLineWidth(48);
			output.clear();
			output.print(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The voided items of the operator's open bills, grouped by time and price.
	 */
	private ArrayList<ShiftsReportFragment.StornoItem> getStornoList(int operatorId) {
		ArrayList<ShiftsReportFragment.StornoItem> list = new ArrayList<ShiftsReportFragment.StornoItem>();
		// Rows with the same time and cost collapse into one, and _id is taken from one of the
		// grouped rows.
		Cursor c = Static.dataBase.rawQuery("SELECT comanda._id AS _id, comanda_descr, comanda_phase_time, comanda_cost, count(comanda._id) AS quantity"
				+ " FROM comanda INNER JOIN conti_ ON comanda.comanda_conto = conti_._id"
				+ " WHERE comanda_storno_type = 2 AND conti_.conto_operator = ?"
				+ " GROUP BY comanda_phase_time, comanda_cost", new String[]{String.valueOf(operatorId)});
		while (c.moveToNext()) {
			ShiftsReportFragment.StornoItem item = new ShiftsReportFragment.StornoItem();
			item.id = c.getLong(c.getColumnIndex("_id"));
			item.description = c.getString(c.getColumnIndex("comanda_descr"));
			item.quantity = c.getInt(c.getColumnIndex("quantity"));
			item.timestamp = c.getLong(c.getColumnIndex("comanda_phase_time"));
			// Unit cost times the grouped count, for example 3.50 × 2 = 7.00.
			item.amount = c.getDouble(c.getColumnIndex("comanda_cost")) * item.quantity;
			// Reads the field set by showReport, not a value looked up by operatorId.
			item.operatorName = operator.getName();
			list.add(item);
		}
		c.close();
		return list;
	}
}
