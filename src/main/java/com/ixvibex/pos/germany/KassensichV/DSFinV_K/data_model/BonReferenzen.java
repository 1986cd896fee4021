/*
 * Carries one reference row for the Bon_Referenzen table, written to the references CSV. It holds
 * six plain string fields at positions 6 through 11, with matching getters and setters that store
 * and return values unchanged.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.ExcludeFromSignature;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class BonReferenzen extends BonposChild {
    @FieldPosition( pos = 6 )
    private String REF_TYP;
    @FieldPosition( pos = 7 )
    private String REF_NAME;
    @FieldPosition( pos = 8 )
    private String REF_DATUM;
    @FieldPosition( pos = 9 )
    private String REF_Z_KASSE_ID;
    /**
     * REF_Z_NR is the only field here marked ExcludeFromSignature, so any signature step that
     * honours that annotation leaves it out while the other five reference fields take part.
     */
    @ExcludeFromSignature
    @FieldPosition( pos = 10 )
    private String REF_Z_NR;
    @FieldPosition( pos = 11 )
    private String REF_BON_ID;

    /**
     * getTableName is what BonkopfChildList.readFromDB hands to db.query, so for list-loaded types
     * this string has to match the table name exactly.
     */
    public BonReferenzen() {
        tableName = "Bon_Referenzen";
        csvFileName = "references";
    }

    public String getREF_TYP() {
        return REF_TYP;
    }

    public void setREF_TYP(String REF_TYP) {
        this.REF_TYP = REF_TYP;
    }

    public String getREF_NAME() {
        return REF_NAME;
    }

    public void setREF_NAME(String REF_NAME) {
        this.REF_NAME = REF_NAME;
    }

    public String getREF_DATUM() {
        return REF_DATUM;
    }

    public void setREF_DATUM(String REF_DATUM) {
        this.REF_DATUM = REF_DATUM;
    }

    public String getREF_Z_KASSE_ID() {
        return REF_Z_KASSE_ID;
    }

    public void setREF_Z_KASSE_ID(String REF_Z_KASSE_ID) {
        this.REF_Z_KASSE_ID = REF_Z_KASSE_ID;
    }

    public String getREF_Z_NR() {
        return REF_Z_NR;
    }

    public void setREF_Z_NR(String REF_Z_NR) {
        this.REF_Z_NR = REF_Z_NR;
    }

    public String getREF_BON_ID() {
        return REF_BON_ID;
    }

    public void setREF_BON_ID(String REF_BON_ID) {
        this.REF_BON_ID = REF_BON_ID;
    }
}
