/*
 * Dialog that reads a JSON payload from a single text field and turns it into a customer for the
 * caller. Confirming the field passes the text to handleCode, which looks up an existing customer
 * by the cf field and then by the piva field. If neither lookup finds a customer, it builds a new
 * Customer from the payload's nested objects. The result reaches the listener set with
 * setDialogResult, through select for a found customer or add for a new one, and the dialog then
 * closes; malformed input shows an error and leaves the dialog open.
 */
package com.ixvibex.pos.payments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.services.customer.CustomerService;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCustomerAddDialog extends Dialog {

    public interface OnQRDialogResult {
        void add(Customer customer);
        void select(Customer customer);
    }

    private OnQRDialogResult mDialogResult;
    private final Context ctx;

    public QRCustomerAddDialog(final Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.ctx = context;

        setContentView(R.layout.qr_customer_add_dialog);

        EditText editText = (EditText) findViewById(R.id.qr_customer_add_dialog_edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // While text is arriving, the progress bar replaces the close button; the editor
                // action below switches them back.
                findViewById(R.id.qr_customer_add_dialog_progress_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.qr_customer_add_dialog_button).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Fires for a keyboard action, when the event is null, or for an Enter key press; every
        // other event is ignored but still consumed by returning true.
        editText.setOnEditorActionListener( (v, actionId, event) -> {
            findViewById(R.id.qr_customer_add_dialog_progress_bar).setVisibility(View.GONE);
            findViewById(R.id.qr_customer_add_dialog_button).setVisibility(View.VISIBLE);
            if (event == null || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                EditText e = (EditText) v;
                String s = e.getText().toString();
                if (s.length() == 0)
                    return true;
                // When the text ends with a carriage return, every carriage return in it is
                // removed, so "abc\r" becomes "abc".
                if (s.charAt(s.length() - 1) == '\r')
                    s = s.replace("\r", "");

                handleCode(s);
                // The field is cleared after each code, ready for the next one.
                e.setText(null);
            }
            return true;
        });

        // Focus goes to the field so input lands there while the soft keyboard stays hidden.
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findViewById(R.id.qr_customer_add_dialog_button).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Invalid JSON or any missing key raises JSONException, which skips every callback and dismiss
     * and shows an error alert instead.
     */
    private void handleCode(String s) {
        try {
            JSONObject json = new JSONObject(s);
            JSONObject anag = json.getJSONObject("anag");

            CustomerService customerService = new CustomerService();

            // s is reused to hold the piva value from here on.
            s = anag.getString("piva");
            Customer customer = customerService.GetCustomerByFiscalCode(anag.getString("cf"));
            if (customer != null) {
                // A found customer ends the search only when a listener is set; otherwise the code
                // carries on and ends up creating a new customer.
                if (mDialogResult != null) {
                    mDialogResult.select(customer);
                    dismiss();
                    return;
                }
            }
            customer = customerService.GetCustomerByPartitaIVA(s);
            if (customer != null) {
                if (mDialogResult != null) {
                    mDialogResult.select(customer);
                    dismiss();
                    return;
                }
            }

            // The new customer takes identity and country from anag, address from anag.domFisc,
            // and pec and destination code from the top-level SDI object, each read with
            // getString, so all these keys are required.
            customer = new Customer();
            customer.setCodFisc(anag.getString("cf"));
            customer.setPIva(s);
            customer.setAddressCountry(anag.getString("naz"));
            customer.setName(anag.getString("denom"));

            JSONObject domFisc = anag.getJSONObject("domFisc");
            customer.setAddressStreet(domFisc.getString("ind"));
            customer.setAddressProv(domFisc.getString("prov"));
            customer.setAddressZip(domFisc.getString("cap"));
            customer.setAddressCity(domFisc.getString("com"));

            JSONObject sdi = json.getJSONObject("SDI");
            customer.setPec(sdi.getString("pec"));
            customer.setDestinationCode(sdi.getString("cod"));

            if (mDialogResult != null) {
                mDialogResult.add(customer);
            }
            // Closes even when no listener is set.
            dismiss();


        } catch (JSONException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage("QR Code non valido")
                    .setTitle(ctx.getString(R.string.error))
                    .setCancelable(false)
                    .setIcon(R.drawable.warning_black)
                    .setNeutralButton(R.string.ok,
                            (dialog, id) -> dialog.cancel());
            AlertDialog errorDialog = builder.create();
            errorDialog.show();
        }
    }
public void setDialogResult(OnQRDialogResult dialogResult) {
    mDialogResult = dialogResult;
}
}
