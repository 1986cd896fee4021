/*
 * Runs one command against an RCH fiscal printer and reports the outcome as an integer status,
 * where 0 means success. A caller fills in command and the public data fields, then calls
 * interactWithPrinter. That method holds a shared lock, registers this object as an observer of
 * the printer and opens the connection. It then dispatches on command to one or more device*
 * steps, each run only after the previous one returned 0, and closes connections that are not kept
 * open. Printer events carrying this task's UUID become document confirm or delete events for this
 * object's own observers, and afterInterractWithPrinter hands status and responseData to the
 * listener once.
 */
package com.ixvibex.pos.fiscal.italy;

import android.content.Context;
import android.util.Log;

import com.ixvibex.core.Configs;
import com.ixvibex.core.platform.Platform;
import com.ixvibex.core.utils.GenericObservable;
import com.ixvibex.core.utils.GenericObserver;
import com.ixvibex.core.utils.Utils;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterCloseReceiptEvent;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterConfirmDocEvent;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterDeleteDocEvent;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterEvent;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Acts both as an observer of the printer, to catch the close-receipt event for its own task, and
 * as an observable, to republish that outcome as a document confirm or delete event keyed by
 * docId. An instance carries all inputs and outputs of a command in its fields.
 */
public abstract class RCHFiscalPrinterCommAbstract extends GenericObservable<RCHFiscalPrinterEvent> implements GenericObserver<RCHFiscalPrinterEvent> {
    private static final String LOG_TAG = "RFPCommAbstract";

	/**
	 * Commands
	 */
	public static final int SCONTRINO_CMD = 2;
	public static final int GET_DATE_CMD = 3;
	public static final int CLEAR_CMD = 4;
	public static final int DIRECTIO_CMD = 5;
	public static final int CASSETTO_CMD = 6;
	public static final int FATTURA_CMD = 7;
	public static final int TEST_CMD = 9;
	public static final int GET_INFO_CMD = 8;
	public static final int DEPT_PROG_CMD = 12;
	public static final int VAT_PROG_CMD = 11;
	public static final int STATUS_CMD = 17;
	public static final int TOTALI_PROG_CMD = 18;
	public static final int LETTURA_CMD = 15;
	public static final int CHIUSURA_CMD = 16;
	public static final int INIT_CMD = 13;
	public static final int PRECONTO_CMD = 14;
	public static final int GET_PROGR_SCONTRINO_CMD = 21;
	public static final int RISTAMPA_SCONTRINO_CMD = 22;
	public static final int ENTRATA_CASSA_CMD = 23;
	public static final int PRELIEVO_CASSA_CMD = 24;
	public static final int RESO_CMD = 26;
	public static final int SET_RIGHE_CMD = 28;
	public static final int GET_NUM_AZZERAMENTI_CMD = 29;
	public static final int SCONTRINO_NON_FISCALE_CMD = 30;
	public static final int CHIUSURA_SCONTRINO_CMD = 31;
	public static final int ANNULLO_SCONTRINO_CMD = 33;
	public static final int GENERIC_CMD = 32;
    public static final int STAMPA_TICKET_RESTO_CMD = 34;
	public static final int DGFE_STATUS_CMD = 61;
	public static final int SET_CHIAVE_REG = 52;
	public static final int VK_CLEAR_CMD = 53;
	public static final int LETTURA_MEMORIA_FISCALE_CMD = 35;
	public static final int RISTAMPA_FATTURE_CMD = 36;
	public static final int RISTAMPA_CHIUSURE_CMD = 43;
	public static final int RISTAMPA_NOTE_CREDITO_CMD = 44;
	public static final int LETTURA_GIORNALIERO_NOTE_CREDITO_CMD = 45;
	public static final int LETTURA_ANNUALE_NOTE_CREDITO_CMD = 46;
	public static final int SCARICO_DGFE_CMD = 37;
	public static final int SET_LIMITE_SCONTRINO_CMD = 39;
	public static final int FATTURA_RIEPILOGATIVA_CMD = 38;
	public static final int PRINT_ON_DISPLAY_CMD = 41;
	public static final int PRINT_DOC_CMD = 42;
	public static final int PRINT_FORMATTED_DOC_CMD = 48;
	public static final int SET_ADS_MSG_CMD = 55;
	public static final int PRINT_ON_ABOX_DISPLAY_CMD = 49;
	public static final int PRINT_TOTAL_ON_DISPLAY_CMD = 62;
	public static final int SET_AUTOMATIC_TIME_DISPLAY_CMD = 56;
	public static final int VK_CLEAR_REG_CMD = 57;
	public static final int STAMPA_SCONTRINO_CORTESIA_CMD = 58;
	public static final int PAPER_FEED_CMD = 50;
	public static final int ENQ_REQUEST_CMD = 59;
	public static final int COPIA_CMD = 60;
    public static final int GET_NUM_SCONTRINI_NON_FISCALI_CMD = 72;
    public static final int RT_ACTIVATION_DATE_CMD = 65;
    public static final int WARNINGS_CMD = 51;
    public static final int MF_FISCALIZATION_CMD = 67;
    public static final int RT_ACTIVATION_CMD = 66;
    public static final int RT_DOWNLOAD_PENDING_XML_CMD = 70;
    public static final int RT_SEND_PENDING_XML_CMD = 71;
	public static final int UPDATE_CMD = 73;
    public static final int RT_SET_SCHEDULING = 74;
	public static final int RT_BLOCK_SENDING_CMD = 77;
    public static final int RT_REBUILD_XML_CMD = 76;
    public static final int RT_GET_PENDING_LOTTERY_INFO_CMD = 78;
	public static final int RT_SEND_LOTTERY_PENDING_XML_CMD = 79;
	public static final int RT_DOWNLOAD_LOTTERY_PENDING_XML_CMD = 80;
    public static final int GET_LOTTERY_DOCUMENTS_STATUS_BY_DATE = 81;
	public static final int LETTURA_IVA_CMD = 82;
	public static final int CLEAR_PRINTER_STATUS_CMD = 83;
	public static final int OPEN_DEMO_CMD = 84;
	public static final int CLOSE_DEMO_CMD = 85;
	public static final int RT_GET_PENDING_INFO_CMD = 69;
    public static final int GET_RT_INFO_CMD = 64;
	public static final int ANNULLO_CMD = 68;					//annullare anche scontrini fiscali in RT
	public static final int GET_GRAN_TOTALE_CMD = 47;
	public static final int BARCODE_CMD = 75;
	public static final int DEBUG_CONFIGURABLE_CMD = 1000;
	public static final int DEBUG_CMD = 63;

	/**
	 * Receives the final result in afterInterractWithPrinter; when null the result is only logged,
	 * and it is cleared after one delivery.
	 */
	protected PrintFListener listener = null;
	protected Context context = null;
	protected RCHFiscalPrinter fiscalPrinter = null;
	public RCHFiscalPrinterConnectionParameters connectionParams;
	/**
	 * Result of the last step run: 0 for success, anything else for failure; IOException and
	 * FiscalPrinterException force 1, and update can set it from a close-receipt event.
	 */
	protected int status = 0;
	/**
	 * Selects the dispatch branch; the default -1 matches no case, so interactWithPrinter then
	 * only opens and possibly closes the connection.
	 */
	public int command = -1;
	protected boolean showProgress = true;
	/**
	 * Payload handed to the listener. Some steps overwrite it: deviceGetInfo leaves the firmware
	 * version string in it, and deviceDebug and the lottery status query leave their reply, so a
	 * value given to the data constructor survives only if no such step runs.
	 */
	protected Object responseData = null;
	/**
	 * Passed to deviceAbilitaFattura during initialization; nothing in this class assigns it, so
	 * it stays 0 unless a subclass sets it.
	 */
	protected int fatturaAnnuale = 0;
    /**
     * Id of the document this command belongs to, or -1 for none; only when it is set do a failed
     * open or an IOException publish an RCHFiscalPrinterDeleteDocEvent.
     */
    public long docId = -1;
    /**
     * Random per instance; passed to cancelReceipt and endNonFiscal, and update accepts only the
     * event whose uuid is this same reference, after which it is set to null so no second event is
     * accepted.
     */
    protected String taskUuid;
    
    /**
     * Additional command data (for convenience)
     */
    public String displayLine1, displayLine2;
	/**
	 * Per-command integer arguments: for example SCARICO_DGFE_CMD reads generalPurposeInt1 as the
	 * download type and Int2 and Int3 as start and end numbers, while RT_SET_SCHEDULING passes
	 * Int1 to Int3 after the Boolean in generalPurposeObject1.
	 */
	public int generalPurposeInt1, generalPurposeInt2, generalPurposeInt3;
	/**
	 * Usually Calendar bounds, start in Object1 and end in Object2, for report and reprint
	 * commands; RT_ACTIVATION_CMD expects RTActivationData then a Calendar, and DEBUG_CMD and the
	 * lottery status query expect a String. A value of the wrong type fails its cast with
	 * ClassCastException, which interactWithPrinter does not catch.
	 */
	public Object generalPurposeObject1, generalPurposeObject2;
    public String data = null;
    /**
     * descLines holds header lines for deviceSetIntestazione, of which the first six are used, and
     * body lines for deviceStampaGenerica; addDescLines holds courtesy message lines, of which at
     * most two are sent.
     */
    public ArrayList<String> descLines, addDescLines;
    /**
     * Raw command passed unchanged to fiscalPrinter.sendCommand for GENERIC_CMD.
     */
    public String genericCommand;
    /**
     * Cash amount for ENTRATA_CASSA_CMD and PRELIEVO_CASSA_CMD; it must be positive, otherwise the
     * step returns 1 without contacting the printer.
     */
    public long contante;
    public double totale_fattura;
    protected boolean handleCassetto;

	/**
	 * Each constructor gives the task a fresh random UUID, so events tagged for another task never
	 * match it in update.
	 */
	public RCHFiscalPrinterCommAbstract(Context context, PrintFListener listener, RCHFiscalPrinter fiscalPrinter) {
		this.fiscalPrinter = fiscalPrinter;
		this.context = context;
		this.listener = listener;
        taskUuid = UUID.randomUUID().toString();
        docId = -1;
	}

	/**
	 * Presets responseData, which the listener receives unless a step run by interactWithPrinter
	 * replaces it.
	 */
	public RCHFiscalPrinterCommAbstract(Context context, PrintFListener listener, RCHFiscalPrinter fiscalPrinter, Object data) {
		this.fiscalPrinter = fiscalPrinter;
		this.context = context;
		this.listener = listener;
		this.responseData = data;
        taskUuid = UUID.randomUUID().toString();
        docId = -1;
	}

	/**
	 * Keeps showProgress; docId stays at its field default of -1.
	 */
	public RCHFiscalPrinterCommAbstract(Context context, PrintFListener listener, RCHFiscalPrinter fiscalPrinter, boolean showProgress) {
		this.fiscalPrinter = fiscalPrinter;
		this.context = context;
		this.showProgress = showProgress;
		this.listener = listener;
        taskUuid = UUID.randomUUID().toString();
	}

	/**
	 * Leaves listener null, so afterInterractWithPrinter will only log the outcome.
	 */
	public RCHFiscalPrinterCommAbstract(Context context, RCHFiscalPrinter fiscalPrinter) {
		this.fiscalPrinter = fiscalPrinter;
		this.context = context;
        taskUuid = UUID.randomUUID().toString();
	}

	public void setHandleCassetto(boolean handleCassetto) {
		this.handleCassetto = handleCassetto;
	}

    /**
     * Returns null once update has accepted this task's event.
     */
    public String getTaskUuid() {
        return taskUuid;
    }

    /**
     * Runs the selected command and always returns null; the outcome is read from status through
     * getPrintResult or delivered by afterInterractWithPrinter. The params are not read.
     */
    public String interactWithPrinter(String... params) {
	    // The whole run holds the monitor of the shared RCHFiscalPrinterSync instance, so two
	    // tasks using this lock cannot interleave their open, commands and close on the printer.
	    synchronized (RCHFiscalPrinterSync.getInstance()) {

            // Registering before any command lets update receive printer events for this task
            // during the run; the matching deleteObserver runs after both catch blocks.
            fiscalPrinter.addObserver(this);
            try {
                // Invoices get 10 s and pending RT XML sending 10 min. The DGFE download,
                // reprints, fiscal memory reading, LETTURA_CMD, CHIUSURA_CMD and UPDATE_CMD get 0.
                // Every other command keeps the printer's current timeout, and
                // resetConnectionTimeout is called after the run.
                if (command == FATTURA_CMD || command == FATTURA_RIEPILOGATIVA_CMD)
                    fiscalPrinter.setConnectionTimeout(10 * 1000);
                else if (command == RT_SEND_PENDING_XML_CMD)
                    fiscalPrinter.setConnectionTimeout(10 * 60 * 1000);     // 10min timeout for RT pending xml sending
                else if (command == SCARICO_DGFE_CMD ||
                        command == RISTAMPA_FATTURE_CMD ||
                        command == RISTAMPA_CHIUSURE_CMD ||
                        command == LETTURA_MEMORIA_FISCALE_CMD ||
                        command == RISTAMPA_NOTE_CREDITO_CMD ||
                        command == CHIUSURA_CMD ||
                        command == LETTURA_CMD ||
                        command == UPDATE_CMD)
                    fiscalPrinter.setConnectionTimeout(0);

                // The open result lands in status, but the dispatch below assigns status again, so
                // for any matched command the reported result comes from the command steps.
                status = deviceOpen();

                // Multi-step cases run each later step only while status is 0, so the code of the
                // first failing step is the one reported.
                switch (command) {
                    // COPIA_CMD and PRECONTO_CMD share one branch; the command code is passed on
                    // so the subclass can tell them apart, and the non-fiscal receipt counter is
                    // read afterwards.
                    case COPIA_CMD:
                    case PRECONTO_CMD:
                        status = deviceStampaPreconto(command);
                        if (status == 0)
                            status = deviceGetNumeroScontriniNonFiscali();
                        break;
                    case SCONTRINO_NON_FISCALE_CMD:
                        status = deviceStampaPreconto(command);
                        if (status == 0)
                            status = deviceGetNumeroScontriniNonFiscali();
                        break;
                    // deviceStampaScontrino runs only after deviceGetInfo and deviceGetRTInfo have
                    // refreshed serial, firmware and capability flags, and the printer status is
                    // cleared after a successful print.
                    case SCONTRINO_CMD:
                        status = deviceGetInfo();
                        if (status == 0)
                            status = deviceGetRTInfo();
                        if (status == 0)
                            status = deviceStampaScontrino();
                        if (status == 0)
                            status = deviceClearPrinterStatus();
                        break;
                    case RESO_CMD:
                        status = deviceGetInfo();
                        if (status == 0)
                            status = deviceGetRTInfo();
                        if (status == 0)
                            status = devicePrintNotaCredito();
                        if (status == 0)
                            status = deviceClearPrinterStatus();
                        break;
                    case ANNULLO_CMD:
                        status = deviceGetInfo();
                        if (status == 0)
                            deviceGetRTInfo();
                        if (status == 0)
                            status = devicePrintStorno();
                        if (status == 0)
                            status = deviceClearPrinterStatus();
                        break;
                    // devicePrintFattura receives 1 here and 0 for FATTURA_RIEPILOGATIVA_CMD.
                    case FATTURA_CMD:
                        status = devicePrintFattura(1);
                        if (status == 0)
                            status = deviceGetNumeroScontriniNonFiscali();
                        break;
                    case FATTURA_RIEPILOGATIVA_CMD:
                        status = devicePrintFattura(0);
                        if (status == 0)
                            status = deviceGetNumeroScontriniNonFiscali();
                        break;
                    case TEST_CMD:
                        status = deviceGetInfo();
                        break;
                    case DGFE_STATUS_CMD:
                        status = deviceDGFEWarnings();
                        break;
                    case GET_DATE_CMD:
                        status = deviceGetDate();
                        break;
                    case GET_PROGR_SCONTRINO_CMD:
                        status = deviceGetStatus();
                        break;
                    case WARNINGS_CMD:
                        status = deviceWarnings();
                        break;
                    case GET_INFO_CMD:
                        status = deviceGetInfo();
                        if (status == 0)
                            status = deviceGetRTInfo();
                        // Demo information is queried only for printers flagged isPrintRT.
                        if (status == 0 && fiscalPrinter.isPrintRT)
                            status = deviceGetDemoInfo();
                        break;
                    case LETTURA_CMD:
                        status = deviceLetturaGiornaliera();
                        break;
                    case LETTURA_IVA_CMD:
                        status = deviceLetturaIVAGiornaliera();
                        break;
                    case CHIUSURA_CMD:
                        status = deviceChiusuraGiornaliera();
                        break;
                    case ANNULLO_SCONTRINO_CMD:
                        status = deviceAnnullaScontrino();
                        if (status == 0)
                            status = deviceClearPrinterStatus();
                        break;
                    case CHIUSURA_SCONTRINO_CMD:
                        status = deviceEndNonFiscal();
                        if (status == 0)
                            status = deviceClearPrinterStatus();
                        break;
                    case VK_CLEAR_CMD:
                        status = deviceVKClearError();
                        break;
                    case CASSETTO_CMD:
                        status = deviceApriCassetto();
                        break;
                    // Bypasses the device* helpers; genericCommand goes straight to the printer.
                    case GENERIC_CMD:
                        status = fiscalPrinter.sendCommand(genericCommand);
                        break;
                    case PRINT_ON_DISPLAY_CMD:
                        // On ABOX only displayLine2 is shown, sent as the first display line with
                        // no second line; the Walle8T branch and the fallback make the same call
                        // with both lines.
                        if (Platform.isWalle8T())
                            status = deviceDisplayPrint(displayLine1, displayLine2, false);
                        else if (Platform.isABOX())
                            status = deviceABOXDisplayPrint(displayLine2, null, false);
                        else
                            status = deviceDisplayPrint(displayLine1, displayLine2, false);
                        break;
                    case PRINT_ON_ABOX_DISPLAY_CMD:
                        status = deviceABOXDisplayPrint(displayLine1, displayLine2, false);
                        break;
                    // Same platform split as PRINT_ON_DISPLAY_CMD, but the cash drawer is also
                    // opened and its result replaces the display result.
                    case PRINT_TOTAL_ON_DISPLAY_CMD:
                        if (Platform.isWalle8T())
                            status = deviceDisplayPrint(displayLine1, displayLine2, true);
                        else if (Platform.isABOX())
                            status = deviceABOXDisplayPrint(displayLine2, null, true);
                        else
                            status = deviceDisplayPrint(displayLine1, displayLine2, true);
                        break;
                    case VAT_PROG_CMD:
                        status = deviceGetInfo();
                        if (status == 0)
                            deviceGetRTInfo();
                        status = deviceSetVatTable();
                        break;
                    // Full setup; initializePrinter fixes the order of steps and reads
                    // generalPurposeInt1 to choose demo mode.
                    case INIT_CMD:
                        status = initializePrinter();
                        break;
                    case DEPT_PROG_CMD:
                        status = deviceSetDepts();
                        break;
                    case SET_LIMITE_SCONTRINO_CMD:
                        status = deviceSetLimiteScontrino(generalPurposeInt1);
                        break;
                    case SET_ADS_MSG_CMD:
                        status = deviceSetAdvertisingMessage(displayLine1);
                        break;
                    case SET_AUTOMATIC_TIME_DISPLAY_CMD:
                        status = deviceSetAutomaticTimeDisplay(generalPurposeInt1);
                        break;
                    case TOTALI_PROG_CMD:
                        status = deviceProgrammazioneTotali();
                        break;
                    case SET_RIGHE_CMD:

                        status = deviceSetRighe();
                        break;
                    case STATUS_CMD:
                        status = deviceGetStatus();
                        break;
                    case GET_NUM_AZZERAMENTI_CMD:
                        status = deviceGetNumeroAzzeramenti();
                        break;
                    case GET_GRAN_TOTALE_CMD:
                        status = deviceGetGranTotale();
                        break;
                    case CLEAR_CMD:
                        status = deviceClearError();
                        break;
                    // The change ticket and a generic document are both printed as one non-fiscal
                    // document made of descLines.
                    case STAMPA_TICKET_RESTO_CMD:
                    case PRINT_DOC_CMD:
                        status = deviceStampaGenerica();
                        break;
                    case GET_NUM_SCONTRINI_NON_FISCALI_CMD:
                        status = deviceGetNumeroScontriniNonFiscali();
                        break;
                    case SET_CHIAVE_REG:
                        status = deviceSetKeyReg();
                        break;
                    case VK_CLEAR_REG_CMD:
                        status = deviceVKClearREG();
                        break;
                    case PAPER_FEED_CMD:
                        status = devicePaperFeed();
                        break;
                    case RISTAMPA_SCONTRINO_CMD:
                        status = deviceRistampaScontrino();
                        break;
                    case STAMPA_SCONTRINO_CORTESIA_CMD:
                        status = deviceStampaScontrinoCortesia();
                        break;
                    case ENTRATA_CASSA_CMD:
                        status = deviceEntrataCassa();
                        break;
                    case PRELIEVO_CASSA_CMD:
                        status = devicePrelievoCassa();
                        break;
                    case LETTURA_MEMORIA_FISCALE_CMD:
                        status = deviceLetturaMemoriaFiscale((Calendar) generalPurposeObject1, (Calendar) generalPurposeObject2);
                        break;
                    case RISTAMPA_FATTURE_CMD:
                        // generalPurposeInt1 is the reprint type: 2 reprints one invoice numbered
                        // generalPurposeInt2 on the date in generalPurposeObject1, and other types
                        // reprint the range between the two Calendars.
                        status = deviceRistampaFatture(generalPurposeInt1, (Calendar) generalPurposeObject1,
                                (Calendar) generalPurposeObject2, generalPurposeInt2);
                        break;
                    case SCARICO_DGFE_CMD:
                        // Either Calendar may be null here; deviceScaricoDGFE forwards a null date
                        // as a null string alongside the number range in generalPurposeInt2 and
                        // generalPurposeInt3.
                        status = deviceScaricoDGFE(generalPurposeInt1, (Calendar) generalPurposeObject1,
                                (Calendar) generalPurposeObject2, generalPurposeInt2, generalPurposeInt3);
                        break;
                    case RISTAMPA_CHIUSURE_CMD:
                        status = deviceRistampaChiusure((Calendar) generalPurposeObject1, (Calendar) generalPurposeObject2);
                        break;
                    case RISTAMPA_NOTE_CREDITO_CMD:
                        status = deviceRistampaNoteCredito((Calendar) generalPurposeObject1, (Calendar) generalPurposeObject2);
                        break;
                    case LETTURA_GIORNALIERO_NOTE_CREDITO_CMD:
                        status = deviceLetturaGiornalieroNoteCredito();
                        break;
                    case LETTURA_ANNUALE_NOTE_CREDITO_CMD:
                        status = deviceLetturaAnnualeNoteCredito();
                        break;
                    case UPDATE_CMD:
                        status = deviceFirmwareUpdate();
                        break;
                    case RT_ACTIVATION_DATE_CMD:
                        status = deviceSetRTActivationDate((Calendar) generalPurposeObject1);
                        break;
                    case GET_RT_INFO_CMD:
                        status = deviceGetRTInfo();
                        break;
                    case MF_FISCALIZATION_CMD:
                        status = deviceFiscalizateMF();
                        break;
                    case RT_ACTIVATION_CMD:
                        status = deviceActivateMF((RTActivationData) generalPurposeObject1, (Calendar) generalPurposeObject2);
                        break;
                    case RT_GET_PENDING_INFO_CMD:
                        status = deviceGetRTPendingInfo();
                        break;
                    case RT_DOWNLOAD_PENDING_XML_CMD:
                        status = deviceDownloadRTPendingXML();
                        break;
                    case RT_SEND_PENDING_XML_CMD:
                        status = deviceSendRTPendingXML();
                        break;
                    case RT_SET_SCHEDULING:
                        status = deviceSetRTScheduling();
                        break;
                    case RT_GET_PENDING_LOTTERY_INFO_CMD:
                        status = deviceGetRTLotteryPendingInfo();
                        break;
                    case RT_DOWNLOAD_LOTTERY_PENDING_XML_CMD:
                        status = deviceDownloadRTLotteryPendingXML();
                        break;
                    case RT_SEND_LOTTERY_PENDING_XML_CMD:
                        status = deviceSendRTLotteryPendingXML();
                        break;
                    case RT_REBUILD_XML_CMD:
                        status = deviceRebuildXML(generalPurposeInt1);
                        break;
                    // Served by the no-argument fiscalPrinter.endNonFiscal rather than a dedicated
                    // helper.
                    case RT_BLOCK_SENDING_CMD:
                        status = fiscalPrinter.endNonFiscal();
                        break;
                    case CLEAR_PRINTER_STATUS_CMD:
                        status = deviceClearPrinterStatus();
                        break;
                    case DEBUG_CMD:
                        status = deviceDebug();
                        break;
                    // Clears errors and, only if that succeeds, cancels the receipt under this
                    // task's UUID; the cancel result is not stored in status.
                    case DEBUG_CONFIGURABLE_CMD:
                        status = fiscalPrinter.sendClearCmd();          // clear errors before cancelling
                        if (status == 0)
                            fiscalPrinter.cancelReceipt(taskUuid);      // cancel current
                        break;
                    case OPEN_DEMO_CMD:
                        status = deviceSetDemo(true);
                        break;
                    case CLOSE_DEMO_CMD:
                        status = deviceSetDemo(false);
                        break;
                    case GET_LOTTERY_DOCUMENTS_STATUS_BY_DATE:
                        status = deviceGetLotteryDocumentsStatusByDate();
                        break;
                    default:
                        break;
                }

                // Serial, Bluetooth and socket connections stay open between tasks, as does any
                // connection while DIRECTIO_CMD is the command or while gestioneSegueMessaggio is
                // nonzero; in every other case the connection is closed after the command.
                if (fiscalPrinter.connectionType != RCHFiscalPrinterConnectionParameters.CONN_TYPE_RS232
                        && fiscalPrinter.connectionType != RCHFiscalPrinterConnectionParameters.CONN_TYPE_BLUETOOTH
                        && fiscalPrinter.connectionType != RCHFiscalPrinterConnectionParameters.CONN_TYPE_SOCKET
                        && command != DIRECTIO_CMD
                        && fiscalPrinter.gestioneSegueMessaggio == 0
                ) {

                    // A successful run reports the close result, while a failed run keeps its own
                    // error code and ignores the close result.
                    if (status == 0)
                        status = deviceClose();
                    else
                        deviceClose();
                }
                fiscalPrinter.resetConnectionTimeout();
            } catch (IOException e) {
                // On an I/O failure the connection is closed as far as possible and, for a
                // document task, observers are told to delete the document; the delete event is
                // published in finally, so it is sent even when the close throws.
                status = 1;
                try {
                    deviceClose();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    if (docId != -1) {
                        setChanged();
                        notifyObservers(new RCHFiscalPrinterDeleteDocEvent(null, docId));
                    }
                }
                e.printStackTrace();
            } catch (FiscalPrinterException e) {
                status = 1;
                e.printStackTrace();
            }
            fiscalPrinter.deleteObserver(this);
            return null;
        }
    }

	/**
	 * Used in the dispatch as the last chained step after receipt, credit note, void, receipt
	 * cancel and non-fiscal end commands.
	 */
	private int deviceClearPrinterStatus() {
		return fiscalPrinter.clearPrinterStatus();
	}

    private int deviceSetDemo(boolean onOff) {
        return fiscalPrinter.setDemo(onOff);
    }

    /**
     * Delivers the outcome once: status 0 goes to handlePrintFResponse, anything else to
     * handlePrintFErrorResponse together with this task; the listener is then dropped, so a second
     * call only logs. The info argument is not read.
     */
    public void afterInterractWithPrinter(String info)  // all'UI
    {
        if(listener != null) {
            if(status == 0)
                listener.handlePrintFResponse(command, responseData);
            else
                listener.handlePrintFErrorResponse(command, responseData, this);
        }
        else
            Log.d("onPostExecute", "listener null, command " + command);
        removeListener();
    }

	/**
	 * Opens the connection when it is not yet open, and also whenever the connection type is not
	 * serial, Bluetooth or socket, so those other types reopen on every task while the three
	 * kept-open types reuse an open link. A null printer yields 1 without throwing. If opening
	 * fails for a document task, a delete event is published for docId.
	 */
	protected int deviceOpen() throws IOException {
		int statusLocal = 0;

		if (fiscalPrinter == null)
		    statusLocal = 1;
        else if (!fiscalPrinter.connectionOpened || (
                fiscalPrinter.connectionType != RCHFiscalPrinterConnectionParameters.CONN_TYPE_RS232
                      && fiscalPrinter.connectionType != RCHFiscalPrinterConnectionParameters.CONN_TYPE_BLUETOOTH
                      && fiscalPrinter.connectionType != RCHFiscalPrinterConnectionParameters.CONN_TYPE_SOCKET)
        ) {

			// connectionOpened is the flag deviceClose checks, so it is set only on a successful
			// open.
			statusLocal = fiscalPrinter.openConnection();
			if (statusLocal == 0)
			    fiscalPrinter.connectionOpened = true;
			else if (docId != -1) {
                setChanged();
                notifyObservers(new RCHFiscalPrinterDeleteDocEvent(null, docId));
            }
		}
		return statusLocal;
	}

	/**
	 * Questa funzione chiude la connessione verso la stampante. Va chiamata come ultima operazione
	 * dopo che tutti i comandi sono stati inviati.
	 * 
	 * @throws IOException thrown when there is an error in closing 
	 * connection with the printer.
	 */
	protected int deviceClose() throws IOException {
		// Closes only when connectionOpened is set and clears the flag only on success, so a
		// failed close leaves connectionOpened true.
		int statusLocal = 0;

		if(fiscalPrinter.connectionOpened) {
			statusLocal = fiscalPrinter.closeConnection();
			if(statusLocal == 0)
				fiscalPrinter.connectionOpened = false;
		}
		
		return statusLocal;
	}

    protected Calendar deviceGetRTActivationDate() throws FiscalPrinterException, IOException, ParseException {
        return fiscalPrinter.getRTActivationDate();
    }

	/**
	 * The activation date is written with the key set to C5; C1 is set again afterwards whether or
	 * not the write succeeded, and the result of that reset is discarded.
	 */
	protected int deviceSetRTActivationDate(Calendar date) {

		int stat = fiscalPrinter.setKey("C5");

		if(stat == 0)
			stat = fiscalPrinter.setRTActivationDate(date);

		fiscalPrinter.setKey("C1");

		return stat;
	}

	/**
	 * Utlilizza l'oggetto RTActivationData per attivare il servizio RT sulla stampante
	 * 
	 * @param activationMFData i dati di attivazione
	 * @param currentDate la data corrente
	 */
	protected int deviceActivateMF(RTActivationData activationMFData, Calendar currentDate) {
		// Writes the activation data in a fixed order, each write only if the previous one
		// returned 0, with attivaMF last, so a partial failure never reaches the activation call;
		// C1 is set again in every case. activationMFData must not be null, since its fields are
		// read directly.
		int stat = fiscalPrinter.setKey("C5");
		
		if(stat == 0)
			stat = fiscalPrinter.setRTActivationDate(currentDate);
		
		if(stat == 0)
			stat = fiscalPrinter.setCodicePaeseGestore(activationMFData.codicePaeseGestore);
		
		if(stat == 0)
			stat = fiscalPrinter.setPivaGestore(activationMFData.pivaGestore);
		
		if(stat == 0)
			stat = fiscalPrinter.setCodFiscInstallatore(activationMFData.codfiscInstallatore);
		
		if(stat == 0)
			stat = fiscalPrinter.setCodicePaeseCentroAssistenza(activationMFData.codicePaeseCentroAssistenza);
		
		if(stat == 0)
			stat = fiscalPrinter.setPivaCentroAssistenza(activationMFData.pivaCentroAssistenza);
		
		if(stat == 0)
			stat = fiscalPrinter.attivaMF();
		
		fiscalPrinter.setKey("C1");
		
		return stat;
	}
	
	/**
	 * Same C5 and C1 bracket as activation, around a single fiscalizzaMF call.
	 */
	protected int deviceFiscalizateMF() {
		int stat = fiscalPrinter.setKey("C5");
		
		if(stat == 0)
			stat = fiscalPrinter.fiscalizzaMF();
		
		fiscalPrinter.setKey("C1");
		
		return stat;
	}

	private int deviceRistampaScontrino() {
		return fiscalPrinter.ristampaScontrino();
	}
	
	private int deviceStampaScontrinoCortesia() {
		return fiscalPrinter.stampaScontrinoCortesia();
	}
	
	private int deviceGetStatus() {
		return fiscalPrinter.getPrinterStatus();
	}

	private int deviceWarnings() {
		return fiscalPrinter.handlePrinterWarnings();
	}

    private int deviceDGFEWarnings() {
        return fiscalPrinter.handleDGFEWarnings();
    }
    
	private int deviceGetProgressivoFatture() {
		return fiscalPrinter.getProgressivoFatture();
	}
	
	private int deviceGetNumeroAzzeramenti() {
		return fiscalPrinter.getNumeroAzzeramenti();
	}
	
	protected int deviceGetNumeroScontriniNonFiscali() {
		return fiscalPrinter.getNumeroScontriniNonFiscali();
	}
	
	private int deviceGetGranTotale() {
		return fiscalPrinter.getGranTotale();
	}

	private int deviceSetProgressivoFatture() {
		return fiscalPrinter.setProgressivoFatture(generalPurposeInt1);
	}
	
	private int deviceSetKeyReg() {
		return fiscalPrinter.setKey("C1");
	}

    private int deviceSetAutomaticTimeDisplay(int time) {
        return fiscalPrinter.setAutomaticTimeDisplay(time);
    }

	/**
	 * Runs the full setup as a chain in which each step runs only if all earlier ones returned 0,
	 * reporting progress from 10 to 100 through publishProgress; the first failing step's code is
	 * returned and later steps are skipped. addDescLines must be non-null, since
	 * deviceSetMessaggioCortesia reads its size.
	 */
	protected int initializePrinter() {
        publishProgress(10);

		int statusLocal = 0;

        /**
         * Switch to TEST MODE
         */
        if ((generalPurposeInt1 == 1 || generalPurposeInt1 == 0) && fiscalPrinter.isPrintRT) {
            // On RT printers generalPurposeInt1 chooses demo mode: 1 turns it on, 0 turns it off,
            // and any other value, or a printer without isPrintRT, leaves it unchanged.
            statusLocal = deviceSetDemo(generalPurposeInt1 == 1);
        }

        /**
         * Set Subscriber Intestazione
         */

	    if(statusLocal == 0 && descLines != null && descLines.size() > 0) {
		    // Header lines are written only when descLines has at least one entry; a null or empty
		    // list skips the step instead of blanking the header.
		    statusLocal = deviceSetIntestazione();
	    }

        if(statusLocal == 0) {

            publishProgress(15);

            // deviceGetInfo refreshes the capability flags, such as rtSupport and
            // inputArrotondamentoSupport, that the following conditions read, so it must come
            // before them.
            statusLocal = deviceGetInfo();
            if(statusLocal == 0 && fiscalPrinter.rtSupport) {
                statusLocal = deviceGetRTInfo();

                // Applies only to POS hardware whose firmware code is at least 50000; for example
                // code 49999 skips both settings and setup continues.
                if (statusLocal == 0 && Platform.isPOS() && fiscalPrinter.getFirmwareCode() >= 50000) {
                    /**
                     * Set Automatic closure OFF
                     */
                    statusLocal = deviceSetAutomaticClosure(false);

                    /**
                     * Set hyperactivity ON
                     */
                    if (statusLocal == 0)
                        statusLocal = deviceSetIperattivita(true);
                }
            }

            if (statusLocal == 0 && fiscalPrinter.inputArrotondamentoSupport) {
                statusLocal = deviceSetArrotondamento(true);

                if (statusLocal == 0)
                    statusLocal = deviceSetInputArrotondamento(false);
            }
        }

		// The non-fiscal receipt counter is read before the courtesy messages are written.
		if (statusLocal == 0) {
			statusLocal = deviceGetNumeroScontriniNonFiscali();
		}

		if (statusLocal == 0) {
            publishProgress(20);
            statusLocal = deviceSetMessaggioCortesia();
        }
		
		if (statusLocal == 0) {
            publishProgress(30);
            statusLocal = deviceSetFidelity(Configs.fidelity_activated);
        }
		
		if (statusLocal == 0) {
            publishProgress(35);
            statusLocal = deviceSetSubtotalRequired(false);
        }
		
		if (statusLocal == 0) {
			// Uses the fatturaAnnuale field; progress 40 is published after this call rather than
			// before it.
			statusLocal = deviceAbilitaFattura(fatturaAnnuale);
            publishProgress(40);
        }
              
        if (statusLocal == 0) {
        	statusLocal = deviceSetBufferedPrinting(true);
            publishProgress(50);
        }
              
        if (statusLocal == 0) {
            publishProgress(60);
        	statusLocal = deviceSetDoppioScontrino(true);
        }

        if (statusLocal == 0) {
            publishProgress(70);
            statusLocal = deviceSetVatTable();
        }

		if (statusLocal == 0) {
            publishProgress(80);
			statusLocal = deviceSetDepts();
        }
		
		if (statusLocal == 0) {
            publishProgress(85);
			statusLocal = deviceProgrammazioneTotali();
        }
		
		if (statusLocal == 0) {
            publishProgress(90);
			// Reads the closure counter through the same getNumeroAzzeramenti call that
			// GET_NUM_AZZERAMENTI_CMD uses.
			statusLocal = deviceLetturaNumeroAzzeramenti();
        }
		
		if (statusLocal == 0) {
            publishProgress(95);
			// Calls the subclass's no-argument deviceSetLimiteScontrino, not the private overload
			// that takes generalPurposeInt1.
			statusLocal = deviceSetLimiteScontrino();

            if (Platform.isABOX() && statusLocal == 0 && fiscalPrinter.lotterySupport) {
                // Runs only on ABOX printers with lottery support; its result is not kept, so a
                // failure here leaves the returned status unchanged.
                deviceSetAutomaticTimeDisplay();
            }
            // 100 is published only when the limit step was reached; an earlier failure ends the
            // run at whatever percentage was last published.
            publishProgress(100);
        }

        return statusLocal;
	}

    public int deviceSetElectronicOfflinePayment(String type) {
        return fiscalPrinter.setElectronicOfflinePayment(type);
    }

    protected int deviceSetDoppioScontrino(boolean doppioScontrino) {
    	return fiscalPrinter.setDoppioScontrino(doppioScontrino);
    }
    
    protected int deviceSetBufferedPrinting(boolean abilita) {
    	return fiscalPrinter.setBufferedPrinting(abilita);
    }
    
    protected int deviceSetSubmissionsScheduling(boolean abilita) {
    	return fiscalPrinter.setSubmissionsScheduling(abilita);
    }

    protected int deviceSetAutomaticClosure(boolean abilita) {
    	return fiscalPrinter.setAutomaticClosure(abilita);
    }

    protected int deviceSetIperattivita(boolean iperattivita) {
    	return fiscalPrinter.setIperattivita(iperattivita);
    }

    protected int deviceSetArrotondamento(boolean abilita) {
    	return fiscalPrinter.setArrotondamento(abilita);
    }

    protected int deviceSetInputArrotondamento(boolean abilita) {
    	return fiscalPrinter.setInputArrotondamento(abilita);
    }
    
    protected int deviceAbilitaFattura(int fatturaAnnuale) {
    	return fiscalPrinter.abilitaFattura(fatturaAnnuale);
    }
    
    protected int deviceSetFidelity(boolean fidelity) {	
    	return fiscalPrinter.setFidelity(fidelity);
    }
    
    protected int deviceSetSubtotalRequired(boolean subtotal_required) {	
    	return fiscalPrinter.setSubtotalRequired(subtotal_required); 
    }
        
    /**
     * Used by SET_LIMITE_SCONTRINO_CMD with generalPurposeInt1; initializePrinter uses the
     * abstract no-argument form instead.
     */
    private int deviceSetLimiteScontrino(int limite) {
    	return fiscalPrinter.setLimiteScontrino(limite);
    }

	/**
	 * mette intestazione (righe 1-6), poi messaggi di cortesia
	 */
	private int deviceSetRighe() {
		// Header first, then courtesy messages; both descLines and addDescLines must be non-null.
		int status = deviceSetIntestazione();
		if(status == 0)
			status = deviceSetMessaggioCortesia();
		
		return status;
	}
	
	private int deviceSetIntestazione() {
		fiscalPrinter.setKey("C4");
		for(int i = 0; i < 6; i++) {
			String descriptionLine = "";
			if (descLines.size() > i && descLines.get(i) != null && descLines.get(i).length() > 0)
				descriptionLine = descLines.get(i);
			int line = i+1;
			fiscalPrinter.setIntestazione(descriptionLine, line);
		}
		return fiscalPrinter.setKey("C1");
	}
	
	protected int deviceSetMessaggioCortesia() {
		fiscalPrinter.setKey("C4");
		
		for(int i = 0; i < ((addDescLines.size()<2) ? addDescLines.size() : 2); i++) {
			String descriptionLine =  "";
			if (addDescLines.get(i) != null && addDescLines.get(i).length() > 0)
				descriptionLine =  addDescLines.get(i);
			
			boolean isPrinted = true;
			if (descriptionLine == null || descriptionLine.length() == 0)
				isPrinted = false;
			
			int line = i+1;
			fiscalPrinter.setMessaggioCortesia(descriptionLine, line, isPrinted);
		}
		
		return fiscalPrinter.setKey("C1");
	}
	
	private int deviceSetAdvertisingMessage(String message) {
		// Same C4 bracket as the header; only the C1 switch result is returned.
		fiscalPrinter.setKey("C4");
		fiscalPrinter.setMessaggioPubblicitario(message);
		return fiscalPrinter.setKey("C1");
	}
	
	protected int deviceApriCassetto() {
		return fiscalPrinter.apriCassetto();
	}

	/**
	 * When openCashDrawer is true the drawer result replaces the display result, so a display
	 * failure followed by a successful drawer opening reports 0.
	 */
	private int deviceDisplayPrint(String displayLine1, String displayLine2, boolean openCashDrawer) {
		int status = fiscalPrinter.displayPrint(displayLine1,  displayLine2);
		if (openCashDrawer)
			status = fiscalPrinter.apriCassetto();
		return status;
	}

	/**
	 * Behaves exactly like deviceDisplayPrint, including the drawer result replacing the display
	 * result.
	 */
	private int deviceABOXDisplayPrint(String aboxDisplayLine1, String aboxDisplayLine2, boolean openCashDrawer) {
		int status = fiscalPrinter.displayPrint(aboxDisplayLine1, aboxDisplayLine2);
		if(openCashDrawer)
			status = fiscalPrinter.apriCassetto();

		return status;
	}
    
	private int deviceSetAutomaticTimeDisplay() {
    	return fiscalPrinter.setAutomaticTimeDisplay();
    }
	
	private int devicePaperFeed() {
		return fiscalPrinter.paperFeed();
	}
	
	private int devicePrintBarcode(String barcode) {
		return fiscalPrinter.printBarcode(barcode);
	}
	
	/**
	 * Prints descLines as one non-fiscal document, and a null list prints an empty one. On the
	 * first failing line its error code is returned at once, without calling endNonFiscal.
	 */
	private int deviceStampaGenerica() {
        int stat;

		stat = fiscalPrinter.beginNonFiscal();
		if(stat != 0)
			return stat;
		
		if(descLines != null) {
			for(int i = 0; i < descLines.size(); i++) {
				stat = fiscalPrinter.printNormalOrDouble(descLines.get(i));
				if(stat != 0)
					return stat;
			}
		}
		stat = fiscalPrinter.endNonFiscal();
		return stat;
	}

    /**
     *
     * @param clearText faccio stampare in chiaro per riempire caselle intestazione
     */
    protected int deviceStampaGenerica(boolean clearText) {
        // Differs from deviceStampaGenerica() only in passing clearText to beginNonFiscal.
        int stat;

        stat = fiscalPrinter.beginNonFiscal(clearText);
        if(stat != 0)
            return stat;

        if(descLines != null) {
            for(int i = 0; i < descLines.size(); i++) {
                stat = fiscalPrinter.printNormalOrDouble(descLines.get(i));
                if(stat != 0)
                    return stat;
            }
        }
        stat = fiscalPrinter.endNonFiscal();

        return stat;
    }

	private int deviceEndNonFiscal() {
        int res;

        // A printerState other than 4 is only logged; the end call is still made.
        if (fiscalPrinter.printerState != 4) {
            Log.d("deviceEndNonFiscal", "fiscalPrinter.printerState != FPTR_PS_FISCAL_RECEIPT_ENDING");
        }

        res = fiscalPrinter.endNonFiscal(false, taskUuid);

		return res;
	}
	
	private int deviceLetturaGiornaliera() {
		return fiscalPrinter.letturaGiornaliera();
	}

    private int deviceLetturaIVAGiornaliera() {
        return fiscalPrinter.letturaIVAGiornaliera();
    }

	private int deviceChiusuraGiornaliera() {
		return fiscalPrinter.azzeramentoGiornaliero();
	}

	private int deviceAnnullaScontrino() {
		return fiscalPrinter.cancelReceipt(taskUuid);
	}
	
	private int deviceFirmwareUpdate() {
		return fiscalPrinter.firmwareUpdateCmd();
	}
	
	private int deviceClearError() {
		return fiscalPrinter.sendClearCmd();
	}
	
	private int deviceVKClearError() {
		return fiscalPrinter.sendVKClearCmd();
	}

	private int deviceVKClearREG() {
		return fiscalPrinter.sendVKClearREGCmd();
	}
	
	private int deviceGetDate() {
		return fiscalPrinter.getDateTime();
	}

	/**
	 * Reads the serial number, stores it on the printer, then reads the firmware version and
	 * derives capability flags from the platform and firmware code. Returns 1 only when no serial
	 * number comes back; a missing firmware version still returns 0 and sets no flags. Flags are
	 * only ever set to true here, never cleared. On return responseData holds the firmware version
	 * string, or null.
	 */
	protected int deviceGetInfo() {
        responseData = fiscalPrinter.getMatricola(true);

		if(responseData == null)
			return 1;

		// The String cast assumes getMatricola returns a String; a new String copy is stored as
		// the fiscal serial number.
		fiscalPrinter.setMatricolaFiscale(new String((String)responseData));

        String fw = fiscalPrinter.getFWVersion();
        responseData = fw;
		// isPrintRT satisfies every firmware threshold below except digitalReceiptSupport, which
		// also needs firmware code 20000 or higher.
		boolean isPrintRT = fiscalPrinter.isPrintRT;

        if (fw != null) {
            fiscalPrinter.setVersioneFirmware(fw);
            int fwCode = fiscalPrinter.getFirmwareCode();
            // rtSupport thresholds: ABOX2 from 20000, ABOX3 from 20300, the POS-class platforms
            // from 30000, and any other platform unconditionally; for example an ABOX3 at 20200
            // without isPrintRT gets no RT support.
            if (Platform.isABOX2()) {
                if (fwCode >= 20000 || isPrintRT)
                    fiscalPrinter.rtSupport = true;
            } else if (Platform.isABOX3()) {
                if (fwCode >= 20300 || isPrintRT)
                    fiscalPrinter.rtSupport = true;
            } else if (Platform.isPOS()
                    || Platform.isTablet()
                    || Platform.isCasioV200()
                    || Platform.isCasioV7000()
                    || Platform.isSunmiT1()
                    || Platform.isHPEngage()
            ) {
                if (fwCode >= 30000 || isPrintRT) {
                    fiscalPrinter.rtSupport = true;

                }
            } else
                fiscalPrinter.rtSupport = true;
            // Lottery support starts at 40000 on ABOX or Walle and at 70000 on the POS-class
            // platforms; any other platform never gets it from this method.
            if (Platform.isABOXOrWalle()) {
                if (fwCode >= 40000 || isPrintRT) {
                    fiscalPrinter.lotterySupport = true;
                }
            } else if (Platform.isPOS()
                    || Platform.isTablet()
                    || Platform.isCasioV200()
                    || Platform.isCasioV7000()
                    || Platform.isSunmiT1()
                    || Platform.isHPEngage()
            ) {
                if (fwCode >= 70000 || isPrintRT) {
                    fiscalPrinter.lotterySupport = true;
                }
            }
            // resetAtecoSupport starts at 50002 on ABOX or Walle and at 80100 on the POS-class
            // platforms.
            if (Platform.isABOXOrWalle()) {
                if (fwCode >= 50002 || isPrintRT) {
                    fiscalPrinter.resetAtecoSupport = true;
                }
            } else if (Platform.isPOS()
                    || Platform.isTablet()
                    || Platform.isCasioV200()
                    || Platform.isCasioV7000()
                    || Platform.isSunmiT1()
                    || Platform.isHPEngage()
            ) {
                if (fwCode >= 80100 || isPrintRT) {
                    fiscalPrinter.resetAtecoSupport = true;
                }
            }
            // The non-ABOX threshold here is strictly greater than 80100, so a POS at exactly
            // 80100 gets resetAtecoSupport but not inputArrotondamentoSupport; this condition also
            // covers every non-ABOX platform, not only the POS-class list.
            if ((Platform.isABOXOrWalle() && fiscalPrinter.getFirmwareCode() >= 50002) ||
                    (!Platform.isABOXOrWalle() && fiscalPrinter.getFirmwareCode() > 80100) || isPrintRT)
                fiscalPrinter.inputArrotondamentoSupport = true;
            // Same split with 80300 as the inclusive non-ABOX minimum.
            if ((Platform.isABOXOrWalle() && fiscalPrinter.getFirmwareCode() >= 50002) ||
                    (!Platform.isABOXOrWalle() && fiscalPrinter.getFirmwareCode() >= 80300) || isPrintRT)
                fiscalPrinter.electronicOffilePaymentSupport = true;
            // Only platforms outside ABOX and Walle qualify: firmware 90002 or higher, or
            // isPrintRT together with firmware 20000 or higher.
            if ((!Platform.isABOXOrWalle() && fiscalPrinter.getFirmwareCode() >= 90002) ||
                    (!Platform.isABOXOrWalle() && isPrintRT && fiscalPrinter.getFirmwareCode() >= 20000))
                fiscalPrinter.digitalReceiptSupport = true;
        }
		return 0;
	}

    private int deviceGetRTInfo() {
        return fiscalPrinter.getRTInfo();
    }

    private int deviceGetRTPendingInfo() {
        return fiscalPrinter.getRTPendingInfo();
    }

    private int deviceGetRTLotteryPendingInfo() {
        return fiscalPrinter.getRTLotteryPendingInfo();
    }

    private int deviceGetDemoInfo() {
        return fiscalPrinter.getDemoInfo();
    }

    /**
     * Pending RT XML is downloaded with the key set to C3, and C1 is set again whether or not the
     * download worked.
     */
    private int deviceDownloadRTPendingXML() {
        int stat;

        stat = fiscalPrinter.setKey("C3");

        if(stat == 0)
            stat = fiscalPrinter.downloadRTPendingXML();

        fiscalPrinter.setKey("C1");

        return stat;
    }

    private int deviceDownloadRTLotteryPendingXML() {
        int stat;

        stat = fiscalPrinter.setKey("C3");

        if (stat == 0) {   // come per downloadRTPendingXML()
            stat = fiscalPrinter.downloadRTLotteryPendingXML();
        }

        // dismettiamo "C3" solo a download fatto
        if (stat == 0) {
            // On failure the key stays at C3, unlike in deviceDownloadRTPendingXML.
            fiscalPrinter.setKey("C1");
        }

        return stat;
    }

    /**
     * Same C3 bracket as the download; the send runs under the 10 minute timeout set in
     * interactWithPrinter.
     */
    private int deviceSendRTPendingXML() {
        int stat;

        stat = fiscalPrinter.setKey("C3");

        if(stat == 0)
            stat = fiscalPrinter.sendRTPendingXML();

        fiscalPrinter.setKey("C1");

        return stat;
    }

    private int deviceSendRTLotteryPendingXML() {
        int stat;

        stat = fiscalPrinter.setKey("C3");

        if(stat == 0)   // come sendRTPendingXML()
            stat = fiscalPrinter.sendRTLotteryPendingXML();

        fiscalPrinter.setKey("C1");

        return stat;
    }

    /**
     * Rebuilds the XML for znumber, taken from generalPurposeInt1, with the key set to C3 and C1
     * set again afterwards.
     */
    private int deviceRebuildXML(int znumber) {
        int stat;

        stat = fiscalPrinter.setKey("C3");

        if(stat == 0)
            stat = fiscalPrinter.rebuildXML(znumber);

        fiscalPrinter.setKey("C1");

        return stat;
    }

	/**
	 * generalPurposeObject1 must be a non-null Boolean, since it is cast and unboxed; the three
	 * integers go to setRTScheduling in order with the key set to C5.
	 */
	private int deviceSetRTScheduling() {
        int stat;

        stat = fiscalPrinter.setKey("C5");

        if(stat == 0)
            stat = fiscalPrinter.setRTScheduling((Boolean)generalPurposeObject1,
                    generalPurposeInt1, generalPurposeInt2, generalPurposeInt3);

        fiscalPrinter.setKey("C1");

        return stat;
    }

	private int deviceLetturaNumeroAzzeramenti() {
		return fiscalPrinter.getNumeroAzzeramenti();
	}
	
	/**
	 * Refuses zero or negative amounts with 1 before contacting the printer; for example contante
	 * 0 gives status 1.
	 */
	private int deviceEntrataCassa() {
		int statusLocal = 0;
		if (contante > 0)
			statusLocal = fiscalPrinter.entrataCassa(contante);
		else 
			statusLocal = 1;
		return statusLocal;
	}
	
	/**
	 * Same positive-amount check as deviceEntrataCassa.
	 */
	private int devicePrelievoCassa() {
		int statusLocal = 0;
		if (contante > 0)
			statusLocal = fiscalPrinter.prelievoCassa(contante);
		else 
			statusLocal = 1;
		return statusLocal;
	}
	
	/**
	 * Formats both dates with Utils.getSimpleDateString and requests report type 2 over that
	 * range; both Calendars must be set.
	 */
	private int deviceLetturaMemoriaFiscale(Calendar start, Calendar end) {
        String dataStart = Utils.getSimpleDateString(start);
        String dataEnd = Utils.getSimpleDateString(end);
		return fiscalPrinter.printReport(2, dataStart, dataEnd);
	}
		
	private int deviceLetturaGiornalieroNoteCredito() {
		return fiscalPrinter.getNumeroGiornalieroNoteDiCredito();
	}
	
	private int deviceLetturaAnnualeNoteCredito() {
		return fiscalPrinter.getProgressivoAnnualeNoteDiCredito();
	}
	
	/**
	 * tipoRist 2 reprints one invoice numbered numRist on refDate and ignores endDate; any other
	 * value reprints the invoices from refDate to endDate, which then must be set.
	 */
	private int deviceRistampaFatture(int tipoRist, Calendar refDate, Calendar endDate, int numRist) {

        String date1Start = Utils.getSimpleDateString(refDate);
        int statusLocal;

        // tipo 2: ristampa di un singolo documento
        if (tipoRist == 2) {
            statusLocal = fiscalPrinter.ristampaFattura(date1Start, numRist);
        }
		else {
            String date1End = Utils.getSimpleDateString(endDate);
            statusLocal = fiscalPrinter.ristampaFatture(date1Start, date1End);
        }
		return statusLocal;
	}
	
	private int deviceRistampaChiusure(Calendar start, Calendar end) {
        String date1Start = Utils.getSimpleDateString(start);
        String date1End = Utils.getSimpleDateString(end);
		return fiscalPrinter.ristampaChiusure(date1Start, date1End);
	}
	
	private int deviceRistampaNoteCredito(Calendar start, Calendar end) {
        String date1Start = Utils.getSimpleDateString(start);
        String date1End = Utils.getSimpleDateString(end);
		return fiscalPrinter.ristampaNoteCredito(date1Start, date1End);
	}
	
    /**
     * A null date is forwarded as null rather than formatted, next to the number range and
     * tipoScarico.
     */
    private int deviceScaricoDGFE(int tipoScarico, Calendar dateStart, Calendar dateEnd,
                                  int numberStart, int numberEnd) {

        String strdateStart = null;
        String strdateEnd = null;

        if(dateStart != null)
            strdateStart = Utils.getSimpleDateString(dateStart);
        if(dateEnd != null)
            strdateEnd = Utils.getSimpleDateString(dateEnd);

        return fiscalPrinter.scaricoDGFE(tipoScarico, strdateStart, strdateEnd, numberStart, numberEnd);
	}

    /**
     * Sends the String in generalPurposeObject1 and keeps the reply in responseData for the
     * listener; a null reply means failure.
     */
    private int deviceDebug() {
        responseData = fiscalPrinter.debug((String)generalPurposeObject1);
        if (responseData == null)
            return 1;
        else
            return 0;
    }

    /**
     * Same pattern as deviceDebug with the String in generalPurposeObject1; FiscalPrinterException
     * propagates to interactWithPrinter, which turns it into status 1.
     */
    private int deviceGetLotteryDocumentsStatusByDate() throws FiscalPrinterException {
        responseData = fiscalPrinter.getLotteryDateStatus((String)generalPurposeObject1);
        if (responseData == null)
            return 1;
        else
            return 0;
    }

    public void removeListener() {
		this.listener = null;
	}
	
	/**
	 * Returns status as left by interactWithPrinter and update: 0 for success.
	 */
	public int getPrintResult() {
		return status;
	}

    /**
     * Does nothing here, so the progress values published by initializePrinter have no effect
     * unless a subclass overrides it.
     */
    public void publishProgress(int i) {
    }

    /**
     * Acts only on an event whose uuid is the very taskUuid reference; taskUuid is then nulled, so
     * later events are ignored. A successful close-receipt event sets status 0 and republishes a
     * confirm event with the document number and docId; a failed one sets status 1 and republishes
     * a delete event. An event of another class with a matching uuid is logged and still uses up
     * the match.
     */
    @Override
    public void update(GenericObservable<RCHFiscalPrinterEvent> observable, RCHFiscalPrinterEvent state) {
        Log.d(LOG_TAG, "Update received: " + state.uuid);
        Log.d(LOG_TAG, "Update Uuid expected: " + taskUuid);
        Log.d(LOG_TAG, "Update event class: " + state.getClass());
        Log.d(LOG_TAG, "Update event expected class: " + RCHFiscalPrinterCloseReceiptEvent.class);

        if (state.uuid == taskUuid) {
            taskUuid = null;
            if (state.getClass().equals(RCHFiscalPrinterCloseReceiptEvent.class)) {
                Log.d(LOG_TAG, "Update is: " + RCHFiscalPrinterCloseReceiptEvent.class);
                RCHFiscalPrinterCloseReceiptEvent event = (RCHFiscalPrinterCloseReceiptEvent) state;
                if (!event.isSuccess()) {
                    Log.d(LOG_TAG, "Print not successfull");
                    Log.d(LOG_TAG, "Document number: " + event.documentNumber);
                    Log.d(LOG_TAG, "Document id: " + docId);
                    status = 1;
                    setChanged();
                    notifyObservers(new RCHFiscalPrinterDeleteDocEvent(event.documentNumber, docId));
                } else {
                    Log.d(LOG_TAG, "Success print");
                    status = 0;
                    setChanged();
                    notifyObservers(new RCHFiscalPrinterConfirmDocEvent(event.documentNumber, docId));
                }

            } else {
                Log.d(LOG_TAG, "Event non recognized");
            }

        }
    }

    /**
     * Subclass hooks returning 0 on success; the dispatch chains on that value. devicePrintFattura
     * receives 1 for FATTURA_CMD and 0 for FATTURA_RIEPILOGATIVA_CMD.
     */
    protected abstract int devicePrintFattura(int fiscaleNonFiscale);
    protected abstract int devicePrintNotaCredito();
    protected abstract int devicePrintStorno();
    protected abstract int deviceStampaScontrino();
    protected abstract int deviceSetVatTable();
    protected abstract int deviceSetDepts();
    protected abstract int deviceProgrammazioneTotali();
    /**
     * initializePrinter calls this no-argument form; SET_LIMITE_SCONTRINO_CMD uses the private
     * overload instead.
     */
    protected abstract int deviceSetLimiteScontrino();
    /**
     * Receives COPIA_CMD, PRECONTO_CMD or SCONTRINO_NON_FISCALE_CMD.
     */
    protected abstract int deviceStampaPreconto(int command);

}
