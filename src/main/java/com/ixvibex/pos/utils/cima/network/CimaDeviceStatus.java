/*
 * Gson model of the GET api/v1/Status reply. It reports which operations the device accepts right
 * now, and its overall state with a numeric error code. Each operation flag is executable or
 * notExecutable. A missing or unrecognised value leaves that field null, so callers must check for
 * null before comparing.
 */
package com.ixvibex.pos.utils.cima.network;

import com.ixvibex.pos.utils.cima.network.networkEnum.CimaDeviceEnum;
import com.google.gson.annotations.SerializedName;

public class CimaDeviceStatus {
    @SerializedName("operationsAvailability")
    public OperationsAvailabilityModel operationsAvailability;

    @SerializedName("deviceStatus")
    public DeviceStatusDetail deviceStatus;

    public static class OperationsAvailabilityModel {
        @SerializedName("payment")
        public OperationsAvailabilityEnum payment;

        @SerializedName("withdrawal")
        public OperationsAvailabilityEnum withdrawal;

        @SerializedName("refill")
        public OperationsAvailabilityEnum refill;

        @SerializedName("reset")
        public OperationsAvailabilityEnum reset;

        @SerializedName("emptyOut")
        public OperationsAvailabilityEnum emptyOut;

        @SerializedName("manualRefill")
        public OperationsAvailabilityEnum manualRefill;

        @SerializedName("transfer")
        public OperationsAvailabilityEnum transfer;

        @SerializedName("transferAllButKit")
        public OperationsAvailabilityEnum transferAllButKit;

        @SerializedName("cassetteCollection")
        public OperationsAvailabilityEnum cassetteCollection;

        @SerializedName("bagCollection")
        public OperationsAvailabilityEnum bagCollection;
    }

    /**
     * Constant names must match the JSON strings exactly, because no SerializedName renames them.
     */
    public enum OperationsAvailabilityEnum {
        executable,
        notExecutable
    }


    /**
     * Device details
     */
    public static class DeviceStatusDetail {
        @SerializedName("globalStatus")
        public CimaDeviceEnum globalStatus;

        /**
         * This field is a primitive, so an absent errorCode reads as 0, the same as a sent 0.
         */
        @SerializedName("errorCode")
        public int errorCode;

    }
}
