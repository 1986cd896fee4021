/*
 * Gson model of the transfer-all-but-kit configuration read from the device: an enabled flag plus
 * the denominations and quantities kept back.
 */
package it.rch.integration.cima.networkModel.transferAllButKit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CimaGetTABKResponse {

    @SerializedName("cashDetailList")
    public List<CimaGetTABKDetail> cashDetailList;
    @SerializedName("enabled")
    public boolean enabled;

    public static class CimaGetTABKDetail {
        @SerializedName("denomination")
        public CimaGetTABKDenomination denomination;
        @SerializedName("quantity")
        public int quantity;

        public static class CimaGetTABKDenomination {
            /**
             * Gson maps the cashType string onto a CashTypeEnum constant by name, and value is a
             * primitive double, so it reads as 0.0 when missing.
             */
            @SerializedName("cashType")
            public CashTypeEnum cashType;
            @SerializedName("currency")
            public String currency;
            @SerializedName("value")
            public double value;
        }
    }

}
