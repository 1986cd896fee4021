/*
 * Models one VAT row of a receipt line, stored in table Bonpos_USt and exported under the file
 * name lines_vat. The gross, net and VAT amounts are kept as strings and normalised by their
 * BigDecimal or double setters, each passed the field's own name.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;

public class BonposUSt extends BonposChild {

    public BonposUSt(){
        super();
        this.tableName = "Bonpos_USt";
        this.csvFileName = "lines_vat";
    }

    /**
     * These fields are package-private, unlike those of the other detail classes, so code in this
     * package can also reach them directly.
     */
    @FieldPosition(pos=6)
    String UST_SCHLUESSEL;

    @FieldPosition(pos=7)
    @FieldDigitsPrecision(precision = 5)
    String POS_BRUTTO;

    @FieldPosition(pos=8)
    @FieldDigitsPrecision(precision = 5)
    String POS_NETTO;

    @FieldPosition(pos=9)
    @FieldDigitsPrecision(precision = 5)
    String POS_UST;

    public String getUST_SCHLUESSEL() {
        return UST_SCHLUESSEL;
    }

    /**
     * The key is stored unchanged, unlike the amount setters, which normalise their input.
     */
    public void setUST_SCHLUESSEL(String UST_SCHLUESSEL) {
        this.UST_SCHLUESSEL = UST_SCHLUESSEL;
    }

    public String getPOS_BRUTTO() {
        return POS_BRUTTO;
    }

    /**
     * BigDecimal input is passed through setDecimalPrecision, and its toString form is stored.
     */
    public void setPOS_BRUTTO(BigDecimal value) {
        this.POS_BRUTTO = setDecimalPrecision(value, "POS_BRUTTO").toString();
    }

    /**
     * Passes the runtime class and the field name, so both must still match after a rename.
     */
    public void setPOS_BRUTTO(double value) {
        this.POS_BRUTTO = Utils.formatNumericField(this.getClass(), "POS_BRUTTO", value);
    }

    public String getPOS_NETTO() {
        return POS_NETTO;
    }

    /**
     * The double and BigDecimal overloads of setPOS_NETTO appear in the opposite order to the
     * other amount setters.
     */
    public void setPOS_NETTO(double value) {
        this.POS_NETTO = Utils.formatNumericField(this.getClass(), "POS_NETTO", value);
    }

    public void setPOS_NETTO(BigDecimal value) {
        this.POS_NETTO = setDecimalPrecision(value, "POS_NETTO").toString();
    }

    public String getPOS_UST() {
        return POS_UST;
    }

    public void setPOS_UST(BigDecimal value) {
        this.POS_UST = setDecimalPrecision(value, "POS_UST").toString();
    }

    public void setPOS_UST(double value) {
        this.POS_UST = Utils.formatNumericField(this.getClass(), "POS_UST", value);
    }

}
