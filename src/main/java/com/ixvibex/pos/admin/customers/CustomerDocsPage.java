/*
 * Shows a customer's documents, lets the operator list the pending (not-paid) ones of one type,
 * select several of the same type and close them with a summary invoice or summary goods/services
 * document, cash them without a document, print a summary, or cancel them. Loader AsyncTasks fill
 * the shared DocumentList in the background, then rebuild the list adapter and choose which
 * buttons are visible. Clicking a row fills the detail panel and the PrintableDocument together,
 * so the print button prints what is on screen. Closing runs from a same-type check on the
 * selected documents, through an optional customer-data dialog, a tender dialog and setPayment,
 * down the doPayment hook chain to PaymentDoc. PaymentDoc reports back through the fiscal-printer
 * and print listener methods, which reload the list; cancelling several documents is chained, each
 * printer confirmation starting the next.
 */
package com.ixvibex.pos.admin.customers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.frontend.ReturnSources;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.platform.custom.payments.CustomPayments;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Subclasses resolved through createInstance can override the protected hooks
 * (onClickFatturaBtnHook, afterOnClickFatturaBtnHook, doPaymentHook, doCustomPayment) to change
 * the closing flow; the three interfaces route fiscal-printer, generic print and custom-payment
 * results back into this fragment.
 */
public class CustomerDocsPage extends Fragment implements
        PrintFListener, PrintListener, PaymentReceiptPrinter.CustomPaymentListener {

    /**
     * Lines for the print button, rebuilt by each detail view and cleared by the loaders' button
     * handlers and updateSospesiReport, so it only ever holds the last document shown.
     */
    PrintableDocument printableDoc;
    /**
     * Must be set through setOperator before any closing or cancelling, because every PaymentDoc
     * built here and the error log read it, and showDocuments' row click calls getId on it.
     */
    Operator operator;

    View rootView;
    private Button saldaBtn;
    private Button sospesiBtn;
    private Button sospesiBeniServiziBtn;
    private Button allDocsbtn;
    private Button emettiBtn;
    private Button stampaBtn;
    private Button fatturaBtn;
    private Button eliminaNonRiscossiBtn;
    private LinearLayout docsDetails;
    private TextView noDocLabel;
    private TextView selectDocLabel;

    private LayoutInflater inflater;

    /**
     * Taken from getActivity in onCreateView; later code casts it to FragmentActivity and
     * CustomerListActivity, so the host activity has to be of those types.
     */
    protected Context ctx;

    /**
     * Indexed directly by a document's type code in the list rows and the summary header, so every
     * type code that can appear must be a valid index into the docs_types array.
     */
    private String[] docTypes;

    private Counters counters;

    /**
     * Tender chosen for the last closing; set by the cash-without-document buttons,
     * afterDoPaymentHook and onCustomPaymentDone, and passed to PaymentDoc only for the
     * goods/services summary.
     */
    private TenderItem firstPayment;

    protected Customer customer;

    /**
     * Tender to amount map handed to PaymentDoc; the closing dialog and the invoice branch of the
     * tender dialog clear it first, while the goods/services branch adds to whatever it already
     * holds.
     */
    protected HashMap<TenderItem, Float> currentPayments = new HashMap<TenderItem, Float>();

    /**
     * Shared by all loaders, the adapter and the payment code; it is created only in init, so init
     * must run with a non-null customer before any button that reads it is pressed.
     */
    protected DocumentList documentList;

    /**
     * Document of the last clicked row; read by the detail views, the referenced-documents loader
     * and the reopen button.
     */
    private DocumentList.Document currentDocument;

    /**
     * Type shared by all selected documents, or -1 when none is selected; each closing path
     * recomputes it, and setPayment's callers and afterDoPaymentHook branch on it.
     */
    private int tipoDocumentoEmesso = -1;

    /**
     * Extra data returned by the tender dialog; only the invoice branch of afterDoPaymentHook
     * forwards it to PaymentDoc.
     */
    private Object paymentInfo = null;

    /**
     * Asks the Injector for the class registered for this page and builds it through its public
     * no-argument constructor; any reflective failure prints the stack trace and the method
     * returns null, so callers must handle a null page.
     */
    public static CustomerDocsPage createInstance() {
        Class<?> actualClass = Injector.I().getActualClass(CustomerDocsPage.class);
        try {
            return (CustomerDocsPage) actualClass.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ctx must be assigned before initUI, which already reads strings through it.
        ctx = this.getActivity();
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_customer_docs, container, false);

        // Listeners are attached before documentList exists; they only read it when clicked, after
        // init below has created it.
        initUI();

        printableDoc = new PrintableDocument();
        docTypes = ctx.getResources().getStringArray(R.array.docs_types);
        counters = Counters.getInstance();
        // init starts the first load; the customer has to be supplied through setCustomerData
        // before the fragment's view is created, otherwise no list is created.
        init(customer);
        return rootView;
    }

    /**
     * Finds each button and attaches its handler; most lookups are null-checked so layouts without
     * a given button still work.
     */
    private void initUI() {
        FontUtils.setCustomFont(rootView.findViewById(R.id.customer_docs_root));
        ImageButton printDocBtn = (ImageButton) rootView.findViewById(R.id.print_doc_button);
        if (printDocBtn != null) {
            printDocBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    printDocument();
                }
            });
        }

        ImageButton exportDocXlsBtn = (ImageButton) rootView.findViewById(R.id.export_doc_xls_button);
        if (exportDocXlsBtn != null) {
            exportDocXlsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    exportXls();
                }
            });
        }

        sospesiBtn = (Button) rootView.findViewById(R.id.select_pending_docs);
        if (sospesiBtn != null) {
            sospesiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clearing the print buffer first keeps the print button from printing a
                    // document that is no longer on screen once the list changes.
                    printableDoc.clear();
                    // Loads only documents of type code 5 and shows them with check boxes; the
                    // loader runs on the shared pool so it does not queue behind other AsyncTasks.
                    new SospesiLoader(5, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }

        sospesiBeniServiziBtn = (Button) rootView.findViewById(R.id.select_pending_goods_services_docs);
        if (sospesiBeniServiziBtn != null) {
            sospesiBeniServiziBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    printableDoc.clear();
                    // Same flow as the other pending button but for type code 15.
                    new SospesiLoader(15, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }

        allDocsbtn = (Button) rootView.findViewById(R.id.select_all_docs);
        if (allDocsbtn != null) {
            allDocsbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    printableDoc.clear();
                    new DocumentsLoader(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }

        emettiBtn = (Button) rootView.findViewById(R.id.close_pending_docs);
        if (emettiBtn != null) {
            emettiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Unless the license status reported is 99, the button hides itself on the
                    // first press, so only one summary can be started from this list view.
                    if (VerticalsManager.getInstance().getLicenseStatus() != 99)
                        emettiBtn.setVisibility(View.GONE);

                    // Finds the one type shared by every selected document; with none selected it
                    // stays -1, and the tender dialog later answers with an invalid-operation
                    // alert.
                    tipoDocumentoEmesso = -1;
                    for (DocumentList.Document doc : documentList.dlist) {
                        if (doc.selected) {
                            // Mixed types stop the flow with an alert, because one summary
                            // document can cover only one pending type.
                            if (tipoDocumentoEmesso != -1 && tipoDocumentoEmesso != doc.type) {
                                Utils.genericAlert(ctx, "Non è possibile effettuare documenti riepilogativi di tipi di non riscosso diversi");
                                return;
                            }
                            tipoDocumentoEmesso = doc.type;
                        }
                    }
                    // Only invoice-type pending documents go through the customer-data check; any
                    // other type goes straight to the tender dialog.
                    if (tipoDocumentoEmesso == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA)
                        onClickFatturaBtnHook();
                    else
                        afterOnClickFatturaBtnHook();
                }
            });
        }

        stampaBtn = (Button) rootView.findViewById(R.id.print_pending_docs);
        stampaBtn.setText(ctx.getString(R.string.summary));
        if (stampaBtn != null) {
            stampaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Passes the whole list, the customer and the current payment map to
                    // PaymentDoc, which prints a summary of the pending documents; this fragment
                    // receives its print callbacks.
                    PaymentDoc doc_print = PaymentDoc.C();
                    doc_print.setContext(ctx);
                    doc_print.setOperator(operator);
                    doc_print.printSospesi(documentList, CustomerDocsPage.this, customer, currentPayments);
                }
            });
        }

        saldaBtn = (Button) rootView.findViewById(R.id.pay_pending_docs);

        if (saldaBtn != null) {
            // Under this customization the cash button is hidden and the summary button gets a
            // fixed label instead of the string resource.
            if (Customization.isAdytech()) {
                saldaBtn.setVisibility(View.GONE);
                stampaBtn.setText("הדפס סיכום");
            } else {
                saldaBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // With nothing selected the button does nothing, so the confirmation
                        // dialog never offers to cash an empty selection.
                        if (documentList.noneSelected()) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder
                                .setMessage(R.string.confirm_cash_without_document)
                                .setPositiveButton(R.string.cash_without_document,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                // Positive choice: cash the selection with a chosen
                                                // tender without issuing any document.
                                                showPaymentsForClosing();
                                            }
                                        })
                                .setNegativeButton(R.string.emit_document,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                // Negative choice: issue a summary document, using
                                                // the same same-type check as the issue button.
                                                tipoDocumentoEmesso = -1;
                                                for (DocumentList.Document doc : documentList.dlist) {
                                                    if (doc.selected) {
                                                        if (tipoDocumentoEmesso != -1 && tipoDocumentoEmesso != doc.type) {
                                                            Utils.genericAlert(ctx, "Non è possibile effettuare documenti riepilogativi di tipi di non riscosso diversi");
                                                            return;
                                                        }
                                                        tipoDocumentoEmesso = doc.type;
                                                    }
                                                }
                                                if (tipoDocumentoEmesso == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA)
                                                    onClickFatturaBtnHook();
                                                else
                                                    afterOnClickFatturaBtnHook();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            }
        }

        eliminaNonRiscossiBtn = (Button) rootView.findViewById(R.id.delete_not_payed_docs);
        if (eliminaNonRiscossiBtn != null) {
            eliminaNonRiscossiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Nothing happens without a selection; otherwise the operator confirms before
                    // the chained cancellation starts.
                    if (documentList.noneSelected()) return;
                    showDeleteNotPaidDialog();
                }
            });
        }

        docsDetails = (LinearLayout) rootView.findViewById(R.id.customer_docs_details);

        noDocLabel = (TextView) rootView.findViewById(R.id.no_document_label);

        selectDocLabel = (TextView) rootView.findViewById(R.id.select_doc_label);
    }

    /**
     * Before a summary invoice, asks for customer data when electronic invoicing is licensed and
     * enabled and either automatic registry requests apply (token present and the off flag not 1)
     * or the customer fails validation; otherwise continues at once.
     */
    protected void onClickFatturaBtnHook() {
        ElectronicInvoicePreferences electronicInvoicePrefs = ElectronicInvoicePreferences.newInstance();
        String access_token = electronicInvoicePrefs.getAccessToken();

        ArrayList<String> errori = CustomerValidator.C().getCustomerValidation(customer);
        if (VerticalsManager.getInstance().isActive("_FAT") &&
                PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0
                        && ((access_token != null && access_token.length() > 0 && electronicInvoicePrefs.getAutomaticRegistryRequestOff() != 1) || (errori != null && errori.size() > 0))) {

            // Hands control to the customer dialog; the flow resumes only from its select
            // callback, which replaces the customer used for the invoice, while unselect does
            // nothing and so abandons the closing.
            PaymentCustomerSelectDlg customerSelectionDlg = PaymentCustomerSelectDlg.C(ctx, 1);
            customerSelectionDlg.setCustomerModificationMode(customer);
            customerSelectionDlg.setDialogResult(new PaymentCustomerSelectDlg.OnCustomerDialogResult() {
                @Override
                public void select(Customer customer_) {
                    customer = customer_;
                    afterOnClickFatturaBtnHook();
                }

                @Override
                public void unselect() {
                }
            });
            return;
        }
        afterOnClickFatturaBtnHook();
    }

    /**
     * True only when the customer has a destination code of exactly six characters; a null
     * customer or code gives false. setPayment treats such customers like split-payment customers.
     */
    boolean isCustomerPA(Customer customer) {
        if (customer == null || customer.getDestinationCode() == null) {
            return false;
        }

        return customer.getDestinationCode().length() == 6;
    }

    /**
     * Default continuation after the customer check; subclasses can override it to insert their
     * own steps before the tender dialog.
     */
    protected void afterOnClickFatturaBtnHook() {
        showPaymentsForPrinting();
    }

    /**
     * Opens the tender dialog with every tender that cannot settle a summary disabled:
     * pending-type tenders, the sconto-pagare and meal-voucher tenders, any tender described
     * "fidelity" or matching the fidelity tender's description, down-payment and split-VAT
     * tenders.
     */
    private void showPaymentsForPrinting() {
        ArrayList<Integer> disabledList = new ArrayList<>();
        ArrayList<Integer> disabledPaymentsProcedure = new ArrayList<>();

        TenderTable tenders = new TenderTable();

        // Each lookup returns payment indexes, and all of them end up in one disabled list;
        // duplicates are harmless there.
        ArrayList<Integer> indici = tenders.getPaymentIndexesWithSpecificProperty(TenderItem.Property.NON_RISCOSSO_BENI);
        indici.addAll(tenders.getPaymentIndexesWithSpecificProperty(TenderItem.Property.NON_RISCOSSO_SERVIZI));
        indici.addAll(tenders.getPaymentIndexesWithSpecificProperty(TenderItem.Property.NON_RISCOSSO_FATTURA));
        indici.addAll(tenders.getPaymentIndexesWithSpecificProperty(TenderItem.Property.NON_RISCOSSO_SSN));
        indici.addAll(tenders.getPaymentIndexesWithSpecificProperty(TenderItem.Property.SCONTO_PAGARE));

        ArrayList<Integer> indiciBuonipasto = tenders.getPaymentIndexesWithSpecificProperty(TenderItem.Property.BUONI_PASTO);
        ArrayList<Integer> indiciFidelity = tenders.getPaymentIndexesWithSpecificDescription("fidelity");

        disabledList.addAll(indici);
        disabledList.addAll(indiciBuonipasto);
        disabledList.addAll(indiciFidelity);

        /* don't allow payment with procedure 13 or split payment procedures */
        for (int i = 1; i < tenders.size(); i++) {
            TenderItem tender = tenders.getTender(i);
            if (tender.paymentProcedure == CustomPayments.PAYMENT_PROC_ACCONTI ||
                    tender.isScissionePagamentiIva()) {
                Integer tenderIndex = Integer.valueOf(tender.paymentIndex);
                disabledList.add(tenderIndex);
            }
        }

        TenderItem fidelityTender = tenders.getTenderFidelitySA();
        if (fidelityTender != null) {
            disabledList.addAll(tenders.getPaymentIndexesWithSpecificDescription(fidelityTender.paymentDescription));
        }

        PaymentDialog paymentDialog = new PaymentDialog();
        // The procedure list passed to the dialog is empty, so only the index list restricts the
        // choice.
        paymentDialog.setOptions(false, false, false);
        paymentDialog.setDisabledPaymentsIndex(disabledList);
        paymentDialog.setDisabledPaymentsProcedure(disabledPaymentsProcedure);
        paymentDialog.setOnSelectTenderListener(new PaymentDialog.OnSelectTenderListener() {
            @Override
            public void onSelectTender(TenderItem tenderItem, float value, boolean isPreferred, Object paymentExtra) {
                paymentInfo = paymentExtra;
                // Invoice summary: the dialog closes and the payment map is emptied before
                // setPayment, so only the chosen tender (plus any split share) is paid.
                if (tipoDocumentoEmesso == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA) {
                    paymentDialog.dismiss();
                    currentPayments.clear();
                    setPayment(tenderItem);
                } else if (tipoDocumentoEmesso == PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI) {
                    setPayment(tenderItem);
                    paymentDialog.dismiss();
                } else
                    Utils.genericAlert(ctx, R.string.invalid_operation);
            }
        });
        // Requires the host activity to be a FragmentActivity, since the dialog is shown with its
        // support fragment manager.
        paymentDialog.show(((FragmentActivity) ctx).getSupportFragmentManager(), null);
    }

    /**
     * set payment for riepilogativa (split IVA)
     */
    protected void setPayment(TenderItem tenderItem) {
        // check split IVA
        if ((customer.getSplitPayment() != null && customer.getSplitPayment() > 0) || isCustomerPA(customer)) {

            float totaleIva = 0.0f;
            float totale_docs = 0;

            VatTable vats = VatTable.C();

            // Sums selected documents only, with returns and credit notes counted negative, for
            // use with the customer's own VAT rate below.
            for (int i = 0; i < documentList.size(); i++) {

                DocumentList.Document doc = documentList.getDoc(i);
                if (!doc.selected) continue;
                double tmp_total = 0;

                tmp_total = doc.totale;
                if (doc.type == PaymentDocCore.DOC_ANNULLO_RESO || doc.type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA)
                    tmp_total = -tmp_total;

                totale_docs += tmp_total;
            }
            if (customer.getVat() != null && customer.getVat() > 0) { //not handling different vat on different cat prod
                // Extracts the VAT contained in a VAT-inclusive total: with rate 22 and selected
                // total 122, totaleIva = 122 × 22 / 122 = 22. One rate covers every product line.
                totaleIva = totale_docs * (customer.getVat() / (customer.getVat() + 100f));
            } else {
                // Without a customer rate, adds the tax of each programmable VAT position whose
                // summary has a non-zero net value.
                for (int i = 0; i < vats.getMaxProgrammableVats(); i++) {
                    int index = vats.getVatIndexByPosition(i);
                    DocumentList.DocVATSummaryItem sum = documentList.getVATSummaryItemForDoc(index);
                    if (sum.netValue != 0) {
                        totaleIva += sum.taxValue;
                    }
                }
            }

            TenderTable tenders = new TenderTable(false);
            TenderItem scissioneTender = tenders.getScissionePagamentiTender();

            // With no split-VAT tender configured, the whole list total goes to the chosen tender
            // and nothing is split off.
            if (scissioneTender == null) {
                //Non ho un metodo di pagamento scissione ma ho un cliente che vuole scissione
                currentPayments.put(tenderItem, documentList.getTotaleDocumenti());
                doPayment(tenderItem);
            } else {
                // Example: list total 122 and totaleIva 22 put 100 on the chosen tender and 22 on
                // the split-VAT tender. The chosen tender is then passed on to doPayment.
                currentPayments.put(tenderItem, (documentList.getTotaleDocumenti() - totaleIva));
                currentPayments.put(scissioneTender, totaleIva);
                doPayment(tenderItem);
            }
        } else {
            // Without split payment the chosen tender carries the whole list total from
            // getTotaleDocumenti.
            currentPayments.put(tenderItem, documentList.getTotaleDocumenti());
            doPayment(tenderItem);
        }
    }

    /**
     * show payments to cash the selected documents without emitting a document
     */
    private void showPaymentsForClosing() {

        // Builds the tender buttons by hand instead of reusing PaymentDialog; cancelling the
        // dialog leaves the documents untouched.
        final Dialog dialogPayments = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialogPayments.setContentView(R.layout.extended_payments);
        dialogPayments.setCancelable(true);
        ViewGroup vg = (ViewGroup) dialogPayments.findViewById(R.id.payments_list);

        TenderTable tenders = new TenderTable();
        for (int i = 0; i < tenders.size(); i++) {
            // Only tenders with a positive payment index appear; pending-type, fidelity,
            // down-payment and split-VAT tenders are skipped, as in the issuing path.
            if (tenders.getPaymentIndex(i) > 0) {
                final TenderItem pay = tenders.getTender(i);
                if (pay.isNonRiscosso()) continue;
                if (pay.paymentDescription.equalsIgnoreCase("fidelity")) continue;
                if (pay.paymentProcedure == CustomPayments.PAYMENT_PROC_ACCONTI)
                    continue;
                if (pay.isScissionePagamentiIva())
                    continue;

                Button b = (Button) LayoutInflater.from(ctx).inflate(R.layout.payment_button, null);
                b.setText(pay.paymentDescription);

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 5);
                b.setLayoutParams(params);

                vg.addView(b);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paymentButton) {
                        firstPayment = pay;
                        // The map is emptied and filled with this single tender for the whole list
                        // total before the same-type check runs.
                        currentPayments.clear();
                        currentPayments.put(pay, documentList.getTotaleDocumenti());

                        dialogPayments.dismiss();
                        tipoDocumentoEmesso = -1;
                        for (DocumentList.Document doc : documentList.dlist) {
                            if (doc.selected) {
                                if (tipoDocumentoEmesso != -1 && tipoDocumentoEmesso != doc.type) {
                                    Utils.genericAlert(ctx, "Non è possibile effettuare documenti riepilogativi di tipi di non riscosso diversi");
                                    return;
                                }
                                tipoDocumentoEmesso = doc.type;
                            }
                        }
                        // Label stored with the cashed documents: on fiscal builds a bracketed
                        // "cashed" string, otherwise the current invoice progressive from
                        // Counters.
                        String fattura_riepilogativa_progressivo;
                        if (Platform.isFiscalVersion())
                            fattura_riepilogativa_progressivo = "(" + ctx.getString(R.string.bill_cashed) + ")";
                        else
                            fattura_riepilogativa_progressivo = Integer.toString(counters.getProgressivoFatture());

                        PaymentDoc doc_saved = PaymentDoc.C();
                        doc_saved.setContext(ctx);
                        doc_saved.setOperator(operator);
                        if (doc_saved != null)
                            doc_saved.saveSospesi(fattura_riepilogativa_progressivo, documentList, customer, currentPayments, tipoDocumentoEmesso, new Callable<Void>() {
                                public Void call() {
                                    showDocuments();
                                    ((CustomerListActivity) ctx).updateCustomerList();

                                    return null;
                                }
                            });
                    }
                });
            }
        }
        FontUtils.setCustomFont(dialogPayments.findViewById(R.id.payments_root));
        dialogPayments.show();
    }

    /**
     * Entry of the payment hook chain doPayment → doPaymentHook → afterDoPaymentHook; subclasses
     * can intercept at either step.
     */
    protected void doPayment(TenderItem payment) {
        doPaymentHook(payment);
    }

    protected void doPaymentHook(TenderItem payment) {
        afterDoPaymentHook(payment);
    }

    protected void afterDoPaymentHook(TenderItem payment) {
        // Cleared so a receipt printer from an earlier custom payment is not reused;
        // onCustomPaymentDone sets it again when one is used.
        paymentReceiptPrinter = null;
        // Tenders with a procedure other than none, customer wallet or invoice-box payment go to
        // doCustomPayment, which does nothing in this class; the plain ones build the summary
        // here.
        if (payment.paymentProcedure != CustomPayments.PAYMENT_PROC_NONE &&
                payment.paymentProcedure != CustomPayments.PAYMENT_PROC_CUSTOMER_WALLET &&
                payment.paymentProcedure != CustomPayments.PAYMENT_PROC_INVOICEBOX_PAYMENT)
            doCustomPayment(payment);
        else {
            // fattura/scontrino riepilogativa
            firstPayment = payment; // just for riepilogativa

            if (tipoDocumentoEmesso == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA) {
                // The invoice summary is built on the calling thread and needs at least one
                // selected document; paymentInfo is forwarded only here.
                if (documentList.noneSelected()) return;

                PaymentDoc doc_saved = PaymentDoc.C();
                doc_saved.setOperator(operator);
                doc_saved.setContext(ctx);
                doc_saved.setCustomer(customer);
                doc_saved.setDocumentList(documentList);
                doc_saved.setCurrentPayments(currentPayments);
                doc_saved.setInfo(paymentInfo);
                doc_saved.setListener(this);
                doc_saved.handleFatturaRiepilogativa();
            } else if (tipoDocumentoEmesso == PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI)
                Executors.newSingleThreadExecutor().execute(() -> {
                    PaymentDoc doc_saved = PaymentDoc.C();
                    doc_saved.setOperator(operator);
                    doc_saved.setContext(ctx);
                    doc_saved.setCustomer(customer);
                    doc_saved.setDocumentList(documentList);
                    doc_saved.setPayment(firstPayment);
                    // In both branches this fragment is PaymentDoc's listener, so printer results
                    // arrive in the handler methods below.
                    doc_saved.setListener(this);
                    doc_saved.handleDocumentoRiepilogativoBeniEServizi();
                });
        }
    }

    @Override
    public void onCustomPaymentDone(PaymentReceiptPrinter prp,
                                    TenderItem payment, Object info) {
        paymentReceiptPrinter = prp;

        firstPayment = payment; // just for riepilogativa
        if (documentList.noneSelected()) return;

        PaymentDoc doc_saved = PaymentDoc.C();
        doc_saved.setContext(ctx);
        doc_saved.setOperator(this.operator);
        doc_saved.setCustomer(customer);
        doc_saved.setDocumentList(documentList);
        doc_saved.setCurrentPayments(currentPayments);
        doc_saved.setListener(this);
        doc_saved.handleFatturaRiepilogativa();
    }

    /**
     * Empty here; custom-procedure payments only take effect in subclasses that override it and
     * later call onCustomPaymentDone.
     */
    protected void doCustomPayment(TenderItem payment) {
    }

    @Override
    public void fireDirectIOEvent(DirectIOEvent pe) {

    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {

    }

    @Override
    public void onCustomPaymentPartialDone(PaymentReceiptPrinter prp, TenderItem payment,
                                           double remaining, Object info) {
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setCustomerData(Customer customerData) {
        this.customer = customerData;
    }

    /**
     * Does nothing until a detail view has filled the buffer; the task reports back through
     * handlePrintResponse.
     */
    private void printDocument() {
        if (printableDoc == null || printableDoc.size() == 0) return;
        POSPrintUtilityTask p = new POSPrintUtilityTask(ctx, 5, this, true);
        p.printableDoc = printableDoc;
        p.execute();
    }

    private void exportXls() {
        // Export needs a customer; the task gets the context and customer and runs on the default
        // AsyncTask executor.
        if (customer == null) return;
        new CustomerDocumentsXlsExportAsyncTask(ctx, customer, true).execute();
    }

    /**
     * Shows the pending list of one type with check boxes; called by SospesiLoader after the list
     * has been filled with that type.
     */
    private void showDocsByType(int docType) {

        // hide reopen button
        rootView.findViewById(R.id.reopen_pending_docs).setVisibility(View.GONE);

        ListView list = (ListView) rootView.findViewById(R.id.document_list);

        // Check boxes are shown and pre-checked only when docType is one of the two pending-type
        // constants.
        boolean non_riscosso = docType == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA || docType == PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI;

        if (documentList.size() > 0)
            noDocLabel.setVisibility(View.GONE);
        else
            noDocLabel.setVisibility(View.VISIBLE);

        list.setAdapter(new DocumentAdapter(ctx,
                R.layout.customer_docs_list_item, 0, documentList.dlist, non_riscosso));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View v, int position, long id) {
                currentDocument = documentList.getDoc(position);
                showDocumentDetails();
            }
        });

        // Action buttons are made visible only when documents exist; with an empty result they
        // keep the hidden state set by showDocuments.
        if (documentList.size() > 0) {
            emettiBtn.setVisibility(View.VISIBLE);
            stampaBtn.setVisibility(View.VISIBLE);
            eliminaNonRiscossiBtn.setVisibility(View.VISIBLE);
            if (!Customization.isAdytech())
                saldaBtn.setVisibility(View.VISIBLE);
        }

        // Replaces the detail panel with the total of the list and empties the print buffer.
        updateSospesiReport();

        allDocsbtn.setVisibility(View.VISIBLE);
        sospesiBtn.setVisibility(View.GONE);
        sospesiBeniServiziBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the full list without check boxes and switches the buttons back to the filter set;
     * every loader and reload ends here.
     */
    private void showDocuments() {
        ListView list = (ListView) rootView.findViewById(R.id.document_list);
        DocumentAdapter da = new DocumentAdapter(ctx,
                R.layout.customer_docs_list_item, 0, documentList.dlist, false);
        if (documentList.size() > 0)
            noDocLabel.setVisibility(View.GONE);
        else
            noDocLabel.setVisibility(View.VISIBLE);

        final Button reopenButton = (Button) rootView.findViewById(R.id.reopen_pending_docs);
        // Reopens the summary in currentDocument: rows of the documenti table whose summary id is
        // its id get summary id 0 and the matching pending type back. The list on screen is not
        // reloaded afterwards.
        reopenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues cv = new ContentValues();
                cv.put("doc_riepilogativa_id", 0);
                cv.put("doc_type", currentDocument.type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE ? PaymentDocCore.DOC_NON_RISCOSSO_FATTURA : PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI);
                PosApplication.getInstance().getDBata().getWritableDatabase().update("documenti", cv, "doc_riepilogativa_id=" + currentDocument.id, null);
            }
        });

        list.setAdapter(da);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View v, int position, long id) {
                // The reopen button appears only when the logged operator's id is 0 or 1, and only
                // after a row click has set currentDocument.
                if (operator.getId().equals(0) || operator.getId().equals(1))
                    reopenButton.setVisibility(View.VISIBLE);
                currentDocument = documentList.getDoc(position);
                showDocumentDetails();
            }
        });

        allDocsbtn.setVisibility(View.GONE);
        sospesiBtn.setVisibility(View.VISIBLE);
        sospesiBeniServiziBtn.setVisibility(View.VISIBLE);
        emettiBtn.setVisibility(View.GONE);
        stampaBtn.setVisibility(View.GONE);
        saldaBtn.setVisibility(View.GONE);
        eliminaNonRiscossiBtn.setVisibility(View.GONE);
    }

    /**
     * Empties the detail panel and shows the "select a document" hint again.
     */
    void detailsClear() {
        docsDetails.removeAllViews();
        selectDocLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a fresh detail panel with one text line and hides the hint.
     */
    void detailsSet(String data) {
        selectDocLabel.setVisibility(View.GONE);
        docsDetails.removeAllViews();
        detailsAdd(data);
    }

    /**
     * The amount's end margin is the measured width of the percentage column plus 20 pixels, so
     * the amount sits left of the VAT percentage instead of over it.
     */
    void detailsAdd(String left, String right, String percentage, int percRightMargin) {
        View itemView = inflater.inflate(R.layout.docs_bill_list_item, null);

        TextView dleft = (TextView) itemView.findViewById(R.id.docs_line_left);
        dleft.setText(left);
        dleft.setTypeface(FontUtils.light);

        TextView dright = (TextView) itemView.findViewById(R.id.docs_line_right);
        dright.setText(right);
        dright.setTypeface(FontUtils.light);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMarginEnd(percRightMargin + 20);
        dright.setLayoutParams(params);

        TextView dperc = (TextView) itemView.findViewById(R.id.docs_line_vat);
        dperc.setText(percentage);
        dperc.setTypeface(FontUtils.light);
        docsDetails.addView(itemView);
    }

    void detailsAdd(String left, String right) {
        View itemView = inflater.inflate(R.layout.docs_bill_list_item, null);

        TextView dleft = (TextView) itemView.findViewById(R.id.docs_line_left);
        dleft.setText(left);
        dleft.setTypeface(FontUtils.light);

        TextView dright = (TextView) itemView.findViewById(R.id.docs_line_right);
        dright.setText(right);
        dright.setTypeface(FontUtils.light);

        docsDetails.addView(itemView);
    }

    void detailsAdd(String text) {
        View itemView = inflater.inflate(R.layout.docs_bill_list_item, null);

        TextView dtext = (TextView) itemView.findViewById(R.id.docs_line_left);
        dtext.setText(text);
        dtext.setTypeface(FontUtils.light);

        docsDetails.addView(itemView);
    }

    /**
     * Each detail view starts from an empty print buffer; summary documents need their referenced
     * documents, which are loaded off the UI thread first.
     */
    private void showDocumentDetails() {
        printableDoc.clear();
        if (currentDocument.type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE ||
                currentDocument.type == PaymentDocCore.DOC_RIEPILOGATIVO_BENI ||
                currentDocument.type == PaymentDocCore.DOC_RIEPILOGATIVO_SERVIZI) {
            LoadSospesiPagatiAsynkTask load = new LoadSospesiPagatiAsynkTask();
            load.execute();
        } else {
            showRegularDocDetails();
        }
    }

    /**
     * Lists the documents a summary covers, one line each with progressive, date and amount, then
     * the total, exclusive taxes if any, and the payments; each line goes both to the screen and
     * the print buffer.
     */
    private void showRiepilogativaDetails(DocumentList sospesiPagati) {

        String dateTimeStr = Utils.getDateString(currentDocument.timestamp);
        printableDoc.addLine(docTypes[currentDocument.type] + " " + currentDocument.progressivo);
        printableDoc.addLine(dateTimeStr);
        printableDoc.addSeparator();
        printableDoc.addBlankLines(1);

        detailsSet(dateTimeStr);
        detailsAdd(PrintUtils.getSeparatorLineAsSpaces('-', 30));
        detailsAdd(" ");

        List<String> leftList = new ArrayList<String>();
        List<String> rightList = new ArrayList<String>();

        for (int i = 0; i < sospesiPagati.size(); i++) {
            leftList.add("# " + sospesiPagati.getProgressivo(i) + " - " + Utils.getDateTimeString(sospesiPagati.getTimestamp(i)));
            rightList.add(Utils.formatPrice(sospesiPagati.getBillAmount(i)));
        }

        // leftList and rightList are filled in step, so the same index always pairs a label with
        // its amount.
        for (int i = 0; i < leftList.size(); i++) {
            detailsAdd(leftList.get(i), rightList.get(i));
            printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(leftList.get(i), rightList.get(i)), 0);
        }

        detailsAdd(" ");

        printableDoc.addBlankLines(1);

        //TOTAL
        detailsAdd(ctx.getString(R.string.total).toUpperCase(), Utils.formatPrice(currentDocument.totale));
        String totalString = ctx.getString(R.string.total);
        // Fiscal builds print the euro total label, while the screen keeps the plain total label.
        if (Platform.isFiscalVersion())
            totalString = ctx.getString(R.string.totale_euro);
        printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(totalString.toUpperCase(), Utils.formatPrice(currentDocument.totale)), 0);
        // Only with VAT-exclusive pricing, and only when the document's exclusive taxes are
        // non-zero, is a taxes line added.
        if (Configs.vat_exclusive) {
            float totaleImposte = currentDocument.getExclusiveTaxes();
            if(totaleImposte != 0) {
                printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.taxes).toUpperCase(),
                        Utils.formatPrice(totaleImposte)), 0);
                detailsAdd(ctx.getString(R.string.taxes).toUpperCase(), Utils.formatPrice(totaleImposte));
            }
        }

        detailsAdd(" ");

        printableDoc.addBlankLines(1);

        TenderTable tenders = new TenderTable();

        // pagamenti is indexed by tender position, so the same index gives the tender description;
        // zero amounts are skipped.
        for (int i = 0; i < currentDocument.pagamenti.length; i++) {
            if (currentDocument.pagamenti[i] != 0) {
                printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tenders.getPaymentDescription(i), Utils.formatPrice(currentDocument.pagamenti[i])), 0);
                detailsAdd(tenders.getPaymentDescription(i), Utils.formatPrice(currentDocument.pagamenti[i]));
            }
        }

        // Custom payments are stored by description, so they are listed after the indexed tenders.
        if (currentDocument.customPayments != null)
            for (Map.Entry<String, Double> entry : currentDocument.customPayments.entrySet()) {
                printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(entry.getKey(), Utils.formatPrice(entry.getValue())), 0);
                detailsAdd(entry.getKey(), Utils.formatPrice(entry.getValue()));
            }

        detailsAdd(" ");
    }

    /**
     * Lists a regular document's item lines with amount and VAT rate, then the total, the VAT
     * contained in it, any exclusive taxes and the payments.
     */
    private void showRegularDocDetails() {
        int items_num = currentDocument.getItems().size();
        int i;

        String dateTimeStr = Utils.getDateString(currentDocument.timestamp);
        printableDoc.addLine(dateTimeStr);
        printableDoc.addSeparator();
        printableDoc.addBlankLines(1);

        detailsSet(dateTimeStr);
        detailsAdd(PrintUtils.getSeparatorLineAsSpaces('-', 30));
        detailsAdd(" ");

        List<String> leftList = new ArrayList<String>();
        List<Float> rightList = new ArrayList<Float>();
        List<Float> percentualiList = new ArrayList<Float>();

        for (int pos = 0; pos < items_num; pos++) {
            String descrizione = currentDocument.items.getDesc(pos);
            // Line amount is unit cost times quantity; entry types 10, 8 and 7 are shown negative.
            float normalized_cost = currentDocument.items.getCost(pos) * (float) currentDocument.items.getQuantity(pos);
            int entry_type = currentDocument.items.getType(pos);
            if (entry_type == 10 ||
                    entry_type == 8 ||
                    entry_type == 7) {
                normalized_cost = -normalized_cost;
            }
            // An entry of type 8 or 11 whose description equals the previous line's is added into
            // that line's amount instead of becoming a row of its own.
            if (entry_type == 8 ||
                    entry_type == 11) {
                if (pos > 0 && descrizione.equals(leftList.get(leftList.size() - 1))) {
                    float previous_cost = rightList.get(rightList.size() - 1);
                    rightList.set(rightList.size() - 1, previous_cost + normalized_cost);
                    percentualiList.add(currentDocument.items.getVat(pos));
                } else {
                    leftList.add(descrizione);
                    rightList.add(normalized_cost);
                    percentualiList.add(currentDocument.items.getVat(pos));
                }
            } else {
                leftList.add(descrizione);
                rightList.add(normalized_cost);
                percentualiList.add(currentDocument.items.getVat(pos));
            }
        }
        // Measures the widest expected percentage text at 20 dp so detailsAdd can reserve that
        // width at the right edge.
        Paint p = new Paint();
        float density = ctx.getResources().getDisplayMetrics().density;
        p.setTextSize(20 * density);
        float textLength = p.measureText("00,00%");

        for (int j = 0; j < leftList.size(); j++) {
            //allinea la colonna delle percentuali: 2 spazi se la percentuale è lunga 6 caratteri, altrimenti 3
            String decimal = Utils.formatPercent(percentualiList.get(j));
            detailsAdd(leftList.get(j), Utils.formatPrice(rightList.get(j)), Utils.formatPercent(percentualiList.get(j)), (int) textLength);
            String blanks = "   ";
            if (decimal.length() == 6)
                blanks = "  ";
            printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(leftList.get(j), Utils.formatPrice(rightList.get(j)) + blanks + Utils.formatPercent(percentualiList.get(j))), 0);
        }

        detailsAdd(" ");

        printableDoc.addBlankLines(1);

        detailsAdd(ctx.getString(R.string.total).toUpperCase(), Utils.formatPrice(currentDocument.totale));

        float importoIva = 0;
        float totale = 0;
        // totalePerIva holds VAT-inclusive totals by VAT index; the VAT is gross / (1 + rate) ×
        // rate, e.g. 122 at 22% gives 122 / 1.22 × 0.22 = 22, summed over all non-zero indexes.
        for (int vatIndex = 0; vatIndex < currentDocument.totalePerIva.length; vatIndex++) {
            float iva = currentDocument.totalePerIva[vatIndex];
            if (iva != 0) {
                float percentuale = VatTable.C().getVatItemByIndex(vatIndex).vatValue / 100f;
                importoIva = ((iva / (1 + percentuale)) * percentuale);
                totale += importoIva;
            }
        }
        detailsAdd(ctx.getString(R.string.vat).toUpperCase(), Utils.formatPrice(totale));

        String totalString = ctx.getString(R.string.total);
        if (Platform.isFiscalVersion())
            totalString = ctx.getString(R.string.totale_euro);
        printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(totalString.toUpperCase(), Utils.formatPrice(currentDocument.totale)), 0);
        printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.vat).toUpperCase(), Utils.formatPrice(totale)), 0);
        if (Configs.vat_exclusive) {
            float totaleImposte = currentDocument.getExclusiveTaxes();
            if(totaleImposte != 0) {
                printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.taxes).toUpperCase(),
                        Utils.formatPrice(totaleImposte)), 0);
                detailsAdd(ctx.getString(R.string.taxes).toUpperCase(), Utils.formatPrice(totaleImposte));
            }
        }

        detailsAdd(" ");

        printableDoc.addBlankLines(1);

        TenderTable tenders = new TenderTable();

        for (i = 0; i < currentDocument.pagamenti.length; i++) {
            if (currentDocument.pagamenti[i] != 0) {
                printableDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tenders.getPaymentDescription(i), Utils.formatPrice(currentDocument.pagamenti[i])), 0);
                detailsAdd(tenders.getPaymentDescription(i), Utils.formatPrice(currentDocument.pagamenti[i]));
            }
        }

        detailsAdd(" ");
    }

    /**
     * Stores the customer and, when it is not null, creates the document list for its id and
     * starts the full load; with null nothing is loaded.
     */
    public void init(Customer item) {
        this.customer = item;
        if (item != null) {
            documentList = DocumentList.C(ctx, item.getId(), 1, false);
            new DocumentsLoader(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shows the list total in the detail panel; the adapter calls it on every check box change so
     * the figure follows the selection.
     */
    public void updateSospesiReport() {
        String label = ctx.getString(R.string.total);
        if (Customization.isAdytech())
            label = "סה\"כ לתשלום";
        float totdocuments = documentList.getTotaleDocumenti();
        printableDoc.clear();
        detailsSet(label + ": " + Utils.formatPrice(totdocuments));
    }

    // *******************************************
//   FISCAL PRINTER HANDLERS
// *******************************************

    @Override
    public void handlePrintFResponse(int responseType, Object responseInfo) {
        // Successful receipts, pre-bills and summary invoices reload the list, which drops the
        // closed documents from view.
        switch (responseType) {
            case RCHFiscalPrinterCommAbstract.SCONTRINO_CMD:
            case RCHFiscalPrinterCommAbstract.PRECONTO_CMD:
            case RCHFiscalPrinterCommAbstract.FATTURA_RIEPILOGATIVA_CMD:
                // OK, go on.
                reloadDocuments();
                break;
            case RCHFiscalPrinterCommAbstract.ANNULLO_CMD:
                // Continues the chain started by showDeleteNotPaidDialog, walking a copy so
                // entries can be removed: the first selected document is removed and its
                // cancellation sent; entries met before it are dropped from the list too.
                for (DocumentList.Document d : new ArrayList<DocumentList.Document>(documentList.dlist)) {
                    if (d.selected) {
                        documentList.dlist.remove(d); // since it's no longer existing
                        deleteNotPaid(d);
                        break;
                    }
                    documentList.dlist.remove(d);
                }

                // When the list has emptied, the chain is over and the real list is reloaded from
                // the database.
                if (documentList.dlist.size() == 0) {
                    reloadDocuments();
                }
                break;
            default:
                // Do Nothing
                break;
        }
    }

    /**
     * Same load as DocumentsLoader without the progress dialog, and it also asks the host
     * CustomerListActivity to refresh its customer list.
     */
    public void reloadDocuments() {
        (new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                documentList.populateWithoutPending(customer.getId(), 1);
                return null;
            }

            protected void onPostExecute(Void param) {
                detailsClear();
                showDocuments();
                ((CustomerListActivity) ctx).updateCustomerList();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void handlePrintFErrorResponse(int responseType, Object responseInfo, RCHFiscalPrinterCommAbstract rch) {
        Utils.genericAlert(ctx, getString(R.string.printer_error_occurred));
        RCHFiscalPrinter printer = RCHFiscalPrinter.getInstance();

        switch (responseType) {
            case RCHFiscalPrinterCommAbstract.FATTURA_RIEPILOGATIVA_CMD:
                // A failed summary invoice is logged with the operator and current invoice
                // progressive unless the printer status is 3 or 2; with no break the case falls
                // through so the list is reloaded as well.
                if (printer.printerStatus.status != 3 && printer.printerStatus.status != 2) {
                    // log invoices with error
                    LogEntry e = LogEntry.C();
                    e.event = LogEntry.LogEvent.EVENT_FATTURA;
                    e.operatorId = operator.getId();
                    e.orderNumber = counters.getProgressivoFatture();
                    e.description = ctx.getString(R.string.printer_error_for_invoice);
                    new POSLog(e, 1);
                }
            case RCHFiscalPrinterCommAbstract.PRECONTO_CMD:
            case RCHFiscalPrinterCommAbstract.ANNULLO_CMD:
                reloadDocuments();
                break;
            default:
                // Do Nothing
                break;
        }
    }

    // *******************************************
//   PRINTER HANDLER
// *******************************************
    @Override
    public void handlePrintResponse(int nResult, Object responseInfo, Object partialCountInfo) {
        // Only result code 3 reloads the list; other results leave the screen as it is.
        switch (nResult) {
            case 3:
                reloadDocuments();
                break;
        }
    }

    @Override
    public void handlePrintErrorResponse(int errorType, Object errorInfo, Object partialCountInfo) {
        Utils.genericAlert(ctx, getString(R.string.printer_error_occurred));
        reloadDocuments();
    }


    // ****************************************************************************
//   DIALOG ELIMINA DOC SOSPESI NON PAGATI E FATTURE RIEPILOGATIVE DA RISCUOTERE
// ****************************************************************************

    private void showDeleteNotPaidDialog() {
        // Starts the chained cancellation with the first selected document; later ones are sent
        // from handlePrintFResponse as each cancellation is confirmed.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (DocumentList.Document d : new ArrayList<DocumentList.Document>(documentList.dlist)) {
                    if (d.selected) {
                        //remove the document from the list and schedule its deletion;
                        //the next one is deleted when the printer confirms this one
                        documentList.dlist.remove(d);
                        deleteNotPaid(d);
                        break;
                    }
                    documentList.dlist.remove(d);
                }
            }
        };

        new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.caution))
                .setMessage(ctx.getString(R.string.alert_delete_not_paid_confirmation))
                .setNegativeButton(ctx.getString(android.R.string.cancel), null)
                .setPositiveButton(ctx.getString(android.R.string.ok), listener).create().show();
    }

    /**
     * Sends a cancellation for one pending document; other types, ids of 0 or less and
     * non-positive closure numbers send nothing, and then no printer callback continues the chain.
     */
    private void deleteNotPaid(DocumentList.Document document) {
        // A document not yet in a closure is assigned to the next one: with 41 closures counted it
        // gets 42.
        int closureNumber = document.chiusura_id == 0 ? Counters.getInstance().getNumeroChiusure() + 1: document.chiusura_id;
        // The progressive must be a plain integer string, otherwise parseInt throws
        // NumberFormatException.
        int progressiveNumber = Integer.parseInt(document.progressivo);
        // The stored timestamp is in seconds; multiplying by 1000L in long arithmetic gives
        // milliseconds without int overflow.
        Date dataSelezionata = new Date(document.timestamp * 1000L);

        if (closureNumber > 0 && (document.type == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA || document.type == PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI) && document.id > 0) {
            PaymentDoc annulla = PaymentDoc.C();
            annulla.setReturnInfo(ReturnInfo.create());
            annulla.setContext(ctx);
            annulla.setOperator(operator);
            annulla.getReturnInfo().setSelectedDate(dataSelezionata);
            annulla.getReturnInfo().setClosureNumber(closureNumber);
            annulla.getReturnInfo().setProgressiveNumber(progressiveNumber);
            annulla.getReturnInfo().setReturnSource(ReturnSources.RETURN_MATRICOLA);
            annulla.getReturnInfo().setDocId(document.id);
            annulla.setListener(this);
            annulla.handleAnnullaDocumentoCommerciale();
        }
    }

    /**
     * Adapter over the document list that remembers each row's check box state by position, so
     * recycled views show the right state.
     */
    public class DocumentAdapter extends ArrayAdapter<DocumentList.Document> {

        private int resourceId;
        List<DocumentList.Document> docs;
        LayoutInflater inflater;
        boolean[] checkBoxState;
        boolean sospeso = false;

        public DocumentAdapter(
                Context context, int resouceId,
                int textviewId, List<DocumentList.Document> docs, boolean sospeso) {
            super(context, resouceId, textviewId, docs);

            resourceId = resouceId;
            this.docs = docs;
            this.sospeso = sospeso;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Sized once for the list handed in; in pending mode every box starts checked,
            // otherwise the boxes are hidden.
            checkBoxState = new boolean[docs.size()];

            boolean isChecked = sospeso;

            for (int i = 0; i < docs.size(); i++)
                checkBoxState[i] = isChecked;
        }

        private class ViewHolder {
            TextView docDateTime;
            TextView docProgressivo;
            TextView docAmount;
            CheckBox chk;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                holder = new ViewHolder();
                holder.docDateTime = (TextView) convertView.findViewById(R.id.customer_doc_datetime);
                holder.docProgressivo = (TextView) convertView.findViewById(R.id.customer_doc_progr);
                holder.docAmount = (TextView) convertView.findViewById(R.id.customer_doc_amount);
                holder.chk = (CheckBox) convertView.findViewById(R.id.customer_doc_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.docDateTime.setText(Utils.getDateTimeString(docs.get(position).timestamp));
            holder.docDateTime.setTypeface(FontUtils.light);
            String docType = docTypes[docs.get(position).type] + " ";

            // Returns and credit notes show their note progressive and are coloured red; other
            // documents show their normal progressive.
            if (docs.get(position).type == PaymentDocCore.DOC_ANNULLO_RESO || docs.get(position).type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) { //se è un reso metto tutto in rosso
                docType = Customization.isAdytech() ? "חשבון זיכוי " : docType;
                docType += docs.get(position).progressivo_note;
                holder.docProgressivo.setTextColor(Color.RED);
                holder.docAmount.setTextColor(Color.RED);
                holder.docDateTime.setTextColor(Color.RED);
            } else {
                docType = Customization.isAdytech() ? "חשבון חיוב " : docType;
                docType += docs.get(position).progressivo;
            }
            holder.docProgressivo.setText(docType);
            holder.docProgressivo.setTypeface(FontUtils.bold);

            // With VAT-exclusive pricing the row shows the total plus exclusive taxes, unlike the
            // detail panel's total line.
            float amount = docs.get(position).totale;
            if (Configs.vat_exclusive)
                amount += docs.get(position).getExclusiveTaxes();

            holder.docAmount.setText(Utils.formatPriceWithCurrency(amount));
            holder.docAmount.setTypeface(FontUtils.light);

            if (sospeso) {
                // The listener is attached before setChecked, so restoring the stored state on a
                // recycled row whose box differs fires it for this position, re-applying that
                // value to the list selection and the report.
                holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        documentList.setSelected(position, isChecked);
                        updateSospesiReport();
                        checkBoxState[position] = isChecked;
                    }
                });
            } else {
                holder.chk.setVisibility(View.GONE);
            }
            holder.chk.setChecked(checkBoxState[position]);
            return convertView;
        }
    }

    /**
     * Loads the documents referenced by the current summary in the background, then draws the
     * summary details on the UI thread.
     */
    private class LoadSospesiPagatiAsynkTask extends AsyncTask<Void, Void, DocumentList> {
        @Override
        protected DocumentList doInBackground(Void... params) {
            DocumentList sospesi_pagati = new DocumentList(ctx);
            sospesi_pagati.loadReferencedDocs(currentDocument.id);
            return sospesi_pagati;
        }

        protected void onPostExecute(DocumentList sospesiPagati) {
            showRiepilogativaDetails(sospesiPagati);
        }
    }

    /**
     * Full load of the customer's documents without pending ones, followed by a redraw of the full
     * list.
     */
    private class DocumentsLoader extends AsyncTask<Void, Void, Void> {
        boolean showProgress = false;
        ProgressDialog progress = null;

        DocumentsLoader(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created in onPreExecute on the UI thread and cancelled in
            // onPostExecute after the redraw.
            if (showProgress)
                progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait), ctx.getString(R.string.updating), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            documentList.populateWithoutPending(customer.getId(), 1);
            return null;
        }

        protected void onPostExecute(Void param) {
            detailsClear();
            showDocuments();
            if (progress != null)
                progress.cancel();
        }
    }

    /**
     * Loads only documents of the given type code and shows them in the selectable pending view.
     */
    private class SospesiLoader extends AsyncTask<Void, Void, Void> {
        boolean showProgress = false;
        ProgressDialog progress = null;
        int docType = 0;

        SospesiLoader(int docType, boolean showProgress) {
            this.showProgress = showProgress;
            this.docType = docType;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress)
                progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait), ctx.getString(R.string.updating), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The type code goes in as a one-element array, so exactly one type is loaded.
            documentList.populate(customer.getId(), 0, new int[]{
                    docType
            });
            return null;
        }

        protected void onPostExecute(Void param) {
            showDocsByType(docType);
            if (progress != null)
                progress.cancel();
        }
    }

    /**
     * Receipt printer from the last custom payment, set in onCustomPaymentDone and reset at the
     * start of afterDoPaymentHook.
     */
    PaymentReceiptPrinter paymentReceiptPrinter;
}
