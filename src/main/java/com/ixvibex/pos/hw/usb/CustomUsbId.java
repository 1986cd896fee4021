/*
 * USB vendor and product ids kept in pairs, each VENDOR constant matching the product id declared
 * just below it; CustomUsb registers each pair.
 */
package com.ixvibex.pos.hw.usb;

public final class CustomUsbId {    
    public static final int VENDOR_RCH = 0x1cbe;
    public static final int RCH_PRINT = 0x0002;

    public static final int VENDOR_RCH_NXP = 0x1fc9;
    public static final int RCH_PRINT_NXP = 0x2016;

    public static final int VENDOR_PRINTS = 0x0471;
    public static final int PRODUCT_PRINTS = 0x0055;

    public static final int VENDOR_HPRT = 0x20d1;
    public static final int PRODUCT_TP808S = 0x7009;
}
