/*
 * Adds the POS_ZEILE line number to the inherited receipt keys, so each detail row can be tied to
 * one receipt line.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

/**
 * Base for the Bonpos detail tables: the receipt keys plus the position line (POS_ZEILE).
 */
public class BonposChild extends BonkopfChild {
    /**
     * The FieldPosition annotation places this field at position 5.
     */
    @FieldPosition(pos = 5)
    private String POS_ZEILE;

    public BonposChild() {
    }

    public String getPOS_ZEILE() {
        return POS_ZEILE;
    }

    public void setPOS_ZEILE(String value) {
        this.POS_ZEILE = value;
    }

    /**
     * Copies the four receipt keys and the line number from a Bonpos row, so the detail shares
     * that row's full key.
     */
    public void initialize(Bonpos bonpos) {
        setZ_KASSE_ID(bonpos.getZ_KASSE_ID());
        setZ_ERSTELLUNG(bonpos.getZ_ERSTELLUNG());
        setZ_NR(bonpos.getZ_NR());
        setBON_ID(bonpos.getBON_ID());
        setPOS_ZEILE(bonpos.getPOS_ZEILE());
    }
}
