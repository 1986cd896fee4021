/*
 * Builds a usb-serial ProbeTable that maps the four vendor/product pairs in CustomUsbId to the
 * CDC-ACM driver, so a prober using this table treats those devices as CDC-ACM serial ports.
 */
package com.ixvibex.pos.hw.usb;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;

public class CustomUsb {
    public static ProbeTable addRchUsbDevices() {
        // The table is returned, so a prober built from it sees these entries.
        ProbeTable customTable = new ProbeTable();
        // Each entry binds one vendor id to one product id; a new table is built on every call.
        customTable.addProduct(CustomUsbId.VENDOR_RCH, CustomUsbId.RCH_PRINT, CdcAcmSerialDriver.class);
        customTable.addProduct(CustomUsbId.VENDOR_RCH_NXP, CustomUsbId.RCH_PRINT_NXP, CdcAcmSerialDriver.class);
        customTable.addProduct(CustomUsbId.VENDOR_PRINTS, CustomUsbId.PRODUCT_PRINTS, CdcAcmSerialDriver.class);
        customTable.addProduct(CustomUsbId.VENDOR_HPRT, CustomUsbId.PRODUCT_TP808S, CdcAcmSerialDriver.class);
        return customTable;
    }
    
}
