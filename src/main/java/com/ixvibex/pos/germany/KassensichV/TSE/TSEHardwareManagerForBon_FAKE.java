/*
 * Stands in for a TSE without touching any hardware: getTseInfo returns a fixed status record, and
 * saveBon serializes a Bon, advances static counters and builds an answer with empty signature
 * bytes and a QR string. getTseInfo, getLastEntry and getTransaction_lastResponse read those
 * shared counters, so they report whatever the latest saveBon left behind. The export methods
 * write one small placeholder file whatever their filter arguments. All public methods except the
 * three Bon helpers are synchronized on the class, so counter updates and reads never interleave.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.util.Base64;
import android.util.Log;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerTSE;
import com.ixvibex.pos.utils.db.DBUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

public class TSEHardwareManagerForBon_FAKE {

    /**
     * The counters start at zero per process and nothing here resets them; each saveBon adds 2 to
     * SignatureNumber, 1 to TransactionNumber and 4 to EntryID.
     */
    private static int SignatureNumber = 0;
    private static int TransactionNumber = 0;
    private static Date TransactionStartTime = null;
    private static Date TransactionEndTime = null;
    private static int EntryID = 0;


    private TSEHardwareManagerForBon_FAKE() {}


    /**
     * Every value is a constant except the signature figures: after two saveBon calls
     * SignatureNumber is 4, so created signatures are 806 + 4 = 810 and remaining signatures are
     * 8000000 - 810 = 7999190.
     */
    public static synchronized TSEInfo getTseInfo() throws Exception {
        TSEInfo tseInfo = new TSEInfo();
        tseInfo.setCapacity((long) (0xD00000));
        tseInfo.setCustomizationIdentifier(new byte[0]);
        tseInfo.setDevelopmentFirmware(true);
        tseInfo.setSize(126);
        tseInfo.setHasValidTime(true);
        tseInfo.setHasPassedSelfTest(true);
        tseInfo.setCtssInterfaceActive(true);
        tseInfo.setExportEnabledIfCspTestFails(true);
        tseInfo.setDataImportInProgress(false);
        tseInfo.setHasChangedPuk(true);
        tseInfo.setHasChangedAdminPin(true);
        tseInfo.setHasChangedTimeAdminPin(true);
        tseInfo.setTimeUntilNextSelfTest(86855);
        tseInfo.setStartedTransactions(0);
        tseInfo.setMaxStartedTransactions(512);
        tseInfo.setCreatedSignatures(806 + SignatureNumber);
        tseInfo.setMaxSignatures(8000000);
        tseInfo.setRemainingSignatures(tseInfo.getMaxSignatures()-tseInfo.getCreatedSignatures());
        tseInfo.setMaxTimeSynchronizationDelay(1200);
        tseInfo.setMaxUpdateDelay(45);
        tseInfo.setTsePublicKey(new byte[0]);
        tseInfo.setTseSerialNumber(new byte[0]);
        tseInfo.setTseDescription("Swissbit TSE");
        tseInfo.setRegisteredClients(1);
        tseInfo.setMaxRegisteredClients(100);
        tseInfo.setCertificateExpirationDate(1580425200);
        tseInfo.setTarExportSizeInSectors((short)128);

        tseInfo.setTarExportSize(65536L);
        // The cast applies to 6 alone and the product is an int, so the values passed are 1536
        // here and 1792 on the next line.
        tseInfo.setHardwareVersion((short) 6 * 256);
        tseInfo.setSoftwareVersion((short) 7 * 256);
        tseInfo.setFormFactor("");

        tseInfo.setInitializationState_Is_INITIALIZED();

        return tseInfo;
    }



    /**
     * Back-dates a transaction window, bumps the counters, and fills a KaV_S_AnswerTSE with a
     * TSETransactionReturn, the serialized Bon as transaction data, and the QR string built from
     * both.
     */
    public static synchronized KaV_S_AnswerTSE saveBon(Bon bon, String DocumentNumber) throws Exception
    {
        String bon_serialized = serializeBon(bon);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // The end time is one second before now and the start time one second before that, e.g. a
        // call at 12:00:10 gives start 12:00:08 and end 12:00:09, so the start always precedes the
        // end.
        calendar.add(Calendar.SECOND, -1);
        TransactionEndTime = new Date(calendar.getTimeInMillis());
        calendar.add(Calendar.SECOND, -1);
        TransactionStartTime = new Date(calendar.getTimeInMillis());
        SignatureNumber+=2;
        TransactionNumber++;
        EntryID+=4;

        KaV_S_AnswerTSE ret = new KaV_S_AnswerTSE(0);
        TSETransactionReturn tse_tr = new TSETransactionReturn();
        tse_tr.setTransactionStartTime(Utils.convertDateToISO8601(TransactionStartTime));
        tse_tr.setTransactionEndTime(Utils.convertDateToISO8601(TransactionEndTime));
        tse_tr.setTransactionNumber(String.valueOf(TransactionNumber));
        tse_tr.setSignatureNumber(String.valueOf(SignatureNumber));
        // The serial number and the signature come from empty byte arrays, so no signature value
        // reaches the answer or the QR string.
        tse_tr.setTSESerialNumber(Utils.bytesToHex(new byte[0]));
        tse_tr.setSignature(Base64.encodeToString(new byte[0], Base64.NO_WRAP));

        ret.setTseTransactionReturn(tse_tr);
        ret.setTseTransactionData(bon_serialized);

        // The type stays "0" when the Bon is neither kind; the Bestellung check runs second, so it
        // wins if both tests are true.
        String documenttype = "0";
        if(isBeleg(bon)) {
            documenttype = "Kassenbeleg-V1";
        }
        if(isBestellung(bon)) {
            documenttype = "Bestellung-V1";
        }

        // Generate the QR code String
        String qrString = DBUtils.getConfigsParameterAsString(
                "config_application",
                "config_application_record_number");
        // The QR fields are joined by semicolons in a fixed order: configured record number,
        // document type, transaction data, transaction number, signature counter, start time, end
        // time, algorithm, time format and signature.
        qrString = qrString + ";" + documenttype; //Type of Record
        qrString = qrString + ";" + bon_serialized; //Transaction-Data
        qrString = qrString + ";" + tse_tr.getTransactionNumber();
        qrString = qrString + ";" + tse_tr.getSignatureNumber();
        qrString = qrString + ";" + tse_tr.getTransactionStartTime();
        qrString = qrString + ";" + tse_tr.getTransactionEndTime();
        qrString = qrString + ";" + "ecdsa-plain-SHA384"; //Signature Algorithm: fixed
        qrString = qrString + ";" + "unixTime"; //Time Format: fixed
        qrString = qrString + ";" + tse_tr.getSignature();

        ret.setQrString(qrString);

        return ret;
    }

    /**
     * These three helpers delegate to TSEHardwareManagerForBon, so the transaction data and
     * document type are derived by the same code as there.
     */
    public static String serializeBon(Bon bon) {
        return TSEHardwareManagerForBon.serializeBon(bon);
    }

    public static boolean isBeleg(Bon bon) {
        return TSEHardwareManagerForBon.isBeleg(bon);
    }

    public static boolean isBestellung(Bon bon) {
        return TSEHardwareManagerForBon.isBestellung(bon);
    }


    /**
     * Writes 40 bytes of value 2 to filepath, replacing any existing file; an I/O failure is
     * logged and rethrown to the caller.
     */
    private static void SaveFakeFile(String filepath) throws Exception
    {
        try {
            byte[] bytes = new byte[40];
            for (int i = 0; i < 40; i++)
                bytes[i] = 2;

            BufferedOutputStream buffer = new BufferedOutputStream(new FileOutputStream(filepath));
            buffer.write(bytes);
            buffer.flush();
            buffer.close();
        }
        catch (Exception ex) {
            Log.e("", "saveToFile: " + ex.toString());
            throw ex;
        }
    }

    /**
     * Like the two filtered variants below, uses only filepath and ignores every other argument.
     */
    public static synchronized void exportTSE(String filepath) throws Exception
    {
        SaveFakeFile(filepath);
    }

    public static synchronized void exportTSE_filtered_time(String filepath, long startLogTimeInclusive, long endLogTimeInclusive, String clientId) throws Exception
    {
        SaveFakeFile(filepath);
    }

    public static synchronized void exportTSE_filtered_transaction(String filepath, long startTransactionNumberInclusive, long endTransactionNumberInclusive, String clientId) throws Exception
    {
        SaveFakeFile(filepath);
    }


    public static synchronized void forceHardwareInit() {

    }

    /**
     * The entry id is EntryID, which rises by 4 per saveBon, e.g. 8 after two calls; the stated
     * lengths 324 and 100 are constants while the byte arrays are empty.
     */
    public static synchronized TSEEntry getLastEntry() {

        TSEEntry entry = new TSEEntry();
        entry.setId(EntryID);
        entry.setValid(true);
        entry.setLogMessage(new byte[0]);
        entry.setLogMessageLength(324);
        entry.setProcessData(new byte[0]);
        entry.setProcessDataLength(100);
        entry.setType_Is_TRANSACTION();


        return entry;
    }

    /**
     * Reads TransactionEndTime, which stays null until the first saveBon, so saveBon must run
     * first; the log time is that end time in epoch milliseconds and the numbers are the current
     * counters.
     */
    public static synchronized TSETransactionResponse getTransaction_lastResponse() {
        TSETransactionResponse resp =  new TSETransactionResponse();
        resp.setLogTime(TransactionEndTime.getTime());
        resp.setSerialNumber(new byte[0]);
        resp.setTransactionNumber(TransactionNumber);
        resp.setSignatureCounter(SignatureNumber);
        resp.setSignature(new byte[0]);
        return resp;
    }



}
