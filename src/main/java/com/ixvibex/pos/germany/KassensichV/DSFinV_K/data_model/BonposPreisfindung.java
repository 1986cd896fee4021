/*
 * Models one price-determination row of a receipt line, stored in table Bonpos_Preisfindung and
 * exported under the file name itemamounts. TYP and UST_SCHLUESSEL are stored as given. The three
 * amounts are kept as strings: BigDecimal input goes through setDecimalPrecision, and double input
 * goes through Utils.formatNumericField. Both are passed the field name, so each name literal must
 * stay equal to the field it sets.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;

public class BonposPreisfindung extends BonposChild {

    public BonposPreisfindung() {
        super();
        // Bonrow and BonposList read these names from a fresh instance, so the constructor is
        // where each subclass's table and file are chosen.
        this.tableName = "Bonpos_Preisfindung";
        this.csvFileName = "itemamounts";
    }

    @FieldPosition (pos=6)
    private String TYP;

    @FieldPosition (pos=7)
    private String UST_SCHLUESSEL;

    /**
     * PF_BRUTTO, PF_NETTO and PF_UST carry the same precision annotation.
     */
    @FieldPosition (pos=8)
    @FieldDigitsPrecision (precision = 5)
    private String PF_BRUTTO;

    @FieldPosition (pos=9)
    @FieldDigitsPrecision (precision = 5)
    private String PF_NETTO;

    @FieldPosition (pos=10)
    @FieldDigitsPrecision (precision = 5)
    private String PF_UST;

    public String getTYP() {
        return TYP;
    }

    public void setTYP(String value) {
        this.TYP = value;
    }

    public String getUST_SCHLUESSEL() {
        return UST_SCHLUESSEL;
    }

    public void setUST_SCHLUESSEL(String value) {
        this.UST_SCHLUESSEL = value;
    }

    public String getPF_BRUTTO() {
        return PF_BRUTTO;
    }

    /**
     * Both overloads overwrite the stored text. The getter returns that text without parsing it
     * back to a number.
     */
    public void setPF_BRUTTO(BigDecimal value) {
        this.PF_BRUTTO = setDecimalPrecision(value, "PF_BRUTTO").toString();
    }

    public void setPF_BRUTTO(double value) {
        this.PF_BRUTTO = Utils.formatNumericField(this.getClass(), "PF_BRUTTO", value);
    }

    public String getPF_NETTO() {
        return PF_NETTO;
    }

    public void setPF_NETTO(BigDecimal value) {
        this.PF_NETTO = setDecimalPrecision(value, "PF_NETTO").toString();
    }

    public void setPF_NETTO(double value) {
        this.PF_NETTO = Utils.formatNumericField(this.getClass(), "PF_NETTO", value);
    }

    public String getPF_UST() {
        return PF_UST;
    }

    public void setPF_UST(BigDecimal value) {
        this.PF_UST = setDecimalPrecision(value, "PF_UST").toString();
    }

    public void setPF_UST(double value) {
        this.PF_UST = Utils.formatNumericField(this.getClass(), "PF_UST", value);
    }

}
