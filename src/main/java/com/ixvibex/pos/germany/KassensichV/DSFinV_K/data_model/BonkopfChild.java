/*
 * Base for rows that belong to one receipt header and extend Zchild. It adds BON_ID at position 4,
 * and initialize copies Z_KASSE_ID, Z_ERSTELLUNG, Z_NR and BON_ID from the given Bonkopf so the
 * row links back to that header.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class BonkopfChild extends Zchild {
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
