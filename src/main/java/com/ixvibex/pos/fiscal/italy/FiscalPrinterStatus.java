/*
 * Keeps the last known printer state in public fields, which parse methods fill by reading fixed
 * character positions from reply strings. Only setStatus notifies registered Observers; the parse
 * methods change fields without notifying. The flag parsers set a value only when a flag is '1'
 * and never reset it, so an earlier value survives a later reply.
 */
package com.ixvibex.pos.fiscal.italy;

import java.util.ArrayList;
import java.util.Observable;

public class FiscalPrinterStatus extends Observable
  {
  public final static int FISCAL_PRINTER_STATUS_NOT_READY = 0;
  public final static int FISCAL_PRINTER_STATUS_OK = 1;
  public final static int FISCAL_PRINTER_STATUS_OPEN = 2;
  public final static int FISCAL_PRINTER_STATUS_NO_PAPER = 3;
  public final static int FISCAL_PRINTER_STATUS_IO_ERROR = 4;

  /**
   * Holds one of the constants above; change it through setStatus so that observers are told.
   */
  public int status = FISCAL_PRINTER_STATUS_NOT_READY;
  public char[] errore = new char[4];
  public int stato_scontrino = 0;
  public char stato_chiave = 'R';
  public char currency = 'E';
  public String contatore_scontrino = null;
  public String contatore_scontrino_non_fiscale = null;
  public String contatore_fattura = null;
  public int numero_azzeramenti = 0;
  public int numero_note_credito = 0;
  public String gran_totale = "0";

  public int DGFEStatus = 0;
  public int oraSolareLegale = 0;
  public int verificaPeriodica = 0;

  public ArrayList<TracciatoIVA> tracciatiIVA = new ArrayList<TracciatoIVA>();

  /**
   * Layout: chars 0-3 go to errore, chars 4-5 form the two-digit stato_scontrino, char 6 goes to
   * stato_chiave, char 7 to currency, and the rest becomes contatore_scontrino. For example,
   * "0000" + "05" + "RE" + "0123" gives stato_scontrino 5 and counter "0123". A string shorter
   * than 8 chars throws StringIndexOutOfBoundsException; null leaves every field unchanged.
   */
  public void parseStatusBuffer(String buffer) {

    if (buffer == null)
      return;

    for (int i=0;i< 4;i++)
      errore[i] = buffer.charAt(i);

    // Character.digit returns -1 for a non-digit, which would make the result negative.
    stato_scontrino = Character.digit(buffer.charAt(4),10) * 10;
    stato_scontrino += Character.digit(buffer.charAt(5),10);
    stato_chiave = buffer.charAt(6);
    currency =  buffer.charAt(7);
    contatore_scontrino = "";
    contatore_scontrino += buffer.substring(8);
  }

  /**
   * Returns the R.string constants for each of positions 0-3 that holds '1', in position order. It
   * returns an empty list when no flag is set and null for a null buffer.
   */
  public ArrayList<Integer> parseWarningsBuffer(String buffer) {

    if (buffer == null)
      return null;

    ArrayList<Integer> res = new ArrayList<Integer>();

    if (buffer.charAt(0) == '1')
      res.add(R.string.PASSAGGIO_AUTOMATICO_ORA_SOLARE);

    if (buffer.charAt(1) == '1')
      res.add(R.string.PASSAGGIO_AUTOMATICO_ORA_LEGALE);

    if (buffer.charAt(2) == '1')
      res.add(R.string.EFFETTUARE_VERIFICAZIONE_PERIODICA);

    if (buffer.charAt(3) == '1')
      res.add(R.string.VERIFICAZIONE_PERIODICA_SCADUTA);

    return res;
  }

  /**
   * Observable sends notifications only after setChanged, so dropping that call would silence
   * notifyObservers.
   */
  public void setStatus(int stat) {
    status = stat;
    setChanged();
    notifyObservers();
  }

  public void parseProgressivoFattura(String buffer) {
    contatore_fattura = buffer;
  }

  public void parseNumeroAzzeramenti(String buffer) {
    // Integer.parseInt rejects padding spaces, unlike parseNumeroScontriniNonFiscali, which trims
    // its input.
    numero_azzeramenti = Integer.parseInt(buffer);
  }

  public void parseNumeroScontriniNonFiscali(String buffer) {
    contatore_scontrino_non_fiscale = buffer.trim();
  }

  public void parseGranTotale(String buffer) {
    gran_totale = buffer;
  }

  public void parseProgressivoNoteDiCredito(String buffer) {
    numero_note_credito = Integer.parseInt(buffer); 
  }

  /**
   * Reads chars 4 and 5; if both are '1', the later check wins and the value is 2. Strings shorter
   * than 6 chars are ignored.
   */
  public void parseDGFEStatus(String stato) {
    
    if(stato != null && stato.length() >= 6) {
        if(stato.charAt(4) == '1')
            DGFEStatus = 1;
        if(stato.charAt(5) == '1')
            DGFEStatus = 2;
    }
  }

  /**
   * Chars 0/1 set oraSolareLegale to 1/2 and chars 3/4 set verificaPeriodica to 1/2; when both
   * flags of a pair are '1', the second one wins.
   */
  public void parseWarnings(String warnings) {
	    
    if(warnings != null && warnings.length() >= 6) {
        if(warnings.charAt(0) == '1')
            oraSolareLegale = 1;
        if(warnings.charAt(1) == '1')
            oraSolareLegale = 2;
        if(warnings.charAt(3) == '1')
            verificaPeriodica = 1;
        if(warnings.charAt(4) == '1')
            verificaPeriodica = 2;
    }
  }

  /**
   * The record needs at least 32 chars: tipoIVA comes from 2-3, ateco from 4-10, indiceIVA from
   * 11-13, sommaCent from 14-23 and aliquotaCent from 28-31. A shorter record or a non-numeric
   * field throws.
   */
  public TracciatoIVA parseTracciati(String buffer, int tipo) {
	    
    TracciatoIVA tracciato = new TracciatoIVA(tipo);
    
    tracciato.tipoIVA = Integer.parseInt(buffer.substring(2, 4));
    
    tracciato.ateco = buffer.substring(4,11);
    
    tracciato.indiceIVA = Integer.parseInt(buffer.substring(11, 14));
    
    tracciato.sommaCent = Integer.parseInt(buffer.substring(14, 24));
    
    tracciato.aliquotaCent = Integer.parseInt(buffer.substring(28, 32));
    
    return tracciato;
  }

  /**
   * Appends to tracciatiIVA without clearing it, so records build up across calls.
   */
  public void addTracciati(String tracciati, int tipo) {
    String[] tracciatiArray = tracciati.split("");
    for(int i = 0; i < tracciatiArray.length; i++){
	TracciatoIVA tracciato = parseTracciati(tracciatiArray[i].trim(), tipo);
	tracciatiIVA.add(tracciato);
    }
  }

}
