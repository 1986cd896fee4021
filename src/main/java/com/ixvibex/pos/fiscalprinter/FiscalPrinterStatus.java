package com.ixvibex.pos.fiscalprinter;

import com.ixvibex.pos.R;

import java.util.ArrayList;

public class FiscalPrinterStatus {

    // stampanti BT
    public static final int FISCAL_PRINTER_STATUS_NOT_READY = 0;
    public static final int FISCAL_PRINTER_STATUS_OPEN = 2;
    // stampanti multiprotocollo ed RCH
    public static final int FISCAL_PRINTER_STATUS_IO_ERROR = 4;
    public static final int FISCAL_PRINTER_STATUS_OK = 1;
    public static final int FISCAL_PRINTER_STATUS_NO_PAPER = 3;

    // stato scontrino (O=chiuso,1=aperto)
    public int stato_scontrino = 0;
    // stato chiave (A=AUTOMATICO,P=PROGRAMMA,X=X,Z=Z,R=REG)
    public char stato_chiave = 'R';
    // currency (E=euro)
    public char currency = 'E';
    // contatore scontrini
    public String contatore_scontrino = null;	// (si parsa in int all'occorrenza)
    // progressivo fattura
    public String contatore_fattura = null;
    // numero azzeramenti
    public int numero_azzeramenti = 0;
    // numero note di credito
    public int numero_note_credito = 0;
    // gran totale
    public String gran_totale = "0";	// (si parsa in int all'occorrenza)

    // DGFE status (0=idle,1=in_progress, 2=error)
    public int DGFEStatus = 0; 
    
    // passaggio automatico ora solare/legale (0=nessuno, 1=ora solare, 2=ora legale)
    public int oraSolareLegale = 0;

	// verifica periodica (0=nessuna, 1=da effettuare, 2=scaduta)
	public int verificaPeriodica = 0; 
	
	public int status = FISCAL_PRINTER_STATUS_NOT_READY;	// inizializzazzione forzata

	public char[] errore = new char[] {};

	public void parseStatusBuffer(String buffer) {
		if (buffer == null) return;
		errore = new char[4];
		for (int i = 0; i < 4; i++)
			errore[i] = buffer.charAt(i);
		stato_scontrino = 10 * Character.digit(buffer.charAt(4), 10); 
		stato_scontrino += Character.digit(buffer.charAt(5), 10);
		stato_chiave = buffer.charAt(6);
		currency = buffer.charAt(7);
		
		contatore_scontrino = "";
		contatore_scontrino += buffer.substring(8);
	}


	public ArrayList<Integer> parseWarningsBuffer(String buffer) {
		if (buffer == null) return null;
		ArrayList<Integer> aList = new ArrayList<Integer>();
		if (buffer.charAt(0) == '1')
			aList.add(R.string.PASSAGGIO_AUTOMATICO_ORA_SOLARE);
		if (buffer.charAt(1) == '1')
			aList.add(R.string.PASSAGGIO_AUTOMATICO_ORA_LEGALE);
		if (buffer.charAt(2) == '1')
			aList.add(R.string.EFFETTUARE_VERIFICAZIONE_PERIODICA);
		if (buffer.charAt(3) == '1')
			aList.add(R.string.VERIFICAZIONE_PERIODICA_SCADUTA);
		return aList;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void parseProgressivoFattura(String contatoreFattura) {
		contatore_fattura = contatoreFattura;
		
	}

	public void parseNumeroAzzeramenti(String azzeramenti) {
		numero_azzeramenti = Integer.parseInt(azzeramenti);
	}

	public void parseGranTotale(String granTotale) {
		gran_totale = granTotale;
	}

	public void parseProgressivoNoteDiCredito(String progressivoNoteCredito) {
		numero_note_credito = Integer.parseInt(progressivoNoteCredito);		
	}
	
	public void parseDGFEStatus(String buffer) {
		if (buffer == null || buffer.length() < 6) return;
		if (buffer.charAt(4) == '1')
			DGFEStatus = 1; // in corso
		if (buffer.charAt(5) == '1')
			DGFEStatus = 2;	// errore
	}
	
	public void parseWarnings(String buffer) {
		if (buffer == null || buffer.length() < 6) return;
		if (buffer.charAt(0) == '1')
			oraSolareLegale = 1; // Schedulare il passaggio ad ora solare
		if (buffer.charAt(1) == '1')
			oraSolareLegale = 2;	// Schedulare il passaggio ad ora legale
		if (buffer.charAt(3) == '1')
			verificaPeriodica = 1; // Schedulare verifica periodica
		if (buffer.charAt(4) == '1')
			verificaPeriodica = 2;	// Verifica periodica scaduta
	}
	
}
