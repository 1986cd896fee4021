/*
 * Holds integer USB vendor and product identifiers for printers as public static final constants,
 * with no behaviour of its own.
 */
package com.ixvibex.pos.print;

// Identificativi usb delle stampanti
public class CustomUsbId {
    public static final int VENDOR_RCH = 7358;
    public static final int VENDOR_RCH_NXP = 8137;
    public static final int RCH_PRINT = 2;
    public static final int RCH_PRINT_NXP = 8214;
    public static final int FLYTECH_PRINTER = 22;
    public static final int VENDOR_RCH_PRINT_3 = 5455;
    /**
     * This product constant has the same value, 5455, as the vendor constant above, so a bare
     * number cannot show which of the two it came from.
     */
    public static final int RCH_PRINT_3 = 5455;
    public static final int VENDOR_PRINTS = 1137;
    public static final int PRODUCT_PRINTS = 85;
    public static final int VENDOR_FLYTECH = 1561;
    public static final int VENDOR_HPRT = 8401;
    public static final int PRODUCT_TP808S = 28681;
}
