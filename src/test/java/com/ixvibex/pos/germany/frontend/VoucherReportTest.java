/*
 * Sells a 5.00 voucher through VoucherSaleTest.sellVoucher, opens the documents screen, finds the
 * voucher report by its label and runs it. It then checks that exactly one row is listed, that the
 * row carries the code of the voucher just sold, and that the grand total shows 5.00 in either
 * decimal notation.
 */
package com.ixvibex.pos.germany.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.frontend.SellSteps;
import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.stats.ReceiptReopenTest;
import com.ixvibex.pos.stats.ReportType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The voucher report of the documents screen in the German app (GermanTill, once a test JVM, so in
 * a class of its own): a voucher sold and not yet spent is listed with its amount.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class VoucherReportTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    @Test
    public void aVoucherNotYetSpentIsListedInTheVoucherReport() throws Exception {
        String gift = RuntimeEnvironment.getApplication().getString(R.string.gift);
        // The lambda given to GermanTill calls SellSteps.functionKeys with the gift key's id and
        // the gift label, so sellVoucher can later press that key by its label; try-with-resources
        // closes the till.
        try (GermanTill till = new GermanTill("germany-voucher-report", card.getRoot(), run -> SellSteps.functionKeys(R.id.custom_key_regalo, gift))) {
            String code = VoucherSaleTest.sellVoucher(till, gift);

            Docs screen = ReceiptReopenTest.openDocs(till.login);

            ListView reports = screen.findViewById(R.id.stat_list);
            // Stays -1 if no row matches, and pressRow then gets -1; if several rows share the
            // label, the last one wins.
            int vouchers = -1;
            for (int i = 0; i < reports.getAdapter().getCount(); i++)
                if (screen.getString(R.string.voucher).equals(((ReportType) reports.getAdapter().getItem(i)).getLabel()))
                    vouchers = i;
            ReceiptReopenTest.pressRow(reports, vouchers);
            // The report's calculate button only appears once the row press has been processed, so
            // the test waits for it before clicking.
            AppRun.idleUntil(() -> screen.findViewById(R.id.voucher_report_calculate) != null);
            screen.findViewById(R.id.voucher_report_calculate).performClick(); // today, as the report opens
            ListView listed = screen.findViewById(R.id.docsListView);
            AppRun.idleUntil(() -> listed.getAdapter() != null);
            assertEquals(1, listed.getAdapter().getCount());
            // Calling getView with a null convertView builds row 0 fresh; its cell3 must hold the
            // code that sellVoucher read from the voucher table.
            assertEquals(code, ((TextView) listed.getAdapter().getView(0, null, listed).findViewById(R.id.cell3)).getText().toString());
            String total = ((TextView) screen.findViewById(R.id.docs_totale_complessivo)).getText().toString();
            // Either separator is accepted, so the check holds whichever decimal format the locale
            // gives the total.
            assertTrue(total, total.contains("5,00") || total.contains("5.00"));
            till.login.run.log("voucher report: " + code + ", " + total);
        }
    }
}
