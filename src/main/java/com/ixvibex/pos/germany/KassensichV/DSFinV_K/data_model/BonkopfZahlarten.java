/*
 * Records one payment entry for a receipt header in Bonkopf_Zahlarten, exported as datapayment.
 * Type, name and ZAHLWAEH_CODE are kept as given strings, and two amounts are held as text at
 * precision 2. Each amount is set either from a double through Utils.formatNumericField or from a
 * BigDecimal through setDecimalPrecision; the header keys come from BonkopfChild.initialize.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;

public class BonkopfZahlarten extends BonkopfChild {
    @FieldPosition( pos = 5 )
    private String ZAHLART_TYP;
    @FieldPosition( pos = 6 )
    private String ZAHLART_NAME;
    /**
     * Stored unchanged; nothing here checks its format or length.
     */
    @FieldPosition( pos = 7 )
    private String ZAHLWAEH_CODE;
    @FieldDigitsPrecision( precision = 2 )
    @FieldPosition( pos = 8 )
    private String ZAHLWAEH_BETRAG;
    /**
     * Set independently of ZAHLWAEH_BETRAG. Nothing in this class derives one amount from the
     * other, so callers must supply both.
     */
    @FieldDigitsPrecision( precision = 2 )
    @FieldPosition( pos = 9 )
    private String BASISWAEH_BETRAG;

    public BonkopfZahlarten() {
        tableName = "Bonkopf_Zahlarten";
        csvFileName = "datapayment";
    }

    public String getZAHLART_TYP() {
        return ZAHLART_TYP;
    }

    public void setZAHLART_TYP(String ZAHLART_TYP) {
        this.ZAHLART_TYP = ZAHLART_TYP;
    }

    public String getZAHLART_NAME() {
        return ZAHLART_NAME;
    }

    public void setZAHLART_NAME(String ZAHLART_NAME) {
        this.ZAHLART_NAME = ZAHLART_NAME;
    }

    public String getZAHLWAEH_CODE() {
        return ZAHLWAEH_CODE;
    }

    public void setZAHLWAEH_CODE(String ZAHLWAEH_CODE) {
        this.ZAHLWAEH_CODE = ZAHLWAEH_CODE;
    }

    public String getZAHLWAEH_BETRAG() {
        return ZAHLWAEH_BETRAG;
    }

    /**
     * Passing an int or a double picks this overload and a BigDecimal picks the one below.
     * Whichever call comes last decides the stored text.
     */
    public void setZAHLWAEH_BETRAG(double ZAHLWAEH_BETRAG) {
        this.ZAHLWAEH_BETRAG = Utils.formatNumericField(getClass(), "ZAHLWAEH_BETRAG", ZAHLWAEH_BETRAG);
    }

    public void setZAHLWAEH_BETRAG(BigDecimal ZAHLWAEH_BETRAG) {
        this.ZAHLWAEH_BETRAG = setDecimalPrecision(ZAHLWAEH_BETRAG, "ZAHLWAEH_BETRAG").toString();
    }

    public String getBASISWAEH_BETRAG() {
        return BASISWAEH_BETRAG;
    }

    public void setBASISWAEH_BETRAG(BigDecimal BASISWAEH_BETRAG) {
        this.BASISWAEH_BETRAG = setDecimalPrecision(BASISWAEH_BETRAG, "BASISWAEH_BETRAG").toString();
    }

    public void setBASISWAEH_BETRAG(double BASISWAEH_BETRAG) {
        this.BASISWAEH_BETRAG = Utils.formatNumericField(getClass(), "BASISWAEH_BETRAG", BASISWAEH_BETRAG);
    }
}
