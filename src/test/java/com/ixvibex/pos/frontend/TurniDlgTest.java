package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.stats.ReportType;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shifts of the Italian app, from the sell screen's menu that the PIN login opens, the app's
 * services running (the shifts are kept by the app's own table server on 8081): shifts and the
 * operators' wallet on in the settings and the shifts module picked in the demo settings, the
 * administrator allowed to take from and put into his own wallet (operator settings). The open
 * shift is in the attendance report of the documents screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class TurniDlgTest {

    /** Types the amount on the keypad that opens and confirms it. */
    private static void keypad(String keys) {
        Dialog keypad = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
                R.id.key7, R.id.key8, R.id.key9};
        for (char k : keys.toCharArray())
            keypad.findViewById(ids[k - '0']).performClick();
        keypad.findViewById(R.id.keyOk).performClick();
    }

    @Test
    public void theOperatorOpensHisShiftPutsMoneyInHisWalletAndIsInTheAttendanceReport() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("shifts", true, run -> {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_SHI");
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS, 1);
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_WALLET, 1);
            Operator admin = OperatorService.INSTANCE.GetOperator(1);
            admin.setWithdrawFromPosOperator(1);
            admin.setDepositInPosOperator(1);
            OperatorService.INSTANCE.UpdateOperator(admin);
        })) {
            // no shift yet: the dialog offers opening one, its opening dialog names the operator
            login.menu(R.string.shifts);
            Dialog shifts = ShadowDialog.getLatestDialog();
            AppRun.idleUntil(() -> shifts.findViewById(R.id.turni_chiudi_turno).getVisibility() == View.GONE);
            assertEquals(View.GONE, shifts.findViewById(R.id.turni_deposita_denaro).getVisibility());
            shifts.findViewById(R.id.turni_apri_turno).performClick();
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != shifts);
            Dialog open = ShadowDialog.getLatestDialog();
            assertEquals("Administrator", ((TextView) open.findViewById(R.id.turni_dlg_apri_turno_operatore_singolo)).getText().toString());
            open.findViewById(R.id.apri).performClick();
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM turni WHERE turni_operatore=1") > 0);
            assertFalse(shifts.isShowing());
            int shift = TillFixture.count("SELECT _id FROM turni WHERE turni_operatore=1 AND (turni_data_fine IS NULL OR turni_data_fine <= 0)");
            login.run.log("shift opened: " + shift);

            // in the shift: 20 put into the wallet
            login.menu(R.string.shifts);
            Dialog inShift = ShadowDialog.getLatestDialog();
            View deposit = inShift.findViewById(R.id.turni_deposita_denaro);
            AppRun.idleUntil(() -> deposit.getVisibility() == View.VISIBLE);
            deposit.performClick();
            Dialog depositDialog = ShadowDialog.getLatestDialog();
            depositDialog.findViewById(R.id.modifica).performClick();
            keypad("20");
            AppRun.idleUntil(() -> false);
            assertEquals(Utils.formatPrice(20), ((TextView) depositDialog.findViewById(R.id.valore_depositato)).getText().toString());
            depositDialog.findViewById(R.id.conferma_deposito).performClick();
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM operazioni_borsellino") > 0);

            assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM operazioni_borsellino WHERE operazioni_borsellino_tipo=1"
                    + " AND operazioni_borsellino_valore=20 AND operazioni_borsellino_idturno=" + shift));
            assertFalse(depositDialog.isShowing());
            login.run.log("wallet deposit: 20 in shift " + shift);

            // the open shift in the attendance report of the documents screen (sell screen's menu)
            login.menu(R.string.docs);
            Intent intent = login.run.next(login.page);
            Activity docs = login.run.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
            ListView reports = docs.findViewById(R.id.stat_list);
            shadowOf(reports).populateItems();
            for (int i = 0; i < reports.getAdapter().getCount(); i++)
                if (((ReportType) reports.getAdapter().getItem(i)).getLabel().equals(docs.getString(R.string.time_attendance)))
                    reports.performItemClick(reports.getAdapter().getView(i, null, reports), i, i);
            AppRun.idleUntil(() -> docs.findViewById(R.id.shifts_report_calculate) != null);
            docs.findViewById(R.id.shifts_report_calculate).performClick();
            TextView preview = docs.findViewById(R.id.print_preview_text);
            AppRun.idleUntil(() -> preview.getText().toString().contains("ADMINISTRATOR"));
            String shown = preview.getText().toString();
            assertTrue(shown, shown.contains("ADMINISTRATOR"));
            assertTrue(shown, shown.contains(docs.getString(R.string.now)));
        }
    }
}
