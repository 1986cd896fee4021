package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.AdminMenu;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivityTest;
import com.ixvibex.pos.admin.tickets.TicketEmitterListActivity;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Meal tickets taken on the Italian sell screen (SellSteps), in a class of its own: the catalogue
 * services keep the database of the first test that a JVM runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class MealTicketPaymentTest {

    /** On the tickets dialog that shows, the ticket of that row picked and taken. */
    private static void pickTicket(int row) throws Exception {
        Dialog tickets = SellSteps.dialog();
        AdminMenu.pressRow(tickets.findViewById(R.id.payment_ticket_list), row);
        tickets.findViewById(R.id.payment_select_ticket).performClick();
        SellSteps.settle();
    }

    /**
     * A tender marked as meal tickets in the tender programming, an issuer with tickets of 1.00 and
     * 0.50: a bill of 3.90 is paid with one of each, picked on the tickets dialog in two goes (the
     * first after a part typed on the payment dialog), and the rest in cash. The RT printer counts
     * each ticket once, the tickets are stored with the receipt, and the issuer's pending page lists them.
     */
    @Test
    public void mealTicketsPayPartOfTheBill() throws Exception {
        try (SellSteps sell = new SellSteps("italy-meal-tickets-tender", new Object[0], null)) {
            FiscalOptionsActivity fiscal = AdminMenu.tab(sell.login, AdminMenu.open(sell.login, R.string.configs), "fiscale", FiscalOptionsActivity.class);
            FiscalOptionsActivityTest.programTender(fiscal, "Buoni pasto", R.id.pagamento_buoni_pasto);
            TicketEmitterListActivity issuers = AdminMenu.tab(sell.login, AdminMenu.open(sell.login, R.string.modifica_archivi), "buonipasto", TicketEmitterListActivity.class);
            SellSteps.settle();
            issuers.findViewById(R.id.new_emitter).performClick();
            SellSteps.settle();
            ((EditText) issuers.findViewById(R.id.edit_emitter_name)).setText("Buoni Pasto Spa");
            issuers.findViewById(R.id.save_emitter_detail).performClick();
            SellSteps.settle();
            issuers.findViewById(R.id.custom_toggle_center).performClick();
            SellSteps.settle();
            for (String value : new String[]{"1.00", "0.50"}) {
                ((EditText) issuers.findViewById(R.id.ticket_value)).setText(value);
                issuers.findViewById(R.id.save_ticket).performClick();
                SellSteps.settle();
            }

            sell.sell("CAFFE");
            sell.sell("CORNETTO");
            sell.sell("CAFFE");
            sell.pay("1", "BUONI PASTO"); // a part typed: the tickets are picked all the same
            pickTicket(0);
            sell.tender("2.90", "BUONI PASTO");
            pickTicket(1);
            sell.tender("2.40", SellStepsTest.cash());
            assertTrue(SellSteps.until(() -> sell.page.posBillItemList.size() == 0, 100));
            assertEquals(List.of("0 3.90"), SellStepsTest.documents());
            assertEquals(2, sell.login.rt.getMealTickets());
            assertEquals(2, SellStepsTest.count("SELECT SUM(collected_ticket_quantity) FROM ticket_collected WHERE collected_ticket_doc_ref_id = (SELECT _id FROM documenti)"));

            issuers.findViewById(R.id.custom_toggle_right).performClick();
            SellSteps.settle();
            TextView pending = issuers.findViewById(R.id.ticket_sospesi_totale);
            assertTrue(SellSteps.until(() -> pending.getText().length() > 0, 100));
            assertEquals(Utils.formatPrice(1.5f), pending.getText().toString());
            assertEquals(2, ((ViewGroup) issuers.findViewById(R.id.ticket_sospesi_list)).getChildCount());
        }
    }
}
