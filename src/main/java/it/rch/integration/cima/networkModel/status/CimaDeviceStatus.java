/*
 * Data classes that Gson fills from the JSON status report of the cash device. The outer object
 * groups three parts: the overall device state with one state per module for banknotes and coins,
 * a flag for each operation saying whether it can run now, and a GIF URL kept as a plain string.
 * Each field is bound to its JSON key by @SerializedName, so Java names can change freely but the
 * strings must match the payload exactly.
 */
package it.rch.integration.cima.networkModel.status;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.networkEnum.CimaDeviceEnum;

public class CimaDeviceStatus {
    @SerializedName("deviceStatus")
    public DeviceStatusDetail deviceStatus;
    @SerializedName("operationsAvailability")
    public OperationsAvailabilityModel operationsAvailability;
    @SerializedName("resolutionGifURL")
    public String resolutionGifURL;

    /**
     * One value per operation; Gson matches the JSON string to a constant name of
     * OperationsAvailabilityEnum, and a key that is absent leaves the field null, so callers must
     * treat null apart from notExecutable.
     */
    public static class OperationsAvailabilityModel {
        @SerializedName("bagCollection")
        public OperationsAvailabilityEnum bagCollection;
        @SerializedName("cassetteCollection")
        public OperationsAvailabilityEnum cassetteCollection;
        @SerializedName("emptyOut")
        public OperationsAvailabilityEnum emptyOut;
        @SerializedName("manualRefill")
        public OperationsAvailabilityEnum manualRefill;
        @SerializedName("payment")
        public OperationsAvailabilityEnum payment;
        @SerializedName("refill")
        public OperationsAvailabilityEnum refill;
        @SerializedName("reset")
        public OperationsAvailabilityEnum reset;
        @SerializedName("transfer")
        public OperationsAvailabilityEnum transfer;
        @SerializedName("transferAllButKit")
        public OperationsAvailabilityEnum transferAllButKit;
        @SerializedName("withdrawal")
        public OperationsAvailabilityEnum withdrawal;
    }

    public static class DeviceStatusDetail {
        @SerializedName("banknotesModuleStatus")
        public ModuleStatus banknotesModuleStatus;
        @SerializedName("coinsModuleStatus")
        public ModuleStatus coinsModuleStatus;
        /**
         * Primitive int, so an absent errorCode reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        @SerializedName("errorCode")
        public int errorCode;
        @SerializedName("globalStatus")
        public CimaDeviceEnum globalStatus;
    }

    /**
     * Shared shape for both the banknotes and the coins module; the Boolean wrappers stay null
     * when the key is missing instead of defaulting to false.
     */
    public static class ModuleStatus {
        @SerializedName("cleaningNecessary")
        public Boolean cleaningNecessary;
        @SerializedName("coverOpened")
        public Boolean coverOpened;
        @SerializedName("deviceErrorCode")
        public String deviceErrorCode;
        @SerializedName("errorArea")
        public String errorArea;
        @SerializedName("inTrayStatus")
        public String inTrayStatus;
        @SerializedName("outTrayStatus")
        public String outTrayStatus;
        @SerializedName("status")
        public CimaDeviceEnum status;
    }

    public enum OperationsAvailabilityEnum {
        executable,
        notExecutable
    }
}
