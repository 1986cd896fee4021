/*
 * Gson model of a single denomination's min and max stock thresholds; the int bounds read as 0
 * when absent, while value can be null.
 */
package it.rch.integration.cima.networkModel.threshold;

import com.google.gson.annotations.SerializedName;

public class CimaThresholdModel {
    @SerializedName("cashType")
    public String cashType;
    @SerializedName("currency")
    public String currency;
    @SerializedName("maxThreshold")
    public int maxThreshold;
    @SerializedName("minThreshold")
    public int minThreshold;
    @SerializedName("value")
    public Double value;
}
