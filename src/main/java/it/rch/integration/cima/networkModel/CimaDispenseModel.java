/*
 * Describes one counted cash item: its denomination detail, how many pieces, and the stock slot
 * index it belongs to; the payment, refill, empty-out and cassette collection status replies reuse
 * it as list elements.
 */
package it.rch.integration.cima.networkModel;

import com.google.gson.annotations.SerializedName;

public class CimaDispenseModel {

    @SerializedName("denomination")
    public CimaDispenseDetail denomination;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("stockIndex")
    public int stockIndex;

    public static class CimaDispenseDetail{
        @SerializedName("cashType")
        public String cashType;

        /**
         * Boxed so an absent value stays null rather than zero.
         */
        @SerializedName("value")
        public Double value;

        @SerializedName("currency")
        public String currency;
    }
}
