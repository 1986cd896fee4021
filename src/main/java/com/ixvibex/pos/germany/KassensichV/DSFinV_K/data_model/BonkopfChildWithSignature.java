/*
 * Gives the same header linkage as BonkopfChild, built on ZchildWithSignature. BON_ID sits at
 * position 4, and initialize copies Z_KASSE_ID, Z_ERSTELLUNG, Z_NR and BON_ID from a Bonkopf that
 * must already hold them.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class BonkopfChildWithSignature extends ZchildWithSignature {
    @FieldPosition( pos = 4 )
    private String BON_ID;

    public String getBON_ID() {
        return BON_ID;
    }

    public void setBON_ID(String BON_ID) {
        this.BON_ID = BON_ID;
    }

    public void initialize(Bonkopf bonkopf) {
        setZ_KASSE_ID(bonkopf.getZ_KASSE_ID());
        setZ_ERSTELLUNG(bonkopf.getZ_ERSTELLUNG());
        setZ_NR(bonkopf.getZ_NR());
        setBON_ID(bonkopf.getBON_ID());
    }
}
