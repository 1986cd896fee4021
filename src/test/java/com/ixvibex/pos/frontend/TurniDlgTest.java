package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.WebServer;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.stats.ReportType;
import com.ixvibex.pos.utils.preferences.PosPreferences;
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
 * operator's shift, opens one there and closes it; the open shift in the attendance report of Docs.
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

    /** The shifts dialog of the sell screen: the operator opens his shift. */
    private void openShift() throws Exception {
        TurniDlg dlg = new TurniDlg(till.host, admin);
        dlg.show();
        // no shift yet: the server's answer leaves only the opening
        TillFixture.idleUntil(() -> dlg.findViewById(R.id.turni_chiudi_turno).getVisibility() == View.GONE, 100);
        dlg.findViewById(R.id.turni_apri_turno).performClick();
        TillFixture.idleUntil(() -> !dlg.isShowing());
    }

    @Test
    public void theOperatorOpensAndClosesHisShiftOnTheTableServer() throws Exception {
        openShift();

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

    @Test
    public void theOpenShiftIsInTheAttendanceReport() throws Exception {
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_WALLET, 1);
        openShift();

        Intent intent = new Intent(till.host, Injector.I().getActualClass(Docs.class));
        intent.putExtra(Docs.USER_ID, admin.getId().intValue());
        Docs docs = Robolectric.buildActivity(Docs.class, intent).setup().get();
        ListView reports = docs.findViewById(R.id.stat_list);
        shadowOf(reports).populateItems();
        for (int i = 0; i < reports.getAdapter().getCount(); i++)
            if (((ReportType) reports.getAdapter().getItem(i)).getLabel().equals(docs.getString(R.string.time_attendance)))
                reports.performItemClick(reports.getAdapter().getView(i, null, reports), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        docs.findViewById(R.id.shifts_report_calculate).performClick();
        TextView preview = docs.findViewById(R.id.print_preview_text);
        TillFixture.idleUntil(() -> preview.getText().toString().contains(admin.getName().toUpperCase()), 100);

        String shown = preview.getText().toString();
        assertTrue(shown, shown.contains(admin.getName().toUpperCase()));
        assertTrue(shown, shown.contains(docs.getString(R.string.now)));
    }
}
