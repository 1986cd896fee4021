/*
 * Drives a fiscal cash register through a pluggable connection. Each operation builds a text
 * command, composeCmd frames it in CP1252 with a packet counter that cycles 0 to 9, and
 * sendCommand hands it to printerConnection. The reply is kept in the shared response field, which
 * query methods then parse into printerStatus or into public flags. Error replies set
 * printerStatus.status to 0, 2 or 3 and open an alarm screen, and the recovering send path then
 * blocks on this object's monitor until a later good answer calls notify. A receipt is expected to
 * run beginFiscalReceipt, then item and total commands, then endFiscalReceipt, while configuration
 * setters wrap their command between two setKey calls and callers sharing the printer serialise
 * their work with acquire and release.
 */
package com.ixvibex.pos.fiscal.italy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvibex.core.platform.Platform;
import com.ixvibex.core.print.DocumentLine;
import com.ixvibex.core.print.LineToken;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrintableDocument;
import com.ixvibex.core.utils.GenericObservable;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterCloseReceiptEvent;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterEvent;
import com.ixvibex.pos.fiscal.italy.invio_telematico.InvioTelematicoLotteriaECorrispettiviListener;
import com.ixvibex.pos.ui.CP1252Conv;

import java.io.IOException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Semaphore;

/**
 * RCH Fiscal Printer API, basata sul protocollo di comunicazione Italia
 */
public class RCHFiscalPrinter extends GenericObservable<RCHFiscalPrinterEvent> implements KeyStoreLoadedListener
{

    /**
     * Extra value put on alarm intents by both showAlarm overloads when isPrintRT is set, so the
     * alarm screen can tell this printer family apart.
     */
    public static final String PRINTER_TYPE_PRINT_RT = "PrintRT";
    public static final int FISCAL_CLEANER_NO_ACTION = 0;
    public static final int FISCAL_CLEANER_FOUND_PENDING_DOCUMENT_AND_ABORTED = 1;
    public static final int FISCAL_CLEANER_FOUND_PENDING_DOCUMENT_AND_FORCED_PRINT = 2;
    public static final int FISCAL_CLEANER_FOUND_PROVISIONAL_DOCUMENT_AND_CONFIRMED = 3;
    public static final int FISCAL_CLEANER_FOUND_PROVISIONAL_DOCUMENT_AND_NOT_CONFIRMED = 4;
    /**
     * DOCUMENT_* codes are the documentStatus values that clearPrinterStatus hands to
     * AfterClearPrinterStatusListener. They are not return codes of the send methods, which use 0
     * for success.
     */
    public static int DOCUMENT_ERROR = -1;
    public static int DOCUMENT_PRINTED = 0;
    public static int DOCUMENT_ABORTED = 1;
    public static int DOCUMENT_ALREADY_PRINTER_IDLE = 2;
    public static final int PRINTF_WIDTH = 48;    // Lunghezza riga
    public static final int FISCAL_PRINTER_CHAR_TRUNCATE_BILL = 36; //numero caratteri 48 meno margine
    public static final int FISCAL_PRINTER_CHAR_TRUNCATE_SCREEN = 20;
    public static final int MINI_PRINTF_WIDTH = 32;    // Lunghezza riga - 32 caratteri normale
    public static final int TYPE_PRINTF = 1; // Tipo 1 - Stampante standard
    public static final int TYPE_MINI_PRINTF = 2; // Tipo 2 - Mini stampante RCH
    public static final int TYPE_PRINTRT = 3;
    /**
     * Timeouts here are in milliseconds: 30000 is 30 s, and PRINTF_TIMEOUT * 10, used by
     * azzeramentoGiornaliero, gives 600000 ms, or 10 minutes.
     */
    public static final int TIMEOUT_TP2 = 30000;
    public static final int AMOUNT_DECIMAL_PLACES = 2;
    public static final int MODE_MF = 0;
    public static final int MODE_RT = 1;
    public static final int MODE_NON_FISCALIZZATA = 2;
    public static final int DIGITAL_RECEIPT_PRINT_ONLY = 0;
    public static final int DIGITAL_RECEIPT_BOTH = 1;
    public static final int DIGITAL_RECEIPT_DIGITAL_ONLY = 2;
    public static final int MAX_DESCRIPTION_LEN = 20;
    public static final int MAX_RIGHE_INTESTAZIONE = 6;
    public static final int MAX_NATURA = 7;
    public static final int MESSAGE_LEN = 25;
    public static final int MAX_TENDER = 30;
    public static int MAX_VAT = 40;
    public static int MAX_PROGRAMMABLE_VAT = 5;
    /**
     * READ_TIMEOUT is copied into the timeout field by the constructor, and that field is what
     * openConnection and resetConnectionTimeout pass on to the connection.
     */
    protected static final int READ_TIMEOUT = 30000;
    protected static final int READ_RETRY = 10;
    private static final String LOG_TAG = "RCHFiscalPrinter";
    private static final int PRINTF_TIMEOUT = 60000;
    /**
     * Last constructed printer, returned by getInstance. Each new constructor call overwrites it,
     * so only one live instance is reachable this way.
     */
    protected static RCHFiscalPrinter instance = null;
    protected int timeout;
    /**
     * Fair semaphore with one permit, driven only by acquire and release. Nothing inside the send
     * methods takes it, so the caller must bracket a whole sequence of commands.
     */
    Semaphore sema;
    //Stato pendente notificato dalla stampante
    public FiscalPrinterStatus printerStatus = new FiscalPrinterStatus();
    /**
     * The type passed to the constructor can be overridden by the platform checks there.
     * setPrinterLineWidth maps TYPE_MINI_PRINTF to 32 columns and any other value to 48.
     */
    public int printerType = 1;
    public int printerWidth = 48;
    public int gestioneSegueMessaggio = 0;
    /**
     * Receipt state machine: beginFiscalReceipt and beginFattura set 2, and endFiscalReceipt only
     * sends its closing command when the value is 4, afterwards resetting it to 1.
     */
    public int printerState = 1; ///< stato corrente della stampante
    private boolean foundPendingDocumentAndConfirmed;
    public boolean connected = false;
    public boolean connectionOpened = false;
    public int rtMode = MODE_NON_FISCALIZZATA;
    public boolean rtRevocaOpzione = false;
    public boolean rtDismesso = false;
    public boolean lotterySupport = false;
    public boolean resetAtecoSupport = false;
    /**
     * indica che la stampante supporta l'inserimento del valore di arrotondamento
     */
    public boolean inputArrotondamentoSupport = false;
    public boolean electronicOffilePaymentSupport = false;
    /**
     * indica che la stampante supporta lo scontrino digitale
     */
    public boolean digitalReceiptSupport = false;
    /**
     * One of the DIGITAL_RECEIPT_* values. setDigitalDocumentGeneration appends it to its command
     * as a digit.
     */
    public int digitalReceipt = DIGITAL_RECEIPT_PRINT_ONLY;
    public int lotteryNumDocPending = 0;
    public String lotteryFirstDocument = "";
    public Date lotteryDate = null;
    /**
     * Zeroed at the start of every receipt or invoice by beginFiscalReceipt and beginFattura.
     */
    protected int paymentTotal = 0;
    public AfterClearPrinterStatusListener afterClearPrinterStatusListerer;
    public boolean isPrintRT = false;
    public boolean isPrintRTDemo = false;
    public ArrayList<KeyStoreLoadedListener> keyStoreLoadedListeners;
    protected int connectionType;
    protected Context ctx;
    //verifica se e' in procedura di duplicazione scontrino
    protected boolean duplicateReceipt = false;
    protected RCHFiscalPrinterConnectionParameters connectionParams;
    public RCHFiscalPrinterConnection printerConnection = null;
    /**
     * Protocol bookkeeping fields. Only packet_counter is read or written in this class, through
     * packetCounter.
     */
    protected byte[] error_status = {0, 0, 0, 0};                            // stato errore rilevato
    protected int receipt_status = 0;                                    // stato dello scontrino
    protected byte key_status = 'S';                                    // stato della chiave fiscale
    protected byte euro = 'E';                                        // moneta simbolo euro
    protected byte[] last_receipt = {0, 0, 0, 0};                        // Ultimo scontrino
    protected int packet_counter = 0;                                    // contatore dei pacchetti in trasmissione
    private KeyStore keystore;

    /**
     * Reply to the most recent command. It is shared by every method, and readThread and
     * followMessageHandler overwrite it too, so each caller must parse it immediately after its
     * own send and before another command is issued.
     */
    public RCHProtocolFrame response;

    public Calendar calendar = new GregorianCalendar();

    protected String matricola = "";

    protected String versioneFirmware = "";

    //flag per stoppare la stampa di un documento corrente
    protected boolean fiscalReceiptCanceled = false;

    public boolean rtSupport = false;
    public boolean rtCensito = false;
    public boolean rtAttivato = false;
    /**
     * Starts as true, so isRT is false until getRTInfo has read a '0' at position 3 of its reply.
     */
    public boolean rtFuoriServizio = true;
    /**
     * indica che il rt ha periodi di inattivita
     */
    public boolean periodoInattivita = false;
    public int datiPendentiNumero = 0;
    public Date datiPendentiData = null;
    protected PrintFCensimentoListener censimentoListener;
    /**
     * tabella delle aliquote IVA
     */
    protected VatTableItem[] vatTable = null;

    /**
     * The constructor fixes the line width and builds the connection through setConnectionParams,
     * so printerConnection exists when the constructor returns, provided the connection type is
     * one of the known cases.
     */
    public RCHFiscalPrinter(Context ctx, int printerType, RCHFiscalPrinterConnectionParameters connectionParameters) {
        this.ctx = ctx;
        instance = this;
        keyStoreLoadedListeners = new ArrayList<KeyStoreLoadedListener>();

        timeout = READ_TIMEOUT;

        vatTable = new VatTableItem[MAX_VAT];

        // The platform overrides the printerType argument: two platforms force the 32-column mini
        // type and Platform.isABOX3() forces type 1. The override is applied before
        // setPrinterLineWidth runs.
        if (Platform.isABOX2() || Platform.isWallE())
            printerType = TYPE_MINI_PRINTF;
        else if (Platform.isABOX3())
            printerType = 1;

        connectionType = connectionParameters.getConnectionType();
        this.printerType = printerType;

        setPrinterLineWidth();

        setConnectionParams(connectionParameters);

        Log.i("PrintF sema","New Semaphore");
        // Created after setConnectionParams, so acquire cannot be used during construction. The
        // fairness flag hands the permit to waiting threads in FIFO order.
        sema = new Semaphore(1,true);

        // assegno una delegate per ricevere il notify quando lo stato della stampante cambia
        printerStatus.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                Log.d("DEBUG","status "+printerStatus.status);
                // Status 1 is the ready state. Waking every thread parked in
                // processSingleCommandAndResolveRecoverableErrors lets a command that stopped on a
                // paper-out or cover error report success once the printer recovers.
                if(printerStatus.status == 1) {
                    Log.d("DEBUG","status ok, continuo a processare la coda di comandi");
                    synchronized (RCHFiscalPrinter.this) {
                        RCHFiscalPrinter.this.notifyAll();
                    }
                }
            }
        });

    }

    public boolean isFoundPendingDocumentAndConfirmed() {
        return foundPendingDocumentAndConfirmed;
    }

    public void setFoundPendingDocumentAndConfirmed(boolean foundPendingDocumentAndConfirmed) {
        this.foundPendingDocumentAndConfirmed = foundPendingDocumentAndConfirmed;
    }

    public void setAfterClearPrinterStatusListerer(AfterClearPrinterStatusListener afterClearPrinterStatusListerer) {
        this.afterClearPrinterStatusListerer = afterClearPrinterStatusListerer;
    }

    /**
     * Blocks until the single permit is free. Must be paired with release after the command
     * sequence, otherwise the next caller waits forever.
     */
    public void acquire() throws InterruptedException {
        Log.i("PrintF sema","Try Acquire");
        sema.acquire();
        Log.i("PrintF sema","Got Acquire");
    }

    public void release() {
        Log.i("PrintF sema","Release");
        // Releases only when no permit is available, so an extra release call cannot raise the
        // count above one and let two callers hold the printer at once.
        if(sema.availablePermits()>0) {
            Log.w("PrintF sema","Trying to release an already available permit");
        } else {
            sema.release();
        }
    }

    public void RegisterKeyStoreLoadedListener(KeyStoreLoadedListener listener) {
        keyStoreLoadedListeners.add(listener);
    }

    public void UnRegisterKeyStoreLoadedListener(KeyStoreLoadedListener listener) {
        keyStoreLoadedListeners.remove(listener);
    }

    /**
     * Returns null until the first constructor call, then the most recently built printer.
     */
    public static RCHFiscalPrinter getInstance() {
        return instance;
    }

    /**
     * Closes whatever connection was open before switching. Close errors are only printed, so a
     * change of parameters always goes ahead.
     */
    public void setConnectionParams(RCHFiscalPrinterConnectionParameters connectionParams) {
        try {
            closeConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connectionParams = connectionParams;
        this.connectionParams.setTimeout(timeout);
        // The connection class is chosen by the numeric connectionType, and LAN and WIFI share the
        // Ethernet implementation. Any other type leaves printerConnection as it was before the
        // call.
        switch (connectionParams.connectionType) {
            case RCHFiscalPrinterConnectionParameters.CONN_TYPE_LAN:
            case RCHFiscalPrinterConnectionParameters.CONN_TYPE_WIFI:
                printerConnection = new RCHFiscalPrinterEthConnection(ctx, connectionParams);
                break;
            case RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB_SERIAL:
                printerConnection = new RCHFiscalPrinterUsbSerialConnection_NEW(ctx, connectionParams);
                break;
            case RCHFiscalPrinterConnectionParameters.CONN_TYPE_USB:
                printerConnection = new RCHFiscalPrinterUSBConnection(ctx, connectionParams);
                break;
            case RCHFiscalPrinterConnectionParameters.CONN_TYPE_RS232:
                printerConnection = new RCHFiscalPrinterSerialConnection(ctx, connectionParams);
                break;
            case RCHFiscalPrinterConnectionParameters.CONN_TYPE_BLUETOOTH:
                printerConnection = new RCHFiscalPrinterBluetoothConnection(ctx, connectionParams);
                break;
            case RCHFiscalPrinterConnectionParameters.CONN_TYPE_SOCKET:
                printerConnection = new RCHFiscalPrinterSocketConnection(ctx, connectionParams);
                break;
            default:
                break;
        }

        // This printer registers itself for keystore events, so OnKeyStoreLoaded stores the
        // keystore and forwards it to every registered listener.
        printerConnection.RegisterKeyStoreLoadedListener(this);
        // On Platform.isABOXOrWalle() devices the connection's followMessageHandler replaces
        // readThread for follow-up messages. It reads the pending answer and, on a type-1 reply,
        // marks the printer ready and wakes one waiting thread.
        if (Platform.isABOXOrWalle()) {
            printerConnection.followMessageHandler = new Runnable() {

                @Override
                public void run() {

                    response = printerConnection.readResponse();
                    if (response.data != null && response.dataAnswerType == 1) {
                        gestioneSegueMessaggio = 0;
                        printerStatus.setStatus(1);
                        synchronized (RCHFiscalPrinter.this) {
                            RCHFiscalPrinter.this.notify();
                        }
                    }
                }
            };
        }
    }

    /**
     * The URL and listener setters below delegate straight to printerConnection, so they need a
     * connection built by setConnectionParams and will throw after resetConnection has set it to
     * null.
     */
    public void setInvioTelematicoLotteriaECorrispettiviListener(InvioTelematicoLotteriaECorrispettiviListener invioTelematicoLotteriaECorrispettiviListener) {
        this.printerConnection.setInvioTelematicoLotteriaECorrispettiviListener(invioTelematicoLotteriaECorrispettiviListener);
    }

    public void setInvioTelematicoDispositiviUrl(String invioTelematicoDispositiviUrl) {
        this.printerConnection.setInvioTelematicoDispositiviUrl(invioTelematicoDispositiviUrl);
    }

    public void setInvioTelematicoEventoUrl(String invioTelematicoEventoUrl) {
        this.printerConnection.setInvioTelematicoEventoUrl(invioTelematicoEventoUrl);
    }

    public void setInvioTelematicoCorrispettiviUrl(String invioTelematicoCorrispettiviUrl) {
        this.printerConnection.setInvioTelematicoCorrispettiviUrl(invioTelematicoCorrispettiviUrl);
    }

    public void setInvioTelematicoLotteriaUrl(String invioTelematicoLotteriaUrl) {
        this.printerConnection.setInvioTelematicoLotteriaUrl(invioTelematicoLotteriaUrl);
    }

    public void setRchBigStoreUrl(String rchBigStoreUrl) {
        this.printerConnection.setRchBigStoreUrl(rchBigStoreUrl);
    }

    public RCHFiscalPrinterConnection getRCHFiscalPrinterConnection() {
        return printerConnection;
    }

    /**
     * Unlike setConnectionParams, this keeps the existing connection object and only passes it the
     * new parameters, so no reconnection or listener re-registration happens here.
     */
    public void changeConnectionParameters(RCHFiscalPrinterConnectionParameters connectionParams) {
        Log.d("RCHFilcalPrinter", "changeConnectionParameters");
        if (printerConnection != null)
            printerConnection.changeConnectionParameters(connectionParams);

        this.connectionParams = connectionParams;
    }

    public void registerFiscalPrinterLcd(FiscalPrinterLcdInterface fiscalPrinterLcdInterface) {
        printerConnection.registerFiscalPrinterLcd(fiscalPrinterLcdInterface);
    }

    public void unregisterFiscalPrinterLcd() {
        printerConnection.unregisterFiscalPrinterLcd();
    }

    public void registerFiscalPrinterAlarmManager(FiscalPrinterAlarmManagerInterface fiscalPrinterAlarmManagerInterface) {
        printerConnection.registerFiscalPrinterAlarmManager(fiscalPrinterAlarmManagerInterface);
    }

    public void unregisterFiscalPrinterAlarmManager() {
        printerConnection.unregisterFiscalPrinterAlarmManager();
    }

    /**
     * Line width depends only on printerType: TYPE_MINI_PRINTF gives 32 columns and every other
     * type gives 48. documentLineToString and cutLineSingleWidth read printerWidth.
     */
    protected void setPrinterLineWidth() {
        if (printerType == TYPE_MINI_PRINTF)
            printerWidth = MINI_PRINTF_WIDTH;
        else
            printerWidth = PRINTF_WIDTH;
    }

    /**
     * Computes the width from printerType rather than reading printerWidth, so the result matches
     * what setPrinterLineWidth would store.
     */
    public int getPrinterWidth() {
        return (printerType == TYPE_MINI_PRINTF ? MINI_PRINTF_WIDTH : PRINTF_WIDTH);
    }

    public void changeType(int type) {
        this.printerType = type;
        setPrinterLineWidth();
    }

    /**
     * Overrides the read timeout held in connectionParams. resetConnectionTimeout restores the
     * constructor value, READ_TIMEOUT.
     */
    public void setConnectionTimeout(int t) {
        connectionParams.setTimeout(t);
    }

    public void resetConnectionTimeout() {
        connectionParams.setTimeout(timeout);
    }

    /**
     * Cancella la connessione corrente; prima di una nuova stampa va riaperta con openConnection
     */
    public void resetConnection() {
        // After this, sendCommand returns 1 at once and openConnection returns 1, until
        // setConnectionParams builds a new connection.
        try {
            if (printerConnection != null) {
                printerConnection.deleteConnection();
                printerConnection = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current counter and then advances it, wrapping after 9. Consecutive calls give
     * 0, 1, …, 9, 0, and the value is embedded by composeCmd into each framed command.
     */
    protected int packetCounter() {
        int retVal = packet_counter++;
        if (packet_counter == 10)
            packet_counter = 0;
        return retVal;
    }

    /**
     * Returns 1 without a connection. Otherwise it returns the connection's own code, and only
     * code 0 marks the port open and forces printerStatus to the ready state 1.
     */
    public int openConnection() throws IOException {

        if (printerConnection == null)
            return 1;

        int ret = printerConnection.openConnection(timeout);
        if (ret == 0) {
            printerStatus.setStatus(1);
            connectionOpened = true;
        }
        return ret;
    }

    /**
     * connectionOpened is cleared before the null check, so the flag is false even when there is
     * nothing to close.
     */
    public int closeConnection() throws IOException {
        connectionOpened = false;
        if (printerConnection == null)
            return 1;
        return printerConnection.closeConnection();
    }

    /**
     * Sends bytes unframed, without a packet counter and without waiting for an answer. The result
     * is 0 whenever a connection exists, whatever the connection did with the bytes.
     */
    public int sendRAWCommand(byte[] cmd) {
        if (printerConnection == null)
            return 1;

        printerConnection.sendRAWCommand(cmd);

        return 0;
    }

    /**
     * Shorthand without a uuid, so no close-receipt event can be raised by the three-argument
     * sendCommand below.
     */
    public int sendCommand(String command, boolean waitForAck, long timeout, boolean tryToRecover) {
        return sendCommand(command, waitForAck, timeout, tryToRecover, null);
    }

    /**
     * Compone il frame del comando e lo invia alla stampante
     */
    public int sendCommand(String command, boolean waitForAck, long timeout, boolean tryToRecover, String uuid) {


        Log.d(LOG_TAG, command);
        byte[] byteCmd;
        // The single control character 0x05 is sent as is, without framing, and so does not
        // consume a packet counter value. Every other command goes through composeCmd.
        if (command.equals(String.valueOf((char) 0x05)))
            byteCmd = String.valueOf((char) 0x05).getBytes();
        else
            byteCmd = composeCmd(command, packetCounter());
        return sendCommand(command, byteCmd, waitForAck, timeout, tryToRecover, uuid);
    }

    /**
     * Invia il comando, gestendo gli errori recuperabili se tryToRecover e' false
     */
    public int sendCommand(String cmd, byte[] byteCmd, boolean waitForAck, long timeout, boolean tryToRecover, String uuid) {
        // Central send path: 0 means success and 1 means no connection or no answer. The reply is
        // left in the response field for the caller to parse.
        int ret = 0;

        //verifico che la connessione non è nulla
        if (printerConnection == null) {
            Log.e(LOG_TAG, "sendCommand called when printer_connection was null");
            return 1;
        }
        RCHProtocolFrame.debugBuffer(this.getClass().getName(), byteCmd);
        //invio il comando
        RCHFiscalPrinterCommandParameters command = new RCHFiscalPrinterCommandParameters(cmd, byteCmd, waitForAck, timeout, uuid);
        // tryToRecover true sends once and returns the raw result. false routes through the path
        // that waits out paper or cover errors and reports hard failures to observers.
        if (tryToRecover) {
            ret = processSingleCommand(command);
        } else {
            ret = processSingleCommandAndResolveRecoverableErrors(command);
        }

        // A uuid together with an empty command text triggers a status query and a close-receipt
        // event. getPrinterStatus sends without a uuid, so this block cannot recurse.
        if (command.uuid != null && command.cmd.equals("")) {
            // The receipt progressive is only attached to the event when this status query
            // succeeds, because getProgressivoScontrino reads what parseStatusBuffer stored.
            int printerStatusRet = getPrinterStatus(true);
            if (ret == 0) {
                if (printerStatusRet == 0) {
                    setChanged();
                    notifyObservers(new RCHFiscalPrinterCloseReceiptEvent(command.uuid, this.getProgressivoScontrino()));
                } else {
                    setChanged();
                    notifyObservers(new RCHFiscalPrinterCloseReceiptEvent(command.uuid));
                }
            }
        }

        return ret;
    }

    /**
     * Gestisce la ripresa in caso di stato 3 o 2 della stampante, attendendo la notifica
     */
    private int processSingleCommandAndResolveRecoverableErrors(RCHFiscalPrinterCommandParameters command) {
        // Recovery only applies to the states set by processSingleCommand for paper-out (3) and
        // cover (2). Status 0 failures fall through to the error event.
        int sendCommand = processSingleCommand(command);

        // Blocks without a timeout until notify or notifyAll on this object: a later type-1 reply,
        // readThread, followMessageHandler or the ready-status observer. The method then returns
        // 0, as if the original command had succeeded.
        if (sendCommand != 0 && (printerStatus.status == 3
                || printerStatus.status == 2)) {
            synchronized (this) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        //se c'e' un errore non recuperabile lo notifico
        if (sendCommand != 0) {
            // Hard failures post a close-receipt event without a progressive, carrying the
            // command's uuid, which may be null.
            setChanged();
            notifyObservers(new RCHFiscalPrinterCloseReceiptEvent(command.uuid));
        }

        return sendCommand;
    }

    /**
     * Sends one command and translates the reply into printerStatus and gestioneSegueMessaggio. It
     * returns the connection's code, or 1 when there was no reply at all.
     */
    private int processSingleCommand(RCHFiscalPrinterCommandParameters command) {
        int sendCommand;
        Log.d(LOG_TAG, "command: " + command.cmd);
        Log.d(LOG_TAG, "byteCmd: " + command.byteCmd);
        Log.d(LOG_TAG, "uuid: " + command.uuid);
        Log.d(LOG_TAG, "timeout: " + command.timeout);
        Log.d(LOG_TAG, "waitForAck: " + command.waitForAck);
        // The connection returns 1 when nothing came back. In that case response is cleared so no
        // later parser reads a stale reply.
        sendCommand = printerConnection.sendCommand(command.byteCmd, command.waitForAck, command.timeout);
        if (sendCommand == 1) {
            response = null;
            Log.d("DEBUG", "Command " + command.cmd + " skipped, no answer from printer.");
        } else {
            response = printerConnection.response;
        }

        // dataAnswerType 1 is the success reply: the printer is marked ready and one thread
        // waiting on this object is woken.
        if (response != null && response.dataAnswerType == 1) {
            printerStatus.setStatus(1);

            gestioneSegueMessaggio = 0;
            synchronized (RCHFiscalPrinter.this) {
                RCHFiscalPrinter.this.notify();
            }
        } else if (response != null && response.dataAnswerType == 0) {
            // dataAnswerType 0 is an error reply, classified by errorFamily. Each family sets an
            // alarm and a status, and 'S' forwards the printer's own numeric errorCode to
            // showAlarm, so a non-numeric code would throw NumberFormatException here.
            switch (response.errorFamily) {
                // Paper family: status 3 is one of the two states that
                // processSingleCommandAndResolveRecoverableErrors waits on instead of failing.
                case 'P':
                    Log.d("DEBUG", "fine carta");
                    showAlarm(60);
                    gestioneSegueMessaggio = 203;
                    printerStatus.setStatus(3);
                    break;
                // 'G' uses status 0, which is not a recoverable state, so the recovering path
                // reports a failure event for it.
                case 'G':
                    showAlarm(63);
                    gestioneSegueMessaggio = 3;
                    printerStatus.setStatus(0);
                    break;
                // Cover family: status 2 is recoverable, so the sender blocks until the printer
                // reports ready again.
                case 'C':
                    showAlarm(64);
                    gestioneSegueMessaggio = 201;
                    printerStatus.setStatus(2);
                    break;
                case 'S':
                    Log.d("DEBUG", "errore " + Integer.parseInt(response.errorCode));
                    showAlarm(Integer.parseInt(response.errorCode));
                    gestioneSegueMessaggio = 3;
                    printerStatus.setStatus(0);
                    break;
                default:
                    break;
            }
        } else {
            // Any reply that is neither type 0 nor type 1 is accepted, and the connection's return
            // code is passed through unchanged.
            if (response == null) {
                return 1;
            }
        }

        // When the printer flags a follow-up message, a readThread keeps reading until a type-1
        // reply wakes the waiter. This is skipped where Platform.isABOX3() holds or the
        // connection's followMessageHandler does the job.
        if (response != null && !Platform.isABOX3() && !Platform.isABOXOrWalle()) {//riprendo lo status
            if (response.flagSegue == 1) {
                new readThread();
            }
        }
        return sendCommand;
    }

    /**
     * Default send: waits for an acknowledgement for up to 5000 ms and uses the recovering path,
     * because tryToRecover is false.
     */
    public int sendCommand(String cmd) {
        return sendCommand(cmd, true, 5000, false);
    }

    public int sendCommand(String cmd, String uuid) {
        return sendCommand(cmd, true, 5000, false, uuid);
    }

    /**
     * Stores the keystore from the connection and fans it out, so listeners registered on this
     * printer get it even though they never registered on the connection.
     */
    @Override
    public void OnKeyStoreLoaded(KeyStore keystore) {
        this.keystore = keystore;
        keyStoreLoaded();
    }

    /**
     * Iterates by index over the live list, so a listener must not unregister itself from inside
     * OnKeyStoreLoaded.
     */
    public void keyStoreLoaded() {
        for (int i = 0; i < keyStoreLoadedListeners.size(); i++)
            keyStoreLoadedListeners.get(i).OnKeyStoreLoaded(keystore);
    }

    /**
     * Expects a fixed layout of two-digit day, '/', month, '/', four-digit year, ' ', hour, ':',
     * minute, ':', second, and validates each separator before going on. A wrong separator only
     * prints an error and leaves calendar untouched.
     */
    public void handleDateTimeResponse(byte[] firmwareAnsw) {

        // Digits are read with radix 16, and each field is tens × 10 + units. For example the
        // characters '1' and '4' give 1 × 10 + 4 = 14.
        int day = Character.digit((char) firmwareAnsw[0], 16) * 10 + Character.digit((char) firmwareAnsw[1], 16);

        if (firmwareAnsw[2] == '/') {
            int month = Character.digit((char) firmwareAnsw[3], 16) * 10 + Character.digit((char) firmwareAnsw[4], 16);
            if (firmwareAnsw[5] == '/') {
                int year = Character.digit((char) firmwareAnsw[6], 16) * 1000 + Character.digit((char) firmwareAnsw[7], 16) * 100 + Character.digit((char) firmwareAnsw[8], 16) * 10 + Character.digit((char) firmwareAnsw[9], 16);

                if (firmwareAnsw[10] == ' ') {
                    int hour = Character.digit((char) firmwareAnsw[11], 16) * 10 + Character.digit((char) firmwareAnsw[12], 16);
                    if (firmwareAnsw[13] == ':') {
                        int min = Character.digit((char) firmwareAnsw[14], 16) * 10 + Character.digit((char) firmwareAnsw[15], 16);
                        if (firmwareAnsw[16] == ':') {
                            int sec = Character.digit((char) firmwareAnsw[17], 16) * 10 + Character.digit((char) firmwareAnsw[18], 16);

                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            // Calendar months are zero-based, so a printed month 12 is stored as
                            // 11.
                            calendar.set(Calendar.MONTH, month - 1);
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, min);
                            calendar.set(Calendar.SECOND, sec);
                        } else
                            System.out.println("errore");
                    } else
                        System.out.println("errore");
                } else
                    System.out.println("errore");
            } else
                System.out.println("errore");
        } else
            System.out.println("errore");
    }

    /**
     * Converts the text to the printer's code page with CP1252Conv before framing. The returned
     * buffer is the whole frame, including the packet counter.
     */
    public static byte[] composeCmd(String cmd, int packet_counter) {
        RCHProtocolFrame request = new RCHProtocolFrame();
        request.buildRequest(CP1252Conv.cp1252("" + cmd), packet_counter);
        return request.buffer;
    }

    /**
     * Waits no acknowledgement, allows 120000 ms and sends without the recovery wait. getMatricola
     * calls it before its query.
     */
    public int sendClearCmd() {
        return sendCommand("", false, 120000, true);
    }

    public int firmwareUpdateCmd() {
        return sendCommand("=" + "");
    }

    /**
     * Sends an unframed raw buffer, pauses 2 s and then issues setKey. The pause is kept even when
     * the thread is interrupted; the interruption is only printed.
     */
    public int sendVKClearCmd() {
        sendRAWCommand(new byte[]{});

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return setKey("");
    }

    /**
     * Three identical raw sends. Only the last result is returned, and it is 0 whenever a
     * connection exists.
     */
    public int sendVKClearREGCmd() {
        sendRAWCommand(new byte[]{});
        sendRAWCommand(new byte[]{});
        return sendRAWCommand(new byte[]{});
    }

    /**
     * Chooses double-width printing when any token of the parsed line carries modifier 2, 4 or 5.
     * Otherwise the line is printed at normal size and truncated.
     */
    public int printNormalOrDouble(String line) {
        boolean largeText = false;
        DocumentLine dl = PrintableDocument.parseLine(line);
        for (Iterator<LineToken> iterator = dl.tokens.iterator(); iterator.hasNext(); ) {
            LineToken t = iterator.next();

            if (t.modifierCode == 4 || t.modifierCode == 2 || t.modifierCode == 5) {
                largeText = true;
                break;
            }
        }

        if (line.toLowerCase().contains("totale"))
            line = line.replace("totale", "");

        // printNormalX2 does not truncate to printerWidth, whereas printNormal cuts the formatted
        // line to the width.
        if (largeText)
            return printNormalX2(line);
        else
            return printNormal(line);
    }

    public int printRecItem(String desc, long price, int qta, int vatIndex, int type, String uuid) {
        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append('R');

        cmd.append(vatIndex);
        cmd.append('/');
        cmd.append('$');
        cmd.append(price);

        // A quantity of 1 or less is not sent, so the printer uses its default quantity.
        if (qta > 1) {
            cmd.append('/');
            cmd.append('*');
            cmd.append(qta);

        }

        if (desc != null && desc.length() > 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(desc);
            cmd.append(')');

        }
        // The type field is only added for positive values, so 0 keeps the plain sale form.
        if (type > 0) {
            cmd.append('/');
            cmd.append('&');
            cmd.append(type);


        }

        return sendCommand(cmd.toString(), uuid);
    }

    /**
     * Sends a preliminary command first and only sends the item line, without uuid, when that
     * succeeds. unitPrice does not take part in the item line.
     */
    public int printItemVoid(String desc, long price, int qta, int vatIndex, long unitPrice, String not_used) {
        int ret = 0;

        ret = sendCommand("");

        if (ret == 0) {
            StringBuilder cmd = new StringBuilder();

            cmd.append('=');
            cmd.append('R');

            cmd.append(vatIndex);
            cmd.append('/');
            cmd.append('$');
            cmd.append(price);

            if (qta > 1) {
                cmd.append('/');
                cmd.append('*');
                cmd.append(qta);
            }

            if (desc != null && desc.length() > 0) {
                cmd.append('/');
                cmd.append('(');
                cmd.append(desc);
                cmd.append(')');
            }

            ret = sendCommand(cmd.toString());
        }

        return ret;
    }

    /**
     * Builds "=T<tender>" with optional amount, no-change flag, message and raw suffix. For
     * example tender 1, value 1000, pay_change false, msg "" gives "=T1/$1000/[1". msg must not be
     * null, because its length is read.
     */
    public int printRecTotal(int tender, long value, String msg, boolean pay_change, String extraAppend, String uuid) {
        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append('T');

        cmd.append(tender);

        // A value of 0 leaves the amount out, so the printer settles with the tender without an
        // explicit sum.
        if (value > 0) {
            cmd.append('/');
            cmd.append('$');
            cmd.append(value);
        }

        // supporto per il resto
        if (pay_change == false) {
            cmd.append('/');
            cmd.append('[');
            cmd.append(1);
        }

        if (msg.length() > 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(msg);
            cmd.append(')');
        }

        // extraAppend is added verbatim, so the caller must start it with its own '/' separator.
        if (extraAppend != null) {
            cmd.append(extraAppend);
        }

        return sendCommand(cmd.toString(), uuid);
    }

    /**
     * Both overloads send the same command. The uuid form goes through the five-argument
     * sendCommand and can trigger the close-receipt event.
     */
    public int totaleContanti() {
        return sendCommand("");
    }

    public int totaleContanti(String uuid) {
        return sendCommand("", true, 5000, false, uuid);
    }

    /**
     * Has the same shape as totaleContanti(uuid). clearPrinterStatus passes null, so no
     * close-receipt event is raised from there.
     */
    public int cancelReceipt(String uuid) {
        return sendCommand("", true, 5000, false, uuid);
    }

    //Storicizzo il keystore
    public void storeKeystore() {
        // Sent with a 10000 ms timeout and no recovery wait. On success a clear command follows,
        // and the listener always receives the first result, whether it succeeded or not.
        int ret = sendCommand("", true, 10000, true);

        if (ret == 0)
            sendClearCmd();

        if (censimentoListener != null)
            censimentoListener.onKeystoreStored(ret);

    }

    /**
     * The closing ')' is added here, so msg must not contain its own terminator.
     */
    public int printMessage(String msg) {
        final String val = msg + ')';
        return sendCommand("" + val);
    }

    public int beginNonFiscal() {
        return sendCommand("");
    }

    /**
     * Builds "=o/", followed by "&1" when intestazione is false. That flag is the only difference
     * from the parameterless overload.
     */
    public int beginNonFiscal(boolean intestazione) {
        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append('o'); // starts a non fiscal receipt

        cmd.append('/');

        if (intestazione == false) {
            cmd.append('&');
            cmd.append(1);
        }

        return sendCommand(cmd.toString());
    }

    public int endNonFiscal() {
        return endNonFiscal(false);
    }

    public int endNonFiscal(String uuid) {
        return endNonFiscal(false, uuid);
    }

    public int endNonFiscal(boolean throwException) {
        return endNonFiscal(throwException, null);
    }

    /**
     * Sends the closing command, then throws NullPointerException whenever throwException is true,
     * even after a successful send. endFiscalReceipt catches it and turns it into 0.
     */
    public int endNonFiscal(boolean throwException, String uuid) throws NullPointerException {
        int ret = sendCommand("", true, 5000, false, uuid);
        if (throwException) {
            throw new NullPointerException();
        }
        return ret;
    }

    /**
     * Decodes the bytes and re-encodes the joined text with the platform default charset, so
     * non-ASCII content relies on that charset round-tripping.
     */
    protected static byte[] concat(byte[] a, final String s) {

        StringBuilder bType = new StringBuilder();

        bType.append(new String(a));

        bType.append(s);

        return bType.toString().getBytes();

    }

    /**
     * Only truncates and never wraps. addLongLine is the method that splits long text over several
     * lines.
     */
    private String cutLineSingleWidth(String prtLine) {
        if (prtLine.length() > printerWidth)
            return prtLine.substring(0, printerWidth);
        return prtLine;
    }

    /**
     * Turns a markup line into plain printable text. Separator markers become full-width filler
     * lines, and other lines are laid out from the tokens of PrintableDocument.parseLine.
     */
    protected String documentLineToString(String line) {
        if (line.contains("<SEPARATOR_LINE1>")) { // ** separator
            return PrintUtils.getSeparatorLineAsSpaces('*', printerWidth);
        } else if (line.contains("<SEPARATOR_LINE2>")) {   //-- separator
            return PrintUtils.getSeparatorLineAsSpaces('-', printerWidth);
        } else if (line.contains("<SEPARATOR_LINE3>")) {   //== separator
            return PrintUtils.getSeparatorLineAsSpaces('=', printerWidth);
        } else {
            DocumentLine dl = PrintableDocument.parseLine(line);
            byte[] finalText = new byte[0];
            // Layout 1 places a left and a right part on one line, and layout 0 concatenates
            // tokens. Any other layout yields an empty string.
            switch (dl.getLayoutType()) {
                case 1:
                    //giustificato a destra e a sinistra
                    dl.getFirstModifierForDualAlignement();
                    // Width minus one is used for the two-column layout, so the joined text stays
                    // one column inside printerWidth.
                    finalText = concat(finalText, PrintUtils.getTwoInOneLinePrintableSpacesFormatted(dl.getLeft(), dl.getRight(), printerWidth - 1));
                    dl.getSecondModifierForDualAlignement();
                    break;
                case 0:
                    dl.anyAlignement();
                    // lastModifier starts as a non-centered value. Once a token with modifier 10
                    // appears, every later token is centered too, whatever its own modifier.
                    int lastModifier = 9;
                    for (LineToken lt : dl.tokens) {
                        // dopo un token centrato anche i successivi vengono centrati
                        if (lt.modifierCode == 10) {
                            finalText = concat(finalText, PrintUtils.getMiddlePrintableSpacesFormatted(lt.s.trim(), printerWidth, false));
                            lastModifier = 10;
                        } else {
                            if (lastModifier == 10) {
                                finalText = concat(finalText, PrintUtils.getMiddlePrintableSpacesFormatted(lt.s.trim(), printerWidth, false));
                            } else {
                                finalText = concat(finalText, lt.s.trim());
                            }
                        }
                    }
                    break;
            }

            // Parentheses are rewritten because the commands built here wrap text in "(" and ")".
            // A ')' left in the text would end the field early.
            return new String(finalText).replace("(", "- ").replace(")", " ");
        }

    }

    public int printNormal(String text) {
        return printNormal(text, null);
    }

    /**
     * The text is formatted, cut to printerWidth and then closed with ')'. The cut happens before
     * the terminator, so the ')' is never lost.
     */
    public int printNormal(String msg, String uuid) {
        return sendCommand("" + cutLineSingleWidth(documentLineToString(msg)) + ')', uuid);
    }

    public int printNormalX2(String msg) {
        return sendCommand("" + documentLineToString(msg) + ")/*2");
    }

    public int printNormalDoubleHeight(String msg) {
        return sendCommand("" + msg + ")/*2");
    }

    public int getPrinterStatus() {
        return getPrinterStatus(false);
    }

    /**
     * Legge lo stato della stampante
     */
    public int getPrinterStatus(boolean tryToRecover) {

        // Builds the status query "<</?s". The caller's tryToRecover is passed through, so false
        // may block on a paper or cover error.
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('s');

        int queryStatusErrorCorda = sendCommand(cmd.toString(), true, 5000, tryToRecover);
        // A failed query is repeated once, and the second result is final.
        if (queryStatusErrorCorda != 0) {//se ho un errore provo a ripetere il comando
            queryStatusErrorCorda = sendCommand(cmd.toString(), true, 5000, tryToRecover);
        }

        if (queryStatusErrorCorda == 0) {
            try {
                // Parse errors are only printed. The method still returns 0, so fields in
                // printerStatus may keep values from an earlier query.
                printerStatus.parseStatusBuffer(response.payload);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return queryStatusErrorCorda;
    }

    /**
     * The query reply is parsed into printerStatus only on success. Later reads of the non-fiscal
     * counter come from getProgressivoScontrinoNonFiscale.
     */
    public int getNumeroScontriniNonFiscali() {

        int response;
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append("");

        response = sendCommand(cmd.toString(), true, 5000, true);

        if (response == 0)
            printerStatus.parseNumeroScontriniNonFiscali(this.response.payload);

        return response;
    }

    public int handlePrinterWarnings() {
        int response;
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('i');
        cmd.append('/');
        cmd.append('*');
        cmd.append(2);

        response = sendCommand(cmd.toString(), true, 5000, true);
        if (response == 0) {
            printerStatus.parseWarnings(this.response.payload);
            // parseWarningsBuffer returns Android string resource ids, resolved through ctx. Two
            // warnings give "first\nsecond", with no trailing newline.
            ArrayList<Integer> errori = printerStatus.parseWarningsBuffer(this.response.payload);
            if (errori != null && errori.size() > 0) {
                int c = 0;
                String msg = "";
                for (Integer er : errori) {
                    msg += ctx.getResources().getString(er);
                    if (c < errori.size() - 1)
                        msg += "\n";
                    c++;
                }

                showAlarm(msg);
            }
        }
        return response;
    }

    public void showAlarm(final String msg) {

        Intent intent = new Intent(ctx, RCHFiscalPrinterAlarmActivity.class);
        intent.putExtra(RCHFiscalPrinterAlarmActivity.ALARM_STRING, msg);
        if (isPrintRT)
            intent.putExtra(RCHFiscalPrinterAlarmActivity.ALARM_PRINTER_TYPE, PRINTER_TYPE_PRINT_RT);
        // NEW_TASK is required to start an activity from a non-activity Context. CLEAR_TOP brings
        // an alarm screen already on top of the stack forward instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void showAlarm(final int resId) {
        Intent intent = new Intent(ctx, RCHFiscalPrinterAlarmActivity.class);
        intent.putExtra(RCHFiscalPrinterAlarmActivity.ALARM_INT, resId);
        if (isPrintRT)
            intent.putExtra(RCHFiscalPrinterAlarmActivity.ALARM_PRINTER_TYPE, PRINTER_TYPE_PRINT_RT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Same query family as handlePrinterWarnings but without a sub-code. The reply updates the
     * status returned by getDGFEStatus.
     */
    public int handleDGFEWarnings() {

        int response;
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('i');

        response = sendCommand(cmd.toString(), true, 5000, true);
        if (response == 0) {
            printerStatus.parseDGFEStatus(this.response.payload);
        }
        return response;
    }

    /**
     * Two commands in a row; the second is only sent when the first succeeded, and the result is
     * that of the last command sent.
     */
    public int letturaGiornaliera() {
        int response;
        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append("");

        response = sendCommand(cmd.toString());

        if (response == 0) {
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");

            response = sendCommand(cmd.toString());
        }
        return response;
    }

    /**
     * Clears the stored VAT records, opens the report and then queries rates 1 to 9 one by one,
     * storing each non-empty payload under its rate number.
     */
    public int letturaIVAGiornaliera() {

        int ret = 0;
        printerStatus.tracciatiIVA.clear();

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        ret = sendCommand(cmd.toString());
        if (ret == 0) {
            // Rate numbers are fixed at 1 to 9 here and do not follow vatTable or MAX_VAT.
            int[] aliquoteIva = {1, 2, 3, 4, 5, 6, 7, 8, 9};

            for (int i = 0; i < 9; i++) {
                int aliquotaIva = aliquoteIva[i];
                cmd.delete(0, cmd.length());
                cmd.append('=');
                cmd.append("");
                cmd.append('/');
                cmd.append('*');
                cmd.append(aliquotaIva);

                int reportCmdResult = sendCommand(cmd.toString(), true, 5000, true);
                // A failed or empty per-rate query is skipped silently. Only the final closing
                // command decides the return value.
                if (reportCmdResult == 0) {
                    if (response.payload != null && response.payload.length() > 0) {
                        Log.d("DEBUG", "statistica IVA " + aliquotaIva + " " + response.payload);
                        printerStatus.addTracciati(response.payload, aliquotaIva);
                    }
                }
            }
            // The closing command is sent even when some rate queries failed.
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");
            ret = sendCommand(cmd.toString());
        }
        return ret;

    }

    /**
     * Three commands. The middle one gets a 600000 ms timeout and no recovery wait, and its result
     * is ignored. The return value comes from the first command, or from the third when the first
     * succeeded.
     */
    public int azzeramentoGiornaliero() {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        ret = sendCommand(cmd.toString());
        if (ret == 0) {
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");

            // The 10-minute timeout is the longest allowed for any single command in this group.
            sendCommand(cmd.toString(), true, PRINTF_TIMEOUT * 10, false);

            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");

            ret = sendCommand(cmd.toString());
        }
        return ret;
    }

    /**
     * Return line. On printers where isRT is false a preliminary command is sent first, and the
     * item line only follows if it succeeded.
     */
    public int resoItem(String desc, long price, int qta, int vatIndex, long unitPrice, String uuid) {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append('r');

        // With isRT true, ret stays 0, so the item line goes out without any preliminary command.
        if (!isRT()) {
            ret = sendCommand(cmd.toString());// void item
        }

        if (ret == 0) {
            cmd.setLength(0);
            cmd.append('=');
            cmd.append('R');

            cmd.append(+vatIndex);

            if (unitPrice != 0 && qta != 0) {
                cmd.append('/');
                cmd.append('$');
                cmd.append(unitPrice);

                cmd.append('/');
                cmd.append('*');
                cmd.append(qta);
            } else {
                cmd.append('/');
                cmd.append('$');
                cmd.append(price);
            }

            // desc is required to be non-null because its length is read, and it is trimmed before
            // being framed in parentheses.
            if (desc.length() > 0) {
                cmd.append('/');
                cmd.append('(');
                cmd.append(desc.trim());
                cmd.append(')');
            }
            ret = sendCommand(cmd.toString(), uuid);
        }

        return ret;
    }

    /**
     * Same two-step shape as resoItem, except that the preliminary command is always sent and only
     * a single amount is used.
     */
    public int resoValore(String desc, long price, int vatIndex) {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append('r');

        ret = sendCommand(cmd.toString());// void item

        if (ret == 0) {
            cmd.setLength(0);
            cmd.append('=');
            cmd.append('R');

            cmd.append(vatIndex);
            cmd.append('/');
            cmd.append('$');
            cmd.append(price);

            if (desc.length() > 0) {
                cmd.append('/');
                cmd.append('(');
                cmd.append(desc.trim());
                cmd.append(')');
            }

            ret = sendCommand(cmd.toString());
        }
        return ret;

    }

    /**
     * Queries the clock with "<</?d". handleDateTimeResponse fills calendar only when its layout
     * checks pass, yet 0 is returned whenever a payload arrived.
     */
    public int getDateTime() {
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('d');
        int response = sendCommand(cmd.toString(), true, 5000, true);
        // A null response or payload counts as failure, so a reply without data never reaches the
        // byte parser.
        if (response == 0 && this.response != null && this.response.payload != null) {
            handleDateTimeResponse(this.response.payload.getBytes());
            return 0;
        } else {
            return 1;
        }
    }

    public int setDateTime(String dateTime) {

        String dt = dateTime.substring(0, 4) + dateTime.substring(6, 8);
        return sendCommand("" + dt + "/*" + dateTime.substring(8, 12) + "00");
    }

    public int printRecItemAdjustment(int adjustmentType, String description, long adjustment, String uuid) {
        StringBuilder cmd = new StringBuilder();

        switch (adjustmentType) {
            case 1:
            case 5:
                cmd.append('=');
                cmd.append('V');
                cmd.append('/');
                cmd.append('$');
                // Math.abs makes −300 and 300 produce the same "/$300" field.
                cmd.append(Math.abs(adjustment));
                break;
            case 2:
                cmd.append('=');
                cmd.append('V');
                cmd.append('+');
                cmd.append('/');
                cmd.append('$');
                cmd.append(Math.abs(adjustment));
                break;
            case 3:
            case 6:
                cmd.append('=');
                cmd.append('%');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(adjustment));
                break;
            case 4:
                cmd.append('=');
                cmd.append('%');
                cmd.append('+');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(adjustment));
                break;
        }
        if (description.length() > 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(description);
            cmd.append(')');
        }
        return sendCommand(cmd.toString(), uuid);
    }

    /**
     * Mirror of printRecItemAdjustment: for each type the '+' appears exactly where the forward
     * form omits it, so the void applies the opposite adjustment. vatInfo does not take part in
     * the command.
     */
    public int printRecItemAdjustmentVoid(int adjustmentType, String description, long adjustment, int vatInfo) {
        StringBuilder cmd = new StringBuilder();

        switch (adjustmentType) {
            case 1:
            case 5:
                cmd.append('=');
                cmd.append('V');
                cmd.append('+');
                cmd.append('/');
                cmd.append('$');
                cmd.append(Math.abs(adjustment));
                break;
            case 2:
                cmd.append('=');
                cmd.append('V');
                cmd.append('/');
                cmd.append('$');
                cmd.append(Math.abs(adjustment));
                break;
            case 3:
            case 6:
                cmd.append('=');
                cmd.append('%');
                cmd.append('+');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(adjustment));
                break;
            case 4:
                cmd.append('=');
                cmd.append('%');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(adjustment));
                break;
        }
        if (description.length() > 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(description.trim());
            cmd.append(')');
        }
        return sendCommand(cmd.toString());
    }

    /**
     * Settles with tender 2 and an optional positive total. For example total 1500 and lines
     * "note" give "=T2/$1500/(note)".
     */
    public int recNotPaid(String addLinesStr, long total) {
        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append('T');
        cmd.append('2');

        if (total > 0) {
            cmd.append('/');
            cmd.append('$');
            cmd.append(Math.abs(total));
        }

        if (addLinesStr.length() != 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(addLinesStr.trim());
            cmd.append(')');
        }
        return sendCommand(cmd.toString());
    }

    /**
     * Sends only the return line, without the preliminary command that resoItem and resoValore
     * issue.
     */
    public int resoVoid(String desc, long price, int vatIndex) {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append('R');
        cmd.append(vatIndex);
        cmd.append('/');
        cmd.append('$');
        cmd.append(price);

        if (desc.length() > 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(desc.trim());
            cmd.append(')');
        }

        ret = sendCommand(cmd.toString());
        return ret;
    }

    /**
     * Returns the raw send result. The uuid lets sendCommand post the close-receipt event for the
     * receipt it belongs to.
     */
    public int subTotale(String uuid) {
        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append('S');

        return sendCommand(cmd.toString(), uuid);
    }

    /**
     * Same type-to-prefix table as printRecItemAdjustment, applied at subtotal level. The command
     * is sent without a uuid, and the description is trimmed.
     */
    public int subTotalAdjustment(int adjustmentType, String description, long adjustment) {
        StringBuilder cmd = new StringBuilder();

        switch (adjustmentType) {
            case 1:
            case 5:
                cmd.append('=');
                cmd.append('V');
                cmd.append('/');
                cmd.append('$');
                cmd.append(Math.abs(adjustment));
                break;
            case 2:
                cmd.append('=');
                cmd.append('V');
                cmd.append('+');
                cmd.append('/');
                cmd.append('$');
                cmd.append(Math.abs(adjustment));
                break;
            case 3:
            case 6:
                cmd.append('=');
                cmd.append('%');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(adjustment));
                break;
            case 4:
                cmd.append('=');
                cmd.append('%');
                cmd.append('+');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(adjustment));
                break;
        }
        if (description.length() > 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(description.trim());
            cmd.append(')');
        }
        return sendCommand(cmd.toString());
    }

    /**
     * Opposite-sign table of subTotalAdjustment, with no description field.
     */
    public int subTotalAdjustVoid(int adjustmentType, long amount) {
        StringBuilder cmd = new StringBuilder();

        switch (adjustmentType) {
            case 1:
            case 5:
                cmd.append('=');
                cmd.append('V');
                cmd.append('+');
                cmd.append('/');
                cmd.append('$');
                cmd.append(Math.abs(amount));
                break;
            case 2:
                cmd.append('=');
                cmd.append('V');
                cmd.append('/');
                cmd.append('$');
                cmd.append(Math.abs(amount));
                break;
            case 3:
            case 6:
                cmd.append('=');
                cmd.append('%');
                cmd.append('+');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(amount));
                break;
            case 4:
                cmd.append('=');
                cmd.append('%');
                cmd.append('/');
                cmd.append('*');
                cmd.append(Math.abs(amount));
                break;
        }
        return sendCommand(cmd.toString());
    }

    /**
     * Like the second step of resoItem: unit price and quantity are sent when both are non-zero,
     * otherwise price, and no preliminary command is issued.
     */
    public int resoItemVoid(String desc, long price, int qta, int vatInfo, long unitPrice, String not_used) {

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append('R');
        cmd.append(vatInfo);
        if (unitPrice != 0 && qta != 0) {// Price here is unit price
            cmd.append('/');
            cmd.append('$');
            cmd.append(unitPrice);
            cmd.append('/');
            cmd.append('*');
            cmd.append(qta);
        } else {
            cmd.append('/');
            cmd.append('$');
            cmd.append(price);
        }

        if (desc.length() != 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(desc.trim());
            cmd.append(')');
        }

        return sendCommand(cmd.toString());
    }

    /**
     * Sends an opening command and stops on its failure. For type 2 the second command carries the
     * trimmed from and to fields, while other types send the cleared builder.
     */
    public int printReport(int type, String from, String to) {

        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append("");

        int ret = sendCommand(cmd.toString());

        if (ret == 0) {
            cmd.setLength(0);
            // report periodico
            if (type == 2) {
                cmd.append('=');
                cmd.append("");
                cmd.append('/');
                cmd.append('&');
                cmd.append(from.trim());
                cmd.append('/');
                cmd.append('[');
                cmd.append(to.trim());
            }
        } else
            return ret;

        ret = sendCommand(cmd.toString());


        return ret;
    }

    /**
     * Only resets local state and sends nothing. printerState 2 and the cleared cancel flag are
     * what endFiscalReceipt later inspects.
     */
    public void beginFiscalReceipt() {
        this.duplicateReceipt = false;
        this.printerState = 2;
        this.paymentTotal = 0;
        this.fiscalReceiptCanceled = false;
    }

    /**
     * Without a uuid, the event posted when the receipt is not in state 4 cannot be tied to a
     * caller's document.
     */
    public int endFiscalReceipt(boolean throwException) {
        return endFiscalReceipt(throwException, null);
    }

    public int endFiscalReceipt(boolean throwException, String uuid) {
        int ret = 0;

        // Any state other than 4 posts a close-receipt event without a progressive and returns 0,
        // and no command is sent.
        if (this.printerState != 4) {
            setChanged();
            notifyObservers(new RCHFiscalPrinterCloseReceiptEvent(uuid));
        } else {
            // A cancelled receipt skips the closing command and still returns 0. Both branches
            // reset the cancel flag and set printerState back to 1.
            if (!fiscalReceiptCanceled) {
                try {
                    ret = endNonFiscal(throwException, uuid);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    ret = 0;
                }

                // Set only after a closing attempt, so a later duplication step can tell that a
                // receipt was just finished.
                this.duplicateReceipt = true;
            } else {
                ret = 0;
            }
            this.fiscalReceiptCanceled = false;
            this.printerState = 1;
        }

        return ret;

    }

    public int apriCassetto() {

        int ret = 0;

        ret = sendCommand("=" + "", true, 5000, true);

        return ret;
    }

    public int sendLotteryCmd(String code) {
        return sendCommand("" + code + ')');
    }

    public int sendCodFis(String code) {
        return sendCommand("" + code + ')');
    }

    /**
     * Appends the payment date and time through two SimpleDateFormat instances in Locale.ITALY,
     * then the payment id in parentheses.
     */
    public int sendEFTPOSCommand(Calendar electronicPaymentDateTime, String electronicPaymentID) {
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");
        SimpleDateFormat shortDateFormat = new SimpleDateFormat("", Locale.ITALY);
        cmd.append(shortDateFormat.format(electronicPaymentDateTime.getTime()));

        SimpleDateFormat shortTimeFormat = new SimpleDateFormat("", Locale.ITALY);
        cmd.append('/');
        cmd.append('[');
        cmd.append(shortTimeFormat.format(electronicPaymentDateTime.getTime()));

        cmd.append('/');
        cmd.append('(');
        cmd.append(electronicPaymentID);
        cmd.append(')');

        return sendCommand(cmd.toString());
    }

    /**
     * Appends the digitalReceipt value as a digit, so it must be one of 0, 1 or 2 to fit a
     * single-digit field.
     */
    public int setDigitalDocumentGeneration() {
        // 0: solo stampa, 1: stampa e digitale, 2: solo digitale
        return sendCommand("" + digitalReceipt);
    }

    /**
     * Allows 120000 ms and uses the recovering send path.
     */
    public int savePdf() {
        return sendCommand("", true, 120000, false);
    }

    /**
     * Resets the same state as beginFiscalReceipt and then sends the opening with the total,
     * "/&0/]" and the payment type. For example total 5000 and type 1 end in "5000/&0/]1".
     */
    public int beginFattura(long importoTotale, int paymentType) {
        this.duplicateReceipt = false;
        this.printerState = 2;
        this.paymentTotal = 0;
        this.fiscalReceiptCanceled = false;
        return sendCommand("" + importoTotale + "/&0/]" + paymentType);
    }

    //note di credito
    public int beginNotaCredito() {
        return sendCommand("=r");
    }

    /**
     * The referenced receipt date is formatted and refundType follows "/!". The uuid allows a
     * close-receipt event.
     */
    public int beginNotaCreditoRT(int refundType, Date receiptDate, String uuid) {
        SimpleDateFormat f;

        f = new SimpleDateFormat("");
        final String val = "" + f.format(receiptDate.getTime()) + "/!" + refundType;
        return sendCommand(val, uuid);
    }

    /**
     * Identifies the original document by closure number, progressive and register serial, which
     * is upper-cased before being framed in parentheses.
     */
    public int beginNotaCreditoRT(Date receiptDate, int rtChiusura, int rtBaseProgressivo, String rtMatricola, String uuid) {
        SimpleDateFormat f;

        f = new SimpleDateFormat("");
        final String val = "" + f.format(receiptDate.getTime()) + "/[" + rtChiusura + "/]" + rtBaseProgressivo + "/(" + rtMatricola.toUpperCase() + ')';
        return sendCommand(val, uuid);
    }

    //storni

    public int printStornoRT(int rtStornoType, Date rtDataScontrinoDaStornare, String uuid) {
        SimpleDateFormat f;

        f = new SimpleDateFormat("");
        final String val = "" + f.format(rtDataScontrinoDaStornare.getTime()) + "/!" + rtStornoType;
        return sendCommand(val, uuid);
    }

    /**
     * Builds "=k/&<date>/[<closure>/]<progressive>" and adds the serial only when it is non-empty.
     * annullaUltimoScontrino passes null to leave it out.
     */
    public int printStornoRT(Date rtDataScontrinoDaStornare, int rtChiusura, int rtBaseProgressivo, String rtMatricola, String uuid) {

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append('k');

        SimpleDateFormat f;
        f = new SimpleDateFormat("");

        cmd.append('/');
        cmd.append('&');
        cmd.append(f.format(rtDataScontrinoDaStornare.getTime()));

        cmd.append('/');
        cmd.append('[');
        cmd.append(rtChiusura);

        cmd.append('/');
        cmd.append(']');
        cmd.append(rtBaseProgressivo);

        // A null or empty serial omits the whole field rather than sending empty parentheses.
        if (rtMatricola != null && rtMatricola.length() > 0) {
            cmd.append('/');
            cmd.append('(');
            cmd.append(rtMatricola.toUpperCase());
            cmd.append(')');
        }

        return sendCommand(cmd.toString(), uuid);
    }

    public void setCensimentoListener(PrintFCensimentoListener censimentoListener) {
        this.censimentoListener = censimentoListener;
    }

    /**
     * The seconds value is appended directly and sent through the non-waiting send path.
     */
    public int setAutomaticTimeDisplay(int seconds) {
        return sendCommand("" + seconds, true, 5000, true);
    }

    /**
     * imposta la visualizzazione di data e ora sul display del registratore
     */
    public int setAutomaticTimeDisplay() {
        // Three commands: the first sets the display with "$20", then two follow separated by a 1
        // s pause. The later two use timeout 0, and each runs only if the previous one succeeded.
        int ret;
        //setto il display della stampante
        ret = sendCommand(">" + "" + '/' + '$' + 20, true, 5000, true);
        if (ret == 0) {
            ret = sendCommand("", true, 0, true);

            try {
                // The pause runs even if the second command failed, and interruptions are only
                // printed.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (ret == 0) {
                ret = sendCommand("", true, 0, true);
            }
        }
        return ret;
    }

    /**
     * All key changes go through this method and bypass the recovery wait, so a key change never
     * blocks on a paper or cover error.
     */
    public int setKey(String key) {
        return sendCommand("=" + key, true, 5000, true);
    }

    //reparti
    public int setDepartment(int departmentId, String name, int vatIndex, float price) {
        return setDepartment(departmentId, name, vatIndex, price, 0);
    }

    /**
     * The price is sent as an integer number of cents by truncating price × 100 toward zero, so
     * 2.5 becomes 250.
     */
    public int setDepartment(int departmentId, String name, int vatIndex, float price, int isService) {
        return sendCommand("" + departmentId + "" + (int) (price * 100)
                + '/' + '*' + vatIndex + '/' + '(' + name + ')' + '/' + '@' + isService, true, 5000, true);
    }

    /**
     * Sets one header line by index; MAX_RIGHE_INTESTAZIONE suggests six slots, but the index is
     * not range-checked here.
     */
    public int setIntestazione(String intestazione, int index) {
        int ret = 0;
        ret = sendCommand("" + index + '/' + '(' + intestazione + ')', true, 5000, true);
        return ret;
    }

    public int setMessaggioPubblicitario(String messaggio) {
        int ret = 0;
        ret = sendCommand("" + messaggio + ')', true, 5000, true);
        return ret;
    }

    public int setMessaggioCortesia(String messaggio, int index, boolean put) {
        int ret = 0;

        ret = sendCommand("" + index + '/' + '(' + messaggio + ')', true, 5000, true);
        return ret;
    }

    /**
     * Option setters from here on share one pattern: setKey, the option command, then setKey
     * again, and each step runs only if the previous one returned 0. A failure in the middle skips
     * the second setKey.
     */
    public int setFidelity(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand(">" + "" + '/' + '$' + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");
            }
        }

        return ret;
    }

    public int setSubtotalRequired(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand("" + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");
            }
        }
        return ret;
    }

    public int setBufferedPrinting(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand(">" + "" + '/' + '$' + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    public int setSubmissionsScheduling(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand("" + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    public int setAutomaticClosure(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand("" + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    public int setIperattivita(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            // Inverted flag: enabled sends 0 and disabled sends 1, unlike the other option
            // setters.
            ret = sendCommand("" + (enabled ? 0 : 1), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    public int setArrotondamento(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand("" + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    public int setInputArrotondamento(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand("" + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    /**
     * Same key-wrapped pattern. A null value disables the option with "$0", and any other value
     * enables it with "$1" plus the value in parentheses.
     */
    public int setElectronicOfflinePayment(String value) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            StringBuilder cmd = new StringBuilder();
            if (value != null) {
                cmd.append('=');
                cmd.append("");
                cmd.append('/');
                cmd.append('$');
                cmd.append(1);
                cmd.append('/');
                cmd.append('(');
                cmd.append(value);
                cmd.append(')');
            } else {
                cmd.append('=');
                cmd.append("");
                cmd.append('/');
                cmd.append('$');
                cmd.append(0);
            }
            ret = sendCommand(cmd.toString(), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    public int setDoppioScontrino(boolean enabled) {
        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand(">" + "" + '/' + '$' + (enabled ? 1 : 0), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");

            }
        }
        return ret;
    }

    /**
     * Programs tender nr with its flags in fixed field order: change allowed, cash sum, credit,
     * drawer, mandatory amount, meal vouchers and description, all inside the setKey pair.
     */
    public int setTotali(int nr, String desc, int ableResto, int sommaCassa, int credito, int drawer, int importoObbligatorio, int buoniPasto) {

        int ret = 0;

        ret = setKey("");
        if (ret == 0) {
            StringBuilder cmd = new StringBuilder();

            // Descriptions longer than 20 characters are cut to 19, so a 25-character text keeps
            // 19 while one of exactly 20 is sent whole.
            if (desc.length() > 20) {
                desc = desc.substring(0, 19);
            }

            cmd.append('>');
            cmd.append('T');
            cmd.append(nr);
            cmd.append('/');
            cmd.append('?');
            cmd.append('A');
            cmd.append('/');
            cmd.append('$');
            cmd.append(ableResto);
            cmd.append('/');
            cmd.append('&');
            cmd.append(sommaCassa);
            cmd.append('/');
            cmd.append('[');
            cmd.append(credito);
            cmd.append('/');
            cmd.append(']');
            cmd.append(drawer);
            cmd.append('/');
            cmd.append('^');
            cmd.append(importoObbligatorio);
            cmd.append('/');
            cmd.append('_');
            cmd.append(buoniPasto);
            cmd.append('/');
            cmd.append('(');
            cmd.append(desc);
            cmd.append(')');

            ret = sendCommand(cmd.toString(), true, 5000, true);
            if (ret == 0) {
                ret = setKey("");
            }
        }

        return ret;
    }

    /**
     * The getters from here to getProgressivoNoteDiCredito only read printerStatus, so they return
     * whatever the last matching query stored.
     */
    public String getProgressivoScontrino() {
        return printerStatus.contatore_scontrino;
    }

    public String getProgressivoScontrinoNonFiscale() {
        return printerStatus.contatore_scontrino_non_fiscale;
    }

    public String getProgressivoFattura() {
        return printerStatus.contatore_fattura;
    }

    public int getNumeroChiusure() {
        return printerStatus.numero_azzeramenti;
    }

    public int getDGFEStatus() {
        return printerStatus.DGFEStatus;
    }

    public int getCambioOrario() {
        return printerStatus.oraSolareLegale;
    }

    public int getStatoVerificaPeriodica() {
        return printerStatus.verificaPeriodica;
    }

    public String getGrantotale() {
        return printerStatus.gran_totale;
    }

    public int getProgressivoNoteDiCredito() {
        return printerStatus.numero_note_credito;
    }

    public int getProgressivoFatture() {
        return getProgressivoFatture(true);
    }

    public int getProgressivoFatture(boolean forceExecution) {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append("F");

        cmd.append('/');
        cmd.append("*2");

        ret = sendCommand(cmd.toString(), true, 5000, forceExecution);

        if (ret == 0)
            printerStatus.parseProgressivoFattura(this.response.payload);
        return ret;
    }

    public int getProgressivoAnnualeNoteDiCredito() {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append("F");

        cmd.append('/');
        cmd.append("*4");

        ret = sendCommand(cmd.toString(), true, 5000, true);

        if (ret == 0) {
            printerStatus.parseProgressivoNoteDiCredito(response.payload);
        }
        return ret;
    }

    public int getNumeroGiornalieroNoteDiCredito() {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append("F");
        cmd.append('/');
        cmd.append("*3");

        ret = sendCommand(cmd.toString(), true, 5000, true);

        if (ret == 0) {
            printerStatus.parseProgressivoNoteDiCredito(response.payload);
        }
        return ret;
    }

    public int getNumeroAzzeramenti() {
        int response;
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('7');

        response = sendCommand(cmd.toString(), true, 5000, true);

        if (response == 0) {
            try {
                printerStatus.parseNumeroAzzeramenti(this.response.payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * A key state of 'Z' is changed first, but its result is overwritten by the query, so only the
     * query outcome is returned.
     */
    public int getGranTotale() {
        int ret = 0;
        StringBuilder cmd = new StringBuilder();

        if (printerStatus.stato_chiave == 'Z') {
            ret = setKey("");
        }

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('8');

        ret = sendCommand(cmd.toString(), true, 5000, true);

        if (ret == 0) {
            printerStatus.parseGranTotale(this.response.payload);
        }

        return ret;
    }

    /**
     * Only one setKey is sent here, before the command, unlike the option setters, which close
     * with a second one.
     */
    public int setProgressivoFatture(int prog) {

        int ret = 0;

        ret = setKey("");

        if (ret == 0) {
            ret = sendCommand("" + prog, true, 5000, true);
        }

        return ret;
    }

    /**
     * Reprint commands all follow the same two-step shape: an opening command, then a "/$1"
     * command that runs only on success. The range variants add "/&from/[to".
     */
    public int ristampaScontrino() {
        int ret = 0;

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        ret = sendCommand(cmd.toString());

        if (ret == 0) {
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");
            cmd.append('/');
            cmd.append('$');
            cmd.append(1);

            ret = sendCommand(cmd.toString());
        }
        return ret;
    }

    /**
     * Single command with "/$2"; unlike the reprints, no opening command is sent.
     */
    public int stampaScontrinoCortesia() {
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");
        cmd.append('/');
        cmd.append('$');
        cmd.append(2);

        return sendCommand(cmd.toString());
    }

    public int ristampaFattura(String data, int prog) {
        int ret = 0;

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        ret = sendCommand(cmd.toString());

        if (ret == 0) {
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");
            cmd.append('/');
            cmd.append('$');
            cmd.append(1);
            cmd.append('/');
            cmd.append('&');
            cmd.append("" + data);
            cmd.append('/');
            cmd.append('[');
            cmd.append("" + prog);

            ret = sendCommand(cmd.toString());
        }
        return ret;
    }

    public int ristampaFatture(String from, String to) {
        int ret = 0;

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        ret = sendCommand(cmd.toString());

        if (ret == 0) {
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");
            cmd.append('/');
            cmd.append('$');
            cmd.append(1);
            cmd.append('/');
            cmd.append('&');
            cmd.append("" + from);
            cmd.append('/');
            cmd.append('[');
            cmd.append("" + to);

            ret = sendCommand(cmd.toString());
        }
        return ret;
    }

    public int ristampaChiusure(String from, String to) {
        int ret = 0;

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        ret = sendCommand(cmd.toString());

        if (ret == 0) {
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");
            cmd.append('/');
            cmd.append('$');
            cmd.append(1);
            cmd.append('/');
            cmd.append('&');
            cmd.append("" + from);
            cmd.append('/');
            cmd.append('[');
            cmd.append("" + to);

            ret = sendCommand(cmd.toString());
        }
        return ret;
    }

    public int ristampaNoteCredito(String from, String to) {
        int ret = 0;

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        ret = sendCommand(cmd.toString());

        if (ret == 0) {
            cmd.delete(0, cmd.length());
            cmd.append('=');
            cmd.append("");
            cmd.append('/');
            cmd.append('$');
            cmd.append(1);
            cmd.append('/');
            cmd.append('&');
            cmd.append("" + from);
            cmd.append('/');
            cmd.append('[');
            cmd.append("" + to);

            ret = sendCommand(cmd.toString());
        }
        return ret;
    }

    /**
     * Amount in integer currency units, sent without the recovery wait. prelievoCassa has the same
     * shape.
     */
    public int entrataCassa(long amount) {
        return sendCommand("" + amount, true, 5000, true);
    }

    public int prelievoCassa(long amount) {
        return sendCommand("" + amount, true, 5000, true);
    }

    /**
     * Key-wrapped like the option setters, with the flag value appended as is.
     */
    public int abilitaFattura(int flag) {
        int ret = 0;
        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand("" + flag, true, 5000, true);

            if (ret == 0) {
                ret = setKey("");
            }
        }
        return ret;
    }

    /**
     * Format 1 requests everything with "$1", and any other format adds the from and to fields.
     * Only the leading setKey is sent.
     */
    public int scaricoDGFE(int format, String from, String to, int primoNumeroDaStampare, int ultimoNumeroDaStampare) {
        int ret = 0;

        ret = setKey("");

        if (ret == 0) {
            StringBuilder cmd = new StringBuilder();
            if (format == 1) {
                cmd.append('=');
                cmd.append("");
                cmd.append('/');
                cmd.append('$');
                cmd.append(1);
            } else {
                cmd.append('=');
                cmd.append("");
                cmd.append('/');
                cmd.append('$');
                cmd.append(1);
                cmd.append('/');
                cmd.append('&');
                cmd.append("" + from);
                cmd.append('/');
                cmd.append('[');
                cmd.append("" + to);
            }
            ret = sendCommand(cmd.toString(), true, 5000, true);
        }
        return ret;
    }

    /**
     * Each non-null line is sent as its own command. The result is that of the last command sent,
     * and 0 when both lines are null.
     */
    public int displayPrint(String line1, String line2) {
        StringBuilder cmd = new StringBuilder();
        int ret = 0;
        if (line1 != null) {
            cmd.append('=');
            cmd.append("");
            cmd.append('/');
            cmd.append('(');
            cmd.append(line1);
            cmd.append(')');

            ret = sendCommand(cmd.toString(), true, 5000, true);
        }
        cmd.delete(0, cmd.length());

        if (line2 != null) {
            cmd.append('=');
            cmd.append("");
            cmd.append('/');
            cmd.append('(');
            cmd.append(line2);
            cmd.append(')');

            ret = sendCommand(cmd.toString(), true, 5000, true);
        }
        return ret;
    }

    /**
     * Returns the serial stored by setMatricolaFiscale, which also updates isPrintRT from it.
     */
    public String getMatricolaFiscale() {
        return this.matricola;
    }

    public void setMatricolaFiscale(String matricola) {
        this.matricola = matricola;
        isPrintRT = matricola.split("").length > 1;
    }

    /**
     * Restituisce la matricola nel formato RT
     */
    public String getMatricolaRT() {
        // A null or empty serial gives null. Serials starting with "72" are returned trimmed and
        // unchanged, and any other serial is reordered.
        if (matricola != null && matricola.equals("") == false) {

            String myMatricola = matricola.trim();
            if (myMatricola.substring(0, 2).equals("72")) {
                return myMatricola;
            } else {
                // Joins characters 3–4, a fixed literal, characters 0–1 and everything from
                // position 5. The character at position 2 is dropped, and the serial needs at
                // least 5 characters.
                String iniziale = myMatricola.substring(0, 2);
                String medio = myMatricola.substring(3, 5);
                String fine = myMatricola.substring(5);

                return medio.concat("").concat(iniziale).concat(fine);
            }
        } else
            return null;
    }

    public void setVersioneFirmware(String versioneFirmware) {
        this.versioneFirmware = versioneFirmware;
    }

    public String getVersioneFirmware() {
        return versioneFirmware;
    }

    /**
     * Returns -1 when no version string is stored. Otherwise it packs version, revision and
     * release into one integer.
     */
    public int getFirmwareCode() {

        if (versioneFirmware.length() == 0)
            return -1;

        String[] firmWareStr = versioneFirmware.split("");
        String vText = firmWareStr[1].trim();

        String[] ver = vText.split("\\.");
        // Non-digits are stripped from the major part, so a prefix like "V1" counts as 1. Revision
        // and release must be plain integers, or parseInt throws.
        int version = Integer.parseInt(ver[0].replaceAll("[^0-9]", ""));
        int revision = Integer.parseInt(ver[1]);
        int release = Integer.parseInt(ver[2]);

        // Revision and release are left-padded to two digits. For example 1.2.13 becomes "1" +
        // "02" + "13", so the method returns 10213.
        String subRevision = "" + revision;
        while (subRevision.length() < 2)
            subRevision = "0" + subRevision;
        String subRelease = "" + release;
        while (subRelease.length() < 2)
            subRelease = "0" + subRelease;

        String final_version = "" + version + subRevision + subRelease;


        return Integer.parseInt(final_version);
    }

    public int paperFeed() {
        return sendCommand("", true, 5000, true);
    }

    public String getInfo() {
        return getInfo(false);
    }

    /**
     * Queries "<</?m". Only result 1 maps to null, so any other non-zero code still returns the
     * payload of whatever reply is in response.
     */
    public String getInfo(boolean tryToRecover) {
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('m');

        if (sendCommand(cmd.toString(), true, 5000, tryToRecover) == 1)
            return null;
        else
            return RCHFiscalPrinter.this.response.payload;
    }

    public int printBarcode(String code) {
        return sendCommand("/$11/(" + code + ')');
    }

    public String getMatricola() {
        return getMatricola(false);
    }

    /**
     * Sends a clear command first, whose result is ignored, then the same query as getInfo.
     */
    public String getMatricola(boolean tryToRecover) {
        sendClearCmd();
        String s = "<<";
        s = s + '/' + '?' + 'm';
        if (sendCommand(s, true, 5000, tryToRecover) == 1)
            return null;
        else
            return RCHFiscalPrinter.this.response.payload;
    }

    /**
     * Uses the non-waiting path and returns null only on result 1, like getInfo.
     */
    public String getFWVersion() {
        StringBuilder cmd = new StringBuilder();

        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('f');

        if (sendCommand(cmd.toString(), true, 5000, true) == 1)
            return null;
        else
            return RCHFiscalPrinter.this.response.payload;
    }

    /**
     * The limit is left-padded with zeros to 8 digits, so 500 becomes "00000500", and it is sent
     * inside the setKey pair.
     */
    public int setLimiteScontrino(int limit) {
        int ret = 0;
        String val = Integer.toString(limit);

        while (val.length() < 8) {
            val = "0" + val;
        }

        ret = setKey("");
        if (ret == 0) {
            ret = sendCommand("" + val, true, 5000, true);

            if (ret == 0) {
                ret = setKey("");
            }
        }
        return ret;
    }

    /**
     * Splits line into chunks of at most getPrinterWidth() characters, preferring breaks just
     * after a space, and appends them to lines.
     */
    public void addLongLine(String line, ArrayList<String> lines) {
        int pageWidth = getPrinterWidth();

        int start = 0, end = 0, rows = 1;
        String line_;
        // start is the first character of the chunk being built, end its exclusive end, and rows
        // the 1-based row number used to bound the word search.
        while (start < line.length()) {

            // A remainder that fits in one row is taken whole.
            if (line.length() - start > pageWidth) {
                boolean broken = false;
                do {

                    line_ = line.substring(end);
                    int index = line_.indexOf(' ');
                    // The search stops when the next space is missing or at position 0, or when
                    // taking it would overflow the row. For example width 48 with a single space
                    // at index 40 of a 50-character line accepts that space, giving a 41-character
                    // first row and a 9-character second row.
                    if (index + end >= pageWidth * rows - 1 || index <= 0 || index + end + 1 - start > pageWidth) {
                        if (broken == true)
                            break;
                        // The first word alone is longer than the row, so the text is hard-cut at
                        // exactly one width, or at the end of the line.
                        end = start + pageWidth;
                        if (end > line.length()) {
                            end = line.length();
                        }

                        break;
                    }
                    // Moves end past the space so the space stays on the current row and the next
                    // row begins with a word.
                    end += index + 1;
                    broken = true;
                } while (true);
            } else
                end = line.length();

            lines.add(line.substring(start, end));
            start = end;
            rows++;
        }

    }

    /**
     * Programs every slot of vatTable in index order, so MAX_VAT commands are sent. A configured
     * slot that fails returns its result at once, while empty-slot failures only show in the final
     * result.
     */
    public int setVatTable() {
        int result = 0;
        StringBuilder cmd = new StringBuilder();

        //inizializzo le aliquote
        for (int i = 0; i < vatTable.length; i++) {

            if (vatTable[i] != null) {

                // A vatType of 1 with value "7" is sent as 1.
                String vatVal = "" + vatTable[i].vatValue;
                int vatType = vatTable[i].vatType;

                // aliquota di tipo 1 con valore 7: viene inviato il valore 1
                if (vatTable[i].vatType == 1 && vatTable[i].vatValue.equals("7")) {
                    vatVal = "1";
                }

                // A non-numeric value falls back to 0. Combined with type 0 it is then sent as
                // type 1 with value 4.
                int vatVal_Int = 0;
                try {
                    vatVal_Int = Integer.parseInt(vatVal);
                } catch (Exception e) {

                }

                if (vatVal_Int == 0 && vatType == 0) {
                    vatVal_Int = 4;
                    vatType = 1;
                }

                cmd.setLength(0);
                try {
                    cmd.append('>');
                    cmd.append('>');
                    cmd.append('/');
                    cmd.append('?');

                    cmd.append("");

                    cmd.append('/');
                    cmd.append('$');
                    cmd.append(vatTable[i].vatIndex);

                    cmd.append('/');
                    cmd.append('&');
                    cmd.append(vatType);
                    cmd.append('/');
                    cmd.append('*');
                    cmd.append(vatVal_Int);
                    // A null ateco code is sent as "(0)", so the field is never omitted.
                    if (vatTable[i].ateco != null) {
                        cmd.append('/');
                        cmd.append('(');
                        cmd.append(vatTable[i].ateco);
                        cmd.append(')');
                    } else {
                        cmd.append('/');
                        cmd.append('(');
                        cmd.append(0);
                        cmd.append(')');
                    }

                    result = sendCommand(cmd.toString(), true, 5000, true);
                    if (result != 0)
                        return result;

                } catch (Exception e) {

                    e.printStackTrace();
                    return 1;
                }
            } else {

                // Slots without an item get type 1 and value 4 at position i and borrow slot 0's
                // ateco code, or "(0)" when it has none.
                cmd.setLength(0);
                try {
                    cmd.append('>');
                    cmd.append('>');
                    cmd.append('/');
                    cmd.append('?');

                    cmd.append("");

                    cmd.append('/');
                    cmd.append('$');
                    cmd.append(i);

                    cmd.append('/');
                    cmd.append('&');
                    cmd.append("1");
                    cmd.append('/');
                    cmd.append('*');
                    cmd.append("4");


                    cmd.append('/');
                    cmd.append('(');
                    cmd.append(0);
                    cmd.append(')');

                    if (vatTable[0].ateco != null) {
                        cmd.append('/');
                        cmd.append('(');
                        cmd.append(vatTable[0].ateco);
                        cmd.append(')');
                    } else {
                        cmd.append('/');
                        cmd.append('(');
                        cmd.append(0);
                        cmd.append(')');
                    }

                    result = sendCommand(cmd.toString(), true, 5000, true);

                } catch (Exception e) {

                    e.printStackTrace();
                    return 1;
                }
            }

        }
        return result;
    }

    /**
     * An index outside the MAX_VAT slots throws inside the try and is ignored, so nothing is
     * stored and no error is reported.
     */
    public void setVatValue(int index, int vatType, String vatValue, String ateco) {
        VatTableItem vatItem = new VatTableItem(index, vatType, vatValue, ateco);
        try {
            vatTable[index] = vatItem;
        } catch (Exception e) {
        }
    }

    public VatTableItem[] getVatTable() {
        return vatTable;
    }

    public int getRTInfo() {
        int result;
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('i');
        cmd.append('/');
        cmd.append('*');
        cmd.append(3);

        result = sendCommand(cmd.toString(), true, 5000, true);
        if (result == 0 && response.payload != null && response.payload.length() >= 6) {
            rtCensito = false;
            if (response.payload.charAt(0) == '1')
                rtCensito = true;

            rtAttivato = false;

            if (response.payload.charAt(1) == '1')
                rtAttivato = true;

            // Position 2 is read differently by printer family: with isPrintRT, '0' means
            // non-fiscal and '1' RT, otherwise '0' MF, '1' RT and '2' non-fiscal. Any other
            // character leaves rtMode as it was.
            if (isPrintRT) {
                if (response.payload.charAt(2) == '0')
                    rtMode = MODE_NON_FISCALIZZATA;
                else if (response.payload.charAt(2) == '1')
                    rtMode = MODE_RT;
            } else {
                if (response.payload.charAt(2) == '0')
                    rtMode = MODE_MF;
                else if (response.payload.charAt(2) == '1')
                    rtMode = MODE_RT;
                else if (response.payload.charAt(2) == '2')
                    rtMode = MODE_NON_FISCALIZZATA;
            }

            // Only a '0' at position 3 clears the out-of-service flag; every other character marks
            // the register out of service.
            rtFuoriServizio = true;
            if (response.payload.charAt(3) == '0')
                rtFuoriServizio = false;

            rtRevocaOpzione = false;
            if (response.payload.charAt(4) == '1')
                rtRevocaOpzione = true;

            rtDismesso = false;
            if (response.payload.charAt(5) == '1')
                rtDismesso = true;
        }
        return result;
    }

    public int getRTPendingInfo() {
        int result = 1;
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('i');
        cmd.append('/');
        cmd.append('*');
        cmd.append(5);

        result = sendCommand(cmd.toString(), true, 5000, true);
        if (result == 0 && response.payload != null && response.payload.length() >= 7) {
            periodoInattivita = false;
            if (response.payload.charAt(0) == '1')
                periodoInattivita = true;

            // Positions 2–3 are trimmed and parsed, so " 5" gives 5. A non-numeric count throws
            // NumberFormatException out of the method.
            datiPendentiNumero = Integer.parseInt(response.payload.substring(2, 4).trim());
            datiPendentiData = null;
            if (datiPendentiNumero > 0) {

                try {
                    // The date is read only when data is pending, from position 8 on with pattern
                    // dd/MM/yyyy HH:mm:ss. A parse failure leaves it null but still returns 0.
                    datiPendentiData = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(response.payload.substring(8));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            result = 0;
        } else
            result = 1;

        return result;
    }

    public int getRTLotteryPendingInfo() {
        int result = 1;
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append('i');
        cmd.append('/');
        cmd.append('*');
        cmd.append(6);

        result = sendCommand(cmd.toString(), true, 5000, true);
        if (result == 0 && response.payload != null) {

            lotteryFirstDocument = "";
            lotteryDate = null;
            // lotteryNumDocPending is only reset on the "0" reply. A malformed reply returns 1
            // after clearing the document and date but keeps the previous count.
            if (response.payload.trim().equals("0"))
                lotteryNumDocPending = 0;
            else {
                // A single space is the separator, so doubled spaces produce empty fields, the
                // count is no longer 4, and the method returns 1.
                String[] infoLottery = response.payload.trim().split(" ");
                if (infoLottery.length != 4)
                    return 1;
                else {
                    lotteryNumDocPending = Integer.parseInt(infoLottery[0]);
                    lotteryFirstDocument = infoLottery[1];

                    try {
                        lotteryDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(infoLottery[2] + " " + infoLottery[3]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return 1;
                    }
                }
            }

            result = 0;
        } else
            result = 1;

        return result;
    }

    /**
     * Sends a one-character query and reads position 2 of a reply of at least 6 characters as the
     * demo flag.
     */
    public int getDemoInfo() {
        int result = 1;
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        result = sendCommand(cmd.toString(), true, 5000, true);
        if (result == 0 && response.payload != null && response.payload.length() >= 6) {
            isPrintRTDemo = (response.payload.charAt(2) == '1');
        }
        return result;
    }

    /**
     * Platform.isABOXOrWalle() devices wait for an acknowledgement for 5000 ms. Other devices send
     * without waiting for an acknowledgement and allow 15 × 60 × 1000 = 900000 ms.
     */
    public int downloadRTPendingXML() {
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        if (Platform.isABOXOrWalle())
            return sendCommand(cmd.toString(), true, 5000, true);
        else
            return sendCommand(cmd.toString(), false, 15 * 60 * 1000, true);//timeout di 15 minuti
    }

    /**
     * Unlike downloadRTPendingXML, the Platform.isABOXOrWalle() branch gets the full 900000 ms and
     * the recovering send path.
     */
    public int downloadRTLotteryPendingXML() {
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");
        if (Platform.isABOXOrWalle())
            return sendCommand(cmd.toString(), true, 15 * 60 * 1000, false);
        else
            return sendCommand(cmd.toString(), false, 15 * 60 * 1000, true);//timeout di 15 minuti
    }

    public int rebuildXML(int restrictZ) {
        return sendCommand("" + restrictZ, true, 15 * 60 * 1000, true);//timeout di 15 minuti
    }

    public int sendRTPendingXML() {
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        return sendCommand(cmd.toString(), true, 15 * 60 * 1000, true);//timeout di 15 minuti
    }

    /**
     * Only a leading setKey is sent. Fields follow the flag as "/&" inactivity minutes, "/[" start
     * hour and "/]" end hour.
     */
    public int setRTScheduling(boolean enable, int periodoInattivitaminuti, int lotteriaSchedulingOraInizio, int lotteriaSchedulingOraFine) {
        int result = setKey("");
        if (result == 0) {
            result = sendCommand("" + (enable ? 1 : 0) + "/&" + periodoInattivitaminuti + "/[" + lotteriaSchedulingOraInizio + "/]" + lotteriaSchedulingOraFine, true, 5000, true);

        }
        return result;
    }

    public int sendRTLotteryPendingXML() {
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");

        return sendCommand(cmd.toString(), true, 15 * 60 * 1000, true);//timeout di 15 minuti
    }

    public int debug(String cmd) {
        return sendCommand(cmd, false, 120000, true);
    }

    /**
     * RT operation requires support, registration, activation, mode RT, in service and not
     * decommissioned all at once. The flags come from getRTInfo, apart from rtSupport, which this
     * class never writes.
     */
    public boolean isRT() {
        return rtSupport && rtCensito && rtAttivato && rtMode == MODE_RT && !rtFuoriServizio && !rtDismesso;
    }

    /**
     * Throws FiscalPrinterException on a failed send or empty reply, and ParseException on a date
     * not in yyyy/MM/dd form.
     */
    public Calendar getRTActivationDate() throws FiscalPrinterException, ParseException {
        StringBuilder cmd = new StringBuilder();
        cmd.append('<');
        cmd.append('<');
        cmd.append('/');
        cmd.append('?');
        cmd.append("D");

        int ret = sendCommand(cmd.toString(), true, 5000, true);
        if (ret == 0 && response.payload != null && response.payload.length() > 0) {
            Calendar cal = null;
            // A reply of "0" yields null, so callers must handle a null Calendar separately from
            // the exception.
            if (!response.payload.equals("0")) {
                Date rtActivationDate = new SimpleDateFormat("yyyy/MM/dd").parse(response.payload);

                cal = Calendar.getInstance();
                cal.setTime(rtActivationDate);
            }
            return cal;
        } else
            throw new FiscalPrinterException("Error");
    }

    public int setRTActivationDate(Calendar cal) {
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");
        cmd.append('/');
        cmd.append('$');
        // A null Calendar sends "$1" with no date, and a non-null one sends "$0" followed by the
        // formatted date.
        cmd.append(cal == null ? 1 : 0);
        if (cal != null) {
            SimpleDateFormat f;
            f = new SimpleDateFormat("");
            cmd.append('/');
            cmd.append('&');
            cmd.append(f.format(cal.getTime()));
        }

        return sendCommand(cmd.toString(), true, 60000, true);
    }

    /**
     * The manager and service-centre setters below send one text field closed by ')' with a 60000
     * ms timeout and no recovery wait.
     */
    public int setCodicePaeseGestore(String val) {
        return sendCommand("" + val + ')', true, 60000, true);
    }

    public int setPivaGestore(String val) {
        return sendCommand("" + val + ')', true, 60000, true);
    }

    public int setCodFiscInstallatore(String val) {
        return sendCommand("" + val + ')', true, 60000, true);
    }

    public int setCodicePaeseCentroAssistenza(String val) {
        return sendCommand("" + val + ')', true, 60000, true);
    }

    public int setPivaCentroAssistenza(String val) {
        return sendCommand("" + val + ')', true, 60000, true);
    }

    /**
     * Single command with "$5", sent with a 60000 ms timeout.
     */
    public int attivaMF() {

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");
        cmd.append('/');
        cmd.append('$');
        cmd.append(5);
        return sendCommand(cmd.toString(), true, 60000, true);
    }

    public int fiscalizzaMF() {
        return sendCommand('=' + "", true, 60000, true);
    }

    public int getConnectionType() {
        return connectionType;
    }

    /**
     * The date range and the closed and open flags are sent inside a setKey pair. An empty payload
     * or a failed first setKey ends in FiscalPrinterException.
     */
    public String getLotteryDocumentStatus(final Date from, final Date to, int open, int closed) throws FiscalPrinterException {
        String payload;

        SimpleDateFormat f;
        f = new SimpleDateFormat("");

        StringBuilder cmd = new StringBuilder();

        cmd.append('=');
        cmd.append("");
        cmd.append('/');
        cmd.append('&');
        cmd.append(f.format(from.getTime()));
        cmd.append('/');
        cmd.append('[');
        cmd.append(f.format(to.getTime()));
        cmd.append('/');
        cmd.append(']');
        cmd.append(closed);
        cmd.append('/');
        cmd.append('^');
        cmd.append(open);
        cmd.append('/');
        cmd.append('*');
        cmd.append(0);

        // If the query itself fails, the exception is thrown before the second setKey runs.
        int ret = setKey("");
        if (ret == 0) {

            ret = sendCommand(cmd.toString(), true, 5000, true);
            if (ret != 0)
                throw new FiscalPrinterException("Error - code:" + ret);
            if (response.payload != null && response.payload.length() > 0) {
                Log.d("DEBUG", "payload " + response.payload);
                payload = response.payload;
            } else
                payload = null;
        } else
            payload = null;

        // This setKey also runs after a failed first one, and its code goes into the exception
        // message.
        ret = setKey("");

        if (payload == null)
            throw new FiscalPrinterException("Error - code:" + ret);
        else
            return payload;

    }

    public String getLotteryDateStatus(String day) throws FiscalPrinterException {
        String payload;

        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");
        cmd.append('/');
        cmd.append('&');
        cmd.append(day);

        cmd.append('/');
        cmd.append('*');
        cmd.append(0);

        int ret = setKey("");
        if (ret == 0) {

            ret = sendCommand(cmd.toString(), true, 5000, true);
            if (ret != 0)
                throw new FiscalPrinterException("Error - code:" + ret);
            // Unlike getLotteryDocumentStatus, an empty reply here yields "" rather than an
            // exception. Only a failed first setKey leads to payload null and the throw.
            if (response.payload != null && response.payload.length() > 0) {
                Log.d("DEBUG", "payload " + response.payload);
                payload = response.payload;
            } else
                payload = "";
        } else
            payload = null;

        ret = setKey("");

        if (payload == null)
            throw new FiscalPrinterException("Error - code:" + ret);
        else
            return payload;

    }

    public int printQRCode(String msg) {
        documentLineToString(msg);
        return sendCommand("" + msg + ')');
    }

    /**
     * Annullo lo scontrino appena emesso, usando il numero di azzeramento e il progressivo correnti
     */
    public int annullaUltimoScontrino(Date fiscalizationDate) {

        // Refreshes status and the closure count first, because the return document is built from
        // those freshly parsed values.
        int ret = getPrinterStatus();
        if (ret == 0) {
            ret = getNumeroAzzeramenti();
            if (ret == 0) {
                // The closure number is the stored count plus one. For example 41 completed
                // closures give 42, the number of the still-open day.
                int numeroFiscaleAzzeramento = getNumeroChiusure() + 1;//nel caso devo emetere lo storno
                final String numeroFiscaleProgressivo = getProgressivoScontrino();

                // The progressive must be numeric, or parseInt throws NumberFormatException. The
                // null serial leaves that field out of printStornoRT.
                ret = printStornoRT(fiscalizationDate, numeroFiscaleAzzeramento, Integer.parseInt(numeroFiscaleProgressivo), null, null);
            }
        }
        return ret;
    }

    /**
     * Controllo lo stato della stampante e chiudo eventuali documenti rimasti aperti
     */
    public int clearPrinterStatus() {

        // Starts as DOCUMENT_ERROR, which is what the listener receives when the first status
        // query fails.
        int documentStatus = DOCUMENT_ERROR;

        // Closes whatever the printer still has open, based on printerStatus.stato_scontrino,
        // re-checks the status and lets the listener decide whether a pending document counts as
        // confirmed.
        int ret = getPrinterStatus();
        if (ret == 0) {

            //valuto lo stato dello scontrino
            switch (printerStatus.stato_scontrino) {
                // State 2: first try cancelReceipt. If that fails, the receipt is paid, closed and
                // then reversed through annullaUltimoScontrino. The listener gets DOCUMENT_ABORTED
                // once the close succeeds, whatever the return result.
                case 2:
                    ret = cancelReceipt(null);
                    if (ret != 0) {
                        ret = totaleContanti();
                        if (ret == 0) {
                            ret = endNonFiscal();
                            if (ret == 0) {//in questo caso devo fare un reso
                                ret = annullaUltimoScontrino(new Date());
                                documentStatus = DOCUMENT_ABORTED;
                            }
                        }
                    } else {
                        documentStatus = DOCUMENT_ABORTED;
                    }
                    break;
                // State 1: a plain cancel is enough, and DOCUMENT_ABORTED is reported only when it
                // succeeds.
                case 1:
                    ret = cancelReceipt(null);
                    if (ret == 0) {
                        documentStatus = DOCUMENT_ABORTED;
                    }
                    break;
                // State 4: the closing command is sent and DOCUMENT_PRINTED is reported even if it
                // fails; the failure shows only in the return value.
                case 4:
                    ret = endNonFiscal();
                    documentStatus = DOCUMENT_PRINTED;
                    break;
                // State 3 is closed the same way but reported as DOCUMENT_ABORTED, and only on
                // success.
                case 3:
                    ret = endNonFiscal();
                    if (ret == 0) {
                        documentStatus = DOCUMENT_ABORTED;
                    }
                    break;
                // State 0 needs no action, and the listener hears that the printer was already
                // idle.
                case 0:
                    //in questo caso non faccio nulla
                    documentStatus = DOCUMENT_ALREADY_PRINTER_IDLE;
            }

        }

        // A final status query confirms the cleanup. If it fails, the listener receives
        // DOCUMENT_ERROR instead of the outcome decided above.
        if (ret == 0) {
            ret = getPrinterStatus();
            if (ret != 0) {
                documentStatus = DOCUMENT_ERROR;
            }
        }


        //notifico al listener il risultato delle operazioni
        if (afterClearPrinterStatusListerer != null) {
            // Only FORCED_PRINT and PROVISIONAL_DOCUMENT_AND_CONFIRMED set the flag. Any other
            // answer, or no listener at all, clears it.
            int afterClearPrinterStatusAction = afterClearPrinterStatusListerer.afterClearPrinterStatus(documentStatus);
            switch (afterClearPrinterStatusAction) {
                case FISCAL_CLEANER_FOUND_PENDING_DOCUMENT_AND_FORCED_PRINT:
                case FISCAL_CLEANER_FOUND_PROVISIONAL_DOCUMENT_AND_CONFIRMED:
                    foundPendingDocumentAndConfirmed = true;
                    break;
                default:
                    foundPendingDocumentAndConfirmed = false;
                    break;
            }
        } else {
            foundPendingDocumentAndConfirmed = false;
        }

        return ret;
    }

    /**
     * Switches demo mode only when it differs from isPrintRTDemo, which is read from the printer
     * by getDemoInfo.
     */
    public int setDemo(boolean demo) {
        int mode = isPrintRTDemo ? 1 : 0;
        // Returns 0 without sending anything when the requested mode is already active.
        if ((demo ? 1 : 0) == mode)
            return 0;//skip
        else if ((!demo && mode != 0) || (demo && mode == 0)) {
            // Whenever the mode really changes, a daily closure runs first, and its result is not
            // checked.
            azzeramentoGiornaliero();
        }
        StringBuilder cmd = new StringBuilder();
        cmd.append('=');
        cmd.append("");
        cmd.append('/');
        cmd.append('$');
        cmd.append(demo ? 1 : 0);
        if (demo) {
            cmd.append('/');
            cmd.append('*');
            cmd.append(1);
        }

        // The switch is key-wrapped. Leaving demo mode runs one more daily closure after a
        // successful switch.
        int ret = setKey("");
        if (ret == 0) {
            ret = sendCommand(cmd.toString(), true, 5000, true);
            if (ret == 0) {
                isPrintRTDemo = demo;
                if (!demo) {
                    azzeramentoGiornaliero();
                }
            }

        }
        // The closing setKey always runs, even after a failure.
        int retTmp = setKey("");

        // The switch command's error takes precedence; otherwise the closing setKey's result is
        // returned.
        if (ret != 0)
            return ret;
        else
            return retTmp;

    }

    /**
     * Stored locally only; it reaches the printer when setDigitalDocumentGeneration sends it.
     */
    public int getDigitalReceipt() {
        return digitalReceipt;
    }

    public void setDigitalReceipt(int digitalReceipt) {
        this.digitalReceipt = digitalReceipt;
    }

    private byte[] buildMessage(final byte magic) {
        return new byte[]{
        };
    }

    /**
     * Thread che attende la risposta della stampante quando e' segnalato un messaggio a seguire
     */
    private class readThread implements Runnable {

        /**
         * Loop flag. It turns true only on a type-1 answer, so the thread keeps polling until the
         * printer reports ready.
         */
        boolean got = false;

        /**
         * Construction starts the thread at once, so "new readThread()" in processSingleCommand is
         * enough to launch it.
         */
        public readThread() {
            new Thread(this, "Thread lettura").start();
        }

        @Override
        public void run() {

            // Each read waits up to 5000 ms, and IOExceptions are swallowed and retried. On
            // success it writes the shared response, marks the printer ready and wakes one waiter,
            // as processSingleCommand does.
            do {
                try {
                    // A reply with null data is treated as no answer and read again.
                    response = printerConnection.readResponse(false, 5000);
                    if (response.data != null && response.dataAnswerType == 1) {
                        got = true;
                        gestioneSegueMessaggio = 0;
                        printerStatus.setStatus(1);
                        synchronized (RCHFiscalPrinter.this) {
                            RCHFiscalPrinter.this.notify();
                        }
                    }
                } catch (IOException ex) {
                }

            } while (got == false);
        }
    }

    /**
     * Interfaccia usata per notificare l'esito del controllo dello stato della stampante
     */
    public interface AfterClearPrinterStatusListener {
        /**
         * Receives one of the DOCUMENT_* codes and returns a FISCAL_CLEANER_* code. Only
         * FORCED_PRINT or PROVISIONAL_DOCUMENT_AND_CONFIRMED make
         * isFoundPendingDocumentAndConfirmed true.
         */
        int afterClearPrinterStatus(int documentStatus);
    }

    /**
     * One slot of the VAT table. Being a non-static inner class, each item belongs to the printer
     * instance that created it through setVatValue.
     */
    public class VatTableItem {

        /**
         * The index of the VAT table.
         */
        public int vatIndex = 0;

        public int vatType = 0;
        public String vatValue = null;
        public String ateco = null;


        /**
         * vatValue stays text, and setVatTable parses it, treating non-numeric input as 0.
         */
        public VatTableItem(int vatIndex, int vatType, String vatValue, String ateco) {
            super();
            this.vatIndex = vatIndex;
            this.vatType = vatType;
            this.vatValue = vatValue;
            this.ateco = ateco;
        }

    }

}
