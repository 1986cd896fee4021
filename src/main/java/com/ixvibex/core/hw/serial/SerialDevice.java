/*
 * Maps a COM string such as "1" to a device path. It first classifies the board from Build.BOARD
 * and Build.MANUFACTURER, then picks a path scheme for that platform or board.
 */
package com.ixvibex.core.hw.serial;

import android.os.Build;

import com.ixvibex.core.platform.Platform;

public class SerialDevice {

    static final int HW_RCH = 0;
    static final int HW_POSLAB = 1;
    static final int HW_RCH_MB603074 = 2;
    static final int HW_UNKNOWN = 3;


    public static String getDeviceFromCom(String com) {
        String serial_port = null;
        int hardware = HW_UNKNOWN;
        // Parsed before any branch, so a non-numeric com throws NumberFormatException even where
        // only string matches follow.
        int port = Integer.parseInt(com);
        if (Build.BOARD.equals("RCH-MB603074"))
            hardware = HW_RCH_MB603074;
        else if (Build.MANUFACTURER.toUpperCase().contains("POSLAB"))
            hardware = HW_POSLAB;
        else if (Build.MANUFACTURER.toUpperCase().contains("MASELETTRONICA")
                || Build.MANUFACTURER.toUpperCase().contains("RCH"))
            hardware = HW_RCH;

        // Checked ahead of the board type. Here only "1" and "2" resolve, swapped relative to the
        // RCH POS mapping.
        if (Platform.isABOXOrWalle()) {
            if(com.equals("1"))
                serial_port = "/dev/ttymxc2";
            else if(com.equals("2"))
                serial_port = "/dev/ttymxc1";

        } else if (hardware == HW_RCH_MB603074)
            serial_port = "/dev/ttyUSB" + (port - 1);
        else if (hardware == HW_RCH) {
            // An RCH board that is not a POS gets no path.
            if (Platform.isPOS()) {
                if (com.equals("1"))
                    serial_port = "/dev/ttymxc1";
                else if (com.equals("2"))
                    serial_port = "/dev/ttymxc2";
            }
        } else
            serial_port = "/dev/ttymxc" + (port - 1);

        // Null when no rule matched. For com "3", unknown hardware gives /dev/ttymxc2 and the
        // MB603074 board gives /dev/ttyUSB2.
        return serial_port;
    }
}
