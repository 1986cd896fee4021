package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.daily_closing.DailyClosing;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Operator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.rt.RtPrinterStandIn;

/**
 * The daily closure (Z) of the Italian app over the RT printer that the printer settings point at
 * (the stand-in on this machine): confirmed by the operator in the till functions dialog, refused
 * to an operator without the right, failed when the printer does not answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class FunzioniCassaDlgTest {
    private TillFixture till;
    private RtPrinterStandIn rt;
    private Activity host;
    private Operator operator;

    @Before
    public void setUp() throws Exception {
        till = new TillFixture();
        rt = till.rt;
        host = till.host;
        operator = till.operator;
    }

    @After
    public void tearDown() throws Exception {
        till.close();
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
        TillFixture.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM chiusure_data") > 0);

        // the printer counted the closure, the program recorded it under that number
        assertEquals(1, Static.fiscalPrinter.getNumeroChiusure());
        assertEquals(1, TillFixture.count("SELECT chiusura_index FROM chiusure ORDER BY _id DESC LIMIT 1"));
        // the day's drawer movements belong to that closure now
        assertEquals(1, TillFixture.count("SELECT cashdrawer_event_chiusura_id FROM cashdrawer_event"));
    }

    @Test
    public void anOperatorWithoutTheClosureRightIsRefused() throws Exception {
        operator.setChiusuraCassa(0);
        new DailyClosing(host, operator).doZReport();
        TillFixture.idleUntil(() -> false, 20);

        assertEquals(0, TillFixture.count("SELECT COUNT(*) FROM chiusure"));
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
        TillFixture.idleUntil(() -> !outcome.isEmpty());

        assertEquals(Collections.singletonList("failed"), outcome);
        assertEquals(0, TillFixture.count("SELECT COUNT(*) FROM chiusure"));
    }
}
