/*
 * Checks three parts of the cash register tab, going only through the views and reading results
 * back from the database or from services. open picks an option in the fiscal list by its label,
 * and programTender fills the first undefined tender and reports its list position, which is
 * public so other tests can reuse it. The single test programs a VAT rate (a duplicate refused,
 * then 5.5), then a tender, then the merchant's data. It checks each step through VatService, the
 * pagamenti table or a new Vendor.
 */
package com.ixvibex.pos.admin.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.services.vat.VatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In the administration's cash register tab, opened from the sell screen's menu, the
 * administrator programs a VAT rate (two equal rates refused), names a free tender and programs
 * the tenders, and saves the merchant's data with its tax system. The fiscal printer is the RT
 * stand-in the login points the printer settings at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class FiscalOptionsActivityTest {

    /**
     * Matches the row's text against the string resource, so the test follows the label rather
     * than a position; the first matching row is pressed.
     */
    private static void open(FiscalOptionsActivity fiscal, int label) throws Exception {
        ListView list = fiscal.findViewById(R.id.fiscal_list).findViewById(android.R.id.list);
        String wanted = fiscal.getString(label);
        for (int i = 0; i < list.getCount(); i++)
            if (wanted.equals(String.valueOf(list.getItemAtPosition(i)))) {
                AdminMenu.pressRow(list, i);
                return;
            }
        // A renamed or missing option fails here with its name, instead of later on a null view.
        throw new AssertionError("no " + wanted + " in the fiscal options");
    }

    /** The first undefined tender of the tender programming named and given the flag (a check box), then programmed; its row. */
    public static int programTender(FiscalOptionsActivity fiscal, String name, int flag) throws Exception {
        open(fiscal, R.string.program_tender);
        ListView tenders = fiscal.findViewById(R.id.tender_list);
        int free = -1;
        // The loop stops at the first row labelled undefined.
        for (int i = 0; i < tenders.getCount() && free < 0; i++)
            if (fiscal.getString(R.string.undefined).contentEquals(((android.widget.TextView) AdminMenu.row(tenders, i).findViewById(R.id.text1)).getText()))
                free = i;
        // The first undefined row must come after position 0, i.e. at least one tender is already
        // defined.
        assertTrue(free > 0);
        AdminMenu.pressRow(tenders, free);
        ((EditText) fiscal.findViewById(R.id.descrizione_pagamento)).setText(name);
        ((CheckBox) fiscal.findViewById(flag)).setChecked(true);
        fiscal.findViewById(R.id.program_tender_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The position, not the stored id: the caller expects pagamento_id to be free + 1, e.g.
        // row 5 is id 6.
        return free;
    }

    private static int vat(ProgrammazioneIVAFragment vats, int position) {
        // Maps the list position to its index in the VAT table, then reads the stored value, which
        // is in hundredths of a percent: 5.5 is read back as 550.
        return VatService.INSTANCE.GetVatByIndex(vats.vatTable.getVatIndexByPosition(position)).getValue();
    }

    @Test
    public void vatTenderAndMerchantAreProgrammed() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-fiscal-options", false, null)) {
            TabActivity admin = AdminMenu.open(login, R.string.configs);
            FiscalOptionsActivity fiscal = AdminMenu.tab(login, admin, "fiscale", FiscalOptionsActivity.class);

            open(fiscal, R.string.program_vats);
            ProgrammazioneIVAFragment vats = (ProgrammazioneIVAFragment) fiscal.getFragmentManager().findFragmentById(R.id.fiscal_detail_container);
            PosEditText second = vats.rootView.findViewById(vats.ids[1]);
            int before = vat(vats, 1);
            // The second rate is set equal to the first; the assertion after programming shows it
            // is refused and the stored value is left as it was.
            second.setText(((PosEditText) vats.rootView.findViewById(vats.ids[0])).getText().toString());
            vats.rootView.findViewById(R.id.do_program_vat).performClick();
            assertEquals(before, vat(vats, 1));
            second.setText("5.5");
            vats.rootView.findViewById(R.id.do_program_vat).performClick();
            assertEquals(550, vat(vats, 1));
            login.run.log("VAT programmed: 5.50%");

            // The name is typed as "Satispay" but looked up below as "SATISPAY", so the saved
            // description is upper-cased.
            int free = programTender(fiscal, "Satispay", R.id.pagamento_apri_cassetto);
            // Exactly one row must carry the name, with the expected id and the drawer flag set to
            // 1.
            try (Cursor c = Static.dataBase.rawQuery("SELECT pagamento_id, pagamento_apri_cassetto FROM pagamenti WHERE pagamento_descrizione = ?", new String[]{"SATISPAY"})) {
                assertEquals(1, c.getCount());
                c.moveToFirst();
                assertEquals(free + 1, c.getInt(0));
                assertEquals(1, c.getInt(1));
            }
            login.run.log("tender programmed: " + (free + 1) + " SATISPAY");

            open(fiscal, R.string.anagrafica_esercente);
            String[][] fields = {{"vatNumber", "12345678903"}, {"taxCode", "12345678903"}, {"description", "Bar Centrale Srl"},
                    {"address", "Via Roma 1"}, {"city", "Bologna"}, {"zipCode", "40121"}, {"province", "BO"}, {"country", "IT"},
                    {"email", "bar@example.it"}};
            for (String[] f : fields)
                ((EditText) fiscal.findViewById(fiscal.getResources().getIdentifier(f[0], "id", "com.ixvibex.pos"))).setText(f[1]);
            ((Spinner) fiscal.findViewById(R.id.tax_system)).setSelection(18);
            fiscal.findViewById(R.id.save_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A new Vendor is created after the save, and the assertions read the stored merchant
            // data through it.
            Vendor vendor = new Vendor();
            assertEquals("12345678903", vendor.vatNumber);
            assertEquals("Bar Centrale Srl", vendor.denomination);
            assertEquals("RF19", vendor.taxSystem);
            login.run.log("merchant saved: " + vendor.denomination + ", " + vendor.taxSystem);
        }
    }
}
