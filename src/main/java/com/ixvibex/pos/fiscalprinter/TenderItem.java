package com.ixvibex.pos.fiscalprinter;

public class TenderItem
{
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
	
	public int paymentIndex = 0;
	public String paymentDescription = null;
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
	
	public int paymentProcedure = 0;
	public String electronicPaymentCode = null;
	public String type = null;

	public boolean requiresIBAN = false;
	
	public static int 	TIPO_RISCOSSO = 0,
						TIPO_NON_RISCOSSO_BENI = 1,
						TIPO_NON_RISCOSSO_SERVIZI = 2,
						TIPO_NON_RISCOSSO_FATTURA = 3,
						TIPO_NON_RISCOSSO_SSN = 4,
						TIPO_SCONTO_PAGARE = 5;
	
	/**
	 * Flags are checked in a fixed order, so if several are set the first wins; with none set the
	 * tender counts as cashed (TIPO_RISCOSSO).
	 */
	public int getType()
	{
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

	/**
	 * Throws NullPointerException when paymentDescription is null, unlike isFidelity, which checks
	 * for null first.
	 */
	public boolean isFidelityCash() {
		return paymentDescription.equalsIgnoreCase("fidelity_c");
	}

	public boolean isFidelityTicket() {
		return paymentDescription.equalsIgnoreCase("fidelity_b");
	}

	public boolean isFidelity() {
		return paymentDescription != null && (paymentDescription.equalsIgnoreCase("fidelity")
				|| paymentDescription.equalsIgnoreCase("fidelity_c")
				|| paymentDescription.equalsIgnoreCase("fidelity_b"));
	}

	public boolean isNonRiscosso() {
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
	 * Electronic means described but having none of the other kinds: not cash, change,
	 * uncollected, online, debit card, credit card, discount, meal voucher or split payment.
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

	/**
	 * Procedure 13 marks a deposit tender; getAccontiTender in TenderTable looks for the same
	 * value.
	 */
	public boolean isAcconto() {
		return this.paymentProcedure == 13;
	}

	public boolean isScissionePagamentiIva() {
		return this.paymentDescription != null && this.paymentDescription.equalsIgnoreCase(TenderTable.SCISSIONE_PAGAMENTI_TENDER);
	}
}
