package com.ixvibex.pos.italy.frontend;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConnectionParameters;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.services.operator.OperatorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.rt.RtPrinterStandIn;

/**
 * The Italian sell screen as the start screen opens it (database of the app, operator 9999),
 * with a bill of one line, for the payment device tests.
 */
class SellScreen {

    /** The RT printer the receipts go to (the stand-in on this machine, as the printer settings name it). */
    static RtPrinterStandIn rt;

    static PosMainPage_C open() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ((PosApplication) app).initDBData(null);
        rt = new RtPrinterStandIn("127.0.0.1", 0);
        rt.start();
        Static.fiscalPrinter = new RCHFiscalPrinter(app, RCHFiscalPrinter.TYPE_PRINTF, new RCHFiscalPrinterConnectionParameters(
                RCHFiscalPrinterConnectionParameters.CONN_TYPE_LAN, "127.0.0.1", rt.getPort(), null));
        Intent sell = new Intent(app, PosMainPage_C.class);
        sell.putExtra("userId", OperatorService.INSTANCE.GetOperatorByCode("9999").getId().intValue());
        PosMainPage_C page = Robolectric.buildActivity(PosMainPage_C.class, sell).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    static void sell(PosMainPage_C page, String name, float price) {
        POSBillItem item = page.posBillItemList.createItem();
        item.itemName = name;
        item.setItemPrice(price);
        item.itemQuantity = 1;
        item.itemVATIndex = 1;
        item.itemVATValue = 22;
        page.posBillItemList.add(item);
    }

    static TenderItem tender(int index, String description, int procedure) {
        TenderItem tender = new TenderItem();
        tender.paymentIndex = index;
        tender.paymentDescription = description;
        tender.paymentProcedure = procedure;
        return tender;
    }

    /** The message of the alert shown last (CustomAlertDialog), null when none shows. */
    static String alertMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(com.ixvibex.pos.R.id.custom_alert_message);
        return message == null ? null : message.getText().toString();
    }

    /** The totals of the documents saved, oldest first. */
    static List<Double> documentTotals() {
        List<Double> totals = new ArrayList<>();
        try (Cursor c = Static.dataBase.rawQuery("SELECT doc_totale FROM documenti ORDER BY _id", null)) {
            while (c.moveToNext())
                totals.add(c.getDouble(0));
        }
        return totals;
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds (false after the time is up). */
    static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }
}
