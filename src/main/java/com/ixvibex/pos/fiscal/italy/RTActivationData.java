package com.ixvibex.pos.fiscal.italy;

/**
 * Dati di attivazione RT (gestore, installatore, centro assistenza) da programmare sulla stampante.
 */
public class RTActivationData {
	public String codicePaeseGestore;
	public String pivaGestore;
	public String codfiscInstallatore;
	public String codicePaeseCentroAssistenza;
	public String pivaCentroAssistenza;
}
