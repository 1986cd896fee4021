/*
 * USB vendor and product IDs as hex ints, grouped by vendor, for CustomUsb to register as CDC-ACM
 * devices.
 */
package com.ixvibex.core.hw.usb;

public final class CustomUsbId {

    /**
     * CustomUsb pairs VENDOR_RCH with RCH_PRINT and VENDOR_RCH_NXP with RCH_PRINT_NXP.
     */
    public static final int VENDOR_RCH = 0x1CBE;
    public static final int VENDOR_RCH_NXP = 0x1FC9;
    public static final int RCH_PRINT = 0x0002;
    public static final int RCH_PRINT_NXP = 0x2016;

    public static final int VENDOR_PRINTS = 0x0471;
    public static final int PRODUCT_PRINTS = 0x0055;

    public static final int VENDOR_HPRT = 0x20D1;
    public static final int PRODUCT_TP808S = 0x7009;

    public static final int VENDOR_GARMIN = 0x091E;
    public static final int GARMIN_GND10 = 0x0760;

    /**
     * One vendor ID serves all four SAM4S product IDs below it.
     */
    public static final int VENDOR_SAM4S = 0x1C8A;
    public static final int SAM4S_GIANT = 0x3A0D;
    public static final int SAM4S2_ELLIX40S = 0x3012;
    public static final int SAM4S2_ELLIX35IIS = 0x3502;
    public static final int SAM4S2_ELLIX35III = 0x3A1C;
}
