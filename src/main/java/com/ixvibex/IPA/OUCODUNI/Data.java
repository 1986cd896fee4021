/*
 * Gson model for the data record of an OUCODUNI response, mapped key by key through
 * SerializedName; every field is a String, so dates and numbers arrive as unparsed text and absent
 * keys stay null.
 */
package com.ixvibex.IPA.OUCODUNI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("cod_amm")
    @Expose
    public String codAmm;
    @SerializedName("cod_aoo")
    @Expose
    public String codAoo;
    @SerializedName("cod_uni_ou")
    @Expose
    public String codUniOu;
    @SerializedName("des_ou")
    @Expose
    public String desOu;
    @SerializedName("mail1")
    @Expose
    public String mail1;
    @SerializedName("mail2")
    @Expose
    public String mail2;
    @SerializedName("mail3")
    @Expose
    public String mail3;
    @SerializedName("indirizzo")
    @Expose
    public String indirizzo;
    @SerializedName("cap")
    @Expose
    public String cap;
    @SerializedName("comune")
    @Expose
    public String comune;
    @SerializedName("provincia")
    @Expose
    public String provincia;
    @SerializedName("regione")
    @Expose
    public String regione;
    @SerializedName("nome_resp")
    @Expose
    public String nomeResp;
    @SerializedName("cogn_resp")
    @Expose
    public String cognResp;
    @SerializedName("mail_resp")
    @Expose
    public String mailResp;
    @SerializedName("tel_resp")
    @Expose
    public String telResp;
    @SerializedName("tel")
    @Expose
    public String tel;
    @SerializedName("fax")
    @Expose
    public String fax;
    /**
     * Uses the same key as the AMM record, but the two Data classes are separate types with no
     * shared code.
     */
    @SerializedName("cf")
    @Expose
    public String cf;
    /**
     * Kept as raw text; any parsing into a date is left to the caller, and no format is checked
     * here.
     */
    @SerializedName("dat_val_canale_trasm_sfe")
    @Expose
    public String datValCanaleTrasmSfe;
    @SerializedName("stato_canale")
    @Expose
    public String statoCanale;
    @SerializedName("dt_verifica_cf")
    @Expose
    public String dtVerificaCf;

}
