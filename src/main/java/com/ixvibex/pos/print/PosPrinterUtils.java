package com.ixvibex.pos.print;

import android.content.Context;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.data.DeviceList;

import java.io.IOException;

public class PosPrinterUtils {

    /**
     * Sunmi T1 printers are used only when connectionType is 1; every other device uses the GP090
     * driver. printerDev must not be null.
     */
    public static PosPrinter getPosPrinter(Context context, DeviceList.Device printerDev) throws IOException {
        if (Platform.isSunmiT1() && printerDev.connectionType == 1)
            return new PrinterSunmiT1(context, printerDev);
        else
            return new PrinterGP090(context, printerDev);
    }
}
