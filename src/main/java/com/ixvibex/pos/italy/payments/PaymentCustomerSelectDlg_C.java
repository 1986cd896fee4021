/*
 * Extends the base customer-selection dialog with the electronic-invoice part of the Italian
 * build. A customer-type spinner (private, company, public administration, foreign) decides which
 * fields are shown and how the FieldsCheck validators judge them. The extra inputs are PEC,
 * destination code, GYB code, document data and split payment. getCustomerInfo pulls registry data
 * from the configured remote API (RBS or GYB), fills the form, infers the customer type and
 * retries once after a token refresh. Public-administration data arrives through the IPA listener
 * callbacks. getFormValues, checkFormValues, checkCustomer and setFieldsBackground all read the
 * type back from the spinner, so updateUiWithCustomerType must run before validation whenever the
 * type changes.
 */
package com.ixvibex.pos.italy.payments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.italy.GetYourBill.GYBProgressDialog;
import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.IPA;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.SFECF;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.admin.customers.CustomerTypeAdapter;
import com.ixvibex.pos.italy.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.italy.admin.customers.SpinnerInteractionHelper;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.CustomerCodeException;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.pos.italy.electronic_invoice.FieldsCheck;
import com.ixvibex.pos.italy.fiscalprinter.VatTable_C;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.DateSelector;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Receives IPA lookup results through the three onIndicePADone overloads. The fields below hold
 * the state of the current registry request and of its progress dialog.
 */
public class PaymentCustomerSelectDlg_C extends PaymentCustomerSelectDlg implements IPA.IPAListener {
    /**
     * Parses the stored document date in setFields and formats it in getFormValues as yyyy-MM-dd.
     * getFormValues also replaces this formatter's calendar with the DateSelector's, so the
     * instance is shared, changing state rather than a fixed constant.
     */
    DateFormat formatterYMD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last customer returned by getCustomerInfo. It is reset to null when each request starts, and
     * its id is set to 0 when a request fails with a body present. getFormValues stores its id as
     * customer_gyb_id, or 0 when it is null.
     */
    ApiCustomer gybCustomer = null;
    /**
     * Subscription of the request in flight. The token-refresh path replaces it with the token
     * request, and the retry replaces it again, so the progress dialog's buttons cancel whichever
     * step is currently running.
     */
    Subscription subscription;
    /**
     * Kept between attempts. getCustomerInfo builds a new dialog only when none is showing, so the
     * retry after a token refresh keeps the same dialog on screen instead of stacking a second
     * one.
     */
    GYBProgressDialog progressDialog;


    public PaymentCustomerSelectDlg_C(Context context, int document) {
        super(context, document);
    }

    /**
     * Electronic-invoice views, lookup buttons and the document-type spinner are wired only when
     * the _FAT vertical is active. The customer-type spinner is set up in every case. The closing
     * call to updateUiWithCustomerType runs last, so its visibility choices for the PEC,
     * destination, document and split-payment views replace the ones set earlier in this method.
     */
    @Override
    protected void initHook() {
        if (VerticalsManager.getInstance().isActive("_FAT")) {
            findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.destinatarioLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.customer_doc_layout).setVisibility(View.VISIBLE);

            // The split-payment box is offered only when the tender table returns a tender for the
            // description "scissione pagamenti IVA"; a null result hides it.
            TenderTable tenderTable = new TenderTable();
            if (tenderTable.getTenderByDesc("scissione pagamenti IVA") == null)
                findViewById(R.id.split_payment_check_box).setVisibility(View.GONE);
            else findViewById(R.id.split_payment_check_box).setVisibility(View.VISIBLE);

            // The IPA button appears whenever _FAT is active, whatever electronic-invoice API type
            // is configured.
            Button ipaButton = (Button) findViewById(R.id.ipa);
            ipaButton.setVisibility(View.VISIBLE);

            ipaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selected customer before the IPA code lookup. The result comes
                    // back through one of the onIndicePADone overloads, which start a new customer
                    // and fill the form as a public administration.
                    cliente = null;
                    (new IPA(ctx, PaymentCustomerSelectDlg_C.this)).enterIPACode();
                }
            });


            // RBS and GYB get parallel lookup buttons. One button asks for a code in a dialog. The
            // others send the current tax code or VAT number (and, for GYB, the GYB code) straight
            // to loadCustomerData without any local check. Both branches hide the euro_vat view.
            if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
                Button rbsButton = (Button) findViewById(R.id.rbs);
                ImageButton rbs_cod_fisc_Button = (ImageButton) findViewById(R.id.rbs_cod_fisc_btn);
                ImageButton rbs_partita_iva_Button = (ImageButton) findViewById(R.id.rbs_partita_iva_btn);

                rbsButton.setOnClickListener((View v) -> {
                    cliente = null;
                    enterCustomerCode();
                });
                rbs_cod_fisc_Button.setOnClickListener((View v) -> {

                    String taxCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText().toString();
                    loadCustomerData(taxCode);
                });
                rbs_partita_iva_Button.setOnClickListener((View v) -> {

                    String vatCode = (((EditText) findViewById(R.id.edit_partita_iva))).getText().toString();
                    loadCustomerData(vatCode);
                });
                rbsButton.setVisibility(View.VISIBLE);
                rbs_cod_fisc_Button.setVisibility(View.VISIBLE);
                rbs_partita_iva_Button.setVisibility(View.VISIBLE);
                findViewById(R.id.euro_vat).setVisibility(View.GONE);
            } else if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
                // GYB lookups need a non-empty stored access token and the electronic-invoice
                // preference set to a non-zero value. If either is missing, none of the GYB views
                // or the GYB code layout are shown.
                String token = PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
                if ((token != null && token.length() > 0) && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {

                    Button gybButton = (Button) findViewById(R.id.gyb);
                    ImageButton gyb_cod_fisc_Button = (ImageButton) findViewById(R.id.gyb_cod_fisc_btn);
                    ImageButton gyb_partita_iva_Button = (ImageButton) findViewById(R.id.gyb_partita_iva_btn);
                    ImageButton gyb_gyb_id_Button = (ImageButton) findViewById(R.id.gyb_gyb_id_btn);

                    gybButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cliente = null;
                            enterCustomerCode();
                        }
                    });
                    gyb_cod_fisc_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String taxCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText().toString();
                            loadCustomerData(taxCode);
                        }
                    });
                    gyb_partita_iva_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String vatCode = (((EditText) findViewById(R.id.edit_partita_iva))).getText().toString();
                            loadCustomerData(vatCode);
                        }
                    });
                    gyb_gyb_id_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String gybCode = (((EditText) findViewById(R.id.edit_gybCode))).getText().toString();
                            loadCustomerData(gybCode);
                        }
                    });


                    gybButton.setVisibility(View.VISIBLE);
                    gyb_cod_fisc_Button.setVisibility(View.VISIBLE);
                    gyb_partita_iva_Button.setVisibility(View.VISIBLE);
                    gyb_gyb_id_Button.setVisibility(View.VISIBLE);

                    findViewById(R.id.gybCodeLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.euro_vat).setVisibility(View.GONE);
                }
            }
            // Document-type choices come from the documenti string array. Position 0 means no
            // document and hides the document detail layout.
            Spinner spinner = (Spinner) findViewById(R.id.tipo_documento_spinner);

            ArrayAdapter<CharSequence> adapter = new ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, ctx.getResources().getStringArray(R.array.documenti));
            spinner.setAdapter(adapter);
            // cliente may already be set when this runs, so its saved document type, used directly
            // as the position, preselects the spinner.
            if (cliente != null && cliente.getDocType() != null)
                spinner.setSelection(cliente.getDocType());
            else
                spinner.setSelection(0);
            // Reacts to every selection, including the programmatic ones made by setFields and
            // clearFields, and toggles only the document detail layout.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(position == 0)
                        findViewById(R.id.documento_layout).setVisibility(View.GONE);
                    else
                        findViewById(R.id.documento_layout).setVisibility(View.VISIBLE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        final View customerTypeLayout = findViewById(R.id.customer_type_container);
        final Spinner customerTypeSpinner = (Spinner) findViewById(R.id.customer_type_picker);

        customerTypeLayout.setVisibility(View.VISIBLE);
        CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter(getContext());
        customerTypeSpinner.setAdapter(customerTypeAdapter);
        // Only user picks are handled. updateUiWithCustomerType itself moves this spinner, and
        // reacting to those programmatic moves would re-enter it.
        SpinnerInteractionHelper.attachListener(customerTypeSpinner, (fromUser, parent, view, position, id) -> {
            if (!fromUser) return;
            CustomerTypeAdapter.CustomerType customerType = customerTypeAdapter.getItem(position);
            // Adapter items are mapped to CustomerTypeEnum through their enum id; a null item is
            // ignored.
            if (customerType != null) this.updateUiWithCustomerType(CustomerTypeEnum.getById(customerType.getEnum().getId()));
        });
        // The dialog starts as a private customer until a loaded or fetched customer selects
        // another type.
        updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
    }

    /**
     * Switches the form to a customer type. It selects the type in the spinner, shows or hides the
     * type-specific views, sets or clears the related values, then refreshes the field warnings. A
     * null type leaves everything unchanged. Validators read the type back from the spinner, which
     * is why the selection comes first and setFieldsBackground last.
     */
    private void updateUiWithCustomerType(CustomerTypeEnum customerType) {
        if (customerType == null) return;

        // todo remove hardcoded ids references
        final View cod_fisc_container = findViewById(R.id.cod_fisc_container);
        final EditText cod_fisc = ((EditText) findViewById(R.id.edit_cod_fisc));
        final View pecLayout = findViewById(R.id.pecLayout);
        final EditText pec = ((EditText) findViewById(R.id.edit_pec));
        final View address_zip_container = findViewById(R.id.address_zip_container);
        final View destinatarioLayout = findViewById(R.id.destinatarioLayout);
        final EditText destinationCode = (EditText) findViewById(R.id.edit_destinationCode);
        final CheckBox split_payment_cb = (CheckBox) findViewById(R.id.split_payment_check_box);
        final View customerDocLayout = findViewById(R.id.customer_doc_layout);

        final Spinner customerTypeSpinner = (Spinner) findViewById(R.id.customer_type_picker);
        // The enum id is used directly as the spinner position, and getSelectedCustomerType maps
        // positions back to ids, so enum ids must match the adapter's order. Passing false skips
        // the selection animation.
        customerTypeSpinner.setSelection(customerType.getId(), false);

        switch (customerType) {
            // Private customers get a tax code only, no PEC or destination section, and the
            // destination code is set to the type's default.
            case PRIVATE:

                // fiscal code visible
                cod_fisc_container.setVisibility(View.VISIBLE);
                pec.setText(null);
                pecLayout.setVisibility(View.GONE);
                destinatarioLayout.setVisibility(View.GONE);
                destinationCode.setText(customerType.getDefaultDestinationCode());
                // zip visible
                address_zip_container.setVisibility(View.VISIBLE);
                // split payment hidden and not editable
                split_payment_cb.setChecked(false);
                split_payment_cb.setEnabled(false);
                split_payment_cb.setVisibility(View.GONE);
                customerDocLayout.setVisibility(View.GONE);
                break;
            // Companies keep an editable split-payment box, prefilled from cliente's stored flag
            // (non-null and non-zero means checked). The destination code is taken from cliente,
            // or cleared when there is none.
            case COMPANY:
                cod_fisc_container.setVisibility(View.VISIBLE);
                pecLayout.setVisibility(View.VISIBLE);
                destinatarioLayout.setVisibility(View.VISIBLE);
                if (cliente != null && cliente.getDestinationCode() != null)
                    destinationCode.setText(cliente.getDestinationCode());
                else
                    destinationCode.setText(null);
                // zip visible
                address_zip_container.setVisibility(View.VISIBLE);
                // split payment editable
                split_payment_cb.setChecked(cliente != null && (cliente.getSplitPayment() != null && cliente.getSplitPayment() != 0));
                split_payment_cb.setEnabled(true);
                split_payment_cb.setVisibility(View.VISIBLE);
                customerDocLayout.setVisibility(View.GONE);
                break;
            // Public administration: PEC is cleared and hidden, the destination code comes from
            // cliente, split payment is forced on and locked, and the customer document section is
            // shown.
            case PA:
                cod_fisc_container.setVisibility(View.VISIBLE);
                pec.setText(null);
                pecLayout.setVisibility(View.GONE);
                destinatarioLayout.setVisibility(View.VISIBLE);
                if (cliente != null && cliente.getDestinationCode() != null)
                    destinationCode.setText(cliente.getDestinationCode());
                else
                    destinationCode.setText(null);
                // zip visible
                address_zip_container.setVisibility(View.VISIBLE);
                // split payment always checked and not editable
                split_payment_cb.setChecked(true);
                split_payment_cb.setEnabled(false);
                split_payment_cb.setVisibility(View.VISIBLE);
                customerDocLayout.setVisibility(View.VISIBLE);
                break;
            // Foreign customers lose the tax code and PEC, hide the destination section and take
            // the type's default destination code.
            case FOREIGN:
                // fiscal code not visible
                cod_fisc.setText(null);
                cod_fisc_container.setVisibility(View.GONE);
                pec.setText(null);
                pecLayout.setVisibility(View.GONE);
                destinatarioLayout.setVisibility(View.GONE);
                destinationCode.setText(customerType.getDefaultDestinationCode());
                split_payment_cb.setChecked(false);
                split_payment_cb.setEnabled(false);
                split_payment_cb.setVisibility(View.GONE);
                customerDocLayout.setVisibility(View.GONE);

                // A foreign customer without a real ZIP gets the placeholder 00000 and the ZIP row
                // is hidden. For example, a null cliente or zip "00000" leads to the hidden row,
                // while a stored zip such as "75001" keeps the row shown.
                if (cliente == null || cliente.getAddressZip() == null || cliente.getAddressZip().equals("00000")) {
                    ((EditText) findViewById(R.id.edit_address_zip)).setText("00000");
                    address_zip_container.setVisibility(View.GONE);
                } else
                    address_zip_container.setVisibility(View.VISIBLE);
                break;
        }
        // Recomputes warnings, because several validators depend on the type just selected.
        setFieldsBackground();
    }

    /**
     * A stored customer that fails checkCustomer is passed to newCustomer. A valid one also goes
     * there when an invoice (DOC_FATTURA) is being issued with electronic invoicing enabled, an
     * access token present and automatic registry requests not turned off. Otherwise only its
     * details are shown. checkCustomer also switches the form to the customer's stored type as a
     * side effect.
     */
    @Override
    protected void selectCustomer(Customer _cliente) {
        if (!checkCustomer(_cliente))
            newCustomer(_cliente);
        else {
            ElectronicInvoicePreferences preferences = ElectronicInvoicePreferences.newInstance();
            String token = preferences.getAccessToken();

            if (docType == PaymentDocCore.DOC_FATTURA && token != null && token.length() > 0 && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0 && preferences.getAutomaticRegistryRequestOff() != 1)
                newCustomer(_cliente);
            else
                showCustomerDetails(_cliente);
        }
    }

    /**
     * Starts a first attempt through the shared API proxy; attempt 1 is the only one allowed a
     * token-refresh retry.
     */
    void loadCustomerData(String code) {
        getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), code, 1);
    }

    /**
     * Builds the code-entry dialog for the current API type; any other type gets neither message
     * nor icon. On OK, newCustomer runs before the lookup, so the fetched values land in a fresh
     * form.
     */
    void enterCustomerCode() {
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(ctx);
        switch (ElectronicInvoiceApiType.getCurrent()) {
            case RBS:
                customAlertDialog.setMessage(ctx.getString(R.string.enter_rbs_code_for_registry_search));
                Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.logo_rch);
                // The RBS logo is scaled to 32×32 pixels with filtering. The drawable must be a
                // BitmapDrawable or the cast fails.
                customAlertDialog.setIconWithoutFilter(new BitmapDrawable(getContext().getResources(),
                        Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 32, 32, true)));
                break;
            case GYB:
                customAlertDialog.setMessage(ctx.getString(R.string.enter_gyb_code));
                customAlertDialog.setIcon(R.drawable.logo_gyb);
                break;
        }
        customAlertDialog.setText("");
        customAlertDialog.setPositiveButton("OK", new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {

                newCustomer();
                getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), customAlertDialog.getText(), 1);
            }
        });
        customAlertDialog.setCancelable(false);
    }

    /**
     * The three overloads differ only in where the office's codUniOu is read: a flat SFE list by
     * position, a single OUCODUNI record, or an SFECF list indexed by administration and then
     * office. Each switches to PA first, because that switch rewrites the destination code from
     * cliente. The fetched code is written afterwards so it wins. VAT, PEC and GYB code are
     * cleared and the country is fixed to IT.
     */
    void fillFormWithPAValues(AMM amm, SFE sfe, int position) {

        updateUiWithCustomerType(CustomerTypeEnum.PA);
        ((EditText) findViewById(R.id.edit_customer_name)).setText(amm.data.desAmm);
        ((EditText) findViewById(R.id.edit_cod_fisc)).setText(amm.data.cf);
        ((EditText) findViewById(R.id.edit_partita_iva)).setText(null);
        ((EditText) findViewById(R.id.edit_pec)).setText(null);
        ((EditText) findViewById(R.id.edit_gybCode)).setText(null);
        ((EditText) findViewById(R.id.edit_destinationCode)).setText(sfe.data.get(position).codUniOu);
        ((EditText) findViewById(R.id.edit_address_street)).setText(amm.data.indirizzo);
        ((EditText) findViewById(R.id.edit_address_city)).setText(amm.data.comune);
        ((EditText) findViewById(R.id.edit_address_prov)).setText(amm.data.provincia);
        ((EditText) findViewById(R.id.edit_address_zip)).setText(amm.data.cap);
        ((EditText) findViewById(R.id.edit_address_country)).setText("IT");
        setFieldsBackground();
    }

    void fillFormWithPAValues(OUCODUNI oucoduni, AMM amm) {

        updateUiWithCustomerType(CustomerTypeEnum.PA);
        ((EditText) findViewById(R.id.edit_customer_name)).setText(amm.data.desAmm);
        ((EditText) findViewById(R.id.edit_cod_fisc)).setText(amm.data.cf);
        ((EditText) findViewById(R.id.edit_partita_iva)).setText(null);
        ((EditText) findViewById(R.id.edit_pec)).setText(null);
        ((EditText) findViewById(R.id.edit_gybCode)).setText(null);
        ((EditText) findViewById(R.id.edit_destinationCode)).setText(oucoduni.data.codUniOu);
        ((EditText) findViewById(R.id.edit_address_street)).setText(amm.data.indirizzo);
        ((EditText) findViewById(R.id.edit_address_city)).setText(amm.data.comune);
        ((EditText) findViewById(R.id.edit_address_prov)).setText(amm.data.provincia);
        ((EditText) findViewById(R.id.edit_address_zip)).setText(amm.data.cap);
        ((EditText) findViewById(R.id.edit_address_country)).setText("IT");
        setFieldsBackground();
    }

    /**
     * ammIndex selects the administration in sfecf.data and uffIndex the office within its oU
     * list; both must be in range.
     */
    void fillFormWithPAValues(SFECF sfecf, int ammIndex, int uffIndex, AMM amm) {

        updateUiWithCustomerType(CustomerTypeEnum.PA);
        ((EditText) findViewById(R.id.edit_customer_name)).setText(amm.data.desAmm);
        ((EditText) findViewById(R.id.edit_cod_fisc)).setText(amm.data.cf);
        ((EditText) findViewById(R.id.edit_partita_iva)).setText(null);
        ((EditText) findViewById(R.id.edit_pec)).setText(null);
        ((EditText) findViewById(R.id.edit_gybCode)).setText(null);
        ((EditText) findViewById(R.id.edit_destinationCode)).setText(sfecf.data.get(ammIndex).oU.get(uffIndex).codUniOu);
        ((EditText) findViewById(R.id.edit_address_street)).setText(amm.data.indirizzo);
        ((EditText) findViewById(R.id.edit_address_city)).setText(amm.data.comune);
        ((EditText) findViewById(R.id.edit_address_prov)).setText(amm.data.provincia);
        ((EditText) findViewById(R.id.edit_address_zip)).setText(amm.data.cap);
        ((EditText) findViewById(R.id.edit_address_country)).setText("IT");
        setFieldsBackground();
    }


    /**
     * Each IPA callback resets the form through newCustomer before filling it with the
     * public-administration values.
     */
    @Override
    public void onIndicePADone(SFECF dati_SFECF, int ammIndex, int uffIndex, AMM dati_AMM) {
        newCustomer();
        fillFormWithPAValues(dati_SFECF, ammIndex, uffIndex, dati_AMM);
    }

    @Override
    public void onIndicePADone(AMM amm, SFE sfe, int uffIndex) {
        newCustomer();
        fillFormWithPAValues(amm, sfe, uffIndex);
    }

    @Override
    public void onIndicePADone(OUCODUNI oucoduni, AMM amm) {
        newCustomer();
        fillFormWithPAValues(oucoduni, amm);
    }


    /**
     * Requests the customer's registry data for the given code and fills the form with it.
     * On a 401/403 response the first attempt requests a new token and retries once.
     */
    void getCustomerInfo(ApiEndpointProxyService apiService, String code, int attempt) {

        // Cleared first, so a failed request leaves no earlier customer id for getFormValues to
        // store.
        gybCustomer = null;
        // take(1) ends the stream after the first response or error. observeOn moves both
        // callbacks to the main thread, where views may be touched and the dialog dismissed. The
        // progress dialog is built below, after subscribing, and the callbacks expect it to exist.
        subscription =
                apiService.getCustomer(code, -1, null)
                        .take(1) // Take either a single value or terminal event (error or completion)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<Response<? extends ApiCustomer>>() {
                                    @Override
                                    public void call(Response<? extends ApiCustomer> customerResp) {
                                        // Retrofit's body() is null for unsuccessful responses, so
                                        // gybCustomer holds a customer only after a successful
                                        // reply.
                                        gybCustomer = (ApiCustomer) customerResp.body();
                                        if (customerResp.isSuccessful()) {
                                            // Dismissed before the not-found check, so the dialog
                                            // closes on every successful reply.
                                            progressDialog.dismiss();
                                            // A successful reply with id 0 means the code is
                                            // unknown. The alert is shown and the form is left
                                            // untouched.
                                            if (gybCustomer.getId() == 0) {
                                                Utils.genericAlert(ctx, ctx.getString(R.string.gyb_ana_not_found));
                                                return;
                                            }
                                            String name = (((EditText) findViewById(R.id.edit_customer_name))).getText().toString();
                                            // The name is replaced when the two-argument
                                            // String80LatinType check holds for the fetched
                                            // description or fails for the name already typed. A
                                            // typed name survives only when the check holds for it
                                            // and fails for the fetched one.
                                            if (FieldsCheck.checkString("String80LatinType", gybCustomer.getDescription()) ||
                                                    !FieldsCheck.checkString("String80LatinType", name))
                                                ((EditText) findViewById(R.id.edit_customer_name)).setText(gybCustomer.getDescription());

                                            ((EditText) findViewById(R.id.edit_cod_fisc)).setText(gybCustomer.getTaxCode());
                                            ((EditText) findViewById(R.id.edit_partita_iva)).setText(gybCustomer.getVatNumber());

                                            // PEC and destination code are filled only when empty,
                                            // so values already in the form win over the registry.
                                            // Tax code, VAT number, GYB code and address are
                                            // always overwritten.
                                            EditText vEdit = (((EditText) findViewById(R.id.edit_pec)));
                                            String pec = vEdit.getText().toString();
                                            if (pec == null || pec.length() == 0)
                                                vEdit.setText(gybCustomer.getPec());

                                            ((EditText) findViewById(R.id.edit_gybCode)).setText(gybCustomer.getCode());

                                            vEdit = (((EditText) findViewById(R.id.edit_destinationCode)));
                                            String destCode = vEdit.getText().toString();
                                            if (destCode == null || destCode.length() == 0)
                                                vEdit.setText(gybCustomer.getIntermediaryCode());

                                            // Snapshot of the destination code after filling. It
                                            // is restored below if the type switch empties the
                                            // field.
                                            String shownDestCode = vEdit.getText().toString();

                                            ((EditText) findViewById(R.id.edit_address_street)).setText(gybCustomer.getAddress());
                                            ((EditText) findViewById(R.id.edit_address_city)).setText(gybCustomer.getCity());
                                            ((EditText) findViewById(R.id.edit_address_prov)).setText(gybCustomer.getProvince());
                                            ((EditText) findViewById(R.id.edit_address_zip)).setText(gybCustomer.getZipCode());
                                            ((EditText) findViewById(R.id.edit_address_country)).setText(gybCustomer.getCountry());

                                            // For GYB the type is inferred from the VAT number and
                                            // also written to the fetched customer. An empty VAT
                                            // gives private. A number parsable as a number or
                                            // starting with "it" in any case gives company, e.g.
                                            // "IT123" or "0123". Anything else, e.g. "DE123",
                                            // gives foreign.
                                            if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
                                                if (gybCustomer.getVatNumber() == null || gybCustomer.getVatNumber().trim().isEmpty()) {
                                                    // Ana azienda privato (i clienti privati che fanno la richiesta di fattura
                                                    // verranno configurati su gyb come privati)
                                                    gybCustomer.setRecipientType(CustomerTypeEnum.PRIVATE.getId());
                                                    updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
                                                } else if (NumberUtils.isParsable(gybCustomer.getVatNumber())
                                                        || StringUtils.startsWithIgnoreCase(gybCustomer.getVatNumber(), "it")) {
                                                    // Ana azienda italiana
                                                    gybCustomer.setRecipientType(CustomerTypeEnum.COMPANY.getId());
                                                    updateUiWithCustomerType(CustomerTypeEnum.COMPANY);
                                                } else {  // Ana azienda estera
                                                    gybCustomer.setRecipientType(CustomerTypeEnum.FOREIGN.getId());
                                                    updateUiWithCustomerType(CustomerTypeEnum.FOREIGN);
                                                }
                                            } else {
                                                // Other API types send the recipient type. Without
                                                // it, the type is derived from the intermediary code
                                                // by CustomerTypeEnum.calculate. With neither, the
                                                // form keeps its current type.
                                                if (gybCustomer.getRecipientType() != null) {
                                                    updateUiWithCustomerType(CustomerTypeEnum.getById(gybCustomer.getRecipientType()));
                                                } else if (gybCustomer.getIntermediaryCode() != null) {
                                                    updateUiWithCustomerType(CustomerTypeEnum.calculate(gybCustomer.getIntermediaryCode()));
                                                }
                                            }

                                            // The type switch may clear the destination code; the
                                            // fetched value is put back.
                                            if (vEdit.getText().length() == 0)
                                                vEdit.setText(shownDestCode);

                                            ((CheckBox) findViewById(R.id.split_payment_check_box)).setChecked(gybCustomer.isSplitPayment());

                                            setFieldsBackground();
                                        } else {
                                            // Only the first attempt retries, and only on 401 or
                                            // 403: a new token is requested and the lookup rerun
                                            // as attempt 2. A second auth failure therefore falls
                                            // through to the error alert. The progress dialog
                                            // stays up during the refresh.
                                            if (attempt==1 &&
                                                    (customerResp.code() == 401 || customerResp.code() == 403) ){
                                                // Reassigned so the progress dialog's buttons cancel
                                                // the token request while it runs.
                                                subscription =
                                                        CommonApiComm.getInstance().newToken(ctx, new CommonApiComm.IApiAuthListener() {
                                                            @Override
                                                            public void onOk() {
                                                                getCustomerInfo(apiService, code, 2);
                                                            }

                                                            @Override
                                                            public void onError(String errMsg) {
                                                                // If the token cannot be renewed, the dialog closes
                                                                // and the token error is shown instead of a lookup
                                                                // message.
                                                                progressDialog.dismiss();
                                                                Utils.genericAlert(ctx, errMsg);
                                                                if(gybCustomer!=null)
                                                                    gybCustomer.setId(0L);
                                                            }
                                                        });
                                            }
                                            else {
                                                progressDialog.dismiss();
                                                // The HTTP reason phrase is shown. An empty one on
                                                // 404 is replaced by the API's not-found text; for
                                                // other codes or API types it can stay empty.
                                                String errMsg = customerResp.message();
                                                if ((errMsg == null || errMsg.length() == 0) && customerResp.code() == 404) {
                                                    switch (ElectronicInvoiceApiType.getCurrent()) {
                                                        case RBS:
                                                            errMsg = ctx.getString(R.string.rbs_ana_not_found);
                                                            break;
                                                        case GYB:
                                                            errMsg = ctx.getString(R.string.gyb_ana_not_found);
                                                            break;
                                                    }
                                                }
                                                Utils.genericAlert(ctx, errMsg);
                                                if(gybCustomer!=null)
                                                    gybCustomer.setId(0L);
                                            }
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable error) {
                                        // Handles errors raised by the stream rather than HTTP
                                        // replies. CustomerCodeException.Empty and .Invalid map to
                                        // fixed texts. Anything else shows the API's not-found
                                        // text followed by the exception message on a new line, or
                                        // only the message for other API types.
                                        error.printStackTrace();
                                        if(gybCustomer!=null)
                                            gybCustomer.setId(0L);
                                        progressDialog.dismiss();
                                        String errMsg;
                                        if (error instanceof CustomerCodeException.Empty) {
                                            errMsg = ctx.getString(R.string.ana_cannot_be_empty);
                                        } else if (error instanceof CustomerCodeException.Invalid) {
                                            switch (ElectronicInvoiceApiType.getCurrent()) {
                                                case RBS:
                                                    errMsg = ctx.getString(R.string.rbs_ana_not_found);
                                                    break;
                                                case GYB:
                                                    errMsg = ctx.getString(R.string.gyb_ana_not_found);
                                                    break;
                                                default:
                                                    errMsg = error.getLocalizedMessage();
                                            }
                                        } else {
                                            switch (ElectronicInvoiceApiType.getCurrent()) {
                                                case RBS:
                                                    errMsg = ctx.getString(R.string.rbs_ana_not_found) + "\n" + error.getLocalizedMessage();
                                                    break;
                                                case GYB:
                                                    errMsg = ctx.getString(R.string.gyb_ana_not_found) + "\n" + error.getLocalizedMessage();
                                                    break;
                                                default:
                                                    errMsg = error.getLocalizedMessage();
                                            }
                                        }
                                        Utils.genericAlert(ctx, errMsg);
                                    }
                                }
                        );

        // A dialog that is already showing is reused, which is the case on the retry after a token
        // refresh; otherwise a new one is built with the code in its message. ctx must be an
        // Activity for the cast in show.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new GYBProgressDialog(ctx);
            progressDialog.setMessage("Richiesta dati per codice cliente " + code + " in corso");

            switch (ElectronicInvoiceApiType.getCurrent()) {
                case RBS:
                    progressDialog.setTitle(getContext().getString(R.string.customer_info_retrieve_dialog_title_rbs));
                    break;
                case GYB:
                    progressDialog.setTitle(getContext().getString(R.string.customer_info_retrieve_dialog_title_gyb));
                    break;
            }
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // Both buttons carry the wait label and cancel the current subscription. The negative
            // one also calls startSuspendTimeNow. setFields skips its automatic lookup while the
            // preferences report isSuspended.
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, ctx.getResources().getString(R.string.wait), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subscription.unsubscribe();
                }
            });
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getResources().getString(R.string.wait), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    subscription.unsubscribe();
                    ElectronicInvoicePreferences.newInstance().startSuspendTimeNow();
                }
            });
            progressDialog.show((Activity) ctx);
        }
    }

    /**
     * Adds the electronic-invoice and document fields to the base values, validating as it goes.
     * The first failing group shows its warning or warnings, refreshes the field backgrounds and
     * returns null. Callers get either the complete set or null.
     */
    @Override
    protected ContentValues getFormValues() {

        ContentValues val = super.getFormValues();
        // A null from the base is passed on unchanged and nothing else is checked.
        if(val == null) return null;

        String temp;

        temp = ((EditText) findViewById(R.id.edit_customer_firstName)).getText().toString();
        val.put("customer_first_name", temp);
        temp = ((EditText) findViewById(R.id.edit_customer_familyName)).getText().toString();
        val.put("customer_family_name", temp);
        String codegyb = ((EditText) findViewById(R.id.edit_gybCode)).getText().toString();
        // A bad GYB code stops the save before any destination or PEC check runs.
        if (this.checkGYBCode(codegyb) != null) {
            showFieldWarning(checkGYBCode(codegyb));
            setFieldsBackground();
            return null;
        }
        val.put("customer_gyb_code", codegyb);
        String destinationCode = ((EditText) findViewById(R.id.edit_destinationCode)).getText().toString();
        String pec = ((EditText) findViewById(R.id.edit_pec)).getText().toString();
        String fiscCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText().toString();

        // The three destination-code checks all run before any return, so every failing message is
        // shown together. The code is stored only if all three pass. Both combination checks use
        // the type currently selected in the spinner.
        String destinationCodeError = checkDestination(destinationCode);
        String destinationCodePECError = this.checkCodiceDestinatarioPEC(this.getSelectedCustomerType(), destinationCode, pec);
        String taxAndDestinationCodeError = this.checkTaxAndDestinationCode(this.getSelectedCustomerType(), fiscCode, destinationCode);

        if (destinationCodeError != null || destinationCodePECError != null || taxAndDestinationCodeError != null) {
            if (destinationCodeError != null) {
                showFieldWarning(destinationCodeError);
            }
            if (destinationCodePECError != null) {
                showFieldWarning(destinationCodePECError);
            }
            if (taxAndDestinationCodeError != null) {
                showFieldWarning(taxAndDestinationCodeError);
            }
            setFieldsBackground();
            return null;
        } else
            val.put("customer_destination_code", destinationCode);
        // The PEC format is checked on its own, after the combination checks.
        if (this.checkPEC(pec) != null) {
            showFieldWarning(this.checkPEC(pec));
            setFieldsBackground();
            return null;
        }
        val.put("customer_pec", pec);
        // customer_gyb_id is the fetched id. It is 0 when nothing was fetched or the last request
        // was reset.
        if (gybCustomer != null)
            val.put("customer_gyb_id", gybCustomer.getId());
        else
            val.put("customer_gyb_id", 0);

        // The spinner position is stored as the document type; 0 means none.
        int doctype = ((Spinner)findViewById(R.id.tipo_documento_spinner)).getSelectedItemPosition();
        val.put("customer_doc_type", doctype);

        temp = ((EditText) findViewById(R.id.edit_id_documento)).getText().toString();
        // The last argument is true only when document type position 0 is selected.
        // setFieldsBackground passes false for the same field.
        if (FieldsCheck.checkString("String20Type", "IdDocumento", temp, doctype == 0) != null) {
            showFieldWarning(FieldsCheck.checkString("String20Type", "IdDocumento", temp, doctype == 0));
            setFieldsBackground();
            return null;
        }
        val.put("customer_doc_id_documento", temp);

        CheckBox dateCheckbox = (CheckBox) findViewById(R.id.date_check_box);
        // With the date box unchecked, the column is stored as null. Otherwise the DateSelector's
        // calendar is formatted as yyyy-MM-dd, the same pattern setFields parses back.
        if(dateCheckbox.isChecked()) {
            DateSelector dateSelector = (DateSelector) findViewById(R.id.date_selector);
            formatterYMD.setCalendar(dateSelector.getDateTime());
            String dateTimeDoc = formatterYMD.format(dateSelector.getDateTime().getTime());
            val.put("customer_doc_date", dateTimeDoc);
        } else
            val.putNull("customer_doc_date");

        temp = ((EditText) findViewById(R.id.edit_commessa_convenzione)).getText().toString();
        // CodiceCommessaConvenzione, CUP and CIG are checked with the last argument fixed to true,
        // the same as in setFieldsBackground. Each failure returns null before the later fields
        // are read.
        if (FieldsCheck.checkString("String100LatinType", "CodiceCommessaConvenzione", temp, true) != null) {
            showFieldWarning(FieldsCheck.checkString("String100LatinType", "CodiceCommessaConvenzione", temp, true));
            setFieldsBackground();
            return null;
        }
        val.put("customer_doc_codice_commessa_convenzione", temp);

        temp = ((EditText) findViewById(R.id.edit_CUP)).getText().toString();
        if (FieldsCheck.checkString("String15Type", "CodiceCUP", temp, true) != null) {
            showFieldWarning(FieldsCheck.checkString("String15Type", "CodiceCUP", temp, true));
            setFieldsBackground();
            return null;
        }
        val.put("customer_doc_codice_cup", temp);

        temp = ((EditText) findViewById(R.id.edit_CIG)).getText().toString();
        if (FieldsCheck.checkString("String15Type", "CodiceCIG", temp, true) != null) {
            showFieldWarning(FieldsCheck.checkString("String15Type", "CodiceCIG", temp, true));
            setFieldsBackground();
            return null;
        }
        val.put("customer_doc_codice_cig", temp);

        // Split payment is stored as 1 or 0 and validated against the selected type.
        int splitPayment = ((CheckBox) findViewById(R.id.split_payment_check_box)).isChecked() ? 1 : 0;
        if (this.checkSplitPayment(splitPayment) != null) {
            showFieldWarning(this.checkSplitPayment(splitPayment));
            setFieldsBackground();
            return null;
        }
        val.put("customer_split_payment", splitPayment);

        return val;
    }

    /**
     * Empties the extended fields after the base ones, resets the document type to position 0 and
     * split payment to off, and calls setCheckOnChange on each cleared EditText.
     */
    @Override
    public void clearFields() {
        super.clearFields();

        EditText editText = (EditText) findViewById(R.id.edit_destinationCode);
        editText.getEditableText().clear();
        setCheckOnChange(editText);

        editText = (EditText) findViewById(R.id.edit_pec);
        editText.getEditableText().clear();
        setCheckOnChange(editText);

        editText = (EditText) findViewById(R.id.edit_gybCode);
        editText.getEditableText().clear();
        setCheckOnChange(editText);

        Spinner spinner = (Spinner) findViewById(R.id.tipo_documento_spinner);
        spinner.setSelection(0);

        ((CheckBox) findViewById(R.id.split_payment_check_box)).setChecked(false);
        
        editText = (EditText) findViewById(R.id.edit_id_documento);
        editText.getEditableText().clear();
        setCheckOnChange(editText);
        
        editText = (EditText) findViewById(R.id.edit_commessa_convenzione);
        editText.getEditableText().clear();
        setCheckOnChange(editText);

        editText = (EditText) findViewById(R.id.edit_CUP);
        editText.getEditableText().clear();
        setCheckOnChange(editText);

        editText = (EditText) findViewById(R.id.edit_CIG);
        editText.getEditableText().clear();
        setCheckOnChange(editText);

        // reset to private
        updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);

        // The private switch just above writes the private default destination code into the field
        // emptied earlier. After clearing, that field holds the default, not an empty string.
        setFieldsBackground();
    }

    /**
     * For example, "ABC123" gives true, while "ABC1234", a null code or a null customer gives
     * false. setFields uses the result to skip the automatic lookup.
     */
    boolean isCustomerPA(Customer customer) {
        // public administration destination codes are 6 characters long
        return customer != null && customer.getDestinationCode() != null && customer.getDestinationCode().length() == 6;
    }

    /*
     * Update form with extended customer information
     */
    @Override
    public void setFields(Customer customer) {
        // The base fills the common fields; everything below comes from the extended Customer
        // columns.
        super.setFields(customer);

        EditText edit = (EditText) findViewById(R.id.edit_destinationCode);
        setCheckOnChange(edit);
        edit.setText(customer.getDestinationCode());
        setCheckOnChange(edit);

        edit = (EditText) findViewById(R.id.edit_pec);
        setCheckOnChange(edit);
        edit.setText(customer.getPec());
        setCheckOnChange(edit);

        edit = (EditText) findViewById(R.id.edit_gybCode);
        setCheckOnChange(edit);
        edit.setText(customer.getGybCode());

        edit = (EditText) findViewById(R.id.edit_customer_firstName);
        edit.setText(customer.getFirstName());
        edit = (EditText) findViewById(R.id.edit_customer_familyName);
        edit.setText(customer.getFamilyName());

        //docType Fatturazione elettronica
        if (customer.getDocType() != null && customer.getDocType() != 0)
            findViewById(R.id.documento_layout).setVisibility(View.VISIBLE);
        // A null document type selects position 0, which hides the document detail layout through
        // the spinner listener.
        Spinner spinner = (Spinner) findViewById(R.id.tipo_documento_spinner);
        spinner.setSelection(customer.getDocType() != null ? customer.getDocType() : 0);
        // An unparsable stored date is logged and leaves the date box as it was. A null or empty
        // date unchecks it.
        if (customer.getDocDate() != null && customer.getDocDate().length() > 0) {
            try {
                Date date = formatterYMD.parse(customer.getDocDate());
                DateSelector docDate = (DateSelector) findViewById(R.id.date_selector);
                docDate.setStartDateTimestamp(date.getTime());

                ((CheckBox) findViewById(R.id.date_check_box)).setChecked(true);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else
            ((CheckBox) findViewById(R.id.date_check_box)).setChecked(false);

        if(customer != null) {
            edit = (EditText) findViewById(R.id.edit_id_documento);
            edit.setText(customer.getDocIdDocumento());
            setCheckOnChange(edit);

            edit = (EditText) findViewById(R.id.edit_commessa_convenzione);
            edit.setText(customer.getDocCodiceCommessaConvenzione());
            setCheckOnChange(edit);

            edit = (EditText) findViewById(R.id.edit_CUP);
            edit.setText(customer.getDocCodiceCup());
            setCheckOnChange(edit);

            edit = (EditText) findViewById(R.id.edit_CIG);
            edit.setText(customer.getDocCodiceCig());
            setCheckOnChange(edit);

            // The type switch runs before the split-payment flag is restored, so the stored flag
            // overrides what the switch set. For example, a PA customer stored with 0 shows
            // unchecked, although the box stays disabled.
            updateUiWithCustomerType(CustomerTypeEnum.getById(customer.getType()));

            ((CheckBox) findViewById(R.id.split_payment_check_box)).setChecked(customer.getSplitPayment() != null && customer.getSplitPayment() != 0);
        }

        // Automatic registry lookup runs only for an invoice document when electronic invoicing is
        // on, a token is present, automatic requests are allowed and no suspension is in force.
        // The customer must also be neither PA nor foreign.
        ElectronicInvoicePreferences preferences = ElectronicInvoicePreferences.newInstance();
        String token = preferences.getAccessToken();

        if (preferences.isSuspended() || docType != PaymentDocCore.DOC_FATTURA || token == null || token.length() == 0 || PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) == 0 || preferences.getAutomaticRegistryRequestOff() == 1 || isCustomerPA(customer) || isCustomerEstero(customer))
            return;

        // The lookup key falls back from the GYB code to the VAT number to the tax code. For
        // example, an empty GYB code with a VAT number set looks up by VAT. With all three empty,
        // no request is made.
        String gybCode = customer.getGybCode();
        if (gybCode == null || gybCode.length() == 0)
            gybCode = customer.getPIva();
        if (gybCode == null || gybCode.length() == 0)
            gybCode = customer.getCodFisc();

        if (gybCode != null && gybCode.length() > 0)
            loadCustomerData(gybCode);
    }

    /**
     * Foreign when the destination code equals the FOREIGN default, ignoring case; customer must
     * be non-null.
     */
    boolean isCustomerEstero(Customer customer) {
        return (customer.getDestinationCode() != null && customer.getDestinationCode().equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode()));
    }

    /**
     * Colours each extended field by its own check, then marks both fields of any pair whose
     * combination fails. The combination step only sets warnings, so it never clears one set by a
     * single-field check.
     */
    @Override
    public void setFieldsBackground() {
        super.setFieldsBackground();

        // The destination code alone is judged under the type selected in the spinner.
        EditText edit = (EditText) findViewById(R.id.edit_destinationCode);
        String destinationCode = edit.getText().toString();
        String destinationCodeWarning = checkDestination(destinationCode);
        setWarning(edit, destinationCodeWarning == null);

        EditText pecEdit = (EditText) findViewById(R.id.edit_pec);
        String pec = pecEdit.getText().toString();
        setWarning(pecEdit, this.checkPEC(pec) == null);

        EditText gybCodeEdit = (EditText) findViewById(R.id.edit_gybCode);
        setWarning(gybCodeEdit, this.checkGYBCode(gybCodeEdit.getText().toString()) == null);

        // This tax code feeds only the tax/destination combination check below.
        EditText cod_fisc = (EditText) findViewById(R.id.edit_cod_fisc);
        String td03TaxCode = cod_fisc.getText().toString();

        // flag the destination code together with the PEC or tax code when their combination is invalid
        if (this.checkCodiceDestinatarioPEC(this.getSelectedCustomerType(), destinationCode, pec) != null) {
            setWarning(pecEdit, false);
            setWarning(edit, false);
        }

        if (this.checkTaxAndDestinationCode(this.getSelectedCustomerType(), td03TaxCode, destinationCode) != null) {
            setWarning(cod_fisc, false);
            setWarning(edit, false);
        }


        edit = (EditText) findViewById(R.id.edit_id_documento);
        setWarning(edit, FieldsCheck.checkString("String20Type", "IdDocumento", edit.getText().toString(), false) == null);

        edit = (EditText) findViewById(R.id.edit_commessa_convenzione);
        setWarning(edit, FieldsCheck.checkString("String100LatinType", "CodiceCommessaConvenzione", edit.getText().toString(), true) == null);

        edit = (EditText) findViewById(R.id.edit_CUP);
        setWarning(edit, FieldsCheck.checkString("String15Type", "CodiceCUP", edit.getText().toString(), true) == null);

        edit = (EditText) findViewById(R.id.edit_CIG);
        setWarning(edit, FieldsCheck.checkString("String15Type", "CodiceCIG", edit.getText().toString(), true) == null);
    }

    @Override
    protected ArrayList<String> checkFormValues() {
        // Adds the messages for PEC, destination code, GYB code, the tax/destination combination
        // and split payment to the base list. All of these use the spinner's current type.
        ArrayList<String> errors = super.checkFormValues();

        String pec = ((EditText) findViewById(R.id.edit_pec)).getText().toString();
        if (this.checkPEC(pec) != null)
            errors.add(this.checkPEC(pec));

        String destinationCode = ((EditText) findViewById(R.id.edit_destinationCode)).getText().toString();
        if (this.checkDestination(destinationCode) != null)
            errors.add(this.checkDestination(destinationCode));

        String codegyb = ((EditText) findViewById(R.id.edit_gybCode)).getText().toString();
        if (this.checkGYBCode(codegyb) != null)
            errors.add(this.checkGYBCode(codegyb));

        String taxCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText().toString();
        String taxAndDestinationCodeError = this.checkTaxAndDestinationCode(this.getSelectedCustomerType(), taxCode, destinationCode);
        if (taxAndDestinationCodeError != null)
            errors.add(taxAndDestinationCodeError);

        int splitPayment = ((CheckBox) findViewById(R.id.split_payment_check_box)).isChecked() ? 1 : 0;
        String splitPaymentError = this.checkSplitPayment(splitPayment);
        if (splitPaymentError != null)
            errors.add(splitPaymentError);

        return errors;
    }

    /**
     * Switches the UI to the customer's stored type first, because most validators read the type
     * from the spinner. A customer with no type is judged under whatever type is selected, and the
     * form's type changes even when this is only a test. The && chain stops at the first failing
     * check. The PEC combination check alone takes the type from the customer itself.
     */
    @Override
    protected boolean checkCustomer(Customer _cliente) {

        if(_cliente.getType() != null) updateUiWithCustomerType(CustomerTypeEnum.getById(_cliente.getType()));

        if (checkDescription(_cliente.getName()) == null
                && checkVatNumber(_cliente.getPIva(), _cliente.getAddressCountry()) == null
                && checkFiscalCode(_cliente.getCodFisc()) == null
                && checkDestination(_cliente.getDestinationCode()) == null
                && checkTaxAndDestinationCode(this.getSelectedCustomerType(), _cliente.getCodFisc(), _cliente.getDestinationCode()) == null
                && checkAddressStreet(_cliente.getAddressStreet()) == null
                && checkAddressCity(_cliente.getAddressCity()) == null
                && checkCountry(_cliente.getAddressCountry()) == null
                && checkPEC(_cliente.getPec()) == null
                && checkProvincia(_cliente.getAddressProv(), _cliente.getAddressCountry()) == null
                && checkCAP(_cliente.getAddressZip(), _cliente.getAddressCountry()) == null
                && checkGYBCode(_cliente.getCode()) == null
                && checkFiscalCodeOrVatNumber(_cliente.getCodFisc(), _cliente.getPIva()) == null
                && checkCodiceDestinatarioPEC(CustomerTypeEnum.getById(_cliente.getType()), _cliente.getDestinationCode(), _cliente.getPec()) == null
                && checkSplitPayment(_cliente.getSplitPayment()) == null) {

            return true;
        } else
            return false;
    }

    /**
     * Validators with no type argument use the type selected in the spinner at call time. A null
     * type, when nothing maps, is passed through to FieldsCheck.
     */
    String checkDestination(String destination) {
        return FieldsCheck.checkDestination(this.getSelectedCustomerType(), destination);
    }

    @Override
    protected String checkCountry(String val) {
        return FieldsCheck.checkCountry(val);
    }

    @Override
    protected String checkProvincia(String val, String address_country) {
        return FieldsCheck.checkProvincia(val, address_country);
    }

    @Override
    protected String checkCAP(String val, String address_country) {
        return FieldsCheck.checkCAP(this.getSelectedCustomerType(),  val, address_country);
    }

    @Override
    protected String checkVatNumber(String vat, String address_country) {
        return FieldsCheck.checkVatNumberForCustomer(this.getSelectedCustomerType(), vat, address_country);
    }

    @Override
    protected String checkFiscalCode(String codFisc) {
        return FieldsCheck.checkFiscalCode(this.getSelectedCustomerType(), codFisc, true);
    }

    protected String checkTaxAndDestinationCode(CustomerTypeEnum customerType, String taxCode, String destinationCode) {
        return FieldsCheck.checkTaxAndDestinationCode(customerType, taxCode, destinationCode);
    }

    protected String checkSplitPayment(Integer splitPayment) {
        return FieldsCheck.checkSplitPayment(this.getSelectedCustomerType(), splitPayment);
    }

    @Override
    protected String checkAddressCity(String val) {
        return FieldsCheck.checkAddressCity(val);
    }

    @Override
    protected String checkAddressStreet(String val) {
        return FieldsCheck.checkAddressStreet(val);
    }

    @Override
    protected String checkFiscalCodeOrVatNumber(String codFisc, String vatNumber) {
        return FieldsCheck.checkFiscalCodeOrVatNumber(this.getSelectedCustomerType(), codFisc, vatNumber);
    }

    @Override
    protected String checkDescription(String customerDescription) {
        return FieldsCheck.checkDescription(customerDescription);
    }

    String checkPEC(String pec) {
        return FieldsCheck.checkPEC(pec);
    }

    String checkGYBCode(String codegyb) {
        return FieldsCheck.checkGYBCode(codegyb);
    }

    String checkCausale(String causale) {
        return FieldsCheck.checkCausale(causale);
    }

    String checkCodiceDestinatarioPEC(CustomerTypeEnum customerType, String destinationCode, String pec) {
        return FieldsCheck.checkCodiceDestinatarioPEC(customerType, destinationCode, pec);
    }

    /**
     * Maps the spinner position back to CustomerTypeEnum through the adapter item's id. Returns
     * null when the position is not below the adapter count or the item is null.
     */
    private CustomerTypeEnum getSelectedCustomerType() {
        final Spinner customerTypeSpinner = (Spinner) findViewById(R.id.customer_type_picker);
        int selectedIndex = customerTypeSpinner.getSelectedItemPosition();
        CustomerTypeAdapter customerTypeAdapter = (CustomerTypeAdapter) customerTypeSpinner.getAdapter();
        if (customerTypeAdapter.getCount() > selectedIndex) {
            CustomerTypeAdapter.CustomerType customerType = customerTypeAdapter.getItem(selectedIndex);
            if (customerType != null) return CustomerTypeEnum.getById(customerType.getEnum().getId());
        }
        return null;
    }


    @Override
    protected void returnCustomerHook() {
    }

    /**
     * Adds the VAT sub-nature for the selected VAT row and the customer type id; vatTable must be
     * a VatTable_C. The type key is omitted when no type is selected.
     */
    @Override
    protected void getFormValuesHook(ContentValues val) {
        val.put("customer_sottonatura", ((VatTable_C)vatTable).getSottoNaturaByLabelPosition(ivaSpinner.getSelectedItemPosition()));

        CustomerTypeEnum selectedType = this.getSelectedCustomerType();
        if (selectedType != null) val.put("customer_type", selectedType.getId());
    }

    /**
     * After the base VAT-check handling, the country is upper-cased with the default locale, so
     * "it" also counts. IT selects company and any other value selects foreign. country must be
     * non-null.
     */
    @Override
    public void onCheckVATDone(String customerCode, String name, String address,
                               String zipcode, String city, String province, String country) {
        super.onCheckVATDone(customerCode, name, address, zipcode, city, province, country);
        if ("IT".equals(country.toUpperCase(Locale.getDefault()))) {
            this.updateUiWithCustomerType(CustomerTypeEnum.COMPANY);
        } else {
            this.updateUiWithCustomerType(CustomerTypeEnum.FOREIGN);
        }
    }
}
