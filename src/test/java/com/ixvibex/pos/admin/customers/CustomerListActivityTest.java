/*
 * Drives the archives' customers tab through its views: setUp logs in to the sell screen and opens
 * the tab, and save fills and saves the new-customer form, then looks the customer up by name in
 * CustomerService. A null from save stands for "nothing stored", which is how a refusal is
 * checked. The last test selects a saved customer, feeds a card read through
 * FidelityCardTest.swipe and rebuilds the activity while the replace dialog shows. Teardown runs
 * in reverse: the screen is destroyed before the login it was opened through is closed.
 */
package com.ixvibex.pos.admin.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fidelity.FidelityCardReplaceDialog;
import com.ixvibex.pos.italy.frontend.FidelityCardTest;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.services.customer.CustomerService;

import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** In the archives' customers tab, opened from the sell screen's menu, the administrator adds a customer with fiscal code and VAT number; wrong ones are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class CustomerListActivityTest {
    private SellScreenLogin login;
    /**
     * Kept as a controller so tearDown can drive the lifecycle and the last test can call
     * recreate.
     */
    private ActivityController<? extends CustomerListActivity> screen;
    /**
     * The activity as first built; after screen.recreate() it is no longer the live one, so later
     * checks must use screen.get().
     */
    private CustomerListActivity customers;

    @After
    public void tearDown() throws Exception {
        // the customers screen closed, its card reader listener goes with it (CustomerPagerFragment.onPause)
        screen.pause().stop().destroy();
        login.close();
    }

    @Before
    public void setUp() throws Exception {
        login = new SellScreenLogin("italy-customers", false, null);
        // Opens the archives entry of the sell screen's menu, then selects the "customers" tab and
        // returns its controller.
        screen = AdminMenu.tabScreen(login, AdminMenu.open(login, R.string.modifica_archivi), "customers", CustomerListActivity.class);
        customers = screen.get();
        // Runs queued main-thread work, such as the list's loading, before any test touches the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String[] save(String name, String codFisc, String pIva) {
        customers.findViewById(R.id.new_customer).performClick();
        // The empty form must be on screen before its fields are found and typed into.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) customers.findViewById(R.id.edit_customer_name)).setText(name);
        ((EditText) customers.findViewById(R.id.edit_cod_fisc)).setText(codFisc);
        ((EditText) customers.findViewById(R.id.edit_partita_iva)).setText(pIva);
        ((EditText) customers.findViewById(R.id.edit_address_street)).setText("Via Roma 1");
        ((EditText) customers.findViewById(R.id.edit_address_city)).setText("Milano");
        ((EditText) customers.findViewById(R.id.edit_address_prov)).setText("MI");
        ((EditText) customers.findViewById(R.id.edit_address_country)).setText("IT");
        customers.findViewById(R.id.save_customer_detail).performClick();
        // Lets the save's posted work finish before the stored customers are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first customer with this name wins, so a test that saves the same name twice reads
        // the earlier row; the array's order (fiscal code, VAT number, destination code) is what
        // row[0], row[1] and row[2] index.
        for (Customer c : new CustomerService().GetCustomers())
            if (name.equals(c.getName())) return new String[]{c.getCodFisc(), c.getPIva(), c.getDestinationCode()};
        return null;
    }

    @Test
    public void newCustomerIsSaved() {
        String[] row = save("Mario Rossi", "RSSMRA80A01H501U", "00743110157");
        assertEquals("RSSMRA80A01H501U", row[0]);
        assertEquals("00743110157", row[1]);
    }

    /** The Italian form: a private customer has no PEC or destination code to type; the fixed code 0000000 is saved. */
    @Test
    public void aPrivateCustomerGetsTheFixedDestinationCode() {
        // The empty VAT number leaves only a fiscal code, which the test treats as a private
        // customer.
        String[] row = save("Giulia Neri", "NREGLI85M41F205D", "");
        assertEquals(View.GONE, customers.findViewById(R.id.pecLayout).getVisibility());
        assertEquals(View.GONE, customers.findViewById(R.id.destinatarioLayout).getVisibility());
        assertEquals("0000000", row[2]);
    }

    @Test
    public void wrongFiscalCodeOrVatNumberIsRefused() {
        // Each call uses its own name, so the first attempt can't satisfy the second lookup. The
        // fiscal code differs from the accepted one only in its last character, and the VAT number
        // only in its last digit.
        assertTrue(save("Luigi Verdi", "RSSMRA80A01H501X", "") == null);
        assertTrue(save("Anna Bianchi", "", "00743110158") == null);
    }

    /** The screen rebuilt (a rotation) while the card replace dialog shows, opened by a free card read for the chosen customer: it comes back, without the dialog. */
    @Test
    public void theScreenIsRebuiltWithTheCardReplaceDialogOpen() throws Exception {
        save("Mario Rossi", "RSSMRA80A01H501U", "00743110157");
        ListView list = ((ListFragment) customers.getFragmentManager().findFragmentById(R.id.customer_list)).getListView();
        // A one-element array, because the lambda below can only write into an effectively final
        // variable; -1 means not found yet.
        int[] row = {-1};
        // Repeats until the list shows the customer, since the list may fill after the save
        // returns; if several rows match, the last index is kept.
        AppRun.idleUntil(() -> {
            for (int i = 0; i < list.getCount(); i++)
                if ("Mario Rossi".equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.customer_name)).getText().toString()))
                    row[0] = i;
            return row[0] >= 0;
        });
        // Selects the customer first, so the card read that follows applies to him.
        AdminMenu.pressRow(list, row[0]);
        FidelityCardTest.swipe("00000000000000000000000012345678");
        AppRun.idleUntil(() -> customers.getSupportFragmentManager().findFragmentByTag("fidelity") != null);
        assertTrue(customers.getSupportFragmentManager().findFragmentByTag("fidelity") instanceof FidelityCardReplaceDialog);

        // Destroys and rebuilds the activity the way a rotation does; the idle then runs the
        // rebuilt screen's posted work.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("fidelity"));
    }
}
