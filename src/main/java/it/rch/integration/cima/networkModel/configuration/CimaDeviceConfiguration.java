/*
 * Configuration of one device module: its index, its stock and cash media types as raw strings,
 * its work mode, and the denominations it accepts.
 */
package it.rch.integration.cima.networkModel.configuration;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.networkEnum.ModuleWorkmodeEnum;

import java.util.List;

public class CimaDeviceConfiguration {

    @SerializedName("index")
    public int index;

    @SerializedName("stockType")
    public String stockType;

    @SerializedName("cashMediaType")
    public String cashMediaType;

    @SerializedName("acceptedDenominations")
    public List<AcceptedDenominations> acceptedDenominations;

    @SerializedName("workmode")
    public ModuleWorkmodeEnum workmode;

    /**
     * One accepted denomination, with cash type and revision kept as strings; value is boxed, so a
     * missing entry stays null rather than becoming zero.
     */
    public static class AcceptedDenominations{
        @SerializedName("value")
        public Double value;

        @SerializedName("currency")
        public String currency;

        @SerializedName("cashType")
        public String cashType;

        @SerializedName("revision")
        public String revision;
    }
}
