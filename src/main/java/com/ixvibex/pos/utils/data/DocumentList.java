/*
 * Loads rows of the documenti table, left-joined with doc_tax, into in-memory Document objects and
 * computes report totals from them. Each populate variant clears dlist, builds a WHERE clause and
 * passes it to executeQuery. executeQuery fills one Document per row, then adds per-VAT gross
 * totals and payment amounts from partial lists keyed by document id. Most aggregate getters sum
 * only documents whose selected flag is set, and that flag starts true. Several counters and
 * invoice totals instead query the database directly for documents with doc_chiusura_id 0. The
 * setters rewrite doc_chiusura_id, doc_type or doc_riepilogativa_id and, when data signature is
 * enabled, re-sign the rows they touched.
 */
package com.ixvibex.pos.utils.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.tickets.TicketEmitterList;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.xml7.PaymentDocTable;
import com.ixvibex.pos.payments.xml7.PaymentPartialList;
import com.ixvibex.pos.payments.xml7.PaymentPartialObj;
import com.ixvibex.pos.payments.xml7.VatDocTable;
import com.ixvibex.pos.payments.xml7.VatPartialList;
import com.ixvibex.pos.payments.xml7.VatPartialObj;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.BigDecimalUtils;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one loaded result set at a time: every populate variant clears dlist before querying, so
 * loading again replaces the earlier documents instead of adding to them.
 */
public class DocumentList {

    /**
     * Only the remote-database failure path of setPendingPayed uses this context, and there it is
     * cast to Activity. It stays null for the constructors that take no Context.
     */
    private Context ctx;

    /**
     * Public backing list, in the order the query returned its rows. Position arguments in the
     * getters below are indexes into this list.
     */
    public List<Document> dlist = new ArrayList<Document>();

    /**
     * Supplies the VAT percentage for each index, used by DocVATSummaryItem and
     * Document.getVATSummaryItem.
     */
    private VatTable vatTable = VatTable.C();

    /**
     * Sort flags for the populate variants; any value other than ASC produces DESC.
     */
    public static final int ASC = 0;
    public static final int DESC = 1;

    /**
     * Loads immediately through populate(0, ASC), the branch for all customers, while ctx stays
     * null.
     */
    public DocumentList() {
        populate(0, ASC);
    }

    public DocumentList(Context context) {
        ctx = context;
    }

    /**
     * When preload is false the list stays empty until a populate method is called.
     */
    public DocumentList(Context context, long cliente, int order, boolean preload) {
        ctx = context;
        if (preload) {
            populate(cliente, order);

        }
    }

    /**
     * Routes to populate(long, int, int), which keeps only the single given document type unless
     * cliente is 0.
     */
    public DocumentList(int cliente, int order, int type) {
        populate(cliente, order, type);
    }

    /**
     * Loads the open documents of one operator; report makes executeQuery use the local
     * partial-list loaders.
     */
    public DocumentList(Context context, boolean report, int operatorID){
        ctx = context;
        populate(report, operatorID);
    }

    /**
     * isTicket and open are passed through, but the populate method they reach builds the same
     * query as populate(report, operatorID).
     */
    public DocumentList(Context context, boolean report, int operatorID, boolean isTicket, boolean open){
        ctx = context;
        populate(report, operatorID, isTicket, open);
    }

    /**
     * Delegates to the Calendar-range populate method, which does no loading, so the list comes
     * back empty.
     */
    public DocumentList(Context context, boolean report, int operatorID, boolean isTicket, boolean open, Calendar from, Calendar to) {
        ctx = context;
        populate(report, operatorID, isTicket, open, from, to);
    }

    /**
     * Loads all open documents of every operator through populateWithOpened; only report is passed
     * on.
     */
    public DocumentList(Context context, boolean onlyOpen, boolean report) {
        ctx = context;
        populateWithOpened(report);
    }

    /**
     * Resolves the class that Injector maps DocumentList to, so a subclass can be substituted. It
     * then calls the no-argument constructor, so the result holds what populate(0, ASC) loads and
     * the arguments given here are not used. Any reflection failure is printed and null is
     * returned.
     */
    public static DocumentList C(Context context, boolean report, Long operatorID) {
        Class<? extends DocumentList> clazz = Injector.I().getActualClass(DocumentList.class);
        try {
            return clazz.getConstructor().newInstance();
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
     * Reflectively calls the (Context, boolean, boolean) constructor of the injected class; if
     * that class lacks the constructor or it throws, the result is null and callers must check for
     * it.
     */
    public static DocumentList C(Context context, boolean onlyOpen, boolean report) {
        Class<? extends DocumentList> clazz = Injector.I().getActualClass(DocumentList.class);
        try {
            Constructor<? extends DocumentList> constructor =
                    clazz.getConstructor(Context.class, boolean.class, boolean.class);
            return constructor.newInstance(context, onlyOpen, report);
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
     * Same reflective pattern for the (Context, long, int, boolean) constructor; a failure gives
     * null, not an exception.
     */
    public static DocumentList C(Context context, long cliente, int order, boolean preload) {
        Class<? extends DocumentList> clazz = Injector.I().getActualClass(DocumentList.class);
        try {
            Constructor<? extends DocumentList> constructor =
                    clazz.getConstructor(Context.class, long.class, int.class, boolean.class);
            return constructor.newInstance(context, cliente, order, preload);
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
     * Reflective factory for the (Context, boolean, int) constructor; returns null if construction
     * fails.
     */
    public static DocumentList C(Context context, boolean report, int operatorID) {
        Class<? extends DocumentList> clazz = Injector.I().getActualClass(DocumentList.class);
        try {
            Constructor<? extends DocumentList> constructor =
                    clazz.getConstructor(Context.class, boolean.class, int.class);
            return constructor.newInstance(context, report, operatorID);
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
     * Reflective factory for the five-argument constructor; returns null if construction fails.
     */
    public static DocumentList C(Context context, boolean report, int operatorID, boolean isTicket, boolean open) {
        Class<? extends DocumentList> clazz = Injector.I().getActualClass(DocumentList.class);
        try {
            Constructor<? extends DocumentList> constructor =
                    clazz.getConstructor(Context.class, boolean.class, int.class, boolean.class, boolean.class);
            return constructor.newInstance(context, report, operatorID, isTicket, open);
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
     * Reflective factory for the Calendar-range constructor; returns null if construction fails.
     */
    public static DocumentList C(Context context, boolean report, int operatorID, boolean isTicket,
                                 boolean open, Calendar from, Calendar to) {
        Class<? extends DocumentList> clazz = Injector.I().getActualClass(DocumentList.class);
        try {
            Constructor<? extends DocumentList> constructor =
                    clazz.getConstructor(Context.class, boolean.class, int.class, boolean.class, boolean.class, Calendar.class, Calendar.class);
            return constructor.newInstance(context, report, operatorID, isTicket, open, from, to);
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
     * Sums the gross total stored for one VAT index across every loaded document, selected or not.
     * i must be within 0..MAX_VAT, the size of totalePerIva.
     */
    public float getLordoByVatIndex(int i) {
        float f = 0;
        for (Document doc : dlist) {
            f += doc.getLordoByVatIndex(i);
        }
        return f;
    }

    public void add(Document d) {
        dlist.add(d);
    }

    public void clear() {
        dlist.clear();
    }

    public int getId(int position) {
        return dlist.get(position).id;
    }

    public int size() {
        return dlist.size();
    }

    public int getDocType(int position) {
        return dlist.get(position).type;
    }

    public DocumentList.Document getDoc(int position) {

        return dlist.get(position);
    }

    /**
     * returns the document amount
     * (credit notes are negative)
     */
    public float getBillAmount(int position) {

        float mult;

        float result = dlist.get(position).totale;

        // Only DOC_ANNULLO_RESO flips the sign; every other type counts positive.
        mult = (float) ((dlist.get(position).type == PaymentDocCore.DOC_ANNULLO_RESO) ? -1 : 1);

        // With exclusive VAT the document's stored taxes are added after the sign is applied. For
        // example, totale 10 with taxes 2.2 gives 12.2, and a DOC_ANNULLO_RESO with totale 10 and
        // no exclusive VAT gives -10.
        if (Configs.vat_exclusive)
            return mult * result + dlist.get(position).getExclusiveTaxes();
        else
            return mult * result;
    }

    /**
     * returns the bill amount used in the gran totale for a single bill:
     * vouchers are always subtracted, NFC only in Germany or Austria
     */
    public float getBillAmountForGranTotale(int position) {
        return getBillAmountForGranTotale(position, -1);
    }

    /**
     * location -1 disables the location filter; otherwise a document at another location
     * contributes 0. Example: bill amount 50, vouchers 5, nfc 3 gives 42 in Germany or Austria and
     * 45 elsewhere.
     */
    public float getBillAmountForGranTotale(int position, int location) {
        if (location != -1 && location != dlist.get(position).location)
            return 0;
        if (Customization.isGermaniaOrAustria())
            return getBillAmount(position) - dlist.get(position).vouchers - dlist.get(position).nfc;
        else
            return getBillAmount(position) - dlist.get(position).vouchers;
    }

    public long getCustomerId(int position) {
        return dlist.get(position).customerId;
    }

    public int getRiepilogativaId(int position) {
        return dlist.get(position).riepilogativaId;
    }

    /**
     * returns the amount of returned products
     */
    public float getResiAmount(int position) {
        return dlist.get(position).resi;
    }

    public float getAnnulliAmount(int position) {
        return dlist.get(position).annulli;
    }

    public float getNonRiscossiAmount(int position) {
        return dlist.get(position).non_riscossi;
    }

    public float getScontiAmount(int position) {
        return dlist.get(position).sconti;
    }

    public float getMaggiorazioniAmount(int position) {
        return dlist.get(position).maggiorazioni;
    }

    /**
     * Reloads the document's items from the database on each call and adds the unit cost, not
     * quantity times cost, of every item whose type is 1, 5 or 17.
     */
    public float getMaggiorazioniAnnexAmount(int position) {
        float amount = 0;
        VendutoList items = dlist.get(position).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.getType(i) == 1 || items.getType(i) == 5 || items.getType(i) == 17)
                amount += items.getCost(i);
        }
        return amount;
    }

    public float getAbbuoniAmount(int position) {
        return dlist.get(position).abbuoni;
    }

    public float getServiceChargeAmount(int position) {
        return dlist.get(position).serviceCharge;
    }

    /**
     * Adds the 30 payment slots and subtracts the document total, so the result is paid minus
     * total. Example: payments summing to 12.20 on a total of 10.00 give 2.20.
     */
    public float getTaxesAmount(int position) {
        float amount = 0;
        for (int i = 0; i < 30; i++)
            amount = amount + dlist.get(position).pagamenti[i];
        return amount - dlist.get(position).totale;
    }

    /**
     * Only selected documents count; DOC_ANNULLO_RESO taxes are subtracted and all others added.
     */
    public float getTotalExclusiveTaxesAmount() {
        float totaltax = 0;
        float tax;
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                tax = dlist.get(i).getExclusiveTaxes();
                if (getDoc(i).type == PaymentDocCore.DOC_ANNULLO_RESO)
                    totaltax -= tax;
                else
                    totaltax += tax;
            }
        }
        return totaltax;
    }

    //LISTA IDS DEI DOC NON ANCORA OTTENUTI SELEZIONATI
    public List<Integer> getSelectedNotPaidDocumentsIds() {
        // Only selected documents whose type is one of the two non-collected types are returned,
        // in list order.
        List<Integer> l = new ArrayList<Integer>();
        for (DocumentList.Document d : dlist) {
            if (d.selected && (d.type == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA || d.type == PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI))
                l.add(d.id);
        }
        return l;
    }

    public boolean isSelected(int position) {
        return dlist.get(position).selected;
    }

    public void setSelected(int position, boolean value) {
        dlist.get(position).selected = value;
    }

    public VendutoList getItems(int position) {
        return dlist.get(position).getItems();
    }

    /**
     * The fiscal version also drops reso_type 1 and documents not confirmed by the fiscal printer;
     * doc_storno_reason 0 keeps only documents that were not cancelled.
     */
    public int populate(long id_cliente, int order, int docType) {
        clear();
        String qry;
        qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                " where " +
                "(doc_id_cliente=" + id_cliente + " AND " +
                "doc_storno_reason" +
                "=0 and " + "doc_type" + "=" + docType + ")" +
                (Platform.isFiscalVersion() ? " and doc_reso_type != 1" : "")
                + (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "") + " order by " + "doc_timestamp";
        // For customer 0 the query is replaced by one over all customers that ignores docType; the
        // direction suffix is appended afterwards, so order still applies.
        if (id_cliente == 0)
            qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                    " where doc_storno_reason=0" +
                    (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "") + " order by " + "doc_timestamp";

        if (order == ASC)
            qry += " ASC";
        else
            qry += " DESC";

        return executeQuery(false, qry);
    }

    /**
     * Each requested type must also have doc_riepilogativa_id 0, and reso_type must be 0. Example:
     * docType {1, 6} yields "(doc_type=1 AND doc_riepilogativa_id=0) or (doc_type=6 AND
     * doc_riepilogativa_id=0)" inside the outer parenthesis.
     */
    public int populate(long id_cliente, int order, int docType[]) {
        clear();
        String qry;

        qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                " where " +
                "(doc_id_cliente=" + id_cliente + " AND " +
                "doc_storno_reason" +
                "=0 AND " + "doc_reso_type" + "=0"
                + (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "") + " and (";

        // An empty docType array leaves "and ()" in the WHERE clause.
        for (int i = 0; i < docType.length; i++) {
            if (i > 0)
                qry += " or ";
            qry += "(" + "doc_type" + "=" + docType[i] + " AND " + "doc_riepilogativa_id" + "=0)";
        }

        qry += ")) order by " + "doc_timestamp";

        // Customer 0 replaces the whole query with one that applies neither the type list nor the
        // fiscal-confirmed filter.
        if (id_cliente == 0)
            qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                    " where " +
                    "doc_storno_reason" +
                    "=0 order by " + "doc_timestamp";

        if (order == ASC)
            qry += " ASC";
        else
            qry += " DESC";
        return executeQuery(false, qry);
    }

    /**
     * Loads every non-cancelled document of one customer, fiscal-confirmed only in the fiscal
     * version.
     */
    public int populate(long id_cliente, int order) {
        clear();
        String qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                " where doc_id_cliente=" + id_cliente + " AND " + "doc_storno_reason" + "=0" +
                (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "") + " order by " + "doc_timestamp";
        if (order == ASC)
            qry += " ASC";
        else
            qry += " DESC";

        // This replacement comes after the direction suffix was appended, so for customer 0 the
        // rows sort by timestamp ascending, the SQL default, whatever order says.
        if (id_cliente == 0)
            qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                    " where doc_storno_reason=0" +
                    (!Platform.isFiscalVersion() ? "" : " and doc_fiscal_confirmed = 1") + " order by " + "doc_timestamp";

        return executeQuery(false, qry);
    }

    /**
     * Selects the operator's documents not yet assigned to a closure (doc_chiusura_id 0),
     * excluding types 7 and 9. report is passed on to choose the partial-list loaders, and the
     * return value is the number of rows read.
     */
    public int populate(boolean report, int operatorID) {
        clear();
        String qry = "select d.*, t.*, d._id as doc_id " +
                " from documenti d " +
                " left join doc_tax t on doc_tax_doc_id=d._id" +
                " where doc_operator_id=" + operatorID
                + " AND " + "doc_storno_reason" + "=0 AND "
                + "doc_chiusura_id" + "=" + 0
                + " AND (" + "doc_type" + "!=" + 7 + " AND "
                + "doc_type" + "!=" + 9
                + ")" + (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "")
                + " order by " + "doc_timestamp";
        return executeQuery(report, qry);
    }

    /**
     * Builds exactly the same query as populate(report, operatorID); isTicket and open do not
     * change it.
     */
    private void populate(boolean report, int operatorID, boolean isTicket, boolean open) {
        clear();
        String qry = "select d.*, t.*, d._id as doc_id " +
                " from documenti d " +
                " left join doc_tax t on doc_tax_doc_id=d._id" +
                " where doc_operator_id=" + operatorID
                + " AND " + "doc_storno_reason" + "=0 AND "
                //con questa parte seleziona solo i non chiusi
                + "doc_chiusura_id" + "=" + 0
                + " AND (" + "doc_type" + "!=" + 7 + " AND "
                + "doc_type" + "!=" + 9
                + ")" + (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "")
                + " order by " + "doc_timestamp";
        executeQuery(report, qry);
    }

    private void populate(boolean report, int operatorID, boolean isTicket, boolean open, Calendar from, Calendar to) {

    }

    /**
     * Loads the documents that point to riepilogativa id, joined with their doc_tax row.
     */
    public int loadReferencedDocs(long id) {
        clear();

        String qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id"
                + " where " + "doc_riepilogativa_id" + "=" + id
                + " AND " + "doc_storno_reason" + "=0"
                + (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "") + " order by " + "doc_timestamp";

        // Returns the number of linked documents found, in timestamp order.
        return executeQuery(false, qry);
    }

    /**
     * Callers must clear dlist first, because each row is appended. Returns the row count of this
     * query, which equals dlist.size() only when the list started empty.
     */
    private int executeQuery(boolean report, String qry) {
        Document d;
        int index, pid;
        VatPartialList vList;
        PaymentPartialList pList;

        // Turns journal mode off for the duration of the bulk read and restores the previous mode
        // at the end, even if an exception is thrown in between.
        Cursor jm = Static.dataBase.rawQuery("PRAGMA journal_mode", null);
        String journalMode = jm.moveToFirst() ? jm.getString(0) : null;
        jm.close();
        Static.dataBase.rawQuery("PRAGMA journal_mode = OFF", null).close();

        // Groups all reads in one transaction that is ended in the finally block.
        Static.dataBase.beginTransaction();
        Cursor c = null;
        try {

        String in = "";

        c = Static.dataBase.rawQuery(qry, null);
        if (c.moveToFirst()) {
            do {
                d = new Document();
                // The query aliases d._id as doc_id so the document key is read without clashing
                // with any _id column brought in by t.*.
                d.id = c.getInt(c.getColumnIndex("doc_id"));
                in += d.id + ", ";
                d.type = c.getInt(c.getColumnIndex("doc_type"));
                d.customerId = c.getLong(c.getColumnIndex("doc_id_cliente"));
                d.timestamp = c.getLong(c.getColumnIndex("doc_timestamp"));
                d.progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
                d.progressivo_note = c.getString(c.getColumnIndex("doc_progressivo_2"));
                d.table = c.getString(c.getColumnIndex("doc_table"));
                d.operatorId = c.getInt(c.getColumnIndex("doc_operator_id"));
                d.totale = c.getFloat(c.getColumnIndex("doc_totale"));
                // The branch below applies only to DOC_ANNULLO_RESO rows in the fiscal version
                // with an RT printer; all other rows read doc_resi directly.
                if (!Platform.isFiscalVersion() || !Static.fiscalPrinter.isRT() || d.type != PaymentDocCore.DOC_ANNULLO_RESO) {
                    d.resi = c.getFloat(c.getColumnIndex("doc_resi"));
                } else {
                    //in rt il reso viene segnato come nota di credito del totale, salvo nel database con il tipo reso
                    //quindi se è una nota di credito imposto per compatibilita
                    int reso_type = c.getInt(c.getColumnIndex("doc_reso_type"));
                    // reso_type 0 puts the whole total into resi and reso_type 1 puts it into
                    // annulli; any other value leaves both at 0.
                    if (reso_type == 0)
                        d.resi = c.getFloat(c.getColumnIndex("doc_totale"));
                    else if (reso_type == 1)
                        d.annulli = c.getFloat(c.getColumnIndex("doc_totale"));
                }
                d.non_riscossi = c.getFloat(c.getColumnIndex("doc_non_riscossi"));
                d.sconti = c.getFloat(c.getColumnIndex("doc_sconti"));
                d.maggiorazioni = c.getFloat(c.getColumnIndex("doc_maggiorazioni"));
                d.abbuoni = c.getFloat(c.getColumnIndex("doc_abbuoni"));
                d.vouchers = c.getFloat(c.getColumnIndex("doc_vouchers"));
                d.nfc = c.getFloat(c.getColumnIndex("doc_nfc"));
                d.serviceCharge = c.getFloat(c.getColumnIndex("doc_service_charge"));
                d.riepilogativaId = c.getInt(c.getColumnIndex("doc_riepilogativa_id"));
                d.location = c.getInt(c.getColumnIndex("doc_location"));
                d.chiusura_id = c.getInt(c.getColumnIndex("doc_chiusura_id"));
                d.matricola_cassa = c.getString(c.getColumnIndex("doc_fiscal_id"));

                // The seven doc_tax columns are read only in exclusive-VAT mode; otherwise tasse
                // stays all zero and getExclusiveTaxes returns 0.
                if (Configs.vat_exclusive) {
                    d.tasse[0] = c.getFloat(c.getColumnIndex("doc_tax_1"));
                    d.tasse[1] = c.getFloat(c.getColumnIndex("doc_tax_2"));
                    d.tasse[2] = c.getFloat(c.getColumnIndex("doc_tax_3"));
                    d.tasse[3] = c.getFloat(c.getColumnIndex("doc_tax_4"));
                    d.tasse[4] = c.getFloat(c.getColumnIndex("doc_tax_5"));
                    d.tasse[5] = c.getFloat(c.getColumnIndex("doc_tax_6"));
                    d.tasse[6] = c.getFloat(c.getColumnIndex("doc_tax_7"));
                }
                add(d);

            } while (c.moveToNext());
        }

        // Turns the accumulated "12, 15, " into "(12, 15)" for the IN clauses of the partial-list
        // loaders; with no rows nothing further is loaded.
        if (in.endsWith(", "))
            in = in.substring(0, in.length() - 2);
        if (in.length() > 0) {
            in = "(" + in + ")";

            // In client-server mode, non-report loads use the non-local loaders; reports and
            // standalone installs read the local tables.
            if (Configs.clientserver && !report) {
                vList = VatDocTable.loadDbVatPartialList(in);
                pList = PaymentDocTable.loadDbPaymentPartialList(in);
            } else {
                vList = VatDocTable.loadDbVatPartialListLocal(in);
                pList = PaymentDocTable.loadDbVatPartialListLocal(in);
            }
            VatTable vTable = VatTable.C();
            for (int i = 0; i < dlist.size(); i++) {
                pid = dlist.get(i).id;

                // Documents without VAT rows get null here and keep their zeroed totalePerIva.
                ArrayList<VatPartialObj> vatList = vList.getMap().get(pid);

                if (vatList != null)
                    for (int j = 0; j < vatList.size(); j++) {
                        VatPartialObj obj = vatList.get(j);
                        // A VAT row is matched by rate and natura; rows with no matching VatItem
                        // are skipped, and matches with the same index add into one slot.
                        VatItem vat = vTable.getVatItemByPercAndNatura((float) obj.vatRate, obj.vatNatura);
                        if (vat != null)
                            dlist.get(i).totalePerIva[vat.vatIndex] += (float) obj.grossTotal;
                    }


                ArrayList<PaymentPartialObj> paymentList = pList.getMap().get(pid);
                if (paymentList != null)
                    for (int j = 0; j < paymentList.size(); j++) {
                        PaymentPartialObj obj = paymentList.get(j);
                        index = obj.paymentIndex;
                        // A negative paymentIndex marks a custom payment, summed per description
                        // through BigDecimalUtils to limit float drift.
                        if (index < 0) {
                            if (dlist.get(i).customPayments == null) {
                                dlist.get(i).customPayments = new HashMap<String, Double>();
                            }
                            Double sum = dlist.get(i).customPayments.get(obj.paymentDescription);
                            sum = (sum != null) ? BigDecimalUtils.sum(sum, obj.total) : obj.total;
                            dlist.get(i).customPayments.put(obj.paymentDescription, sum);
                        } else {
                            // Indexes are 1-based in storage and become 0-based slots; index 0 is
                            // clamped to slot 0. Each row assigns rather than adds, so a later row
                            // for the same slot replaces the earlier amount.
                            index--;
                            if (index < 0)
                                index = 0;
                            dlist.get(i).pagamenti[index] = (float) obj.total;
                        }
                    }
            }
        }
        // The cursor is still open here; it is closed in the finally block after this count is
        // read.
        return c.getCount();
        } finally {
        // Runs on success and on exception, so the cursor, the transaction and the journal mode
        // are always restored.
        if (c != null)
            c.close();

        Static.dataBase.endTransaction();
        if (journalMode != null)
            Static.dataBase.rawQuery("PRAGMA journal_mode = " + journalMode, null).close();
        }
    }

    /**
     * Leaves out pending and unpaid types 5, 15, 8, 19, 18, 4 and 9. The CASE also drops type 6
     * documents that are linked to a riepilogativa. With id_cliente 0 the whole query is replaced
     * by one without any ordering suffix.
     */
    public int populateWithoutPending(long id_cliente, int order) {

        clear();
        String qry;
        // esclude i documenti pendenti e non incassati; le note di credito collegate a una riepilogativa sono escluse
        qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                " where doc_id_cliente=" + id_cliente + " AND "
                + "doc_storno_reason" + "=0 and "
                + "doc_type" + "!=" + 5
                + " and " + "doc_type" + "!=" + 15
                + " and " + "doc_type" + "!=" + 8
                + " and " + "doc_type" + "!=" + 19
                + " and " + "doc_type" + "!=" + 18
                + " and " + "doc_type" + "!=" + 4
                + " and " + "doc_type" + "!=" + 9
                + " and (case when " + "doc_riepilogativa_id" + "!=0 then "
                + "doc_type" + "!=" + 6 + " else 1 end)" +
                (Platform.isFiscalVersion() ? " and doc_reso_type != 1" : "")
                + (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "") + " order by " + "doc_timestamp";

        if (order == ASC)
            qry += " ASC";
        else
            qry += " DESC";

        if (id_cliente == 0)
            qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id"
                    + " where " + "doc_storno_reason" + "=0 order by " + "doc_timestamp";

        return executeQuery(false, qry);
    }

    /**
     * Loads every operator's documents not yet assigned to a closure, excluding types 7 and 9,
     * with the same fiscal-confirmed filter as the operator-specific variant.
     */
    public int populateWithOpened(boolean report) {

        clear();
        String qry;
        qry = "select d.*, t.*, d._id as doc_id  from documenti d  left join doc_tax t on doc_tax_doc_id=d._id" +
                " where " + "doc_chiusura_id" + "=0 AND " + "doc_storno_reason" + "=0 AND ("
                + "doc_type" + "!=" + 7 + " AND "
                + "doc_type" + "!=" + 9 + ")" + (Platform.isFiscalVersion() ? " and doc_fiscal_confirmed = 1" : "") + " order by " + "doc_timestamp";

        return executeQuery(report, qry);
    }

    public String getProgressivo(int position) {
        return dlist.get(position).progressivo;
    }

    public long getTimestamp(int position) {
        return dlist.get(position).timestamp;
    }

    /**
     * Matches on the progressivo string, not on the numeric id; TextUtils.equals treats two nulls
     * as equal. Returns the first match or null.
     */
    public Document findDocumentById(String progr) {
        for (int i = 0; i < size(); i++) {
            if (TextUtils.equals(getProgressivo(i), progr))
                return dlist.get(i);
        }
        return null;
    }

    /**
     * condition is a raw WHERE clause applied to documenti; every matching row receives
     * chiusuraID.
     */
    public static void setNumeroChiusura(int chiusuraID, String condition) {

        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Signatures are checked before the update, because updating the row changes its content
        // and the old signature could no longer be verified.
        if (Configs.dataSignature()) {
            Cursor cur = Static.dataBase.query("documenti", new String[]{"_id"}, condition,null, null, null, null);
            while (cur.moveToNext()) {
                int id = cur.getInt(0);
                // Rows that fail verification are still updated below but are not re-signed; only
                // ids collected here get a new signature.
                if (Sig.ceckSignature("documenti", id)) {
                    Log.d("setNumeroChiusura", "signature ok " + id);
                    ids.add(id);
                } else {
                    Log.d("setNumeroChiusura", "signature NOT ok " + id);
                }
            }
            cur.close();
        }

        ContentValues val = new ContentValues();
        val.put("doc_chiusura_id", chiusuraID);

        // The update and all re-signing commit together, or nothing commits if an exception
        // escapes before setTransactionSuccessful.
        try {
            Static.dataBase.beginTransaction();
            Static.dataBase.update("documenti", val, condition, null);
            if (Configs.dataSignature())
                for (int i = 0; i < ids.size(); i++)
                    Sig.updateSigString("documenti", ids.get(i));
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
    }

    /**
     * Sums signed bill amounts of selected documents, so credit notes reduce the total.
     */
    public float getTotaleDocumenti() {
        float result = 0;
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                result += getBillAmount(i);
            }
        }
        return result;
    }

    public float getTotaleDocumenti(boolean non_fiscali) {
        return getTotaleDocumenti(non_fiscali, -1);
    }


    /**
     * non_fiscali is not read. The id list below is built from every loaded document of the
     * allowed types, selected or not, while the later DOC_RIEPILOGATIVO_SERVIZI loop counts only
     * selected ones.
     */
    public float getTotaleVenduto(boolean non_fiscali) {
        float result = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {

            if (getDoc(i).type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE
                    && getDoc(i).type != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET
                    && getDoc(i).type != PaymentDocCore.DOC_ANNULLO_RESO
                    && getDoc(i).type != PaymentDocCore.DOC_PRECONTO
                    && getDoc(i).type != PaymentDocCore.DOC_ESONERATI_INVIO_CORRISPETTIVI) {
                if (sb.toString().length() > 0)
                    sb.append(",");

                sb.append(getId(i));
            }
        }

        // Sold rows of type 7 or 8 are counted negative, rows of type 22 and cancelled rows are
        // skipped, and each row contributes quantity times cost.
        String sql = "SELECT SUM(CASE WHEN venduto_type = 8 OR venduto_type = 7 THEN venduto_quantita*venduto_cost*-1  ELSE venduto_quantita*venduto_cost END) as amount " +
                "FROM venduto v  WHERE (v.venduto_doc_id in (" + sb + ")"
                + " AND venduto_storno_reason = 0 AND venduto_type != 22)";
        Cursor c = Static.dataBase.rawQuery(sql, null);
        if (c.moveToFirst()) {
            result = c.getFloat(0);
        }

        c.close();

        // Service-summary documents have their bill amount added on top of the item sum.
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                if (getDoc(i).type == PaymentDocCore.DOC_RIEPILOGATIVO_SERVIZI) {
                    result += getBillAmount(i);
                }
            }
        }

        return result;
    }

    /**
     * Unlike most totals this ignores the selected flag and uses getBillAmountForGranTotale, so
     * vouchers (and NFC in Germany or Austria) are removed and docLocation filters.
     */
    public float getTotaleDocumenti(boolean non_fiscali, int docLocation) {

        float result = 0;
        int doctype;

        for (int i = 0; i < size(); i++) {

            doctype = getDocType(i);

            // RT credit notes are left out here only in the fiscal version with an RT printer;
            // elsewhere they enter as negative bill amounts.
            if (doctype != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE
                    && doctype != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET
                    && !(Platform.isFiscalVersion() && Static.fiscalPrinter.isRT()
                    && doctype == PaymentDocCore.DOC_ANNULLO_RESO) && doctype != PaymentDocCore.DOC_ESONERATI_INVIO_CORRISPETTIVI) {
                // Pre-bills are non-fiscal, and in the fiscal version invoices are too. Such
                // documents count only when non_fiscali is true. Example: in the fiscal version a
                // DOC_FATTURA of 100 adds 100 only if non_fiscali is set.
                boolean fiscale = doctype != PaymentDocCore.DOC_PRECONTO;
                boolean non_fattura = doctype != PaymentDocCore.DOC_FATTURA;

                if (Platform.isFiscalVersion())
                    fiscale = fiscale && non_fattura;
                if (fiscale || non_fiscali)
                    result += getBillAmountForGranTotale(i, docLocation);
            }
        }

        return result;
    }

    /**
     * Sums doc_resi, or the RT value set in executeQuery, over selected documents without sign
     * changes.
     */
    public float getTotaleResi() {

        float result = 0;

        for (int i = 0; i < size(); i++)
            if (isSelected(i))
                result += getResiAmount(i);

        return result;
    }

    public float getTotaleAnnulli() {

        float result = 0;

        for (int i = 0; i < size(); i++)
            if (isSelected(i))
                result += getAnnulliAmount(i);

        return result;
    }

    public float getTotaleMaggiorazioni() {
        float result = 0;
        for (int i = 0; i < size(); i++)
            if (isSelected(i)) {
                result += getMaggiorazioniAmount(i);
            }

        return result;
    }

    /**
     * Type 6 documents subtract discounts plus abbuoni; all other types add them.
     */
    public float getTotaleSconti() {
        float result = 0;
        for (int i = 0; i < size(); i++)
            if (isSelected(i)) {
                if (getDocType(i) == 6) {
                    result -= getScontiAmount(i) + getAbbuoniAmount(i);
                } else {
                    result += getScontiAmount(i) + getAbbuoniAmount(i);
                }
            }

        return result;
    }

    /**
     * In the fiscal version type 4 documents are left out. Each remaining selected document adds
     * its stored maggiorazioni plus the item-based amount, which costs one database read per
     * document.
     */
    public float getTotaleMaggiorazioniAnnexReport() {
        float result = 0;
        for (int i = 0; i < size(); i++)
            if (isSelected(i) && !(Platform.isFiscalVersion()
                    && getDocType(i) == 4)) {
                result += getMaggiorazioniAmount(i) + getMaggiorazioniAnnexAmount(i);
            }

        return result;
    }

    /**
     * Covers selected documents that are not of types 1, 7 or 9 (the types getNumeroFatture
     * counts); type 4 is also excluded in the fiscal version.
     */
    public float getTotaleMaggiorazioniAnnexReportReceipts() {
        float result = 0;
        for (int i = 0; i < size(); i++)
            if (isSelected(i)
                    && getDocType(i) != 1
                    && getDocType(i) != 7
                    && getDocType(i) != 9
                    && !(Platform.isFiscalVersion() && getDocType(i) == 4)) {
                result += getMaggiorazioniAmount(i) + getMaggiorazioniAnnexAmount(i);
            }

        return result;
    }

    /**
     * The complement of the receipts variant for types 1, 7 and 9, with the same per-document
     * database read for items.
     */
    public float getTotaleMaggiorazioniAnnexReportInvoice() {
        float result = 0;
        for (int i = 0; i < size(); i++)
            if (isSelected(i)
                    && (getDocType(i) == 1
                    || getDocType(i) == 7
                    || getDocType(i) == 9)) {
                result += getMaggiorazioniAmount(i) + getMaggiorazioniAnnexAmount(i);
            }

        return result;
    }

    /**
     * Same sign rule as getTotaleSconti, with type 4 skipped in the fiscal version.
     */
    public float getTotaleScontiAnnexReport() {
        float result = 0;
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)
                    && !(Platform.isFiscalVersion() && getDocType(i) == 4)) {
                if (getDocType(i) == 6) {
                    result -= getScontiAmount(i) + getAbbuoniAmount(i);
                } else {
                    result += getScontiAmount(i) + getAbbuoniAmount(i);
                }
            }
        }

        return result;
    }

    /**
     * Reads from the database and ignores both dlist and the selection. Each document is summed
     * once if it has at least one matching payments_doc row.
     */
    public float getTotaleNonRiscossi() {

        float result = 0;

        String qry = "select sum(doc_non_riscossi) from documenti d where exists (select 1 from payments_doc"
                + " where payments_doc_row_id = d._id AND payments_doc_type<>5)"
                + " AND doc_chiusura_id=0 AND doc_storno_reason=0";

        Cursor c = Static.dataBase.rawQuery(qry, null);

        if (c.moveToFirst()) {
            result = c.getFloat(0);
        }

        c.close();

        return result;
    }

    /**
     * Reads the database directly: it sums payment rows of the non-collected-services tender over
     * documents with no closure that were not cancelled, and ignores dlist.
     */
    public double getTotaleNonRiscossiServizi() {

        double result = 0;

        String qry = "select sum(payments_doc_value) from payments_doc INNER JOIN "
            + "documenti ON payments_doc.payments_doc_row_id = documenti._id"
            + " where doc_chiusura_id=0 AND doc_storno_reason"
            + "=0 AND payments_doc_type = " + TenderItem.TIPO_NON_RISCOSSO_SERVIZI;

        Cursor c = Static.dataBase.rawQuery(qry, null);

        if (c.moveToFirst()) {
            result = c.getFloat(0);
        }

        c.close();

        return result;
    }

    /**
     * Moves selected documents from type 15 to 18, then from 5 to 19. Each pass runs its own
     * update.
     */
    public void setPendingPayed() {
        setPendingPayed(15, 18);
        setPendingPayed(5, 19);
    }

    private void setPendingPayed(int fromType, int toType) {

        ContentValues val = new ContentValues();
        val.put("doc_type", toType);

        String condition;

        // Builds a comma-separated id list of selected documents for the IN clause.
        String in = "";
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                if (in.length() > 0)
                    in = in + ",";
                in = in + getId(i);
            }
        }

        // Restricting on fromType means a selected document of any other type is left unchanged.
        condition =
                "doc_type = " + fromType + " AND _id"
                        + " in (" + in + ") AND doc_storno_reason = 0";

        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Signatures are verified before the update, as in setNumeroChiusura, so only rows that
        // verified are re-signed afterwards.
        if (Configs.dataSignature()) {
            Cursor cur = Static.dataBase.query("documenti", new String[]{"_id"}, condition,
                    null, null, null, null);
            while (cur.moveToNext()) {
                int id = cur.getInt(0);
                if (Sig.ceckSignature("documenti", id)) {
                    Log.d("setPendingPayed", "signature ok " + id);
                    ids.add(id);
                } else {
                    Log.d("setPendingPayed", "signature NOT ok " + id);
                }
            }
            cur.close();
        }

        SwitchableDB db = SwitchableDB.getInstance();

        // On a remote database the update goes through SwitchableDB; only the local branch
        // re-signs rows.
        if (db.isRemote()) {
            if (!db.connect()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.genericAlert(ctx, ctx.getString(R.string.db_unreachable));
                    }
                });
                return;
            }

            db.update("documenti", val, condition, null);

            db.disconnect();
        } else {

            // The local update and re-signing share one transaction. Exceptions are printed and
            // not rethrown, so the caller is not told of a failure.
            try {
                Static.dataBase.beginTransaction();
                Static.dataBase.update("documenti", val, condition, null);
                if (Configs.dataSignature())
                    for (int i = 0; i < ids.size(); i++)
                        Sig.updateSigString("documenti", ids.get(i));
                Static.dataBase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Static.dataBase.endTransaction();
            }
        }
    }

    /**
     * Links every selected document to the summary document id and clears doc_cloud_synced so they
     * sync again.
     */
    public void setDocumentReference(long id) {
        ContentValues val = new ContentValues();
        val.put("doc_riepilogativa_id", id);
        val.put("doc_cloud_synced", 0); //documento ancora da syncare

        String in = "";
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                if (in.length() > 0)
                    in = in + ",";
                in = in + getId(i);
            }
        }
        Log.d("cloud_synced_debug", "documento di id in " + in + " impostato a 0 classe documentlist riga 1475");

        try {
            Static.dataBase.beginTransaction();
            Static.dataBase.update("documenti", val, "_id in (" + in + ")", null);

            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }

    }

    /**
     * Groups items of the selected documents by description only; see
     * VendutoList.getDocsGroupedItems.
     */
    public VendutoList getGroupedItems() {
        VendutoList result = new VendutoList();

        String in = "";

        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                if (in.length() > 0)
                    in = in + ",";
                in = in + getId(i);
            }
        }

        result.getDocsGroupedItems(in, false);

        return result;
    }


    /**
     * Same as getGroupedItems but also splits groups by unit cost, so one product sold at two
     * prices gives two items.
     */
    public VendutoList getItemsGroupedByPrice() {

        VendutoList result = new VendutoList();
        String in = "";

        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                if (in.length() > 0)
                    in = in + ",";
                in = in + getId(i);
            }
        }

        result.getDocsGroupedItems(in, true);

        return result;
    }


    /**
     * Adds the net and tax values of each selected document for one VAT index; vatPercent comes
     * from the table, not from the documents.
     */
    public DocumentList.DocVATSummaryItem getVATSummaryItemForDoc(int vatIndex) {
        DocVATSummaryItem summaryItem = new DocVATSummaryItem(vatIndex);
        DocVATSummaryItem tmp;
        for (int i = 0; i < size(); i++) {
            if (isSelected(i)) {
                tmp = getDoc(i).getVATSummaryItem(vatIndex);
                summaryItem.netValue += tmp.netValue;
                summaryItem.taxValue += tmp.taxValue;
            }
        }
        return summaryItem;
    }

    /**
     * Counts types 0, 2 and 3 over every loaded document, ignoring selection, as do the other
     * counters that follow.
     */
    public int getNumeroScontriniFiscali() {
        int result = 0;
        for (int i = 0; i < size(); i++)
            if (getDocType(i) == 0 || getDocType(i) == 2
                    || getDocType(i) == 3)
                result++;

        return result;
    }

    public int getNumeroDocumentiNonFiscali() {
        int result = 0;
        for (int i = 0; i < size(); i++)
            if (getDocType(i) == 4)
                result++;

        return result;
    }

    public int getNumeroNoteDiCredito() {
        int result = 0;
        for (int i = 0; i < size(); i++)
            if (getDocType(i) == 6)
                result++;

        return result;
    }

    /**
     * Because type 6 is not DOC_ANNULLO_RESO-signed in getBillAmount unless the two constants
     * match, the sign of each addend follows getBillAmount.
     */
    public float getTotaleNoteDiCredito() {
        float result = 0;
        for (int i = 0; i < size(); i++)
            if (getDocType(i) == 6)
                result += getBillAmount(i);

        return result;
    }

    /**
     * Reads the database for documents with no closure that were not cancelled, independent of
     * dlist; types 1, 7 and 9 together.
     */
    public int getNumeroFatture() {

        int result = 0;
        String qry = "select count(_id) from documenti where doc_chiusura_id=0 AND doc_storno_reason=0 AND (doc_type=1 OR doc_type=7 OR doc_type=9)";

        Cursor c = Static.dataBase.rawQuery(qry, null);

        if (c.moveToFirst()) {
            result = c.getInt(0);
        }

        c.close();

        return result;

    }

    public int getNumeroFattureImmediate() {

        int result = 0;
        String qry = "select count(_id) from documenti where doc_chiusura_id=0 AND doc_storno_reason=0 AND doc_type=1";

        Cursor c = Static.dataBase.rawQuery(qry, null);

        if (c.moveToFirst()) {
            result = c.getInt(0);
        }

        c.close();

        return result;

    }

    public int getNumeroFattureRiepilogative() {
        int result = 0;
        String qry = "select count(_id) from documenti where doc_chiusura_id=0 AND doc_storno_reason=0 AND (doc_type=7 OR doc_type=9)";

        Cursor c = Static.dataBase.rawQuery(qry, null);

        if (c.moveToFirst()) {
            result = c.getInt(0);
        }

        c.close();

        return result;
    }

    public double getTotaleFatture(int invoiceType) {

        double result = 0;
        // ifnull covers documents without a doc_tax row, for which the left join returns NULL tax
        // columns that would otherwise make the row sum NULL.
        String qry = "SELECT SUM(doc_totale+ ifnull(doc_tax_1, 0)+ ifnull(doc_tax_2, 0)+ ifnull(doc_tax_3, 0)+ ifnull(doc_tax_4, 0)+ ifnull(doc_tax_5, 0)+ ifnull(doc_tax_6, 0)+ ifnull(doc_tax_7, 0) ) FROM documenti LEFT JOIN doc_tax ON doc_tax_doc_id= documenti._id WHERE doc_chiusura_id=0 AND doc_storno_reason=0 AND (";

        // invoiceType 0 selects all invoice types, 1 immediate (type 1) and 2 summary (types 7 and
        // 9).
        if (invoiceType == 0)
            qry += "doc_type=1 OR doc_type=7 OR doc_type=9)";
        else if (invoiceType == 1)
            qry += "doc_type=1)";
        else if (invoiceType == 2)
            qry += "doc_type=7 OR doc_type=9)";
        else
            qry += ")";

        Cursor c = Static.dataBase.rawQuery(qry, null);

        if (c.moveToFirst()) {
            result = c.getDouble(0);
        }

        c.close();

        return result;
    }

    /**
     * Service charge of selected type 6 documents is subtracted; all others add.
     */
    public float getTotaleServiceCharge() {
        float result = 0;
        for (int i = 0; i < size(); i++)
            if (isSelected(i)) {
                if (getDocType(i) == 6)
                    result -= getServiceChargeAmount(i);
                else
                    result += getServiceChargeAmount(i);
            }

        return result;
    }

    /**
     * Uses getTaxesAmount (payments minus total) per selected document, subtracting for
     * DOC_ANNULLO_RESO.
     */
    public float getTotaleTasse() {
        float taxamount = 0, tax = 0;
        for (int i = 0; i < size(); i++)
            if (isSelected(i)) {
                tax = getTaxesAmount(i);
                if (getDoc(i).type != PaymentDocCore.DOC_ANNULLO_RESO)
                    taxamount += tax;
                else
                    taxamount -= tax;
            }
        return taxamount;
    }

    /**
     * Also returns true for an empty list.
     */
    public boolean noneSelected() {
        for (int i = 0; i < size(); i++)
            if (isSelected(i))
                return false;
        return true;
    }

    /**
     * The progressivo is bound as a query argument rather than concatenated. Returns null when no
     * document matches, otherwise the emitter name for the document's customer id.
     */
    static public String getClienteNameByProgr(String progr) {
        String qry = "select DOC_ID_CLIENTE, DOC_TYPE from documenti" +
                " where doc_progressivo=?";
        Cursor c = Static.dataBase.rawQuery(qry, new String[]{String.valueOf(progr)});
        String desc = null;
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndex("doc_id_cliente"));
            c.getInt(c.getColumnIndex("doc_type"));
            desc = TicketEmitterList.getEmitterById(id).name;
        }
        c.close();
        return desc;
    }

    /**
     * Counts the customer's non-cancelled type 5 documents in the database.
     */
    static public int getNonRiscossiNumber(long customerId) {

        int result = 0;
        String qry = "select count(_id) from documenti where (doc_id_cliente=" + customerId + " AND doc_storno_reason=0 and doc_type=5) order by doc_timestamp";

        Cursor c = Static.dataBase.rawQuery(qry, null);

        if (c.moveToFirst()) {
            result = c.getInt(0);
        }

        c.close();

        return result;
    }

    /**
     * Inner class so each item list belongs to a DocumentList instance; its getters index into
     * items.
     */
    public class VendutoList {
        /**
         * One sold row; fractionalQuantity defaults to 1 and size to -1 when not loaded.
         */
        public class Venduto {
            public int id;
            public int type;
            public int productId;
            public int categoryId;
            public String description;
            public int quantity;
            public float cost;
            public float vat;
            public boolean vatFree;
            public float fractionalQuantity;
            public int saleMeasure;
            public int size;

            public Venduto() {
                id = 0;
                type = 0;
                productId = 0;
                categoryId = 0;
                description = null;
                quantity = 0;
                cost = 0.0f;
                vat = 0.0f;
                vatFree = false;
                fractionalQuantity = 1.0f;
                saleMeasure = 0;
                size = -1; //default size;
            }
        }

        /**
         * Replaced by each loader, which clears it first.
         */
        public ArrayList<VendutoList.Venduto> items = new ArrayList<VendutoList.Venduto>();

        public int size() {
            return items.size();
        }


        public int getQuantity(int i) {
            return items.get(i).quantity;
        }

        public int getSaleMeasure(int i) {
            return items.get(i).saleMeasure;
        }

        public float getFractionalQuantity(int i) {
            return items.get(i).fractionalQuantity;
        }

        public float getCost(int i) {
            return items.get(i).cost;
        }

        public float getVat(int i) {
            return items.get(i).vat;
        }

        public String getDesc(int i) {
            return items.get(i).description;
        }

        public int getProductId(int position) {
            return items.get(position).productId;
        }

        public int getType(int i) {
            return items.get(i).type;
        }

        /**
         * Multiplies the integer quantity by cost, ignoring fractionalQuantity. Example: 3 at 2.50
         * plus 1 at 4.00 gives 11.50.
         */
        public float getTotale() {
            float result = 0;
            for (int i = 0; i < items.size(); i++)
                result += items.get(i).quantity * items.get(i).cost;
            return result;
        }

        /**
         * Replaces items with every venduto_ row of the document, in cursor order, and returns the
         * count.
         */
        public int getItems(int docId) {
            String qry;

            items.clear();

            qry = "venduto_doc_id=" + docId;

            // An empty column array makes SQLiteDatabase select all columns.
            Cursor c = Static.dataBase.query("venduto_", new String[]{},
                    qry, null, null, null, null);
            while (c.moveToNext()) {
                VendutoList.Venduto item = new VendutoList.Venduto();
                item.id = c.getInt(c.getColumnIndex("_id"));
                item.type = c.getInt(c.getColumnIndex("venduto_type"));
                item.productId = c.getInt(c.getColumnIndex("venduto_product_id"));
                item.categoryId = c.getInt(c.getColumnIndex("venduto_reparto"));
                item.description = c.getString(c.getColumnIndex("venduto_descrizione"));
                item.quantity = c.getInt(c.getColumnIndex("venduto_quantita"));
                item.cost = c.getFloat(c.getColumnIndex("venduto_cost"));
                item.vat = c.getFloat(c.getColumnIndex("venduto_aliquota_iva"));
                item.vatFree = c.getInt(c.getColumnIndex("venduto_iva_esente")) == 1;
                item.size = c.getInt(c.getColumnIndex("venduto_size_id"));
                items.add(item);
            }
            c.close();

            return items.size();
        }


        /**
         * Returns the sum of quantity times cost for one VAT rate of one document. It also clears
         * items without refilling them.
         */
        public float getVendutoByVat(int docId, float vat) {
            String qry;

            items.clear();

            qry = "venduto_doc_id=" + docId + " and venduto_aliquota_iva='" + vat + "'";

            Cursor c = Static.dataBase.query("venduto_", new String[]{},
                    qry, null, null, null, null);

            int quantity;
            float amount = 0;

            while (c.moveToNext()) {
                quantity = c.getInt(c.getColumnIndex("venduto_quantita"));
                amount += c.getFloat(c.getColumnIndex("venduto_cost")) * quantity;
            }
            c.close();

            return amount;
        }


        /**
         * docIds is a comma-separated id list inserted verbatim; types 5, 7, 8, 11, 12 and 17 are
         * left out of the grouping.
         */
        public int getDocsGroupedItems(String docIds, boolean includeCost) {
            String qry;

            items.clear();

            // Non-aggregated columns such as _id, cost and VAT are taken from one row of each
            // group, as SQLite does for bare columns, so they may differ from other rows of the
            // group.
            qry = "select *, sum(venduto_quantita) as q, sum(venduto_frazionario) as fq from venduto_ where "
                    + "venduto_doc_id in (" + docIds + ") and (venduto_type not in (8,7,5,17,12,11))"
                    + " group by venduto_descrizione";

            // Adding cost to GROUP BY splits a description into one group per price.
            if (includeCost) {
                qry += ", venduto_cost";
            }

            // If the remote database cannot connect, items has already been cleared and 0 is
            // returned.
            SwitchableDB db = SwitchableDB.getInstance();
            if (db.isRemote())
                if (!db.connect())
                    return 0;

            Cursor c = db.rawQuery(qry, null);

            while (c.moveToNext()) {
                VendutoList.Venduto item = new VendutoList.Venduto();
                item.id = c.getInt(c.getColumnIndex("_id"));
                item.type = c.getInt(c.getColumnIndex("venduto_type"));
                item.productId = c.getInt(c.getColumnIndex("venduto_product_id"));
                item.description = c.getString(c.getColumnIndex("venduto_descrizione"));
                item.quantity = c.getInt(c.getColumnIndex("q"));
                item.fractionalQuantity = c.getFloat(c.getColumnIndex("fq"));
                item.saleMeasure = c.getInt(c.getColumnIndex("venduto_misura"));
                item.cost = c.getFloat(c.getColumnIndex("venduto_cost"));
                item.vat = c.getFloat(c.getColumnIndex("venduto_aliquota_iva"));
                item.vatFree = c.getInt(c.getColumnIndex("venduto_iva_esente")) == 1;
                item.size = c.getInt(c.getColumnIndex("venduto_size_id"));
                items.add(item);
            }
            c.close();

            // Only a remote connection is closed here; the local database stays open.
            if (db.isRemote()) {
                db.disconnect();
            }

            return items.size();
        }

    }

    /**
     * Accumulates the net and tax amount for one VAT index; vatPercent is looked up once at
     * construction.
     */
    public class DocVATSummaryItem {
        public int vatIndex = 0;
        public float vatPercent = 0;
        public float netValue = 0;
        public float taxValue = 0;

        public DocVATSummaryItem(int vatIndex) {
            this.vatIndex = vatIndex;
            vatPercent = vatTable.getVatValueByIndex(vatIndex);
        }

    }

    /**
     * One loaded documenti row plus its VAT and payment breakdowns; totals are floats read from
     * the row.
     */
    public class Document {

        public int id;
        public int type;
        public long customerId;
        public long timestamp;
        public String progressivo;
        public String progressivo_note;
        public String table;
        public int operatorId;
        public float totale;
        public float resi;
        public float annulli;
        public float non_riscossi;
        public float sconti;
        public float maggiorazioni;
        public float abbuoni;
        public float vouchers;
        public float nfc;
        public float serviceCharge;
        /**
         * Starts true, so every loaded document counts in selection-based totals until a caller
         * deselects it.
         */
        public boolean selected;
        public int riepilogativaId;
        public int location;
        public int chiusura_id;
        /**
         * Set to 0 in the constructor and not read elsewhere in this class.
         */
        public int client_index;
        public String matricola_cassa;

        /**
         * totalePerIva has MAX_VAT + 1 slots indexed by VatItem.vatIndex; pagamenti has 30 payment
         * slots; tasse has MAX_VAT exclusive-tax slots filled from doc_tax_1..7.
         */
        public float totalePerIva[];
        public float pagamenti[];
        public float tasse[];
        public VendutoList items;
        /**
         * Description-to-amount map for negative payment indexes; created empty in the
         * constructor.
         */
        public HashMap<String, Double> customPayments;

        public Document() {
            id = 0;
            type = 0;
            timestamp = 0;
            customerId = 0;
            selected = true;
            riepilogativaId = 0;
            location = 0;
            chiusura_id = 0;
            client_index = 0;

            totalePerIva = new float[RCHFiscalPrinter.MAX_VAT + 1];
            pagamenti = new float[30];
            customPayments = new HashMap<>();
            tasse = new float[RCHFiscalPrinter.MAX_VAT];
            items = new VendutoList();
        }

        /**
         * Re-queries the database on every call, replacing any items set earlier through setItems.
         */
        public VendutoList getItems() {
            items.getItems(this.id);
            return items;
        }

        /**
         * Parses a JSON array of Venduto; malformed JSON or a null result leaves the item list
         * empty rather than throwing.
         */
        public void setItems(String items_json) {
            DocumentList.VendutoList.Venduto[] result_venduto;
            try {
                result_venduto = new Gson().fromJson(items_json, DocumentList.VendutoList.Venduto[].class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                result_venduto = null;
            }
            items.items.clear();
            if (result_venduto == null)
                return;
            for (int i = 0; i < result_venduto.length; i++)
                items.items.add(result_venduto[i]);
        }

        public float getVendutoByVat(float vat) {
            return items.getVendutoByVat(this.id, vat);
        }

        public float getLordoByVatIndex(int i) {
            return totalePerIva[i];
        }

        /**
         * In exclusive mode the stored gross is the taxable base, so with 100 at 22% net is 100
         * and tax 22.
         */
        public DocVATSummaryItem getVATSummaryItem(int vatIndex) {
            DocVATSummaryItem summaryItem = new DocVATSummaryItem(vatIndex);
            float vatPercent = vatTable.getVatValueByIndex(vatIndex);
            float lordo;
            if (Configs.vat_exclusive) {
                lordo = getLordoByVatIndex(vatIndex);
                summaryItem.netValue = lordo;
                summaryItem.taxValue = vatPercent * lordo / 100f;
            } else {
                lordo = getLordoByVatIndex(vatIndex);
                // In inclusive mode tax is extracted from the gross: 122 at 22% gives 22/122*122 =
                // 22 tax and 100 net.
                float taxValue = vatPercent / (100f + vatPercent) * lordo;
                // When customVATCalculation is enabled, TaxUtils' extraction coefficient replaces
                // that formula.
                if (Customization.customVATCalculation) {
                    taxValue = lordo * TaxUtils.getCoefficienteScorporo(vatPercent);
                }
                summaryItem.netValue = lordo - taxValue;
                summaryItem.taxValue = taxValue;
            }
            return summaryItem;
        }

        /**
         * Sums every slot of tasse, which stays zero unless executeQuery read the doc_tax columns
         * in exclusive-VAT mode.
         */
        public float getExclusiveTaxes() {
            float totaltax = 0;

            for (int k = 0; k < tasse.length; k++)
                totaltax += tasse[k];
            return totaltax;
        }
    }

}
