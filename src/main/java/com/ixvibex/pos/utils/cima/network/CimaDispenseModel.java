/*
 * Gson model of one counting entry in CimaPaymentStatusResponse: a denomination described by cash
 * type, value and currency, plus how many of it were counted.
 */
package com.ixvibex.pos.utils.cima.network;

import com.google.gson.annotations.SerializedName;

public class CimaDispenseModel {
    @SerializedName("denomination")
    public CimaDispenseDetail denomination;


    @SerializedName("quantity")
    public int quantity;

    static class CimaDispenseDetail {
        @SerializedName("cashType")
        public String cashType;


        @SerializedName("value")
        public Double value;


        @SerializedName("currency")
        public String currency;

    }
}
