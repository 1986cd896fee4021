/*
 * Holds one entry of the data array of a JSON reply. Gson fills each public String field from the
 * snake_case key given in its @SerializedName. @Expose matters only when Gson is built to exclude
 * unexposed fields. A key missing from the JSON leaves its field null.
 */
package com.ixvibex.IPA.SFE;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Datum {

    @SerializedName("cf")
    @Expose
    public String cf;
    @SerializedName("cod_amm")
    @Expose
    public String codAmm;
    @SerializedName("cod_aoo")
    @Expose
    public String codAoo;
    @SerializedName("cod_uni_ou")
    @Expose
    public String codUniOu;
    @SerializedName("stato_canale")
    @Expose
    public String statoCanale;
    @SerializedName("dat_val_canale_trasm_sfe")
    @Expose
    public String datValCanaleTrasmSfe;
    @SerializedName("des_ou")
    @Expose
    public String desOu;
    @SerializedName("dt_verifca_cf")
    @Expose
    public String dtVerifcaCf;

}
