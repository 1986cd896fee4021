/*
 * Maps one per-currency amount row of the Z_Waehrungen table, which is exported under the name
 * cash_per_currency. Its two fields take positions 5 and 6 after the Zchild header fields, and the
 * amount declares two decimal places. Each instance is its own signature handler, so
 * ZchildWithSignature signs it using its own signature string.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class Z_Waehrungen extends ZchildWithSignature implements SignatureHandler{

    @FieldPosition(pos = 5)
    private String ZAHLART_WAEH;

    @FieldPosition(pos = 6)
    @FieldDigitsPrecision(precision = 2)
    private String ZAHLART_BETRAG_WAEH;

    public String getZAHLART_BETRAG_WAEH() {
        return ZAHLART_BETRAG_WAEH;
    }

    public void setZAHLART_BETRAG_WAEH(String ZAHLART_BETRAG_WAEH) {
        this.ZAHLART_BETRAG_WAEH = ZAHLART_BETRAG_WAEH;
    }

    public Z_Waehrungen() {
        tableName = "Z_Waehrungen";
        csvFileName = "cash_per_currency";
        // Setting the handler in the constructor also covers instances that ZList creates by
        // reflection; getContentValues needs a handler.
        setSignatureHandler(this);
    }

    public String getZAHLART_WAEH() {
        return ZAHLART_WAEH;
    }

    public void setZAHLART_WAEH(String ZAHLART_WAEH) {
        this.ZAHLART_WAEH = ZAHLART_WAEH;
    }
}
