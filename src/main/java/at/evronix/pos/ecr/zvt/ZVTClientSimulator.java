/*
 * Simulates a ZVT payment terminal on the far side of a byte stream. It reads one request APDU
 * from the input stream, picks a handler from the APDU's class and instruction bytes, and answers
 * with an ACK or negative ACK, optional intermediate status messages, a status information
 * message, receipts and a completion or abort. Every message sent through sendMessage waits for
 * the cash register's positive ACK and is resent when another reply arrives. Configuration, the
 * receipt counter, the last transaction, booked turnover and open pre-authorisations are static,
 * so they persist across instances and connections. setInputStream and setOutputStream must be
 * called before processInput.
 */
package at.evronix.pos.ecr.zvt;

import at.evronix.helper.CardTechnology;
import at.evronix.helper.CardholderAuthentication;
import at.evronix.pos.ecr.I18n;
import at.evronix.helper.ResponseCodes;
import at.evronix.helper.TestCards;
import at.evronix.pos.ecr.TransactionType;
import at.evronix.pos.ecr.GatewayProtocolBase;
import at.evronix.pos.ecr.ProtocolType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

import static at.evronix.helper.ResponseCodes.NO_ERROR;
import static at.evronix.pos.ecr.zvt.ConfigByte.isEcrRequiredStatusInformation;
import static at.evronix.pos.ecr.zvt.ControlField.*;
import static at.evronix.pos.ecr.zvt.Helper.byteListToByteArray;
import static at.evronix.pos.ecr.zvt.Helper.hexStringToByteArray;

public class ZVTClientSimulator extends GatewayProtocolBase {

    private final static Logger log = Logger.getLogger(ZVTClientSimulator.class);

    /**
     * An empty TID doubles as the "configuration not loaded" marker, checked by the constructor
     * and set again by resetConfig.
     */
    private static String tid = "";
    private static boolean codepage437 = true;
    private static boolean useReference = false;
    private static int traceNumberFormat = 0;
    private static boolean printByBlocks = true;
    private static String terminalLanguage = "EN";
    private static boolean terminalComputeNoWaitTime = false;
    private static boolean shortCustomerReceipt = false;
    /**
     * Currency code as hex digits; it is compared with the CC field of requests and registrations
     * and written into every non-diagnosis status message.
     */
    private static String currency = "0978";
    /**
     * Off until a registration carries a TLV container tag. After that it stays on for all later
     * status messages, since nothing here turns it back off.
     */
    private static boolean useTLV = false;
    /**
     * Running receipt number, shared by all handlers; it goes back to zero only after an
     * end-of-day.
     */
    private static int receiptNo = 0;
    private static int endOfDayCount = 0;
    /**
     * The most recent transaction. sendReceipts, sendCompletion and repeat-receipt all read it, so
     * every handler sets it before calling them.
     */
    private static ZVTSimulatorTransaction lastTransaction;
    /**
     * Successful purchases, refunds and captures since the last end-of-day, in booking order; a
     * reversal targets the last element.
     */
    private static List<ZVTSimulatorTransaction> turnOver = new LinkedList<>();
    /**
     * Successful pre-authorisations that have not yet been captured or cancelled, searched by long
     * trace number.
     */
    private static List<ZVTSimulatorTransaction> preAuths = new LinkedList<>();
    /**
     * Both formatters are shared statics and are used only from this class's sequential request
     * handling.
     */
    private static SimpleDateFormat sdfDate = new SimpleDateFormat("MMdd");
    private static SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss");

    private InputStream in;
    private OutputStream out;

    /**
     * Number of times sendMessage reads the reply and resends when that reply is not the positive
     * ACK.
     */
    protected final int MAX_BLOCKREPEATS = 3;
    protected final int TIMEOUT4 = 180000; //default read timeout in milliseconds
    /**
     * Hex form of the positive acknowledgement. It is compared with the hex string returned by
     * readMessage, so both must use the same letter case.
     */
    private final String POSITIVE_ACK = "800000";

    /**
     * Loads the properties file only while the TID is empty. A failed load leaves the TID empty,
     * so each new instance tries again.
     */
    public ZVTClientSimulator() {
        if (tid.isEmpty())
            loadConfig();
    }

    /**
     * Reads the settings from evronix.gateway.properties in the working directory and resets the
     * config byte to zero. An IOException is only logged, which keeps the static defaults, and the
     * settings are logged in either case.
     */
    private static void loadConfig() {
        try {
            Properties prop = new Properties();
            prop.load(new FileInputStream(new File("evronix.gateway.properties")));
            tid = prop.getProperty("evronix.tid");
            codepage437 = Boolean.parseBoolean(prop.getProperty("evronix.zvt.codepage437"));
            useReference = Boolean.parseBoolean(prop.getProperty("evronix.zvt.reference"));
            // The value chooses how trace numbers appear in status messages: 1 gives a fixed trace
            // BMP plus a long trace TLV tag, 2 gives the real trace BMP, and 0 gives neither.
            traceNumberFormat = Integer.parseInt(prop.getProperty("evronix.zvt.traceNumber"));
            printByBlocks = Boolean.parseBoolean(prop.getProperty("evronix.zvt.printByBlocks"));
            if (!printByBlocks)
                log.warn("Terminal simulator is not supporting 'print by lines' at the moment!");
            terminalLanguage = prop.getProperty("evronix.terminalLanguage").toUpperCase();
            // Sets the language used by I18n for the rest of the program, not only for this
            // simulator.
            I18n.setLanguage(terminalLanguage);
            terminalComputeNoWaitTime = Boolean.parseBoolean(prop.getProperty("evronix.terminalComputeNoWaitTime"));
            shortCustomerReceipt = Boolean.parseBoolean(prop.getProperty("evronix.zvt.shortCustomerReceipt"));
            ConfigByte.setConfigByte(00);
        } catch (IOException e) {
            log.warn("Can't load zvt config params! " + e.getMessage());
        }
        log.debug("ZVT Client Config");
        log.debug("-----------------");
        log.debug("Terminal ID (TID): " + tid);
        log.debug("Use codepage437: " + codepage437);
        log.debug("Use reference: " + useReference);
        log.debug("Use trace number (0=no, 1=long, 2=short): " + traceNumberFormat);
        log.debug("PrintByBlocks: " + printByBlocks);
        log.debug("Short customer receipt: " + shortCustomerReceipt);
        log.debug("Terminal language: " + terminalLanguage);
        log.debug("No wait time while terminal compute: " + terminalComputeNoWaitTime);
        log.debug("Config-Byte: " + ConfigByte.getConfigByte());
    }

    protected static String getTid() {
        return tid;
    }

    protected static boolean isCodepage437() {
        return codepage437;
    }

    protected static boolean isUseReference() {
        return useReference;
    }

    protected static int getTraceNumberFormat() {
        return traceNumberFormat;
    }

    protected static int getReceiptNo() {
        return receiptNo;
    }

    protected static int getEndOfDayCount() {
        return endOfDayCount;
    }

    protected static boolean isUseTLV() {
        return useTLV;
    }

    protected static boolean isShortCustomerReceipt() {
        return shortCustomerReceipt;
    }

    /**
     * Clearing the TID makes the next constructor call reload the properties file. Counters and
     * stored transactions are not reset.
     */
    public static void resetConfig() {
        tid = "";
    }

    /**
     * Blocking entry point: reads one APDU and handles it. A timeout (null) or a closed client
     * ("") is dropped without any reply.
     */
    @Override
    public void processInput() {
        String inputMsg = readMessage();
        if (null != inputMsg && !inputMsg.isEmpty() )
            processInput(inputMsg);
    }

    /**
     * Decodes the hex request and dispatches it by class and instruction byte. Anything shorter
     * than the three header bytes gets a default negative ACK, and an unknown command gets
     * negative ACK code 83. It always returns null, because replies go straight to the output
     * stream.
     */
    @Override
    public String processInput(String inputMsg) {
        log.debug("ZVTClientSimulator started...");

        log.debug("[REQ >>] " + inputMsg);

        log.debug("Evaluate request string for consistency...");
        byte[] bArr = Helper.hexStringToByteArray(inputMsg);
        if (bArr.length < 3) {
            sendNegativeACK();
            log.warn("APDU has not the minimum length");
        } else {
            // Short simulated processing delay before every valid-length command is handled.
            terminalCompute(250);
            //Command Type
            int c = Helper.getUnsignedByte(bArr[0]);
            // The first byte is the class and the second the instruction, for example 06 01 for a
            // command whose ControlField constant has CLASS 0x06 and INSTR 0x01.
            int i = Helper.getUnsignedByte(bArr[1]);
            if (      c == STATUS_ENQUIRY.CLASS         && i == STATUS_ENQUIRY.INSTR ) {
                log.debug("got status enquiry");
                processStatusEnquiry(bArr);
            } else if (c == REGISTRATION.CLASS          && i == REGISTRATION.INSTR ) {
                log.debug("got registration");
                processRegistration(bArr);
            } else if (c == LOGOFF.CLASS                && i == LOGOFF.INSTR ) {
                log.debug("got log off");
                processLogoff(bArr);
            } else if (c == DIAGNOSIS.CLASS             && i == DIAGNOSIS.INSTR ) {
                log.debug("got diagnosis");
                // Diagnosis, turnover totals and end-of-day take a new receipt number here, before
                // their handler runs, so the handler sees the incremented value.
                receiptNo++;
                processDiagnosis(bArr);
            } else if (c == TURNOVER_TOTALS.CLASS       && i == TURNOVER_TOTALS.INSTR ) {
                log.debug("got turnover totals/batch totals");
                receiptNo++;
                processTurnoverTotalsCloseBatch(bArr, false);
            } else if (c == END_OF_DAY.CLASS            && i == END_OF_DAY.INSTR ) {
                log.debug("got end of day/close batch");
                receiptNo++;
                processTurnoverTotalsCloseBatch(bArr, true);
            } else if (c == REPEAT_RECEIPT.CLASS        && i == REPEAT_RECEIPT.INSTR ) {
                log.debug("got end of day/close batch");
                processRepeatReceipt(bArr);
            } else if (c == AUTHORIZATION.CLASS         && i == AUTHORIZATION.INSTR ) {
                log.debug("got authorization/purchase");
                processAuthorization(bArr);
            } else if (c == REVERSAL.CLASS              && i == REVERSAL.INSTR ) {
                log.debug("got reversal/cancel");
                processReversal(bArr);
            } else if (c == REFUND.CLASS                && i == REFUND.INSTR ) {
                log.debug("got refund");
                processRefund(bArr);
            } else if (c == PRE_AUTHORISATION.CLASS     && i == PRE_AUTHORISATION.INSTR ) {
                log.debug("got pre authorisation");
                processPreAuth(bArr);
            } else if (c == PRE_AUTHORISATION_REVERSAL.CLASS     && i == PRE_AUTHORISATION_REVERSAL.INSTR ) {
                log.debug("got pre authorisation cancel ");
                processPreAuthCancel(bArr);
            } else if (c == BOOK_TOTAL.CLASS            && i == BOOK_TOTAL.INSTR ) {
                log.debug("got book total ");
                processBookTotal(bArr);
            } else { //not supported
                log.debug("Not supported command!");
                sendNegativeACK("83");
            }
        }
        // The return value is not used for the reply; responses have already been written by the
        // handlers.
        return null;
    }

    /**
     * Only a pre-authorisation with NO_ERROR is kept, so that a later capture or cancel can find
     * it by trace number.
     */
    private void processPreAuth(byte[] bArr) {
        ZVTSimulatorTransaction sti = processTransaction(bArr, TransactionType.PREAUTH);
        if (sti.getRc() == NO_ERROR)
            preAuths.add(sti);
    }

    /**
     * On success, processFormerPreAuth hands back the same object that sits in preAuths, so remove
     * finds and drops that entry.
     */
    private void processPreAuthCancel(byte[] bArr) {
        ZVTSimulatorTransaction sti = processFormerPreAuth(bArr, TransactionType.PREAUTH_CANCEL);
        if (sti.getRc() == NO_ERROR)
            preAuths.remove(sti); // remove the previously booked preauthorizations
    }

    /**
     * A capture moves the pre-authorisation from the open list into the turnover, where end-of-day
     * totals and reversals can see it.
     */
    private void processBookTotal(byte[] bArr) {
        ZVTSimulatorTransaction sti = processFormerPreAuth(bArr, TransactionType.CAPTURE);
        if (sti.getRc() == NO_ERROR) {
            preAuths.remove(sti); // remove the previously booked preauthorizations
            turnOver.add(sti); // add the capture amount to the overall turnover
        }
    }

    private void processRefund(byte[] bArr) {
        ZVTSimulatorTransaction sti = processTransaction(bArr, TransactionType.REFUND);
        if (sti.getRc() == NO_ERROR)
            turnOver.add(sti);
    }

    private void processAuthorization(byte[] bArr) {
        ZVTSimulatorTransaction sti = processTransaction(bArr, TransactionType.PURCHASE);
        if (sti.getRc() == NO_ERROR)
            turnOver.add(sti);
    }

    /**
     * Runs a payment flow and returns lastTransaction. A length mismatch sends only a negative ACK
     * and returns the previous lastTransaction unchanged. Otherwise the amount picks the outcome:
     * 99 or 9.9 aborts, 99.1 or 9.1 gives a system error, and any other amount succeeds, with
     * certain amounts choosing a specific test card. A rejected currency returns lastTransaction
     * unchanged as well.
     */
    private ZVTSimulatorTransaction processTransaction(byte[] bArr, TransactionType transactionType) {
        if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else  {
            // Stays 0 when the AMOUNT BMP is missing, because findBMP then returns "" and the
            // conversion is caught. Zero then falls through to the success path with a random
            // card.
            double amount = 0;
            try {
                String amountBcd = findBMP(BMP.AMOUNT, bArr);
                amount = Helper.BCDAmountToDouble(amountBcd);
            } catch (Exception e) {
                log.info("No amount was send!");
            }
            // The reference arrives as ASCII digits inside the TLV container; hex "313233" would
            // become the text "123" and then the Long 123.
            String res = findTAG(TAG.REFERENCE, bArr);
            Long reference = null;
            if (!res.isEmpty())
                reference = Long.parseLong(Helper.hexToASCII(res));
            String cc = findBMP(BMP.CC, bArr);
            // The check runs only when a CC field was sent; a request without a currency is
            // accepted as using the configured one.
            if (!cc.isEmpty() && !cc.equals(ZVTClientSimulator.currency)) {
                log.info("Got wrong currency code: " + cc + " only " + ZVTClientSimulator.currency + " is supported!");
                sendNegativeACK("6F"); //Currency No. not allowed
            } else if (amount == 99 || amount == 9.9) { //abort by user/timeout
                // The abort path neither increments receiptNo nor sets a card or type, so the
                // status message carries no card fields and receipt number 0.
                sendPositiveACK();
                if (isEcrRequiredStatusInformation()) {
                    sendMessage("04FF010A", 250); //Bitte Karte vorlegen
                    sendMessage("04FF010D", 800); //Karte erkannt
                    sendMessage("04FF0157", 400); //Authorisation abgebrochen
                } else
                    terminalCompute(1000);
                lastTransaction = new ZVTSimulatorTransaction(null, null, amount, reference, getTraceNumberFormat(), ResponseCodes.ABORTKEY_OR_TIMEOUT, 0);
                sendMessage(createStatusInformationMessage(lastTransaction), 550);
                sendCompletion(650);
            } else if (amount == 99.1 || amount == 9.1) {//system error
                // A system error does take a receipt number and a random card, so receipts are
                // still printed for it.
                sendPositiveACK();
                if (isEcrRequiredStatusInformation()) {
                    sendMessage("04FF010E", 250); //Warte auf Terminal
                    sendMessage("04FF011D", 2300); //Karte nicht lesbar
                } else
                    terminalCompute(2500);

                // The counter is incremented before the transaction is built, so the new
                // transaction carries the new number, for example 4 becomes 5.
                receiptNo++;
                lastTransaction = new ZVTSimulatorTransaction(transactionType, TestCards.getRandomTestCard(), amount, reference, getTraceNumberFormat(), ResponseCodes.ERROR_SYSTEMERROR, receiptNo);
                sendMessage(createStatusInformationMessage(lastTransaction), 550);
                sendReceipts();
                sendCompletion(650);
            } else { //purchase successful
                sendPositiveACK();
                if (isEcrRequiredStatusInformation()) {
                    sendMessage("04FF010A", 300); //Bitte Karte vorlegen
                    if (transactionType == TransactionType.PREAUTH)
                        sendMessage("04FF0117", 600);
                    sendMessage("04FF010E", 800); //Warte auf Terminal
                    sendMessage("04FF015C", 5200); //Karte wird gelesen
                } else
                    terminalCompute(5200);
                //this is the test card management
                //if you send 98,00 as amount then credit card will be used, otherwise a random card
                TestCards testCard = TestCards.getRandomTestCard();
                // Amounts are compared exactly as doubles, so only the listed values such as 98.1
                // or 7.4 select a fixed card; 98.15 would get a random card.
                if (amount == 98 || amount == 8)
                    testCard = TestCards.getCreditCard();
                else if (amount == 98.1 || amount == 8.1)
                    testCard = TestCards.getMasterCard();
                else if (amount == 98.2 || amount == 8.2)
                    testCard = TestCards.getVisa();
                else if (amount == 98.3 || amount == 8.3)
                    testCard = TestCards.getSignatureBasedCreditCard();
                else if (amount == 97 || amount == 7)
                    testCard = TestCards.getDebitCard();
                else if (amount == 97.1 || amount == 7.1)
                    testCard = TestCards.getMaestro();
                else if (amount == 97.2 || amount == 7.2)
                    testCard = TestCards.getMasterCardDebit();
                else if (amount == 97.3 || amount == 7.3)
                    testCard = TestCards.getMaestroCtlsNoCVM();
                else if (amount == 97.4 || amount == 7.4)
                    testCard = TestCards.getMaestroCtlsPin();
                else if (amount == 97.5 || amount == 7.5)
                    testCard = TestCards.getMaestroChipPin();
                //pre-authorisations always use the credit card
                if ( transactionType == TransactionType.PREAUTH) testCard = TestCards.getCreditCard();
                receiptNo++;
                // lastTransaction must be set before sendReceipts and sendCompletion, because both
                // read it rather than taking a parameter.
                lastTransaction = new ZVTSimulatorTransaction(transactionType, testCard, amount, reference, getTraceNumberFormat(), ResponseCodes.NO_ERROR, getReceiptNo());
                sendMessage(createStatusInformationMessage(lastTransaction), 500);
                sendReceipts();
                sendCompletion(800);
            }
        }
        // On every path that gets past the length check, this is the transaction just built, so
        // callers can book it when its result code is NO_ERROR.
        return lastTransaction;
    }

    /**
     * Reverses only the newest booking. The candidate is the last pre-authorisation when the
     * previous transaction was a pre-authorisation, otherwise the last turnover entry. Its receipt
     * number must match the request and the current counter, and a sent amount must match exactly.
     */
    private void processReversal(byte[] bArr) {
        // Nine bytes cover the three header bytes, the three password bytes and the receipt number
        // BMP (tag plus two bytes).
        if (bArr.length < 9) { //3 byte password + 2 byte receipt no
            sendNegativeACK();
            log.info("APDU has not the minimum length - 3 byte password + 2 byte receipt no");
        } else if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else {
            sendPositiveACK();
            terminalCompute(500);
            // findBMP returns the receipt number as hex text, which is parsed as decimal here, so
            // the bytes 00 12 give receipt 12.
            int initialReceiptNo = Integer.parseInt(findBMP(BMP.RECEIPT_NO, bArr));
            ZVTSimulatorTransaction sti = null;
            // A boxed null means "no amount sent", which lets the later comparison skip the amount
            // check.
            Double amount = null;
            try {
                String amountBcd = findBMP(BMP.AMOUNT, bArr);
                amount = Helper.BCDAmountToDouble(amountBcd);
            } catch (Exception e) {
            }
            // lastTransaction decides which list to look in, so any other command run in between,
            // such as a diagnosis, switches the candidate back to the turnover list.
            if (lastTransaction != null && lastTransaction.getTransactionType() == TransactionType.PREAUTH) {
                if (preAuths != null && !preAuths.isEmpty())
                    sti = preAuths.get(preAuths.size() - 1); // get the last preauthorization to cancel
            } else {
                if (turnOver != null && !turnOver.isEmpty())
                    sti = turnOver.get(turnOver.size() - 1); // get the last turnover to cancel
            }
            // if amount was send, then check it against the last transaction amount
            if (sti != null && sti.getReceiptNo() == initialReceiptNo && getReceiptNo() == initialReceiptNo && (amount == null || Double.compare(amount, sti.getAmount()) == 0)) {
                // The stored object is changed in place to become the cancel record. Its receipt
                // number becomes the current counter, equal to the original here because of the
                // condition. For example, a purchase on receipt 5 with the counter at 5 is
                // reversed on receipt 5, and the counter then moves to 6.
                sti.setOriginalTransactionType(sti.getTransactionType());
                sti.setTransactionType(TransactionType.CANCEL);
                sti.createNewTracenumber();
                sti.setReceiptNo(receiptNo);
                // The receipts are rebuilt from the changed type and trace number before
                // sendReceipts reads them.
                sti.resetReceiptByInitialTx();
                receiptNo++;
                if (isEcrRequiredStatusInformation()) {
                    sendMessage("04FF010E", 1000); //Warte auf Terminal
                    sendMessage("04FF015C", 5000); //Karte wird gelesen
                } else
                    terminalCompute(6000);

                sendMessage(createStatusInformationMessage(sti), 650);
                // Set before sendReceipts and sendCompletion, which both read lastTransaction.
                lastTransaction = sti;

                sendReceipts();
                sendCompletion(200);
                // Removed only after the receipts and completion have gone out.
                turnOver.remove(sti);
            } else {
                terminalCompute(500);
                if (isEcrRequiredStatusInformation()) {
                    sendMessage("04FF010D", 200); //Karte erkannt
                    terminalCompute(150);
                }
                // A matching receipt number whose counter or amount check failed is reported as an
                // abort; any other mismatch is reported as reversal not possible.
                if (sti != null && sti.getReceiptNo() == initialReceiptNo) {
                    lastTransaction = new ZVTSimulatorTransaction(getTraceNumberFormat(), ResponseCodes.ABORTKEY_OR_TIMEOUT);
                } else
                    lastTransaction = new ZVTSimulatorTransaction(getTraceNumberFormat(), ResponseCodes.REVERSAL_NOT_POSSIBLE);
                sendMessage(createStatusInformationMessage(lastTransaction), 150);
                sendCompletion(800);
            }
        }
    }

    /**
     * Shared by capture (book total) and pre-authorisation cancel. It finds the open
     * pre-authorisation by the long trace number tag and, when the amount rule holds, updates that
     * same object, sends its status information, receipts and completion, and returns it.
     * Otherwise it sends a failure status and returns a new transaction that does not have
     * NO_ERROR.
     */
    private ZVTSimulatorTransaction processFormerPreAuth(byte[] bArr, TransactionType transactionType) {
        // Six bytes are the three header bytes plus the receipt number BMP (tag plus two bytes).
        if (bArr.length < 6) { //2 byte receipt no
            sendNegativeACK();
            log.info("APDU has not the minimum length - 2 byte receipt no");
        } else if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else {
            sendPositiveACK();
            terminalCompute(500);
            ZVTSimulatorTransaction stiProvided = null;
            Double amount = null;
            try {
                String amountBcd = findBMP(BMP.AMOUNT, bArr);
                amount = Helper.BCDAmountToDouble(amountBcd);
            } catch (Exception e) {}
            // Returns "" when there is no TLV container or no such tag; in that case no stored
            // trace number is equal and no pre-authorisation is found.
            String traceNumberLong = findTAG(TAG.TRACE_NUMBER_LONG, bArr);
            // The loop does not stop early, so if several entries share a trace number, the last
            // one in the list is used.
            for( ZVTSimulatorTransaction sti: preAuths ){
                if (sti.getTracenumber().equals(traceNumberLong))
                    stiProvided = sti;
            }
            // A capture needs a nonzero amount no greater than the authorised one, for example 40
            // against 50. A cancel accepts no amount or exactly the authorised amount.
            if (stiProvided != null && (
                    (transactionType == TransactionType.CAPTURE && amount != 0 && (amount <= stiProvided.getAmount())) || //amount should be lower or equal
                            (transactionType == TransactionType.PREAUTH_CANCEL && (amount == null || Double.compare(amount, stiProvided.getAmount()) == 0)))) // if amount was send, then check it against the last transaction amount
            {
                receiptNo++;
                // A cancel zeroes the amount and swaps the card, so the receipts show the cancel
                // rather than the original charge.
                if (transactionType == TransactionType.PREAUTH_CANCEL) {
                    stiProvided.setCard(TestCards.getSVKCard());
                    stiProvided.setOriginalTransactionType(stiProvided.getTransactionType());
                    stiProvided.setTransactionType(TransactionType.PREAUTH_CANCEL);
                    stiProvided.setAmount(0.0);
                } else if ( transactionType == TransactionType.CAPTURE) {
                    stiProvided.setOriginalTransactionType(stiProvided.getTransactionType());
                    stiProvided.setTransactionType(TransactionType.CAPTURE);
                }
                // The receipt text is reset before the receipt number and result code change, and
                // a new trace number is created before the status message is built.
                stiProvided.resetReceiptByInitialTx();
                stiProvided.setReceiptNo(receiptNo);
                stiProvided.setRc(ResponseCodes.NO_ERROR);
                stiProvided.createNewTracenumber();
                if (isEcrRequiredStatusInformation()) {
                    sendMessage("04FF010E", 1000); //Warte auf Terminal
                    sendMessage("04FF015C", 5000); //Karte wird gelesen
                } else
                    terminalCompute(6000);
                sendMessage(createStatusInformationMessage(stiProvided), 650);
                lastTransaction = stiProvided;
                sendReceipts();
                sendCompletion(200);
            } else {
                terminalCompute(500);
                if (isEcrRequiredStatusInformation()) {
                    sendMessage("04FF010E", 200); //Warte auf Terminal
                    sendMessage("04FF011D", 600); //Karte nicht lesbar
                }
                // The failure path also uses up a receipt number, since it still prints receipts.
                receiptNo++;
                // With no usable previous card or no trace number, the result is a plain abort. If
                // a trace number was sent but the last transaction had no card, the result is a
                // system error on the SVK test card. Otherwise the request is declined using the
                // last card and amount.
                if (lastTransaction == null || lastTransaction.getCard() == null || traceNumberLong.isEmpty()) {
                    if (lastTransaction != null && lastTransaction.getCard() == null && !traceNumberLong.isEmpty())
                        lastTransaction = new ZVTSimulatorTransaction(transactionType, TestCards.getSVKCard(), 0.0, null, getTraceNumberFormat(), ResponseCodes.ERROR_SYSTEMERROR, getReceiptNo());
                    else
                        lastTransaction = new ZVTSimulatorTransaction(null, null, null, null, getTraceNumberFormat(), ResponseCodes.ABORTKEY_OR_TIMEOUT, getReceiptNo());
                } else
                    lastTransaction = new ZVTSimulatorTransaction(transactionType, lastTransaction.getCard(), lastTransaction.getAmount(), null, getTraceNumberFormat(), ResponseCodes.ERROR_DECLINED, getReceiptNo());
                sendMessage(createStatusInformationMessage(lastTransaction), 150);
                sendReceipts();
                sendCompletion(800);
            }
        }
        return lastTransaction;
    }

    /**
     * Resends the status information, receipts and completion of lastTransaction without changing
     * any state. With nothing stored, it sends an abort status and completion.
     */
    private void processRepeatReceipt(byte[] bArr) {
        if (bArr.length < 6) { //3 byte password
            sendNegativeACK();
            log.info("APDU has not the minimum length - 3 byte password");
        } else if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else {
            sendPositiveACK();
            // The receipt number is not incremented, so the repeated receipts carry the original
            // number.
            if (lastTransaction != null) {
                sendMessage(createStatusInformationMessage(lastTransaction), 650);
                sendReceipts();
                sendCompletion(800);
            } else {
                sendMessage(createStatusInformationMessage(new ZVTSimulatorTransaction(null, null, null, null, getTraceNumberFormat(), ResponseCodes.ABORTKEY_OR_TIMEOUT, getReceiptNo())), 150);
                sendCompletion(1200);
            }
        }
    }

    /**
     * Shared by batch totals and end-of-day: it builds one administrative transaction over the
     * current turnover list and sends its status and receipts. Only end-of-day then starts a new
     * turnover list, increments the end-of-day count and resets the receipt counter.
     */
    private void processTurnoverTotalsCloseBatch(byte[] bArr, boolean endOfDay) {
        if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else {
            sendPositiveACK();
            if (isEcrRequiredStatusInformation()) {
                sendMessage("04FF010E", 200); //Warte auf Terminal
                sendMessage("04FF015C", 2200); //Karte wird gelesen
            } else
                terminalCompute(2200);

            // The receipt number was already incremented by processInput before this call.
            ZVTSimulatorAdministrativeTransaction sti =
                    new ZVTSimulatorAdministrativeTransaction(endOfDay ? TransactionType.CLOSE_BATCH : TransactionType.BATCH_TOTALS, getTraceNumberFormat(), ResponseCodes.NO_ERROR, receiptNo, turnOver);
            lastTransaction = sti;
            sendMessage(createStatusInformationMessage(sti), 650);
            sendReceipts();
            // The list is replaced rather than cleared, so the list object given to the batch
            // transaction above keeps its entries. The next request after this one gets receipt 1,
            // because processInput increments first.
            if (endOfDay) { //clean turnover
                turnOver = new LinkedList<>();
                endOfDayCount++;
                receiptNo = 0;
            }
            sendCompletion(500);
        }
    }

    /**
     * Sends only receipts and completion; unlike the other flows, no status information message is
     * built for a diagnosis.
     */
    private void processDiagnosis(byte[] bArr) {
        if (!checkAPDULength(bArr)) { //Diagnosis
            sendNegativeACK();
        } else {
            sendPositiveACK();
            if (isEcrRequiredStatusInformation()) {
                sendMessage("04FF010E", 200); //Warte auf Terminal
                sendMessage("04FF015C", 2200); //Karte wird gelesen
            } else
                terminalCompute(2000);
            // Set before sendReceipts and sendCompletion, which read lastTransaction.
            lastTransaction = new ZVTSimulatorAdministrativeTransaction(TransactionType.DIAGNOSIS, getTraceNumberFormat(), ResponseCodes.DIAGNOSIS_NO_ERROR, receiptNo);
            sendReceipts();
            sendCompletion(600);
        }
    }

    /**
     * Acknowledges and resets the config byte to zero, so later flows follow the zero-config path
     * of isEcrRequiredStatusInformation until the next registration. No completion is sent.
     */
    private void processLogoff(byte[] bArr) {
        if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else {
            sendPositiveACK();
            ConfigByte.setConfigByte(00);
        }
    }

    /**
     * Replies with a fixed, pre-built status message after the ACK; the content does not depend on
     * any state.
     */
    private void processStatusEnquiry(byte[] bArr) {
        if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else {
            sendPositiveACK();
            sendMessage("060F17F0F1F9686F626578205433205357323032303032313200", 200);
        }
    }

    /**
     * Expects three password bytes and the config byte after the header. An optional tail starts
     * with two currency bytes, then tagged fields: tag 03 carries one service byte, tag 06
     * switches on TLV output and ends parsing, and any other tag is logged and ends parsing.
     */
    private void processRegistration(byte[] bArr) {
        if (bArr.length < 7) { //3 byte password + 1 byte config byte
            sendNegativeACK();
            log.info("APDU has not the minimum length - 3 byte password + 1 byte config byte");
        } else if (!checkAPDULength(bArr)) {
            sendNegativeACK();
        } else {
            sendPositiveACK();
            log.debug("Password: " + Helper.byteArrayToHex(new byte[]{bArr[3], bArr[4], bArr[5]}));
            log.debug("ConfigByte: " + Helper.byteArrayToHex(new byte[]{bArr[6]}));
            // From here on, isEcrRequiredStatusInformation depends on this byte, which decides
            // whether flows send intermediate status messages or just wait.
            ConfigByte.setConfigByte(bArr[6]);

            String currencyCode = "";
            // The loop needs at least two optional bytes, because the currency code is read from
            // the first two.
            if (bArr.length > 7) {
                LinkedList<Byte> optionalParameter = new LinkedList<>();
                for (int i = 7; i < bArr.length; i++)
                    optionalParameter.add(bArr[i]);
                /*
                optional parameters
                 */
                currencyCode = Helper.byteArrayToHex(new byte[]{optionalParameter.get(0), optionalParameter.get(1)});
                log.debug("Currency: " + currencyCode);
                // Each step rebuilds the list without the bytes already consumed, so the switch
                // always looks at the head.
                optionalParameter = new LinkedList<Byte>(optionalParameter.subList(2, optionalParameter.size()));

                while (optionalParameter.size() > 0) {
                    // Tag 03 uses two bytes (tag plus service byte). Tag 06 and unknown tags empty
                    // the list, which stops the loop.
                    switch (Helper.getUnsignedByte(optionalParameter.get(0))) {
                        case 0x03:
                            log.debug("Service-Byte: " + Helper.byteArrayToHex(new byte[]{optionalParameter.get(1)}));
                            optionalParameter = new LinkedList<Byte>(optionalParameter.subList(2, optionalParameter.size()));
                            break;
                        case 0x06:
                            log.debug("Got TLV-Container, will send TLV container after transaction..");
                            useTLV = true;
                            optionalParameter = new LinkedList<>();
                            break;
                        default:
                            log.debug("Can't parse all bytes: " + Helper.byteArrayToHex(Helper.byteListToByteArray(optionalParameter)));
                            optionalParameter = new LinkedList<>();
                            break;
                    }
                }
            }
            // A currency that differs from the configured one gets a fixed error reply; otherwise
            // the TID is left-padded with zeros to eight characters, so a TID of 1234 becomes
            // 00001234.
            if (!currencyCode.isEmpty() && !currencyCode.equals(ZVTClientSimulator.currency))
                sendMessage("841E036F" + ZVTClientSimulator.currency, 200);
            else
                sendMessage("060F0529" + String.format("%8s", tid).replace(' ', '0'), 200);
        }
    }

    /**
     * Each receipt is sent with a one-second delay and waits for the register's ACK through
     * sendMessage.
     */
    private void sendReceipts() {
        for(String receipt : lastTransaction.getReceipts())
            sendMessage(receipt, 1000);
    }

    /**
     * Builds the status information APDU as hex by appending BMP tag plus value pairs in a fixed
     * order, then prefixes the control field and the computed length. Batch totals and close batch
     * omit TID and receipt number and put the amount after the trace field. A diagnosis omits the
     * currency.
     */
    private String createStatusInformationMessage(ZVTSimulatorTransaction sti) {
        boolean administrativeTransaction = false;
        if (sti.getTransactionType() == TransactionType.CLOSE_BATCH || sti.getTransactionType() == TransactionType.BATCH_TOTALS)
            administrativeTransaction = true;
        boolean diagnosis = false;
        if (sti.getTransactionType() == TransactionType.DIAGNOSIS)
            diagnosis = true;

        String statusCodeStr = "";

        // A transaction without a result code gets no result-code field, but the later
        // RESULT_CODE_AS check still calls getRc when a card is set.
        if (sti.getRc() != null)
            statusCodeStr += BMP.RESULT_CODE + sti.getRc().getRC();

        if (!administrativeTransaction && sti.getAmount() != null)
            statusCodeStr += BMP.AMOUNT + Helper.getBCDAmount(sti.getAmount());
        // Time and date are always present, taken from the transaction's own date and not from the
        // current clock.
        statusCodeStr += BMP.TIME + sdfTime.format(sti.getTransactionDate());
        statusCodeStr += BMP.DATE + sdfDate.format(sti.getTransactionDate());
        if (sti.getCard() != null && sti.getCard().getExp() != null)
            statusCodeStr += BMP.EXPIRE + sti.getCard().getExp();
        if (sti.getCard() != null && sti.getCard().getPan() != null)
            statusCodeStr += BMP.PAN + Helper.calcLLVARLength(sti.getCard().getPan()) + sti.getCard().getPan();
        if (!diagnosis)
            statusCodeStr += BMP.CC + currency;
        if (sti.getCard() != null && sti.getRc().RC_FROM_AS != null)
            statusCodeStr += BMP.RESULT_CODE_AS + sti.getRc().getRCfromAS();
        // Width is twice the BMP's length field, as hex digits, so a length of 4 gives eight
        // zero-padded characters.
        if (!administrativeTransaction)
            statusCodeStr += BMP.TERMINAL_ID + String.format("%" + (2 * BMP.TERMINAL_ID.length) + "s", ZVTClientSimulator.getTid()).replace(' ', '0');
        if (!administrativeTransaction)
            statusCodeStr += BMP.RECEIPT_NO + String.format("%" + (2 * BMP.RECEIPT_NO.length) + "s", Integer.valueOf(sti.getReceiptNo())).replace(' ', '0');

        // Trace format 1 sends a fixed all-zero trace BMP here and the real trace number later as
        // a TLV tag; format 2 sends the real trace number in the BMP.
        if (getTraceNumberFormat() == 1 && (sti.getAmount() != null || diagnosis))
            statusCodeStr += BMP.TRACE + "000000";
        // For batch transactions the amount is placed here, and only when it is zero or more.
        if (administrativeTransaction && sti.getAmount() != null && sti.getAmount() >= 0)
            statusCodeStr += BMP.AMOUNT + Helper.getBCDAmount(sti.getAmount());

        if (sti.getCard() != null && sti.getCard().getZVTCardTypeID() != null)
            statusCodeStr += BMP.CARD_TYPE + sti.getCard().getZVTCardTypeID();

        if (sti.getCard() != null && sti.getCard().getBrand() != null)
            statusCodeStr += BMP.CARD_NAME + Helper.calcLLVARLength(Helper.byteArrayToHex(Helper.decodeString(sti.getCard().getBrand(), isCodepage437()))) + Helper.byteArrayToHex(Helper.decodeString(sti.getCard().getBrand(),isCodepage437()));

        if (getTraceNumberFormat() == 2)
            statusCodeStr += BMP.TRACE + sti.getTracenumber();

        // The TLV container is appended only after a registration has asked for it (useTLV). Its
        // parts are the reference, the payment type, the application data and, for trace format 1,
        // the long trace number, in that order.
        if (isUseTLV()) {
            String reference = "";
            // Pre-authorisations never echo the reference, even with the reference option on.
            if (isUseReference() && sti.getReference() != null && sti.getTransactionType() != TransactionType.PREAUTH) {
                String referenceHex = Helper.byteArrayToHex(Helper.decodeString("" + sti.getReference(), isCodepage437()));
                reference = TAG.REFERENCE + Helper.calcTLVLength(referenceHex) + referenceHex;
            }
            String paymentType = "";
            if (sti.getCard() != null) {
                String paymentTypeContent = TAG.CARD_TECHNOLOGY + Helper.calcTLVLength(sti.getCard().getZVTCardTechnology().toString()) + sti.getCard().getZVTCardTechnology().toString() +
                        TAG.CARDHOLDER_AUTHENTICATION + Helper.calcTLVLength(sti.getCard().getZVTCardHolderAuthentication().toString()) + sti.getCard().getZVTCardHolderAuthentication().toString();
                paymentType = TAG.PAYMENT_TYPE + Helper.calcTLVLength(paymentTypeContent) + paymentTypeContent;
            } else if (sti.getCard() == null && !diagnosis && !administrativeTransaction) {
                String paymentTypeContent = TAG.CARD_TECHNOLOGY + Helper.calcTLVLength(CardTechnology.NFC.toString()) + CardTechnology.NFC +
                        TAG.CARDHOLDER_AUTHENTICATION + Helper.calcTLVLength(CardholderAuthentication.NO_CARDHOLDER_AUTHENTICATION.toString()) + CardholderAuthentication.NO_CARDHOLDER_AUTHENTICATION;
                paymentType = TAG.PAYMENT_TYPE + Helper.calcTLVLength(paymentTypeContent) + paymentTypeContent;
            }
            String tlvcontainer = reference + paymentType;
            if (sti.getCard() != null && sti.getCard().getAppID() != null && !sti.getCard().getAppID().isEmpty()) {
                // The preferred application name is always encoded with codepage 437 here,
                // regardless of the codepage437 setting.
                String prefAppName = Helper.byteArrayToHex(Helper.decodeString(sti.getCard().getPrefAppName(), true));
                String application = TAG.APPLICATION_ID + Helper.calcTLVLength(sti.getCard().getAppID()) + sti.getCard().getAppID() +
                        TAG.APPLICATION_PREFFERED_NAME + Helper.calcTLVLength(prefAppName) + prefAppName;
                tlvcontainer += TAG.APPLICATION + Helper.calcTLVLength(application) + application;
            }
            if (getTraceNumberFormat() == 1 && (sti.getAmount() != null || diagnosis || administrativeTransaction)) {
                tlvcontainer += TAG.TRACE_NUMBER_LONG + Helper.calcTLVLength(sti.getTracenumber()) + sti.getTracenumber();
            }
            // The container length covers every nested TLV part appended above, so nothing may be
            // added to tlvcontainer after this point.
            statusCodeStr += BMP.TLV_CONTAINER + Helper.calcTLVLength(tlvcontainer) + tlvcontainer;
        }
        // The APDU length is worked out last, from the complete field string, so the header always
        // matches the body.
        return ControlField.STATUS_INFORMATION + Helper.calcAPDULength(statusCodeStr) + statusCodeStr;
    }

    @Override
    public ProtocolType getProtocolType() {
        return ProtocolType.CUSTOM;
    }

    @Override
    public void setInputStream(InputStream inputStream) {
        in = inputStream;
    }

    @Override
    public void setOutputStream(OutputStream outputStream) {
        out = outputStream;
    }

    /**
     * Reads one APDU: class, instruction and a length byte, where FF means a two-byte
     * little-endian length follows, and then that many data bytes. It returns the whole APDU as
     * hex, "" when the client has closed the stream, or null when any byte times out.
     */
    private String readMessage(){
        List<Byte> buffer = new ArrayList<>();
        try {
            // A byte of -1 means the stream has ended, because readByte casts the -1 from
            // InputStream.read to a byte.
            byte b = readByte();
            if (b == -1) { //client is disconnected
                try {
                    log.debug("Client closed socket");
                    getClientSocket().close();
                    return "";
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            buffer.add(b); // class
            buffer.add(readByte()); // instruction

            byte lengthByte = readByte();
            int length;
            buffer.add(lengthByte);
            // The two extended length bytes are kept in the buffer as well, so the returned hex
            // still contains the full header.
            if (Helper.getUnsignedByte(lengthByte) == 0xff) {  // 255 is length indicator
                byte low = readByte();
                byte high = readByte();
                buffer.add(low);
                buffer.add(high);
                // Example: FF 04 01 gives 1 * 256 + 4 = 260 data bytes.
                length = Helper.getUnsignedByte(high) * 256 + Helper.getUnsignedByte(low);  // bytes are interpreted in reverse order (little endian)
            } else {
                length = Helper.getUnsignedByte(lengthByte); // byte for length is between 0 and 254
            }

            int i = 0;
            while (i < length) {
                buffer.add(readByte());
                i++;
            }
        } catch (TimeoutException e) {
            log.error("Timeout: " + e.getMessage());
            return null;
        }
        byte[] bArr = new byte[buffer.size()];
        int i = 0;
        for (byte b : buffer) {
            bArr[i++] = b;
        }
        log.debug("[RECV - HEX] << " + Helper.byteArrayToHex(bArr));
        // The hex form is what processInput and the ACK comparison in sendMessage work with.
        return Helper.byteArrayToHex(bArr);
    }

    /**
     * Uses the 180-second default, so a silent register blocks a message read for up to three
     * minutes per byte.
     */
    protected byte readByte() throws TimeoutException {
        return readByte(TIMEOUT4);
    }

    /**
     * Runs the blocking read on a new single-thread executor so it can be given a timeout. A
     * TimeoutException goes to the caller, an interrupt or execution failure returns 0, and an
     * IOException inside the read also yields 0. A non-positive timeout falls back to TIMEOUT4.
     */
    protected byte readByte( int timeoutMillis) throws TimeoutException {
        if (timeoutMillis <= 0)
            timeoutMillis = TIMEOUT4;

        // A new executor is created for every byte and shut down in the finally block, which also
        // cancels the read task after a timeout.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Future<Integer> future = service.submit(
                new Callable<Integer>() {
                    int tmp = 0;
                    @Override
                    public Integer call() {
                        try {
                            tmp = in.read();
                        } catch (IOException e) {}
                        return tmp;
                    }
                });
        int result = 0;

        try {
            result = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException e) {
            future.cancel(true);
            service.shutdown();
            return (byte) result;
        } finally {
            future.cancel(true);
            service.shutdown();
        }

        return (byte) result;
    }

    /**
     * Sent directly, without waiting for a reply, because an ACK is itself an answer.
     */
    protected void sendPositiveACK() {
        send(POSITIVE_ACK);
    }

    /**
     * Negative ACK - default to negative acknowledge
     */
    protected void sendNegativeACK() {
        sendNegativeACK("9A00");
    }

    /**
     * The error code is wrapped as 84, the code and 00, so "83" becomes 848300 and the default
     * "9A00" becomes 849A0000. A stored receipt copy is deleted first.
     */
    protected void sendNegativeACK(String errorCode) {
        ReceiptGenerator.deleteReceiptCopy();
        send("84" + errorCode + "00");
    }

    /**
     * Chooses the final message from lastTransaction: a fixed abort when there is none, the
     * completion when its result code is "00", and otherwise an abort carrying that result code.
     */
    protected void sendCompletion(int timeout) {
        if (lastTransaction == null)
            sendMessage("061E016C", timeout);
        else if (lastTransaction.getRc().getRC().equals("00")) {
            sendMessage("060F00", timeout); //Completion
        } else {
            sendMessage("061E01" + lastTransaction.getRc().getRC(), timeout); //Abort
        }
    }

    /**
     * Waits the given time, sends the message, then reads replies up to MAX_BLOCKREPEATS times,
     * resending after each reply that is not the positive ACK. It returns after the attempts
     * either way and reports no failure to the caller.
     */
    protected void sendMessage(String msgToClient, int timeout) {
        terminalCompute(timeout);
        // When the write fails, there is no point waiting for an ACK, so it returns at once.
        if (!send(msgToClient))
            return;
        int tries = 0;
        do {
            if (Objects.equals(readMessage(), POSITIVE_ACK)) { // POSITIVE ACK
                return;
            } else {
                send(msgToClient);
            }
            tries++;
        }while ( tries < MAX_BLOCKREPEATS);
    }

    /**
     * Writes the hex message as raw bytes and flushes immediately so the register receives it
     * before any ACK is awaited. It returns false on an IOException.
     */
    private boolean send(String msgToClient){
        log.debug("[SEND - HEX] >> " + msgToClient);
        try {
            out.write(hexStringToByteArray(msgToClient));
            out.flush();
            return true;
        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares the length byte at index 2 with the number of bytes after the three-byte header,
     * for example 06 00 03 plus three data bytes passes with 6 - 3 = 3.
     */
    private boolean checkAPDULength( byte[] bArr ){
        log.debug("Check APDU length");
        byte b = bArr[2];
        if ((bArr.length - 3) == b) {
            log.debug("APDU length ok");
            return true;
        } else {
            log.warn("APDU length not ok!");
            return false;
        }
    }

    /**
     * Walks the BMP fields of the request in order and returns the value of the wanted BMP as hex,
     * or "" when it is absent, when the request has no data, or when an unknown BMP byte stops the
     * walk. Fields before the wanted one are decoded only to skip them.
     */
    private String findBMP(BMP bmp, byte[] bArr) {
        if (bArr.length > 3) {
            LinkedList<Byte> data = new LinkedList<Byte>();
            // The data starts after the three header bytes, or after five when the length byte is
            // FF and two length bytes follow.
            int start = 3;
            if (Helper.getUnsignedByte(bArr[2]) == 255)
                start = 5;
            //reverse or refund must handled special
            int c = Helper.getUnsignedByte(bArr[0]);
            // Reversal and refund carry three password bytes before their BMPs, which are skipped
            // as well.
            int i = Helper.getUnsignedByte(bArr[1]);
            if ((c == REVERSAL.CLASS && i == REVERSAL.INSTR) || (c == REFUND.CLASS && i == REFUND.INSTR))
                start = start + 3;
            for (int k = start; k < bArr.length; k++)
                data.add(bArr[k]);
            boolean bmpFound;
            do{
                bmpFound = false;
                // Each BMP constant is compared with the head byte; a match is decoded, removed
                // from the list and the walk restarts at the new head.
                for( BMP bmps: BMP.values() ){
                    if ( Helper.getUnsignedByte(data.get(0)) == bmps.BMP ) {
                        bmpFound = true;
                        // LLVAR lengths are two bytes of F-prefixed digits: F1 F2 gives "F1F2",
                        // and removing the Fs leaves 12. LLLVAR uses three such bytes. The decoded
                        // length is stored in the enum constant itself, so it holds the last
                        // parsed length.
                        if(bmps.type.equals("LLVAR")){
                          String HexStr = String.format("%X%X", data.get(1), data.get(2) );
                          data.subList(1, 3).clear();
                          bmps.length = Integer.parseInt(HexStr.replaceAll("F",""));
                        } else if(bmps.type.equals("LLLVAR")){
                          String HexStr = String.format("%X%X%X", data.get(1), data.get(2), data.get(3) );
                          data.subList(1, 4).clear();
                          bmps.length = Integer.parseInt(HexStr.replaceAll("F",""));
                        } else if(bmps.type.equals("TLV")){
                            if(Helper.getUnsignedByte(data.get(1)) < 0x81){
                                bmps.length = Helper.getUnsignedByte(data.get(1));
                                data.subList(1,2).clear();
                            } else if (Helper.getUnsignedByte(data.get(1)) == 0x81) {
                                bmps.length = Helper.getUnsignedByte(data.get(2));
                                data.subList(1,3).clear();
                            } else if (Helper.getUnsignedByte(data.get(1)) == 0x82){
                                bmps.length = Helper.getUnsignedByte(data.get(2)) * 256 + Helper.getUnsignedByte(data.get(3));
                                data.subList(1,4).clear();
                            }
                        }
                        // Fixed-length BMPs use the length already set on the constant; the value
                        // bytes follow the tag byte.
                        String bmpContent =  Helper.byteArrayToHex( byteListToByteArray( new LinkedList(data.subList(1, bmps.length + 1))));
                        data.subList(0, bmps.length + 1).clear();
                        if(bmp == bmps)
                            return bmpContent;
                        break;
                    }
                }
                // An unknown byte ends the loop, because the field boundaries after it cannot be
                // found.
                if ( !bmpFound ) {
                    log.warn("Can't parse all BMPs: " + Helper.byteArrayToHex(byteListToByteArray(data)));
                }
            }while ( data.size() > 0 && bmpFound );
            return "";
        } else
            return "";
    }

    /**
     * Extracts the TLV container BMP and walks its data objects, returning the value of the first
     * object whose tag equals the wanted tag as hex, or "" when none does. Constructed objects are
     * entered rather than skipped, so tags nested inside them are found too.
     */
    private String findTAG(TAG newtag, byte[] bArr) {

        byte[] barrTLV = Helper.hexStringToByteArray(findBMP(BMP.TLV_CONTAINER, bArr));
        LinkedList<Byte> TLVs = new LinkedList<Byte>();
        for (byte b : barrTLV) {
            TLVs.add(b);
        }
        while ( TLVs.size() > 0 ) {
            // Bit 5 (0x20) of the first tag byte marks a constructed object. BitSet.valueOf
            // numbers bits from the least significant one.
            boolean cons = true;
            boolean next = true;
            do{
                byte[] barr = new byte[1];
                barr[0] = TLVs.get(0);
                BitSet tag = BitSet.valueOf(barr);
                cons = tag.get(5); // constructed data object
                int TLVlength = 1;
                int TLV = TLVs.get(0);
                // For a multi-byte tag, further bytes are read while their bit 7 is set, and their
                // hex digits are appended to the tag value; for example, 1F 10 gives the tag value
                // 0x1F10.
                if((TLVs.get(0) == 0x1F) || (TLVs.get(0) == 0xFF)){
                    do{
                        barr[0] = TLVs.get(TLVlength);
                        tag = BitSet.valueOf(barr);
                        next = tag.get(7);
                        TLV = Integer.parseInt(String.format("%02X", TLV) + String.format("%02X", TLVs.get(TLVlength)), 16);
                        TLVlength++;
                    }while(next);
                }
                // Removes the tag bytes so that the length starts at the head of the list.
                TLVs.subList(0,TLVlength).clear();

                // Same BER length forms as in findBMP: a byte below 81 is the length itself, 81 is
                // followed by one length byte and 82 by two.
                int TLVlength2 = 0;
                if(Helper.getUnsignedByte(TLVs.get(0)) < 0x81){
                    TLVlength2 = Helper.getUnsignedByte(TLVs.get(0));
                    TLVs.subList(0,1).clear();
                } else if (Helper.getUnsignedByte(TLVs.get(0)) == 0x81){
                    TLVlength2 = Helper.getUnsignedByte(TLVs.get(1));
                    TLVs.subList(0,2).clear();
                } else if (Helper.getUnsignedByte(TLVs.get(0)) == 0x82){
                    TLVlength2 = Helper.getUnsignedByte(TLVs.get(1)) * 256 + Helper.getUnsignedByte(TLVs.get(2));
                    TLVs.subList(0,3).clear();
                }

                // The value is copied before any removal, so a constructed object's contents are
                // still at the head for the next inner pass.
                byte[] value = new byte[TLVlength2];
                for (int i = 0; i < TLVlength2; i++)
                    value[i] = TLVs.get(i);

                // Only primitive values are dropped; a constructed value stays in the list so its
                // children are parsed next.
                if(!cons)
                    TLVs.subList(0,TLVlength2).clear();

                // The tag comparison happens after the object is decoded, so a constructed tag can
                // also be matched, and its value then includes all its children.
                if ( newtag.TAG == TLV ) {
                    return Helper.byteArrayToHex( value );
                }

            } while( cons );
        }
        return "";
    }

    /**
     * Simulates terminal processing time by sleeping. With the no-wait option, every delay becomes
     * 200 ms instead of the requested time.
     */
    private void terminalCompute( long millis) {
        // simulate the processing time of the terminal
        if (terminalComputeNoWaitTime)
            millis = 200;
        // An interrupt only ends the wait early and is logged; the flow carries on.
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }
}
