package com.ixvibex.pos.fiscal.italy.events;

/**
 * Evento notificato dalla stampante fiscale (e dai comandi) ai propri osservatori;
 * uuid identifica il task che ha inviato il comando, se c'e'.
 */
public class RCHFiscalPrinterEvent {
	public String uuid;

	public RCHFiscalPrinterEvent(String uuid) {
		this.uuid = uuid;
	}
}
