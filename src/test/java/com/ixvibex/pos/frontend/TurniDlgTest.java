package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.WebServer;
import com.ixvibex.pos.italy.PosApplication_C;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Shifts of the Italian app (the shifts dialog of the sell screen), on a terminal that is its own
 * table server: the dialog asks the app's web server (PosService starts it on its port) for the
 * operator's shift, opens one there and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class TurniDlgTest {
    private TillFixture till;
    private WebServer server;
    private Operator admin;

    @Before
    public void setUp() throws Exception {
        till = new TillFixture();
        server = WebServer.getInstance(PosApplication.getInstance());
        server.startDaemon();
        // the start screen stays under the sell screen, the dialog reads its shift to carry on
        Field main = Main.class.getDeclaredField("instance");
        main.setAccessible(true);
        main.set(null, Robolectric.buildActivity(Injector.I().getActualClass(Main.class)).get());
        admin = OperatorService.INSTANCE.GetOperator(1);
    }

    @After
    public void tearDown() throws Exception {
        server.stopDaemon();
        till.close();
    }

    @Test
    public void theOperatorOpensAndClosesHisShiftOnTheTableServer() throws Exception {
        TurniDlg dlg = new TurniDlg(till.host, admin);
        dlg.show();
        // no shift yet: the server's answer leaves only the opening
        TillFixture.idleUntil(() -> dlg.findViewById(R.id.turni_chiudi_turno).getVisibility() == View.GONE, 100);
        dlg.findViewById(R.id.turni_apri_turno).performClick();
        TillFixture.idleUntil(() -> !dlg.isShowing());

        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM turni WHERE turni_operatore=1"
                + " AND (turni_data_fine IS NULL OR turni_data_fine <= 0)"));
        TurniDlg again = new TurniDlg(till.host, admin);
        again.show();
        TillFixture.idleUntil(() -> again.findViewById(R.id.turni_apri_turno).getVisibility() == View.GONE, 100);
        assertEquals(View.VISIBLE, again.findViewById(R.id.turni_chiudi_turno).getVisibility());

        again.findViewById(R.id.turni_chiudi_turno).performClick();
        // shown once the operator's shift is read from the server (no wallet here: no totals)
        TillFixture.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.chiudi) != null, 100);
        Dialog chiudi = ShadowDialog.getLatestDialog();
        chiudi.findViewById(R.id.chiudi).performClick();
        TillFixture.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM turni WHERE turni_chiusura_turno=1") > 0);

        assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM turni WHERE turni_operatore=1 AND turni_data_fine > 0"));
    }
}
