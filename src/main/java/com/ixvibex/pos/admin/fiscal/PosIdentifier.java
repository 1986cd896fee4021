/*
 * Builds a JSON identifier for the point of sale from the frSiretNumber of Vendor.C() and a record
 * number read from the config table.
 */
package com.ixvibex.pos.admin.fiscal;

import com.ixvibex.pos.utils.db.DBUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PosIdentifier {
    public String cashRegister;
    public String siret;

    public void setSiret(String siret) {
        this.siret = siret;
    }

    public void setIdPos(String idPos) {
        this.cashRegister = idPos;
    }

    /**
     * Gson writes the public fields by name, giving the keys cashRegister and siret, and leaves
     * out null values by default.
     */
    public static String generateFranceIdentifier() {
        PosIdentifier posIdentifier = new PosIdentifier();
        posIdentifier.setSiret(Vendor.C().frSiretNumber);
        posIdentifier.setIdPos(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
        Gson gson = new GsonBuilder().create();
        return gson.toJson(posIdentifier);
    }

}
