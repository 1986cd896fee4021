/*
 * Request body for the X report and Z close calls, carrying the Z number and the creation value as
 * strings. The constructor takes the Z number first and the creation value second, the reverse of
 * the field order.
 */
package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

public class KaV_S_Closure_Parameters {
    String Z_ERSTELLUNG;
    String Z_NR;

    public KaV_S_Closure_Parameters(String z_nr, String z_erstellung) {
        this.Z_ERSTELLUNG = z_erstellung;
        this.Z_NR = z_nr;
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
}
