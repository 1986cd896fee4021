/*
 * Loads the VAT rate table into seven edit rows, with the seventh hidden, and writes those rows
 * back to the vat_group table. It then passes the saved rates on to other places. loadVATSettings
 * builds a fresh VatTable and fills the descriptor, percentage and label views for positions 1
 * upward. saveVATSettings rebuilds vat_group from the same views inside one transaction and
 * reloads vatTable from it. It then sends the table to the server, to a connected fiscal printer
 * and to customer records. loadVATSettings must run first, because saveVATSettings iterates over
 * the vatTable it creates.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.admin.fiscal.ProgrammazioneIVAFragment;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.httpd.rest.RestApi;
import com.ixvibex.pos.httpd.rest.RestApiResponse;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.taxutils.TaxUtils;

import java.util.Locale;

public class ProgrammazioneIVAFragment_C extends ProgrammazioneIVAFragment {

    /**
     * These two fields are reused on every loop pass of loadVATSettings, so after loading they
     * refer to the last row filled.
     */
    private TextView descriptor;
    private PosEditText percentField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onCreateViewHook() {
        // Hides the seventh VAT row so only rows 1 to 6 are shown, but loadVATSettings still fills
        // row 7 when the table has that many positions.
        rootView.findViewById(R.id.ll_vat_7).setVisibility(View.GONE);
    }

    @Override
    public void loadVATSettings() {
        vatTable = new VatTable();

        int[] rep_iva = {R.id.rep_iva_1, R.id.rep_iva_2, R.id.rep_iva_3, R.id.rep_iva_4, R.id.rep_iva_5, R.id.rep_iva_6, R.id.rep_iva_7};
        int[] descriptor_iva = {R.id.iva_1_descriptor, R.id.iva_2_descriptor, R.id.iva_3_descriptor, R.id.iva_4_descriptor, R.id.iva_5_descriptor, R.id.iva_6_descriptor, R.id.iva_7_descriptor};
        int[] vat_label_row = {R.id.vat_1_label, R.id.vat_2_label, R.id.vat_3_label, R.id.vat_4_label, R.id.vat_5_label, R.id.vat_6_label, R.id.vat_7_label};
        String[] vat_descriptions = new String[]{getString(R.string.vat_description_1), getString(R.string.vat_description_2), getString(R.string.vat_description_3), getString(R.string.vat_description_4), getString(R.string.vat_description_5), getString(R.string.vat_description_6), getString(R.string.vat_description_7)};
        // Position 0 is skipped because it is the fixed zero-rate entry that saveVATSettings
        // writes. Position i maps to array slot i-1, so the seven view arrays cover positions 1 to
        // 7.
        for (int i = 1; i < vatTable.size(); i++) {
            descriptor = rootView.findViewById(descriptor_iva[i - 1]);
            descriptor.setText(vatTable.getVatDescriptorByPosition(i));
            descriptor.setVisibility(View.VISIBLE);
            percentField = rootView.findViewById(rep_iva[i - 1]);
            // Stored percentages are in hundredths, so a stored "1900" is shown as 19.0, and
            // saveVATSettings multiplies by 100 again.
            percentField.setFormattedText(Double.parseDouble(vatTable.getVatPercentageByPosition(i))/100);
            TextView label = rootView.findViewById(vat_label_row[i-1]);
            // Builds the VAT caption, the position number, three spaces and the matching
            // description; for example, position 3 uses vat_description_3.
            label.setText(String.format(Locale.GERMANY, "%s %d   %s", TaxUtils.getVATDescription(), i, vat_descriptions[i-1]));
        }
    }

    @Override
    public void saveVATSettings() {
        SQLiteDatabase db = Static.getDataBase();
        // All deletes and inserts run in one transaction, so if any step throws before
        // setTransactionSuccessful, the old vat_group rows are kept.
        db.beginTransaction();
        try {
            // The table is rebuilt from scratch, so a position whose percentage field is left
            // empty ends up with no row.
            db.delete("vat_group", null, null);
            ContentValues values = new ContentValues();

            int[] rep_iva = {R.id.rep_iva_1, R.id.rep_iva_2, R.id.rep_iva_3, R.id.rep_iva_4, R.id.rep_iva_5, R.id.rep_iva_6, R.id.rep_iva_7};
            int[] descriptor_iva = {R.id.iva_1_descriptor, R.id.iva_2_descriptor, R.id.iva_3_descriptor, R.id.iva_4_descriptor, R.id.iva_5_descriptor, R.id.iva_6_descriptor, R.id.iva_7_descriptor};

            for (int i = 0; i < vatTable.size(); ++i) {
                if (i > 0) {
                    PosEditText rv = rootView.findViewById(rep_iva[i - 1]);
                    EditText dscr = rootView.findViewById(descriptor_iva[i - 1]);

                    String vat = rv.getEditableText().toString();
                    // 0.0 is only the fallback value, and the text-length check below decides
                    // whether the row is written, so a field filled with 0 is still stored.
                    double value =  rv.getValue(0.0);
                    if (vat.length() > 0) {
                        values.put("vat_group_index", i);
                        // Converts back to hundredths with rounding; for example, 7.0 becomes 700
                        // and 19.0 becomes 1900.
                        values.put("vat_group_vatvalue", Math.round(value * 100.0));
                        values.put("vat_group_vatdescriptor", dscr.getText().toString());
                        db.insert("vat_group", null, values);
                        // The same ContentValues object is used for every insert, so clearing it
                        // here stops keys from one row leaking into the next.
                        values.clear();
                    }
                } else { // the first one
                    // Position 0 is always written as a zero rate with a null descriptor, which
                    // matches loadVATSettings never showing it.
                    values.put("vat_group_index", 0);
                    values.put("vat_group_vatvalue", 0);
                    values.putNull("vat_group_vatdescriptor");
                    db.insert("vat_group", null, values);
                    values.clear();
                }
                // Runs once per table position, including position 0, and inside the open
                // transaction.
                saveVATSettingsHook();
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            db.endTransaction();
            Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0, 0);
        }
        // Reloads from the database so the steps below use the rows actually stored, without any
        // positions dropped for empty fields.
        vatTable.loadVatTable();
        if (Static.Configs.clientserver) {
            RestApi api = RestApi.getInstance(ctx);
            api.setOnCompleteListener(new RestApi.OnCompleteListener() {
                @Override
                public void onComplete(RestApiResponse resp) {
                    // Broadcast 128 is sent only for an HTTP 200 that has a non-empty body.
                    if (resp.code == 200) {
                        if (resp.response.length() > 0) {
                            Notification n = new Notification(ctx);
                            n.sendBroadcast(128);
                        }
                    }
                }
            });
            api.setVATs(vatTable);
        }

        // The printer is programmed only on fiscal builds and only when a printer is connected.
        if (Platform.isFiscalVersion() && Static.fiscalPrinter.connected && vatTable.size() > 0) {
            RCHFiscalPrinterComm printerComm = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
            printerComm.command = RCHFiscalPrinterCommAbstract.VAT_PROG_CMD;
            printerComm.vatTable = vatTable;
            printerComm.execute();
        }

        // Starts a WHERE clause matching customers whose VAT is non-zero; for each non-zero table
        // rate r, the loop adds "AND ROUND(customer_vat, 2) <> ROUND(r, 2)". Only customers
        // holding a rate that no longer appears in the table are reset to 0, and this runs outside
        // the transaction.
        String vat_to_zero = "customer_vat <> 0 ";
        for (int i = 0; i < vatTable.size(); ++i) {
            float temp_value = vatTable.getVatValueByPosition(i);
            if (temp_value != (float) 0.0)
                vat_to_zero +=" AND ROUND(customer_vat, 2) <> ROUND("+temp_value+", 2) ";
        }
        db.execSQL("UPDATE customer SET customer_vat=0 "+" WHERE "+vat_to_zero);
    }
}
