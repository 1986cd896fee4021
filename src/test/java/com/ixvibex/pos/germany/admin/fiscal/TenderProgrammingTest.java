/*
 * programTender is a public helper that opens the Program tender page through TSEPagesTest.press.
 * It picks the first row showing the undefined label, names it, selects a payment type, ticks the
 * given boxes, saves and returns the row's position. The test reads the saved tender back from the
 * pagamenti table and then checks that the flags page is the KassenSichV fragment.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.utils.Static;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * On the German app: the fiscal options' Program tender page shows the German tender details,
 * where a free tender is named and given its DSFinV-K payment type, and stored with it; the flags
 * page is the KassenSichV one.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class TenderProgrammingTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    /**
     * On the German tender details of the fiscal options, a free tender named, given its DSFinV-K
     * payment type, the boxes that type shows ticked, saved; gives its position.
     */
    public static int programTender(FiscalOptionsActivity fiscal, String name, int type, int... boxes) throws Exception {
        TSEPagesTest.press(fiscal, R.string.program_tender);
        // Idling lets the fragment transaction commit before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fiscal.getFragmentManager().findFragmentById(R.id.tender_detail_container) instanceof TenderDetailsFragment_C);
        ListView tenders = fiscal.findViewById(R.id.tender_list);
        // The search starts at row 1, so row 0 is never taken. The loop has no bound, so the list
        // must contain a row labelled undefined.
        int free = 1;
        while (!fiscal.getString(R.string.undefined).contentEquals(((TextView) AdminMenu.row(tenders, free).findViewById(R.id.text1)).getText()))
            free++;
        AdminMenu.pressRow(tenders, free);
        ((EditText) fiscal.findViewById(R.id.descrizione_pagamento)).setText(name);
        ((RadioGroup) fiscal.findViewById(R.id.rg_payment_type)).getChildAt(type).performClick();
        // Each box must be visible for the chosen type before it is clicked. A click toggles it,
        // so listing a box twice leaves it as it was.
        for (int box : boxes) {
            assertEquals(View.VISIBLE, fiscal.findViewById(box).getVisibility());
            fiscal.findViewById(box).performClick();
        }
        fiscal.findViewById(R.id.program_tender_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Zero-based position of the programmed row.
        return free;
    }

    @Test
    public void aTenderIsProgrammedWithItsPaymentType() throws Exception {
        try (GermanTill till = new GermanTill("germany-tender-programming", card.getRoot())) {
            FiscalOptionsActivity_C fiscal = AdminMenu.tab(till.login, AdminMenu.open(till.login, R.string.configs),
                    "fiscale", FiscalOptionsActivity_C.class);

            int free = programTender(fiscal, "Girocard", 3); // ECKarte
            // Looked up as GIROCARD although "Girocard" was typed, so the description is stored
            // upper-cased. The type column is read back as the text "3".
            try (Cursor c = Static.dataBase.rawQuery("SELECT pagamento_type FROM pagamenti WHERE pagamento_descrizione = ?", new String[]{"GIROCARD"})) {
                assertTrue(c.moveToFirst());
                assertEquals("3", c.getString(0));
            }
            // free + 1 gives the one-based row number for the log.
            till.login.run.log("tender programmed: " + (free + 1) + " GIROCARD, payment type 3 (ECKarte)");

            TSEPagesTest.press(fiscal, R.string.report_parameters);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fiscal.getFragmentManager().findFragmentById(R.id.fiscal_detail_container) instanceof ProgrammazioneFlagsFragment_C);
        }
    }
}
