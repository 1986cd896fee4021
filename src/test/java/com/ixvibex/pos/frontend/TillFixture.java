package com.ixvibex.pos.frontend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import androidx.startup.InitializationProvider;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import standin.rt.RtPrinterStandIn;

/**
 * The Italian app as its start screen leaves it for the till functions: the database created by
 * DBData, the RT printer (stand-in on this machine) set in the printer settings and connected as
 * Main.startPrintF does, a host activity and the technician operator.
 */
public final class TillFixture {
    public final RtPrinterStandIn rt;
    public final Activity host;
    public final Operator operator;

    public TillFixture() throws Exception {
        rt = new RtPrinterStandIn("127.0.0.1", 0);
        rt.start();
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        ShadowEnvironment.addExternalDir("emulated/0");
        // the manifest's start-up provider, that the device runs before the app (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        app.initDBData(null);
        ContentValues printf = new ContentValues();
        printf.put("printf_connection_type", 1);
        printf.put("printf_ip_address", "127.0.0.1");
        printf.put("printf_ip_port", rt.getPort());
        Static.dataBase.update("parametri_printf", printf, "printf_id=1", null);
        Static.fiscalPrinter = new RCHFiscalPrinter(app, RCHFiscalPrinterRepository.getPrintFType(),
                RCHFiscalPrinterRepository.getConnectionParameters());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        operator = OperatorService.INSTANCE.GetOperator(0);
    }

    public void close() throws Exception {
        Static.fiscalPrinter.closeConnection();
        rt.close();
    }

    /** Runs the main looper until done answers true (the printer and the io threads work aside). */
    public static void idleUntil(Callable<Boolean> done, int rounds) throws Exception {
        for (int i = 0; i < rounds && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    public static void idleUntil(Callable<Boolean> done) throws Exception {
        idleUntil(done, 300);
    }

    public static int count(String sql) {
        try (Cursor c = Static.dataBase.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
