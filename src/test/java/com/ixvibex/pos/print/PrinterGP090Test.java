/*
 * Prints a three-line ticket through the PosPrinter that PosPrinterUtils.getPosPrinter builds for
 * a device at a local EscPosPrinterStandIn. It checks that the server decoded the same text lines,
 * so accented Latin and Greek characters must survive the encoding on the way. The double-size
 * format of the first line must leave its text unchanged. The server is closed in finally, so a
 * failed assertion does not leave it running.
 */
package com.ixvibex.pos.print;

import static org.junit.Assert.assertEquals;

import com.ixvibex.core.CoreApplication;
import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.pos.utils.data.DeviceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.escpos.EscPosPrinterStandIn;

/**
 * A ticket on a network ESC/POS printer of the printer list (here the stand-in on this machine),
 * printed as text through the code tables its characters need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class PrinterGP090Test {

    @Test
    public void aTicketIsPrintedAsTextLines() throws Exception {
        EscPosPrinterStandIn stand = new EscPosPrinterStandIn("127.0.0.1", 0);
        stand.start();
        try {
            DeviceList.Device device = new DeviceList.Device();
            device.address = "127.0.0.1";
            device.port = stand.getPort();
            device.printerWidth = 40;

            PrintableDocument doc = new PrintableDocument();
            doc.addLine("TAVOLO 7", PrintableDocument.FORMAT_DOUBLE_HW);
            doc.addLine("2 Caffè");
            doc.addLine("1 Σουβλάκι");
            PosPrinter printer = PosPrinterUtils.getPosPrinter(RuntimeEnvironment.getApplication(), device);
            printer.print(doc);
            printer.cut();
            printer.close();

            // The list must match exactly and in order, so any extra, missing or split line fails
            // the test.
            assertEquals(Arrays.asList("TAVOLO 7", "2 Caffè", "1 Σουβλάκι"), stand.getLines());
        } finally {
            stand.close();
        }
    }
}
