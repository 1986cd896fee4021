/*
 * Builds ChiusuraData for X and Z closing reports, optionally narrowed to one operator. The two
 * public entry points fix the type. buildZData always passes a null filter, so Z reports cover
 * every operator. The private build reads six section flags from the first row of
 * programmazione_printf. It sets counter fields that depend on the fiscal or non-fiscal platform
 * and takes totals from a DocumentList built with or without the operator id. It then fills each
 * enabled section, passing the same filter so sections match.
 */
package com.ixvibex.pos.documents;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;

import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.GregorianCalendar;

public class ChiusuraDataBuilder extends BasicReportBuilder
{    
	private static final String LOG_TAG = "ChiusuraDataBuilder";

	/**
	 * Pass null as operator_filter for an all-operator report. Otherwise the helpers and the raw
	 * queries are limited to that operator's id.
	 */
	public ChiusuraData buildXData(Context context, boolean print_annex_report, Operator current_operator, Operator operator_filter, WSOpenBillsDetails openBills) {
		return build(context, print_annex_report, current_operator, operator_filter, openBills, 
				ChiusuraData.TYPE_X_REPORT);
	}
	
	public ChiusuraData buildZData(Context context, boolean print_annex_report, Operator current_operator, WSOpenBillsDetails openBills) {
		return build(context, print_annex_report, current_operator, null, openBills,
				ChiusuraData.TYPE_Z_REPORT);
	}
	
	/**
	 * current_operator must be non-null, because its id and name are read at once. openBills may
	 * be null.
	 */
	private ChiusuraData build(Context context, boolean print_annex_report, 
								Operator current_operator, Operator operator_filter, WSOpenBillsDetails openBills,
								int type) {
		Counters counters = Counters.getInstance();
		ChiusuraData data = new ChiusuraData();

		String[] columns = new String[] {
				"progr_printf_stampa_operatori",
				"progr_printf_stampa_reparti",
				"progr_printf_stampa_iva",
				"progr_printf_stampa_finanziari",
				"progr_printf_stampa_cassetto",
				"prog_printf_stampa_venduto"
		};
		// Only the first row is read. With an empty table every flag stays false, so only identity
		// fields, sales, grand total, financials and, outside the fiscal version, the cancellation
		// lists are filled.
		Cursor c = Static.dataBase.query("programmazione_printf", columns, null, null, null, null, null);
		
		boolean showOperator = false;
		boolean showCategory = false;
		boolean showVat = false;
		boolean showFinancial = false;
		boolean showCash = false;
		boolean showProduct = false;
		if (c.moveToFirst()) {
			// A flag is on only when its column equals exactly 1; any other value turns the
			// section off.
			showOperator = c.getInt(c.getColumnIndex("progr_printf_stampa_operatori")) == 1;
			showCategory = c.getInt(c.getColumnIndex("progr_printf_stampa_reparti")) == 1;
			showVat = c.getInt(c.getColumnIndex("progr_printf_stampa_iva")) == 1;
			showFinancial = c.getInt(c.getColumnIndex("progr_printf_stampa_finanziari")) == 1;
			showCash = c.getInt(c.getColumnIndex("progr_printf_stampa_cassetto")) == 1;
			showProduct = c.getInt(c.getColumnIndex("prog_printf_stampa_venduto")) == 1;
		}
		c.close();
		
		data.type = type;
		data.print_annex_report = print_annex_report;
		data.operator_id = current_operator.getId();
		data.operator_name = current_operator.getName();
		if (operator_filter != null) {
			data.operatorFilter = new ChiusuraDataOperatorFilter(operator_filter);
		}
		data.header = FiscalPrinterOptions.getIntestazioneCassa();
		// Outside the fiscal version, a Z report takes index from the closing count and number
		// from the receipt progressive, while an X report takes number from the reading count. On
		// the fiscal version, index stays 0 and number stays -1.
		if (data.type == ChiusuraData.TYPE_Z_REPORT) {
			if(!Platform.isFiscalVersion()){
				data.index = counters.getNumeroChiusure();
				data.number = counters.getProgressivoScontrini();
			}

		}else{
			if(!Platform.isFiscalVersion())
				data.number = counters.getNumeroLetture();
		}
		data.timestamp = new GregorianCalendar().getTimeInMillis()/1000;
		data.fiscal_id = DBUtils.getCashRegisterID();

		DocumentList documentList;
		// With a filter the list is built from the operator's id. This same list feeds sales,
		// service charge, the internal/external totals and the financials section.
		if(operator_filter != null) {
			documentList = DocumentList.C(context, true, operator_filter.getId());
		} else {
			documentList = DocumentList.C(context, true, true);
		}
		// Set only on the fiscal version, so it stays -1 elsewhere.
		if(Platform.isFiscalVersion())
			data.tax_receipts_number = documentList.getNumeroScontriniFiscali(); //TODO check
		float total_service_charge = documentList.getTotaleServiceCharge();
		float totalSum = documentList.getTotaleVenduto(false);
		double gran_tot = counters.getGranTotaleInDouble();

		// if the vertical is _TAW
		if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ALWAYS_ASK_VAT) == 1 && VerticalsManager.getInstance().isActive("_TAW")){
			float totale_interno = documentList.getTotaleDocumenti(false,0);
			float totale_esterno = documentList.getTotaleDocumenti(false,1);
			data.sales_internal = Utils.getThousandthsFromFloat(totale_interno);
			data.sales_external = Utils.getThousandthsFromFloat(totale_esterno);
			//TODO show details by vat
		}
		
		data.sales = Utils.getThousandthsFromFloat(totalSum);
		
		data.grand_total = Utils.getTousandthsFromDouble(gran_tot);


		// The financial flag gates only payments; the financials list below is filled on every
		// build.
		if (showFinancial) {
			data.payments = getTendersDetail(operator_filter);
		}

		// tabella IVA (valori ponderati)
		if (showVat) {
			data.vats = getVatsDetail(context, operator_filter);
			
			if (Customization.voucherEnabled) {
				//TODO return one query with grouping
				SQLiteDatabase db = Static.dataBase;
				//voucher stats - volume (temp)
				String querySelect = "SELECT SUM(voucher_amount) as voucher_sum,COUNT(*) as voucher_count FROM documenti INNER JOIN voucher ON documenti._id = voucher.voucher_issue_document_id AND voucher_deleted=0 AND doc_storno_reason=0";
				String queryWhere = " WHERE doc_chiusura_id = 0 AND voucher_reissued = 0";
				// Without a filter, no operator condition is added and vouchers from every
				// operator are summed.
				if(operator_filter != null) queryWhere += " AND doc_operator_id = " + operator_filter.getId();
				String queryString = querySelect + queryWhere;
				// An aggregate query without GROUP BY returns one row even when nothing matches,
				// so voucher_count is then 0.
				Cursor voucherInfo = db.rawQuery(queryString, null);

				int voucher_count = 0;
				double voucher_sum = 0;
				if (voucherInfo.moveToFirst()) {
					voucher_count = voucherInfo.getInt(voucherInfo.getColumnIndex("voucher_count"));
					voucher_sum = voucherInfo.getDouble(voucherInfo.getColumnIndex("voucher_sum"));
				}
				voucherInfo.close();

				data.vouchers_issued_num = voucher_count;
				data.vouchers_issued_value = Utils.getTousandthsFromDouble(voucher_sum);

				data.voucherVats = getVoucherVatsDetail(context, operator_filter);
			}

			if (VerticalsManager.getInstance().isActive("_FID")) {
				//TODO return one query with grouping
				SQLiteDatabase db = Static.dataBase;
				//nfc card stats - count and volume
				String querySelect =
						"SELECT " +
						"SUM(case when (doc_type = 6 OR doc_type = 20) then venduto_cost * -1 else  venduto_cost end) as nfc_sum," +
						"COUNT(*) as nfc_count FROM " +
						"venduto_ INNER JOIN documenti ON documenti._id = venduto_.venduto_doc_id";
				// Counts venduto_ rows with venduto_type 16 on documents whose doc_chiusura_id is
				// 0, doc_storno_reason is 0 and doc_type is not 6. In the sum, rows on doc_type 20
				// documents are negated. For example, a cost of 10 on another document and 4 on a
				// doc_type 20 document give nfc_sum 6 and nfc_count 2.
				String queryWhere = " WHERE venduto_type=16 AND doc_chiusura_id = 0 AND doc_type <> 6";
				String queryWhereExclusion =  " AND doc_storno_reason=0";
				queryWhere += queryWhereExclusion;
				if(operator_filter != null) queryWhere += " AND doc_operator_id = " + operator_filter.getId();
				String queryString = querySelect + queryWhere;
				Cursor nfcCards = db.rawQuery(queryString, null);

				int nfc_count = 0;
				double nfc_sum = 0;
				if (nfcCards.moveToFirst()) {
					nfc_count = nfcCards.getInt(nfcCards.getColumnIndex("nfc_count"));
					nfc_sum = nfcCards.getDouble(nfcCards.getColumnIndex("nfc_sum"));
				}
				nfcCards.close();

				data.nfc_cards_issued_num = nfc_count;
				data.nfc_cards_issued_value = Utils.getTousandthsFromDouble(nfc_sum);

				data.nfcCardVats = getNfcCardVatsDetail(context, operator_filter);
			}

		}

		// tabella finanziari
		data.financials = getFinancialsDetail(context, documentList, total_service_charge);
		
		// tabella operatori
		if (showOperator) {
			// Lifts all StrictMode checks on the calling thread before the operator queries. The
			// policy is not restored afterwards, so it stays in force on that thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		    		.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			data.operatorsSales = getOperatorSalesDetail(operator_filter);
			data.operatorsOrders = getOperatorOrdersDetail(operator_filter);
			// Commissions need a filter, so they are never filled for Z reports.
			if (operator_filter != null)
				data.operatorsCommissions = getOperatorCommissionsDetail(operator_filter);
		}

		// cassetto
		if (showCash) {
			// The drawer total is taken without operator_filter, while drawerMovements below
			// receives it.
			double cashinDrawer = CashDrawer.getTotalAmount();
			data.cash_in_drawer = Utils.getTousandthsFromDouble(cashinDrawer);
			//dettaglio movimenti di cassa
			data.drawerMovements = getDrawerMovementsDetail(context, operator_filter);
		}


		// categoria (reparti)
		if (showCategory || showProduct)
			data.categories = getCategoriesDetail(operator_filter);

		// venduto (prodotti)
		if (showProduct)
			data.products = getProductsDetail(operator_filter);

		// Cancellations are filled outside the fiscal version (its reports list them whether or
		// not open bills are asked for), open bills only when openBills is non-null.
		if(!Platform.isFiscalVersion()){
			//Annullamenti scontrini 
			data.cancellationsBeforeSell = getCancellationsBeforeSellDetail(context,operator_filter);
			data.cancellationsAfterSellDocs = getCancellationsAfterSellDocsDetail(context,operator_filter);
			data.cancellationsAfterSellItems = getCancellationsAfterSellItemsDetail(context,operator_filter);
		}
		// Open bills need the non-fiscal version, a non-null openBills and an X report. In any
		// other case the opened_bills fields stay -1 and their cancellation list stays null.
		if(!Platform.isFiscalVersion() && openBills != null){
			// conti aperti (only for x report)
			if (data.type == ChiusuraData.TYPE_X_REPORT) {
				data.opened_bills_num = openBills.count;
				data.opened_bills_value = Utils.getTousandthsFromDouble(openBills.amount);
				// A coperti count of 0 or less leaves opened_bills_coperti at -1.
				if (openBills.coperti > 0)
					data.opened_bills_coperti = openBills.coperti;
				data.openedBillsCancellations = getOpenedBillsCancellationsDetail(context, openBills);
			}

		}

		return data;
	}

}
