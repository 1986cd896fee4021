/*
 * Available cash, read from the JSON key counting into deviceContent, as a flat list in which each
 * entry carries its own stock index, denomination and quantity.
 */
package it.rch.integration.cima.networkModel.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CimaContentAvailableResponse {

    @SerializedName("counting")
    public List<CimaContentModel> deviceContent;

    public static class CimaContentModel {

        @SerializedName("denomination")
        public CimaDetail denomination;

        @SerializedName("quantity")
        public int quantity;

        @SerializedName("stockIndex")
        public int stockIndex;
    }

    /**
     * Denomination detail; value is a boxed Double, so an absent value means null rather than
     * zero.
     */
    public static class CimaDetail {

        @SerializedName("cashType")
        public String cashType;

        @SerializedName("currency")
        public String currency;

        @SerializedName("value")
        public Double value;

    }

}
