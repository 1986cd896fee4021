/*
 * Runs an unattended daily closure: it first settles each open bill as a cash payment under the
 * report operator, then compiles, journals, exports and logs the Z report. automaticDailyClosure
 * calls closeOpenedBill on an RxJava io thread. Then, on the main thread, it goes on with
 * doZreport for the German customization or with doZReportAfterHook otherwise, which asks the
 * server for open-account details before starting CompileZReport. Each bill passes through
 * closeAndPrintBill: payment, document record and counters, log, warehouse, printing, then a
 * server close whose callbacks reset the bill and refresh the front end. The static operator and
 * isCloseFrontendBill fields carry state from bill closing to the report task and the close
 * callbacks, so closeOpenedBill has to run before the report step.
 */
package com.ixvibex.pos.admin;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.documents.ChiusuraDataBuilder;
import com.ixvibex.pos.documents.ChiusuraDataCsvReportBuilder;
import com.ixvibex.pos.documents.ChiusuraDataManager;
import com.ixvibex.pos.documents.ChiusuraDataPrintableDocumentBuilder;
import com.ixvibex.pos.electronicjournal.ElectronicJournal;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.payments.EvronixZVTCloseBatchAsyncTask;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.DialogUtil;
import com.ixvibex.pos.utils.DisposableManager;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.vouchers.Voucher;
import com.ixvibex.pos.vouchers.VoucherPrint;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.services.operator.OperatorService;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutomaticReport {

    /**
     * Notified by doZReportAfterHook right after the Z report task is started, not when it
     * finishes; null means nobody is told.
     */
    private AutomaticReportListener listener;
    /**
     * Report operator set by closeOpenedBill and read later by doZReportAfterHook when it builds
     * CompileZReport; it stays null until closeOpenedBill has run, and CompileZReport dereferences
     * it.
     */
    private static OperatorList.Operator operator;
    /**
     * Set by closeOpenedBill when the bill shown on the front end is being closed, and cleared by
     * the first afterCloseProcedure that sees it, which then resets the front-end page.
     */
    public static boolean isCloseFrontendBill = false;
    /**
     * Used by doZReportAfterHook for the server client and dialogs, so setContext has to be called
     * before automaticDailyClosure reaches the report step; the context passed to
     * automaticDailyClosure is not stored here.
     */
    public Context context;

    /**
     * Builds the instance through the class the Injector maps to AutomaticReport, so a subclass
     * can replace the methods below; it needs a public no-argument constructor, and any reflection
     * failure is printed and yields null.
     */
    public static AutomaticReport C() {
        Class automaticReportClass = Injector.I().getActualClass(AutomaticReport.class);
        try {
            return (AutomaticReport) automaticReportClass.getConstructor().newInstance();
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

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(AutomaticReportListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false in this class; only a subclass built by C() can answer differently.
     */
    public boolean isExistBill(String billNumber) {
        return false;
    }

    public void sendReceipt(POSBillItemList posBillItemList, long eventTime, String orderId, int operatorId, long documentoId) {
        return;
    }

    /**
     * Called by automaticDailyClosure instead of doZReportAfterHook when the German customization
     * is active; in this class it returns at once.
     */
    public void doZreport() {
        return;
    }

    /**
     * Fetches open-account details from the server, then starts the Z report; the success and the
     * forced paths both start CompileZReport with closure type 0, optionally close the Evronix
     * card batch, and notify the listener.
     */
    protected void doZReportAfterHook() {

        ServerAccountsAPIClient serverAccountsAPIClient = new ServerAccountsAPIClient(context);

        serverAccountsAPIClient.getOpenAccountsDetails(
                (call, response) -> {
                    // Stays null when the server answers with a non-zero code, and CompileZReport
                    // then builds the report without open-bill details.
                    List<WSOpenBillsDetails> wsOpenAccountDetailsAccounts = null;
                    if (response.getCode() == 0) {
                        // The server data is wrapped as a one-element list, so on this path
                        // CompileZReport only ever builds the first report entry.
                        wsOpenAccountDetailsAccounts = Collections.singletonList((WSOpenBillsDetails) response.getResponseData());
                    }

                    // Started on the thread pool executor so it does not wait behind other
                    // AsyncTasks on the default serial executor; the listener below is called
                    // without waiting for it.
                    new CompileZReport(context, wsOpenAccountDetailsAccounts, 0, operator).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // Evronix
                    if (Customization.evronix) {
                        // The batch close only runs when the Evronix device type preference is 1;
                        // a missing preference reads as 0 and skips it.
                        if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_TYPE, 0) == 1) {
                            new EvronixZVTCloseBatchAsyncTask(context).execute();
                        }
                    }

                    if (listener != null)
                        listener.onFinishReport();
                },
                call -> {
                    // On a failed request the operator is offered a choice: force the report
                    // without open-bill details or abort it, which does nothing.
                    CustomAlertDialog builder = new CustomAlertDialog(context);
                    builder.setTitle(R.string.chiusura_giornaliera);
                    builder.setMessage(context.getString(R.string.unable_to_check_open_orders));
                    builder.setIcon(R.drawable.cashier_white);
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            context.getString(R.string.force_daily_report),
                            () -> {
                                // Same steps as the success path, but with a null list, so the
                                // report is built as if no open-bill details were known.
                                new CompileZReport(context, null, 0, operator).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                // Evronix
                                if (Customization.evronix) {
                                    if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_TYPE, 0) == 1) {
                                        new EvronixZVTCloseBatchAsyncTask(context).execute();
                                    }
                                }

                                if (listener != null)
                                    listener.onFinishReport();
                            });
                    builder.setNegativeButton(
                            context.getString(R.string.abort_daily_report),
                            null);
                },
                -1,
                false
        );

    }

    /**
     * Builds the Z report data in the background, then on the main thread journals, applies the
     * non-fiscal closure, optionally empties the drawer, writes the CSV, closes the electronic
     * journal and logs the event.
     */
    private static class CompileZReport extends AsyncTask<Void, Void, ChiusuraData[]> {
        /**
         * Held weakly so the task does not keep the context alive; get() returns null once the
         * context has been collected, and that null is passed on as is.
         */
        WeakReference<Context> contextWeakReference;
        List<WSOpenBillsDetails> openBillsDetailsList;
        /**
         * Only 0 lets the drawer be emptied after closure; every caller in this class passes 0.
         */
        int closureType;
        private ChiusuraData chiusuraData = null;
        private final OperatorList.Operator operator;

        public CompileZReport(Context context, List<WSOpenBillsDetails> openBillsDetailsList, int pClosureType, OperatorList.Operator operator) {
            this.closureType = pClosureType;
            this.openBillsDetailsList = openBillsDetailsList;
            this.operator = operator;
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            chiusuraData = null;
        }

        @Override
        protected ChiusuraData[] doInBackground(Void... params) {
            // Slot 0 holds the report for the first open-bills entry or the one built without
            // details; slot 1 is filled only when a second entry exists.
            ChiusuraData[] chiusuraDataArray = new ChiusuraData[2];

            ChiusuraDataBuilder builder = new ChiusuraDataBuilder();

            // Configs are reloaded before building so the report uses the current settings,
            // including the flags read later in onPostExecute.
            Static.loadConfigs(contextWeakReference.get());

            if (openBillsDetailsList != null) {
                // Only the first two entries of the open-bills list are used;
                // any further entries are ignored. An empty non-null list throws here, because
                // get(0) is called before any size check.
                chiusuraDataArray[0] = builder.buildZData(contextWeakReference.get(), false, OperatorService.INSTANCE.GetOperator(operator.id), openBillsDetailsList.get(0));
                if (openBillsDetailsList.size() > 1) {
                    chiusuraDataArray[1] = new ChiusuraDataBuilder().buildZData(contextWeakReference.get(), false, OperatorService.INSTANCE.GetOperator(operator.id), openBillsDetailsList.get(1));
                }
            } else {
                // With no open-bill details the report is built from local data alone.
                chiusuraDataArray[0] = builder.buildZData(contextWeakReference.get(), false, OperatorService.INSTANCE.GetOperator(operator.id), null);
            }
            return chiusuraDataArray;
        }

        @Override
        protected void onPostExecute(ChiusuraData[] chiusuraDataArray) {
            // Only the first report is carried forward; its index is later used to close the
            // journal and to write the log.
            chiusuraData = chiusuraDataArray[0];
            ChiusuraDataManager chiusuraDataManager = ChiusuraDataManager.C();
            // Without a manager nothing else happens: no journal entry, no closure, no CSV and no
            // log.
            if (chiusuraDataManager == null)
                return;

            /** Save z report */
            PrintableDocument document;
            // The Z document is written to the electronic journal only on non-fiscal builds with
            // the journal enabled, and before the journal is closed below.
            if (!Platform.isFiscalVersion() && Customization.electronicJournal) {
                document = ChiusuraDataPrintableDocumentBuilder.createInstance().buildZReport(contextWeakReference.get(), chiusuraDataArray[0]);
                ElectronicJournal eJounral = new ElectronicJournal(contextWeakReference.get());
                eJounral.save(document, 0, 5);
            }
            chiusuraDataManager.execNoFiscalClosure(contextWeakReference.get(), chiusuraData);
            // The drawer is emptied only when the setting asks for it and the closure type is 0.
            if (Static.Configs.svuotaCassaDopoChiusura && closureType == 0) {
                CashDrawer cashDrawer = new CashDrawer(contextWeakReference.get(), operator.id);
                cashDrawer.doEmpty(false);
            }
            doCsvReport(contextWeakReference.get(), chiusuraData);
            /** CLose electronic journal */
            ElectronicJournal eJounral = new ElectronicJournal(contextWeakReference.get());
            // Closes the journal under the report index, after the Z document has been saved into
            // it.
            eJounral.close(chiusuraData.index);
            doLogZReport(contextWeakReference.get(), operator.id, chiusuraData);
        }
    }

    /**
     * Writes a Z report log line reading "<daily closing>: <cash closure> <index>", for example
     * "...: ... 15" for report index 15; if LogEntry.C() gives null nothing is logged.
     */
    private static void doLogZReport(Context context, int operatorId, ChiusuraData chiusuraData) {

        LogEntry entry = LogEntry.C();
        if (entry != null) {
            entry.event = LogEntry.LogEvent.EVENT_Z_REPORT;

            entry.operatorId = operatorId;
            entry.description = context.getString(R.string.daily_closing);
            entry.description += ": " + context.getString(R.string.chiusura_cassa) + " " + chiusuraData.index;

            POSLog sLog = new POSLog();
            sLog.saveLog(entry);
        }
    }

    private static void doCsvReport(Context context, ChiusuraData chiusuraData) {
        // CSV
        ChiusuraDataCsvReportBuilder csvReportBuilder = new ChiusuraDataCsvReportBuilder();
        // The builder output is saved as soon as it is built, with no check on the result.
        csvReportBuilder.build(context, chiusuraData).save();
    }

    /**
     * Called once per doZReportAfterHook run, after the report task has been started.
     */
    public interface AutomaticReportListener {
        void onFinishReport();
    }

    /**
     * closeOpenedBill runs on the io scheduler and its int result is ignored; the report step then
     * runs on the main thread only if closing succeeded, while any exception shows an error dialog
     * and skips the report.
     */
    public void automaticDailyClosure(final Context context) {
        DisposableManager.add(
                Completable.fromCallable(() -> closeOpenedBill(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> {
                                    if (Customization.isGermania()) {
                                        doZreport();
                                    } else {
                                        doZReportAfterHook();
                                    }
                                }, throwable -> {
                                    DialogUtil.showErrorDialog(context, throwable.getMessage());
                                }
                        )
        );
    }

    // verify if selected bill has already been paid or exist a partial payement but not yet completed
    private static boolean isPendingBill(PosMainPage pm) {
        // True only when a payment dialog exists and is on screen; a null dialog or a null inner
        // dialog counts as not open.
        boolean pagamentoAlFondoAperto = (pm.paymentDialog != null) && (pm.paymentDialog.getDialog() != null) ? pm.paymentDialog.getDialog().isShowing() : false;

        // Any partial payment, tip or applied voucher marks the bill as in progress, so it is left
        // open rather than auto-paid in cash.
        return pagamentoAlFondoAperto
                || pm.posBillItemList.parzialePagato > 0
                || pm.posBillItemList.tipValue > 0
                || (pm.posBillItemList.vouchers.getTotale() > 0);
    }

    /**
     * Always returns 0; the work is done by side effects, and the static operator is set here for
     * the report step.
     */
    public static int closeOpenedBill(Context context) {
        // PRINT BILL AND CLOSE ALL OPENED ACCOUNTS WITH THE REPORT OPERATOR (WITHOUT USER INTERFACE)

        long contoApertoFrontend = -1;
        // Stored in the static field so doZReportAfterHook and CompileZReport use the same
        // operator.
        operator = OperatorList.getReportOperator();
        {
            PosMainPage pm = PosMainPage.getInstance();
            // A pending conto on the front end is not touched here, and it is not excluded from
            // the loop below either.
            if (pm != null && pm.currentConto != null && !pm.currentConto.isPending()) {
                // Remembered even when the bill is not closed below, so the loop never handles the
                // front-end conto. For example, conto 12 with its payment dialog open keeps id 12
                // here, fails isPendingBill, and stays open.
                contoApertoFrontend = pm.currentConto.contoId;
                if (!pm.posBillItemList.isClosed() && !isPendingBill(pm)) {
                    isCloseFrontendBill = true;
                    // The front-end list is used as is, so unsaved items on screen are included in
                    // the closed bill.
                    closeAndPrintBill(context, pm.currentConto, operator, pm.posBillItemList);
                    printVouchers(pm.posBillItemList, context);
                }
            }
        }
        // close opened bill
        List<Conto> contoList = DBUtils.getListConto();
        // Each stored conto other than the front-end one is reloaded into a fresh item list and
        // closed; empty ones return early in closeAndPrintBill.
        for (Conto conto : contoList) {
            if (conto.contoId != contoApertoFrontend) {
                POSBillItemList posBillItemList = new POSBillItemList(context, conto, true);
                closeAndPrintBill(context, conto, operator, posBillItemList);
            }
        }
        return 0;
    }

    /**
     * Logs the issued bill with the total after tax and discount terms. For example, totale 10.00
     * with tax term 0.50 and discount term 0.00 gives 10.50, which is negated to -10.50 for a
     * refund.
     */
    private static void doLogWhenClosingBill(POSBillItemList posBillItemList, Conto conto, int documentId, Context context, int operatorId) {

        double totale = posBillItemList.getTotale();
        //gestione dello scontrino italiano
        double totaleTax = (double) posBillItemList.getTotaleTaxIfNeeded();
        double totaleSc = (double) posBillItemList.getDiscountsIfNeeded();
        double totaleToPrint = totale + totaleTax + totaleSc;

        LogEntry entry = LogEntry.C();
        if (entry != null) {
            entry.event = LogEntry.LogEvent.EVENT_ISSUE_BILL;
            entry.operatorId = operatorId;
            // The first matching case sets the description; the German or Austrian finance setting
            // takes precedence over the document type.
            if (Customization.isGermaniaOrAustria() && Static.Configs.scontrino_finanza) {
                entry.description = "Bewirtungsbeleg";
            } else if (posBillItemList.documentType == PaymentDocCore.DOC_SCONTRINO_INTESTATO) {
                String stringa = context.getString(R.string.scontrino_intestato);

                // A bill voided as personal replaces the named-receipt label.
                if (posBillItemList.stornataAsPersonal)
                    stringa = context.getString(R.string.personal);

                entry.description = stringa;
            } else if (posBillItemList.documentType == PaymentDocCore.DOC_ANNULLO_RESO) {
                entry.description = context.getString(R.string.nota_di_credito_salvata);
            } else if (posBillItemList.documentType == PaymentDocCore.DOC_FATTURA) {
                entry.description = context.getString(R.string.invoice_saved);
            } else
                entry.description = context.getString(R.string.conto_salvato);

            entry.description += "\n";
            entry.description += Utils.formatPriceWithCurrency(totaleToPrint);
            entry.appendDescription(posBillItemList.getBillSimpleDescription(), "<small>");
            for (Pagamento pagamento : posBillItemList.pagamenti) {
                entry.description += "\n";
                String amount = Utils.formatPriceWithCurrency(pagamento.amount);
                // When a payment has a second-currency amount, that value is shown in place of the
                // main-currency amount.
                if (pagamento.secondCurrencyAmount != 0)
                    amount = Utils.formatPriceWithSecondCurrency(pagamento.secondCurrencyAmount);
                entry.description += context.getString(R.string.payment) + " "
                        + pagamento.description + " " + amount;
            }

            entry.tavolo = conto.getTavoloLogString(context);
            entry.amount = posBillItemList.isRefund ? -totaleToPrint : totaleToPrint;
            entry.itemsNum = posBillItemList.numOfItems();
            // The progressive receipt number is logged, not the database row id.
            entry.orderNumber = documentId;
            POSLog sLog = new POSLog();
            sLog.saveLog(entry);
        }
    }

    /**
     * Prints the bill without a UI callback, then marks the list as closed and not from the
     * server; if PaymentDoc.C gives null it returns before those steps, and the list is closed
     * later by closeConto.
     */
    private static void createPrintableDocument(POSBillItemList posBillItemList, Conto conto, Context context, OperatorList.Operator operator) {
        // create printable document ...
        posBillItemList.rearrange(); // riordina il carrello: raggruppa gli articoli dello stesso piatto
        PaymentDoc paymentDoc = PaymentDoc.C(context, posBillItemList, operator);
        if (paymentDoc == null)
            return;
        // Cleared so printing does not call back into a front-end flow during the automatic
        // report.
        paymentDoc.callback = null;
        paymentDoc.setConto(conto);
        // print printable document ...
        paymentDoc.printBillWhenMakeAutoReport();
        posBillItemList.setPrinting(false);
        posBillItemList.close();
        posBillItemList.server = false;
    }

    /**
     * Settles one bill as fully paid with the first tender, saves and logs it, updates totals,
     * stock and signatures, prints it, closes it on the server and advances the receipt counter; a
     * null or empty list returns with nothing changed.
     */
    private static void closeAndPrintBill(Context context, Conto conto, OperatorList.Operator operator, POSBillItemList posBillItemList) {

        if (posBillItemList == null || posBillItemList.size() == 0)
            return;

        // nessun pagamento!
        // il totale viene registrato come pagato completamente in contanti
        TenderItem tender = new TenderTable().getTender(0);
        // Price variations are spread before the total is read for the payment, so the cash amount
        // matches the final total.
        posBillItemList.spreadVariation();

        // o qui o nel posBillItemList.addPayment PRIMA del documents.saveRecord
        if (conto.isVirtualTable() || conto.isRealTable() || conto.isCustomer())
            posBillItemList.applyTableServiceVat();

        // Every item is switched to absolute price variants before the payment and record are
        // written.
        for (POSBillItem item : posBillItemList.blist)
            Utils.setAbsolutePriceVariant(item, false);

        // A single payment of the whole total on tender 0, with no second-currency amount.
        posBillItemList.addPayment(tender.paymentIndex, tender.paymentDescription, posBillItemList.getTotale(), 0.0, null);

        Counters counters = Counters.getInstance();
        // Counters are reread so the progressive number reflects the latest stored value before it
        // is used as the document number.
        counters.read();

        StringBuilder successMessage = new StringBuilder();

        // For example, a progressive of 41 saves the document as "41"; the counter is only raised
        // to 42 at the end of this method, so an exception earlier leaves it at 41.
        int docIndex = counters.getProgressivoScontrini();
        long rowId = PaymentDoc.saveRecord(String.valueOf(docIndex), null, posBillItemList.documentType, posBillItemList, conto, operator.id, null, successMessage, false);
        // A pending conto keeps its document id unset.
        if (conto.contoId != Conto.PENDING_BILL)
            conto.setDocId(rowId);

        ServerAccountsAPIClient serverAccountsAPIClient = new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext());
        // The cache save is started with empty callbacks, so its outcome does not affect closing.
        serverAccountsAPIClient.saveDocCache((call, response) -> {
        }, call -> {
        }, rowId);

        doLogWhenClosingBill(posBillItemList, conto, docIndex, context, operator.id);

        // memorizzazione del totale del documento
        Counters.updateGranTotale(posBillItemList.getTotaleIncassato());

        // salvataggio sul nuovo DB ordinazioni

        posBillItemList.saveRecord(rowId, operator.id, posBillItemList.documentType, successMessage, false);
        // The signature is updated after both records are saved, so it covers the stored document
        // row.
        if (Static.Configs.dataSignature()) {
            Sig.updateSigString("documenti", rowId);
        }

        if (!Static.isTrainingMode()) {
            // Cloud sync is unlocked only outside training mode, so training documents stay
            // unsynced.
            PaymentDoc.unlockCloudSync(rowId);
        }

        // Stock is deducted from the warehouse of the orders database for every bill closed here.
        posBillItemList.consumeProducts(WharehouseManager.getManager("ordinazioni.db"));

        createPrintableDocument(posBillItemList, conto, context, operator);

        // If the front-end page exists its print task is used even when that task is null, and
        // Main is not tried.
        if (PosMainPage.getInstance() != null) {
            executePrintBill(PosMainPage.getInstance().posPrintBillTask);
        } else if (Main.getInstance() != null && Main.getInstance().posPrintBillTask != null) {
            executePrintBill(Main.getInstance().posPrintBillTask);
        }

        // The server close is asynchronous; its callbacks reset the conto and close the list.
        closeConto(context, conto, posBillItemList, operator.id);

        // Incremented last, so each bill gets the next number only after all the steps above have
        // run.
        counters.incrementProgressivoScontrini();
    }

    /**
     * Collects vouchers sold as items, in list order, followed by the compensating voucher if
     * there is one.
     */
    private static ArrayList<Voucher> loadVouchersToPrint(POSBillItemList posBillItemList) {
        // load all sold vouchers
        ArrayList<Voucher> vouchers = new ArrayList<>();
        for (int i = 0; i < posBillItemList.blist.size(); i++) {
            POSBillItem item = posBillItemList.blist.get(i);
            if (item.itemType == POSBillItemList.ITEM_VOUCHER) {
                vouchers.add(item.voucher);
            }
        }
        // load the compensating voucher
        if (posBillItemList.voucherCompensativo != null)
            vouchers.add(posBillItemList.voucherCompensativo);

        return vouchers;
    }

    /**
     * Only vouchers with a positive amount are printed, each through its own VoucherPrint.
     */
    public static void printVouchers(POSBillItemList posBillItemList, Context context) {

        ArrayList<Voucher> vouchers = loadVouchersToPrint(posBillItemList);

        for (int i = 0; i < vouchers.size(); i++) {
            Voucher v = vouchers.get(i);
            VoucherPrint vp = new VoucherPrint(context);
            if (v.amount > 0)
                vp.print(v);
        }
    }

    /**
     * A null task is skipped; a failing print start is only printed, and the calling thread then
     * waits 500 ms so consecutive bills are not started back to back.
     */
    private static void executePrintBill(POSPrintBillTask posPrintBillTask) {
        if (posPrintBillTask != null) {
            try {
                posPrintBillTask.startPrintBill();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local cleanup runs whether the server close succeeds or fails; a failure also adds a warning
     * to the log.
     */
    private static void closeConto(Context context, Conto conto, POSBillItemList posBillItemList, int operatorId) {

        ServerAccountsAPIClient serverAccountsAPIClient = new ServerAccountsAPIClient(context);
        serverAccountsAPIClient.closeConto((call, response) -> {
            afterCloseProcedure(conto);
            posBillItemList.close();

        }, call -> {
            LogEntry entry = LogEntry.C();
            if (entry != null) {
                entry.event = LogEntry.LogEvent.EVENT_WARNING;
                entry.operatorId = operatorId;
                entry.description = context.getString(R.string.error_closing_the_account_on_the_server);
                new POSLog(entry, 1);
            }
            afterCloseProcedure(conto);
            posBillItemList.close();

        }, conto.contoId, false);
    }

    /**
     * Broadcasts message 5 with the conto, clears it, and refreshes the front end; the front-end
     * cart is reset only when isCloseFrontendBill is set.
     */
    private static void afterCloseProcedure(Conto conto) {
        new AccountServerNotification().broadcast(5, new MessageEvent(Static.Configs.clientIndex, 5, conto));
        // clear bill #
        conto.reset();
        PosMainPage pm = PosMainPage.getInstance();
        if (pm != null) {
            // The flag is cleared before the reset, so the front-end cart is reset once for each
            // time closeOpenedBill sets it.
            if (AutomaticReport.isCloseFrontendBill) {
                AutomaticReport.isCloseFrontendBill = false;
                pm.currentConto.reset();
                pm.posBillItemList.close();
                pm.updateCarrello(true, 0);
                // Price list 1 is restored only when the setting asks for it.
                if (Static.Configs.ripristina_listino_frontend)
                    pm.setListino(1);
            }

            // Runs for every closed conto, so the opened-bills view follows each close.
            pm.updateOpenedBills();

            // azzeramento variabili anche in caso di AutomaticReport
            pm.posPrintBillTask = null;

        }
    }
}
