/*
 * Robolectric tests of the printers admin tab: setUp opens it from the sell-screen login, finds
 * the first printer of type 4 in the list fragment and clicks its row so the detail form opens.
 * saveAddress types an address and port, saves, and reads that printer's device row back. The
 * tests save a valid address, save again after the activity is recreated, and check that an
 * invalid address leaves the stored one.
 */
package com.ixvibex.pos.admin.printers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** In the administration's printers tab, opened from the sell screen's menu, the administrator picks the bill printer of the list (the order printers come with vertical 4), sets its address and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class PrinterOptionsActivityTest {
    private SellScreenLogin login;
    private ActivityController<? extends PrinterOptionsActivity> screen;
    private PrinterOptionsActivity activity;
    private int printerId;

    @After
    public void tearDown() throws Exception {
        login.close();
    }

    @Before
    public void setUp() throws Exception {
        login = new SellScreenLogin("italy-printers", false, null);
        // tabScreen returns the controller rather than the activity, so a test can recreate the
        // screen.
        screen = AdminMenu.tabScreen(login, AdminMenu.open(login, R.string.configs), "stampanti", PrinterOptionsActivity.class);
        activity = screen.get();
        PrinterListFragment list = (PrinterListFragment) activity.getFragmentManager().findFragmentById(R.id.printer_list);
        int position = 0;
        while (list.printers.getType(position) != 4) position++;
        // The database id is kept so the later query reads this printer's row.
        printerId = list.printers.getId(position);
        ListView lv = list.getListView();
        // The row view comes from the adapter so the click goes through the list's item listener,
        // as a tap would.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String[] saveAddress(String address, String port) {
        View form = activity.findViewById(R.id.printer_detail_container);
        ((EditText) form.findViewById(R.id.printer_ip)).setText(address);
        ((EditText) form.findViewById(R.id.printer_port)).setText(port);
        form.findViewById(R.id.save_printer_options).performClick();
        try (Cursor c = Static.dataBase.rawQuery("SELECT device_address, device_port FROM device WHERE _id = ?",
                new String[]{String.valueOf(printerId)})) {
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1)};
        }
    }

    @Test
    public void billPrinterAddressIsSaved() {
        String[] row = saveAddress("127.0.0.1", "9101");
        assertEquals("127.0.0.1", row[0]);
        assertEquals("9101", row[1]);
    }

    /** The screen rebuilt (a rotation) with the bill printer's form open: the address is still saved to that printer. */
    @Test
    public void billPrinterAddressIsSavedAfterTheScreenIsRebuilt() {
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // saveAddress searches this field's activity, so the field must point at the rebuilt
        // instance.
        activity = screen.get();
        String[] row = saveAddress("127.0.0.1", "9102");
        assertEquals("127.0.0.1", row[0]);
        assertEquals("9102", row[1]);
    }

    @Test
    public void invalidLanAddressIsNotSaved() {
        String before = saveAddress("127.0.0.1", "9100")[0];
        // "300.1.1" has a part above 255 and only three parts; the row keeps the address saved
        // just before.
        assertEquals(before, saveAddress("300.1.1", "9100")[0]);
    }
}
