/*
 * Assembles an AnnexReportData snapshot for an X or Z report. build first sets the identity
 * fields. It then reads totals from one DocumentList and from the Counters singleton. It fills
 * each section only when the matching flag of a new AnnexReportParameters is set. Most sections
 * come from helpers inherited from BasicReportBuilder, called with null where ChiusuraDataBuilder
 * passes its operator filter. Its own three raw queries run on the shared Static.dataBase and only
 * count rows whose doc_chiusura_id is 0.
 */
package com.ixvibex.pos.documents;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;

import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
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

public class AnnexReportbuilder extends BasicReportBuilder
{    
	/**
	 * current_operator must be non-null, because its id and name are read at once. openBills may
	 * be null, which only drops the open bills section. type is only compared with TYPE_Z_REPORT,
	 * so any other value is handled like an X report.
	 */
	public AnnexReportData build(Context context, Operator current_operator, int type, WSOpenBillsDetails openBills) {

		// Each boolean flag of this instance decides whether its section is filled; a section
		// whose flag is off keeps its AnnexReportData default.
		AnnexReportParameters reportparam = new AnnexReportParameters();
		Counters counters = Counters.getInstance();
		AnnexReportData data = new AnnexReportData();

		data.type = type;
		data.operator_id = current_operator.getId();
		data.operator_name = current_operator.getName();
		data.header = FiscalPrinterOptions.getIntestazioneCassa();
		// Integer division of milliseconds by 1000 keeps whole seconds, e.g. 12345 ms becomes 12.
		data.timestamp = new GregorianCalendar().getTimeInMillis()/1000;
		data.fiscal_id = DBUtils.getCashRegisterID();
		// Only a Z report takes the closing count from Counters; an X report leaves number at -1.
		if (data.type == AnnexReportData.TYPE_Z_REPORT) {
			data.number = counters.getNumeroChiusure();
		}

		// This one list feeds the service charge, sales and internal/external totals, and later
		// getFinancialsDetail, so they all read the same set of documents.
		DocumentList documentList = DocumentList.C(context, true, true);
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

		if(Platform.isFiscalVersion())
			data.nonRiscossoServizi = documentList.getTotaleNonRiscossiServizi();
			
		// grand_total comes from the Counters singleton, not from the document list used for
		// sales.
		data.grand_total = Utils.getTousandthsFromDouble(gran_tot);


		if (reportparam.finanziari)
			data.payments = getTendersDetail(null);
				
		// tabella IVA (valori ponderati)
		if (reportparam.iva) {
			// Once the iva flag is set, vats, splitPaymentVats and statsByTag are always filled.
			// nonRiscossoServiziVats is filled only on the fiscal version.
			data.vats = getVatsDetail(context, null);
			//TODO register split payment total from fiscal vats
			data.splitPaymentVats = getXML7VatsDetail(context,null, true);
			//TODO register nonRiscossoServizi Vats
			if(Platform.isFiscalVersion())
				data.nonRiscossoServiziVats = getNonRiscossoServiziVats(context,null);
			data.statsByTag = getStatsTagReport(context, null);
			
			if (Customization.voucherEnabled) {
				//TODO return one query with grouping
				SQLiteDatabase db = Static.dataBase;
				//voucher stats - volume (temp)
				String querySelect = "SELECT SUM(voucher_amount) as voucher_sum,COUNT(*) as voucher_count FROM documenti INNER JOIN voucher ON documenti._id = voucher.voucher_issue_document_id AND voucher_deleted=0";
				String queryWhere = " WHERE doc_chiusura_id = 0 AND voucher_reissued = 0 AND doc_storno_reason = 0";
				String queryString = querySelect + queryWhere + " ";
				// An aggregate query without GROUP BY returns one row even when nothing matches,
				// so the count is then 0. Only vouchers that are not deleted and not reissued are
				// counted, on documents with doc_storno_reason 0.
				Cursor cursor = db.rawQuery(queryString, null);

				int voucher_count = 0;
				double voucher_sum = 0;
				if (cursor.moveToFirst()) {
					voucher_count = cursor.getInt(cursor.getColumnIndex("voucher_count"));
					voucher_sum = cursor.getDouble(cursor.getColumnIndex("voucher_sum"));
				}
				cursor.close();
				
				data.vouchers_issued_num = voucher_count;
				data.vouchers_issued_value = Utils.getTousandthsFromDouble(voucher_sum);
				
				data.voucherVats = getVoucherVatsDetail(context, null);
			}
			
			if (VerticalsManager.getInstance().isActive("_FID")) {
				//TODO return one query with grouping
				SQLiteDatabase db = Static.dataBase;
				//nfc card stats - count and volume
				String querySelect = 
						"SELECT " +
						"SUM(case when doc_type = 6 then venduto_cost * -1 else  venduto_cost end) as nfc_sum," +
						"COUNT(*) as nfc_count FROM " +
						"venduto_ INNER JOIN documenti ON documenti._id = venduto_.venduto_doc_id";
				// Counts venduto_ rows with venduto_type 16 on documents whose doc_chiusura_id is
				// 0, doc_storno_reason is 0 and doc_type is not 6.
				String queryWhere = " WHERE venduto_type=16 AND doc_chiusura_id = 0 AND doc_type <> 6 AND doc_storno_reason = 0";
				String queryString = querySelect + queryWhere + " ";
				Cursor cursor = db.rawQuery(queryString, null);

				int nfc_count = 0;
				double nfc_sum = 0;
				if (cursor.moveToFirst()) {
					nfc_count = cursor.getInt(cursor.getColumnIndex("nfc_count"));
					nfc_sum = cursor.getDouble(cursor.getColumnIndex("nfc_sum"));
				}
				cursor.close();
				
				data.nfc_cards_issued_num = nfc_count;
				data.nfc_cards_issued_value = Utils.getTousandthsFromDouble(nfc_sum);
				
				data.nfcCardVats = getNfcCardVatsDetail(context, null);
			}		
		}

		// tabella finanziari
		data.financials = getFinancialsDetail(context, documentList, total_service_charge);
		
		// tabella operatori
		if (reportparam.operatori) {
			// Lifts all StrictMode checks on the calling thread before the operator queries. The
			// policy is not restored afterwards, so it stays in force on that thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		    		.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			data.operatorsSales = getOperatorSalesDetail(null);
			data.operatorsOrders = getOperatorOrdersDetail(null);
		}

		// cassetto
		if (reportparam.cassetto) {
			double cashinDrawer = CashDrawer.getTotalAmount();
			data.cash_in_drawer = Utils.getTousandthsFromDouble(cashinDrawer);
			//dettaglio movimenti di cassa
			data.drawerMovements = getDrawerMovementsDetail(context, null);
		}


		// categoria (reparti)
		if (reportparam.categorie || reportparam.prodotti)
			data.categories = getCategoriesDetail(null);

		// venduto (prodotti)
		if (reportparam.prodotti)
			data.products = getProductsDetail(null);


		//Annullamenti scontrini
		if(reportparam.cancellazioni){
			data.cancellationsBeforeSell = getCancellationsBeforeSellDetail(context,null);
		}
		
		// conti aperti
		if (reportparam.conti_aperti && openBills != null) {
			// Open bills need both the conti_aperti flag and a non-null openBills. Count and
			// amount are copied from the passed object, not read from the database.
			double op_total = openBills.amount;
			int op_coperti = openBills.coperti;
			data.opened_bills_num = openBills.count;
			data.opened_bills_value = Utils.getTousandthsFromDouble(op_total);
			// A coperti count of 0 or less leaves opened_bills_coperti at its default 0.
			if (op_coperti > 0)
				data.opened_bills_coperti = op_coperti;
			data.openedBillsCancellations = getOpenedBillsCancellationsDetail(context, openBills);
		}

		// Buoni
		if (reportparam.buoni_pasto) {
			data.foodStamps = getFoodStampsDetail();

			SQLiteDatabase db = Static.dataBase;
			// venduto_type 17: voucher change rows
			String sql = "select count(*), sum(venduto_cost)" + " from venduto v"
				+ " left join documenti d on v.venduto_doc_id=d._id"
				+ " where d.doc_chiusura_id=0"
				+ " and v.venduto_type=" + 17;
			// The query has no column aliases, so count and sum are read by position 0 and 1.
			// Being an aggregate, it yields one row, so the voucher_change fields stay -1 only
			// when buoni_pasto is off.
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				int voucher_change_count = c.getInt(0);
				double voucher_change_sum = c.getDouble(1);

				data.voucher_change_num = voucher_change_count;
				data.voucher_change_value = Utils.getTousandthsFromDouble(voucher_change_sum);
			}
			c.close();
		}

		//Coperti - servizio (include coperti)
		if (reportparam.service_charge)
			data.service_charge = getServiceChargeDetails();

		// conti "a saldo" ("piccoli sospesi")
		if (reportparam.account)
			data.accounts = getAccontiDetails(context);

		// omaggi
		if (reportparam.omaggi)
			data.listOmaggi = getOmaggiDetails(context);

		// buoni "monouso"
		if (reportparam.buoni_monouso) 
			data.listBuoniMonouso = getBuoniMonousoDetails(context);

		// Sections whose flag was off come back as null lists or -1 totals.
		return data;
	}

	

}
