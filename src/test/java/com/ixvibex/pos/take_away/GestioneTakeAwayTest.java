package com.ixvibex.pos.take_away;

import static com.ixvibex.pos.order.Views.find;
import static com.ixvibex.pos.order.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.italy.frontend.SaleTest;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Take-away of the Italian app: a shop with take-away and no tables (the street food vertical
 * and its take-away module picked in the demo settings) opens the take-away page from the sell screen's tables key, after
 * the PIN login, the app's services running (the bookings are kept by the app's own table server
 * on 8081). A booking sent to the server by another till shows on its time slot; pressed, it opens
 * its bill and, from the customer's name, the booking dialog, whose changes are saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class GestioneTakeAwayTest {

    /** A shop with take-away and no tables: the street food vertical and its take-away module picked in the demo settings. */
    static void takeAwayShop() {
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_STR");
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_TAW");
    }

    /** Another till sends the table server a booking of one pizza for ROSSI in half an hour; more sets its other fields. */
    static void anotherTillBooksAPizza(Activity till, Consumer<TABooking> more) throws InterruptedException {
        POSBillItemList items = POSBillItemList.C(till);
        POSBillItem pizza = items.createItem();
        pizza.itemName = "PIZZA";
        pizza.setItemPrice(8f);
        pizza.itemQuantity = 1;
        pizza.itemVATIndex = 1;
        pizza.itemVATValue = 10;
        items.add(pizza);
        TABooking booking = new TABooking(System.currentTimeMillis() + 30 * 60 * 1000, items);
        booking.customerName = "ROSSI";
        more.accept(booking);
        boolean[] sent = {false};
        new ServerAccountsAPIClient(till).newTakeawayAccount((r, res) -> sent[0] = res.getCode() == 0,
                r -> { }, booking, items, 1, false);
        AppRun.idleUntil(() -> sent[0]);
        assertTrue(sent[0]);
    }

    /** The sell screen's tables key, and the take-away page that it opens. */
    static Activity openTakeAwayPage(SellScreenLogin login) throws Exception {
        login.page.findViewById(R.id.pos_tables_btn).performClick();
        Intent page = login.run.next(login.page);
        assertEquals(PosGestioneConti.PAGE_TAKEAWAY, page.getIntExtra(PosGestioneConti.START_PAGE, -1));
        return login.run.start(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).get();
    }

    @Test
    public void aBookingOnTheTakeAwayPageOpensItsBillAndItsCustomerIsChanged() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("takeaway", true, run -> takeAwayShop())) {
            assertEquals(View.VISIBLE, login.page.findViewById(R.id.pos_tables_btn).getVisibility());
            // another till books a pizza for Rossi in half an hour
            anotherTillBooksAPizza(login.page, booking -> booking.deliveryType = 0);

            Activity ta = openTakeAwayPage(login);
            ListView slots = ta.findViewById(R.id.ta_list);
            AppRun.idleUntil(() -> slots.getAdapter() != null && find(slots, text(R.id.customerName, "ROSSI")) != null);
            View tile = find(slots, text(R.id.customerName, "ROSSI"));
            assertNotNull(tile);
            login.run.log("take-away page: booking of ROSSI on its slot");

            // the carrier's bar, with the deliveries line
            ta.findViewById(R.id.ta_carrier).performClick();
            assertEquals(View.VISIBLE, ta.findViewById(R.id.carrier_layout).getVisibility());
            assertTrue(((android.view.ViewGroup) ta.findViewById(R.id.carrier_inner_layout)).getChildAt(0) instanceof RelativeLayout);
            ta.findViewById(R.id.carrier_close_btn).performClick();

            // the booking's bill, then its dialog from the customer's name
            AppRun.idleUntil(() -> find(slots, text(R.id.customerName, "ROSSI")) != null);
            ((View) find(slots, text(R.id.customerName, "ROSSI")).getParent()).performClick();
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cliente_ta) != null);
            Dialog bill = ShadowDialog.getLatestDialog();
            assertEquals("ROSSI", ((android.widget.Button) bill.findViewById(R.id.cliente_ta)).getText().toString());
            bill.findViewById(R.id.cliente_ta).performClick();
            AppRun.idleUntil(() -> ta.getFragmentManager().findFragmentByTag("take_away") != null);
            AlertDialog form = (AlertDialog) ((DialogFragment) ta.getFragmentManager().findFragmentByTag("take_away")).getDialog();
            assertEquals("ROSSI", ((EditText) form.findViewById(R.id.customer_name)).getText().toString());
            ((EditText) form.findViewById(R.id.phone_number)).setText("0301234567");
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM ta_booking WHERE ta_booking_customer_phone='0301234567'") > 0);

            assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM ta_booking WHERE ta_booking_customer_phone='0301234567'"));
            login.run.log("booking changed from its dialog");
        }
    }

    /** The bill on the sell screen goes with the tables key and is booked on a slot of the take-away page, delivered home with an invoice. */
    @Test
    public void theBillOnTheSellScreenIsBookedOnATakeAwaySlot() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("takeaway-bill", true, run -> {
            takeAwayShop();
            SaleTest.addBar(run);
        })) {
            SaleTest.pressCategory(login.page, "BAR");
            SaleTest.pressProduct(login.page, "CAFFE");
            AppRun.idleUntil(() -> login.page.posBillItemList.size() == 1);

            Activity ta = openTakeAwayPage(login);
            ListView slots = ta.findViewById(R.id.ta_list);
            AppRun.idleUntil(() -> slots.getChildCount() > 0);
            slots.performItemClick(slots.getChildAt(0), slots.getFirstVisiblePosition(), 0);
            AppRun.idleUntil(() -> ta.getFragmentManager().findFragmentByTag("take_away") != null);
            AlertDialog form = (AlertDialog) ((DialogFragment) ta.getFragmentManager().findFragmentByTag("take_away")).getDialog();
            ((EditText) form.findViewById(R.id.customer_name)).setText("BIANCHI");
            // delivered home with an invoice: refused with the form's message while no tax code is given
            ((Switch) form.findViewById(R.id.homeDeliverySwitch)).setChecked(true);
            ((Spinner) form.findViewById(R.id.documentSpinner)).setSelection(2);
            ((Spinner) form.findViewById(R.id.tenderSpinner)).setSelection(0); // the first tender of the list
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(ta.getString(R.string.specificare_uno_tra_cod_fisc_e_vat_code),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(ta.isFinishing());
            ((EditText) form.findViewById(R.id.codiceFiscale)).setText("BNCMRA80A01F205X");
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppRun.idleUntil(() -> ta.isFinishing());

            assertEquals(Activity.RESULT_OK, shadowOf(ta).getResultCode());
            assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM ta_booking WHERE ta_booking_customer_name='BIANCHI'"
                    + " AND ta_booking_delivery_type=1 AND ta_booking_document_type=1"));
            shadowOf(login.page).receiveResult(ta.getIntent(), shadowOf(ta).getResultCode(), shadowOf(ta).getResultIntent());
            AppRun.idleUntil(() -> login.page.posBillItemList.size() == 0);
            assertEquals(0, login.page.posBillItemList.size());
            login.run.log("the sell screen's bill booked for BIANCHI, delivered home with an invoice, the screen empty");
        }
    }

    /** A take-away booking saved with a new customer, reopened from its slot and confirmed as a delivery with an invoice, is saved: the customer's own tax code is no duplicate. */
    @Test
    public void aBookingWithANewCustomerIsConfirmedAgainAsAnInvoice() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("takeaway-again", true, run -> {
            takeAwayShop();
            SaleTest.addBar(run);
        })) {
            SaleTest.pressCategory(login.page, "BAR");
            SaleTest.pressProduct(login.page, "CAFFE");
            AppRun.idleUntil(() -> login.page.posBillItemList.size() == 1);
            Activity ta = openTakeAwayPage(login);
            ListView slots = ta.findViewById(R.id.ta_list);
            AppRun.idleUntil(() -> slots.getChildCount() > 0);
            slots.performItemClick(slots.getChildAt(0), slots.getFirstVisiblePosition(), 0);
            AppRun.idleUntil(() -> ta.getFragmentManager().findFragmentByTag("take_away") != null);
            AlertDialog form = (AlertDialog) ((DialogFragment) ta.getFragmentManager().findFragmentByTag("take_away")).getDialog();
            // a new customer, saved with the booking
            ((EditText) form.findViewById(R.id.customer_name)).setText("VERDI");
            ((EditText) form.findViewById(R.id.codiceFiscale)).setText("VRDLGU80A01F205T");
            form.findViewById(R.id.delivery_save_customer_chk).performClick();
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppRun.idleUntil(() -> ta.isFinishing());
            shadowOf(login.page).receiveResult(ta.getIntent(), shadowOf(ta).getResultCode(), shadowOf(ta).getResultIntent());
            AppRun.idleUntil(() -> login.page.posBillItemList.size() == 0);

            // the booking reopened from its slot, its dialog from the customer's name: delivered home with an invoice
            Activity again = openTakeAwayPage(login);
            ListView bookings = again.findViewById(R.id.ta_list);
            AppRun.idleUntil(() -> bookings.getAdapter() != null && find(bookings, text(R.id.customerName, "VERDI")) != null);
            ((View) find(bookings, text(R.id.customerName, "VERDI")).getParent()).performClick();
            AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cliente_ta) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.cliente_ta).performClick();
            AppRun.idleUntil(() -> again.getFragmentManager().findFragmentByTag("take_away") != null);
            AlertDialog reopened = (AlertDialog) ((DialogFragment) again.getFragmentManager().findFragmentByTag("take_away")).getDialog();
            ((Switch) reopened.findViewById(R.id.homeDeliverySwitch)).setChecked(true);
            ((Spinner) reopened.findViewById(R.id.documentSpinner)).setSelection(2);
            ((Spinner) reopened.findViewById(R.id.tenderSpinner)).setSelection(0);
            reopened.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppRun.idleUntil(() -> again.getFragmentManager().findFragmentByTag("take_away") == null);

            assertEquals(null, again.getFragmentManager().findFragmentByTag("take_away"));
            assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM customer WHERE customer_cod_fisc='VRDLGU80A01F205T'"));
        }
    }
}
