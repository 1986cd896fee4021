/*
 * Maps one row of the Stamm_USt table, exported as the vat CSV, holding a VAT key, its rate and a
 * description in columns 4 to 6.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class StammUSt extends ZchildWithSignature implements SignatureHandler {
    @FieldPosition(pos = 4)
    private String UST_SCHLUESSEL; // 0=Nicht Steuerbar, 1=Mehrwertsteuersatz, 2=ohne Steuerlogik
    /**
     * Utils.getDigitsPrecision finds this annotation by matching the field name as a string among
     * this class's declared fields. Renaming UST_SATZ therefore breaks any formatting or
     * comparison call that passes that name.
     */
    @FieldDigitsPrecision(precision = 2) // to have always XX.XX format e.g. 7.00 not 7.0
    @FieldPosition(pos = 5)
    private String UST_SATZ; // nur wenn UST_SCHLUESSEL=1, Angabe als Dezimalzahl, z.B. 19.00 für 19%
    @FieldPosition(pos = 6)
    private String UST_BESCHR; // Beschreibung Steuersatz, z.B. "19%"

    public StammUSt() {
        tableName = "Stamm_USt";
        csvFileName = "vat";
        setSignatureHandler(this);
    }

    public String getUST_SCHLUESSEL() {
        return UST_SCHLUESSEL;
    }

    public void setUST_SCHLUESSEL(String UST_SCHLUESSEL) {
        this.UST_SCHLUESSEL = UST_SCHLUESSEL;
    }

    public String getUST_SATZ() {
        return UST_SATZ;
    }

    public void setUST_SATZ(String UST_SATZ) {
        this.UST_SATZ = UST_SATZ;
    }

    public String getUST_BESCHR() {
        return UST_BESCHR;
    }

    public void setUST_BESCHR(String UST_BESCHR) {
        this.UST_BESCHR = UST_BESCHR;
    }
}
