package com.ixvibex.pos.fiscal.italy.events;

/**
 * Il documento locale docId e' stato stampato con il numero documentNumber.
 */
public class RCHFiscalPrinterConfirmDocEvent extends RCHFiscalPrinterEvent {
	public String documentNumber;
	public long docId;

	public RCHFiscalPrinterConfirmDocEvent(String documentNumber, long docId) {
		super(null);
		this.documentNumber = documentNumber;
		this.docId = docId;
	}
}
