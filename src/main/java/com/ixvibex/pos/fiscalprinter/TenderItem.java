/*
 * Holds one payment method (tender): its pagamento_id, description, behaviour flags, procedure
 * code and payment type. A tender is filled either from a pagamenti cursor row or by TenderTable
 * from a Payment, and TenderTable.saveToDB writes it back. The five non-collected flags share one
 * column, pagamento_non_riscosso. setNonRiscosso spreads that code over the flags, and
 * getNonRiscossoCode and getType fold the flags back into a code with the same precedence. The
 * static C factories build through the Injector, so the class mapped there is the one callers get.
 */
package com.ixvibex.pos.fiscalprinter;

import android.database.Cursor;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.utils.Static;

public class TenderItem
{
	/**
	 * Each constant names one boolean field below;
	 * TenderTable.getPaymentIndexesWithSpecificProperty uses them to pick which flag to filter on.
	 */
	public enum Property {
		APRI_CASSETTO, 
		NON_RISCOSSO_BENI, 
		NON_RISCOSSO_SERVIZI, 
		NON_RISCOSSO_FATTURA, 
		NON_RISCOSSO_SSN, 
		SCONTO_PAGARE, 
		BUONI_PASTO, 
		ABILITA_RESTO, 
		SOMMA_CASSA, 
		IMPORTO_OBBLIGATORIO, 
		NON_FISCALE,
		PAGAMENTO_ONLINE;
	}
	
	/**
	 * pagamento_id, the number TenderTable's index lookups and static helpers search by; it stays
	 * 0 on a blank tender.
	 */
	public int paymentIndex = 0;
	public String paymentDescription = null;
	/**
	 * All flags start false except active, so a blank tender counts as active.
	 */
	public boolean 
		apri_cassetto = false,
				
		non_riscosso_beni = false,
		non_riscosso_servizi = false,
		non_riscosso_fattura = false,
		non_riscosso_ssn = false,
		
		buoni_pasto = false,
		abilita_resto = false,
		somma_cassa = false,
		importo_obbligatorio = false,
		sconto_pagare =  false,
		pagamento_online = false,
		pagamento_bancomat = false,
		pagamento_credit_card = false,
		non_fiscale = false,
		active = true;
	
	/**
	 * pagamento_procedura; isAcconto and TenderTable's procedure lookups compare it with fixed
	 * codes such as 13, 3, 6 and 10.
	 */
	public int paymentProcedure = 0;
	public String electronicPaymentCode = null;
	public String type = null;

	public boolean requiresIBAN = false;

	/** The row id (_id) in pagamenti; 0 while the tender is not stored. */
	public int id = 0;
	/** pagamento_credito */
	public boolean credito = false;
	/** The DSFinV-K payment type, the position in payment_type_arr, kept in pagamento_type. */
	public int paymentType = 0;

	public TenderItem() {
	}

	/**
	 * The tender of the current row of pagamenti (or its view pagamenti_).
	 */
	public TenderItem(Cursor cursor) {
		// getColumnIndexOrThrow makes a missing column throw IllegalArgumentException instead of
		// reading index -1.
		id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		paymentIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_id"));
		paymentDescription = cursor.getString(cursor.getColumnIndexOrThrow("pagamento_descrizione"));
		// These flags need exactly 1, while active, online, bancomat and credit card below accept
		// any nonzero value; a stored 2 therefore counts for pagamento_online but not for
		// pagamento_apri_cassetto.
		apri_cassetto = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_apri_cassetto")) == 1;
		abilita_resto = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_abilita_resto")) == 1;
		somma_cassa = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_somma_cassa")) == 1;
		credito = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_credito")) == 1;
		buoni_pasto = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_buoni_pasto")) == 1;
		importo_obbligatorio = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_importo_obbligatorio")) == 1;
		// For example, code 3 sets only non_riscosso_fattura, and 0 or any unknown code clears all
		// five flags.
		setNonRiscosso(cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_non_riscosso")));
		paymentProcedure = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_procedura"));
		active = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_active")) != 0;
		pagamento_online = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_online")) != 0;
		pagamento_bancomat = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_bancomat")) != 0;
		pagamento_credit_card = cursor.getInt(cursor.getColumnIndexOrThrow("pagamento_credit_card")) != 0;
		electronicPaymentCode = cursor.getString(cursor.getColumnIndexOrThrow("pagamento_codice_autorizzativo"));
		// Goes through setType so the raw text and the parsed paymentType are set together.
		setType(cursor.getString(cursor.getColumnIndexOrThrow("pagamento_type")));
	}

	/**
	 * A blank tender of the class the Injector maps for this one.
	 */
	public static TenderItem C() {
		return Injector.I().getInstance(TenderItem.class);
	}

	/**
	 * The tender of the cursor's current row, of the class the Injector maps for this one.
	 */
	public static TenderItem C(Cursor cursor) {
		return Injector.I().getInstance(TenderItem.class, cursor);
	}

	public int getId() {
		return id;
	}

	/** The single non-collected code of pagamento_non_riscosso: 1 goods, 2 services, 3 invoice, 4 SSN, 5 discount to pay. */
	void setNonRiscosso(int code) {
		// Every flag is assigned on each call, so a later call fully replaces the previous code
		// rather than adding to it.
		non_riscosso_beni = code == 1;
		non_riscosso_servizi = code == 2;
		non_riscosso_fattura = code == 3;
		non_riscosso_ssn = code == 4;
		sconto_pagare = code == 5;
	}

	/** The code saved in pagamento_non_riscosso; the first flag set in this order wins. */
	int getNonRiscossoCode() {
		if(non_riscosso_beni) return 1;
		if(non_riscosso_servizi) return 2;
		if(non_riscosso_fattura) return 3;
		if(non_riscosso_ssn) return 4;
		return sconto_pagare ? 5 : 0;
	}

	/** pagamento_type: a number there is the payment type, any other text the type of the tender. */
	void setType(String type) {
		this.type = type;
		try {
			// Worked cases: " 3 " trims and parses to 3; "card" throws and gives 0; null gives 0.
			// In each case this.type keeps the original text.
			paymentType = type == null ? 0 : Integer.parseInt(type.trim());
		} catch (NumberFormatException e) {
			paymentType = 0;
		}
	}

	/**
	 * Removes the stored row of this tender; a tender not stored yet (id 0) has none.
	 */
	public void deleteInDB() {
		// The row is matched on _id, not on pagamento_id.
		if(id != 0)
			Static.dataBase.delete("pagamenti", "_id=?", new String[] { Integer.toString(id) });
	}
	
	/**
	 * These values equal the pagamento_non_riscosso codes that setNonRiscosso reads, so getType
	 * and getNonRiscossoCode return the same number for the same flags.
	 */
	public static int 	TIPO_RISCOSSO = 0,
						TIPO_NON_RISCOSSO_BENI = 1,
						TIPO_NON_RISCOSSO_SERVIZI = 2,
						TIPO_NON_RISCOSSO_FATTURA = 3,
						TIPO_NON_RISCOSSO_SSN = 4,
						TIPO_SCONTO_PAGARE = 5;
	
	public int getType()
	{
		// Checks the flags in the same order as getNonRiscossoCode, so with both beni and fattura
		// set the result is TIPO_NON_RISCOSSO_BENI.
		if(non_riscosso_beni)
			return TIPO_NON_RISCOSSO_BENI;
		else if(non_riscosso_servizi)
			return TIPO_NON_RISCOSSO_SERVIZI;
		else if(non_riscosso_fattura)
			return TIPO_NON_RISCOSSO_FATTURA;
		else if(non_riscosso_ssn)
			return TIPO_NON_RISCOSSO_SSN;
		else if(sconto_pagare)
			return TIPO_SCONTO_PAGARE;
		return TIPO_RISCOSSO;
	}

	public boolean isFidelityCash() {
		// Case-insensitive match against the same text as TenderTable.FIDELITY_TENDER_CASH, so
		// "FIDELITY_C" also matches.
		return paymentDescription.equalsIgnoreCase("fidelity_c");
	}

	public boolean isFidelityClassic() {
		return paymentDescription != null && paymentDescription.equalsIgnoreCase(TenderTable.FIDELITY_TENDER);
	}

	public boolean isFidelityTicket() {
		return paymentDescription.equalsIgnoreCase("fidelity_b");
	}

	public boolean isFidelity() {
		// True for any of the three fidelity descriptions in any letter case; a null description
		// gives false.
		return paymentDescription != null && (paymentDescription.equalsIgnoreCase("fidelity")
				|| paymentDescription.equalsIgnoreCase("fidelity_c")
				|| paymentDescription.equalsIgnoreCase("fidelity_b"));
	}

	public boolean isNonRiscosso() {
		// sconto_pagare is not part of this test, so a code-5 tender is not non-collected here
		// even though getType reports TIPO_SCONTO_PAGARE for it.
		return (non_riscosso_fattura || non_riscosso_ssn || non_riscosso_beni || non_riscosso_servizi);
	}

	public boolean isNonRiscossoFattura() {
		return this.non_riscosso_fattura;
	}

	public boolean isNonRiscossoBeni() {
		return this.non_riscosso_beni;
	}

	public boolean isNonRiscossoServizi() {
		return this.non_riscosso_servizi;
	}

	public boolean isCash() {
		return this.somma_cassa;
	}

	/**
	 * Decided by exclusion: a described tender is electronic when it is none of cash,
	 * change-enabled, non-collected, online, bancomat, credit card, discount-to-pay, meal voucher
	 * or split payment. A tender with a description and only apri_cassetto set is electronic.
	 */
	public boolean isElectronic() {
		return !isCash()
				&& !this.abilita_resto
				&& !isNonRiscosso()
				&& !isOnLine()
				&& !isBancomat()
				&& !isCreditCard()
				&& !this.sconto_pagare
				&& !this.buoni_pasto
				&& !isScissionePagamentiIva()
				&& this.paymentDescription != null;
	}

	public boolean isOnLine() {
		return this.pagamento_online;
	}

	public boolean isBancomat() {
		return this.pagamento_bancomat;
	}

	public boolean isCreditCard() {
		return this.pagamento_credit_card;
	}

	public boolean isAcconto() {
		// 13 is the same code TenderTable.getAccontiTender searches for.
		return this.paymentProcedure == 13;
	}

	public boolean isScissionePagamentiIva() {
		// Case-insensitive match against TenderTable.SCISSIONE_PAGAMENTI_TENDER; a null
		// description gives false.
		return this.paymentDescription != null && this.paymentDescription.equalsIgnoreCase(TenderTable.SCISSIONE_PAGAMENTI_TENDER);
	}
}
