/*
 * Builds the body of end-of-period sales reports from the local database. Each section is written
 * three ways at once: as printer lines, as CSV rows and as HTML table rows. buildReport and
 * buildAnnexReport are the entry points. Each writes header totals, then calls private section
 * builders (payments, VAT, vouchers, cards, categories, operators, cash drawer, items, service
 * charge, cancellations, open bills) according to stored flags or the annex parameters. Section
 * builders return their printer lines for the caller to append to the lines field, and add CSV and
 * HTML rows straight to the shared csvReport and htmlDocument fields. Nearly every query is
 * limited to documents whose doc_chiusura_id is 0, and most add the training-mode condition from
 * DBHelper.makeTrainingCondtion.
 */
package com.ixvibex.pos.frontend;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.tickets.CollectedTicketList;
import com.ixvibex.pos.electronicjournal.CSVReport;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.payments.PaymentGroups;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.BigDecimalUtils;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.data.StornoDocList;
import com.ixvibex.pos.utils.data.StornoItemList;
import com.ixvibex.pos.utils.db.DBHelper;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.html.HtmlDocument;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.sync.OperatorList;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Instances are stateful: the output fields are filled by one build call and read back through the
 * getters afterwards. The section builders depend on csvReport and htmlDocument already pointing
 * at the report being built.
 */
public class ReportBodyBuilder {
	/**
	 * Read only by buildAnnexReport, whose section flags (finanziari, iva, categorie and the rest)
	 * decide which blocks the annex contains. It is created once in the constructor with whatever
	 * defaults AnnexReportParameters sets there.
	 */
	private final AnnexReportParameters annexReportParameters;
	
	private final Context ctx;
	/**
	 * Cleared at the start of each build method. In this class the first argument of addLine is 1
	 * for header totals, 2 for payment and cash drawer rows, 3 for category rows and 5 for VAT
	 * rows.
	 */
	private CSVReport csvReport;
	/**
	 * buildAnnexReport always replaces this document. buildReport replaces it only in the fiscal
	 * version; otherwise it keeps writing into the instance made by the constructor.
	 */
	private HtmlDocument htmlDocument;
	/**
	 * Used only for the dashed separator lines added between report blocks.
	 */
	private int printerWidth;
	/**
	 * Singleton counter source that supplies the closure and reading numbers shown as the report's
	 * progressive number.
	 */
	private Counters counters;
	/**
	 * Printer lines of the whole report. Neither build method clears this list, so a second build
	 * on the same instance appends its lines after the first report's lines.
	 */
	private ArrayList<String> lines;
	/**
	 * Name for the saved report. buildAnnexReport sets it only for a closure, while buildReport
	 * always sets it at its end.
	 */
	String fileName = "";

	/**
	 * Prepares empty outputs and resolves the printer width. Any exception from the device lookup,
	 * including a missing pre-bill printer, falls back to PrintUtils' default width, so
	 * construction does not fail on printer setup.
	 */
	public ReportBodyBuilder(Context context){
		this.ctx = context;
		csvReport = new CSVReport(ctx);
		counters = Counters.getInstance();
		htmlDocument = new HtmlDocument();
		csvReport = new CSVReport(ctx);
		lines = new ArrayList<>();
		try {
			printerWidth = DeviceList.getStampantePreconti(ctx).printerWidth;
		} catch (Exception e) {
			printerWidth = PrintUtils.getDefaultPrinterWidth();
		}
		annexReportParameters = new AnnexReportParameters();
	}

	public CSVReport getCsvReport() {
		return csvReport;
	}

	public HtmlDocument getHtmlDocument() {
		return htmlDocument;
	}

	/**
	 * Returns the field itself rather than a copy, so callers that modify it also change what
	 * later builds append to.
	 */
	public ArrayList<String> getLines() {
		return lines;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * All-operators form. Throughout this class, -1 is the sentinel that means no operator filter.
	 */
	private ArrayList<String> getCashDrawerDetail() { return getCashDrawerDetail(-1); }

	/**
	 * Lists cash drawer events not yet tied to a closure, summed per operator and event id, then
	 * prints the drawer total. Rows with event id 3 are skipped. Ids 1 and 2 get the deposito and
	 * prelievo labels, and any other id gets an empty label. The closing total comes from
	 * CashDrawer.getTotalAmount() and does not apply the operator filter.
	 */
	private ArrayList<String> getCashDrawerDetail(int operator) {
		String str, sql;
		PrintableDocument doc = new PrintableDocument();
		String s;
		doc.addLine(PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.cash_in_drawer).toUpperCase() + " ---"));
        sql = "SELECT cashdrawer_event_operator,cashdrawer_event_id,SUM(cashdrawer_event_amount) as amount  FROM cashdrawer_event ";
        // The operator id is an int concatenated into the SQL text, so only a number can reach the
        // query here.
        if (operator != -1)
        	sql += " WHERE cashdrawer_event_chiusura_id = 0 AND cashdrawer_event_operator = "+operator;
        else
        	sql += " WHERE cashdrawer_event_chiusura_id = 0";
        // Grouping by operator and event id means one output row per operator per event kind, with
        // amounts summed across all matching events.
        sql += " GROUP BY cashdrawer_event_operator, cashdrawer_event_id " +
        " ORDER BY cashdrawer_event_timestamp, cashdrawer_event_operator";
        Cursor c = Static.dataBase.rawQuery(sql, null);
		while (c.moveToNext()){
			int id = c.getInt(c.getColumnIndex("cashdrawer_event_operator"));
			switch (c.getInt(c.getColumnIndex("cashdrawer_event_id"))) {
				// continue drops the row from all three outputs. The skipped row still counts in
				// c.getCount(), so the blank line after the loop appears even when every row was
				// skipped.
				case 3:
					continue;
				case 1:
					s = ctx.getString(R.string.deposito);
					break;
				case 2:
					s = ctx.getString(R.string.prelievo);
					break;
				default:
					s = "";
					break;
			}
			double amount = c.getDouble(c.getColumnIndex("amount"));			
			// The operator name is fetched per row by id. The amount cell joins the event label
			// and the formatted sum, so an event 2 row summing 15 shows the prelievo label, a
			// space, and 15 as formatted by Utils.formatPrice.
			str = new OperatorList.Operator(id).name;
			String amountString = s + " " + Utils.formatPrice(amount);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, amountString), 0);
			csvReport.addLine(2,new String[]{str, amountString});
			htmlDocument.startRow();
	    	htmlDocument.addCell(str);
	    	htmlDocument.addCell(amountString);
	    	htmlDocument.endRow();
		}
		if(c.getCount()>0)
			doc.addBlankLines(1);
		c.close();
		str = ctx.getString(R.string.cash_in_drawer);
		// The total is written even when the cursor returned no rows, so this block always has at
		// least its heading and the total line.
		String amountString = Utils.formatPriceWithCurrency( CashDrawer.getTotalAmount() );
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, amountString), 0);
		doc.addBlankLines(1);
		csvReport.addLine(2,new String[]{str, amountString});
		htmlDocument.startRow();
		htmlDocument.addCell(str);
		htmlDocument.addCell(amountString);
		htmlDocument.endRow();
		return doc.getLines();
	}
	
	private ArrayList<String> getCategoryDetail(boolean updateCSV, String strTrainingMode) {
		return getCategoryDetail(updateCSV, -1, false, strTrainingMode);
	}
	
	/**
	 * Sums sold quantity and value per category for open documents, printing a parent summary row
	 * the first time each parent appears. With onlyParentCategory set, only top-level categories
	 * (father id 0) keep their own rows, so child categories show only through their parent's
	 * summary. CSV rows go to group 3.
	 */
	private ArrayList<String> getCategoryDetail(boolean updateCSV, int operator, boolean onlyParentCategory, String strTrainingMode) {
		String str;
		PrintableDocument doc = new PrintableDocument();

		// The quantity column negates type 10 rows, counts types 0, 1 and 3, and counts every
		// other type as 0. The value column negates the cost for types 10, 8 and 7 and multiplies
		// by quantity. For example, a type 10 row with quantity 2 and cost 5 contributes -2 to
		// quantity and -10 to value. Column 4 is 1 for type 1 rows, the variant flag.
		String query = "SELECT SUM( " +
				"CASE " +
				"WHEN venduto_type=10 THEN -venduto_quantita " +
				"WHEN venduto_type=0 OR venduto_type=3 OR venduto_type=1 THEN venduto_quantita " +
				"ELSE 0 END), category_name, category_father_id, " +
				" SUM( CASE WHEN venduto_type = 10 THEN -venduto_cost " +
				"WHEN venduto_type = 8 THEN -venduto_cost " +
				"WHEN venduto_type = 7 THEN -venduto_cost " +
				"ELSE venduto_cost END * venduto_quantita ), (venduto_type LIKE 1) AS venduto_variante," +
				"venduto_type FROM venduto_ INNER JOIN documenti_ ON documenti_._id = venduto_doc_id AND doc_type!= 4 AND doc_chiusura_id = 0";
		// In client-server mode, only documents created by this client's own index are counted.
		if(Static.Configs.clientserver)
			query += " AND doc_client_index = "+NetworkConfiguration.myOwnIndex();
		query += " AND " + DBHelper.makeTrainingCondtion(strTrainingMode);
		// The inner join on category drops sale rows whose venduto_reparto matches no category.
		query += " INNER JOIN category ON category._id= venduto_reparto";
		
		String where = "";
		if (operator != -1)
			where += " WHERE doc_operator_id = " + operator;
		where += " GROUP BY venduto_reparto, venduto_variante ORDER BY category_father_id";
		Cursor c = Static.dataBase.rawQuery(query + where, null);
		// When nothing matches, the method returns an empty list and writes no heading to HTML.
		if(c.getCount()>0){
			doc.addLine(PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.categories).toUpperCase() + " ---"));
			htmlDocument.startRow();
	    	htmlDocument.addCell("--- " + ctx.getString(R.string.categories).toUpperCase() + " ---");
	    	htmlDocument.endRow();
			ArrayList<Integer> parentCat = new ArrayList<Integer>();
			while (c.moveToNext()){
				int id = c.getInt(0);
				double amount = c.getDouble(3);
				String name = c.getString(1);
				int father_category = c.getInt(2);
				if(c.getInt(4)!=0) // variant
					name += "(V)";
				// An empty parent name means no parent row is added, as for a father id with no
				// matching category row.
				String parentname = getParenCategoryName(father_category);
				// parentCat records parents already summarised, so each parent row appears once
				// even if many of its children follow.
				if ( !parentname.equals("") && !parentCat.contains(father_category)) {
					parentCat.add(father_category);
					if (operator != -1)
						addParentRow(doc, query + " AND doc_operator_id = ?", new String[]{String.valueOf(operator)}, father_category);
					else
						addParentRow(doc, query, null, father_category);
				}
				// Children are hidden only when onlyParentCategory is true and the row has a
				// parent. Top-level rows are always printed.
				if (!(onlyParentCategory && (father_category != 0) )) { // onlyParentCategory false or father_category = 0
					str = id + " " + name;
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, Utils.formatPrice(amount)), 0);
					csvReport.addLine(3,new String[]{Integer.toString(id), name, Utils.formatPrice(amount)});
					htmlDocument.startRow();
			    	htmlDocument.addCell(str);
			    	htmlDocument.addCell(Utils.formatPrice(amount));
			    	htmlDocument.endRow();
				}
			}
			doc.addBlankLines(1);
		} 
		c.close();
		return doc.getLines();
	}
	
	/**
	 * Writes a parent summary built by getParentCategoryParams to all three outputs. Its CSV row
	 * has two cells (count and label), unlike the three cells of a category row.
	 */
	private void addParentRow(PrintableDocument doc, String query, String[] args, int father_category) {
		Object[] params_parent_category = getParentCategoryParams(query, args, father_category);
		doc.addLine((String)params_parent_category[1], 0);
		csvReport.addLine(3,new String[]{Integer.toString( (int) params_parent_category[0]), (String)params_parent_category[1]});
    	htmlDocument.startRow();
    	htmlDocument.addCell((String)params_parent_category[1]);
    	htmlDocument.endRow();
	}
	
	/**
	 * Returns the category_name of the last row with that id, or "" when no row matches.
	 */
	private String getParenCategoryName(int father_category) {
		String cat = "";
		String sql = "select category_name from category where _id = "+father_category;
		Cursor c = Static.dataBase.rawQuery(sql, null);
		if (c != null  && c.moveToFirst()){
			do{	cat = c.getString(0);
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		return cat;
	}

	/**
	 * Reruns the category query limited to one parent and adds up column 0 (quantity) and column 3
	 * (value) over all child rows. For example, children with 2 and 1 pieces worth 8 and 4.5 give
	 * the label "3 <parent name> (12.5 formatted)".
	 */
	private Object[] getParentCategoryParams(String query, String[] args, int father_category) {
		String sum = "";
		double amount_sum = 0;
		int count = 0;
		Cursor c = Static.dataBase.rawQuery(query+" WHERE category_father_id = "+father_category, args);
		if (c != null  && c.moveToFirst()){
			do{	count += c.getInt(0);
				// Amounts accumulate through BigDecimalUtils.sum instead of a plain double +=.
				amount_sum = BigDecimalUtils.sum(amount_sum, c.getDouble(3));
			} while (c.moveToNext());
		}
		if (c != null)
			c.close();
		sum = count+" "+getParenCategoryName(father_category)+" ("+Utils.formatPrice(amount_sum)+")";
		// Positional contract with addParentRow: index 0 holds the Integer count and index 1 the
		// printable label.
		return new Object[]{count, sum};
	}
	
	private ArrayList<String> getDettaglioCancellazioni() { return getDettaglioCancellazioni(-1); }

	/**
	 * Lists item cancellations from open documents, one line per item with compact time, quantity,
	 * description and amount, followed by a piece count and a total. Items with reasons 4 and 5
	 * are left out here. getStornoDetail lists those in its own block.
	 */
	private ArrayList<String> getDettaglioCancellazioni(int operator) {
		double amount;
		String str, s;
		PrintableDocument doc = new PrintableDocument();

		StornoItemList storni = new StornoItemList(ctx);
		// The first argument of populateFromOpenDocs is passed through unchanged. The operator
		// filter and the final 0 are the same as in getStornoDetail's call.
		storni.populateFromOpenDocs(2, operator, 0);
		s = PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.storni).toUpperCase() + " ---");
		doc.addLine(s);
		htmlDocument.startRow();
		htmlDocument.addCell(s);
		htmlDocument.addCell("&nbsp;");
		htmlDocument.endRow();
		double total = 0;
		int quantity = 0;
		for (int i = 0; i < storni.size(); i++){
			// Reasons 4 and 5 are filtered out before any totals, so they affect neither the count
			// nor the total below.
			if(storni.getStornoReason(i) == 5 || storni.getStornoReason(i) == 4){
				continue;
			}
			str = Utils.getCompactTimeString(storni.getTimestamp(i));
			str += "  " + storni.getQuantity(i) + " X " + storni.getDescription(i);
			// Pieces are added, not rows, so two lines of 3 pieces each give 6.
			quantity += storni.getQuantity(i);
			amount = storni.getStornoItemAmount(i);
			s = Utils.formatPrice(amount);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
			htmlDocument.startRow();
	    	htmlDocument.addCell(str);
			htmlDocument.addCell(s);
	    	htmlDocument.endRow();
			total += amount;
		}
		s = ctx.getString(R.string.items);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, Integer.toString(quantity)));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
		htmlDocument.addCell(Integer.toString(quantity));
    	htmlDocument.endRow();

		s = Utils.formatPrice(total);
		// This total line uses the literal label EUR, while the other sections use
		// Utils.getCurrency().
		doc.addLine(PrintUtils.getTwoInOneLinePrintable("EUR", s ));
		htmlDocument.startRow();
    	htmlDocument.addCell("EUR");
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
		return doc.getLines();
	}
	
	/**
	 * Builds the full cancellation report for non-fiscal closures from three lists: cancelled
	 * items, cancelled documents and partial documents, all from open documents. The first block
	 * collects every entry with reason 4 or 5. The complaint, broken and delete blocks then list
	 * items with reasons 3, 2 and 1. The method ends with cancelled bills and cancelled lines.
	 */
	private ArrayList<String> getStornoDetail(int operator, String strTrainingMode) {
		double amount, total;
		String str, s;
		int quantity;
		PrintableDocument doc = new PrintableDocument();
		StornoItemList voci = new StornoItemList(ctx);
		voci.populateFromOpenDocs(2, operator, 0);
		StornoDocList documenti = new StornoDocList(ctx);
		documenti.populateWithOpenDocs(operator, 0, strTrainingMode);
		StornoDocList partiMovimenti = new StornoDocList(ctx);
		// getPartialsFromOpenDocs fills a third list from the same operator and training filters.
		// Its entries print as progressive number plus reason text, like whole documents.
		partiMovimenti.getPartialsFromOpenDocs(operator, 0, strTrainingMode);
		s = "-- " + ctx.getString(R.string.autoconsumo) + " -- ";
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
		PrintableDocument sub = new PrintableDocument();		
		total = 0;
		quantity = 0;
		// In this block, quantity counts one per entry, not per piece, unlike the reason 1 to 3
		// blocks further down.
		for(int i = 0; i < voci.size(); i++){
			if(voci.getStornoReason(i) == 5 || voci.getStornoReason(i) == 4){ 
				str = Utils.getCompactTimeString(voci.getTimestamp(i));
				str += "  " + voci.getQuantity(i) + " X " + voci.getDescription(i);
				amount = voci.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				sub.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
				htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
				quantity++;
			}
		}
		// sub is flushed into doc and cleared so it can be reused for the next list. Without clear
		// the item lines would print again with the documents.
		doc.addDoc(sub);
		sub.clear();
		int personal_index = 0;
		for(int i = 0; i < documenti.size(); i++){
			if(documenti.getStornoReason(i) == 5 || documenti.getStornoReason(i) == 4){ 
				str = "#" + documenti.getProgressivo(i);
				str += "   " + documenti.getReasonExplained(i);
				amount = documenti.getStornoAmount(i);
				s = Utils.formatPrice(amount);
				sub.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
			   	// HTML repeats the gratuity heading before every document row, while the printed
			   	// heading appears once, and only when at least one document matched.
			   	htmlDocument.addCell(ctx.getString(R.string.gratuity));
			   	htmlDocument.endRow();
				htmlDocument.startRow();
			   	htmlDocument.addCell(str);
				htmlDocument.addCell(s);
			   	htmlDocument.endRow();
				total += amount;
				quantity++;
				personal_index++;
			}
		}
		if(personal_index>0)
			doc.addLine(ctx.getString(R.string.gratuity));
		doc.addDoc(sub);
		sub.clear();
		int part_index = 0;
		for(int i = 0; i < partiMovimenti.size(); i++){
			if(partiMovimenti.getStornoReason(i) == 5 || partiMovimenti.getStornoReason(i) == 4){ 
				str = "#" + partiMovimenti.getProgressivo(i);
				str += "   " + partiMovimenti.getReasonExplained(i);
				amount = partiMovimenti.getStornoAmount(i);
				s = Utils.formatPrice(amount);
				sub.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
				htmlDocument.addCell(s.toString());
		    	htmlDocument.endRow();
				total += amount;
				quantity++;
				part_index++;
			}
		}
		
		// The dashes and internal total label go into sub after the partial rows, so they print
		// after the optional reopened heading and the partial rows.
		sub.addLine("-------- ");
		sub.addLine(ctx.getString(R.string.totale_interno) + ":");
		htmlDocument.startRow();
    	htmlDocument.addCell("-------- ");
    	htmlDocument.endRow();
		if (part_index>0) { 
			doc.addLine(ctx.getString(R.string.reopened));
			htmlDocument.startRow();
		   	htmlDocument.addCell(ctx.getString(R.string.reopened));
		   	htmlDocument.endRow();
		}
		doc.addDoc(sub);
		s = ctx.getString(R.string.items);
		// This count and total cover all three lists of the reason 4 and 5 block.
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, Integer.toString(quantity)));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
		htmlDocument.addCell(Integer.toString(quantity));
    	htmlDocument.endRow();

		s = "" + Utils.getCurrency();
		str = Utils.formatPrice(total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, str));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
		htmlDocument.addCell(str);
    	htmlDocument.endRow();
		
		doc.addBlankLines(1);
		s = ctx.getString(R.string.storni);
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
    	s = "---- " + ctx.getString(R.string.complaint) +" ----";
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
    	
		doc.addBlankLines(1);
		// Reset for the complaint, broken and delete blocks, which share one running total and
		// piece count that is printed only after the delete block.
		total = 0;
		quantity = 0;
		for(int i = 0; i < voci.size(); i++){
			if(voci.getStornoReason(i) == 5 || voci.getStornoReason(i) == 4){
				continue;
			}
			// Complaint block: only reason 3 items, counted by pieces.
			if( voci.getStornoReason(i) == 3){
				str = Utils.getCompactTimeString(voci.getTimestamp(i));
				str += "  " + voci.getQuantity(i) + " X " + voci.getDescription(i);
				quantity += voci.getQuantity(i);
				amount = voci.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
				htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
		}
		s = "---- " + ctx.getString(R.string.broken) +" ----";
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
    	
		doc.addBlankLines(1);
		for(int i = 0; i < voci.size(); i++){
			if(voci.getStornoReason(i) == 5 || voci.getStornoReason(i) == 4){
				continue;
			}
			// Broken block: reason 2 items. quantity and total keep adding to the figures from the
			// complaint block.
			if( voci.getStornoReason(i) == 2){
				str = Utils.getCompactTimeString(voci.getTimestamp(i));
				str += "  " + voci.getQuantity(i) + " X " + voci.getDescription(i);
				quantity += voci.getQuantity(i);
				amount = voci.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
				htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
		}
		s = "---- " + ctx.getString(R.string.delete) + " ----";
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
    	
		doc.addBlankLines(1);
		for(int i = 0; i < voci.size(); i++){
			if(voci.getStornoReason(i) == 5 || voci.getStornoReason(i) == 4){
				continue;
			}
			// Delete block: reason 1 items, the last contributor to the combined cancellation
			// totals.
			if( voci.getStornoReason(i) == 1){
				str = Utils.getCompactTimeString(voci.getTimestamp(i));
				str += "  " + voci.getQuantity(i) + " X " + voci.getDescription(i);
				quantity += voci.getQuantity(i);
				amount = voci.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
				htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
		}
		s = ctx.getString(R.string.totale_cancellazioni)+":";
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell("&nbsp;");
    	htmlDocument.endRow();
		s = ctx.getString(R.string.items);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, Integer.toString(quantity)));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
		htmlDocument.addCell(Integer.toString(quantity));
    	htmlDocument.endRow();
    	s = "" + Utils.getCurrency();
		str = Utils.formatPrice(total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, str ));
		doc.addBlankLines(1);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(str);
    	htmlDocument.endRow();

		s = ctx.getString(R.string.conti_annullati)+":";
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
    	s = ctx.getString(R.string.storno_doc_list);
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
		// New total for cancelled bills and lines. personal_ann_index counts rows from both lists,
		// not pieces.
		total=0;
		int personal_ann_index = 0;
		// The placeholder appears only when the list is empty. A non-empty list whose rows all
		// have reason 4 or 5 prints nothing under its heading.
		if (documenti.size() == 0) {
			s = " ---- ";
			doc.addLine(s);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
		} else {
			for(int i = 0; i < documenti.size(); i++){
				if(documenti.getStornoReason(i) == 5 || documenti.getStornoReason(i) == 4){
					continue;
				}
				str = "#" + documenti.getProgressivo(i);
				str += "   " + documenti.getReasonExplained(i);
				amount = documenti.getStornoAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
				htmlDocument.addCell(str);
				htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
				personal_ann_index++;
			}
		}
		
		s = ctx.getString(R.string.righe_annullate);
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
		
		// The same placeholder rule applies to the partial list: it depends on size, not on how
		// many rows survive the filter.
		if (partiMovimenti.size() == 0) {
			s = " ---- ";
			doc.addLine(s);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
		} else {
			for(int i = 0; i < partiMovimenti.size(); i++){
				if(partiMovimenti.getStornoReason(i) == 5 || partiMovimenti.getStornoReason(i) == 4){
					continue;
				}
				str = "#" + partiMovimenti.getProgressivo(i);
				str += "   " + partiMovimenti.getReasonExplained(i);
				amount = partiMovimenti.getStornoAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
				htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
				personal_ann_index++;
			}
		}
		s = ctx.getString(R.string.storno_totale)+":";
		doc.addLine(s);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell("&nbsp;");
    	htmlDocument.endRow();
		s = ctx.getString(R.string.items);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, Integer.toString(personal_ann_index)));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
		htmlDocument.addCell(Integer.toString(personal_ann_index));
    	htmlDocument.endRow();
    	s = "" + Utils.getCurrency();
		str = Utils.formatPrice(total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, str));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(str);
    	htmlDocument.endRow();
    	
		return doc.getLines();
	}
	
	private ArrayList<String> getContiApertiDetail(WSOpenBillsDetails details){
		return getContiApertiDetail(-1, details);
	}

	/**
	 * Summarises open bills from a prepared WSOpenBillsDetails: bill count, covers when positive,
	 * amount, then cancelled items on those bills. The fiscal version lists only reason 1 items.
	 * Otherwise items are grouped under delete (1), complaint (3), broken (2), gift (4) and
	 * personal (5) headings, and all groups feed one count and one total.
	 */
	private ArrayList<String> getContiApertiDetail(int operator, WSOpenBillsDetails details) {
		double total,amount;
		String str, s;
		PrintableDocument doc = new PrintableDocument();
		s = "--- " + ctx.getString(R.string.conti_aperti).toUpperCase();
		doc.addLine(PrintUtils.getMiddlePrintable(s ) + " ---");
		htmlDocument.startRow();
    	htmlDocument.addCell(PrintUtils.getSeparatorLine('-'));
    	htmlDocument.endRow();
    	
		htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.conti_aperti));
    	htmlDocument.endRow();
		doc.addLine(ctx.getString(R.string.bills) + ": " + details.count, 9 );
		htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.bills) + ": ");
    	htmlDocument.addCell(String.valueOf(details.count));
    	htmlDocument.endRow();
		if(details.coperti>0) {
			doc.addLine(ctx.getString(R.string.coperti) + ": " + details.coperti, 9 );
			htmlDocument.startRow();
	    	htmlDocument.addCell(ctx.getString(R.string.coperti) + ": ");
	    	htmlDocument.addCell(String.valueOf(details.coperti));
	    	htmlDocument.endRow();
		}
		doc.addLine(ctx.getString(R.string.total) + ": " + Utils.formatPrice(details.amount), 9 );
		htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.total) + ": ");
    	htmlDocument.addCell(Utils.formatPrice(details.amount));
    	htmlDocument.endRow();
    	doc.addBlankLines(1);
    	doc.addLine(ctx.getString(R.string.storni).toUpperCase());
    	htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.storni));
    	htmlDocument.endRow();
		
		StornoItemList storni = new StornoItemList(ctx);
		// The list's accessors read the items carried in details.itemList. Nothing is queried from
		// the database for them here.
		storni.itemList = details.itemList;
		total = 0;
		int quantity = 0;
		if(Platform.isFiscalVersion()) {
			for (int i = 0; i < storni.size(); i++){
				// Fiscal version: only reason 1 entries are listed, and they print without any
				// sub-heading.
				if(storni.getStornoReason(i) != 1)
					continue;
				str = Utils.getCompactTimeString(storni.getTimestamp(i));
				str += "  " + storni.getQuantity(i) + " X " + storni.getDescription(i);
				quantity += storni.getQuantity(i);
				amount = storni.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
		} else {
			 // rimozioni
			s = "---- " + ctx.getString(R.string.delete) + " ----";
			doc.addLine(s);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
	    	
			doc.addBlankLines(1);
			for(int i = 0; i < storni.size(); i++){
				if(storni.getStornoReason(i) != 1)
					continue;
				str = Utils.getCompactTimeString(storni.getTimestamp(i));
				str += "  " + storni.getQuantity(i) + " X " + storni.getDescription(i);
				quantity += storni.getQuantity(i);
				amount = storni.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
			// reclami
			s = "---- " + ctx.getString(R.string.complaint) + " ----";
			doc.addLine(s);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
	    	
			doc.addBlankLines(1);
			for(int i = 0; i < storni.size(); i++){
				if(storni.getStornoReason(i) != 3)
					continue;
				str = Utils.getCompactTimeString(storni.getTimestamp(i));
				str += "  " + storni.getQuantity(i) + " X " + storni.getDescription(i);
				quantity += storni.getQuantity(i);
				amount = storni.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
			// negativi
			s = "---- " + ctx.getString(R.string.broken) +" ----";
			doc.addLine(s);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
	    	
			doc.addBlankLines(1);
			for(int i = 0; i < storni.size(); i++){
				if(storni.getStornoReason(i) != 2)
					continue;
				str = Utils.getCompactTimeString(storni.getTimestamp(i));
				str += "  " + storni.getQuantity(i) + " X " + storni.getDescription(i);
				quantity += storni.getQuantity(i);
				amount = storni.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
			// omaggi
			s = "---- " + ctx.getString(R.string.gift) + " ----";
			doc.addLine(s);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
	    	
			doc.addBlankLines(1);
			for(int i = 0; i < storni.size(); i++){
				if(storni.getStornoReason(i) != 4)
					continue;
				str = Utils.getCompactTimeString(storni.getTimestamp(i));
				str += "  " + storni.getQuantity(i) + " X " + storni.getDescription(i);
				quantity += storni.getQuantity(i);
				amount = storni.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
			// personale
			s = "---- " + ctx.getString(R.string.personal) + " ----";
			doc.addLine(s);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
	    	
			doc.addBlankLines(1);
			for(int i = 0; i < storni.size(); i++){
				if(storni.getStornoReason(i) != 5)
					continue;
				str = Utils.getCompactTimeString(storni.getTimestamp(i));
				str += "  " + storni.getQuantity(i) + " X " + storni.getDescription(i);
				quantity += storni.getQuantity(i);
				amount = storni.getStornoItemAmount(i);
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s));
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(s);
		    	htmlDocument.endRow();
				total += amount;
			}
		}
		s = "";
		// The total heading appears only when at least one piece was listed. The items and
		// currency lines below are always printed, showing 0 when nothing matched.
		if(quantity>0) {
			s = ctx.getString(R.string.total);
			doc.addLine(s, 9);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.addCell("&nbsp;");
	    	htmlDocument.endRow();
		}
		s = ctx.getString(R.string.items);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, Integer.toString(quantity)));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(Integer.toString(quantity));
    	htmlDocument.endRow();
    	s = "" + Utils.getCurrency();
		str = Utils.formatPrice(total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, str));
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(str);
    	htmlDocument.endRow();
    	
		return doc.getLines();		
	}
	
	private ArrayList<String> getVATDetail(boolean isSplitPayment, String strTrainingMode) {
		return getVATDetail(-1, isSplitPayment, strTrainingMode);
	}
	
	private ArrayList<String> getVATDetail(String strTrainingMode) {
		return getVATDetail(-1, false, strTrainingMode);
	}

	private ArrayList<String> getVATDetail(int operator, String strTrainingMode) {
		return getVATDetail(operator, false, strTrainingMode);
	}
	
	/**
	 * Sums the VAT slots of open documents in one aggregate row and splits each gross amount into
	 * net and VAT. isSplitPayment null means no split-payment filter and no heading suffix. true
	 * or false adds the filter doc_split_payment 1 or 0 and a matching suffix. Slot 0 is the
	 * exempt amount. Slots with zero net are not printed. The final block prints net, VAT and
	 * gross totals.
	 */
	private ArrayList<String> getVATDetail(int operator, Boolean isSplitPayment, String strTrainingMode) {
		VatTable vt = new VatTable();
		double vat_total = 0;
		double gross_total = 0;
		double net_total = 0;
		double gross_tot[] = new double[vt.size()];
		double vat_tot[] = new double[vt.size()];
		double net_tot[] = new double[vt.size()];
		String s;
		String splitpayment = "";
		if(isSplitPayment!=null){
			if(isSplitPayment) splitpayment=" split payment";
			else splitpayment=" esigibile";
		}
		PrintableDocument doc = new PrintableDocument();
		doc.addLine(PrintUtils.getMiddlePrintable(
				"--- " + ctx.getString(R.string.vat_details) + splitpayment.toUpperCase() + " ---"));
		htmlDocument.startRow();
    	htmlDocument.addCell("--- " + ctx.getString(R.string.vat_details) + splitpayment.toUpperCase() + " ---");
    	htmlDocument.endRow();
		ArrayList<String> selections = new ArrayList<String>();
		// Documents of types 4 and 7 and documents already assigned to a closure are excluded
		// before summing.
		selections.add("doc_type != 4");
		selections.add("doc_chiusura_id = 0");
		selections.add("doc_type != 7");
		if(Static.Configs.clientserver)
			selections.add("doc_client_index = " + NetworkConfiguration.myOwnIndex());
		if (operator != -1)
			selections.add("doc_operator_id = " + operator);
		if(isSplitPayment!=null)
			selections.add("doc_split_payment = "+(isSplitPayment?"1":"0"));
		selections.add(DBHelper.makeTrainingCondtion(strTrainingMode));

		// Result columns: 0 is the exempt sum, 1 to 7 are each VAT slot plus its doc_tax amount,
		// and the last is doc_totale. VAT table position i is read from column i, so the table is
		// expected to have at most 8 positions.
		String query = "SELECT " +
				" SUM(ifnull(doc_iva_esente, 0) ),";
		for(int i = 1; i <= 7; i++){
			query += "SUM((ifnull(doc_iva" + i +", 0) + ifnull(doc_tax_" + i +", 0))),"; 
		}

		query += "SUM(doc_totale) AS doc_totale FROM " 
				+ "documenti_ LEFT JOIN doc_tax ON documenti_._id=doc_tax_doc_id" + DBHelper.buildWhereAnd(selections);
		Cursor r = Static.dataBase.rawQuery(query, null);
		if(r.moveToFirst()){
			for(int i = 0; i < vt.size(); i++){
				gross_tot[i] = r.getDouble(i);
				// Position 0 stays out of gross_total and net_total, but its computed VAT is still
				// added to vat_total below.
				if(i > 0){
					gross_total += gross_tot[i];
				}
				double percentage = vt.getVatValueByPosition(i);
				if(Customization.customVATCalculation) 
					vat_tot[i] = TaxUtils.getCoefficienteScorporo(percentage) * gross_tot[i];
				else
					vat_tot[i] = percentage / (percentage + 100.0) * gross_tot[i];
				vat_total += vat_tot[i];
				net_tot[i] = gross_tot[i] - vat_tot[i];
				if( i > 0){
					net_total += net_tot[i];
				}
			}
			// Under this customization with vat_discount_management, net_total becomes the summed
			// doc_totale and gross is rebuilt as net plus the VAT already computed, for example
			// 100 + 10 = 110.
			if(Customization.isIndonesia() && Static.Configs.vat_discount_management) {
				double docNetto = r.getDouble(r.getColumnIndex("doc_totale"));
				net_total = docNetto;
				gross_total = net_total + vat_total;
			}
		}

		String description = ctx.getString(R.string.imponibile);
		if (Static.Configs.vat_exclusive)
			description =  ctx.getString(R.string.netto);
		double amount = 0d;
		// The exempt line shows net in VAT-exclusive mode and gross otherwise, and is skipped when
		// that value is 0.
		if (Static.Configs.vat_exclusive)
			amount = net_tot[0];
		else amount = gross_tot[0];
		if(amount!=0){ // don't print null VAT total
			s = TaxUtils.getVATFreeDescription(ctx);
			if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
				s += " " + vt.getVatDescriptorByPosition(0);
			}
			String a = Utils.formatPrice(amount);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, a), 0);
			csvReport.addLine(5,new String[]{s, Utils.formatPrice(amount), "0", "0"});
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.addCell(a);
	    	htmlDocument.endRow();
			doc.addBlankLines(1);
		}
		for(int i = 1; i < vt.size(); i++){
			// Slots whose net is exactly 0 are skipped. Negative nets still print.
			if(net_tot[i] != 0){ // don't print null VAT total

				String rate = Utils.formatPercent((double) vt.getVatValueByPosition(i));
				String commercial_tax_name = Static.Configs.commercial_tax_name;
				// Outside the fiscal version, with stampa_descrittore_iva set, the label uses the
				// slot's descriptor. Otherwise it uses the slot's index. The label then ends with
				// the rate, for example the tax name, index and formatted percent.
				if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
					commercial_tax_name =  commercial_tax_name + " " + vt.getVatDescriptorByPosition(i);
				} else {
					commercial_tax_name =  commercial_tax_name + " " + vt.getVatIndexByPosition(i);
				}
				String label = commercial_tax_name + " " + rate; // VAT index or VAT descriptor

				doc.addLine(label, new int[] {0, 9});
				htmlDocument.startRow();
		    	htmlDocument.addCell(label);
		    	htmlDocument.endRow();
				s = ctx.getString(R.string.imponibile);
				if (Static.Configs.vat_exclusive)
					s =  ctx.getString(R.string.netto);
				String a = Utils.formatPrice(net_tot[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, a), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(s);
		    	htmlDocument.addCell(a);
		    	htmlDocument.endRow();
				s = ctx.getString(R.string.taxes);
				String b = Utils.formatPrice(vat_tot[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, b), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(s);
		    	htmlDocument.addCell(b);
		    	htmlDocument.endRow();
				s = ctx.getString(R.string.lordo);
				String c = Utils.formatPrice(net_tot[i]);
				String d = Utils.formatPrice(gross_tot[i]);
				String e = Utils.formatPrice(vat_tot[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, d), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(s);
		    	htmlDocument.addCell(d);
		    	htmlDocument.endRow();
				// The CSV VAT row holds label, net, VAT and gross, in that order.
				csvReport.addLine(5,new String[]{label, c, e, d});
			}
		}
		r.close();
		doc.addBlankLines(1);
		s = ctx.getString(R.string.total);
		doc.addLine(s, new int[] {0, 9});
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.endRow();
		s =  description;
		String a = Utils.formatPrice(net_total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s , a) ,  0);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(a);
    	htmlDocument.endRow();
		s = ctx.getString(R.string.taxes);
		String b = Utils.formatPrice(vat_total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, b ), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(b);
    	htmlDocument.endRow();
		s = ctx.getString(R.string.lordo);
		String c = Utils.formatPrice(gross_total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, c), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(c);
    	htmlDocument.endRow();
		doc.addBlankLines(1);
		return doc.getLines();
	}

	private ArrayList<String> getVouchersVATDetail(String strTrainingMode) {
		return getVouchersVATDetail(-1, strTrainingMode);
	}
	/**
	 * Reports vouchers issued by open documents and the VAT attributable to them. Nothing at all
	 * is printed when no voucher matches. VAT slots are computed as each document's share paid by
	 * vouchers, then split into net and VAT as in getVATDetail. Unlike there, position 0 also
	 * counts toward the totals.
	 */
	private ArrayList<String> getVouchersVATDetail(int operator, String strTrainingMode) {
		String selectQuery;
		VatTable vt = new VatTable();
		double gross_total = 0;
		double vat_total = 0;
		double net_total = 0;
		double gross_tot[] = new double[vt.size()];
		double vat_tot[] = new double[vt.size()];
		double net_tot[] = new double[vt.size()];
		String s;
		PrintableDocument doc = new PrintableDocument();
		ArrayList<String> selections = new ArrayList<String>();
		selections.add("doc_chiusura_id = 0");
		selections.add("voucher_reissued = 0");
		if(Static.Configs.clientserver)
			selections.add("doc_client_index = " + NetworkConfiguration.myOwnIndex());
		if (operator != -1)
			selections.add("doc_operator_id = " + operator);

		selections.add(DBHelper.makeTrainingCondtion(strTrainingMode));
		
		// Counts and sums vouchers that are not deleted and not reissued and were issued by
		// documents of the open period.
		selectQuery = "SELECT SUM(voucher_amount) as voucher_sum,COUNT(*) as voucher_count FROM " +
				"documenti_ INNER JOIN voucher ON documenti_._id = voucher.voucher_issue_document_id AND voucher_deleted=0" + DBHelper.buildWhereAnd(selections);
		Cursor cvoucher = Static.dataBase.rawQuery(selectQuery, null);
		String sales = "", amount = "";
		if(cvoucher.moveToFirst()){
			sales = "" + cvoucher.getInt(cvoucher.getColumnIndex("voucher_count"));
			amount = Utils.formatPrice(cvoucher.getDouble(cvoucher.getColumnIndex("voucher_sum")));
		}
		else {
			sales = "0";
			amount = "0";
		}
		cvoucher.close();
		String description = ctx.getString(R.string.imponibile);
		
		String scontrini = sales;
		// A zero count returns an empty list with no heading, which also skips the proportional
		// VAT query.
		if(Integer.parseInt(sales)>0) {
		 
			doc.addLine(PrintUtils.getMiddlePrintable(
					"--- " + ctx.getString(R.string.voucher).toUpperCase() + " ---"));
			htmlDocument.startRow();
	    	htmlDocument.addCell("--- " + ctx.getString(R.string.voucher) + " ---");
	    	htmlDocument.endRow();
			String type = ctx.getString(R.string.sales).toUpperCase();
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(type, scontrini), 0);
			htmlDocument.startRow();
	    	htmlDocument.addCell(ctx.getString(R.string.sales).toUpperCase());
	    	htmlDocument.addCell(scontrini);
	    	htmlDocument.endRow();
			String totale = ctx.getString(R.string.total);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(totale, amount), new int[] {0, 9});
			htmlDocument.startRow();
			htmlDocument.addCell(ctx.getString(R.string.total));
			htmlDocument.addCell(amount);
			htmlDocument.endRow();
			ArrayList<String> selections2 = new ArrayList<String>();
			selections2.add("doc_type != 4");
			selections2.add("doc_chiusura_id = 0");
			selections2.add("doc_type != 8");
			selections2.add("doc_riepilogativa_id = 0");
			ArrayList<String> args2 = new ArrayList<String>();
			if(Static.Configs.clientserver) {
				selections2.add("doc_client_index = ?");
				args2.add(String.valueOf(NetworkConfiguration.myOwnIndex()));
			}
			if (operator != -1) {
				selections2.add("doc_operator_id = ?");
				args2.add(String.valueOf(operator));
			}

			selections2.add(DBHelper.makeTrainingCondtion(strTrainingMode));
			
			// Each slot is scaled by doc_vouchers over the document total plus its taxes, with the
			// total negated for doc_type 6. For example, a document with total 100, no taxes,
			// doc_vouchers 20 and doc_iva1 100 attributes 100 * 20 / 100 = 20 to slot 1.
			String query = "SELECT " +
					"SUM(doc_iva_esente * doc_vouchers / (case when doc_type = 6" +
					" then doc_totale * -1 else doc_totale end" +
					" + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," ;
			for(int i = 1; i < 7; i++){
				query += "SUM((doc_iva"+ i +" + ifnull(doc_tax_"+i+", 0)) "+
					"* doc_vouchers / (case when doc_type = 6" +
					" then doc_totale * -1 else doc_totale end" +
					" + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) ),";		 	  
			}
			// Slot 7 is appended outside the loop because it is the last select item and takes no
			// trailing comma before FROM.
			query += "SUM((doc_iva7 + ifnull(doc_tax_7, 0)) "+
					"* doc_vouchers / (case when doc_type = 6" +
					" then doc_totale * -1 else doc_totale end" +
					" + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) ) "
					+ "FROM documenti_  LEFT JOIN doc_tax ON documenti_._id=doc_tax_doc_id" 
					+ DBHelper.buildWhereAnd(selections2);
			// Client index and operator are bound as parameters here, while the training condition
			// is inserted as SQL text.
			Cursor r = Static.dataBase.rawQuery(query, args2.toArray(new String[0]));
			if(r.moveToFirst()){
				for(int i = 0; i < vt.size(); i++){
					gross_tot[i] = r.getDouble(i);
					// Position 0 is included in gross_total and net_total here, unlike in
					// getVATDetail.
					gross_total += gross_tot[i];
					double percentage = vt.getVatValueByPosition(i);
					if(Customization.customVATCalculation) 
						vat_tot[i] = TaxUtils.getCoefficienteScorporo(percentage) * gross_tot[i];
					else 
						vat_tot[i] = percentage / (percentage + 100.0) * gross_tot[i];
					vat_total += vat_tot[i];
					net_tot[i] = gross_tot[i] - vat_tot[i];
					net_total += net_tot[i];
				}
			}
			if (Static.Configs.vat_exclusive)
				description =  ctx.getString(R.string.netto);
			double tot = 0d;
			if (Static.Configs.vat_exclusive)
				tot = net_tot[0];
			else tot = gross_tot[0];
			// Only a strictly positive exempt amount is printed, and only positive slot nets
			// below, so negative shares stay hidden.
			if(tot>0) {
				s = TaxUtils.getVATFreeDescription(ctx);
				if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
					s += " " + vt.getVatDescriptorByPosition(0);
				}
				doc.addLine(s, 0);
				htmlDocument.startRow();
			   	htmlDocument.addCell(s);
			   	htmlDocument.endRow();
				String c = Utils.formatPrice(tot);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(description, c), 0);
				htmlDocument.startRow();
			   	htmlDocument.addCell(description);
			   	htmlDocument.addCell(c);
			   	htmlDocument.endRow();
				String taxes = ctx.getString(R.string.taxes);
				String f = Utils.formatPrice(vat_tot[0]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(taxes, f), 0);
				htmlDocument.startRow();
			   	htmlDocument.addCell(taxes);
			   	htmlDocument.addCell(f);
			   	htmlDocument.endRow();
				csvReport.addLine(5,new String[]{s, Utils.formatPrice(tot), "0", "0"});
			}
			for(int i = 1; i < vt.size(); i++){
				if(net_tot[i]>0) { // don't print null VAT total

					String rate = Utils.formatPercent((double) vt.getVatValueByPosition(i));
					String commercial_tax_name = Static.Configs.commercial_tax_name;
					if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
						commercial_tax_name =  commercial_tax_name + " " + vt.getVatDescriptorByPosition(i);
					} else {
						commercial_tax_name =  commercial_tax_name + " " + vt.getVatIndexByPosition(i);
					}
					String label = commercial_tax_name + " " + rate; // VAT index or VAT descriptor

					doc.addLine(label, 0);
					htmlDocument.startRow();
			    	htmlDocument.addCell(label);
			    	htmlDocument.endRow();
					s = ctx.getString(R.string.imponibile);
					if (Static.Configs.vat_exclusive)
						s =  ctx.getString(R.string.netto);
					String a = Utils.formatPrice(net_tot[i]);
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, a), 0);
					htmlDocument.startRow();
			    	htmlDocument.addCell(s);
			    	htmlDocument.addCell(a);
			    	htmlDocument.endRow();
					s = ctx.getString(R.string.taxes);
					String b = Utils.formatPrice(vat_tot[i]);
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, b), 0);
					htmlDocument.startRow();
			    	htmlDocument.addCell(s);
			    	htmlDocument.addCell(b);
			    	htmlDocument.endRow();
					s = ctx.getString(R.string.lordo);
					String c = Utils.formatPrice(net_tot[i]);
					String d = Utils.formatPrice(gross_tot[i]);
					String e = Utils.formatPrice(vat_tot[i]);
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, d), 0);
			    	htmlDocument.startRow();
			    	htmlDocument.addCell(s);
			    	htmlDocument.addCell(d);
			    	htmlDocument.endRow();
					csvReport.addLine(5,new String[]{label, c, e, d});
				}
			}
			r.close();
			doc.addLine(ctx.getString(R.string.total), new int[] {0, 9});
			htmlDocument.startRow();
	    	htmlDocument.addCell(ctx.getString(R.string.total));
	    	htmlDocument.endRow();
			s = description;
			String a = Utils.formatPrice(net_total);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(s , a) ,  0);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.addCell(a);
	    	htmlDocument.endRow();
			s = ctx.getString(R.string.taxes);
			String b = Utils.formatPrice(vat_total);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, b ), 0);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.addCell(b);
	    	htmlDocument.endRow();
			s = ctx.getString(R.string.lordo);
			String c = Utils.formatPrice(gross_total);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, c), 0);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.addCell(c);
	    	htmlDocument.endRow();
			doc.addBlankLines(1);
		}
		return doc.getLines();
	}
	
	/**
	 * Reports venduto_type 16 sales of open documents under the sa_cards heading, then splits each
	 * document's doc_nfc share across VAT slots, using the same proportional formula and layout as
	 * the voucher section. The heading, count and total print even when there are no such sales.
	 */
	private ArrayList<String> getSANFCVATDetail(int operator, String strTrainingMode) {
		VatTable vt = new VatTable();
		double gross_total = 0;
		double vat_total = 0;
		double net_total = 0;
		double gross_tot[] = new double[vt.size()];
		double vat_tot[] = new double[vt.size()];
		double net_tot[] = new double[vt.size()];
		String s;
		PrintableDocument doc = new PrintableDocument();
		doc.addLine(PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.sa_cards).toUpperCase() + " ---"));
		htmlDocument.startRow();
    	htmlDocument.addCell("--- " + ctx.getString(R.string.sa_cards).toUpperCase() + " ---");
    	htmlDocument.endRow();

    	ArrayList<String> selections2 = new ArrayList<String>();
		// Counted rows are venduto_type 16 lines of open documents, excluding doc_type 6, and
		// limited by client index and operator when those apply.
		selections2.add("venduto_type = 16");
		selections2.add("doc_chiusura_id = 0");
		selections2.add("doc_type != 6");
		if(Static.Configs.clientserver)
			selections2.add("doc_client_index = " + NetworkConfiguration.myOwnIndex());
		if (operator != -1)
			selections2.add("doc_operator_id = " + operator);

		selections2.add(DBHelper.makeTrainingCondtion(strTrainingMode));
		
		String query = "SELECT SUM(case when doc_type = 6" +
				" then venduto_cost * -1 " +
				"else  venduto_cost end) as nfc_sum" +
				",COUNT(*) as nfc_count FROM venduto_ INNER JOIN documenti_ ON documenti_._id = venduto_.venduto_doc_id" + DBHelper.buildWhereAnd(selections2);
		Cursor c = Static.dataBase.rawQuery(query, null);
		String scontrini = "", a = "";
		if(c.moveToFirst()){
			scontrini = c.getInt(c.getColumnIndex("nfc_count")) + "";
			a = Utils.formatPrice(c.getDouble(c.getColumnIndex("nfc_sum")));
		} else {
			scontrini = "0";
			a = "0";
		}
		c.close();
		s = ctx.getString(R.string.sales).toUpperCase();
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, scontrini), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.sales).toUpperCase());
    	htmlDocument.addCell(scontrini);
    	htmlDocument.endRow();
		s = ctx.getString(R.string.total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, a), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.total));
    	htmlDocument.addCell(a);
    	htmlDocument.endRow();

		ArrayList<String> selections3 = new ArrayList<String>();
		selections3.add("doc_type != 4");
		selections3.add("doc_chiusura_id = 0");
		selections3.add("doc_type != 8");
		selections3.add("doc_riepilogativa_id = 0");

		selections3.add(DBHelper.makeTrainingCondtion(strTrainingMode));

		// As in the voucher query, each slot is weighted by doc_nfc over the document total plus
		// taxes, so a document with doc_nfc 0 adds nothing.
		query = "SELECT " +
				"SUM(doc_iva_esente * doc_nfc / (case when doc_type = 6 then doc_totale * -1 else doc_totale end" +
				" + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) ),";
		for(int i = 1; i < 7; i++){
			query += "SUM((doc_iva"+ i +" + ifnull(doc_tax_"+i+", 0)) "+
	 		"* doc_nfc / (case when doc_type = 6 then doc_totale * -1 else doc_totale end" +
				" + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) ),";
		}
		query += "SUM((doc_iva7 + ifnull(doc_tax_7, 0)) "+
		 		"* doc_nfc / (case when doc_type = 6 then doc_totale * -1 else doc_totale end" +
				" + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) ) "
				+ "FROM documenti_  LEFT JOIN doc_tax ON documenti_._id=doc_tax_doc_id" 
				+ DBHelper.buildWhereAnd(selections3);
		// The cursor variable is reused. The count cursor was already closed above, so only this
		// second cursor is open here.
		c = Static.dataBase.rawQuery(query, null);
		if(c.moveToFirst()){
			for(int i = 0; i < vt.size(); i++){
				gross_tot[i] = c.getDouble(i);
				gross_total += gross_tot[i];
				double percentage = vt.getVatValueByPosition(i);
				if(Customization.customVATCalculation) 
					vat_tot[i] = TaxUtils.getCoefficienteScorporo(percentage) * gross_tot[i];
				else 
					vat_tot[i] = percentage / (percentage + 100.0) * gross_tot[i];
				vat_total += vat_tot[i];
				net_tot[i] = gross_tot[i] - vat_tot[i];
				net_total += net_tot[i];
			}
		}
		String description = ctx.getString(R.string.imponibile);
		if (Static.Configs.vat_exclusive)
			description =  ctx.getString(R.string.netto);
		double tot = 0d;
		if (Static.Configs.vat_exclusive)
			tot = net_tot[0];
		else tot = gross_tot[0];
		if(tot>0) {
			s = TaxUtils.getVATFreeDescription(ctx);
			if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
				s += " " + vt.getVatDescriptorByPosition(0);
			}
			doc.addLine(s, 0);
			htmlDocument.startRow();
	    	htmlDocument.addCell(s);
	    	htmlDocument.endRow();
			String e = Utils.formatPrice(tot);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(description, e), 0);
			htmlDocument.startRow();
	    	htmlDocument.addCell(description);
	    	htmlDocument.addCell(e);
	    	htmlDocument.endRow();
			String taxes = ctx.getString(R.string.taxes);
			String f = Utils.formatPrice(vat_tot[0]);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(taxes, f), 0);
			htmlDocument.startRow();
	    	htmlDocument.addCell(taxes);
	    	htmlDocument.addCell(f);
	    	htmlDocument.endRow();
			csvReport.addLine(5,new String[]{s, Utils.formatPrice(tot), "0", "0"});
		}
		for(int i = 1; i < vt.size(); i++){
			if(net_tot[i]>0) {
				String rate = Utils.formatPercent((double) vt.getVatValueByPosition(i));
				String commercial_tax_name = Static.Configs.commercial_tax_name;
				if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
					commercial_tax_name =  commercial_tax_name + " " + vt.getVatDescriptorByPosition(i);
				} else {
					commercial_tax_name =  commercial_tax_name + " " + vt.getVatIndexByPosition(i);
				}
				String label = commercial_tax_name + " " + rate; // VAT index or VAT descriptor
				doc.addLine(label, 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(label);
		    	htmlDocument.endRow();
				s = ctx.getString(R.string.imponibile);
				if (Static.Configs.vat_exclusive)
					s =  ctx.getString(R.string.netto);
				a = Utils.formatPrice(net_tot[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, a), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(s);
		    	htmlDocument.addCell(a);
		    	htmlDocument.endRow();
				s = ctx.getString(R.string.taxes);
				String b = Utils.formatPrice(vat_tot[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, b), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(s);
		    	htmlDocument.addCell(b);
		    	htmlDocument.endRow();
				s = ctx.getString(R.string.lordo);
				String n = Utils.formatPrice(net_tot[i]);
	    		String d = Utils.formatPrice(gross_tot[i]);
	    		String e = Utils.formatPrice(vat_tot[i]);
	    		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, d), 0);
		    	htmlDocument.startRow();
		    	htmlDocument.addCell(s);
		    	htmlDocument.addCell(d);
		    	htmlDocument.endRow();
	    		csvReport.addLine(5,new String[]{label, n, e, d});
			}
		}
		c.close();
		doc.addLine(ctx.getString(R.string.total), new int[] {0, 9});
		htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.total));
    	htmlDocument.endRow();
		s = description;
		a = Utils.formatPrice(net_total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s , a) , 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(a);
    	htmlDocument.endRow();
		s = ctx.getString(R.string.taxes);
		String b = Utils.formatPrice(vat_total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, b ), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(b);
    	htmlDocument.endRow();
		s = ctx.getString(R.string.lordo);
		String g = Utils.formatPrice(gross_total);
    	doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, g), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(s);
    	htmlDocument.addCell(g);
    	htmlDocument.endRow();
		doc.addBlankLines(1);
		return doc.getLines();
	}

	private ArrayList<String> getTendersDetail(String strTrainingMode) { return getTendersDetail(-1, strTrainingMode); }

	/**
	 * Prints one total per payment group from the open period, plus the second currency when
	 * enabled, then optional customer wallet credits recorded since the last closure. Payment rows
	 * go to CSV group 2 and to HTML. Wallet rows go to print and CSV only.
	 */
	private ArrayList<String> getTendersDetail(int operator, String strTrainingMode) {
		String payment = "";
		PrintableDocument doc = new PrintableDocument();
		doc.addLine(PrintUtils.getMiddlePrintable(
				"--- " + ctx.getString(R.string.payments).toUpperCase() + " ---"));
		htmlDocument.startRow();
    	htmlDocument.addCell(PrintUtils.getMiddlePrintable(
				"--- " + ctx.getString(R.string.payments).toUpperCase() + " ---"));
    	htmlDocument.endRow();
		// Outside the fiscal version, doc_type 6 rows with doc_riepilogativa_id 0 are subtracted.
		// For example, doc_pagamento1 of 30 on such a row adds -30 there, adds +30 in the fiscal
		// version, and adds 0 when doc_riepilogativa_id is not 0.
		int multiplier = 1;
		if(!Platform.isFiscalVersion())
			multiplier = -1;
		// Builds ten SUM columns, doc_pagamento1 to doc_pagamento10, all following the same CASE
		// rule, then a named column for the second currency.
		for(int j = 1; j <= 10; j++){
			payment += "SUM(CASE WHEN (doc_type=6" 
					+ " and doc_riepilogativa_id=0) then "+
					"doc_pagamento" + j  + " * "+ multiplier + "" +
					"  WHEN (doc_type=6" 
					+ " AND doc_riepilogativa_id!=0) then 0  else " +
					"doc_pagamento" + j  + " end)," ;
		}
		payment += "SUM(CASE WHEN (doc_type=6"
				+ " and doc_riepilogativa_id=0) then "+
				"doc_pagamento_seconda_valuta * "+ multiplier + "" +
				" WHEN (doc_type=6"
				+ " AND doc_riepilogativa_id!=0) then 0  else " +
				"doc_pagamento_seconda_valuta end) as second_currency";

		payment += " FROM documenti_ ";

		ArrayList<String> selections = new ArrayList<String>();
		selections.add("doc_type != 4");
		selections.add("doc_chiusura_id = 0");
		selections.add("doc_type != 8");
		if(Static.Configs.clientserver)
			selections.add("doc_client_index = " + NetworkConfiguration.myOwnIndex());
		if (operator != -1)
			selections.add("doc_operator_id = " + operator);

		selections.add(DBHelper.makeTrainingCondtion(strTrainingMode));

		String query = "SELECT " + payment + DBHelper.buildWhereAnd(selections);
		
		// An aggregate without GROUP BY yields one row, so moveToFirst succeeds even when nothing
		// matched, and the sums are then null and read as 0.
		Cursor another = Static.dataBase.rawQuery(query,null);
		// in effetti ne deve tornare una sola di riga...fra tutti i documenti
		// ci sono le somme di uno stesso tipo di pagamento! 
		if(another.moveToFirst()){
			PaymentGroups pg = new PaymentGroups();
			pg.readFromDB(false);
			for(int i = 0; i < pg.size(); i++){
				String s = pg.get(i).name;
				// Group i is read from column i, so the groups loaded by readFromDB are expected
				// to line up in order with doc_pagamento1 to doc_pagamento10.
				double amount = another.getDouble(i);
				String csvAmount = Utils.formatPrice(amount);
				if(amount != 0 ||
				   !ctx.getString(R.string.voucher).equalsIgnoreCase(s.toLowerCase())
				  )
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, csvAmount), 0);
				csvReport.addLine(2,new String[]{s, csvAmount});
				htmlDocument.startRow();
			   	htmlDocument.addCell(s);
			   	htmlDocument.addCell(csvAmount);
			   	htmlDocument.endRow();
			}
			if(Utils.secondCurrencyEnabled()){
				// The label uses the name of group 1 with the second currency appended, and the
				// sum is read as a float.
				String s = pg.getName(1) + " " + Utils.getSecondCurrency();
				String a = Utils.formatPrice(another.getFloat(another.getColumnIndex("second_currency")));
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, a), 0);
				csvReport.addLine(2,new String[]{s, a});
				htmlDocument.startRow();
			   	htmlDocument.addCell(s);
			   	htmlDocument.addCell(a);
			   	htmlDocument.endRow();
			}
		}	
		another.close();

		if (Customization.manageCustomerWallet) {
			// COALESCE returns 0 when no closure exists, so every wallet entry then counts as
			// newer than the last closure.
			Cursor ctimestamp = Static.dataBase.rawQuery("SELECT COALESCE(MAX(chiusura_timestamp), 0) as timestamp "
					+ " FROM chiusure", null);
			String lastTimestamp = "0";
			if(ctimestamp.moveToFirst()){
				lastTimestamp = ctimestamp.getString(ctimestamp.getColumnIndex("timestamp"));
			}
			ctimestamp.close();
			// Only wallet entries of type 1 newer than the latest closure timestamp are listed.
			String SQLCREDITS = "SELECT * " +
					" FROM customer_wallet WHERE customer_wallet_timestamp>"+lastTimestamp
					+" AND customer_wallet_type=1";
			Cursor c = Static.dataBase.rawQuery(SQLCREDITS,null);
			if(c.getCount()>0) {
				doc.addLine(PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.customer_wallet).toUpperCase() + " ---"));
				TenderTable table = TenderTable.C();
				// Without a tender table the wallet heading is kept, the cursor is closed and the
				// method returns early with a blank line.
				if(table == null){
					c.close();
					doc.addBlankLines(1);
					return doc.getLines();
				}
				table.loadTenderTable(true);
				while (c.moveToNext()) {
					int type = c.getInt(c.getColumnIndex("customer_wallet_payment_type"));
					double amount = c.getDouble(c.getColumnIndex("customer_wallet_amount"));
					// The wallet's stored payment type is the tender index used to look up its
					// description.
					String desc = table.getTenderByIndex(type).paymentDescription;
					String s = Utils.formatPrice(amount);
					doc.addLine(PrintUtils.getTwoInOneLinePrintable(desc, s), 0);
					csvReport.addLine(2, new String[]{desc, s});
				}
			}
			c.close();
		}
		doc.addBlankLines(1);
		return doc.getLines();
	}

	private ArrayList<String> getOperatorsDetail(String strTrainingMode) {
		return getOperatorsDetail(-1, strTrainingMode);
	}
	
	/**
	 * Prints document count and net takings per operator, then the ordered totals per operator
	 * from shift summaries, which may come from a remote database, and, for a single operator,
	 * commissions per shift. When the remote database cannot be reached, the affected block prints
	 * an OFFLINE line instead.
	 */
	private ArrayList<String> getOperatorsDetail(int operator, String strTrainingMode) {
		String str;
		PrintableDocument doc = new PrintableDocument();
		String selection = "";
		// Per document the sum is doc_totale minus doc_vouchers, also minus doc_nfc under the
		// Germany or Austria customization. doc_type 6 rows with doc_riepilogativa_id 0 start from
		// the negated total, and other doc_type 6 rows give 0. For example, total 50 and vouchers
		// 10 give 40.
		if (Customization.isGermaniaOrAustria())
			selection = "COUNT(doc_totale),operator_.operator_name,SUM(CASE " +
					"WHEN (doc_type = 6 and doc_riepilogativa_id=0) then (doc_totale * -1 " +
					"-doc_vouchers-doc_nfc";
		else
			selection = "COUNT(doc_totale),operator_.operator_name,SUM(CASE " +
					"WHEN (doc_type = 6 and doc_riepilogativa_id=0) then (doc_totale * -1 " +
					"-doc_vouchers";		
		// Non-fiscal with VAT-exclusive pricing, the document's doc_tax amounts are added back
		// through a correlated subquery on alias d.
		if(!Platform.isFiscalVersion() && Static.Configs.vat_exclusive){
			 selection += " + (select sum(ifnull(doc_tax_1,0)+ " +
					"ifnull(doc_tax_2, 0)+ ifnull(doc_tax_3, 0)+ " +
					"ifnull(doc_tax_4, 0)+ ifnull(doc_tax_5, 0)+ " +
					"ifnull(doc_tax_6, 0)+ ifnull(doc_tax_7, 0)) " +
					"from doc_tax where doc_tax_doc_id=d._id)";
		 }
		 selection += ") " +
				  " WHEN (doc_type = 6 and doc_riepilogativa_id!=0) " +
				  "then 0 ELSE (doc_totale" +
				  "-doc_vouchers";
		if (Customization.isGermaniaOrAustria())
			selection += "-doc_nfc";
		 if(!Platform.isFiscalVersion() && Static.Configs.vat_exclusive){
			 selection += " + (select sum(ifnull(doc_tax_1,0)+ " +
						"ifnull(doc_tax_2, 0)+ ifnull(doc_tax_3, 0)+ " +
						"ifnull(doc_tax_4, 0)+ ifnull(doc_tax_5, 0)+ " +
						"ifnull(doc_tax_6, 0)+ ifnull(doc_tax_7, 0)) " +
						"from doc_tax where doc_tax_doc_id=d._id)";
		 }
		// documenti_ and operator_ are joined through the doc_operator_id = operator_._id
		// condition in selections, which also drops documents without an operator.
		selection += ") END) as somma FROM documenti_ d,operator_ ";

		ArrayList<String> selections = new ArrayList<String>();
		selections.add("doc_type != 4");
		selections.add("doc_operator_id = operator_._id");
		selections.add("doc_chiusura_id = 0");
		selections.add("doc_type != 8");
		if (operator != -1)
			selections.add("doc_operator_id = " + operator);
		selections.add(DBHelper.makeTrainingCondtion(strTrainingMode));

		String query = "SELECT " + selection +  DBHelper.buildWhereAnd(selections) +
				" GROUP BY doc_operator_id ";
		Cursor c = Static.dataBase.rawQuery(query, null);
		DecimalFormat df = new DecimalFormat();
		// The pattern pads counts to three digits: 7 prints as 007, and 1234 stays 1234.
		df.applyPattern("000");
		if(c.getCount()>0) {
			doc.addLine(PrintUtils.getMiddlePrintable(
					"--- " + ctx.getString(R.string.operators).toUpperCase() + " ---"));
			htmlDocument.startRow();
	    	htmlDocument.addCell("--- " + ctx.getString(R.string.operators).toUpperCase() + " ---");
	    	htmlDocument.endRow();
	    	String a;
			while (c.moveToNext()){
				str = df.format((double) c.getInt(0)) + " " + c.getString(1);
				a = Utils.formatPrice(c.getDouble(c.getColumnIndex("somma")));
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, a), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(a);
		    	htmlDocument.endRow();
			}
			doc.addBlankLines(1);
		}	
		c.close();

		int id = NetworkConfiguration.myOwnIndex();
		ArrayList<String> query_ordinato_cond = new ArrayList<String>();
		query_ordinato_cond.add("sintesi_conti_idclient = "+id);
		if (operator != -1)
			query_ordinato_cond.add("turni_operatore = "+operator);
		// Summary rows qualify when they have no linked document or when the linked document is
		// still in the open period.
		query_ordinato_cond.add(DBHelper.mergeOr(
				DBHelper.mergeAnd("documenti._id IS NOT NULL", "doc_chiusura_id = 0"),
				"documenti._id IS NULL"));

		query_ordinato_cond.add(DBHelper.makeTrainingCondtion(strTrainingMode));
		query = "SELECT COUNT(sintesi_conti_totale_ordinato) AS num, " +
				"SUM(sintesi_conti_totale_ordinato) AS totale, " +
				"operator.operator_name AS nome " +
				"FROM sintesi_conti " +
				"INNER JOIN turni ON sintesi_conti.sintesi_conti_idturno = turni._id " +
				"INNER JOIN operator ON turni.turni_operatore = operator._id " +
				"LEFT OUTER JOIN documenti ON sintesi_conti.sintesi_conti_iddocumento = documenti._id"
				+ DBHelper.buildWhereAnd(query_ordinato_cond)+" GROUP BY turni.turni_operatore ";
		Log.d("ReportBodyBuilder","query ordinato: "+query);

		// SwitchableDB may point to a remote database. A connection is opened only in that case
		// and is closed after the query.
		SwitchableDB dbi = SwitchableDB.getInstance();
		boolean proceed = true;
		if (dbi.isRemote()) {
			proceed = dbi.connect();
			if (!proceed)
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.errorToast(ctx, ctx.getString(R.string.db_unreachable));
					}
				});
		}

		if (proceed) {
			
			Cursor o = dbi.rawQuery(query, null);
			if (o.getCount() > 0) {
				o.moveToFirst();
				int ordNum = o.getInt(o.getColumnIndex("num"));
				String ordName = o.getString(o.getColumnIndex("nome"));
				double ordTot = o.getDouble(o.getColumnIndex("totale"));
				// The heading condition looks only at the first row: a count and total above 0 and
				// a name that is not the string "null". If that fails, no later rows are printed
				// either.
				if (ordNum > 0 && ordTot > 0 && !ordName.equals("null")) {
					doc.addLine(PrintUtils.getMiddlePrintable(
							"--- " + ctx.getString(R.string.ordinato) + " ---"));
					htmlDocument.startRow();
			    	htmlDocument.addCell("--- " + ctx.getString(R.string.ordinato) + " ---");
			    	htmlDocument.endRow();
					do{
						ordNum = o.getInt(o.getColumnIndex("num"));
						ordName = o.getString(o.getColumnIndex("nome"));
						ordTot = o.getDouble(o.getColumnIndex("totale"));
						str = df.format((double) ordNum) + " " + ordName;
						String a = Utils.formatPrice(ordTot);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, a), 0);
						htmlDocument.startRow();
				    	htmlDocument.addCell(str);
				    	htmlDocument.addCell(a);
				    	htmlDocument.endRow();
					} while(o.moveToNext());
				}
				doc.addBlankLines(1);
			}
			o.close();
			if (dbi.isRemote())
				dbi.disconnect();
		} else {
			doc.addLine(PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.ordinato) + " ---"));
			htmlDocument.startRow();
	    	htmlDocument.addCell("--- " + ctx.getString(R.string.ordinato) + " ---");
	    	htmlDocument.endRow();
	    	doc.addLine(PrintUtils.getMiddlePrintable("OFFLINE"));
			htmlDocument.startRow();
	    	htmlDocument.addCell("OFFLINE");
	    	htmlDocument.endRow();
		}
		
		// Commission lines are produced only for a report filtered to one operator.
		if (operator != -1) {
			ArrayList<String> query_dfs_cond = new ArrayList<String>();
			query_dfs_cond.add("doc_type != 4");
			query_dfs_cond.add("doc_chiusura_id = 0");
			query_dfs_cond.add("turni_operatore = "+operator);
			query_dfs_cond.add("sintesi_conti_idclient = "+id);

			query_dfs_cond.add(DBHelper.makeTrainingCondtion(strTrainingMode));
			query = "SELECT DISTINCT turni._id as turni_id "+
					" FROM turni " +
					"INNER JOIN sintesi_conti ON turni._id = sintesi_conti.sintesi_conti_idturno " +
					"INNER JOIN documenti_ ON sintesi_conti.sintesi_conti_iddocumento = documenti_._id"
					+ DBHelper.buildWhereAnd(query_dfs_cond)+" ";
			Log.d("ReportBodyBuilder","query provvigione: "+query);

			dbi = SwitchableDB.getInstance();
			// proceed2 starts from the first attempt's result, so a failed first connection makes
			// this block print OFFLINE too.
			boolean proceed2 = proceed;
			if (dbi.isRemote()) {
				if (!dbi.connect()) {
					proceed2 = false;
					((Activity)ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.errorToast(ctx, ctx.getString(R.string.db_unreachable));
						}
					});
				}
			}

			if (proceed2) {
				
				Cursor o = dbi.rawQuery(query, null);
				ArrayList<Integer> turni_id = new ArrayList<Integer>();
				while (o.moveToNext()){
					turni_id.add(o.getInt(o.getColumnIndex("turni_id")));
				}
				o.close();   
				// The connection is released before commissions are computed per shift by
				// Shifts.getShiftCommissionsStrings.
				if (dbi.isRemote())
					dbi.disconnect();
				for (int i=0; i<turni_id.size(); i++) {

					String[] provvigione = Shifts.getShiftCommissionsStrings(turni_id.get(i), Static.Configs.clientserver, strTrainingMode);
					String description = provvigione[0];
					String amount = provvigione[1];
					// A shift prints only when both its description and its amount are non-empty.
					// The commission heading repeats for each such shift.
					if (description.length() > 0 && amount.length() > 0) {
						doc.addLine(PrintUtils.getMiddlePrintable(
								"--- " + ctx.getString(R.string.provvigione) + " ---"));
						htmlDocument.startRow();
				    	htmlDocument.addCell("--- " + ctx.getString(R.string.provvigione) + " ---");
				    	htmlDocument.endRow();
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(description, amount), 0);
						htmlDocument.startRow();
				    	htmlDocument.addCell(description);
				    	htmlDocument.addCell(amount);
				    	htmlDocument.endRow();
						doc.addBlankLines(1);
					}
				}
			} else {
				doc.addLine(PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.provvigione) + " ---"));
				htmlDocument.startRow();
		    	htmlDocument.addCell("--- " + ctx.getString(R.string.provvigione) + " ---");
		    	htmlDocument.endRow();
		    	doc.addLine(PrintUtils.getMiddlePrintable("OFFLINE"));
				htmlDocument.startRow();
		    	htmlDocument.addCell("OFFLINE");
		    	htmlDocument.endRow();
			}
		}
		return doc.getLines();
	}

	private ArrayList<String> getVendutoDetails(String strTrainingMode) { return getVendutoDetails(-1, strTrainingMode); }

	/**
	 * Lists sold items of open documents, grouped by product, type and category, with summed
	 * quantity and summed cost times quantity. Type 10 rows are shown negated and marked. Nothing
	 * is written when no row matches.
	 */
	private ArrayList<String> getVendutoDetails(int operator, String strTrainingMode) {
		double amount;
		String str, s;
		PrintableDocument doc = new PrintableDocument();
		ArrayList<String> selections = new ArrayList<String>();
		selections.add("doc_chiusura_id = 0");
		selections.add("venduto_doc_id = documenti_._id");
		selections.add("venduto_reparto = category_._id");
		selections.add("doc_type != 4");
		if (operator != -1)
			selections.add("doc_operator_id = " + operator);

		selections.add(DBHelper.makeTrainingCondtion(strTrainingMode));

		// Grouping by type as well keeps type 10 rows of a product apart from its normal sales.
		String query = "select  sum( venduto_quantita),venduto_descrizione,venduto_type,sum( venduto_cost * venduto_quantita) as somma_venduto_totale from ( " +
				"select " +
				"((venduto_type like 0 ) + ( venduto_type like 1 ) + ( venduto_type like 3 ) +( venduto_type like 10" +
				" ) + ( venduto_type like 8 ) +( venduto_type like 11 ) +( venduto_type like 4" +
				" ) +( venduto_type like 5 ) +( venduto_type like 17" +
				" ) +( venduto_type like 15)) * -1 * venduto_quantita as venduto_quantita_effettiva, " +
  				"venduto_quantita,venduto_doc_id,venduto_reparto,venduto_type,venduto_product_id," +
  				"venduto_descrizione,venduto_cost from venduto_ ) inner_table, documenti_, category_"
		+ DBHelper.buildWhereAnd(selections)+
		" group by venduto_product_id,venduto_type,venduto_reparto" +
		" order by venduto_type,venduto_reparto,venduto_product_id";
		Cursor c = Static.dataBase.rawQuery(query, null);
		if(c.getCount()>0){
			doc.addLine(PrintUtils.getMiddlePrintable(
					"--- " + ctx.getString(R.string.items_sold).toUpperCase() + " ---"));
			htmlDocument.startRow();
	    	htmlDocument.addCell("--- " + ctx.getString(R.string.items_sold) + " ---");
	    	htmlDocument.endRow();
			while (c.moveToNext()){
				int type = (c.getInt(c.getColumnIndex("venduto_type")));
				// For type 10 with quantity 2 and summed value 6, the line reads "-2[<]" plus the
				// description, and the amount prints as -6 formatted.
				if(type == 10) {
					 str = "-"+String.valueOf(c.getInt(0))+"[<]"+c.getString(1);					 
				} else str = String.valueOf(c.getInt(0))+" "+c.getString(1);
				amount = c.getDouble(c.getColumnIndex("somma_venduto_totale"));
				if(type == 10)
					amount *= -1;
				s = Utils.formatPrice(amount);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, s), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(s);
		    	htmlDocument.endRow();
			}
		}
		c.close();
		return doc.getLines();
	}
	
	private ArrayList<String> getServiceChargeDetails(String strTrainingMode) {
		return getServiceChargeDetails(-1, strTrainingMode);
	}

	/**
	 * Lists service charge lines (venduto_type 12 or 14) of open documents, grouped by
	 * description, showing a padded count and the summed amount. doc_type 7 and 9 are excluded,
	 * and doc_type 6 amounts are negated, so 2 × 1.50 on such a document adds -3.
	 */
	private ArrayList<String> getServiceChargeDetails(int operator, String strTrainingMode) {
		String str;
		PrintableDocument doc = new PrintableDocument();

		ArrayList<String> selections = new ArrayList<String>();
		selections.add("doc_chiusura_id = 0");
		selections.add("venduto_doc_id = documenti_._id");
		selections.add("doc_type != 7");
		selections.add("doc_type != 9");
		selections.add(DBHelper.mergeOr("venduto_type = 12", "venduto_type = 14"));

		selections.add(DBHelper.makeTrainingCondtion(strTrainingMode));

		String query = "SELECT venduto_descrizione," +
				 "SUM(venduto_quantita) as q, " +
				 "SUM(CASE WHEN doc_type=6" +
				 " then venduto_cost*venduto_quantita" +
				 "* -1 else venduto_cost*venduto_quantita end) as amount " +
				 " FROM venduto_,documenti_ " +
				 DBHelper.buildWhereAnd(selections)+ 
				 " GROUP BY venduto_descrizione ";

		Cursor c = Static.dataBase.rawQuery(query, null);
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("000");
		if(c.getCount()>0){
			doc.addLine(PrintUtils.getMiddlePrintable(
					"--- " +  ctx.getString(R.string.service_charge).toUpperCase()  + " ---"));
			htmlDocument.startRow();
	    	htmlDocument.addCell("--- " +  ctx.getString(R.string.service_charge).toUpperCase()  + " ---");
	    	htmlDocument.endRow();
			while (c.moveToNext()){
				// Column 1 is the summed quantity, padded to three digits like operator counts.
				str = df.format((double)c.getInt(1))+" ";
				str += c.getString(0);
				String a = Utils.formatPrice(c.getDouble(c.getColumnIndex("amount")));
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, a), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(a);
		    	htmlDocument.endRow();
			}
			doc.addBlankLines(1);
		}	
		c.close();
		return doc.getLines();
	}

	/**
	 * Builds the annex report. It writes a header with the report title and the date, sales, and
	 * for closures the grand total. Each block enabled in annexReportParameters is then appended
	 * in a fixed order, and a closure ends with its number. The CSV report is cleared and the HTML
	 * document replaced first, but lines keeps whatever it already held.
	 */
	void buildAnnexReport(int which, DocumentList openDocs, WSOpenBillsDetails details, String strTrainingMode,
						  OperatorList.Operator operatorData) {
		String progressivo = "";
		// Closure numbers are left-padded with zeros to four digits: 37 becomes 0037. Other report
		// kinds get no number in the title.
		if(which == TYPE_CHIUSURA) {
			progressivo = counters.getNumeroChiusure() + "";
			while(progressivo.length() < 4){
				progressivo = "0" + progressivo;
			}
		}
		csvReport.clear();
		htmlDocument = new HtmlDocument();
		htmlDocument.openDiv("width: 60%");
		htmlDocument.addHeader1(ctx.getString(R.string.report).toUpperCase() + " " + progressivo);
		htmlDocument.addLine(Utils.getDateTimeString(false));
		htmlDocument.addLineFeed(2);
		htmlDocument.closeDiv();
		htmlDocument.openDiv("width: 60%");
		htmlDocument.openTable("width: 100%");
		// In the fiscal version the service charge total is added to sales, for example 100 + 5 =
		// 105.
		float total = openDocs.getTotaleDocumenti(false);
		float service_charge_total = openDocs.getTotaleServiceCharge();
		if(Platform.isFiscalVersion())
			total += service_charge_total;
		String str = ctx.getString(R.string.sales).toUpperCase();
		lines.add(PrintUtils.getTwoInOneLinePrintable(str, Utils.formatPrice(total)));
		csvReport.addLine(1,new String[]{str, Utils.formatPrice(total)});
		htmlDocument.startRow();
    	htmlDocument.addCell(str);
    	htmlDocument.addCell(Utils.formatPrice(total));
    	htmlDocument.endRow();
		if (which == TYPE_CHIUSURA) {
			String gran_totale_z = Counters.getGranTotale(strTrainingMode);
			if(Static.Configs.print_grand_z_total)
				lines.add(PrintUtils.getTwoInOneLinePrintable(
						ctx.getString(R.string.gran_totale).toUpperCase(), gran_totale_z));
			// CSV and HTML receive the grand total even when print_grand_z_total is off. Only the
			// printed line depends on that flag.
			csvReport.addLine(1,new String[]{ctx.getString(R.string.gran_totale).toUpperCase(), gran_totale_z});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(ctx.getString(R.string.gran_totale).toUpperCase());
	    	htmlDocument.addCell(gran_totale_z);
	    	htmlDocument.endRow();
		} 
		if (annexReportParameters.finanziari) {
			// Uses the annex variants of the discount and surcharge totals (annexRep true) and
			// passes operatorData on to the invoice counts.
			addCommonBody(openDocs, lines, csvReport, htmlDocument, service_charge_total, true, strTrainingMode, operatorData);
			ArrayList<String> body = getTendersDetail(strTrainingMode);
			if(body != null){
				lines.addAll(body);
			}
		}
		if (annexReportParameters.iva) {
			// The fiscal version prints two VAT blocks, first for documents without split payment
			// and then for split-payment documents, each with its own heading suffix.
			if(Platform.isFiscalVersion()) {
				ArrayList<String> vat_body = getVATDetail(false, strTrainingMode); // not split payment
				if(vat_body != null){
					lines.addAll(vat_body);
				}
				vat_body = getVATDetail(true, strTrainingMode); // split payment
				if(vat_body != null){
					lines.addAll(vat_body);
				}
			} else {
				ArrayList<String> vat_body = getVATDetail(strTrainingMode); 
				if(vat_body != null){
					lines.addAll(vat_body);
				}
			}
			if(Customization.voucherEnabled) {
				ArrayList<String> vouchers_vat_body = getVouchersVATDetail(strTrainingMode);
				if(vouchers_vat_body != null){
					lines.addAll(vouchers_vat_body);
				}
			}
			// Card VAT is added only when module 0 is enabled and the terminal is not in
			// client-server mode.
			if(Modules.getInstance().isEnabled(0) && !Static.Configs.clientserver){
				ArrayList<String> sanfc_vat_body = getSANFCVATDetail(-1, strTrainingMode);
				if(sanfc_vat_body != null){
					lines.addAll(sanfc_vat_body);
				}
			}
		}
		if (annexReportParameters.categorie) {
			ArrayList<String> body = getCategoryDetail(true, strTrainingMode);
			if (body != null) {
				lines.addAll(body);
			}
		}
		if (annexReportParameters.operatori) {
			ArrayList<String> op_body = getOperatorsDetail(strTrainingMode);
			if (op_body != null) {
				lines.addAll(op_body);
			}
		}
		if (annexReportParameters.cassetto) {
			ArrayList<String> cd_body = getCashDrawerDetail();
			if(cd_body != null){
				lines.addAll(cd_body);
			}
		}
		if (annexReportParameters.prodotti) {
			ArrayList<String> venduto = getVendutoDetails(strTrainingMode);
			if(venduto != null){
				lines.addAll(venduto);
			}
		}
		if (annexReportParameters.service_charge) {
			ArrayList<String> venduto = getServiceChargeDetails(strTrainingMode);
			if(venduto != null){
				lines.addAll(venduto);
			}
		}
		lines.add(" ");
		if (annexReportParameters.cancellazioni) {
			ArrayList<String> cancellazioni = getDettaglioCancellazioni();
			if (cancellazioni != null) {
				lines.addAll(cancellazioni);
				lines.add(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
			}
		}
		// Open bills can be reported only when the caller supplied details. A null details object
		// skips the block.
		if (annexReportParameters.conti_aperti && details != null) {
			ArrayList<String> conti_aperti = getContiApertiDetail(details);
			if (conti_aperti != null) {
				lines.addAll(conti_aperti);
				lines.add(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
			}
		}
		// The meal ticket and takings blocks return documents, and only their lines are appended
		// here. calcoloCorrispettivi also writes HTML and CSV rows during the call.
		if (annexReportParameters.buoni_pasto) {
			PrintableDocument buoni = calcoloBuoni(strTrainingMode);
			lines.addAll(buoni.getLines());
		}
		if (annexReportParameters.corrispettivi) {
			PrintableDocument corrispettivi = calcoloCorrispettivi(strTrainingMode);
			lines.addAll(corrispettivi.getLines());
		}
		// Only for closures: the CSV gets type 1 and the closure number, and the footer and file
		// name carry the padded number.
		if(which == TYPE_CHIUSURA) {
			csvReport.setType(1);
			csvReport.setProgressivo(counters.getNumeroChiusure());
			lines.add(" ");
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					ctx.getString(R.string.chiusura_fiscale_n).toUpperCase(), progressivo));
			htmlDocument.startRow();
			htmlDocument.addCell(ctx.getString(R.string.chiusura_fiscale_n).toUpperCase());
			htmlDocument.addCell(progressivo);
			htmlDocument.endRow();
			fileName = ctx.getString(R.string.chiusura_fiscale_n).toUpperCase()+progressivo;
		}
	}

	/**
	 * Value that marks a closure in both build methods. buildReport separately compares what with
	 * 1 for the open-bills and reading blocks.
	 */
	static final int TYPE_CHIUSURA = 2;
	
	void buildReport(int what, DocumentList openDocs, WSOpenBillsDetails details, String strTrainingMode) {
		buildReport(what, openDocs, details, -1, strTrainingMode);
	}

	/**
	 * Builds the regular report, filtered by operator unless -1. Which blocks appear depends on
	 * flags stored in programmazione_printf, the fiscal or non-fiscal platform, and the
	 * customization. Header totals come first, then payments, VAT, common totals, categories,
	 * operators, service charge and taxes, drawer and items. Cancellations and open bills follow
	 * for non-fiscal builds. The method ends by setting fileName and closing the HTML table, div
	 * and document.
	 */
	void buildReport(int what, DocumentList openDocs, WSOpenBillsDetails details, int operator, String strTrainingMode) {
		csvReport.clear();

		if(Platform.isFiscalVersion())
			htmlDocument = new HtmlDocument();

		String c_selections = "programmazione_printf";
		String c_columns[] = {"progr_printf_stampa_operatori", "progr_printf_stampa_reparti", "progr_printf_only_parent_category",
				"progr_printf_stampa_iva", "progr_printf_stampa_finanziari", "progr_printf_stampa_cassetto", "prog_printf_stampa_venduto"};
		// Flags come from the first row of programmazione_printf. If the table has no row, every
		// optional block stays off.
		Cursor c = Static.getDataBase().query(c_selections, c_columns, null, null, null, null, null);
		boolean operator_printf=false, category_printf=false, only_parent_category_printf=false, iva_printf=false, finanziaria_printf=false, cashdrawer_printf=false, venduto_printf=false;
		if(c.moveToFirst()) {
			operator_printf = (c.getInt(c.getColumnIndex("progr_printf_stampa_operatori"))==1);
			category_printf = (c.getInt(c.getColumnIndex("progr_printf_stampa_reparti"))==1);
			only_parent_category_printf = (c.getInt(c.getColumnIndex("progr_printf_only_parent_category"))==1);
			iva_printf = (c.getInt(c.getColumnIndex("progr_printf_stampa_iva"))==1);
			finanziaria_printf = (c.getInt(c.getColumnIndex("progr_printf_stampa_finanziari"))==1);
			cashdrawer_printf = (c.getInt(c.getColumnIndex("progr_printf_stampa_cassetto"))==1);
			venduto_printf = (c.getInt(c.getColumnIndex("prog_printf_stampa_venduto"))==1);
		}
		c.close();
		
		String progressivo = "";
		// Closures use the closure counter padded to four digits and CSV type 1. Other reports use
		// the reading counter unpadded (5 stays 5) and CSV type 2.
		if(what == TYPE_CHIUSURA) {
			int napp = counters.getNumeroChiusure();				
			progressivo = napp + "";
			while(progressivo.length() < 4){
				progressivo = "0" + progressivo;
			}
			csvReport.setType(1);
			csvReport.setProgressivo(napp);
		} else {
			int napp = counters.getNumeroLetture();
			progressivo = napp + "";
			csvReport.setType(2);
			csvReport.setProgressivo(napp);
		}
		htmlDocument.openDiv("width: 60%");
		String REPORT_TYPE = ctx.getString(R.string.chiusura_giornaliera);
		if(Customization.isFrance())
			REPORT_TYPE = ctx.getString(R.string.closure);
		htmlDocument.addHeader1(REPORT_TYPE.toUpperCase() + " " + progressivo);
		htmlDocument.addLine(Utils.getDateTimeString(false));
		htmlDocument.addLineFeed(2);
		htmlDocument.closeDiv();
		// Under the customization checked here, the closure number is printed at the top of the
		// lines instead of at the bottom.
		if(Customization.isAdytech() && what==TYPE_CHIUSURA) {
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					ctx.getString(R.string.chiusura_fiscale_n).toUpperCase(), progressivo));
			lines.add(" ");
			
		}
		htmlDocument.openDiv("width: 60%");
		htmlDocument.openTable("width: 100%");

		// An operator-filtered report starts with the operator's name in all three outputs.
		if (operator != -1) {
			String _operator = new OperatorList.Operator(operator).name;
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					ctx.getString(R.string.operator).toUpperCase(), _operator));
			csvReport.addLine(1,new String[]{ctx.getString(R.string.operator).toUpperCase(), _operator});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(ctx.getString(R.string.operator).toUpperCase());
	    	htmlDocument.addCell(_operator);
	    	htmlDocument.endRow();
		}

		float service_charge_total = openDocs.getTotaleServiceCharge();
		float total = openDocs.getTotaleDocumenti(false);
		float total_internal = openDocs.getTotaleDocumenti(false, 0);
		float total_external = openDocs.getTotaleDocumenti(false, 1);
		// When PREF_ALWAYS_ASK_VAT is 1, internal and external sales print separately, each only
		// when non-zero.
		if(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALWAYS_ASK_VAT) == 1) {
			if (total_internal != 0) {
				String a = ctx.getString(R.string.internal_sales).toUpperCase();
				lines.add(PrintUtils.getTwoInOneLinePrintable(a, Utils.formatPrice(total_internal)));
				csvReport.addLine(1, new String[]{a, Utils.formatPrice(total_internal)});
				htmlDocument.startRow();
				htmlDocument.addCell(a);
				htmlDocument.addCell(Utils.formatPrice(total_internal));
				htmlDocument.endRow();
			}
			if (total_external != 0) {
				String b = ctx.getString(R.string.external_sales).toUpperCase();
				lines.add(PrintUtils.getTwoInOneLinePrintable(b, Utils.formatPrice(total_external)));
				csvReport.addLine(1, new String[]{b, Utils.formatPrice(total_external)});
				htmlDocument.startRow();
				htmlDocument.addCell(b);
				htmlDocument.addCell(Utils.formatPrice(total_external));
				htmlDocument.endRow();
			}
		}
		// The service charge is added after the internal and external lines, so only the main
		// sales figure includes it in the fiscal version.
		if(Platform.isFiscalVersion())
			total += service_charge_total;
		String str = ctx.getString(R.string.sales).toUpperCase();
		lines.add(PrintUtils.getTwoInOneLinePrintable(str, Utils.formatPrice(total)));
		csvReport.addLine(1,new String[]{str, Utils.formatPrice(total)});
		htmlDocument.startRow();
    	htmlDocument.addCell(str);
    	htmlDocument.addCell(Utils.formatPrice(total));
    	htmlDocument.endRow();
		// The grand total appears for closures, or for any report outside the fiscal version, but
		// never for a single-operator report or under the customization that prints it later.
		if (!Customization.isAdytech() && ((what == TYPE_CHIUSURA) || (!Platform.isFiscalVersion())) && (operator == -1)) {
			String gran_totale_z = Counters.getGranTotale(strTrainingMode);
			if(Static.Configs.print_grand_z_total)
				lines.add(PrintUtils.getTwoInOneLinePrintable(
						ctx.getString(R.string.gran_totale).toUpperCase(), gran_totale_z));
			csvReport.addLine(1,new String[]{ctx.getString(R.string.gran_totale).toUpperCase(), gran_totale_z});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(ctx.getString(R.string.gran_totale).toUpperCase());
	    	htmlDocument.addCell(gran_totale_z);
	    	htmlDocument.endRow();
		}

		if(finanziaria_printf){ // stampa finanziarie
			ArrayList<String> body = getTendersDetail(operator, strTrainingMode);
			if(body != null){
				lines.addAll(body);
			}
		}

		if(iva_printf){
			ArrayList<String> vat_body = getVATDetail(operator, strTrainingMode);
			if(vat_body != null){
				lines.addAll(vat_body);
			}
			if(Customization.voucherEnabled) {
				ArrayList<String> vouchers_vat_body = getVouchersVATDetail(operator, strTrainingMode);
				if(vouchers_vat_body != null){ 
					lines.addAll(vouchers_vat_body);
				}
			}
			if(Modules.getInstance().isEnabled(0) && !Static.Configs.clientserver &&
					!Platform.isFiscalVersion()) {
				ArrayList<String> sanfc_vat_body = getSANFCVATDetail(operator, strTrainingMode);
				if(sanfc_vat_body != null){ 
					lines.addAll(sanfc_vat_body);
				}
			}
		}
		// The common totals print on every report regardless of stored flags, with annexRep false
		// and no operator for the invoice counts.
		addCommonBody(openDocs, lines, csvReport, htmlDocument, service_charge_total, strTrainingMode, null);
				
		if(category_printf){
			ArrayList<String> body = getCategoryDetail(true, operator, only_parent_category_printf, strTrainingMode);
			if (body != null) {
				lines.addAll(body);
			}
		}
		
		if(operator_printf){
			ArrayList<String> operators_body = getOperatorsDetail(operator, strTrainingMode);
			if (operators_body != null) {
				lines.addAll(operators_body);
			}
		}
				
		// Non-fiscal reports add a service charge total line and, in VAT-exclusive mode, a total
		// taxes line from openDocs.getTotaleTasse().
		if(!Platform.isFiscalVersion()){
			String a = ctx.getString(R.string.total).toUpperCase() + " " + Static.Configs.service_charge_name.toUpperCase();
			// Under the customization checked here, the label is replaced by a fixed Unicode
			// literal while the amount stays the same.
			if (Customization.isAdytech()) a = "\u05d7\u05d9\u05d5\u05d1 \u05e9\u05d9\u05e8\u05d5\u05ea";
			lines.add(PrintUtils.getTwoInOneLinePrintable(a, Utils.formatPrice(service_charge_total)));
			csvReport.addLine(1,new String[]{a, Utils.formatPrice(service_charge_total)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a);
	    	htmlDocument.addCell(Utils.formatPrice(service_charge_total));
	    	htmlDocument.endRow();
			if (Static.Configs.vat_exclusive) {
				float total_taxes = openDocs.getTotaleTasse();
				String b = (ctx.getString(R.string.total) + " " + TaxUtils.getVATDescription()).toUpperCase();
				// As above, a fixed Unicode literal replaces the tax total label under that
				// customization.
				if (Customization.isAdytech()) b = "\u05e1\u05d4\"\u05db \u05de\u05e2\"\u05de";
				lines.add(PrintUtils.getTwoInOneLinePrintable(b, Utils.formatPrice(total_taxes)));
				csvReport.addLine(1,new String[]{b, Utils.formatPrice(total_taxes)});
				htmlDocument.startRow();
		    	htmlDocument.addCell(b);
		    	htmlDocument.addCell(Utils.formatPrice(total_taxes));
		    	htmlDocument.endRow();
			}
		}
		
		if(cashdrawer_printf){
			ArrayList<String> body = getCashDrawerDetail(operator);
			if(body != null){
				lines.addAll(body);
			}
		}
		
		if(venduto_printf){
			ArrayList<String> venduto = getVendutoDetails(operator, strTrainingMode);
			if(venduto != null){
				lines.addAll(venduto);
			}
		}

		lines.add(" ");
		lines.add(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
    	htmlDocument.startRow();
    	htmlDocument.addCell(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
    	htmlDocument.endRow();
		// Non-fiscal reports always include the cancellation breakdown. Open bills are added only
		// when what is 1, so details must be non-null for that kind of report.
		if (!Platform.isFiscalVersion()) {
			ArrayList<String> aut_body = getStornoDetail(operator, strTrainingMode);
			if (aut_body != null) {
				lines.add(" ");
				lines.addAll(aut_body);
				lines.add(" ");
			}
			if(!Platform.isFiscalVersion() &&  (what == 1)) {
				lines.add(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
				ArrayList<String> op_body = getContiApertiDetail(operator, details);
				if (op_body != null) {
					lines.addAll(op_body);
					lines.add(" ");
				}
				lines.add(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
			}
		}
		// Under the Malaysia customization, a what-1 report ends with its reading number.
		if(Customization.isMalaysia() && what==1) {
			lines.add(" ");
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					ctx.getString(R.string.lettura_giornaliera).toUpperCase(), progressivo));
		}
		// This customization prints the grand total near the end, which is why the header skips it
		// earlier.
		if(Customization.isAdytech() && operator==-1) {
			lines.add(" ");
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					ctx.getString(R.string.gran_totale).toUpperCase(), Counters.getGranTotale(strTrainingMode)));
			lines.add(" ");
			htmlDocument.startRow();
			htmlDocument.addCell(ctx.getString(R.string.gran_totale).toUpperCase());
			htmlDocument.addCell(Counters.getGranTotale(strTrainingMode));
			htmlDocument.endRow();
		}
		if(!Platform.isFiscalVersion()) {
			if (!Customization.isAdytech() && (what == TYPE_CHIUSURA)) {
				lines.add(" ");
				lines.add(PrintUtils.getTwoInOneLinePrintable(
						ctx.getString(R.string.chiusura_fiscale_n).toUpperCase(), progressivo));
				htmlDocument.startRow();
				htmlDocument.addCell(ctx.getString(R.string.chiusura_fiscale_n).toUpperCase());
				htmlDocument.addCell(progressivo);
				htmlDocument.endRow();
				fileName = ctx.getString(R.string.chiusura_fiscale_n).toUpperCase() + progressivo;
			}
		}
		// Fiscal reports end with the count of fiscal receipts in the open documents.
		if (Platform.isFiscalVersion()) {
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					ctx.getString(R.string.scontrini_fiscali).toUpperCase(), 
					Integer.toString(openDocs.getNumeroScontriniFiscali())));
			htmlDocument.startRow();
			htmlDocument.addCell(ctx.getString(R.string.scontrini_fiscali).toUpperCase());
			htmlDocument.addCell(Integer.toString(openDocs.getNumeroScontriniFiscali()));
			htmlDocument.endRow();
		}
		
		
		// fileName is always reassigned here, so the earlier assignment only matters for the code
		// path above. The fiscal version adds a compact timestamp and ".html".
		fileName = ctx.getString(R.string.chiusura_fiscale_n).toUpperCase() + progressivo;
		
		if(Platform.isFiscalVersion())
			fileName += "_" + Utils.getCompactDateTimeString()+".html";
		
		// Closes the table and div opened before the totals, then ends the document so it is
		// complete for getHtmlDocument callers.
		htmlDocument.closeTable();
		htmlDocument.closeDiv();
		htmlDocument.closeDocument();
	}

	private void addCommonBody(DocumentList openDocs, ArrayList<String> lines, CSVReport csvReport, 
			HtmlDocument htmlDocument, float service_charge_total, String strTrainingMode, OperatorList.Operator operator) {
		addCommonBody(openDocs, lines, csvReport, htmlDocument, service_charge_total, false, strTrainingMode, operator);
	}
	
	/**
	 * Writes the totals shared by both reports: returns, discounts, surcharges (split into
	 * receipts and invoices for the annex), uncollected amounts, credit notes where the rule
	 * allows, and invoice counts and totals. The invoice rows depend on the Germany or Austria
	 * customization. Every row goes to lines, to CSV group 1 and to HTML.
	 */
	private void addCommonBody(DocumentList openDocs, ArrayList<String> lines, CSVReport csvReport, HtmlDocument htmlDocument, float service_charge_total, boolean annexRep, String strTrainingMode, OperatorList.Operator operator) {
		String str;
		float m = openDocs.getTotaleResi();
		lines.add(PrintUtils.getTwoInOneLinePrintable(
				ctx.getString(R.string.resi).toUpperCase(), Utils.formatPrice(m)));
		csvReport.addLine(1,new String[]{ctx.getString(R.string.resi).toUpperCase(), Utils.formatPrice(m)});
    	htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.resi).toUpperCase());
    	htmlDocument.addCell(Utils.formatPrice(m));
    	htmlDocument.endRow();
    	
    	float t = 0;
    	// annexRep chooses the annex variants of the discount and surcharge totals offered by
    	// DocumentList.
    	if (annexRep) {
    		t = openDocs.getTotaleScontiAnnexReport();
    	} else {
    		t = openDocs.getTotaleSconti();
    	}
		str = ctx.getString(R.string.sconti).toUpperCase();
		lines.add(PrintUtils.getTwoInOneLinePrintable(str, Utils.formatPrice(t)));
		csvReport.addLine(1,new String[]{ctx.getString(R.string.sconti).toUpperCase(), Utils.formatPrice(t)});
    	htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.sconti).toUpperCase());
    	htmlDocument.addCell(Utils.formatPrice(t));
    	htmlDocument.endRow();
    	
    	if (annexRep) {
    		m = openDocs.getTotaleMaggiorazioniAnnexReport();
    	} else {
    		m = openDocs.getTotaleMaggiorazioni();
    	}
		// The fiscal version adds the service charge to surcharges, matching the sales figure,
		// which also includes it there.
		if(Platform.isFiscalVersion())
			m += service_charge_total;
		lines.add(PrintUtils.getTwoInOneLinePrintable(
				ctx.getString(R.string.surcharge).toUpperCase(), Utils.formatPrice(m)));
		csvReport.addLine(1,new String[]{ctx.getString(R.string.surcharge).toUpperCase(), Utils.formatPrice(m)});
    	htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.surcharge).toUpperCase());
    	htmlDocument.addCell(Utils.formatPrice(m));
    	htmlDocument.endRow();
    	
    	// The annex also splits surcharges into receipts, which include the service charge in the
    	// fiscal version, and invoices, which never do.
    	if (annexRep) {
    		m = openDocs.getTotaleMaggiorazioniAnnexReportReceipts();
    		if(Platform.isFiscalVersion())
    			m += service_charge_total;
    		lines.add(PrintUtils.getTwoInOneLinePrintable(
    				ctx.getString(R.string.surcharge).toUpperCase() + 
    				" " + ctx.getString(R.string.receipts).toUpperCase(), Utils.formatPrice(m)));
    		csvReport.addLine(1,new String[]{ctx.getString(R.string.surcharge).toUpperCase() + 
    				" " + ctx.getString(R.string.receipts).toUpperCase(), Utils.formatPrice(m)});
    		htmlDocument.startRow();
    		htmlDocument.addCell(ctx.getString(R.string.surcharge).toUpperCase() + 
    				" " + ctx.getString(R.string.receipts).toUpperCase());
    		htmlDocument.addCell(Utils.formatPrice(m));
    		htmlDocument.endRow();
    		
    		m = openDocs.getTotaleMaggiorazioniAnnexReportInvoice();
    		lines.add(PrintUtils.getTwoInOneLinePrintable(
    				ctx.getString(R.string.surcharge).toUpperCase() + 
    				" " + ctx.getString(R.string.fattura).toUpperCase(), Utils.formatPrice(m)));
    		csvReport.addLine(1,new String[]{ctx.getString(R.string.surcharge).toUpperCase() + 
    				" " + ctx.getString(R.string.fattura).toUpperCase(), Utils.formatPrice(m)});
    		htmlDocument.startRow();
    		htmlDocument.addCell(ctx.getString(R.string.surcharge).toUpperCase() + 
    				" " + ctx.getString(R.string.fattura).toUpperCase());
    		htmlDocument.addCell(Utils.formatPrice(m));
    		htmlDocument.endRow();
    	}
		m = openDocs.getTotaleNonRiscossi(null, 0, strTrainingMode);
		lines.add(PrintUtils.getTwoInOneLinePrintable(
				ctx.getString(R.string.corr_non_riscosso).toUpperCase(), Utils.formatPrice(m)));
		csvReport.addLine(1,new String[]{ctx.getString(R.string.corr_non_riscosso).toUpperCase(), Utils.formatPrice(m)});
    	htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.corr_non_riscosso).toUpperCase());
    	htmlDocument.addCell(Utils.formatPrice(m));
    	htmlDocument.endRow();
    	
		// Credit notes are left out only when all three hold: the Germany or Austria
		// customization, the food and beverage application type, and module 0 disabled.
		if(!Customization.isGermaniaOrAustria() || !Static.Configs.applicationType.equals(Static.Configs.APPLICATION_TYPE_FOOD_BEVERAGE) || Modules.getInstance().isEnabled(0)){
    	
    		int ncr = openDocs.getNumeroNoteDiCredito();
    		String a = ctx.getString(R.string.note_di_credito).toUpperCase();
    		lines.add(PrintUtils.getTwoInOneLinePrintable(
					a, Integer.toString(ncr)));
    		csvReport.addLine(1,new String[]{a, Integer.toString(ncr)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(ctx.getString(R.string.note_di_credito).toUpperCase());
	    	htmlDocument.addCell(Integer.toString(ncr));
	    	htmlDocument.endRow();
    	
	    	a = ctx.getString(R.string.total) + " " + ctx.getString(R.string.note_di_credito);
	    	a = a.toUpperCase();
	    	// Under the customization checked here, a fixed Unicode literal replaces the credit
	    	// note total label.
	    	if (Customization.isAdytech()) a = "\u05e1\u05d4\"\u05db \u05d6\u05d9\u05db\u05d5\u05d9\u05d9\u05dd";
	    	// The credit note total is printed negated, so 40 from getTotaleNoteDiCredito shows as
	    	// -40.
	    	m = -openDocs.getTotaleNoteDiCredito();
	    	lines.add(PrintUtils.getTwoInOneLinePrintable(
					a, Utils.formatPrice(m)));
	    	csvReport.addLine(1,new String[]{a, Utils.formatPrice(m)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a);
	    	htmlDocument.addCell(Utils.formatPrice(m));
	    	htmlDocument.endRow();
    	}
		// Under the Germany or Austria customization, only invoices counted by getNumeroFatture
		// and totalled with first argument 0 are shown.
		if(Customization.isGermaniaOrAustria()) { // RIEPILOGATIVE
			String a = ctx.getString(R.string.summary_cust_invoice);
			int n_fatt = openDocs.getNumeroFatture(0, strTrainingMode, operator);
			double t_fatt = openDocs.getTotaleFatture(0, 0, strTrainingMode, operator);
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					a.toUpperCase(), Integer.toString(n_fatt)));
			csvReport.addLine(1,new String[]{a.toUpperCase(), Integer.toString(n_fatt)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a.toUpperCase());
	    	htmlDocument.addCell(Integer.toString(n_fatt));
	    	htmlDocument.endRow();
	    	a = ctx.getString(R.string.total) + " " + a;
    		a = a.toUpperCase();
    		lines.add(PrintUtils.getTwoInOneLinePrintable(
					a, Utils.formatPrice(t_fatt)));
    		csvReport.addLine(1,new String[]{a, Utils.formatPrice(t_fatt)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a);
	    	htmlDocument.addCell(Utils.formatPrice(t_fatt));
	    	htmlDocument.endRow();
		} else { // IMMEDIATE + RIEPILOGATIVE
			// Otherwise immediate invoices (first argument 1) and summary invoices (2) print
			// separately with a combined total: for example 100 and 50 give 150.
			String a = ctx.getString(R.string.invoices);
			int n_fatt_immediate = openDocs.getNumeroFattureImmediate(0, strTrainingMode, operator);
			double t_fatt_immediate = openDocs.getTotaleFatture(
					1, 0, strTrainingMode, operator);
			double t_fatt = 0;
			t_fatt += t_fatt_immediate;
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					a.toUpperCase(), Integer.toString(n_fatt_immediate)));
			csvReport.addLine(1,new String[]{a.toUpperCase(), Integer.toString(n_fatt_immediate)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a.toUpperCase());
	    	htmlDocument.addCell(Integer.toString(n_fatt_immediate));
	    	htmlDocument.endRow();
	    	a = ctx.getString(R.string.amount) + " " + a;
    		a = a.toUpperCase();
    		// Under the customization checked here, the amount labels in this branch are all
    		// replaced by the same fixed Unicode literal.
    		if (Customization.isAdytech()) a = "\u05e1\u05d4\"\u05db \u05dc\u05d7\u05e9\u05d1\u05d5\u05df \u05dc\u05e7\u05d5\u05d7";
    		lines.add(PrintUtils.getTwoInOneLinePrintable(
					a, Utils.formatPrice(t_fatt_immediate)));
    		csvReport.addLine(1,new String[]{a, Utils.formatPrice(t_fatt_immediate)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a);
	    	htmlDocument.addCell(Utils.formatPrice(t_fatt_immediate));
	    	htmlDocument.endRow();
	    	
			a = ctx.getString(R.string.summary_cust_invoice);
			int n_fatt_riepilogative = openDocs.getNumeroFattureRiepilogative(0, strTrainingMode, operator);
			double t_fatt_riepilogative = openDocs.getTotaleFatture(
					2, 0, strTrainingMode, operator);
			t_fatt += t_fatt_riepilogative;
			lines.add(PrintUtils.getTwoInOneLinePrintable(
					a.toUpperCase(), Integer.toString(n_fatt_riepilogative)));
			csvReport.addLine(1,new String[]{a.toUpperCase(), Integer.toString(n_fatt_riepilogative)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a.toUpperCase());
	    	htmlDocument.addCell(Integer.toString(n_fatt_riepilogative));
	    	htmlDocument.endRow();
	    	a = ctx.getString(R.string.amount) + " " + a;
    		a = a.toUpperCase();
    		if (Customization.isAdytech()) a = "\u05e1\u05d4\"\u05db \u05dc\u05d7\u05e9\u05d1\u05d5\u05df \u05dc\u05e7\u05d5\u05d7";
    		lines.add(PrintUtils.getTwoInOneLinePrintable(
					a, Utils.formatPrice(t_fatt_riepilogative)));
    		csvReport.addLine(1,new String[]{a, Utils.formatPrice(t_fatt_riepilogative)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a);
	    	htmlDocument.addCell(Utils.formatPrice(t_fatt_riepilogative));
	    	htmlDocument.endRow();
	    	
			a = ctx.getString(R.string.total);
    		a = a.toUpperCase();
    		if (Customization.isAdytech()) a = "\u05e1\u05d4\"\u05db \u05dc\u05d7\u05e9\u05d1\u05d5\u05df \u05dc\u05e7\u05d5\u05d7";
    		lines.add(PrintUtils.getTwoInOneLinePrintable(
					a, Utils.formatPrice(t_fatt)));
    		csvReport.addLine(1,new String[]{a, Utils.formatPrice(t_fatt)});
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(a);
	    	htmlDocument.addCell(Utils.formatPrice(t_fatt));
	    	htmlDocument.endRow();
		}
	}
	
	/**
	 * Lists collected meal tickets of open documents, each as quantity, issuer and face value with
	 * the line amount, followed by their total. It then adds a count and cost sum of venduto_type
	 * 17 lines. The result is printer-only and writes nothing to CSV or HTML.
	 */
	private PrintableDocument calcoloBuoni(String strTrainingMode) {
		PrintableDocument doc = new PrintableDocument();
		CollectedTicketList p = new CollectedTicketList();
		p.getByOpenedDocs();
		doc.addLine(PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.buoni_pasto) + " ---"), 0);
		double total = 0;
		for(int i = 0; i < p.size(); i++){
			// The line amount is value times quantity: 3 tickets of 8 give 24.
			String amount = Utils.formatPrice(p.get(i).value*p.get(i).quantity);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(p.get(i).quantity + " " +
					p.get(i).emitterName + " " + Utils.formatPrice(p.get(i).value), amount));
			total += (p.get(i).value*p.get(i).quantity);
		}
		doc.addBlankLines(1);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.total), Utils.formatPrice(total)));
		
		// venduto_cost is summed without multiplying by quantity. The labels of the two lines that
		// follow are fixed literals, not resources.
		String selectQuery = "select count(*), sum(venduto_cost) from venduto v " +
				"left join documenti d on v.venduto_doc_id=d._id"
		+" where d.doc_chiusura_id = 0 and v.venduto_type = 17"
		+" and "+DBHelper.makeTrainingCondtion(strTrainingMode);
		Cursor c = Static.dataBase.rawQuery(selectQuery,null);
		if(c.moveToFirst()){
			int p1 = c.getInt(0);
			double p2 = c.getDouble(1);
			doc.addBlankLines(1);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable("bilancio", Integer.toString(p1)));
			doc.addLine(PrintUtils.getTwoInOneLinePrintable("ammontare bilancio", Utils.formatPrice(p2)));
		}
		c.close();			
		return doc;
	}
	
	/**
	 * Computes takings per document type as the sum of the qualifying payment columns minus the
	 * exempt amount, then the VAT split of all such documents by slot. It returns the printer
	 * lines, and also writes VAT rows to the shared HTML document and CSV group 5.
	 */
	private PrintableDocument calcoloCorrispettivi(String strTrainingMode) {
		PrintableDocument doc = new PrintableDocument();
		doc.addBlankLines(1);
		ArrayList<Integer> payment_liste = new ArrayList<Integer>();
		TenderTable tt = TenderTable.C();
		// A tender qualifies when its paymentIndex is not 0 and either it is fidelity cash, or
		// none of the flags non_riscosso, credito, buoni_pasto, non_fiscale, fidelity ticket or
		// fidelity cash is set. Fidelity cash is re-admitted even if another flag is set.
		if(tt!=null) for(int i=0; i<tt.size(); i++) {
			TenderItem ti = tt.getTender(i);
			if(ti.paymentIndex != 0) {
				boolean to_add = !ti.non_riscosso && !ti.credito && !ti.buoni_pasto && !ti.non_fiscale && !ti.isFidelityTicket() && !ti.isFidelityCash();
				if(!to_add && ti.isFidelityCash())
					to_add = true;
				if(to_add) {
					int index = ti.paymentIndex;
					payment_liste.add(index);
				}
			}
		}

		// Only open documents of types 0, 2, 3 and 6 are counted, and they are grouped by type
		// below.
		String where = "doc_chiusura_id=0" +
				" AND (doc_type=0 OR doc_type=2 OR doc_type=3 OR doc_type=6) " +
				" AND " + DBHelper.makeTrainingCondtion(strTrainingMode);

		StringBuilder payments = new StringBuilder();
		payments.append("select ");
		payments.append("doc_type");
		payments.append(", sum(");
		// With tenders 1 and 3 selected, the expression reads sum(ifnull(doc_pagamento1, 0) +
		// ifnull(doc_pagamento3, 0)-doc_iva_esente). With none selected, it reduces to
		// sum(-doc_iva_esente).
		for(int i = 0; i < payment_liste.size(); i++){
			if(i > 0)
				payments.append(" + ");
			payments.append("ifnull(doc_pagamento" + payment_liste.get(i));
			payments.append(", 0)");
		}
		payments.append("-");
		payments.append("doc_iva_esente");
		payments.append(") AS corrispettivo, "
				+ "SUM(doc_iva_esente) as iva_esente, ");
		for(int i = 1; i < 7; i++){
			payments.append("SUM((ifnull(doc_iva" + i + ", 0) + ifnull(doc_tax_" + i + ", 0))" +
					") as iva"+i+",");
		}
		payments.append("SUM((ifnull(doc_iva7, 0) + ifnull(doc_tax_7, 0))" +
				") as iva7");
		
		payments.append(" FROM documenti LEFT JOIN doc_tax ON documenti._id=doc_tax_doc_id"
				+ " WHERE " + where);

		payments.append(" GROUP BY doc_type");

		VatTable vt = new VatTable();
		double tot_gross[] = new double[vt.size()];
		double tot_net[] = new double[vt.size()];
		double tot_vat[] = new double[vt.size()];
		// doc_type is used directly as an index into docs_types, so every type 0, 2, 3 and 6 needs
		// an entry in that array.
		String documentTypes[] = ctx.getResources().getStringArray(R.array.docs_types);
		double total = 0;
		double total_esenti = 0;
		double total_vat = 0;
		double total_net = 0;
		double total_gross = 0;
		String str;
		doc.addLine(PrintUtils.getMiddlePrintable("--- CORRISPETTIVI ---"), 0);
		Cursor corrispettivi = Static.dataBase.rawQuery(payments.toString(), null);
		while(corrispettivi.moveToNext()){
			int doc_type = corrispettivi.getInt(corrispettivi.getColumnIndex("doc_type"));
			double amount = corrispettivi.getDouble(corrispettivi.getColumnIndex("corrispettivo"));
			String s;
			s = documentTypes[doc_type];
			String a = Utils.formatPrice(amount);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(s, a), 0);
			total += amount;
			total_esenti += corrispettivi.getDouble(corrispettivi.getColumnIndex("iva_esente"));
			// Slots start at 1 and are read by the names iva1 to iva7, so the VAT table is
			// expected to have at most 8 positions. Slot 0 is never filled from the query.
			for(int i = 1; i < vt.size(); i++){
				double vat = corrispettivi.getDouble(corrispettivi.getColumnIndex("iva"+i));
				tot_gross[i] += vat;
				total_gross += vat;
				double ammontare = 0;
				double percentage = vt.getVatValueByPosition(i);
				if(Customization.customVATCalculation) 
					ammontare = TaxUtils.getCoefficienteScorporo(percentage) * vat;
				else 
					ammontare = percentage / (percentage + 100.0) * vat;
				tot_vat[i] += ammontare;
				total_vat += ammontare;
				tot_net[i] += (vat - ammontare);
				total_net += (vat - ammontare);
			}
		}

		str = ctx.getString(R.string.total);
		String a = Utils.formatPrice(total);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, a), 0);
		str = ctx.getString(R.string.vat_free);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, Utils.formatPrice(total_esenti)), 0);
		doc.addBlankLines(1);
		corrispettivi.close();
		doc.addLine(PrintUtils.getMiddlePrintable("--- IVA CORRISPETTIVI ---"), 0);
		String f = ctx.getString(R.string.imponibile);
		if (Static.Configs.vat_exclusive)
			f =  ctx.getString(R.string.netto);
		double tot = 0d;
		if (Static.Configs.vat_exclusive)
			tot = tot_net[0];
		else tot = tot_gross[0];
		if(tot!=0) { // don't print null VAT total
			str = TaxUtils.getVATFreeDescription(ctx);
			if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
				str += " " + vt.getVatDescriptorByPosition(0);
			}
			String c = Utils.formatPrice(tot);
			doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, c), 0);
		csvReport.addLine(5,new String[]{str, Utils.formatPrice(tot), "0", "0"});
	    	// These HTML rows go to the shared report document, while the matching printer lines
	    	// stay in the returned doc until the caller appends them.
	    	htmlDocument.startRow();
	    	htmlDocument.addCell(str);
	    	htmlDocument.addCell(c);
	    	htmlDocument.endRow();
			doc.addBlankLines(1);
		}
		for(int i = 1; i < vt.size(); i++){
			// Slots with zero net are skipped, and the label is built as in getVATDetail from the
			// tax name, descriptor or index, and rate.
			if(tot_net[i] != 0){ // don't print null VAT total
				String description = Utils.formatPercent((double) vt.getVatValueByPosition(i));
				String commercial_tax_name = Static.Configs.commercial_tax_name;
				if(!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
					commercial_tax_name =  commercial_tax_name + " " + vt.getVatDescriptorByPosition(i);
				} else {
					commercial_tax_name =  commercial_tax_name + " " + vt.getVatIndexByPosition(i);
				}
				description = commercial_tax_name + " " + description;
				doc.addLine(description, new int[] {0, 9});
				htmlDocument.startRow();
		    	htmlDocument.addCell(description);
		    	htmlDocument.endRow();
				String net = Utils.formatPrice(tot_net[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(f, net), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(f);
		    	htmlDocument.addCell(net);
		    	htmlDocument.endRow();
				str = ctx.getString(R.string.taxes);
				String g = Utils.formatPrice(tot_vat[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, g), 0);
				htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(g);
		    	htmlDocument.endRow();
				str = ctx.getString(R.string.lordo);
				String c = Utils.formatPrice(tot_net[i]);
				String d = Utils.formatPrice(tot_gross[i]);
				String e = Utils.formatPrice(tot_vat[i]);
				doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, d), 0);
		    	htmlDocument.startRow();
		    	htmlDocument.addCell(str);
		    	htmlDocument.addCell(d);
		    	htmlDocument.endRow();
	    		// The CSV row holds label, net, VAT and gross, the same layout as the other VAT
	    		// sections.
	    		csvReport.addLine(5,new String[]{description, c, e, d});
			}
		}
		
		// The closing block prints the overall net, VAT and gross across all slots. The net label
		// follows the VAT-exclusive setting.
		doc.addLine(ctx.getString(R.string.total), new int[] {0, 9});
		htmlDocument.startRow();
    	htmlDocument.addCell(ctx.getString(R.string.total));
    	htmlDocument.endRow();
		str =  f;
		String b = Utils.formatPrice(total_net);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(str , b) ,  0);
		htmlDocument.startRow();
    	htmlDocument.addCell(str);
    	htmlDocument.addCell(b);
    	htmlDocument.endRow();
		str = ctx.getString(R.string.taxes);
		String b1 = Utils.formatPrice(total_vat);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, b1 ), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(str);
    	htmlDocument.addCell(b1);
    	htmlDocument.endRow();
		str = ctx.getString(R.string.lordo);
		String c = Utils.formatPrice(total_gross);
		doc.addLine(PrintUtils.getTwoInOneLinePrintable(str, c), 0);
		htmlDocument.startRow();
    	htmlDocument.addCell(str);
    	htmlDocument.addCell(c);
    	htmlDocument.endRow();
		doc.addBlankLines(1);

		return doc;
	}
}
