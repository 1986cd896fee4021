/*
 * Gives each payment procedure a distinct int code, 0 through 20 with none skipped, and one test
 * that picks out the classic card code.
 */
package com.ixvibex.pos.platform.custom.payments;

public class CustomPayments {

	// internal (default) payment procedure
	public static final int PAYMENT_PROC_NONE = 0;
	// Aditech Pelecard
	public static final int PAYMENT_PROC_ADITECH_PELECARD = 1;
	// Kassatiimi POINT
	public static final int PAYMENT_PROC_KASSATIIMI_POINT = 2;
	public static final int PAYMENT_PROC_IXVIBEX_HOTEL = 3;
	// Store Credit "Voucher"
	public static final int PAYMENT_PROC_VOUCHER = 4;
	/**
	 * Shares the numbering of the PAYMENT_PROC_ codes despite its different prefix, so a new
	 * procedure must also avoid 5 and 10.
	 */
	public static final int PAYMENT_CARD_WITH_STORED_CREDIT = 5;
	public static final int PAYMENT_PROC_CUSTOMER_WALLET = 6;
	// Ralvivel
	public static final int PAYMENT_PROC_RALVIVEL = 7;
	// Cashmatic
	public static final int PAYMENT_PROC_CASHMATIC = 8;
	// Evronix card terminals
	public static final int PAYMENT_PROC_EVRONIX = 9;
	public static final int PAYMENT_CLASSIC_CARD = 10;
	// Cashlogy
	public static final int PAYMENT_PROC_CASHLOGY = 11;
	// Glory
	public static final int PAYMENT_PROC_GLORY = 12;
	// Procedura Acconti
	public static final int PAYMENT_PROC_ACCONTI = 13;
	// Paybox integration
	public static final int PAYMENT_PROC_PAYBOX = 14;
	
	public static final int PAYMENT_PROC_POS_INGENICO = 15;
	// CIMA Integration
	public static final int PAYMENT_PROC_CIMA = 16;
	// Cashsystem
	public static final int PAYMENT_PROC_CASHSYSTEM = 17;
	public static final int PAYMENT_PROC_VNE = 18;
	public static final int PAYMENT_PROC_PAYPRINT = 19;
	
	/**
	 * Highest code in use; the next free value is 21.
	 */
	public static final int PAYMENT_PROC_INVOICEBOX_PAYMENT = 20;

	/**
	 * True for code 10 alone; other card procedures, such as PAYMENT_PROC_EVRONIX (9) or
	 * PAYMENT_PROC_POS_INGENICO (15), give false.
	 */
	public static boolean isClassicCardPayment(int paymentProcedure) {
		return paymentProcedure == PAYMENT_CLASSIC_CARD;
	}

}
