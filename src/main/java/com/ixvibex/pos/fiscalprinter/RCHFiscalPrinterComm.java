/*
 * Drives an RCH fiscal printer for the point of sale by implementing the device-level steps its
 * abstract superclass defines: initialization, programming tenders, VAT rates and departments, and
 * printing receipts, invoices, credit notes, voids and pre-bills. Callers fill the public fields
 * (billItemList, codfis) and the inherited descLines, generalPurpose* and taskUuid values, then
 * run the command through execute or executeOnExecutor. On the main thread the work goes to an
 * async task; on any other thread it runs inline. Most print steps return the printer status and
 * stop at the first nonzero status, so 0 means every call succeeded.
 */
package com.ixvibex.pos.fiscalprinter;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Pair;

import com.ixvibex.core.platform.Platform;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.R;
import com.ixvibex.pos.RCHFiscalPrinterCommAsyncTask;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.admin.tickets.TicketEmitterList;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterSync;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.debug.BreakPoints;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;

/**
 * Adds the RCH-specific device steps on top of RCHFiscalPrinterCommAbstract. fiscalPrinter,
 * command, context, handleCassetto and the shared document fields are inherited and read
 * throughout.
 */
public class RCHFiscalPrinterComm extends RCHFiscalPrinterCommAbstract {

    /**
     * Only showProgressDialogIfForeground sets this, and only on the main thread for some
     * commands, so it is often still null. That is why afterInterractWithPrinter checks for null
     * before cancelling.
     */
    protected ProgressDialog progressDialog = null;
    //RCH stuff
    public VatTable vatTable;
    /**
     * initializePrinter rebuilds both tables. deviceSetVatTable calls vatTable.loadVatTable() and
     * deviceProgrammazioneTotali iterates tenderTable, so initializePrinter must have run on this
     * same object before either of them.
     */
    public TenderTable tenderTable;
    /**
     * The document that the fattura, scontrino, nota credito, storno and preconto steps print or
     * return through responseData. devicePrintFattura and devicePrintStorno check it for null, but
     * deviceStampaScontrino and devicePrintNotaCredito dereference it directly, so those two need
     * it set.
     */
    public POSBillItemList billItemList = null;
    /**
     * Fiscal code for the receipt. deviceStampaScontrino sends it right after beginFiscalReceipt,
     * and only when it is non-null.
     */
    public String codfis = null;
    public TicketEmitterList.TicketEmitter emitter;
    public Customer cliente;

    public RCHFiscalPrinterComm(Context context, PrintFListener callback, RCHFiscalPrinter fiscalPrinterInterface) {
        super(context, callback, fiscalPrinterInterface);
    }

    /**
     * The showProgress flag passed here is what showProgressDialogIfForeground checks before it
     * opens any dialog.
     */
    public RCHFiscalPrinterComm(Context context, PrintFListener callback, RCHFiscalPrinter fiscalPrinterInterface, boolean showProgress) {
        super(context, callback, fiscalPrinterInterface, showProgress);
    }

    public RCHFiscalPrinterComm(Context context, PrintFListener callback, RCHFiscalPrinter fiscalPrinterInterface, Object data) {
        super(context, callback, fiscalPrinterInterface, data);
    }

    public RCHFiscalPrinterComm(Context context, RCHFiscalPrinter fiscalPrinterInterface) {
        super(context, fiscalPrinterInterface);
    }

    /**
     * Returns the started task only when called on the main thread. On a worker thread it blocks
     * until the printer work and afterInterractWithPrinter (given an empty result) have finished,
     * and then returns null.
     */
    public final AsyncTask<String, Integer, String> executeOnExecutor(Executor exec) {
        //check we are on UI thread and then run it as async task, else do it on current thread
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            AsyncTask<String, Integer, String> asyncTask = new RCHFiscalPrinterCommAsyncTask(this);
            asyncTask.executeOnExecutor(exec);
            return asyncTask;
        } else {
            // On this branch the current thread is not the main thread, so the main-thread check
            // inside showProgressDialogIfForeground fails and no dialog is opened.
            showProgressDialogIfForeground();
            //do job
            interactWithPrinter();
            afterInterractWithPrinter("");
        }
        return null;
    }

    /**
     * Same thread split as executeOnExecutor, but the task runs on AsyncTask's default executor
     * and nothing is returned, so callers cannot keep a handle to it.
     */
    public void execute() {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            AsyncTask<String, Integer, String> asyncTask = new RCHFiscalPrinterCommAsyncTask(this);
            asyncTask.execute();
        } else {
            showProgressDialogIfForeground();
            //do job
            interactWithPrinter();
            afterInterractWithPrinter("");
        }
    }

    /**
     * Picks the dialog title and text from the inherited command. Commands not listed, and all
     * commands when showProgress is false or the call comes off the main thread, leave
     * progressDialog untouched.
     */
    public void showProgressDialogIfForeground() {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            if (showProgress) {
                switch (command) {
                    case INIT_CMD:
                        // INIT shows its dialog only when the context is the fiscal options
                        // screen; from any other context initialization runs without one.
                        if (context instanceof FiscalOptionsActivity) {
                            progressDialog = ProgressDialog.show(
                                    context, "INIT", "Attendere, inizializzazione in corso...", true);
                        }
                        break;
                    case SCONTRINO_CMD:
                    case FATTURA_CMD:
                    case GET_INFO_CMD:
                    case PRECONTO_CMD:
                    case CHIUSURA_CMD:
                    case RISTAMPA_SCONTRINO_CMD:
                    case RESO_CMD:
                    case FATTURA_RIEPILOGATIVA_CMD:
                    case ANNULLO_CMD:
                    case CLEAR_PRINTER_STATUS_CMD:
                        // Printing commands show no dialog when the context is Main. Main gets
                        // progress values through onProgressUpdate and publishProgress instead.
                        if (!(context instanceof Main)) {
                            String message = context.getString(R.string.printing);
                            // The saving text replaces the printing text only when the printer
                            // supports digital receipts and digitalReceipt equals 2.
                            if (fiscalPrinter.digitalReceiptSupport && fiscalPrinter.digitalReceipt == 2) {
                                message = context.getString(R.string.salvataggio);
                            }
                            progressDialog = ProgressDialog.show(
                                    context, context.getString(R.string.wait), message, true);
                        }
                        break;
                    case TOTALI_PROG_CMD:
                        progressDialog = ProgressDialog.show(
                                context, context.getString(R.string.wait),
                                "programming...", true);
                        break;
                    case UPDATE_CMD:
                        progressDialog = ProgressDialog.show(
                                context, context.getString(R.string.wait),
                                "download in corso...", true);
                        break;
                    case RT_SEND_PENDING_XML_CMD:
                    case RT_REBUILD_XML_CMD:
                        progressDialog = ProgressDialog.show(
                                context, context.getString(R.string.wait),
                                context.getString(R.string.sending_data_to_server), true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs the superclass result handling first, then closes any dialog. An exception from cancel
     * is caught and dropped, so it never reaches the caller.
     */
    @Override
    public void afterInterractWithPrinter(String result) {
        super.afterInterractWithPrinter(result);
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the first value is used, and only when the context is Main. Other contexts get no
     * progress display from this method.
     */
    protected void onProgressUpdate(Integer... values) {
        if (context instanceof Main) {
            ((Main) context).updatePrintFInitProgress(values[0]);
        }
    }

    /**
     * Same forwarding as onProgressUpdate, for callers that report a single int instead of a
     * varargs array.
     */
    @Override
    public void publishProgress(int value) {
        if (context instanceof Main) {
            ((Main) context).updatePrintFInitProgress(value);
        }
    }

    @Override
    protected int initializePrinter() {

        // Fresh tables are built before the superclass initialization runs, so the device steps of
        // this class see current tender and VAT data.
        vatTable = VatTable.create();
        tenderTable = new TenderTable();

        // The value read from the programmazione_printf configuration is copied into the inherited
        // fatturaAnnuale field before the superclass step runs.
        int programmazionePrintf = DBUtils.getConfigsParameterAsInt("programmazione_printf",
                "progr_printf_fattura_annuale");
        fatturaAnnuale = programmazionePrintf;

        int status = super.initializePrinter();

        // The RT activation date is sent only when initialization returned 0, the printer is
        // activated, and rtMode is not 1. Its status replaces the initialization status.
        if (status == 0) {
            if (fiscalPrinter.rtMode != 1 && fiscalPrinter.rtAttivato) {
                status = deviceSetRTActivationDate(null);
            }
        }

        // The clear command and the final setKey("C1") are sent whatever status came back. Their
        // own results are not checked and do not change the value returned.
        fiscalPrinter.sendClearCmd();
        fiscalPrinter.setKey("C1");

        return status;
    }

    @Override
    protected int deviceProgrammazioneTotali() {
        // The option must parse as an integer, otherwise NumberFormatException propagates. Only
        // the value 1 turns the flag on.
        int apriCassettoCmd = Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_open_drawer_in_advance"))
                == 1 ? 1 : 0;
        fiscalPrinter.setKey("C4");
        for (int i = 0; i < tenderTable.size(); i++) {
            int apriCassetto = 0;
            int nonRiscosso = 0;
            TenderItem item = tenderTable.getTender(i);
            if (item != null) {
                // When the drawer is opened in advance, the per-tender drawer flag is forced to 0
                // whatever the tender says, and deviceStampaScontrino opens the drawer before the
                // receipt instead.
                if (item.apri_cassetto) {
                    apriCassetto = 1;
                }
                // drawer opened in advance: the tender itself does not open it
                if (apriCassettoCmd == 1) {
                    apriCassetto = 0;
                }
                // Tenders with a null or empty description are not sent to the printer at all, so
                // their slot keeps whatever it already held.
                if (item.paymentDescription != null && item.paymentDescription.length() > 0) {
                    //demo
                    if (!VerticalsManager.getInstance().hasDemoLicense()) {
                        // Later checks overwrite earlier ones, so the last flag set wins. For
                        // example, a tender marked both non_riscosso_beni and non_riscosso_fattura
                        // is sent with 3, and sconto_pagare overrides everything with 5.
                        if (item.non_riscosso_beni) {
                            nonRiscosso = 1;
                        }
                        if (item.non_riscosso_servizi) {
                            nonRiscosso = 2;
                        }
                        if (item.non_riscosso_fattura) {
                            nonRiscosso = 3;
                        }
                        if (item.non_riscosso_ssn) {
                            nonRiscosso = 4;
                        }
                        if (item.sconto_pagare) {
                            nonRiscosso = 5;
                        }
                    } else {
                        // Under a demo license every kind of unpaid flag collapses to 1.
                        if (item.non_riscosso_beni || item.non_riscosso_servizi
                                || item.non_riscosso_fattura || item.non_riscosso_ssn || item.sconto_pagare) {
                            nonRiscosso = 1;
                        }
                    }
                    // The boolean tender options are sent as 0/1 ints, in the order the printer
                    // call expects: change allowed, added to cash, unpaid type, drawer, amount
                    // required, meal vouchers.
                    fiscalPrinter.setTotali(
                            item.paymentIndex,
                            item.paymentDescription,
                            item.abilita_resto ? 1 : 0,
                            item.somma_cassa ? 1 : 0,
                            nonRiscosso,
                            apriCassetto,
                            item.importo_obbligatorio ? 1 : 0, item.buoni_pasto ? 1 : 0);
                }
            }
        }
        // The status of the last setKey is returned. Failures from individual setTotali calls are
        // not propagated.
        return fiscalPrinter.setKey("C1");
    }

    @Override
    protected int deviceSetVatTable() {
        int i, j;
        vatTable.loadVatTable();

        fiscalPrinter.setKey("C4");
        ArrayList<String> atecoCodes = new ArrayList<>();
        // Only the code strings are kept, in the order loadAtecoCodes returns them. The first
        // three are used below.
        for (AtecoItemObj row : AtecoCodesHelper.loadAtecoCodes()) {
            atecoCodes.add(row.getAtecoCode());
        }

        // The ">C913" reset is sent only when the printer supports it and the documenti table has
        // no document with doc_chiusura_id equal to 0.
        if (fiscalPrinter.resetAtecoSupport && noOpenDocs())
            fiscalPrinter.sendCommand(">C913");

        // one block of VAT entries for each of the first three ATECO codes
        String currentAtecoCode = "0";
        for (j = 0; j < 3; j++) {
            // When fewer than three codes exist, later blocks reuse the last code assigned; with
            // no codes at all every block gets "0". For example, codes [A] give three blocks all
            // tagged A.
            if (atecoCodes.size() > j) currentAtecoCode = atecoCodes.get(j);
            for (i = 0; i < vatTable.size(); i++) {
                VatItem vat = vatTable.getVatItemByPosition(i);
                // Entries are laid out block after block. With 8 VAT items, the fourth item of the
                // second block (j=1, i=3) goes to index 1*8+3 = 11.
                int index = j * vatTable.size() + i;
                String vatPercentage = vat.vatPercentage;

                int vatNatures = 0;
                // Indexes beyond the programmable plus zero-percent counts are sent as nature type
                // 2 with a "0" rate. Otherwise a positive vatNatura is sent as type 1, with the
                // nature number in the rate field.
                if (vat.vatIndex > (vatTable.getMaxProgrammableVats() + vatTable.getMax0PercVats())) {
                    vatNatures = 2;
                    vatPercentage = "0";
                } else if (vat.vatNatura > 0) {
                    vatNatures = 1;
                    vatPercentage = "" + vat.vatNatura;
                }

                fiscalPrinter.setVatValue(index, vatNatures, vatPercentage, currentAtecoCode);
            }
        }
        // The per-entry setVatValue calls only stage values; setVatTable is the call that sends
        // them all to the printer together.
        fiscalPrinter.setVatTable();
        return fiscalPrinter.setKey("C1");
    }

    /**
     * Lays out 99 departments in three ranges based on the printer's own VAT table length n.
     * Departments 1..n get type 0 with the matching VAT, n+1..2n get type 1, and the rest up to 99
     * get VAT index 0.
     */
    @Override
    protected int deviceSetDepts() {
        int num_of_departments = 99;
        int i;
        int status, deptType;

        // A failed key change returns at once, before any department is written.
        status = fiscalPrinter.setKey("C4");
        if (status != 0) {
            return status;
        }

        // The VAT table is read back from the printer object, not from the local vatTable field,
        // so this step relies on the VAT programming done earlier.
        RCHFiscalPrinter.VatTableItem[] vatTable = fiscalPrinter.getVatTable();
        int numOfVats = vatTable.length;

        for (i = 0; i < numOfVats; i++) {
            deptType = 0;
            // A null slot still creates its department, but with VAT index 0, so the numbering
            // stays continuous.
            if (vatTable[i] != null) {
                status = fiscalPrinter.setDepartment(i + 1, "REPARTO " + (i + 1), vatTable[i].vatIndex,
                        1, deptType);
            } else {
                status = fiscalPrinter.setDepartment(i + 1, "REPARTO " + (i + 1), 0, 1,
                        deptType);
            }
            if (status != 0)
                return status;
        }

        for (i = 0; i < vatTable.length; i++) {
            deptType = 1;
            if (vatTable[i] != null) {
                // In the second range, entries with vatType 2 get VAT index 0 and type 0 instead
                // of their own index with type 1.
                if (vatTable[i].vatType == 2) {
                    status = fiscalPrinter.setDepartment(i + vatTable.length + 1,
                            "REPARTO " + (i + vatTable.length + 1), 0, 1, 0);
                } else {
                    status = fiscalPrinter.setDepartment(i + vatTable.length + 1,
                            "REPARTO " + (i + vatTable.length + 1), vatTable[i].vatIndex, 1, deptType);
                }
            } else {
                status = fiscalPrinter.setDepartment(i + vatTable.length + 1,
                        "REPARTO " + (i + vatTable.length + 1), 0, 1, 0);
            }
            if (status != 0)
                return status;
        }

        // others with no vat
        for (i = vatTable.length * 2; i < num_of_departments; i++) {
            // Numbering continues from 2n+1 up to 99. With 10 VAT entries, departments 21 to 99
            // are written here, and their individual statuses are not checked.
            fiscalPrinter.setDepartment(i + 1, "REPARTO " + (i + 1), 0, 1, 0);
        }

        return fiscalPrinter.setKey("C1");
    }

    @Override
    protected int devicePrintFattura(int printConf) {

        responseData = billItemList;

        // The drawer opens before printing only when the bill's totals ask for it and the
        // inherited handleCassetto flag is set.
        if (billItemList != null && billItemList.totaleApreCassetto()) {
            if (handleCassetto) {
                deviceApriCassetto();
            }
        }

        String msg;
        int status = 0;
        // The copy count comes from POS preferences and defaults to 2. A value of 0 prints nothing
        // and returns 0.
        int numOfCopies = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NUM_OF_INVOICES_TO_PRINT,
                2);
        for (int j = 0; j < numOfCopies; j++) {

            // The marker is appended once, on the second pass, and stays in descLines, so the
            // second and every later copy end with it.
            if (j == 1) {
                msg = "--- copia ---";
                descLines.add(msg);
            }

            // Each copy is a separate non-fiscal document. endNonFiscal runs for each copy even
            // when beginNonFiscal failed, and the status of the last endNonFiscal is what the
            // method returns.
            BreakPoints.setBreakPoint("Prima di iniziare una stampa di una fattura ");
            status = fiscalPrinter.beginNonFiscal();

            if (status == 0) {
                for (int i = 0; i < descLines.size(); i++) {

                    BreakPoints.setBreakPoint("Prima di inviare una riga di una fattura ");
                    msg = descLines.get(i);
                    // Null lines are skipped. A skipped line leaves status at its previous value
                    // for the check below.
                    if (msg != null) {
                        // Any line containing the localized total label is printed with
                        // printNormalX2; every other line goes through printNormalOrDouble.
                        if (msg.contains(context.getString(R.string.totale_euro))) {
                            status = fiscalPrinter.printNormalX2(msg);
                        } else {
                            status = fiscalPrinter.printNormalOrDouble(msg);
                        }
                    }
                    if (status != 0) {
                        return status;
                    }
                }
                // Customer display output: ABOX or Walle platforms get one 16-column line holding
                // label and amount, other platforms get two 20-column lines with the amount on the
                // second.
                if (Platform.isABOXOrWalle()) {
                    fiscalPrinter.displayPrint(PrintUtils.getTwoInOneLinePrintableSpacesFormatted("T0TALE", Utils.formatPrice(totale_fattura), 16), null);
                } else {
                    fiscalPrinter.displayPrint(PrintUtils.getTwoInOneLinePrintableSpacesFormatted("T0TALE", " ", 20),
                            PrintUtils.getTwoInOneLinePrintableSpacesFormatted("EURO", Utils.formatPrice(totale_fattura), 20));
                }
            }

            BreakPoints.setBreakPoint("Prima di chiudere una fattura");
            status = fiscalPrinter.endNonFiscal();
        }

        return status;
    }

    @Override
    protected int devicePrintNotaCredito() {

        int status = 0;
        // Digital document generation is requested first when supported. A nonzero status aborts
        // before the receipt is opened.
        if (fiscalPrinter.digitalReceiptSupport) {
            status = fiscalPrinter.setDigitalDocumentGeneration();
        }
        if (status != 0) {
            return status;
        }

        new CategoryList();

        boolean printTotaleSma = true;
        // The total flag is false only when non-fiscal printing is on, the bill has exempted
        // items, and the partial payment is positive and above the total. For example, a total of
        // 20 paid with 25 gives false.
        if (!Configs.stampaNonFiscali() || !billItemList.hasExemptedItems()
                || billItemList.parzialePagato <= 0 || billItemList.parzialePagato <= billItemList.getTotale()) {
            printTotaleSma = true;
        } else {
            printTotaleSma = false;
        }

        //  Start/Close fiscal receipt
        fiscalPrinter.beginFiscalReceipt(); //start fiscal receipt

        // RT printers open the credit note with the reference data carried in the generalPurpose
        // fields. Other printers use beginNotaCredito with no arguments.
        if (fiscalPrinter.isRT()) {
            // Modes 1 to 3 go to the overload that takes the mode and a date. Any other nonzero
            // mode, and mode 0 in the else branch, go to the overload that takes date, two ints
            // and a string.
            if (generalPurposeInt3 != 0) {
                switch (generalPurposeInt3) {
                    case 1:             // corrispettivi differiti
                    case 2:
                    case 3:
                        status = fiscalPrinter.beginNotaCreditoRT(generalPurposeInt3,
                                (Date) generalPurposeObject1, taskUuid);
                        break;
                    default:            // corrispettivi istantanei oppure fattura
                        status = fiscalPrinter.beginNotaCreditoRT(
                                (Date) generalPurposeObject1, generalPurposeInt1, generalPurposeInt2,
                                (String) generalPurposeObject2, taskUuid);
                        break;
                }
            } else {
                status = fiscalPrinter.beginNotaCreditoRT(
                        (Date) generalPurposeObject1, generalPurposeInt1, generalPurposeInt2,
                        (String) generalPurposeObject2, taskUuid);
            }
        } else {
            status = fiscalPrinter.beginNotaCredito();
        }

        if (status != 0) {
            return status;
        }

        //  Print Line Items
        for (int i = 0; i < billItemList.size(); i++) {
            // Prices are converted to integer cents by rounding, e.g. 3.456 becomes 346. The same
            // cent value is passed as both price arguments of resoItem.
            long price = Math.round(billItemList.getPrice(i) * 100);
            status = fiscalPrinter.resoItem(
                    billItemList.getName(i), price, billItemList.getQuantity(i), billItemList.get(i).getDeptIndex(billItemList.documentType), price, taskUuid);
            if (status != 0) {
                return status;
            }
        }

        //  Print Payment Type
        fiscalPrinter.printerState = 4;

        // With no recorded payments the note closes as plain cash through totaleContanti.
        if (billItemList.pagamenti.size() == 0) {
            status = fiscalPrinter.totaleContanti(taskUuid);
            if (status != 0) {
                return status;
            }

        } else {
            Pagamento pag = billItemList.pagamenti.get(0);
            // se un solo pagamento che e' contanti
            if ((billItemList.pagamenti.size() == 1) && (pag.index == 1) && pag.amount == 0) {
                status = fiscalPrinter.totaleContanti(taskUuid);
                if (status != 0) {
                    return status;
                }

            } else if (billItemList.pagamenti.size() == 1 && TenderTable.isNonRiscosso(pag.index)) {
                // A single unpaid-type payment sends its amount in cents only when the tender
                // allows change; otherwise 0 is sent. For example, 12.30 with change allowed is
                // sent as 1230.
                long paidAmount = 0L;
                if (TenderTable.isChangeEnabled(pag.index))
                    paidAmount = Math.round(billItemList.pagamenti.get(0).amount * 100);

                status = fiscalPrinter.printRecTotal(pag.index,
                        paidAmount, pag.description, printTotaleSma, null, taskUuid);
                if (status != 0) {
                    return status;
                }

            } else {
                int tickets = billItemList.tickets.getNumeroTickets(); // the bill's meal tickets, counted once
                for (int i = 0; i < billItemList.pagamenti.size(); i++) {
                    String txt = null;
                    // The tender is looked up in a freshly built TenderTable for each payment. A
                    // payment index missing from that table makes ti null, which the buoni_pasto
                    // check dereferences.
                    TenderTable tNew = new TenderTable();
                    TenderItem ti = tNew.getTenderByIndex(billItemList.pagamenti.get(i).index);
                    if (ti.buoni_pasto) {
                        // Meal-voucher tenders also pass the number of vouchers: all of them on the
                        // first such payment, none on the next.
                        txt = "/&" + tickets;
                        tickets = 0;
                    }
                    status = fiscalPrinter.printRecTotal(billItemList.pagamenti.get(i).index,
                            Math.round(billItemList.pagamenti.get(i).amount * 100),
                            billItemList.pagamenti.get(i).description, printTotaleSma, txt, taskUuid);
                    if (status != 0) {
                        return status;
                    }

                }
            }
        }

        //  Print Footer Lines
        if (descLines != null) {
            // Footer lines are printed inside the fiscal document, after the payments and before
            // it is closed.
            for (int i = 0; i < descLines.size(); i++) {
                status = fiscalPrinter.printNormal(descLines.get(i), taskUuid);
                if (status != 0) {
                    return status;
                }

            }
        }

        // An exception from endFiscalReceipt is only printed to the stack trace. Execution then
        // falls through to the PDF step with the status left by the previous call.
        try {
            status = fiscalPrinter.endFiscalReceipt(false, taskUuid);
            if (status != 0) {
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The PDF is saved only when the printer supports digital receipts and getDigitalReceipt
        // returns a nonzero value. Its status becomes the result.
        if (fiscalPrinter.digitalReceiptSupport) {
            //GET PDF FILE here
            if (fiscalPrinter.getDigitalReceipt() != 0) {
                status = fiscalPrinter.savePdf();
            }
        }

        return status;
    }

    @Override
    protected int deviceStampaPreconto(int type) {

        responseData = billItemList;

        if (handleCassetto) {
            // Only type 30 opens the drawer, and only when handleCassetto is set. Other types
            // print without touching it.
            if (type == 30) {
                deviceApriCassetto();
            }
        }

        int status = 0;

        BreakPoints.setBreakPoint("Prima di iniziare una stampa di documento gestionale");
        // A failed beginNonFiscal returns at once, so no lines are sent and endNonFiscal is never
        // called.
        status = fiscalPrinter.beginNonFiscal();
        if (status != 0) {
            return status;
        }

        if (descLines != null) {
            for (int i = 0; i < descLines.size(); i++) {
                BreakPoints.setBreakPoint("Prima di inviare una riga di documento gestionale");
                // descLines itself may be null, but every entry in it must be non-null. Unlike
                // devicePrintFattura, this loop calls contains on each line without a null check.
                String msg = descLines.get(i);
                if (msg.contains(context.getString(R.string.totale_euro))) {
                    status = fiscalPrinter.printNormalX2(msg);
                } else {
                    status = fiscalPrinter.printNormal(msg);
                }
                if (status != 0) {
                    return status;
                }
            }
        }
        BreakPoints.setBreakPoint("Prima di chiudere una stampa di documento gestionale");
        // The endNonFiscal status is what the method returns.
        status = fiscalPrinter.endNonFiscal();

        return status;
    }

    /**
     * Sends one bill line to the open fiscal receipt, choosing the printer call by itemType.
     * Amounts go out in integer cents. The result is the first nonzero printer status, or the last
     * status when all calls succeed. Unknown types send nothing and return 0.
     */
    protected int devicePrintItem(POSBillItemList billItemList, int i) {
        int status = 0;

        POSBillItem item = billItemList.get(i);
        switch (item.itemType) {
            case POSBillItemList.ITEM_ARTICOLO_STANDARD:

                String varDescription;
                long varCost;
                long itemPrice;
                POSBillItemVariantList varList;
                // Rounds the unit price to cents, e.g. 4.5 becomes 450. A negative result skips
                // the sale line, but the scale and variant lines below are still sent.
                itemPrice = (long) (float) Math.round(item.getItemPrice() * 100);

                if (itemPrice >= 0) {
                    String itemName = item.itemName;
                    // Names longer than 36 characters are cut to 36. An alternative name, when
                    // enabled and present, then replaces the result as it is, without being cut.
                    if (itemName != null && itemName.length() > 36) {
                        itemName = itemName.substring(0, 36);
                    }
                    String alternativeName;
                    // Alternative names that are empty or equal to the text "null" in any letter
                    // case are ignored.
                    if (Configs.print_alternative_descriptions &&
                            (alternativeName = item.getAlternativeName()) != null &&
                            alternativeName.length() > 0 && !alternativeName.equalsIgnoreCase("null")) {
                        itemName = alternativeName;
                    }

                    // A standard article is sent with type 0, the department for the bill's
                    // documentType, and the raw quantity.
                    status = fiscalPrinter.printRecItem(
                            itemName,
                            itemPrice,
                            item.itemQuantity,
                            item.getDeptIndex(billItemList.documentType),
                            0,
                            taskUuid);
                    if (status != 0) {
                        return status;
                    }
                    String secondaryName;
                    // Each newline-separated part of the secondary name becomes its own
                    // printNormal line, sent right after the sale line.
                    if (Configs.print_secondary_description_on_bill &&
                            (secondaryName = item.getSecondaryName()) != null &&
                            !secondaryName.isEmpty()) {
                        String lines[] = secondaryName.split("\n");  // Split by "\n"

                        // Output the lines
                        for (String line : lines) {
                            status = fiscalPrinter.printNormal(line, taskUuid);
                            if (status != 0) return status;
                        }
                    }
                }
                varList = item.variantList;

                // Scaled items add a unit-price line. saleMeasures is indexed by itemSaleMeasure,
                // so that index must be within the sale_measures array.
                if (item.itemSaleMeasure > 0) {
                    //Print price per kg/lt if item is scaled
                    String[] saleMeasures = context.getResources().getStringArray(R.array.sale_measures);
                    // With 0.250 sold, numero_decimali 2 and an absolute price of 12, this gives
                    // "0.250 <unit> x 12.00 <currency>/<unit>". The decimal count comes from
                    // configuration.
                    String scaledItemDescription = String.format(
                            "%.3f %s x %." + Configs.numero_decimali + "f %s/%s",
                            item.itemQuantitySold, saleMeasures[item.itemSaleMeasure], item.getAbsoluteItemPrice(), Configs.currency,
                            saleMeasures[item.itemSaleMeasure]);
                    status = fiscalPrinter.printNormal(scaledItemDescription, taskUuid);
                    // A blank spacer line follows only when there are no variants or all of them
                    // are free.
                    if (varList == null || varList.size() == 0 || varList.allFree())
                        status = fiscalPrinter.printNormal(" ", taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }

                // Each variant's cost is rounded to cents and multiplied by the item quantity. For
                // example, 0.50 on 3 items sends 150.
                if (varList != null && varList.size() > 0) {
                    for (int j = 0; j < varList.size(); j++) {
                        varDescription = "";
                        varCost = Math.round(varList.getCost(j) * 100);
                        if (varCost != 0) {
                            // Type 0 variants are sent with adjustment code 1 and a "   - "
                            // prefix, type 1 with code 2 and "   + ". A quantity other than 1 is
                            // written before the description, e.g. "   - 2 onions".
                            if (varList.getType(j) == 0) {
                                varDescription = "   - "
                                        + (varList.getQuantity(j) != 1 ? varList.getQuantity(j) + " " : "")
                                        + varList.getDescription(j);
                                status = fiscalPrinter.printRecItemAdjustment(1, varDescription, varCost * item.itemQuantity, taskUuid);
                            } else if (varList.getType(j) == 1) {
                                varDescription = "   + "
                                        + (varList.getQuantity(j) != 1 ? varList.getQuantity(j) + " " : "")
                                        + varList.getDescription(j);
                                status = fiscalPrinter.printRecItemAdjustment(2, varDescription, varCost * item.itemQuantity, taskUuid);
                            } else if (varList.getType(j) == 2) {
                                // Type 2 variants have no sign prefix and their quantity goes
                                // after the description. The code depends on the sign of the cost,
                                // as the inline comments note.
                                varDescription = "   " + varList.getDescription(j);
                                int cmd = 2;    // price = positive
                                if (varCost < 0) cmd = 1;    // NEG cmd only if negative
                                varDescription += (varList.getQuantity(j) != 1 ? varList.getQuantity(j) + " " : "");
                                status = fiscalPrinter.printRecItemAdjustment(cmd, varDescription, varCost * item.itemQuantity, taskUuid);
                            }
                            if (status != 0) {
                                return status;
                            }
                        } else if (Configs.stampa_varianti_zero) {
                            // Zero-cost variants are printed as plain text only when
                            // stampa_varianti_zero is on. This status is not checked before the
                            // next variant.
                            status = fiscalPrinter.printNormal(varList.getDescription(j), taskUuid);
                        }
                    }
                }
                break;
            // These types are sent as a normal sale with type 0. The sign check uses the unrounded
            // price, so a price that rounds to 0 cents is still sent.
            case POSBillItemList.ITEM_VENDITA_REPARTO:
            case POSBillItemList.ITEM_COPERTO:
            case POSBillItemList.ITEM_NFC:
            case POSBillItemList.ITEM_DEPOSIT_SU:
            case POSBillItemList.ITEM_DEPOSIT_MU:
            case POSBillItemList.ITEM_GOOD_DISPOSABLE:
                itemPrice = Math.round(item.getItemPrice() * 100);
                if (item.getItemPrice() >= 0) {
                    status = fiscalPrinter.printRecItem(
                            item.itemName,
                            itemPrice,
                            item.itemQuantity,
                            item.getDeptIndex(billItemList.documentType),
                            0,
                            taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }
                break;

            case POSBillItemList.ITEM_SUBTOTALE:

                // A subtotal is requested only when its price is above zero cents. Otherwise
                // nothing is printed.
                itemPrice = Math.round(item.getItemPrice() * 100);

                if (itemPrice > 0) {
                    status = fiscalPrinter.subTotale(taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }
                break;
            // Surcharges, service charges and ticket balances become positive adjustments (code
            // 2), and only when positive in cents.
            case POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE:
            case POSBillItemList.ITEM_MAGGIORAZIONE:
            case POSBillItemList.ITEM_SERVICE_CHARGE:
            case POSBillItemList.ITEM_BILANCIO_TICKET:
                itemPrice = Math.round(item.getItemPrice() * 100);
                if (itemPrice > 0) {
                    status = fiscalPrinter.printRecItemAdjustment(2, item.itemName, itemPrice, taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }
                break;
            // Subtotal discounts and write-offs become adjustments with code 1. The price must
            // still be positive, so the sign lives in the code.
            case POSBillItemList.ITEM_SCONTO_SUBTOTALE:
            case POSBillItemList.ITEM_ABBUONO:
                itemPrice = Math.round(item.getItemPrice() * 100);
                if (itemPrice > 0) {
                    status = fiscalPrinter.printRecItemAdjustment(1, item.itemName, itemPrice, taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }
                break;
            // Returns go through resoItem with the cent price passed twice, matching
            // devicePrintNotaCredito.
            case POSBillItemList.ITEM_RESO:

                itemPrice = Math.round(item.getItemPrice() * 100);
                if (itemPrice > 0) {
                    status = fiscalPrinter.resoItem(
                            item.itemName,
                            itemPrice,
                            item.itemQuantity,
                            item.getDeptIndex(billItemList.documentType),
                            itemPrice,
                            taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }
                break;

            // Deposit payoffs always send the absolute cent value with type 2. For example, -1.50
            // is sent as 150.
            case POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU:
            case POSBillItemList.ITEM_DEPOSIT_PAYOFF_MU:
                itemPrice = Math.round(item.getItemPrice() * 100);
                long itemPriceA = 0;
                if (itemPrice < 0) {
                    itemPriceA = -itemPrice;
                } else {
                    itemPriceA = itemPrice;
                }
                status = fiscalPrinter.printRecItem(
                        item.itemName,
                        itemPriceA,
                        item.itemQuantity,
                        item.getDeptIndex(billItemList.documentType),
                        2,
                        taskUuid);

                if (status != 0) {
                    return status;
                }

                break;
            // Same absolute-value handling, sent with type 3.
            case POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF:
                itemPrice = Math.round(item.getItemPrice() * 100);
                long itemPriceA1 = 0;
                if (itemPrice < 0) {
                    itemPriceA1 = -itemPrice;
                } else {
                    itemPriceA1 = itemPrice;
                }
                status = fiscalPrinter.printRecItem(
                        item.itemName,
                        itemPriceA1,
                        item.itemQuantity,
                        item.getDeptIndex(billItemList.documentType),
                        3,
                        taskUuid);

                if (status != 0) {
                    return status;
                }
                break;

            // Gift items are sent as a sale with type 1, skipped only when the unrounded price is
            // negative.
            case POSBillItemList.ITEM_OMAGGIO:
                itemPrice = Math.round(item.getItemPrice() * 100);
                if (item.getItemPrice() >= 0) {
                    status = fiscalPrinter.printRecItem(
                            item.itemName,
                            itemPrice,
                            item.itemQuantity,
                            item.getDeptIndex(billItemList.documentType),
                            1,
                            taskUuid);

                    if (status != 0) {
                        return status;
                    }
                }
                break;

            default:
                break;
        }
        return status;
    }

    /**
     * Prints a full fiscal receipt for billItemList in this order: electronic payment setup,
     * drawer, receipt opening, lottery and fiscal codes, items, payments, per-person split,
     * exempted non-fiscal section, footers, EFT data, close, PDF. Any failing step returns its
     * nonzero status at once.
     */
    @Override
    protected int deviceStampaScontrino() {
        responseData = billItemList;

        int status = 0;
        String msg = "";
        String printableString = "";
        POSBillItem item;

        TenderTable t = new TenderTable();

        if (fiscalPrinter.electronicOffilePaymentSupport) {
            // The electronic payment setting is first sent with null, and then, when configured,
            // with the code of the tender that belongs to the last payment.
            status = deviceSetElectronicOfflinePayment(null);
            if (status != 0)
                return status;

            //set custom electronic payments
            if (Configs.electronicPaymentCode && billItemList.pagamenti.size() > 0) {
                POSBillItemList posBillItemList = billItemList;
                int size = posBillItemList.pagamenti.size();
                //final payment defines the method
                int index = posBillItemList.pagamenti.get(size - 1).index;
                // The tender is looked up by the payment's index. A code is sent only when that
                // tender has one.
                TenderItem ti = t.getTenderByIndex(index);
                if (ti.electronicPaymentCode != null) {
                    status = deviceSetElectronicOfflinePayment(ti.electronicPaymentCode);
                    if (status != 0)
                        return status;
                }
            }
        }

        if (fiscalPrinter.digitalReceiptSupport) {
            status = fiscalPrinter.setDigitalDocumentGeneration();
        }
        if (status != 0) {
            return status;
        }

        // This list is handed to isExempted both in the fiscal item loop and in the non-fiscal
        // section, so the two passes split items the same way.
        CategoryList deptsCategoryList = new CategoryList();

        boolean printTotaleSma = true;
        boolean printExempted = false;
        // printExempted turns on only when non-fiscal printing is enabled and the bill has
        // exempted items. printTotaleSma is then false only when the partial payment is positive
        // and above the total.
        if (!Configs.stampaNonFiscali() || !billItemList.hasExemptedItems()) {
            printTotaleSma = true;
        } else {
            printExempted = true;
            if (billItemList.parzialePagato > 0 && billItemList.parzialePagato > billItemList.getTotale()) {
                printTotaleSma = false;
            } else {
                printTotaleSma = true;
            }
        }

        int confApriCassetto = Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_open_drawer_in_advance"))
                == 1 ? 1 : 0;
        boolean apriCassetto = false;
        if (billItemList.pagamenti.size() > 0) {
            for (Pagamento pag : billItemList.pagamenti) {
                // Payment indexes are 1-based and getTender is 0-based, hence the minus 1. A
                // single payment whose tender opens the drawer makes the flag true.
                apriCassetto = apriCassetto || t.getTender(pag.index - 1).apri_cassetto; // gli indici partono a 1!
            }
        }
        // The drawer opens here only when handled by this object, configured to open in advance,
        // and requested by at least one tender. This pairs with deviceProgrammazioneTotali, which
        // then stops tenders from opening it.
        if (handleCassetto
                && confApriCassetto == 1
                && apriCassetto)
            deviceApriCassetto();

        //  Start/Close fiscal receipt
        fiscalPrinter.beginFiscalReceipt(); //start fiscal receipt
        // The lottery code and the fiscal code are sent right after the receipt opens, before any
        // item.
        if (null != billItemList.lotteryCode)
            fiscalPrinter.sendLotteryCmd(billItemList.lotteryCode);
        if (codfis != null)
            fiscalPrinter.sendCodFis(codfis);

        //  Print items by department
        boolean canPrint = false;
        // Items that are not exempted are printed in bill order. Subtotal lines that come before
        // the first printed item are dropped, because canPrint only turns true after a line has
        // gone out.
        for (int i = 0; i < billItemList.size(); i++) {
            BreakPoints.setBreakPoint("Prima di inviare una riga di venduto per reparto");
            // items of type 4 are skipped until something has been printed
            if (canPrint || billItemList.getType(i) != POSBillItemList.ITEM_SUBTOTALE) {
                // Exempted items are left out of the fiscal part here and appear later in the
                // non-fiscal section, when that section is enabled.
                if (!billItemList.isExempted(i, deptsCategoryList)) {
                    status = devicePrintItem(billItemList, i);
                    if (status != 0) {
                        return status;
                    }

                    // Each line of a note is sent as plain text. Only the status of the last note
                    // line reaches the check below.
                    if (Configs.stampa_note_scontrino) {
                        String note = billItemList.getNote(i);
                        if (note != null && note.length() > 0) {
                            String noteLines[] = note.split("\\n");  // Split by "\n"
                            for (String line : noteLines) {
                                status = fiscalPrinter.printNormal(line, taskUuid);
                            }
                        }
                    }

                    if (status != 0) {
                        return status;
                    }

                    canPrint = true;
                }
            }
        }

        //  Print Payment Type
        fiscalPrinter.printerState = 4;

        if (billItemList.pagamenti.size() == 0) {
            BreakPoints.setBreakPoint("Prima di inviare il totale ");
            status = fiscalPrinter.totaleContanti(taskUuid);
            if (status != 0) {
                return status;
            }
        } else {
            Pagamento pag = billItemList.pagamenti.get(0);
            // se un solo pagamento che e' contanti
            if ((billItemList.pagamenti.size() == 1) && (pag.index == 1) && pag.amount == 0) {
                BreakPoints.setBreakPoint("Prima di inviare il totale");
                status = fiscalPrinter.totaleContanti(taskUuid);
                if (status != 0) {
                    return status;
                }
            } else if (billItemList.pagamenti.size() == 1 && TenderTable.isNonRiscosso(pag.index)) {
                // Same single unpaid-type handling as in devicePrintNotaCredito: the amount is
                // sent only when the tender allows change.
                BreakPoints.setBreakPoint("Prima di inviare il totale");
                long paidAmount = 0L;
                if (TenderTable.isChangeEnabled(pag.index))
                    paidAmount = Math.round(billItemList.pagamenti.get(0).amount * 100);

                status = fiscalPrinter.printRecTotal(pag.index, paidAmount,
                        pag.description, printTotaleSma, null, taskUuid);
                if (status != 0) {
                    return status;
                }
            }
            // altrimenti almeno due pagamenti oppure un pagamento definito
            else {
                // The remaining payments are each sent with their cent amount. Meanwhile the loop
                // sums the amounts and notes whether any tender uses payment procedure 8, 17, 18
                // or 19.
                double sumAmounts = 0;
                boolean electronicPayment = false;
                int tickets = billItemList.tickets.getNumeroTickets(); // the bill's meal tickets, counted once
                for (int i = 0; i < billItemList.pagamenti.size(); i++) {
                    BreakPoints.setBreakPoint("Prima di inviare un totale con totali multipli");

                    // Each payment gets its own fresh TenderTable lookup, and the meal-voucher
                    // count goes to the first voucher tender only, as in devicePrintNotaCredito.
                    TenderItem ti = new TenderTable().getTenderByIndex(
                            billItemList.pagamenti.get(i).index);

                    String txt = null;
                    if (ti != null && ti.buoni_pasto) {
                        txt = "/&" + tickets;
                        tickets = 0;
                    }

                    if (ti.paymentProcedure == 8
                            || ti.paymentProcedure == 17
                            || ti.paymentProcedure == 18
                            || ti.paymentProcedure == 19)
                        electronicPayment = true;

                    status = fiscalPrinter.printRecTotal(billItemList.pagamenti.get(i).index,
                            Math.round(billItemList.pagamenti.get(i).amount * 100),
                            billItemList.pagamenti.get(i).description, printTotaleSma, txt, taskUuid);
                    if (status != 0) {
                        return status;
                    }
                    sumAmounts += (double) (Math.round(billItemList.pagamenti.get(i).amount * 100) / 100);
                }
                // A final cash total is added only when the bill has negative rounding, the summed
                // payments do not exceed the total, and none of the tenders used those payment
                // procedures.
                if (billItemList.arrotondamento < 0.0 && sumAmounts <= billItemList.getTotale() &&
                        !electronicPayment) {
                    status = fiscalPrinter.totaleContanti(taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }
            }
        }

        // Optional split block: separator, number of people, share per person, and the leftover
        // cents when the total does not divide evenly, all taken from the cover or per-capita
        // item's quantity.
        if (Configs.stampa_divisione_per_coperto) {
            item = billItemList.getCopertoOrProCapiteItem();
            if (item != null) {
                // For a total of 10.00 over 3 people, the share is 1000/3/100 (about 3.33) and the
                // leftover is (1000 % 3)/100 = 0.01. The leftover line is printed only when it is
                // above 0.
                float totale_diviso = billItemList.getTotale() * 100 / item.itemQuantity / 100;
                float resto = (billItemList.getTotale() * 100) % item.itemQuantity / 100;
                fiscalPrinter.printNormal(PrintUtils.getSeparatorLine('='));

                msg = "" + item.itemQuantity;
                fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable("N° PERSONE", msg), taskUuid);

                msg = Utils.formatPrice(totale_diviso);
                fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable("T0TALE X PERSONA", msg), taskUuid);

                if (resto > 0) {
                    msg = Utils.formatPrice(resto);
                    fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable("RESTO", msg), taskUuid);
                }

                fiscalPrinter.printNormal(PrintUtils.getSeparatorLine('='));
            }
        }

        //unfiscal receipt
        if (Configs.stampaNonFiscali() && printExempted) {
            // Exempted items are printed after a dashed separator as plain lines inside the
            // still-open fiscal receipt, in bill order.
            fiscalPrinter.printNormal(PrintUtils.getSeparatorLine('-'));
            for (int i = 0; i < billItemList.size(); i++) {
                if (billItemList.isExempted(i, deptsCategoryList)) {
                    msg = billItemList.getName(i);
                    if (Configs.print_alternative_descriptions) {
                        String alternativeName = billItemList.getAlternativeName(i);
                        if (alternativeName != null && alternativeName.length() > 0 && !alternativeName.equalsIgnoreCase("null")) {
                            msg = alternativeName;
                        }
                    }
                    // Each line shows the quantity before the name and the line amount as price
                    // times quantity. For example, 2 of an item priced 1.50 shows "2 name" and
                    // 3.00.
                    msg = billItemList.getQuantity(i) + " " + msg;
                    printableString = Utils.formatPrice(billItemList.getPrice(i) * billItemList.getQuantity(i));
                    status = fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable(
                            msg, printableString), taskUuid);
                    if (status != 0) {
                        return status;
                    }

                    // Variants are listed under their item using the same sign prefixes as
                    // devicePrintItem. Zero-cost variants never appear in this section.
                    POSBillItemVariantList varList = billItemList.getVariantList(i);

                    if (varList != null && varList.size() > 0) {
                        for (int j = 0; j < varList.size(); j++) {
                            // se non e' zero
                            long varCost = Math.round(varList.getCost(j) * 100);

                            if (varCost != 0) {
                                if (varList.getType(j) == 0) {
                                    msg = "  - " + varList.getDescription(j);
                                    // The cent cost times quantity is divided by 100 in
                                    // floating-point arithmetic, so the cents are kept before
                                    // formatting.
                                    printableString = Utils.formatPrice((varCost * billItemList.getQuantity(i)) / 100f);
                                    status = fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable(
                                            msg, printableString), taskUuid);
                                    if (status != 0) {
                                        return status;
                                    }

                                } else if (varList.getType(j) == 1) {
                                    msg = "  + " + varList.getDescription(j);
                                    printableString = Utils.formatPrice((varCost * billItemList.getQuantity(i)) / 100f);
                                    status = fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable(
                                            msg, printableString), taskUuid);
                                    if (status != 0) {
                                        return status;
                                    }

                                } else if (varList.getType(j) == 2) {
                                    msg = "  " + varList.getDescription(j);
                                    printableString = Utils.formatPrice((varCost * billItemList.getQuantity(i)) / 100f);
                                    status = fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable(
                                            msg, printableString), taskUuid);
                                    if (status != 0) {
                                        return status;
                                    }
                                }
                            }
                        }
                    } // var list

                    billItemList.getPrice(i);
                    billItemList.getQuantity(i);
                }
            }

            // After the exempted lines come a separator and the bill's overall total.
            status = fiscalPrinter.printNormal(PrintUtils.getSeparatorLine('-'), taskUuid);
            if (status != 0) {
                return status;
            }

            printableString = Utils.formatPrice(billItemList.getTotale());
            status = fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable(
                    "TOT. GENERALE", printableString), taskUuid);
            if (status != 0) {
                return status;
            }

            // With a positive partial payment, each payment is listed and then the change, worked
            // out as partial payment minus total. For example, 25 paid on 20 shows 5.00.
            if (billItemList.parzialePagato > 0) {
                for (int i = 0; i < billItemList.pagamenti.size(); i++) {
                    msg = billItemList.pagamenti.get(i).description;
                    printableString = Utils.formatPrice(billItemList.pagamenti.get(i).amount);
                    status = fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable(
                            msg, printableString), taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }

                msg = context.getString(R.string.resto).toUpperCase();
                printableString = Utils.formatPrice((billItemList.parzialePagato - billItemList.getTotale()));
                status = fiscalPrinter.printNormal(PrintUtils.getTwoInOneLinePrintable(
                        msg, printableString), taskUuid);
                if (status != 0) {
                    return status;
                }
            }
        }

        //  Print Footer Lines
        if (descLines != null) {
            // Footer lines go after both the fiscal and the non-fiscal sections, still before the
            // receipt is closed.
            for (int i = 0; i < descLines.size(); i++) {
                status = fiscalPrinter.printNormal(descLines.get(i), taskUuid);
                if (status != 0) {
                    return status;
                }
            }
        }

        // EFT data is sent only when the last payment carries a Pair of a Calendar and a String.
        // Any other info leaves this step out silently.
        if (fiscalPrinter.electronicOffilePaymentSupport && Configs.electronicPaymentCode) {
            if (billItemList.pagamenti.size() > 0) {
                int size = billItemList.pagamenti.size();
                Pagamento p = billItemList.pagamenti.get(size - 1);
                if (p.info instanceof Pair) {
                    Pair<?, ?> pair = (Pair<?, ?>) p.info;
                    Object first = pair.first;
                    Object second = pair.second;
                    if (first instanceof Calendar &&
                            second instanceof String) {
                        Calendar c = (Calendar) first;
                        String s = (String) second;
                        status = fiscalPrinter.sendEFTPOSCommand(c, s);
                        if (status != 0) {
                            return status;
                        }
                    } // pair check
                } // Pagamento check
            } // size check
        }

        BreakPoints.setBreakPoint("Prima di inviare il comando endFiscalReceipt");

        // When the main page exists, its throwExceptionOnBill flag is passed to endFiscalReceipt;
        // otherwise false is passed.
        boolean throwExceptionForStampaNonEseguita = false;
        if (PosMainPage.getInstance() != null) {
            throwExceptionForStampaNonEseguita = PosMainPage.getInstance().throwExceptionOnBill;
        }

        status = fiscalPrinter.endFiscalReceipt(throwExceptionForStampaNonEseguita, taskUuid);

        if (status != 0) {
            return status;
        }

        // As in the other fiscal documents, a PDF is saved only for a supported digital receipt,
        // and its status becomes the result.
        if (fiscalPrinter.digitalReceiptSupport) {
            //GET PDF FILE here
            if (fiscalPrinter.getDigitalReceipt() != 0) {
                status = fiscalPrinter.savePdf();
            }
        }

        return status;
    }

    /**
     * Prints a void document. With a bill, its lines are sent as returns, closed with a cash total
     * and footers, then ended as a fiscal receipt. Without a bill, only the void header goes out,
     * closed with endNonFiscal.
     */
    @Override
    protected int devicePrintStorno() {

        int status = 0;

        if (fiscalPrinter.digitalReceiptSupport) {
            status = fiscalPrinter.setDigitalDocumentGeneration();
        }
        if (status != 0) {
            return status;
        }

        BreakPoints.setBreakPoint("Prima di iniziare un annullo");
        //STORNO RT
        if (generalPurposeInt3 != 0) {  // se mode diverso da zero
            // The mode dispatch matches devicePrintNotaCredito: modes 1 to 3 use the mode-and-date
            // overload, everything else uses the date, two ints and string overload.
            switch (generalPurposeInt3) {
                case 1:             // corrispettivi differiti
                case 2:
                case 3:
                    status = fiscalPrinter.printStornoRT(generalPurposeInt3, (Date) generalPurposeObject1, taskUuid);
                    break;
                default:            // corrispettivi istantanei oppure fattura
                    status = fiscalPrinter.printStornoRT((Date) generalPurposeObject1, generalPurposeInt1, generalPurposeInt2,
                            (String) generalPurposeObject2, taskUuid);
                    break;
            }
        } else {
            status = fiscalPrinter.printStornoRT((Date) generalPurposeObject1, generalPurposeInt1, generalPurposeInt2,
                    (String) generalPurposeObject2, taskUuid);
        }

        if (billItemList != null) {
            if (status == 0) {
                //  Print Line Items
                for (int i = 0; i < billItemList.size(); i++) {
                    // Line prices are rounded to cents and passed twice to resoItem, the same as
                    // in a credit note.
                    long price = Math.round(billItemList.getPrice(i) * 100);
                    BreakPoints.setBreakPoint("Prima di inviare una riga di annullo manuale");
                    status = fiscalPrinter.resoItem(
                            billItemList.getName(i), price, billItemList.getQuantity(i), billItemList.get(i).getDeptIndex(billItemList.documentType), price, taskUuid);
                    if (status != 0) {
                        return status;
                    }
                }
                //  Print Payment Type
                fiscalPrinter.printerState = 4;

                // A void always closes with a plain cash total, whatever payments the bill held.
                status = fiscalPrinter.totaleContanti(taskUuid);
                if (status != 0) {
                    return status;
                }

                //  Print Footer Lines
                if (descLines != null) {
                    for (int i = 0; i < descLines.size(); i++) {
                        status = fiscalPrinter.printNormal(descLines.get(i), taskUuid);
                        if (status != 0) {
                            return status;
                        }
                    }
                }

                BreakPoints.setBreakPoint("Prima di inviare il comando endFiscalReceipt");
                status = fiscalPrinter.endFiscalReceipt(false, taskUuid);
            }
        } else {
            if (status == 0) {
                // chiudi certificazione,
                BreakPoints.setBreakPoint("Prima di inviare il comando endFiscalReceipt");
                // With no bill list, the void is closed through endNonFiscal rather than
                // endFiscalReceipt.
                status = fiscalPrinter.endNonFiscal();
            }
        }

        if (status != 0) {
            return status;
        }

        // The PDF step runs only when every earlier step returned 0.
        if (fiscalPrinter.digitalReceiptSupport) {
            //GET PDF FILE here
            if (fiscalPrinter.getDigitalReceipt() != 0) {
                status = fiscalPrinter.savePdf();
            }
        }

        return status;
    }

    /**
     * Sends the receipt amount limit in cents. A value that cannot be parsed as a number, or a
     * value of 0, means no limit and is sent as 99999999. For example, "12.50" is sent as 1250.
     */
    @Override
    protected int deviceSetLimiteScontrino() {
        double val = 0;
        try {
            val = Float.parseFloat(FiscalPrinterOptions.getPrintfParameter("printf_limit"));
        } catch (NumberFormatException ex) {
        }
        // The value is parsed as a float and widened, so cents are rounded after that float
        // conversion.
        int limit = (int) Math.round(val * 100);

        if (limit == 0)
            limit = 99999999;

        return fiscalPrinter.setLimiteScontrino(limit);
    }

    /**
     * Holds the lock on the RCHFiscalPrinterSync singleton for the whole open, print, count and
     * close sequence, so other code that locks the same object cannot interleave printer commands.
     */
    public void syncGenericPrint(boolean forceBegin) throws IOException {

        synchronized (RCHFiscalPrinterSync.getInstance()) {
            deviceOpen();
            deviceStampaGenerica(forceBegin);
            // The non-fiscal receipt count is read while the device is still open. The progressive
            // is then parsed as an int and stored in Counters, and a non-numeric value throws
            // NumberFormatException.
            deviceGetNumeroScontriniNonFiscali();

            Counters.getInstance().setProgressivoNonFiscale(
                    Integer.parseInt(RCHFiscalPrinter.getInstance().getProgressivoScontrinoNonFiscale()));
            // The close result is kept in the inherited status field, because this method returns
            // nothing.
            status = deviceClose();
        }
    }

    /**
     * Returns true when no row in documenti has doc_chiusura_id equal to 0, that is, when the
     * count is 0 or the query returns no row. deviceSetVatTable uses it to gate the ">C913"
     * command.
     */
    private boolean noOpenDocs() {
        boolean res = true;
        String query = "select count (*) from documenti where doc_chiusura_id=0";
        Cursor c = Static.dataBase.rawQuery(query, null);
        // Only the first column of the first row is read. The cursor is closed before returning.
        if (c.moveToFirst() && c.getInt(0) != 0) {
            res = false;
        }
        c.close();
        return res;
    }
}
