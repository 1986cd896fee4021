/*
 * Records one TSE transaction result as a row of the TSE_Transaktionen table, exported as the
 * transactions_tse CSV. saveToDB copies the TSE answer into the fields, resolves the TSE_ID
 * through StammTSE by serial number, and then inserts the row through the base class.
 * getTransactionRange later summarises the stored transaction numbers over a range of Z numbers.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerTSE;

public class TSETransaktionen extends BonkopfChildWithSignature implements SignatureHandler {
    @FieldPosition(pos = 5)
    private String TSE_ID; // eindeutige Identifikation der TSE - laufende Nummer
    @FieldPosition(pos = 6)
    private String TSE_TANR; // laufende tse transaction number
    @FieldPosition(pos = 7)
    private String TSE_TA_START; // IS08601 (ohne Zeitzone) Format - UTC
    @FieldPosition(pos = 8)
    private String TSE_TA_ENDE; // IS08601 (ohne Zeitzone) Format - UTC
    @FieldPosition(pos = 9)
    private String TSE_TA_VORGANGSART; // Kassenbeleg-V1, Bestellung-V1 oder SonstigerVorgang
    @FieldPosition(pos = 10)
    private String TSE_TA_SIGZ; // Signature Counter
    @FieldPosition(pos = 11)
    private String TSE_TA_SIG; // Signature Long (Base64)
    @FieldPosition(pos = 12)
    private String TSE_TA_FEHLER; // ErrorCode
    @FieldPosition(pos = 13)
    private String TSE_TA_VORGANGSDATEN; // tse transaction data

    public TSETransaktionen() {
        tableName = "TSE_Transaktionen";
        csvFileName = "transactions_tse";
        setSignatureHandler(this);
    }

    public String getTSE_ID() {
        return TSE_ID;
    }

    public void setTSE_ID(String TSE_ID) {
        this.TSE_ID = TSE_ID;
    }

    public String getTSE_TANR() {
        return TSE_TANR;
    }

    public void setTSE_TANR(String TSE_TANR) {
        this.TSE_TANR = TSE_TANR;
    }

    public String getTSE_TA_START() {
        return TSE_TA_START;
    }

    public void setTSE_TA_START(String TSE_TA_START) {
        this.TSE_TA_START = TSE_TA_START;
    }

    public String getTSE_TA_ENDE() {
        return TSE_TA_ENDE;
    }

    public void setTSE_TA_ENDE(String TSE_TA_ENDE) {
        this.TSE_TA_ENDE = TSE_TA_ENDE;
    }

    public String getTSE_TA_VORGANGSART() {
        return TSE_TA_VORGANGSART;
    }

    public void setTSE_TA_VORGANGSART(String TSE_TA_VORGANGSART) {
        this.TSE_TA_VORGANGSART = TSE_TA_VORGANGSART;
    }

    public String getTSE_TA_SIGZ() {
        return TSE_TA_SIGZ;
    }

    public void setTSE_TA_SIGZ(String TSE_TA_SIGZ) {
        this.TSE_TA_SIGZ = TSE_TA_SIGZ;
    }

    public String getTSE_TA_SIG() {
        return TSE_TA_SIG;
    }

    public void setTSE_TA_SIG(String TSE_TA_SIG) {
        this.TSE_TA_SIG = TSE_TA_SIG;
    }

    public String getTSE_TA_FEHLER() {
        return TSE_TA_FEHLER;
    }

    public void setTSE_TA_FEHLER(String TSE_TA_FEHLER) {
        this.TSE_TA_FEHLER = TSE_TA_FEHLER;
    }

    public String getTSE_TA_VORGANGSDATEN() {
        return TSE_TA_VORGANGSDATEN;
    }

    public void setTSE_TA_VORGANGSDATEN(String TSE_TA_VORGANGSDATEN) {
        this.TSE_TA_VORGANGSDATEN = TSE_TA_VORGANGSDATEN;
    }

    /**
     * On a result code of 0 it fills the ID, transaction number, times, signature counter,
     * signature and process type. On any other code it sets only the error reason, and the other
     * fields keep their previous values, which are null on a new object. In both cases the
     * transaction data is stored and the row is inserted.
     */
    public void saveToDB(SQLiteDatabase db, KaV_S_AnswerTSE answerTSE, String transactData) {
        if (answerTSE.getResultCode() == 0) {
            StammTSE stammTSE = new StammTSE();
            // The serial lookup only sees TSE rows that no Z number has closed yet. If none
            // matches, TSE_ID is saved as null.
            String TseId = stammTSE.getTSEIdFromSerialNumber(answerTSE.getTseTransactionReturn().getTSESerialNumber());
            this.setTSE_ID(TseId);
            this.setTSE_TANR(answerTSE.getTseTransactionReturn().getTransactionNumber());
            this.setTSE_TA_START(answerTSE.getTseTransactionReturn().getTransactionStartTime());
            this.setTSE_TA_ENDE(answerTSE.getTseTransactionReturn().getTransactionEndTime());
            this.setTSE_TA_SIGZ(answerTSE.getTseTransactionReturn().getSignatureNumber());
            this.setTSE_TA_SIG(answerTSE.getTseTransactionReturn().getSignature());
            // transactData must not be null, because switching on a null String throws
            // NullPointerException. For example, "Beleg" gives Kassenbeleg-V1, "AVBestellung"
            // gives Bestellung-V1, and any other text gives SonstigerVorgang.
            switch (transactData) {
                case "Beleg":
                    setTSE_TA_VORGANGSART("Kassenbeleg-V1");
                    break;
                case "AVBestellung":
                    setTSE_TA_VORGANGSART("Bestellung-V1");
                    break;
                default:
                    setTSE_TA_VORGANGSART("SonstigerVorgang");
                    break;
            }
        } else {
            this.setTSE_TA_FEHLER(answerTSE.getFailureReason());
        }
        this.setTSE_TA_VORGANGSDATEN(answerTSE.getTseTransactionData());

        // insert db row
        super.saveToDB(db);
    }

    /**
     * Expects z_nrRange[0] and z_nrRange[1] as integer strings and returns three values for Z
     * numbers within that inclusive range: the smallest TSE_TANR, the largest TSE_TANR (both
     * compared as integers) and the row count. Non-numeric bounds throw NumberFormatException
     * before any query runs.
     */
    public String[] getTransactionRange(String[] z_nrRange) {
        String query;
        int min = Integer.parseInt(z_nrRange[0]);
        int max = Integer.parseInt(z_nrRange[1]);
        // An aggregate without GROUP BY always returns exactly one row. So for {"3", "5"} with no
        // matching rows the result is {null, null, "0"} rather than null.
        query = "SELECT MIN(CAST (TSE_TANR AS INTEGER)),MAX(CAST (TSE_TANR AS INTEGER)),COUNT() FROM " +
                this.getTableName() + " WHERE Z_NR>=" + min + " AND Z_NR<=" + max;

        SQLiteDatabase database = KassensichData.getInstance().getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null, null);
        String[] result = null;
        if (cursor.moveToFirst()) {
            result = new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
        }
        cursor.close();

        return result;
    }
}
