/*
 * Turns one AnnexReportData snapshot into a PrintableDocument for a printed sales report, with
 * build as the only public entry point. build adds a title line, then the body from
 * buildBaseReport, then the closing number, time and register id lines. buildBaseReport checks
 * each part of the data and appends the matching section document in a fixed order. A null list or
 * a -1 amount marks a part as absent, and some sections also depend on Platform.isFiscalVersion,
 * the report type or flags on a new AnnexReportParameters. Each section helper builds its own
 * PrintableDocument from scratch and shares no state with the others.
 */
package com.ixvibex.pos.documents;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has no fields, so one instance can build any number of reports; each call reads only its
 * arguments plus static settings such as Configs.vat_exclusive and Platform.isFiscalVersion.
 */
public class AnnexReportPrintableDocumentBuilder {

    /**
     * Reads the width from the device returned by DeviceList.getStampantePreconti. Any exception
     * thrown while getting that device or its field falls back to
     * PrintUtils.getDefaultPrinterWidth.
     */
    private int getPrinterWidth(Context context) {
    int printerWidth;
    try {
        printerWidth = DeviceList.getStampantePreconti(context).printerWidth;
    } catch (Exception e) {
        printerWidth = PrintUtils.getDefaultPrinterWidth();
    }
    return printerWidth;
    }

	/**
	 * Stored amounts are long values divided by 1000 for display, so 12345 becomes 12.345 before
	 * it reaches Utils.formatPrice.
	 */
	private double longToDouble(long value) {
		return (double)value/1000d;
	}

	/**
	 * Prints each non-empty header string, then two blank lines to separate the header from the
	 * body.
	 */
	private PrintableDocument getHeaderDetail(AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		for (int j = 0; j < annexReportData.header.size(); j++) {
			if (annexReportData.header.get(j).length() > 0) {
				// The style is chosen by list position, not by being the first printed line. If
				// header entry 0 is empty, no line gets the {4, 10} style and every later line
				// gets {10, 0}.
				if (j == 0)
					document.addLine(annexReportData.header.get(j),
							new int[] {4, 10});
				else
					document.addLine(annexReportData.header.get(j),
							new int[] {10, 0});
			}
		}
		document.addBlankLines(2);
		return document;
	}

	/**
	 * Lists every payment as quantity and description against its formatted value. The section has
	 * no total line.
	 */
	private PrintableDocument getTendersDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.payments).toUpperCase());
		for (ChiusuraDataPayment chiusuraDataPayment : annexReportData.payments) {
			// Only a zero-valued entry whose description matches the voucher resource string,
			// ignoring case, is dropped. Zero-valued payments with any other description still
			// print, and a voucher with a non-zero value prints as well.
			if (chiusuraDataPayment.value == 0 && context.getString(R.string.voucher).equalsIgnoreCase(chiusuraDataPayment.description.toLowerCase()))
			continue;
			String left = chiusuraDataPayment.quantity + " " + chiusuraDataPayment.description;
			String right = Utils.formatPrice(longToDouble(chiusuraDataPayment.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
		}
		document.addBlankLines(1);
		return document;

	}

	/**
	 * Shared by the plain, split-payment and non-riscosso VAT lists, which differ only in the list
	 * passed and the title suffix. For each entry it prints three lines, then a totals block
	 * summed across all entries.
	 */
	private PrintableDocument getVatsDetail(Context context, AnnexReportData annexReportData, ArrayList<ChiusuraDataVat> vats, String tag) {
		PrintableDocument document = new PrintableDocument();
		// A null tag becomes an empty suffix, so the title is just the upper-cased vat_details
		// string.
		String tag1 = (tag != null) ? tag : "";
		addSectionTitle(document, context.getString(R.string.vat_details).toUpperCase() + tag1.toUpperCase());
		String imponibile = context.getString(R.string.imponibile);
		// The label for the taxable line is chosen once for the whole section: netto when
		// Configs.vat_exclusive is set, imponibile otherwise.
		if (Configs.vat_exclusive) {
			imponibile = context.getString(R.string.netto);
		}
		long total_tax = 0;
		long total_amount = 0;
		long total_taxable = 0;
		for (ChiusuraDataVat dataVat : vats) {
			// The gross value is computed here rather than stored. For example, taxable 10000 plus
			// tax 2200 gives 12200, which prints as 12.2 through longToDouble.
			long total = dataVat.taxable + dataVat.tax;
			total_tax += dataVat.tax;
			total_amount += total;
			total_taxable += dataVat.taxable;
			document.addLine(dataVat.description, 0);
			// Only the fiscal build adds the ATECO line under each description.
			if (Platform.isFiscalVersion()) {
				document.addLine("Codice ATECO " + dataVat.ateco, 0);
			}
			document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(dataVat.tax))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total))), 0);
			document.addBlankLines(1);
		}
		// totals over all VATs
		document.addLine(context.getString(R.string.total), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(total_taxable))), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(total_tax))), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total_amount))), 0);
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Uses the same per-entry and totals layout as getVatsDetail, but reads statsByTag, adds no
	 * ATECO line and uses a fixed title with no suffix.
	 */
	private PrintableDocument getStatsBytag(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.stats_by_tag).toUpperCase());
		String imponibile = context.getString(R.string.imponibile);
		if (Configs.vat_exclusive) {
			imponibile = context.getString(R.string.netto);
		}
		long total_tax = 0;
		long total_amount = 0;
		long total_taxable = 0;
		for (ChiusuraDataVat dataVat : annexReportData.statsByTag) {
			long total = dataVat.taxable + dataVat.tax;
			total_taxable += dataVat.taxable;
			total_tax += dataVat.tax;
			document.addLine(dataVat.description, 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(dataVat.tax))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total))), 0);
			document.addBlankLines(1);
			// The gross value is added to the running total after the lines are printed. The
			// totals are the same as in getVatsDetail, which adds it before printing.
			total_amount += total;
		}
		// totals over all tags
		document.addLine(context.getString(R.string.total), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(total_taxable))), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(total_tax))), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total_amount))), 0);
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Always prints the issued count and value. The per-VAT breakdown follows only when
	 * voucherVats has entries. voucherVats must not be null here, because size() is called on it.
	 */
	private PrintableDocument getVoucherVatsDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.voucher).toUpperCase());
		String imponibile = context.getString(R.string.imponibile);
		if (Configs.vat_exclusive) {
			imponibile = context.getString(R.string.netto);
		}
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.sales).toUpperCase(), "" + annexReportData.vouchers_issued_num), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.total), Utils.formatPrice(longToDouble(annexReportData.vouchers_issued_value))), 0);
		document.addBlankLines(1);
		if (annexReportData.voucherVats.size() > 0) {
			long total_tax = 0;
			long total_amount = 0;
			long total_taxable = 0;
			for (ChiusuraDataVat dataVat : annexReportData.voucherVats) {
				// An entry with vat_index 0 takes one line, showing its description against its
				// taxable value, and is left out of the totals. With entries (0, taxable 500) and
				// (1, taxable 1000, tax 220), the totals are 1.0, 0.22 and 1.22.
				if (dataVat.vat_index == 0) {
					document.addLine(PrintUtils.getTwoInOneLinePrintable( dataVat.description, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
				} else {
					long total = dataVat.taxable + dataVat.tax;
					total_tax += dataVat.tax;
					total_amount += total;
					total_taxable += dataVat.taxable;
					document.addLine(dataVat.description, 0);
					document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
					document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(dataVat.tax))), 0);
					document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total))), 0);
				}
				document.addBlankLines(1);
			}
			document.addLine(context.getString(R.string.total), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(total_taxable))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(total_tax))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total_amount))), 0);
			document.addBlankLines(1);
		}
		return document;
	}

	/**
	 * Mirrors getVoucherVatsDetail for nfcCardVats, with one difference. The totals block is
	 * printed even when the list is empty, showing zeros, so nfcCardVats must be non-null whenever
	 * this runs.
	 */
	private PrintableDocument getNfcCardVatsDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.sa_cards).toUpperCase());
		String imponibile = context.getString(R.string.imponibile);
		if (Configs.vat_exclusive)
			imponibile = context.getString(R.string.netto);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.sales).toUpperCase(), "" + annexReportData.nfc_cards_issued_num), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.total), Utils.formatPrice(longToDouble(annexReportData.nfc_cards_issued_value))), 0);
		document.addBlankLines(1);
		long total_tax = 0;
		long total_amount = 0;
		long total_taxable = 0;
		for (ChiusuraDataVat dataVat : annexReportData.nfcCardVats) {
			// As in the voucher section, an entry with vat_index 0 is shown on one line and
			// excluded from the three totals.
			if (dataVat.vat_index == 0) {
				document.addLine(PrintUtils.getTwoInOneLinePrintable( dataVat.description, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
			}
			else {
				long total = dataVat.taxable + dataVat.tax;
				total_tax += dataVat.tax;
				total_amount += total;
				total_taxable += dataVat.taxable;
				document.addLine(dataVat.description, 0);
				document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
				document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(dataVat.tax))), 0);
				document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total))), 0);
			}
			document.addBlankLines(1);
		}
		document.addLine(context.getString(R.string.total), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(total_taxable))), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(total_tax))), 0);
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total_amount))), 0);
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Has no section title, so these lines follow straight after the sales lines in
	 * buildBaseReport.
	 */
	private PrintableDocument getFinancialsDetail(AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		for (ChiusuraDataFinancial financial : annexReportData.financials) {
			// For types other than 1, the raw long is printed without longToDouble, so a value of
			// 5 prints as "5" and not as 0.005.
			String right = "" + financial.value;
			// type 1 holds a price, the others a plain count
			if (financial.type == 1)
				right = Utils.formatPrice(longToDouble(financial.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( financial.description, right), 0);
		}
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Prints the category tree depth-first, with each category's products listed directly under
	 * it. When categories is empty, the result is an empty document with no title.
	 */
	private PrintableDocument getSoldDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		if (annexReportData.categories.size() > 0) {
			// Groups categories by father_category_index, so each parent index maps to its direct
			// children in their original list order.
			HashMap<Integer, ArrayList<ChiusuraDataCategory>> mapCat = new HashMap<Integer, ArrayList<ChiusuraDataCategory>>();
			for (ChiusuraDataCategory category : annexReportData.categories) {
				// get-or-create pattern: the first child for a parent creates the list, and put
				// stores it again each time, which does no harm.
				ArrayList<ChiusuraDataCategory> list = mapCat.get(category.father_category_index);
				if (list == null)
					list = new ArrayList<ChiusuraDataCategory>();
				list.add(category);
				mapCat.put(category.father_category_index, list);

			}
			String cat_spacer = "";
			HashMap<Integer, ArrayList<ChiusuraDataProduct>> mapProducts = new HashMap<Integer, ArrayList<ChiusuraDataProduct>>();
			// The marker prefix is ">" only when there are products to interleave; otherwise
			// top-level categories start with an empty prefix.
			if (annexReportData.products != null && annexReportData.products.size() > 0) {
				cat_spacer = ">";
				for (ChiusuraDataProduct product : annexReportData.products) {
					ArrayList<ChiusuraDataProduct> list = mapProducts.get(product.category_index);
					if (list == null)
						list = new ArrayList<ChiusuraDataProduct>();
					list.add(product);
					mapProducts.put(product.category_index, list);
				}
			}
			addSectionTitle(document, context.getString(R.string.items_sold).toUpperCase());
			// Top-level categories are the ones whose father_category_index is 0. At least one
			// must exist, or the recursion below receives a null list.
			ArrayList<ChiusuraDataCategory> chiusuraDataCategory = mapCat.get(0);
			addCategoriesDetails(document, chiusuraDataCategory, cat_spacer, mapCat, mapProducts);
		}
		return document;
	}

	/**
	 * Recursive walk over the map built in getSoldDetail. Each level prints its categories, the
	 * products of each one, and then that category's children with one more ">".
	 */
	private void addCategoriesDetails(PrintableDocument document,
									  ArrayList<ChiusuraDataCategory> chiusuraDataCategories, String cat_spacer,
									  HashMap<Integer, ArrayList<ChiusuraDataCategory>> mapCat,
									  HashMap<Integer, ArrayList<ChiusuraDataProduct>> mapProducts) {
		for (ChiusuraDataCategory category : chiusuraDataCategories) {
			// With products present, a top-level category with quantity 3 prints as "> 3 " plus
			// its description, and its child prints as ">> ...". Without products, the same lines
			// start " 3 " and "> ...".
			String left = cat_spacer + " " + category.quantity + " " + category.description;
			String right = Utils.formatPrice(longToDouble(category.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
			// Reassigning the parameter does not disturb the running for-each, which keeps its own
			// iterator. The variable now holds this category's children.
			chiusuraDataCategories = mapCat.get(category.category_index);
			// stampo anche tutti i prodotti di questa categoria
			addProductsDetails(document, category, mapProducts);
			// Recursion stops at categories with no children. Parent links must form a tree under
			// index 0, or the recursion never ends.
			if (chiusuraDataCategories != null)
				addCategoriesDetails(document, chiusuraDataCategories,
						cat_spacer + ">", mapCat, mapProducts);
		}
	}

	/**
	 * Looks up the products whose category_index equals this category's index. Categories with no
	 * products add nothing, not even a blank line.
	 */
	private void addProductsDetails(PrintableDocument document, ChiusuraDataCategory chiusuraDataCategory,
									HashMap<Integer, ArrayList<ChiusuraDataProduct>> mapProducts) {
		if (mapProducts.get(chiusuraDataCategory.category_index) != null) {
			for (ChiusuraDataProduct chiusuraDataProduct2 : mapProducts
					.get(chiusuraDataCategory.category_index)) {
				String left = chiusuraDataProduct2.quantity + " "
						+ chiusuraDataProduct2.description;
				String right = Utils.formatPrice(longToDouble(chiusuraDataProduct2.value));
				document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
			}
			// A blank line follows each category's product list, which separates it from the next
			// category line.
			document.addBlankLines(1);
		}
	}

	/**
	 * Lists each operator's sales count and name against their value, with no total line.
	 */
	private PrintableDocument getOperatorSalesDetail(Context context, AnnexReportData annexReportData) {
		DecimalFormat fmt = new DecimalFormat();
		// The "000" pattern pads counts to at least three digits, so 7 prints as "007" and 1234 as
		// "1234".
		fmt.applyPattern("000");
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.operators).toUpperCase());
		for (ChiusuraDataOperator chiusuraDataOperator : annexReportData.operatorsSales) {
			String left = fmt.format((double) chiusuraDataOperator.quantity) + " "
					+ chiusuraDataOperator.name;
			String right = Utils.formatPrice(longToDouble(chiusuraDataOperator.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
		}
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Same layout as getOperatorSalesDetail, but built from operatorsOrders and titled with the
	 * ordinato string.
	 */
	private PrintableDocument getOperatorOrdersDetail(Context context, AnnexReportData annexReportData) {
		DecimalFormat fmt = new DecimalFormat();
		fmt.applyPattern("000");
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.ordinato).toUpperCase());
		for (ChiusuraDataOperator chiusuraDataOperator : annexReportData.operatorsOrders) {
			String left = fmt.format((double) chiusuraDataOperator.quantity) + " "
					+ chiusuraDataOperator.name;
			String right = Utils.formatPrice(longToDouble(chiusuraDataOperator.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
		}
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Lists movements only, with the operator name on the left and the description plus the amount
	 * on the right. buildBaseReport appends the cash-in-drawer line after this document.
	 */
	private PrintableDocument getDrawerMovementsDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.operators).toUpperCase());
		for (ChiusuraDataDrawerMovement drawerMovement : annexReportData.drawerMovements) {
			String left = drawerMovement.operator_name;
			String right = drawerMovement.description + " " + Utils.formatPrice(longToDouble(drawerMovement.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
		}
		document.addBlankLines(1);
		return document;
	}

	private PrintableDocument getCancellationsBeforeSellDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		// Rows are collected in a separate document while the totals accumulate. This lets the
		// title go first and the rows after it, followed by the totals.
		PrintableDocument cancellationsDoc = new PrintableDocument();
		long value = 0;
		int rowCount = 0;
		for (ChiusuraDataCancellationBeforeSell cancellationBeforeSell : annexReportData.cancellationsBeforeSell) {
			// reasons 5 and 4 are left out of the totals
			if (cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL
					|| cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
				continue;
			String row = Utils.getCompactTimeString(cancellationBeforeSell.timestamp)
					+ "  " + cancellationBeforeSell.quantity + " X " + cancellationBeforeSell.description;
			// The count and value include every reason that was not skipped, whether or not its
			// row is listed. For example, a delete worth 2000 and an entry with another
			// non-skipped reason worth 500 list one row, yet show items 2 and a total of 2.5.
			rowCount++;
			row = PrintUtils.getTwoInOneLinePrintable(row, Utils.formatPrice(longToDouble(cancellationBeforeSell.value)));
			value += cancellationBeforeSell.value;
			// only reason 1 is listed line by line
			if (cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_DELETE) {
				cancellationsDoc.addLine(row, 0);
			}
		}

		// The title and totals always print, even when no rows qualify; in that case the totals
		// are 0 and 0.0.
		addSectionTitle(document, context.getString(R.string.storni).toUpperCase());
		document.addDoc(cancellationsDoc);
		document.addLine(" ");
		document.addLine(context.getString(R.string.totale_cancellazioni) + ":");
		document.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.items), Integer.toString(rowCount)));
		document.addLine(PrintUtils.getTwoInOneLinePrintable("" + Utils.getCurrency(), Utils.formatPrice(longToDouble(value))));
		document.addBlankLines(1);
		return document;
	}


	/**
	 * Prints the open-bills summary and then the storni list for openedBillsCancellations.
	 */
	private PrintableDocument getOpenedBillsCancellationsDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		long storni_value = 0;
		int storni_rowCount = 0;
		// storni stays null when the source list is null, and that skips the whole storni block
		// below.
		PrintableDocument storni = null;
		if (annexReportData.openedBillsCancellations != null) {
			storni = new PrintableDocument();
			for (ChiusuraDataCancellationBeforeSell cancellationBeforeSell : annexReportData.openedBillsCancellations) {
				String row = Utils.getCompactTimeString(cancellationBeforeSell.timestamp)
						+ "  " + cancellationBeforeSell.quantity + " X " + cancellationBeforeSell.description;
				row = PrintUtils.getTwoInOneLinePrintable(row, Utils.formatPrice(longToDouble(cancellationBeforeSell.value)));
				// Unlike getCancellationsBeforeSellDetail, only delete-reason rows are counted and
				// summed here. All other reasons are ignored entirely.
				if (cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_DELETE) {
					storni.addLine(row, 0);
					storni_value += cancellationBeforeSell.value;
					storni_rowCount++;
				}
			}
		}

		// The open-bills block appears only when at least one bill is open; the covers line
		// appears only when covers are above zero.
		if (annexReportData.opened_bills_num > 0) {
			document.addLine(PrintUtils.getMiddlePrintable("--- " + context.getString(R.string.conti_aperti).toUpperCase() + " ---"));
			document.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.bills) + ":", "" + annexReportData.opened_bills_num), 0);
			if (annexReportData.opened_bills_coperti > 0)
				document.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.coperti) + ":", "" + annexReportData.opened_bills_coperti), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.total) + ":", Utils.formatPrice(longToDouble(annexReportData.opened_bills_value))), 0);
		}
		// This blank line is added even when neither block prints, so the document is never empty.
		document.addBlankLines(1);
		if (storni != null) {
			document.addLine(context.getString(R.string.storni) + ":");
			document.addDoc(storni);
			document.addLine(" ");
			document.addLine(context.getString(R.string.totale_cancellazioni) + ":");
			document.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.items), Integer.toString(storni_rowCount)));
			document.addLine(PrintUtils.getTwoInOneLinePrintable("" + Utils.getCurrency(), Utils.formatPrice(longToDouble(storni_value))));
			document.addBlankLines(1);
		}
		return document;
	}

	/**
	 * Lists each food-stamp entry, then a total summed from the entry values, then the voucher
	 * change count and value.
	 */
	private PrintableDocument getFoodStampsDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.buoni_pasto).toUpperCase());
		long total = 0;
		for (ChiusuraDataFoodStamp foodStamp : annexReportData.foodStamps) {
			String left = foodStamp.quantity + " " + foodStamp.description;
			String right = Utils.formatPrice(longToDouble(foodStamp.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
			total += foodStamp.value;

		}
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.total).toUpperCase(), Utils.formatPrice((longToDouble(total)))));
		document.addBlankLines(1);
		// The change lines come from separate fields and print even when foodStamps is empty.
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.bilancio), Integer.toString(annexReportData.voucher_change_num)));
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.ammontare_bilancio), Utils.formatPrice(longToDouble(annexReportData.voucher_change_value))));
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Sums every entry except type 10 into the total. The type 10 line is printed after the total.
	 */
	private PrintableDocument getTaxableAmountsDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.corrispettivi).toUpperCase());
		long total = 0;
		String line_iva = null;
		for (ChiusuraDataTaxableAmount ta : annexReportData.taxableAmounts) {
			// type 10 is printed after the total and not summed
			if (ta.type != 10) {
				String left = ta.description;
				String right = Utils.formatPrice(longToDouble(ta.value));
				document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
				total += ta.value;
			}
			else {
				// Only the last type 10 entry is kept. With several type 10 entries, the earlier
				// ones are overwritten and never printed.
				line_iva = PrintUtils.getTwoInOneLinePrintable( ta.description, Utils.formatPrice((longToDouble(ta.value))));
			}
		}
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.total).toUpperCase(), Utils.formatPrice((longToDouble(total)))));
		if (line_iva != null)
			document.addLine(line_iva, 0);
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Same structure as the voucher breakdown: vat_index 0 entries take one line and stay out of
	 * the totals. An empty list gives an empty document without a title. The title is a fixed
	 * literal rather than a resource string.
	 */
	private PrintableDocument getTaxableAmountVatsDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		if (annexReportData.taxableAmountVats.size() > 0) {
			addSectionTitle(document,"IVA CORRISPETTIVI");
			String imponibile = context.getString(R.string.imponibile);
			if (Configs.vat_exclusive)
				imponibile = context.getString(R.string.netto);
			long total_tax = 0;
			long total_amount = 0;
			long total_taxable = 0;
			for (ChiusuraDataVat dataVat : annexReportData.taxableAmountVats) {
				if (dataVat.vat_index == 0) {
					document.addLine(PrintUtils.getTwoInOneLinePrintable( dataVat.description, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
				}
				else {
					long total = dataVat.taxable + dataVat.tax;
					total_tax += dataVat.tax;
					total_amount += total;
					total_taxable += dataVat.taxable;
					document.addLine(dataVat.description, 0);
					document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(dataVat.taxable))), 0);
					document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(dataVat.tax))), 0);
					document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total))), 0);
				}
				document.addBlankLines(1);
			}
			document.addLine(context.getString(R.string.total), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( imponibile, Utils.formatPrice(longToDouble(total_taxable))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.taxes), Utils.formatPrice(longToDouble(total_tax))), 0);
			document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.lordo), Utils.formatPrice(longToDouble(total_amount))), 0);
			document.addBlankLines(1);
		}
		return document;
	}

	/**
	 * Lists each service charge entry and adds a total line summed from the entry values.
	 */
	private PrintableDocument getServiceChargeDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.service_charge).toUpperCase());
		long total = 0;
		for (ChiusuraDataServiceCharge service_charge : annexReportData.service_charge) {
			String left = service_charge.quantity + " " + service_charge.description;
			String right = Utils.formatPrice(longToDouble(service_charge.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
			total += service_charge.value;
		}
		document.addLine(PrintUtils.getTwoInOneLinePrintable( context.getString(R.string.total).toUpperCase(), Utils.formatPrice(longToDouble(total))));
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Lists accounts entries without a total.
	 */
	private PrintableDocument getAccontiDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.accounts).toUpperCase());
		for (ChiusuraDataAcconti accounts : annexReportData.accounts) {
			String left = accounts.quantity + " " + accounts.description;
			String right = Utils.formatPrice(longToDouble(accounts.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
		}
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Lists listOmaggi entries without a total.
	 */
	private PrintableDocument getOmaggiDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.omaggi).toUpperCase());
		for (ChiusuraDataOmaggi omaggi : annexReportData.listOmaggi) {
			String left = omaggi.quantity + " " + omaggi.description;
			String right = Utils.formatPrice(longToDouble(omaggi.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
		}
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Lists listBuoniMonouso entries without a total.
	 */
	private PrintableDocument getBuoniMonousoDetail(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		addSectionTitle(document, context.getString(R.string.goods_disposable).toUpperCase());
		for (ChiusuraDataBuoniMonouso buoni_monouso : annexReportData.listBuoniMonouso) {
			String left = buoni_monouso.quantity + " " + buoni_monouso.description;
			String right = Utils.formatPrice(longToDouble(buoni_monouso.value));
			document.addLine(PrintUtils.getTwoInOneLinePrintable( left, right), 0);
		}
		document.addBlankLines(1);
		return document;
	}

	/**
	 * Title "X" becomes "--- X ---" before going through PrintUtils.getMiddlePrintable, which
	 * gives every section the same heading form.
	 */
	private void addSectionTitle(PrintableDocument doc, String title) {
		doc.addLine(PrintUtils.getMiddlePrintable("--- " + title + " ---"));
	}

	/**
	 * Appends the sections in a fixed order: sales lines, financials, grand total, payments, VAT
	 * sections, vouchers, NFC cards, operators, cash in drawer, items sold, cancellations, open
	 * bills, food stamps, taxable amounts, service charge, accounts, omaggi and buoni monouso.
	 */
	private PrintableDocument buildBaseReport(Context context, AnnexReportData annexReportData) {
		// A fresh instance is created on each call. The four flags read further down take whatever
		// values its constructor sets.
		AnnexReportParameters parameters = new AnnexReportParameters();
		PrintableDocument document = new PrintableDocument();
		// A value of -1 means the figure is absent, and its line is left out. A value of 0 still
		// prints.
		if (annexReportData.sales_internal != -1) {
			String sales_i_line = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.internal_sales).toUpperCase(), Utils.formatPrice(longToDouble(annexReportData.sales_internal)));
			document.addLine(sales_i_line);
		}

		if (annexReportData.sales_external != -1) {
			String sales_e_line = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.external_sales).toUpperCase(), Utils.formatPrice(longToDouble(annexReportData.sales_external)));
			document.addLine(sales_e_line);
		}

		double sales_value = longToDouble(annexReportData.sales);
		if (Platform.isFiscalVersion()) {
			String sales_v_line = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.vendite_lordo_nrservizi).toUpperCase(), Utils.formatPrice(sales_value));
			document.addLine(sales_v_line);
			String non_risc_servizi_line = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.non_riscosso_servizi).toUpperCase(), Utils.formatPrice(annexReportData.nonRiscossoServizi));
			document.addLine(non_risc_servizi_line);
			// The net line subtracts nonRiscossoServizi from sales_value, which has already been
			// passed through longToDouble.
			String netto_non_risc_servizi_line = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.vendite_netto_nrservizi).toUpperCase(),
					Utils.formatPrice(sales_value - annexReportData.nonRiscossoServizi));
			document.addLine(netto_non_risc_servizi_line);
		} else {
			String sales_line = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.sales).toUpperCase(), Utils.formatPrice(sales_value));
			document.addLine(sales_line);
		}

		if (annexReportData.financials != null)
			document.addDoc(getFinancialsDetail(annexReportData));
		// The grand total needs both a Z report and a value other than -1.
		if (annexReportData.type == AnnexReportData.TYPE_Z_REPORT) {
			if (annexReportData.grand_total != -1) {
				String gra_line = PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.gran_totale).toUpperCase(), Utils.formatPrice(longToDouble(annexReportData.grand_total)));
				document.addLine(gra_line);
			}
		}

		if (annexReportData.payments != null)
			document.addDoc(getTendersDetail(context, annexReportData));

		// Fiscal builds can print up to three tagged VAT sections plus the tag statistics. Other
		// builds print only the untagged VAT section.
		if (Platform.isFiscalVersion()) {
			if (annexReportData.vats != null)
				document.addDoc(getVatsDetail(context, annexReportData, annexReportData.vats, " esigibile"));
			if (annexReportData.splitPaymentVats != null)
				document.addDoc(getVatsDetail(context, annexReportData, annexReportData.splitPaymentVats, " split payment"));
			if (annexReportData.nonRiscossoServiziVats != null)
				document.addDoc(getVatsDetail(context, annexReportData, annexReportData.nonRiscossoServiziVats, " non risc. servizi/fatture"));
			if (annexReportData.statsByTag != null)
				document.addDoc(getStatsBytag(context, annexReportData));
		} else {
			if (annexReportData.vats != null)
				document.addDoc(getVatsDetail(context, annexReportData, 
						annexReportData.vats, ""));
		}

		// A count of 0 still produces the section, so only a negative count hides it.
		if (annexReportData.vouchers_issued_num >= 0)
			document.addDoc(getVoucherVatsDetail(context, annexReportData));
		if (annexReportData.nfc_cards_issued_num >= 0)
			document.addDoc(getNfcCardVatsDetail(context, annexReportData));
		if (annexReportData.operatorsSales != null)
			document.addDoc(getOperatorSalesDetail(context, annexReportData));
		if (annexReportData.operatorsOrders != null)
			document.addDoc(getOperatorOrdersDetail(context, annexReportData));
		// The section order is title, then movements, then the cash line. The cash line is built
		// first but is added after the movements, so it prints below them.
		if (annexReportData.cash_in_drawer != -1) {
			addSectionTitle(document, context.getString(R.string.cash_in_drawer).toUpperCase());

			String drawer_line = PrintUtils.getTwoInOneLinePrintable(
					context.getString(R.string.cash_in_drawer), 
					Utils.formatPriceWithCurrency(longToDouble(annexReportData.cash_in_drawer)));
			if (annexReportData.drawerMovements != null)
				document.addDoc(getDrawerMovementsDetail(context, annexReportData));
			document.addLine(drawer_line, 0);
			document.addBlankLines(1);
		}
		// Entered when either list is non-null. getSoldDetail then reads categories.size(), so
		// categories must be set whenever products is.
		if (annexReportData.categories != null ||
				annexReportData.products != null)
			document.addDoc(getSoldDetail(context, annexReportData));

		if (annexReportData.cancellationsBeforeSell != null)
			document.addDoc(getCancellationsBeforeSellDetail(context, annexReportData));

		// Uses the parameter flags rather than a null check, because
		// getOpenedBillsCancellationsDetail copes with a null list itself.
		if (parameters.conti_aperti || parameters.cancellazioni)
			document.addDoc(getOpenedBillsCancellationsDetail(context, annexReportData));

		if (annexReportData.foodStamps != null)
			document.addDoc(getFoodStampsDetail(context, annexReportData));

		if (annexReportData.taxableAmounts != null)
			document.addDoc(getTaxableAmountsDetail(context, annexReportData));

		if (annexReportData.taxableAmountVats != null)
			document.addDoc(getTaxableAmountVatsDetail(context, annexReportData));

		if (annexReportData.service_charge != null)
			document.addDoc(getServiceChargeDetail(context, annexReportData));

		if (parameters.account)
			if (annexReportData.accounts != null)
				document.addDoc(getAccontiDetail(context, annexReportData));

		if (parameters.omaggi)
			if (annexReportData.listOmaggi != null)
				document.addDoc(getOmaggiDetail(context, annexReportData));

		if (parameters.buoni_monouso)
			if (annexReportData.listBuoniMonouso != null)
				document.addDoc(getBuoniMonousoDetail(context, annexReportData));

		return document;
	}

	/**
	 * The base report sits between the title and the footer. The Z number line comes before the
	 * timestamp and register id lines.
	 */
	public PrintableDocument build(Context context, AnnexReportData annexReportData) {
		PrintableDocument document = new PrintableDocument();
		document.addLine(context.getString(R.string.report), new int[] {10, 4});
		document.addBlankLines(1);
		document.addDoc(buildBaseReport(context, annexReportData));
		// The closing number is zero-padded to four digits, so 37 prints as "0037"; larger numbers
		// keep all their digits.
		if (annexReportData.type == AnnexReportData.TYPE_Z_REPORT) {
			String z_line = PrintUtils.getTwoInOneLinePrintable(
					context.getString(R.string.chiusura_fiscale_n).toUpperCase(), 
					String.format("%04d", annexReportData.number)
          );
			document.addLine(z_line);
		}
		document.addLine(Utils.getDateTimeString(annexReportData.timestamp), 0);
		// The register id label is joined directly to fiscal_id with no separator.
		document.addLine(Utils.getCashRegisterIDLabel(context) + annexReportData.fiscal_id);
		return document;
	}

}
