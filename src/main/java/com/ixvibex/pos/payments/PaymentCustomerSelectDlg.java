/*
 * Lets the operator pick, create, edit or look up a customer for a payment document, and hands the
 * chosen customer back through OnCustomerDialogResult. The constructor builds and shows the
 * dialog, loads customer names in the background with CustomerListWorker and wires the buttons.
 * List taps and search hits go through selectCustomer, which uses checkCustomer to choose between
 * the read-only info panel (showCustomerDetails) and the edit form (newCustomer). The form is
 * filled by setFields, clearFields, the VAT and IPA callbacks or the remote lookup in
 * getCustomerInfo, and getFormValues turns it into ContentValues for customerSave. The field
 * cliente is the current customer that nearly every step reads. Most validators use the type
 * selected in the customer type picker, so that picker must be set before fields are checked.
 */
package com.ixvibex.pos.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.IPA;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.SFECF;
import com.ixvibex.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.electronic_invoice.FieldsCheck;
import com.ixvibex.electronic_invoice.GetYourBill.GYBProgressDialog;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.CustomerCodeException;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.customers.CustomerTypeAdapter;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.admin.customers.SpinnerInteractionHelper;
import com.ixvibex.pos.check_vat_service.CheckVAT;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.DateSelector;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.legacy.CustomerTools;
import com.lorlarix.ats.persistence.models.Customer;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Listener for both CheckVAT and IPA lookups: their results arrive in onCheckVATDone and the three
 * onIndicePADone overloads, and each of these opens a blank edit form and fills it. C creates
 * instances of the class returned by Injector.I().getActualClass, so a registered subclass can
 * take this class's place. The protected members and the hook methods are what such a subclass can
 * override.
 */
public class PaymentCustomerSelectDlg extends Dialog implements CheckVAT.CheckVATListener, IPA.IPAListener {


    /**
     * Context passed to the constructor. It is cast to Activity for the window metrics and again
     * when the remote lookup shows its progress dialog, so callers have to pass an Activity.
     */
    protected Context ctx;
    /**
     * Translates between positions of the IVA spinner and the vat index and sottonatura stored on
     * a customer, in setFields, getFormValues and getFormValuesHook.
     */
    protected VatTable vatTable;
    /**
     * Payment document type given at construction. It hides the save-without-storing button for
     * DOC_NON_RISCOSSO_FATTURA and DOC_NON_RISCOSSO_BENI_SERVIZI, and only DOC_FATTURA lets
     * selectCustomer and setFields start an automatic registry lookup. Inside getFormValues a
     * local docType shadows it with the position of the document spinner.
     */
    protected int docType;

    /**
     * Customer names and ids for the list, replaced by a fresh instance each time
     * CustomerListWorker runs; it stays null until the first load finishes. List taps map a row
     * position to an id through it, and customerSaveNew and customerSaveExisting call its create
     * and update methods, so saving relies on a completed load.
     */
    private CustomerList clist = null;
    /**
     * Current customer: the one shown in the info panel, being edited, or built without saving. It
     * is null while a new customer is entered. That makes customerSave create a record instead of
     * updating one, and makes updateUiWithCustomerType use defaults instead of copying this
     * customer's recipient code, zip and split payment.
     */
    protected Customer cliente=null;
    //used for suggestions
    protected Cursor customerSearchCursor;

    /**
     * IVA choice. Position 0 is the first vatTable label and is the fallback when the customer's
     * vat index is missing or unknown.
     */
    protected Spinner ivaSpinner;
    /**
     * Normal mode shows the customer list, the search and the details panel. Modification mode,
     * set by setCustomerModificationMode, shows only one customer's form, closes the dialog on
     * cancel and returns the customer as soon as it is saved.
     */
    protected final static int MODE_DEFAULT = 1;
    protected final static int MODE_CUSTOMER_MODIFICATION = 2;
    /**
     * Read by the form's cancel button and by customerSaveExisting to choose between going back to
     * the details panel and closing.
     */
    protected int mode = MODE_DEFAULT;
    private ListView lv;
    private AutoCompleteTextView searchForm;
    /**
     * Receives select and unselect. It must be set through setDialogResult before the user taps
     * the payment_annulla button, whose handler calls unselect on it directly; returnCustomer
     * checks it for null first.
     */
    private OnCustomerDialogResult mDialogResult;

    /**
     * Price list choice. The position itself is stored as customer_listino, so position 0 (--)
     * stores 0 and positions 1 to 4 store the list number.
     */
    private Spinner listinoSpinner;
    /**
     * Parses the stored document date in setFields and formats it as year-month-day in
     * getFormValues. getFormValues gives it the date selector's calendar before formatting, and
     * that calendar stays set for later parses.
     */
    DateFormat formatterYMD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Progress dialog of the current remote lookup. getCustomerInfo creates it only when none is
     * showing, so the retry after a token refresh reuses the one from the first attempt, and each
     * result path dismisses it.
     */
    GYBProgressDialog progressDialog;
    /**
     * Subscription of the latest remote call, lookup or token refresh; the progress dialog buttons
     * unsubscribe it.
     */
    Subscription subscription;
    /**
     * Customer returned by the latest remote lookup. getCustomerInfo clears it first and failures
     * set its id to 0; getFormValues stores its id as customer_gyb_id, or 0 when it is null.
     */
    ApiCustomer gybCustomer = null;

    /**
     * Builds the whole dialog and shows it, so creating an instance makes it visible and starts
     * loading the customer list; setDialogResult and setCustomerModificationMode are then called
     * on a dialog that is already showing.
     */
    public PaymentCustomerSelectDlg(final Context context, int doctype) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        ctx = context;
        this.docType = doctype;

        setContentView(R.layout.payment_customer);
        // Back and outside taps do not close the dialog; it closes only through the
        // payment_annulla, select, modification-mode cancel and save paths.
        setCancelable(false);

        FontUtils.setCustomFont(findViewById(R.id.payment_dialog));

        // Outside WallE the dialog root is sized to four fifths of the screen height and three
        // quarters of its width: a 1920 by 1080 landscape screen gives 1080 - 216 = 864 pixels
        // high and 1920 - 480 = 1440 wide.
        if (!Platform.isWallE()) {
            // settiamo manualmente larghezza e altezza del dialog
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) ctx).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            LinearLayout l = (LinearLayout) findViewById(R.id.payment_dialog);
            ViewGroup.LayoutParams params = l.getLayoutParams();
            params.height = metrics.heightPixels - metrics.heightPixels / 5;
            params.width = metrics.widthPixels - metrics.widthPixels / 4;
            l.setLayoutParams(params);
        }

        vatTable = VatTable.C();

        // loadingText and lv must be assigned before loadCustomers: AsyncTask.execute runs
        // onPreExecute at once on this thread, and onPreExecute shows loadingText.
        loadingText = (TextView) findViewById(R.id.customer_list_loading);
        lv = (ListView) findViewById(R.id.payment_customer_list);

        loadCustomers();
        // Shown before the listeners below are attached; taps are handled on the main thread only
        // after the constructor returns.
        show();
        findViewById(R.id.payment_annulla).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tells the caller that no customer was chosen and closes; cliente is left as it
                // is.
                mDialogResult.unselect();
                hideKeyboard();
                dismiss();
            }
        });
        // A valid current customer is returned at once. An invalid one opens in the edit form with
        // its warnings, and with no current customer an empty form opens.
        findViewById(R.id.payment_select_cliente).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check customer data ...
                if (cliente != null && checkCustomer(cliente))
                    returnCustomer();
                    // ... if bad, show edit form
                else
                    newCustomer(cliente);
            }
        });

        Button buttonEditCliente = (Button) findViewById(R.id.payment_edit_cliente);

        // Editing, adding and saving are wired only when Customization.editArchives is on.
        // Otherwise the add and save buttons are hidden, while the edit button stays visible
        // without a listener.
        if (Customization.editArchives)
            buttonEditCliente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Editing needs a customer picked from the list or the search first.
                    if (cliente == null)
                        return;

                    newCustomer(cliente);
                }
            });

        Button addCliente = (Button) findViewById(R.id.payment_add_cliente);

        if (Customization.editArchives)
            addCliente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared first so the later save creates a new record and the type rules use
                    // defaults rather than the last customer's values.
                    cliente = null;
                    newCustomer();
                }
            });
        else addCliente.setVisibility(View.GONE);

        Button saveCliente = (Button) findViewById(R.id.payment_new_customer_save);

        if (Customization.editArchives)
            saveCliente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // customerSave validates the form and may show a duplicate prompt before it
                    // writes anything.
                    hideKeyboard();
                    customerSave();
                }
            });
        else saveCliente.setVisibility(View.GONE);


        Button noSaveCliente = (Button) findViewById(R.id.payment_new_customer_no_save);
        // Using the form as a one-off customer with id 0 is offered for every document type except
        // the two non-riscosso ones.
        if (doctype != PaymentDocCore.DOC_NON_RISCOSSO_FATTURA && doctype != PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI) {
            noSaveCliente.setVisibility(View.VISIBLE);
            noSaveCliente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    newCustomerSelectWithoutSaving();
                }
            });
        } else
            noSaveCliente.setVisibility(View.GONE);

        findViewById(R.id.payment_new_customer_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If customer creation was invoked by modifying a customer, this dialog needs
                        // to close when cancel button is tapped
                        if (mode == MODE_CUSTOMER_MODIFICATION) {
                            // In modification mode there is no details panel to go back to, so
                            // cancel closes the dialog without calling the result listener.
                            dismiss();
                        } else {
                            newCustomerCancel();
                        }
                    }
                });

        listinoSpinner = (Spinner) findViewById(R.id.listino_cliente_spinner);
        ivaSpinner = (Spinner) findViewById(R.id.iva_cliente_spinner);

        // Labels for the price list spinner: -- for none, then 1 to 4. setFields selects the
        // stored number as a position and getFormValues stores the position, so labels and numbers
        // have to keep this order.
        String[] listiniNum = new String[5];
        listiniNum[0] = "--";
        listiniNum[1] = "1";
        listiniNum[2] = "2";
        listiniNum[3] = "3";
        listiniNum[4] = "4";
        ListinoSpinAdapter listinoAdapter = new ListinoSpinAdapter(ctx, android.R.layout.simple_spinner_item, listiniNum);
        listinoSpinner.setAdapter(listinoAdapter);
        // Labels come from vatTable in the order that its label positions use, so the selected
        // position and the stored vat index stay consistent.
        IvaSpinAdapter ivaAdapter = new IvaSpinAdapter(ctx, android.R.layout.simple_spinner_item, vatTable.getLabels(ctx, false));
        ivaSpinner.setAdapter(ivaAdapter);

        initSearch();

        // Closes the cursor taken from the search adapter when the dialog goes away. The field is
        // set only after a suggestion has been tapped, hence the null check.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (customerSearchCursor != null && !customerSearchCursor.isClosed())
                    customerSearchCursor.close();
            }
        });

        final Context contxt = context;
        Button vatBtn = (Button) findViewById(R.id.euro_vat);
        vatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CheckVAT reports back through onCheckVATDone, which opens a new customer form
                // filled with the returned company data.
                CheckVAT cv = new CheckVAT(contxt, PaymentCustomerSelectDlg.this);
                cv.enterCode();
            }
        });
        // The VAT check is offered only on fiscal builds; the RBS and GYB branches of initHook
        // hide its button again.
        if (Platform.isFiscalVersion())
            vatBtn.setVisibility(View.VISIBLE);
        else vatBtn.setVisibility(View.GONE);

        // Runs last: it sets up the electronic invoice and customer type views and ends with
        // updateUiWithCustomerType, which validates every field, so all fields and spinners above
        // must already be set.
        initHook();
    }

    /**
     * Creates the dialog as the class that Injector reports for PaymentCustomerSelectDlg, through
     * its (Context, int) constructor, which shows it at once. Any reflection failure, including an
     * exception thrown by that constructor, is printed and gives null, so callers have to check
     * the result.
     */
    public static PaymentCustomerSelectDlg C(Context ctx, int doctype) {
        Class actualClass = Injector.I().getActualClass(PaymentCustomerSelectDlg.class);

        try {
            return (PaymentCustomerSelectDlg) actualClass.getConstructor(Context.class, int.class)
                    .newInstance(ctx, doctype);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing without a current customer. Otherwise it runs the hook, hands the customer to
     * the listener when one is set, hides the keyboard and closes. A customer built without saving
     * is returned with id 0.
     */
    protected void returnCustomer() {
        if (cliente == null)
            return;
        returnCustomerHook();
        if (mDialogResult != null) mDialogResult.select(cliente);
        hideKeyboard();
        dismiss();
    }

    /**
     * Empty extension point, called just before the selected customer is handed to the listener.
     */
    protected void returnCustomerHook() {
    }

    //DESTINAZIONE CLIENTE
    protected void initHook() {
        // When the _FAT vertical is active, sets up the PEC, recipient code and document sections,
        // the split payment box, the IPA lookup and the RBS or GYB registry buttons. Otherwise
        // only the customer type picker below is set up.
        if (VerticalsManager.getInstance().isActive("_FAT")) {
            findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.destinatarioLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.customer_doc_layout).setVisibility(View.VISIBLE);
            // The split payment box is offered only when the tender table has a tender with
            // exactly this description.
            if (new TenderTable().getTenderByDesc("scissione pagamenti IVA") == null)
                findViewById(R.id.split_payment_check_box).setVisibility(View.GONE);
            else
                findViewById(R.id.split_payment_check_box).setVisibility(View.VISIBLE);

            Button ipaButton = (Button) findViewById(R.id.ipa);
            // The IPA button becomes visible for every API type except GYB, but its listener is
            // attached in all cases.
            if (ElectronicInvoiceApiType.getCurrent() != ElectronicInvoiceApiType.GYB)
                ipaButton.setVisibility(View.VISIBLE);
            ipaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared so that onIndicePADone starts from a fresh customer and its type
                    // rules do not reuse the old customer's values.
                    cliente = null;
                    IPA ipa = new IPA(ctx, PaymentCustomerSelectDlg.this);
                    ipa.enterIPACode();
                }
            });


            // RBS: lookups by a prompted code, by the typed fiscal code or by the typed VAT
            // number, plus adding a customer from a QR code; the VAT check button is hidden.
            if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
                View rbsScreen = findViewById(R.id.rbs);
                ImageButton rbsCodFiscButton = (ImageButton) findViewById(R.id.rbs_cod_fisc_btn);
                ImageButton rbsPIvaButton = (ImageButton) findViewById(R.id.rbs_partita_iva_btn);

                // Opens the RBS code prompt; cliente is cleared so the lookup result fills a new
                // customer.
                rbsScreen.setOnClickListener((View) -> {
                    cliente = null;
                    enterCustomerCode();
                });
                // Looks up the text of the fiscal code field with code type -1 and no country; the
                // VAT button below does the same with the VAT number field.
                rbsCodFiscButton.setOnClickListener((View) -> {
                    EditText editC = (EditText) findViewById(R.id.edit_cod_fisc);
                    loadCustomerData(editC.getText().toString());
                });
                rbsPIvaButton.setOnClickListener((View) -> {
                    EditText editP = (EditText) findViewById(R.id.edit_partita_iva);
                    loadCustomerData(editP.getText().toString());
                });

                rbsScreen.setVisibility(View.VISIBLE);
                rbsCodFiscButton.setVisibility(View.VISIBLE);
                rbsPIvaButton.setVisibility(View.VISIBLE);
                findViewById(R.id.euro_vat).setVisibility(View.GONE);

                // open QRCustomerAddDialog
                final Button qrButton = (Button) findViewById(R.id.payment_add_qr_cliente);
                // The QR dialog either shows a stored customer or opens a prefilled form for a new
                // one; see openQRCustomerAddDialog.
                qrButton.setVisibility(View.VISIBLE);
                qrButton.setOnClickListener((view) -> {
                    openQRCustomerAddDialog();
                });

            } else if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
                String gybAccessToken = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
                // The GYB buttons appear only with a stored, non-empty access token and electronic
                // invoicing enabled in the POS preferences; otherwise none of them is shown or
                // wired.
                if (gybAccessToken != null && gybAccessToken.length() > 0
                        && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
                    Button gybButton = (Button) findViewById(R.id.gyb);
                    ImageButton gybCFButton = (ImageButton) findViewById(R.id.gyb_cod_fisc_btn),
                            gybIVAButton = (ImageButton) findViewById(R.id.gyb_partita_iva_btn),
                            gybGYBButton = (ImageButton) findViewById(R.id.gyb_gyb_id_btn);

                    gybButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cliente = null;
                            enterCustomerCode();
                        }
                    });

                    // Each button looks up the text of one field with its code type, 1 for fiscal
                    // code, 2 for VAT number and 3 for GYB code, and passes the country field as
                    // the nation.
                    gybCFButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditText editC = (EditText) findViewById(R.id.edit_cod_fisc);
                            loadCustomerData(editC.getText().toString(), 1, ((EditText) findViewById(R.id.edit_address_country)).getText().toString());
                        }
                    });

                    gybIVAButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditText editP = (EditText) findViewById(R.id.edit_partita_iva);
                            loadCustomerData(editP.getText().toString(), 2, ((EditText) findViewById(R.id.edit_address_country)).getText().toString());
                        }
                    });

                    gybGYBButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditText editC = (EditText) findViewById(R.id.edit_gybCode);
                            loadCustomerData(editC.getText().toString(), 3, ((EditText) findViewById(R.id.edit_address_country)).getText().toString());
                        }
                    });

                    gybButton.setVisibility(View.VISIBLE);
                    gybCFButton.setVisibility(View.VISIBLE);
                    gybIVAButton.setVisibility(View.VISIBLE);
                    gybGYBButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.gybCodeLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.euro_vat).setVisibility(View.GONE);
                }
            }

            // Document kinds for the customer; GYB uses its own list. The selected position is
            // stored as customer_doc_type and read back as a position by setFields, so both places
            // pick the array by the same API type test.
            Spinner docSpinner = (Spinner) findViewById(R.id.tipo_documento_spinner);
            String[] documenti = ctx.getResources().getStringArray(R.array.documenti);
            if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
                documenti = ctx.getResources().getStringArray(R.array.documenti_gyb);
            }
            ArrayAdapter<String> docSpinnerAdapter
                    = new ArrayAdapter<String>(ctx,android.R.layout.simple_spinner_dropdown_item,documenti);
            docSpinner.setAdapter(docSpinnerAdapter);
            // A stored doc type is used only if it is a valid index into the chosen array;
            // otherwise the first entry is selected.
            if (cliente != null && cliente.getDocType() != null && cliente.getDocType().intValue() < documenti.length)
                docSpinner.setSelection(cliente.getDocType().intValue());
            else docSpinner.setSelection(0);

            docSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 means no document, so the document fields are hidden.
                    if (position == 0) {
                        findViewById(R.id.documento_layout).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.documento_layout).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }

        View customerTypeContainer = findViewById(R.id.customer_type_container);
        Spinner customerTypePicker = (Spinner) findViewById(R.id.customer_type_picker);

        customerTypeContainer.setVisibility(View.VISIBLE);
        final CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter(getContext());
        customerTypePicker.setAdapter(customerTypeAdapter);
        // The helper reports whether a selection came from the user. Programmatic changes, such as
        // the setSelection in updateUiWithCustomerType, are ignored here, so applying a type does
        // not trigger itself again.
        SpinnerInteractionHelper.attachListener(customerTypePicker, (isUserInteraction, parent, view, position, id) -> {
            if (!isUserInteraction) return;

            final CustomerTypeAdapter.CustomerType item = customerTypeAdapter.getItem(position);
            if (item != null) {
                updateUiWithCustomerType(item.getEnum());
            }
        });

        // Every dialog starts as a private customer until a selected customer or a lookup sets
        // another type.
        updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
    }

    /**
     * select shows an existing customer in the details panel. add opens the form prefilled with
     * the scanned data and then clears cliente, so saving creates a new record instead of updating
     * one.
     */
    private void openQRCustomerAddDialog() {
        QRCustomerAddDialog dialog = new QRCustomerAddDialog(ctx);

        dialog.setDialogResult(new QRCustomerAddDialog.OnQRDialogResult() {
            @Override
            public void select(Customer customer) {
                showCustomerDetails(customer);
            }

            @Override
            public void add(Customer customer) {
                newCustomer(customer);
                // Must come after newCustomer, which sets cliente to the passed customer while it
                // fills the form.
                cliente = null;
            }
        });

        dialog.show();
    }

    /**
     * Turns the dialog into an editor for one customer: the title shows its name, the list panel,
     * the header buttons and the save-without-storing button are hidden, and selectCustomer opens
     * its details or the form. Call it after construction.
     */
    public void setCustomerModificationMode(Customer c) {
        mode = MODE_CUSTOMER_MODIFICATION;

        TextView tv = (TextView) findViewById(R.id.payment_customer_title);
        tv.setVisibility(View.VISIBLE);
        tv.setText(c.getName());

        LinearLayout customerButtonLayout =
                (LinearLayout) findViewById(R.id.payment_customer_header_button);
        customerButtonLayout.setVisibility(View.GONE);

        Button noSaveCliente = (Button) findViewById(R.id.payment_new_customer_no_save);
        noSaveCliente.setVisibility(View.GONE);

        LinearLayout leftPanel = (LinearLayout) findViewById(R.id.payment_customer_left_panel);
        leftPanel.setVisibility(View.GONE);

        selectCustomer(c);
    }

    private void hideKeyboard() {
        //hide soft keyboard
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every view of the dialog has the same window token; the name field supplies it.
        EditText text = (EditText) findViewById(R.id.edit_customer_name);

        if (imm != null)
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    /**
     * Suggestions come from the customer table, matched on name, fiscal code and VAT number, with
     * _id and customer_name as the shown columns. A tapped suggestion is loaded in full and
     * handled like a list tap.
     */
    private void initSearch() {

        //customer search
        searchForm = (AutoCompleteTextView) findViewById(R.id.cliente_ricerca_nome);
        searchForm.setHint(ctx.getString(R.string.name) + "/" + ctx.getString(R.string.p_iva));
        searchForm.setTypeface(FontUtils.light);
        final TextSearchAdapter searchProductAdapter = new TextSearchAdapter(
                ctx, null, new String[]{"_id", "customer_name"}, "customer",
				new String[]{"customer_name", "customer_cod_fisc", "customer_p_iva"}, null);
        searchForm.setAdapter(searchProductAdapter);
        searchForm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v,
                                    int position, long id) {

                // The adapter's current cursor is kept so the dismiss listener can close it; the
                // tapped position is a row of that cursor.
                customerSearchCursor = searchProductAdapter.returnCursor();
                customerSearchCursor.moveToPosition(position);
                // The full customer is loaded from the store by the cursor's _id.
                Customer prodAssigned = CustomerList.getCustomerById(
                        customerSearchCursor.getInt(customerSearchCursor.getColumnIndex("_id")));
                selectCustomer(prodAssigned);

                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchForm.getWindowToken(), 0);

            }
        });
    }

    /**
     * Company data from the VAT check: opens a blank form and fills it with the fiscal code
     * emptied. Country IT in any letter case selects COMPANY, any other FOREIGN; since cliente is
     * null after newCustomer, FOREIGN also hides the zip and sets it to 00000.
     */
    @Override
    public void onCheckVATDone(String vat, String name, String address, String address_city, String address_prov, String address_cap, String address_country) {
        newCustomer();

        ((EditText) findViewById(R.id.edit_customer_name)).setText(name);
        ((EditText) findViewById(R.id.edit_cod_fisc)).setText(null);
        ((EditText) findViewById(R.id.edit_partita_iva)).setText(vat);
        ((EditText) findViewById(R.id.edit_address_street)).setText(address);
        ((EditText) findViewById(R.id.edit_address_city)).setText(address_city);
        ((EditText) findViewById(R.id.edit_address_prov)).setText(address_prov);
        ((EditText) findViewById(R.id.edit_address_zip)).setText(address_cap);
        ((EditText) findViewById(R.id.edit_address_country)).setText(address_country);

        // Marks the fields under the type still selected; updateUiWithCustomerType below marks
        // them again under the new type.
        setFieldsBackground();

        if ("IT".equals(address_country.toUpperCase(Locale.getDefault()))) {
            updateUiWithCustomerType(CustomerTypeEnum.COMPANY);
        } else {
            updateUiWithCustomerType(CustomerTypeEnum.FOREIGN);
        }
    }


    /**
     * A customer failing checkCustomer opens in the form with its warnings. A valid one also opens
     * in the form for DOC_FATTURA when electronic invoicing is on, a token is stored and automatic
     * registry requests are not switched off, since setFields may then refresh it from the
     * registry; otherwise its details are shown.
     */
    protected void selectCustomer(Customer c) {
        //check Customer
        if (!checkCustomer(c))
            newCustomer(c);
        else {

            // The electronic invoice preferences supply both the token and the switch for
            // automatic requests.
            ElectronicInvoicePreferences electronicInvoicePrefs = ElectronicInvoicePreferences.newInstance();
            String gybAccessToken = electronicInvoicePrefs.getAccessToken();

            if (docType == PaymentDocCore.DOC_FATTURA && gybAccessToken != null && gybAccessToken.length() > 0
                    && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0
                    && (electronicInvoicePrefs.getAutomaticRegistryRequestOff() != 1)) {
                newCustomer(c);
            } else showCustomerDetails(c);
        }
    }

    /**
     * Runs on every call, also after each save, so the list shows new and updated names.
     */
    private void loadCustomers() {
        new CustomerListWorker().execute();
    }

    /**
     * Resets the form to an empty private customer: texts emptied, discount and unpaid limit set
     * to 0.0, spinners and document kind at position 0, split payment off; the date box is not
     * touched. Called from newCustomer(null) with cliente null, the PRIVATE rules fill in the
     * type's default recipient code.
     */
    public void clearFields() {
        ((EditText) findViewById(R.id.edit_customer_name)).getEditableText().clear();

        ((EditText) findViewById(R.id.edit_customer_firstName)).getEditableText().clear();
        ((EditText) findViewById(R.id.edit_customer_familyName)).getEditableText().clear();

        EditText editCodFisc = (EditText) findViewById(R.id.edit_cod_fisc);
        editCodFisc.getEditableText().clear();
        // setCheckOnChange replaces the field's focus listener, so calling it more than once, as
        // for the city field, just installs the same behaviour again.
        setCheckOnChange(editCodFisc);

        EditText editPIva = (EditText) findViewById(R.id.edit_partita_iva);
        editPIva.getEditableText().clear();
        setCheckOnChange(editPIva);

        EditText editCity = (EditText) findViewById(R.id.edit_address_city);
        setCheckOnChange(editCity);
        editCity.getEditableText().clear();

        setCheckOnChange(editCity);

        EditText editProv = (EditText) findViewById(R.id.edit_address_prov);
        editProv.getEditableText().clear();
        setCheckOnChange(editProv);

        EditText editCountry = (EditText) findViewById(R.id.edit_address_country);
        editCountry.getEditableText().clear();
        setCheckOnChange(editCountry);

        EditText editStreet = (EditText) findViewById(R.id.edit_address_street);
        setCheckOnChange(editStreet);
        editStreet.getEditableText().clear();

        EditText editZip = (EditText) findViewById(R.id.edit_address_zip);
        editZip.getEditableText().clear();
        setCheckOnChange(editZip);

        ((EditText) findViewById(R.id.edit_phone)).getEditableText().clear();
        ((EditText) findViewById(R.id.edit_email)).getEditableText().clear();

        // Double.toString(0.0) writes 0.0, which parses back to 0.
        EditText editSconto = (EditText) findViewById(R.id.sconto_cliente);
        editSconto.getEditableText().clear();
        editSconto.setText(Double.toString(0.0));

        EditText editMaxUnpaid = (EditText) findViewById(R.id.max_unpaid_cliente);
        editMaxUnpaid.getEditableText().clear();
        editMaxUnpaid.setText(Double.toString(0.0));

        ivaSpinner.setSelection(0);
        listinoSpinner.setSelection(0);

        TextView customerCode = (TextView) findViewById(R.id.customer_code);
        customerCode.setText("");

        ((EditText) findViewById(R.id.additional_line_1)).getEditableText().clear();
        ((EditText) findViewById(R.id.additional_line_2)).getEditableText().clear();
        ((EditText) findViewById(R.id.additional_line_3)).getEditableText().clear();
        ((EditText) findViewById(R.id.additional_line_4)).getEditableText().clear();
        ((EditText) findViewById(R.id.additional_line_5)).getEditableText().clear();

        // Marks under the type still selected; the call at the end repeats it under PRIVATE.
        setFieldsBackground();

        EditText editDestinationCode = (EditText) findViewById(R.id.edit_destinationCode);
        editDestinationCode.getEditableText().clear();
        setCheckOnChange(editDestinationCode);

        EditText editPEC = (EditText) findViewById(R.id.edit_pec);
        editPEC.getEditableText().clear();
        setCheckOnChange(editPEC);

        EditText gybCode = (EditText) findViewById(R.id.edit_gybCode);
        gybCode.getEditableText().clear();
        setCheckOnChange(gybCode);

        Spinner docSpinner = (Spinner) findViewById(R.id.tipo_documento_spinner);
        docSpinner.setSelection(0);

        CheckBox splitPaymentCheckBox = (CheckBox) findViewById(R.id.split_payment_check_box);
        splitPaymentCheckBox.setChecked(false);

        EditText docIdDocumento = (EditText) findViewById(R.id.edit_id_documento);
        docIdDocumento.getEditableText().clear();
        setCheckOnChange(docIdDocumento);

        EditText docCodiceCommessaConvenzione = (EditText) findViewById(R.id.edit_commessa_convenzione);
        docCodiceCommessaConvenzione.getEditableText().clear();
        setCheckOnChange(docCodiceCommessaConvenzione);

        EditText docCodiceCup = (EditText) findViewById(R.id.edit_CUP);
        docCodiceCup.getEditableText().clear();
        setCheckOnChange(docCodiceCup);

        EditText docCodiceCig = (EditText) findViewById(R.id.edit_CIG);
        docCodiceCig.getEditableText().clear();
        setCheckOnChange(docCodiceCig);

        updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);

        setFieldsBackground();
    }

    /**
     * Installs a focus listener that re-marks every field, not only this one, when the field loses
     * focus, so pair markers such as fiscal code with VAT number stay current. It replaces any
     * earlier focus listener on the view.
     */
    protected void setCheckOnChange(EditText text) {
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    setFieldsBackground();
            }
        });
    }

    /**
     * Copies a stored customer into the form. Amounts are formatted with Utils.formatPrice, and
     * the IVA label comes from the vat index plus the sottonatura. The customer type is applied
     * after the text fields, so the rules in updateUiWithCustomerType can still empty or replace
     * PEC, fiscal code, recipient code, zip and split payment. It may end by starting a remote
     * registry lookup.
     */
    public void setFields(Customer c) {
        EditText name = (EditText) findViewById(R.id.edit_customer_name);
        setCheckOnChange(name);
        name.setText(c.getName());

        ((EditText) findViewById(R.id.edit_customer_firstName)).setText(c.getFirstName());
        ((EditText) findViewById(R.id.edit_customer_familyName)).setText(c.getFamilyName());

        EditText CodFisc = (EditText) findViewById(R.id.edit_cod_fisc);
        setCheckOnChange(CodFisc);
        CodFisc.setText(c.getCodFisc());

        EditText PIva = (EditText) findViewById(R.id.edit_partita_iva);
        setCheckOnChange(PIva);
        PIva.setText(c.getPIva());

        EditText city = (EditText) findViewById(R.id.edit_address_city);
        setCheckOnChange(city);
        city.setText(c.getAddressCity());

        EditText prov = (EditText) findViewById(R.id.edit_address_prov);
        setCheckOnChange(prov);
        prov.setText(c.getAddressProv());

        EditText country = (EditText) findViewById(R.id.edit_address_country);
        setCheckOnChange(country);
        country.setText(c.getAddressCountry());

        EditText street = (EditText) findViewById(R.id.edit_address_street);
        setCheckOnChange(street);
        street.setText(c.getAddressStreet());

        EditText zip = (EditText) findViewById(R.id.edit_address_zip);
        setCheckOnChange(zip);
        zip.setText(c.getAddressZip());

        ((EditText) findViewById(R.id.edit_phone)).setText(c.getPhone());
        ((EditText) findViewById(R.id.edit_email)).setText(c.getEmail());

        // A null discount or unpaid limit leaves the field empty; getFormValues then stores 0 for
        // an empty discount, and 0 for a limit it cannot parse.
        EditText sconto = (EditText) findViewById(R.id.sconto_cliente);
        Double dis = c.getSconto();
        if (dis != null) sconto.setText(Utils.formatPrice(dis));
        else sconto.setText("");

        EditText editMaxUnpaid = (EditText) findViewById(R.id.max_unpaid_cliente);
        Double max_unpaid = c.getUnpaidLimit();
        if (max_unpaid != null) editMaxUnpaid.setText(Utils.formatPrice(max_unpaid));
        else editMaxUnpaid.setText("");

        // An unknown vat index falls back to position 0, the same as a missing one.
        if (c.getVat() != null) {
            VatItem item = vatTable.getVatItemByIndex(c.getVat());

            if (item != null) {
                // The position is found from both the vat index and the customer's sottonatura.
                int position = vatTable.getLabelPositionByVatIndex(item.vatIndex, c.getSottonatura());
                ivaSpinner.setSelection(position);
            } else ivaSpinner.setSelection(0);
        } else
            ivaSpinner.setSelection(0);

        // The stored list number is used directly as the spinner position.
        Integer cLisListino = c.getListino();
        if (cLisListino != null) listinoSpinner.setSelection(cLisListino);
        else listinoSpinner.setSelection(0);


        ((EditText) findViewById(R.id.additional_line_1)).setText(c.getAdditionalLine1());
        ((EditText) findViewById(R.id.additional_line_2)).setText(c.getAdditionalLine2());
        ((EditText) findViewById(R.id.additional_line_3)).setText(c.getAdditionalLine3());
        ((EditText) findViewById(R.id.additional_line_4)).setText(c.getAdditionalLine4());
        ((EditText) findViewById(R.id.additional_line_5)).setText(c.getAdditionalLine5());

        // The customer code text is blanked, as in clearFields.
        TextView customerCode = (TextView) findViewById(R.id.customer_code);
        customerCode.setText("");

        EditText destinationCode = (EditText) findViewById(R.id.edit_destinationCode);
        setCheckOnChange(destinationCode);
        destinationCode.setText(c.getDestinationCode());

        setCheckOnChange(destinationCode);
        EditText pec = (EditText) findViewById(R.id.edit_pec);
        setCheckOnChange(pec);
        pec.setText(c.getPec());

        setCheckOnChange(pec);
        EditText gybCode = (EditText) findViewById(R.id.edit_gybCode);
        setCheckOnChange(gybCode);
        gybCode.setText(c.getGybCode());

        ((EditText) findViewById(R.id.edit_customer_firstName)).setText(c.getFirstName());
        ((EditText) findViewById(R.id.edit_customer_familyName)).setText(c.getFamilyName());

        // Same array choice as initHook. An out-of-range doc type selects 0, a non-zero one
        // reveals the document fields, and a null doc type leaves the spinner as it was.
        if (c.getDocType() != null) {
            String[] documenti = ctx.getResources().getStringArray(R.array.documenti);
            if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
                documenti = ctx.getResources().getStringArray(R.array.documenti_gyb);
            }
            if (c.getDocType().intValue() < documenti.length) {
                Spinner docSpinner = (Spinner) findViewById(R.id.tipo_documento_spinner);
                docSpinner.setSelection(c.getDocType().intValue());
                if (c.getDocType().intValue() != 0) {
                    findViewById(R.id.documento_layout).setVisibility(View.VISIBLE);
                }
            } else {
                ((Spinner) findViewById(R.id.tipo_documento_spinner)).setSelection(0);
            }
        }

        // An empty or missing date unchecks the date box; an unparsable one is printed and leaves
        // the box and the selector as they were.
        if (c.getDocDate() != null && c.getDocDate().length() > 0) {
            try {
                Date date = formatterYMD.parse(c.getDocDate());
                DateSelector dateSelector = (DateSelector) findViewById(R.id.date_selector);
                dateSelector.setStartDateTimestamp(date.getTime());

                ((CheckBox) findViewById(R.id.date_check_box)).setChecked(true);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            ((CheckBox) findViewById(R.id.date_check_box)).setChecked(false);
        }

        if (c != null) {
            EditText docIdDocumento = (EditText) findViewById(R.id.edit_id_documento);
            docIdDocumento.setText(c.getDocIdDocumento());
            setCheckOnChange(docIdDocumento);

            EditText docCodiceCommessaConvenzione = (EditText) findViewById(R.id.edit_commessa_convenzione);
            docCodiceCommessaConvenzione.setText(c.getDocCodiceCommessaConvenzione());
            setCheckOnChange(docCodiceCommessaConvenzione);

            EditText docCodiceCup = (EditText) findViewById(R.id.edit_CUP);
            docCodiceCup.setText(c.getDocCodiceCup());
            setCheckOnChange(docCodiceCup);

            EditText docCodiceCig = (EditText) findViewById(R.id.edit_CIG);
            docCodiceCig.setText(c.getDocCodiceCig());
            setCheckOnChange(docCodiceCig);

            // Applied after the fields above; for PA this checks and locks the split payment box,
            // and the next lines then set its check state from the stored value.
            CustomerTypeEnum customerType = CustomerTypeEnum.getById(c.getType());
            updateUiWithCustomerType(customerType);

            CheckBox splitPaymentCheckBox = (CheckBox) findViewById(R.id.split_payment_check_box);
            splitPaymentCheckBox.setChecked(c.getSplitPayment() != null && c.getSplitPayment() != 0);
        }

        // Automatic refresh from the registry: with the service not suspended, DOC_FATTURA, a
        // stored token, electronic invoicing on and automatic requests not off, the first
        // non-empty of GYB code (type 3), VAT number (type 2) and fiscal code (type 1) is looked
        // up with the customer's country. Suspension starts when the negative button of the
        // progress dialog is pressed.
        ElectronicInvoicePreferences electronicInvoicePrefs = ElectronicInvoicePreferences.newInstance();
        final String gybAccessToken = electronicInvoicePrefs.getAccessToken();
        if (!electronicInvoicePrefs.isSuspended() && docType == PaymentDocCore.DOC_FATTURA && gybAccessToken != null && gybAccessToken.length() > 0
                && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0
                && (electronicInvoicePrefs.getAutomaticRegistryRequestOff() != 1)) {
            if (c.getGybCode() != null && c.getGybCode().length() > 0) {
                loadCustomerData(c.getGybCode(), 3, c.getAddressCountry());
            } else if (c.getPIva() != null && c.getPIva().length() > 0)
                loadCustomerData(c.getPIva(), 2, c.getAddressCountry());
            else if (c.getCodFisc() != null && c.getCodFisc().length() > 0)
                loadCustomerData(c.getCodFisc(), 1, c.getAddressCountry());
        }
    }

    /**
     * Null means no warning, so validator results can be passed in directly.
     */
    protected void showFieldWarning(String warning) {
        if (warning != null)
            alertWrongField(warning);
    }

    /**
     * A failing field gets the red warning icon on its left; a passing one loses all of its
     * compound drawables.
     */
    protected void setWarning(EditText tv, boolean correct) {
        if (!correct)
            tv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.warning_red), null, null, null);
        else
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    // marks each incorrect field with a warning icon
    public void setFieldsBackground() {
        // Each field is first marked from its own check; the three pair checks below can then mark
        // both fields of a pair as wrong even when each passed alone. Most checks use the type in
        // the picker, so this must run after the type has been applied.
        EditText customerNameSource = (EditText) findViewById(R.id.edit_customer_name);
        String customerNameForSource = customerNameSource.getText().toString();
        setWarning(customerNameSource, checkDescription(customerNameForSource) == null);

        EditText customerFiscalCode = (EditText) findViewById(R.id.edit_cod_fisc);
        String customerFiscalCodeForSource = customerFiscalCode.getText().toString();
        setWarning(customerFiscalCode, checkFiscalCode(customerFiscalCodeForSource) == null);

        EditText customerCountry = (EditText) findViewById(R.id.edit_address_country);
        String customerCountryForSource = customerCountry.getText().toString();
        setWarning(customerCountry, checkCountry(customerCountryForSource) == null);

        EditText customerCAP = (EditText) findViewById(R.id.edit_address_zip);
        String customerCAPForSource = customerCAP.getText().toString();
        setWarning(customerCAP, checkCAP(customerCAPForSource, customerCountryForSource) == null);

        EditText customerAddressStreet = (EditText) findViewById(R.id.edit_address_street);
        String customerAddressStreetForSource = customerAddressStreet.getText().toString();
        setWarning(customerAddressStreet, checkAddressStreet(customerAddressStreetForSource) == null);

        EditText customerAddressCity = (EditText) findViewById(R.id.edit_address_city);
        String customerAddressCityForSource = customerAddressCity.getText().toString();
        setWarning(customerAddressCity, checkAddressCity(customerAddressCityForSource) == null);

        EditText customerAddressProvince = (EditText) findViewById(R.id.edit_address_prov);
        String customerAddressProvinceForSource = customerAddressProvince.getText().toString();
        setWarning(customerAddressProvince, checkProvincia(customerAddressProvinceForSource, customerCountryForSource) == null);

        EditText customerVATNumber = (EditText) findViewById(R.id.edit_partita_iva);
        String customerVATNumberForSource = customerVATNumber.getText().toString();
        setWarning(customerVATNumber, checkVatNumber(customerVATNumberForSource, customerCountryForSource) == null);

        // Fiscal code and VAT number are also judged together under the selected type.
        if (checkFiscalCodeOrVatNumber(customerFiscalCodeForSource, customerVATNumberForSource) != null) {
            setWarning(customerVATNumber, false);
            setWarning(customerFiscalCode, false);
        }

        EditText customerDestinationCode = (EditText) findViewById(R.id.edit_destinationCode);
        String customerDestinationCodeForSource = customerDestinationCode.getText().toString();
        setWarning(customerDestinationCode, checkDestination(customerDestinationCodeForSource) == null);

        EditText customerPec = (EditText) findViewById(R.id.edit_pec);
        String customerPecForSource = customerPec.getText().toString();
        setWarning(customerPec, checkPEC(customerPecForSource) == null);

        EditText customerGybCode = (EditText) findViewById(R.id.edit_gybCode);
        setWarning(customerGybCode, checkGYBCode(customerGybCode.getText().toString()) == null);

        // Null when the picker has no usable selection; the pair checks receive it as it is.
        CustomerTypeEnum customerType = getSelectedCustomerType();
        String codiceDestinatarioChecked =  checkCodiceDestinatarioPEC(customerType, customerDestinationCodeForSource, customerPecForSource);
        if (codiceDestinatarioChecked!=null) {
            setWarning(customerPec, false);
            setWarning(customerDestinationCode, false);
        }

        // Fiscal code and recipient code are judged together as well.
        String taxAndDestinationChecked =  checkTaxAndDestinationCode(customerType, customerFiscalCodeForSource, customerDestinationCodeForSource);
        if (taxAndDestinationChecked!=null) {
            setWarning(customerFiscalCode, false);
            setWarning(customerDestinationCode, false);
        }

        // Document fields are checked against named string types. IdDocumento passes false as the
        // last argument here, while getFormValues passes whether the document kind is 0.
        EditText docIdDocumento = (EditText) findViewById(R.id.edit_id_documento);
        setWarning(docIdDocumento, FieldsCheck.checkString("String20Type", "IdDocumento", docIdDocumento.getText().toString(), false) == null);

        EditText docCodiceCommessaConvenzione = (EditText) findViewById(R.id.edit_commessa_convenzione);
        setWarning(docCodiceCommessaConvenzione, FieldsCheck.checkString("String100LatinType", "CodiceCommessaConvenzione", docCodiceCommessaConvenzione.getText().toString(), true) == null);

        EditText docCodiceCup = (EditText) findViewById(R.id.edit_CUP);
        setWarning(docCodiceCup, FieldsCheck.checkString("String15Type", "CodiceCUP", docCodiceCup.getText().toString(), true) == null);

        EditText docCodiceCig = (EditText) findViewById(R.id.edit_CIG);
        setWarning(docCodiceCig, FieldsCheck.checkString("String15Type", "CodiceCIG", docCodiceCig.getText().toString(), true) == null);
    }

    /**
     * Opens an empty form for a new customer.
     */
    protected void newCustomer() {
        newCustomer(null);
    }

    /**
     * Switches to the edit form and its save and cancel buttons, with c as the current customer. A
     * null c clears the form; otherwise the form is filled and marked, and every failing check is
     * listed in one alert, which is how an invalid customer from selectCustomer or the select
     * button is explained.
     */
    protected void newCustomer(Customer c) {
        cliente = c;
        findViewById(R.id.customer_add_details).setVisibility(View.VISIBLE);
        findViewById(R.id.payment_customer_info).setVisibility(View.GONE);

        findViewById(R.id.customer_select_buttons).setVisibility(View.GONE);
        findViewById(R.id.customer_edit_buttons).setVisibility(View.VISIBLE);

        if (c == null)
            clearFields();
        else {
            setFields(c);
            setFieldsBackground();
            ArrayList<String> errors = checkFormValues();
            showWarningDialog(errors);
        }
    }

    /**
     * Leaves the form without saving and shows the current customer's details. With no current
     * customer, showCustomerDetails returns early and the info panel keeps its earlier text.
     */
    private void newCustomerCancel() {
        hideKeyboard();
        findViewById(R.id.customer_add_details).setVisibility(View.GONE);
        findViewById(R.id.payment_customer_info).setVisibility(View.VISIBLE);
        switchToolbarMenu();
        showCustomerDetails(cliente);
    }

    /**
     * Restores the select buttons; called after every save and after building an unsaved customer.
     */
    private void switchToolbarMenu() {
        findViewById(R.id.customer_select_buttons).setVisibility(View.VISIBLE);
        findViewById(R.id.customer_edit_buttons).setVisibility(View.GONE);
    }

    /**
     * Modal alert with the message, an error title and an OK button that cancels it.
     */
    protected void alertWrongField(String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(reason).setTitle(ctx.getString(R.string.error)).setCancelable(false).setIcon(R.drawable.warning_black).setNeutralButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Runs the field and pair checks on the form as it is and returns their messages in form
     * order; an empty list means all of them passed. The recipient code with PEC pair and the
     * document fields are not part of it; getFormValues checks those later.
     */
    protected ArrayList<String> checkFormValues() {
        ArrayList<String> warningList = new ArrayList<String>();

        String customerName = ((EditText) findViewById(R.id.edit_customer_name)).getText().toString();
        if (checkDescription(customerName) != null)
            warningList.add(checkDescription(customerName));

        String customerCountry = ((EditText) findViewById(R.id.edit_address_country)).getText().toString();

        String customerPIVA = ((EditText) findViewById(R.id.edit_partita_iva)).getText().toString();
        if (checkVatNumber(customerPIVA, customerCountry) != null) {
            warningList.add(checkVatNumber(customerPIVA, customerCountry));
        }

        String customerFiscalCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText().toString();

        if (checkFiscalCode(customerFiscalCode) != null) {
            warningList.add(checkFiscalCode(customerFiscalCode));
        }

        if (checkFiscalCodeOrVatNumber(customerFiscalCode, customerPIVA) != null) {
            warningList.add(checkFiscalCodeOrVatNumber(customerFiscalCode, customerPIVA));
        }

        String customerAddressStreet = ((EditText) findViewById(R.id.edit_address_street)).getText().toString();
        if (checkAddressStreet(customerAddressStreet) != null)
            warningList.add(checkAddressStreet(customerAddressStreet));

        String customerAddressCity = ((EditText) findViewById(R.id.edit_address_city)).getText().toString();
        if (checkAddressCity(customerAddressCity) != null)
            warningList.add(checkAddressCity(customerAddressCity));

        String customerAddressProvince = ((EditText) findViewById(R.id.edit_address_prov)).getText().toString();
        if (checkProvincia(customerAddressProvince, customerCountry) != null)
            warningList.add(checkProvincia(customerAddressProvince, customerCountry));

        if (checkCountry(customerCountry) != null)
            warningList.add(checkCountry(customerCountry));

        String customerPostCode = ((EditText) findViewById(R.id.edit_address_zip)).getText().toString();
        if (checkCAP(customerPostCode, customerCountry) != null)
            warningList.add(checkCAP(customerPostCode, customerCountry));

        String pec = ((EditText) findViewById(R.id.edit_pec)).getText().toString();
        if (checkPEC(pec) != null)
            warningList.add(checkPEC(pec));

        String destinationCode = ((EditText) findViewById(R.id.edit_destinationCode)).getText().toString();
        String checkDestinationCode = checkDestination(destinationCode);
        if (checkDestinationCode != null)
            warningList.add(checkDestinationCode);

        String gybCode = ((EditText) findViewById(R.id.edit_gybCode)).getText().toString();
        if (checkGYBCode(gybCode) != null)
            warningList.add(checkGYBCode(gybCode));

        String taxCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText().toString();

        // Uses the type selected in the picker, as the other checks here do through their
        // wrappers.
        String checkCodiceDestinatario = checkTaxAndDestinationCode(getSelectedCustomerType(), taxCode, destinationCode);
        if (checkCodiceDestinatario != null)
            warningList.add(checkCodiceDestinatario);

        // The box is checked as 1 or 0, the same value that is stored as customer_split_payment.
        boolean splitPaymentChecked = ((CheckBox) findViewById(R.id.split_payment_check_box)).isChecked();
        String checkSplitPayment = checkSplitPayment(splitPaymentChecked ? 1 : 0);
        if (checkSplitPayment != null)
            warningList.add(checkSplitPayment);

        return warningList;
    }

    /**
     * Joins the messages into one alert. With two or more messages each one, the last included, is
     * followed by a newline, so A and B give A, newline, B, newline; a single message gets no
     * newline.
     */
    void showWarningDialog(ArrayList<String> warningList) {
        if (warningList.size() > 0) {
            StringBuilder warning = new StringBuilder();
            for (String s : warningList) {
                warning.append(s);
                if (warningList.size() - 1 > 0) {
                    warning.append("\n");
                }
            }
            showFieldWarning(warning.toString());
        }
    }

    /**
     * Turns the form into ContentValues keyed by customer table columns, or returns null after an
     * alert when a check fails, so callers just stop on null. The whole form is checked first,
     * then each field again as it is read. The later checks for GYB code, recipient code with PEC,
     * document fields and split payment also refresh the field markers before returning null.
     */
    protected ContentValues getFormValues() {
        ArrayList<String> warningList = checkFormValues();
        showWarningDialog(warningList);
        // Any warning from the full check stops here, after the alert that lists all of them.
        if (warningList.size() > 0)
            return null;

        ContentValues retval = new ContentValues();
        String customerName = ((EditText) findViewById(R.id.edit_customer_name)).getText()
                .toString();
        if (checkDescription(customerName) != null) {
            showFieldWarning(checkDescription(customerName));
            return null;
        }
        retval.put("customer_name",customerName);

        String customerFiscalCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText()
                .toString();

        if (checkFiscalCode(customerFiscalCode) != null) {
            showFieldWarning(checkFiscalCode(customerFiscalCode));
            return null;
        }
        retval.put("customer_cod_fisc",customerFiscalCode);

        String customerCity =
                ((EditText) findViewById(R.id.edit_address_city)).getText()
                        .toString();
        if (checkAddressCity(customerCity) != null) {
            showFieldWarning(checkAddressCity(customerCity));
            return null;
        }
        retval.put("customer_address_city", customerCity);

        String customerCountry = ((EditText) findViewById(R.id.edit_address_country)).getText()
                .toString();
        if (checkCountry(customerCountry) != null) {
            showFieldWarning(checkCountry(customerCountry));
            return null;
        }
        retval.put("customer_address_country", customerCountry);

        String PIva =
                ((EditText) findViewById(R.id.edit_partita_iva)).getText()
                        .toString();
        if (checkVatNumber(PIva, customerCountry) != null) {
            showFieldWarning(checkVatNumber(PIva, customerCountry));
            return null;
        }
        retval.put("customer_p_iva",PIva);

        if (checkFiscalCodeOrVatNumber(customerFiscalCode, PIva) != null) {
            showFieldWarning(checkFiscalCodeOrVatNumber(customerFiscalCode, PIva));
            return null;
        }

        String customerProv =
                ((EditText) findViewById(R.id.edit_address_prov)).getText()
                        .toString();
        if (checkProvincia(customerProv, customerCountry) != null) {
            showFieldWarning(checkProvincia(customerProv, customerCountry));
            return null;
        }
        retval.put("customer_address_prov", customerProv);

        String customerStreet =
                ((EditText) findViewById(R.id.edit_address_street)).getText()
                        .toString();
        if (checkAddressStreet(customerStreet) != null) {
            showFieldWarning(checkAddressStreet(customerStreet));
            return null;
        }
        retval.put("customer_address_street", customerStreet);

        String customerZip =
                ((EditText) findViewById(R.id.edit_address_zip)).getText()
                        .toString();
        if (checkCAP(customerZip, customerCountry) != null) {
            showFieldWarning(checkCAP(customerZip, customerCountry));
            return null;
        }
        retval.put("customer_address_zip", customerZip);

        retval.put("customer_phone",
                ((EditText) findViewById(R.id.edit_phone)).getText().toString());
        retval.put("customer_email",
                ((EditText) findViewById(R.id.edit_email)).getText().toString());

        retval.put("customer_listino",
                listinoSpinner.getSelectedItemPosition());

        ivaSpinner.getSelectedItemPosition();
        retval.put("customer_vat",
                vatTable.getVatIndexByLabelPosition(ivaSpinner.getSelectedItemPosition()));

        // Dots are removed and a comma becomes a dot before parsing with the default locale's
        // symbols, so 1.234,50 becomes 1234.50 first. An empty or unparsable text stores 0.
        String payment_unpaid_max = ((EditText) findViewById(R.id.max_unpaid_cliente)).getText()
                .toString();
        double payment_unpaid_max_decimal = 0.0;
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            payment_unpaid_max_decimal = df.parse(payment_unpaid_max.replace(".", "").replace(",", ".")).doubleValue();
            retval.put("customer_unpaid_limit", payment_unpaid_max_decimal);
        } catch (Exception e) {
            e.printStackTrace();
            retval.put("customer_unpaid_limit", 0);
        }

        // An empty field stores 0, as for a new customer. Other text that is not a number throws
        // NumberFormatException.
        String scontoText = ((EditText) findViewById(R.id.sconto_cliente)).getText()
                .toString().replace(",", ".");
        // A comma is accepted as decimal separator, so 5,5 is stored as 5.5.
        if (scontoText.trim().length() == 0)
            retval.put("customer_sconto", 0.0);
        else
            retval.put("customer_sconto", Double.parseDouble(scontoText));

        retval.put("customer_additional_line1",
                ((EditText) findViewById(R.id.additional_line_1)).getText()
                        .toString());
        retval.put("customer_additional_line2",
                ((EditText) findViewById(R.id.additional_line_2)).getText()
                        .toString());
        retval.put("customer_additional_line3",
                ((EditText) findViewById(R.id.additional_line_3)).getText()
                        .toString());
        retval.put("customer_additional_line4",
                ((EditText) findViewById(R.id.additional_line_4)).getText()
                        .toString());
        retval.put("customer_additional_line5",
                ((EditText) findViewById(R.id.additional_line_5)).getText()
                        .toString());

        // Default type 0; getFormValuesHook replaces it with the picker's type when one is
        // selected.
        retval.put("customer_type", 0);


        // Subclass hook; keys put after it, such as the names and codes below, override the same
        // keys if it sets them.
        getFormValuesHook(retval);
        retval.put("customer_first_name", ((EditText) findViewById(R.id.edit_customer_firstName)).getText().toString());
        retval.put("customer_family_name", ((EditText) findViewById(R.id.edit_customer_familyName)).getText().toString());
        String gybCode = ((EditText) findViewById(R.id.edit_gybCode)).getText()
                .toString();
        if (checkGYBCode(gybCode) != null) {
            showFieldWarning(checkGYBCode(gybCode));
            setFieldsBackground();
            return null;
        }
        retval.put("customer_gyb_code", gybCode);

        String destinationCode = ((EditText) findViewById(R.id.edit_destinationCode)).getText().toString();
        String pec = ((EditText) findViewById(R.id.edit_pec)).getText().toString();
        String taxCode = ((EditText) findViewById(R.id.edit_cod_fisc)).getText().toString();

        // All three recipient code checks run before any return, so each failing one gets its own
        // alert.
        String destinationCodeResponse = checkDestination(destinationCode);
        String codiceDestinatarioResponse = checkCodiceDestinatarioPEC(getSelectedCustomerType(), destinationCode, pec);
        String taxAndDestinationResponse = checkTaxAndDestinationCode(getSelectedCustomerType(), taxCode, destinationCode);

        if (destinationCodeResponse != null || codiceDestinatarioResponse != null || taxAndDestinationResponse != null) {
            if (destinationCodeResponse != null)
                showFieldWarning(destinationCodeResponse);
            if (codiceDestinatarioResponse != null)
                showFieldWarning(codiceDestinatarioResponse);
            if (taxAndDestinationResponse != null)
                showFieldWarning(taxAndDestinationResponse);

            setFieldsBackground();
            return null;
        }

        retval.put("customer_destination_code", destinationCode);

        String pecError = checkPEC(pec);
        if (pecError != null) {
            showFieldWarning(pecError);
            setFieldsBackground();
            return null;
        }

        retval.put("customer_pec", pec);
        // Links the record to the last remote lookup; 0 when none was made or it failed.
        if (gybCustomer != null)
            retval.put("customer_gyb_id", gybCustomer.getId());
        else
            retval.put("customer_gyb_id", 0);
        Spinner docSpinner = (Spinner) findViewById(R.id.tipo_documento_spinner);
        // Position of the document spinner, not the dialog's document type field that it shadows.
        int docType = docSpinner.getSelectedItemPosition();
        retval.put("customer_doc_type", docType);
        String idDocumento = ((EditText) findViewById(R.id.edit_id_documento)).getText().toString();
        // The last argument is true only when no document kind is chosen.
        if (FieldsCheck.checkString("String20Type", "IdDocumento", idDocumento, docType == 0) != null) {
            showFieldWarning(FieldsCheck.checkString("String20Type", "IdDocumento", idDocumento, docType == 0));
            setFieldsBackground();
            return null;
        }

        retval.put("customer_doc_id_documento", idDocumento);

        // The selector's calendar is given to the formatter so the stored year-month-day uses the
        // same calendar and time zone as the selection; an unchecked box stores SQL null.
        if (((CheckBox) findViewById(R.id.date_check_box)).isChecked()) {
            DateSelector dateSelector = (DateSelector) findViewById(R.id.date_selector);
            //save date in format: yyyy-MM-dd
            formatterYMD.setCalendar(dateSelector.getDateTime());
            String docDate = formatterYMD.format(dateSelector.getDateTime().getTime());
            retval.put("customer_doc_date", docDate);
        } else {
            retval.putNull("customer_doc_date");
        }

        String codiceCommessaConvenzione = ((EditText) findViewById(R.id.edit_commessa_convenzione)).getText().toString();
        if (FieldsCheck.checkString("String100LatinType", "CodiceCommessaConvenzione", codiceCommessaConvenzione, true) != null) {
            showFieldWarning(FieldsCheck.checkString("String100LatinType", "CodiceCommessaConvenzione", codiceCommessaConvenzione, true));
            setFieldsBackground();
            return null;
        }

        retval.put("customer_doc_codice_commessa_convenzione", codiceCommessaConvenzione);

        String codiceCup = ((EditText) findViewById(R.id.edit_CUP)).getText().toString();
        if (FieldsCheck.checkString("String15Type", "CodiceCUP", codiceCup, true) != null) {
            showFieldWarning(FieldsCheck.checkString("String15Type", "CodiceCUP", codiceCup, true));
            setFieldsBackground();
            return null;
        }

        retval.put("customer_doc_codice_cup", codiceCup);

        String codiceCig = ((EditText) findViewById(R.id.edit_CIG)).getText().toString();
        if (FieldsCheck.checkString("String15Type", "CodiceCIG", codiceCig, true) != null) {
            showFieldWarning(FieldsCheck.checkString("String15Type", "CodiceCIG", codiceCig, true));
            setFieldsBackground();
            return null;
        }

        retval.put("customer_doc_codice_cig", codiceCig);

        // Split payment goes in as 1 or 0 and is checked last, against the selected type.
        Integer splitPayment = ((CheckBox) findViewById(R.id.split_payment_check_box)).isChecked() ? 1 : 0;
        String splitPaymentError = checkSplitPayment(splitPayment);
        if (splitPaymentError != null) {
            showFieldWarning(splitPaymentError);
            setFieldsBackground();
            return null;
        }
        retval.put("customer_split_payment", splitPayment);

        return retval;
    }

    /**
     * Adds the sottonatura for the chosen IVA label and, when the picker has a selection, replaces
     * the default customer_type with its id.
     */
    protected void getFormValuesHook(ContentValues retval) {
        retval.put("customer_sottonatura",
                vatTable.getSottoNaturaByLabelPosition(ivaSpinner.getSelectedItemPosition()));

        CustomerTypeEnum customerType = getSelectedCustomerType();
        if (customerType != null)
            retval.put("customer_type", customerType.getId());
    }

    /**
     * Validates, then looks for a stored customer with the same VAT number, or with the same
     * fiscal code when the VAT number finds none. With no match, or a match that is the customer
     * being edited, it updates cliente or creates a new record. Any other match asks whether to
     * overwrite that record: editing customer 5 with the VAT number of customer 8 offers to update
     * 8 with the form values, leaving 5 as it was.
     */
    private void customerSave() {

        final ContentValues values = getFormValues();

        if (values == null)
            return;

        Customer customerCheck = null;
        String partitaIVA = values.getAsString("customer_p_iva");

        if (partitaIVA != null && partitaIVA.length() > 0)
            customerCheck = CustomerList.getCustomerByPartitaIVA(partitaIVA);

        if (customerCheck == null) {
            String fiscalCode = values.getAsString("customer_cod_fisc");
            if (fiscalCode != null && fiscalCode.length() > 0)
                customerCheck = CustomerList.getCustomerByFiscalCode(fiscalCode);
        }

        // A match counts as the same customer only when cliente is set and the ids are equal.
        if (customerCheck == null || (cliente != null && cliente.getId().equals(customerCheck.getId())))
            if (cliente != null)
                customerSaveExisting(values, cliente.getId());
            else
                customerSaveNew(values);
        else {
            final long customerId = customerCheck.getId();

            final CustomAlertDialog alertDialog = new CustomAlertDialog(getContext());
            alertDialog.setMessage(R.string.customer_already_present);
            alertDialog.setPositiveButton(getContext().getResources().getString(R.string.update_existing_customer), new CustomAlertDialog.OnPositiveButtonPressedListener() {
                @Override
                public void onPositiveButtonPressed() {
                    customerSaveExisting(values, customerId);
                }
            });

            alertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel), new CustomAlertDialog.OnNegativeButtonPressedListener() {
                @Override
                public void onNegativeButtonPressed() {
                    // Cancelling only hides the prompt; the form stays open with its values.
                    alertDialog.hide();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Converts the values with CustomerTools and creates the record through the loaded list, then
     * shows it as the current customer and reloads the list. A null result shows a generic error
     * and leaves the form open.
     */
    private void customerSaveNew(final ContentValues values) {
        CustomerTools dao = new CustomerTools();
        Customer customer = dao.fromContentValues(values);
        Customer createdCustomer = clist.CreateCustomer(customer);
        if (createdCustomer != null) {
            cliente = createdCustomer;
            switchToolbarMenu();
            loadCustomers();
            PaymentCustomerSelectDlg.this.showCustomerDetails(cliente);
        } else {
            Utils.genericAlert(ctx, ctx.getString(R.string.error));
        }
    }

    /**
     * Writes the values over the stored record with this id, keeping its id and remote id, which
     * the form does not hold. In normal mode the updated customer is shown and the list reloaded;
     * in modification mode it is returned and the dialog closes.
     */
    private void customerSaveExisting(final ContentValues values, final long customerId) {
        Customer oldCustomer = CustomerList.getCustomerById(customerId);

        CustomerTools dao = new CustomerTools();

        Customer updatedCustomer = dao.fromContentValues(values);
        updatedCustomer.setId(oldCustomer.getId());
        updatedCustomer.setRemoteId(oldCustomer.getRemoteId());
        cliente = clist.updateCustomer(updatedCustomer);

        if (mode == MODE_DEFAULT) {
            switchToolbarMenu();
            loadCustomers();
            PaymentCustomerSelectDlg.this.showCustomerDetails(cliente);
        } else if (mode == MODE_CUSTOMER_MODIFICATION) {
            returnCustomer();
        }
    }

    /**
     * Builds a customer from the validated form without storing it, with id 0, and brings back the
     * select buttons so the select button can return it; the form itself stays on screen.
     */
    private void newCustomerSelectWithoutSaving() {
        ContentValues values = getFormValues();

        if (values == null)
            return;

        // cliente now holds the unsaved customer, which the select button checks and returns.
        cliente = new CustomerTools().fromContentValues(values);
        cliente.setId(0L);
        switchToolbarMenu();
    }

    /**
     * True only when every check passes. The customer's type, when set, is applied to the picker
     * first because most checks read the picker; this also changes the visible form.
     */
    protected boolean checkCustomer(Customer c) {
        if (c.getType() != null)
            updateUiWithCustomerType(CustomerTypeEnum.getById(c.getType()));

        if (checkDescription(c.getName()) != null
                || (checkVatNumber(c.getPIva(), c.getAddressCountry()) != null)
                || (checkFiscalCode(c.getCodFisc()) != null)
                || checkDestination(c.getDestinationCode()) != null
                || checkTaxAndDestinationCode(getSelectedCustomerType(), c.getCodFisc(), c.getDestinationCode()) != null
                || (checkAddressStreet(c.getAddressStreet()) != null)
                || (checkAddressCity(c.getAddressCity()) != null)
                || (checkCountry(c.getAddressCountry()) != null)
                || checkPEC(c.getPec()) != null
                || (checkProvincia(c.getAddressProv(), c.getAddressCountry()) != null)
                || (checkCAP(c.getAddressZip(), c.getAddressCountry()) != null)
                || (checkGYBCode(c.getCode()) != null)
                || (checkFiscalCodeOrVatNumber(c.getCodFisc(), c.getPIva())) != null
                || checkCodiceDestinatarioPEC(CustomerTypeEnum.getById(c.getType()), c.getDestinationCode(), c.getPec()) != null
                || checkSplitPayment(c.getSplitPayment()) != null)
            return false;
        else return true;
    }

    /**
     * Makes c the current customer and shows it in the info panel; a null c clears cliente and
     * leaves the screen as it is.
     */
    protected void showCustomerDetails(Customer c) {
        cliente = c;
        if (c == null) return;

        findViewById(R.id.customer_add_details).setVisibility(View.GONE);
        findViewById(R.id.customer_select_buttons).setVisibility(View.VISIBLE);
        findViewById(R.id.customer_edit_buttons).setVisibility(View.GONE);
        findViewById(R.id.payment_customer_info).setVisibility(View.VISIBLE);

        final String title = "" + ctx.getString(R.string.name) + ": " + cliente.getName();
        TextView nameTextView = (TextView) findViewById(R.id.payment_customer_name_text);
        nameTextView.setText(title);
        nameTextView.setTypeface(FontUtils.bold);

        String desc = ctx.getString(R.string.cod_fisc) + ": " + cliente.getCodFisc() + "\n";
        desc += ctx.getString(R.string.partita_iva) + ": " + cliente.getPIva() + "\n";
        desc += ctx.getString(R.string.address_city) + ": " + cliente.getAddressCity() + "\n";
        desc += ctx.getString(R.string.address_street) + ": " + cliente.getAddressStreet() + "\n";

        desc += ctx.getString(R.string.vat) + ": ";
        // The VAT line shows the rate only for a positive vat index found in vatTable; index 0, a
        // missing index or an unknown one shows --.
        if (cliente.getVat() != null && cliente.getVat().intValue() > 0) {
            final VatItem item = vatTable.getVatItemByIndex(cliente.getVat());
            desc += item != null ? Utils.formatPercent(item.vatValue) : " -- ";
        } else
            desc += " -- ";
        desc += "\n";
        desc+=ctx.getString(R.string.listino) + ": ";
        // Price list 0 or missing shows --, matching the -- entry of the spinner.
        if (cliente.getListino()!= null && cliente.getListino()!=0) {
            desc += cliente.getListino();
        } else
            desc += " -- ";
        desc += "\n";
        
        
        TextView infoTextView = ((TextView) findViewById(R.id.payment_customer_info_text));
        infoTextView.setText(desc);
        infoTextView.setTypeface(FontUtils.light);
    }

    /**
     * Sets the listener for select and unselect; it is needed before the user taps
     * payment_annulla.
     */
    public void setDialogResult(OnCustomerDialogResult customerDialogResult) {
        mDialogResult = customerDialogResult;
    }

    /**
     * Shown while CustomerListWorker loads; assigned in the constructor before the first load.
     */
    TextView loadingText;

    /**
     * Each check wrapper returns null when the value is acceptable and a message otherwise. They
     * can be overridden, and several pass the type selected in the picker, so their results change
     * with that selection.
     */
    protected String checkCountry(String val) {
        return FieldsCheck.checkCountry(val);
    }

    protected String checkProvincia(String val, String country) {
        return FieldsCheck.checkProvincia(val, country);
    }

    /**
     * The zip rule depends on the selected type as well as on the country.
     */
    protected String checkCAP(String val, String country) {
        return FieldsCheck.checkCAP(getSelectedCustomerType(), val, country);
    }

    protected String checkFiscalCode(String val) {
        return FieldsCheck.checkFiscalCode(getSelectedCustomerType(),val, true);
    }

    protected String checkVatNumber(String val, String country) {
        return FieldsCheck.checkVatNumberForCustomer(getSelectedCustomerType(),val, country);
    }

    protected String checkAddressStreet(String val) {
        return FieldsCheck.checkAddressStreet(val);
    }

    protected String checkAddressCity(String val) {
        return FieldsCheck.checkAddressCity(val);
    }

    protected String checkDescription(String val) {
        return FieldsCheck.checkDescription(val);
    }

    /**
     * Judges the pair under the selected type; setFieldsBackground marks both fields when it
     * fails.
     */
    protected String checkFiscalCodeOrVatNumber(String fiscalCode, String vatNumber) {
        return FieldsCheck.checkFiscalCodeOrVatNumber(getSelectedCustomerType(), fiscalCode, vatNumber);
    }

    /**
     * Takes the type as an argument, unlike most wrappers, so checkCustomer and the form checks
     * pass the picker's type explicitly.
     */
    protected String checkTaxAndDestinationCode(final CustomerTypeEnum customerType, final String taxCode, final String destinationCode) {
        return FieldsCheck.checkTaxAndDestinationCode(customerType, taxCode, destinationCode);
    }

    protected String checkSplitPayment(final Integer splitPayment) {
        return FieldsCheck.checkSplitPayment(getSelectedCustomerType(), splitPayment);
    }

    String checkPEC(String val) {
        return FieldsCheck.checkPEC(val);
    }

    String checkGYBCode(String val) {
        return FieldsCheck.checkGYBCode(val);
    }

    String checkCausale(String val) {
        return FieldsCheck.checkCausale(val);
    }

    /**
     * Also takes the type explicitly; checkCustomer passes the customer's stored type here instead
     * of the picker's.
     */
    String checkCodiceDestinatarioPEC(CustomerTypeEnum customerType, String codiceDestinatario, String pec) {

        return FieldsCheck.checkCodiceDestinatarioPEC(customerType, codiceDestinatario, pec);
    }

    /**
     * Applies a customer type to the form: selects it in the picker, shows or hides the fiscal
     * code, PEC, recipient code, zip, split payment and document sections, fills defaults where
     * cliente has no value, and re-marks all fields. A null type changes nothing.
     */
    private void updateUiWithCustomerType(final CustomerTypeEnum customerType) {
        if (customerType == null) return;
        final View customerFiscCodeLayout = findViewById(R.id.cod_fisc_container);
        final EditText customerFiscalCodeEditText = (EditText) findViewById(R.id.edit_cod_fisc);
        final View PEClayout = findViewById(R.id.pecLayout);
        final EditText PECeditText = (EditText) findViewById(R.id.edit_pec);
        final View customerZapCode = findViewById(R.id.address_zip_container);
        final View destinatarioLayout = findViewById(R.id.destinatarioLayout);
        final EditText codiceDestinatarioEditText = (EditText) findViewById(R.id.edit_destinationCode);
        final CheckBox splitPaymentCheckBox = (CheckBox) findViewById(R.id.split_payment_check_box);
        final View customerDocumentCheckLayout = findViewById(R.id.customer_doc_layout);

        final Spinner customerTypePicker = (Spinner) findViewById(R.id.customer_type_picker);
        // false turns off the selection animation; the picker's listener ignores this programmatic
        // change.
        customerTypePicker.setSelection(customerType.getId(), false);
        final EditText customerZipCode = ((EditText) findViewById(R.id.edit_address_zip));

        switch (customerType) {
            case COMPANY:
                customerFiscCodeLayout.setVisibility(View.VISIBLE);
                PEClayout.setVisibility(View.VISIBLE);
                destinatarioLayout.setVisibility(View.VISIBLE);
                if (cliente != null && cliente.getDestinationCode() != null)
                    codiceDestinatarioEditText.setText(cliente.getDestinationCode());
                else
                    codiceDestinatarioEditText.setText(null);

                // 00000 is what FOREIGN puts in the zip; it is emptied when leaving FOREIGN unless
                // the current customer has a stored zip. A new customer switched to FOREIGN and
                // then to COMPANY goes from an empty zip to 00000 and back to empty.
                if ((cliente == null || cliente.getAddressZip() == null) && customerZipCode.getEditableText().toString().equals("00000")) {
                    customerZipCode.setText("");
                }

                customerZapCode.setVisibility(View.VISIBLE);
                //splitPaymentCheckBox is enabled
                splitPaymentCheckBox.setChecked(cliente != null && cliente.getSplitPayment() != null && cliente.getSplitPayment() != 0);
                splitPaymentCheckBox.setEnabled(true);
                splitPaymentCheckBox.setVisibility(View.VISIBLE);
                customerDocumentCheckLayout.setVisibility(View.GONE);
                break;
            // Private customers: PEC emptied, recipient code taken from the customer or the type's
            // default, split payment off, disabled and hidden.
            case PRIVATE:
                customerFiscCodeLayout.setVisibility(View.VISIBLE);
                PECeditText.setText(null);
                PEClayout.setVisibility(View.VISIBLE);
                destinatarioLayout.setVisibility(View.VISIBLE);
                if (cliente != null && cliente.getDestinationCode() != null)
                    codiceDestinatarioEditText.setText(cliente.getDestinationCode());
                else
                    codiceDestinatarioEditText.setText(customerType.getDefaultDestinationCode());

                if ((cliente == null || cliente.getAddressZip() == null) && customerZipCode.getEditableText().toString().equals("00000")) {
                    customerZipCode.setText("");
                }
                customerZapCode.setVisibility(View.VISIBLE);
                splitPaymentCheckBox.setChecked(false);
                splitPaymentCheckBox.setEnabled(false);
                splitPaymentCheckBox.setVisibility(View.GONE);
                customerDocumentCheckLayout.setVisibility(View.GONE);
                break;
            // PA: PEC hidden and emptied, split payment checked and locked, document fields shown.
            case PA:
                customerFiscCodeLayout.setVisibility(View.VISIBLE);
                PECeditText.setText(null);
                PEClayout.setVisibility(View.GONE);
                destinatarioLayout.setVisibility(View.VISIBLE);
                if (cliente != null && cliente.getDestinationCode() != null)
                    codiceDestinatarioEditText.setText(cliente.getDestinationCode());
                else
                    codiceDestinatarioEditText.setText(null);

                if ((cliente == null || cliente.getAddressZip() == null) && customerZipCode.getEditableText().toString().equals("00000")) {
                    customerZipCode.setText("");
                }
                customerZapCode.setVisibility(View.VISIBLE);
                splitPaymentCheckBox.setChecked(true);
                splitPaymentCheckBox.setEnabled(false);
                splitPaymentCheckBox.setVisibility(View.VISIBLE);
                customerDocumentCheckLayout.setVisibility(View.VISIBLE);
                break;
            // Foreign customers: fiscal code, PEC and recipient code emptied and hidden, with the
            // recipient code then set to the type's default. The zip stays visible only for a
            // stored zip other than 00000; otherwise it is set to 00000 and hidden.
            case FOREIGN:
                customerFiscalCodeEditText.setText(null);
                customerFiscCodeLayout.setVisibility(View.GONE);
                PECeditText.setText(null);
                PEClayout.setVisibility(View.GONE);
                destinatarioLayout.setVisibility(View.GONE);
                codiceDestinatarioEditText.setText(customerType.getDefaultDestinationCode());

                splitPaymentCheckBox.setChecked(false);
                splitPaymentCheckBox.setEnabled(false);
                splitPaymentCheckBox.setVisibility(View.GONE);
                customerDocumentCheckLayout.setVisibility(View.GONE);

                if (cliente != null && cliente.getAddressZip() != null && !cliente.getAddressZip().equals("00000")) {
                    customerZapCode.setVisibility(View.VISIBLE);
                } else {
                    customerZipCode.setText("00000");
                    customerZapCode.setVisibility(View.GONE);
                }

                break;
            // Custom: every section visible, split payment taken from the customer and editable;
            // the zip text is left as it is.
            case CUSTOM:
                customerFiscCodeLayout.setVisibility(View.VISIBLE);
                PEClayout.setVisibility(View.VISIBLE);
                destinatarioLayout.setVisibility(View.VISIBLE);
                customerZapCode.setVisibility(View.VISIBLE);

                if (cliente != null && cliente.getDestinationCode() != null)
                    codiceDestinatarioEditText.setText(cliente.getDestinationCode());
                else
                    codiceDestinatarioEditText.setText(null);

                splitPaymentCheckBox.setChecked(cliente != null && cliente.getSplitPayment() != null && cliente.getSplitPayment() != 0);
                splitPaymentCheckBox.setEnabled(true);
                splitPaymentCheckBox.setVisibility(View.VISIBLE);

                customerDocumentCheckLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Every field is re-marked because many checks depend on the type just applied.
        setFieldsBackground();
    }

    /**
     * Lookup with code type -1 and no country, used by the RBS fiscal code and VAT buttons; the
     * first attempt may refresh the token once.
     */
    void loadCustomerData(String customerCode) {
        getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), customerCode, -1, null, 1);
    }

    /**
     * Lookup with an explicit code type and nation, starting as attempt 1.
     */
    void loadCustomerData(String customerCode, int customerCodeType, String customerNation) {
        getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), customerCode, customerCodeType, customerNation, 1);
    }

    /**
     * Asks for a registry code and looks it up into a blank form. RBS uses a text prompt and
     * searches with type 3; GYB opens a dialog with code, ipa, vat and tax fields and searches one
     * filled field. Other API types do nothing.
     */
    void enterCustomerCode() {
        switch (ElectronicInvoiceApiType.getCurrent()) {
            case RBS:
                CustomAlertDialog dialog = new CustomAlertDialog(ctx);
                dialog.setMessage(ctx.getString(R.string.enter_rbs_code_for_registry_search));
                Drawable originalDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.logo_rch);
                // The logo drawable is cast to BitmapDrawable and scaled to 32 by 32 pixels for
                // the icon.
                Drawable newDrawable = new BitmapDrawable(getContext().getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) originalDrawable).getBitmap(), 32, 32, true));
                dialog.setIconWithoutFilter(newDrawable);
                dialog.setText("");
                // newCustomer runs first so the result lands in an empty form.
                dialog.setPositiveButton("OK", () -> {
                    newCustomer();
                    getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), dialog.getText(), 3, null, 1);
                });
                dialog.setCancelable(false);
                dialog.show();
                return;

            case GYB:
                final Dialog dialog1 = new Dialog(ctx, R.style.DeviceDefaultDialogTheme);
                dialog1.setContentView(R.layout.gyb_customer_search_dialog);
                dialog1.findViewById(R.id.gyb_customer_search_dialog_button).setOnClickListener((v -> {
                    EditText editTxt = (EditText) dialog1.findViewById(R.id.gyb_customer_search_dialog_country);
                    String country = null;
                    // The country field is optional; when empty the country stays null.
                    if (editTxt != null && editTxt.getEditableText() != null && editTxt.getEditableText().toString().length() > 0) {
                        country = editTxt.getEditableText().toString();
                    }

                    // search code type -> input field
                    final Map<Integer, Integer> mViewIds = new HashMap<>();
                    // Keys are the code types sent to the API, values the input fields they are
                    // read from. When several fields are filled, the HashMap's iteration order
                    // decides which one is searched; only that one is, and the dialog closes.
                    mViewIds.put(3, R.id.gyb_customer_search_dialog_code);
                    mViewIds.put(4, R.id.gyb_customer_search_dialog_ipa);
                    mViewIds.put(2, R.id.gyb_customer_search_dialog_vat);
                    mViewIds.put(1, R.id.gyb_customer_search_dialog_tax);
                    for (Map.Entry<Integer, Integer> entry : mViewIds.entrySet()) {
                        editTxt = (EditText) dialog1.findViewById(entry.getValue());
                        final String code = editTxt.getEditableText().toString();
                        if (code.length() > 0) {
                            newCustomer();
                            getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), code, entry.getKey(), country, 1);
                            dialog1.dismiss();
                            break;
                        }
                    }
                }));
                dialog1.findViewById(R.id.gyb_customer_search_dialog_close).setOnClickListener((v -> {
                    dialog1.dismiss();
                }));
                dialog1.show();
                break;
        }
    }

    /**
     * Each IPA result opens an empty form and fills it as a PA customer; the overloads differ only
     * in how the office's code is located.
     */
    @Override
    public void onIndicePADone(SFECF sfe, int indicePA, int ou, AMM amministrazione) {
        newCustomer();
        fillFormWithPAValues(sfe, indicePA, ou, amministrazione);
    }

    @Override
    public void onIndicePADone(AMM amm, SFE sfe, int ou) {
        newCustomer();
        fillFormWithPAValues(amm, sfe, ou);
    }

    @Override
    public void onIndicePADone(OUCODUNI ouCodUni, AMM amm) {
        newCustomer();
        fillFormWithPAValues(ouCodUni, amm);
    }

    /**
     * Applies the PA type first, then fills name, fiscal code, address and the office's codUniOu
     * as recipient code; VAT number, PEC and GYB code are emptied and the country is set to IT.
     * Here the office is item ou of the SFE data.
     */
    void fillFormWithPAValues(AMM amm, SFE sfe, int ou) {
        updateUiWithCustomerType(CustomerTypeEnum.PA);
        ((EditText) findViewById(R.id.edit_customer_name)).setText(amm.data.desAmm);
        ((EditText) findViewById(R.id.edit_cod_fisc)).setText(amm.data.cf);
        ((EditText) findViewById(R.id.edit_partita_iva)).setText(null);
        ((EditText) findViewById(R.id.edit_pec)).setText(null);
        ((EditText) findViewById(R.id.edit_gybCode)).setText(null);
        ((EditText) findViewById(R.id.edit_destinationCode)).setText(sfe.data.get(ou).codUniOu);
        ((EditText) findViewById(R.id.edit_address_street)).setText(amm.data.indirizzo);
        ((EditText) findViewById(R.id.edit_address_city)).setText(amm.data.comune);
        ((EditText) findViewById(R.id.edit_address_prov)).setText(amm.data.provincia);
        ((EditText) findViewById(R.id.edit_address_zip)).setText(amm.data.cap);
        ((EditText) findViewById(R.id.edit_address_country)).setText("IT");
        setFieldsBackground();
    }

    /**
     * Same fill, with the recipient code taken directly from the single OUCODUNI result.
     */
    void fillFormWithPAValues(OUCODUNI ou, AMM amm) {
        updateUiWithCustomerType(CustomerTypeEnum.PA);
        ((EditText) findViewById(R.id.edit_customer_name)).setText(amm.data.desAmm);
        ((EditText) findViewById(R.id.edit_cod_fisc)).setText(amm.data.cf);
        ((EditText) findViewById(R.id.edit_partita_iva)).setText(null);
        ((EditText) findViewById(R.id.edit_pec)).setText(null);
        ((EditText) findViewById(R.id.edit_gybCode)).setText(null);
        ((EditText) findViewById(R.id.edit_destinationCode)).setText(ou.data.codUniOu);
        ((EditText) findViewById(R.id.edit_address_street)).setText(amm.data.indirizzo);
        ((EditText) findViewById(R.id.edit_address_city)).setText(amm.data.comune);
        ((EditText) findViewById(R.id.edit_address_prov)).setText(amm.data.provincia);
        ((EditText) findViewById(R.id.edit_address_zip)).setText(amm.data.cap);
        ((EditText) findViewById(R.id.edit_address_country)).setText("IT");
        setFieldsBackground();
    }

    /**
     * Same fill, with the office found as item ou of administration indiceAmm in the SFECF data.
     */
    void fillFormWithPAValues(SFECF sfe, int indiceAmm, int ou, AMM amm) {
        updateUiWithCustomerType(CustomerTypeEnum.PA);
        ((EditText) findViewById(R.id.edit_customer_name)).setText(amm.data.desAmm);
        ((EditText) findViewById(R.id.edit_cod_fisc)).setText(amm.data.cf);
        ((EditText) findViewById(R.id.edit_partita_iva)).setText(null);
        ((EditText) findViewById(R.id.edit_pec)).setText(null);
        ((EditText) findViewById(R.id.edit_gybCode)).setText(null);
        ((EditText) findViewById(R.id.edit_destinationCode)).setText(sfe.data.get(indiceAmm).oU.get(ou).codUniOu);
        ((EditText) findViewById(R.id.edit_address_street)).setText(amm.data.indirizzo);
        ((EditText) findViewById(R.id.edit_address_city)).setText(amm.data.comune);
        ((EditText) findViewById(R.id.edit_address_prov)).setText(amm.data.provincia);
        ((EditText) findViewById(R.id.edit_address_zip)).setText(amm.data.cap);
        ((EditText) findViewById(R.id.edit_address_country)).setText("IT");
        setFieldsBackground();
    }

    /**
     * Fetches a customer from the electronic invoice API and merges it into the open form. Only
     * the first emission is handled, on the main thread; the progress dialog is created after
     * subscribing and only if none is showing. On 401 or 403 in attempt 1 a new token is requested
     * and the call repeated as attempt 2, whose own 401 or 403 ends in an alert.
     */
    void getCustomerInfo(final ApiEndpointProxyService apiManager, final String taxCode, int customerCodeType, String country, final int inOutAttempt) {
        gybCustomer = null;
        subscription = apiManager.getCustomer(taxCode, customerCodeType, country)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<? extends ApiCustomer>>() {
                    @Override
                    public void call(Response<? extends ApiCustomer> objectResponse) {

                        // Read before the success test; the error paths set its id to 0 so
                        // getFormValues stores no link.
                        gybCustomer = objectResponse.body();
                        if (objectResponse.isSuccessful()) {
                            progressDialog.dismiss();
                            // A successful answer with id 0 means the registry has no such
                            // customer.
                            if (gybCustomer.getId() == 0) {
                                Utils.genericAlert(ctx, ctx.getString(R.string.gyb_ana_not_found));
                                return;
                            }

                            // Outside GYB the recipient type decides the form type; without it the
                            // type is derived from the intermediary code.
                            if (ElectronicInvoiceApiType.getCurrent() != ElectronicInvoiceApiType.GYB) {
                                if (gybCustomer.getRecipientType() != null) {
                                    final CustomerTypeEnum customerType = CustomerTypeEnum.getById(gybCustomer.getRecipientType());
                                    updateUiWithCustomerType(customerType);
                                } else if (gybCustomer.getIntermediaryCode() != null) {
                                    final CustomerTypeEnum customerType = CustomerTypeEnum.calculate(gybCustomer.getIntermediaryCode());
                                    updateUiWithCustomerType(customerType);
                                }
                            }
                            String desc = ((EditText) findViewById(R.id.edit_customer_name)).getText().toString();
                            // The remote name replaces the typed one when it passes the
                            // String80LatinType check or when the typed one fails it, so a passing
                            // typed name is kept only if the remote one fails.
                            if (FieldsCheck.checkString("String80LatinType", gybCustomer.getDescription()) || !FieldsCheck.checkString("String80LatinType", desc)) {
                                ((EditText) findViewById(R.id.edit_customer_name)).setText(gybCustomer.getDescription());
                            }
                            ((EditText) findViewById(R.id.edit_cod_fisc)).setText(gybCustomer.getTaxCode());
                            ((EditText) findViewById(R.id.edit_partita_iva)).setText(gybCustomer.getVatNumber());
                            // PEC and recipient code are filled only when empty, so values already
                            // typed or set by the type rules stay; the other fields are
                            // overwritten.
                            EditText pec = (EditText) findViewById(R.id.edit_pec);
                            String pecStr = pec.getText().toString();
                            if (pecStr == null || pecStr.length() == 0)
                                pec.setText(gybCustomer.getPec());
                            ((EditText) findViewById(R.id.edit_gybCode)).setText(gybCustomer.getCode());
                            EditText destinationCode = (EditText) findViewById(R.id.edit_destinationCode);
                            String destinationCodeStr = destinationCode.getText().toString();
                            if (destinationCodeStr == null || destinationCodeStr.length() == 0)
                                destinationCode.setText(gybCustomer.getIntermediaryCode());
                            ((EditText) findViewById(R.id.edit_address_street)).setText(gybCustomer.getAddress());
                            ((EditText) findViewById(R.id.edit_address_city)).setText(gybCustomer.getCity());
                            ((EditText) findViewById(R.id.edit_address_prov)).setText(gybCustomer.getProvince());
                            ((EditText) findViewById(R.id.edit_address_zip)).setText(gybCustomer.getZipCode());
                            ((EditText) findViewById(R.id.edit_address_country)).setText(gybCustomer.getCountry());

                            // Outside GYB split payment starts from the remote flag, then is
                            // forced on for PA and off for private or foreign recipients.
                            if (ElectronicInvoiceApiType.getCurrent() != ElectronicInvoiceApiType.GYB) {
                                CheckBox splitPayment = (CheckBox) findViewById(R.id.split_payment_check_box);
                                splitPayment.setChecked(gybCustomer.isSplitPayment());
                                if (gybCustomer.getRecipientType() != null) {
                                    if (gybCustomer.getRecipientType() == CustomerTypeEnum.PA.getId()) {
                                        splitPayment.setChecked(true);
                                    } else if (gybCustomer.getRecipientType() == CustomerTypeEnum.PRIVATE.getId() || gybCustomer.getRecipientType() == CustomerTypeEnum.FOREIGN.getId()) {
                                        splitPayment.setChecked(false);
                                    }
                                }
                            }
                            setFieldsBackground();
                        } else if (inOutAttempt == 1 && (objectResponse.code() == 401 || objectResponse.code() == 403)) { //new token
                            PaymentCustomerSelectDlg.this.subscription = CommonApiComm.getInstance().newToken(ctx, new CommonApiComm.IApiAuthListener() {
                                @Override
                                public void onOk() {
                                    getCustomerInfo(apiManager, taxCode, customerCodeType, country, 2);
                                }

                                @Override
                                public void onError(String errorDesc) {
                                    // Token refresh failed: the error is shown and the lookup
                                    // ends.
                                    progressDialog.dismiss();
                                    Utils.genericAlert(ctx, errorDesc);
                                    if (gybCustomer != null) {
                                        gybCustomer.setId(0L);
                                    }
                                }
                            });
                        } else {
                            progressDialog.dismiss();
                            String desc = objectResponse.message();
                            // A 404 with no message gets the API's own not-found text; other
                            // failures show the HTTP message.
                            if ((desc == null || desc.length() == 0) && objectResponse.code() == 404) {
                                switch (ElectronicInvoiceApiType.getCurrent()) {
                                    case RBS:
                                        desc = ctx.getString(R.string.rbs_ana_not_found);
                                        break;
                                    case GYB:
                                        desc = ctx.getString(R.string.gyb_ana_not_found);
                                        break;
                                }

                            }
                            Utils.genericAlert(ctx, desc);
                            if (gybCustomer != null) {
                                gybCustomer.setId(0L);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors raised by the call: an empty code and an invalid code get fixed
                    // messages, other errors the API's not-found text plus the error text, or only
                    // the error text outside RBS and GYB.
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (gybCustomer != null) {
                            gybCustomer.setId(0L);
                        }
                        progressDialog.dismiss();
                        String msg;
                        if (throwable instanceof CustomerCodeException.Empty) {
                            msg = ctx.getString(R.string.ana_cannot_be_empty);
                        } else if (throwable instanceof CustomerCodeException.Invalid) {
                            switch (ElectronicInvoiceApiType.getCurrent()) {
                                case RBS:
                                    msg = ctx.getString(R.string.rbs_ana_not_found);
                                    break;
                                case GYB:
                                    msg = ctx.getString(R.string.gyb_ana_not_found);
                                    break;
                                default:
                                    msg = throwable.getLocalizedMessage();
                                    break;
                            }
                        } else {
                            switch (ElectronicInvoiceApiType.getCurrent()) {
                                case RBS:
                                    msg = ctx.getString(R.string.rbs_ana_not_found) + "\n" + throwable.getLocalizedMessage();
                                    break;
                                case GYB:
                                    msg = ctx.getString(R.string.gyb_ana_not_found) + "\n" + throwable.getLocalizedMessage();
                                    break;
                                default:
                                    msg = throwable.getLocalizedMessage();
                                    break;
                            }
                        }
                        Utils.genericAlert(ctx, msg);
                    }
                });
        // Both buttons unsubscribe the request; the negative one also starts the suspension that
        // stops setFields from making automatic lookups.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new GYBProgressDialog(ctx);
            progressDialog.setMessage("Richiesta dati per codice cliente " + taxCode + " in corso");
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
                    ElectronicInvoicePreferences prefs = ElectronicInvoicePreferences.newInstance();
                    prefs.startSuspendTimeNow();
                }
            });
            progressDialog.show((Activity) ctx);
        }
    }

    /**
     * True when the recipient code has exactly six characters; a null customer or code gives
     * false.
     */
    boolean isCustomerPA(Customer cliente) {
        if (cliente == null)
            return false;

        return cliente.getDestinationCode() != null && cliente.getDestinationCode().length() == 6;
    }

    /**
     * True when the recipient code equals the FOREIGN default, ignoring case.
     */
    boolean isCustomerEstero(Customer cliente) {
        return cliente.getDestinationCode() != null && cliente.getDestinationCode().equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode());
    }

    /**
     * Recipient code check under the selected type.
     */
    String checkDestination(String val) {
        return FieldsCheck.checkDestination(getSelectedCustomerType(), val);
    }

    /**
     * Reads the customer type from the picker; null when the position is beyond the adapter's
     * count or its item is null. Most validators depend on this value.
     */
    private CustomerTypeEnum getSelectedCustomerType() {
        Spinner customerTypePicker = (Spinner) findViewById(R.id.customer_type_picker);
        int position = customerTypePicker.getSelectedItemPosition();
        CustomerTypeAdapter customerTypeAdapter = (CustomerTypeAdapter) customerTypePicker.getAdapter();
        if (customerTypeAdapter.getCount() > position) {
            CustomerTypeAdapter.CustomerType item = customerTypeAdapter.getItem(position);
            if (item != null) {
                return item.getEnum();
            }
        }
        return null;
    }

    /**
     * Result callback: select gets the chosen customer, with id 0 when it was built without
     * saving; unselect means the user cancelled.
     */
    public interface OnCustomerDialogResult {
        void select(Customer c);

        void unselect();
    }

    /**
     * Loads customer names off the main thread, then fills the list and wires its taps.
     */
    private class CustomerListWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            loadingText.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A new list instance replaces clist; only names are loaded, sorted by name, so full
            // records are fetched by id on tap.
            clist = new CustomerList(PosApplication.getInstance().getApplicationContext());
            clist.populateNameOnly();
            clist.orderByCustomerName();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            loadingText.setVisibility(View.GONE);
            CustomerAdapter ca = new CustomerAdapter(ctx,
                    android.R.layout.simple_list_item_activated_1,
                    clist.getNames());
            lv.setAdapter(ca);

            // Rows follow the order of clist, so a position maps to an id through it; taps on an
            // empty list are ignored.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    if (clist == null || clist.size() == 0)
                        return;
                    Customer customer = CustomerList.getCustomerById(clist.getId(position));
                    selectCustomer(customer);
                }
            });
        }
    }

    /**
     * IVA labels for the spinner, drawn with the app fonts.
     */
    public class IvaSpinAdapter extends ArrayAdapter<String> {

        private Context context;
        private String[] iva;

        public IvaSpinAdapter(Context ctx, int txtViewResourceId,
                              String[] ivaArray) {
            super(ctx, txtViewResourceId, ivaArray);
            context = ctx;
            iva = ivaArray;
        }

        /**
         * Finds the label equal to the rate formatted with two decimals in the default locale: 22
         * becomes 22,00 under an Italian locale and 22.00 under an English one. A rate of 0 or no
         * match gives position 0.
         */
        public int getPositionByVal(float ivaVal) {
            if (ivaVal == 0) return 0;
            String val = String.format("%.2f", ivaVal);
            int position = 0;
            for (String s : iva) {
                if (s.equals(val))
                    return position;
                position++;
            }
            return 0;
        }

        /**
         * Parses a label as a rate after turning a comma into a dot; position 0 gives 0 without
         * parsing.
         */
        public float getValByPosition(int position) {
            if (position == 0) return 0;
            return Float.parseFloat(iva[position].replace(',', '.'));
        }

        @Override
        public int getCount() {
            return iva.length;

        }

        @Override
        public String getItem(int position) {
            return iva[position];

        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        // Affects default (closed) state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view on each call, ignoring convertView; the closed spinner uses the title
            // text size and the light font.
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setText(iva[position]);
            tv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ctx.getResources().getDimensionPixelSize(
                            R.dimen.title_text
                    ));
            tv.setTypeface(FontUtils.light);
            return tv;
        }

        // Affects opened state of the spinner
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows use the larger text size, the regular font and 5-pixel padding.
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setText(iva[position]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.big_text));
            tv.setTypeface(FontUtils.regular);
            tv.setPadding(5, 5, 5, 5);
            return tv;
        }
    }

    /**
     * Price list labels, drawn the same way as the IVA spinner.
     */
    public class ListinoSpinAdapter extends ArrayAdapter<String> {

        private Context context;
        private String[] devices;

        public ListinoSpinAdapter(Context ctx, int txtViewResourceId,
                                  String[] apparecchiature) {
            super(ctx, txtViewResourceId, apparecchiature);
            context = ctx;
            devices = apparecchiature;
        }

        @Override
        public int getCount() {
            return devices.length;

        }

        @Override
        public String getItem(int pos) {
            return devices[pos];

        }

        @Override
        public long getItemId(int pos) {
            return pos;

        }

        // Affects default (closed) state of the spinner
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setText(devices[pos]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.title_text));
            tv.setTypeface(FontUtils.light);
            return tv;
        }

        // Affects opened state of the spinner
        @Override
        public View getDropDownView(int pos, View convertView, ViewGroup parent) {
            TextView tv = new TextView(context);
            tv.setTextColor(Color.BLACK);
            tv.setText(devices[pos]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.big_text));
            tv.setTypeface(FontUtils.regular);
            tv.setPadding(5, 5, 5, 5);
            return tv;
        }
    }

    /**
     * Customer names for the list; each row shows one name from the list passed in.
     */
    public class CustomerAdapter extends ArrayAdapter<String> {

        private Context context;
        private List<String> c; //Names of the customers

        public CustomerAdapter(Context ctx, int textViewResource,
                               List<String> customers) {
            super(ctx, textViewResource, customers);
            context = ctx;
            c = customers;
        }

        @Override
        public int getCount() {
            return c.size();

        }

        @Override
        public String getItem(int pos) {
            return c.get(pos);

        }

        @Override
        public long getItemId(int pos) {
            return pos;

        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated on each call without reusing convertView; its id view is hidden
            // and only the name is shown.
            View row = inflater.inflate(R.layout.admin_customer_list_item,
                    null);

            TextView productId = (TextView) row.findViewById(R.id.customer_id);
            productId.setVisibility(View.GONE);

            TextView customerName = (TextView) row.findViewById(R.id.customer_name);
            customerName.setTypeface(FontUtils.regular);

            customerName.setText(c.get(pos));
            return row;
        }
    }
}
