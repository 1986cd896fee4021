/*
 * Maps one row of the Stamm_TSE table, exported as the tse CSV, to fields whose column order comes
 * from their FieldPosition numbers. It also reads TSE IDs back from the Kassensich database,
 * matching rows by serial number either only while their Z_NR is still empty or regardless of it,
 * and can fetch the highest stored TSE_ID. The constructor must run before any query, because
 * every lookup builds its SQL from the table name it sets.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class StammTSE extends ZchildWithSignature implements SignatureHandler {
    /**
     * Positions 4 through 11 fix the order of this class's own fields.
     */
    @FieldPosition(pos = 4)
    private String TSE_ID; // eindeutige Identifikation der TSE - laufende Nummer
    @FieldPosition(pos = 5)
    private String TSE_SERIAL; // Seriennummer der TSE, wie zum TSE-Start abgefragt
    @FieldPosition(pos = 6)
    private String TSE_SIG_ALGO; // z.B. "ecdsa-plain-SHA256"
    @FieldPosition(pos = 7)
    private String TSE_ZEITFORMAT; // Zeitformat der TSE
    @FieldPosition(pos = 8)
    private String TSE_PD_ENCODING; // Data encoding format
    @FieldPosition(pos = 9)
    private String TSE_PUBLIC_KEY; // (opt.) aktueller Public Key wie zum TSE-Start gemeldet
    @FieldPosition(pos = 10)
    private String TSE_ZERTIFIKAT_I; // (opt.) vom Hersteller getrennt gelieferte Zertifikate der TSE
    @FieldPosition(pos = 11)
    private String TSE_ZERTIFIKAT_II; // (opt.)  vom Hersteller getrennt gelieferte Zertifikate der TSE

    /**
     * Sets the inherited table and CSV names and makes the object its own signature handler, so a
     * freshly constructed instance is all the lookup methods below need.
     */
    public StammTSE() {
        tableName = "Stamm_TSE";
        csvFileName = "tse";
        setSignatureHandler(this);
    }

    public String getTSE_ID() {
        return TSE_ID;
    }

    public void setTSE_ID(String TSE_ID) {
        this.TSE_ID = TSE_ID;
    }

    public String getTSE_SERIAL() {
        return TSE_SERIAL;
    }

    public void setTSE_SERIAL(String TSE_SERIAL) {
        this.TSE_SERIAL = TSE_SERIAL;
    }

    public String getTSE_SIG_ALGO() {
        return TSE_SIG_ALGO;
    }

    public void setTSE_SIG_ALGO(String TSE_SIG_ALGO) {
        this.TSE_SIG_ALGO = TSE_SIG_ALGO;
    }

    public String getTSE_ZEITFORMAT() {
        return TSE_ZEITFORMAT;
    }

    public void setTSE_ZEITFORMAT(String TSE_ZEITFORMAT) {
        this.TSE_ZEITFORMAT = TSE_ZEITFORMAT;
    }

    public String getTSE_PD_ENCODING() {
        return TSE_PD_ENCODING;
    }

    public void setTSE_PD_ENCODING(String TSE_PD_ENCODING) {
        this.TSE_PD_ENCODING = TSE_PD_ENCODING;
    }

    public String getTSE_PUBLIC_KEY() {
        return TSE_PUBLIC_KEY;
    }

    public void setTSE_PUBLIC_KEY(String TSE_PUBLIC_KEY) {
        this.TSE_PUBLIC_KEY = TSE_PUBLIC_KEY;
    }

    public String getTSE_ZERTIFIKAT_I() {
        return TSE_ZERTIFIKAT_I;
    }

    public void setTSE_ZERTIFIKAT_I(String TSE_ZERTIFIKAT_I) {
        this.TSE_ZERTIFIKAT_I = TSE_ZERTIFIKAT_I;
    }

    public String getTSE_ZERTIFIKAT_II() {
        return TSE_ZERTIFIKAT_II;
    }

    public void setTSE_ZERTIFIKAT_II(String TSE_ZERTIFIKAT_II) {
        this.TSE_ZERTIFIKAT_II = TSE_ZERTIFIKAT_II;
    }

    /**
     * Only rows whose Z_NR is still NULL match, so a TSE already stamped by a Z closing is no
     * longer found here. Returns the TSE_ID of the first matching row, or null when none matches.
     * String.valueOf on a null serial yields the text "null", which is then compared as a literal
     * value.
     */
    public String getTSEIdFromSerialNumber(String sn) {
        SQLiteDatabase database = KassensichData.getInstance().getReadableDatabase();
        Cursor cursor = database.query(tableName, new String[]{"TSE_ID"}, "TSE_SERIAL=? AND Z_NR IS NULL", new String[]{String.valueOf(sn)}, null, null, null);
        String result = null;
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the TSE_ID of the row that sorts first in descending order, or -1 when the table is
     * empty or the value cannot be read as an int. The cursor is closed on every path before
     * returning.
     */
    public int getTSEIDLargest() {
        SQLiteDatabase database = KassensichData.getInstance().getReadableDatabase();
        Cursor cursor = database.rawQuery("Select " + "TSE_ID" + " From " + tableName + " Order By " + "TSE_ID" + " DESC LIMIT 1", null);
        if (cursor.moveToFirst())
            try {
                int index = cursor.getInt(0);
                cursor.close();
                return index;
            } catch (Exception e) {
            }
        cursor.close();
        return -1;
    }

    /*
     * Return TSE ID based on its serial number even if it is not related to a ZNUM (null)
     */
    public String getTSEIdFromSerialNumberIgnoreZNUM(String sn) {
        SQLiteDatabase database = KassensichData.getInstance().getReadableDatabase();
        // Unlike getTSEIdFromSerialNumber this has no Z_NR filter and no ORDER BY. If a serial
        // appears in several rows, the returned ID is from whichever row SQLite yields first.
        Cursor cursor = database.query(tableName, new String[]{"TSE_ID"}, "TSE_SERIAL=?", new String[]{String.valueOf(sn)}, null, null, null);
        String result = null;
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();

        return result;
    }
}
