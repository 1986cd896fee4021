/*
 * Renders a ChiusuraCentralizzataData aggregate as an HtmlDocument report. build() writes a
 * heading block, then opens a single table that every section appends rows to, and closes it at
 * the end. Each section is included only when its source collection is non-null and non-empty, or
 * when its sentinel field is not -1. Money fields are longs in thousandths, scaled by longToDouble
 * or Utils.getDoubleFromThousandths before Utils.formatPrice. The sold-items section groups
 * categories and products by parent index and walks that tree recursively from index 0. The
 * cancellation sections read per-client lists through the clients map and split rows by
 * POSBillItem removal reason.
 */
package com.ixvibex.pos.documents;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataData;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataCancellationAfterSellDoc;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataCancellationAfterSellItem;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataCancellationBeforeSell;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataCategory;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataClient;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataDrawerMovement;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataFinancial;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataOperator;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataPayment;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataProduct;
import com.ixvibex.pos.central_closure.ChiusuraCentralizzataDataVat;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.html.HtmlDocument;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields: each build call creates its own HtmlDocument and passes it to every helper, so no
 * state carries over between calls.
 */
public class ChiusuraCentralizzataDataHtmlDocumentBuilder {

	/**
	 * Writes one cell with the section name between dashes, so a name X becomes "--- X ---".
	 */
	private void addSectionTitle(HtmlDocument htmlDocument, String sectionName) {
		htmlDocument.startRow();
		htmlDocument.addCell("--- " + sectionName + " ---");
		htmlDocument.endRow();
	}
	
	/**
	 * One-cell row, used for sub-headers such as client names and totals labels.
	 */
	private void addSingleTableRow(HtmlDocument htmlDocument, String about) {
		htmlDocument.startRow();
		htmlDocument.addCell(about);
		htmlDocument.endRow();
	}
	
	/**
	 * Two-cell row: a label cell followed by a value cell. Almost every data line in the report
	 * goes through here.
	 */
	private void add2ColTableRow(HtmlDocument htmlDocument, String about, String value) {
		htmlDocument.startRow();
		htmlDocument.addCell(about);
		htmlDocument.addCell(value);
		htmlDocument.endRow();
	}
	
	/**
	 * A row with one empty cell, used as a vertical spacer between blocks.
	 */
	private void addBlankRow(HtmlDocument htmlDocument) {
		htmlDocument.startRow();
		htmlDocument.addCell("");
		htmlDocument.endRow();
	}

	/**
	 * Reads the width of the device returned by DeviceList.getStampantePreconti and falls back to
	 * the PrintUtils default.
	 */
	private int getPrinterWidth(Context context) {
		int printerWidth;

		// The catch takes any exception from the lookup or the field access, so a failure there
		// yields the default width instead of stopping the report.
		try {
			printerWidth = DeviceList.getStampantePreconti(context).printerWidth;
		} catch (Exception e) {
			printerWidth = PrintUtils.getDefaultPrinterWidth();
		}

		return printerWidth;
	}
	
	/**
	 * Lists each payment tender as a description and amount pair under a payments title.
	 */
	private void addTendersDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		addSectionTitle(htmlDocument, context.getString(R.string.payments).toUpperCase());
		
		for (ChiusuraCentralizzataDataPayment tender : chiusuraCentralizzataData.payments) {
			// Skips a tender only when its value is exactly 0 and its description matches the
			// voucher string, ignoring case. A voucher tender with a non-zero value is still
			// printed.
			if (tender.value == 0 && context.getString(R.string.voucher).equalsIgnoreCase(tender.description.toLowerCase()))
				continue;
			
			// The value is in thousandths, so 12500 is formatted from 12.5.
			add2ColTableRow(htmlDocument, tender.description, Utils.formatPrice(longToDouble(tender.value)));
		}
	}
	
	/**
	 * Prints one block per VAT entry in vatsAll, then a totals block. Entries with vat_index 0
	 * print a single taxable row and are left out of the subtotals. Every other entry prints
	 * taxable, tax and gross rows and adds to all three subtotals.
	 */
	private void addVatsDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		String vatAmountLabel = context.getString(R.string.imponibile);
		long taxableSubTotal = 0, taxSubTotal = 0, grossSubTotal = 0;
		
		addSectionTitle(htmlDocument, context.getString(R.string.vat_details).toUpperCase());

		// With VAT-exclusive configuration the first amount row is labelled with the net string
		// instead of the taxable one. The same label is reused in the totals block.
		if (Configs.vat_exclusive)
			vatAmountLabel = context.getString(R.string.netto);

		for (ChiusuraCentralizzataDataVat chiusuraVat : chiusuraCentralizzataData.vatsAll) {
			// Entries with vat_index 0 show only their taxable amount and do not reach
			// taxableSubTotal, taxSubTotal or grossSubTotal.
			if(chiusuraVat.vat_index == 0){
				add2ColTableRow(htmlDocument, chiusuraVat.description, Utils.formatPrice(longToDouble(chiusuraVat.taxable)));
			}
			else {
				// Gross is the sum of taxable and tax, e.g. 10000 + 2200 = 12200, printed as 10.0,
				// 2.2 and 12.2 before formatting.
				long gross = chiusuraVat.taxable + chiusuraVat.tax;

				taxableSubTotal += chiusuraVat.taxable;
				taxSubTotal += chiusuraVat.tax;
				grossSubTotal += gross;

				addSingleTableRow(htmlDocument, chiusuraVat.description);
				add2ColTableRow(htmlDocument, vatAmountLabel, Utils.formatPrice(longToDouble(chiusuraVat.taxable)));
				add2ColTableRow(htmlDocument, context.getString(R.string.taxes), Utils.formatPrice(longToDouble(chiusuraVat.tax)));
				add2ColTableRow(htmlDocument, context.getString(R.string.lordo), Utils.formatPrice(longToDouble(gross)));
			}
			// A spacer follows each entry, whichever branch it took.
			addBlankRow(htmlDocument);
		}

		// The totals block is printed even when every entry had vat_index 0, in which case all
		// three subtotals show zero.
		addSingleTableRow(htmlDocument, context.getString(R.string.total));
		add2ColTableRow(htmlDocument, vatAmountLabel, Utils.formatPrice(longToDouble(taxableSubTotal)));
		add2ColTableRow(htmlDocument, context.getString(R.string.taxes), Utils.formatPrice(longToDouble(taxSubTotal)));
		add2ColTableRow(htmlDocument, context.getString(R.string.lordo), Utils.formatPrice(longToDouble(grossSubTotal)));
		addBlankRow(htmlDocument);
	}

	/**
	 * Same layout as addVatsDetail, but over vatsVoucher. It is preceded by the count and value of
	 * issued vouchers.
	 */
	private void addVoucherVatsDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		String vatAmountLabel = context.getString(R.string.imponibile);
		long taxableSubTotal = 0, taxSubTotal = 0, grossSubTotal = 0;

		addSectionTitle(htmlDocument, context.getString(R.string.voucher).toUpperCase());

		if (Configs.vat_exclusive)
			vatAmountLabel = context.getString(R.string.netto);
		
		// The count is printed as a plain integer by string concatenation, not as a price.
		add2ColTableRow(htmlDocument, context.getString(R.string.sales).toUpperCase(), chiusuraCentralizzataData.vouchers_issued_num + "");
		add2ColTableRow(htmlDocument, context.getString(R.string.total), Utils.formatPrice(longToDouble(chiusuraCentralizzataData.vouchers_issued_value)));
		addBlankRow(htmlDocument);
		
		// vatsVoucher is iterated without a null check, so build must only call this when that
		// list exists.
		for (ChiusuraCentralizzataDataVat chiusuraVat : chiusuraCentralizzataData.vatsVoucher) {
			if(chiusuraVat.vat_index == 0){
				add2ColTableRow(htmlDocument, chiusuraVat.description, Utils.formatPrice(longToDouble(chiusuraVat.taxable)));
			}
			else {
				long gross = chiusuraVat.taxable + chiusuraVat.tax;

				taxableSubTotal += chiusuraVat.taxable;
				taxSubTotal += chiusuraVat.tax;
				grossSubTotal += gross;

				addSingleTableRow(htmlDocument, chiusuraVat.description);
				add2ColTableRow(htmlDocument, vatAmountLabel, Utils.formatPrice(longToDouble(chiusuraVat.taxable)));
				add2ColTableRow(htmlDocument, context.getString(R.string.taxes), Utils.formatPrice(longToDouble(chiusuraVat.tax)));
				add2ColTableRow(htmlDocument, context.getString(R.string.lordo), Utils.formatPrice(longToDouble(gross)));
			}
			addBlankRow(htmlDocument);
		}

		addSingleTableRow(htmlDocument, context.getString(R.string.total));
		add2ColTableRow(htmlDocument, vatAmountLabel, Utils.formatPrice(longToDouble(taxableSubTotal)));
		add2ColTableRow(htmlDocument, context.getString(R.string.taxes), Utils.formatPrice(longToDouble(taxSubTotal)));
		add2ColTableRow(htmlDocument, context.getString(R.string.lordo), Utils.formatPrice(longToDouble(grossSubTotal)));
		addBlankRow(htmlDocument);
	}

	/**
	 * Same layout as addVoucherVatsDetail, over vatsNfcCard and the nfc_cards_issued counters.
	 */
	private void addNfcCardVatsDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		String vatAmountLabel = context.getString(R.string.imponibile);
		long taxableSubTotal = 0, taxSubTotal = 0, grossSubTotal = 0;

		addSectionTitle(htmlDocument, context.getString(R.string.sa_cards).toUpperCase());

		if (Configs.vat_exclusive)
			vatAmountLabel = context.getString(R.string.netto);

		add2ColTableRow(htmlDocument, context.getString(R.string.sales).toUpperCase(), chiusuraCentralizzataData.nfc_cards_issued_num + "");
		add2ColTableRow(htmlDocument, context.getString(R.string.total), Utils.formatPrice(longToDouble(chiusuraCentralizzataData.nfc_cards_issued_value)));
		addBlankRow(htmlDocument);

		// vatsNfcCard is iterated directly, so it must be non-null when build reaches this
		// section.
		for (ChiusuraCentralizzataDataVat chiusuraVat : chiusuraCentralizzataData.vatsNfcCard) {
			if(chiusuraVat.vat_index == 0){
				add2ColTableRow(htmlDocument, chiusuraVat.description, Utils.formatPrice(longToDouble(chiusuraVat.taxable)));
			}
			else {
				long gross = chiusuraVat.taxable + chiusuraVat.tax;

				taxableSubTotal += chiusuraVat.taxable;
				taxSubTotal += chiusuraVat.tax;
				grossSubTotal += gross;

				addSingleTableRow(htmlDocument, chiusuraVat.description);
				add2ColTableRow(htmlDocument, vatAmountLabel, Utils.formatPrice(longToDouble(chiusuraVat.taxable)));
				add2ColTableRow(htmlDocument, context.getString(R.string.taxes), Utils.formatPrice(longToDouble(chiusuraVat.tax)));
				add2ColTableRow(htmlDocument, context.getString(R.string.lordo), Utils.formatPrice(longToDouble(gross)));
			}
			addBlankRow(htmlDocument);
		}

		addSingleTableRow(htmlDocument, context.getString(R.string.total));
		add2ColTableRow(htmlDocument, vatAmountLabel, Utils.formatPrice(longToDouble(taxableSubTotal)));
		add2ColTableRow(htmlDocument, context.getString(R.string.taxes), Utils.formatPrice(longToDouble(taxSubTotal)));
		add2ColTableRow(htmlDocument, context.getString(R.string.lordo), Utils.formatPrice(longToDouble(grossSubTotal)));
		addBlankRow(htmlDocument);
	}

	/**
	 * Adds financial rows straight after the sales rows, with no section title of their own.
	 */
	private void addFinancialsDetail(HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		String financialValue;

		for (ChiusuraCentralizzataDataFinancial financial : chiusuraCentralizzataData.financials) {
			// Only type 1 values are treated as money. Any other type prints the raw long, so 5000
			// shows as "5000" instead of a price built from 5.0.
			financialValue = financial.value + "";
			if (financial.type == 1)
				financialValue = Utils.formatPrice(longToDouble(financial.value));

			add2ColTableRow(htmlDocument, financial.description, financialValue);
		}

		// One spacer closes the whole financials block.
		addBlankRow(htmlDocument);
	}

	/**
	 * Each operator row starts with the quantity, padded by the "000" pattern to at least three
	 * digits, then the operator name. The value cell holds the formatted sales amount.
	 */
	private void addOperatorSalesDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		DecimalFormat priceFmt = new DecimalFormat();
		// The pattern pads to three digits but does not cut longer numbers: 7 prints as "007" and
		// 1234 as "1234".
		priceFmt.applyPattern("000");

		addSectionTitle(htmlDocument, context.getString(R.string.operators).toUpperCase());

		for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsSales) {
			add2ColTableRow(htmlDocument, priceFmt.format(operator.quantity) + " " + operator.name, Utils.formatPrice(longToDouble(operator.value)));
		}

		addBlankRow(htmlDocument);
	}

	/**
	 * Same row format as the operator sales section, over operatorsOrders.
	 */
	private void addOperatorOrdersDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		DecimalFormat priceFmt = new DecimalFormat();
		priceFmt.applyPattern("000");

		addSectionTitle(htmlDocument, context.getString(R.string.ordinato).toUpperCase());

		for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsOrders) {
			add2ColTableRow(htmlDocument, priceFmt.format(operator.quantity) + " " + operator.name, Utils.formatPrice(longToDouble(operator.value)));
		}

		addBlankRow(htmlDocument);
	}

	/**
	 * Commission rows show only the operator name and the formatted amount, with no quantity.
	 */
	private void addOperatorCommissionsDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		addSectionTitle(htmlDocument, context.getString(R.string.provvigione).toUpperCase());

		for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsCommissions) {
			add2ColTableRow(htmlDocument, operator.name, Utils.formatPrice(longToDouble(operator.value)));
		}

		addBlankRow(htmlDocument);
	}

	/**
	 * One row per drawer movement: the operator name, then the description and the formatted
	 * amount joined in the value cell.
	 */
	private void addDrawerMovementsDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		addSectionTitle(htmlDocument, context.getString(R.string.operators).toUpperCase());

		for (ChiusuraCentralizzataDataDrawerMovement drawerMovement : chiusuraCentralizzataData.drawerMovements) {
			add2ColTableRow(htmlDocument, drawerMovement.operator_name, drawerMovement.description + " " + Utils.formatPrice(longToDouble(drawerMovement.value)));
		}

		addBlankRow(htmlDocument);
	}

	/**
	 * Prints the sold-items tree. It does nothing when categories is null or empty, even if
	 * products are present. Categories are grouped by father_category_index and products by
	 * category_index. The tree is then printed from the root group with index 0.
	 */
	private void addSoldDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCategory>> categoriesWithCategoryParent;
		ArrayList<ChiusuraCentralizzataDataCategory> categoryArrayList;
		HashMap<Integer, ArrayList<ChiusuraCentralizzataDataProduct>> productsWithCategoryParent;
		ArrayList<ChiusuraCentralizzataDataProduct> productArrayList;
		String categoryPrefix;

		if(chiusuraCentralizzataData.categories != null && chiusuraCentralizzataData.categories.size() > 0) {
			categoriesWithCategoryParent = new HashMap<>();
			// Builds parent index to children lists, keeping input order inside each list. The put
			// is needed when the list was just created, and it is harmless when the list already
			// existed.
			for (ChiusuraCentralizzataDataCategory chiusuraDataCategory : chiusuraCentralizzataData.categories) {
				categoryArrayList = categoriesWithCategoryParent.get(chiusuraDataCategory.father_category_index);

				if(categoryArrayList == null)
					categoryArrayList = new ArrayList<>();

				categoryArrayList.add(chiusuraDataCategory);

				categoriesWithCategoryParent.put(chiusuraDataCategory.father_category_index, categoryArrayList);
			}

			productsWithCategoryParent = new HashMap<>();
			// The prefix stays empty when there are no products and becomes ">" when there are.
			// With products a root row reads "> 3 Desc" and its child ">> 3 Desc". Without
			// products they read " 3 Desc" and "> 3 Desc".
			categoryPrefix = "";
			if(chiusuraCentralizzataData.products != null && chiusuraCentralizzataData.products.size() > 0) {
				for (ChiusuraCentralizzataDataProduct chiusuraDataProduct : chiusuraCentralizzataData.products) {
					productArrayList = productsWithCategoryParent.get(chiusuraDataProduct.category_index);

					if(productArrayList == null)
						productArrayList = new ArrayList<>();

					productArrayList.add(chiusuraDataProduct);
					productsWithCategoryParent.put(chiusuraDataProduct.category_index, productArrayList);
				}

				categoryPrefix = ">";
			}


			// categoriesWithCategoryParent.get(0) is null when no category has father index 0, and
			// addCategoriesDetails iterates its list directly. At least one root category is
			// therefore required.
			addSectionTitle(htmlDocument, context.getString(R.string.items_sold).toUpperCase());
			// top-level categories have father index 0
			addCategoriesDetails(htmlDocument, categoriesWithCategoryParent.get(0), categoryPrefix, categoriesWithCategoryParent, productsWithCategoryParent);
		}
	}
	
	/**
	 * Depth-first walk. For each category it prints the category row, then that category's
	 * products, then recurses into its subcategories with one more ">" on the prefix. The father
	 * indexes must form a tree, because a category that is its own ancestor would keep the
	 * recursion going.
	 */
	private void addCategoriesDetails(HtmlDocument htmlDocument, ArrayList<ChiusuraCentralizzataDataCategory> categories, String categoryPrefix, HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCategory>> categoriesWithCategoryParent, HashMap<Integer, ArrayList<ChiusuraCentralizzataDataProduct>> productsWithCategoryParent){
		ArrayList<ChiusuraCentralizzataDataCategory> subcategoryArrayList;
		
		for(ChiusuraCentralizzataDataCategory chiusuraDataCategory : categories){
			// The row text is the prefix, a space, the quantity, a space and the description. The
			// value cell is the category total.
			add2ColTableRow(htmlDocument, categoryPrefix + " " + chiusuraDataCategory.quantity + " " + chiusuraDataCategory.description, Utils.formatPrice(longToDouble(chiusuraDataCategory.value)));
			
			// Children are looked up here but printed only after the products, so products always
			// come before subcategories.
			subcategoryArrayList = categoriesWithCategoryParent.get(chiusuraDataCategory.category_index);

			addProductsDetails(htmlDocument, chiusuraDataCategory, productsWithCategoryParent);

			if(subcategoryArrayList != null) {
				addCategoriesDetails(htmlDocument, subcategoryArrayList, categoryPrefix + ">", categoriesWithCategoryParent, productsWithCategoryParent);
			}
		}
	}
	
	/**
	 * Prints the products whose category_index equals this category's index.
	 */
	private void addProductsDetails(HtmlDocument htmlDocument, ChiusuraCentralizzataDataCategory chiusuraDataCategory, HashMap<Integer, ArrayList<ChiusuraCentralizzataDataProduct>> productsWithCategoryParent) {
		ArrayList<ChiusuraCentralizzataDataProduct> arrayList;
		
		arrayList = productsWithCategoryParent.get(chiusuraDataCategory.category_index);

		// The spacer is added only when the category has products, so a category with only
		// subcategories gets no blank line of its own.
		if(arrayList != null){
			for(ChiusuraCentralizzataDataProduct chiusuraDataProduct : arrayList){
				// Product rows carry no ">" prefix. Only category rows show the tree depth.
				add2ColTableRow(htmlDocument, chiusuraDataProduct.quantity + " " + chiusuraDataProduct.description, Utils.formatPrice(longToDouble(chiusuraDataProduct.value)));
			}

			addBlankRow(htmlDocument);
		}
	}
	
	/**
	 * Collects cancellations whose reason is PERSONAL or GIFT from three sources: before-sell
	 * entries, after-sell documents and after-sell items. It runs each through the clients map,
	 * looking up a per-client list by client.index. Count and total in thousandths add up across
	 * all three sources.
	 */
	private void addCancellationsPersonalDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		int numCancellations = 0;
		long cancellationsTotal = 0;

		addSectionTitle(htmlDocument, context.getString(R.string.autoconsumo).toUpperCase());
		
		// Clients with no entry for their index are skipped. A client that has entries prints its
		// name row even if none of them match the reason filter.
		if(chiusuraCentralizzataData.cancellationsBeforeSell.size() > 0) {
			for(Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
				ChiusuraCentralizzataDataClient value = entry.getValue();
				if(chiusuraCentralizzataData.cancellationsBeforeSell.get(value.index) == null)
					continue;

				// Client name sub-headers appear only when more than one client exists. With a
				// single client the rows are listed directly.
				if(chiusuraCentralizzataData.clients.size() > 1)
					addSingleTableRow(htmlDocument, "> " + value.name);

				for (ChiusuraCentralizzataDataCancellationBeforeSell beforeSell : chiusuraCentralizzataData.cancellationsBeforeSell.get(value.index)) {
					if (beforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || beforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
						// The row shows the compact time, two spaces, the quantity, " X " and the
						// description, e.g. "<time>  2 X Desc".
						add2ColTableRow(htmlDocument, Utils.getCompactTimeString(beforeSell.timestamp) + "  " + beforeSell.quantity + " X " + beforeSell.description, Utils.formatPrice(Utils.getDoubleFromThousandths(beforeSell.value)));

						cancellationsTotal += beforeSell.value;
						numCancellations += 1;
					}
				}
			}
		}

		if(chiusuraCentralizzataData.cancellationsAfterSellDocs.size() > 0) {
			// This sub-header is printed whenever the source is non-empty, even if no entry passes
			// the reason filter.
			addSingleTableRow(htmlDocument, context.getString(R.string.gratuity));
			for(Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()){
				ChiusuraCentralizzataDataClient value = entry.getValue();
				if(chiusuraCentralizzataData.cancellationsAfterSellDocs.get(value.index) == null)
					continue;

				if(chiusuraCentralizzataData.clients.size() > 1)
					addSingleTableRow(htmlDocument, "> " + value.name);

				for (ChiusuraCentralizzataDataCancellationAfterSellDoc afterSellDoc : chiusuraCentralizzataData.cancellationsAfterSellDocs.get(value.index)) {
					if (afterSellDoc.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || afterSellDoc.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
						add2ColTableRow(htmlDocument, "#" + afterSellDoc.doc_num + " " + afterSellDoc.description, Utils.formatPrice(Utils.getDoubleFromThousandths(afterSellDoc.value)));

						cancellationsTotal += afterSellDoc.value;
						numCancellations += 1;
					}
				}
			}
		}
		
		if(chiusuraCentralizzataData.cancellationsAfterSellItems.size() > 0) {
			// Like the gratuity label, this sub-header depends only on the source being non-empty.
			addSingleTableRow(htmlDocument, context.getString(R.string.reopened));
			for(Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()){
				ChiusuraCentralizzataDataClient value = entry.getValue();
				if(chiusuraCentralizzataData.cancellationsAfterSellItems.get(value.index) == null)
					continue;

				if(chiusuraCentralizzataData.clients.size() > 1)
					addSingleTableRow(htmlDocument, "> " + value.name);

				for (ChiusuraCentralizzataDataCancellationAfterSellItem afterSellItem : chiusuraCentralizzataData.cancellationsAfterSellItems.get(value.index)) {
					if (afterSellItem.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || afterSellItem.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
						add2ColTableRow(htmlDocument, "#" + afterSellItem.doc_num + " " + afterSellItem.description, Utils.formatPrice(Utils.getDoubleFromThousandths(afterSellItem.value)));

						cancellationsTotal += afterSellItem.value;
						numCancellations += 1;
					}
				}
			}
		}

		// The totals rows are always printed. With no matches they show 0 items and a zero amount.
		addSingleTableRow(htmlDocument, context.getString(R.string.totale_interno) + ":");
		add2ColTableRow(htmlDocument, context.getString(R.string.items), numCancellations + "");
		add2ColTableRow(htmlDocument, Utils.getCurrency() + "", Utils.formatPrice(Utils.getDoubleFromThousandths(cancellationsTotal)));
	}
	
	/**
	 * Lists before-sell cancellations that are neither PERSONAL nor GIFT. Rows go into three
	 * scratch documents by reason, which are then appended as raw HTML under fixed complaint,
	 * broken and delete headings, in that order.
	 */
	private void addCancellationsBeforeSellDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		HtmlDocument deleteHtmlDocument;
		HtmlDocument brokenHtmlDocument;
		HtmlDocument complaintHtmlDocument;
		boolean isFirstDelete;
		boolean isFirstBroken;
		boolean isFirstComplaint;

		int numCancellations = 0;
		long cancellationsTotal = 0;
		
		deleteHtmlDocument = new HtmlDocument();
		brokenHtmlDocument = new HtmlDocument();
		complaintHtmlDocument = new HtmlDocument();

		deleteHtmlDocument.clear();
		brokenHtmlDocument.clear();
		complaintHtmlDocument.clear();

		if(chiusuraCentralizzataData.cancellationsBeforeSell.size() > 0) {
			for(Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()){
				ChiusuraCentralizzataDataClient value = entry.getValue();
				if(chiusuraCentralizzataData.cancellationsBeforeSell.get(value.index) == null)
					continue;

				// The flags reset for each client, so its name row appears at most once in each
				// reason bucket. It appears only when there are several clients.
				isFirstDelete = true;
				isFirstBroken = true;
				isFirstComplaint = true;
				
				for (ChiusuraCentralizzataDataCancellationBeforeSell beforeSell : chiusuraCentralizzataData.cancellationsBeforeSell.get(value.index)) {
					if (beforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || beforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
						continue;
					
					// The label and value are built before the switch because the three buckets
					// share the same row format.
					String timestampAndDescription = Utils.getCompactTimeString(beforeSell.timestamp) + "  " + beforeSell.quantity + " X " + beforeSell.description;
					String formattedValue = Utils.formatPrice(Utils.getDoubleFromThousandths(beforeSell.value));

					// Count and total include every entry that passed the reason filter. An entry
					// with a reason outside the three cases below is counted but not listed.
					cancellationsTotal += beforeSell.value;
					numCancellations += 1;

					switch (beforeSell.cancellation_reason) {
						case POSBillItem.ITEM_REMOVE_REASON_DELETE:
							if(chiusuraCentralizzataData.clients.size() > 1 && isFirstDelete)
								addSingleTableRow(deleteHtmlDocument, "> " + value.name);
							
							add2ColTableRow(deleteHtmlDocument, timestampAndDescription, formattedValue);
							isFirstDelete = false;

							break;
						case POSBillItem.ITEM_REMOVE_REASON_BROKEN:
							if(chiusuraCentralizzataData.clients.size() > 1 && isFirstBroken)
								addSingleTableRow(brokenHtmlDocument, "> " + value.name);

							add2ColTableRow(brokenHtmlDocument, timestampAndDescription, formattedValue);
							isFirstBroken = false;
							break;
						case POSBillItem.ITEM_REMOVE_REASON_COMPLAINT:
							if(chiusuraCentralizzataData.clients.size() > 1 && isFirstComplaint)
								addSingleTableRow(complaintHtmlDocument, "> " + value.name);
							
							add2ColTableRow(complaintHtmlDocument, timestampAndDescription, formattedValue);
							isFirstComplaint = false;
							break;
					}
				}
			}
		}

		// The three headings are printed even when their bucket is empty.
		addSectionTitle(htmlDocument, context.getString(R.string.storni).toUpperCase());

		addSingleTableRow(htmlDocument, context.getString(R.string.complaint).toUpperCase());
		// Appends the rows collected in the scratch document at this point in the main table.
		htmlDocument.addRawHtml(complaintHtmlDocument.getDocument());

		addSingleTableRow(htmlDocument, context.getString(R.string.broken).toUpperCase());
		htmlDocument.addRawHtml(brokenHtmlDocument.getDocument());

		addSingleTableRow(htmlDocument, context.getString(R.string.delete).toUpperCase());
		htmlDocument.addRawHtml(deleteHtmlDocument.getDocument());

		// Totals for this section cover all three buckets together.
		addSingleTableRow(htmlDocument, context.getString(R.string.totale_cancellazioni) + ":");
		add2ColTableRow(htmlDocument, context.getString(R.string.items), Integer.toString(numCancellations));
		add2ColTableRow(htmlDocument, Utils.getCurrency() + "", Utils.formatPrice(Utils.getDoubleFromThousandths(cancellationsTotal)));
	}
	
	/**
	 * Lists after-sell document cancellations, then after-sell item cancellations, leaving out
	 * PERSONAL and GIFT reasons. Both lists add to one subtotal and item count.
	 */
	private void addCancellationsAfterSellDetail(Context context, HtmlDocument htmlDocument, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		long subTotal = 0;
		int itemsNum = 0;
		
		addSectionTitle(htmlDocument, context.getString(R.string.conti_annullati).toUpperCase());
		addSingleTableRow(htmlDocument, context.getString(R.string.storno_doc_list));

		// When the source is empty a "----" placeholder row stands in for the list.
		if(chiusuraCentralizzataData.cancellationsAfterSellDocs.size() > 0) {
			for(Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
				ChiusuraCentralizzataDataClient value = entry.getValue();
				if(chiusuraCentralizzataData.cancellationsAfterSellDocs.get(value.index) == null)
					continue;
				
				// A client name row is added only when there are several clients, and only for
				// clients that have an entry.
				if(chiusuraCentralizzataData.clients.size() > 1)
					addSingleTableRow(htmlDocument, "> " + value.name);

				for (ChiusuraCentralizzataDataCancellationAfterSellDoc afterSellDoc : chiusuraCentralizzataData.cancellationsAfterSellDocs.get(value.index)) {
					if (afterSellDoc.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || afterSellDoc.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
						continue;

					// Document rows use two spaces after the number, e.g. "#12  Desc".
					String docNumAndDescription = "#" + afterSellDoc.doc_num + "  " + afterSellDoc.description;
					subTotal += afterSellDoc.value;
					itemsNum += 1;

					add2ColTableRow(htmlDocument, docNumAndDescription, Utils.formatPrice(longToDouble(afterSellDoc.value)));
				}
			}
		}
		else
			addSingleTableRow(htmlDocument, "----");
		
		addSingleTableRow(htmlDocument, context.getString(R.string.righe_annullate));
		
		// Same client walk as above, over the item-level cancellations, again with a "----"
		// placeholder when the source is empty.
		if(chiusuraCentralizzataData.cancellationsAfterSellItems.size() > 0) {
			for(Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()){
				ChiusuraCentralizzataDataClient value = entry.getValue();
				if(chiusuraCentralizzataData.cancellationsAfterSellItems.get(value.index) == null)
					continue;

				if(chiusuraCentralizzataData.clients.size() > 1)
					addSingleTableRow(htmlDocument, "> " + value.name);

				for (ChiusuraCentralizzataDataCancellationAfterSellItem afterSellItem : chiusuraCentralizzataData.cancellationsAfterSellItems.get(value.index)) {
					if (afterSellItem.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || afterSellItem.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
						continue;

					String docNumAndDescription = "#" + afterSellItem.doc_num + "  " + afterSellItem.description;
					subTotal += afterSellItem.value;
					itemsNum += 1;
					
					add2ColTableRow(htmlDocument, docNumAndDescription, Utils.formatPrice(longToDouble(afterSellItem.value)));
				}
			}
		}
		else
			addSingleTableRow(htmlDocument, "----");
		
		// The total combines document and item cancellations, so itemsNum counts rows from both
		// lists.
		addSingleTableRow(htmlDocument, context.getString(R.string.storno_totale) + ":");
		add2ColTableRow(htmlDocument, context.getString(R.string.items), Integer.toString(itemsNum));
		add2ColTableRow(htmlDocument, Utils.getCurrency() + "", Utils.formatPrice(longToDouble(subTotal)));
	}

	/**
	 * Assembles the whole report. The heading sits in its own div, and everything else goes into
	 * one table. Sections follow a fixed order: sales, financials, payments, VAT, vouchers, cards,
	 * operators, drawer, sold items, cancellations, then the closing identifiers. The caller
	 * receives the document already closed.
	 */
	public HtmlDocument build(Context context, ChiusuraCentralizzataData chiusuraCentralizzataData) {
		HtmlDocument htmlDocument;

		htmlDocument = new HtmlDocument();
		getPrinterWidth(context);

		// The heading holds the closure number and its date and time, followed by two line feeds.
		htmlDocument.openDiv("width: 60%");
		htmlDocument.addHeader1(context.getString(R.string.chiusura_giornaliera).toUpperCase() + " " + chiusuraCentralizzataData.number);
		htmlDocument.addLine(Utils.getDateTimeString(chiusuraCentralizzataData.timestamp));
		htmlDocument.addLineFeed(2);
		htmlDocument.closeDiv();

		htmlDocument.openDiv("width: 60%");
		// Every helper from here on adds rows to this single table until closeTable at the end.
		htmlDocument.openTable("width: 100%");

		// An operator filter adds an operator row and suppresses the grand total in both
		// customization branches.
		if (chiusuraCentralizzataData.operatorFilter != null) {
			add2ColTableRow(htmlDocument, context.getString(R.string.operator).toUpperCase(), chiusuraCentralizzataData.operatorFilter.name);
		}
		
		// -1 marks an absent value, so the internal and external sales rows appear only when those
		// values were supplied. The sales row itself is always printed.
		if (chiusuraCentralizzataData.sales_internal != -1) {
			add2ColTableRow(htmlDocument, context.getString(R.string.internal_sales).toUpperCase(), Utils.formatPrice(longToDouble(chiusuraCentralizzataData.sales_internal)));
		}

		if (chiusuraCentralizzataData.sales_external != -1) {
			add2ColTableRow(htmlDocument, context.getString(R.string.external_sales).toUpperCase(), Utils.formatPrice(longToDouble(chiusuraCentralizzataData.sales_external)));
		}
		
		add2ColTableRow(htmlDocument, context.getString(R.string.sales).toUpperCase(), Utils.formatPrice(longToDouble(chiusuraCentralizzataData.sales)));

		// Without the customization the grand total is printed here, and only when it is not -1.
		// With it, the grand total moves below the cancellations and is printed without the -1
		// check.
		if (!Customization.isAdytech()) {
			if (chiusuraCentralizzataData.operatorFilter == null) {
				if (chiusuraCentralizzataData.grand_total != -1) {
					add2ColTableRow(htmlDocument, context.getString(R.string.gran_totale).toUpperCase(), Utils.formatPrice(longToDouble(chiusuraCentralizzataData.grand_total)));
				}
			}
		}

		if (chiusuraCentralizzataData.financials != null && chiusuraCentralizzataData.financials.size() > 0) {
			addFinancialsDetail(htmlDocument, chiusuraCentralizzataData);
		}

		if (chiusuraCentralizzataData.payments != null && chiusuraCentralizzataData.payments.size() > 0) {
			addTendersDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		if (chiusuraCentralizzataData.vatsAll != null && chiusuraCentralizzataData.vatsAll.size() > 0) {
			addVatsDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		// Unlike the list checks, the voucher and card sections depend on the count: 0 still
		// prints the section, and a negative count hides it.
		if (chiusuraCentralizzataData.vouchers_issued_num >= 0) {
			addVoucherVatsDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		if (chiusuraCentralizzataData.nfc_cards_issued_num >= 0) {
			addNfcCardVatsDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		if (chiusuraCentralizzataData.operatorsSales != null && chiusuraCentralizzataData.operatorsSales.size() > 0) {
			addOperatorSalesDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		if (chiusuraCentralizzataData.operatorsOrders != null && chiusuraCentralizzataData.operatorsOrders.size() > 0) {
			addOperatorOrdersDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		if (chiusuraCentralizzataData.operatorsCommissions != null && chiusuraCentralizzataData.operatorsCommissions.size() > 0) {
			addOperatorCommissionsDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		// The drawer section depends only on cash_in_drawer. Movements need only to be non-null,
		// so an empty list still prints the title with no rows.
		if (chiusuraCentralizzataData.cash_in_drawer != -1) {

			if (chiusuraCentralizzataData.drawerMovements != null) {
				addDrawerMovementsDetail(context, htmlDocument, chiusuraCentralizzataData);
			}
			
			addSectionTitle(htmlDocument, context.getString(R.string.cash_in_drawer).toUpperCase());
			add2ColTableRow(htmlDocument, context.getString(R.string.cash_in_drawer), Utils.formatPriceWithCurrency(longToDouble(chiusuraCentralizzataData.cash_in_drawer)));
			addBlankRow(htmlDocument);
		}

		// The products-only case passes this check but prints nothing, because addSoldDetail also
		// requires categories.
		if((chiusuraCentralizzataData.categories != null && chiusuraCentralizzataData.categories.size() > 0) || (chiusuraCentralizzataData.products != null && chiusuraCentralizzataData.products.size() > 0)) {
			addSoldDetail(context, htmlDocument, chiusuraCentralizzataData);
		}

		// The three cancellation sections are always printed, each with its totals rows.
		addBlankRow(htmlDocument);
		addCancellationsPersonalDetail(context, htmlDocument, chiusuraCentralizzataData);
		addCancellationsBeforeSellDetail(context, htmlDocument, chiusuraCentralizzataData);
		addCancellationsAfterSellDetail(context, htmlDocument, chiusuraCentralizzataData);

		if (Customization.isAdytech()) {
			if (chiusuraCentralizzataData.operatorFilter == null) {
				addBlankRow(htmlDocument);
				add2ColTableRow(htmlDocument, context.getString(R.string.gran_totale).toUpperCase(), Utils.formatPrice(longToDouble(chiusuraCentralizzataData.grand_total)));
				addBlankRow(htmlDocument);
			}
		}

		// -1 hides the fiscal receipts count.
		if (chiusuraCentralizzataData.tax_receipts_number != -1){
			add2ColTableRow(htmlDocument, context.getString(R.string.scontrini_fiscali).toUpperCase(), Integer.toString(chiusuraCentralizzataData.tax_receipts_number));
		}
		
		// The closure number is zero-padded to four digits, so 7 prints as "#0007" and 12345 as
		// "#12345".
		add2ColTableRow(htmlDocument, "#" + String.format("%04d", chiusuraCentralizzataData.number), Utils.getDateTimeString(chiusuraCentralizzataData.timestamp));
		// The fiscal id is appended directly after the label returned by
		// Utils.getCashRegisterIDLabel.
		addSingleTableRow(htmlDocument, Utils.getCashRegisterIDLabel(context) + chiusuraCentralizzataData.fiscal_id);
		
		htmlDocument.closeTable();
		htmlDocument.closeDiv();
		// closeDocument comes after the table and the div are closed, so the returned document is
		// complete.
		htmlDocument.closeDocument();

		return htmlDocument;
	}

	// amounts are stored in thousandths
	private double longToDouble(long value) {
		double toDouble;
		
		toDouble = (double)value;
		// Floating-point division by 1000, e.g. 1500 becomes 1.5 and 12345 becomes 12.345.
		return toDouble / 1000;
	}
}
