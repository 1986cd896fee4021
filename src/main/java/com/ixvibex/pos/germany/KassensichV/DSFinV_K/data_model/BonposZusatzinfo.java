/*
 * Models one sub-item row of a receipt line, stored in table Bonpos_Zusatzinfo and exported under
 * the file name subitems. Text fields are stored as given. ZI_MENGE, ZI_FAKTOR and the three
 * ZI_BASISPREIS fields have BigDecimal and double setters that normalise the value into a string.
 * Unlike BonposPreisfindung and BonposUSt, no field here carries a FieldDigitsPrecision
 * annotation. Bonrow creates, clears and exports this table but keeps no list of its rows.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;

public class BonposZusatzinfo extends BonposChild{

    /**
     * The table and file names set here are read from fresh instances by Bonrow's static table
     * methods and by saveToFile.
     */
    public BonposZusatzinfo() {
        super();
        this.tableName = "Bonpos_Zusatzinfo";
        this.csvFileName = "subitems";
    }

    /**
     * Positions 6 to 17 follow POS_ZEILE, which is at position 5 in BonposChild.
     */
    @FieldPosition(pos = 6)
    private String ZI_ART_NR;

    @FieldPosition(pos = 7)
    private String ZI_GTIN;

    @FieldPosition(pos = 8)
    private String ZI_NAME;

    @FieldPosition(pos = 9)
    private String ZI_WARENGR_ID;

    @FieldPosition(pos = 10)
    private String ZI_WARENGR;

    /**
     * When BonposList.readFromDB loads a row, it sets these fields by reflection straight from the
     * column text, which bypasses the normalising setters below.
     */
    @FieldPosition(pos = 11)
    private String ZI_MENGE;

    @FieldPosition(pos = 12)
    private String ZI_FAKTOR;

    @FieldPosition(pos = 13)
    private String ZI_EINHEIT;

    /**
     * ZI_UST_SCHLUESSEL is plain text like the other keys; only the amount-like fields below have
     * numeric setters.
     */
    @FieldPosition(pos = 14)
    private String ZI_UST_SCHLUESSEL;

    @FieldPosition(pos = 15)
    private String ZI_BASISPREIS_BRUTTO;

    @FieldPosition(pos = 16)
    private String ZI_BASISPREIS_NETTO;

    @FieldPosition(pos = 17)
    private String ZI_BASISPREIS_UST;

    public String getZI_ART_NR() {
        return ZI_ART_NR;
    }

    /**
     * The text setters store their argument unchanged, including null.
     */
    public void setZI_ART_NR(String ZI_ART_NR) {
        this.ZI_ART_NR = ZI_ART_NR;
    }

    public String getZI_GTIN() {
        return ZI_GTIN;
    }

    public void setZI_GTIN(String ZI_GTIN) {
        this.ZI_GTIN = ZI_GTIN;
    }

    public String getZI_NAME() {
        return ZI_NAME;
    }

    public void setZI_NAME(String ZI_NAME) {
        this.ZI_NAME = ZI_NAME;
    }

    public String getZI_WARENGR_ID() {
        return ZI_WARENGR_ID;
    }

    public void setZI_WARENGR_ID(String ZI_WARENGR_ID) {
        this.ZI_WARENGR_ID = ZI_WARENGR_ID;
    }

    public String getZI_WARENGR() {
        return ZI_WARENGR;
    }

    public void setZI_WARENGR(String ZI_WARENGR) {
        this.ZI_WARENGR = ZI_WARENGR;
    }

    public String getZI_MENGE() {
        return ZI_MENGE;
    }

    /**
     * Rounds through setDecimalPrecision under the name ZI_MENGE and stores the toString form. The
     * literal must match the field name.
     */
    public void setZI_MENGE(BigDecimal ZI_MENGE) {
        this.ZI_MENGE = setDecimalPrecision(ZI_MENGE, "ZI_MENGE").toString();
    }

    /**
     * Formats through Utils.formatNumericField with the runtime class and the field name, instead
     * of going through BigDecimal.
     */
    public void setZI_MENGE(double value) {
        this.ZI_MENGE = Utils.formatNumericField(this.getClass(), "ZI_MENGE", value);
    }

    public String getZI_FAKTOR() {
        return ZI_FAKTOR;
    }

    /**
     * Uses the same pattern as setZI_MENGE: BigDecimal input is rounded through
     * setDecimalPrecision, double input is formatted through Utils.
     */
    public void setZI_FAKTOR(BigDecimal ZI_FAKTOR) {
        this.ZI_FAKTOR = setDecimalPrecision(ZI_FAKTOR, "ZI_FAKTOR").toString();
    }

    public void setZI_FAKTOR(double value) {
        this.ZI_FAKTOR = Utils.formatNumericField(this.getClass(), "ZI_FAKTOR", value);
    }

    public String getZI_EINHEIT() {
        return ZI_EINHEIT;
    }

    public void setZI_EINHEIT(String ZI_EINHEIT) {
        this.ZI_EINHEIT = ZI_EINHEIT;
    }

    public String getZI_UST_SCHLUESSEL() {
        return ZI_UST_SCHLUESSEL;
    }

    public void setZI_UST_SCHLUESSEL(String ZI_UST_SCHLUESSEL) {
        this.ZI_UST_SCHLUESSEL = ZI_UST_SCHLUESSEL;
    }

    public String getZI_BASISPREIS_BRUTTO() {
        return ZI_BASISPREIS_BRUTTO;
    }

    /**
     * The three base-price setters follow the same two-overload pattern. Each passes its own field
     * name, so copying one to make another needs the literal changed too.
     */
    public void setZI_BASISPREIS_BRUTTO(BigDecimal ZI_BASISPREIS_BRUTTO) {
        this.ZI_BASISPREIS_BRUTTO = setDecimalPrecision(ZI_BASISPREIS_BRUTTO, "ZI_BASISPREIS_BRUTTO").toString();
    }

    public void setZI_BASISPREIS_BRUTTO(double value) {
        this.ZI_BASISPREIS_BRUTTO = Utils.formatNumericField(this.getClass(), "ZI_BASISPREIS_BRUTTO", value);
    }

    public String getZI_BASISPREIS_NETTO() {
        return ZI_BASISPREIS_NETTO;
    }

    public void setZI_BASISPREIS_NETTO(BigDecimal ZI_BASISPREIS_NETTO) {
        this.ZI_BASISPREIS_NETTO = setDecimalPrecision(ZI_BASISPREIS_NETTO, "ZI_BASISPREIS_NETTO").toString();
    }

    public void setZI_BASISPREIS_NETTO(double value) {
        this.ZI_BASISPREIS_NETTO = Utils.formatNumericField(this.getClass(), "ZI_BASISPREIS_NETTO", value);
    }

    public String getZI_BASISPREIS_UST() {
        return ZI_BASISPREIS_UST;
    }

    public void setZI_BASISPREIS_UST(BigDecimal ZI_BASISPREIS_UST) {
        this.ZI_BASISPREIS_UST = setDecimalPrecision(ZI_BASISPREIS_UST, "ZI_BASISPREIS_UST").toString();
    }

    public void setZI_BASISPREIS_UST(double value) {
        this.ZI_BASISPREIS_UST = Utils.formatNumericField(this.getClass(), "ZI_BASISPREIS_UST", value);
    }
}
