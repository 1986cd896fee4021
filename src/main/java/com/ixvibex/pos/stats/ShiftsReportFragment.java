/*
 * Builds three text reports (shift summaries, shift wallets and operator attendance) into a
 * PrintableDocument and a parallel list of csv rows, shows the document in two preview TextViews,
 * prints it and exports the rows. showreport stores the period and the open-shifts flag in
 * lastStart, lastStop and lastOnShift, which showWalletReport and showBusinessHoursReport reuse,
 * so those follow the last period asked for. Shift and wallet data arrive asynchronously from the
 * table server through ServerAccountsAPIClient, attendance comes from the local database. Every
 * report passes through startReport, which resets doc and rows, and endReport, which renders doc;
 * docsExport asks for a folder and onActivityResult writes the csv.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.print.PrinterEditText;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The shifts report of Docs: per operator, the shifts of the period with ordered amount, tables,
 * worked time and commissions (from the table server, as the shift data live there); the wallet
 * report of the same shifts; the business hours (attendance) of the operators. Each is drawn as it
 * prints, printed, and exported as csv.
 */
public class ShiftsReportFragment extends Fragment implements PrintListener {

	/**
	 * Request code of the folder picker; onActivityResult ignores any other.
	 */
	static final int EXPORT_SELECTOR = 31;

	/**
	 * An open bill of an operator.
	 */
	public static class OpenConto {
		public String name;
		public double amount;
	}

	/**
	 * A voided item, as stats.StornoItem.
	 */
	public static class StornoItem extends com.ixvibex.pos.stats.StornoItem {
	}

	public static class ShiftSummary {
		/**
		 * Times are in seconds; an endingTime of 0 or less marks a shift still open, shown as
		 * "now".
		 */
		public int id;
		public long startingTime;
		public long endingTime;
		public double orderedAmount;
		public int nTavoli;
		/**
		 * Not set by the constructor; a zero commission prints no line in the summary.
		 */
		public double provvigione;

		public ShiftSummary(int id, long startingTime, long endingTime, double orderedAmount, int nTavoli) {
			this.id = id;
			this.startingTime = startingTime;
			this.endingTime = endingTime;
			this.orderedAmount = orderedAmount;
			this.nTavoli = nTavoli;
		}
	}

	/**
	 * Per-operator totals of the shifts; showSummaries reads summaries, orderedAmount, workedTime
	 * and nOpenedBills.
	 */
	public static class OperatorsShiftSummary {
		public int operatorId;
		public ArrayList<OpenConto> openedBills;
		public int nOpenedBills;
		public ArrayList<ShiftSummary> summaries;
		public double orderedAmount;
		public long workedTime;
		public int nTavoli;
		public int nTurni;
		public boolean isInShift;
		public ArrayList<Integer> docIdList = new ArrayList<Integer>();
		public double totalCommission;
	}

	/**
	 * One shift in the wallet report; amounts are already formatted.
	 */
	public static class ShiftWalletReportElement {
		public int shiftId;
		public String nome;
		public String startingTime;
		public String endingTime;
		public String periodo;
		public String valoreInizialeDichiarato;
		public String valoreInizialeReale;
		public String totaleTrasferito;
		public String totaleVersato;
		public String totalePrelevato;
		public String totaleIncassato;
		public String valoreFinaleDichiarato;
		public String valoreFinaleReale;
		public ArrayList<String> walletOperationPrint;
	}

	Context ctx;
	TextView tv, tvr;
	Operator operator;
	/**
	 * Replaced by startReport for each report; print sends the last one built.
	 */
	PrintableDocument doc = new PrintableDocument();
	/**
	 * The rows of the last report, cell by cell, for the csv export.
	 */
	ArrayList<String[]> rows = new ArrayList<String[]>();
	/**
	 * The period of the last report, in seconds; until one is asked for, everything up to now.
	 */
	long lastStart = 0, lastStop = System.currentTimeMillis() / 1000;
	/**
	 * Read by shiftsWhere together with lastStart and lastStop.
	 */
	boolean lastOnShift = false;

	/**
	 * The operator the reports are limited to; null reports every operator.
	 */
	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		View layout = inflater.inflate(R.layout.prints, container, false);
		tv = (TextView) layout.findViewById(R.id.print_preview_text);
		tvr = (TextView) layout.findViewById(R.id.print_preview_text_r);
		return layout;
	}

	/**
	 * The shifts that started in the period (onShift: only those still open).
	 */
	public void showreport(Calendar start, Calendar stop, boolean today, boolean always, boolean onShift) {
		// A null start reports from 0, a null stop up to now; Calendar milliseconds become
		// seconds.
		lastStart = start != null ? start.getTimeInMillis() / 1000 : 0;
		lastStop = stop != null ? stop.getTimeInMillis() / 1000 : System.currentTimeMillis() / 1000;
		lastOnShift = onShift;
		long now = System.currentTimeMillis() / 1000;
		// Only the summaries request sends now beside the filters; the wallet request sends the
		// filters alone.
		String query = shiftsWhere() + "&now=" + now;
		new ServerAccountsAPIClient(ctx).getShiftSummaryElements(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
				// Code 0 is success; otherwise the server's message is shown. The cast assumes the
				// client decoded the data into this list type.
				if (result.getCode() == 0)
					showSummaries((ArrayList<OperatorsShiftSummary>) result.getResponseData());
				else
					Utils.errorToast(ctx, result.getResponse());
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(ctx, ctx.getString(R.string.communication_error));
			}
		}, query);
	}

	/**
	 * The period, the operator and the open shifts only, as the request's parameters; the table
	 * server puts them into its query as arguments.
	 */
	private String shiftsWhere() {
		// E.g. period 1000 to 2000, operator 5 and open shifts only give
		// "start=1000&stop=2000&operator=5&onshift=1".
		String where = "start=" + lastStart + "&stop=" + lastStop;
		if (operator != null)
			where += "&operator=" + operator.getId();
		if (lastOnShift)
			where += "&onshift=1";
		return where;
	}

	void showSummaries(ArrayList<OperatorsShiftSummary> summaries) {
		startReport(ctx.getString(R.string.shifts));
		// The header row comes first, its empty third column sitting over the end time, so rows is
		// never empty after this report.
		rows.add(new String[]{ctx.getString(R.string.operator), ctx.getString(R.string.shifts), "", ctx.getString(R.string.total), ctx.getString(R.string.table), ctx.getString(R.string.provvigione)});
		if (summaries != null)
			for (OperatorsShiftSummary os : summaries) {
				String name = operatorName(os.operatorId);
				doc.addLine(name.toUpperCase(), 10);
				for (ShiftSummary s : os.summaries) {
					// An unended shift prints "now" here but gets an empty end cell in the csv.
					String period = Utils.getDateTimeString(s.startingTime) + " - " + (s.endingTime > 0 ? Utils.getDateTimeString(s.endingTime) : ctx.getString(R.string.now));
					doc.addLine(period, 0);
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total) + " (" + s.nTavoli + ")", Utils.formatPrice(s.orderedAmount)), 0);
					if (s.provvigione != 0)
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.provvigione), Utils.formatPrice(s.provvigione)), 0);
					// csv cells carry numbers without currency, while the printed lines use
					// formatPrice.
					rows.add(new String[]{name, Utils.getDateTimeString(s.startingTime), s.endingTime > 0 ? Utils.getDateTimeString(s.endingTime) : "",
							Utils.formatPriceNoCurrency(s.orderedAmount), String.valueOf(s.nTavoli), Utils.formatPriceNoCurrency(s.provvigione)});
				}
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total), Utils.formatPrice(os.orderedAmount)), 10);
				// TimeAndAttendance is used here only to format the worked time.
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.hours), new TimeAndAttendance().getIntervalDescriptor(os.workedTime)), 0);
				if (os.nOpenedBills > 0)
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.conti_aperti), String.valueOf(os.nOpenedBills)), 0);
				doc.addBlankLines(1);
			}
		endReport();
	}

	/**
	 * The wallet of the shifts of the last period: declared and real values, transfers, deposits,
	 * withdrawals and cash taken.
	 */
	public void showWalletReport() {
		String query = shiftsWhere();
		new ServerAccountsAPIClient(ctx).getShiftWalletReportElements(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult result) {
				// A non-zero code returns before startReport, so the previous report stays on
				// screen and in rows.
				if (result.getCode() != 0) {
					Utils.errorToast(ctx, result.getResponse());
					return;
				}
				ArrayList<ShiftWalletReportElement> elements = (ArrayList<ShiftWalletReportElement>) result.getResponseData();
				startReport(ctx.getString(R.string.shifts));
				if (elements != null)
					for (ShiftWalletReportElement e : elements) {
						doc.addLine(e.nome.toUpperCase(), 10);
						doc.addLine(e.startingTime + " - " + e.endingTime, 0);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.deposito), e.totaleVersato), 0);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.prelievo), e.totalePrelevato), 0);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.cash_in_drawer), e.totaleIncassato), 0);
						// Declared initial and final values share one line and the real ones the
						// next, with no label of their own.
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(e.valoreInizialeDichiarato, e.valoreFinaleDichiarato), 0);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(e.valoreInizialeReale, e.valoreFinaleReale), 10);
						if (e.walletOperationPrint != null)
							for (String op : e.walletOperationPrint)
								doc.addLine(op, 0);
						doc.addBlankLines(1);
						// The wallet csv has no header row; its eleven cells are the strings as
						// the server formatted them.
						rows.add(new String[]{e.nome, e.startingTime, e.endingTime, e.valoreInizialeDichiarato, e.valoreInizialeReale,
								e.totaleTrasferito, e.totaleVersato, e.totalePrelevato, e.totaleIncassato, e.valoreFinaleDichiarato, e.valoreFinaleReale});
					}
				endReport();
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(ctx, ctx.getString(R.string.communication_error));
			}
		}, query);
	}

	/**
	 * The attendance (login to logout) of the operators in the last period.
	 */
	public void showBusinessHoursReport() {
		startReport(ctx.getString(R.string.hours));
		// Local database: only the set operator, or every operator by id.
		Cursor c = Static.dataBase.rawQuery("SELECT _id, operator_name FROM operator"
				+ (operator != null ? " WHERE _id = ?" : "") + " ORDER BY _id",
				operator != null ? new String[]{String.valueOf(operator.getId())} : null);
		while (c.moveToNext()) {
			TimeAndAttendance attendance = new TimeAndAttendance();
			ArrayList<TimeAndAttendance.WorkingInterval> intervals = attendance.getWorkingIntervals(c.getInt(0), lastStart, lastStop);
			// Operators with no interval in the period are left out entirely.
			if (intervals.isEmpty())
				continue;
			String name = c.getString(1);
			doc.addLine(name.toUpperCase(), 10);
			for (TimeAndAttendance.WorkingInterval wi : intervals) {
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(Utils.getDateTimeString(wi.getStart()),
						attendance.getIntervalDescriptor(wi.getTimeInterval())), 0);
				// The duration cell holds the raw value of getTimeInterval, not the formatted text
				// printed above.
				rows.add(new String[]{name, Utils.getDateTimeString(wi.getStart()), String.valueOf(wi.getTimeInterval())});
			}
			// Read from the instance that produced this operator's intervals; a new instance is
			// made for each operator.
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total), attendance.getWorkedTime()), 10);
			doc.addBlankLines(1);
		}
		c.close();
		endReport();
	}

	/**
	 * The voided items of the bills of a shift's operator that are still open, grouped like
	 * ClerksReportOptionsFragment groups them.
	 */
	public static ArrayList<StornoItem> getOperatorStornoList(int shiftId) {
		ArrayList<StornoItem> list = new ArrayList<StornoItem>();
		// The query has no time condition: the shift id only selects the operator through turni,
		// and items are counted over that operator's bills.
		Cursor c = Static.dataBase.rawQuery("SELECT comanda._id AS _id, comanda_descr, comanda_phase_time, comanda_cost, count(comanda._id) AS quantity,"
				+ " operator.operator_name AS operatorName FROM comanda"
				+ " INNER JOIN conti_ ON comanda.comanda_conto = conti_._id"
				+ " INNER JOIN operator ON conti_.conto_operator = operator._id"
				+ " INNER JOIN turni ON turni.turni_operatore = operator._id"
				+ " WHERE comanda_storno_type = 2 AND turni._id = ?"
				+ " GROUP BY comanda_phase_time, comanda_cost", new String[]{String.valueOf(shiftId)});
		while (c.moveToNext()) {
			StornoItem item = new StornoItem();
			item.id = c.getLong(c.getColumnIndex("_id"));
			item.description = c.getString(c.getColumnIndex("comanda_descr"));
			item.quantity = c.getInt(c.getColumnIndex("quantity"));
			item.timestamp = c.getLong(c.getColumnIndex("comanda_phase_time"));
			// Grouping by phase time and cost merges identical voided items, so the amount is cost
			// times the group count, e.g. 3.50 × 2 gives 7.00.
			item.amount = c.getDouble(c.getColumnIndex("comanda_cost")) * item.quantity;
			item.operatorName = c.getString(c.getColumnIndex("operatorName"));
			list.add(item);
		}
		c.close();
		return list;
	}

	private String operatorName(int id) {
		Cursor c = Static.dataBase.rawQuery("SELECT operator_name FROM operator WHERE _id = ?", new String[]{String.valueOf(id)});
		// An unknown id prints the id itself, and a null name becomes empty.
		String name = c.moveToFirst() ? c.getString(0) : String.valueOf(id);
		c.close();
		return name != null ? name : "";
	}

	private void startReport(String title) {
		doc = new PrintableDocument();
		rows.clear();
		// Every report opens with its title and the lastStart to lastStop period.
		doc.addLine(title.toUpperCase(), new int[]{0, 10});
		doc.addLine(Utils.getDateTimeString(lastStart) + " - " + Utils.getDateTimeString(lastStop), 0);
		doc.addBlankLines(1);
	}

	private void endReport() {
		try {
			tv.setVisibility(View.VISIBLE);
			tvr.setVisibility(View.VISIBLE);
			PrinterEditText output = new PrinterEditText(ctx, tv, tvr);
			// The preview wraps at 48 characters; an exception is only logged, leaving the views
			// as they were.
			output.setLineWidth(48);
			output.clear();
			output.print(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void print() {
		// Nothing is printed before a report has been built.
		if (doc.getLines().size() == 0)
			return;
		POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, 9, this, true);
		task.printableDoc = doc;
		task.execute();
	}

	/**
	 * The rows of the report shown, as csv, in the folder chosen first.
	 */
	public void docsExport(View v) {
		// No folder is asked for when there is nothing to export.
		if (rows.isEmpty())
			return;
		ExportUtils.selectExportDirectory(ctx, this, EXPORT_SELECTOR);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != EXPORT_SELECTOR || resultCode != Activity.RESULT_OK || data == null)
			return;
		StringBuilder csv = new StringBuilder();
		for (String[] row : rows) {
			for (int i = 0; i < row.length; i++) {
				if (i > 0)
					csv.append(';');
				csv.append(row[i] != null ? row[i] : "");
			}
			csv.append("\r\n");
		}
		String fileName = "shifts_" + Utils.getReportDateTime() + ".csv";
		try {
			OutputStream out;
			String shown;
			// From Android Q on the result holds a tree URI and a new document is created in it;
			// before that the folder path arrives in the "backupDir" extra.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri treeUri = data.getData();
				DocumentFile file = DocumentFile.fromTreeUri(ctx, treeUri).createFile("text/csv", fileName);
				out = ctx.getContentResolver().openOutputStream(file.getUri());
				shown = file.getUri().toString();
			} else {
				File file = new File(data.getStringExtra("backupDir"), fileName);
				out = new FileOutputStream(file);
				shown = file.getAbsolutePath();
			}
			// Written as UTF-8, and the stream is closed before the share actions are offered.
			out.write(csv.toString().getBytes("UTF-8"));
			out.close();
			ExportUtils.showShareActions(ctx, shown);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.errorToast(ctx, ctx.getString(R.string.error));
		}
	}

	/**
	 * Both print callbacks are empty, so the outcome of a print is not reported here.
	 */
	@Override
	public void handlePrintResponse(int type, Object param, Object reference) {
	}

	@Override
	public void handlePrintErrorResponse(int type, Object param, Object reference) {
	}
}
