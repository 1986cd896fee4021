package com.ixvibex.pos.fiscal.italy.events;

/**
 * Chiusura di uno scontrino: con il numero del documento stampato se la chiusura e' riuscita,
 * senza numero se e' fallita.
 */
public class RCHFiscalPrinterCloseReceiptEvent extends RCHFiscalPrinterEvent {
	public String documentNumber;

	public RCHFiscalPrinterCloseReceiptEvent(String uuid) {
		this(uuid, null);
	}

	public RCHFiscalPrinterCloseReceiptEvent(String uuid, String documentNumber) {
		super(uuid);
		this.documentNumber = documentNumber;
	}

	public boolean isSuccess() {
		return documentNumber != null;
	}
}
