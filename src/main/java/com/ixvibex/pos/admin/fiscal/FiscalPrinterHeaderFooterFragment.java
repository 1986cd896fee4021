/*
 * Shows and saves the receipt header lines and courtesy footer lines held in the parametri_printf
 * row with printf_id 1. onCreateView inflates the layout, wires the save button and calls
 * loadRighe. loadRighe adds one row per line, caps each row at the printer width and enables
 * editing by build type, operator id and demo config. saveRighe writes each row back by index into
 * headerColumns and footerColumns. On a fiscal build with a connected printer it then sends the
 * stored lines to the printer through RCHFiscalPrinterComm, whose failures reach
 * handlePrintFErrorResponse. setOperator must run before the view is created, since loadRighe
 * reads operator.id.
 */
package com.ixvibex.pos.admin.fiscal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;

public class FiscalPrinterHeaderFooterFragment extends Fragment implements PrintFListener {

    /**
     * Header row count: 6 on fiscal builds, set to 9 in onCreateView otherwise. Being static, the
     * value is shared by every instance.
     */
    private static int NUM_ROWS = 6;
    /**
     * Passed to RCHFiscalPrinterComm so that printer responses come back to this fragment.
     */
    PrintFListener listener = this;
    Context ctx;
    View rootView;

    private OperatorList.Operator operator;

    Button testButton;

    /**
     * Indexed by row position: header row i is loaded from and saved to headerColumns[i], so
     * NUM_ROWS must not exceed nine.
     */
    String headerColumns[] = {
            "printf_intestazione_riga_1",
            "printf_intestazione_riga_2",
            "printf_intestazione_riga_3",
            "printf_intestazione_riga_4",
            "printf_intestazione_riga_5",
            "printf_intestazione_riga_6",
            "printf_intestazione_riga_7",
            "printf_intestazione_riga_8",
            "printf_intestazione_riga_9"
    };

    /**
     * Ten columns, matching the non-fiscal footer count; fiscal builds use only the first two.
     */
    String footerColumns[] = {
            "printf_riga_cortesia_1",
            "printf_riga_cortesia_2",
            "printf_riga_cortesia_3",
            "printf_riga_cortesia_4",
            "printf_riga_cortesia_5",
            "printf_riga_cortesia_6",
            "printf_riga_cortesia_7",
            "printf_riga_cortesia_8",
            "printf_riga_cortesia_9",
            "printf_riga_cortesia_10"
    };
    /**
     * Assigned only when loadRighe finds the settings row. saveRighe reads the edited rows back
     * from these.
     */
    private ViewGroup headerRowsContainer;
    private ViewGroup footerRowsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_fiscal_printer_righe, container, false);

        Button saveInsideButton = (Button) rootView.findViewById(R.id.save_fiscal_printer_options);
        if (saveInsideButton != null) {
            saveInsideButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saving is refused while any document has doc_chiusura_id 0; a Z-report
                    // reminder is shown instead.
                    if (noOpenDocs())
                        saveRighe();
                    else
                        Utils.genericAlert(ctx, R.string.zreport_reminder);
                }
            });
        }
        // Must come before loadRighe, which reads NUM_ROWS to decide how many header rows to
        // build.
        if (!Platform.isFiscalVersion())
            NUM_ROWS = 9;

        loadRighe();

        FontUtils.setCustomFont(rootView.findViewById(R.id.progr_fiscal_printer_righe_root));

        return rootView;
    }

    private boolean noOpenDocs() {
        // Counts documents whose doc_chiusura_id is 0. If the cursor returns no row, the result
        // stays true.
        Cursor c = Static.dataBase.rawQuery("select count (*) from documenti where doc_chiusura_id=0",null);
        boolean empty = true;
        if (c.moveToFirst())
            empty = c.getInt(0) == 0;
        c.close();
        return empty;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The fiscal printer's line width; a non-fiscal till has none, its lines have the width of a non-fiscal printer. */
    private static int printerCols() {
        RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
        return fiscalPrinter != null ? fiscalPrinter.getPrinterWidth() : PrintUtils.getDefaultPrinterWidth();
    }

    public void loadRighe() {
        // Only the row with printf_id 1 is read. If it is missing, no rows are added and both
        // containers stay unassigned.
        Cursor cursor = Static.dataBase.query("parametri_printf", new String[]{}, "printf_id=1", null, null, null, null);
        if (cursor.moveToFirst()) {
            headerRowsContainer = (ViewGroup) rootView.findViewById(R.id.fiscal_printer_header_rows);
            footerRowsContainer = (ViewGroup) rootView.findViewById(R.id.fiscal_printer_footer_rows);
            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child;

            // Fiscal builds allow editing only for operator id 0; other builds allow it for ids up
            // to 2. Example: operator 2 can edit on a non-fiscal build but not on a fiscal one.
            // Configs.demo then disables editing in every case.
            boolean enableEditing =
                    ((Platform.isFiscalVersion() && operator.id == 0) ||
                    (!Platform.isFiscalVersion() && operator.id <= 2));

            if (Configs.demo)
                enableEditing = false;

            for (int i = 0; i < NUM_ROWS; i++) {
                child = inflater.inflate(R.layout.fiscal_printer_header_row, null);
                FontUtils.setCustomFont(child.getRootView());
                TextView headerRowLabel = (TextView) child.findViewById(R.id.numero_riga_intestazione);
                headerRowLabel.setText(Integer.toString(i + 1));

                EditText headerRow = (EditText) child.findViewById(R.id.riga_intestazione);
                // The LengthFilter caps input at the printer's column count. Example: a 32-column
                // printer accepts at most 32 characters per line.
                int printerCols = printerCols();
                InputFilter filterArray[] = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(printerCols);
                headerRow.setFilters(filterArray);

                headerRow.setText(cursor.getString(cursor.getColumnIndex(headerColumns[i])));
                if (enableEditing)
                    headerRow.setEnabled(true);
                else
                    headerRow.setEnabled(false);
                if (Customization.isBirmania())
                    headerRow.setTypeface(FontUtils.regular);

                headerRowsContainer.addView(child);
            }

            // Two footer lines on fiscal builds and ten otherwise, row i mapping to
            // footerColumns[i].
            int numFooterRows = Platform.isFiscalVersion() ? 2 : 10;

            for (int i = 0; i < numFooterRows; i++) {
                child = inflater.inflate(R.layout.fiscal_printer_footer_row, null);
                FontUtils.setCustomFont(child.getRootView());
                TextView footerRowLabel = (TextView) child.findViewById(R.id.numero_riga_cortesia);
                footerRowLabel.setText(Integer.toString(i + 1));

                EditText footerRow = (EditText) child.findViewById(R.id.riga_cortesia);
                int printerCols = printerCols();
                InputFilter filterArray[] = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(printerCols);
                footerRow.setFilters(filterArray);

                footerRow.setText(cursor.getString(cursor.getColumnIndex(footerColumns[i])));
                if (enableEditing)
                    footerRow.setEnabled(true);
                else
                    footerRow.setEnabled(false);
                if (Customization.isBirmania())
                    footerRow.setTypeface(FontUtils.regular);

                footerRowsContainer.addView(child);
            }
        }
        cursor.close();
    }

    public void saveRighe() {
        ContentValues cv = new ContentValues();

        // Values are written back by child index, so the order of addView in loadRighe decides
        // which column each one goes to.
        for (int i = 0; i < headerRowsContainer.getChildCount(); i++) {
            View v = headerRowsContainer.getChildAt(i);
            EditText et = (EditText) v.findViewById(R.id.riga_intestazione);
            String s = et.getText().toString();
            // Empty text and the literal string null, in any letter case, are stored as empty
            // strings.
            if (s == null || s.length() == 0 || s.equalsIgnoreCase("null"))
                s = "";
            cv.put(headerColumns[i], s);
        }

        for (int i = 0; i < footerRowsContainer.getChildCount(); i++) {
            View v = footerRowsContainer.getChildAt(i);
            EditText et = (EditText) v.findViewById(R.id.riga_cortesia);
            String s = et.getText().toString();
            if (s == null || s.length() == 0 || s.equalsIgnoreCase("null"))
                s = "";
            cv.put(footerColumns[i], s);
        }

        // Zero rows updated counts as failure and shows the error message instead of the save
        // message.
        int rc = Static.updateDB("parametri_printf", cv, "printf_id=1");
        String message = ctx.getString(R.string.save_done);
        if (rc == 0) {
            message = ctx.getString(R.string.error);
        }
        Utils.genericConfirmation(ctx, message, 0, 0);

        // The printer is updated only after a successful save, on fiscal builds, while connected.
        // The lines are reloaded through FiscalPrinterOptions rather than taken from the edit
        // fields.
        if (rc > 0 && Platform.isFiscalVersion() && Static.fiscalPrinter.connected) {
            // execute setup immediately to send messages
            RCHFiscalPrinterComm fiscalPrinterComm = new RCHFiscalPrinterComm(ctx, listener, Static.fiscalPrinter);
            ArrayList<String> headerLines = FiscalPrinterOptions.getIntestazioneCassa();
            ArrayList<String> footerLines = FiscalPrinterOptions.getMessaggioCortesia();
            // SET_RIGHE_CMD carries header lines in descLines and footer lines in addDescLines. A
            // failure comes back to handlePrintFErrorResponse with this command code.
            fiscalPrinterComm.command = RCHFiscalPrinterCommAbstract.SET_RIGHE_CMD;
            fiscalPrinterComm.descLines = headerLines;
            fiscalPrinterComm.addDescLines = footerLines;
            fiscalPrinterComm.execute();
        }
    }

    @Override
    public void handlePrintFErrorResponse(int cmd, Object res, RCHFiscalPrinterCommAbstract printFComm) {
        // Only SET_RIGHE_CMD failures show a dialog. Any exception while building or showing it is
        // caught and ignored.
        if (cmd == RCHFiscalPrinterCommAbstract.SET_RIGHE_CMD) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(R.string.error)
                        .setCancelable(false)
                        .setTitle(getString(R.string.administration))
                        .setIcon(R.drawable.info_black)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Successful responses and status or direct-IO events need no handling here.
     */
    @Override
    public void handlePrintFResponse(int cmd, Object res) {
    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent event) {
    }

    @Override
    public void fireDirectIOEvent(DirectIOEvent event) {
    }

    /**
     * Must be called before onCreateView, because loadRighe reads operator.id to decide whether
     * rows are editable.
     */
    public void setOperator(OperatorList.Operator operator) {
        this.operator = operator;
    }
}
