/*
 * Builds a sales report for a window of timestamps in seconds from the documenti table and the
 * tables joined to it, and writes every line at once to a printable document and an HTML one. It
 * also keeps the same text lines for export. printOnDisplay turns the calendars into seconds, runs
 * buildReport, then renders wholeDoc into the two preview views. Each section follows the same
 * order: openSection, then line for each row, then closeSection, which closes the HTML table that
 * openSection opened. printOnPrinter and preExport use whatever the last build left, and do
 * nothing while it is empty. The HTML is written only after the folder picker answers in
 * onActivityResult.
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
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.print.PrinterEditText;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.ixvibex.pos.utils.html.HtmlDocument;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The prints report of Docs: a sales report of the chosen period (documents by type, payments,
 * VAT, categories and operators of the documents not voided), drawn on screen as it prints, printed
 * on the documents printer and exported as HTML. Each section is written at once to the printable
 * document and to the HTML one.
 */
public class ReportFragment extends Fragment implements PrintListener {

	/**
	 * Request code passed to the folder picker, so onActivityResult can tell its answer apart from
	 * others.
	 */
	static final int EXPORT_SELECTOR = 30;

	/**
	 * A line of a section: description and formatted amount.
	 */
	public static class ReportItem {
		public String description;
		public String value;

		public ReportItem(String description, String value) {
			this.description = description;
			this.value = value;
		}
	}

	/**
	 * Set in onCreateView, so buildReport and the export need the view to have been created first.
	 */
	public Context ctx;
	public HtmlDocument htmlReport = new HtmlDocument();
	public PrintableDocument wholeDoc = new PrintableDocument();
	/**
	 * Print format of the section headers (bold).
	 */
	public int headerCharFormat = 10;
	/**
	 * The Z reports the report is made of; null or empty when the period is a range of dates.
	 */
	public ArrayList<ZReportItem> zReportItems;
	/**
	 * The sections of the last report, for the export.
	 */
	ArrayList<ReportItem> exportLines = new ArrayList<ReportItem>();

	protected Operator operator;
	/**
	 * -1 leaves the till condition out of every query in buildReport.
	 */
	protected int deviceSelection = -1;
	View layout;
	/**
	 * The two preview views, both handed to PrinterEditText in printOnDisplay.
	 */
	TextView tv, tvr;

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	/**
	 * The client index of the till whose documents are counted; -1 counts all of them.
	 */
	public void setDeviceSelection(int deviceSelection) {
		this.deviceSelection = deviceSelection;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		layout = inflater.inflate(R.layout.prints, container, false);
		tv = (TextView) layout.findViewById(R.id.print_preview_text);
		tvr = (TextView) layout.findViewById(R.id.print_preview_text_r);
		return layout;
	}

	/**
	 * Builds the report of the period (timestamps in seconds) and shows it as it would print.
	 */
	public void printOnDisplay(Activity activity, Calendar start, Calendar stop) {
		// A missing start means 0 and a missing stop means now, both divided by 1000 because
		// doc_timestamp is compared in seconds. For example, 1,700,000,000,123 ms becomes
		// 1,700,000,000.
		long from = start != null ? start.getTimeInMillis() / 1000 : 0;
		long to = stop != null ? stop.getTimeInMillis() / 1000 : System.currentTimeMillis() / 1000;
		// The report is built before the views are touched, so wholeDoc is refreshed even if
		// rendering throws later.
		buildReport(from, to);
		try {
			tv.setVisibility(View.VISIBLE);
			tvr.setVisibility(View.VISIBLE);
			PrinterEditText output = new PrinterEditText(activity, tv, tvr);
			output.setLineWidth(48);
			// Without clearing, a second call would add the new report below the previous preview.
			output.clear();
			output.print(wholeDoc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildReport(long from, long to) {
		// Clearing all three keeps a rebuild from stacking a new report on the previous one.
		wholeDoc.clear();
		htmlReport.clear();
		exportLines.clear();

		String title = ctx.getString(R.string.prints).toUpperCase();
		wholeDoc.addLine(title, new int[]{0, 10});
		wholeDoc.addLine(Utils.getDateTimeString(from) + " - " + Utils.getDateTimeString(to), 0);
		wholeDoc.addBlankLines(1);
		htmlReport.openDiv("width: 60%");
		htmlReport.addHeader1(title);
		htmlReport.addLine(Utils.getDateTimeString(from) + " - " + Utils.getDateTimeString(to));
		htmlReport.closeDiv();

		ArrayList<String> args = new ArrayList<String>();
		// Both bounds are inclusive, so a stop at 23:59:59 still counts that last second, and
		// documents with a non-zero storno reason are left out.
		String where = " doc_timestamp >= ? AND doc_timestamp <= ? AND doc_storno_reason = 0";
		args.add(String.valueOf(from));
		args.add(String.valueOf(to));
		// rawQuery binds the placeholders by position, so the till condition and its argument are
		// added together and after the two bounds.
		if (deviceSelection >= 0) {
			where += " AND doc_client_index = ?";
			args.add(String.valueOf(deviceSelection));
		}
		// One argument array serves all five queries, because each of them appends the same where.
		String[] a = args.toArray(new String[0]);
		// Documents of type 6 are summed with their sign flipped, so one of 20.00 lowers the total
		// by 20.00.
		String amount = "(CASE WHEN doc_type = 6 THEN doc_totale * -1 ELSE doc_totale END)";

		// documents by type
		String[] docTypes = ctx.getResources().getStringArray(R.array.docs_types);
		ArrayList<ReportItem> items = new ArrayList<ReportItem>();
		double total = 0;
		Cursor c = Static.dataBase.rawQuery("SELECT doc_type, COUNT(*), SUM(" + amount + ") FROM documenti WHERE" + where
				+ " GROUP BY doc_type ORDER BY doc_type", a);
		openSection(ctx.getString(R.string.docs_total));
		while (c.moveToNext()) {
			int type = c.getInt(0);
			// A type outside the docs_types array is shown as its number: type 9 with a 7-entry
			// array and 4 documents reads "9 (4)".
			String name = (type >= 0 && type < docTypes.length ? docTypes[type] : String.valueOf(type)) + " (" + c.getInt(1) + ")";
			items.add(line(name, c.getDouble(2)));
			// The total adds the per-type sums, so it matches the lines shown, with type 6 already
			// negative.
			total += c.getDouble(2);
		}
		c.close();
		ArrayList<ReportItem> totals = new ArrayList<ReportItem>();
		totals.add(line(ctx.getString(R.string.total), total));
		// This is the only section with a totals row.
		closeSection(ctx.getString(R.string.docs_total), items, totals);

		// payments
		items = new ArrayList<ReportItem>();
		// Rows are grouped by payment id and labelled with the payments_doc_desc of that group;
		// the join to documenti applies the same period and till filter.
		c = Static.dataBase.rawQuery("SELECT payments_doc_desc, SUM(payments_doc_value) FROM payments_doc, documenti"
				+ " WHERE payments_doc_row_id = documenti._id AND" + where + " GROUP BY payments_doc_payment_id ORDER BY payments_doc_payment_id", a);
		openSection(ctx.getString(R.string.payments));
		while (c.moveToNext())
			items.add(line(c.getString(0), c.getDouble(1)));
		c.close();
		closeSection(ctx.getString(R.string.payments), items, new ArrayList<ReportItem>());

		// VAT, categories and operators from the sold items; returns count negatively
		String sold = "SUM(CASE WHEN venduto_type=10 OR venduto_type=8 OR venduto_type=7 THEN -1 ELSE 1 END * venduto_cost * venduto_quantita)";
		items = new ArrayList<ReportItem>();
		// Items of type 10, 8 or 7 are multiplied by -1, so 3 units at 2.50 of type 7 give -7.50.
		c = Static.dataBase.rawQuery("SELECT venduto_aliquota_iva, " + sold + " FROM venduto, documenti WHERE venduto_doc_id = documenti._id AND"
				+ where + " GROUP BY venduto_aliquota_iva ORDER BY venduto_aliquota_iva", a);
		openSection(ctx.getString(R.string.vat));
		while (c.moveToNext())
			items.add(line(Utils.formatPercent(c.getDouble(0)), c.getDouble(1)));
		c.close();
		closeSection(ctx.getString(R.string.vat), items, new ArrayList<ReportItem>());

		items = new ArrayList<ReportItem>();
		// The LEFT JOIN keeps items without a matching category, whose line has a null
		// description, and each venduto_reparto is its own line.
		c = Static.dataBase.rawQuery("SELECT category_name, " + sold + " FROM venduto JOIN documenti ON venduto_doc_id = documenti._id"
				+ " LEFT JOIN category ON category._id = venduto_reparto WHERE" + where + " GROUP BY venduto_reparto ORDER BY category_name", a);
		openSection(ctx.getString(R.string.categories));
		while (c.moveToNext())
			items.add(line(c.getString(0), c.getDouble(1)));
		c.close();
		closeSection(ctx.getString(R.string.categories), items, new ArrayList<ReportItem>());

		items = new ArrayList<ReportItem>();
		// Operators are summed with the document sign rule, not the item rule; a document with no
		// matching operator row gets a null description.
		c = Static.dataBase.rawQuery("SELECT operator_name, SUM(" + amount + ") FROM documenti LEFT JOIN operator ON operator._id = doc_operator_id"
				+ " WHERE" + where + " GROUP BY doc_operator_id ORDER BY operator_name", a);
		openSection(ctx.getString(R.string.operators));
		while (c.moveToNext())
			items.add(line(c.getString(0), c.getDouble(1)));
		c.close();
		closeSection(ctx.getString(R.string.operators), items, new ArrayList<ReportItem>());

		// The export later reads this finished document through getDocument.
		htmlReport.closeDocument();
	}

	private void openSection(String header) {
		// The header has no right-hand part and is printed in headerCharFormat.
		wholeDoc.addLine(PrintUtils.getTwoInOneLinePrintable(header.toUpperCase(), null), headerCharFormat);
		htmlReport.addHeader2(header.toUpperCase());
		htmlReport.openTable("width=100%");
	}

	private ReportItem line(String description, double value) {
		// The value is formatted once, so the print, the HTML and the export show the same string.
		String price = Utils.formatPrice(value);
		wholeDoc.addLine(PrintUtils.getTwoInOneLinePrintable(description, price));
		htmlReport.startRow();
		htmlReport.addCell(description);
		htmlReport.addCellWithClass(price, "right-col");
		htmlReport.endRow();
		// The returned item reaches exportLines only later, through closeSection.
		return new ReportItem(description, price);
	}

	/**
	 * Totals are printed in header format after the items. With an empty list, this only closes
	 * the table and adds the blank line.
	 */
	private void closeSection(String header, ArrayList<ReportItem> items, ArrayList<ReportItem> totals) {
		for (ReportItem t : totals) {
			wholeDoc.addLine(PrintUtils.getTwoInOneLinePrintable(t.description, t.value), headerCharFormat);
			htmlReport.startRow();
			htmlReport.addCell(t.description);
			htmlReport.addCellWithClass(t.value, "right-col");
			htmlReport.endRow();
		}
		htmlReport.closeTable();
		wholeDoc.addBlankLines(1);
		addReportItems(header, items, totals);
	}

	/**
	 * Keeps a finished section for the export: its header, lines and totals.
	 */
	public void addReportItems(String header, ArrayList<ReportItem> items, ArrayList<ReportItem> totals) {
		// A null value marks a header row in exportLines.
		exportLines.add(new ReportItem(header, null));
		exportLines.addAll(items);
		exportLines.addAll(totals);
	}

	public void printOnPrinter() {
		// An empty document means no report has been built yet, so there is nothing to print.
		if (wholeDoc.getLines().size() == 0)
			return;
		// The task reports back to this fragment, whose two callbacks do nothing.
		POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, 9, this, true);
		task.printableDoc = wholeDoc;
		task.execute();
	}

	/**
	 * The export asks for the folder first.
	 */
	public void preExport() {
		// With no report built, the folder picker is not opened.
		if (exportLines.isEmpty())
			return;
		ExportUtils.selectExportDirectory(ctx, this, EXPORT_SELECTOR);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled picker and a missing result are all ignored.
		if (requestCode != EXPORT_SELECTOR || resultCode != Activity.RESULT_OK || data == null)
			return;
		String fileName = "report_" + Utils.getReportDateTime() + ".html";
		try {
			OutputStream out;
			String shown;
			// From Q on, the result carries a tree URI and the file is created through
			// DocumentFile. Earlier versions read a folder path from the "backupDir" extra.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri treeUri = data.getData();
				DocumentFile dir = DocumentFile.fromTreeUri(ctx, treeUri);
				DocumentFile file = dir.createFile("text/html", fileName);
				out = ctx.getContentResolver().openOutputStream(file.getUri());
				shown = file.getUri().toString();
			} else {
				File file = new File(data.getStringExtra("backupDir"), fileName);
				out = new FileOutputStream(file);
				shown = file.getAbsolutePath();
			}
			// The HTML is written as UTF-8 bytes.
			out.write(htmlReport.getDocument().getBytes("UTF-8"));
			out.close();
			ExportUtils.showShareActions(ctx, shown);
		} catch (Exception e) {
			// Any failure to create or write the file ends in an error toast.
			e.printStackTrace();
			Utils.errorToast(ctx, ctx.getString(R.string.error));
		}
	}

	@Override
	public void handlePrintResponse(int type, Object param, Object reference) {
	}

	@Override
	public void handlePrintErrorResponse(int type, Object param, Object reference) {
	}
}
