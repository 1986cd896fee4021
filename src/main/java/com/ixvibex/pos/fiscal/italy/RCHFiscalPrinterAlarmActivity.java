/*
 * Shows fiscal printer alarm messages on a screen with one text field and an OK button. Each
 * incoming intent carries the alarm as ready text, as three ASCII digits or as an int.
 * getAlarmString turns it into "ERR <code> <description>" by looking the code up in a table of
 * string resources that it builds on each call, with printer-type variants and extra FP_ERR_
 * resources filling gaps. The alarm in the starting intent is shown at once; later intents are
 * queued in alarmStrings and shown one per OK press until the queue is empty and the activity
 * finishes. Code 60 (FINE_CARTA) delays the button by ten seconds.
 */
package com.ixvibex.pos.fiscal.italy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class RCHFiscalPrinterAlarmActivity extends Activity {
	/**
	 * Code-to-description table; getDescription returns the first entry with a matching id, so
	 * when an id is present more than once the earliest added entry wins.
	 */
	protected ArrayList<Alarm> alarms = new ArrayList<Alarm>();
	/**
	 * Alarm texts from intents received after start-up, in arrival order; each OK press shows and
	 * removes index 0.
	 */
	protected ArrayList<String> alarmStrings = new ArrayList<String>();
	protected TextView textView; 
	protected Button btn;
	
	/**
	 * Intent extra keys: ALARM holds three ASCII digit bytes, ALARM_INT an int code where -1 means
	 * absent, ALARM_STRING text shown as is, and ALARM_PRINTER_TYPE a printer type where "PrintRT"
	 * picks other descriptions for codes 56, 80 and 100.
	 */
	public static String ALARM = "alarm";
	public static String ALARM_INT = "alarm_int";
	public static String ALARM_STRING = "alarm_string";
	public static String ALARM_PRINTER_TYPE = "alarm_printer_type";
	
	/**
	 * Linear scan over alarms for an entry with this id.
	 */
	boolean haveAlarm(int id){
		for(Alarm a : alarms) if(a.id == id) return true;
		return false;
	}
	
	/**
	 * Adds an entry only when a string resource named FP_ERR_<id> exists (getIdentifier returns 0
	 * when none is found) and the id is not yet in the table, so mappings added earlier are never
	 * replaced; e.g. id 5 has no explicit entry and is added only if FP_ERR_5 exists.
	 */
	void addIfNotExists(int id){
		int alarmDescrId = getResources().getIdentifier("FP_ERR_" + id, "string", getPackageName());
		if(alarmDescrId <= 0) return; // se non c'è la descrizione allora non serve neanche aggiungere l'errore alla lista !
		if(!haveAlarm(id)) alarms.add(new Alarm(id, alarmDescrId));
	}
	
	/**
	 * Only fills ids 1 to 100; codes above 100 or below 1 rely on the explicit table alone.
	 */
	void addAllOthers()
	{
		for(int i=1; i<=100; i++) addIfNotExists(i);		
	}
	
	/**
	 * Set by getAlarmString when the code is 60 and never cleared; onCreate reads it once to
	 * decide whether the OK button appears after a delay.
	 */
	boolean delayButton = false ; //inizialmente spento
	
/**
 * Alarms arriving while the activity already exists are only queued; the visible text changes when
 * OK is pressed, and the delay for code 60 does not apply to them.
 */
@Override
protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	alarmStrings.add(getAlarmString(intent));
}

    /**
     * Returns the display text for one alarm intent: ready text from ALARM_STRING wins, otherwise
     * the code comes from the ALARM bytes, then from ALARM_INT, and else stays -1.
     */
    String getAlarmString(Intent intent){
		byte[] alarm = intent.getByteArrayExtra(ALARM);
		String strAlarm = intent.getStringExtra(ALARM_STRING);
		int intAlarm = intent.getIntExtra(ALARM_INT, -1);
		
		// The printer type comes from the activity's starting intent, not from the intent passed
		// in, so queued alarms use the type given when the activity started.
		String printerType = getIntent().getStringExtra(ALARM_PRINTER_TYPE); 
		int errorCode = -1;
		
		// Ready text returns before the table is built, so it never gets an ERR prefix and never
		// sets the button delay.
		if(strAlarm != null)
			return strAlarm; //non lo processiamo ma lo ritorniamo direttamente !!!
		
		// Needs at least three bytes, each an ASCII digit; e.g. '0','6','0' gives 0*100 + 6*10 + 0
		// = 60.
		if (alarm != null) { // conversione da cifre ASCII
			int alarmI0 = alarm[0] - 0x30;
			int alarmI1 = alarm[1] - 0x30;
			int alarmI2 = alarm[2] - 0x30;
			errorCode = alarmI0 * 100 + alarmI1 * 10 + alarmI2; 
		}	
		else if (intAlarm != -1) {
			errorCode = intAlarm; 
		}
		
		// Only the exact value "PrintRT" selects the alternate texts for 56, 80 and 100; null or
		// any other value uses the others.
		boolean printRT = (printerType != null && printerType.equals("PrintRT"));

		// Explicit mappings are added before addAllOthers so they take precedence over FP_ERR_
		// resources for the same id.
		alarms.add(new Alarm(1, R.string.VALORE_NON_VALIDO));
		alarms.add(new Alarm(2, R.string.FUNZIONE_ERRATA));
		alarms.add(new Alarm(3, R.string.DATA_ERRATA));
		alarms.add(new Alarm(4, R.string.ORA_ERRATA));
		alarms.add(new Alarm(10, R.string.FORMATO_MMC_NON_VALIDO));
		alarms.add(new Alarm(11, R.string.MMC_GIA_UTILIZZATA));
		alarms.add(new Alarm(12, R.string.DGFE_ASSENTE));
		alarms.add(new Alarm(13, R.string.ERRORE_FORMATTAZIONE_DGFE));
		alarms.add(new Alarm(14, R.string.ERRORE_SCRITTURA_MMC));
		alarms.add(new Alarm(15, R.string.ERRORE_RTC));
		alarms.add(new Alarm(16, R.string.ERRORE_DOC_NON_RETIF));
		alarms.add(new Alarm(17, R.string.FORMATO_MMC_NON_CORRETTO));
		alarms.add(new Alarm(19, R.string.FORMATO_MMC_NON_CORRETTO_2));
		alarms.add(new Alarm(20, R.string.SEQUENZA_ERRATA));
		alarms.add(new Alarm(21, R.string.OPERAZIONE_NON_AMMESSA));
		alarms.add(new Alarm(24, R.string.IMPORTO_OBBLIGATORIO));
		alarms.add(new Alarm(25, R.string.SUBTOTALE_OBBLIGATORIO));
		alarms.add(new Alarm(28, R.string.NON_OPERATIVO));
		alarms.add(new Alarm(29, R.string.OPZIONE_GIA_ABILITATA));
		alarms.add(new Alarm(30, R.string.DGFE_ESAURITO));
		alarms.add(new Alarm(31, R.string.DGFE_IN_ESAURIMENTO)); 
		alarms.add(new Alarm(33, R.string.VENTILAZIONE_IVA_NON_AMMESSA));
		alarms.add(new Alarm(34, R.string.CODICE_ATECO_NON_VALIDO));
		alarms.add(new Alarm(35, R.string.FIRMWARE_NON_CORRETTO));
		alarms.add(new Alarm(37, R.string.EVENTO_DISP_PEND));
		alarms.add(new Alarm(39, R.string.SUPERAMENTO_PAGAMENTO_RESIDUO));
		alarms.add(new Alarm(40, R.string.SCONTRINO_NEGATIVO));
		alarms.add(new Alarm(41, R.string.SUPERAMENTO_LIMITE_DOCUMENTO));
		alarms.add(new Alarm(42, R.string.SUPERAMENTO_LIMITE_NETTO_GIORNALIERO));
		alarms.add(new Alarm(43, R.string.SUPERAMENTO_LIMITE_NETTO_PROGR));
		alarms.add(new Alarm(44, R.string.RAGG_LIMITE_VOCI_DOCUMENTO));
		alarms.add(new Alarm(45, R.string.RESTO_NON_AMMESSO));
		alarms.add(new Alarm(46, R.string.RAGGIUNTO_LIMITE_NUMERO_ARTICOLI));
		alarms.add(new Alarm(48, R.string.MASSIMO_NUMERO_RIGHE_IN_TESTA));
		alarms.add(new Alarm(49, R.string.TIPO_DI_PAGAMENTO_NON_AMMESSO));
		alarms.add(new Alarm(51, R.string.MEMORIA_SERIALIZZATA));
		alarms.add(new Alarm(52, R.string.DATI_NON_AZZERATI));
		alarms.add(new Alarm(53, R.string.DATA_PRECEDENTE));
		alarms.add(new Alarm(54, R.string.CHIUSURE_DEMO_ESAURITE));
		alarms.add(new Alarm(55, R.string.ERRORE_DATA));
		// Same code, different text depending on printer type.
		if (printRT)
			alarms.add(new Alarm(56, R.string.SESSIONI_PROVA_ESAURITE));
		else {
			alarms.add(new Alarm(56, R.string.DICHIARAZIONE_DA_ESEGUIRE));
		}
		alarms.add(new Alarm(57, R.string.CERTIFICATO_IN_SCADENZA));
		alarms.add(new Alarm(58, R.string.CERTIFICATO_SCADUTO));
		alarms.add(new Alarm(59, R.string.CODICI_ATECO_DIVERSI));
		alarms.add(new Alarm(60, R.string.FINE_CARTA));
		alarms.add(new Alarm(61, R.string.ERRORE_TESTINA));
		alarms.add(new Alarm(62, R.string.ERRORE_ALIMENTAZIONE));
		alarms.add(new Alarm(63, R.string.ERRORE_STAMPANTE));
		alarms.add(new Alarm(64, R.string.TESTINA_SOLLEVATA));
		alarms.add(new Alarm(65, R.string.TAGLIERINA_INCEPPATA));
		alarms.add(new Alarm(71, R.string.RT_NON_REGISTRATO));
		alarms.add(new Alarm(72, R.string.RT_GIA_REGISTRATO));
		alarms.add(new Alarm(73, R.string.RT_NON_ATTIVATO));
		alarms.add(new Alarm(74, R.string.RT_ATTIVATO));
		alarms.add(new Alarm(75, R.string.NO_DATA_MESSA_IN_SERVIZIO));
		alarms.add(new Alarm(76, R.string.ERRORE_SCARICO_FILES));
		alarms.add(new Alarm(77, R.string.ERRORE_RBS));
		alarms.add(new Alarm(78, R.string.DATI_RT_PENDENTI));
		alarms.add(new Alarm(79, R.string.MASSIMO_NUMERO_EVENTI_PENDENTI));
		if (printRT)
			alarms.add(new Alarm(80, R.string.RT_NON_IN_SERVIZIO));
		else {
			alarms.add(new Alarm(80, R.string.MEMORIA_FISCALE_NON_CONNESSA));
		}
		alarms.add(new Alarm(81, R.string.ERRORE_LETTURA_MEMORIA));
		alarms.add(new Alarm(82, R.string.ERRORE_SCRITTURA_MEMORIA));
		alarms.add(new Alarm(83, R.string.MEMORIA_ESAURITA));
		alarms.add(new Alarm(84, R.string.MEMORIA_NON_SERIALIZZATA));
		alarms.add(new Alarm(85, R.string.DISPLAY_NON_CONNESSO));
		alarms.add(new Alarm(86, R.string.ERRORE_MEMORIA_RAM)); 
		alarms.add(new Alarm(87, R.string.ERRORE_RAM));
		alarms.add(new Alarm(88, R.string.ERRORE_DATA_ORA));
		alarms.add(new Alarm(89, R.string.DISPLAY_CLIENTE_NON_CONNESSO));
		alarms.add(new Alarm(90, R.string.ERRORE_COMUNICAZIONE));
		alarms.add(new Alarm(91, R.string.ERRORE_ETHERNET));
		alarms.add(new Alarm(92, R.string.DATI_DA_PIU_4GG_SCARICARE_O_INVIARE));
		alarms.add(new Alarm(93, R.string.RT_INATTIVO_ESEGUIRE_CHIUSURA));
		alarms.add(new Alarm(94, R.string.ERRORE_DI_CONNESSIONE_CON_IL_SERVER));
		alarms.add(new Alarm(96, R.string.REG_TELEMATICO_DISMESSO));
		alarms.add(new Alarm(97, R.string.MEMORIA_NON_CONNESSA));
		alarms.add(new Alarm(98, R.string.RT_DISATTIVATO_RIAVVIARE));
		alarms.add(new Alarm(99, R.string.MEMORIA_PERM_DI_RIEPILOGO_IN_ESAURIMENTO));
		if (printRT)
			alarms.add(new Alarm(100, R.string.AGG_FW_NON_DISP));
		else {
			alarms.add(new Alarm(100, R.string.ESEGUIRE_CHIUSURA));
		}
		alarms.add(new Alarm(101, R.string.NO_RESPONSE));
		alarms.add(new Alarm(102, R.string.ERRORE_HTTP));
		alarms.add(new Alarm(103, R.string.RISP_SERVER_NON_INTERPRETABILE));
		alarms.add(new Alarm(104, R.string.DATI_NON_VALIDI));
		alarms.add(new Alarm(105, R.string.ERRORE_FILE_ABILITAZIONE));
		
		alarms.add(new Alarm(110, R.string.ORARIO_INTERDETTO_ALLA_TRASMISSIONE));
		alarms.add(new Alarm(111, R.string.IMPORTO_MINIMO_NON_RAGGIUNTO));
		alarms.add(new Alarm(112, R.string.SUPERATO_IMPORTO_MAX_CONSENTITO));
		alarms.add(new Alarm(113, R.string.NON_COMPATIBILE_POS));
		alarms.add(new Alarm(114, R.string.IMP_PARZIALE_NON_AMMESSO));
		alarms.add(new Alarm(115, R.string.TRANSAZIONE_POS_FALLITA));
		alarms.add(new Alarm(116, R.string.DISPOSITIVO_EFT_NON_TROVATO));
		alarms.add(new Alarm(117, R.string.OPERAZIONE_POS_FALLITA));
		
		alarms.add(new Alarm(120, R.string.PIN_LETTURA_NON_IMPOSTATO));
		alarms.add(new Alarm(121, R.string.LETTURA_NON_AUTORIZZATA));
		alarms.add(new Alarm(122, R.string.PIN_DIVERSI));
		
		alarms.add(new Alarm(124, R.string.ERRORE_FLASH));
		alarms.add(new Alarm(125, R.string.ERRORE_UPLOAD));
		
		alarms.add(new Alarm(126, R.string.COLLEGAMENTO_ASSENTE));
		alarms.add(new Alarm(127, R.string.ERRORE_CONNESSIONE_RBS));
		
		alarms.add(new Alarm(128, R.string.ERRORE_TOKEN));
		alarms.add(new Alarm(129, R.string.ERRORE_REGISTRAZIONE));
		alarms.add(new Alarm(130, R.string.CREDENZIALI_NON_VALIDE));
		
		alarms.add(new Alarm(131, R.string.ERRORE_SCRITTURA_FLASH));
		alarms.add(new Alarm(132, R.string.ERRORE_LETTURA_FLASH));
		alarms.add(new Alarm(133, R.string.ERRORE_INDICI_FLASH));
		alarms.add(new Alarm(134, R.string.ERRORE_XML_INFO_FLASH));
		alarms.add(new Alarm(135, R.string.ERRORE_DGFE_FLASH));

		alarms.add(new Alarm(136, R.string.ERRORE_RECUPERO_XML));
		alarms.add(new Alarm(137, R.string.ERRORE_TRASMISSIONE));
		alarms.add(new Alarm(139, R.string.ERRORE_NUMERO_DGFE));
		alarms.add(new Alarm(140, R.string.NESSUNA_RISPOSTA_RBS));
		alarms.add(new Alarm(141, R.string.ERRORE_ALLOCAZIONE_BUFFER));
		alarms.add(new Alarm(142, R.string.DISPOSITIVO_NON_REGISTRATO));
		alarms.add(new Alarm(144, R.string.ERRORE_REFRESH_TOKEN));
		alarms.add(new Alarm(145, R.string.ERRORE_SALVATAGGIO_CREDENZIALI));
		alarms.add(new Alarm(146, R.string.ERRORE_CANCELLAZIONE_ARCHIVIO));
		alarms.add(new Alarm(147, R.string.ERRORE_SALVATAGGIO_TOKEN));
		alarms.add(new Alarm(148, R.string.ERRORE_CAMBIO_MATRICOLA));

		// 149 uses the same description as 12.
		alarms.add(new Alarm(149, R.string.DGFE_ASSENTE));
		
		// -125 is the only negative code; its text is shown without the ERR prefix.
		alarms.add(new Alarm(-125, R.string.SPEGNERE_RIACCENDERE));
		
		addAllOthers(); 
	
		// null when no entry matches, e.g. the default -1 when the intent carried no alarm at all.
		String descr = getDescription(errorCode);
		String res = "";
		
		// Examples: 60 gives "ERR 60 " plus its text; -125 gives a leading space plus its text; an
		// unmatched code such as 150 gives just "ERR 150".
		if(errorCode != -125) res = "ERR " + errorCode;
		if(descr != null) res += " " + descr;
		
		if (errorCode == 60) // FINE_CARTA
			delayButton = true;
		
		return res;		
	}
		
	/**
	 * The layout must contain alarmText and alarmOKBtn. The listener is attached before the first
	 * alarm is processed, the starting intent's text is shown at once, and the button is made
	 * visible either now or after ten seconds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiscal_printer_alarm);
		textView = (TextView) findViewById(R.id.alarmText);
		btn = (Button) findViewById(R.id.alarmOKBtn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty queue closes the screen; otherwise the oldest queued alarm replaces the
				// shown text and is dropped, so n queued alarms need n+1 presses to close.
				if(alarmStrings.size() == 0) finish();
				else {
					textView.setText(alarmStrings.get(0));
					alarmStrings.remove(0);
				}				
			}
		});		

		// Must run before the delayButton check, since this call is what sets the flag.
		String alarmStr = getAlarmString(getIntent());
		textView.setText(alarmStr);
		
		// FINE_CARTA: il pulsante compare in ritardo
		if (delayButton) {
			// Handler on the main looper, so the visibility change runs on the UI thread.
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
			        @Override
			        public void run() {
						btn.setVisibility(View.VISIBLE); //dopo tot secondi rendi visibile il pulsante
			        }
			    }, 10000); // 10 seconds delay (10000)
		}
		else
			btn.setVisibility(View.VISIBLE); // senza delay ...
		
	}
	
	/**
	 * Returns the text of the first alarm with this code, or null; the resource is read on each
	 * call.
	 */
	protected String getDescription(int errCode) {
		for(Alarm a : alarms) if(a.id == errCode) return getResources().getString(a.descriptionId);
		return null;
	}
	
	/**
	 * Pairs a printer error code with a string resource id.
	 */
	protected class Alarm {
		int id;
		int descriptionId;
		
	    public Alarm(int id, int descriptionId) {
	    	this.id = id;
	    	this.descriptionId = descriptionId;
	    } 
	}
}
