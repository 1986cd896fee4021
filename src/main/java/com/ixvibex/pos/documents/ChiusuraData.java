/*
 * Data holder for an X or Z closing report, filled by ChiusuraDataBuilder. Like AnnexReportData,
 * it keeps -1 in totals and null in lists for sections not produced. It adds an operator filter, a
 * tax receipts count, commission and after-sale cancellation lists, and the annex printing flag.
 * Its open bill fields default to -1, not 0.
 */
package com.ixvibex.pos.documents;

import java.util.ArrayList;

public class ChiusuraData {

	public final static int TYPE_X_REPORT = 1;
	public final static int TYPE_Z_REPORT = 2;
	
	public long id;
	public int index = 0;
	public String fiscal_id = "";
	public String signature = "";
	public int synced = 0;
	public int client_index;
	public int cloud_synced = -1;
	public long timestamp;
	public int operator_id;
	/**
	 * Null unless the report was built for one operator, which only the X entry point allows.
	 */
	public ChiusuraDataOperatorFilter operatorFilter;
	public String operator_name;
	/**
	 * Outside the fiscal version, this holds the receipt progressive for a Z report and the
	 * reading count for an X report. On the fiscal version it stays -1.
	 */
	public int number = -1;
	public int tax_receipts_number = -1;				// progressivo scontrini fiscali
	public ArrayList<String> header = new ArrayList<String>();
	public long sales_internal = -1;
	public long sales_external = -1;
	public long sales = -1;
	public long grand_total = -1;
	public long cash_in_drawer = -1;
	public int vouchers_issued_num = -1;
	public long vouchers_issued_value = -1;
	public int nfc_cards_issued_num = -1;
	public long nfc_cards_issued_value = -1;
	/**
	 * Copied from the builder's argument; the builder itself does not branch on it.
	 */
	public boolean print_annex_report = false;
	public ArrayList<ChiusuraDataPayment> payments = null;
	public ArrayList<ChiusuraDataCustomerWalletPayment> customerWalletPayments = null;
	public ArrayList<ChiusuraDataVat> vats = null;
	public ArrayList<ChiusuraDataVat> voucherVats = null;
	public ArrayList<ChiusuraDataVat> nfcCardVats = null;
	public ArrayList<ChiusuraDataFinancial> financials = null;
	public ArrayList<ChiusuraDataCategory> categories = null;
	public ArrayList<ChiusuraDataOperator> operatorsSales = null;
	public ArrayList<ChiusuraDataOperator> operatorsOrders = null;
	/**
	 * Filled only when an operator filter is given and the operator section is enabled.
	 */
	public ArrayList<ChiusuraDataOperator> operatorsCommissions = null;
	public ArrayList<ChiusuraDataProduct> products = null;
	public ArrayList<ChiusuraDataDrawerMovement> drawerMovements = null;
	public ArrayList<ChiusuraDataCancellationBeforeSell> cancellationsBeforeSell = null;
	public ArrayList<ChiusuraDataCancellationAfterSellDoc> cancellationsAfterSellDocs = null;
	public ArrayList<ChiusuraDataCancellationAfterSellItem> cancellationsAfterSellItems = null;
	public int type = TYPE_X_REPORT;
	public int opened_bills_num = -1;
	public long opened_bills_value = -1;
	public int opened_bills_coperti = -1;
	public ArrayList<ChiusuraDataCancellationBeforeSell> openedBillsCancellations = null;
}
