/*
 * Persists point-of-sale documents in the local or switchable SQLite store: receipts, invoices,
 * credit notes, returns, pre-bills, meal-ticket invoices and summaries that settle earlier pending
 * documents. The four bill-based savers (invoice, receipt, menu summary and pre-bill) spread
 * variations on a hard copy of the bill and call saveRecord, which inserts the documenti row with
 * its vat_doc and payments_doc rows and returns the new id. Only then are the items stored under
 * that id and the signature, begun from the document row, written back. The fields docProgressivo,
 * docChiusura, docFiscalId, docExternalId and docFiscalConfirmed are state that saveDoc reads and
 * copies onto the row. Cash drawer or shift wallet updates and server bill links follow the local
 * writes, some of them inside asynchronous callbacks.
 */
package com.ixvibex.pos.payments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.admin.tickets.CollectedTicket;
import com.ixvibex.pos.admin.tickets.TicketEmitterList;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.acconti.AccontiHelper;
import com.ixvibex.pos.httpd.cloud.CustomerNonNullSerializer;
import com.ixvibex.pos.httpd.cloud.CustomerSerializer;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.payments.xml7.VatDocTable;
import com.ixvibex.pos.payments.xml7.VatPartialList;
import com.ixvibex.pos.payments.xml7.VatPartialObj;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.CF;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.PI;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.BadgeAssociationsUtils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Adds persistence on top of PaymentDocFormatter, reading its bill list, current conto, operator,
 * customer, context, tax code, docType and returnInfo fields rather than taking them as
 * parameters.
 */
public class PaymentDocSaver extends PaymentDocFormatter {

    /**
     * Number written as doc_progressivo. saveDoc keeps a value already set here and fills it from
     * the printer number only when it is null or empty. saveDocRiepilogativo overwrites it only
     * when it computes the number itself.
     */
    protected String docProgressivo;
    /**
     * Id of the last row saved by saveNonFiscalDoc, saveDocRiepilogativo, saveAnnullaDocumento or
     * saveReturnInvoice. The other save methods only return their id and leave this field alone.
     */
    protected long docId;
    /**
     * When saveDoc finds this true, it marks the row fiscally confirmed and moves its saved cash
     * into the drawer. saveDoc sets it to false when the fiscal printer supplies the number and to
     * true for a bill with no non-exempt items. Otherwise it keeps the caller's value.
     */
    private boolean docFiscalConfirmed = false;
    /**
     * Closure number, copied to doc_chiusura_id only when above 0. The -1 default therefore writes
     * nothing, and it also makes saveDoc's no-printer branch return -1.
     */
    private int docChiusura = -1;
    /**
     * When not empty, saveDoc writes this over the doc_fiscal_id that saveRecord took from the
     * fiscal printer's serial.
     */
    private String docFiscalId = null;
    /**
     * Any non-null value is stored as doc_external_id. In saveDoc it also sets
     * doc_fiscal_confirmed, whatever docFiscalConfirmed says.
     */
    private String docExternalId = null;


    public long getDocId() {
        return docId;
    }



    public String getDocProgressivo() {
        return docProgressivo;
    }

    public void setDocProgressivo(String docProgressivo) {
        this.docProgressivo = docProgressivo;
    }

    public boolean isDocFiscalConfirmed() {
        return docFiscalConfirmed;
    }

    public void setDocFiscalConfirmed(boolean docFiscalConfirmed) {
        this.docFiscalConfirmed = docFiscalConfirmed;
    }

    public int getDocChiusura() {
        return docChiusura;
    }

    public void setDocChiusura(int docChiusura) {
        this.docChiusura = docChiusura;
    }

    public String getDocFiscalId() {
        return docFiscalId;
    }

    public void setDocFiscalId(String docFiscalId) {
        this.docFiscalId = docFiscalId;
    }

    public String getDocExternalId() {
        return docExternalId;
    }

    public void setDocExternalId(String docExternalId) {
        this.docExternalId = docExternalId;
    }

    /**
     * Saves the bill as an invoice numbered with the current invoice counter, which is incremented
     * only once the row exists. Example: a counter at 57 gives doc_progressivo "57" and leaves the
     * counter at 58. The row is always confirmed and its cash always moved to the drawer. The
     * document type comes from the bill list, which is how saveReturnInvoice reuses this method
     * for credit notes.
     */
    public long saveInvoice() {
        // Variations are spread on the copy from doHardCopy, not on posBillItemList itself.
        POSBillItemList billItemListcopy = posBillItemList.doHardCopy();
        billItemListcopy.spreadVariation();
        // saveRecord appends the document row's signature text here, and the same builder then
        // goes to the item save. The stored signature therefore covers the row and then its items.
        StringBuilder signature = new StringBuilder();
        docProgressivo = "" + Counters.getInstance().getProgressivoFatture();
        long newDocId = saveRecord(docProgressivo, billItemListcopy.documentType,
                billItemListcopy, currentConto, operator.getId(), customer, signature, false);

        ContentValues cv = new ContentValues();
        cv.put("doc_fiscal_confirmed", 1);
        // Written separately because saveRecord never sets doc_fiscal_confirmed on the row it
        // inserts.
        Static.dataBase.update("documenti", cv, "_id=" + newDocId, null);

        Counters.getInstance().incrementProgressivoFatture();
        // Items need newDocId, so they can only be stored after saveRecord returns. They are saved
        // with the list's documentType.
        billItemListcopy.saveRecord(newDocId, operator.getId(), billItemListcopy.documentType, signature, false);
        if (Configs.dataSignature())
            saveSignature(newDocId, signature.toString());

        // Subclass hook. It runs after items and signature are stored and before the cash is
        // moved.
        saveInvoiceHook(newDocId);

        // Unconditional here, unlike saveDoc, which moves cash only for a confirmed document.
        CashDrawer.incassaCashSaved(newDocId);

        // Links the document to the server-side bill. Both callbacks are empty, so a failure here
        // is ignored and the local save still stands. As in saveDoc, it is skipped when
        // currentConto is null.
        if (currentConto != null && currentConto.contoId != Conto.PENDING_BILL)
            new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext()).setContoDocId(
                    (AccountsAPIClient.HTTPResponse httpResponse, ApiResult resData) -> {
                    },
                    (AccountsAPIClient.HTTPResponse httpResponse) -> {
                    },
                    currentConto.contoId, newDocId);

        return newDocId;
    }

    /**
     * Saves a receipt and returns its id. It returns -1 and writes nothing when the bill has
     * non-exempt items, the fiscal printer is either disconnected or reports no receipt number,
     * and the caller has not set all of docProgressivo, docChiusura above 0, docFiscalId and
     * docExternalId.
     */
    public long saveDoc() {

        String printMsg;
        CategoryList categoryList = new CategoryList();
        // A bill holding only exempt items takes no fiscal number. It is labelled with the
        // not-printed string, given the DOC_ESONERATI_INVIO_CORRISPETTIVI docType and confirmed at
        // once.
        if (posBillItemList.hasNonExemptedItems(categoryList)) {

            if (Static.fiscalPrinter.connected && Static.fiscalPrinter.getProgressivoScontrino() != null) {
                // The printer's counter plus one becomes the number: "41" gives "42". A
                // non-numeric value makes parseInt throw. Confirmation stays false here, so no
                // cash is moved below.
                int progressivo = Integer.parseInt(Static.fiscalPrinter.getProgressivoScontrino()) + 1;
                printMsg = String.valueOf(progressivo);
                docFiscalConfirmed = false;
            } else if (docProgressivo != null && docChiusura > 0 && docFiscalId != null && docExternalId != null) {
                printMsg = "";
            } else
                return -1;
        } else {
            printMsg = context.getString(R.string.non_stampato);
            docType = DOC_ESONERATI_INVIO_CORRISPETTIVI;
            docFiscalConfirmed = true;
        }

        // A number the caller already set wins over printMsg.
        if (docProgressivo == null || docProgressivo.length() == 0)
            docProgressivo = printMsg;

        POSBillItemList billItemListcopy = posBillItemList.doHardCopy();

        // Articles (product type 0) flagged for ventilazione, either by their ATECO id or by their
        // own ventilazioneIva flag, get VAT index MAX_PROGRAMMABLE_VAT + 8 and a zero VAT value,
        // except when docType is DOC_NON_RISCOSSO_FATTURA. Only the copy is changed.
        for (POSBillItem bi : billItemListcopy.blist) {
            if ((AtecoCodesHelper.isVentilazioneIVAByAtecoId(bi.itemAtecoId) || bi.ventilazioneIva)
                    && bi.itemProductType == 0 && docType != DOC_NON_RISCOSSO_FATTURA) {
                bi.itemVATIndex = RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT + 8;
                bi.itemVATValue = 0;
            }
        }
        billItemListcopy.spreadVariation();
        StringBuilder signature = new StringBuilder();

        long newDocId = saveRecord(docProgressivo, billItemListcopy.documentType,
                billItemListcopy, currentConto, operator.getId(), customer, signature, false);

        // These updates come after saveRecord because the row id is needed and because saveRecord
        // writes none of these columns except doc_fiscal_id.
        ContentValues cv = new ContentValues();
        // A document not confirmed at this point does not move its saved cash into the drawer.
        if (docFiscalConfirmed) {
            cv.put("doc_fiscal_confirmed", 1);
            CashDrawer.incassaCashSaved(newDocId);
        }
        if (codFisc != null && codFisc.length() > 0)
            cv.put("doc_cf", codFisc);
        if (docChiusura > 0)
            cv.put("doc_chiusura_id", docChiusura);
        // Replaces the printer serial that saveRecord stored on fiscal builds, or supplies the
        // column on non-fiscal ones.
        if (docFiscalId != null && docFiscalId.length() > 0) {
            cv.put("doc_fiscal_id", docFiscalId);
        }
        // An external id confirms the row even when docFiscalConfirmed is false. The drawer update
        // above still depends only on docFiscalConfirmed.
        if (docExternalId != null) {
            cv.put("doc_external_id", docExternalId);
            cv.put("doc_fiscal_confirmed", 1);
        }
        // The update is skipped when nothing was added. It goes through the application's writable
        // database.
        if (cv.size() > 0)
            PosApplication.getInstance().getDBata().getWritableDatabase().update("documenti", cv, "_id=" + newDocId, null);

        // The items get the same signature builder, already holding the document row's text.
        billItemListcopy.saveRecord(newDocId, operator.getId(), billItemListcopy.documentType, signature, false);

        if (Configs.dataSignature())
            saveSignature(newDocId, signature.toString());

        // Same server link as in saveInvoice, sent only for a bill that is not pending. Both
        // callbacks are empty.
        if (currentConto != null && currentConto.contoId != Conto.PENDING_BILL)
            new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext()).setContoDocId(
                    (AccountsAPIClient.HTTPResponse httpResponse, ApiResult resData) -> {
                    },
                    (AccountsAPIClient.HTTPResponse httpResponse) -> {
                    },
                    currentConto.contoId, newDocId);

        return newDocId;
    }

    /**
     * Saves a menu summary document numbered with the current non-fiscal counter, which is read
     * but not advanced. The row is typed DOC_PRODUCTS_SUMMARIZED_TO_MENU, while the items keep the
     * list's own documentType. currentConto must not be null, since its contoId is read without a
     * check.
     */
    public long saveProductsSummarizedToMenuDoc() {
        POSBillItemList billItemListcopy = posBillItemList.doHardCopy();
        billItemListcopy.spreadVariation();
        StringBuilder signature = new StringBuilder();
        long newDocId = saveRecord("" + Counters.getInstance().getProgressivoNonFiscale(), DOC_PRODUCTS_SUMMARIZED_TO_MENU, billItemListcopy, currentConto, operator.getId(), customer, signature, false);

        billItemListcopy.saveRecord(newDocId, operator.getId(), billItemListcopy.documentType, signature, false);
        if (Configs.dataSignature())
            saveSignature(newDocId, signature.toString());

        if (currentConto.contoId != Conto.PENDING_BILL)
            new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext()).setContoDocId(
                    (AccountsAPIClient.HTTPResponse httpResponse, ApiResult resData) -> {
                    },
                    (AccountsAPIClient.HTTPResponse httpResponse) -> {
                    },
                    currentConto.contoId, newDocId);

        // Confirmation and the cash move come after items, signature and the server link request.
        ContentValues cv = new ContentValues();
        cv.put("doc_fiscal_confirmed", 1);
        Static.dataBase.update("documenti", cv, "_id=" + newDocId, null);

        CashDrawer.incassaCashSaved(newDocId);

        return newDocId;
    }

    /**
     * Saves a pre-bill (DOC_PRECONTO) from the given list, operator, customer and bill instead of
     * this object's fields. The number is the non-fiscal counter plus one, and the counter is then
     * advanced: a counter at 9 gives "10" and is left at 10. The row is confirmed, but no cash is
     * moved, and saveRecord's cash-counter step skips DOC_PRECONTO. contoObj must not be null.
     */
    public void saveNonFiscalDoc(POSBillItemList billItemList, Operator operator, Customer customer, Conto contoObj) {
        POSBillItemList billItemListcopy = billItemList.doHardCopy();
        billItemListcopy.spreadVariation();
        StringBuilder signature = new StringBuilder();
        String docNonFiscale = String.valueOf(Counters.getInstance().getProgressivoNonFiscale() + 1);
        Counters.getInstance().incrementProgressivoNonFiscale();
        long newDocId = saveRecord(docNonFiscale, DOC_PRECONTO, billItemListcopy, contoObj,
                operator.getId(), customer, signature, false);

        // Items are saved explicitly as DOC_PRECONTO, whatever the list's own documentType is.
        billItemListcopy.saveRecord(newDocId, operator.getId(), DOC_PRECONTO, signature, false);

        if (Configs.dataSignature())
            saveSignature(newDocId, signature.toString());

        if (contoObj.contoId != Conto.PENDING_BILL)
            new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext()).setContoDocId(
                    (AccountsAPIClient.HTTPResponse httpResponse, ApiResult resData) -> {
                    },
                    (AccountsAPIClient.HTTPResponse httpResponse) -> {
                    },
                    contoObj.contoId, newDocId);


        ContentValues cv = new ContentValues();
        cv.put("doc_fiscal_confirmed", 1);
        Static.dataBase.update("documenti", cv, "_id=" + newDocId, null);

        // Only this save path among the bill-based ones stores its id in docId.
        this.docId = newDocId;
    }

    /**
     * Lets the five-argument overload pick the number.
     */
    long saveDocRiepilogativo(int documentType, POSBillItemList billItemList, DocumentList salesBalanceList, Customer customer) {
        return saveDocRiepilogativo(documentType, billItemList, salesBalanceList, customer, null);
    }

    /**
     * Saves a goods or services summary of the documents selected in salesBalanceList. A given
     * progressive is used as it is. Without one, goods summaries use the fiscal printer's
     * non-fiscal counter plus one when this is a fiscal build with printf_preconti set to 1;
     * otherwise they use the POS non-fiscal counter plus one, which is then advanced. Services
     * summaries use the fiscal receipt counter plus one. Any other type is numbered "0".
     */
    long saveDocRiepilogativo(int documentType, POSBillItemList billItemList, DocumentList salesBalanceList, Customer customer, String progressive) {

        if (progressive == null) {
            int prog = 0;
            if (documentType == DOC_RIEPILOGATIVO_BENI) {
                //stampa DOCUMENTO nON fISCALE RIEPILOGATIVO PRECONTO
                docType = DOC_RIEPILOGATIVO_BENI;
                // parseInt throws when the printf_preconti parameter is not numeric.
                if (Platform.isFiscalVersion() && Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti")) == 1) {
                    // Here prog = 1 only flags that the printer counter must be used. The value is
                    // replaced a few lines below.
                    prog = 1;
                }
                if (prog == 0) {
                    prog = Counters.getInstance().getProgressivoNonFiscale() + 1;
                    Counters.getInstance().incrementProgressivoNonFiscale();
                } else {
                    // Example: the printer reports "7", so the summary is numbered "8". The POS
                    // non-fiscal counter is not touched on this path.
                    String progressivoPreconto = Static.fiscalPrinter.getProgressivoScontrinoNonFiscale();
                    prog = Integer.parseInt(progressivoPreconto) + 1;
                }
            } else if (documentType == DOC_RIEPILOGATIVO_SERVIZI) {
                //stampa DOCUMENTO FISCALE RIEPILOGATIVO SCONTRINO ricevuta
                docType = DOC_RIEPILOGATIVO_SERVIZI;
                String progressivoScontrino = Static.fiscalPrinter.getProgressivoScontrino();
                // Example: a receipt counter of "120" numbers the services summary "121".
                prog = Integer.parseInt(progressivoScontrino) + 1;
            }
            progressive = String.valueOf(prog);
            // docProgressivo changes only when the number is computed here, not when the caller
            // passes one.
            docProgressivo = progressive;
        }

        // The new id is also kept in docId.
        docId = saveRecordDocRiepilogativo(context, docType, progressive, salesBalanceList, billItemList, operator, customer);

        return docId;
    }

    /**
     * Writes the documenti row for a bill and everything derived from it. That is one vat_doc row
     * per distinct VAT key, one payments_doc row per registered tender and per unmatched payment,
     * a doc_tax row on VAT-exclusive tills, and copied vouchers when the bill recreates a synced
     * document. It then updates the cash counter, possibly after a shift lookup, and reports the
     * signed total to the server bill recap. The caller stores the items with the returned id.
     */
    public long saveRecord(String progressivo, final int documentType, final POSBillItemList posBILLItemList, Conto contoObj, final int operatorId, final Customer customer, StringBuilder signature, boolean killed) {
        final POSBillItemList billItemList = posBILLItemList;

        // doc_storno_reason is 5 when the list is flagged stornataAsPersonal, otherwise 1 when
        // killed is true, otherwise 0. The list flag takes precedence over killed.
        int storno = 0;
        if (billItemList.stornataAsPersonal)
            storno = 5;
        else if (killed)
            storno = 1;

        double documentoTotale;

        // Invoice types call getTotale with false as the second argument, and every other type
        // passes true.
        if (documentType == DOC_FATTURA || documentType == DOC_FATTURA_RIEPILOGATIVA_CLIENTE)
            documentoTotale = billItemList.getTotale(false, false);
        else
            documentoTotale = billItemList.getTotale(false, true);

        // Seconds since the epoch, not milliseconds.
        long dataTimestamp = System.currentTimeMillis() / 1000;
        ContentValues cv = new ContentValues();
        cv.put("doc_timestamp", dataTimestamp);
        cv.put("doc_type", documentType);
        // The number is also kept in the formatter's docNumber field.
        this.docNumber = progressivo;
        cv.put("doc_progressivo", progressivo);
        cv.put("doc_operator_id", operatorId);
        cv.put("doc_totale", documentoTotale);
        cv.put("doc_location", billItemList.internalExternal);

        // doc_split_payment is set when the customer has a positive split-payment value or isPA()
        // is true. Otherwise the column is left out.
        if ((customer != null && customer.getSplitPayment() != null && customer.getSplitPayment() > 0) ||
                (customer != null && customer.isPA())) {
            cv.put("doc_split_payment", 1);
        }

        // Payments as they will be written to payments_doc. Each entry pairs a tender index with
        // an amount, and the TenderTable resolves its description and its somma_cassa flag.
        // Entries are replaced rather than changed, so they keep their positions in the list.
        class PagamentiRegistrati {

            class PagamentoRegistrato {
                int index = 1;
                float sum = 0;


                PagamentoRegistrato(int i, float s) {
                    index = i;
                    sum = s;
                }

                /**
                 * An index unknown to the tender table counts as non-cash, and getDesc gives an
                 * empty description for it.
                 */
                boolean isCash() {
                    if (tenderTable.getTenderByIndex(index) != null)
                        return tenderTable.getTenderByIndex(index).somma_cassa;
                    return false;
                }

                String getDesc() {
                    if (tenderTable.getTenderByIndex(index) != null)
                        return tenderTable.getTenderByIndex(index).paymentDescription;
                    return "";
                }

            }

            ArrayList<PagamentoRegistrato> pagati = new ArrayList<>();
            TenderTable tenderTable = new TenderTable();

            void add(int i, float s) {
                pagati.add(new PagamentoRegistrato(i, s));
            }

            public String getDesc(int i) {
                return pagati.get(i).getDesc();
            }

            public float getSum(int i) {
                return pagati.get(i).sum;
            }

            public int getIndex(int i) {
                return pagati.get(i).index;
            }

            public boolean isCash(int i) {
                return pagati.get(i).isCash();
            }

            /**
             * Takes the change given back off one entry so the registered amounts add up to the
             * bill. The order is: the first voucher tender when the bill has a compensating
             * voucher, then the first entry with index 1, then the first tender with somma_cassa.
             * Failing all three, an index 1 entry of minus the change is appended. Example:
             * entries card 20 and index 1 at 30, with 50 paid on a 42.30 bill, give change 7.70,
             * and the index 1 entry becomes 22.30.
             */
            public void scalaResto(float resto) {
                // When no voucher tender is registered, the search falls through to the index 1
                // and cash rules.
                if (billItemList.voucherCompensativo != null) {
                    for (int i = 0; i < pagati.size(); i++) {
                        int index = pagati.get(i).index;
                        if (TenderTable.isVoucher(index)) {
                            float sum = getSum(i);
                            pagati.remove(i);
                            pagati.add(i, new PagamentoRegistrato(index, sum - resto));
                            return;
                        }
                    }
                }
                for (int i = 0; i < pagati.size(); i++) {
                    if (pagati.get(i).index == 1) {
                        float sum = getSum(i);
                        pagati.remove(i);
                        pagati.add(i, new PagamentoRegistrato(1, sum - resto));
                        return;
                    }
                }
                for (int i = 0; i < pagati.size(); i++) {
                    if (pagati.get(i).isCash()) {
                        int index = pagati.get(i).index;
                        float sum = getSum(i);
                        pagati.remove(i);
                        pagati.add(i, new PagamentoRegistrato(index, sum - resto));
                        return;
                    }
                }
                // Example: a lone card entry of 50 and change of 7.70 add an index 1 entry of
                // -7.70.
                pagati.add(new PagamentoRegistrato(1, resto * -1f));
            }


            public int size() {
                return pagati.size();
            }

            /**
             * Returns the position of the first entry with that tender index, or -1. It is used so
             * each tender index is registered at most once.
             */
            public int find(int idx) {
                for (int i = 0; i < pagati.size(); i++)
                    if (pagati.get(i).index == idx)
                        return i;
                return -1;
            }
        }

        PagamentiRegistrati pagamentiReg = new PagamentiRegistrati();
        ArrayList<Pagamento> pagamentiNonPresentiNellaTabella = new ArrayList<Pagamento>();

        float totaleCopertoDaiPagamenti;
        // With no payments, the whole total is registered under tender index 1, plus tax on
        // VAT-exclusive tills. Returns and credit notes for invoices store it negated: a 15.00
        // return gives -15.00.
        if (billItemList.pagamenti.size() == 0) {
            totaleCopertoDaiPagamenti = billItemList.getTotale();
            if (Configs.vat_exclusive) {
                totaleCopertoDaiPagamenti += billItemList.getTotaleTaxValue();
            }
            if (documentType == DOC_ANNULLO_RESO || documentType == DOC_NOTA_CREDITO_PER_FATTURA)
                totaleCopertoDaiPagamenti *= -1;
            pagamentiReg.add(1, totaleCopertoDaiPagamenti);
        } else {
            // With payments, the net total plus any exclusive tax is the reference both for change
            // and for a payment with a zero partial.
            totaleCopertoDaiPagamenti = billItemList.getTotaleNetto();
            if (Configs.vat_exclusive) {
                totaleCopertoDaiPagamenti += billItemList.getTotaleTaxValue();
            }
            if (documentType == DOC_ANNULLO_RESO || documentType == DOC_NOTA_CREDITO_PER_FATTURA)
                totaleCopertoDaiPagamenti *= -1;
            for (int i = 0; i < billItemList.pagamenti.size(); i++) {
                Pagamento p = billItemList.pagamenti.get(i);

                // Payments are matched to the tender table by description. Those that don't match
                // are kept and written later with their own values and type 0.
                if (pagamentiReg.tenderTable.getTenderByDesc(p.description) != null ) {

                    // Payments at position 30 or beyond are neither registered nor kept as
                    // unmatched.
                    if (i < 30) {
                        int currIndex = p.index;

                        // A tender index already registered is skipped, so only the first payment
                        // with that index contributes an amount.
                        if (pagamentiReg.find(currIndex) == -1) {
                            float parzialePagato = billItemList.getTotalePerPagamento(i);
                            if (documentType == DOC_ANNULLO_RESO || documentType == DOC_NOTA_CREDITO_PER_FATTURA)
                                parzialePagato *= -1;
                            // A zero partial is replaced by the total minus parzialePagato.
                            // Example: a total of 42.30 and parzialePagato of 20 give 22.30.
                            if (parzialePagato == 0)
                                parzialePagato = totaleCopertoDaiPagamenti - billItemList.parzialePagato;
                            pagamentiReg.add(currIndex, parzialePagato);
                        }
                    }
                } else
                    pagamentiNonPresentiNellaTabella.add(p);
            }
            // Change is deducted only on sale types, only when more was paid than the total, and
            // only when at least one tender is registered.
            if (documentType != DOC_ANNULLO_RESO && documentType != DOC_NOTA_CREDITO_PER_FATTURA)
                if (billItemList.parzialePagato > totaleCopertoDaiPagamenti && pagamentiReg.size() > 0)
                    pagamentiReg.scalaResto(billItemList.parzialePagato - totaleCopertoDaiPagamenti);
            for (int i = 0; i < pagamentiReg.size(); i++) {
                if (pagamentiReg.isCash(i))
                    pagamentiReg.getSum(i);
            }
        }

        // The second-currency amount is reduced by the overpayment, converted with
        // Utils.getExchangeValue, before it is stored.
        if (billItemList.secondCurrencyPayment() > 0) {
            double payment = billItemList.secondCurrencyPayment();
            if (billItemList.parzialePagato > totaleCopertoDaiPagamenti)
                payment -= Utils.getExchangeValue(billItemList.parzialePagato - totaleCopertoDaiPagamenti);
            cv.put("doc_pagamento_seconda_valuta", payment);
        }

        // Without a customer an empty Customer is built. A tax code accepted by PI.check is stored
        // with setPIva; otherwise one accepted by CF.check is stored with setCodFisc. A code
        // accepted by neither is not stored on it.
        Customer newCustomer = customer == null ? new Customer() : customer;
        if (customer == null) {
            if (getCodFisc() != null) {
                PI piv = new PI();
                CF cf = new CF();
                if (piv.check(getCodFisc()))
                    newCustomer.setPIva(getCodFisc());
                else if (cf.check(getCodFisc()))
                    newCustomer.setCodFisc(getCodFisc());
            }
        }

        // A customer without an id gives doc_id_cliente 0.
        long idCliente = newCustomer.getId() != null ? newCustomer.getId() : 0;

        // The customer is also stored as JSON, so the document keeps the data as it was at sale
        // time.
        cv.put("doc_customer_json", new CustomerNonNullSerializer().serialize(newCustomer, null, null).toString());
        cv.put("doc_id_cliente", idCliente);

        // doc_resi is written only on sale types. This check uses the list's documentType, not the
        // documentType argument.
        if (billItemList.documentType != DOC_ANNULLO_RESO && billItemList.documentType != DOC_NOTA_CREDITO_PER_FATTURA)
            cv.put("doc_resi", billItemList.getTotaleResi());

        cv.put("doc_abbuoni", billItemList.getTotaleAbbuoni());
        cv.put("doc_sconti", billItemList.getTotaleSconti());
        cv.put("doc_maggiorazioni", billItemList.getTotaleMaggiorazioni());
        cv.put("doc_buoni_pasto", billItemList.getTotaleTickets());
        cv.put("doc_vouchers", billItemList.getTotaleVouchersIncassati());
        cv.put("doc_nfc", billItemList.getTotaleNFCIncassati());
        cv.put("doc_non_riscossi", billItemList.getTotaleNonRiscossi());
        // The note always starts empty, whatever the storno reason.
        cv.put("doc_storno_reason", storno);
        cv.put("doc_storno_note", "");
        cv.put("doc_cloud_synced", -1);
        // The training preference is copied onto every document.
        cv.put("doc_training", PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TRAINING));
        cv.put("doc_service_charge", billItemList.getServiceCharge());
        cv.put("doc_client_index", Configs.clientIndex);
        // a non-fiscal till (the German app) has no fiscal printer, nor its serial
        if (Platform.isFiscalVersion())
            cv.put("doc_fiscal_id", Static.fiscalPrinter.getMatricolaFiscale());


        //set id and data of return document
        if (documentType == DOC_ANNULLO_RESO && Platform.isFiscalVersion()) {
            // On a fiscal return, the source document is linked only when returnInfo knows its
            // date, a closure of 0 or more, a progressive above 0 and the serial. A missing doc id
            // is computed first. If that fails, the error is printed and whatever getDocId() then
            // returns is stored. doc_reso_type is written either way.
            PosMainPage mainPage = PosMainPage.getInstance();
            Date dataDoc = mainPage.returnInfo.getSelectedDate();
            Integer chiusuraDoc = mainPage.returnInfo.getClosureNumber();
            Integer progressivoDoc = mainPage.returnInfo.getProgressiveNumber();
            String idDoc = mainPage.returnInfo.getMatricolaFiscale();

            if (dataDoc != null && chiusuraDoc != null && chiusuraDoc > -1 && progressivoDoc != null && progressivoDoc > 0 && idDoc != null) {
                if (mainPage.returnInfo.getDocId() <= 0) {
                    try {
                        mainPage.returnInfo.calculateAndUpdateDocId();
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                cv.put("doc_reso_doc", mainPage.returnInfo.getDocId());
            }
            cv.put("doc_reso_type", mainPage.resoType);
        } else if (documentType == DOC_NOTA_CREDITO_PER_FATTURA && Platform.isFiscalVersion()) {
            // A credit note for an invoice needs only the invoice number and the serial to link
            // its source.
            PosMainPage mainPage = PosMainPage.getInstance();

            String idDoc = mainPage.returnInfo.getMatricolaFiscale();

            if (mainPage.returnInfo.getInvoiceNumber() != null && idDoc != null) {
                if (mainPage.returnInfo.getDocId() <= 0) {
                    try {
                        mainPage.returnInfo.calculateAndUpdateDocId();
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                cv.put("doc_reso_doc", mainPage.returnInfo.getDocId());
            }
            cv.put("doc_reso_type", mainPage.resoType);
        }

        // The lottery code is stored only when it is non-empty.
        if (billItemList.lotteryCode != null && billItemList.lotteryCode.length() > 0)
            cv.put("doc_lotteria", billItemList.lotteryCode);

        // Additional data is stored when either the canteen recipient id or the surname is
        // present.
        if (!TextUtils.isEmpty(billItemList.getCanteenMealRecipientId()) || !TextUtils.isEmpty(billItemList.getCanteenMealRecipientSurname())) {
            cv.put("doc_additional_data", BadgeAssociationsUtils.getAdditionalDataForRecipient(billItemList));
        }

        // Every dependent row below refers to this id.
        long newDocId = Static.insertDB("documenti", cv);

        ContentValues cv2 = new ContentValues();

        // The default ATECO code and id come from the first loaded ATECO entry. With no entries
        // they are "0" and -1.
        VatTable vatTable = VatTable.create();
        String atecoCode = "0";
        int atecoId = -1;
        HashMap<VatPartialObj, Double> vatRateFinalAmounts = new HashMap<>();
        ArrayList<AtecoItemObj> atecoCodesList = AtecoCodesHelper.loadAtecoCodes();
        if (atecoCodesList.size() > 0)
        {
            atecoCode = atecoCodesList.get(0).getAtecoCode();
            atecoId = atecoCodesList.get(0).getId();
        }
        // Builds gross amounts per VAT key. Subtotal rows and items with VAT index 0 are skipped,
        // and types not listed in the switch leave key null and are skipped as well. Items with
        // equal keys are summed: two articles at the same rate, nature, ATECO id, product type and
        // sub-nature, worth 10.00 and 5.50, give one row of 15.50.
        for (int k = 0; k < billItemList.size(); k++) {
            int vatIndex = billItemList.getVATIndex(k);
            Log.d("DEBUG", "vatIndex " + vatIndex);
            Log.d("DEBUG", "billList.getType(i) " + billItemList.getType(k));
            if (billItemList.getType(k) != POSBillItemList.ITEM_SUBTOTALE) {
                if (vatIndex != 0) {
                    float vatRate = vatTable.getVatItemByIndex(vatIndex).vatValue;
                    int vatNatura = vatTable.getVatItemByIndex(vatIndex).vatNatura;
                    String sottoNatura = billItemList.getSottonatura(k);
                    VatPartialObj key = null;
                    double newVal = 0;
                    switch (billItemList.getType(k)) {
                        case POSBillItemList.ITEM_ARTICOLO_STANDARD:
                            key = new VatPartialObj(newDocId, vatRate, vatNatura, billItemList.getAtecoId(k), billItemList.getProductType(k), sottoNatura);
                            // Standard articles use getItemAmount. The next group uses price times
                            // quantity.
                            newVal = billItemList.getItemAmount(k);
                            break;
                        case POSBillItemList.ITEM_VENDITA_REPARTO:
                        case POSBillItemList.ITEM_DEPOSIT_SU:
                        case POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU:
                        case POSBillItemList.ITEM_DEPOSIT_MU:
                        case POSBillItemList.ITEM_DEPOSIT_PAYOFF_MU:
                        case POSBillItemList.ITEM_OMAGGIO:
                        case POSBillItemList.ITEM_GOOD_DISPOSABLE:
                        case POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF:
                            key = new VatPartialObj(newDocId, vatRate, vatNatura, billItemList.getAtecoId(k), billItemList.getProductType(k), sottoNatura);
                            newVal = billItemList.getPrice(k) * billItemList.getQuantity(k);
                            break;
                        case POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE:
                        // Surcharges, NFC and ticket-balance lines count their price once, without
                        // quantity.
                        case POSBillItemList.ITEM_MAGGIORAZIONE:
                        case POSBillItemList.ITEM_NFC:
                        case POSBillItemList.ITEM_BILANCIO_TICKET:
                            key = new VatPartialObj(newDocId, vatRate, vatNatura, billItemList.getAtecoId(k), billItemList.getProductType(k), sottoNatura);
                            newVal = billItemList.getPrice(k);
                            break;
                        case POSBillItemList.ITEM_SCONTO_SUBTOTALE:
                        case POSBillItemList.ITEM_ABBUONO:
                            // Discounts are negative on sales and positive on returns and credit
                            // notes for invoices. A discount with price 2.00 and quantity 1 gives
                            // -2.00 on a sale.
                            key = new VatPartialObj(newDocId, vatRate, vatNatura, billItemList.getAtecoId(k), billItemList.getProductType(k), sottoNatura);
                            newVal = billItemList.getPrice(k) * billItemList.getQuantity(k) * ((documentType == DOC_ANNULLO_RESO || documentType == DOC_NOTA_CREDITO_PER_FATTURA) ? 1 : -1);
                            break;
                        case POSBillItemList.ITEM_RESO:
                            key = new VatPartialObj(newDocId, vatRate, vatNatura, billItemList.getAtecoId(k), billItemList.getProductType(k), sottoNatura);
                            // Returned items are always negated: 2 at 3.00 give -6.00.
                            newVal = billItemList.getPrice(k) * billItemList.getQuantity(k) * -1f;
                            break;

                        case POSBillItemList.ITEM_SERVICE_CHARGE:
                            // Service charge and cover use the default ATECO id and product type 1
                            // rather than the item's own values.
                            key = new VatPartialObj(newDocId, vatRate, vatNatura, atecoId, 1, sottoNatura);
                            newVal = billItemList.getPrice(k);
                            break;

                        case POSBillItemList.ITEM_COPERTO:
                            key = new VatPartialObj(newDocId, vatRate, vatNatura, atecoId, 1, sottoNatura);
                            newVal = billItemList.getPrice(k) * billItemList.getQuantity(k);
                            break;

                    }
                    if (key != null) {
                        // The VAT index is set before the map lookup, and it is the value later
                        // written to vat_doc_index.
                        key.setVatIndex(vatIndex);
                        Log.d("DEBUG", " key not null");
                        if (!vatRateFinalAmounts.containsKey(key))
                            vatRateFinalAmounts.put(key, newVal);
                        else {
                            newVal += (double) vatRateFinalAmounts.get(key);
                            vatRateFinalAmounts.put(key, newVal);
                        }
                    }
                }
            }
        }
        for (Map.Entry<VatPartialObj, Double> vatRateEntry : vatRateFinalAmounts.entrySet()) {
            VatPartialObj key = vatRateEntry.getKey();
            double value = vatRateEntry.getValue();
            // Each key's ATECO id is looked up in the loaded list, with the default code used when
            // it is absent.
            String entryAtecoCode = atecoCode;
            for (AtecoItemObj item : atecoCodesList) {
                if (item.getId() == key.atecoId) {
                    entryAtecoCode = item.getAtecoCode();
                }
            }
            cv2.put("vat_doc_row_id", newDocId);
            cv2.put("vat_doc_rate", key.vatRate);
            cv2.put("vat_doc_natura", key.vatNatura);
            cv2.put("vat_doc_sottonatura", key.sottonatura);
            cv2.put("vat_doc_ateco", entryAtecoCode);
            cv2.put("vat_doc_gross",  value);
            cv2.put("vat_doc_product_type", key.productType);
            cv2.put("vat_doc_index", key.getVatIndex());
            Static.insertDB("vat_doc", cv2);
            // cv2 is reused, so it is cleared after every insert.
            cv2.clear();
        }

        ContentValues cv3 = new ContentValues();
        // Writes one payments_doc row per registered entry. The tender for each index must exist,
        // since its fields are read directly. Each entry whose tender reports isAcconto() calls
        // AccontiHelper.saveAccountUsed once.
        for (int i = 0; i < pagamentiReg.size(); i++) {
            TenderItem ti = pagamentiReg.tenderTable.getTenderByIndex(pagamentiReg.getIndex(i));
            cv3.put("payments_doc_row_id", newDocId);
            cv3.put("payments_doc_desc", ti.paymentDescription);
            cv3.put("payments_doc_value", pagamentiReg.getSum(i));
            cv3.put("payments_doc_type", ti.getType());
            cv3.put("payments_doc_payment_id", ti.paymentIndex);
            Static.insertDB("payments_doc", cv3);
            if (ti.isAcconto())
                AccontiHelper.saveAccountUsed(billItemList);
        }
        // Unmatched payments keep their own description, amount and index, with type 0.
        for (Pagamento pagamento : pagamentiNonPresentiNellaTabella) {
            cv3.clear();
            cv3.put("payments_doc_row_id", newDocId);
            cv3.put("payments_doc_desc", pagamento.description);
            cv3.put("payments_doc_value", pagamento.amount);
            cv3.put("payments_doc_type", 0);
            cv3.put("payments_doc_payment_id", pagamento.index);
            Static.insertDB("payments_doc", cv3);
        }

        //restituzione-voucher
        if (billItemList.recreatedDocumentId != 0) {
            Cursor cur = Static.dataBase.query("documenti", new String[]{"*"}, "_id=?", new String[]{billItemList.recreatedDocumentId + ""}, null, null, null);
            if (cur.moveToFirst()) {
                int doc_synced = cur.getInt(cur.getColumnIndex("doc_synced"));
                if (doc_synced > 0) {//mando in tabella di appoggio
                    SwitchableDB dataBase = SwitchableDB.getInstance();
                    // The remote connection is opened only for this copy and closed right after
                    // it.
                    if (dataBase.isRemote() && dataBase.connect()) {
                        Cursor vou = dataBase.query("voucher", new String[]{}, "voucher_document_id=?", new String[]{doc_synced + ""}, null, null, null);
                        ContentValues cvVoucher = new ContentValues();
                        while (vou.moveToNext()) {
                            cvVoucher.clear();
                            cvVoucher.put("_id", vou.getInt(vou.getColumnIndex("_id")));
                            cvVoucher.put("voucher_code", vou.getString(vou.getColumnIndex("voucher_code")));
                            cvVoucher.put("voucher_operator_id", vou.getInt(vou.getColumnIndex("voucher_operator_id")));
                            cvVoucher.put("voucher_issue_document_id", vou.getInt(vou.getColumnIndex("voucher_issue_document_id")));
                            cvVoucher.put("voucher_document_id", -newDocId);// da usare per riversare
                            cvVoucher.put("voucher_issue_timestamp", vou.getLong(vou.getColumnIndex("voucher_issue_timestamp")));
                            cvVoucher.put("voucher_expiration_timestamp", vou.getLong(vou.getColumnIndex("voucher_expiration_timestamp")));
                            cvVoucher.put("voucher_amount", vou.getLong(vou.getColumnIndex("voucher_amount")));
                            cvVoucher.put("voucher_cashed_timestamp", vou.getLong(vou.getColumnIndex("voucher_cashed_timestamp")));
                            cvVoucher.put("voucher_reissued", vou.getLong(vou.getColumnIndex("voucher_reissued")));
                            Static.insertDB("voucher_tmp", cvVoucher);
                        }
                        vou.close();
                        dataBase.disconnect();
                    }
                }
            }
            // Closed whether or not the recreated document was found.
            cur.close();
        }

        // Must run before cv is cleared and reused for doc_tax, so the signature covers the
        // documenti values exactly as inserted.
        if (Configs.dataSignature()) {
            signature.append(Sig.getSigString("documenti", cv));
        }

        // From here on, documentoTotale is the amount sent to the bill recap. It is negated for
        // returns and for both kinds of credit note.
        if (documentType == DOC_ANNULLO_RESO || documentType == DOC_NOTA_CREDITO_INTESTATA || documentType == DOC_NOTA_CREDITO_PER_FATTURA)
            documentoTotale = -documentoTotale;

        // Tax per VAT table position. Each department split's rate is matched against positions 1
        // and up, and its tax is added there. Only non-zero positions are written, as
        // doc_tax_<position>, and added to the reported total. Example: taxes of 4.40 and 1.00 at
        // the rates of positions 1 and 2 give doc_tax_1 4.40 and doc_tax_2 1.00, and add 5.40.
        if (Configs.vat_exclusive) {
            cv.clear();
            cv.put("doc_tax_doc_id", newDocId);

            int taxTableSize = vatTable.size();
            float[] aliquoteA = new float[taxTableSize];
            for (int k = 0; k < taxTableSize; k++)
                aliquoteA[k] = 0;


            for (int i = 0; i < billItemList.ripartizioneReparti.size(); i++) {
                float aliquota = billItemList.ripartizioneReparti.getVATValue(i);
                // Position 0 is never matched, so it never receives tax.
                for (int l = 1; l < vatTable.size(); l++)
                    if (vatTable.getVatValueByPosition(l) == aliquota) {
                        aliquoteA[l] += billItemList.ripartizioneReparti.getTax(i);
                    }
            }

            for (int i = 1; i < taxTableSize; i++) {
                if (aliquoteA[i] != 0) {
                    cv.put("doc_tax_" + i, aliquoteA[i]);
                    documentoTotale += aliquoteA[i];
                }
            }
            Static.insertDB("doc_tax", cv);
        }

        // The cash counter is updated at once unless shifts are enabled and the
        // payment-destination preference is not 0. In that case it is updated only when the server
        // returns no current shift, inside the callback, which may run after this method has
        // returned.
        boolean shiftsEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS, 0) == 1;
        if (!shiftsEnabled) {
            updateCashCounter(documentType, billItemList, operatorId, customer, newDocId);
        }else{
            boolean cassaOpEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 0;
            if (cassaOpEnabled) {
                updateCashCounter(documentType, billItemList, operatorId, customer, newDocId);
            }else{
                long finalNewDocId = newDocId;
                new ServerAccountsAPIClient(context).getCurrentShift((httpResponse, resData) -> {
                    Shifts.Shift currentShift = (Shifts.Shift) resData.getResponseData();
                    if(currentShift == null)
                        updateCashCounter(documentType, billItemList, operatorId, customer, finalNewDocId);
                }, null, operatorId);
            }
        }


        // The document is reported to the server bill recap only when a bill object was given.
        if (contoObj != null)
            new ServerAccountsAPIClient(context).addDocumentToBillRecap((int) contoObj.contoId, operatorId, newDocId, documentoTotale, Configs.clientIndex);

        return newDocId;
    }

    /**
     * Returns and credit notes for invoices lower the counter only for a missing customer or one
     * with an id of 0 or less. Pre-bills and bills with any NFC amount leave it unchanged. Every
     * other case raises it.
     */
    private void updateCashCounter(int documentType, POSBillItemList billItemList, int operatorId, Customer customer, long newDocId) {

        if (documentType == DOC_NOTA_CREDITO_PER_FATTURA || documentType == DOC_ANNULLO_RESO) {
            if (customer == null || customer.getId() <= 0)
                billItemList.decreaseCashCounter(newDocId, operatorId);
        } else if (documentType == DOC_PRECONTO || billItemList.getTotaleNFCIncassati() > 0)
            ; // cash counter not updated
        else
            billItemList.incrementCashCounter(newDocId, operatorId);
    }


    /**
     * Writes a meal-ticket summary invoice for one ticket emitter. It creates the document row,
     * one payment row on the cash tender and one vat_doc row, all for totaleFattura, then records
     * that amount as cash to add to the drawer. No signature, fiscal confirmation or cloud-sync
     * value is set on the row.
     */
    public long saveRecordFatturaBuoni(float totaleFattura, String progressivo, ArrayList<CollectedTicket> tlist, int operatorId, TicketEmitterList.TicketEmitter emitterObj) {
        long dataTimestamp = System.currentTimeMillis() / 1000;
        ContentValues cv = new ContentValues();
        cv.put("doc_timestamp", dataTimestamp);
        cv.put("doc_type", DOC_FATTURA_RIEPILOGATIVA_TICKET); // "Fattura Buoni Pasto"
        cv.put("doc_progressivo", progressivo);
        cv.put("doc_operator_id", operatorId);
        cv.put("doc_totale", totaleFattura);
        // The emitter id is used as the customer id. The customer JSON is stored only when
        // CustomerList finds a customer with that id.
        cv.put("doc_id_cliente", emitterObj.id);
        cv.put("doc_buoni_pasto", totaleFattura);
        Customer cliente = CustomerList.getCustomerById(emitterObj.id);
        if( cliente != null )
            cv.put("doc_customer_json", new CustomerSerializer().serialize(cliente, null, null).toString() );

        VatTable vatTable = VatTable.create();
        int vatIndex = vatTable.findVATIndexByValue(emitterObj.vat);
        // An index of 0 from the lookup is replaced by index 1.
        if (vatIndex == 0) vatIndex = 1;

        // The serial comes from the fiscal printer instance on every build, with no fiscal-version
        // check.
        cv.put("doc_fiscal_id", RCHFiscalPrinter.getInstance().getMatricolaFiscale());
        long newDocId = Static.insertDB("documenti", cv);

        ContentValues cv2 = new ContentValues();
        TenderItem ti = new TenderTable().getCashTender();
        cv2.put("payments_doc_row_id", newDocId);
        cv2.put("payments_doc_desc", ti.paymentDescription);
        cv2.put("payments_doc_value", totaleFattura);
        cv2.put("payments_doc_type", ti.getType());
        cv2.put("payments_doc_payment_id", ti.paymentIndex);
        Static.insertDB("payments_doc", cv2);

        // The VAT row uses the default ATECO id, product type 0 and no sub-nature.
        VatPartialObj vp = new VatPartialObj(newDocId,
                vatTable.getVatItemByIndex(vatIndex).vatValue,
                vatTable.getVatItemByIndex(vatIndex).vatNatura,
                AtecoCodesHelper.getDefaultAtecoId(),
                0,
                null
        );
        vp.grossTotal = totaleFattura;
        ContentValues vdcv = VatDocTable.getContentValues(vp, newDocId);
        Static.insertDB("vat_doc", vdcv);
        CashDrawer.saveCashToIncrement(newDocId, vp.grossTotal);
        return newDocId;
    }

    /**
     * Signs the text's bytes in the platform default charset, stores the Base64 result from Sig in
     * doc_signature of the given row, and logs both.
     */
    public static void saveSignature(long docId, String text) {
        ContentValues cv = new ContentValues();
        String signature = Sig.signatureBase64Encoded(text.getBytes());
        cv.put("doc_signature", signature);
        Log.d("SIGNATURE", "create signature <" + text + "><" + signature + ">");
        Static.dataBase.update("documenti", cv, "_id=" + docId, null);
    }


    /**
     * Creates a summary invoice for a customer from the documents selected in salesBalanceList. A
     * query sums their totals and tax columns. The document, tax and payment rows are then written
     * through the switchable database and mirrored locally when it is remote. The selected
     * documents' VAT totals are copied to the new id, the selection is linked to it, and report
     * lines are added. Returns the new id, or 0 when the remote database can't connect or the
     * document insert fails.
     */
    public long saveRecordFatturaRiepilogativa(final Context context, String progressivo, DocumentList salesBalanceList, final Operator operator, Customer cliente, HashMap<TenderItem, Float> currentPayments) {
        String docsIds = "";
        // Builds the comma-separated ids of the selected documents, such as "12,15,19", which go
        // straight into the IN clause.
        for (int i = 0; i < salesBalanceList.size(); i++) {
            if (salesBalanceList.isSelected(i)) {
                if (docsIds.length() > 0)
                    docsIds += ",";
                docsIds += salesBalanceList.getId(i);
            }
        }
        // Documents of type 6 or 20 are subtracted and all other types added. Rows with a non-zero
        // storno reason are left out.
        String query = "select " +
                " sum(CASE WHEN (doc_type != 6 AND doc_type != 20) then doc_totale ELSE doc_totale * -1 END) as tot" +
                ", sum(doc_tax_1) as tax1" +
                ", sum(doc_tax_2) as tax2" +
                ", sum(doc_tax_3) as tax3" +
                ", sum(doc_tax_4) as tax4" +
                ", sum(doc_tax_5) as tax5" +
                ", sum(doc_tax_6) as tax6" +
                ", sum(doc_tax_7) as tax7" +
                " from documenti d ";
        query += " left join doc_tax t on t.doc_tax_doc_id=d._id";
        query += " where d._id in (" + docsIds;
        query += ")";
        query += " and doc_storno_reason=0";
        long dataTimestamp = System.currentTimeMillis() / 1000;

        ContentValues cv = new ContentValues();
        long newDocId = 0;

        SwitchableDB sqLite = SwitchableDB.getInstance();
        // A remote database that won't connect shows an alert on the UI thread, which requires
        // context to be an Activity, and returns 0.
        if (sqLite.isRemote() && !sqLite.connect()) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.genericAlert(context, context.getString(R.string.db_unreachable));
                }
            });
            return 0;
        }
        Cursor cur = sqLite.rawQuery(query, null);
        if (cur.moveToFirst()) {
            cv.put("doc_timestamp", dataTimestamp);
            cv.put("doc_type", DOC_FATTURA_RIEPILOGATIVA_CLIENTE);
            cv.put("doc_progressivo", progressivo);
            cv.put("doc_operator_id", operator.getId());
            // The total is the signed sum from the query.
            cv.put("doc_totale", cur.getFloat(cur.getColumnIndex("tot")));
            if (Configs.vat_exclusive) {
                if (Configs.vat_exclusive) {
                    float tax1 = cur.getFloat(cur.getColumnIndex("tax1"));
                    float tax2 = cur.getFloat(cur.getColumnIndex("tax2"));
                    float tax3 = cur.getFloat(cur.getColumnIndex("tax3"));
                    float tax4 = cur.getFloat(cur.getColumnIndex("tax4"));
                    float tax5 = cur.getFloat(cur.getColumnIndex("tax5"));
                    float tax6 = cur.getFloat(cur.getColumnIndex("tax6"));
                    float tax7 = cur.getFloat(cur.getColumnIndex("tax7"));
                }
            }

            for(Map.Entry<TenderItem, Float> e : currentPayments.entrySet()) {
                TenderItem tenderItem = e.getKey();
                float payedAmount = e.getValue();
                boolean sommaCassa = tenderItem.somma_cassa;
            }

            // cliente must not be null.
            cv.put("doc_id_cliente", cliente.getId());
            cv.put("doc_customer_json", new CustomerSerializer().serialize(cliente, null, null).toString() );
            cv.put("doc_fiscal_id", RCHFiscalPrinter.getInstance().getMatricolaFiscale());

            // The signature is taken before doc_fiscal_confirmed and doc_cloud_synced are added,
            // so it does not cover them.
            if (Configs.dataSignature())
                cv.put("doc_signature", Sig.signatureBase64Encoded(Sig.getSigString("documenti", cv).getBytes()));

            cv.put("doc_fiscal_confirmed", 1);
            cv.put("doc_cloud_synced", -1);
            try {
                // On an insert failure nothing further is written and 0 is returned.
                newDocId = sqLite.insertOrThrow("documenti", null, cv);
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                cur.close();
                if (sqLite.isRemote())
                    sqLite.disconnect();
                return 0;
            }
            // Keeps a copy of the document values for the local mirror, because cv is reused for
            // doc_tax.
            ContentValues cvDoc = new ContentValues(cv);

            // The tax row is written only on non-fiscal builds with VAT-exclusive pricing. A
            // failed insert is printed and skipped.
            if (!Platform.isFiscalVersion()) {
                if (Configs.vat_exclusive) {

                    cv.clear();
                    cv.put("doc_tax_doc_id", newDocId);
                    cv.put("doc_tax_1", cur.getDouble(cur.getColumnIndex("tax1")));
                    cv.put("doc_tax_2", cur.getDouble(cur.getColumnIndex("tax2")));
                    cv.put("doc_tax_3", cur.getDouble(cur.getColumnIndex("tax3")));
                    cv.put("doc_tax_4", cur.getDouble(cur.getColumnIndex("tax4")));
                    cv.put("doc_tax_5", cur.getDouble(cur.getColumnIndex("tax5")));
                    cv.put("doc_tax_6", cur.getDouble(cur.getColumnIndex("tax6")));
                    cv.put("doc_tax_7", cur.getDouble(cur.getColumnIndex("tax7")));
                    try {
                        sqLite.insertOrThrow("doc_tax", null, cv);
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }
                }
            }

            ContentValues cv2 = new ContentValues();

            // Writes one row per tender in currentPayments. A failed insert is printed, and the
            // loop goes on.
            for(Map.Entry<TenderItem, Float> e : currentPayments.entrySet()) {
                TenderItem tenderItem = e.getKey();
                float payedAmount = e.getValue();
                cv2.put("payments_doc_row_id", newDocId);
                cv2.put("payments_doc_desc", tenderItem.paymentDescription);
                cv2.put("payments_doc_value", payedAmount);
                cv2.put("payments_doc_type", tenderItem.getType());
                cv2.put("payments_doc_payment_id", tenderItem.paymentIndex);
                try {
                    sqLite.insertOrThrow("payments_doc", null, cv2);
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                }

            }

            // The local copy stores the remote id in doc_synced.
            if(sqLite.isRemote()) {
                //also in the local database
                cv = cvDoc;
                cv.put("doc_synced", newDocId);
                long idLocal = Static.dataBase.insertOrThrow("documenti", null, cv);

                if (!Platform.isFiscalVersion()) {
                    if (Configs.vat_exclusive) {

                        cv.clear();
                        cv.put("doc_tax_doc_id", idLocal);
                        cv.put("doc_tax_1", cur.getDouble(cur.getColumnIndex("tax1")));
                        cv.put("doc_tax_2", cur.getDouble(cur.getColumnIndex("tax2")));
                        cv.put("doc_tax_3", cur.getDouble(cur.getColumnIndex("tax3")));
                        cv.put("doc_tax_4", cur.getDouble(cur.getColumnIndex("tax4")));
                        cv.put("doc_tax_5", cur.getDouble(cur.getColumnIndex("tax5")));
                        cv.put("doc_tax_6", cur.getDouble(cur.getColumnIndex("tax6")));
                        cv.put("doc_tax_7", cur.getDouble(cur.getColumnIndex("tax7")));
                        Static.dataBase.insertOrThrow("doc_tax", null, cv);
                    }
                }
                if (Platform.isFiscalVersion()) {
                    cv2.put("payments_doc_row_id", idLocal);
                    Static.insertDB("payments_doc", cv2);
                }
            }

            for(Map.Entry<TenderItem, Float> e : currentPayments.entrySet()) {
                TenderItem tenderItem = e.getKey();
                float payedAmount = e.getValue();
            }


            cv.clear();

        }

        cur.close();

        // The vat_doc sums of the selected documents are stored under the new invoice's id.
        VatDocTable.updateOrInsertList(VatDocTable.loadDbVatSum(docsIds), newDocId);

        if(sqLite.isRemote())
            sqLite.disconnect();

        // Links the selected documents to the new invoice.
        salesBalanceList.setDocumentReference(newDocId);

        //for reports
        saveVendutoFatturaRiepilogativa(context, newDocId, dataTimestamp);


        // Each tender with somma_cassa moves its amount. With shifts off, or with destination
        // preference 0, it goes straight to the drawer. Otherwise it goes into the operator's
        // current shift wallet and is logged as a wallet event, or goes to the drawer when no
        // shift comes back.
        for(Map.Entry<TenderItem, Float> e : currentPayments.entrySet()) {
            TenderItem tenderItem = e.getKey();
            float payedAmount = e.getValue();
            if (tenderItem.somma_cassa) {

                boolean shiftsEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS, 0) == 1;
                if (!shiftsEnabled) {
                    CashDrawer.saveCashToIncrement(newDocId, payedAmount);
                }else{
                    boolean cassaOpEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 0;
                    if (cassaOpEnabled) {
                        CashDrawer.saveCashToIncrement(newDocId, payedAmount);
                    }else{
                        long finalNewDocId = newDocId;
                        Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
                            @Override
                            public void onShiftReturn(Shifts.Shift shift) {

                                if (shift != null) {
                                    Shifts.addWalletOperation(3, payedAmount, System.currentTimeMillis(), shift.id, operator.getId(), new Shifts.IntegerCallbackInterface() {
                                        @Override
                                        public void onIntReturn(int response) {
                                            LogEntry entry = LogEntry.createEntry();
                                            entry.event = LogEntry.LogEvent.EVENT_WALLET;
                                            entry.operatorId = operator.getId();
                                            entry.description = PaymentDocSaver.this.context.getString(R.string.cash_cash) + " " + PaymentDocSaver.this.context.getString(R.string.operator) + " " + operator.getName() + " " + PaymentDocSaver.this.context.getString(R.string.value) + " " + Utils.formatPrice(payedAmount);
                                            POSLog posLog = new POSLog(entry, 1);
                                        }
                                    });
                                }else {
                                    CashDrawer.saveCashToIncrement(finalNewDocId, payedAmount);
                                }
                            }
                        });

                    }
                }

            }

        }

        return newDocId;
    }

    /**
     * Writes a goods or services summary document numbered ci for the selected documents of
     * salesBalanceList, with b holding its lines and payments. Payment rows come from b.pagamenti.
     * VAT rows are the selected documents' vat_doc sums for the matching product type. Returns the
     * new id, or 0 when the remote database can't connect or the document insert fails.
     */
    public long saveRecordDocRiepilogativo(final Context context, int tipoDocumentoEmesso, String ci, DocumentList salesBalanceList, POSBillItemList b, final Operator operator, Customer customer) {
        TenderTable tenderTable = new TenderTable();
        StringBuilder docsIds = new StringBuilder();
        for (int i = 0; i < salesBalanceList.size(); i++) {
            if (salesBalanceList.isSelected(i)) {
                if (docsIds.length() > 0)
                    docsIds.append(",");
                docsIds.append(salesBalanceList.getId(i));
            }
        }

        long dataTimestamp = System.currentTimeMillis() / 1000;

        ContentValues cv = new ContentValues();
        long newDocId = 0;

        SwitchableDB sqLite = SwitchableDB.getInstance();
        if (sqLite.isRemote() && !sqLite.connect()) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.genericAlert(context, context.getString(R.string.db_unreachable));
                }
            });
            return 0;
        }

        cv.put("doc_timestamp", dataTimestamp);
        cv.put("doc_type", tipoDocumentoEmesso);
        cv.put("doc_progressivo", ci);
        cv.put("doc_operator_id", operator.getId());
        // The total is the list total, not a sum queried from the selected documents.
        cv.put("doc_totale", b.getTotale());
        // The cash share is the sum of payments whose tender has somma_cassa. For example, 30.00
        // cash and 20.00 card give 30.00.
        float tot_cash = 0;
        for( Pagamento p : b.pagamenti ) {
            TenderItem tender = tenderTable.getTender(p.index);
            float tot = (float) p.amount;
            if(tender.somma_cassa)
                tot_cash += tot;
        }
        cv.put("doc_pagamento_cash", tot_cash);
        // customer must not be null.
        cv.put("doc_id_cliente", customer.getId());
        cv.put("doc_customer_json", new CustomerSerializer().serialize(customer, null, null).toString());
        cv.put("doc_fiscal_id", RCHFiscalPrinter.getInstance().getMatricolaFiscale());
        // Goods summaries are confirmed at insert. For services summaries, the caller confirms, as
        // saveSospesi does.
        if(tipoDocumentoEmesso == DOC_RIEPILOGATIVO_BENI)
            cv.put("doc_fiscal_confirmed", 1);

        if( Configs.dataSignature())
            cv.put("doc_signature", Sig.signatureBase64Encoded(Sig.getSigString("documenti", cv).getBytes()));

        cv.put("doc_cloud_synced", -1);
        try {
            newDocId = sqLite.insertOrThrow("documenti", null, cv);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            if (sqLite.isRemote())
                sqLite.disconnect();
            return 0;
        }
        // Only services summaries store b's items here. With signatures on, saveSignature replaces
        // the doc_signature written at insert with one over the row and the items.
        if(tipoDocumentoEmesso == DOC_RIEPILOGATIVO_SERVIZI) {
            // As on the other save paths, the signature covers the document row and then its items.
            StringBuilder signature = new StringBuilder(Sig.getSigString("documenti", cv));
            b.saveRecord(newDocId, operator.getId(), tipoDocumentoEmesso, signature);
            if (Configs.dataSignature())
                saveSignature(newDocId, signature.toString());
        }

        ContentValues cv2 = new ContentValues();
        for( Pagamento p : b.pagamenti ) {
            cv2.put("payments_doc_row_id", newDocId);
            cv2.put("payments_doc_desc", p.description);
            cv2.put("payments_doc_value", p.amount);
            TenderItem ti = tenderTable.getTender(p.index);
            cv2.put("payments_doc_type", ti.getType());
            cv2.put("payments_doc_payment_id", p.index);
            try {
                sqLite.insertOrThrow("payments_doc", null, cv2);
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }

        }
        // The local mirror stores the remote id in doc_synced.
        if(sqLite.isRemote()) {
            //also in the local database
            cv.put("doc_synced", newDocId);
            cv2.put("payments_doc_row_id", Static.dataBase.insertOrThrow("documenti", null, cv));
            Static.insertDB("payments_doc", cv2);
        }
        // Uses product type 0 for goods, 1 for services and -1 for any other type. Only vat_doc
        // rows of that type in the selected documents are summed. A selection with a goods row of
        // 12.20 and a services row of 5.00 gives the goods summary 12.20.
        int vatProductType = -1;
        if(tipoDocumentoEmesso == DOC_RIEPILOGATIVO_BENI) {
            vatProductType = 0;
        }else if(tipoDocumentoEmesso == DOC_RIEPILOGATIVO_SERVIZI) {
            vatProductType = 1;
        }
        VatDocTable.updateOrInsertList(
                VatDocTable.loadDbVatSumWithCondition(
                        docsIds.toString(),
                        "vat_doc_product_type = "+vatProductType
                ),
                newDocId);

        if(sqLite.isRemote())
            sqLite.disconnect();

        // Cash handling works as in saveRecordFatturaRiepilogativa, once per payment of b, and the
        // tender for each payment index must exist.
        for( Pagamento p : b.pagamenti ) {
            TenderItem t = tenderTable.getTenderByIndex(p.index);
            if (t.somma_cassa) {
                boolean shiftsEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS, 0) == 1;
                if (!shiftsEnabled) {
                    CashDrawer.saveCashToIncrement(newDocId, p.amount);
                }else{
                    boolean cassaOpEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 0;
                    if (cassaOpEnabled) {
                        CashDrawer.saveCashToIncrement(newDocId, p.amount);
                    }else{
                        long finalNewDocId = newDocId;
                        Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
                            @Override
                            public void onShiftReturn(Shifts.Shift shift) {

                                if (shift != null) {
                                    Shifts.addWalletOperation(3, p.amount, System.currentTimeMillis(), shift.id, operator.getId(), new Shifts.IntegerCallbackInterface() {
                                        @Override
                                        public void onIntReturn(int response) {
                                            LogEntry entry = LogEntry.createEntry();
                                            entry.event = LogEntry.LogEvent.EVENT_WALLET;
                                            entry.operatorId = operator.getId();
                                            entry.description = PaymentDocSaver.this.context.getString(R.string.cash_cash) + " " + PaymentDocSaver.this.context.getString(R.string.operator) + " " + operator.getName() + " " + PaymentDocSaver.this.context.getString(R.string.value) + " " + Utils.formatPrice(Double.valueOf(p.amount));
                                            POSLog posLog = new POSLog(entry, 1);
                                        }
                                    });
                                }else {
                                    CashDrawer.saveCashToIncrement(finalNewDocId, p.amount);
                                }
                            }
                        });

                    }
                }
            }
        }
        salesBalanceList.setDocumentReference(newDocId);
        return newDocId;
    }

    /**
     * Stores printed lines in last_print in one transaction. Ids start at 1 and every row gets
     * print_index progNum; all previous rows can be deleted first. Any insert error skips
     * setTransactionSuccessful, so the finally block ends the transaction without keeping anything
     * from this call, including the delete.
     */
    public static void saveDocumentLines(ArrayList<String> list, int progNum, boolean clearDb) {
        try {
            Static.dataBase.beginTransaction();
            if(clearDb)
                Static.dataBase.delete( "last_print", null, null );

            int rowId = 1;
            ContentValues cv = new ContentValues();
            Iterator<String> rows = list.iterator();
            while (rows.hasNext()) {
                String row = rows.next();
                cv.put("_id", rowId);
                cv.put("print_index", progNum);
                cv.put("print_row", row );
                Static.dataBase.insertOrThrow("last_print", null, cv);
                cv.clear();
                rowId++;
            }
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
    }
    /**
     * Works like saveDocumentLines without clearing, but ids start at 100000. These rows stay in a
     * different id range from those numbered from 1 as long as that list has fewer than 99999
     * lines.
     */
    public static void savePayeeReceiptLines(ArrayList<String> list, int progNum) {
        try {
            Static.dataBase.beginTransaction();
            int rowId = 100000;
            ContentValues cv = new ContentValues();
            Iterator<String> rows = list.iterator();
            while (rows.hasNext()) {
                String row = rows.next();
                cv.put("_id", rowId);
                cv.put("print_index", progNum);
                cv.put("print_row", row );
                Static.dataBase.insertOrThrow("last_print", null, cv);
                cv.clear();
                rowId++;
            }
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
    }


    /**
     * Cancels a receipt. It reloads the document at returnInfo's id into a new bill list, which
     * replaces posBillItemList, turns its lines into returns, and saves it through saveDoc as
     * DOC_ANNULLO_RESO. It then sets doc_reso_type to 1.
     */
    public void saveAnnullaDocumento(){
        posBillItemList = new POSBillItemList(context);

        posBillItemList.populateFromHistory(returnInfo.getDocId());

        posBillItemList.spreadVariation();
        int k = 0;

        // Abbuoni and subtotal discounts have their price negated before they become returns, so a
        // discount priced 2.00 becomes a return priced -2.00. saveRecord's return branch then
        // multiplies it by -1, giving it the opposite sign to the returned articles. Subtotal rows
        // keep their type. k follows the loop position.
        for (POSBillItem billItem : posBillItemList.blist) {
            if (billItem.itemType == POSBillItemList.ITEM_ABBUONO) {
                posBillItemList.blist.get(k).setItemPrice(-(billItem.getItemPrice()));
                posBillItemList.blist.get(k).itemType = POSBillItemList.ITEM_RESO;
            } else if (billItem.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE) {
                posBillItemList.blist.get(k).setItemPrice(-(billItem.getItemPrice()));
                posBillItemList.blist.get(k).itemType = POSBillItemList.ITEM_RESO;
            } else if(billItem.itemType != POSBillItemList.ITEM_SUBTOTALE) {
                posBillItemList.blist.get(k).itemType = POSBillItemList.ITEM_RESO;
            }
            k++;
        }

        if(posBillItemList != null)
            posBillItemList.documentType = DOC_ANNULLO_RESO;

        // saveDoc applies its fiscal-number rules here. If it returns -1, the update below matches
        // no row.
        docId = saveDoc();

        ContentValues cv = new ContentValues();
        cv.put("doc_reso_type", 1);
        Static.updateDB("documenti", cv, "_id = " + docId);
    }

    /**
     * Turns the current bill's lines into returns in place, on posBillItemList itself, with the
     * same price rules as saveAnnullaDocumento. It then saves them through saveInvoice as a credit
     * note for an invoice, numbered from the invoice counter, and sets doc_reso_type to 1.
     */
    public long saveReturnInvoice(){
        posBillItemList.spreadVariation();
        int k = 0;

        for (POSBillItem billItem : posBillItemList.blist) {
            if (billItem.itemType == POSBillItemList.ITEM_ABBUONO) {
                posBillItemList.blist.get(k).setItemPrice(-(billItem.getItemPrice()));
                posBillItemList.blist.get(k).itemType = POSBillItemList.ITEM_RESO;
            } else if (billItem.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE) {
                posBillItemList.blist.get(k).setItemPrice(-(billItem.getItemPrice()));
                posBillItemList.blist.get(k).itemType = POSBillItemList.ITEM_RESO;
            } else if(billItem.itemType != POSBillItemList.ITEM_SUBTOTALE) {
                posBillItemList.blist.get(k).itemType = POSBillItemList.ITEM_RESO;
            }
            k++;
        }

        posBillItemList.documentType = DOC_NOTA_CREDITO_PER_FATTURA;


        docId = saveInvoice();

        ContentValues cv = new ContentValues();
        cv.put("doc_reso_type", 1);
        Static.updateDB("documenti", cv, "_id = " + docId);

        return docId;
    }

    /**
     * Settles a customer's pending documents on a pool thread. An invoice type makes a summary
     * invoice. The goods-and-services type rebuilds the selected documents' VAT rows as lines and
     * saves the services part as a confirmed services summary. Afterwards the hook runs, the
     * selection is marked paid and the list is reloaded for the customer. func then runs on the
     * main thread, with any exception printed.
     */
    public void saveSospesi(String progressivo, DocumentList salesBalanceList, Customer customer, HashMap<TenderItem, Float> currentPayments, int emittedDocType, Callable<Void> func) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Stays -1 for other types or when there are no service lines, and goes to the
                // hook unchanged.
                long idDoc = -1;
                if (emittedDocType == DOC_NON_RISCOSSO_FATTURA) {
                    idDoc = saveRecordFatturaRiepilogativa(context, progressivo, salesBalanceList, operator, customer, currentPayments);
                } else if (emittedDocType == DOC_NON_RISCOSSO_BENI_SERVIZI) {
                    POSBillItemList listBeni = POSBillItemList.create(context);
                    listBeni.documentType = DOC_RIEPILOGATIVO_BENI;
                    POSBillItemList listServizi = POSBillItemList.create(context);
                    listServizi.documentType = DOC_RIEPILOGATIVO_SERVIZI;


                    createBillItemListForSaving(salesBalanceList, listBeni, listServizi);

                    if (listServizi.size() > 0) {

                        // Takes the first key the key set yields and books the whole services
                        // total to that tender.
                        TenderItem currentTenderItem = (TenderItem)currentPayments.keySet().toArray()[0];

                        listServizi.addPayment(currentTenderItem.paymentIndex, currentTenderItem.paymentDescription, listServizi.getTotale(), 0, null);
                        //save doc
                        String progressivoDaStampare = "(" + context.getString(R.string.conto_salvato)  + ")";
                        idDoc = saveDocRiepilogativo(DOC_RIEPILOGATIVO_SERVIZI, listServizi, salesBalanceList, customer, progressivoDaStampare);
                        ContentValues cv = new ContentValues();
                        cv.put("doc_fiscal_confirmed", 1);
                        Static.dataBase.update("documenti", cv, "_id = " + idDoc, null);

                        // Moves the summary's saved cash into the drawer after confirmation.
                        CashDrawer.incassaCashSaved(idDoc);
                    }
                }
                saldaSospesiHook(idDoc, customer);
                salesBalanceList.setPendingPayed();
                // customer must not be null, since its id is read here.
                salesBalanceList.populateWithoutPending(customer.getId(), 1);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    func.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Turns each vat_doc row of every selected document into one standard line, quantity 1, priced
     * at the row's gross total. It is named "DOC. N. <number> IVA " plus "N<nature>" when the
     * nature is above 0, or plus the rate and "%" otherwise; document 15 with nature 2 gives "DOC.
     * N. 15 IVA N2". Rows of product type 0 go to listBeni and type 1 to listServizi. Any other
     * type is left out.
     */
    protected void createBillItemListForSaving(DocumentList salesBalanceList, POSBillItemList listBeni, POSBillItemList listServizi) {
        VatTable vatTable = VatTable.create();
        for(DocumentList.Document doc : salesBalanceList.dlist) {
            if(doc.selected) {
                VatPartialList vatDocTable = VatDocTable.loadDbVatPartialList(doc.id);
                ArrayList<VatPartialObj> vList = vatDocTable.getList();
                for(VatPartialObj v : vList) {
                    StringBuilder itemName = new StringBuilder();
                    itemName.append("DOC. N. ");
                    itemName.append(doc.progressivo);
                    itemName.append(" IVA ");
                    if(v.vatNatura > 0) {
                        itemName.append("N");
                        itemName.append(v.vatNatura);
                    }else{
                        itemName.append(v.vatRate);
                        itemName.append("%");
                    }
                    POSBillItem item = new POSBillItem();
                    item.itemName = itemName.toString();
                    item.setItemPrice( (float)v.grossTotal );
                    item.itemType = POSBillItemList.ITEM_ARTICOLO_STANDARD;
                    item.itemAtecoId = v.atecoId;
                    item.itemProductType = v.productType;
                    item.itemSottonatura = v.sottonatura;
                    // The VAT table must hold an entry for this rate and nature, since its
                    // vatIndex is read directly.
                    item.itemVATIndex = vatTable.getVatItemByPercAndNatura( (float)v.vatRate, v.vatNatura ).vatIndex;
                    item.itemVATValue = (float)v.vatRate;
                    // A nature above 0 marks the line as VAT-free.
                    item.itemVATFree = (v.vatNatura > 0);
                    item.itemQuantity = 1;
                    if(v.productType == 0) {
                        listBeni.add(item);
                    }else if(v.productType == 1){
                        listServizi.add(item);
                    }
                }
            }
        }
        return;
    }


    /**
     * Writes report lines for a summary invoice. For each unpaid document in the built summary,
     * and each of its VAT amounts, it inserts one venduto row of type ITEM_NON_RISCOSSO, quantity
     * 1, costing that amount. It then inserts one vat_ven row linked by that row id, holding rate,
     * nature and sub-nature. A failed insert is printed, and the remaining entries continue.
     */
    void saveVendutoFatturaRiepilogativa(final Context context, long doc_id, final long timestamp) {


        SwitchableDB sqLite  = SwitchableDB.getInstance();
        // A remote database that won't connect shows an alert on the UI thread and writes no
        // report lines.
        if (sqLite.isRemote() && !sqLite.connect()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.genericAlert(context, context.getString(R.string.db_unreachable));
                }
            });
            return;
        }

        SummaryInvoice si = new SummaryInvoice();
        si.buildSummaryInvoice(doc_id, new SummaryInvoice.RiepilogativaHandler() {
            @Override
            public void handle(SummaryInvoice.Riepilogativa riepilogativa) {

                for (SummaryInvoice.NonRiscosso nonRiscosso : riepilogativa.nonRiscossi) {
                    for (Map.Entry<SummaryInvoice.Iva, BigDecimal> entry : nonRiscosso.vats.entrySet()) {

                        ContentValues cv = new ContentValues();
                        cv.put("venduto_doc_id", doc_id);
                        cv.put("venduto_descrizione", si.getRiepilogativaLineDescr(nonRiscosso, entry));
                        cv.put("venduto_cost", entry.getValue().doubleValue());
                        cv.put("venduto_frazionario", 1 );
                        cv.put("venduto_quantita", 1 );
                        cv.put("venduto_timestamp", timestamp);
                        cv.put("venduto_type", POSBillItemList.ITEM_NON_RISCOSSO);


                        try {
                            long venduto_row_id = sqLite.insertOrThrow("venduto", null, cv);

                            cv.clear();
                            cv.put("vat_ven_row_id", venduto_row_id );
                            cv.put("vat_ven_gross", entry.getValue().doubleValue() );
                            cv.put("vat_ven_natura", entry.getKey().natura );
                            cv.put("vat_ven_sottonatura", entry.getKey().sottonatura );
                            cv.put("vat_ven_rate", entry.getKey().aliquota.doubleValue());
                            sqLite.insertOrThrow("vat_ven", null, cv);


                        } catch (SQLException sqle) {
                            sqle.printStackTrace();
                        }
                    }

                }
            }
        });


        if (sqLite.isRemote())
        {
            sqLite.disconnect();
        }
    }

    /**
     * Empty extension point for subclasses.
     */
    protected void saveDocHook() {
    }

    ;

    /**
     * Called by saveInvoice after items and signature are stored. Empty here.
     */
    protected void saveInvoiceHook(long doc_id) {
    }

    ;

    /**
     * Called on saveSospesi's background thread with the new id, or -1. Empty here.
     */
    protected void saldaSospesiHook(long doc_id, Customer cliente) {
    }

    ;
}
