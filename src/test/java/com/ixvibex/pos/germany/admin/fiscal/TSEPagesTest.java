/*
 * The test opens the configs menu's "fiscale" tab and shows the TSE info page. It gives the admin
 * PIN dialog a wrong PIN, then the right one, and ends on the archives' maintenance tab. press,
 * shared with TenderProgrammingTest, finds a list row by its label text and presses it. page reads
 * whichever fragment the last press put in the detail container.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEAdminDialog;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.admin.ArchiveManagement_C;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The TSE pages of the German administration's cash register tab, opened from the sell
 * screen's menu (GermanTill): the TSE information read from the card, the TSE administration behind
 * the admin PIN (a wrong PIN refused); the archives' maintenance tab is the German one.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class TSEPagesTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    /**
     * Scans from position 0 for an item equal to the label string, so the items must be the label
     * Strings themselves. The loop has no bound of its own, so the label must be in the list.
     */
    static void press(FiscalOptionsActivity fiscal, int label) throws Exception {
        ListView list = fiscal.findViewById(R.id.fiscal_list).findViewById(android.R.id.list);
        String wanted = fiscal.getString(label);
        int i = 0;
        while (!wanted.equals(list.getItemAtPosition(i)))
            i++;
        AdminMenu.pressRow(list, i);
    }

    private static Fragment page(FiscalOptionsActivity_C fiscal) {
        return fiscal.getSupportFragmentManager().findFragmentById(R.id.fiscal_detail_container);
    }

    /**
     * Uses the latest dialog, which must be a TSEAdminDialog. The PIN is entered and the button
     * with id tse_initialize is clicked.
     */
    private static void adminPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TSEAdminDialog);
        ((EditText) dialog.findViewById(R.id.tse_admin_pin)).setText(pin);
        dialog.findViewById(R.id.tse_initialize).performClick();
    }

    @Test
    public void theTseInfoAndAdminPagesOpenFromTheAdministration() throws Exception {
        try (GermanTill till = new GermanTill("germany-tse-pages", card.getRoot())) {
            FiscalOptionsActivity_C fiscal = AdminMenu.tab(till.login, AdminMenu.open(till.login, R.string.configs),
                    "fiscale", FiscalOptionsActivity_C.class);

            press(fiscal, R.string.TSE_Info);
            ListView info = page(fiscal).getView().findViewById(R.id.info_list);
            // The info rows arrive later, so the test waits until the adapter holds at least one.
            AppRun.idleUntil(() -> info.getAdapter().getCount() > 0);
            assertTrue(info.getAdapter().getCount() > 0);
            till.login.run.log("TSE info: " + info.getAdapter().getCount() + " fields");

            press(fiscal, R.string.TSE_Admin);
            adminPin("13579");
            // A wrong PIN gives this toast and leaves the info page in the container.
            assertEquals(fiscal.getString(R.string.tse_wrong_pin), ShadowToast.getTextOfLatestToast());
            assertTrue(page(fiscal) instanceof TSEInfoFragment);
            // The row is pressed again so that the second PIN is given to a new latest dialog.
            press(fiscal, R.string.TSE_Admin);
            adminPin("24680");
            // The switch to the admin page happens after the click, so it is waited for rather
            // than checked at once.
            AppRun.idleUntil(() -> page(fiscal) instanceof TSEAdminFragment);
            assertTrue(page(fiscal) instanceof TSEAdminFragment);
            till.login.run.log("TSE admin page opened with the admin PIN");

            // Only opens the maintenance tab with ArchiveManagement_C named as its class; nothing
            // more is asserted on it.
            AdminMenu.tab(till.login, AdminMenu.open(till.login, R.string.modifica_archivi), "manutenzione", ArchiveManagement_C.class);
        }
    }
}
