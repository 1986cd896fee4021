/*
 * Describes one row of the closure totals per business case, with no logic of its own beyond
 * naming its table and file and signing itself; its fields, all strings, are ordered by
 * FieldPosition, and the amounts are marked with their decimals by FieldDigitsPrecision.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

/**
 * Holds the turnover of one business case type and VAT key, stored in Z_GV_Typ and exported as
 * businesscases. Positions 4 to 10 follow the Zchild key fields.
 */
public class Z_GV_Typ extends ZchildWithSignature implements SignatureHandler {

    @FieldPosition(pos = 4)
    private String GV_TYP;

    @FieldPosition(pos = 5)
    private String GV_NAME;

    @FieldPosition(pos = 6)
    private String AGENTUR_ID;

    @FieldPosition(pos = 7)
    private String UST_SCHLUESSEL;

    /**
     * The amounts stay strings, so the annotation, not the field type, carries their two decimals;
     * this holds for gross, net and VAT alike.
     */
    @FieldPosition(pos = 8)
    @FieldDigitsPrecision(precision = 2)
    private String Z_UMS_BRUTTO;

    @FieldPosition(pos = 9)
    @FieldDigitsPrecision(precision = 2)
    private String Z_UMS_NETTO;

    @FieldPosition(pos = 10)
    @FieldDigitsPrecision(precision = 2)
    private String Z_UST;

    public Z_GV_Typ() {
        // Z.createDB and Z.cleanDB each build a fresh Z_GV_Typ just to get this name, so changing
        // it moves where rows are created and deleted.
        tableName = "Z_GV_Typ";
        csvFileName = "businesscases";
        // The row signs itself, as getContentValues needs a handler.
        setSignatureHandler(this);
    }

    public String getGV_TYP() {
        return GV_TYP;
    }

    public void setGV_TYP(String GV_TYP) {
        this.GV_TYP = GV_TYP;
    }

    public String getGV_NAME() {
        return GV_NAME;
    }

    public String getUST_SCHLUESSEL() {
        return UST_SCHLUESSEL;
    }

    public void setUST_SCHLUESSEL(String UST_SCHLUESSEL) {
        this.UST_SCHLUESSEL = UST_SCHLUESSEL;
    }

    public String getZ_UMS_BRUTTO() {
        return Z_UMS_BRUTTO;
    }

    public void setZ_UMS_BRUTTO(String Z_UMS_BRUTTO) {
        this.Z_UMS_BRUTTO = Z_UMS_BRUTTO;
    }

    public String getZ_UMS_NETTO() {
        return Z_UMS_NETTO;
    }

    public void setZ_UMS_NETTO(String Z_UMS_NETTO) {
        this.Z_UMS_NETTO = Z_UMS_NETTO;
    }

    public String getZ_UST() {
        return Z_UST;
    }

    public void setZ_UST(String Z_UST) {
        this.Z_UST = Z_UST;
    }
}
