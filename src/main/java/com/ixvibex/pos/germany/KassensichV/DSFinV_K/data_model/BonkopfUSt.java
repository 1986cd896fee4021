/*
 * Holds per-key amounts for one receipt header in Bonkopf_USt, exported as transactions_vat: one
 * UST_SCHLUESSEL and three amounts, each stored as text. Every amount has a BigDecimal setter that
 * goes through setDecimalPrecision and a double setter that goes through Utils.formatNumericField.
 * There is no String setter for the amounts, so this class writes them only through those two
 * paths.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;

public class BonkopfUSt extends BonkopfChild {
    @FieldPosition( pos = 5 )
    private String UST_SCHLUESSEL;
    /**
     * BON_BRUTTO, BON_NETTO and BON_UST are all annotated with precision 5, unlike the 2 on
     * Bonkopf.UMS_BRUTTO. Each setter passes its own field name as a literal, which must follow
     * any rename.
     */
    @FieldDigitsPrecision( precision = 5 )
    @FieldPosition( pos = 6 )
    private String BON_BRUTTO;
    @FieldDigitsPrecision( precision = 5 )
    @FieldPosition( pos = 7 )
    private String BON_NETTO;
    @FieldDigitsPrecision( precision = 5 )
    @FieldPosition( pos = 8 )
    private String BON_UST;

    public BonkopfUSt() {
        tableName = "Bonkopf_USt";
        csvFileName = "transactions_vat";
    }

    public String getUST_SCHLUESSEL() {
        return UST_SCHLUESSEL;
    }

    public void setUST_SCHLUESSEL(String UST_SCHLUESSEL) {
        this.UST_SCHLUESSEL = UST_SCHLUESSEL;
    }

    public String getBON_BRUTTO() {
        return BON_BRUTTO;
    }

    public void setBON_BRUTTO(double BON_BRUTTO) {
        this.BON_BRUTTO = Utils.formatNumericField(getClass(), "BON_BRUTTO", BON_BRUTTO);
    }

    public void setBON_BRUTTO(BigDecimal BON_BRUTTO) {
        this.BON_BRUTTO = setDecimalPrecision(BON_BRUTTO, "BON_BRUTTO").toString();
    }

    public String getBON_NETTO() {
        return BON_NETTO;
    }

    public void setBON_NETTO(BigDecimal BON_NETTO) {
        this.BON_NETTO = setDecimalPrecision(BON_NETTO, "BON_NETTO").toString();
    }

    public void setBON_NETTO(double BON_NETTO) {
        this.BON_NETTO = Utils.formatNumericField(getClass(), "BON_NETTO", BON_NETTO);
    }

    public String getBON_UST() {
        return BON_UST;
    }

    public void setBON_UST(BigDecimal BON_UST) {
        this.BON_UST = setDecimalPrecision(BON_UST, "BON_UST").toString();
    }

    public void setBON_UST(double BON_UST) {
        this.BON_UST = Utils.formatNumericField(getClass(), "BON_UST", BON_UST);
    }
}
