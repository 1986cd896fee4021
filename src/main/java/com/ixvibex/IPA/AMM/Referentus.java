/*
 * Gson model for one entry of the Referenti list in an AMM data record.
 */
package com.ixvibex.IPA.AMM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Referentus {

    @SerializedName("cogn_ref")
    @Expose
    public String cognRef;
    @SerializedName("nome_ref")
    @Expose
    public String nomeRef;

}
