/*
 * Sends payment documents to one of two places: the fiscal printer, through RCHFiscalPrinterComm
 * tasks, or a non-fiscal printer, through POSPrintBillTask. Options such as printf_preconti,
 * Configs flags and the platform version decide which one is used. Each method fills a new comm
 * object's command, item list, description lines and reference slots from state held by
 * PaymentDocSaver (posBillItemList, extraLines, returnInfo, customer, requestOrigin, counters) and
 * then starts it asynchronously. The receipt and credit-note paths register this object as an
 * observer, so update() later receives the printer's confirm or delete event. That event sets
 * docConfirmed and, on a confirmation, writes the fiscal flag and number into the documenti row.
 */
package com.ixvibex.pos.payments;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.utils.GenericObservable;
import com.ixvibex.core.utils.GenericObserver;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterConfirmDocEvent;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterDeleteDocEvent;
import com.ixvibex.pos.fiscal.italy.events.RCHFiscalPrinterEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.vouchers.Voucher;
import com.lorlarix.ats.dto.GenericDocumentDTO;
import com.lorlarix.ats.dto.GenericDocumentLineDTO;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentDocPrinter extends PaymentDocSaver implements GenericObserver<RCHFiscalPrinterEvent> {
    
	/**
	 * Filled by loadVouchersToPrint with the vouchers found in the current bill, and replaced with
	 * a fresh list each time a commercial document is printed.
	 */
	protected ArrayList <Voucher>vouchersToPrint = new ArrayList<Voucher>();
	/**
	 * Reset to -1 each time the voucher list is rebuilt.
	 */
	protected int printingVoucher = -1;
	protected Long progressivo = null;
	protected boolean printedRestoBuoni = false;
	/**
	 * Handed to the print task by printCopy on the non-fiscal path.
	 */
	ArrayList <PaymentReceiptPrinter> paymentReceiptPrinters;
	static int widthFiscal;
	static int widthESCPOS;

    /**
     * Picks one of three jobs. If the bill has non-exempted items, a fiscal receipt
     * (SCONTRINO_CMD) is sent, tagged with docId and observed by this object. If it has none,
     * either only the total is shown on the display, or a non-fiscal receipt built from
     * getPreconto is printed. The second of these is chosen when Configs.stampaNonFiscali() is on
     * or the caller forces it.
     */
    public void printDocumentoCommerciale(boolean forzaStampaNonFiscali, PrintFListener listener, long docId) {
        // Rebuilt before anything is queued, so the voucher list reflects this bill rather than a
        // previous one.
        loadVouchersToPrint();
        /* controllo items */
        CategoryList cl = new CategoryList();
        // This check alone decides between the fiscal path and the two non-fiscal paths.
        boolean contieneImponibili = posBillItemList.hasNonExemptedItems(cl);
        RCHFiscalPrinterComm pr;
        if (contieneImponibili) {
            pr = new RCHFiscalPrinterComm(
                    context, listener, Static.fiscalPrinter);
            // The confirm and delete events carry this id back, and update() uses it to find the
            // documenti row.
            pr.docId = docId;
            pr.command = RCHFiscalPrinterCommAbstract.SCONTRINO_CMD;
            pr.billItemList = posBillItemList;
            pr.descLines = extraLines;
            // The fiscal code is copied only when one is present; otherwise the comm object keeps
            // its own default.
            if (getCodFisc()!=null){
                pr.codfis = getCodFisc();
            }
            // Without this registration, update() never runs for this receipt and docConfirmed is
            // never set.
            pr.addObserver(this);
            // The setHandleCassetto flag is turned off only for requests whose requestOrigin is 1.
            pr.setHandleCassetto(requestOrigin != 1);
            pr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // verifica se la stampa preconti è abilitata sulla stampante fiscale
            float subTotal = (float) Math.round(posBillItemList.getTotale() * 100) / 100;

            // Display-only branch: nothing is printed, and the total is shown both on the local
            // display and through the printer's display command.
            if (!Configs.stampaNonFiscali() && !forzaStampaNonFiscali) {
                // documento non fiscale

                String totalPrintable = "T0TALE";
                String totalFiscalPrinter = "EURO";
                float total = posBillItemList.getTotale();
                posBillItemList.sendToDisplay(null, 4, 0, subTotal, total, posBillItemList.getTotaleTaxIfNeeded());

                pr = new RCHFiscalPrinterComm(
                        context, listener, Static.fiscalPrinter);
                pr.command = RCHFiscalPrinterCommAbstract.PRINT_TOTAL_ON_DISPLAY_CMD;
                // Each display line holds a label and a value, formatted together to the LCD
                // display width. The second line carries the rounded subtotal, not the raw total.
                pr.displayLine1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(totalPrintable, " ", LCDDisplay.getLCDDisplayWidth());
                pr.displayLine2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(totalFiscalPrinter, Utils.formatPrice(subTotal), LCDDisplay.getLCDDisplayWidth());
                pr.setHandleCassetto(requestOrigin != 1);
                pr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // extraLines are added to the document before getLines() is read, so they reach
                // the printer as part of descLines.
                PrintableDocument preconto = getPreconto(subTotal, true, false);
                preconto.addLines(extraLines);
                pr = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
                pr.command = RCHFiscalPrinterCommAbstract.SCONTRINO_NON_FISCALE_CMD;
                pr.billItemList = posBillItemList;
                pr.descLines = preconto.getLines();
                pr.setHandleCassetto(requestOrigin != 1);
                pr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Asks the fiscal printer to cancel a commercial document. The date, closure number,
     * progressive number, matricola and return-source code are all taken from returnInfo and
     * placed into the comm object's general-purpose slots.
     */
    public void printAnnullaDocumentoCommerciale(PrintFListener listener) {
        RCHFiscalPrinterComm pr;
        pr = new RCHFiscalPrinterComm(
                context, listener, Static.fiscalPrinter);
        pr.command = RCHFiscalPrinterCommAbstract.ANNULLO_CMD;
        pr.generalPurposeObject1 = returnInfo.getSelectedDate();
        pr.generalPurposeInt1 = returnInfo.getClosureNumber();
        pr.generalPurposeInt2 = returnInfo.getProgressiveNumber();
        pr.generalPurposeObject2 = returnInfo.getMatricolaFiscale();
        pr.generalPurposeInt3 = returnInfo.getReturnSource().getCode();

        pr.setHandleCassetto(requestOrigin != 1);
        pr.execute();
    }

    /**
     * Prints an invoice on the fiscal printer. The invoice body lines come first and extraLines,
     * when present, follow them; the total comes from datiFattura and the customer from the
     * inherited field.
     */
    public void printInvoice(PaymentDocFormatter.DatiFattura datiFattura, PrintFListener listener) {
        RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                context, listener, Static.fiscalPrinter);
        pr.command = RCHFiscalPrinterCommAbstract.FATTURA_CMD;
        pr.billItemList = posBillItemList;
        pr.descLines = datiFattura.doc.getLines();
        if (extraLines != null)
            pr.descLines.addAll(extraLines);
        pr.totale_fattura = datiFattura.totale_fattura;
        pr.cliente = customer;
        pr.setHandleCassetto(requestOrigin != 1);
        pr.execute();
    }

    /**
     * Like printInvoice, but no item list is set, so the printed content comes only from the lines
     * of doc plus any extraLines.
     */
    public void printSummaryInvoice(Double totale_fattura, PrintableDocument doc, PrintFListener listener) {
        RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                context, listener, Static.fiscalPrinter);
        pr.command = RCHFiscalPrinterCommAbstract.FATTURA_RIEPILOGATIVA_CMD;
        pr.descLines = doc.getLines();
        if (extraLines != null)
            pr.descLines.addAll(extraLines);
        pr.totale_fattura = totale_fattura;
        pr.cliente = customer;
        pr.setHandleCassetto(requestOrigin != 1);
        pr.execute();
    }

    /**
     * If the printf_preconti option is 1, the document goes to the fiscal printer as PRECONTO_CMD.
     * Otherwise a POSPrintBillTask prints it, numbered with the progressive counter for these
     * documents. A non-numeric option value makes parseInt throw before anything is printed.
     */
    public void printPreconto(String str, FidelityCard carta, CustomerList clist, PrintFListener listener) {
        PrintableDocument preconto = getPrecontoDoc(str, carta, clist, null);

        int j = Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti"));
        if (j == 1) {
            /* stampa su stampante fiscale */
            RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                    context, listener, Static.fiscalPrinter, false);
            pr.command = RCHFiscalPrinterCommAbstract.PRECONTO_CMD;
            pr.billItemList = posBillItemList;
            pr.descLines = preconto.getLines();
            pr.setHandleCassetto(requestOrigin != 1);
            pr.execute();
        } else {
            // Adapts the non-fiscal task's callbacks to the PrintFListener. Both success and error
            // are reported as PRECONTO_CMD with null data, whatever operation the task returns.
            PrintListener printListener = new PrintListener() {

                @Override
                public void handlePrintResponse(int operation, Object opaque, Object data) {
                    listener.handlePrintFResponse(RCHFiscalPrinterCommAbstract.PRECONTO_CMD, null);
                }

                @Override
                public void handlePrintErrorResponse(int operation, Object opaque, Object data) {
                    listener.handlePrintFErrorResponse(RCHFiscalPrinterCommAbstract.PRECONTO_CMD, null,
                            null);
                }
            };
            // A room is looked up only for a real table when more than one room exists; in every
            // other case the task keeps its default room.
            RoomList roomList = new RoomList();
            POSPrintBillTask task = new POSPrintBillTask(context,
                    4,
                    counters.getProgressivoPreconto(),
                    printListener, true);
            int id = -1;
            if (currentConto.isRealTable() && roomList.size() > 1) {
                String desc = new String(currentConto.getRoomDescription());

                // The loop does not stop at the first match, so when descriptions repeat, the last
                // matching room's id is used.
                for (RoomList.Room current : roomList.getList()) {
                    if (current.descrizione.equals(desc))
                        id = current.id;
                }
            }
            // With no matching description, id stays -1 and setRoom is skipped.
            if (id != -1)
                task.setRoom(id);
            task.setPrintableDoc(preconto);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Prints the bill together with the take-away booking details, using the same printf_preconti
     * switch as printPreconto. Unlike printDocumentoCommerciale, the subtotal here is the
     * unrounded bill total.
     */
    public void printDDTTA(TABooking booking, PrintFListener listener) {
        float subTotal = posBillItemList.getTotale();
        PrintableDocument preconto = getPreconto(subTotal, false, false);
        preconto.addLines(getDatiScontrinoTA(booking));

        int j = Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti"));
        if (j == 1) {
            /* stampa su stampante fiscale */
            RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                    context, listener, Static.fiscalPrinter);
            pr.command = RCHFiscalPrinterCommAbstract.PRECONTO_CMD;
            pr.billItemList = posBillItemList;
            pr.descLines = preconto.getLines();
            // The fiscal path always disables the setHandleCassetto flag here, whatever
            // requestOrigin is.
            pr.setHandleCassetto(false);
            pr.execute();
        } else {
            // Unlike the adapter in printPreconto, this one passes the task's operation and opaque
            // through unchanged.
            PrintListener printListener = new PrintListener() {
                @Override
                public void handlePrintResponse(int operation, Object opaque, Object data) {
                    listener.handlePrintFResponse(operation, opaque);
                }

                @Override
                public void handlePrintErrorResponse(int operation, Object opaque, Object data) {
                    listener.handlePrintFErrorResponse(operation, opaque, null);
                }
            };

            // Progressive 0 is passed instead of a counter value, and the booking and bill list
            // travel as the task's opaque pair.
            POSPrintBillTask task = new POSPrintBillTask(context,
                    4,
                    0,
                    printListener, true);

            task.setOpaque(new Object[]{booking, posBillItemList});
            task.setPrintableDoc(preconto);
            task.execute();
        }
    }

    /**
     * Branches on PosMainPage's resoType. A value of 0 sends a return (RESO_CMD) observed by this
     * object, 1 sends a cancellation (ANNULLO_CMD), and any other value sends nothing.
     */
    public void printCreditNote(PrintFListener printFListener, int matricolaFiscale, long docId) {
        RCHFiscalPrinterComm pr;
        if (PosMainPage.getInstance().resoType == 0) {
            pr = new RCHFiscalPrinterComm(
                    context, printFListener, Static.fiscalPrinter);
            pr.docId = docId;
            pr.addObserver(this);
            pr.command = RCHFiscalPrinterCommAbstract.RESO_CMD;
            pr.billItemList = posBillItemList;
            // Table and operator lines come first, and extraLines are appended to them further
            // down.
            pr.descLines = getTableAndOperatorLines();
            // Return references are filled only for RT printers. A matricolaFiscale of 0 means the
            // matricola, closure and progressive numbers are all read from returnInfo; a non-zero
            // value is sent alone in generalPurposeInt3.
            if (Static.fiscalPrinter.isRT()) {
                pr.generalPurposeObject1 = returnInfo.getSelectedDate();
                if (matricolaFiscale == 0) {
                    pr.generalPurposeObject2 = returnInfo.getMatricolaFiscale();
                    pr.generalPurposeInt1 = returnInfo.getClosureNumber();
                    pr.generalPurposeInt2 = returnInfo.getProgressiveNumber();
                } else {
                    pr.generalPurposeInt3 = matricolaFiscale;
                }
            }
            if (extraLines != null)
                pr.descLines.addAll(extraLines);
            pr.setHandleCassetto(requestOrigin != 1);
            pr.execute();
        } else if (PosMainPage.getInstance().resoType == 1) {
            pr = new RCHFiscalPrinterComm(
                    context, printFListener, Static.fiscalPrinter);
            pr.docId = docId;
            pr.command = RCHFiscalPrinterCommAbstract.ANNULLO_CMD;
            pr.billItemList = posBillItemList;
            pr.generalPurposeObject1 = returnInfo.getSelectedDate();
            pr.generalPurposeInt1 = returnInfo.getClosureNumber();
            pr.generalPurposeInt2 = returnInfo.getProgressiveNumber();
            // In this path the third slot is 0, whereas printAnnullaDocumentoCommerciale puts the
            // return-source code there.
            pr.generalPurposeInt3 = 0;
            pr.generalPurposeObject2 = returnInfo.getMatricolaFiscale();
            pr.setHandleCassetto(requestOrigin != 1);
            pr.execute();
        }
    }

    /**
     * Prints the given copy of the item list as a fiscal receipt. It is tagged with docId and
     * observed, so update() can confirm or discard the document.
     */
    public void stampaRiepilogoServizi(POSBillItemList blistcopy, PrintFListener listener, long docId) {
        RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                context, listener, Static.fiscalPrinter);
        pr.command = RCHFiscalPrinterCommAbstract.SCONTRINO_CMD;
        pr.billItemList = blistcopy;
        pr.addObserver(this);
        pr.docId = docId;
        pr.setHandleCassetto(requestOrigin != 1);
        pr.execute();
    }

    /**
     * The printer is chosen from printf_preconti and usePrintf, and o must match it: it is cast to
     * PrintListener for the non-fiscal task and to PrintFListener for the fiscal one. A wrong type
     * throws ClassCastException. On fiscal versions the total is also sent to the printer display
     * afterwards, with no listener.
     */
    public void stampaRiepilogoNonFiscale(POSBillItemList blist, int documentType, boolean usePrintf, Object o, String propertyCode) {
        float subTotal = blist.getTotale();
        // When prices exclude VAT, tax is added for the display. For example, 10.00 plus 2.20 of
        // tax shows 12.20.
        if (Configs.vat_exclusive)
            subTotal += blist.getTotaleTax();
        PrintableDocument preconto = getRiepilogoNonFiscale(blist, propertyCode);
        RCHFiscalPrinterComm pr;
        // The non-fiscal printer is used only when the option is not 1 and usePrintf is false;
        // either condition alone selects the fiscal printer.
        if (!(Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti")) == 1) && !usePrintf) {
            /* stampa su stampante non fiscale */
            POSPrintBillTask printTask = new POSPrintBillTask(context,
                    documentType,
                    counters.getProgressivoScontrini(),
                    true, (PrintListener) o, true, false);
            printTask.setPrintableDoc(preconto);
            printTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        } else {
            /* stampa su stampante fiscale */
            pr = new RCHFiscalPrinterComm(
                    context, (PrintFListener) o, Static.fiscalPrinter, false);
            pr.command = RCHFiscalPrinterCommAbstract.PRECONTO_CMD;
            // The fiscal branch sends posBillItemList as the item list, while the printed lines
            // come from blist's summary.
            pr.billItemList = posBillItemList;
            pr.descLines = preconto.getLines();
            pr.setHandleCassetto(requestOrigin != 1);
            pr.execute();
        }
        if (Platform.isFiscalVersion()) {
            String totalPrintable = "T0TALE";
            String totalFiscalPrinter = "EURO";
            pr = new RCHFiscalPrinterComm(
                    context, null, Static.fiscalPrinter);
            pr.command = RCHFiscalPrinterCommAbstract.PRINT_ON_DISPLAY_CMD;
            pr.displayLine1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(totalPrintable, " ", LCDDisplay.getLCDDisplayWidth());
            pr.displayLine2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(totalFiscalPrinter, Utils.formatPrice(subTotal), LCDDisplay.getLCDDisplayWidth());
            pr.setHandleCassetto(requestOrigin != 1);
            pr.execute();
        }
    }

    /**
     * Builds a copy in this order: a header with copy_header, customer data, fidelity data when a
     * card is given, the bill, a signature line and extraLines. Nothing is printed when there is
     * no customer.
     */
    public void printCopy(FidelityCard carta, String copy_header, PrintFListener listener) {

        if (customer == null)
            return;

        float subTotal = posBillItemList.getTotale();


        PrintableDocument printableDocument = new PrintableDocument();
        if (Platform.isFiscalVersion())
            printableDocument.addLine(context.getString(R.string.copia_scontrino) + copy_header);
        else
            printableDocument.addLine(context.getString(R.string.copia_documento) + copy_header);
        printableDocument.addSeparator('-');
        printableDocument.addLines(getDatiCliente());

        if (carta != null)
            printableDocument.addLines(getDatiFidelityNonRiscosso(carta));

        printableDocument.addSeparator('-');
        printableDocument.addDoc(getPreconto(subTotal, true, false, true));


        printableDocument.addBlankLines(1);
        printableDocument.addSeparator('-');
        printableDocument.addBlankLines(1);
        printableDocument.addLine(context.getString(R.string.firma));

        printableDocument.addSeparator('-');

        if (extraLines != null)
            printableDocument.addLines(extraLines);

        // Fiscal versions print the copy with COPIA_CMD. Otherwise copy_header is parsed as the
        // task's number, so it must be numeric there or parseInt throws, and listener must also be
        // a PrintListener.
        if (Platform.isFiscalVersion()) {
            RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                    context, listener, Static.fiscalPrinter);
            pr.command = RCHFiscalPrinterCommAbstract.COPIA_CMD;
            pr.billItemList = posBillItemList;
            pr.descLines = printableDocument.getLines();
            pr.setHandleCassetto(false);
            pr.execute();
        } else {
            POSPrintBillTask task = new POSPrintBillTask(context,
                    6,
                    Integer.parseInt(copy_header),
                    (PrintListener) listener, true);
            task.setPrintableDoc(printableDocument);
            task.setPaymentReceiptPrinters(paymentReceiptPrinters);
            task.printCode = 20;
            task.setOpaque(copy_header);
            task.execute();
        }


    }

    /**
     * Copies each line's content into descLines in the DTO's order and prints the result as a
     * plain document on the fiscal printer. The context and listener come from getters rather than
     * the fields.
     */
    public void printGenericDocument(GenericDocumentDTO dto) {

        RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                getContext(), getListener(), Static.fiscalPrinter, false);
        pr.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
        pr.descLines = new ArrayList<String>();
        ArrayList<GenericDocumentLineDTO> lineDTOS = dto.getLines();
        for (int i = 0; i < lineDTOS.size(); i++) {
            GenericDocumentLineDTO g = lineDTOS.get(i);
            pr.descLines.add(g.getContent());
        }
        pr.setHandleCassetto(requestOrigin != 1);
        pr.execute();
    }

    /**
     * The summary document is built off the UI thread by a fresh PaymentDoc set up with this
     * object's context and operator and the given customer. It is printed in onPostExecute, on the
     * fiscal printer when documentsOnPrintf() is on and otherwise through a POSPrintBillTask.
     * adapter must be of the listener type that the chosen path casts to.
     */
    public void printSospesi(DocumentList doc_sospesi_list, Object adapter, final Customer customer, final HashMap<TenderItem, Float> pagamenti_correnti) {
		/* genero l'elenco dei documenti */
        new AsyncTask<Void, Void, Void>() {
            PrintableDocument doc = null;
            String logInfo = "";

            @Override
            protected void onPostExecute(Void result) {
                // doc stays null when doInBackground returned early, so the same check guards its
                // use here.
                if (doc_sospesi_list.noneSelected()) return;
                if (FiscalPrinterOptions.documentsOnPrintf()) {
                    RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                            context, (PrintFListener) adapter, Static.fiscalPrinter);
                    pr.command = RCHFiscalPrinterCommAbstract.PRINT_DOC_CMD;
                    pr.descLines = doc.getLines();
                    pr.setHandleCassetto(false);
                    pr.execute();
                } else {

                    POSPrintBillTask printTask = new POSPrintBillTask(context,
                            4,
                            0,
                            (PrintListener) adapter, !Platform.isFiscalVersion());
                    printTask.setPrintableDoc(doc);
                    printTask.printCode = 6;
                    printTask.execute();
                }

                // The log entry is written once the print has been started, not when the printer
                // reports completion.
                LogEntry logEntry = LogEntry.createEntry();
                logEntry.event = LogEntry.LogEvent.EVENT_FATTURA;
                logEntry.operatorId = operator.getId();
                logEntry.description = context.getString(R.string.doc_sospesi) + " " + logInfo;
                new POSLog(logEntry, 1);
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                if (doc_sospesi_list.noneSelected()) return null;

                PaymentDoc paymentDoc = PaymentDoc.createInstance();
                paymentDoc.setContext(context);
                paymentDoc.setOperator(operator);
                paymentDoc.setCustomer(customer);

                doc = paymentDoc.getCorpoFatturaRiepilogativa(
                        true, doc_sospesi_list,
                        logInfo, pagamenti_correnti);

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Collects the voucher of each ITEM_VOUCHER item in bill order, then appends
     * voucherCompensativo last when it is set. An empty bill with no such voucher leaves an empty
     * list.
     */
    private void loadVouchersToPrint() {
        printingVoucher = -1;
        vouchersToPrint = new ArrayList<Voucher>();
        for (int i = 0; i < posBillItemList.blist.size(); i++) {
            POSBillItem item = posBillItemList.blist.get(i);
            if (item.itemType == POSBillItemList.ITEM_VOUCHER)
                vouchersToPrint.add(item.voucher);
        }
        if (posBillItemList.voucherCompensativo != null)
            vouchersToPrint.add(posBillItemList.voucherCompensativo);
    }

    /**
     * Dispatches on the event's exact class, so subclasses of the two event types fall through and
     * are ignored. Events with a negative docId change nothing.
     */
    @Override
    public void update(
            GenericObservable<RCHFiscalPrinterEvent> observed,
            RCHFiscalPrinterEvent data) {
        RCHFiscalPrinterEvent evt = data;
        Log.d("debug", "PaymentDocPrinter: Update received: " + evt.uuid);
        Class eventClass = evt.getClass();
        if (eventClass.equals(RCHFiscalPrinterDeleteDocEvent.class)) {
            RCHFiscalPrinterDeleteDocEvent deleteDocEvent = (RCHFiscalPrinterDeleteDocEvent) data;
            Log.d("debug", "PaymentDocPrinter: delete doc event received, evt.docId " + deleteDocEvent.docId);
            if (deleteDocEvent.docId >= 0) {
                docConfirmed = false;
            }
        } else if (eventClass.equals(RCHFiscalPrinterConfirmDocEvent.class)) {
            RCHFiscalPrinterConfirmDocEvent confirmEvent = (RCHFiscalPrinterConfirmDocEvent) data;
            Log.d("debug", "PaymentDocPrinter: confirm doc event received, evt.docId " + confirmEvent.docId);
            if (confirmEvent.docId >= 0) {
                SQLiteDatabase db = PosApplication.getInstance().getDBata().getWritableDatabase();
                // Both numbers are parsed as ints, and a non-numeric value throws. For example,
                // with docProgressivo "15", a printer number of "14" leaves the document
                // unconfirmed and writes nothing, while "15" or "16" confirms it and stores the
                // printer's number.
                if (Integer.parseInt(confirmEvent.documentNumber) < (Integer.parseInt(docProgressivo))) {
                    docConfirmed = false;
                } else {
                    docConfirmed = true;
                    ContentValues values = new ContentValues();
                    values.put("doc_fiscal_confirmed", 1);
                    values.put("doc_progressivo", Integer.parseInt(confirmEvent.documentNumber));
                    // The row is matched on the event's docId.
                    db.update("documenti", values,
                            "_id=" + confirmEvent.docId, null);

                    CashDrawer.incassaCashSaved(confirmEvent.docId);
                    // This call uses this object's docId field, while the database update and
                    // incassaCashSaved use the event's docId.
                    PaymentDoc.unlockCloudSync(docId);
                }
            }
        }
    }

    /**
     * Queues Configs.num_reprint_last_print separate reprint tasks, each with the
     * setHandleCassetto flag off. A count of zero or less queues none.
     */
    public void ristampaUltimoDocumentoCommerciale(PrintFListener listener) {
        for (int i = 0; i < Configs.num_reprint_last_print; i++) {
            RCHFiscalPrinterComm pr = new RCHFiscalPrinterComm(
                    context, listener, Static.fiscalPrinter);
            pr.command = RCHFiscalPrinterCommAbstract.RISTAMPA_SCONTRINO_CMD;
            pr.setHandleCassetto(false);
            pr.execute();
        }
    }
    
}
