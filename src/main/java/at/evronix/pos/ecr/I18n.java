/*
 * Holds the receipt and message language as a single static setting and returns fixed English or
 * German text for each label. Callers set the language first with either setLanguage overload.
 * Every getter then switches on that shared value, with English as the fallback. The getType and
 * getHeader helpers map a transaction type or receipt header, given as an enum or as free text, to
 * the matching label getter.
 */
package at.evronix.pos.ecr;

import org.apache.log4j.Logger;

public final class I18n
{
	/**
	 * This is null until setLanguage is called. While it is null, every getter that switches on it
	 * throws a NullPointerException, so the language must be set before any label is read.
	 */
	private static Language language;
	protected static final Logger log = Logger.getLogger(I18n.class);

	public enum Language
	{
		EN("EN"), DE("DE");

		private final String text;
		Language(final String text)
		{
			this.text = text;
		}

		public String getText()
		{
			return text;
		}
	}

	public static Language getLanguage()
	{
		return language;
	}

	/**
	 * Only EN and DE exist, so the default branch cannot be reached. A null argument throws a
	 * NullPointerException from the switch.
	 */
	protected static void setLanguage(Language language)
	{
		switch (language)
		{
		case EN:
			I18n.language = Language.EN;
			break;
		case DE:
			I18n.language = Language.DE;
			break;
		default:
			I18n.language = Language.EN;
			log.info("Language " + I18n.language + " is not supported, using EN as default!");
		}
	}

	public static void setLanguage(String language)
	{
		try {
			// The name is matched without regard to case: "de" selects DE, while an unknown name
			// such as "fr" falls back to EN and is logged. A null name throws from toUpperCase,
			// and that exception is not caught.
			I18n.language = Language.valueOf(language.toUpperCase());
		} 
		catch (IllegalArgumentException e)
		{
			I18n.language = Language.EN;
			log.info("Language " + language + " is not supported, using EN as default!");
		}
	}

	protected static String getAmount()
	{
		switch (I18n.language)
		{
		case EN:
			return "AMOUNT";
		case DE:
			return "BETRAG";
		// The default branch is needed for the method to compile, because a switch statement over
		// every enum constant is not treated as exhaustive, so a return is still required.
		default:
			return "AMOUNT";
		}
	}

	protected static String getAuthorizationCode()
	{
		switch (I18n.language)
		{
		case EN:
			return "Auth. code";
		case DE:
			return "Genehmigungs#";
		default:
			return "Auth. code";
		}
	}

	@Deprecated
	protected static String getType(String type)
	{
		// Matching is by substring of the upper-cased text, and the purchase words are checked
		// first. So "Storno" gives the cancel label, but "VOID SALE" gives the purchase label.
		// Text that matches neither group is returned unchanged.
		if(type.toUpperCase().contains("KAUF") || type.toUpperCase().contains("SALE") || type.toUpperCase().contains("PURCHASE")){
			return getPurchase();
		}else if(type.toUpperCase().contains("STORNO") || type.toUpperCase().contains("CANCEL") || type.toUpperCase().contains("VOID")) {
			return getCancel();
		}else{
			return type;
		}
	}

	public static String getType(TransactionType type)
	{
		switch (type)
		{
		case PURCHASE:
			return getPurchase();
		case CANCEL:
			return getCancel();
		case REFUND:
			return getRefund();
		case PREAUTH:
			return getPreauth();
		case CAPTURE:
			return getCapture();
		case PREAUTH_CANCEL:
			return getPreauthCancel();
		case DIAGNOSIS:
			return getDiagnosis();
		case BATCH_TOTALS:
			return getBatchTotals();
		case CLOSE_BATCH:
			return getCloseBatch();
		case RECEIPT_COPY:
			return getReceiptCopy();
		case CLOSE_COMMUNICATION:
			return getCloseCommunication();
		case OPEN_COMMUNICATION:
			return getOpenCommunication();
		case STATUS:
			return getStatus();
		case GRATUITY:
			return getGratuity();
		// Any TransactionType constant not listed above yields "-".
		default:
			return "-";
		}
	}

	protected static String getHeader(String header)
	{
		// Upper-casing turns "Händler" into "HÄNDLER", so the German word also matches. All other
		// text, including empty text, gets the customer header, because both remaining branches
		// return it.
		if(header.toUpperCase().contains("HÄNDLER") || header.toUpperCase().contains("SALES")){
			return getHeaderSales();
		}else if(header.toUpperCase().contains("KUNDE") || header.toUpperCase().contains("CUSTOMER")) {
			return getHeaderCustomer();
		}else{
			return getHeaderCustomer();
		}
	}

	public static String getHeader(ReceiptHeader header)
	{
		switch (header)
		{
		case SALES:
			return getHeaderSales();
		case CUSTOMER:
			return getHeaderCustomer();
		// Any other ReceiptHeader constant falls back to the customer header, the same as for
		// unmatched text.
		default:
			return getHeaderCustomer();
		}
	}

	protected static String getHeaderCustomer()
	{
		switch (I18n.language)
		{
		case EN:
			return "CUSTOMER";
		case DE:
			return "KUNDENBELEG";
		default:
			return "CUSTOMER";
		}
	}

	protected static String getHeaderSales()
	{
		switch (I18n.language)
		{
		case EN:
			return "SALES";
		case DE:
			return "HÄNDLERBELEG";
		default:
			return "SALES";
		}
	}

	protected static String getPurchase()
	{
		switch (I18n.language)
		{
		case EN:
			return "NORMAL PURCHASE";
		case DE:
			return "KAUF";
		default:
			return "NORMAL PURCHASE";
		}
	}

	protected static String getCancel()
	{
		switch (I18n.language)
		{
		case EN:
			return "CANCEL last TX";
		case DE:
			return "STORNO letzte TX";
		default:
			return "CANCEL last TX";
		}
	}

	public static String getReceipt()
	{
		switch (I18n.language)
		{
		case EN:
			return "RECEIPT FOR";
		case DE:
			return "";
		default:
			return "RECEIPT FOR";
		}
	}

	public static String getReceiptNo()
	{
		switch (I18n.language)
		{
		case EN:
			return "Receipt#";
		case DE:
			return "Beleg#";
		default:
			return "Receipt#";
		}
	}

	protected static String getReference()
	{
		switch (I18n.language)
		{
		case EN:
			return "Reference";
		case DE:
			return "Referenz";
		default:
			return "Reference";
		}
	}

	public static String getSignature()
	{
		switch (I18n.language)
		{
		case EN:
			return "(SIGNATURE)";
		case DE:
			return "UNTERSCHRIFT KARTENINHABER";
		default:
			return "(SIGNATURE)";
		}
	}

	private static String getOpenCommunication()
	{
		switch (I18n.language)
		{
		case EN:
			return "Open Communication";
		case DE:
			return "Öffne Komminukation";
		default:
			return "Open Communication";
		}
	}

	private static String getCloseCommunication()
	{
		switch (I18n.language)
		{
		case EN:
			return "Close Communication";
		case DE:
			return "Schließe Kommunikation";
		default:
			return "Close Communication";
		}
	}

	private static String getReceiptCopy()
	{
		switch (I18n.language)
		{
		case EN:
			return "RECEIPT COPY";
		case DE:
			return "BELEGKOPIE";
		default:
			return "RECEIPT COPY";
		}
	}

	private static String getCloseBatch()
	{
		switch (I18n.language)
		{
		case EN:
			return "CLOSE BATCH";
		case DE:
			return "ABSCHLUSS";
		default:
			return "CLOSE BATCH";
		}
	}

	private static String getBatchTotals()
	{
		switch (I18n.language)
		{
		case EN:
			return "BATCH TOTALS";
		case DE:
			return "ZWISCHENBERICHT";
		default:
			return "BATCH TOTALS";
		}
	}

	/**
	 * The DIAGNOSIS type is labelled as a connection test, "HANDSHAKE" in English.
	 */
	private static String getDiagnosis()
	{
		switch (I18n.language)
		{
		case EN:
			return "HANDSHAKE";
		case DE:
			return "VERBINDUNGSTEST";
		default:
			return "HANDSHAKE";
		}
	}

	/**
	 * Both languages use the word "STORNO" for this label.
	 */
	private static String getPreauthCancel()
	{
		switch (I18n.language)
		{
		case EN:
			return "PREAUTH STORNO";
		case DE:
			return "VORAUT. STORNO";
		default:
			return "PREAUTH STORNO";
		}
	}

	private static String getCapture()
	{
		switch (I18n.language)
		{
		case EN:
			return "CAPTURE";
		case DE:
			return "VORAUT. ABSCHLUSS";
		default:
			return "CAPTURE";
		}
	}

	private static String getPreauth()
	{
		switch (I18n.language)
		{
		case EN:
			return "PRE-AUTHORIZATION";
		case DE:
			return "VORAUTORISIERUNG";
		default:
			return "PRE-AUTHORIZATION";
		}
	}

	private static String getRefund()
	{
		switch (I18n.language)
		{
		case EN:
			return "MERCHAND. RETURN";
		case DE:
			return "GUTSCHRIFT";
		default:
			return "MERCHAND. RETURN";
		}
	}

	private static String getGratuity()
	{
		switch (I18n.language)
		{
		case EN:
			return "GRATUITY";
		case DE:
			return "TIP";
		default:
			return "GRATUITY";
		}
	}

	private static String getStatus()
	{
		switch (I18n.language)
		{
		case EN:
			break;
		case DE:
			break;
		}
		// Both languages share this text. The switch above returns nothing itself but still throws
		// while the language is unset.
		return "STATUS";
	}

	public static String getTXError()
	{
		switch (I18n.language)
		{
		case EN:
			return "UNSUCCESSFUL TX!";
		case DE:
			return "TX FEHLGESCHLAGEN!";
		default:
			return "UNSUCCESSFUL TX!";
		}
	}

	protected static String getTxOK()
	{
		switch (I18n.language)
		{
		case EN:
			return "Transaction successful!";
		case DE:
			return "TX genehmigt!";
		default:
			return "Transaction successful!";
		}
	}

	public static String getCard()
	{
		switch (I18n.language)
		{
		case EN:
			return "Card";
		case DE:
			return "Karte";
		default:
			return "Card";
		}
	}

	/**
	 * Returns a new two-line array on each call, with the heading first, so a caller's changes
	 * never affect later calls.
	 */
	public static String[] getCancelZVTReceipt()
	{
		switch (I18n.language)
		{
		case EN:
			return new String[] {"CANCELLATION", "of the transaction"};
		case DE:
			return new String[] {"STORNO", "der Transaktion"};
		default:
			return new String[] {"CANCELLATION", "of the transaction"};
		}
	}

	public static String getReservationNumber()
	{
		switch (I18n.language)
		{
		case EN:
			return "Reservation#";
		case DE:
			return "Reservierungs#";
		default:
			return "Reservation#";
		}
	}

	public static String getSum()
	{
		switch (I18n.language)
		{
		case EN:
			return "TOTAL";
		case DE:
			return "SUMME";
		default:
			return "TOTAL";
		}
	}

	/**
	 * Gives the same texts as getAuthorizationCode, but is public.
	 */
	public static String getAuthorizationCodeZVTReceipt()
	{
		switch (I18n.language)
		{
		case EN:
			return "Auth. code";
		case DE:
			return "Genehmigungs#";
		default:
			return "Auth. code";
		}
	}

	/**
	 * Used for a batch that has no transactions.
	 */
	public static String getEmptyCloseBatchMsg()
	{
		switch (I18n.language)
		{
		case EN:
			return "No transactions in batch";
		case DE:
			return "Keine Umsätze vorhanden";
		default:
			return "No transactions in batch";
		}
	}

	public static String getCreditCount()
	{
		switch (I18n.language)
		{
		case EN:
			return "Credits";
		case DE:
			return "Gutschriften";
		default:
			return "Credits";
		}
	}

	public static String getDebitCount()
	{
		switch (I18n.language)
		{
		case EN:
			return "Debits";
		case DE:
			return "Lastschriften";
		default:
			return "Debits";
		}
	}

	public static String getBatchTotalsAmount()
	{
		switch (I18n.language)
		{
		case EN:
			return "Amount";
		case DE:
			return "Betrag";
		default:
			return "Amount";
		}
	}

	public static String getSubTotals()
	{
		switch (I18n.language)
		{
		case EN:
			return "SUBTOTALS";
		case DE:
			return "ZWISCHENSUMMEN";
		default:
			return "SUBTOTALS";
		}
	}

	public static String getTotalsAreEqual()
	{
		switch (I18n.language)
		{
		case EN:
			return "Totals are equal";
		case DE:
			return "Summen stimmen überein";
		default:
			return "Totals are equal";
		}
	}

	public static String getResponse()
	{
		switch (I18n.language)
		{
		case EN:
			return "Response";
		case DE:
			return "Antwort";
		default:
			return "Response";
		}
	}

}
