/*
 * Request body for the TSE transaction lookup, naming a register id and a receipt number. Both
 * start null and can only be set through the setters.
 */
package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

public class TSE_Transaktionen_get_parameters {
    String z_kasse_id;
    String bon_nr;

    public String getZ_kasse_id() {
        return z_kasse_id;
    }

    public void setZ_kasse_id(String z_kasse_id) {
        this.z_kasse_id = z_kasse_id;
    }

    public String getBon_nr() {
        return bon_nr;
    }

    public void setBon_nr(String bon_nr) {
        this.bon_nr = bon_nr;
    }
}
