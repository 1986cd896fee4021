/*
 * Data holder for one VAT line. ChiusuraDataRepository writes the vats, voucherVats and
 * nfcCardVats lists into one table and stores each row's group exactly as it is set here.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataVat {
    public static final int VAT_GROUP_ALL = 1;
    public static final int VAT_GROUP_VOUCHERS = 2;
    public static final int VAT_GROUP_NFC_CARDS = 4;
    public static final int VAT_GROUP_TAXABLE_AMOUNT = 5;
	public int id;
	public int chiusure_data_id;
	/**
	 * Defaults to VAT_GROUP_ALL, so a row keeps that group unless the caller sets another.
	 */
	public int group = VAT_GROUP_ALL;	//1:scontrini 2:buoni 4:card NFC 5:imponibile parziale
	public String description;
	public int vat_index;
	public long vat_value;
	public long taxable;
	public long tax;
	public String ateco;

}
