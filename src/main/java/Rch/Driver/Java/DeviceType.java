/*
 * Holds the model name constants and maps a serial number prefix to one of them.
 */
package Rch.Driver.Java;

/**
 * Contiene la lista dei modelli di RT prodotti
 */
public class DeviceType {

    public static final String ONDART = "ONDART";
    public static final String ONDARTA = "ONDARTA";
    public static final String LDP03 = "LDP03";
    public static final String LDP33RT = "LDP33RT";
    public static final String ABOX = "ABOX";
    public static final String ABOX3 = "ABOX3";
    public static final String WALLE8T = "WALLE8T";
    public static final String ZERO55RT = "ZERO55RT";
    public static final String PRINTF = "PRINTF";
    public static final String SPOTRT = "SPOTRT";
    public static final String POS = "POS";

    /**
     * Checks prefixes in a fixed order, each model matching either a two-character prefix or a
     * five-character one starting with 72, so U8123456 and 72IU8123456 both give ONDART. Anything
     * else yields the string UNKNOW, ABOX3 and POS are never returned, and a null serial number
     * throws NullPointerException.
     */
    public static final String FromSerialNumber(String serialNumber) {
        if (serialNumber.startsWith("U1") || serialNumber.startsWith("72MU1")) return DeviceType.PRINTF;
        if (serialNumber.startsWith("U7") || serialNumber.startsWith("72EU7")) return DeviceType.LDP33RT;
        if (serialNumber.startsWith("U8") || serialNumber.startsWith("72IU8")) return DeviceType.ONDART;
        if (serialNumber.startsWith("U9") || serialNumber.startsWith("72IU9")) return DeviceType.SPOTRT;
        if (serialNumber.startsWith("V5") || serialNumber.startsWith("72EV5")) return DeviceType.ONDARTA;
        if (serialNumber.startsWith("U4") || serialNumber.startsWith("72MU4")) return DeviceType.ABOX;
        if (serialNumber.startsWith("U5") || serialNumber.startsWith("72MU5")) return DeviceType.LDP03;
        if (serialNumber.startsWith("V4") || serialNumber.startsWith("72MV4")) return DeviceType.WALLE8T;
        if (serialNumber.startsWith("V1") || serialNumber.startsWith("72IV1")) return DeviceType.ZERO55RT;
        return "UNKNOW";
    }
}
