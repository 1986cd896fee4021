/*
 * Device content grouped by stock: each deviceContent entry holds a stock index and the list of
 * denominations and quantities stored there, unlike the flat counting list of
 * CimaContentAvailableResponse, where each item repeats its own stock index.
 */
package it.rch.integration.cima.networkModel.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CimaContentResponse {

    @SerializedName("deviceContent")
    public List<CimaDeviceContentModel> deviceContent;

    public class CimaDeviceContentModel {

        @SerializedName("content")
        public List<CimaContentModel> content;

        @SerializedName("stockIndex")
        public int stockIndex;
    }

    /**
     * Has no stock index of its own; it takes it from the enclosing CimaDeviceContentModel.
     */
    public class CimaContentModel {

        @SerializedName("denomination")
        public CimaDetail denomination;

        @SerializedName("quantity")
        public int quantity;
    }

    public static class CimaDetail {

        @SerializedName("cashType")
        public String cashType;

        @SerializedName("currency")
        public String currency;

        @SerializedName("value")
        public Double value;

    }

}
