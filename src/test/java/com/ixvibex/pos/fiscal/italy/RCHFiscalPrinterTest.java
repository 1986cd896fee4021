/*
 * Talks to a local RT printer server over a LAN connection and checks receipt numbering, totals,
 * the daily closure and waiting for paper. setUp starts the server on a free port, points a
 * printer at it, and registers an observer that records the document number of each closed
 * receipt. The sell helper runs one full receipt and asserts a 0 result for every call. Closure
 * commands go through separate comm objects that are given a command field and then
 * interactWithPrinter. tearDown closes the printer's connection before the server.
 */
package com.ixvibex.pos.fiscal.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixvibex.core.CoreApplication;
import com.ixvibex.core.utils.GenericObserver;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterCloseReceiptEvent;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.rt.RtPrinterStandIn;

/**
 * The RT printer on the LAN, as the printer settings point at it (here the stand-in on this
 * machine): receipts get the printer's numbers, the daily closure counts up and starts them again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class RCHFiscalPrinterTest {
    private RtPrinterStandIn rt;
    private RCHFiscalPrinter printer;
    /**
     * Document numbers in closing order; the tests read the last one.
     */
    private final List<String> closed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports for the connection
        // parameters.
        rt = new RtPrinterStandIn("127.0.0.1", 0);
        rt.start();
        printer = new RCHFiscalPrinter(RuntimeEnvironment.getApplication(), RCHFiscalPrinter.TYPE_PRINTF,
                new RCHFiscalPrinterConnectionParameters(RCHFiscalPrinterConnectionParameters.CONN_TYPE_LAN,
                        "127.0.0.1", rt.getPort(), null));
        // Only close-receipt events are recorded; other printer events are ignored.
        printer.addObserver((GenericObserver<RCHFiscalPrinterEvent>) (o, e) -> {
            if (e instanceof RCHFiscalPrinterCloseReceiptEvent)
                closed.add(((RCHFiscalPrinterCloseReceiptEvent) e).documentNumber);
        });
    }

    @After
    public void tearDown() throws Exception {
        printer.closeConnection();
        rt.close();
    }

    /** Two coffees at 1.20, paid 3.00 in cash: the receipt closes with the printer's number. */
    private void sell(String uuid) {
        printer.beginFiscalReceipt();
        // Prices are in hundredths: 120 is 1.20 and, on the total, 300 is 3.00.
        assertEquals(0, printer.printRecItem("CAFFE", 120, 2, 1, 0, uuid));
        printer.printerState = 4;
        assertEquals(0, printer.printRecTotal(1, 300, "CONTANTI", true, null, uuid));
        assertEquals(0, printer.printNormal("Grazie e arrivederci", uuid));
        assertEquals(0, printer.endFiscalReceipt(false, uuid));
    }

    @Test
    public void aReceiptTakesTheNextNumberOfThePrinter() throws Exception {
        assertEquals(0, printer.openConnection());
        assertEquals("72RT0012345", printer.getMatricola(true));

        sell("first");
        sell("second");

        // After two receipts, the last number is "0002".
        assertEquals("0002", closed.get(closed.size() - 1));
        assertEquals(0, printer.getPrinterStatus());
        assertEquals(0, printer.printerStatus.stato_scontrino);
        assertEquals(0, printer.getGranTotale());
        // Two receipts of 2 × 1.20 give 4.80, written with a decimal comma.
        assertEquals("4,80", printer.getGrantotale());
    }

    @Test
    public void theDailyClosureCountsUpAndStartsTheNumbersAgain() throws Exception {
        assertEquals(0, printer.openConnection());
        sell("before");
        printer.closeConnection();

        // Each command gets its own comm object, bound to the same printer instance.
        RCHFiscalPrinterComm chiusura = new RCHFiscalPrinterComm(RuntimeEnvironment.getApplication(), printer);
        chiusura.command = RCHFiscalPrinterCommAbstract.CHIUSURA_CMD;
        chiusura.interactWithPrinter();
        assertEquals(0, chiusura.getPrintResult());

        RCHFiscalPrinterComm azzeramenti = new RCHFiscalPrinterComm(RuntimeEnvironment.getApplication(), printer);
        azzeramenti.command = RCHFiscalPrinterCommAbstract.GET_NUM_AZZERAMENTI_CMD;
        azzeramenti.interactWithPrinter();
        assertEquals(0, azzeramenti.getPrintResult());
        // The count of zeroings read back is 1 after one closure.
        assertEquals(1, printer.getNumeroChiusure());

        assertEquals(0, printer.openConnection());
        sell("after");
        // After the closure, numbering starts again at "0001".
        assertEquals("0001", closed.get(closed.size() - 1));
    }

    /** The daily VAT reading of the till functions asks the printer for each of its statistics. */
    @Test
    public void theDailyVatReadingIsAnsweredByThePrinter() throws Exception {
        RCHFiscalPrinterComm lettura = new RCHFiscalPrinterComm(RuntimeEnvironment.getApplication(), printer);
        lettura.command = RCHFiscalPrinterCommAbstract.LETTURA_IVA_CMD;
        lettura.interactWithPrinter();
        assertEquals(0, lettura.getPrintResult());
    }

    /** A sale line meets the paper out and waits; once the printer is back (connection opened again) it goes on. */
    @Test
    public void aLineWaitingForPaperGoesOnWhenThePrinterIsBack() throws Exception {
        assertEquals(0, printer.openConnection());
        printer.beginFiscalReceipt();
        rt.paperOut(true);
        // A one-element array lets the lambda store its result, since a captured local must be
        // effectively final.
        int[] result = {-1};
        Thread line = new Thread(() -> result[0] = printer.printRecItem("CAFFE", 120, 1, 1, 0, "paper"));
        // Daemon, so that a line that never wakes cannot keep the JVM alive.
        line.setDaemon(true);
        line.start();
        // Polls at most 200 × 50 ms = 10 s for the line to block.
        for (int i = 0; i < 200 && line.getState() != Thread.State.WAITING; i++)
            Thread.sleep(50);
        assertEquals(Thread.State.WAITING, line.getState());

        rt.paperOut(false);
        // Reopening the connection with paper back is what releases the waiting line; join then
        // allows 5 s.
        assertEquals(0, printer.openConnection());
        line.join(5000);
        assertFalse(line.isAlive());
        assertEquals(0, result[0]);
    }
}
