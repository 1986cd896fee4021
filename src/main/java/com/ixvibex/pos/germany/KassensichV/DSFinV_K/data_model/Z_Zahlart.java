/*
 * Maps one payment-type row of the Z_Zahlart table, which is exported under the name payment. Its
 * three fields take positions 5 to 7 after the Zchild header. The amount is kept as text and
 * declares two decimal places. As in the other signed rows, the instance is registered as its own
 * signature handler.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class Z_Zahlart extends ZchildWithSignature implements SignatureHandler{

    @FieldPosition(pos = 5)
    private String ZAHLART_TYP;

    @FieldPosition(pos = 6)
    private String ZAHLART_NAME;

    /**
     * Text value; the precision annotation gives the scale used when setDecimalPrecision rounds
     * this field.
     */
    @FieldPosition(pos = 7)
    @FieldDigitsPrecision(precision = 2)
    private String Z_ZAHLART_BETRAG;


    public Z_Zahlart() {
        tableName = "Z_Zahlart";
        csvFileName = "payment";
        // Without this, getContentValues on a new or reflectively created instance would have no
        // handler to sign with.
        setSignatureHandler(this);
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

    public String getZ_ZAHLART_BETRAG() {
        return Z_ZAHLART_BETRAG;
    }

    public void setZ_ZAHLART_BETRAG(String Z_ZAHLART_BETRAG) {
        this.Z_ZAHLART_BETRAG = Z_ZAHLART_BETRAG;
    }
}
