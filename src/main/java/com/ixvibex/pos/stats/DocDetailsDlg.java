/*
 * Shows one stored sales document in a dialog with its rows, per-rate taxes, total, header and
 * payments, and buttons to cancel or reprint it and, when enabled, to open its electronic invoice.
 * The constructor stores the document's identifiers and calls init, which picks button visibility
 * from the document type; showDlg then displays the dialog and starts a background worker that
 * loads the document and its rows and fills the views on the UI thread. The loaded documento field
 * is shared by the worker and every button handler, and the handlers return early until it is set.
 * Cancelling a printed document goes through PaymentDoc, and the fiscal printer's answer comes
 * back to this class's callbacks, which notify the delete listener and dismiss the dialog.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.electronic_invoice.ElInvThread;
import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.tickets.CollectedTicket;
import com.ixvibex.pos.admin.tickets.CollectedTicketList;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ContoListView;
import com.ixvibex.pos.bills.ItemTaxAndVatValue;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.frontend.ReturnSources;
import com.ixvibex.pos.frontend.acconti.AccontiHelper;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoHelper;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as its own print listener for reprints and as the fiscal printer listener for
 * cancellations, so the outcome of either action arrives in the handler methods further down.
 */
public class DocDetailsDlg extends Dialog implements PrintListener, PrintFListener {

    public static final int STORNO_GLOBAL = 1;
    public static final int STORNO_PARTIAL = 0;

    protected Context ctx;
    protected POSBillItemList posBillItemList;
    protected int documentId;
    protected int documentType;
    protected int docClientIndex;
    protected Operator operator;
    /**
     * Null until DocDetailsWorker.doInBackground loads the document; the cancel and reprint
     * handlers test it and do nothing while it is still null.
     */
    private Documento documento = null;
    private long docTimestamp;
    protected String documentProgressivo;
    /**
     * Running sum of the non-zero per-rate tax amounts added in onPostExecute; it is added to the
     * row total only when Configs.vat_exclusive is set.
     */
    private float tax = 0;
    private int chiusuraId = -1;
    /**
     * Called on the UI thread with the loaded document once a cancellation has been saved locally
     * or the fiscal printer has answered, whether with success or error.
     */
    protected OnDeleteListener mOnDeleteListener;
    protected OnRefreshListener onRefreshListener;
    private ContoListView contoListView;
    String lotteryInfo;
    ProgressDialog progressDialog;
    private POSBillItemList resoBillItemList;

    protected interface OnDeleteListener {
        void OnDelete(Documento docDeleted);
    }

    protected interface OnRefreshListener{
        void OnRefresh();
    }

    /**
     * init() is the last statement because it reads documentType when deciding which buttons to
     * show, so every field must already be assigned when it runs.
     */
    public DocDetailsDlg(Context context, int docId, String progressivo, long timestamp, int docType, int docChiusura, Operator operator, int docClientIndex) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        ctx = context;
        posBillItemList = POSBillItemList.C(context);
        documentId = docId;
        docTimestamp = timestamp;
        documentProgressivo = progressivo;
        documentType = docType;
        chiusuraId = docChiusura;
        this.docClientIndex = docClientIndex;
        this.operator = operator;
        init();
    }

    /**
     * Asks Injector for the class to build, which may be a subclass, and calls its constructor by
     * reflection. That class must declare a public constructor with exactly these eight parameter
     * types, or the exception is printed and null is returned, so callers have to handle a null
     * result.
     */
    public static DocDetailsDlg C(Context context, int docId, String progressivo, long timestamp, int docType, int docChiusura, Operator operator, int docClientIndex) {
        Class<?> cls = Injector.I().getActualClass(DocDetailsDlg.class);
        try {
            Constructor<?> ctor = cls.getConstructor(Context.class, int.class, String.class, long.class, int.class, int.class, Operator.class, int.class);
            return (DocDetailsDlg)ctor.newInstance(context, docId, progressivo, timestamp, docType, docChiusura, operator, docClientIndex);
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

    private void init() {
        this.setContentView(R.layout.conto_storico);
        this.setCancelable(true);

        FontUtils.setCustomFont(findViewById(R.id.conto_storico_root));

        ImageButton annulla = (ImageButton) findViewById(R.id.conto_storico_cancella);
        // The cancel button is made visible for every type except the nine listed; for those nine
        // it keeps the layout's own visibility. The worker can hide it again later when the
        // document's fiscal id does not match the connected printer.
        if (documentType != PaymentDocCore.DOC_PRECONTO &&
                documentType != PaymentDocCore.DOC_SOSPESO_PAGATO &&
                documentType != PaymentDocCore.DOC_NON_RISCOSSO_FATTURA_PAGATO &&
                documentType != PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI &&
                documentType != PaymentDocCore.DOC_FATTURA &&
                documentType != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE &&
                documentType != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET &&
                documentType != PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA &&
                documentType != PaymentDocCore.DOC_ANNULLO_RESO) {
            annulla.setVisibility(View.VISIBLE);
            annulla.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAlertDialog annulla = new CustomAlertDialog(ctx);
                    annulla.setTitle(R.string.confirm_delete);
                    annulla.setPositiveButton(ctx.getString(R.string.ok),
                            new CustomAlertDialog.OnPositiveButtonPressedListener() {
                                @Override
                                public void onPositiveButtonPressed() {
                                    // Pressing OK before the worker has loaded the document does
                                    // nothing and leaves the dialog open.
                                    if (documento == null) {
                                        return;
                                    }
                                    // a document that was never printed is cancelled locally
                                    if (documento.progressivo.equalsIgnoreCase("non stampato")) {
                                        // Copied into a local so the background thread below can
                                        // use it; the thread never reads the documento field.
                                        int resoDocId = documento.id;
                                        // Builds a cancellation with source RETURN_MATRICOLA that
                                        // refers to the original id; saveAnnullaDocumento writes
                                        // it, and with this dialog as listener any printer reply
                                        // reaches the handlers below.
                                        PaymentDoc paymentDoc = new PaymentDoc();
                                        paymentDoc.setContext(ctx);
                                        paymentDoc.setOperator(operator);
                                        paymentDoc.setReturnInfo(ReturnInfo.create());
                                        paymentDoc.getReturnInfo().setReturnSource(ReturnSources.RETURN_MATRICOLA);
                                        paymentDoc.getReturnInfo().setDocId(documento.id);
                                        paymentDoc.setListener(DocDetailsDlg.this);
                                        paymentDoc.saveAnnullaDocumento();
                                        // Marks the original document row with doc_reso_type 1 so
                                        // it is recorded as cancelled.
                                        ContentValues resoValues = new ContentValues();
                                        resoValues.put("doc_reso_type", 1);
                                        // In client-server mode the update runs off the UI thread.
                                        // When the database is remote it must connect first, and
                                        // then both the remote row with this id and the local row
                                        // whose doc_synced equals this id are updated before
                                        // disconnecting; if the connection fails, neither row
                                        // changes.
                                        if (Configs.clientserver) {
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    SwitchableDB switchableDB = SwitchableDB.getInstance();
                                                    if (!switchableDB.isRemote() || (switchableDB.isRemote() && switchableDB.connect())) {
                                                        switchableDB.update("documenti", resoValues, "_id = " + resoDocId, null);
                                                        Static.updateDB("documenti", resoValues, "doc_synced=" + resoDocId);
                                                        if (switchableDB.isRemote()) {
                                                            switchableDB.disconnect();
                                                        }
                                                    }
                                                }
                                            };
                                            t.start();
                                        } else {
                                            // Standalone mode updates the local table directly on
                                            // the calling thread.
                                            Static.dataBase.update("documenti", resoValues, "_id = " + resoDocId, null);
                                        }
                                        // Called for both the original id and the id of the new
                                        // cancellation document from paymentDoc. The listener is
                                        // then posted with runOnUiThread, which needs ctx to be an
                                        // Activity or the cast throws ClassCastException.
                                        PaymentDoc.unlockCloudSync(resoDocId);
                                        PaymentDoc.unlockCloudSync(paymentDoc.getDocId());
                                        ((Activity) ctx).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mOnDeleteListener != null) {
                                                    mOnDeleteListener.OnDelete(documento);
                                                }
                                            }
                                        });
                                        dismiss();
                                    } else {
                                        // For a printed document the printer is given the closure
                                        // number, progressive number, date and id of the original.
                                        // A closure id of 0 is replaced by the next closure count,
                                        // so with 41 closures the value sent is 42.
                                        int extClosureNumber = documento.chiusura_id;
                                        if (extClosureNumber == 0) {
                                            extClosureNumber = Counters.getInstance().getNumeroChiusure() + 1;
                                        }
                                        // The non-numeric marker string has already been handled
                                        // above; any other non-numeric progressivo throws
                                        // NumberFormatException at this point, inside the click
                                        // handler.
                                        int extProgressiveNumber = Integer.parseInt(documento.progressivo);
                                        // The stored timestamp is in seconds; the long literal
                                        // 1000L keeps the multiplication in 64-bit arithmetic
                                        // before it becomes milliseconds.
                                        Date extSelectedDate = new Date(documento.timestamp*1000L);
                                        int extDocId = documento.id;
                                        // All three values must be positive. Otherwise nothing is
                                        // sent, no listener is called and the dialog stays open.
                                        if (extClosureNumber > 0 && extProgressiveNumber > 0 && extDocId > 0) {
                                            PaymentDoc paymentDoc = new PaymentDoc();
                                            paymentDoc.setReturnInfo(ReturnInfo.create());
                                            paymentDoc.setContext(ctx);
                                            paymentDoc.setOperator(operator);
                                            paymentDoc.getReturnInfo().setSelectedDate(extSelectedDate);
                                            paymentDoc.getReturnInfo().setClosureNumber(extClosureNumber);
                                            paymentDoc.getReturnInfo().setProgressiveNumber(extProgressiveNumber);
                                            paymentDoc.getReturnInfo().setReturnSource(ReturnSources.RETURN_MATRICOLA);
                                            paymentDoc.getReturnInfo().setDocId(extDocId);
                                            paymentDoc.setListener(DocDetailsDlg.this);
                                            // Sends the cancellation to the fiscal printer. The
                                            // dialog is not dismissed here; handlePrintFResponse
                                            // or handlePrintFErrorResponse closes it.
                                            paymentDoc.handleAnnullaDocumentoCommerciale();
                                        }
                                    }
                                }
                            });
                    // No listener is passed to the negative button, so choosing it runs none of
                    // the cancellation code.
                    annulla.setNegativeButton(ctx.getString(R.string.annulla), null);
                    annulla.show();
                }
            });
        }

        ImageButton riStampa = (ImageButton) findViewById(R.id.conto_storico_ristampa);
        // Reprint is offered only for the twelve types listed here; every other type hides the
        // button entirely.
        if (documentType != PaymentDocCore.DOC_FATTURA &&
                documentType != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE &&
                documentType != PaymentDocCore.DOC_SCONTRINO &&
                documentType != PaymentDocCore.DOC_SCONTRINO_INTESTATO &&
                documentType != PaymentDocCore.DOC_SCONTRINO_PARLANTE &&
                documentType != PaymentDocCore.DOC_NON_RISCOSSO_FATTURA &&
                documentType != PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI &&
                documentType != PaymentDocCore.DOC_SOSPESO_PAGATO &&
                documentType != PaymentDocCore.DOC_NON_RISCOSSO_FATTURA_PAGATO &&
                documentType != PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI_PAGATO &&
                documentType != PaymentDocCore.DOC_ANNULLO_RESO &&
                documentType != PaymentDocCore.DOC_PRECONTO) {
            riStampa.setVisibility(View.GONE);
        } else {
            riStampa.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (documento == null) {
                        return;
                    }
                    // Reprints one copy with no operator label and the buono_monouso flag off,
                    // writes the reprint log entry, then closes the dialog without waiting for the
                    // print result.
                    ristampaDocumento(documento, null, false, 1);
                    logReprint(operator, documento);
                    dismiss();
                }
            });
        }

        // Runs last so that an override in a subclass can add or change buttons after the base
        // ones have been set up.
        initHook();
    }

    /**
     * The electronic invoice button appears only when four conditions hold: the license status is
     * non-zero, the "_FAT" vertical is active, the preference is non-zero, and an invoice record
     * is found for this document id. That lookup runs synchronously while the dialog is being
     * constructed.
     */
    protected void initHook(){
        // electronic invoice button
        if(VerticalsManager.getInstance().getLicenseStatus() != 0 && VerticalsManager.getInstance().isActive("_FAT")) {
            boolean isEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0;
            if(isEnabled) {
                final ElectronicInvoices.ElectronicInvoice electronicInvoice = ElectronicInvoices.ElectronicInvoice.newInstance();
                if(electronicInvoice.readFromDBGivenDocumentId(documentId, false)) {
                    // The field is declared near the bottom of the class and stays null when any
                    // of the conditions above fails.
                    elettronicInvoiceBtn = (ImageButton) this.findViewById(R.id.electronic_invoice_button);
                    elettronicInvoiceBtn.setVisibility(View.VISIBLE);
                    elettronicInvoiceBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askStatusThenOpenInvoiceDetailsDialog(electronicInvoice);
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds up amount and quantity over the document's sold rows, so rows of 2 at 1.50 each (total
     * 3.00) and 1 at 4.00 log an amount of 7.00 and 3 items. The description holds the reprint
     * label, "#" with documentId and the formatted total, followed by the item list appended with
     * the "<small>" marker.
     */
    private void logReprint(Operator operator, Documento doc) {
        LogEntry entry = LogEntry.C();
        Conto conto = new Conto();
        float totalAmount;
        int totalQuantity;

        totalAmount = 0;
        totalQuantity = 0;
        for (int i=0; i < doc.vendutoList.size(); i++) {
            Venduto venduto = doc.vendutoList.get(i);
            totalAmount += venduto.getTotalAmount();
            totalQuantity += venduto.getQuantity();
        }

        entry.event = LogEntry.LogEvent.EVENT_REPRINT_DOCUMENT;
        entry.operatorId = operator.getId();
        entry.description = ctx.getString(R.string.reprint);
        entry.description += "\n";
        entry.description += "#" + documentId;
        entry.description += "\n";
        entry.description += Utils.formatPriceWithCurrency(totalAmount);
        entry.appendDescription(buildListDescription(doc.vendutoList), "<small>");
        // The table string comes from a freshly created Conto, not from this document.
        entry.tavolo = conto.getTavoloLogString(ctx);
        entry.amount = totalAmount;
        entry.itemsNum = totalQuantity;
        // A progressivo that is not numeric, such as the marker stored for unprinted documents, is
        // logged with order number 0.
        try {
            entry.orderNumber = Long.parseLong(doc.progressivo);
        } catch (Exception e) {
            entry.orderNumber = 0;
        }
        new POSLog(entry, 1);
    }

    /**
     * Writes one line per sold row as quantity, " X ", description, then a newline; for example,
     * quantity 2 of "Coffee" becomes "2 X Coffee".
     */
    private String buildListDescription(ArrayList<Venduto> items) {
        StringBuilder buffer = new StringBuilder();
        for (Venduto item : items) {
            buffer.append(item.getQuantita());
            buffer.append(" X ");
            buffer.append(item.getDescrizione());
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Lets callers hide cancellation. onPostExecute can also hide the same button after loading.
     */
    public void hideDeleteButton(){
        ((ImageButton)findViewById(R.id.conto_storico_cancella)).setVisibility(View.GONE);
    }

    /**
     * Protected so subclasses can replace the reprint path. This dialog is passed as the listener,
     * and its handlePrintResponse and handlePrintErrorResponse do nothing.
     */
    protected void ristampaDocumento(Documento doc, String dialogOpLabel, boolean buono_monouso, int numCopie) {
        DocumentUtils.reprint(ctx,doc,dialogOpLabel,this,buono_monouso,numCopie);
    }

    /**
     * Loads the document and its rows in doInBackground, then builds every view in onPostExecute
     * on the UI thread, so no view is filled before loading ends.
     */
    private class DocDetailsWorker extends AsyncTask<Void, Void, Void> {

        boolean showProgress = false;
        ProgressDialog progress = null;

        DocDetailsWorker(boolean showProgress){
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            // showDlg passes false, so the dialog it opens never shows this progress indicator.
            if(showProgress)
                progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait),
                        ctx.getString(R.string.updating), true);
        }

        @Override
        protected Void doInBackground(Void ... params) {
            // A loading failure is only logged. documento then keeps its previous value, which is
            // null on the first run.
            try {
                documento = DocumentUtils.loadDocument(documentId);

            } catch (Exception e){
                e.printStackTrace();
                Log.e("ats", "Errore " + e.getLocalizedMessage());
            }

            // Ticket summary invoices take their rows from the collected tickets, one row per
            // ticket with its description, quantity and value. The list is cleared first, and
            // every row gets itemVATFree false and itemVATValue 10.
            if(documentType == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET){
                CollectedTicketList rowList = new CollectedTicketList(documentId);
                posBillItemList.clear();
                for(int i = 0; i < rowList.size(); i++){
                    CollectedTicket ct = rowList.get(i);
                    POSBillItem posBillItem = new POSBillItem();
                    posBillItem.itemName = ct.description;
                    posBillItem.itemVATFree= false;
                    posBillItem.itemVATValue = 10;
                    posBillItem.itemQuantity = ct.quantity;
                    posBillItem.setItemPrice(ct.value);
                    posBillItemList.add(posBillItem);
                }
            } else {
                // Customer summary invoices show one row per referenced document, named "#
                // <progressivo> - <date time>", with quantity 1 and that document's bill amount as
                // the price.
                if (documentType == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE) {
                    DocumentList docList = new DocumentList(ctx);
                    docList.loadReferencedDocs(documentId);
                    for (int i=0; i < docList.size(); i++) {
                        POSBillItem posBillItem = new POSBillItem();
                        posBillItem.itemName = "# " + docList.getProgressivo(i) + " - " + Utils.getDateTimeString(docList.getTimestamp(i));
                        posBillItem.itemQuantity = 1;
                        posBillItem.setItemPrice(docList.getBillAmount(i));
                        posBillItemList.add(posBillItem);
                    }
                } else {
                    // Every other type rebuilds its rows from the stored history and records the
                    // type on the list.
                    posBillItemList.populateFromHistory(documentId);
                    posBillItemList.documentType = documentType;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if(progress != null) progress.cancel();

            // The history view is read-only, so rows cannot be edited from this dialog.
            contoListView = (ContoListView) findViewById(R.id.conto_storico_item_list);
            contoListView.setEditable(false);
            contoListView.initContoListView(posBillItemList);
            View taxInfoView = findViewById(R.id.conto_storico_tax_info);
            // With exclusive VAT, the seven stored tax amounts are copied into an array of
            // RCHFiscalPrinter.MAX_VAT entries, which therefore must be at least seven.
            if(Configs.vat_exclusive) {
                float[] tassa = new float[RCHFiscalPrinter.MAX_VAT];
                tassa[0] = documento.tax_1;
                tassa[1] = documento.tax_2;
                tassa[2] = documento.tax_3;
                tassa[3] = documento.tax_4;
                tassa[4] = documento.tax_5;
                tassa[5] = documento.tax_6;
                tassa[6] = documento.tax_7;
                taxInfoView.setVisibility(View.VISIBLE);
                VatTable vatT = VatTable.C();
                String vatNames="";
                String taxString = "";
                for(int i=0;i<RCHFiscalPrinter.MAX_VAT;i++){
                    // Slots with zero tax are skipped. Each remaining slot is negated for
                    // ANNULLO_RESO, added to tax and to tassePerIva under the rate at the 1-based
                    // position i+1, and adds one label line and one value line joined by "\r\n" so
                    // the two columns line up. With only tax_1 = 2.20 and tax_3 = 0.40 set, there
                    // are two lines in each column and tax ends at 2.60.
                    if(tassa[i] != 0) {
                        if(documentType == PaymentDocCore.DOC_ANNULLO_RESO)
                            tassa[i] = -tassa[i];
                        tax += tassa[i];
                        float vatValue = vatT.getVatValueByPosition(i+1);
                        posBillItemList.tassePerIva.addOrIncrement(new ItemTaxAndVatValue(tassa[i], vatValue));
                        if(vatNames.length()>0) vatNames += "\r\n";
                        vatNames += Configs.commercial_tax_name + " " + Utils.formatPercent(vatValue);
                        if(taxString.length()>0)  taxString += "\r\n";
                        taxString +=  Utils.formatPrice(tassa[i]);
                    }
                }
                ((TextView)findViewById(R.id.conto_storico_tax_label)).setText(vatNames);
                ((TextView)findViewById(R.id.conto_storico_tax_value)).setText(taxString);
            } else {
                taxInfoView.setVisibility(View.GONE);
            }

            TextView total = (TextView) findViewById(R.id.conto_storico_totale);

            // With exclusive VAT the displayed total is the row total plus the summed tax, for
            // example 10.00 + 2.60 = 12.60; otherwise the row total is shown as it is.
            float costo = posBillItemList.getTotale();
            total.setText(Utils.formatPrice(Configs.vat_exclusive ? costo+tax : costo));
            TextView header = (TextView) findViewById(R.id.conto_storico_header);


            // The header shows progressivo at title size, bolded without its trailing space,
            // followed by the date and time at small size.
            String text = documentProgressivo + " ";

            String text2 = Utils.getDateTimeString(docTimestamp);


            int mediumTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.title_text);
            int smallTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.small_text);


            SpannableString spanText1 = new SpannableString(text);
            spanText1.setSpan(new AbsoluteSizeSpan(mediumTextSize), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanText1.setSpan(new StyleSpan(Typeface.BOLD), 0, documentProgressivo.length(), 0);


            SpannableString spanText2 = new SpannableString(text2);
            spanText2.setSpan(new AbsoluteSizeSpan(smallTextSize), 0, text2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            header.setText(TextUtils.concat(spanText1, " ", spanText2));

            // The payment rows depend on documento, so they are built after it has loaded.
            setDettaglioPagamenti();
            // Cancellation is withdrawn when the document's fiscal id differs from the serial of
            // the fiscal printer now connected, even if init made the button visible.
            if(!documento.fiscal_id.equals(Static.fiscalPrinter.getMatricolaFiscale()))
                findViewById(R.id.conto_storico_cancella).setVisibility(View.GONE);
        }

        /**
         * Clears the payment container and adds one inflated row per payment with its description
         * and formatted amount; it adds nothing when documento is null.
         */
        private void setDettaglioPagamenti() {
            LinearLayout ll = (LinearLayout) findViewById(R.id.payment_detail_list);
            ll.removeAllViews();
            LayoutInflater li=getLayoutInflater();
            ll.setVisibility(LinearLayout.VISIBLE);

            if(documento!=null) {
                ArrayList<Pagamento> pagamenti = documento.getPagamenti();
                for(int i=0; i < pagamenti.size(); i++){
                    Pagamento pay = pagamenti.get(i);
                    View v=li.inflate(R.layout.payment_detail_row, null);
                    FontUtils.setCustomFont(v.getRootView());
                    TextView paymentDetailLabel = (TextView) v.findViewById(R.id.payment_detail_description);
                    TextView paymentDetailValue = (TextView) v.findViewById(R.id.payment_detail_amount);
                    paymentDetailLabel.setText(pay.description);
                    paymentDetailValue.setText(Utils.formatPrice(pay.amount));
                    ll.addView(v);
                }
            }
        }
    };


    /**
     * The dialog appears first with empty views, and the worker fills them when loading ends.
     */
    public void showDlg() {
        this.show();
        new DocDetailsWorker(false).execute();
    }

    void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    void setOnRefreshListener(OnRefreshListener listener){
        onRefreshListener = listener;
    }

    /**
     * Reprint results and errors are ignored; the dialog has already been dismissed by then.
     */
    public void handlePrintResponse(int command, Object printResponse, Object extra) {

    }

    public void handlePrintErrorResponse(int command, Object printResponse, Object extra) {

    }

    /**
     * Only ANNULLO_CMD is handled. The response is cast to PaymentDoc, and the matching down
     * payment and single-use voucher are deleted on a separate thread. Main-page resoType is set
     * to 1 and the calling thread pauses one second before posting the delete listener to the UI
     * thread and dismissing.
     */
    @Override
    public void handlePrintFResponse(int command, final Object printResponse) {

        switch(command)
        {
            case RCHFiscalPrinterCommAbstract.ANNULLO_CMD:
                (new Thread(){
                    public void run() {
                        AccontiHelper.deleteAccontoAnnullato((PaymentDoc) printResponse);
                        BuonoMonousoHelper.deleteBuonoAnnullato((PaymentDoc) printResponse);
                    }
                }).start();
                PosMainPage.getInstance().resoType = 1;
                resoBillItemList = null;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ((Activity)ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnDeleteListener != null) {
                            mOnDeleteListener.OnDelete(documento);
                        }
                    }
                });
                dismiss();
                break;
        }
    }

    @Override
    public void handlePrintFErrorResponse(int command, Object printResponse, RCHFiscalPrinterCommAbstract comm) {
        Utils.genericAlert(ctx, ctx.getString(R.string.printer_error_occurred));
        PosMainPage.getInstance().resoType = 1;
        resoBillItemList = null;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.OnDelete(documento);
                }
            }
        });
        dismiss();
    }

    ImageButton elettronicInvoiceBtn;

    /**
     * Opens the invoice dialog directly; no status request is made first.
     */
    void askStatusThenOpenInvoiceDetailsDialog(final ElectronicInvoices.ElectronicInvoice electronicInvoice){
        openElectronicInvoice(electronicInvoice);
    }

    /**
     * The dismiss listener is attached before show(), so it runs whichever way the invoice dialog
     * is closed.
     */
    private void openElectronicInvoice(ElectronicInvoices.ElectronicInvoice electronicInvoice){
        ElectronicInvoiceDlg electronicInvoiceDialog = new ElectronicInvoiceDlg(ctx, electronicInvoice);
        electronicInvoiceDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ElInvThread.getInstance().suspendElinv(false);  // Resume electronic invoice threads
            }
        });
        electronicInvoiceDialog.show();
    }

    /**
     * Stored for callers only; nothing in this class reads or sets it apart from this getter and
     * the setter below.
     */
    public String getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(String lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    /**
     * Fiscal printer direct I/O and status events are ignored by this dialog.
     */
    @Override
    public void fireDirectIOEvent(DirectIOEvent ev) {

    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent ev) {

    }
}
