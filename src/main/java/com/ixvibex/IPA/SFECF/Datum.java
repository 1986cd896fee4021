/*
 * One element of the data array in the SFECF reply. Gson fills codAmm and desAmm, plus an OU list
 * read from the "OU" key.
 */
package com.ixvibex.IPA.SFECF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Datum {

    @SerializedName("cod_amm")
    @Expose
    public String codAmm;
    @SerializedName("des_amm")
    @Expose
    public String desAmm;
    @SerializedName("OU")
    @Expose
    public List<OU> oU = null;

}
