/*
 * Stores one ABRECHNUNGSKREIS value per receipt header in Bonkopf_AbrKreis, exported as
 * allocation_groups. BonkopfChild.initialize supplies the header keys, and this class adds the
 * field at position 5.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class BonkopfAbrKreis extends BonkopfChild {
    @FieldPosition( pos = 5 )
    private String ABRECHNUNGSKREIS;

    public BonkopfAbrKreis() {
        tableName = "Bonkopf_AbrKreis";
        csvFileName = "allocation_groups";
    }

    public String getABRECHNUNGSKREIS() {
        return ABRECHNUNGSKREIS;
    }

    public void setABRECHNUNGSKREIS(String ABRECHNUNGSKREIS) {
        this.ABRECHNUNGSKREIS = ABRECHNUNGSKREIS;
    }
}
