package com.ixvibex.pos.fiscal.italy.events;

/**
 * Il documento locale docId non e' stato stampato: va annullato.
 */
public class RCHFiscalPrinterDeleteDocEvent extends RCHFiscalPrinterEvent {
	public String documentNumber;
	public long docId;

	public RCHFiscalPrinterDeleteDocEvent(String documentNumber, long docId) {
		super(null);
		this.documentNumber = documentNumber;
		this.docId = docId;
	}
}
