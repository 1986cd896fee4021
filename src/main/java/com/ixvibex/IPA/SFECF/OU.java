/*
 * One entry of the OU array inside an SFECF Datum. Gson maps each of its three snake_case keys
 * onto a String.
 */
package com.ixvibex.IPA.SFECF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OU {

    @SerializedName("cod_uni_ou")
    @Expose
    public String codUniOu;
    @SerializedName("des_ou")
    @Expose
    public String desOu;
    @SerializedName("stato_canale")
    @Expose
    public String statoCanale;

}
