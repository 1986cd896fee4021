package com.ixvibex.pos.print;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.electronicjournal.ElectronicJournal;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Background print job for one document, an optional second document, or a list of drawer/feed
 * commands; the target device (fiscal printer or ESC/POS printer) is picked once at construction
 * from printCode.
 */
public class POSPrintUtilityTask extends AsyncTask<Void, Void, Void> {
    private int printCode;
    String title;
    String message;
    ProgressDialog progressDialog = null;
    private DeviceList.Device pr;
    PrintListener printListener;
    PrintFListener printFListener;
    private int nCopies = 1;
    public ArrayList<Integer> cmds = null;
    public PrintableDocument printableDoc = null;
    public PrintableDocument printableDoc1 = null;
    public Bitmap printableBitmap = null;
    private boolean allowPrintOnFiscal = true;
    private boolean printOnFiscal = false;
    private boolean showProgress = true;
    public boolean showWarnings = true;
    ArrayList<PrintWarning> warnings;
    Context context;

    public final static int OPEN_DRAWER = 1;
    public final static int PAPER_FEED = 2;

    class PrintWarning {
        String name;
        int status;

        PrintWarning(int status, String name) {
            this.name = name;
            this.status = status;
        }
    }

    public POSPrintUtilityTask(Context ctx, int printCode, PrintListener listener, PrintFListener printFListener) {
        context = ctx;
        title = ctx.getString(R.string.printing);
        message = ctx.getString(R.string.wait);
        this.printListener = listener;
        this.printFListener = printFListener;
        allowPrintOnFiscal = true;
        this.printCode = printCode;
        init();
    }

    public POSPrintUtilityTask(Context ctx, int printCode, PrintListener listener, boolean allowPrintOnFiscal) {
        context = ctx;
        title = ctx.getString(R.string.printing);
        message = ctx.getString(R.string.wait);
        this.printListener = listener;
        this.allowPrintOnFiscal = allowPrintOnFiscal;
        this.printCode = printCode;
        init();
    }

    /**
     * Receipt-like codes go to the pre-bill printer and document-like codes to the documents
     * printer, unless this is a fiscal build whose options route them to the fiscal printer; when
     * printOnFiscal is set, pr stays null.
     */
    private void init() {
        warnings = new ArrayList<PrintWarning>();
        switch (printCode) {
            case PrintListener.STAMPA_CONTO_CMD:
            case PrintListener.STAMPA_FATTURA_CMD:
            case PrintListener.RISTAMPA_DOC_CMD:
            case PrintListener.STAMPA_RICARICA_CMD:
            case PrintListener.STAMPA_COPIA_CMD:
            case PrintListener.STAMPA_PRELIEVO_DEPOSITO_CMD:
            case PrintListener.STAMPA_TICKET_CMD:
            case PrintListener.STAMPA_PAYEE_RECEIPT_CMD:
            case PrintListener.STAMPA_PAYER_RECEIPT_CMD:
            case PrintListener.STAMPA_VOUCHER_CMD:
            case PrintListener.AZZERAMENTO_CMD:
            case PrintListener.LETTURA_CMD:
            case PrintListener.CASSETTO_CMD:
            case PrintListener.AVANZAMENTO_CARTA_CMD:
                if (Platform.isFiscalVersion() && FiscalPrinterOptions.precontiOnPrintf() && allowPrintOnFiscal) {
                    printOnFiscal = true;
                } else
                    pr = DeviceList.getStampantePreconti(context);
                break;
            case PrintListener.STAMPA_PROVA_CMD:
            case PrintListener.STAMPA_SCORTE_CMD:
            case PrintListener.STAMPA_GENERIC_DOC_CMD:
            case PrintListener.STAMPA_DOC_CMD:
                if (Platform.isFiscalVersion() && FiscalPrinterOptions.documentsOnPrintf() && allowPrintOnFiscal) {
                    printOnFiscal = true;
                } else
                    pr = DeviceList.getStampanteDocumenti(context);
                break;
            default:
                pr = DeviceList.getStampanteDocumenti(context);
        }
    }

    /**
     * The dialog appears whenever a bitmap is set, even with showProgress false; with only cmds
     * set no dialog is shown.
     */
    protected void onPreExecute() {
        if ((showProgress && printableDoc != null) || printableBitmap != null)
            progressDialog = ProgressDialog.show(context, title, message, true);
    }

    protected Void doInBackground(Void... params) {

        // aggiunge l'intestazione cassa ai documenti non stampati sulla fiscale
        if (Platform.isFiscalVersion() && !printOnFiscal && printCode == 1) {
            ArrayList<String> lines = FiscalPrinterOptions.getIntestazioneCassa();
            PrintableDocument newPd = new PrintableDocument();
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).length() > 0) {
                    if (i == 0)
                        newPd.addLine(lines.get(i), new int[]{4, 10});
                    else newPd.addLine(lines.get(i), new int[]{10, 0});
                }
            }
            newPd.addBlankLines(2);
            newPd.addDoc(printableDoc);
            printableDoc = newPd;
        }

        // Codes 3 and 4 are STAMPA_CONTO_CMD and STAMPA_FATTURA_CMD; the tax invoice number line
        // is put in front of the document.
        if(Customization.isMalaysia()  && Configs.apply_tax_invoice_number && (printCode == 3 || printCode == 4)){
            int tax_invoice_number = Counters.getProgressivoTaxNumber();
            PrintableDocument newPd = new PrintableDocument();
            newPd.addLine(context.getString(R.string.tax_invoice_number) + " " + tax_invoice_number);
            newPd.addBlankLines(1);
            newPd.addDoc(printableDoc);
            printableDoc = newPd;
        }

        int waitTime = 4000;
        if(Customization.isAdytech())
            waitTime = 1000;

        if (printableDoc != null || printableBitmap != null)
            print();

        // The second document replaces printableDoc and reuses print(); on ABOX/Walle platforms a
        // pause (4000 ms, or 1000 ms on Adytech) comes first. cmds are sent only when there is no
        // second document.
        if (printableDoc1 != null) {
            if(Platform.isABOXOrWalle()) {
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            printableDoc = printableDoc1;
            print();
        } else if (cmds != null)
            sendCmd();
        return null;
    }

    protected void onPostExecute(Void result) {
        if (progressDialog != null) progressDialog.dismiss();

        // Any recorded warning counts as a failure, even when showWarnings hides the alerts.
        if (doWarning(showWarnings) == 0) {
            // For codes 1 and 2 the journal saves whatever printableDoc holds now, which is the
            // second document if one was printed; code 1 is saved as type 5, code 2 as type 4.
            if (printCode == 2 || printCode == 1)
                if (Customization.electronicJournal) {
                    int type = (printCode == 1) ? 5 : 4;
                    new ElectronicJournal(context).save(printableDoc, 0, type);
                }

            if (printListener != null)
                printListener.handlePrintResponse(printCode, null, null);
        } else if (printListener != null)
            printListener.handlePrintErrorResponse(printCode, null, null);

        removeListener();
    }

    /**
     * Commands run in insertion order on one connection, or each as a command of the fiscal
     * printer when the task prints there; values other than OPEN_DRAWER and PAPER_FEED are
     * ignored, and on an exception no warning is recorded.
     */
    void sendCmd() {
        if (allowPrintOnFiscal && printOnFiscal) {
            for (int i = 0; i < cmds.size(); i++) {
                RCHFiscalPrinterComm task = new RCHFiscalPrinterComm(context, printFListener, Static.fiscalPrinter); // use global singleton
                task.command = cmds.get(i) == OPEN_DRAWER ? RCHFiscalPrinterCommAbstract.CASSETTO_CMD : RCHFiscalPrinterCommAbstract.PAPER_FEED_CMD;
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            return;
        }
        try {
            PosPrinter printer = PosPrinterUtils.getPosPrinter(context, pr);
            for (int i = 0; i < cmds.size(); i++) {
                int val = cmds.get(i);
                switch (val) {
                    case OPEN_DRAWER:
                        printer.openDrawer();
                        break;
                    case PAPER_FEED:
                        printer.feed();
                        break;
                }
            }
            printer.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (PrinterStatusException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the document lines to the shared fiscal printer as command 42 on the thread pool and
     * returns true at once; the outcome is reported only through printFListener.
     */
    boolean printOnFiscal() {

        ArrayList<String> lines = new ArrayList<>();
        lines = printableDoc.getLines();

        RCHFiscalPrinterComm task = new RCHFiscalPrinterComm(context, printFListener, Static.fiscalPrinter); // use global singleton
        task.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
        task.descLines = lines;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return true;
    }

    public boolean print() {
        if (allowPrintOnFiscal && printOnFiscal)
            return printOnFiscal();
        else
            return printOnEscPos();
    }

    /**
     * Returns false and records a warning for pr on IO or status failure; IO failures use status 3
     * (not connected).
     */
    boolean printOnEscPos() {
        PosPrinter printer = null;
        boolean ret = true;
        try {
            printer = PosPrinterUtils.getPosPrinter(context, pr);
            if (Configs.stampaLogo()) {
                printer.logo(); // stampa logo se abilitato
                printer.print(PosPrinter.StForcePrint);
            }
            // Each pass adds one count per item printed, so with both a document and a bitmap,
            // nCopies 3 prints 2 of each. If neither is set and nCopies is above 0, the loop never
            // ends.
            for (int i = 0; i < nCopies; ) {
                if (printableDoc != null) {
                    printer.print(printableDoc);
                    //check if command to cut
                    if (printableDoc.cut)
                        printer.cut();
                    i += 1;

                }
                if (printableBitmap != null) {
                    printer.print(printableBitmap);
                    printer.cut();
                    i += 1;
                }
            }
            printer.close();
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
            warnings.add(new PrintWarning(3, pr.name));
            if (printer != null)
                try {
                    printer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (PrinterStatusException e1) {
                    e1.printStackTrace();
                }
        } catch (PrinterStatusException e) {
            e.printStackTrace();
            ret = false;
            warnings.add(new PrintWarning(e.printerStatus, pr.name));
            if (printer != null)
                try {
                    printer.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (PrinterStatusException e1) {
                    e1.printStackTrace();
                }
        }
        return ret;
    }

    public void setProgress(boolean progress) {
        showProgress = progress;
    }

    /**
     * Returns the number of queued warnings whether or not the alerts are shown. Status 3 means
     * not connected, 1 open, 2 out of paper; any other status shows with an empty status text.
     */
    int doWarning(boolean showWarnings) {
        int numWarnings = 0;

        for (int i = 0; i < warnings.size(); i++, numWarnings++) {
            int type = warnings.get(i).status;
            String name = warnings.get(i).name;

            if (showWarnings) {
                String status = "";
                if (type == 3)
                    status = context.getString(R.string.not_connected);
                else if (type == 1)
                    status = context.getString(R.string.open);
                else if (type == 2)
                    status = context.getString(R.string.without_paper);

                String text = context.getString(R.string.printer) + " " + name + " " + status;
                Utils.genericAlert(context, text);
            }
        }
        return numWarnings;
    }

    public void setCopies(int copies) {
        nCopies = copies;
    }

    public void removeListener() {
        printListener = null;
    }

    /**
     * Only OPEN_DRAWER and PAPER_FEED are kept; other values are dropped.
     */
    public void addCmd(int val) {
        switch (val) {
            case OPEN_DRAWER:
                appendCmdList(val);
                break;
            case PAPER_FEED:
                appendCmdList(val);
                break;
        }
    }

    private void appendCmdList(int val) {
        if (cmds == null)
            cmds = new ArrayList<Integer>();
        cmds.add(Integer.valueOf(val));
    }
}
