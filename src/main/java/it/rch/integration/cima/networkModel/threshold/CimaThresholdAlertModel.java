/*
 * Gson model of a threshold alert, giving the machine id, the denomination that triggered it and
 * its current quantity.
 */
package it.rch.integration.cima.networkModel.threshold;

import com.google.gson.annotations.SerializedName;

public class CimaThresholdAlertModel {
    @SerializedName("denomination")
    public CimaCashDetail denomination;
    @SerializedName("machineId")
    public int machineId;
    @SerializedName("quantity")
    public int quantity;

    public static class CimaCashDetail {
        @SerializedName("cashType")
        public String cashType;
        @SerializedName("currency")
        public String currency;
        /**
         * A boxed Double, so it is null rather than 0.0 when the payload leaves it out.
         */
        @SerializedName("value")
        public Double value;
    }
}
