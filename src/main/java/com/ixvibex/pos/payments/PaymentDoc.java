package com.ixvibex.pos.payments;

import com.ixvibex.pos.Main;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.POSPrintNonFiscalBill;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.services.operator.OperatorService;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.GetYourBill.GYBComm;
import com.ixvibex.electronic_invoice.GetYourBill.GYBProgressDialog;
import com.ixvibex.electronic_invoice.GetYourBill.GYBRecoverCode;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.AutomaticReport;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.PaymentUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PaymentDoc extends PaymentDocPrinter {

    /**
     * Nelle ventilazioni totalmente pagate, c'è il bisogno di spostare gli elementi
     * del conto contenuti in ventilazioneBackupList, contemporanemente verrà stampato uno scontrino con i prodotti selezionati
     * e il secondo scontrino una volta chiuso conterrà il backup degli elementi contenuti nella ventilazione
     */
    public POSBillItemList ventilazioneBackupList = null;
    /**
     * Second document that handleDocumentoCommerciale prepares after a fully paid ventilazione,
     * holding ventilazioneBackupList as its bill; it is reset to null at the start of every
     * handleDocumentoCommerciale call.
     */
    public PaymentDoc ventilazionePaymentDocSelector = null;

    // factory method per usare la subclass corretta
    public static PaymentDoc C() {
        // The class comes from Injector and is built through its public no-argument constructor by
        // reflection; every reflection failure is printed and leaves the result null, so callers
        // get null instead of an exception.
        Class<?> specificClass = Injector.I().getActualClass(PaymentDoc.class);
        PaymentDoc createdInstance = null;
        try {
            // An exception thrown inside the constructor itself arrives wrapped in
            // InvocationTargetException and also ends with a null result.
            createdInstance = (PaymentDoc) specificClass.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return createdInstance;
    }

    /**
     * Same as C(), including the null result when the reflective construction fails.
     */
    public static PaymentDoc createInstance() {
        return C();
    }

    /**
     * A document for the bill of that operator (the till operator of the Italian OperatorList).
     */
    public static PaymentDoc C(Context context, POSBillItemList posBillItemList, OperatorList.Operator operator) {
        // When the factory returns null, no setter runs and the caller receives null.
        PaymentDoc doc = C();
        if (doc == null)
            return null;
        doc.setContext(context);
        doc.setPosBillItemList(posBillItemList);
        // Only the id of the given operator is used; the operator stored on the document is
        // fetched again from OperatorService.
        doc.setOperator(OperatorService.INSTANCE.GetOperator(operator.id));
        return doc;
    }

    /**
     * Saves the document row of the bill, as saveRecord does, and the number of the second
     * document issued with it (the credit note of a cancellation, doc_progressivo_2) when there
     * is one.
     */
    public static long saveRecord(String progressivo, String secondProgressivo, int documentType, POSBillItemList posBillItemList,
                                  Conto conto, int operatorId, Customer customer, StringBuilder signature, boolean killed) {
        // A fresh instance bound to the application context performs the instance save, because
        // that save needs a context and this method has none.
        PaymentDoc doc = C();
        doc.setContext(PosApplication.getInstance());
        long docId = doc.saveRecord(progressivo, documentType, posBillItemList, conto, operatorId, customer, signature, killed);
        // The second number is written only when it is given and the save returned a positive row
        // id; a null second number leaves doc_progressivo_2 as the save wrote it.
        if (secondProgressivo != null && docId > 0) {
            ContentValues cv = new ContentValues();
            cv.put("doc_progressivo_2", secondProgressivo);
            Static.dataBase.update("documenti", cv, "_id=?", new String[]{String.valueOf(docId)});
        }
        return docId;
    }

    /**
     * Listener of the receipt printing that printNotaCredito and printBillWhenMakeAutoReport
     * prepare; null prints without a follow-up.
     */
    public PrintListener callback;

    /**
     * Prepares the printing of the credit note of the bill on the receipt printer; the sell
     * screen runs it (posPrintBillTask).
     */
    public void printNotaCredito() {
        preparePrintTask(POSPrintNonFiscalBill.NOTA_DI_CREDITO, counters.getProgressivoNoteCredito());
    }

    /**
     * Prepares the printing of a bill closed by the automatic daily closure; it is run by the
     * sell screen or, when that is not open, by Main (posPrintBillTask).
     */
    public void printBillWhenMakeAutoReport() {
        preparePrintTask(POSPrintNonFiscalBill.SCONTRINO_NON_FISCALE, counters.getProgressivoScontrini());
    }

    /**
     * Builds the print task with the non-fiscal bill layout and the current receipt printers and
     * hands it to whichever screen exists, PosMainPage first; nothing runs the task here, and if
     * neither screen exists it is dropped.
     */
    private void preparePrintTask(int documento, int progressivo) {
        // The progressive number is the one Counters holds at preparation time, and the last
        // argument is passed as true.
        POSPrintBillTask task = new POSPrintBillTask(context, documento, progressivo, callback, true);
        task.setPrintableDoc(getScontrinoNonFiscale(null));
        task.setPaymentReceiptPrinters(paymentReceiptPrinters);
        // PosMainPage wins when both screens exist, so Main receives the task only when no sell
        // screen instance is present.
        if (PosMainPage.getInstance() != null)
            PosMainPage.getInstance().posPrintBillTask = task;
        else if (Main.getInstance() != null)
            Main.getInstance().posPrintBillTask = task;
    }

    /**
     * Reads the two print widths once: widthFiscal for fiscal-printer layouts and widthESCPOS for
     * the preconti printer. The setters have not run yet, so fields such as context, customer and
     * bill list are still unset.
     */
    public PaymentDoc() {
        counters = Counters.getInstance();
        // On fiscal builds the width comes from the fiscal printer, and the ESC/POS width falls
        // back to it when no preconti device is configured; for example, fiscal width 42 with no
        // preconti printer gives 42 for both.
        if (Platform.isFiscalVersion()) {
            widthFiscal = RCHFiscalPrinter.getInstance().getPrinterWidth();
            DeviceList.Device d_preconti = DeviceList.getStampantePreconti(context);
            if (d_preconti != null)
                widthESCPOS = d_preconti.printerWidth;
            else
                widthESCPOS = widthFiscal;
        } else {
            // On non-fiscal builds a preconti printer is required, because its width is read
            // without a null check. No context is set yet: the printer's name is the app's.
            DeviceList.Device d_preconti = DeviceList.getStampantePreconti(PosApplication.getInstance());
            widthFiscal = d_preconti.printerWidth;
            widthESCPOS = widthFiscal;
        }
        // Measure names come from resources, and roomsNumber is 1 when the preference has never
        // been stored.
        measures = PosApplication.getInstance().getResources().getStringArray(R.array.sale_measures);
        //read default preference
        roomsNumber = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_NUM_OF_ROOMS, 1);
    }

    /**
     * Mirrors the save flag of the last SaverPrinter run, or the save argument of a non-fiscal
     * preconto, so callers can read it through isDoSave after the issue.
     */
    private boolean doSave = true;

    public boolean isDoSave() {
        return doSave;
    }

    public void setPaymentReceiptPrinters(ArrayList<PaymentReceiptPrinter> paymentReceiptPrinters) {
        this.paymentReceiptPrinters = paymentReceiptPrinters;
    }

    /**
     * The conto set here is the one the internal listener closes on the server, or marks as
     * partially paid, after a saved document is printed.
     */
    public void setConto(Conto conto) {
        currentConto = conto;
    }

    /**
     * Reprints the last commercial document without saving anything: setSave(false) makes execute
     * call print(null) right after the clear-status command, and the internal listener's
     * follow-ups do not run because they depend on saving.
     */
    public void handleRispampaUltimoDocumentoCommerciale() {

        new SaverPrinter(new PrintFListener() {
            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }

            @Override
            public void handlePrintFResponse(int command, Object obj) {
                // After a successful reprint a SET_CHIAVE_REG command is sent to the fiscal
                // printer; the document's listener field is not called on this path.
                RCHFiscalPrinterComm svuotacomm = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                svuotacomm.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
                svuotacomm.execute();
            }

            @Override
            public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                // On errors, a VK_CLEAR_CMD is sent only where Platform.isABOXOrWalle() holds;
                // elsewhere the error ends here.
                if (Platform.isABOXOrWalle()) {
                    RCHFiscalPrinterComm svuotacomm = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                    svuotacomm.command = RCHFiscalPrinterCommAbstract.VK_CLEAR_CMD;
                    svuotacomm.execute();
                }
            }
        }) {

            @Override
            Object save() {
                return null;
            }

            @Override
            void print(Object dbId) {
                // dbId is null here because save is off, and the reprint reports to
                // internalListener.
                ristampaUltimoDocumentoCommerciale(internalListener);
            }

            @Override
            void setExtralines() {

            }
        }.setSave(false).execute();
    }

    /**
     * Cancels a commercial document: docType becomes DOC_ANNULLO_RESO, save stores the
     * cancellation, and print sends the cancel command. The original row comes from returnInfo,
     * which must be set before this call.
     */
    public void handleAnnullaDocumentoCommerciale() {

        // docType has to be set before execute, because the internal listener picks the log label
        // and the receipt-counter update from getDocType().
        docType = DOC_ANNULLO_RESO; // annullo documento commerciale
        new SaverPrinter(new PrintFListener() {

            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }

            @Override
            public void handlePrintFResponse(int command, Object obj) {
                // segna il documento di origine come annullato
                ContentValues event = new ContentValues();
                event.put("doc_reso_type", 1);
                // On success the original row gets doc_reso_type 1, and the cloud flags of both
                // the original row and the row in docId are reset before listener hears the
                // result.
                Static.dataBase.update("documenti", event, "_id = " + returnInfo.getDocId(), null);
                unlockCloudSync(returnInfo.getDocId());
                unlockCloudSync(docId);
                listener.handlePrintFResponse(command, obj);
            }

            @Override
            public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                // An error response whose code parses to 16 still marks the original as cancelled,
                // but resets only the original's cloud flag; any other error changes no row. In
                // both cases listener gets the error.
                if (Static.fiscalPrinter.response != null &&
                        Static.fiscalPrinter.response.errorCode != null &&
                        Integer.parseInt(Static.fiscalPrinter.response.errorCode) == 16) {
                    // segna il documento di origine come annullato
                    ContentValues event = new ContentValues();
                    event.put("doc_reso_type", 1);
                    Static.dataBase.update("documenti", event, "_id = " + returnInfo.getDocId(), null);
                    unlockCloudSync(returnInfo.getDocId());
                }
                listener.handlePrintFErrorResponse(command, obj, st);
            }
        }) {

            @Override
            Object save() {
                // save returns null, so print receives null and the cancellation works from
                // returnInfo.
                saveAnnullaDocumento();
                return null;
            }

            @Override
            void print(Object dbId) {
                printAnnullaDocumentoCommerciale(internalListener);
            }

            @Override
            void setExtralines() {

            }
        }.
                setSave(true).
                execute();

    }

    /**
     * Issues the normal commercial receipt. The sequence is: extra lines, clear-status command,
     * saveDoc, which keeps the row id in docId, then a print of that id, then the internal
     * follow-ups. The success branch below then handles digital receipt sharing, the copy of
     * non-collected documents, the second ventilazione receipt and the change-voucher print before
     * listener is called.
     */
    public void handleDocumentoCommerciale() {
        // azzera l'eventuale documento di ventilazione precedente
        ventilazionePaymentDocSelector = null;

        new SaverPrinter(new PrintFListener() {
            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }

            @Override
            public void handlePrintFResponse(int command, Object obj) {
                // The digital receipt is shared only when the printer reports support and its
                // digitalReceipt value is not zero.
                if (Static.fiscalPrinter.digitalReceiptSupport && Static.fiscalPrinter.digitalReceipt != 0) {
                    shareDigitalReceipt();
                }

                // For the two non-collected document types, a fresh instance prints a copy,
                // numbered with the receipt progressive that the printer now reports. The copy's
                // listener forwards the first document's obj, so the caller always receives this
                // document's result rather than the copy's.
                if (docType == DOC_NON_RISCOSSO_FATTURA || docType == DOC_NON_RISCOSSO_BENI_SERVIZI) { // copia del documento
                    PaymentDoc sub = C();
                    sub.setContext(context);
                    sub.setPosBillItemList(posBillItemList);
                    sub.setOperator(operator);
                    sub.setCustomer(customer);
                    sub.setCodFisc(getCodFisc());
                    sub.printCopy(fidelityCard, Static.fiscalPrinter.getProgressivoScontrino(), new PrintFListener() {
                        @Override
                        public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

                        }

                        @Override
                        public void fireDirectIOEvent(DirectIOEvent event) {

                        }

                        @Override
                        public void handlePrintFResponse(int copyCommand, Object copyObj) {
                            listener.handlePrintFResponse(copyCommand, obj);
                        }

                        @Override
                        public void handlePrintFErrorResponse(int copyCommand, Object copyObj, RCHFiscalPrinterCommAbstract st) {
                            listener.handlePrintFErrorResponse(copyCommand, obj, st);
                        }
                    });
                } else {
                    // After a fully paid ventilazione a second instance is built with the same
                    // customer, operator, booking, fidelity card and listener, and the backup list
                    // as its bill. The field is cleared first, so the second run cannot start a
                    // third.
                    if (ventilazioneBackupList != null) {
                        //backup lista articoli occorre fare lo scontrino anche sugli articoli ventilati
                        ventilazionePaymentDocSelector = PaymentDoc.C();
                        ventilazionePaymentDocSelector.setContext(context);
                        ventilazionePaymentDocSelector.setPosBillItemList(ventilazioneBackupList);
                        ventilazionePaymentDocSelector.setOperator(operator);
                        ventilazionePaymentDocSelector.setCustomer(customer);
                        ventilazionePaymentDocSelector.setCodFisc(getCodFisc());
                        ventilazionePaymentDocSelector.setBooking(booking);
                        ventilazionePaymentDocSelector.setFidelityCard(fidelityCard);
                        ventilazionePaymentDocSelector.setCustomerList(customerList);
                        ventilazionePaymentDocSelector.setListener(listener);
                        ventilazioneBackupList = null;
                        // On the main thread the second receipt starts at once, and this branch
                        // returns without the change-voucher step or a listener call; the caller
                        // hears from the second document. Off the main thread, the second instance
                        // is only left prepared in ventilazionePaymentDocSelector, and this
                        // document goes on.
                        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                            ventilazionePaymentDocSelector.handleDocumentoCommerciale();
                            return;
                        }
                    }
                    //
                    // Ticket Resto - START
                    //
                    boolean printTR = (PosPreferences.Pref.getInteger(
                            PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                            PosPreferences.PREF_ENABLE_TICKET_RESTO, 1) == 1);
                    // The change-voucher print is on unless the local preference is set to
                    // something other than 1; when it is off, the total is forced to 0 and the
                    // step is skipped.
                    double total_tr = printTR ? posBillItemList.getRestoBuoni() : 0;

                    // The voucher prints once per document, because printedRestoBuoni is set
                    // before the print starts, and only for a positive total. After it prints, the
                    // tickets are saved under docId before listener gets success; if it does not
                    // print, listener gets the voucher printer's error.
                    if (printTR && !printedRestoBuoni && total_tr > 0) { // print TickeRESTO
                        printedRestoBuoni = true;
                        TicketRestoPrint trp = new TicketRestoPrint(context);
                        trp.setOnPrintedListener(new TicketRestoPrint.OnPrintedListener() {
                            @Override
                            public void onPrinted() {

                                // save data
                                posBillItemList.saveTickets(docId);

                                // call updated listener
                                listener.handlePrintFResponse(command, obj);
                            }

                            @Override
                            public void onNotPrinted(RCHFiscalPrinterCommAbstract st) {
                                // call error listener on abort scontrino
                                listener.handlePrintFErrorResponse(command, obj, st);
                            }
                        });
                        trp.print(total_tr, true);
                    }
                    //
                    // Ticket Resto - END
                    //
                    else {
                        listener.handlePrintFResponse(command, obj);
                    }
                }
            }

            @Override
            public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                listener.handlePrintFErrorResponse(command, obj, st);
            }

        }) {

            @Override
            Object save() {
                // The row id is kept both in the outer docId, which the follow-ups use, and as the
                // return value, which arrives boxed as a Long in print.
                long dbId = saveDoc();
                docId = dbId;
                return dbId;
            }

            @Override
            void print(Object dbId) {
                // The unboxing cast needs save to have returned a Long, which holds here because
                // saving is always on for this document.
                printDocumentoCommerciale(false, internalListener, (long) dbId);
            }

            @Override
            void setExtralines() {
                // Non-collected documents get a framed customer block; every other receipt gets
                // customer, table or take-away, and fidelity lines.
                if (docType != DOC_NON_RISCOSSO_BENI_SERVIZI && docType != DOC_NON_RISCOSSO_FATTURA) {

                    // Customer data is added only for a headed receipt that carries no fidelity
                    // card.
                    if (docType == DOC_SCONTRINO_INTESTATO && fidelityCard == null) {
                        addExtraLines(getDatiCliente());
                    }

                    // A booking replaces the table and operator lines with its take-away data.
                    if (booking != null) {
                        addExtraLines(getDatiScontrinoTA(booking));
                    } else {
                        addExtraLines(getTableAndOperatorLines());
                    }
                    // The fidelity block starts from the table and operator lines and appends
                    // either the full customer data when the card is nominal or only the card
                    // data.
                    if (fidelityCard != null) {
                        ArrayList<String> dettagli = getTableAndOperatorLines_();
                        if (nominal) {
                            ArrayList<String> col2Lines = getDatiFidelity(fidelityCard, customerList);
                            dettagli.addAll(col2Lines);
                        } else {
                            ArrayList<String> col2Lines = getDatiFidelityCardOnly(fidelityCard);
                            dettagli.addAll(col2Lines);
                        }
                        // per allineare le colonne
                        int printerVersion = Static.fiscalPrinter.getFirmwareCode();
                        // For printer firmware codes below 50000 the block gets an empty line at
                        // both ends; for example, code 49999 gives the lines blank, details…,
                        // blank, while code 50000 leaves the block as it is.
                        if (printerVersion < 50000) {
                            dettagli.add("");
                            dettagli.add(0, "");
                        }
                        addExtraLines(dettagli);
                    }
                } else {
                    // The block is framed by two '*' separators, with the customer lines between
                    // them and the fidelity lines after them when a card is present.
                    PrintableDocument doc = new PrintableDocument();
                    doc.addSeparator('*');
                    doc.addLines(getDatiCliente());
                    if (fidelityCard != null) {
                        doc.addLines(getDatiFidelityNonRiscosso(fidelityCard));
                    }
                    doc.addSeparator('*');
                    addExtraLines(doc.getLines());
                }
            }
        }.
                setSave(true).
                execute();
    }

    /**
     * Does nothing unless context is an Activity, because starting the chooser needs one.
     */
    private void shareDigitalReceipt() {

        if (context instanceof Activity) {
            // Only the first name that File.list returns is shared, and File.list gives no order;
            // a missing folder, where list returns null, or an empty folder shares nothing.
            File file = new File(Utils.getMainRchFolderPath() + "/pdf/");
            String[] files = file.list();
            if (files != null && files.length > 0) {
                File receipt = new File(file, files[0]);
                // trasformo in content URI (Android 7+)
                Uri path;
                // From API 24 on, file URIs passed to another app raise FileUriExposedException,
                // so a FileProvider content URI is used. Its authority string has to match the
                // provider declared for the app.
                if (Build.VERSION.SDK_INT >= 24)
                    path = FileProvider.getUriForFile(context, "com.ixvibex.pos.provider", receipt);
                else
                    path = Uri.fromFile(receipt);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, path);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("application/pdf");
                // The read-permission flag lets the chosen app open the content URI.
                context.startActivity(Intent.createChooser(intent, "Condividi"));
            }
        }
    }

    /**
     * Saves the products-summarized-to-menu record after the clear-status command. print is empty,
     * so nothing on this path calls internalListener, and listener receives no response from it.
     */
    public void handleProductsSummarizedToMenuDoc() {
        docType = DOC_PRODUCTS_SUMMARIZED_TO_MENU;
        // The caller's listener is passed directly as the external listener.
        new SaverPrinter(listener) {
            @Override
            Object save() {
                saveProductsSummarizedToMenuDoc();
                return null;
            }

            @Override
            void print(Object dbId) {

            }

            @Override
            void setExtralines() {

            }
        }.
                setSave(true).
                execute();
    }

    /**
     * Issues a credit note: a headed credit note when a customer is set, otherwise a
     * DOC_ANNULLO_RESO document. resoType and creditNoteType must be set before the call.
     */
    public void handleCreditNote() {
        if (getCustomer() != null)
            docType = DOC_NOTA_CREDITO_INTESTATA;
        else
            docType = DOC_ANNULLO_RESO;

        new SaverPrinter(new PrintFListener() {
            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }

            @Override
            public void handlePrintFResponse(int command, Object obj) {
                // The digital receipt check here goes through getDigitalReceipt(), while
                // handleDocumentoCommerciale reads the field directly.
                if (Static.fiscalPrinter.digitalReceiptSupport && Static.fiscalPrinter.getDigitalReceipt() != 0) {
                    shareDigitalReceipt();
                }
                // Both outcomes report PaymentDoc.this, not the printer's object, so the caller
                // can read docId and the other fields from it.
                listener.handlePrintFResponse(command, PaymentDoc.this);
            }

            @Override
            public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                listener.handlePrintFErrorResponse(command, PaymentDoc.this, st);
            }
        }) {

            @Override
            Object save() {
                // Only resoType 0 saves a row; resoType 1 prints without saving, and any other
                // value neither saves nor prints.
                if (resoType == 0) { // solo se storno e non reso
                    long docId = saveDoc();
                    PaymentDoc.this.docId = docId;
                    return docId;
                }
                return null;
            }

            @Override
            void print(Object dbId) {
                // With resoType 0, save always returned a Long, so the cast holds. For resoType 1,
                // -1 is passed because no row exists.
                if (resoType == 0) // solo se storno e non reso
                    printCreditNote(internalListener, creditNoteType, (long) dbId);
                else
                if (resoType == 1) // solo se reso
                    printCreditNote(internalListener, creditNoteType, -1L);
            }

            @Override
            void setExtralines() {

            }
        }.
                setSave(true).
                execute();
    }

    /**
     * True only when both descriptions exist and the payment's description equals the
     * split-payment tender's description. A new TenderTable is built on every call.
     */
    boolean isScissionePagamento(Pagamento pagamento) {
        TenderItem te = (new TenderTable(false)).getScissionePagamentiTender();
        return te != null && te.paymentDescription != null &&
                pagamento != null && pagamento.description != null &&
                pagamento.description.equals(te.paymentDescription);
    }

    /* ************* FATTURA BASE ***************
     */
    protected void handeInvoicehook() {
        // A foreign customer while foreign e-invoicing is off gets only the printed invoice number
        // line and the plain invoice flow.
        if ( clienteEstero() && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE) == 0 ) {
            // Invoice numbers are read from Counters here and not incremented.
            int progressivo = Counters.getInstance().getProgressivoFatture();
            String documentNumber = "" + progressivo;
            extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero),
                    documentNumber));
            handleInvoice_();
        }
        else if (VerticalsManager.getInstance().isActive("_FAT")
                && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) { // vertical FATT
            ElectronicInvoicePreferences preferenceManager = ElectronicInvoicePreferences.newInstance();
            String token = preferenceManager.getAccessToken();
            boolean isEnabled = preferenceManager.isSendOn();
            boolean isSuspended = preferenceManager.isSuspended();
            int progressivo = Counters.getInstance().getProgressivoFatture();
            String documentNumber = "" + progressivo;
            // Online sending needs sending switched on, no active suspension and a non-empty
            // access token. Otherwise the offline e-invoice notices are printed and the invoice
            // goes on without a recovery code.
            if (!isSuspended && isEnabled && token != null && token.length() != 0) {
                switch (ElectronicInvoiceApiType.getCurrent()){
                    case RBS:
                        rbsBeforePrintInvoice(documentNumber);
                        handleInvoice_();
                        break;
                    case GYB:
                        getRecoverCode(CommonApiComm.getInstance().getServiceProxy(), documentNumber, 1, listener);
                        break;
                    // For any other API type no line is added and handleInvoice_ is not called, so
                    // no invoice is issued on this path.
                    default:
                        break;
                }
            } else {
                // The split-payment notice is added only for public-administration customers, and
                // the paper-copy notice only for domestic ones; the e-invoice number line is
                // always added.
                RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
                if (clientePA()) {
                    fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
                    extraLines.add("");
                }
                if (!clienteEstero()) {
                    fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " +
                            PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
                    extraLines.add("");
                }
                // The e-invoice number is built from the progressive number and today's date.
                extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber("" + progressivo, new Date()));
                handleInvoice_();
            }
        } else {
            // Without the _FAT vertical, or with e-invoicing off, the invoice carries only the
            // "invoice number" line.
            String documentNumber = "" + Counters.getInstance().getProgressivoFatture();
            extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero),
                    documentNumber)); // fattura N°
            handleInvoice_();
        }
    }

    public void handleInvoice() {
        // Without a customer the call returns quietly, and listener is not called.
        if (customer == null) return;
        handeInvoicehook();
    }

    public void handleReturnInvoice() {
        // Without a customer the call returns quietly, and listener is not called.
        if (customer == null) return;
        handleReturnInvoiceHook();
    }

    protected void handleReturnInvoiceHook() {
        // docType is set before any branch, because the GYB callback in getRecoverCode picks the
        // credit-note path by checking for this value.
        docType = DOC_NOTA_CREDITO_PER_FATTURA; // nota di credito su fattura
        int progressivo = Counters.getInstance().getProgressivoFatture();
        String documentNumber = "" + progressivo;
        // RBS adds the e-invoice lines, and every type other than GYB continues straight to the
        // credit note. GYB returns here and continues from the recovery-code callback. Unlike
        // handeInvoicehook, this path checks neither the vertical, the token nor the suspension.
        if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
            rbsBeforePrintInvoice(documentNumber);
        } else if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
            getRecoverCode(CommonApiComm.getInstance().getServiceProxy(), documentNumber, 1, listener); // se GYB comincia dalla chiamata get recover key
            return;
        }
        // Reached for RBS and for every type other than GYB, which returned above.
        handleReturnInvoice_();
    }

    /**
     * Saves the credit note on an invoice with saveReturnInvoice and prints it as a VAT-inclusive
     * invoice body. Both outcomes mark the original row in resoDocId as returned.
     */
    private void handleReturnInvoice_() {

        new SaverPrinter(new PrintFListener() {
            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }

            @Override
            public void handlePrintFResponse(int command, Object obj) {
                // segna il documento di origine come reso
                final ContentValues event = new ContentValues();
                event.put("doc_reso_type", 1);
                // In client-server mode the update runs on a new thread against SwitchableDB: it
                // connects when the database is remote, stops silently if the connection fails,
                // and disconnects afterwards. It also updates the local rows whose doc_synced
                // equals resoDocId. listener is called without waiting for this thread.
                if (Configs.clientserver) {
                    new Thread() {
                        public void run() {
                            // Update Doc_annullo
                            SwitchableDB tmpDB = SwitchableDB.getInstance();
                            if (tmpDB.isRemote()) {
                                if (!tmpDB.connect())
                                    return;
                            }
                            // The row id is concatenated into the where clause, so resoDocId must
                            // already hold the original document's id.
                            tmpDB.update("documenti", event, "_id = " + resoDocId, null);
                            // Update DocSynced
                            Static.updateDB("documenti", event, "doc_synced=" + resoDocId);
                            if (tmpDB.isRemote())
                                tmpDB.disconnect();
                        }
                    }.start();
                } else
                    Static.dataBase.update("documenti", event, "_id = " + resoDocId, null);
                // These cloud flags are reset on the local database even when the row update
                // itself went to the remote one.
                unlockCloudSync(resoDocId);
                unlockCloudSync(docId);
                listener.handlePrintFResponse(command, PaymentDoc.this);
            }

            @Override
            public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                // segna il documento di origine come reso
                final ContentValues event = new ContentValues();
                event.put("doc_reso_type", 1);
                // The error path marks the original as returned just like success does, but it
                // resets only the original's cloud flag and not docId's.
                if (Configs.clientserver) {
                    new Thread() {
                        public void run() {
                            // Update Doc_annullo
                            SwitchableDB tmpDB = SwitchableDB.getInstance();
                            if (tmpDB.isRemote()) {
                                if (!tmpDB.connect())
                                    return;
                            }
                            tmpDB.update("documenti", event, "_id = " + resoDocId, null);
                            // Update DocSynced
                            Static.updateDB("documenti", event, "doc_synced=" + resoDocId);
                            if (tmpDB.isRemote())
                                tmpDB.disconnect();
                        }
                    }.start();
                } else
                    Static.dataBase.update("documenti", event, "_id = " + resoDocId, null);
                unlockCloudSync(resoDocId);
                listener.handlePrintFErrorResponse(command, PaymentDoc.this, st);
            }

        }) {

            @Override
            void setExtralines() {
                if (booking != null) {
                    // With a booking, its conto becomes currentConto, so the internal listener
                    // closes that account after printing.
                    currentConto = booking.conto;
                    addExtraLines(getDatiFatturaTA(booking));
                }

                if (fidelityCard != null) {
                    addExtraLines(getDatiFidelityCardOnly(fidelityCard));
                }
            }

            @Override
            Object save() {
                docId = saveReturnInvoice();
                return docId;
            }

            @Override
            void print(Object dbId) {
                // The amount outside VAT is the total minus the fiscal total; for example, a total
                // of 100 with 80 of fiscal items gives 20.
                float scorporo_total = posBillItemList.getTotale(false, false);
                float scorporo_prezzi_non_iva = scorporo_total - posBillItemList.getTotaleFiscali();
                // A first payment of 0 that is not a split payment is set to the full total, so a
                // single 0 payment on a 100 bill prints as 100. A non-null payment list must hold
                // at least one entry.
                if (posBillItemList.pagamenti != null &&
                        posBillItemList.pagamenti.get(0).amount == 0 &&
                        !isScissionePagamento(posBillItemList.pagamenti.get(0)))
                    posBillItemList.pagamenti.get(0).amount = scorporo_total;
                // The invoice body is laid out at the fiscal printer's width that the constructor
                // read.
                PaymentDocFormatter.DatiFattura doc = getCorpoFatturaVatInclusive(scorporo_total, posBillItemList.arrotondamento, scorporo_prezzi_non_iva
                        , widthFiscal
                );
                printInvoice(doc, internalListener);
            }

        }.
                setSave(true).
                execute();
    }

    /* ************* FATTURA BASE ***************
     */
    protected void handleInvoice_() {
        // docType is set here, so every path that reaches the plain invoice issues a DOC_FATTURA.
        docType = DOC_FATTURA; // fattura
        new SaverPrinter(new PrintFListener() {
            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }

            @Override
            public void handlePrintFResponse(int command, Object obj) {
                // The caller receives PaymentDoc.this for both outcomes.
                listener.handlePrintFResponse(command, PaymentDoc.this);
            }

            @Override
            public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                listener.handlePrintFErrorResponse(command, PaymentDoc.this, st);
            }
        }) {

            @Override
            void setExtralines() {
                if (booking != null) {
                    currentConto = booking.conto;
                    // With a booking, the bill list is also marked DOC_FATTURA; saveInvoiceHook in
                    // this class decides whether to create the e-invoice record from
                    // posBillItemList.documentType.
                    posBillItemList.documentType = DOC_FATTURA;
                    addExtraLines(getDatiFatturaTA(booking));
                }

                if (fidelityCard != null) {
                    addExtraLines(getDatiFidelityCardOnly(fidelityCard));
                }
            }

            @Override
            Object save() {
                // docId is set before the print, so the follow-ups and saveInvoiceHook's callers
                // see the new row.
                docId = saveInvoice();
                return docId;
            }

            @Override
            void print(Object dbId) {
                float scorporo_total = posBillItemList.getTotale(false, false);
                float scorporo_prezzi_non_iva = scorporo_total - posBillItemList.getTotaleFiscali();
                if (posBillItemList.pagamenti != null &&
                        posBillItemList.pagamenti.get(0).amount == 0 &&
                        !isScissionePagamento(posBillItemList.pagamenti.get(0)))
                    posBillItemList.pagamenti.get(0).amount = scorporo_total;
                PaymentDocFormatter.DatiFattura doc = getCorpoFatturaVatInclusive(scorporo_total, posBillItemList.arrotondamento, scorporo_prezzi_non_iva
                        , widthFiscal
                );
                printInvoice(doc, internalListener);
            }

        }.
                setSave(true).
                execute();
    }

    /* ************* FATTURA RIEPILOGATIVA ***************
     */
    protected void fatturaRiepilogativaHook(final PrintableDocument saveDoc, Customer customer, final Callable<Void> callback) {
        // Prepares a summary invoice for the given customer and then runs callback, which saves
        // and prints it. Offline e-invoice notices go into saveDoc, the printable body, while
        // invoice number lines and RBS or GYB lines go into extraLines. Suspension of sending is
        // not checked here.
        final RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();

        // A foreign customer while foreign e-invoicing is off gets only the invoice number line.
        if (isCustomerEstero(customer) &&
                PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE) == 0 ) {
            int progressivo = Counters.getInstance().getProgressivoFatture();
            String documentNumber = "" + progressivo;
            extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero),
                    documentNumber)); // fattura N°
            // Exceptions from the continuation are printed and swallowed, so this method never
            // fails because of them.
            try {
                callback.call();
            } catch (Exception e) { e.printStackTrace(); }
            return;
        }
        // Preferences and token are read before the vertical check, but they are used only when
        // e-invoicing is active.
        final ElectronicInvoicePreferences pref = ElectronicInvoicePreferences.newInstance();
        final String token = pref.getAccessToken();
        int vertical = VerticalsManager.getInstance().isActive("_FAT") ? 1 : 0;
        // Without the _FAT vertical, or with e-invoicing off, the summary invoice carries only the
        // invoice number line.
        if (vertical != 1 || PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) == 0) {
            int progressivo = Counters.getInstance().getProgressivoFatture();
            String documentNumber = "" + progressivo;
            extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.fattura_numero),
                    documentNumber)); // fattura N°
            try {
                callback.call();
            } catch (Exception e) { e.printStackTrace(); }
            return;
        }
        // The same progressive number feeds the RBS or GYB number and the offline number line, and
        // it is not incremented here.
        boolean isEnabled = pref.isSendOn();
        int progressivo = Counters.getInstance().getProgressivoFatture();
        if (isEnabled && token != null && token.length() != 0){
            final String documentNumber = "" + progressivo;
            switch (ElectronicInvoiceApiType.getCurrent()){
                case RBS:
                    rbsBeforePrintInvoice(documentNumber);
                    try {
                        callback.call();
                    } catch (Exception e) { e.printStackTrace(); }
                    break;
                case GYB:
                    // GYB runs callback from the recovery-code handlers, after the code arrives or
                    // after any failure.
                    getRecoverCode(CommonApiComm.getInstance().getServiceProxy(), documentNumber, saveDoc, 1, customer, callback);
                    break;
                // For other API types callback never runs, so no summary invoice is saved or
                // printed.
                default:
                    break;
            }
        } else {
            // The offline notices are collected in a separate list and appended to the body, not
            // to extraLines.
            ArrayList<String> lines = new ArrayList<String>();
            if (isCustomerPA(customer)) {
                fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), lines);
                lines.add("");
            }
            if (!isCustomerEstero(customer)) {
                fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " +
                        PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), lines);
                lines.add("");
            }
            lines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " + ElectronicInvoiceXML.getCompleteDocNumber("" + progressivo, new Date()));
            // The lines become part of the body passed in as saveDoc, which save() returns and
            // print() then prints.
            saveDoc.addLines(lines);
            try {
                callback.call();
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void handleFatturaRiepilogativa() {
        // docType must be DOC_FATTURA_RIEPILOGATIVA_CLIENTE before execute, because the internal
        // listener skips the log entry and the stock consumption for this type.
        docType = DOC_FATTURA_RIEPILOGATIVA_CLIENTE; // fattura riepilogativa

        // The current customer is passed back through the setter before the body is built.
        setCustomer(customer);

        // The body is built before the hook so that offline e-invoice lines can be appended to it.
        final PrintableDocument doc = getCorpoFatturaRiepilogativa(false, documentList, "", currentPayments);

        // Everything that saves happens in the continuation, so if the hook never calls it,
        // nothing is stored.
        fatturaRiepilogativaHook(doc, customer, new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                new SaverPrinter(listener) {
                    @Override
                    Object save() {
                        // The number is read before the counter is incremented further down, so
                        // the saved invoice takes the current value and the next one gets value +
                        // 1.
                        String numeroFattura = Integer.toString(counters.getProgressivoFatture()); // prossimo progressivo fattura
                        docId =
                                saveRecordFatturaRiepilogativa(context, String.valueOf(numeroFattura),
                                        documentList, operator, customer, currentPayments);
                        // registra l'incasso del documento
                        CashDrawer.incassaCashSaved(docId);
                        // saldaSospesiHook solo per i sospesi e eventuali pagamenti
                        saldaSospesiHook(docId, customer);
                        // The summarized documents are marked as paid only after the invoice row,
                        // its cash entry and the e-invoice record exist.
                        documentList.setPendingPayed();

                        // incrementa progressivo fatture
                        Counters.getInstance().incrementProgressivoFatture();
                        // save returns the printable body instead of a row id, so print receives
                        // it as dbId_; the real row id stays in docId.
                        return doc;
                    }

                    @Override
                    void print(Object dbId_) {
                        // The printed total is the sum of the summarized documents, not the bill
                        // list total.
                        double total = documentList.getTotaleDocumenti();
                        PrintableDocument doc = (PrintableDocument) dbId_;

                        printSummaryInvoice(total, doc, internalListener);
                    }

                    @Override
                    void setExtralines() {

                    }
                }.
                        setSave(true).
                        execute();

                return null;
            }
        });
    }

    /**
     * handleDocumentoRiepilogativoBeni esegue il salvataggio e la stampa del documento riepilogativo BENI
     */
    public void handleDocumentoRiepilogativoBeni(final boolean setPendingPayed) {

        // Saves and prints the summary document of goods. When setPendingPayed is true, the
        // summarized documents are marked as paid and linked to docId only after a successful
        // print. The services flow passes false, because its own listener already marked them.
        new SaverPrinter(
                new PrintFListener() {
                    @Override
                    public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

                    }

                    @Override
                    public void fireDirectIOEvent(DirectIOEvent event) {

                    }

                    @Override
                    public void handlePrintFResponse(int command, Object obj) {
                        // On error nothing is marked, so the pending documents stay open.
                        if (setPendingPayed) {
                            documentList.setPendingPayed();
                            documentList.setDocumentReference(docId);
                        }
                        listener.handlePrintFResponse(command, obj);
                    }

                    @Override
                    public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                        listener.handlePrintFErrorResponse(command, obj, st);
                    }
                }) {

            @Override
            Object save() {
                // The goods summary row takes this instance's bill list, which the caller switched
                // to the goods list.
                docId = saveDocRiepilogativo(DOC_RIEPILOGATIVO_BENI, posBillItemList, documentList, customer);
                // registra l'incasso del documento
                CashDrawer.incassaCashSaved(docId);
                return docId;
            }

            @Override
            void print(Object dbId_) {
                // The non-fiscal summary print does not use the saved row id.
                stampaRiepilogoNonFiscale(posBillItemList, 4, true, internalListener, null);
            }

            @Override
            void setExtralines() {

            }
        }.
                setSave(true).
                execute();
    }

    /**
     * handleDocumentoRiepilogativoBeniEServizi salvataggio e la stampa di BENI E SERVIZI
     * Spacchetta i prodotti acquistati in categoria BENI e SERVIZI
     * Salva e stampa prima i SERVIZI e successivamente i BENI
     */
    public void handleDocumentoRiepilogativoBeniEServizi() {

        // One-element arrays give the anonymous listener below access to the two lists.
        POSBillItemList[] posBillItemListBeni = new POSBillItemList[1];
        POSBillItemList[] posBillItemListServizi = new POSBillItemList[1];

        posBillItemListBeni[0] = POSBillItemList.C(context);
        posBillItemListBeni[0].documentType = DOC_RIEPILOGATIVO_BENI; // riepilogativo beni
        posBillItemListServizi[0] = POSBillItemList.C(context);
        posBillItemListServizi[0].documentType = DOC_RIEPILOGATIVO_SERVIZI; // riepilogativo servizi

        // The summarized documents' items are split into the goods list and the services list.
        createBillItemListForSaving(documentList, posBillItemListBeni[0], posBillItemListServizi[0]);

        // With nothing to summarize, the call returns without saving, printing or calling
        // listener.
        if (posBillItemListBeni[0].size() == 0
                && posBillItemListServizi[0].size() == 0) {
            return;
        }

        // The caller's listener is only the default; each path that reaches the services
        // SaverPrinter replaces it.
        PrintFListener riepilogativoServiziListener = this.listener;

        // Services are issued first, with one payment of the same kind for the services total; for
        // example, goods 30 and services 70 paid in cash give a services document paid 70,
        // followed by a goods document paid 30.
        if (posBillItemListServizi[0].size() > 0) {
            // calcolo il totale dei servizi in caso di pagamento cumulativo
            posBillItemListServizi[0].addPayment(payment.paymentIndex, payment.paymentDescription,
                    posBillItemListServizi[0].getTotale(), 0, null);
            // The bill list is switched to the services list so that the internal listener logs,
            // stores vouchers and consumes stock for the services document.
            this.posBillItemList = posBillItemListServizi[0];
            riepilogativoServiziListener = new PrintFListener() {
                @Override
                public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

                }

                @Override
                public void fireDirectIOEvent(DirectIOEvent event) {

                }

                @Override
                public void handlePrintFResponse(int command, Object obj) {
                    // After the services document prints, the summarized documents are marked as
                    // paid and linked to the services row.
                    documentList.setPendingPayed();
                    documentList.setDocumentReference(docId);
                    // A fresh instance issues the goods document with the caller's listener and
                    // with marking off, so the caller is told once, after the goods print.
                    if (posBillItemListBeni[0].size() > 0) {
                        // calcolo il totale dei beni in caso di pagamento cumulativo
                        posBillItemListBeni[0].addPayment(payment.paymentIndex, payment.paymentDescription,
                                posBillItemListBeni[0].getTotale(), 0, null);
                        PaymentDoc beniPaymentDoc = C();
                        beniPaymentDoc.setDocumentList(documentList);
                        beniPaymentDoc.setListener(listener);
                        beniPaymentDoc.setPosBillItemList(posBillItemListBeni[0]);
                        beniPaymentDoc.setContext(context);
                        beniPaymentDoc.setOperator(operator);
                        beniPaymentDoc.setCustomer(customer);
                        beniPaymentDoc.setPayment(payment);
                        beniPaymentDoc.handleDocumentoRiepilogativoBeni(false);
                    } else {
                        listener.handlePrintFResponse(command, obj);
                    }
                }

                @Override
                public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                    // Errors report this instance, the services document, to the caller.
                    listener.handlePrintFErrorResponse(command, PaymentDoc.this, st);
                }
            };
        } else if (posBillItemListBeni[0].size() > 0) {
            // in questo caso salvo solo i beni, quindi non documento "intermedio" viene settato il pending payed
            // calcolo il totale dei beni in caso di pagamento cumulativo
            posBillItemListBeni[0].addPayment(payment.paymentIndex, payment.paymentDescription,
                    posBillItemListBeni[0].getTotale(), 0, null);
            // With only goods, this instance issues the goods document itself and marks the
            // pending documents as paid after the print.
            setPosBillItemList(posBillItemListBeni[0]);
            handleDocumentoRiepilogativoBeni(true);
            return;
        }

        // Saves the services row, prints it with that id, and then continues to goods through the
        // listener above.
        new SaverPrinter(riepilogativoServiziListener) {

            @Override
            Object save() {
                // The services row keeps its own DOC_RIEPILOGATIVO_SERVIZI type, whatever docType
                // holds.
                docId = saveDocRiepilogativo(DOC_RIEPILOGATIVO_SERVIZI, posBillItemListServizi[0], documentList, customer);
                return docId;
            }

            @Override
            void print(Object dbId_) {
                // The row id from save is unboxed, which holds because saving is always on here.
                stampaRiepilogoServizi(posBillItemListServizi[0], internalListener, (long) dbId_);
            }

            @Override
            void setExtralines() {

            }
        }.
                setSave(true).
                execute();
    }

    public void handleDDTTA(final boolean save) {
        // booking must be set before this call; its conto becomes the account that the follow-ups
        // close.
        currentConto = booking.conto;

        new SaverPrinter(new PrintFListener() {
            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }

            @Override
            public void handlePrintFResponse(int command, Object obj) {
                listener.handlePrintFResponse(command, PaymentDoc.this);
            }

            @Override
            public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                listener.handlePrintFResponse(command, PaymentDoc.this);
            }
        }) {

            @Override
            Object save() {
                // The bill list takes docType before the non-fiscal save, so the row is stored
                // under the document's current type.
                posBillItemList.documentType = docType;
                saveNonFiscalDoc(posBillItemList, operator, customer, currentConto);
                return null;
            }

            @Override
            void print(Object dbId) {
                printDDTTA(booking, internalListener);
            }

            @Override
            void setExtralines() {

            }
        }.
                setSave(save).
                execute();
    }


    /**
     * Handles the preconto with four combinations of save and print. procapite is passed through
     * to the preconto print.
     */
    public void handlePreconto(final boolean save, final boolean print, final String procapite) {
        docType = DOC_PRECONTO; // preconto

        // When there is neither saving nor printing, the bill list's printing flag is cleared.
        if (!save && !print) {
            posBillItemList.setPrinting(false);
        }

        // Preconti on the non-fiscal printer skip SaverPrinter and the clear-status command;
        // saving, printing and closing the account run directly in this order.
        if (isPrecontoSuStampanteNonFiscale()) {
            PrintFListener printFListener = getPrintFListenerPerPreconto();
            // doSave is set by hand here, because this path never calls setSave.
            doSave = save;
            if (!save && print) {
                printPreconto(procapite, fidelityCard, customerList, printFListener);
            } else if (save && print) {
                saveNonFiscalDoc(posBillItemList, operator, customer, currentConto);
                printPreconto(procapite, fidelityCard, customerList, printFListener);
                chiudiConto(printFListener);
            } else if (save && !print) {
                saveNonFiscalDoc(posBillItemList, operator, customer, currentConto);
                chiudiConto(printFListener);
            } else {
                // With nothing to do, listener is told at once, with PRECONTO_CMD and this
                // document.
                printFListener.handlePrintFResponse(RCHFiscalPrinterCommAbstract.PRECONTO_CMD, this);
            }
        } else {
            // On the fiscal printer the usual SaverPrinter runs; DOC_PRECONTO is excluded from the
            // internal listener's log entry.
            new SaverPrinter(new PrintFListener() {
                @Override
                public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

                }

                @Override
                public void fireDirectIOEvent(DirectIOEvent event) {

                }

                @Override
                public void handlePrintFResponse(int command, Object obj) {
                    listener.handlePrintFResponse(command, PaymentDoc.this);
                }

                @Override
                public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                    listener.handlePrintFErrorResponse(command, PaymentDoc.this, st);
                }
            }) {

                @Override
                Object save() {
                    saveNonFiscalDoc(posBillItemList, operator, customer, currentConto);
                    return null;
                }

                @Override
                void print(Object dbId) {
                    // Without printing, internalListener is called directly, so the save
                    // follow-ups still run when save is true.
                    if (print) {
                        printPreconto(procapite, fidelityCard, customerList, internalListener);
                    } else {
                        // The response is reported as a PRECONTO_CMD on this document.
                        internalListener.handlePrintFResponse(RCHFiscalPrinterCommAbstract.PRECONTO_CMD, PaymentDoc.this);
                    }
                }

                @Override
                void setExtralines() {

                }
            }.
                    setSave(save).
                    execute();
        }
    }

    /**
     * The printf_preconti parameter value "0" routes preconti to the non-fiscal printer; a value
     * that is not numeric makes parseInt throw.
     */
    private boolean isPrecontoSuStampanteNonFiscale() {
        return (Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti")) == 0);
    }

    /**
     * Forwards success unchanged to listener and errors with null data, keeping the printer comm
     * object.
     */
    private PrintFListener getPrintFListenerPerPreconto() {
        return new PrintFListener() {

            @Override
            public void handlePrintFResponse(int cmd, Object responseData) {
                listener.handlePrintFResponse(cmd, responseData);
            }

            @Override
            public void handlePrintFErrorResponse(int cmd, Object responseData, RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
                // The error data is dropped, so the caller receives null instead of this document.
                listener.handlePrintFErrorResponse(cmd, null, fiscalPrinterComm);
            }

            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {

            }
        };
    }

    /**
     * The non-fiscal preconto's version of the internal listener's follow-ups: closing or partly
     * paying the account, the cloud flag, tickets and stock. It ends by telling printFListener
     * that the preconto succeeded.
     */
    private void chiudiConto(final PrintFListener printFListener) {
        // Without a conto, none of the follow-ups run, but printFListener is still told that the
        // preconto succeeded.
        if (currentConto != null) {
            if (!isPartialPay()) // tutto il conto è stato pagato in questo salvataggio
                (new ServerAccountsAPIClient(context)).
                        closeConto(
                                new AccountsAPIClient.OnSuccessListener() {
                                    @Override
                                    public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                                    }
                                },
                                new AccountsAPIClient.OnErrorListener() {
                                    @Override
                                    public void onError(AccountsAPIClient.HTTPResponse response) {
                                        // A failed server close is only logged as a warning and
                                        // shown in a toast; the preconto still completes as
                                        // successful.
                                        LogEntry logEntry = LogEntry.C();
                                        logEntry.event = LogEntry.LogEvent.EVENT_WARNING;
                                        logEntry.operatorId = operator.getId();
                                        logEntry.description = context.getString(R.string.error_closing_the_account_on_the_server);
                                        new POSLog(logEntry, 1);
                                        Utils.errorToast(context, R.string.communication_error);
                                    }
                                },
                                currentConto.contoId, false);
            else  // conto pagato scorporo
                currentConto.setPartiallyPaid();

            // These steps use the docId already held by the instance, because saveNonFiscalDoc's
            // result is not kept here.
            unlockCloudSync(docId);
            if (posBillItemList != null) {
                posBillItemList.saveTickets(docId);
            }
            // Stock consumption is part of the conto branch, so it runs only when a conto is set.
            if (Configs.magazzinoSupport) {
                posBillItemList.consumeProducts(WharehouseManager.getManager("ordinazioni.db"));
            }
        }
        printFListener.handlePrintFResponse(RCHFiscalPrinterCommAbstract.PRECONTO_CMD, PaymentDoc.this);
    }

    /**
     * Dopo la fidelizzazione della tessere fiscale gestisce la stampa della Avaratura di
     * carico/scarico sulla tessere fiscale
     */
    public void handleScontrinoSAFidelity() {
        // The current listener is passed back through the setter before the issue.
        setListener(listener);
        // Every saOperation other than 2 issues a normal commercial receipt; 2 issues a storno
        // credit note of type 3, dated now.
        if (saOperation != 2) {
            handleDocumentoCommerciale();
        } else { // scarico
            // returnInfo must already exist, because its date is set here before the credit note
            // uses it.
            returnInfo.setSelectedDate(new Date());
            setCreditNoteType(3);
            setResoType(0);
            handleCreditNote();
        }
    }

    /**
     * Setting doc_cloud_synced to 0 on the local database marks the row for another cloud sync; a
     * non-existent id updates no row.
     */
    public static void unlockCloudSync(long documentId) {
        ContentValues event = new ContentValues();
        event.put("doc_cloud_synced", 0);
        Static.dataBase.update("documenti", event, "_id=" + documentId, null);
        // logcat per debuggare
        Log.d("cloud_synced_debug", "documento di id " + documentId + " impostato a 0 classe paymentdoc riga 1273");
    }

    /**
     * The drawer on the cancellation of a bill with a tip: the tip taken in cash leaves it too. The
     * bill's own cash leaves it with StornaDocumentoAsyncTask, and the change needs nothing, the
     * cash kept with a document being net of it.
     */
    public static void deductTipAndChangeOrIncreaseCashIfNeedInCashDrawer(POSBillItemList posBillItemList, TenderTable tenderTable, int operatorId, Documento doc) {
        // Only the part of the tip taken in cash leaves the drawer; for example, a cash tip of 5
        // records incassa(-5), and a tip of 0 records nothing.
        double cashTip = PaymentUtils.calculateTotalTipValueInCash(doc);
        if (cashTip != 0)
            new CashDrawer(posBillItemList.context, operatorId).incassa(-cashTip);
    }

    /**
     * Open documents are rows with doc_chiusura_id 0; the result is true when the count is 0 or
     * the query returns no row.
     */
    public static boolean noOpenDocs() {
        boolean noOpenDocs;
        // Controllo se ci sono documenti non chiusi
        Cursor openDocs = Static.dataBase.rawQuery("select count (*) from documenti where doc_chiusura_id=0", null);
        // The cursor is closed on both outcomes before the result is returned.
        if (!openDocs.moveToFirst() || openDocs.getInt(0) == 0)
            noOpenDocs = true;
        else
            noOpenDocs = false;
        openDocs.close();
        return noOpenDocs;
    }


    /* FATTURA ELETTRONICA */

    private boolean clienteEstero() { return isCustomerEstero(customer); }

    private boolean clientePA() { return isCustomerPA(customer); }

    /**
     * A customer is foreign when their destination code equals the FOREIGN type's default code,
     * ignoring case; a null customer or code counts as domestic.
     */
    boolean isCustomerEstero(Customer customer) {
        if (customer != null
                && customer.getDestinationCode() != null
                && customer.getDestinationCode().equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode()))
            return true;
        return false;
    }

    /**
     * A customer is public administration when the destination code has exactly 6 characters; for
     * example, a 6-character code counts and a 7-character code does not.
     */
    boolean isCustomerPA(Customer customer) {
        if (customer != null &&
                customer.getDestinationCode() != null &&
                customer.getDestinationCode().length() == 6)
            return true;
        return false;
    }

    /**
     * Appends the RBS e-invoice lines to extraLines: a blank separator only when lines already
     * exist, the split-payment notice for public administration, the paper-copy notice unless the
     * customer is foreign, and then the e-invoice number built with today's date.
     */
    void rbsBeforePrintInvoice(String documentNumber) {
        RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
        // Without existing lines no leading blank is added, so the block starts at the top of the
        // extra lines.
        if (extraLines.size() > 0) extraLines.add("");
        if (clientePA()) {
            fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
            extraLines.add("");
        }
        // Foreign customers get no paper-copy instructions on this path.
        if (!clienteEstero()) {
            fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " +
                    PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
            extraLines.add("");
        }
        extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " "
                + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber, new Date()));

    }

    /**
     * A single dialog is shared by successive recovery-code requests; a new one is built only when
     * none is showing.
     */
    GYBProgressDialog progressDialog;
    /**
     * Held so that the dialog buttons can cancel the pending request, and replaced by the
     * token-renewal subscription on a retry.
     */
    Subscription subscription;
    /**
     * The last recovery code, which saldaSospesiHook stores on the e-invoice record of a summary
     * invoice.
     */
    String recoverCode;

    /**
     * Adapter for the plain invoice and the invoice credit note: no body and the current customer.
     * The continuation is chosen by docType at the moment it runs.
     */
    void getRecoverCode(final ApiEndpointProxyService apiService,
                        final String documentNumber,
                        final int attempt,
                        PrintFListener calledCompletation) {
        // The continuation goes to handleReturnInvoice_ for DOC_NOTA_CREDITO_PER_FATTURA and to
        // handleInvoice_ for any other docType.
        getRecoverCode(apiService, documentNumber, null, attempt, customer,
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // handleReturnInvoiceHook sets docType before the request, which is what
                        // sends its flow to the credit note here.
                        if (docType == DOC_NOTA_CREDITO_PER_FATTURA) {
                            handleReturnInvoice_(); // prosegue con la nota di credito
                        } else {
                            handleInvoice_(); // prosegue con la fattura
                        }
                        return null;
                    }
                });
    }

    /**
     * Fetches a recovery code and then runs callback on every outcome: success, failed token
     * renewal, other HTTP errors, a thrown error or a dialog button. The document is therefore
     * still issued when no code arrives, with the offline notices instead. attempt 1 allows one
     * token renewal and retry, and attempt 2 allows none.
     */
    void getRecoverCode(final ApiEndpointProxyService apiService,
                        final String documentNumber,
                        final PrintableDocument saveDoc,
                        final int attempt,
                        Customer customer,
                        final Callable<Void> callback) {

        // Earlier codes are cleared first, so a failed fetch leaves no stale code for
        // saveInvoiceHook or saldaSospesiHook.
        recoverCode = null;
        if (posBillItemList != null) posBillItemList.recoverCode = null;
        // Only the first response is taken, and handlers are posted to the Android main thread, so
        // the dialog built below exists by the time they dismiss it.
        subscription = apiService.getRecoverCode(documentNumber)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // On success the lines are a blank separator if needed, the code
                            // label, the code, the two presentation texts, the split-payment
                            // notice for public administration, the paper-copy notice and the
                            // e-invoice number.
                            if (response.isSuccessful()) {
                                final RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
                                // The dialog is closed before the lines are built, on every
                                // handler path.
                                progressDialog.dismiss();
                                // extraLines may be null when this runs from a summary-invoice
                                // flow, so it is created on demand.
                                if (extraLines == null) extraLines = new ArrayList<String>();
                                if (extraLines.size() > 0) extraLines.add("");
                                extraLines.add(PosApplication.getInstance().getString(R.string.codice_di_recupero_GYB));
                                // The response body is cast to GYBRecoverCode; the same code goes
                                // to the printed lines, the bill list and the recoverCode field.
                                extraLines.add(((GYBRecoverCode) response.body()).recoverCode);
                                fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.presentazione_GYB), extraLines);
                                fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.presentazione_GYB2), extraLines);
                                extraLines.add("");
                                if (isCustomerPA(customer)) {
                                    fiscalPrinter.addLongLine(
                                            PosApplication.getInstance().getString(R.string.scissione_pagamenti), extraLines);
                                    extraLines.add("");
                                }
                                fiscalPrinter.addLongLine(
                                        PosApplication.getInstance().getString(R.string.copia_cartacea) + " " +
                                                PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica),
                                        extraLines);
                                extraLines.add("");
                                extraLines.add(PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA)
                                        + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber, new Date()));
                                // The bill list copy is what saveInvoiceHook stores, while the
                                // field copy is what saldaSospesiHook stores.
                                if (posBillItemList != null) posBillItemList.recoverCode = ((GYBRecoverCode) response.body()).recoverCode;
                                recoverCode = ((GYBRecoverCode) response.body()).recoverCode;
                                try {
                                    callback.call();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // al primo tentativo, se non autorizzato, rinnova il token e riprova
                                if (attempt == 1 && (response.code() == 401 || response.code() == 403)) {
                                    // Only on the first attempt, a 401 or 403 renews the token and
                                    // then retries with attempt 2, so at most two code requests
                                    // are made.
                                    subscription = GYBComm.getInstance().newToken(null, new CommonApiComm.IApiAuthListener() {
                                        @Override
                                        public void onOk() {
                                            // The retry passes the same continuation, so callback
                                            // still runs once, from the retry's outcome.
                                            getRecoverCode(apiService, documentNumber, saveDoc, 2, customer,
                                                    callback);
                                        }

                                        @Override
                                        public void onError(String reason) {
                                            // If the token cannot be renewed, the offline notices
                                            // are added without a code and the document goes on.
                                            final RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
                                            progressDialog.dismiss();
                                            Log.e("GYB", "fallito recupero codice fattura per doc_progressivo=" + documentNumber);
                                            if (extraLines == null) extraLines = new ArrayList<String>();
                                            if (extraLines.size() > 0) extraLines.add("");
                                            if (isCustomerPA(customer)) {
                                                fiscalPrinter.addLongLine(
                                                        PosApplication.getInstance().getString(R.string.scissione_pagamenti),
                                                        extraLines);
                                                extraLines.add("");
                                            }
                                            fiscalPrinter.addLongLine(
                                                    PosApplication.getInstance().getString(R.string.copia_cartacea) + " " +
                                                            PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica),
                                                    extraLines);
                                            extraLines.add("");
                                            extraLines.add(
                                                    PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA)
                                                            + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber, new Date()));
                                            try {
                                                callback.call();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    // Other HTTP failures, or an authorization failure on the
                                    // second attempt, add the offline notices without a code.
                                    final RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
                                    progressDialog.dismiss();
                                    Log.e("GYB", "fallito recupero codice fattura per doc_progressivo=" + documentNumber);
                                    if (extraLines == null) extraLines = new ArrayList<String>();
                                    if (extraLines.size() > 0) extraLines.add("");
                                    if (isCustomerPA(customer)) {
                                        fiscalPrinter.addLongLine(
                                                PosApplication.getInstance().getString(R.string.scissione_pagamenti),
                                                extraLines);
                                        extraLines.add("");
                                    }
                                    fiscalPrinter.addLongLine(
                                            PosApplication.getInstance().getString(R.string.copia_cartacea) + " " +
                                                    PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica),
                                            extraLines);
                                    extraLines.add("");
                                    extraLines.add(
                                            PosApplication.getInstance().getString(R.string.NUMERO_FATTURA_ELETTRONICA)
                                                    + " " + ElectronicInvoiceXML.getCompleteDocNumber(documentNumber, new Date()));
                                    try {
                                        callback.call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }, new Action1<Throwable>() {
                    // Transport errors follow the same fallback as HTTP failures.
                    @Override
                    public void call(Throwable throwable) {
                        final RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
                        Log.d("", String.valueOf(throwable.getLocalizedMessage()));
                        progressDialog.dismiss();
                        if (extraLines == null) extraLines = new ArrayList<String>();
                        if (extraLines.size() > 0) extraLines.add("");
                        if (isCustomerPA(customer)) {
                            fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.scissione_pagamenti),
                                    extraLines);
                            extraLines.add("");
                        }
                        fiscalPrinter.addLongLine(PosApplication.getInstance().getString(R.string.copia_cartacea) + " " +
                                PosApplication.getInstance().getString(R.string.istruzioni_fattura_elettronica), extraLines);
                        extraLines.add("");
                        extraLines.add(PosApplication.getInstance().
                                getString(R.string.NUMERO_FATTURA_ELETTRONICA) + " " +
                                ElectronicInvoiceXML.getCompleteDocNumber(documentNumber, new Date()));
                        // The continuation runs after the fallback lines are in place, so they
                        // appear on the printed document.
                        try {
                            callback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The dialog is shown after subscribing; context must be an Activity, because show takes
        // it as one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new GYBProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.recupero_codice_GYB_in_corso));
            progressDialog.setTitle(context.getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            // The dialog cannot be dismissed with Back; only the two buttons or a response close
            // it.
            progressDialog.setCancelable(false);
            progressDialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    context.getResources().getString(R.string.wait),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling the subscription before the continuation keeps a late
                            // response from running callback a second time.
                            subscription.unsubscribe();
                            try {
                                callback.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            progressDialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    context.getResources().getString(R.string.wait),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // This button also starts the suspension time, which handeInvoicehook
                            // reads through isSuspended and then takes the offline path.
                            subscription.unsubscribe();
                            // avvia la sospensione dell'invio
                            ElectronicInvoicePreferences.newInstance().startSuspendTimeNow();
                            try {
                                callback.call();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            // Shown on the Activity that context refers to.
            progressDialog.show((Activity)context);
        }
    }

    @Override
    protected String getVatDescriptorByPosition(VatTable vatTable, int pos) {
        // null is returned for positions inside the programmable VAT range.
        String vatDescription = null;

        // Positions at or past the programmable count are described as "N" followed by the VAT
        // nature; for example, with 5 programmable rates, position 6 with nature "3" gives "N3".
        if (pos >= vatTable.getMaxProgrammableVats()) {
            vatDescription = "N" + vatTable.getVatItemByPosition(pos).vatNatura;
        }

        return vatDescription;
    }


    @Override
    public void addInvoiceTitle(Context context, PrintableDocument doc, POSBillItemList posBillItemList) {
        // Only credit notes on invoices get their own title: a centred title, a blank line and,
        // when known, the reference invoice; every other type uses the parent's title.
        if (posBillItemList.documentType == DOC_NOTA_CREDITO_PER_FATTURA) { // nota di credito su fattura
            doc.addLine(PrintUtils.getMiddlePrintable(
                    context.getString(R.string.invoice_title_nota_di_credito).toUpperCase()),
                    4);
            doc.addBlankLines(1);
            // The reference lines need returnInfo and its invoice number; without them only the
            // title is printed.
            if (returnInfo != null && returnInfo.getInvoiceNumber() != null) {
                String s = context.getString(R.string.documento_di_riferimento);
                // Capitalises the first letter of the label; the label string must not be empty.
                s = s.substring(0, 1).toUpperCase() + s.substring(1);
                doc.addLine(PrintUtils.getMiddlePrintable(s+":"), 4);
                doc.addLine(PrintUtils.getMiddlePrintable("N. " + returnInfo.getInvoiceNumber()), 4);
            }
        } else
            super.addInvoiceTitle(context, doc, posBillItemList);
    }

    @Override
    protected Object[] getCorpoFatturaHook2(PrintableDocument corpoFattura, float scorporo_prezzi_non_iva, String text,
                                            HashMap<TenderItem, Float> currentPayments) {

        for (Map.Entry<TenderItem, Float> entry : currentPayments.entrySet()) {
            if (TenderTable.isCash(entry.getKey().paymentIndex)) {
                entry.getValue().floatValue();
            }
        }
        return null;
    }

    @Override
    protected void saveInvoiceHook(long dbId) {
        // E-invoice records are created only with the _FAT vertical active and e-invoicing
        // enabled.
        if (VerticalsManager.getInstance().isActive("_FAT")
                && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
            // Both plain and summary invoices get a record, except foreign customers while foreign
            // e-invoicing is off.
            if (posBillItemList.documentType == DOC_FATTURA || posBillItemList.documentType == DOC_FATTURA_RIEPILOGATIVA_CLIENTE) { // fattura o fattura riepilogativa
                // The record takes the recovery code kept on the bill list and the invoice number
                // of the saved row.
                if (isCustomerEstero(customer) && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ESTERO_ENABLE) == 0) return;
                ElectronicInvoices.ElectronicInvoice einvoice = ElectronicInvoices.ElectronicInvoice.newInstance(dbId, ApiCustomer.instantiateApiCustomer(customer));
                einvoice.recoverCode = posBillItemList.recoverCode;
                einvoice.setInvoiceNumberFromDocId(dbId);
                // Payment details come from HashMap info entries; a later payment overwrites an
                // earlier one key by key, and a missing key keeps the earlier value.
                for (Pagamento pagamento : posBillItemList.pagamenti) {
                    if (pagamento.info instanceof HashMap) {
                        String paymentDate = (String) ((HashMap) pagamento.info).get("paymentDate");
                        if (paymentDate != null) einvoice.paymentDate = paymentDate;
                        String iban = (String) ((HashMap) pagamento.info).get("iban");
                        if (iban != null) einvoice.iban = iban;
                        String paymentCode = (String) ((HashMap) pagamento.info).get("paymentCode");
                        if (paymentCode != null) einvoice.paymentCode = paymentCode;
                    }
                }
                // The reason is copied only when the customer's first additional line is not
                // empty.
                if (customer.getAdditionalLine1() != null && customer.getAdditionalLine1().length() > 0) {
                    einvoice.causale = customer.getCausale();
                }
                einvoice.saveToDb();
            } else if (posBillItemList.documentType == DOC_NOTA_CREDITO_PER_FATTURA) { // nota di credito su fattura
                // A credit note on an invoice records the original invoice number from returnInfo
                // together with the recovery code.
                ElectronicInvoices.ElectronicInvoice.createReturnInvoice(dbId, returnInfo.getInvoiceNumber(), posBillItemList.recoverCode);
            }

        }
    }


    @Override
    protected void saldaSospesiHook(long dbId, Customer customer) {
        // crea una fattura con i dati salvati recover code e codice pagamento
        if (VerticalsManager.getInstance().isActive("_FAT")
                && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
            // Reads the saved row so that the e-invoice record is created only for a row with a
            // numeric progressive.
            Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase()
                    .query("documenti", // nome tabella
                            new String[]{"_id",
                                    "doc_progressivo"},
                            "_id=" + dbId, // condizione
                            null, null, null, null);
            try {
                // With no row for dbId, nothing is created.
                if (c.moveToFirst()) {
                    // verifica che il progressivo sia numerico
                    Long.parseLong(c.getString(c.getColumnIndex("doc_progressivo")));
                    // A progressive that is not numeric throws above and is caught below, so no
                    // record is made; for example, "123" passes and "A-1" does not.
                    ElectronicInvoices.ElectronicInvoice einvoice = ElectronicInvoices.ElectronicInvoice.newInstance(dbId, ApiCustomer.instantiateApiCustomer(customer));
                    // Uses the field set by getRecoverCode, not the bill list copy that
                    // saveInvoiceHook reads.
                    einvoice.recoverCode = recoverCode;
                    einvoice.causale = customer.getCausale(); // recuperato dal cliente
                    // Payment details come from the document's info map, when that is a HashMap.
                    if (info != null && info instanceof HashMap) {
                        String paymentDate = (String) ((HashMap) info).get("paymentDate");
                        if (paymentDate != null) einvoice.paymentDate = paymentDate;
                        String iban = (String) ((HashMap) info).get("iban");
                        if (iban != null) einvoice.iban = iban;
                        String paymentCode = (String) ((HashMap) info).get("paymentCode");
                        if (paymentCode != null) einvoice.paymentCode = paymentCode;
                    }
                    einvoice.saveToDb();
                }
            } catch (Exception e) {
                // Any failure, including a customer without data, is printed and skipped, and the
                // cursor is still closed.
                e.printStackTrace();
            }finally {
                if (c != null) c.close();
            }
        }
    }

    /**
     * Esegue il comando preliminare sulla stampante fiscale, poi salva (se richiesto) e stampa il documento.
     * internalListener chiude il conto e registra il log prima di notificare externalListener.
     */
    private abstract class SaverPrinter {
        /**
         * This run's own save flag; setSave also copies it to the outer doSave so that callers can
         * read it afterwards.
         */
        private boolean doSave;
        /**
         * The handle method's listener, which every outcome reaches through internalListener.
         */
        PrintFListener externalListener;
        /**
         * Receives the print result and runs the follow-ups that need a saved document before
         * telling externalListener.
         */
        PrintFListener internalListener;

        /**
         * Must be called before execute, because the clear-status response chooses between saving
         * and printing only from this flag.
         */
        public SaverPrinter setSave(Boolean val) {
            doSave = val;
            PaymentDoc.this.doSave = val;
            return this;
        }

        SaverPrinter(final PrintFListener externalListener) {
            this.externalListener = externalListener;
            // The success path checks docConfirmed, then, only when saving, closes the account,
            // logs, resets the cloud flag, stores vouchers and tickets, updates the receipt
            // counter and consumes stock.
            internalListener = new PrintFListener() {
                @Override
                public void handlePrintFResponse(int command, Object obj) {
                    // An unconfirmed document is reported as an error with null data and null
                    // comm, and none of the follow-ups run.
                    if (!docConfirmed) {
                        externalListener.handlePrintFErrorResponse(command, null, null);
                        return;
                    }
                    // Runs without saving, such as reprints and preconti that are not stored, skip
                    // every follow-up and go straight to the caller.
                    if (SaverPrinter.this.doSave) {
                        // When the whole conto is paid it is closed on the server, with failures
                        // only logged and shown in a toast; a partial payment only marks it as
                        // partially paid.
                        if (currentConto != null) {
                            if (!isPartialPay()) // tutto il conto è stato pagato in questo salvataggio
                                (new ServerAccountsAPIClient(context)).
                                        closeConto(
                                                new AccountsAPIClient.OnSuccessListener() {
                                                    @Override
                                                    public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                                                    }
                                                },
                                                new AccountsAPIClient.OnErrorListener() {
                                                    @Override
                                                    public void onError(AccountsAPIClient.HTTPResponse response) {
                                                        LogEntry logEntry = LogEntry.C();
                                                        logEntry.event = LogEntry.LogEvent.EVENT_WARNING;
                                                        logEntry.operatorId = operator.getId();
                                                        logEntry.description = context.getString(R.string.error_closing_the_account_on_the_server);
                                                        new POSLog(logEntry, 1);
                                                        Utils.errorToast(context, R.string.communication_error);
                                                    }
                                                },
                                                currentConto.contoId, false);
                            else  // conto pagato scorporo
                                currentConto.setPartiallyPaid();
                        }
                        // Preconti, menu summaries and summary invoices write no issue log.
                        if (getDocType() != DOC_PRECONTO && getDocType() != DOC_PRODUCTS_SUMMARIZED_TO_MENU && getDocType() != DOC_FATTURA_RIEPILOGATIVA_CLIENTE) {
                            try {
                                float total = posBillItemList.getTotale() + posBillItemList.getTotaleTaxIfNeeded();
                                LogEntry logEntry = LogEntry.C();
                                logEntry.event = LogEntry.LogEvent.EVENT_ISSUE_BILL;
                                logEntry.operatorId = operator.getId();
                                logEntry.description = "";
                                // requestOrigin 1 prefixes the description with "WAITER - ".
                                if (requestOrigin == 1) { // richiesta dal cameriere
                                    logEntry.description = "WAITER - ";
                                }
                                // The document label is the docs_types_rt entry at index docType,
                                // so every logged type must be a valid index of that array.
                                logEntry.description = logEntry.description + context.getResources()
                                        .getStringArray(R.array.docs_types_rt)[getDocType()];
                                logEntry.description = logEntry.description + "\n";
                                logEntry.description = logEntry.description + Utils.formatPriceWithCurrency(Float.valueOf(total));
                                logEntry.appendDescription(posBillItemList.getBillSimpleDescription(), "<small>");
                                for (Pagamento pagamento : posBillItemList.pagamenti) {
                                    logEntry.description = logEntry.description + "\n";
                                    double amount = pagamento.amount;
                                    // A single payment of 0 is logged with the bill total; for
                                    // example, one cash payment of 0 on a total of 12.50 is logged
                                    // as 12.50.
                                    if (amount == 0 && posBillItemList.pagamenti.size() == 1 && total != 0) {
                                        amount = total;
                                    }
                                    logEntry.description = logEntry.description
                                            + context.getString(R.string.payment) + " "
                                            + pagamento.description + " "
                                            + Utils.formatPriceWithCurrency(Double.valueOf(amount));
                                    boolean alwaysAskVat = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
                                            PosPreferences.PREF_ALWAYS_ASK_VAT, 0) == 1;
                                    if (alwaysAskVat) {
                                        if (posBillItemList.internalExternal == 0) {
                                            logEntry.description = logEntry.description + "\n"
                                                    + context.getString(R.string.vat_internal);
                                        } else if (posBillItemList.internalExternal == 1) {
                                            logEntry.description = logEntry.description + "\n"
                                                    + context.getString(R.string.vat_external);
                                        }
                                    }
                                }
                                if (currentConto != null) {
                                    logEntry.tavolo = currentConto.getTavoloLogString(context);
                                }
                                logEntry.amount = total;
                                logEntry.itemsNum = posBillItemList.numOfItems();
                                try {
                                    // A progressive that is not numeric leaves orderNumber unset
                                    // and the log is still saved.
                                    logEntry.orderNumber = Integer.parseInt(docProgressivo);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                new POSLog().saveLog(logEntry);
                            } catch (Exception e) {
                                // Any failure while building the log is printed and swallowed, so
                                // the remaining follow-ups still run.
                                e.printStackTrace();
                            }
                        }
                        // Uses the docId field, which the handle methods' save set for the new
                        // row.
                        unlockCloudSync(docId);
                        if (posBillItemList != null) {
                            posBillItemList.cashVouchers(operator.getId(), docId);
                            posBillItemList.saveVoucherCompensativo(operator.getId(), docId);
                            posBillItemList.saveTickets(docId);
                            AutomaticReport.printVouchers(posBillItemList, context);
                        }
                        // For receipt-family types, including DOC_ANNULLO_RESO, the receipt
                        // counter is copied from the progressive that the printer reports;
                        // parseInt needs that value to be numeric.
                        int currentDocType = getDocType();
                        // Invoices and summary documents leave the receipt counter unchanged.
                        if (currentDocType == DOC_SCONTRINO || currentDocType == DOC_NON_RISCOSSO_BENI_SERVIZI || currentDocType == DOC_SCONTRINO_INTESTATO || currentDocType == DOC_SCONTRINO_PARLANTE
                                || currentDocType == DOC_NON_RISCOSSO_FATTURA || currentDocType == DOC_ANNULLO_RESO) {
                            Counters.getInstance().setProgressivoScontrini(
                                    Integer.parseInt(RCHFiscalPrinter.getInstance().getProgressivoScontrino()));
                        }
                        // Summary documents consume no stock, and stock is consumed only with
                        // warehouse support on.
                        if (getDocType() != DOC_FATTURA_RIEPILOGATIVA_CLIENTE && getDocType() != DOC_FATTURA_RIEPILOGATIVA_TICKET && getDocType() != DOC_RIEPILOGATIVO_BENI && getDocType() != DOC_RIEPILOGATIVO_SERVIZI
                                && Configs.magazzinoSupport) {
                            posBillItemList.consumeProducts(WharehouseManager.getManager("ordinazioni.db"));
                        }
                    }
                    // The caller receives PaymentDoc.this instead of the printer's obj, so docId
                    // and the other fields can be read from it.
                    externalListener.handlePrintFResponse(command, PaymentDoc.this);
                }

                @Override
                public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                    // Errors skip every follow-up and report this document together with the
                    // printer comm.
                    externalListener.handlePrintFErrorResponse(command, PaymentDoc.this, st);
                }

                @Override
                public void fireDirectIOEvent(DirectIOEvent event) {

                }

                @Override
                public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

                }
            };
        }

        /**
         * Runs the issue: extra lines first, so they exist before any print, then the clear-status
         * command, whose response leads to save and print.
         */
        void execute() {
            // Runs on the calling thread before any printer traffic.
            setExtralines();
            RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(context, new PrintFListener() {
                @Override
                public void handlePrintFResponse(final int command, final Object obj) {
                    // When saving on the main thread, save runs in an AsyncTask on the thread pool
                    // and print runs back on the main thread; the printer lock is taken in the
                    // background and released after print has been started.
                    if (SaverPrinter.this.doSave && Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                        // Only on the sell screen, when the printer reports that a pending
                        // document was recovered and confirmed, the user chooses between issuing a
                        // new document and stopping.
                        if (context instanceof PosMainPage
                                && RCHFiscalPrinter.getInstance().isFoundPendingDocumentAndConfirmed()) {
                            // documento pendente recuperato: chiede se procedere con una nuova emissione
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.emissione_documento)
                                    .setMessage(R.string.warning_documento_recuperato)
                                    .setPositiveButton(R.string.procedi_nuova_emissione, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Proceeding follows the same background save and
                                            // main-thread print as the normal case.
                                            new AsyncTask<Void, Void, Object>() {
                                                @Override
                                                protected Object doInBackground(Void... voids) {
                                                    try {
                                                        RCHFiscalPrinter.getInstance().acquire();
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // An interrupted acquire is only printed, and save
                                                    // then runs without holding the lock.
                                                    return SaverPrinter.this.save();
                                                }

                                                @Override
                                                protected void onPostExecute(Object dbId) {
                                                    // print gets whatever save returned: a row id, a
                                                    // printable body or null.
                                                    SaverPrinter.this.print(dbId);
                                                    RCHFiscalPrinter.getInstance().release();
                                                }
                                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    })
                                    .setNegativeButton(R.string.abortisci_nuova_emissione, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Stopping passes the clear-status response straight
                                            // to internalListener, so no new row is saved or
                                            // printed and only the follow-ups run.
                                            SaverPrinter.this.internalListener.handlePrintFResponse(command, obj);
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        } else {
                            // The normal case: the database save stays off the main thread, and
                            // the print is started from onPostExecute.
                            new AsyncTask<Void, Void, Object>() {
                                @Override
                                protected Object doInBackground(Void... voids) {
                                    try {
                                        RCHFiscalPrinter.getInstance().acquire();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    return SaverPrinter.this.save();
                                }

                                @Override
                                protected void onPostExecute(Object dbId) {
                                    SaverPrinter.this.print(dbId);
                                    RCHFiscalPrinter.getInstance().release();
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        // Off the main thread, or without saving, everything runs inline on the
                        // current thread while the printer lock is held.
                        try {
                            RCHFiscalPrinter.getInstance().acquire();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Without saving, print receives null.
                        if (SaverPrinter.this.doSave) {
                            SaverPrinter.this.print(SaverPrinter.this.save());
                        } else {
                            SaverPrinter.this.print(null);
                        }
                        RCHFiscalPrinter.getInstance().release();
                    }
                }

                @Override
                public void handlePrintFErrorResponse(int command, Object obj, RCHFiscalPrinterCommAbstract st) {
                    // A failed clear-status command stops the issue: nothing is saved or printed,
                    // and the error reaches the caller through internalListener.
                    SaverPrinter.this.internalListener.handlePrintFErrorResponse(command, obj, st);
                }

                @Override
                public void fireDirectIOEvent(DirectIOEvent event) {

                }

                @Override
                public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

                }
            }, Static.fiscalPrinter);
            // comando preliminare: al termine salva e stampa
            comm.command = RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD;
            comm.execute();
        }

        /**
         * Receives save's result, or null when saving is off, and must report to internalListener
         * for the follow-ups and the caller to run.
         */
        abstract void print(Object dbId);

        /**
         * May run on a background thread, so it must not touch the UI; its result is passed to
         * print as it is.
         */
        abstract Object save();

        /**
         * Runs first in execute on the calling thread and fills the extra lines that the print
         * uses.
         */
        abstract void setExtralines();
    }

}
