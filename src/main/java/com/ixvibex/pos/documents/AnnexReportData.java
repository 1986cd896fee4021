/*
 * Plain data holder that the annex report builder fills with scalar totals and one list per report
 * section. It has no logic. Any field the builder does not reach keeps its initializer, so -1 in a
 * numeric total or null in a list marks a section that was not produced.
 */
package com.ixvibex.pos.documents;

import java.util.ArrayList;

public class AnnexReportData {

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
	public String operator_name;
	public int number = -1;
	/**
	 * Starts as an empty list, but the builder always replaces it with the list from
	 * FiscalPrinterOptions.
	 */
	public ArrayList<String> header = new ArrayList<String>();
	/**
	 * sales_internal and sales_external stay -1 unless the always-ask-VAT preference equals 1 and
	 * the _TAW vertical is active.
	 */
	public long sales_internal = -1;
	public long sales_external = -1;
	public long sales = -1;
	public long grand_total = -1;
	public long cash_in_drawer = -1;
	public int vouchers_issued_num = -1;
	public long vouchers_issued_value = -1;
	public int nfc_cards_issued_num = -1;
	public long nfc_cards_issued_value = -1;
	public int voucher_change_num = -1;
	public long voucher_change_value = -1;
	/**
	 * A double, unlike the long totals around it, and filled only on the fiscal version.
	 */
	public double nonRiscossoServizi = -1;
	public ArrayList<ChiusuraDataPayment> payments = null;
	public ArrayList<ChiusuraDataCustomerWalletPayment> customerWalletPayments = null;
	public ArrayList<ChiusuraDataVat> vats = null;
	public ArrayList<ChiusuraDataVat> voucherVats = null;
	public ArrayList<ChiusuraDataVat> nfcCardVats = null;
	public ArrayList<ChiusuraDataFinancial> financials = null;
	public ArrayList<ChiusuraDataCategory> categories = null;
	public ArrayList<ChiusuraDataOperator> operatorsSales = null;
	public ArrayList<ChiusuraDataOperator> operatorsOrders = null;
	public ArrayList<ChiusuraDataProduct> products = null;
	public ArrayList<ChiusuraDataDrawerMovement> drawerMovements = null;
	public ArrayList<ChiusuraDataCancellationBeforeSell> cancellationsBeforeSell = null;
	public ArrayList<ChiusuraDataFoodStamp> foodStamps = null;
	public ArrayList<ChiusuraDataTaxableAmount> taxableAmounts = null;
	public ArrayList<ChiusuraDataVat> taxableAmountVats = null;
	public ArrayList<ChiusuraDataServiceCharge> service_charge = null;
	public ArrayList<ChiusuraDataAcconti> accounts = null;
	public ArrayList<ChiusuraDataOmaggi> listOmaggi = null;
	public ArrayList<ChiusuraDataBuoniMonouso> listBuoniMonouso = null;
	/**
	 * Only TYPE_Z_REPORT gets a number; with TYPE_X_REPORT, number stays -1.
	 */
	public int type = TYPE_X_REPORT;
	/**
	 * Unlike the -1 totals, open bill fields default to 0, so a report built without open bill
	 * data reads as zero bills.
	 */
	public int opened_bills_num = 0;
	public long opened_bills_value = 0;
	public int opened_bills_coperti = 0;
	public ArrayList<ChiusuraDataCancellationBeforeSell> openedBillsCancellations = null;
	public ArrayList<ChiusuraDataVat> splitPaymentVats = null;
	public ArrayList<ChiusuraDataVat> nonRiscossoServiziVats = null;
	public ArrayList<ChiusuraDataVat> statsByTag = null;
}
