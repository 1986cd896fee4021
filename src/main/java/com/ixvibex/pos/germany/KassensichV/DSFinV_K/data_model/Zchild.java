/*
 * Base for rows that belong to a closing. It adds three header fields, at positions 1 to 3, to
 * ModuleDB: the cash point id, the creation time and the closing number. The initialize overloads
 * fill these from given values or copy them from another row. setDecimalPrecision rounds an amount
 * to the number of digits declared on a field of the concrete subclass.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;

public class Zchild extends ModuleDB {

    @FieldPosition(pos = 1)
    protected String Z_KASSE_ID;

    @FieldPosition(pos = 2)
    protected String Z_ERSTELLUNG;

    @FieldPosition(pos = 3)
    protected String Z_NR;


    public String getZ_KASSE_ID() {
        return Z_KASSE_ID;
    }

    public void setZ_KASSE_ID(String z_KASSE_ID) {
        Z_KASSE_ID = z_KASSE_ID;
    }

    public String getZ_ERSTELLUNG() {
        return Z_ERSTELLUNG;
    }

    public void setZ_ERSTELLUNG(String z_ERSTELLUNG) {
        Z_ERSTELLUNG = z_ERSTELLUNG;
    }

    public String getZ_NR() {
        return Z_NR;
    }

    public void setZ_NR(String z_NR) {
        Z_NR = z_NR;
    }

    public void initialize(String kasseID, String erstellung, String zNr) {
        setZ_KASSE_ID(kasseID);
        setZ_ERSTELLUNG(erstellung);
        setZ_NR(zNr);
    }

    public void initialize(Zchild input) {
        // Copies only the three header fields; any subclass fields are left unchanged.
        this.Z_KASSE_ID = input.Z_KASSE_ID;
        this.Z_ERSTELLUNG = input.Z_ERSTELLUNG;
        this.Z_NR = input.Z_NR;
    }


    protected BigDecimal setDecimalPrecision(BigDecimal input, String fieldName) {
        // getClass() is the runtime subclass, so the lookup finds annotations declared there, such
        // as the amount field of Z_Zahlart.
        Integer decimals = Utils.getDigitsPrecision(getClass(), fieldName);
        // Rounds half up to the declared scale: with precision 2, 12.345 becomes 12.35 and 12.344
        // becomes 12.34.
        return new BigDecimal(input.toString()).setScale(decimals, BigDecimal.ROUND_HALF_UP);
    }
}
