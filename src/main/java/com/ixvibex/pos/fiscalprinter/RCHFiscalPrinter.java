/*
 * Drives a fiscal printer through an exchangeable connection object. The constructor reads the
 * printer type and connection type from row printf_id=1 of parametri_printf, setConnectionType
 * instantiates the matching connection class, and the line width (32 or 48 columns) follows the
 * printer type. Command methods build an ASCII command string, frame it with composeCmd and a
 * packet counter cycling from 0 to 9, and pass it to sendCommand. sendCommand refuses to send
 * while printerStatus is 2 or 3, stores the reply in the shared response field, and turns error
 * families into listener events and status changes. Query methods then parse response.payload into
 * printerStatus, whose cached values the getters return, and the object itself is a lazily created
 * singleton.
 */
package com.ixvibex.pos.fiscalprinter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.fiscal.italy.RCHProtocolFrame;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.core.print.DocumentLine;
import com.ixvibex.core.print.LineToken;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.CP1252Conv;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds one connection, the last reply and the fiscal-receipt bookkeeping. Command methods block
 * until sendCommand returns, except directIO, which runs on its own thread; sendCommand may also
 * start a readThread that writes response concurrently.
 */
public class RCHFiscalPrinter {

    /**
     * Default timeout in milliseconds: copied into the timeout field, passed to openConnection,
     * and reapplied to connectionParams by setConnectionType and resetConnectionTimeout.
     */
    public static final int TIMEOUT_TP2 = 30000;

    public static final int AMOUNT_DECIMAL_PLACES = 2;
    /**
     * setTotali cuts labels longer than this to MAX_DESCRIPTION_LEN - 1 characters.
     */
    public static final int MAX_DESCRIPTION_LEN = 20;
    public static final int MESSAGE_LEN = 25;
    public static final int FISCAL_PRINTER_CHAR_TRUNCATE_SCREEN = 20;
    public static final int FISCAL_PRINTER_CHAR_TRUNCATE_BILL = 36;
    public static final int MAX_TENDER = 10;
    /**
     * Size of vatTable, so setVatValue can store VAT indexes 1 to 7 only.
     */
    public static final int MAX_VAT = 7;
    public static final int MAX_RIGHE_INTESTAZIONE = 6;
    /**
     * Column counts used as printerWidth, both for separator lines and line truncation and for
     * addLongLine splitting.
     */
    public static final int PRINTF_WIDTH = 48;
    public static final int MINI_PRINTF_WIDTH = 32;

    /**
     * Values of printerType, as stored in the printf_type column; any value other than
     * TYPE_MINI_PRINTF gets the PRINTF_WIDTH width.
     */
    public static final int TYPE_PRINTF = 1;
    public static final int TYPE_MINI_PRINTF = 2;

    static final int READ_TIMEOUT = 30 * 1000;
    static final int READ_RETRY = 10;

    byte error_status[] = {0, 0, 0, 0};
    int receipt_status = 0;

    byte key_status = 83;

    byte euro = 0x45;

    byte last_receipt[] = {0, 0, 0, 0};

    /**
     * Rolling sequence number that packetCounter hands to composeCmd; it stays within 0 to 9.
     */
    int packet_counter = 0;

    /**
     * Null until setConnectionType matches a known type, and null again after resetConnection.
     * While it is null, openConnection, closeConnection, sendRAWCommand and sendCommand return 1
     * without sending.
     */
    RCHFiscalPrinterConnection printerConnection = null;

    /**
     * Indexed by VAT index minus one; setVatTable skips null slots.
     */
    VatTableItem[] vatTable = null;
    /**
     * Overwritten field by field by handleDateTimeResponse after getDateTime.
     */
    public Calendar calendar = new GregorianCalendar();
    /**
     * sendCommand sets status 0, 2 or 3 from the error family of a reply, and 1 on a follow-up
     * reply; statuses 2 and 3 block further sendCommand calls.
     */
    public FiscalPrinterStatus printerStatus = new FiscalPrinterStatus();

    Context ctx;

    public int printerType = TYPE_PRINTF;
    public int printerWidth = PRINTF_WIDTH;
    /**
     * Remembers which error family came last: 3 for 'G', 201 for 'C', 203 for 'P'. The next reply
     * with dataAnswerType 1 fires event 12 for 201 or event 26 for 203, then resets this field to
     * 0.
     */
    int gestioneSegueMessaggio = 0;

    /**
     * Starts at 1. beginFiscalReceipt and beginFattura set it to 2, and endFiscalReceipt accepts
     * only 4 before returning it to 1.
     */
    public int printerState = 1;
    private boolean duplicateReceipt = false;
    private int paymentTotal = 0;
    private boolean fiscalReceiptCanceled = false;

    /**
     * Shared last reply. It is written by sendCommand, by the ABOX follow handler and by
     * readThread, and query methods read it right after sendCommand returns 0.
     */
    public RCHProtocolFrame response;

    static RCHFiscalPrinter instance;
    /**
     * Listener for status and direct IO events. It must be set before sending, because sendCommand
     * calls it whenever a reply has an error family or a pending follow-up.
     */
    PrintFListener callback;

    public boolean connected = false;
    private ConnectionParameters connectionParams;
    private int timeout;
    /**
     * True after a successful openConnection; closeConnection clears it first thing.
     */
    public boolean connectionOpened = false;
    private int connectionType;


    private String matricola = "";
    private String versioneFirmware = "";

    /**
     * Loads the configuration, forces the printer type on ABOX hardware, creates the connection
     * and derives the line width. The order matters because setConnectionType reads
     * connectionParams.
     */
    private RCHFiscalPrinter(Context c) {
        ctx = c;

        vatTable = new VatTableItem[MAX_VAT];

        timeout = TIMEOUT_TP2;
        // The empty column array makes the query return all columns. With no row printf_id=1,
        // connectionType stays 0, which matches no case in setConnectionType.
        Cursor printfData = Static.getDataBase().query("parametri_printf",
                new String[]{}, "printf_id=1", null, null, null, null);
        if (printfData.moveToFirst()) {
            connectionType = printfData.getInt(printfData.getColumnIndex("printf_connection_type"));
            printerType = printfData.getInt(printfData.getColumnIndex("printf_type"));
        }
        printfData.close();

        // On ABOX the stored printf_type is ignored: ABOX3 gets the full-width type and other ABOX
        // models get the mini type.
        if (Platform.isABOX()) {
            if (Platform.isABOX3())
                printerType = RCHFiscalPrinter.TYPE_PRINTF;
            else
                printerType = RCHFiscalPrinter.TYPE_MINI_PRINTF;
        }

        // Must exist before setConnectionType, which sets its timeout and passes it to the new
        // connection.
        connectionParams = new ConnectionParameters(connectionType);

        setConnectionType(connectionType);

        if (Platform.isABOX3())
            printerType = RCHFiscalPrinter.TYPE_PRINTF;

        // Runs last so the width reflects the type after every override: TYPE_MINI_PRINTF gives 32
        // columns and anything else gives 48.
        setPrinterLineWidth();
    }

    /**
     * Reads printf_index from row printf_id=1 and returns 0 when that row is missing. It uses
     * Static.dataBase directly and needs no instance.
     */
    public static int getIndex(){
        Cursor cur= Static.dataBase.query("parametri_printf", new String[]{"printf_index"},
                "printf_id=1", null, null, null, null);
        boolean result = cur.moveToFirst();
        int index= 0;
        if(result)
            index= cur.getInt(0);
        cur.close();
        return index;
    }

    private void setPrinterLineWidth() {
        if (printerType == TYPE_MINI_PRINTF)
            printerWidth = MINI_PRINTF_WIDTH;
        else
            printerWidth = PRINTF_WIDTH;
    }

    /**
     * Computed from printerType on each call rather than read from printerWidth. It therefore
     * agrees with printerWidth only once setPrinterLineWidth has run after the last type change.
     */
    public int getPrinterWidth() {
        if (printerType == TYPE_MINI_PRINTF)
            return MINI_PRINTF_WIDTH;
        else
            return PRINTF_WIDTH;
    }

    /**
     * Tears down the current connection, then builds a new one of type ct with the default
     * timeout. An IOException from the teardown is only logged, so the replacement still happens.
     */
    public void setConnectionType(int ct) {
        try {
            if (printerConnection != null)
                printerConnection.deleteConnection();
        } catch (IOException iox) {
            iox.printStackTrace();
        }
        connectionParams.setTimeout(timeout);
        // Type codes: 1 RCHFiscalPrinterEth, 2 RCHFiscalPrinterUsbSerial, 3 RCHFiscalPrinterUSB, 4
        // RCHFiscalPrinterSerial, 5 RCHFiscalPrinterBluetooth. Any other value leaves
        // printerConnection as it was.
        switch (ct) {
            case 1:
                printerConnection = new RCHFiscalPrinterEth(ctx, connectionParams);
                break;
            case 2:
                printerConnection = new RCHFiscalPrinterUsbSerial(ctx, connectionParams);
                break;
            case 3:
                printerConnection = new RCHFiscalPrinterUSB(ctx, connectionParams);
                break;
            case 5:
                printerConnection = new RCHFiscalPrinterBluetooth(ctx, connectionParams);
                break;
            case 4:
                printerConnection = new RCHFiscalPrinterSerial(ctx, connectionParams);
                break;
        }
        // On ABOX platforms this handler on the connection processes follow-up replies; elsewhere
        // sendCommand starts a readThread for them. Both apply the same rule: a reply with data
        // and dataAnswerType 1 fires the pending event, clears gestioneSegueMessaggio and sets
        // status 1.
        if (Platform.isABOX()) {
            printerConnection.followMessageHandler = new Runnable() {
                public void run() {
                    response = printerConnection.readResponse();
                    if (response.data != null && response.dataAnswerType == 1) {
                        switch (gestioneSegueMessaggio) {
                            case 201:
                                callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 12));
                                break;
                            case 203:
                                callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 26));
                                break;
                        }
                        gestioneSegueMessaggio = 0;
                        printerStatus.setStatus(1);
                    }
                }
            };
        }
    }

    /**
     * printerConnection becomes null only after deleteConnection returns normally. From then on,
     * sends return 1 until setConnectionType runs again.
     */
    public void resetConnection() {
        try {
            if (printerConnection != null) {
                printerConnection.deleteConnection();
                printerConnection = null;
            }
        } catch (IOException iox) {
            iox.printStackTrace();
        }
    }

    /**
     * Creates the singleton on the first call. The Context given then is the one kept; later
     * Contexts are ignored.
     */
    public static RCHFiscalPrinter getInstance(Context c) {
        if (instance == null) {
            instance = new RCHFiscalPrinter(c);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once. addLongLine calls it and needs the
     * instance to exist.
     */
    public static RCHFiscalPrinter getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }

    /**
     * Applies the parameters to the live connection and keeps them for the next setConnectionType.
     */
    public void changeConnectionParameters(ConnectionParameters cp) {
        if (printerConnection != null) {
            printerConnection.changeConnectionParameters(cp);
        }
        this.connectionParams = cp;
    }

    /**
     * The width follows the new type at once; for example, TYPE_MINI_PRINTF sets printerWidth to
     * 32.
     */
    public void changeType(int type) {
        printerType = type;
        setPrinterLineWidth();
    }

    /**
     * Temporary override of the connection timeout; resetConnectionTimeout restores the default
     * kept in the timeout field.
     */
    public void setConnectionTimeout(int timeout) {
        connectionParams.setTimeout(timeout);
    }

    public void resetConnectionTimeout() {
        connectionParams.setTimeout(timeout);
    }

    /**
     * Returns the current value and advances it, wrapping after 9. With packet_counter at 9 it
     * returns 9 and leaves 0, so frames are numbered 0, 1, ..., 9, 0.
     */
    private int packetCounter() {
        int tmp = packet_counter++;
        if (packet_counter == 10)
            packet_counter = 0;
        return tmp;
    }

    /**
     * Returns 1 with no connection, otherwise the connection's code. On 0 the status becomes 1,
     * which also lifts a block left by a 'C' or 'P' reply.
     */
    public int openConnection() throws IOException {
        if (printerConnection == null)
            return 1;
        int rc = printerConnection.openConnection(timeout);
        if (rc == 0) {
            printerStatus.setStatus(1);
            connectionOpened = true;
        }
        return rc;
    }

    /**
     * The flag is cleared before the null check, so it is false afterwards whatever the return
     * code.
     */
    public int closeConnection() throws IOException {
        connectionOpened = false;
        if (printerConnection == null)
            return 1;
        else
            return printerConnection.closeConnection();
    }

    /**
     * Sends the bytes as given, with no framing, no status check and no reply handling. The result
     * is 0 whenever a connection exists.
     */
    public int sendRAWCommand(byte[] rqs) throws IOException, FiscalPrinterException {
        if (printerConnection == null)
            return 1;
        printerConnection.sendRAWCommand(rqs);
        return 0;
    }

    /**
     * Central send path. It returns 1 when there is no connection, no frame or a failed exchange,
     * and otherwise the connection's code; the reply is left in response for the caller.
     */
    public int sendCommand(byte[] rqs, boolean waitForAnswer, long timeout) throws IOException, FiscalPrinterException {
        RCHProtocolFrame.debugBuffer(this.getClass().getName(), rqs);

        // Statuses 2 and 3 are set below for 'C' and 'P' replies, and are cleared by a follow-up
        // reply or a successful openConnection. Until then every call through here fails with code
        // 207.
        if (printerStatus.status == 3 ||
                printerStatus.status == 2)
            throw new FiscalPrinterException(207, "Invalid printer state");
        if (printerConnection == null)
            return 1;

        // A code of 1 discards the old reply, so a failed exchange is not mistaken for the
        // previous frame.
        int rc = printerConnection.sendCommand(rqs, waitForAnswer, timeout);
        if (rc == 1) {
            response = null;
        } else {
            response = printerConnection.response;
        }
        if (response == null)
            return 1;
        // dataAnswerType 1 marks a follow-up reply. It fires the event matching the pending family
        // (12 after 'C', 26 after 'P') and unblocks sending.
        if (response.dataAnswerType == 1) {
            switch (gestioneSegueMessaggio) {
                case 201:
                    callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 12));
                    break;
                case 203:
                    callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 26));
                    break;
            }
            printerStatus.setStatus(1);
            gestioneSegueMessaggio = 0;
        } else if (response.dataAnswerType == 0) {
            switch (response.errorFamily) {
                case 'G':
                    callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 3));
                    gestioneSegueMessaggio = 3;
                    printerStatus.setStatus(0);
                    break;
                case 'C':
                    callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 11));
                    gestioneSegueMessaggio = 201;
                    printerStatus.setStatus(2);
                    break;
                case 'P':
                    callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 24));
                    gestioneSegueMessaggio = 203;
                    printerStatus.setStatus(3);
                    break;
            }
        }



        // Off ABOX hardware, a reply with flagSegue 1 announces a later frame. readThread waits
        // for it in the background while this call returns.
        if (!Platform.isABOX3() && !Platform.isABOX() && response.flagSegue == 1)
            new readThread();

        // This is the connection's own code, not a parse result; callers test it against 0 before
        // reading response.payload.
        return rc;
    }

    /**
     * Waits for the answer with a 5000 ms timeout.
     */
    public int sendCommand(byte[] rqs, boolean waitForAnswer) throws IOException, FiscalPrinterException {
        return sendCommand(rqs, waitForAnswer, 5000);
    }

    public int sendCommand(byte[] rqs) throws IOException, FiscalPrinterException {
        return sendCommand(rqs, true);
    }

    /**
     * Parses "DD/MM/YYYY hh:mm:ss" from the first 19 bytes into calendar. A wrong separator at
     * byte 2, 5, 10, 13 or 16 prints a message and returns with calendar untouched, and a buffer
     * shorter than 19 bytes throws ArrayIndexOutOfBoundsException.
     */
    public void handleDateTimeResponse(byte[] buffer) {
        int day, month, year, hour, min, sec;

        // Character.digit with radix 16 gives 0 to 9 for decimal digits, so "1" and "4" yield
        // 1*10+4 = 14. A non-hex byte gives -1 and skews the value.
        day = Character.digit((char) buffer[0], 16) * 10 + Character.digit((char) buffer[1], 16);
        if (buffer[2] != '/') {
            System.out.println("errore");
            return;
        }
        month = Character.digit((char) buffer[3], 16) * 10 + Character.digit((char) buffer[4], 16);
        if (buffer[5] != '/') {
            System.out.println("errore");
            return;
        }
        year = Character.digit((char) buffer[6], 16) * 1000 + Character.digit((char) buffer[7], 16) * 100 +
                Character.digit((char) buffer[8], 16) * 10 + Character.digit((char) buffer[9], 16);
        if (buffer[10] != ' ') {
            System.out.println("errore");
            return;
        }
        hour = Character.digit((char) buffer[11], 16) * 10 + Character.digit((char) buffer[12], 16);
        if (buffer[13] != ':') {
            System.out.println("errore");
            return;
        }
        min = Character.digit((char) buffer[14], 16) * 10 + Character.digit((char) buffer[15], 16);
        if (buffer[16] != ':') {
            System.out.println("errore");
            return;
        }
        sec = Character.digit((char) buffer[17], 16) * 10 + Character.digit((char) buffer[18], 16);

        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Calendar.MONTH is zero-based, so month 1 is stored as 0. The milliseconds and time zone
        // of calendar stay as they were.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
    }

    /**
     * Converts the text to CP1252 bytes and wraps it in an RCHProtocolFrame with the given
     * sequence number. It has no side effects on the instance.
     */
    public static byte[] composeCmd(String command, int receiptId) {
        RCHProtocolFrame rf = new RCHProtocolFrame();
        rf.buildRequest(CP1252Conv.cp1252("" + command), receiptId);
        return rf.buffer;
    }

    public int sendClearCmd() throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("", packetCounter()));
    }

    /**
     * Three raw sends in a row. Exceptions from any of them propagate, but only the third one's
     * return value is returned.
     */
    public int sendVKClearREGCmd() throws IOException, FiscalPrinterException {
        sendRAWCommand(new byte[]{});
        sendRAWCommand(new byte[]{});

        return sendRAWCommand(new byte[]{});
    }

    /**
     * The two-second pause separates the raw send from the setKey command. An interruption is
     * logged and the method carries on.
     */
    public int sendVKClearCmd() throws IOException, FiscalPrinterException {
        sendRAWCommand(new byte[]{});
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        return setKey("");
    }

    /**
     * VAT indexes are 1-based: index 1 fills slot 0 and index 7 fills slot 6. Index 0 or anything
     * above 7 raises an out-of-range exception that is swallowed, so the entry is ignored.
     */
    public void setVatValue(int vatIndex, String vatPerc) {
        VatTableItem vti = new VatTableItem(vatIndex, vatPerc);
        int index = 0;
        try {
            index = vatIndex - 1;
            vatTable[index] = vti;
        } catch (Exception e) {
        }
    }

    /**
     * Sends one command per filled slot, in slot order. Any exception stops the loop and returns
     * 1; otherwise it returns the code of the last command sent, or 0 when the table is empty.
     */
    public int setVatTable() throws IOException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;
        for (int i = 0; i < vatTable.length; i++) {
            if (vatTable[i] != null) {
                completeCmd.setLength(0);
                try {
                    completeCmd.append('>');
                    completeCmd.append('>');
                    completeCmd.append('/');
                    completeCmd.append('?');

                    completeCmd.append("");

                    completeCmd.append('/');

                    completeCmd.append('$');
                    completeCmd.append(vatTable[i].vatIndex);

                    completeCmd.append('/');

                    completeCmd.append('*');
                    completeCmd.append(vatTable[i].vatPercentage);

                    rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
                } catch (Exception e) {
                    e.printStackTrace();
                    rc = 1;
                    break;
                }
            }
        }
        return rc;
    }

    public int printRecItem(String description, long price, double quantity, int vatInfo,
                            long unitPrice, String unitDescription) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        completeCmd.append('=');
        completeCmd.append('R');
        completeCmd.append(vatInfo);
        completeCmd.append('/');
        completeCmd.append('$');
        completeCmd.append(price);
        if (quantity > 1) {
            completeCmd.append('/');
            completeCmd.append("*");
            completeCmd.append(quantity);
        }
        if ((description != null) && (description.length() > 0)) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description);
            completeCmd.append(')');
        }
        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Sends a preliminary command first, and the item line only when that returns 0. quantity is
     * an int here, so 2 is written as 2.
     */
    public int printItemVoid(String description, long price, int quantity, int vatInfo,
                             long unitPrice, String unitDescription) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        int rc = sendCommand(composeCmd("", packetCounter()));

        if (rc == 0) {
            completeCmd.append('=');
            completeCmd.append('R');
            completeCmd.append(vatInfo);
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(price);
            if (quantity > 1) {
                completeCmd.append('/');
                completeCmd.append("*");
                completeCmd.append(quantity);
            }
            if ((description != null) && (description.length() > 0)) {
                completeCmd.append('/');
                completeCmd.append('(');
                completeCmd.append(description);
                completeCmd.append(')');
            }

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * Example: tipo_pagamento 1, price 1000, stampa_resto true and an empty description give
     * =T1/$1000. With price 0 the amount field is omitted; description must not be null.
     */
    public int printRecTotal(int tipo_pagamento, long price, String description, boolean stampa_resto) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        completeCmd.append('=');
        completeCmd.append('T');
        completeCmd.append(tipo_pagamento);
        if (price > 0) {
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(price);
        }

        // When no change should be printed, the /[1 field is appended.
        if (stampa_resto == false) {
            completeCmd.append('/');
            completeCmd.append('[');
            completeCmd.append(1);
        }

        if (description.length() > 0) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description);
            completeCmd.append(')');
        }
        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    public int totaleContanti() throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("", packetCounter()));
    }

    public int cancelReceipt() throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("", packetCounter()));
    }

    /**
     * The text is sent with a closing parenthesis appended and is not truncated here.
     */
    public int printMessage(String message) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        completeCmd.append(message);
        completeCmd.append(')');
        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    public int beginNonFiscal() throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("", packetCounter()));
    }

    /**
     * The command always has '/' after "=o". With intestazione false it continues with &1, giving
     * =o/&1.
     */
    public int beginNonFiscal(boolean intestazione) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('=');
        completeCmd.append('o');
        completeCmd.append('/');
        if (intestazione == false) {
            completeCmd.append('&');
            completeCmd.append(1);
        }


        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Waits for the answer with a 50000 ms timeout instead of the 5000 ms default.
     */
    public int endNonFiscal() throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("", packetCounter()), true, 50000);
    }

    /**
     * Turns a markup line into plain text for the printer. Separator tags yield a full-width row,
     * layout 1 packs left and right parts into printerWidth - 1 columns, and layout 0 concatenates
     * trimmed tokens. Any other layout gives an empty string.
     */
    private String documentLineToString(final String line) {
        if (line.contains("<SEPARATOR_LINE1>"))
            return PrintUtils.getSeparatorLineAsSpaces('*', printerWidth);
        if (line.contains("<SEPARATOR_LINE2>"))
            return PrintUtils.getSeparatorLineAsSpaces('-', printerWidth);
        if (line.contains("<SEPARATOR_LINE3>"))
            return PrintUtils.getSeparatorLineAsSpaces('=', printerWidth);

        DocumentLine docLine = PrintableDocument.parseLine(line);

        byte[] appoLine = new byte[]{};

        int layout = docLine.getLayoutType();
        if (layout == 1) {
            docLine.getFirstModifierForDualAlignement();
            appoLine = concat(appoLine,
                    PrintUtils.getTwoInOneLinePrintableSpacesFormatted(docLine.getLeft(),
                            docLine.getRight(), printerWidth - 1));
            docLine.getSecondModifierForDualAlignement();
        } else if (layout == 0) {
            docLine.anyAlignement();
            // Starts at 9, so no centering applies until a token with modifier 10 appears.
            int lastLineModifier = 9;
            for (LineToken t : docLine.tokens) {
                if (t.modifierCode != -1 && t.modifierCode < 9) {
                    int modifierCode = t.modifierCode;
                }
                // 10: token centrato, i token successivi restano centrati
                if (t.modifierCode == 10) {
                    appoLine = concat(appoLine, PrintUtils.getMiddlePrintableSpacesFormatted(t.s.trim(), printerWidth, false));
                    lastLineModifier = 10;
                } else {
                    if (lastLineModifier == 10) {
                        appoLine = concat(appoLine, PrintUtils.getMiddlePrintableSpacesFormatted(t.s.trim(), printerWidth, false));
                    } else {
                        appoLine = concat(appoLine, t.s.trim());
                    }
                }
            }
        }
        // Parentheses are replaced because command text closes its text fields with ')'. For
        // example, "A (B)" becomes "A - B ".
        return new String(appoLine).replace("(", "- ").replace(")", " ");
    }

    /**
     * Round-trips through the platform default charset; the byte array only carries the
     * accumulated text.
     */
    private static byte[] concat(byte[] a, final String tail) {
        StringBuilder s = new StringBuilder();
        s.append(new String(a));
        s.append(tail);
        return s.toString().getBytes();
    }

    /**
     * Stampa la riga in doppia larghezza se contiene un tag di ingrandimento, altrimenti normale
     */
    public int printNormalOrDouble(String data) throws IOException, FiscalPrinterException {
        boolean isDouble = false;
        DocumentLine line = PrintableDocument.parseLine(data);
        for (LineToken t : line.tokens) {
            if (t.modifierCode == 4 || t.modifierCode == 2 ||
                    t.modifierCode == 5) {
                isDouble = true;
                break;
            }
        }
        if (data.toLowerCase().contains("totale"))
            data = data.replace("totale", "");
        if (isDouble)
            return printNormalX2(data);
        else
            return printNormal(data);
    }

    /**
     * Taglia la riga alla larghezza della stampante
     */
    private String cutLineSingleWidth(String line) {
        // Example: with printerWidth 48, a 50-character line keeps its first 48 characters.
        return line.length() > printerWidth ? line.substring(0, printerWidth) : line;
    }

    public int printNormal(String data) throws IOException, FiscalPrinterException {
        // The markup is converted, cut to printerWidth and closed with ')'.
        return sendCommand(composeCmd("" + cutLineSingleWidth(documentLineToString(data)) + ')', packetCounter()));
    }

    public int printNormalX2(String data) throws IOException, FiscalPrinterException {
        data = documentLineToString(data);
        StringBuilder extendedCommand = new StringBuilder();
        extendedCommand.append(data);
        extendedCommand.append(')');
        extendedCommand.append('/');
        extendedCommand.append('*');
        extendedCommand.append("2");
        return sendCommand(composeCmd(extendedCommand.toString(), packetCounter()));
    }

    /**
     * Sends data as given, without markup conversion or truncation.
     */
    public int printNormalDoubleHeight(String data) throws IOException, FiscalPrinterException {
        StringBuilder extendedCommand = new StringBuilder();
        extendedCommand.append(data);
        extendedCommand.append(')');
        extendedCommand.append('/');
        extendedCommand.append('*');
        extendedCommand.append("2");
        return sendCommand(composeCmd(extendedCommand.toString(), packetCounter()));
    }

    /**
     * Sends the same request as getGranTotale but leaves the reply unparsed in response.
     */
    public int letturaGranTotale() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('8');
        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Sends the single ASCII ENQ byte unframed, with a 1500 ms timeout and without waiting for an
     * answer. It still goes through the status check in sendCommand.
     */
    public int getDeviceEnqRequest() throws IOException, FiscalPrinterException {
        return sendCommand(String.valueOf((char) 5).getBytes(), false, 1500L);
    }

    /**
     * On success the reply payload is parsed into printerStatus. A failure is retried once with a
     * fresh packet number, and the code of the last attempt is returned.
     */
    public int getPrinterStatus() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('s');

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0)
            printerStatus.parseStatusBuffer(response.payload);
        else { // riprova una volta
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        if (rc == 0) {
            printerStatus.parseStatusBuffer(response.payload);
        }
        return rc;
    }

    /**
     * Reads the warning reply and updates printerStatus. When parseWarningsBuffer yields string
     * resource ids, they are shown one per line in FiscalPrinterAlarmActivity.
     */
    public int handlePrinterWarnings() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('i');
        completeCmd.append('/');
        completeCmd.append('*');
        completeCmd.append("2");
        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            printerStatus.parseWarnings(response.payload);
            ArrayList<Integer> alarmList = printerStatus.parseWarningsBuffer(response.payload);
            String alarmString = "";

            if ((alarmList != null) && (alarmList.size() > 0)) {
                int alarmCount = 0;
                for (Integer alarm : alarmList) {
                    alarmString += ctx.getResources().getString(alarm);
                    // A newline goes only between messages, so two alarms give "first\nsecond"
                    // with no trailing newline.
                    if (alarmCount < (alarmList.size() - 1))
                        alarmString += "\n";
                    alarmCount++;
                }
                Intent alarmIntent = new Intent(ctx, FiscalPrinterAlarmActivity.class);
                alarmIntent.putExtra(FiscalPrinterAlarmActivity.ALARM_STRING, alarmString);
                // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context need not be an
                // Activity.
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(alarmIntent);
            }
        }
        return rc;
    }

    public int handleDGFEWarnings() throws IOException, FiscalPrinterException {
        StringBuilder fiscalCode = new StringBuilder();

        fiscalCode.append('<');
        fiscalCode.append('<');
        fiscalCode.append('/');
        fiscalCode.append('?');
        fiscalCode.append('i');
        int rc = sendCommand(composeCmd(fiscalCode.toString(), packetCounter()));

        if (rc == 0)
            printerStatus.parseDGFEStatus(response.payload);
        return rc;
    }

    /**
     * Two commands in sequence. The second is sent only when the first returns 0, and the returned
     * code is that of the last command sent.
     */
    public int letturaGiornaliera() throws IOException, FiscalPrinterException {
        int rc = 0;
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * Three commands. The second and third follow only a successful first one; the second's code
     * is not checked and the third's code is returned.
     */
    public int azzeramentoGiornaliero() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");

            sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    public int resoItem(String description, long price, int quantity, int vatInfo,
                        long unitPrice, String unitDescription) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc;

        completeCmd.append('=');
        completeCmd.append('r');

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            completeCmd.setLength(0);
            completeCmd.append('=');
            completeCmd.append('R');
            completeCmd.append(vatInfo);
            if ((unitPrice == 0) || (quantity == 0)) {
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(price);
            } else {
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(unitPrice);
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(quantity);
            }
            if (description.length() > 0) {
                completeCmd.append('/');
                completeCmd.append('(');
                completeCmd.append(description.trim());
                completeCmd.append(')');
            }

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * Same two-step pattern as resoItem, but it sends a single amount without a quantity.
     */
    public int resoValore(final String description, long amount, int vatInfo) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append('r');

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        if (rc == 0) {
            completeCmd.setLength(0);

            completeCmd.append('=');
            completeCmd.append('R');
            completeCmd.append(vatInfo);

            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(amount);

            if (description.length() > 0) {
                completeCmd.append('/');
                completeCmd.append('(');
                completeCmd.append(description.trim());
                completeCmd.append(')');
            }

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * On success the payload bytes fill calendar; any non-zero code is reported as 1.
     */
    public int getDateTime() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('d');
        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            handleDateTimeResponse(response.payload.getBytes());
        } else
            return 1;
        return rc;
    }

    public int setDateTime(final String time) throws IOException, FiscalPrinterException {
        String date = time.substring(0, 4) + time.substring(6, 8);

        String tmp1 = time.substring(8, 12) + "00";
        return sendCommand(composeCmd(date + "/*" + tmp1, packetCounter()));
    }

    public int printRecItemAdjustment(int adjustmentType, String description, long amount, int vatInfo) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        switch (adjustmentType) {
            case 1:
            case 5:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 2:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 3:
            case 6:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
            case 4:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
        }
        if (description.length() > 0) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description);
            completeCmd.append(')');
        }

        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Mirror of printRecItemAdjustment with the '+' marker swapped: type 1 with amount -500 gives
     * =V+/$500 here and =V/$500 there.
     */
    public int printRecItemAdjustmentVoid(int adjustmentType, String description, long amount, int vatInfo) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        switch (adjustmentType) {
            case 1:
            case 5:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 2:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 3:
            case 6:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
            case 4:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
        }
        if (description.length() > 0) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description.trim());
            completeCmd.append(')');
        }


        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Uses payment code 2. The amount is sent only when positive, and the description only when
     * non-empty.
     */
    public int recNotPaid(String description, long amount) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('=');
        completeCmd.append('T');
        completeCmd.append(2);

        if (amount > 0) {
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(Math.abs(amount));
        }
        if (description.length() != 0) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description.trim());
            completeCmd.append(')');
        }

        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Same line as the second step of resoValore, but without the preceding =r command.
     */
    public int resoVoid(String description, long amount, int vatInfo) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('=');
        completeCmd.append('R');
        completeCmd.append(vatInfo);

        completeCmd.append('/');
        completeCmd.append('$');
        completeCmd.append(amount);
        if (description.length() > 0) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description.trim());
            completeCmd.append(')');
        }

        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    public int subTotale(long amount) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("=S", packetCounter()));
    }

    /**
     * Uses the same type mapping as printRecItemAdjustment, with the description trimmed.
     */
    public int subTotalAdjustment(int adjustmentType, String description, long amount) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        switch (adjustmentType) {
            case 1:
            case 5:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 2:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 3:
            case 6:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
            case 4:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
        }

        if (description.length() > 0) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description.trim());
            completeCmd.append(')');
        }

        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Uses the swapped mapping of printRecItemAdjustmentVoid and sends no description.
     */
    public int subTotalAdjustVoid(int adjustmentType, long amount) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        switch (adjustmentType) {
            case 1:
            case 5:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 2:
                completeCmd.append('=');
                completeCmd.append('V');
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(Math.abs(amount));
                break;
            case 3:
            case 6:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('+');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
            case 4:
                completeCmd.append('=');
                completeCmd.append('%');
                completeCmd.append('/');
                completeCmd.append('*');
                completeCmd.append(Math.abs(amount));
                break;
        }

        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Builds the same line as the second step of resoItem but sends it alone, without the
     * preceding =r command.
     */
    public int resoItemVoid(String description, long price, int quantity, int vatInfo,
                            long unitPrice, String unitDescription) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('=');
        completeCmd.append('R');
        completeCmd.append(vatInfo);

        if ((unitPrice == 0) || (quantity == 0)) {
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(price);
        } else {
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(unitPrice);
            completeCmd.append('/');
            completeCmd.append('*');
            completeCmd.append(quantity);
        }

        if (description.length() != 0) {
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(description.trim());
            completeCmd.append(')');
        }

        return sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
    }

    /**
     * Two commands, the second sent only after the first returns 0. The trimmed range fields
     * /&<start>/[<end> are added to the second command only when xzReport is 2.
     */
    public int printReport(int xzReport, String start, String end) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        if (rc == 0) {
            completeCmd.setLength(0);

            if (xzReport == 2) {
                completeCmd.append('=');
                completeCmd.append("");

                completeCmd.append('/');
                completeCmd.append('&');
                completeCmd.append(start.trim());
                completeCmd.append('/');
                completeCmd.append('[');
                completeCmd.append(end.trim());
            }
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * The three overloads frame an arbitrary command string with the next packet number and differ
     * only in waiting and timeout.
     */
    public int sendGenericCommand(String command, boolean ack, long timeout) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd(command, packetCounter()), ack, timeout);
    }

    public int sendGenericCommand(String command, boolean ack) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd(command, packetCounter()), ack);
    }

    public int sendGenericCommand(String command) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd(command, packetCounter()));
    }

    /**
     * Returns at once; the reply arrives later through the listener as a DirectIOEvent.
     */
    public void directIO(int command, int[] data, Object o) {
        new DirectIOThread(command, data, o);
    }

    /**
     * Resets the local receipt bookkeeping only; nothing is sent to the printer.
     */
    public void beginFiscalReceipt() {
        duplicateReceipt = false;
        printerState = 2;
        paymentTotal = 0;
        fiscalReceiptCanceled = false;
    }

    /**
     * Accepted only in printerState 4; otherwise it throws code 206. Unless the receipt was
     * canceled, it closes the non-fiscal document and marks a duplicate. An IOException there is
     * logged, rc stays 0, and the state still returns to 1.
     */
    public int endFiscalReceipt(boolean smallReceipt) throws FiscalPrinterException {
        int rc = 0;
        if (printerState == 4) {
            if (!fiscalReceiptCanceled) {
                try {
                    rc = endNonFiscal();
                } catch (IOException iox) {
                    iox.printStackTrace();
                }
                duplicateReceipt = true;
            }
            fiscalReceiptCanceled = false;
            printerState = 1;
        } else throw new FiscalPrinterException(206, "EndFiscalReceipt in wrong state");
        return rc;
    }

    public int apriCassetto() throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("=" + "", packetCounter()));
    }

    /**
     * Resets the same bookkeeping as beginFiscalReceipt, then sends the document number followed
     * by /&0/]<tipoDocumento>.
     */
    public int beginFattura(long numeroFiscale, int tipoDocumento) throws IOException, FiscalPrinterException {
        duplicateReceipt = false;
        printerState = 2;
        paymentTotal = 0;
        fiscalReceiptCanceled = false;
        return sendCommand(composeCmd(numeroFiscale + "" + "/&0" + "/]" + tipoDocumento, packetCounter()));
    }

    public int beginNotaCredito() throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("=r", packetCounter()));
    }

    public void setCallback(PrintFListener pfl) {
        callback = pfl;
    }

    public void removeCallback() {
        callback = null;
    }

    public int setAutomaticTimeDisplay(int ms) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd(ms + "", packetCounter()));
    }

    /**
     * Prefixes the command with '='. Configuration methods call it before and after their
     * programming command.
     */
    public int setKey(String command) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd('=' + command, packetCounter()));
    }

    /**
     * The price is multiplied by 100 and truncated to an int, e.g. 2.345f becomes 234; the label
     * is closed with ')'.
     */
    public int setDepartment(int dip, String label, int vat, float price) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd(dip + "" + ((int) (price * 100)) + "/" + "*" + vat + "/(" + label + ')', packetCounter()));
    }

    public int setIntestazione(String stringa, int indice) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd(indice + "/(" + stringa + ')', packetCounter()));
    }

    public int setMessaggioPubblicitario(String linea) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd(linea + ')', packetCounter()));
    }

    public int setMessaggioCortesia(String stringa, int riga, boolean ammetti) throws IOException, FiscalPrinterException {
        int rc = 0;

        rc = sendCommand(composeCmd(riga + "/(" + stringa + ')', packetCounter()));

        return rc;
    }

    /**
     * Bracketed by setKey calls. The middle command is sent only when the first setKey returns 0,
     * and the closing setKey only when the middle command does; the first non-zero code is
     * returned.
     */
    public int setFidelity(boolean abilita) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;
        completeCmd.append('>');
        completeCmd.append("");
        completeCmd.append('/');
        completeCmd.append('$');
        completeCmd.append((abilita ? 1 : 0));
        rc = setKey("");
        if (rc == 0) {
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
            if (rc == 0)
                rc = setKey("");
        }
        return rc;
    }

    /**
     * Same three-step setKey bracketing as setFidelity, with a 1 or 0 flag field.
     */
    public int setBufferedPrinting(boolean abilita) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;
        completeCmd.append('>');
        completeCmd.append("");
        completeCmd.append('/');
        completeCmd.append('$');
        completeCmd.append((abilita ? 1 : 0));
        rc = setKey("");
        if (rc == 0) {
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
            if (rc == 0)
                rc = setKey("");
        }
        return rc;
    }

    /**
     * Same three-step setKey bracketing as setFidelity, with a 1 or 0 flag field.
     */
    public int setDoppioScontrino(boolean abilita) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;
        completeCmd.append('>');
        completeCmd.append("");
        completeCmd.append('/');
        completeCmd.append('$');
        completeCmd.append((abilita ? 1 : 0));
        rc = setKey("");
        if (rc == 0) {
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
            if (rc == 0)
                rc = setKey("");
        }
        return rc;
    }

    public int setTotali(int numeroTotale, String etichetta, int abilita_resto, int somma_cassa, int credito, int apri_cassetto, int importo_obbligatorio) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;
        // Labels longer than MAX_DESCRIPTION_LEN are cut to MAX_DESCRIPTION_LEN - 1 characters: a
        // 25-character label keeps 19, while a 20-character label is kept whole.
        String etichetta20caratteri = etichetta.length() > MAX_DESCRIPTION_LEN ? etichetta.substring(0, MAX_DESCRIPTION_LEN - 1) : etichetta;
        completeCmd.append('>');
        completeCmd.append('T');
        completeCmd.append(numeroTotale);
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('A');
        completeCmd.append('/');
        completeCmd.append('$');
        completeCmd.append(abilita_resto);

        completeCmd.append('/');
        completeCmd.append('&');
        completeCmd.append(somma_cassa);

        completeCmd.append('/');
        completeCmd.append('[');
        completeCmd.append(credito);

        completeCmd.append('/');
        completeCmd.append(']');
        completeCmd.append(apri_cassetto);

        completeCmd.append('/');
        completeCmd.append('^');
        completeCmd.append(importo_obbligatorio);

        completeCmd.append('/');
        completeCmd.append('(');

        completeCmd.append(etichetta20caratteri);
        completeCmd.append(')');

        // Same setKey bracketing as setFidelity around the total definition.
        rc = setKey("");
        if (rc == 0) {
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
            if (rc == 0)
                rc = setKey("");
        }
        return rc;
    }

    /**
     * Cached value from printerStatus, current only after a query that updates it.
     */
    public String getProgressivoScontrino() {
        return printerStatus.contatore_scontrino;
    }

    public String getProgressivoFattura() {
        return printerStatus.contatore_fattura;
    }

    /**
     * Type 20 selects the invoice counter; every other type selects the receipt counter.
     */
    public String getProgressivo(int type) {
        if (type == 20)
            return getProgressivoFattura();
        else
            return getProgressivoScontrino();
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

    public int getProgressivoFatture() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('F');
        completeCmd.append('/');
        completeCmd.append('*');
        completeCmd.append("2");

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0)
            printerStatus.parseProgressivoFattura(response.payload);
        return rc;
    }

    public int getProgressivoAnnualeNoteDiCredito() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('F');
        completeCmd.append('/');
        completeCmd.append('*');
        completeCmd.append("4");

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0)
            printerStatus.parseProgressivoNoteDiCredito(response.payload);
        return rc;
    }

    public int getNumeroGiornalieroNoteDiCredito() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('F');
        completeCmd.append('/');
        completeCmd.append('*');
        completeCmd.append('3');

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0)
            printerStatus.parseProgressivoNoteDiCredito(response.payload);
        return rc;
    }

    public int getNumeroAzzeramenti() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('7');

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0)
            printerStatus.parseNumeroAzzeramenti(response.payload);
        return rc;
    }

    public int getGranTotale() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('8');

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0)
            printerStatus.parseGranTotale(response.payload);
        return rc;
    }

    /**
     * The counter is sent as a bare number, only after setKey returns 0.
     */
    public int setProgressivoFatture(int progr) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        rc = setKey("");

        if (rc == 0) {
            completeCmd.append(progr);
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * Two commands; the second carries /$1 and is sent only when the first returns 0.
     */
    public int ristampaScontrino() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        if (rc == 0) {
            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");

            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(1);

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * A single command with the /$2 field.
     */
    public int stampaScontrinoCortesia() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");
        completeCmd.append('/');
        completeCmd.append('$');
        completeCmd.append(2);

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        return rc;
    }

    /**
     * The date string and number are appended as given, after /$1, in the second command, which is
     * sent only when the first returns 0.
     */
    public int ristampaFattura(String dataFattura, int numeroFattura) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(1);
            completeCmd.append('/');
            completeCmd.append('&');
            completeCmd.append(dataFattura);
            completeCmd.append('/');
            completeCmd.append('[');
            completeCmd.append(numeroFattura);

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * Same two-step shape as ristampaFattura, with a start string and an interval string instead
     * of a date and a number; ristampaChiusure and ristampaNoteCredito follow the same shape.
     */
    public int ristampaFatture(String dataDal, String dataIntervallo) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(1);
            completeCmd.append('/');
            completeCmd.append('&');
            completeCmd.append(dataDal);
            completeCmd.append('/');
            completeCmd.append('[');
            completeCmd.append(dataIntervallo);

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        }
        return rc;
    }

    public int ristampaChiusure(String dataDal, String dataIntervallo) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(1);
            completeCmd.append('/');
            completeCmd.append('&');
            completeCmd.append(dataDal);
            completeCmd.append('/');
            completeCmd.append('[');
            completeCmd.append(dataIntervallo);

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        }
        return rc;
    }

    public int ristampaNoteCredito(String dataDal, String dataIntervallo) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        completeCmd.append('=');
        completeCmd.append("");

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 0) {
            completeCmd.delete(0, completeCmd.length());

            completeCmd.append('=');
            completeCmd.append("");
            completeCmd.append('/');
            completeCmd.append('$');
            completeCmd.append(1);
            completeCmd.append('/');
            completeCmd.append('&');
            completeCmd.append(dataDal);
            completeCmd.append('/');
            completeCmd.append('[');
            completeCmd.append(dataIntervallo);

            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        }
        return rc;
    }

    public int entrataCassa(long importo) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("" + importo, packetCounter()));
    }

    public int prelievoCassa(long importo) throws IOException, FiscalPrinterException {
        return sendCommand(composeCmd("" + importo, packetCounter()));
    }

    /**
     * The programming value is read from configuration key progr_printf_fattura_annuale and sent
     * between two setKey calls.
     */
    public int abilitaFattura() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        rc = setKey("");
        if (rc == 0) {
            completeCmd.append(DBUtils.getConfigsParameterAsInt("programmazione_printf", "progr_printf_fattura_annuale"));
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
            if (rc == 0)
                rc = setKey("");
        }
        return rc;
    }

    /**
     * Type 1 sends no date range; any other type adds /&<dal>/[<al>. The command is sent only when
     * setKey returns 0.
     */
    public int scaricoDGFE(int tipo, String dal, String al, int dalNumero, int alNumero) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        rc = setKey("");
        if (rc == 0) {
            if (tipo == 1) {
                completeCmd.append('=');
                completeCmd.append("");
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(1);
            } else {
                completeCmd.append('=');
                completeCmd.append("");
                completeCmd.append('/');
                completeCmd.append('$');
                completeCmd.append(1);
                completeCmd.append('/');
                completeCmd.append('&');
                completeCmd.append(dal);
                completeCmd.append('/');
                completeCmd.append('[');
                completeCmd.append(al);
            }
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }
        return rc;
    }

    /**
     * Each line is sent separately when not null. The result is the code of the last command sent,
     * or 0 when both are null; a non-zero code on the first line does not stop the second.
     */
    public int displayPrint(String prima, String seconda) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        if (prima != null) {
            completeCmd.append('=');
            completeCmd.append("");
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(prima);
            completeCmd.append(')');
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }

        completeCmd.delete(0, completeCmd.length());

        if (seconda != null) {
            completeCmd.append('=');
            completeCmd.append("");
            completeCmd.append('/');
            completeCmd.append('(');
            completeCmd.append(seconda);
            completeCmd.append(')');
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        }

        return rc;
    }

    public String getMatricolaFiscale() {
        return this.matricola;
    }

    public void setMatricolaFiscale(String mat) {
        this.matricola = mat;
    }

    public void setVersioneFirmware(String fw) {
        this.versioneFirmware = fw;
    }

    public String getVersioneFirmware() {
        return this.versioneFirmware;
    }

    public int paperFeed() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;

        rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));
        return rc;
    }

    /**
     * Returns null when sendCommand returns 1, otherwise the raw payload of the reply.
     */
    public String getInfo() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('m');

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 1)
            return null;

        return response.payload;
    }

    /**
     * Same pattern as getInfo for the firmware query: null on code 1, otherwise the raw payload.
     */
    public String getFWVersion() throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();

        completeCmd.append('<');
        completeCmd.append('<');
        completeCmd.append('/');
        completeCmd.append('?');
        completeCmd.append('f');

        int rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

        if (rc == 1)
            return null;

        return response.payload;
    }

    /**
     * Pads the limit with leading zeros to eight characters, e.g. 1500 becomes 00001500, and sends
     * it between two setKey calls; longer numbers are sent unpadded.
     */
    public int setLimiteScontrino(int limite) throws IOException, FiscalPrinterException {
        StringBuilder completeCmd = new StringBuilder();
        int rc = 0;
        String stringLimit = Integer.toString(limite);

        while (stringLimit.length() < 8) stringLimit = "0" + stringLimit;

        rc = setKey("");
        if (rc == 0) {
            completeCmd.append(stringLimit);
            rc = sendCommand(composeCmd(completeCmd.toString(), packetCounter()));

            if (rc == 0)
                rc = setKey("");
        }

        return rc;
    }

    /**
     * Pairs a 1-based VAT index with its percentage text for setVatTable.
     */
    public class VatTableItem {
        int vatIndex = 0;
        String vatPercentage = null;

        VatTableItem(int vi, String vp) {
            this.vatIndex = vi;
            vatPercentage = vp;
        }
    }

    /**
     * Background reader for a follow-up frame announced by flagSegue. The constructor starts the
     * thread at once, and run loops with 5000 ms reads until a reply with data and dataAnswerType
     * 1 arrives, then fires the pending event as sendCommand does.
     */
    private class readThread implements Runnable {

        boolean got = false;

        public readThread() {
            new Thread(this, "Thread lettura").start();
        }

        public void run() {
            do {
                try {
                    // Each read overwrites the shared response field; IOExceptions are ignored and
                    // the read is repeated.
                    response = printerConnection.readResponse(false, 5000);
                    if (response.data != null && response.dataAnswerType == 1) {
                        switch (gestioneSegueMessaggio) {
                            case 201:
                                callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 12));
                                break;
                            case 203:
                                callback.fireStatusUpdateEvent(new StatusUpdateEvent(this, 26));
                                break;
                        }
                        got = true;
                        gestioneSegueMessaggio = 0;
                        printerStatus.setStatus(1);
                    }
                } catch (IOException iox) {

                }
            } while (!got);
        }
    }

    /**
     * Divide una riga lunga in righe della larghezza della stampante, spezzando sugli spazi quando possibile
     *
     * @param nextLine       riga da dividere
     * @param missedLineList lista a cui aggiungere le righe ottenute
     */
    public static void addLongLine(String nextLine, ArrayList<String> missedLineList) {
        // tmpIndex marks the start of a chunk and oldIndex its end. The k-th chunk (fixesCount k)
        // may end after a space lying before k * width - 1, measured from the start of the line;
        // with no usable space it is cut hard at width characters. Chunks keep their trailing
        // space.
        int oldIndex = 0;
        int index = 0;

        // Requires the singleton; before getInstance(Context) has run, this throws
        // NullPointerException.
        int printerLineWidth = RCHFiscalPrinter.getInstance().getPrinterWidth();
        String fiscalePrinterValid = "";
        int tmpIndex = 0;

        int fixesCount = 1;
        // An empty line adds nothing to the list.
        while (tmpIndex < nextLine.length()) {
            // With width 48 and a 60-character line whose spaces sit at 20 and 50, the first pass
            // accepts the space at 20 (20 < 47) but not the one at 50, giving chunk 0..21. The
            // remaining 39 characters fit, so the second chunk is 21..60.
            if ((nextLine.length() - tmpIndex) > printerLineWidth) {
                String tmpNextLine = "";
                boolean spacefound = false;
                do {
                    tmpNextLine = nextLine.substring(oldIndex);
                    index = tmpNextLine.indexOf(' '); // find space
                    // A space at index 0 of the rest does not count, so a leading space forces a
                    // hard cut when no earlier space qualified.
                    if ((index + oldIndex) < (fixesCount * printerLineWidth) - 1 && index > 0) {
                        oldIndex += index + 1;
                        spacefound = true;
                    } else {
                        if (!spacefound)
                            oldIndex = tmpIndex + printerLineWidth > nextLine.length() ? nextLine.length() : tmpIndex + printerLineWidth;
                        break;
                    }
                } while (true); // cerca uno spazio
            } else
                oldIndex = nextLine.length();
            fiscalePrinterValid = nextLine.substring(tmpIndex, oldIndex);
            missedLineList.add(fiscalePrinterValid);
            fixesCount++;
            tmpIndex = oldIndex;
        }
    }

    /**
     * When yearly invoice numbering is on, the counter restarts at 1 if the latest document of
     * type 1, 7 or 9 falls in a year other than the current one. With no such document nothing is
     * reset, and the counter from Counters is returned either way.
     */
    public static int getNexInvoiceNumber() {
        boolean fatturaAnnuale = DBUtils.getConfigsParameterAsInt("programmazione_printf",
                "progr_printf_fattura_annuale") != 0;
        if (fatturaAnnuale) {
            long dataLongVersion = 0;
            Cursor lastDate = PosApplication.getInstance().getDBata().getReadableDatabase()
                    .rawQuery("select COALESCE(MAX(DOC_TIMESTAMP),0) from documenti WHERE doc_type IN (1,7,9)", null);
            if (lastDate.moveToFirst())
                dataLongVersion = lastDate.getLong(0);
            lastDate.close();

            if (dataLongVersion != 0) {
                Calendar cLast = Calendar.getInstance();
                // DOC_TIMESTAMP is in seconds, hence the factor 1000 for setTimeInMillis.
                cLast.setTimeInMillis(dataLongVersion * 1000);
                int lastYear = cLast.get(Calendar.YEAR);

                Calendar cCurrent = Calendar.getInstance();
                cCurrent.setTimeInMillis(System.currentTimeMillis());
                int currentYear = cCurrent.get(Calendar.YEAR);

                if (lastYear != currentYear)
                    // reset della numerazione fattura
                    Counters.getInstance().setProgressivoFatture(1);
            }
        }
        return Counters.getInstance().getProgressivoFatture();
    }

    /* internal class for command related to direct IO */
    class DirectIOThread implements Runnable {
        int[] data;
        int directIOCmd;
        Object directIOInput;

        public DirectIOThread(int command, int[] d, Object o) {
            directIOInput = o;
            directIOCmd = command;
            data = d;
            new Thread(this, "Thread figlio").start();
        }

        public void run() {

            // Frames directIOInput.toString() with a packet number taken on this worker thread,
            // which shares packet_counter with the caller's thread.
            byte[] command = composeCmd(directIOInput.toString(), packetCounter());
            try {
                // The event content comes from response rather than from the return code: a null
                // response gives null data, otherwise the payload when present, else the raw
                // buffer. data must hold at least one element.
                sendCommand(command);
                if (callback != null) {
                    if (response == null) {
                        // la stampante non ha risposto: l'evento non porta dati
                        DirectIOEvent evt = new DirectIOEvent(this, directIOCmd, data[0], null);
                        callback.fireDirectIOEvent(evt);
                    } else if (response.payload != null) {
                        DirectIOEvent evt = new DirectIOEvent(this, directIOCmd, data[0], response.payload);
                        callback.fireDirectIOEvent(evt);
                    } else {
                        DirectIOEvent evt = new DirectIOEvent(this, directIOCmd, data[0], response.buffer);
                        callback.fireDirectIOEvent(evt);
                    }
                    // After one event the listener is removed and, except on ABOX, the connection
                    // is closed; without a listener neither happens.
                    removeCallback();

                    // chiudi la connessione
                    if (!Platform.isABOX())
                        closeConnection();
                }
            } catch (IOException iox) {
                iox.printStackTrace();
            } catch (FiscalPrinterException fpe) {
                fpe.printStackTrace();
            }
        }
    }

}
