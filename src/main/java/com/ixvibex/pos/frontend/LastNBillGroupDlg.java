/*
 * Shows the most recent saved documents as a list with their total, and sends that same summary to
 * the fiscal printer as one combined print. The constructor reads the last used document count
 * from preferences, builds the list with loadNdocs, and reloads whenever the number selector
 * reports a new count. loadNdocs rebuilds both the on-screen rows and the desclines print lines in
 * one pass, so the printout always matches what is displayed. printGroup saves the count and
 * starts a printer task with PRINT_DOC_CMD; the dialog closes when handlePrintFResponse is called.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.List;

public class LastNBillGroupDlg extends Dialog implements PrintFListener {

    /**
     * Print lines for the grouped receipt, cleared and refilled by each loadNdocs call; printGroup
     * hands this same list object to the printer task rather than a snapshot.
     */
    ArrayList<String> desclines = new ArrayList<String>();

    /**
     * How many of the newest documents to group; this is used directly as the SQL LIMIT.
     */
    private int numOfDocs = 2;
    private NumberSelector numberSelector;
    ViewGroup docsRoot;
    Context context;

    public LastNBillGroupDlg(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        this.context = context;
        setContentView(R.layout.bill_group_dialog);

        // Falls back to 2 when no count has been saved yet; printGroup is the only place that
        // stores a new value.
        numOfDocs = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NUM_OF_BILLS_TO_GROUP, 2);
        numberSelector = (NumberSelector) findViewById(R.id.group_bills_number);
        numberSelector.setInitialValue(numOfDocs);
        numberSelector.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
            @Override
            public void onComplete(int currentValue) {
                // The new count is kept in memory only until the user prints, so a count changed
                // here and then cancelled is not remembered.
                numOfDocs = currentValue;
                loadNdocs();
            }
        });
        docsRoot = (ViewGroup) findViewById(R.id.group_bills_root);
        Button print = (Button) findViewById(R.id.group_bills_print);
        print.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                printGroup(v);
            }
        });

        // Fills the list and desclines before the dialog is first shown, so Print works without
        // touching the selector.
        loadNdocs();
    }

    private void loadNdocs() {
        // Newest first by _id, so the list and printout run from the latest document back.
        String query = "SELECT * FROM documenti ORDER BY _id DESC LIMIT " + numOfDocs;
        Cursor cur = Static.dataBase.rawQuery(query, null);
        // Both the views and the print lines are reset, so a reload never appends to an older
        // list.
        docsRoot.removeAllViews();
        desclines.clear();
        desclines.add(PrintUtils.getMiddlePrintable(context.getString(R.string.unione_scontrini)));
        desclines.add(" ");
        double totalAmount = 0;
        while (cur.moveToNext()) {
            Log.d("loadNdocs", "doc: " + cur.getString(cur.getColumnIndex("doc_progressivo")));
            String progressivo = cur.getString(cur.getColumnIndex("doc_progressivo"));
            double amount = cur.getDouble(cur.getColumnIndex("doc_totale"));
            long timeStamp = cur.getLong(cur.getColumnIndex("doc_timestamp"));
            totalAmount += amount;

            RelativeLayout entry = new RelativeLayout(context);
            entry.setPadding(10,10,10,10);
            TextView number = new TextView(context);
            number.setText(progressivo);
            number.setMinWidth(100);
            // The date view below is placed with RIGHT_OF this id. Each row has its own
            // RelativeLayout, so repeating 1000 on every row does not clash.
            number.setId(1000);
            entry.addView(number);
            TextView date = new TextView(context);
            date.setText(Utils.getDateTimeString(timeStamp));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, number.getId());
            entry.addView(date, params);

            TextView amountView = new TextView(context);
            amountView.setText(Utils.formatPrice(amount));
            // getDimensionPixelSize returns pixels, so the size unit must be COMPLEX_UNIT_PX to
            // avoid scaling the value a second time.
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.title_text));
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            entry.addView(amountView, params);

            desclines.add( PrintUtils.getTwoInOneLinePrintable("#" + progressivo + " " + Utils.getDateTimeString(timeStamp), Utils.formatPrice(amount)));
            docsRoot.addView(entry);
        }
        desclines.add(" ");
        // With three documents of 10.00, 5.50 and 2.00, the total is 17.50 and desclines holds
        // seven lines: header, blank, three documents, blank, total.
        desclines.add( PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.total), Utils.formatPrice(totalAmount)));
        cur.close();
    }

    public void printGroup(View v) {
        // The count is saved only when printing, so the next dialog opens with the count that was
        // last printed.
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NUM_OF_BILLS_TO_GROUP, numOfDocs);
        RCHFiscalPrinterComm thread_pos = new RCHFiscalPrinterComm(context,Static.fiscalPrinter);
        thread_pos.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
        thread_pos.descLines = desclines;
        // The thread pool executor lets this print run in parallel with other AsyncTasks instead
        // of waiting in the default serial queue.
        thread_pos.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void fireDirectIOEvent(DirectIOEvent directIOEvent) { }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) { }

    @Override
    public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract fiscalthread) { }

    @Override
    public void handlePrintFResponse(int command, Object obj) {
        // A successful print response closes the dialog. The error and status callbacks above do
        // nothing, so after an error the dialog stays open.
        dismiss();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) { }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) { }
}
