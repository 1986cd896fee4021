/*
 * Builds a usb-serial-for-android ProbeTable that maps extra vendor and product ID pairs from
 * CustomUsbId to CdcAcmSerialDriver. Devices matching those pairs are then driven as CDC-ACM
 * serial ports.
 */
package com.ixvibex.core.hw.usb;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;

public class CustomUsb {

    /**
     * Registers extra VID/PID pairs as CDC-ACM devices and returns the table, for a prober to be
     * built from it.
     */
    public static ProbeTable addRchUsbDevices() {
        // Each call returns a new, independent table.
        ProbeTable customTable = new ProbeTable();;

        //RCH_PRINTER
        customTable.addProduct(CustomUsbId.VENDOR_RCH, CustomUsbId.RCH_PRINT, CdcAcmSerialDriver.class);
        // RCH strani
        customTable.addProduct(CustomUsbId.VENDOR_RCH_NXP, CustomUsbId.RCH_PRINT_NXP, CdcAcmSerialDriver.class);

        customTable.addProduct(CustomUsbId.VENDOR_PRINTS, CustomUsbId.PRODUCT_PRINTS, CdcAcmSerialDriver.class);
        // HPRT comprese le stampanti dell'MRD
        customTable.addProduct(CustomUsbId.VENDOR_HPRT, CustomUsbId.PRODUCT_TP808S, CdcAcmSerialDriver.class);


        customTable.addProduct(CustomUsbId.VENDOR_GARMIN, CustomUsbId.GARMIN_GND10, CdcAcmSerialDriver.class);

        // Four SAM4S products share one vendor ID, and each pair needs its own addProduct entry.
        customTable.addProduct(CustomUsbId.VENDOR_SAM4S, CustomUsbId.SAM4S_GIANT, CdcAcmSerialDriver.class);
        customTable.addProduct(CustomUsbId.VENDOR_SAM4S, CustomUsbId.SAM4S2_ELLIX40S, CdcAcmSerialDriver.class);
        customTable.addProduct(CustomUsbId.VENDOR_SAM4S, CustomUsbId.SAM4S2_ELLIX35IIS, CdcAcmSerialDriver.class);
        customTable.addProduct(CustomUsbId.VENDOR_SAM4S, CustomUsbId.SAM4S2_ELLIX35III, CdcAcmSerialDriver.class);
        // The table holds only these nine pairs and none of the library's default entries.
        return customTable;
    }

}
