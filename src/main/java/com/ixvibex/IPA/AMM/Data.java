/*
 * Gson model for the data record of an AMM response; each field takes the JSON value under its
 * SerializedName key, and any key absent from the response leaves its field null.
 */
package com.ixvibex.IPA.AMM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("cod_amm")
    @Expose
    public String codAmm;
    @SerializedName("des_amm")
    @Expose
    public String desAmm;
    @SerializedName("acronimo")
    @Expose
    public String acronimo;
    @SerializedName("cf")
    @Expose
    public String cf;
    @SerializedName("indirizzo")
    @Expose
    public String indirizzo;
    @SerializedName("comune")
    @Expose
    public String comune;
    @SerializedName("cap")
    @Expose
    public String cap;
    @SerializedName("provincia")
    @Expose
    public String provincia;
    @SerializedName("regione")
    @Expose
    public String regione;
    @SerializedName("mail1")
    @Expose
    public String mail1;
    @SerializedName("mail2")
    @Expose
    public String mail2;
    @SerializedName("mail3")
    @Expose
    public String mail3;
    @SerializedName("mail4")
    @Expose
    public String mail4;
    @SerializedName("mail5")
    @Expose
    public String mail5;
    @SerializedName("sito_istituzionale")
    @Expose
    public String sitoIstituzionale;
    @SerializedName("tipologia")
    @Expose
    public String tipologia;
    @SerializedName("cogn_resp")
    @Expose
    public String cognResp;
    @SerializedName("nome_resp")
    @Expose
    public String nomeResp;
    @SerializedName("titolo_resp")
    @Expose
    public String titoloResp;
    /**
     * Held as a Float, so a whole number in the JSON reads as, for example, 3.0, and an absent key
     * gives null rather than 0.
     */
    @SerializedName("liv_accessibili")
    @Expose
    public Float livAccessibili;
    @SerializedName("categoria")
    @Expose
    public String categoria;
    @SerializedName("data_accreditamento")
    @Expose
    public String dataAccreditamento;
    /**
     * The key is matched case-sensitively with a capital R; each array element becomes a
     * Referentus, and without the key the list stays null rather than empty.
     */
    @SerializedName("Referenti")
    @Expose
    public List<Referentus> referenti = null;

}
