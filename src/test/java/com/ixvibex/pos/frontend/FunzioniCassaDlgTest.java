package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.daily_closing.DailyClosing;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterRepository;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.rt.RtPrinterStandIn;

/**
 * The daily closure (Z) of the Italian app over the RT printer that the printer settings point at
 * (the stand-in on this machine): confirmed by the operator in the till functions dialog, refused
 * to an operator without the right, failed when the printer does not answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class FunzioniCassaDlgTest {
    private RtPrinterStandIn rt;
    private Activity host;
    private Operator operator;

    @Before
    public void setUp() throws Exception {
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

    @After
    public void tearDown() throws Exception {
        if (Static.fiscalPrinter != null)
            Static.fiscalPrinter.closeConnection();
        rt.close();
    }

    /** Runs the main looper until done answers true (the printer and the io threads work aside). */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        idleUntil(done, 300);
    }

    static void idleUntil(Callable<Boolean> done, int rounds) throws Exception {
        for (int i = 0; i < rounds && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static int count(String sql) {
        try (Cursor c = Static.dataBase.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void theDailyClosureIsRecordedUnderThePrintersNumberAndClosesTheDay() throws Exception {
        AnnexReportParameters.enableZ(false);
        new CashDrawer(host, operator.getId()).deposita(operator, 50, "fondo", false);

        FunzioniCassaDlg dlg = Injector.I().getInstance(FunzioniCassaDlg.class,
                new Class<?>[]{Context.class, Operator.class}, new Object[]{host, operator});
        dlg.show();
        dlg.findViewById(R.id.funzioni_cassa_chiusura).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive_button).performClick();
        idleUntil(() -> count("SELECT COUNT(*) FROM chiusure_data") > 0);

        // the printer counted the closure, the program recorded it under that number
        assertEquals(1, Static.fiscalPrinter.getNumeroChiusure());
        assertEquals(1, count("SELECT chiusura_index FROM chiusure ORDER BY _id DESC LIMIT 1"));
        // the day's drawer movements belong to that closure now
        assertEquals(1, count("SELECT cashdrawer_event_chiusura_id FROM cashdrawer_event"));
    }

    @Test
    public void anOperatorWithoutTheClosureRightIsRefused() throws Exception {
        operator.setChiusuraCassa(0);
        new DailyClosing(host, operator).doZReport();
        idleUntil(() -> false, 20);

        assertEquals(0, count("SELECT COUNT(*) FROM chiusure"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_message);
        assertEquals(host.getString(R.string.operator_not_allowed), message.getText().toString());
    }

    @Test
    public void aPrinterThatDoesNotAnswerFailsTheClosureAndRecordsNothing() throws Exception {
        rt.close();
        List<String> outcome = new ArrayList<>();
        DailyClosing closing = new DailyClosing(host, operator);
        closing.setZReportDoneListener(new DailyClosing.ZReportDoneListener() {
            @Override
            public void onZReportDone(ChiusuraData chiusuraData) {
                outcome.add("done");
            }

            @Override
            public void onZReportFailure() {
                outcome.add("failed");
            }
        });
        closing.doZReport();
        idleUntil(() -> !outcome.isEmpty());

        assertEquals(Collections.singletonList("failed"), outcome);
        assertEquals(0, count("SELECT COUNT(*) FROM chiusure"));
    }
}
