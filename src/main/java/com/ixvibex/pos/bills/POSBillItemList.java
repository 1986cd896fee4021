/*
 * Keeps one bill as an ordered list of POSBillItem rows (blist), with cancelled rows in slist and
 * slistHistory, and derives totals, VAT splits, payments, display output and database records from
 * it. Rows come in through add, addAt and addOrIncrement, which merges a matching row by adding
 * its quantity. They can also be rebuilt by populate from comanda rows, by recreateFromDocumento
 * from a Documento, or by populateFromHistory from venduto rows. Totals are summed in whole cents
 * by row type. spreadVariation replaces subtotal discounts, surcharges and taxable service charges
 * with one row per department and fills ripartizioneReparti, and rearrange merges those rows back;
 * the VAT methods here call the two as a pair. Each payment added or removed raises or lowers
 * parzialePagato, and a CLOSED list is cleared and reopened by the next add.
 */
package com.ixvibex.pos.bills;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.pricelist.TypeTx;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConst;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.acconti.AccontiDB;
import com.ixvibex.pos.frontend.acconti.AccontiObj;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoDB;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoObj;
import com.ixvibex.pos.hw.display.DisplayField;
import com.ixvibex.pos.hw.display.PosDisplay;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.SelectedAccontiList;
import com.ixvibex.pos.payments.SelectedTicket;
import com.ixvibex.pos.payments.SelectedTicketList;
import com.ixvibex.pos.payments.SelectedVoucher;
import com.ixvibex.pos.payments.SelectedVoucherList;
import com.ixvibex.pos.payments.xml7.VatPartialList;
import com.ixvibex.pos.payments.xml7.VatPartialObj;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Semaphore;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.pos.vouchers.Voucher;
import com.ixvibex.pos.vouchers.VoucherList;
import com.ixvibex.sync.PosrMessage;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Ordered list of bill rows. Rows that match an incoming item are merged by adding quantities,
 * otherwise the item is appended. Status 0 means not open, 1 open, 2 closing.
 *
 * Current menu transaction management.
 *
 * Holds the items of a bill (blist), the items cancelled from it (slist) and a history of
 * cancellations (slistHistory), plus the bill's payments and the VAT table used to split totals by
 * rate.
 */
public class POSBillItemList {   

	/**
	 * Value for internalExternal next to ITEM_INTERNAL (0) and ITEM_EXTERNAL (1); within this
	 * class internalExternal is only set by setInternalExternal and copied by doHardCopy.
	 */
	public static final int ITEM_BOTH_INTERNAL_AND_EXTERNAL = -1;
	
    public static final int ITEM_INTERNAL = 0;
    public static final int ITEM_EXTERNAL = 1;

    /**
     * Row type codes, kept in itemType and written to the comanda_type and venduto_type columns.
     * Each _MASK constant is the bit that hasOneOfTheseItemsType tests for its type, so a mask bit
     * does not follow the type number: ITEM_ABBUONO is 8, but its mask is 1 << 4.
     */
    public final static int ITEM_ARTICOLO_STANDARD = 0;
    public final static int ITEM_ARTICOLO_STANDARD_MASK = 1 << 0;
    /**
     * Type 1 is written to venduto for variant rows; populateFromHistory reads type 1 rows back as
     * variants of the row before them, not as rows of their own.
     */
    public final static int ITEM_VARIANTE = 1;
    public final static int ITEM_VARIANTE_MASK = 1 << 1;
    public final static int ITEM_VENDITA_REPARTO = 3;
    public final static int ITEM_VENDITA_REPARTO_MASK = 1 << 2;

    /**
     * A subtotal row carries the running total as its price, set again by rearrange. getTotale and
     * getParziale leave it out, so it never changes the bill amount.
     */
    public final static int ITEM_SUBTOTALE = 4;
    public final static int ITEM_SUBTOTALE_MASK = 1 << 3;
    /**
     * Surcharge on a subtotal. spreadVariation removes it and inserts one row per department
     * holding that department's share.
     */
    public final static int ITEM_MAGGIORAZIONE_SUBTOTALE = 5;
    public final static int ITEM_MAGGIORAZIONE_SUBTOTALE_MASK = 1 << 6;
    /**
     * Discount on a subtotal: subtracted in the totals and split per department by
     * spreadVariation. Customer discounts are rows of this type with itemIsCustomerDiscount set.
     */
    public final static int ITEM_SCONTO_SUBTOTALE = 7;
    public final static int ITEM_SCONTO_SUBTOTALE_MASK = 1 << 5;
    /**
     * Discount on the row just before it. remove() deletes it together with that row when its
     * removeType is 0, and populate gives it the previous row's product and category.
     */
    public final static int ITEM_ABBUONO = 8;
    public final static int ITEM_ABBUONO_MASK = 1 << 4;
    /**
     * Return row. Its sign in the totals depends on documentType: positive for
     * DOC_NOTA_CREDITO_PER_FATTURA and DOC_ANNULLO_RESO, negative for every other document type.
     */
    public final static int ITEM_RESO = 10;
    public final static int ITEM_RESO_MASK = 1 << 7;
    /**
     * Surcharge on the row just before it. It is counted once at its price, not times a quantity,
     * and populate takes its product and category from that row.
     */
    public final static int ITEM_MAGGIORAZIONE = 11;
    public final static int ITEM_MAGGIORAZIONE_MASK = 1 << 8;
    /**
     * Service charge row built by addServiceCharge. getLastItemType steps over it, so it does not
     * decide which rows can be merged.
     */
    public final static int ITEM_SERVICE_CHARGE = 12;
    public final static int ITEM_SERVICE_CHARGE_MASK = 1 << 9;
    /**
     * Cover row: populate takes its VAT from a new Coperto and gives it product type 1.
     * getParzialiIva files it under the cover VAT index from the configuration.
     */
    public final static int ITEM_COPERTO = 14;
    public final static int ITEM_COPERTO_MASK = 1 << 11;
    /**
     * Voucher row. saveVendutoRecords also stores its Voucher with the issuing document and logs
     * the issue.
     */
    public final static int ITEM_VOUCHER = 15;
    public final static int ITEM_NFC = 16;
    /**
     * Counted like a surcharge in the totals; spreadVariation splits it per department, and
     * getRestoBuoni sums the amounts of these rows.
     */
    public final static int ITEM_BILANCIO_TICKET = 17;
    /**
     * Deposit, payoff and disposable-good types are summed as cent price times quantity, in the
     * same way as department sales.
     */
    public final static int ITEM_DEPOSIT_SU = 18;
    public final static int ITEM_DEPOSIT_PAYOFF_SU = 19;
    public final static int ITEM_DEPOSIT_MU = 20;
    public final static int ITEM_DEPOSIT_PAYOFF_MU = 21;
    public final static int ITEM_OMAGGIO = 22;
    public final static int ITEM_GOOD_DISPOSABLE = 23;
    public final static int ITEM_GOOD_DISPOSABLE_PAYOFF = 24;
    public final static int ITEM_NON_RISCOSSO = 25;

    /**
     * Name of the cover row counted per person. getCopertoOrProCapiteItem and
     * getQuantityProCapiteItem compare itemName with the same text written as a literal.
     */
    public static final String ItemProCapiteDescription = "pro capite";

    /**
     * Subtotal discount, line discount and return: the types whose amounts are subtracted from the
     * totals on ordinary documents.
     */
    public final static int[] VENDUTO_NEGATIVE_TYPES = new int[]{ITEM_SCONTO_SUBTOTALE, ITEM_ABBUONO, ITEM_RESO};

    public final static int DESTINATION_CLIENT = 0;
    public final static int DESTINATION_TABLE = 1;
    /**
     * Destination codes for a bill; 2 is the pending cart.
     */
    public final static int DESTINATION_PENDING = 2;    //pending carts

    /**
     * Values of status. With LOCKED (2) set, addOrIncrement refuses every row except subtotals and
     * service charges and returns 0.
     */
    public final static int OPEN = 1, CLOSED = 0, LOCKED = 2;
    
    /**
     * Canteen meal data. Within this class it is read and written only through its getters and
     * setters and copied by doHardCopy.
     */
    private String canteenMealBadgeCode;
    private String canteenMealRecipientId;
    private String canteenMealRecipientName;
    private String canteenMealRecipientSurname;
    /**
     * Electronic invoice data and a recover code; within this class they are only copied by
     * doHardCopy.
     */
    public String causaleFatturaElettronica;
    public String codiceDestinatario;
    public String recoverCode;

    /**
     * Result of the last getTotale call, which assigns it every time, or the document total set by
     * recreateFromDocumento. getTotaleIncassato, incrementCashCounter and getTotaleNetto read it
     * without recomputing, so a total must have been computed first.
     */
    private float totale_netto;
    /**
     * Tax saved by the last getTotaleTax call; getTotaleTaxValue returns it without recomputing.
     */
    private float totale_tax;

    /**
     * Set up on first use by restoreRemoteIdFromLocal and by the comanda insert helpers.
     */
    private VariantService variantService;
    private ProductService productService;

    /**
     * Loaded by loadVatTable in every constructor. VATSummaryItem and all VAT position and index
     * lookups read it, and doHardCopy shares it with the copy rather than copying it.
     */
    private VatTable vatTable;

    /**
     * Active rows in bill order. Several methods expect a line discount, surcharge or payoff row
     * to sit right after the row it belongs to. rearrange assigns a new ArrayList here, so a
     * reference taken before it no longer sees the bill.
     */
    public ArrayList<POSBillItem> blist = new ArrayList<POSBillItem>();    
    /**
     * Rows cancelled in this session. saveVendutoRecords writes them with their remove fields and
     * posts negative facts for those removed after the sale, and loadOnDestination stores the
     * unsaved ones as comanda rows.
     */
    public ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();    
    /**
     * Rows cancelled earlier, filled by moveToStornoHistory while populateFromHistory reads a
     * document back. saveVendutoRecords writes them to venduto but posts no facts for them.
     */
    public ArrayList<POSBillItem> slistHistory = new ArrayList<POSBillItem>();

    /**
     * Cleared by clear(), kept by clearPayments().
     */
    public String lotteryCode = null;

    private boolean printing = false;
    /**
     * A new list starts CLOSED, so the first add, addAt or addOrIncrement clears the list and
     * opens it.
     */
    private int status = CLOSED; // 0 - non aperto, 1 - aperto, 2 - conto in chiusura
    /**
     * Null for a pending bill; populate then reads the comanda rows of Conto.PENDING_BILL.
     * saveVendutoRecords and cashVouchers create a pending-bill Conto when it is null, because
     * their log entries read the table string from it.
     */
    public Conto conto = null;
    public boolean busy = false;

    // importo pagato parzialmente
    public float parzialePagato = 0;
    // arrotondamento
    public double arrotondamento = 0;
    // oggetto che rappresenta la lista di voci conto
    public Context context;
    /**
     * Meal tickets chosen as payment; saveTickets stores them against the document and then
     * empties the list.
     */
    public SelectedTicketList tickets = new SelectedTicketList();
    /**
     * Vouchers chosen as payment; cashVouchers marks them cashed and then empties the list.
     */
    public SelectedVoucherList vouchers = new SelectedVoucherList();
    /**
     * Deposits (acconti) selected for this bill; doHardCopy clones each of them.
     */
    public SelectedAccontiList accounts = new SelectedAccontiList();
    /**
     * Voucher issued back to the customer. saveVoucherCompensativo stores it, and
     * getTotaleVouchersIncassati subtracts its amount from the vouchers collected.
     */
    public Voucher voucherCompensativo = null;
    public boolean stornataAsPersonal = false;
    public float saving = 0;
    // tipo del documento corrente
    public int documentType = 0;
    /**
     * While false, every sendToDisplay and sendSecondCurrencyTotalToDisplay call returns at once.
     * It is set by the (Context, boolean) constructor and by setDisplayActive.
     */
    public boolean sendToDisplayActive = false;

    public boolean processed;
    /**
     * Id of the document this list was rebuilt from, 0 otherwise; clear() and clearPayments()
     * reset it.
     */
    public int recreatedDocumentId = 0;
    // payment, fiscal and other info
    public ArrayList<Pagamento> pagamenti;
    // ripartizione per reparti
    public RipartizioneReparti ripartizioneReparti = new RipartizioneReparti();
    /**
     * Department split left by spreadVariation when it runs on a list other than blist.
     */
    public RipartizioneReparti ripartizioneRepartiSlist = new RipartizioneReparti();
    public RipartizioneIva tassePerIva = new RipartizioneIva();
    /**
     * Reloaded from Configs.service_charge_automatic by every constructor and by open() and
     * close().
     */
    public boolean applyAutomaticServiceCharge = false;
    public boolean homeDelivery = false;
    public int internalExternal = 0;
    boolean splitPayment = false;
    /**
     * Reloaded from Configs.mostra_carrello_al_totale by every constructor and by open() and
     * close().
     */
    public boolean waitForClosing = false;
    /**
     * When true, addOrIncrement and stornoAddOrIncrement merge only rows with the same
     * itemTimestamp, so units from different orders stay on separate rows.
     */
    boolean groupByTimestamp = false;
    /**
     * When false, spreadVariation skips VAT free rows and does nothing if there are only such
     * rows. It starts true and no method of this class changes it.
     */
    boolean ripartireSuEsenti = true;
    // tip, change and amounts typed at the payment (TipsPaymentDialog, sell screen)
    public double tipValue = 0;
    /**
     * Change given on the document; setDataByDocumento copies it from the Documento.
     */
    public double changeValue = 0;
    public double totalPaidCurrent = 0;
    public double paidByInput = 0;
    public double paidByInputExternal = 0;
    // tender index the tip was paid with, 0 when none
    public int paymentIndexTips = 0;
    public boolean isRefund = false;
    public boolean isNegativeTotal = false;
    // number of the document a cancellation list was rebuilt from
    public String originBillNumber = null;
    public String waiterName = null;
    // false when the bill is closed here without going through the account server
    public boolean server = true;

    /**
     * VAT summary row for one vatTable index. The percent is read from the table when the row is
     * built, and the gross value is net plus tax.
     */
    // riepilogo iva
    public class VATSummaryItem {
        public int vatIndex = 0;
        public float vatPercent = 0;
        public float netValue = 0;
        public float taxValue = 0;
        public String natura = null;

        /**
         * Sets the percent from vatTable at construction time, so a later change to the table does
         * not reach this item.
         */
        public VATSummaryItem(int vat_index) {
            vatIndex = vat_index;
            vatPercent = vatTable.getVatValueByIndex(vatIndex);
        }

        /**
         * In the VAT-exclusive branch of getVATSummaryItems netValue is the taxable amount, so
         * this is the amount with tax. In the VAT-inclusive branch it gives back the gross that
         * was split.
         */
        public float getGrossValue() {
            return netValue + taxValue;
        }
    }

    /**
     * Listener called on the Context when the Context implements it. add, addAt, remove, the
     * setters, setNote and clear call it. rearrange and the rows that spreadVariation inserts
     * directly into a list call none of these methods.
     */
    public interface POSBillItemListBlistCallback {
        void posBillItemListItemAdded(POSBillItem newItem);
        void posBillItemListItemRemoved(POSBillItem removedItem);
        void posBillItemListItemUpdated(POSBillItem changedItem);
        void posBillItemListCleared();
    }

    /**
     * Builds whichever class the Injector maps POSBillItemList to, so a subclass can stand in for
     * it. Any reflection error is printed and null is returned, so callers get null when the
     * mapped class lacks a (Context, Conto) constructor.
     */
    public static POSBillItemList C(Context context, Conto conto) {
        Class klass = Injector.I().getActualClass(POSBillItemList.class);

        try {
            return (POSBillItemList) klass.getConstructor(Context.class, Conto.class).newInstance(context, conto);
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
     * Same lookup, using the (Context) constructor; returns null if it cannot be invoked.
     */
    public static POSBillItemList C(Context context) {
        Class klass = Injector.I().getActualClass(POSBillItemList.class);

        try {
            return (POSBillItemList) klass.getConstructor(Context.class).newInstance(context);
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
     * Plain alias of C(context).
     */
    public static POSBillItemList create(Context context) {
        return C(context);
    }

    /**
     * Plain alias of C(context, conto).
     */
    public static POSBillItemList createWithConto(Context context, Conto conto) {
        return C(context, conto);
    }

    /**
     * Reads the bill of the conto; with groupByTimestamp the lines of different orders stay apart.
     */
    public static POSBillItemList C(Context context, Conto conto, boolean groupByTimestamp) {
        Class klass = Injector.I().getActualClass(POSBillItemList.class);

        try {
            // getConstructor needs the exact parameter types, so the mapped class must declare
            // (Context, Conto, boolean) with a primitive boolean.
            return (POSBillItemList) klass.getConstructor(Context.class, Conto.class, boolean.class).newInstance(context, conto, groupByTimestamp);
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
     * transmit becomes sendToDisplayActive of the new list.
     */
    public static POSBillItemList C(Context context, boolean transmit) {
        Class klass = Injector.I().getActualClass(POSBillItemList.class);

        try {
            return (POSBillItemList) klass.getConstructor(Context.class, boolean.class).newInstance(context, transmit);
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
     * Empty list with no Conto. The display stays inactive until setDisplayActive(true).
     */
    public POSBillItemList(Context contextIn) {
        context = contextIn;
        loadVatTable();
        pagamenti = new ArrayList<Pagamento>();
        applyAutomaticServiceCharge = Configs.service_charge_automatic;
        waitForClosing = Configs.mostra_carrello_al_totale;
    }


    /**
     * populate() runs at once and reads vatTable, context and conto, so those fields are set
     * before it; moving populate() above loadVatTable() would fail on the VAT lookups.
     */
    public POSBillItemList(Context contextIn, Conto contoIn) {
        conto = contoIn;
        context = contextIn;
        loadVatTable();
        pagamenti = new ArrayList<Pagamento>();
        populate();
        applyAutomaticServiceCharge = Configs.service_charge_automatic;
        waitForClosing = Configs.mostra_carrello_al_totale;
    }
    

    /**
     * groupByTimestamp is assigned before populate() because addOrIncrement reads it while the
     * rows are merged.
     */
    public POSBillItemList(Context contextIn, Conto contoIn, boolean groupByTimestamp) {
        conto = contoIn;
        context = contextIn;
        this.groupByTimestamp = groupByTimestamp;
        loadVatTable();
        pagamenti = new ArrayList<Pagamento>();
        populate();
        applyAutomaticServiceCharge = Configs.service_charge_automatic;
        waitForClosing = Configs.mostra_carrello_al_totale;
    }

    /**
     * List that drives the customer display when transmit is true; it reads no rows.
     */
    public POSBillItemList(Context contextIn, boolean transmit) {
       context = contextIn;
       sendToDisplayActive = transmit;
       loadVatTable();
       pagamenti = new ArrayList<Pagamento>();
       applyAutomaticServiceCharge = Configs.service_charge_automatic;
       waitForClosing = Configs.mostra_carrello_al_totale;
    }

    /**
     * Appends a payment and raises parzialePagato by its amount; a negative amount lowers it.
     */
    public void addPayment(int index, String description, double amount, double secondCurrencyAmount, Object payment_specific_info) {
        pagamenti.add(new Pagamento(index, description, amount, secondCurrencyAmount, payment_specific_info));
        parzialePagato += amount;
    }
    
    /**
     * get(size - 1) is get(-1) when there are no payments, which throws IndexOutOfBoundsException.
     */
    public void removeLastPayment() { 	
    	Pagamento p = pagamenti.get(pagamenti.size()-1);
    	parzialePagato -= p.amount;
        pagamenti.remove(pagamenti.size()-1);
    }    
    
    /**
     * Clears only the payments and their sum; tickets, vouchers and arrotondamento stay.
     */
    public void removeAllPayments() {
        pagamenti.clear();
    	parzialePagato = 0;    
    }

    /**
     * Rebuilds pagamenti without voucher tenders and recomputes parzialePagato from the payments
     * that remain. Example: cash 10 and voucher 5 leave cash 10 with parzialePagato 10.
     */
    public void removeVoucherPayments() {
        ArrayList<Pagamento> listNoVoucherAS = new ArrayList();
        float paid = 0;
        for (int i=0; i < pagamenti.size(); i++) {
            Pagamento  p = pagamenti.get(i);
            if (! TenderTable.isVoucher(p.index) ) {
                listNoVoucherAS.add(p);
                paid += p.amount;
            }
        }
        pagamenti = listNoVoucherAS;
        parzialePagato = paid;
    }

    /**
     * Lowers parzialePagato by the removed amount; the position must be within the list.
     */
    public void removePayment(int position) {
    	Pagamento p = pagamenti.get(position);
    	parzialePagato -= p.amount;
        pagamenti.remove(position);
    }

    /**
     * Replaces the split-payment VAT payment with one whose amount is the bill's VAT. It returns 0
     * when the tender table has no such tender. Otherwise it removes a payment with that
     * description, sums taxValue over the VAT positions and adds the new payment.
     */
    public float setScissionePagamentiIVAPayment() {

        float scissionePagamentiIVATender = 0;

        TenderTable tenderTable = new TenderTable(false);
        TenderItem tender = tenderTable.getScissionePagamentiTender();
        if (tender == null) return 0;

        int i=0;
        while((i<pagamenti.size()) && (!pagamenti.get(i).description.equalsIgnoreCase("scissione pagamenti IVA"))) i++;

        if(i<pagamenti.size()){
            removePayment(i);
        }

        // getVATSummaryItems spreads and rearranges blist while it works, so rows may be merged
        // differently afterwards.
        VATSummaryItem[] vatSummaryItems = getVATSummaryItems();
        for (i = 0; i < vatTable.getMaxVatPosition(); i++) {
            scissionePagamentiIVATender += vatSummaryItems[i].taxValue;
        }

        // Inserted at position 0, ahead of the other payments, and parzialePagato rises by the VAT
        // amount.
        addPayment(tender.paymentIndex, tender.paymentDescription, scissionePagamentiIVATender, 0, null, 0);

        return(scissionePagamentiIVATender);
    }

    /**
     * Same as addPayment but inserts at position, which must lie between 0 and the list size.
     */
    public void addPayment(int index, String description, double amount, double secondCurrencyAmount, Object payment_specific_info, int position) {
        pagamenti.add(position, new Pagamento(index, description, amount, secondCurrencyAmount, payment_specific_info));
        parzialePagato += amount;
    }

    public int getNumOfPayments() {
    	return pagamenti.size();
    }

    /**
     * True as soon as one payment's tender index is a meal ticket tender.
     */
    public boolean paymentsHasTickets() {
        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            if (TenderTable.isTicket(p.index))
                return true;
        }
        return false;
    }
    
    public boolean paymentsHasVouchers() {
        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            if (TenderTable.isVoucher(p.index))
                return true;
        }
        return false;
    }
    
    /**
     * Builds a new TenderTable on each call and checks every payment against custom procedure cid.
     */
    public boolean paymentsHasCustomPaymentProcedure(int cid) {
    	TenderTable tendertable = new TenderTable();
        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            if (tendertable.isCustomPaymentProcedure(p.index, cid))
                return true;
        }
        return false;
    }

    /**
     * Sums the payments whose tender has somma_cassa. For each payment only the first tender with
     * the same paymentIndex is checked, and a payment matching no tender adds nothing.
     */
    public float getCashPaymentAmount() {
        float cash_payment_amount = 0;
        TenderTable tendertable = new TenderTable();

        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            for (int j=0; j<tendertable.size(); j++) {
                TenderItem t = tendertable.getTender(j);
                if (t.paymentIndex == p.index) {
                    if (t.somma_cassa) {
                        cash_payment_amount += p.amount;
                    }
                    break;
                }
            }
        }

        return cash_payment_amount;
    }

    /**
     * Returns 0 unless every payment is on a cash tender that gives change. Otherwise it returns
     * the sum of payments that match a tender, or parziale when that sum is 0. Example: one cash
     * payment of 12.50 gives 12.50; no payments give parziale.
     */
    public float getRoundablePaymentAmount(float parziale) {

        float roundableAmount = 0;
        if(!isOnlyCashPayments()) return roundableAmount;
        TenderTable tabTender = new TenderTable();
        for(int i=0; i<pagamenti.size(); i++){
            Pagamento p = pagamenti.get(i);
            for (int k = 0; k < tabTender.size(); k++) {
                if (tabTender.getTender(k).paymentIndex == p.index) {
                    roundableAmount += p.amount;
                    break;
                } else
                    continue;
            }
        }

        if(roundableAmount != 0) return roundableAmount;
        else return parziale;
    }
    
    /**
     * True when every payment's tender has both somma_cassa and abilita_resto. Payments matching
     * no tender are ignored, so an empty payment list gives true.
     */
    public boolean isOnlyCashPayments() {
    	TenderTable tabTender = new TenderTable();
        for(int i=0; i < pagamenti.size(); i++){
            Pagamento p = pagamenti.get(i);
            for(int k=0; k < tabTender.size(); k++){
            	TenderItem tender = tabTender.getTender(k);
            	if(tender.paymentIndex == p.index){
            		if(tender.somma_cassa && tender.abilita_resto){
            			continue;
            		}else
            			return false;
            	}else
            		continue;
            }
        }   
        return true;
    }

    /**
     * Cash part of the bill for the drawer. With one payment it is the whole total, plus tax when
     * VAT is excluded, if that tender has somma_cassa, and 0 otherwise. With several payments the
     * other tenders are covered first. Example: total 30, cash 40 and card 10 give 40 > 30, so the
     * result is 30 - 10 = 20.
     */
    public double getSommaCassaAmount() {
        double sommaCassaAmount = 0;
        TenderTable tabTender = new TenderTable();

        // with VAT excluded the tax is added to the amount to be paid
        sommaCassaAmount = getTotale();
        if (Configs.vat_exclusive)
            sommaCassaAmount += getTotaleTax();

        double montoPagatoStrumentoBuonoPasto = 0;
        double montoPagatoStrumentoDiverso = 0;

        // A single payment on a tender without somma_cassa falls through to the final return 0.
        if(pagamenti.size()==1){
            Pagamento p = pagamenti.get(0);
            if (tabTender.getTenderByIndex(p.index).somma_cassa){
                return sommaCassaAmount;
            }
        }else{
            for(Pagamento p : pagamenti){
                TenderItem ti = tabTender.getTenderByIndex(p.index);
                if(ti.somma_cassa)
                    montoPagatoStrumentoBuonoPasto += p.amount;
                else
                    montoPagatoStrumentoDiverso += p.amount;
            }

            // montoPagatoStrumentoBuonoPasto holds the somma_cassa payments and
            // montoPagatoStrumentoDiverso the others; with no payments this returns 0.
            if(montoPagatoStrumentoBuonoPasto <= sommaCassaAmount)
                return montoPagatoStrumentoBuonoPasto;
            else
                return (sommaCassaAmount - montoPagatoStrumentoDiverso);
        }      

        return 0;
    }

    /**
     * Sums the payments that can produce change. The inner loop stops at the first tender that
     * matches the payment and has abilita_resto.
     */
    public float getEnabledRestPaymentAmount() {
        float enabled_rest_amount = 0;
        TenderTable tendertable = new TenderTable();

        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            for (int j=0; j<tendertable.size(); j++) {
                // give back rest only on tenders with abilita_resto, excluding meal tickets, non riscosso and acconto
                TenderItem t = tendertable.getTender(j);
                if ((t.paymentIndex == p.index) && (t.abilita_resto)) {
                    if(!t.buoni_pasto && !t.isNonRiscosso() && !t.isAcconto())
                        enabled_rest_amount += p.amount;
                    break;
                }
            }
        }
        return enabled_rest_amount;
    }

    /**
     * Sums secondCurrencyAmount over the payments whose first matching tender is not a meal
     * ticket, non riscosso or acconto tender.
     */
    public float getCashPaymentSecondCurrencyAmount() {
    	float cashPaymentSecondCurrencyAmount = 0;
    	TenderTable tabTender = new TenderTable();
    	
    	for(int i=0; i < pagamenti.size(); i++){
            Pagamento p = pagamenti.get(i);
            for(int k=0; k<tabTender.size(); k++){
                // meal tickets, non riscosso and acconto are excluded
            	TenderItem t = tabTender.getTender(k);
                if(t.paymentIndex == p.index){
                	if(!t.buoni_pasto && !t.isNonRiscosso() && !t.isAcconto())
                    	cashPaymentSecondCurrencyAmount += p.secondCurrencyAmount;
                    break;
                }
            }            	
        }
     return cashPaymentSecondCurrencyAmount;
    }

    public void setDisplayActive(boolean set) {
    	sendToDisplayActive = set;
    }
       
    /**
     * Every constructor calls this; calling it again picks up the current VAT configuration.
     */
    public void loadVatTable() {
        vatTable = VatTable.C();
    }

    /**
     * Resets every payment field but keeps the rows, status and lotteryCode; clear() does this and
     * also empties the rows.
     */
    public void clearPayments() {    	
    	parzialePagato=0;        
        arrotondamento=0;        
        pagamenti.clear();
        tickets.clear();
        vouchers.clear();
        accounts.clear();
        voucherCompensativo = null;
        stornataAsPersonal = false;  
        saving = 0;
        recreatedDocumentId = 0;
    }

    /**
     * Empties rows, cancellations and payments. It keeps status, documentType, conto and
     * totale_netto, so totals read before the next getTotale still hold old values.
     */
    public void clear() {
    	blist.clear();
    	slist.clear();
        slistHistory.clear();
        parzialePagato=0;        
        arrotondamento=0;        
        pagamenti.clear();
        tickets.clear();
        vouchers.clear();
        accounts.clear();
        voucherCompensativo = null;
        stornataAsPersonal = false;
        saving = 0;
        recreatedDocumentId = 0;
        lotteryCode = null;
        // notify the context listener
        if (context instanceof POSBillItemListBlistCallback)
            ((POSBillItemListBlistCallback) context).posBillItemListCleared();
    }

    /**
     * CLOSED makes the next add clear the list first. The LCD timer starts only when the display
     * is active, and the two Configs flags are reloaded for the next bill.
     */
    public void close() {
    	status = CLOSED;
    	if(sendToDisplayActive){
            LCDDisplay.getInstance(context).startTimer();
      }
    	applyAutomaticServiceCharge = Configs.service_charge_automatic;
      waitForClosing = Configs.mostra_carrello_al_totale;
   }
    
    /**
     * Stops the LCD timer while a bill is open so it does not interfere with the display.
     */
    public void open() {
        status = OPEN;
        if(sendToDisplayActive){
            LCDDisplay.getInstance(context).stopTimer();
        }
        applyAutomaticServiceCharge = Configs.service_charge_automatic;
        waitForClosing = Configs.mostra_carrello_al_totale;
    }   
    
    /**
     * LOCKED (2) makes addOrIncrement accept only subtotals and service charges.
     */
    public void lock() {
       status = LOCKED;
    }


    /**
     * clear() does not change status, so open() runs again only to stop the display timer and
     * reload the Configs flags when the list was open.
     */
    public void reset() {
        int storedStatus = status;
        clear();
        if (storedStatus == OPEN)
            open();
    }


    public void setPrinting(boolean set) {
    	printing = set;
    }
    
    public boolean isPrinting() {
    	return printing;
    }
    
    /**
     * Display command 3 clears the customer display and shows 0.00.
     */
    public void complete() {
       close();
       clear();
      sendToDisplay(null, 3, 0, 0, 0, 0);
    }
    
    public boolean isOpened() {
       return status ==  OPEN;
    }       
    
    public boolean isClosed() {
       return status == CLOSED;
    }
    
    public boolean isLocked() {
       return status == LOCKED;
    }
    
    public int getStatus() {
       return status;
    }
       
    /**
     * Like remove(index), but on the list passed in.
     */
    public void remove(ArrayList<POSBillItem> blist, int index) {
        remove(blist, index, true);
    }
    
    public void remove(int index) {
       remove(index, true);
    }
    
    public void remove(int index, boolean refresh_display) {
    	remove(blist, index, refresh_display);
    }

    /**
     * Removes the row at index and notifies the listener with it. If the next row is a line
     * discount, single-use deposit payoff or disposable payoff with removeType 0, that row now
     * sits at the same index and is removed too. Example: [beer, abbuono] with index 0 leaves an
     * empty list.
     */
    public void remove(ArrayList<POSBillItem> blist, int index, boolean refresh_display) {
        POSBillItem item = blist.get(index);
        // notify the context listener
        if (context instanceof POSBillItemListBlistCallback)
            ((POSBillItemListBlistCallback) context).posBillItemListItemRemoved(item);
        if (index < blist.size()-1) {
            // the following item may be linked to the removed one
            item = blist.get(index + 1);
            int removeType = item.removeType;
            int itemType = item.itemType;
            blist.remove(index);
            // linked item removal
            if ((removeType == 0) && ((itemType == ITEM_ABBUONO)
                    || (itemType == ITEM_DEPOSIT_PAYOFF_SU)
                    || (itemType == ITEM_GOOD_DISPOSABLE_PAYOFF)))
                blist.remove(index);
        } else {
            // Simple item removal
            blist.remove(index);
        }
        // send partial refresh to display
        if(refresh_display)
            sendToDisplay(null, 2, index, 0, getTotale(), getTotaleTaxIfNeeded());
    }
    
    /**
     * Returns null past the end instead of throwing; a negative index still throws.
     */
    public POSBillItem get(int i) {
    	if(i >= blist.size())
    		return null;
        return blist.get(i);
    }

    POSBillItem get(ArrayList<POSBillItem> list, int i) {
        return list.get(i);
    }
       
    /**
     * Inserts at pos and always overwrites uniqueId with the new list size, unlike add, which
     * keeps a non-zero id. The id is also appended to uniqueIds. Returns the new size.
     */
    public int addAt(POSBillItem item, int pos) {
    	if(status == CLOSED) {
        	clear();
        	open();
        }

        blist.add(pos, item);     
        item.uniqueId=blist.size();
        if(item.uniqueIds == null)
        	item.uniqueIds = new ArrayList<Integer>();
        item.uniqueIds.add(item.uniqueId);

        // notify the context listener
        if (context instanceof POSBillItemListBlistCallback)
            ((POSBillItemListBlistCallback) context).posBillItemListItemAdded(item);

        return blist.size();
    }
    
    /**
     * Appends the row. A row with uniqueId 0 gets the new list size as its id, and the id is added
     * to uniqueIds. The result is the new size, so the row's index is the result minus one.
     */
    public int add(POSBillItem item) {        
    	if(status == CLOSED) {
    		clear();
        	open();   // opens the order
        }      
        
        blist.add(item);           
        if(item.uniqueId == 0)
        	item.uniqueId = blist.size();
        if(item.uniqueIds == null)
        	item.uniqueIds = new ArrayList<Integer>();
        item.uniqueIds.add(item.uniqueId);
        // notify the context listener
        if (context instanceof POSBillItemListBlistCallback)
            ((POSBillItemListBlistCallback) context).posBillItemListItemAdded(item);
       return blist.size();
    }

    /**
     * Adds b or merges it into a matching row. A closed list is cleared and opened first, and a
     * locked list takes only subtotals and service charges. Merging is tried only when b has the
     * same type as the last real row (getLastItemType) and is a standard item, a cover or a
     * return. The search runs backwards from the end down to lastDiscountIdx. The row is then sent
     * to the display.
     */
    public int addOrIncrement(POSBillItem b)
    {
        if(status == 0)
        {
            clear();
            open();
        }

        if(status == 2 && (b.itemType != ITEM_SUBTOTALE &&
                b.itemType != ITEM_SERVICE_CHARGE) )
            return 0;
        else
        {
            // cerco eventuali items uguali
            int lastDiscountIdx = 0;
            // lastDiscountIdx becomes the index just after the last subtotal, except subtotals
            // followed by a customer discount or a service charge, which are skipped. Example: [A,
            // SUB, B] gives 2, so A can no longer take merges.
            for(int i=0; i<size(); i++)
                if(getType(i) == ITEM_SUBTOTALE)
                {
                    if(i < size()-1 && (isScontoClienteSubtotale(i+1) ||
                            getType(i+1) == ITEM_SERVICE_CHARGE) )
                    {
                        // ho sconto e lo sconto è "forzato sullo scontrino" perciò da saltare
                        continue;
                    }
                    else
                        lastDiscountIdx = i+1;
                }

            // Under the customization tested first, rows sold by measure (itemSaleMeasure > 0) are
            // never merged. In every other case b's type must equal the type of the last real row.
            int billType = getLastItemType();
            if(  ((!Customization.isAdytech() || b.itemSaleMeasure <= 0)
                    && b.itemType == billType)
                    && (b.itemType == ITEM_ARTICOLO_STANDARD
                    || b.itemType == ITEM_COPERTO
                    || b.itemType == ITEM_RESO
            ))
            {
                for (int i = size() - 1; i >= lastDiscountIdx; i--)
                {
                    // Only rows with the same removeReason can take b.
                    if(b.removeReason == get(i).removeReason)
                    {
                        // Product and size must match, and with groupByTimestamp the order
                        // timestamp too; the first row that passes ends the search.
                        if ((!groupByTimestamp || (groupByTimestamp && getTimestamp(i) == b.itemTimestamp)) &&
                                getId(i) == b.itemId &&
                                get(i).itemSize == b.itemSize) {
                            // Menu rows are never merged: a menu id on b (for a standard item) or
                            // on the found row appends b.
                            if ((b.itemType == ITEM_ARTICOLO_STANDARD &&
                                    (b.menuId != null && b.menuId.length() != 0)) || (getMenuId(i) != null && getMenuId(i).length() != 0)) {
                                add(b);
                            } else if (((getVariantList(i) != null && getVariantList(i).size() != 0)
                                    || get(i).itemSize != -1)) {
                                // variant check
                                if (getVariantList(i).size() != 0 && get(i).itemSize == -1 &&
                                        b.variantList.size() != 0) {
                                    // Variants without a size: merge only with the same variant
                                    // set in the same order, the same price and an equal note. A
                                    // null note on the found row appends b.
                                    if (checkSameVariantSet(get(i), b)) {
                                        if (getPrice(i) == b.getItemPrice()) {
                                            if (getNote(i) != null && getNote(i).equals(b.itemNote)) {
                                                // Adds b's quantity, which is negative for a
                                                // decrease. b's uniqueId is added to the row's
                                                // uniqueIds when b adds units and removed when it
                                                // takes units away.
                                                setQuantity(i, getQuantity(i) + b.itemQuantity);
                                                if (b.uniqueId != getUnique(i)) {
                                                    if (b.itemQuantity > 0)
                                                        getUniques(i).add(Integer.valueOf(b.uniqueId));
                                                    else
                                                        getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                                }
                                            } else {
                                                add(b);
                                            }
                                        } else {
                                            add(b);
                                        }
                                    } else {
                                        add(b);
                                    }
                                }
                                // size check
                                else if (getVariantList(i).size() == 0 && get(i).itemSize > -1 &&
                                        b.variantList.size() == 0) {
                                    // Size without variants: merge when both the size and the
                                    // price match.
                                    if (checkSameSizeAndPrice(get(i), b)) {
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    } else {
                                        add(b);
                                    }
                                }
                                // variant and size
                                else if (getVariantList(i).size() != 0 && get(i).itemSize > -1 &&
                                        b.variantList.size() != 0) {
                                    // Variants and size together: both checks must pass.
                                    if (checkSameVariantSet(get(i), b) && checkSameSizeAndPrice(get(i), b)) {
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    } else {
                                        add(b);
                                    }
                                }
                                // any other combination of variants and size
                                else {
                                    // Any other mix, such as variants on one side only, appends b.
                                    add(b);
                                }
                            } else if (getPrice(i) == b.getItemPrice() && // same price
                                    (b.variantList == null || b.variantList.size() == 0)) { // no variants
                                // Plain rows with the same price and no new variants merge only
                                // when both or neither have been saved, so saved and unsaved units
                                // stay on separate rows.
                                if ((hasBeenAlreadySaved(i) && b.itemSaved) ||
                                        ((!hasBeenAlreadySaved(i)) && (!b.itemSaved))) {
                                    if (getNote(i) != null && getNote(i).equals(b.itemNote)) {
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    }
                                    // provo a creare nuovi coperti
                                    else if (getNote(i) == null && b.itemNote == null &&
                                            b.itemType == ITEM_COPERTO) {
                                        // Covers with no note on either side merge; this case is
                                        // needed because equals cannot be called on the found
                                        // row's null note.
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    } else {
                                        add(b);
                                    }
                                } else {
                                    add(b);
                                }
                            } else {
                                add(b);
                            }
                            // Reached for every branch once a candidate row matched on product and
                            // size.
                            sendToDisplay(b, 1, 0, 0,  this.getTotale(), this.getTotaleTaxIfNeeded());
                            return i;
                        }
                    }
                }
            }
            // No candidate row, or merging not allowed for this type: b is appended.
            add(b);
            sendToDisplay(b, 1, 0, 0,  this.getTotale(), this.getTotaleTaxIfNeeded());
            return size()-1;
        }
    }

    /**
     * True only when both lists exist, have the same length and match id and type position by
     * position. The same variants in a different order count as different, and costs are not
     * compared.
     */
    public static boolean checkSameVariantSet(POSBillItem a, POSBillItem b)
    {
        if(a.variantList == null || b.variantList == null)
            return false;
        if(a.variantList.size() != b.variantList.size())
            return false;

        for(int j=0; j<a.variantList.size(); j++)
            if(a.variantList.getId(j) != b.variantList.getId(j))
                return false;
            else
            if(a.variantList.getType(j) != b.variantList.getType(j))
                return false;

        return true;
    }
    /**
     * Exact float comparison of size and unit price.
     */
    public static boolean checkSameSizeAndPrice(POSBillItem a, POSBillItem b)
    {
        if( a.itemSize == b.itemSize && a.getItemPrice() == b.getItemPrice())
            return true;
        else
            return false;
    }

    /**
     * Merges a cancelled row into slist. There is no subtotal limit and no menu, size or note
     * check, and the last cancelled row's type (getLastStornoItemType) decides whether merging is
     * tried. Returns the matched index or the index of the appended row.
     */
    public int stornoAddOrIncrement(POSBillItem b)
    {
        int billType = getLastStornoItemType();

        if( (!Customization.isAdytech() || b.itemSaleMeasure <= 0 ) &&
                b.itemType == billType && (b.itemType == ITEM_ARTICOLO_STANDARD || b.itemType == ITEM_COPERTO || b.itemType == ITEM_RESO) )
        {
            for(int i=slist.size()-1; i>=0; i--)
            {
                if(!groupByTimestamp
                        || (groupByTimestamp && slist.get(i).itemTimestamp == b.itemTimestamp)
                )
                {
                    // The first row with the same product, and the same timestamp when grouping,
                    // ends the search whichever branch is taken; a differing price or variant set
                    // appends b.
                    if (slist.get(i).itemId == b.itemId) {

                        //variantlist check
                        if (slist.get(i).variantList != null && slist.get(i).variantList.size() != 0) {
                            if (slist.get(i).variantList.size() != 0) {
                                if (checkSameVariantSet(slist.get(i), b)) {
                                    if (slist.get(i).getItemPrice() == b.getItemPrice()) {
                                        slist.get(i).itemQuantity = slist.get(i).itemQuantity + b.itemQuantity;
                                    } else {
                                        slist.add(b);
                                    }
                                } else {
                                    slist.add(b);
                                }
                            } else {
                                slist.add(b);
                            }
                        } else {
                            if (slist.get(i).getItemPrice() == b.getItemPrice()  // same price
                                    && (b.variantList == null || b.variantList.size() == 0)) // no variants
                            {
                                if ((slist.get(i).itemSaved && b.itemSaved) ||
                                        ((!slist.get(i).itemSaved) && (!b.itemSaved))) {
                                    slist.get(i).itemQuantity = slist.get(i).itemQuantity + b.itemQuantity;
                                } else {
                                    slist.add(b);
                                }
                            } else {
                                slist.add(b);
                            }
                        }
                        return i;
                    }
                }
            }
        }

        // uniqueIds is only created here, for appended rows; a merged b is dropped and the
        // existing row keeps its own ids.
        if(b.uniqueIds == null)b.uniqueIds = new ArrayList<Integer>();
        slist.add(b);

        return slist.size() - 1;
    }

    /**
     * Shows the total converted with Utils.getExchangeValue into Configs.second_currency. Once
     * more than the total has been paid, the change is shown on the second line. The total is used
     * as a positive value, with tax added when VAT is excluded.
     */
    public void sendSecondCurrencyTotalToDisplay(POSBillItem b, int cmd, int velocita, float p, float t, float i){
        if(!sendToDisplayActive)return;
        if(Configs.useRemoteDisplay)
            new sendRemoteDisplayThread(b, cmd, velocita, p, t, i);

        double prezzo = getTotale();
        if(Configs.vat_exclusive)
            prezzo += getTotaleTax();
        if(prezzo < 0)
            prezzo = -prezzo;

        // Change is computed in the main currency before both values are converted.
        double resto =  this.parzialePagato - prezzo;

        prezzo = Utils.getExchangeValue(prezzo);
        resto = Utils.getExchangeValue(resto);
        if(parzialePagato > 0 && resto > 0)
        {
            String useLine1 = "TOT." + Configs.second_currency;
            String useLine2 = Utils.formatPrice(prezzo);
            // Pads the label with spaces so label and amount fill the display width; a negative
            // count adds none.
            int space_nbr = PosDisplay.getDisplayWidth() - useLine2.length() - useLine1.length();
            for (int i2 = 0; i2 < space_nbr; i2++)
                useLine1 += " ";

            sendToPOSDisplay(	useLine1 + useLine2
                    , context.getString(R.string.resto).toUpperCase(),
                    Utils.formatPrice(resto));
        }
        else
        {
            sendToPOSDisplay(	context.getString(R.string.total), Configs.second_currency,
                    Utils.formatPrice(prezzo));
        }
    }
    /**
     * Sends the bill to the remote display as command 1, except on Platform.isBase(). It then
     * shows the total locally with command 4, passing remote false so the remote display is not
     * sent the total again.
     */
    public void sendContoToDisplay(){
        if(!Platform.isBase()) // remote display, exclude Base project
            new sendRemoteDisplayThread(null, 1, 0, 0, getTotale(), getTotaleTaxIfNeeded());
        sendToDisplay(null, 4, 0, 0, getTotale(), getTotaleTaxIfNeeded(), false);
    }
    /**
     * Command 0 reaches the remote display only because anyCmd is true here; the six-argument path
     * drops it.
     */
    public void updateContoListDisplay(){
        if(!Platform.isBase()) // remote display, exclude Base project
            new sendRemoteDisplayThread(null, 0, 0, 0, getTotale(), getTotaleTaxIfNeeded(), true);
    }
    public void sendToDisplay(POSBillItem b, int cmd, int velocita, float p, float t, float i){
        sendToDisplay(b, cmd, velocita, p, t, i,true);
    }

    /**
     * cmd 0 and 1 show a row, 3 clears the display to 0.00, and 4 shows the total or the change;
     * other values show nothing locally. The remote copy goes out before the filter below, so
     * subtotals, covers and service charges still reach the remote display.
     */
    public void sendToDisplay(POSBillItem b, int cmd, int velocita, float p, float t, float i, boolean remote){
        if(!sendToDisplayActive)return;
        if(Configs.useRemoteDisplay && remote)
            new sendRemoteDisplayThread(b, cmd, velocita, p, t, i);

        // Customer discounts, covers, service charges and subtotals are left off the local
        // display.
        if(b!=null && (b.isScontoClienteSubtotale() || b.itemType == ITEM_COPERTO || b.itemType == ITEM_SERVICE_CHARGE || b.itemType == ITEM_SUBTOTALE)  ) return;
        DecimalFormat df3 = new DecimalFormat("0.000");

        switch(cmd)
        {
            case 0: // articoli
            case 1: // articoli

                if(b != null && b.itemName != null && b.itemName.length() > 0)
                {
                    String useLine1, useLine2, useLine3; // use

                    switch(b.itemType)
                    {
                        case ITEM_ARTICOLO_STANDARD:
                        case ITEM_VENDITA_REPARTO:
                        case ITEM_RESO:
                        case ITEM_DEPOSIT_SU:
                        case ITEM_DEPOSIT_PAYOFF_SU:
                        case ITEM_DEPOSIT_MU:
                        case ITEM_DEPOSIT_PAYOFF_MU:
                        case ITEM_OMAGGIO:
                        case ITEM_GOOD_DISPOSABLE:
                        case ITEM_GOOD_DISPOSABLE_PAYOFF:
                            // Shown as quantity, 'X ', the sold measure with three decimals when
                            // the row is sold by measure, then the name in capitals, e.g. '2X
                            // COFFEE'.
                            useLine1 = b.itemQuantity + "X ";
                            if (b.itemSaleMeasure > 0)
                                useLine1 += df3.format(b.itemQuantitySold) + " ";
                            useLine1 += b.itemName.toUpperCase();
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case ITEM_VARIANTE:
                            useLine1 = b.itemQuantity + "X ";
                            if (b.itemSaleMeasure > 0)
                                useLine1 += df3.format(b.itemQuantitySold) + " ";
                            useLine1 += b.itemName.toUpperCase();
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        // Ticket balances and both kinds of surcharge show the same surcharge
                        // label.
                        case ITEM_BILANCIO_TICKET:
                        case ITEM_MAGGIORAZIONE: // sovrapprezzo
                        case ITEM_MAGGIORAZIONE_SUBTOTALE:
                            useLine1 = context.getString(R.string.surcharge);
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case ITEM_ABBUONO:
                        case ITEM_SCONTO_SUBTOTALE:
                            useLine1 = context.getString(R.string.discount);
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case ITEM_SERVICE_CHARGE:
                            useLine1 = Configs.service_charge_name;
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case ITEM_SUBTOTALE:
                            useLine1 = b.itemName.toUpperCase();
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case ITEM_COPERTO:
                            useLine1 = context.getString(R.string.coperto);
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        default:
                            useLine1 = "";
                            useLine2 = "";
                            useLine3 = "";
                            break;
                    }


                    // The description line is cut to 20 characters.
                    if(useLine1 != null && useLine1.length() > 20)
                        useLine1 = useLine1.substring(0, 20);

                    // These platforms put description and amount on one display line;
                    // Platform.isWalle8T() splits them over two. In the fiscal version the text
                    // goes through a fiscal printer command, otherwise straight to PosDisplay.
                    if(Platform.isABOXOrWalle())
                    {
                        int size = RCHFiscalPrinterConst.getLineDisplayWidth();
                        String line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(useLine1, useLine3 , size);
                        String line2 = null;
                        if(Platform.isWalle8T())
                        {
                            line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(useLine1, "", size);
                            line2 = PrintUtils.getRightPrintableSpacesFormatted(useLine3, size,false);
                        }

                        if(Platform.isFiscalVersion())
                        {
                            RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                            fc.command = RCHFiscalPrinterCommAbstract.PRINT_ON_ABOX_DISPLAY_CMD;
                            fc.displayLine1 = line1;
                            fc.displayLine2 = line2;
                            fc.execute();
                        }
                        else
                        {
                            // These customizations show only the amount: the first puts a one-byte
                            // character in place of the description, the other two a blank.
                            if(Customization.isCinese()) {
                                try {
                                    line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(new String(new byte[]{(byte)0x90},"ISO8859-1"), Utils.formatPrice(b.getItemAmount()), size);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if(Customization.isBirmania() || Customization.isAdytech()){
                                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(" ", Utils.formatPrice(b.getItemAmount()), size);
                            }
                            sendToABoxSingleLineDisplay(line1);
                        }
                    }
                    else
                        sendToPOSDisplay(useLine1, useLine2, useLine3);
                }
                break;
            // Shows the total unless on a tablet outside a pre-bill. A negative total is shown as
            // positive, with tax added when VAT is excluded.
            case 4: // TOTALE
                if(!Platform.isTablet()|| documentType == PaymentDocCore.DOC_PRECONTO) {
                    float prezzo = getTotale();
                    if (Configs.vat_exclusive)
                        prezzo += getTotaleTax();

                    if (prezzo < 0)
                        prezzo = -prezzo;

                    // When more has been paid than the total, the change is shown: total 18.40 and
                    // 20.00 paid give 1.60.
                    float resto = parzialePagato - prezzo;
                    if (resto > 0) {
                        String useLine1 = "TOT." + Configs.currency;
                        String useLine2 = Utils.formatPrice(prezzo);
                        int space_nbr = PosDisplay.getDisplayWidth() - useLine2.length() - useLine1.length();
                        for (int i2 = 0; i2 < space_nbr; i2++)
                            useLine1 += " ";
                        useLine1+= useLine2;

                        String changeLabel = context.getString(R.string.resto).toUpperCase();
                        String changeAmount = Utils.formatPrice(resto);
                        if (Platform.isABOXOrWalle()) {
                            // That customization shows 'CHANGE' and the change amount on the
                            // single line in place of the total line.
                            if (Customization.isAdytech()) {
                                String change = Utils.formatPrice(resto);
                                String changeText = "CHANGE";
                                space_nbr = PosDisplay.getDisplayWidth() - change.length() - changeText.length();
                                for (int j = 0; j < space_nbr; j++)
                                    changeText += " ";
                                changeText += change;
                                useLine1 = changeText;
                            }
                            // The fiscal version writes nothing to the single-line display here.
                            if(!Platform.isFiscalVersion())
                                sendToABoxSingleLineDisplay(useLine1);

                        } else
                            sendToPOSDisplay(useLine1, changeLabel, changeAmount, true);
                    } else {
                        if (Platform.isABOXOrWalle()) {

                            if(!Platform.isFiscalVersion()) {
                                String totale = context.getString(R.string.total);
                                if (Customization.isCinese() || Customization.isBirmania() || Customization.isAdytech())
                                    totale = "TOTAL";
                                // A 16-character line: the label, then the total aligned to the
                                // right.
                                String twoInOneLine = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(totale, Utils.formatPrice(prezzo), 16);
                                sendToABoxSingleLineDisplay(twoInOneLine);
                            }
                        } else {
                            // vfdOnly is Platform.isPOS(), so on POS hardware the fiscal printer
                            // display is not written.
                            sendToPOSDisplay(context.getString(R.string.total), Configs.currency, Utils.formatPrice(prezzo), Platform.isPOS());
                        }
                    }
                }

                break;
            case 3: // svuota/disponibile
                // Clears the display: a blank fiscal display line in the fiscal version, otherwise
                // 0.00 aligned to the right.
                if(Platform.isABOXOrWalle()){

                    if(Platform.isFiscalVersion())
                    {
                        RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                        fc.command = RCHFiscalPrinterCommAbstract.PRINT_ON_ABOX_DISPLAY_CMD;
                        fc.displayLine1 = " ";
                        fc.displayLine2 = null;
                        fc.execute();
                    }
                    else
                    {
                        boolean firstLine = false;
                        String line1 = PrintUtils.getRightPrintableSpacesFormatted(Utils.formatPrice(0.0F), PosDisplay.getDisplayWidth(), firstLine);
                        sendToABoxSingleLineDisplay(line1);
                    }
                }
                else // posdisplay
                    sendToPOSDisplay(" ", " ", Utils.formatPrice(0.0F), true);
                break;
        }
    }

    /**
     * Writes one upper-cased field to PosDisplay while holding the Semaphore lock.
     */
    private void sendToABoxSingleLineDisplay(String props){
        ArrayList<DisplayField> ds = new ArrayList<>();
        ds.add(new DisplayField(0, props.toUpperCase(),  false, true, false));
        synchronized(Semaphore.getInstance())
        {
            PosDisplay.getInstance().set(ds);
        }
    }

    private void sendToPOSDisplay(String a, String b, String c){
        sendToPOSDisplay(a,b,c,false);
    }
    /**
     * Fills fields 0, 1 and 2 of the customer display on non-tablet devices, with the description
     * upper-cased. In the fiscal version, unless vfdOnly, it also writes two lines to the fiscal
     * printer display on the thread pool. Printer status 2 or 3 skips that write.
     */
    private void sendToPOSDisplay(String a, String b, String c, boolean vfdOnly) {
        if(!Platform.isTablet()) {
            ArrayList<DisplayField> ds = new ArrayList<DisplayField>();
            ds.add(new DisplayField(0, a.toUpperCase(), false, true, false));
            ds.add(new DisplayField(1, b, false, true, false));
            ds.add(new DisplayField(2, c, false, true, false));

            if (Platform.isABOXOrWalle()) {
                synchronized (Semaphore.getInstance()) {
                    PosDisplay.getInstance().set(ds);
                }
            }
            if (Platform.isPOS() || Platform.isCasioV200() || Platform.isCasioV7000()) {
                PosDisplay mPosDisplay = PosDisplay.getInstance();
                if (mPosDisplay != null)
                    mPosDisplay.set(ds);
            }
        }
        if (Platform.isFiscalVersion() && !vfdOnly
                && Static.fiscalPrinter.printerStatus.status != 3
                && Static.fiscalPrinter.printerStatus.status != 2) {
            RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
            fc.command = RCHFiscalPrinterCommAbstract.PRINT_ON_DISPLAY_CMD;

            String line1 = null;
            String line2;
            if(Platform.isABOXOrWalle()) {
                line2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(a, c, LCDDisplay.getLCDDisplayWidth());
            } else {
                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(a, " ", LCDDisplay.getLCDDisplayWidth());
                line2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(b, c, LCDDisplay.getLCDDisplayWidth());
            }
            fc.displayLine1 = line1;
            fc.displayLine2 = line2;
            fc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Variant with two label and value pairs: fields 4 and 5 carry the top pair and fields 1 and 2
     * the bottom. On the single-line platforms only the top pair reaches the fiscal display.
     */
    public void sendToPOSDisplay(String topTotaleTag, String top, String bottomTotaleTag, String bottom, boolean vfdOnly) {
        if(!Platform.isTablet()) {
            ArrayList<DisplayField> ds = new ArrayList<DisplayField>();
            ds.add(new DisplayField(4, topTotaleTag, false, true, false));
            ds.add(new DisplayField(5, top, false, true, false));

            ds.add(new DisplayField(1, bottomTotaleTag, false, true, false));
            ds.add(new DisplayField(2, bottom, false, true, false));

            if (Platform.isPOS() || Platform.isCasioV200() || Platform.isCasioV7000()) {
                PosDisplay mPosDisplay = PosDisplay.getInstance();
                if(mPosDisplay != null)
                    mPosDisplay.set(ds);
            }
        }

        if (Platform.isFiscalVersion() && !vfdOnly
                && Static.fiscalPrinter.printerStatus.status != 3
                && Static.fiscalPrinter.printerStatus.status != 2) {
            RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
            String line1 ;
            String line2 = null;
            if(Platform.isABOXOrWalle()) {
                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(topTotaleTag, top, LCDDisplay.getLCDDisplayWidth());
                fc.command = RCHFiscalPrinterCommAbstract.PRINT_ON_ABOX_DISPLAY_CMD;
            } else {
                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(topTotaleTag, top, LCDDisplay.getLCDDisplayWidth());
                line2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(bottomTotaleTag, bottom, LCDDisplay.getLCDDisplayWidth());
                fc.command = RCHFiscalPrinterCommAbstract.PRINT_ON_DISPLAY_CMD;
            }
            fc.displayLine1 = line1;
            fc.displayLine2 = line2;
            fc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


	/**
	 * Position accessors read blist. The overloads that take a list work on blist, slist or
	 * slistHistory alike, and all of them throw on an index out of range.
	 */
	public long getCategoria(int position) {
		return getCategoria(blist, position);
	}

	long getCategoria(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemCategory;
	}
	

	public int getVATIndex(int position) {
		return getVATIndex(blist, position);
	}

	public int getVATIndex(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATIndex;
	}

	public float getVat(int position) {
		return getVat(blist, position);
	}

	float getVat(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATValue;
	}
	

	public String getSottonatura(int position) {
		return getSottonatura(blist, position);
	}

	public String getSottonatura(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemSottonatura;
	}

	/**
	 * A negative ATECO id, such as the -1 that populateFromHistory sets when no VAT row exists,
	 * becomes 0 here; the list overload returns it unchanged.
	 */
	public int getAtecoId(int position) {
		return Math.max(getAtecoId(blist, position), 0);
	}
	public int getAtecoId(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemAtecoId;
	}


	public int getProductType(int position) {
		return getProductType(blist, position);
	}

	public int getProductType(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemProductType;
	}

	public int getQuantity(int position) {
		return getQuantity(blist, position);
	}

	int getQuantity(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemQuantity;
	}
	


	/**
	 * The setters change blist rows in place and notify the listener; they do not refresh the
	 * display or recompute any total.
	 */
	public void setQuantity(int position, int quantity) {
		blist.get(position).itemQuantity = quantity;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	public void setName(int position, String name) {
		blist.get(position).itemName = name;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	public void setPrice(int position, float price) {
		blist.get(position).setItemPrice(price);
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	public void setItemQuantitySold(int position, float itemQuantitySold) {
		blist.get(position).itemQuantitySold = itemQuantitySold;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	/**
	 * With quantity 1, or with setToAll, the note goes on the row itself. Otherwise one unit is
	 * split off as a new unsent, unsaved row with the note and no variants, appended at the end,
	 * and the row loses one unit. Example: 3 coffees with a note for one become 2 coffees plus 1
	 * noted coffee.
	 */
	public void setNote(POSBillItem item, String note, boolean setToAll) {
		//se l'item è singolo, oppure si vuole aggiungere la nota a tutti
		if((item.itemQuantity == 1) || setToAll) {
			item.itemNote = note;
		} else {
			//aggiungo un singolo item con la nota
			add(new POSBillItem(item.itemId, item.itemName,
					item.itemType, item.itemCategory,
					1, item.getAbsoluteItemPrice(),
					item.itemPhase,
					note,
					item.itemVATIndex, item.itemVATValue, item.itemVATFree,
					item.itemQuantitySold, item.itemSaleMeasure, false, false,
					item.itemTimestamp, item.itemSize));
			//decremento la quantità
			item.itemQuantity--;
		}
    // The listener gets the original row; add already reported the split unit.
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(item);
	}

	/*for item in conto.. : item.price = item.getPrice(listino) */
	public void changePriceList(int listino) {
		for(int i = 0; i< size(); i++) {
			switch (getType(i)) {
			// getParziale(i) sums the rows before position i; at position 0 it means the whole
			// list. The case then falls through to the percentage check below.
			case ITEM_SUBTOTALE:
				setPrice(i, getParziale(i));
				// prosegue con la variazione percentuale
			case ITEM_MAGGIORAZIONE_SUBTOTALE:
			case ITEM_SCONTO_SUBTOTALE:
			case ITEM_ABBUONO:
			case ITEM_MAGGIORAZIONE:
			case ITEM_BILANCIO_TICKET:
				//controllo se è una maggiorazione/sconto percentuale
				float percentuale  = getPercentVariation(i);
				if (percentuale > 0) {
					// Example: a previous row of 12.00 and a 10 percent variation give 1.20,
					// rounded to cents.
					double unita = (getItemAmount(i - 1) * percentuale) / 100;
					setPrice(i, Math.round(unita * 100) / 100.0F);
				}
				break;
			case ITEM_ARTICOLO_STANDARD:
			case ITEM_RESO:
				setPrice(i, ProductList.getProductPrice(getId(i), listino, getSize(i)));
				POSBillItemVariantList vl = getVariantList(i);
				if (vl != null && vl.size() > 0) {
					for (int k = 0; k < vl.size(); k++) {
						// Variant type 0 takes the minus price of the list, any other type the
						// plus price.
						if (vl.getType(k) == 0)
							vl.setCost(k, VariantList.getVariantPriceMinus(vl.getId(k), listino));
						else
							vl.setCost(k, VariantList.getVariantPricePlus(vl.getId(k), listino));
					}
				}
				break;
			}
		}			
		
	}


	public String getName(int position) {
		return getName(blist, position);
	}

	String getName(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemName;
	}

	public String getAlternativeName(int position) {
		return blist.get(position).getAlternativeName();
	}

	public String getSecondaryName(int position) {
		return blist.get(position).getSecondaryName();
	}

	
	public String getNote(int position) {
		return blist.get(position).itemNote;
	}

	
	public int getPhase(int position) {
		return blist.get(position).itemPhase;
	}


	public float getItemQuantitySold(int position) {
		return getItemQuantitySold(blist, position);
	}

	float getItemQuantitySold(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemQuantitySold;
	}


	public float getPrice(int position) {
		return getPrice(blist, position);
	}

	float getPrice(ArrayList<POSBillItem> list, int position) {
		return list.get(position).getItemPrice();
	}

	public double getListPrice(int position) {
		return getListPrice(blist, position);
	}

	double getListPrice(ArrayList<POSBillItem> list, int position) {
		return list.get(position).getItemListPrice();
	}

	/**
	 * Cent price of the row; the totals add these integers so that float prices do not drift.
	 */
	public long getCentPrice(int position) {
		return blist.get(position).getCentItemPrice();
	}

	/**
	 * 0 for a fixed-amount row; a positive value makes changePriceList and rearrange recompute the
	 * price from the row before it.
	 */
	public float getPercentVariation(int position) {
		return blist.get(position).itemPercentage;
	}

	/**
	 * The price written to comanda_cost.
	 */
	public float getAbsolutePrice(int position) {
		return blist.get(position).getAbsoluteItemPrice();
	}


	public long getId(int position) {
		return blist.get(position).itemId;
	}
	
	public int getSize(int position) {
		return blist.get(position).itemSize;
	}

	public String getMenuId(int posizione) {
		return blist.get(posizione).menuId;
	}

	long getId(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemId;
	}

	public int getUnique(int position) {
		return blist.get(position).uniqueId;
	}

	public ArrayList<Integer> getUniques(int position) {
		return blist.get(position).uniqueIds;
	}


	public float getVatValue(int position) {
		return getVatValue(blist, position);
	}


	public float getVatValue(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATValue;
	}

	/**
	 * VAT free rows are left out of the VAT splits and of getParzialiIva.
	 */
	public boolean isVatFree(int position) {
		return isVatFree(blist, position);
	}

	boolean isVatFree(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemVATFree;
	}


	/*
	 * This returns if the i-th item (position) is not subject to VAT
	 */
	public boolean isExempted(int position, CategoryList cl) {
		return isExempted(blist, position, cl);
	}


	/**
	 * Exempt means the category's exempted flag is 1; a row whose category is not in cl counts as
	 * not exempt.
	 */
	private boolean isExempted(ArrayList<POSBillItem> list, int position, CategoryList cl) {
		Category cat = cl.getCategory(list.get(position).itemCategory);
		if (cat == null)
			return false;
		if (cat.getExempted() != null && cat.getExempted() == 1)
			return true;
		else
			return false;
	}



	public int getType(int position) {
		return getType(blist, position);
	}

	int getType(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemType;
	}

	
	/**
	 * Tests for a customer discount on a subtotal, the same check as isScontoClienteSubtotale.
	 */
	public boolean getAbbuonoType(int position) {
		return getAbbuonoType(blist, position);
	}

	boolean getAbbuonoType(ArrayList<POSBillItem> list, int position) {
		return (list.get(position).isScontoClienteSubtotale());
	}

	public boolean isScontoClienteSubtotale(int position) {
		return isScontoClienteSubtotale(blist, position);
	}

	public boolean isScontoClienteSubtotale(ArrayList<POSBillItem> list, int position) {
		return (list.get(position).isScontoClienteSubtotale());
	}


	public long getTimestamp(int position) {
		return blist.get(position).itemTimestamp;
	}

	public void setType (int position, int type) {
		blist.get(position).itemType = type;
    if(context instanceof POSBillItemListBlistCallback)
      ((POSBillItemListBlistCallback)context).posBillItemListItemUpdated(blist.get(position));
	}

	/**
	 * Null for any row that is not ITEM_VOUCHER.
	 */
	public Voucher getVoucher(int position) {
		Voucher res = null;
		POSBillItem item = blist.get(position);
		if (item.itemType == ITEM_VOUCHER)
			res = item.voucher;
		return res;
	}



	public POSBillItem getLastItem() {
		POSBillItem res = null;
		if (size() > 0) 
			res = blist.get(size() - 1);
		return res;
	}


	/**
	 * Last row moved to the cancellation history, or null; populateFromHistory attaches variant
	 * rows to it.
	 */
	public POSBillItem getLastItemInStornoHistory() {
		POSBillItem res = null;
		if (slistHistory.size() > 0) 
			res = slistHistory.get(slistHistory.size() - 1);
		return res;
	}


	/**
	 * Searches back only to index 1, so it returns 0 both when row 0 is the last standard item and
	 * when there is none.
	 */
	public int getLastStandardItemPosition() {
		int position = 0;
		if (size() > 0) 
			for (position = size() - 1; position > 0; position--)
				if (blist.get(position).itemType == ITEM_ARTICOLO_STANDARD)
					break;
		return position;
	}
	
	
	/**
	 * Type of the last real row. A trailing service charge or customer discount is stepped over,
	 * and so is a subtotal just before it; -1 when the list runs out. Example: [A, SUB, customer
	 * discount] gives A's type.
	 */
	public int getLastItemType() {
		int type = -1;
		if (size() > 0) {
			type = blist.get(size() - 1).itemType;
			if (type == ITEM_SERVICE_CHARGE || isScontoClienteSubtotale(size() - 1)) {
				if (size() < 2)
					type = -1;
				else {
					type = blist.get(size() - 2).itemType;
					if (type == ITEM_SUBTOTALE) {
						if (size() < 3)
							type = -1;
						else
							type = blist.get(size() - 3).itemType;
					}
				}
			}
		}
		return type;
	}


	/**
	 * Same stepping as getLastItemType, but on slist.
	 */
	public int getLastStornoItemType() {
		int type = -1;
		int nextpos = slist.size() - 1;
		if (slist.size() > 0) {
			type = slist.get(nextpos).itemType;
			if (type == ITEM_SERVICE_CHARGE || isScontoClienteSubtotale(slist, nextpos)) {
				nextpos -= 1;
				type = slist.get(nextpos).itemType;
				if (type == ITEM_SUBTOTALE) 
					type = slist.get(nextpos - 1).itemType;
			}
		}
		return type;
	}


	/**
	 * 0 on an empty list, as for the VAT value and VAT index below.
	 */
	public long getLastItemCategory() {
		long category=0;
		if (size() > 0)
			category=blist.get(size()-1).itemCategory;
		return category;
	}

	public float getLastItemVATValue() {
		float vat=0;
		if (size() > 0)
			vat=blist.get(size()-1).itemVATValue;
		return vat;
	}

	public int getLastItemVATIndex() {
		int vat=0;
		if (size() > 0)
			vat=blist.get(size()-1).itemVATIndex;
		return vat;
	}

	/**
	 * Amount of the last row, or of the row before a trailing service charge or customer discount;
	 * 0 on an empty list.
	 */
	public double getLastItemCost() {
		double res=0;
		int pos = size()-1;
		if (pos >= 0) {
			if ((blist.get(pos).itemType == ITEM_SERVICE_CHARGE) || (isScontoClienteSubtotale(pos)))
				pos -= 1;
			res = getItemAmount(pos);
		}
		return res;
	}

	public int getItemType(int index) {
		return blist.get(index).itemType;
	}

	public int getSaleMeasure(int position) {
		return getSaleMeasure(blist, position);
	}

	int getSaleMeasure(ArrayList<POSBillItem> list, int position) {
		return list.get(position).itemSaleMeasure;
	}

	public boolean hasBeenSent(int position) {
		return blist.get(position).itemSent;
	}
	
	/**
	 * True once the row has been stored as a comanda row.
	 */
	private boolean hasBeenAlreadySaved(int p) {
		return blist.get(p).itemSaved;
	}


	/**
	 * True as soon as one row has not been saved.
	 */
	public boolean hasUnsavedItems() {
		for (int i=0; i< size(); i++)
			if (!blist.get(i).itemSaved)
				return true;
		return false;
	}

	public int size() {
		return blist.size();
	}
	
	/**
	 * Active rows plus the rows cancelled in this session; slistHistory is not counted.
	 */
	public int sizeIncludingStorno() { return blist.size() + slist.size(); }
	
	int size(ArrayList<POSBillItem> list) {
		return list.size();
	}


	/**
	 * Reloads the list from another Conto. The count returned is the number of active comanda rows
	 * read, which can be larger than the number of rows after merging.
	 */
	public int  populate(Conto c, boolean groupByTimestamp) {
		this.conto = c;
		this.groupByTimestamp = groupByTimestamp;
		return populate();
	}

	//populate for frontend/restaurant
	private int populate() {
		// Reads the comanda rows of the conto, or of the pending bill when conto is null, in
		// insertion order and rebuilds blist and slist. Each comanda row stands for one unit, and
		// addOrIncrement merges equal units back into one row. Rows with a storno reason go to
		// slist.
		int count = 0;
		clear();
		// One product type column per service mode. The preference value 1 to 3 picks one, so a
		// value outside that range throws ArrayIndexOutOfBoundsException.
		String[] types = { "product_type_1",
				"product_type_2",
				"product_type_3" };

		int vatUsed = PosPreferences.Pref.getInteger(
				PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_FRONTEND_BILL_VAT, 1);
		String productTypeIndex = types[vatUsed - 1];

		String q;
		//if we are building pending bill
		if (conto == null) {
			// The pending bill uses the frontend VAT preference. Table and take-away bills use
			// their own preferences below, and any other bill uses the first column.
			q = "select c.*, product_category,product_ateco,product_sottonatura,p.remote_id," + productTypeIndex +
					" from comanda c left join product p " +
					" on p._id=comanda_product" +
					" where comanda_conto=" + Conto.PENDING_BILL +
					" order by _id";
		} else {
			productTypeIndex = types[0];
			if (conto.isRealTable()) {
				vatUsed = PosPreferences.Pref.getInteger(
						PosPreferences.PREFERENCE_GROUP_POS,
						PosPreferences.PREF_TABLE_BILL_VAT, 1);
				productTypeIndex = types[vatUsed - 1];
			} else if (conto.isTakeAway()) {
				vatUsed = PosPreferences.Pref.getInteger(
						PosPreferences.PREFERENCE_GROUP_POS,
						PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1);
				productTypeIndex = types[vatUsed - 1];
			}
			q = "select c.*, product_name,product_category,product_ateco,product_sottonatura,p.remote_id," + productTypeIndex +
					",product_ventilazione_iva from comanda c left join product p " +
					" on p._id=comanda_product" +
					" where comanda_conto=" + conto.contoId +
					" order by c._id";
		}

		
		Cursor listaCursor = Static.dataBase.rawQuery(q, null);
		int position = 0;
			// Product and category of the row just read. Discounts, surcharges and payoffs
			// attached to a row take them, since each such comanda row follows its own row.
			PrevItem prev = new PrevItem();
			// valori dell'ultimo prodotto normale letto
			String lastSottonatura = null;
			int lastProductType = 0;
			// valori assegnati agli item, mantenuti tra un item e il successivo
			String sottonatura = null;
			// sottonatura, productType and vatValue are declared outside the loop, so a row that
			// does not set them keeps the values of the row read before.
			int productType = 0;
			float vatValue = 0;

			for (position = 0; position < listaCursor.getCount(); position++) {
				listaCursor.moveToNext();

				int id = listaCursor.getInt(listaCursor
						.getColumnIndex("_id"));
				String name = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_descr"));
				if (name == null || name.length() == 0) {
					name = listaCursor.getString(listaCursor
							.getColumnIndex("product_name"));
				}
				Long productId = listaCursor.getLong(listaCursor
						.getColumnIndex("comanda_product"));
				Long categoria = listaCursor.getLong(listaCursor
						.getColumnIndex("product_category"));
				int type = listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_type"));
				float cost = listaCursor.getFloat(listaCursor
						.getColumnIndex("comanda_cost")) * 100 / 100;

				String noca = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_note"));

				boolean sent_stored = (listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_sent")) != 0);

				boolean otpu_stored = (listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_saved")) != 0);

				int phase = listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_phase"));
				long timestamp = listaCursor.getLong(listaCursor
						.getColumnIndex("comanda_phase_time"));
				int size = listaCursor.getInt(listaCursor
						.getColumnIndex("comanda_size_id"));

				// comanda_fractional_sale holds 'quantitySold|measure' as insertComandaRow writes
				// it. Example: '0.250|1' gives 0.25 sold with measure 1.
				String fracStr = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_fractional_sale"));
				float itemsoldVal = 1;
				int saleMeasureVal = 0;
				if (fracStr != null) {
					String[] fr = fracStr.split("\\|");
					Splitter fracData = new Splitter(fr);
					itemsoldVal = fracData.getFloat(0, 1);
					saleMeasureVal = fracData.getInt(1, 0);
				}
				// se saleMeasureVal=0 non è importante il valore
				if (saleMeasureVal == 0)
					itemsoldVal = 1;

				int vatIndex=0;
				// Subtotals, subtotal variations, service charges, vouchers and ticket balances
				// carry no VAT of their own.
				if (	(type == ITEM_SUBTOTALE || 
						 type == ITEM_MAGGIORAZIONE_SUBTOTALE ||
						 type == ITEM_SCONTO_SUBTOTALE || 
						 type == ITEM_SERVICE_CHARGE || 
						 type == ITEM_VOUCHER || 
						 type == ITEM_BILANCIO_TICKET)) {
					vatIndex = 0;
					vatValue = 0;
				}
				else if (type == ITEM_COPERTO) {
					// A cover takes the VAT index and sottonatura configured in Coperto and the
					// value from the VAT table.
					Coperto cop = new Coperto();
					vatIndex = cop.vatIndex;
					vatValue = vatTable.getVatValueByIndex(cop.vatIndex);
					sottonatura = cop.sottonatura;
				}
				
				//prendo categoria e prodotto dell'item precedente, a cui sono attaccato
				else if ((type == ITEM_ABBUONO)
						|| (type == ITEM_MAGGIORAZIONE)
						|| (type == ITEM_DEPOSIT_PAYOFF_SU)
						|| (type == ITEM_GOOD_DISPOSABLE_PAYOFF)) {
					// Attached rows take product and category from the row before and use that
					// product's VAT index, or else the category's. vatValue is not set here, so it
					// keeps its previous value.
					categoria = prev.getCategory();
					productId = prev.getProduct();
					VatItem vatItem = null;
					if (productId != null && productId > 0)
						vatItem = ProductList.getVATbyCategoryIndex(productId);
					else 
						vatItem = CategoryList.getVATbyCategoryIndex(categoria);
					if(vatItem != null)
						vatIndex = vatItem.vatIndex;
					sottonatura = lastSottonatura;
					productType = lastProductType;
				}
				else if (type == ITEM_VENDITA_REPARTO) {
					// Department sales find their category by the row name. An unknown name (0)
					// falls back to VAT index 1 and the value at table position 1.
					categoria = CategoryList.getDeptByName(name);
					VatItem vatItem = new VatItem();
					if(categoria == 0) {
						vatItem.vatIndex = 1;
						vatItem.vatValue = vatTable.getVatValueByPosition(1);
					} else {
						vatItem = CategoryList.getVATbyCategoryIndex(categoria);
					}
					vatIndex = vatItem.vatIndex;
					vatValue = vatItem.vatValue;
				}
				else {
					VatItem vatItem;
					// Product 0 means a row without a product, so the category's VAT applies; with
					// no VAT found, position 0 of the table is used.
					if(productId == 0)
						vatItem = CategoryList.getVATbyCategoryIndex(categoria);
					else 
						vatItem = ProductList.getVATbyCategoryIndex(productId);
					if (vatItem != null) {
						vatIndex = vatItem.vatIndex;
						vatValue = vatItem.vatValue;
					}
					else {
						vatIndex = vatTable.getVatIndexByPosition(0);
						vatValue = vatTable.getVatValueByPosition(0);
					}
				}
				
				// The category's VAT-free flag applies to priced rows and zeroes their VAT. Covers
				// are free when their VAT index is 0, and vouchers are always free with rate 0.
				boolean vatFree = false;
				if ((type != ITEM_SUBTOTALE) && (type != ITEM_MAGGIORAZIONE_SUBTOTALE) && (type != ITEM_SCONTO_SUBTOTALE) && (type != ITEM_SERVICE_CHARGE)
						&& (type != ITEM_COPERTO) && (type != ITEM_VOUCHER) && (type != ITEM_BILANCIO_TICKET)) {
					vatFree = CategoryList.isVatFree(categoria);
					if (vatFree) {
						vatValue = 0;
						vatIndex = 0;
					}
				} else if (type == ITEM_COPERTO)
					vatFree = vatIndex == 0;
				
				//set VAT free e aliquota IVA a 0 x i buoni pasto
				else if (type == ITEM_VOUCHER) {
					vatValue=0;
					vatIndex=0;
					vatFree = true; //they must not contribute to total VAT amount
				}

				// Quantity 1, because each comanda row is one unit.
				POSBillItem item = new POSBillItem(
						productId, name, type, categoria, 1, cost, phase, noca, 
						vatIndex, vatValue, vatFree, itemsoldVal, saleMeasureVal,
						sent_stored, otpu_stored, timestamp, size);
				item.itemSottonatura = sottonatura;
				item.itemProductType = productType;
				prev.set(productId, categoria);

				// Loads the variants of this comanda row by its _id.
				POSBillItemVariantList variantList = new POSBillItemVariantList();
				variantList.populate(id);
				item.variantList = variantList;

				int storno_type = listaCursor.getInt(listaCursor.getColumnIndex("comanda_storno_type"));
				int storno_reason = listaCursor.getInt(listaCursor.getColumnIndex("comanda_storno_reason"));
				String storno_note = listaCursor.getString(listaCursor.getColumnIndex("comanda_storno_note"));

				item.removeType = storno_type;
				item.removeReason = storno_reason;
				item.removeNote = storno_note;

				String menuId = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_menu_id"));
				String menuType = listaCursor.getString(listaCursor
						.getColumnIndex("comanda_menu_type"));

				item.menuId = menuId;
				item.menuType = menuType;
				
				int remoteId = listaCursor.getInt(listaCursor
						.getColumnIndex("remote_id"));
				
				item.itemRemoteId = remoteId;

				CategoryService categoryService = CategoryService.INSTANCE;
				categoryService.servicesInit();
				Category category = categoryService.GetCategory(categoria);

				if (category != null && category.getRemoteId() != null) {
					item.itemRemoteCategory = category.getRemoteId();
				}

				// Department sales take their product type from the category for the bill's
				// service mode, and their sottonatura, ATECO id and VAT ventilation from the
				// category record.
				if (type == ITEM_VENDITA_REPARTO) {

					if (this.conto.isRealTable()){
						if (categoria != 0) {
							item.itemProductType = CategoryList.getTableServiceProductType(categoria);
						} else {
							item.itemProductType = 0;
						}
					} else if (this.conto.isTakeAway()) {
						if (categoria != 0) {
							item.itemProductType = CategoryList.getTakeAwayProductType(categoria);
						} else {
							item.itemProductType = 0;
						}
					} else {
						if (categoria != 0) {
							item.itemProductType = CategoryList.getFrontendProductType(categoria);
						} else {
							item.itemProductType = 0;
						}
					}
					item.itemSottonatura = category.getSottonatura();
					item.itemAtecoId = category.getAteco();

					if (category.getVentilazioneIva() != null
							&& category.getVentilazioneIva() == 1) {
						item.ventilazioneIva = true;
					} else {
						item.ventilazioneIva = false;
					}

				} else if (type == ITEM_ARTICOLO_STANDARD) {
					item.itemAtecoId = listaCursor.getInt(listaCursor
							.getColumnIndex("product_ateco"));
					item.itemSottonatura = listaCursor.getString(listaCursor
							.getColumnIndex("product_sottonatura"));
					lastSottonatura = item.itemSottonatura;
					item.itemProductType = listaCursor.getInt(listaCursor
							.getColumnIndex(productTypeIndex));
					lastProductType = item.itemProductType;

					item.ventilazioneIva = listaCursor.getInt(listaCursor
							.getColumnIndex("product_ventilazione_iva")) == 1;

				} else if (type == ITEM_COPERTO) {

					// Cover rows always get product type 1.
					item.itemProductType = 1;
				}

				// Active rows merge into blist and are counted. Cancelled rows open a closed list
				// first and merge into slist.
				if (storno_reason == 0) {
					addOrIncrement(item);
					count++;
				} else {
					if (status == 0) {
						clear();
						open();
					}
					stornoAddOrIncrement(item);
				}

			}

		listaCursor.close();
		return count;
	}

	


    class PrevItem {
		Long productId = null;
		Long categoryId = null;

		Long getProduct() {
			return productId;
		}

		Long getCategory() {
			return categoryId;
		}

		void set(Long product, Long category) {
			this.productId = product;
			this.categoryId = category;
		}
	}



    /////////////////////////////////////////////////////////
    // public methods
    
    
    public int recreateFromDocumento( Documento doc, long userId, boolean addPayments) {
		// Rebuilds blist from a saved Documento. Each Venduto with storno_reason <= 0 becomes a
		// row with its variants, merged by addOrIncrement, and rearrange then merges the variation
		// rows. The list is cleared before the null check, so a null doc leaves it empty and
		// returns 0. userId is not read.
		int items_count=0;

		// pulisce lista articoli
		clear();
		
    	if(doc==null) 
    		return 0;
    	
		for(Venduto v : doc.vendutoList) {
			// if not storno...
			if(v.storno_reason <= 0) {
				// aggiunta riga articoliList
				
				POSBillItem bi = new POSBillItem(v.product_id, 
						v.descrizione, 
						v.type, 
						v.reparto,
						v.quantita, 
						v.cost, 
						1, 
						null,
						vatTable.findVATIndexByValue(v.aliquota_iva), v.aliquota_iva,
						(v.iva_esente == 1), 1.0f, 0, v.timestamp,
						null,
						v.size_id);

				// Voucher rows get a new Voucher built from the sold record's voucher.
				if(v.type == ITEM_VOUCHER) {
					bi.voucher = new Voucher(v.voucher);
				}

				// add variants
				bi.variantList = new POSBillItemVariantList();
				// Variants are added with type 2, neither the minus (0) nor the plus (1) type.
				for(Venduto vv : v.variantiList)
					bi.variantList.addItem(vv.product_id, vv.descrizione, vv.cost, 2, vv.quantita);
	    		
				addOrIncrement(bi);
				
				items_count++; 
			}
		}

		recreatedDocumentId = doc.id;
		
		rearrange();
		

		// The payment list is replaced. parzialePagato is not reset here, because clear() above
		// already set it to 0.
		pagamenti = new ArrayList<Pagamento>();
    	
    	if(addPayments) {
    		// Each non-zero document payment is added under tender index 1, whatever tender it
    		// used.
    		for(Pagamento p : doc.getPagamenti()) {
    			if(p.amount != 0)
    				addPayment(1, p.description, p.amount, 0, null);
    		}

			// When the document type uses rounding, the difference between the document total and
			// the row total becomes arrotondamento. Example: a 10.00 document with 9.98 of rows
			// gives 0.02.
			float sum_payments = getTotale();
			totale_netto = doc.totale;
			if(Customization.applyRounding(documentType)) {
				if(sum_payments != totale_netto)
					arrotondamento = totale_netto - sum_payments;
			}
    	}
		
		return items_count;
	}

	/**
	 * Reads a saved document back from venduto, vat_ven and payments_doc through SwitchableDB,
	 * which may be remote; each return below disconnects a remote database first. Rows of type 1
	 * become variants of the last row read, which is in blist or in slistHistory depending on
	 * whether that row was cancelled.
	 */
	public int populateFromHistory(long doc_id) {

		clear ();

		SwitchableDB m_db = SwitchableDB.getInstance();
		// A remote database that cannot connect returns 0 with the list already cleared.
		if (m_db.isRemote() && m_db.connect() == false) {
			return 0;
		}

		Cursor c = m_db.query("venduto", new String[]{}, "venduto_doc_id = " + doc_id, null, null, null, "_id");

		if(c == null)
		{
			if (m_db.isRemote()) {
				m_db.disconnect();
			}
			return 0;
		}

		boolean is_in_storno_history = false;

		for(int i = 0; i < c.getCount(); i++) {
			c.moveToNext();

			String article_descrizione = c.getString( c.getColumnIndex("venduto_descrizione"));
			long article_product_id = c.getLong( c.getColumnIndex("venduto_product_id"));
			int article_reparto = c.getInt( c.getColumnIndex("venduto_reparto"));
			int article_type = c.getInt( c.getColumnIndex("venduto_type"));
			int article_qta = c.getInt( c.getColumnIndex("venduto_quantita"));
			float article_cost = c.getFloat( c.getColumnIndex("venduto_cost"));
			String article_note = c.getString( c.getColumnIndex("venduto_note"));
			long venduto_timestamp = c.getLong( c.getColumnIndex("venduto_timestamp"));
			int storno_type = c.getInt( c.getColumnIndex("venduto_storno_type"));
			int storno_reason = c.getInt( c.getColumnIndex("venduto_storno_reason"));
			String storno_note = c.getString( c.getColumnIndex("venduto_storno_note"));
			int venduto_size_id = c.getInt( c.getColumnIndex("venduto_size_id"));
			

			// dettagli

			Cursor d = m_db.query("vat_ven", new String[]{}, "vat_ven_row_id = " + c.getInt( c.getColumnIndex("_id")), null, null, null, "_id");

			// A failed detail query ends the whole read with 0, leaving the rows read so far in
			// the list.
			if (d == null) {
				if (m_db.isRemote()) {
					m_db.disconnect();
				}
				return 0;
			}


			float vatValue = 0;
			int vatIndex = 0;
			String sottonatura = null;
			int ateco = -1;
			int product_type = 0;

			// Without a vat_ven row the item gets VAT value 0, index 0 and ATECO -1.
			if(d.moveToFirst()) {
				vatValue = d.getFloat(d.getColumnIndex("vat_ven_rate"));
				int natura = d.getInt(d.getColumnIndex("vat_ven_natura"));
				sottonatura = d.getString(d.getColumnIndex("vat_ven_sottonatura"));
				int icr_fiscal_dep = d.getInt(d.getColumnIndex("vat_ven_sottonatura"));
				ateco = d.getInt(d.getColumnIndex("vat_ven_ateco"));
				product_type = d.getInt(d.getColumnIndex("vat_ven_product_type"));

				// Natura 1 to 7 map to the entries after the zero-percent rates; other values look
				// the rate up by value. Example: natura 2 with getMax0PercVats() 5 gives index 7.
				if(natura < 1 || natura > 7) // natura 0 and > 7 are aliquote normali
					vatIndex = vatTable.findVATIndexByValue(vatValue);
				else
					vatIndex = natura + vatTable.getMax0PercVats();
			}

			d.close();

			POSBillItem it;
			
			if(article_type == 1) {
				if(!is_in_storno_history)
					it = getLastItem();
				else
					it = getLastItemInStornoHistory();

				if(it.variantList == null)
					it.variantList = new POSBillItemVariantList();

				int signum = 1;
				// A negative cost marks a minus variant (type 0), any other cost a plus variant
				// (type 1).
				if(article_cost < 0) signum = 0;

				it.variantList.addItem( (int)article_product_id, article_descrizione, article_cost,
						signum, article_qta ); 
			}
			else
			{
				it = new POSBillItem(article_product_id,
						article_descrizione,
						article_type,
						article_reparto,
						article_qta,
						article_cost,
						1,
						null,
						vatIndex,
						vatValue,
						c.getInt(c.getColumnIndex("venduto_iva_esente")) == 1 ? true : false,
						1.0f,
						0,
						venduto_timestamp,
						null,
						venduto_size_id,
						storno_reason
				);

				it.setNote(article_note);


				it.itemAtecoId = ateco;

				it.itemSottonatura = sottonatura;
				it.itemProductType = product_type;

				// The returned index is then used to move the row to the cancellation history when
				// storno_reason > 0.
				int index = addOrIncrement(it);
				
				// check if it was storno
				if(storno_reason > 0) {
					moveToStornoHistory(index, storno_type, storno_reason, storno_note);
					// Makes the variant rows that follow attach to the history row rather than to
					// blist.
					is_in_storno_history = true;
				}
				else is_in_storno_history = false;
			}

		}

		// Counts every venduto row read, variant rows included.
		int items_count = c.getCount();

		c.close();

		rearrange();

		pagamenti = new ArrayList<Pagamento>();

		// pagamenti
		TenderTable tender_table = new TenderTable();

		c = m_db.rawQuery("SELECT payments_doc.*,doc_type FROM payments_doc INNER JOIN documenti ON payments_doc.payments_doc_row_id = documenti._id WHERE payments_doc_row_id = " + doc_id, null);

		if(c == null)
		{
			if (m_db.isRemote()) {
				m_db.disconnect();
			}
			return 0;
		}

		while(c.moveToNext()) {
			// documentType is read from the first payment row; the join repeats it on every row.
			if(c.getPosition() == 0)
				documentType = c.getInt(c.getColumnIndex("doc_type"));

			float payment_value = c.getFloat( c.getColumnIndex("payments_doc_value"));
			String payment_desc = c.getString( c.getColumnIndex("payments_doc_desc"));

			for(TenderItem t : tender_table.getArray()) {

				// Payments are matched to tenders by description. A payment matching no tender is
				// not added, but its value still goes into totale_netto.
				if(t.paymentDescription.equals(payment_desc)) {
					addPayment(t.paymentIndex, payment_desc, payment_value, 0, null);
					break;
				}
			}
			totale_netto += c.getFloat( c.getColumnIndex("payments_doc_value"));
		}

		// recreate arrotondamento
		float sum_payments = getTotale();
		if(Customization.applyRounding(documentType)) {
			if(sum_payments != totale_netto)
				arrotondamento = totale_netto - sum_payments;
		}

		c.close();

		if (m_db.isRemote()) {
			m_db.disconnect();
		}

		return items_count;
	}

    // getters

    public POSBillItem createItem()
    {    	
    	return new POSBillItem();    	
    }

    /**
     * Price of the first row with that product id, or 0 when there is none; 0 can also be a real
     * price.
     */
    public float findPrice(int product_id)
    {
    	for(int i = 0; i < size(); i++)
    		if(getId(i) == product_id)
    			return getPrice(i);
    	
    	return 0;
    }
    
	/**
	 * 0 when VAT is included in the prices, so callers can always add it to the total.
	 */
	public float getTotaleTaxIfNeeded() {
        if(Configs.vat_exclusive) return getTotaleTax();
        else return 0;
    }
		
    // getter rimborso iva
    public float getTotaleTax()
    {
    	// Computes the tax total from the department split. spreadVariation fills
    	// ripartizioneReparti, rearrange merges the rows back, and the sum is rounded half up to
    	// cents. The result is negated for return cancellations and credit notes and saved for
    	// getTotaleTaxValue.
    	spreadVariation();
    
    	float out = ripartizioneReparti.getTotalTax();
    	
    	// ripristina variante
    	rearrange();

		// Going through Float.toString keeps the printed decimal: 1.005f prints as 1.005 and
		// rounds to 1.01, while its exact binary value, slightly below 1.005, would round to 1.00.
		BigDecimal totaleScaled = new BigDecimal(Float.toString(out));
		totaleScaled = totaleScaled.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		out = totaleScaled.floatValue();
		
		if(documentType == PaymentDocCore.DOC_ANNULLO_RESO || documentType == PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA || documentType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA)
			out = -out;

		// save for further usage
		totale_tax = out;
    	
    	return out;
    }
    
    // getter rimborso iva (just saved, no recalculation)
    public float getTotaleTaxValue()
    {    	
    	return totale_tax;
    }
    
    // get tax repartition
    public RipartizioneIva getRepartedTax() {
    	// Tax per VAT rate, row by row: each row's amount times its rate over 100, added on top
    	// rather than taken from inside. Example: 10.00 at 22 gives 2.20.
    	RipartizioneIva ripartizione = new RipartizioneIva();
    	
    	double repartedValue = 0;
    	for(int i = 0;i < size(); i++)
    	{
    		switch(getType(i)) {
    		
    		case ITEM_ARTICOLO_STANDARD:
				repartedValue = getItemAmount(i);
				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
				break;

    		case ITEM_MAGGIORAZIONE_SUBTOTALE:
    		case ITEM_MAGGIORAZIONE:
    		case ITEM_BILANCIO_TICKET:
    				repartedValue = getPrice(i);
    				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
    				break;
    		
            case ITEM_SERVICE_CHARGE:
                // The service charge counts only in the fiscal version or when it is configured as
                // taxable.
                if (!Platform.isFiscalVersion() && !Configs.service_charge_taxable) break;
				repartedValue = getPrice(i);
				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
				break;

    		case ITEM_SCONTO_SUBTOTALE:
     		case ITEM_ABBUONO:
      		case ITEM_RESO:
				// reuses the value computed for the previous line
				ripartizione.addOrDecrease(this.getItemTaxAndVatValue(i, repartedValue));
				break;
    			
    		case ITEM_VENDITA_REPARTO:
    		case ITEM_COPERTO:
    		case ITEM_DEPOSIT_SU:
            case ITEM_DEPOSIT_PAYOFF_SU:
            case ITEM_DEPOSIT_MU:
            case ITEM_DEPOSIT_PAYOFF_MU:
            case ITEM_OMAGGIO:
            case ITEM_GOOD_DISPOSABLE:
            case ITEM_GOOD_DISPOSABLE_PAYOFF:
				// Department sales, covers and deposit types use price times quantity without
				// variants.
				repartedValue = getQuantity(i)*getPrice(i);
				ripartizione.addOrIncrement(this.getItemTaxAndVatValue(i, repartedValue));
				break;
    		}
    	}
		
		return ripartizione;
    }
    
	public float getTotaleNetto() {

		return totale_netto;
	}
	
	/**
	 * Total of all rows, with rounding when Customization.applyRounding allows it for
	 * documentType.
	 */
	public float getTotale() {
        return getTotale(false, Customization.applyRounding(documentType));
    }
    
    /**
     * Leaves out the rows marked selected.
     */
    public float getTotaleSelectableOnly() {
        return getTotale(true, Customization.applyRounding(documentType));
    }

	/**
	 * Amount of one row in euros when it has the given product type and is not skipped as
	 * selected, otherwise 0. Signs follow getTotale. Example: a return of 2 at 3.50 on an ordinary
	 * document gives -7.00.
	 */
	public float getNonRiscossoBeniServiziIndexAmount(boolean selected_only, int product_type, int index) {
		long out = 0;
		if((!selected_only || !isSelected(index)) && getProductType(index) == product_type) {
			switch(getType(index)) {

				case ITEM_ARTICOLO_STANDARD:
					out += getCentItemAmount(index);
					break;
				case ITEM_VENDITA_REPARTO:
				case ITEM_COPERTO:
				case ITEM_VOUCHER:
				case ITEM_NFC:
				case ITEM_DEPOSIT_SU:
				case ITEM_DEPOSIT_PAYOFF_SU:
				case ITEM_DEPOSIT_MU:
				case ITEM_DEPOSIT_PAYOFF_MU:
				case ITEM_GOOD_DISPOSABLE:
				case ITEM_GOOD_DISPOSABLE_PAYOFF:
					out += getCentPrice(index)*getQuantity(index);
					break;
				case ITEM_MAGGIORAZIONE:
				case ITEM_SERVICE_CHARGE:
                case ITEM_BILANCIO_TICKET:
					out += getCentPrice(index);
					break;
                case ITEM_ABBUONO:
					out -= getCentPrice(index);
					break;
				case ITEM_RESO:
					if(documentType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
						out += getCentItemAmount(index);
					}
					else if(documentType == PaymentDocCore.DOC_ANNULLO_RESO) {
						out += getCentPrice(index)*getQuantity(index);
					}
					else {
						out -= (getCentPrice(index)*getQuantity(index));
					}

					break;

			}

			if(Customization.applyRounding(documentType))
				out += Math.round(arrotondamento * 100);

			return ((float) out) / 100;
		}
		else return 0;
	}

	/**
	 * Sums the rows in whole cents so float prices add exactly. Standard items use
	 * getCentItemAmount, which includes variants; unit-priced rows use cent price times quantity;
	 * one-off variations use their cent price. Subtotals, gifts and types not listed add nothing.
	 */
	public float getTotale(boolean selected_only, boolean use_rounding) {
        long out = 0;
    	
    	for(int i = 0; i < size(); i++) {
    		if(selected_only && isSelected(i))
    			continue;

    		switch(getType(i)) {
    		case ITEM_ARTICOLO_STANDARD:
    			// quantity >= 100: round the item amount directly
    			if(getQuantity(i) < 100)
    				out += getCentItemAmount(i);
    			else
    				out += Math.round(getItemAmount(i) * 100.0);
    			break;
            case ITEM_VENDITA_REPARTO:
            case ITEM_COPERTO:
            case ITEM_VOUCHER:
            case ITEM_NFC:
            case ITEM_DEPOSIT_SU:
            case ITEM_DEPOSIT_PAYOFF_SU:
            case ITEM_DEPOSIT_MU:
            case ITEM_DEPOSIT_PAYOFF_MU:
            case ITEM_GOOD_DISPOSABLE:
            case ITEM_GOOD_DISPOSABLE_PAYOFF:
            	out += getCentPrice(i)*getQuantity(i);
            	break;
            case ITEM_MAGGIORAZIONE_SUBTOTALE:
            case ITEM_MAGGIORAZIONE:
            case ITEM_SERVICE_CHARGE:
            case ITEM_BILANCIO_TICKET:
                out += getCentPrice(i);
                break;
            case ITEM_SCONTO_SUBTOTALE:
			case ITEM_ABBUONO:
                out -= getCentPrice(i);
                break;
            // Returns add for invoice credit notes (the full amount, variants included) and for
            // return cancellations, and subtract on every other document.
            case ITEM_RESO:
                if(documentType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
                    out += getCentItemAmount(i);
                }
                else if(documentType == PaymentDocCore.DOC_ANNULLO_RESO) {
                    out += getCentPrice(i)*getQuantity(i);
                }
                else {
                    out -= (getCentPrice(i)*getQuantity(i));
                }
                break;
      	}
      }
    	
        // add rounding
        if(use_rounding && documentType != PaymentDocCore.DOC_FATTURA && documentType != PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE) {
        	// Invoices never get rounding, even when use_rounding is true. Example: arrotondamento
        	// 0.02 adds 2 cents.
        	out += Math.round(arrotondamento * 100);
        }
                
		// The cent sum divided by 100 is also stored in totale_netto, which other methods read
		// without recomputing.
		return totale_netto = (((float) out) / 100);
	}

	/**
	 * Total of slist in the same cent scheme, with tax added row by row when VAT is excluded; the
	 * sum is divided by 100 at the end.
	 */
	public float getTotaleStorni() {
    	float out = 0;
    	for(int i = 0; i < slist.size(); i++) {
    		float item_out;
    		switch(slist.get(i).itemType) {
    		case ITEM_ARTICOLO_STANDARD:
    			item_out = slist.get(i).getCentItemAmount();
    			break;

      		case ITEM_VENDITA_REPARTO:
    		case ITEM_COPERTO:
            case ITEM_VOUCHER:
            case ITEM_NFC:
            case ITEM_DEPOSIT_SU:
            case ITEM_DEPOSIT_PAYOFF_SU:
            case ITEM_DEPOSIT_MU:
            case ITEM_DEPOSIT_PAYOFF_MU:
            case ITEM_GOOD_DISPOSABLE:
            case ITEM_GOOD_DISPOSABLE_PAYOFF:
            	item_out = slist.get(i).getCentItemPrice()*slist.get(i).itemQuantity;
            	break;
            	
            case ITEM_MAGGIORAZIONE_SUBTOTALE:
            case ITEM_MAGGIORAZIONE:
            case ITEM_SERVICE_CHARGE:
            case ITEM_BILANCIO_TICKET:
                item_out = slist.get(i).getCentItemPrice();
                break;
                
            case ITEM_SCONTO_SUBTOTALE:
            case ITEM_ABBUONO:
                item_out = -slist.get(i).getCentItemPrice();
                break;
            case ITEM_RESO:
                if(documentType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
                    item_out = slist.get(i).getCentItemAmount();
                }
                else if(documentType == PaymentDocCore.DOC_ANNULLO_RESO) {
                    item_out = slist.get(i).getCentItemPrice()*slist.get(i).itemQuantity;
                }
                else {
                    item_out = -(slist.get(i).getCentItemPrice()*slist.get(i).itemQuantity);
                }
                break;
            default:
                item_out = 0;
                break;
        	}

			// aggiungi IVA
			if (Configs.vat_exclusive) {

				float tax_value;
				// Example: 500 cents at 10 percent give round(500 * 100) * 10 / 10000 = 50 cents.
				tax_value = Math.round(item_out * 100) * slist.get(i).itemVATValue / 10000.0f;

				item_out += tax_value;
			}

			out += item_out;
    	}

        return out/100;
    }
    

    
    /**
     * Amount actually collected: payments other than vouchers, and for Germany or Austria also
     * other than fidelity tenders. The change is taken off when the last payment is cash and all
     * payments cover the total. Uses totale_netto. Example: total 18 paid with 20 cash gives
     * change 2 and result 18.
     */
    public float getTotaleIncassato() {
        float out = 0;
        float voucherOut = 0;

        for(int i = 0; i < pagamenti.size(); i++)
        {
        	Pagamento p = pagamenti.get(i);
			if (Customization.isGermaniaOrAustria()) {
				TenderTable tT = new TenderTable();
				if (!TenderTable.isVoucher(p.index) && !TenderTable.isSAFidelity(p.index) && !tT.getTenderByIndex(p.index).isFidelity() ) {
					out += p.amount;
				} else {
					voucherOut += p.amount;
				}
			} else {
				if (!TenderTable.isVoucher(p.index)) {
					out += p.amount;
				} else {
					voucherOut += p.amount;
				}
			}
        }

		float totale = totale_netto + getTotaleTaxIfNeeded();

		float resto = 0;
		// Change is assumed only when the last payment is cash.
		if(pagamenti.size() > 0 && TenderTable.isCash(pagamenti.get(pagamenti.size() - 1).index))
		{
			// last is cash, probably we get the change
			resto = parzialePagato - totale;
		}
        
        if(out + voucherOut >= totale)
        {
        	out -= resto;
        }

        return out;
    }
        
    /**
     * Sum of the first items_to_use rows in cents; 0, or more than the size, means every row.
     * Unlike getTotale, line and subtotal discounts follow the same document-type rule as returns
     * and are multiplied by quantity.
     */
    public float getParziale(int items_to_use)
    {
    	int out = 0;

        if (items_to_use > size() || items_to_use == 0)
        	items_to_use = size();
    	
    	for(int i = 0; i < items_to_use; i++) {
    		
    		switch(getType(i)) {
    		case ITEM_ARTICOLO_STANDARD:
    			out += getCentItemAmount(i);
    			break;

            case ITEM_VENDITA_REPARTO:
            case ITEM_COPERTO:
            case ITEM_VOUCHER:
            case ITEM_NFC:
            case ITEM_DEPOSIT_SU:
            case ITEM_DEPOSIT_PAYOFF_SU:
            case ITEM_DEPOSIT_MU:
            case ITEM_DEPOSIT_PAYOFF_MU:
            case ITEM_GOOD_DISPOSABLE:
            case ITEM_GOOD_DISPOSABLE_PAYOFF:
            	out += getCentPrice(i)*getQuantity(i);
            	break;
            
            case ITEM_MAGGIORAZIONE_SUBTOTALE:
            case ITEM_MAGGIORAZIONE:
            case ITEM_SERVICE_CHARGE:
            case ITEM_BILANCIO_TICKET:
                out += getCentPrice(i);
                break;
            
            case ITEM_SCONTO_SUBTOTALE:
            case ITEM_ABBUONO:
            case ITEM_RESO:
                if(documentType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
                    out += getCentItemAmount(i);
                }
                else if(documentType == PaymentDocCore.DOC_ANNULLO_RESO) {
                    out += getCentPrice(i)*getQuantity(i);
                }
                else {
                    out -= (getCentPrice(i)*getQuantity(i));
                }
                break;
      	}
      }
    	
    	return ((float) out)/100;

    }

	/**
	 * Same as getParziale(int), with the document type passed in instead of documentType.
	 */
	public float getParziale(int items_to_use, int doc_type)
	{
		int out = 0;

		if (items_to_use > size() || items_to_use == 0)
			items_to_use = size();

    	for(int i = 0; i < items_to_use; i++) {

    		switch(getType(i)) {
    		case ITEM_ARTICOLO_STANDARD:
    			out += getCentItemAmount(i);
    			break;

            case ITEM_VENDITA_REPARTO:
            case ITEM_COPERTO:
            case ITEM_VOUCHER:
            case ITEM_NFC:
            case ITEM_DEPOSIT_SU:
            case ITEM_DEPOSIT_PAYOFF_SU:
            case ITEM_DEPOSIT_MU:
            case ITEM_DEPOSIT_PAYOFF_MU:
            case ITEM_GOOD_DISPOSABLE:
            case ITEM_GOOD_DISPOSABLE_PAYOFF:
            	out += getCentPrice(i)*getQuantity(i);
            	break;

            case ITEM_MAGGIORAZIONE_SUBTOTALE:
            case ITEM_MAGGIORAZIONE:
            case ITEM_SERVICE_CHARGE:
            case ITEM_BILANCIO_TICKET:
                out += getCentPrice(i);
                break;

            case ITEM_SCONTO_SUBTOTALE:
            case ITEM_ABBUONO:
            case ITEM_RESO:
                if(doc_type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
                    out += getCentItemAmount(i);
                }
                else if(doc_type == PaymentDocCore.DOC_ANNULLO_RESO) {
                    out += getCentPrice(i)*getQuantity(i);
                }
                else {
                    out -= (getCentPrice(i)*getQuantity(i));
                }
                break;
      	}
      }

		return ((float) out)/100;

	}
    
    
    
    /**
     * Total of every payment made with the same tender index as the payment at that position.
     */
    public float getTotalePerPagamento(int pagamento) {
    	float out = 0;
    	
    	int payment_index = pagamenti.get(pagamento).index;
    	
    	for(int i = 0; i < pagamenti.size(); i++) {
    		Pagamento p = pagamenti.get(i);
    		if(p != null && p.index == payment_index)
    			out += p.amount;
    	}
    	
    	return out;
    }
    
    /**
     * Sum of the payments on tenders flagged non riscosso.
     */
    public float getTotaleNonRiscossi() {
    	float out = 0;
    	
    	for(int i = 0; i < pagamenti.size(); i++) {
    		Pagamento p = pagamenti.get(i);

    		if(TenderTable.isNonRiscosso(p.index))
    			out += p.amount;
    	}
    	
    	return out;
    }

    /**
     * Total of unselected rows less the VAT free rows, with subtotals left aside. On ordinary
     * documents a VAT free discount or return had lowered the total, so it is added back. Example:
     * total 50 with an exempt 10.00 item gives 40.
     */
    public float getTotaleFiscali() {
        float totale = getTotaleSelectableOnly();
        double valore;
        for (int k = 0; k < size(); k++) {
            if (getType(k) != ITEM_SUBTOTALE && isVatFree(k)) {// exempt items are not fiscal
                int type = getType(k);
                valore = getItemAmount(k);
                if (documentType != PaymentDocCore.DOC_ANNULLO_RESO && documentType != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA && documentType != PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA
                        && (type == ITEM_ABBUONO || type == ITEM_SCONTO_SUBTOTALE || type == ITEM_RESO)) {
                    valore = -valore;
                }
                totale -= valore;
            }
        }
        return totale;
    }

    // Total amount of items excluded from the VAT
    public double getTotaleNonFiscali() {
        return getTotaleNonFiscali(true);
    }

    /**
     * Sum of the VAT free rows after spreading variations, so their share of a subtotal discount
     * counts. With no taxable rows at all it returns getTotale() instead. With rearrange false the
     * list is read as it is.
     */
    public double getTotaleNonFiscali(boolean rearrange) {
        if (hasNonVatFreeItems()) {
            double totaleEnts = 0;
            if (rearrange) {
                spreadVariation();
            }
            for (int k = 0; k < size(); k++) {
                if (isVatFree(k)) {
                    int type = getType(k);
                    if (type != ITEM_SUBTOTALE) {
                        double valore = getItemAmount(k);
                        if (type == ITEM_ABBUONO || type == ITEM_SCONTO_SUBTOTALE || type == ITEM_RESO) {
                            valore = -valore;
                        }
                        totaleEnts += valore;
                    }
                }
            }
            if (rearrange) {
                rearrange();
            }
            return totaleEnts;
        }
        return getTotale();
    }

    // Item tax
    public float getItemTax(int indx, float amount) {
        // Tax added on top of amount at the row's rate: 10.00 at 22 gives 2.20.
        float rate = getVatValue(indx);
        return amount * rate / 100f;
    }

    public ItemTaxAndVatValue getItemTaxAndVatValue(int indx, double amount) {
        ItemTaxAndVatValue taxAndVatValue = new ItemTaxAndVatValue();
        taxAndVatValue.vat = getVatValue(indx);
        taxAndVatValue.tax = amount * taxAndVatValue.vat / 100f;
        return taxAndVatValue;
    }

    // Cost of the item plus options
    public double getItemAmount(int i) {
        return getItemAmount(blist, i);
    }

    /**
     * Price times quantity, plus each variant's cost times quantity. Example: 2 at 6.00 with one
     * 1.50 variant give 12.00 + 3.00 = 15.00.
     */
    public double getItemAmount(ArrayList<POSBillItem> arrayList, int i) {
        float varianteCost = 0;
        POSBillItemVariantList varianteList = getVariantList(arrayList, i);
        if (varianteList != null && varianteList.size() > 0) {
            for (int k = 0; k < varianteList.size(); k++) {
                varianteCost += varianteList.getCost(k) * getQuantity(arrayList, i);
            }
        }
        return getPrice(arrayList, i) * getQuantity(arrayList, i) + varianteCost;
    }

    // The recreated lines as their cancellation: each price with its sign reversed
    public void setReversePriceForItems(Documento doc) {
        // Only blist rows change; slist and the doc argument are not used.
        for (POSBillItem item : blist)
            item.setItemPrice(-item.getItemPrice());
    }

    // The document's own data on the list recreated from it: type, number, change and tip
    public void setDataByDocumento(Documento doc) {
        documentType = doc.type;
        recreatedDocumentId = doc.id;
        originBillNumber = doc.progressivo;
        changeValue = doc.change;
        // The tip is the sum of the document's tips array.
        tipValue = 0;
        for (double tip : doc.getTipsArray())
            tipValue += tip;
    }

    // The part of the item's amount beyond price times quantity (its options)
    public double getOddItemPrice(int i) {
        // The part of the amount beyond price times quantity, i.e. the variants times quantity.
        return getItemAmount(i) - getPrice(i) * getQuantity(i);
    }

    // Cost of the item plus options, in cents
    public int getCentItemAmount(int i) {
        // Cent form of getItemAmount; the price part is cast to int.
        int varianteCost = 0;
        POSBillItemVariantList varianteList = getVariantList(i);
        if (varianteList != null && varianteList.size() > 0) {
            for (int k = 0; k < varianteList.size(); k++) {
                varianteCost += varianteList.getCentCost(k) * getQuantity(i);
            }
        }
        return (int)(getCentPrice(i) * getQuantity(i)) + varianteCost;
    }

    // List of items in a specific moment
    public ArrayList<POSBillItem> getItemList() {
        // Shallow copy: a new list holding the same row objects.
        ArrayList<POSBillItem> itemlist = new ArrayList<POSBillItem>();

        for (int i = 0; i < size(); i++)
            itemlist.add(blist.get(i));

        return itemlist;
    }

    /**
     * Writes venduto rows and then facts for a sale, not for a cancellation.
     */
    public void saveRecord(long docId, int operatorId, int uscita, StringBuilder sig) {
        saveRecord(docId, operatorId, uscita, sig, false);
    }

    public void saveRecord(long docId, int operatorId, int uscita, StringBuilder sig, boolean isAnnullo) {
        // venduto rows and facts share one timestamp, in seconds.
        long time = System.currentTimeMillis() / 1000;
        long fact_time = time;
        saveVendutoRecords(docId, operatorId, uscita, sig, time, isAnnullo, false);
        saveFacts(operatorId, uscita, fact_time);
    }

    /**
     * Writes the bill to venduto in one transaction. Each priced row gets a venduto row and a
     * vat_ven row with its VAT data, plus one pair per non-zero variant. Deposits and single-use
     * vouchers are registered, and issued vouchers are stored and logged. The rows of slistHistory
     * and slist follow with their remove fields. Each venduto record is appended to sig in
     * insertion order.
     */
    public void saveVendutoRecords(long docId, int operatorId, int uscita, StringBuilder sig, long time, boolean isAnnullo, boolean saveDelletionLog) {
        long rowid = -1;
        Documento doc = null;
        // The document is loaded for deposit, single-use voucher and deletion-log data; a failure
        // leaves it null.
        try {
            doc = DocumentUtils.loadDocument(docId, false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        ContentValues venduto_cv = new ContentValues();
        Static.dataBase.beginTransaction();

        ArrayList<AtecoItemObj> atecoItemObjList = AtecoCodesHelper.loadAtecoCodes();
        String atecoCode = "0";

        for (int i = 0; i < size(); i++) {
            switch (getType(i)) {

                case ITEM_ARTICOLO_STANDARD:
                case ITEM_VENDITA_REPARTO:
                case ITEM_MAGGIORAZIONE_SUBTOTALE:
                case ITEM_SCONTO_SUBTOTALE:
                case ITEM_ABBUONO:
                case ITEM_RESO:
                case ITEM_MAGGIORAZIONE:
                case ITEM_SERVICE_CHARGE:
                case ITEM_COPERTO:
                case ITEM_VOUCHER:
                case ITEM_NFC:
                case ITEM_BILANCIO_TICKET:
                case ITEM_DEPOSIT_SU:
                case ITEM_DEPOSIT_PAYOFF_SU:
                case ITEM_DEPOSIT_MU:
                case ITEM_DEPOSIT_PAYOFF_MU:
                case ITEM_OMAGGIO:
                case ITEM_GOOD_DISPOSABLE:
                case ITEM_GOOD_DISPOSABLE_PAYOFF:
                    int stornoType = 0;
                    int stornoReason = 0;
                    // For a cancellation every row is written with reason 1, type 2 when it had
                    // been sent and 1 otherwise.
                    if (isAnnullo == true) {
                        stornoReason = 1;

                        if (get(i).itemSent) {
                            stornoType = 2;
                        } else {
                            stornoType = 1;
                        }
                    }
                    venduto_cv.put("venduto_timestamp", time);
                    venduto_cv.put("venduto_product_id", getId(i));
                    venduto_cv.put("venduto_descrizione", getName(i));
                    venduto_cv.put("venduto_quantita", getQuantity(i));
                    venduto_cv.put("venduto_frazionario", getItemQuantitySold(i));
                    venduto_cv.put("venduto_misura", getSaleMeasure(i));
                    venduto_cv.put("venduto_operator_id", operatorId);
                    venduto_cv.put("venduto_cost", getPrice(i));
                    venduto_cv.put("venduto_note", getNote(i));
                    venduto_cv.put("venduto_type", getType(i));
                    venduto_cv.put("venduto_reparto", getCategoria(i));
                    venduto_cv.put("venduto_iva_esente", isVatFree(i) ? 1 : 0);
                    venduto_cv.put("venduto_doc_id", docId);
                    venduto_cv.put("venduto_list_price", getListPrice(i));
                    venduto_cv.put("venduto_storno_type", stornoType);
                    venduto_cv.put("venduto_storno_reason", stornoReason);
                    venduto_cv.put("venduto_storno_note", "");
                    venduto_cv.put("venduto_size_id", blist.get(i).itemSize);
                    // sig gets each record before it is inserted, so it follows the order of the
                    // rows.
                    sig.append(Sig.getSigString("venduto", venduto_cv));
                    rowid = Static.dataBase.insertOrThrow("venduto", null, venduto_cv);
                    venduto_cv.clear();

                    //acconti
                    if (blist.get(i).accontiObj != null) {
                        AccontiObj accontiObj = blist.get(i).accontiObj;
                        // Id -1 marks a new deposit to insert; any other id marks an existing one
                        // as used.
                        if (accontiObj.id == -1) {
                            AccontiDB.insertAccontoClientRecord(AccontiObj.getContentValuesAccontiRecord(blist.get(i), doc));
                        } else {
                            AccontiDB.setAccontoUtilizzato(accontiObj.id);
                        }
                    }
                    //buoni monouso
                    if (blist.get(i).buonoMonousoObj != null) {
                        BuonoMonousoObj buonoMonousoObj = blist.get(i).buonoMonousoObj;
                        if (buonoMonousoObj.id == -1) {
                            BuonoMonousoDB.insertBuonoClientRecord(BuonoMonousoObj.getContentValues(blist.get(i), doc));
                        } else {
                            BuonoMonousoDB.setBuonoUtilizzato(buonoMonousoObj.id);
                        }
                    }

                    // Inits the ateco code
                    if (atecoItemObjList.size() > 0) {
                        atecoCode = atecoItemObjList.get(0).getAtecoCode();
                    } else
                        atecoCode = "0";

                    for (AtecoItemObj item : atecoItemObjList) {
                        if (item.getId() == getAtecoId(i))
                            atecoCode = item.getAtecoCode();
                    }
                    // Inserts the VAT parcel in the vat_ven table (VAT of the sold article)
                    venduto_cv.put("vat_ven_row_id", rowid);
                    venduto_cv.put("vat_ven_rate", getVat(i));
                    venduto_cv.put("vat_ven_natura", vatTable.getVatItemByIndex(getVATIndex(i)).vatNatura);
                    venduto_cv.put("vat_ven_sottonatura", getSottonatura(i));
                    // vat_ven_gross is price times quantity without variants; each non-zero
                    // variant gets its own row below.
                    venduto_cv.put("vat_ven_gross", getPrice(i) * getQuantity(i));
                    venduto_cv.put("vat_ven_ateco", atecoCode);
                    venduto_cv.put("vat_ven_product_type", getProductType(i));
                    venduto_cv.put("vat_ven_index", getVATIndex(i));
                    Static.dataBase.insertOrThrow("vat_ven", null, venduto_cv);//insert in this table always gross value
                    venduto_cv.clear();

                    // variants
                    if (getVariantList(i) != null) {
                        POSBillItemVariantList variantList = getVariantList(i);
                        for (int k = 0; k < variantList.size(); k++) {
                            // Zero-cost variants are not written.
                            if (variantList.getCost(k) != 0) {

                                venduto_cv.put("venduto_timestamp", time);
                                venduto_cv.put("venduto_product_id", variantList.getId(k));
                                venduto_cv.put("venduto_descrizione", variantList.getDescription(k));
                                venduto_cv.put("venduto_quantita", getQuantity(i));
                                venduto_cv.put("venduto_operator_id", operatorId);
                                venduto_cv.put("venduto_cost", variantList.getCost(k));
                                venduto_cv.put("venduto_type", ITEM_VARIANTE);
                                venduto_cv.put("venduto_reparto", getCategoria(i));
                                venduto_cv.put("venduto_iva_esente", isVatFree(i) ? 1 : 0);
                                venduto_cv.put("venduto_doc_id", docId);
                                venduto_cv.put("venduto_storno_type", stornoType);
                                venduto_cv.put("venduto_storno_reason", stornoReason);
                                venduto_cv.put("venduto_storno_note", "");
                                venduto_cv.put("venduto_size_id", blist.get(i).itemSize);
                                sig.append(Sig.getSigString("venduto", venduto_cv));
                                rowid = Static.dataBase.insertOrThrow("venduto", null, venduto_cv);
                                venduto_cv.clear();

                                venduto_cv.put("vat_ven_row_id", rowid);
                                venduto_cv.put("vat_ven_rate", getVat(i));
                                venduto_cv.put("vat_ven_natura", vatTable.getVatItemByIndex(getVATIndex(i)).vatNatura);
                                venduto_cv.put("vat_ven_sottonatura", getSottonatura(i));

                                venduto_cv.put("vat_ven_gross", variantList.getCost(k) * getQuantity(i));
                                venduto_cv.put("vat_ven_ateco", atecoCode);
                                venduto_cv.put("vat_ven_product_type", getProductType(i));
                                venduto_cv.put("vat_ven_index", getVATIndex(i));
                                Static.dataBase.insertOrThrow("vat_ven", null, venduto_cv);//insert in this table always gross value
                                venduto_cv.clear();

                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Saves the voucher that has just been issued if present
            if (getType(i) == ITEM_VOUCHER) {
                Voucher voucher = getVoucher(i);
                if (voucher != null) {
                    voucher.issueDocumentId = docId;
                    VoucherList.insertNew(voucher);

                    // create pending bill
                    if (conto == null) {
                        // Gives the log entry below a Conto to read the table string from.
                        conto = new Conto(Conto.PENDING_BILL);
                    }

                    // Log - Issued
                    LogEntry logEntry = LogEntry.createEntry();
                    logEntry.event = LogEntry.LogEvent.EVENT_VOUCHERS;
                    logEntry.operatorId = operatorId;
                    logEntry.description = context.getString(R.string.voucher_issued)+" "+Utils.formatPrice(voucher.amount);
                    logEntry.tavolo = conto.getTavoloLogString(context);
                    logEntry.amount = voucher.amount;
                    logEntry.itemsNum = 1;

                    new POSLog().saveLog(logEntry);
                }
            }
        }

        // Saves the items of slistHistory and slist; facts are inserted for slist only
        for (int type = 0; type < 2; type++) {
            ArrayList<POSBillItem> list = new ArrayList<POSBillItem>();
            switch (type) {
                case 0:
                    list.addAll(slistHistory);
                    break;
                case 1:
                    list.addAll(slist);
                    break;
            }
            for (int i = 0; i < size(list); i++) {
                if (type == 1) {
                    float price = getPrice(list, i) * getQuantity(list, i);
                    long uid = getId(list, i);
                    int fact_type = getType(list, i);
                    // Fact ids follow saveFacts: discounts (7 and 8) use -3 with a negative
                    // amount, surcharges and ticket balances (5, 11, 17) use -2, the service
                    // charge -4 and the cover -5.
                    if (fact_type == 7 || fact_type == 8) {
                        uid = -3;
                        price = price * (-1);
                    }
                    if (fact_type == 5 || fact_type == 11 || fact_type == 17) {
                        uid = -2;
                    }
                    if (fact_type == 12) {
                        uid = -4;
                    }
                    if (fact_type == 14) {
                        uid = -5;
                    }
                    POSBillItem b = list.get(i);
                    // Only rows removed after the sale post negative facts; other cancellations
                    // post none.
                    if (b.removeType == POSBillItem.ITEM_REMOVE_TYPE_AFTER_SALE) {
                        FactPopulator.insertProduct(time, Configs.clientIndex, -getQuantity(list, i), -price,
                                getItemQuantitySold(list, i) == 1 ? 0 : -getItemQuantitySold(list, i), uid, getCategoria(list, i), operatorId, documentType, documentType == PaymentDocCore.DOC_PRECONTO ? 1 : 0, b.itemType);
                    }
                }
                switch (getType(list, i)) {
                    case ITEM_ARTICOLO_STANDARD:
                        case ITEM_VENDITA_REPARTO:
                        case ITEM_MAGGIORAZIONE_SUBTOTALE:
                        case ITEM_SCONTO_SUBTOTALE:
                        case ITEM_ABBUONO:
                        case ITEM_RESO:
                        case ITEM_MAGGIORAZIONE:
                        case ITEM_SERVICE_CHARGE:
                        case ITEM_COPERTO:
                        case ITEM_VOUCHER:
                        case ITEM_NFC:
                        case ITEM_BILANCIO_TICKET:
                        case ITEM_DEPOSIT_SU:
                        case ITEM_DEPOSIT_PAYOFF_SU:
                        case ITEM_DEPOSIT_MU:
                            case ITEM_DEPOSIT_PAYOFF_MU:
                            case ITEM_OMAGGIO:
                            case ITEM_GOOD_DISPOSABLE:
                            case ITEM_GOOD_DISPOSABLE_PAYOFF:
                                venduto_cv.put("venduto_timestamp", time);
                                venduto_cv.put("venduto_product_id", getId(list, i));
                                venduto_cv.put("venduto_descrizione", getName(list, i));
                                venduto_cv.put("venduto_quantita", getQuantity(list, i));
                                venduto_cv.put("venduto_frazionario", getItemQuantitySold(list, i));
                                venduto_cv.put("venduto_misura", getSaleMeasure(list, i));
                                venduto_cv.put("venduto_operator_id", operatorId);
                                venduto_cv.put("venduto_cost", getPrice(list, i));
                                venduto_cv.put("venduto_type", getType(list, i));
                                venduto_cv.put("venduto_reparto", getCategoria(list, i));
                                venduto_cv.put("venduto_iva_esente", isVatFree(list, i) ? 1 : 0);
                                venduto_cv.put("venduto_doc_id", docId);
                                venduto_cv.put("venduto_list_price", getListPrice(list, i));
                                // Cancelled rows keep their own remove type, reason and note.
                                venduto_cv.put("venduto_storno_type", list.get(i).removeType);
                                venduto_cv.put("venduto_storno_reason", list.get(i).removeReason);
                                venduto_cv.put("venduto_storno_note", list.get(i).removeNote);
                                venduto_cv.put("venduto_size_id", list.get(i).itemSize);
                                sig.append(Sig.getSigString("venduto", venduto_cv));
                                rowid = Static.dataBase.insertOrThrow("venduto", null, venduto_cv);
                                venduto_cv.clear();

                                if (atecoItemObjList.size() > 0) {
                                    atecoCode = atecoItemObjList.get(0).getAtecoCode();
                                } else
                                    atecoCode = "0";

                                for (AtecoItemObj item : atecoItemObjList) {
                                    if (item.getId() == getAtecoId(list, i)) {
                                        atecoCode = item.getAtecoCode();
                                    }
                                }
                                // Inserts the VAT parcel in the vat_ven table (VAT of the sold article)
                                venduto_cv.put("vat_ven_row_id", rowid);
                                venduto_cv.put("vat_ven_rate", getVat(list, i));
                                VatItem vatItem = vatTable.getVatItemByIndex(getVATIndex(list, i));
                                // A VAT index missing from the table is written as natura -1.
                                venduto_cv.put("vat_ven_natura", vatItem == null? -1 : vatItem.vatNatura);
                                venduto_cv.put("vat_ven_sottonatura", getSottonatura(list, i));
                                venduto_cv.put("vat_ven_gross", getPrice(list, i) * getQuantity(list, i));
                                venduto_cv.put("vat_ven_ateco", atecoCode);
                                venduto_cv.put("vat_ven_product_type", getProductType(list, i));
                                venduto_cv.put("vat_ven_index", getVATIndex(list, i));
                                Static.dataBase.insertOrThrow("vat_ven", null, venduto_cv);//insert in this table always gross value
                                venduto_cv.clear();

                                break;
                        default:
                            break;
                    }

                // Inserts the varianti
                if (getVariantList(list, i) != null) {
                    POSBillItemVariantList variantList = getVariantList(list, i);
                    for (int k = 0; k < variantList.size(); k++) {
                        if (type == 1) {
                            // Variant facts of cancelled rows have product id -1 and a negative
                            // amount of cost times quantity.
                            FactPopulator.insertProduct(time, Configs.clientIndex, -getQuantity(list, i), -variantList.getCost(k) * getQuantity(list, i),
                                    0, -1, getCategoria(list, i), operatorId, documentType, documentType == PaymentDocCore.DOC_PRECONTO ? 1 : 0, 1);
                        }

                        //add priceVariantExtra <> 0 to salable
                        if ((Customization.manageStorni) && (variantList.getCost(k) != 0)) {
                            venduto_cv.put("venduto_timestamp", time);
                            venduto_cv.put("venduto_product_id", variantList.getId(k));
                            venduto_cv.put("venduto_descrizione", variantList.getDescription(k));
                            venduto_cv.put("venduto_quantita", getQuantity(list, i));
                            venduto_cv.put("venduto_operator_id", operatorId);
                            venduto_cv.put("venduto_cost", variantList.getCost(k));
                            venduto_cv.put("venduto_type", ITEM_VARIANTE);
                            venduto_cv.put("venduto_reparto", getCategoria(list, i));
                            venduto_cv.put("venduto_iva_esente", isVatFree(list, i) ? 1 : 0);
                            venduto_cv.put("venduto_doc_id", docId);
                            venduto_cv.put("venduto_storno_type", list.get(i).removeType);
                            venduto_cv.put("venduto_storno_reason", list.get(i).removeReason);
                            venduto_cv.put("venduto_storno_note", list.get(i).removeNote);
                            venduto_cv.put("venduto_size_id", list.get(i).itemSize);
                            sig.append(Sig.getSigString("venduto", venduto_cv));
                            rowid = Static.dataBase.insertOrThrow("venduto", null, venduto_cv);
                            venduto_cv.clear();

                            // Inits the ateco code
                            if (atecoItemObjList.size() > 0) {
                                atecoCode = atecoItemObjList.get(0).getAtecoCode();
                            } else
                                atecoCode = "0";

                            for (AtecoItemObj item : atecoItemObjList) {
                                if (item.getId() == getAtecoId(list, i))
                                    atecoCode = item.getAtecoCode();
                            }
                            // Fills the vat_ven vat field for the sold item
                            venduto_cv.put("vat_ven_row_id", rowid);
                            venduto_cv.put("vat_ven_rate", getVat(list, i));
                            venduto_cv.put("vat_ven_natura", vatTable.getVatItemByIndex(getVATIndex(list, i)).vatNatura);
                            venduto_cv.put("vat_ven_sottonatura", 0);
                            venduto_cv.put("vat_ven_gross", variantList.getCost(k) * getQuantity(list, i));
                            venduto_cv.put("vat_ven_ateco", atecoCode);
                            venduto_cv.put("vat_ven_product_type", 0);
                            venduto_cv.put("vat_ven_index", getVATIndex(list, i));
                            Static.dataBase.insertOrThrow("vat_ven", null, venduto_cv);//insert in this table always gross value
                            venduto_cv.clear();
                        }
                    }
                }

                // With saveDelletionLog and a loaded document, each cancelled row of slist gets a
                // delete log entry with the document number.
                if (saveDelletionLog) {
                    if (type == 1) {
                        if (doc != null) {
                            POSBillItem item = list.get(i);
                            logCancellazioneItem(context, operatorId, item, doc.progressivo);
                        }
                    }
                }
            }
        }
        Static.dataBase.setTransactionSuccessful();
        Static.dataBase.endTransaction();
    }

    /**
     * Posts statistics facts for blist rows through FactPopulator; nothing is posted when the
     * database is remote. Subtotals are skipped, returns post negative quantity and amount, and
     * each non-zero variant becomes its own fact with product id -1.
     */
    public void saveFacts(int operatorId, int paymentDoc, long timestamp){
        if (SwitchableDB.getInstance().isRemote())
            return;
        new FactPopulator();
        for(int i=0; i<size(); i++) {
            int type = getType(i);
            // le righe di tipo 4 non si mettono nei fatti
            if(type == ITEM_SUBTOTALE)
                continue;
            // isFiscal is 1 only when the document is a pre-bill.
            int isFiscal = paymentDoc == PaymentDocCore.DOC_PRECONTO ? 1 : 0;
            float cost = getPrice(i);
            long productId;
            productId = getId(i);
            // sconti e abbuoni: id prodotto fittizio e importo negativo
            if(type == ITEM_SCONTO_SUBTOTALE || type == ITEM_ABBUONO) {
                productId = -3;
                cost = -cost;
            }
            // maggiorazioni
            if(type == ITEM_MAGGIORAZIONE_SUBTOTALE || type == ITEM_MAGGIORAZIONE || type == ITEM_BILANCIO_TICKET)
                productId = -2;
            // service charge
            if(type == ITEM_SERVICE_CHARGE)
                productId = -4;
            if(type == ITEM_COPERTO)
                productId = -5;

            // Measured quantity is units times the sold measure, 0 for rows not sold by measure.
            // Example: 2 units of 0.5 give 1.0.
            float quantitySolded = getSaleMeasure(i) > 0 ? getQuantity(i) * getItemQuantitySold(i) : 0;
            // resi
            if(type == ITEM_RESO)
                quantitySolded = -quantitySolded;
            int qty = getQuantity(i);
            if(type == ITEM_RESO)
                qty = -qty;
            if(type == ITEM_RESO)
                cost = -cost;

            // The amount posted is unit cost times quantity, made negative for returns.
            FactPopulator.insertProduct(timestamp, Configs.clientIndex, qty,
                    (cost) * getQuantity(i), quantitySolded, productId, getCategoria(i),
                    operatorId, paymentDoc, isFiscal, type);
            // varianti (inserisci prodotto fittizio con il costo della variante)
            if (getVariantList(i) != null) {
                POSBillItemVariantList vlist = getVariantList(i);
                for (int j=0; j<vlist.size(); j++) {
                    float vprice = vlist.getCost(j);
                    if (vprice != 0) {
                        int varQty = getQuantity(i);
                        if(type == ITEM_RESO)
                            varQty = -varQty;
                        if(type == ITEM_RESO)
                            vprice = -vprice;
                        FactPopulator.insertProduct(timestamp, Configs.clientIndex, varQty,
                            (vprice) * getQuantity(i), 0, -1, getCategoria(i),
                            operatorId, paymentDoc, isFiscal, type);
                    }
                }
            }
        }
    }

    /**
     * Stores every selected meal ticket against the document in one transaction, then empties the
     * selection; the finally block ends the transaction whatever happens.
     */
    public void saveTickets(long documentId) {
        // salva i ticket incassati
        long timestamp = System.currentTimeMillis() / 1000;
        ContentValues initialValues = new ContentValues();
        try {
            Static.dataBase.beginTransaction();

            for (int i=0; i<tickets.size(); i++) {
                initialValues.put("collected_ticket_timestamp", timestamp);
                initialValues.put("collected_ticket_id", tickets.getId(i));
                initialValues.put("collected_ticket_quantity", tickets.getQuantity(i));
                initialValues.put("collected_ticket_value", tickets.getValue(i));
                initialValues.put("collected_ticket_doc_ref_id", documentId);
                Static.dataBase.insertOrThrow("ticket_collected", null, initialValues);
            }
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
        tickets.clear();
    }

    // voucher compensativo
    public void saveVoucherCompensativo(int operatorId, long documentId) {
        // Returns at once when no voucher is to be issued. Stand-alone, the voucher is inserted
        // with its issuing document. In client-server mode a row goes to voucher_tmp instead, then
        // the issue is logged either way.
        if (voucherCompensativo == null)
            return;

        if (!Configs.clientserver) {
            // let's save it
            voucherCompensativo.issueDocumentId = documentId;
            VoucherList.insertNew(voucherCompensativo);
        } else {
            ContentValues initialValues = new ContentValues();
            initialValues.put("_id", voucherCompensativo.id);
            initialValues.put("voucher_code", voucherCompensativo.code);
            initialValues.put("voucher_operator_id", voucherCompensativo.operatorId);
            // In voucher_tmp the issuing document id is stored negated.
            initialValues.put("voucher_issue_document_id", - documentId);
            initialValues.put("voucher_document_id", voucherCompensativo.documentId);
            initialValues.put("voucher_issue_timestamp", voucherCompensativo.issueTimestamp);
            initialValues.put("voucher_expiration_timestamp", voucherCompensativo.expirationTimestamp);
            initialValues.put("voucher_amount", voucherCompensativo.amount);
            initialValues.put("voucher_cashed_timestamp", voucherCompensativo.cashedTimestamp);
            initialValues.put("voucher_reissued", voucherCompensativo.reissued ? 1 : 0);
            try {
                Static.dataBase.beginTransaction();
                Static.insertDB("voucher_tmp", initialValues);
                Static.dataBase.setTransactionSuccessful();
            } finally {
                Static.dataBase.endTransaction();
            }
        }
        // logging voucher emesso
        LogEntry log = LogEntry.C();
        log.event = LogEntry.LogEvent.EVENT_VOUCHERS;
        log.operatorId = operatorId;
        log.description = context.getString(R.string.voucher_issued) + Utils.formatPrice(voucherCompensativo.amount);
        log.tavolo = conto.getTavoloLogString(context);
        log.amount = voucherCompensativo.amount;
        log.itemsNum = 1;
        new POSLog().saveLog(log);
    }
    // cash vouchers
    public void cashVouchers(int operatorId, long documentId) {
        // Marks each selected voucher as cashed by this document, or in client-server mode queues
        // it in voucher_tmp with a negated document id. It logs one entry listing all amounts and
        // empties the selection. The inner begin and end calls nest inside the outer transaction.
        if (vouchers.size() == 0)
            return;

        long operDate = System.currentTimeMillis() / 1000;

        // seleziona item vouchers
        ContentValues initialValues = new ContentValues();
        try {
            Static.dataBase.beginTransaction();

            double totalAmount = 0;
            int totalQuantity = 0;
            String voucherLog = "";
            for (int i=0; i<vouchers.size(); i++) {
                Voucher v = vouchers.getVoucher(i);
                double amount = v.amount * vouchers.getQuantity(i);
                totalAmount += amount;
                totalQuantity += vouchers.getQuantity(i);
                // voucherLog starts with ', ', and substring(1) later drops only the comma.
                // Example: ', 5.00, 10.00' is logged as ' 5.00, 10.00'.
                voucherLog += ", " + Utils.formatPrice(amount);

                initialValues.clear();
                if (!Configs.clientserver) {
                    initialValues.put("voucher_document_id", documentId);
                    initialValues.put("voucher_cashed_timestamp", operDate);
                    Static.dataBase.update("voucher", initialValues, "_id=" + v.id, null);
                } else {
                    initialValues.put("_id", v.id);
                    initialValues.put("voucher_code", v.code);
                    initialValues.put("voucher_operator_id", v.operatorId);
                    initialValues.put("voucher_issue_document_id", v.issueDocumentId);
                    initialValues.put("voucher_document_id", - documentId);
                    initialValues.put("voucher_issue_timestamp", v.issueTimestamp);
                    initialValues.put("voucher_expiration_timestamp", v.expirationTimestamp);
                    initialValues.put("voucher_amount", v.amount);
                    initialValues.put("voucher_cashed_timestamp", operDate);
                    initialValues.put("voucher_reissued", v.reissued ? 1 : 0);
                    try {
                        Static.dataBase.beginTransaction();
                        Static.insertDB("voucher_tmp", initialValues);
                        Static.dataBase.setTransactionSuccessful();
                    } finally {
                        Static.dataBase.endTransaction();
                    }
                }
            }
            if (conto == null)
                conto = new Conto(Conto.PENDING_BILL.intValue());
            // logging voucher "incassati"
            LogEntry log = LogEntry.C();
            log.event = LogEntry.LogEvent.EVENT_VOUCHERS;
            log.operatorId = operatorId;
            log.description = context.getString(R.string.voucher_cashed) + voucherLog.substring(1);
            log.tavolo = conto.getTavoloLogString(context);
            log.amount = totalAmount;
            log.itemsNum = totalQuantity;
            new POSLog().saveLog(log);

            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
        vouchers.clear();
    }

    /**
     * Sum of return amounts as positive values, variants included.
     */
    public float getTotaleResi() {
        float total = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == ITEM_RESO)
                total += getItemAmount(i);
        return total;
    }

    /**
     * Sums subtotal discount prices, not times quantity.
     */
    public float getTotaleSconti() {
        float totale = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == ITEM_SCONTO_SUBTOTALE)
                totale += getPrice(i);
        return totale;
    }

    /**
     * Sums line discount prices, not times quantity.
     */
    public float getTotaleAbbuoni() {
        float totale = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == ITEM_ABBUONO)
                totale += getPrice(i);
        return totale;
    }

    /**
     * Both kinds of surcharge; ticket balances are not included.
     */
    public float getTotaleMaggiorazioni() {
        float totale = 0;
        for (int i = 0; i < size(); i++)
            if (getType(i) == ITEM_MAGGIORAZIONE_SUBTOTALE || getType(i) == ITEM_MAGGIORAZIONE)
                totale += getPrice(i);
        return totale;
    }


    public float getServiceCharge() {
        float totale = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == ITEM_SERVICE_CHARGE)
                totale += getPrice(i);

        return totale;
    }

    public float getTotaleTickets() {
        return tickets.getTotale();
    }

    /**
     * Vouchers collected, less the amount of the voucher issued back.
     */
    public float getTotaleVouchersIncassati() {
        float totale = vouchers.getTotale();
        if (voucherCompensativo != null)
            totale -= voucherCompensativo.amount;
        return totale;
    }

    /**
     * Payments on fidelity tenders, either flagged on the tender or recognised by
     * TenderTable.isSAFidelity.
     */
    public float getTotaleNFCIncassati() {
        TenderTable tabella = new TenderTable();
        float totaleSconti = 0;
        for (Pagamento pay: pagamenti) {
            TenderItem pm = tabella.getTenderByIndex(pay.index);
            if (pm != null && (pm.isFidelity() || TenderTable.isSAFidelity(pay.index)))
                totaleSconti += pay.amount;
        }
        return totaleSconti;
    }

    /**
     * Gross amount of the rows whose VAT index maps to vatPosition, with the signs of getTotale; a
     * position beyond the table gives 0.
     */
    public float getGrossByVatPosition(ArrayList<POSBillItem> mlist, int vatPosition) {
        float total = 0;
        for (int i=0; i<mlist.size(); i++) {
            if (vatPosition >= vatTable.size() || vatTable.getVatPositionByVatIndex(getVATIndex(mlist, i)) != vatPosition)
                continue;

            switch (getType(mlist, i)) {
                case ITEM_ARTICOLO_STANDARD:
                    total += getItemAmount(mlist, i);
                    break;

                // Maggiorazioni
                case ITEM_MAGGIORAZIONE_SUBTOTALE:
                case ITEM_MAGGIORAZIONE:
                case ITEM_BILANCIO_TICKET:
                    total += getPrice(mlist, i);
                    break;

                // sconti, abbuoni, resi
                case ITEM_SCONTO_SUBTOTALE:
                case ITEM_ABBUONO:
                case ITEM_RESO:
                    // For invoice credit notes, discounts subtract and returns add their full
                    // amount; return cancellations add price times quantity, and every other
                    // document subtracts it.
                    if(documentType == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
                        int type = getType(mlist, i);
                        if(type == ITEM_ABBUONO || type == ITEM_SCONTO_SUBTOTALE)
                            total -= getItemAmount(mlist, i);
                        else
                            total += getItemAmount(mlist, i);
                    } else if (documentType == PaymentDocCore.DOC_ANNULLO_RESO)
                        total += getPrice(mlist, i) * getQuantity(mlist, i);
                    else
                        total -= getPrice(mlist, i) * getQuantity(mlist, i);
                    break;

                // service charge
                case ITEM_SERVICE_CHARGE:
                    if(Platform.isFiscalVersion() || Configs.service_charge_taxable)
                        total += getPrice(mlist, i);
                    break;

                case ITEM_COPERTO:
                    total += getPrice(mlist, i) * getQuantity(mlist, i);
                    break;

                case ITEM_VENDITA_REPARTO:
                case ITEM_DEPOSIT_SU:
                case ITEM_DEPOSIT_PAYOFF_SU:
                case ITEM_DEPOSIT_MU:
                case ITEM_DEPOSIT_PAYOFF_MU:
                case ITEM_GOOD_DISPOSABLE:
                case ITEM_GOOD_DISPOSABLE_PAYOFF:
                    total += getPrice(mlist, i) * getQuantity(mlist, i);
                    break;
            }
        }
        return total;
    }

    /**
     * Subtotal rows are ignored even when flagged VAT free.
     */
    public boolean hasVatFreeItems() {
        boolean result = false;
        for (int i=0; i<size(); i++)
            if (isVatFree(i) && (getType(i) != ITEM_SUBTOTALE))
                result = true;
        return result;
    }

    /**
     * getExempted() is compared with == 1 after unboxing.
     */
    public boolean hasExemptedItems() {
        boolean result = false;
        CategoryService categoryService = CategoryService.INSTANCE;
        categoryService.servicesInit();
        for (int i=0; i<size(); i++) {
            Category category = categoryService.GetCategory(getCategoria(i));
            if (category != null && category.getExempted() == 1)
                result = true;
        }
        return result;
    }

    public boolean hasServiceCharge() {
        for (int i = 0; i < size(); i++)
            if (getType(i) == ITEM_SERVICE_CHARGE)
                return true;
        return false;
    }

    /**
     * True when any priced row (standard, department, cover, return, deposit, gift or disposable)
     * is not VAT free; variation rows do not count.
     */
    public boolean hasNonVatFreeItems() {
        return hasNonVatFreeItems(blist);
    }

    public boolean hasNonVatFreeItems(ArrayList<POSBillItem> mlist) {
        boolean result = false;
        for (int i = 0; i < mlist.size(); i++)
            if ((getType(mlist, i) == ITEM_ARTICOLO_STANDARD && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_VENDITA_REPARTO && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_COPERTO && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_RESO && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_DEPOSIT_SU && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_DEPOSIT_PAYOFF_SU && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_DEPOSIT_MU && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_DEPOSIT_PAYOFF_MU && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_OMAGGIO && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_GOOD_DISPOSABLE && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == ITEM_GOOD_DISPOSABLE_PAYOFF && !isVatFree(mlist, i)))
                result = true;
        return result;
    }

    public boolean hasTicketingItems() {
        boolean result = false;
        for (int i=0; i<size(); i++)
            if (CategoryList.getTicketingByCategoryIndex(getCategoria(i)) == true) // categoria è biglietteria?
                result = true;
        return result;
    }

    public boolean hasNonExemptedItems(CategoryList categoryList) {
        return hasNonExemptedItems(blist, categoryList);
    }

    /**
     * True at the first row that cannot be exempt: an NFC row, a return, a menu row, a category
     * with exempted 0, or an account row without a category.
     */
    private boolean hasNonExemptedItems(ArrayList<POSBillItem> mlist, CategoryList categoryList) {
        for (int i = 0; i < mlist.size(); i++) {
            if (getType(i) == ITEM_NFC)
                return true;
            if (getType(i) == ITEM_RESO) // reso non è assoggettabile ad esenzioni
                return true;
            if (getMenuId(i) != null) // menu non è assoggettabile ad esenzioni
                return true;
            // altri prodotti
            Category category = categoryList.getCategory(getCategoria(i));
            if (category != null && category.getExempted() == 0) // categoria non esente
                return true;
            if (category == null && blist.get(i).isAccount())    // categoria account?
                return true;
        }
        return false;
    }

    /**
     * Example: ITEM_ABBUONO_MASK | ITEM_RESO_MASK (0x90) is true when the bill has a line discount
     * or a return.
     */
    public boolean hasOneOfTheseItemsType(int type_mask) {
        // ogni bit di type_mask corrisponde a un tipo di riga
        for (int i=0; i<size(); i++) {
            int type = getItemType(i);
            if((type_mask & 0x01) == 0x01 &&
                    (type == ITEM_ARTICOLO_STANDARD))
                return true;
            if((type_mask & 0x02) == 0x02 &&
                    (type == ITEM_VARIANTE))
                return true;
            if((type_mask & 0x04) == 0x04 &&
                    (type == ITEM_VENDITA_REPARTO))
                return true;
            if((type_mask & 0x08) == 0x08 &&
                    (type == ITEM_SUBTOTALE))
                return true;
            if((type_mask & 0x10) == 0x10 &&
                    (type == ITEM_ABBUONO))
                return true;
            if((type_mask & 0x20) == 0x20 &&
                    (type == ITEM_SCONTO_SUBTOTALE))
                return true;
            if((type_mask & 0x40) == 0x40 &&
                    (type == ITEM_MAGGIORAZIONE_SUBTOTALE))
                return true;
            if((type_mask & 0x80) == 0x80 &&
                    (type == ITEM_RESO))
                return true;
            if((type_mask & 0x100) == 0x100 &&
                    (type == ITEM_MAGGIORAZIONE))
                return true;
            if((type_mask & 0x200) == 0x200 &&
                    (type == ITEM_SERVICE_CHARGE))
                return true;
            if((type_mask & 0x800) == 0x800 &&
                    (type == ITEM_COPERTO))
                return true;
        }
        return false;
    }

    /**
     * Whether the line at that position is a subtotal (type 4), a discount (7 on a subtotal, 8 on
     * a line) or a surcharge (5 on a subtotal, 11 on a line).
     */
    public boolean isDiscountOrSurchargeOrSubtotalItem(int index) {
        int type = getItemType(index);
        return type == ITEM_SUBTOTALE || type == ITEM_MAGGIORAZIONE_SUBTOTALE || type == ITEM_SCONTO_SUBTOTALE || type == ITEM_ABBUONO || type == ITEM_MAGGIORAZIONE;
    }

    /**
     * Counts units of the sellable rows: 3 coffees and 1 return give 4.
     */
    public int numOfItems() {
        int result = 0;
        for (int i=0; i<size(); i++) {
            int type = getType(i);
            if (type == ITEM_ARTICOLO_STANDARD ||
                    type == ITEM_VENDITA_REPARTO ||
                    type == ITEM_RESO ||
                    type == ITEM_OMAGGIO ||
                    type == ITEM_VOUCHER ||
                    type == ITEM_NFC)
                result += getQuantity(i);
        }
        return result;
    }

    public VATSummaryItem[] getVATSummaryItems() {
        return getVATSummaryItems(blist);
    }

    /**
     * Builds one VATSummaryItem per VAT position on the spread list and restores the list with
     * rearrange at the end. The array has vatTable.size() slots, of which the first
     * getMaxVatPosition() are filled.
     */
    public VATSummaryItem[] getVATSummaryItems(ArrayList<POSBillItem> mlist) {
        VATSummaryItem[] sumByIVA = new VATSummaryItem[vatTable.size()];

        // redistribuisci variazioni
        spreadVariation(mlist);

        // Total before rounding, in cents, used below to share the rounding between the rates; 0
        // when rounding does not apply.
        long totaleNCent = Customization.applyRounding(documentType) ? Math.round(((getTotale() - arrotondamento) * 100)) : 0;
        for (int vatPosition = 0; vatPosition < vatTable.getMaxVatPosition(); vatPosition++) {
            int vatIndex = vatTable.getVatIndexByPosition(vatPosition);
            VATSummaryItem summaryItem = new VATSummaryItem(vatIndex);

            // The gross amount is the taxable base, and the tax is base times rate, rounded half
            // up to cents. Example: 100.00 at 22 gives 22.00.
            if (Configs.vat_exclusive) {
                // IVA ESCLUSA
                float vatValue = vatTable.getVatValueByPosition(vatPosition);
                float imponibileGross = getGrossByVatPosition(mlist, vatPosition);
                String impostaGrossValueString = Float.toString(imponibileGross * vatValue / 100);
                float impostaGrossValue = new BigDecimal(impostaGrossValueString).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                summaryItem.netValue = imponibileGross;
                summaryItem.taxValue = impostaGrossValue;
            } else {
                // IVA INCLUSA
                // calcolo dello scorporo iva richiede un differente tipo di approccio, con gestione scorporo

                float vatPercent = vatTable.getVatValueByPosition(vatPosition);
                double grossPriceInt = getGrossByVatPosition(mlist, vatPosition);

                if (Customization.applyRounding(documentType)) {
                    // quota dell'arrotondamento spettante a questa aliquota
                    float percLordo = (float) ripartizioneReparti.getSumByVatIndex(vatPosition) / totaleNCent;
                    int segno = percLordo < 0 ? -1 : 1;
                    grossPriceInt += (float) (arrotondamento * percLordo) * segno;
                }

                // calcola importo IVA scorporato dal lordo
                double vat = vatPercent / (100 + vatPercent);
                double taxPriceInt = vat * grossPriceInt;

                // A custom coefficient from TaxUtils replaces the standard fraction.
                if (Customization.customVATCalculation) {
                    double coeff = TaxUtils.getCoefficienteScorporo(vatPercent);
                    taxPriceInt = grossPriceInt * coeff;
                }

                // calcola importo netto come differenza tra importo lordo e IVA
                double netPriceInt = grossPriceInt - taxPriceInt;

                summaryItem.netValue = (float) netPriceInt;
                summaryItem.taxValue = (float) taxPriceInt;
            }

            sumByIVA[vatPosition] = summaryItem;
        }

        rearrange(mlist);
        return sumByIVA;
    }

    /**
     * Adds the tallon id once; a duplicate is ignored.
     */
    public void setTallonId(int index, int tallon){
        if(get(index).itemTallons.indexOf(tallon) == -1)
            get(index).itemTallons.add(tallon);
    }

    /**
     * Records a cash drawer decrease for this document. A single somma_cassa payment counts its
     * amount, or the bill total when the payment is 0 or less. Several payments count their
     * somma_cassa part. A positive amount is made negative before it is saved.
     */
    public void decreaseCashCounter(long docId, long operId) {
        TenderTable tabella = new TenderTable();
        double totaleContante = 0;
        if(pagamenti.size() == 1) {
            Pagamento pay = pagamenti.get(0);
            if (tabella.getTenderByIndex(pay.index).somma_cassa) {    // somma cassa?
                if (pay.amount > 0)
                    totaleContante = pay.amount;
                else {                                      // scontrino di importo 0
                    totaleContante = getTotale();
                    if (!Platform.isFiscalVersion() && Configs.vat_exclusive)
                        totaleContante += getTotaleTax();
                }
            }
        } else {
            for (Pagamento pay: pagamenti) {
                if (tabella.getTenderByIndex(pay.index).somma_cassa)    // somma cassa?
                    totaleContante += pay.amount;
            }
        }
        if (totaleContante > 0)
            totaleContante = -totaleContante;
        CashDrawer.saveCashToIncrement(docId, totaleContante);
    }

    /**
     * Records a cash drawer increase. A single somma_cassa payment counts the whole total. With
     * several payments the somma_cassa ones count, less the change when all payments exceed the
     * total and the last one is cash. Example: total 30, card 10, cash 25: 5 over, so 25 - 5 = 20.
     */
    public void incrementCashCounter(long docId, long operId) {
        TenderTable tabella = new TenderTable();
        float totale;
        float totaleContaToVerifica;
        float parzialeTmp = 0;

        totale = totale_netto + getTotaleTaxIfNeeded();
        totaleContaToVerifica = totale;
        // contante
        if (pagamenti.size() > 0) {
            if (TenderTable.isCash(pagamenti.get(pagamenti.size() - 1).index)) {
                parzialeTmp = parzialePagato - totale;
            }
        }
        double totaleConta = 0;
        if (pagamenti.size() == 1) {
            Pagamento pay = pagamenti.get(0);
            if (tabella.getTenderByIndex(pay.index) != null &&
                    tabella.getTenderByIndex(pay.index).somma_cassa == true) // somma cassa?
                totaleConta += totale;
        } else {
            double altro_totale = 0;
            for (Pagamento pay: pagamenti) {
                if (tabella.getTenderByIndex(pay.index) != null &&
                        tabella.getTenderByIndex(pay.index).somma_cassa == true) // somma cassa?
                    totaleConta += pay.amount;
                else {
                    altro_totale += pay.amount;
                }
            }
            if (altro_totale + totaleConta > totaleContaToVerifica)
                totaleConta -= parzialeTmp;
        }
        CashDrawer.saveCashToIncrement(docId, totaleConta);
    }

    /*** selection ***/

    public POSBillItem setSelected(int index) {
        // With quantity 1 the row itself is selected, returning it, or null when the row refuses.
        // With more, one unit is split off as a selected clone inserted at the same index, ahead
        // of the remaining units. Example: 3 beers at index 2 become a selected beer at 2 and 2
        // beers at 3.
        if(getQuantity(index) == 1) {   // qty = 1, set selected
            if(get(index).setSelected())
                return get(index);
            else
                return null;
        } else {                        // qty > 1, separa una unità selezionata
            get(index).itemQuantity --;
            POSBillItem mItem = get(index).clone();
            mItem.itemQuantity = 1;
            mItem.selected = true;
            addAt(mItem, index);
            return mItem;
        }
    }

    public boolean isSelected(int index) {
        return get(index).selected;
    }

    /**
     * True for an empty list.
     */
    public boolean allSelected() {
        boolean selected = true;
        for(int i = size()-1; i >= 0; i--)
            if(!isSelected(i)) {
                selected = false;
                break;
            }
        return selected;
    }

    /**
     * Removes from the end so the indexes still to visit stay valid, even when remove() also drops
     * a linked row.
     */
    public void selectedOnly() {
        for(int i = size()-1; i >= 0; i--)
            if(!isSelected(i))
                remove(i);
    }

    /**
     * Keeps only the unselected rows, removing from the end.
     */
    public void selectableOnly() {
        for (int i = size()-1; i >= 0; i--)
            if(isSelected(i))
                remove(i);
    }

    public void unselectAll() {
        for (int i=0; i<size(); i++)
            get(i).selected = false;
    }

    /**
     * Unselects only the first row with that uniqueId.
     */
    public void unselectItem(int uId) {
        for (int i=0; i<size(); i++)
            if(get(i).uniqueId == uId) {
                get(i).selected = false;
                break;
            }
    }

    /**
     * Compares every row's product type with that of row 0, so an empty list throws.
     */
    public boolean containsGoodsAndServices(){
        int forcedType = getProductType(0);
        for(int i =0 ; i < size(); i++){
            if(getProductType(i)!=forcedType){
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the remote ids still at 0 on rows and variants from the local category, product and
     * variant tables, leaving them at 0 when nothing is found.
     */
    public void restoreRemoteIdFromLocal(){
        // need to restore remote id (asking to local products)
        CategoryService categoryService = CategoryService.INSTANCE;
        categoryService.servicesInit();

        if (productService == null) {
            productService = ProductService.INSTANCE;
            productService.servicesInit();
        }
        variantService = VariantService.INSTANCE;
        variantService.servicesInit();

        for (POSBillItem b : blist) {
            if (b.itemRemoteCategory == 0) {
                Category category = categoryService.GetCategory(b.itemCategory);
                if (category != null && category.getRemoteId() != null)
                    b.itemRemoteCategory = (int) (long) category.getRemoteId();
            }
            if (b.itemRemoteId == 0) {
                Product product = productService.GetProduct(b.itemId);
                if (product != null && product.getRemoteId() != null)
                    b.itemRemoteId = (int) (long) product.getRemoteId();
            }

            //VARIANTS
            if (b.variantList != null)
                for (POSBillItemVariantList.POSBillItemVariant var : b.variantList.variantList) {
                    if (var.remoteVariantId == 0) {
                        Variant variant = variantService.GetVariant(var.variantId);
                        if (variant != null && variant.getRemoteId() != null)
                            var.remoteVariantId = (int) (long) variant.getRemoteId();
                    }
                }
        }
    }

    public VatTable getVatTable() {
        return vatTable;
    }

    /**
     * Inserts one comanda row for one unit of line. The product id is looked up by remote id when
     * there is one, and comanda_sent is 2 for sent rows and 1 otherwise. Returns the new row id.
     */
    private long insertComandaRow(long reference, POSBillItem line, int progressivo,int restaurantType) {
        long id_comanda = (long) - 1;

        if (productService == null) {
            productService = ProductService.INSTANCE;
            productService.servicesInit();
        }
        String progressivo_text = Counters.getProgressivoTextComanda(1,progressivo, restaurantType, context);
        ContentValues newComanda = new ContentValues();
        // The product id stays -1 when no local product has that remote id.
        if(line.itemRemoteId > 0){
            Product product = productService.GetProductByRemoteId(line.itemRemoteId);
            if(product!=null && product.getId()!=null)
                id_comanda = product.getId().intValue();
        }else
            id_comanda = line.itemId;
        newComanda.put("comanda_product", id_comanda);
        newComanda.put("comanda_category", line.itemCategory);
        newComanda.put("comanda_payed", 0);
        newComanda.put("comanda_saved", line.itemSaved ? 1 : 0);
        newComanda.put("comanda_sent", line.itemSent ? 2 : 1);
        newComanda.put("comanda_conto", reference);
        newComanda.put("comanda_phase", line.itemPhase);
        newComanda.put("comanda_phase_time", line.itemTimestamp);
        newComanda.put("comanda_transfer_table", 0);
        newComanda.put("comanda_type", line.itemType);
        newComanda.put("comanda_note", line.itemNote);
        newComanda.put("comanda_descr", line.itemName);
        // The absolute price is stored.
        newComanda.put("comanda_cost", line.getAbsoluteItemPrice());
        newComanda.put("comanda_fractional_sale",
                (line.itemQuantitySold + "|" + line.itemSaleMeasure));
        newComanda.put("comanda_progressivo", progressivo);
        newComanda.put("comanda_progressivo_text", progressivo_text);
        newComanda.put("comanda_storno_type", line.removeType);
        newComanda.put("comanda_storno_reason", line.removeReason);
        newComanda.put("comanda_storno_note", line.removeNote);
        newComanda.put("comanda_size_id", line.itemSize);
        newComanda.put("comanda_menu_id", line.menuId);
        newComanda.put("comanda_menu_type", line.menuType);
        if (line.operatorId != -1)
            newComanda.put("comanda_operator", line.operatorId);
        id_comanda = Static.dataBase.insertOrThrow("comanda", null, newComanda);
        return id_comanda;
    }

    /**
     * Inserts one comanda_variant row under the comanda row reference, resolving the variant by
     * remote id when one is set.
     */
    private long insertComandaVariantRow(long reference, POSBillItemVariantList.POSBillItemVariant itemVariant){
        long id_variant = -1;

        if(variantService == null){
            variantService = VariantService.INSTANCE;
            variantService.servicesInit();
        }

        ContentValues newComandaVariant = new ContentValues();
        newComandaVariant.put("comanda_variant_comanda", reference);
        if(itemVariant.remoteVariantId > 0){
            Variant variant = variantService.GetVariantByRemoteId(itemVariant.remoteVariantId);
            if(variant!=null && variant.getId()!=null)
                id_variant = (long)variant.getId();
        }else
            id_variant = itemVariant.variantId;
        newComandaVariant.put("comanda_variant_variant", (int)id_variant);
        newComandaVariant.put("comanda_variant_type",   itemVariant.variantType);
        newComandaVariant.put("comanda_variant_cost", 	itemVariant.variantCost);
        newComandaVariant.put("comanda_variant_quantity", 	itemVariant.variantQuantity);
        return Static.dataBase.insertOrThrow("comanda_variant", null, newComandaVariant);
    }

    /**
     * Stores the bill as comanda rows under reference in one transaction: one row per unit with
     * its variants, then the unsaved cancelled rows. For the pending bill, saved rows are skipped
     * and rows are not marked saved; for any other reference each row is marked saved. An error is
     * logged, the transaction rolls back and the result is false.
     */
    public boolean loadOnDestination(long reference, int progressivo, int operatorId,int restaurantType) {
        boolean ret = false;
        long now_timestamp = System.currentTimeMillis() / 1000;

        try {
            long id_comanda;

            Static.dataBase.beginTransaction();

            for (int idx = 0; idx < size(); idx++) {

                if (reference == Conto.PENDING_BILL
                        && hasBeenAlreadySaved(idx))
                    continue;

                // these item types are not stored as comanda rows
                if (getType(idx) == ITEM_SERVICE_CHARGE
                        || getType(idx) == ITEM_VOUCHER
                        || getType(idx) == ITEM_NFC)
                    continue;

                int quantity = this.getQuantity(idx);
                for (int qty = 0; qty < quantity; qty++) {

                    POSBillItem line = get(idx);
                    // Marking the row saved before the insert makes it go in with comanda_saved 1.
                    if (reference != Conto.PENDING_BILL)
                        line.itemSaved = true;

                    // A row without a timestamp gets the current time in seconds.
                    if (line.itemTimestamp == 0)
                        line.itemTimestamp = now_timestamp;
                    line.operatorId = operatorId;

                    id_comanda = this.insertComandaRow(reference, line, progressivo,restaurantType);

                    POSBillItemVariantList variantList = getVariantList(idx);
                    if (variantList != null) {
                        for (int pos = 0; pos < variantList.size(); pos++) {
                            this.insertComandaVariantRow(id_comanda, variantList.get(pos));
                        }
                    }
                }
            }

            for (int idx = 0; idx < slist.size(); idx++)
            {
                POSBillItem line = slist.get(idx);
                if(line.itemSaved)
                    continue;
                // these item types are not stored as comanda rows
                if (line.itemType == ITEM_SERVICE_CHARGE
                        || line.itemType == ITEM_VOUCHER
                        || line.itemType == ITEM_NFC)
                    continue;

                if (line.itemTimestamp == 0)
                    line.itemTimestamp = now_timestamp;
                line.operatorId = operatorId;

                int quantity = line.itemQuantity;
                for (int qty = 0; qty < quantity; qty++)
                {
                    id_comanda = this.insertComandaRow(reference, line, progressivo,restaurantType);

                    POSBillItemVariantList variantList = line.variantList;
                    if (variantList != null) {
                        for (int pos = 0; pos < variantList.size(); pos++) {
                            this.insertComandaVariantRow(id_comanda, variantList.get(pos));
                        }
                    }
                }
            }

            Static.dataBase.setTransactionSuccessful();

            ret = true;

        } catch (Exception e) {
            Log.println(Log.ERROR, "loadOnDestination", e.getMessage());
            System.out.println("loadOnDestination"+e.getMessage());
        } finally {
            Static.dataBase.endTransaction();
        }
        return ret;
    }

    public boolean saveAllOnDestination(Conto target, int restaurantType) {
        return saveOnDestination(target, true, null,restaurantType);
    }

    public boolean saveAllOnDestination(Conto target, Integer progressivo,int restaurantType) {
        return saveOnDestination(target, true, progressivo,restaurantType);
    }

    /**
     * Writes blist to target as comanda rows, one per unit; with all false only unsaved rows. A
     * null progressivo takes a new local comanda number from Counters on the first row written,
     * reused for the rest. Rows are not marked saved in memory. Unlike loadOnDestination it has no
     * catch, so an exception rolls back and propagates.
     */
    public boolean saveOnDestination(Conto target, boolean all, Integer progressivo,int restaurantType) {
        boolean ret = false;

        // Conto type 2 uses its own comanda counter series; every other type uses series 1.
        int contoType = target.getType() == 2
                ? 2
                : 1;

        ContentValues values = new ContentValues();

        long now_timestamp = System.currentTimeMillis() / 1000; // s

        try {
            long id_comanda;

            Static.dataBase.beginTransaction();

            for (int idx = 0; idx < size(); idx++) {

                // The non-short-circuit & gives the same result as && here.
                if (!all & hasBeenAlreadySaved(idx))
                    continue;

                int quantity = this.getQuantity(idx);
                for (int qty = 0; qty < quantity; qty++) {

                    if (progressivo == null)
                        progressivo = Counters.getInstance().getProgressivoComandaLocal(contoType);

                    String progressivo_text = Counters.getProgressivoTextComanda(contoType,progressivo, restaurantType, context);

                    values.put("comanda_product", this.getId(idx));
                    values.put("comanda_category", this.getCategoria(idx));
                    values.put("comanda_payed", 0);
                    values.put("comanda_saved", 1);
                    // When copying everything, already saved rows are written as sent (2), except
                    // into a type-2 target.
                    if (all && hasBeenAlreadySaved(idx) && target.getType() != 2)
                        values.put("comanda_sent", 2);
                    else
                        values.put("comanda_sent", 1);
                    values.put("comanda_conto", target.contoId);
                    values.put("comanda_phase", this.getPhase(idx));
                    values.put("comanda_phase_time", now_timestamp);
                    values.put("comanda_transfer_table", 0);
                    values.put("comanda_type", this.getType(idx));
                    values.put("comanda_note", this.getNote(idx));

                    String name = this.getName(idx);
                    if (name != null && name.length() > 0)
                        values.put("comanda_descr", name);
                    values.put("comanda_cost", this.getAbsolutePrice(idx));
                    values.put("comanda_fractional_sale", (this
                            .getItemQuantitySold(idx) + "|" + this
                            .getSaleMeasure(idx)));
                    values.put("comanda_progressivo", progressivo);
                    values.put("comanda_progressivo_text", progressivo_text);
                    values.put("comanda_size_id", blist.get(idx).itemSize);
                    values.put("comanda_operator", target.operatorId);
                    id_comanda = Static.dataBase.insertOrThrow("comanda", null,
                            values);
                    values.clear();
                    // Reads the row id again through last_insert_rowid(), which is the id of the
                    // row just inserted.
                    Cursor c = Static.dataBase.rawQuery(
                            "select last_insert_rowid();", null);
                    c.moveToFirst();
                    id_comanda = c.getInt(0);
                    c.close();

                    POSBillItemVariantList variantList = getVariantList(idx);
                    if (variantList != null) {
                        for (int pos = 0; pos < variantList.size(); pos++) {
                            values.put("comanda_variant_comanda", (int) id_comanda);
                            values.put("comanda_variant_variant",
                                    variantList.getId(pos));
                            values.put("comanda_variant_type",
                                    variantList.getType(pos));
                            values.put("comanda_variant_cost",
                                    variantList.getAbsoluteCost(pos));
                            Static.dataBase.insertOrThrow("comanda_variant",
                                    null, values);
                            values.clear();
                        }
                    }
                }
            }

            Static.dataBase.setTransactionSuccessful();

            ret = true;

        } finally {
            Static.dataBase.endTransaction();
        }
        return ret;
    }

    /**
     * Collects standard items and returns from blist and slist into parallel lists for the
     * warehouse, leaving out rows removed with ITEM_REMOVE_REASON_DELETE. The lists hold product
     * id, quantity, size, and variant ids with quantities (null for rows without variants), all
     * aligned by position.
     */
    public void consumeProducts(WharehouseManager wManager) {
        ArrayList<Long> itemsIds = new ArrayList<Long>();
        ArrayList<Double> itemsQty = new ArrayList<Double>();

        ArrayList<ArrayList<Long>> itemsVariantsIds = new ArrayList<ArrayList<Long>>();
        ArrayList<Integer> itemsSize = new ArrayList<Integer>();
        ArrayList<ArrayList<Double>> itemsVariantsQty = new ArrayList<ArrayList<Double>>();

        for (int i = 0 ; i < 2 ; i++)
        {
            ArrayList<POSBillItem> list;
            if(i == 0)
                list = blist;
            else
                list = slist;

            for (int pos = 0; pos < size(list); pos++) {
                if(list.get(pos).removeReason == POSBillItem.ITEM_REMOVE_REASON_DELETE)
                    continue;
                if (getType(list, pos) == ITEM_ARTICOLO_STANDARD
                        || getType(list, pos) == ITEM_RESO) {

                    itemsIds.add(getId(list, pos));

                    double qty;
                    // Rows sold by measure consume units times the sold measure.
                    if (getSaleMeasure(list, pos) > 0)
                        qty = getQuantity(list,pos) * getItemQuantitySold(list,pos);
                    else
                        qty = getQuantity(list,pos);

                    // type 10 items are counted with a negative quantity
                    if (getType(list, pos) == ITEM_RESO)
                        itemsQty.add(Double.valueOf(-qty));
                    else
                        itemsQty.add(Double.valueOf(qty));

                    itemsSize.add(list.get(pos).itemSize);

                    POSBillItemVariantList variantList = getVariantList(list, pos);
                    if (variantList != null && variantList.size() > 0) {
                        ArrayList<Long> variantsIds;
                        ArrayList<Double> variantsQty;
                        variantsIds = new ArrayList<Long>();
                        variantsQty = new ArrayList<Double>();

                        for (int j = 0; j < variantList.size(); j++) {
                            variantsIds.add(Long.valueOf(variantList.getId(j)));

                            // add the variant quantity
                            if (variantList.get(j).variantType == 0)
                                variantsQty.add(Double.valueOf(-variantList.getQuantity(j)));
                            else
                                variantsQty.add(Double.valueOf(variantList.getQuantity(j)));
                        }

                        itemsVariantsIds.add(variantsIds);
                        itemsVariantsQty.add(variantsQty);
                    } else {
                        itemsVariantsIds.add(null);
                        itemsVariantsQty.add(null);
                    }
                }
            }
        }

        wManager.consumeProductItem(itemsIds, itemsVariantsIds, itemsQty,
                itemsVariantsQty, itemsSize, false);
    }

    //
    // Add variants to the selected item; if the item has quantity > 1 add a
    // new item
    //
    public void addVariantList(POSBillItem item, POSBillItemVariantList list,
                               boolean topParent) {

        // topParent forces the list onto the row even with several units. Otherwise one unit is
        // split off with the variants and appended, and the row loses one unit. Each non-zero
        // variant is then shown on the display.
        if (item.itemQuantity == 1 || topParent)
            // add the variant list to the existing item
            item.variantList = list;
        else {
            // otherwise create a new item with 1 quantity to add the variants
            POSBillItem newItem = new POSBillItem(item.itemId, item.itemName,
                    item.itemType, item.itemCategory, 1,
                    item.getAbsoluteItemPrice(), item.itemPhase, item.itemNote,
                    item.itemVATIndex, item.itemVATValue, item.itemVATFree,
                    item.itemQuantitySold, item.itemSaleMeasure, false, false,
                    item.itemTimestamp, item.itemSize);

            newItem.variantList = list;

            this.add(newItem);

            // then decrement the quantity of the selected item
            item.itemQuantity--;
        }

        if (Platform.isABOXOrWalle() && !Platform.isFiscalVersion() ) {
            String toPrint;
            // send all items added to the display
            for (int j = 0; j < list.size(); j++) {
                if(list.getCost(j)!=0) {
                    toPrint = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(
                            list.getQuantity(j) + " " + list.getDescription(j)
                            , Utils.formatPrice(item.itemQuantity * list.getCost(j))
                            , 16);
                    // These customizations show only the row amount, in the same way as
                    // sendToDisplay.
                    if(Customization.isCinese()){
                        try {
                            byte[] bytes = {(byte)0x90};
                            toPrint = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(
                                    new String(bytes,"ISO8859-1"),
                                    Utils.formatPrice(item.getItemAmount()),16);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else if(Customization.isBirmania() || Customization.isAdytech())
                        toPrint = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(" ",
                            Utils.formatPrice(item.getItemAmount()),16);

                    sendToABoxSingleLineDisplay(toPrint);
                }
            }
        } else {
            String toPrint1;
            String toPrint2;
            String toPrint3;
            // send update to the pos display
            for (int i = 0; i < list.size(); i++) {
                if(list.getCost(i)!=0) {
                    toPrint1 = list.getQuantity(i) + " "
                            + list.getDescription(i);
                    toPrint2 = Configs.currency;
                    toPrint3 = Utils.formatPrice(item.itemQuantity * list.getCost(i));

                    if(Platform.isABOXOrWalle()){
                        toPrint2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(toPrint1, toPrint3, 16);
                        if(Platform.isFiscalVersion()){

                            RCHFiscalPrinterComm task = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                            task.command = RCHFiscalPrinterCommAbstract.PRINT_ON_ABOX_DISPLAY_CMD;
                            task.displayLine1 = toPrint2;
                            task.displayLine2 = null;
                            task.execute();
                        } else {
                            if(Customization.isCinese()){
                                try {
                                    byte[] bytes = {(byte)0x90};
                                    toPrint2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(
                                            new String(bytes,"ISO8859-1"),
                                            Utils.formatPrice(item.getItemAmount()),16);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }else  if(Customization.isBirmania() || Customization.isAdytech())
                                toPrint2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(" ",
                                        Utils.formatPrice(item.getItemAmount()),16);

                            sendToABoxSingleLineDisplay(toPrint2);
                        }
                    } else {
                        sendToPOSDisplay(toPrint1, toPrint2,
                                toPrint3);
                    }
                }
            }
        }
    }

    public void addSize(POSBillItem item, boolean topParent, int size) {

        // The Product returned by ProductList is renamed in place with the size label; the price
        // is the size price, with happy hour applied, for the frontend list.
        Product product = ProductList.getProductById(item.itemId);
        product.setName(product.getName() +" " + ProductExtKt.getProductTx(product, size, TypeTx.NAME));
        float itemPrice = ProductList.getSizePriceConsideringHappyHour(product, size, Static.listino_frontend, null, null);


        // With one unit, or topParent, the row itself takes the size; otherwise one unit is split
        // off with it.
        if (item.itemQuantity == 1 || topParent)
        {
            // set the size on the existing item
            item.itemName = product.getName();
            item.itemSize = size;
            item.setItemPrice(itemPrice);
        }
        else {
            // otherwise create a new item with 1 quantity carrying the size
            POSBillItem newItem = new POSBillItem(item.itemId, product.getName(),
                    item.itemType, item.itemCategory, 1, itemPrice,
                    item.itemPhase, item.itemNote,
                    item.itemVATIndex, item.itemVATValue, item.itemVATFree,
                    item.itemQuantitySold, item.itemSaleMeasure, false, false,
                    item.itemTimestamp, size);


            this.add(newItem);

            // then decrement the quantity of the selected item
            item.itemQuantity--;
        }
    }

    public void removeVariantsFromOne(POSBillItem item) {
        // With one unit nothing changes here.
        if (item.itemQuantity == 1)
            return;
        else {
            // split one unit off into a new item without variants
            POSBillItem newItem = new POSBillItem(item.itemId, item.itemName,
                    item.itemType, item.itemCategory, 1,
                    item.getAbsoluteItemPrice(), item.itemPhase, item.itemNote,
                    item.itemVATIndex, item.itemVATValue, item.itemVATFree,
                    item.itemQuantitySold, item.itemSaleMeasure, false, false,
                    item.itemTimestamp, item.itemSize);

            this.add(newItem);
            item.itemQuantity--;
        }

    }

    public void removeSizeFromOne(POSBillItem item) {
        // The split unit gets the product's plain name and the base price for size -1.
        if (item.itemQuantity == 1)
            return;
        else {
            // split one unit off into a new item without size, at the base price
            POSBillItem newItem = new POSBillItem(item.itemId, ProductList.getProductNameById(item.itemId),
                    item.itemType, item.itemCategory, 1,
                    ProductList.getProductPrice(item.itemId, Static.listino_frontend,-1), item.itemPhase, item.itemNote,
                    item.itemVATIndex, item.itemVATValue, item.itemVATFree,
                    item.itemQuantitySold, item.itemSaleMeasure, false, false,
                    item.itemTimestamp, -1);

            this.add(newItem);
            item.itemQuantity--;
        }

    }



    /**
     * Puts the whole row back to the plain product name, the base price and size -1.
     */
    public void removeAllSize(POSBillItem item) {
        item.itemName = ProductList.getProductNameById(item.itemId);
        item.setItemPrice(ProductList.getProductPrice(item.itemId, Static.listino_frontend,-1));
        item.itemSize = -1;
    }

    public POSBillItemVariantList getVariantList(int position) {
        return blist.get(position).variantList;
    }

    POSBillItemVariantList getVariantList(ArrayList<POSBillItem> l, int position) {
        return l.get(position).variantList;
    }

    public String getCanteenMealRecipientName() {
        return canteenMealRecipientName;
    }

    public void setCanteenMealRecipientName(String canteenMealRecipientName) {
        this.canteenMealRecipientName = canteenMealRecipientName;
    }

    public String getCanteenMealRecipientSurname() {
        return canteenMealRecipientSurname;
    }

    public void setCanteenMealRecipientSurname(String canteenMealRecipientSurname) {
        this.canteenMealRecipientSurname = canteenMealRecipientSurname;
    }
	
	/**
	 * Copies rows, payments, tickets, deposits, vouchers and department splits into a new list
	 * made through create(). Rows are cloned, so edits on the copy do not reach this list's rows.
	 * The VAT table and conto are shared.
	 */
	public POSBillItemList doHardCopy() {
		int i;
		POSBillItemList b;
		b = create(this.context);
		b.blist = new ArrayList<POSBillItem>();
		b.slist = new ArrayList<POSBillItem>();
		b.slistHistory = new ArrayList<POSBillItem>();
		b.vatTable = vatTable;
		b.status = status;
		b.conto = conto;
		b.parzialePagato = parzialePagato;
		b.arrotondamento = arrotondamento;
		b.totale_netto = totale_netto;
		b.totale_tax = totale_tax;
		b.pagamenti = new ArrayList<Pagamento>();
		b.tickets = new SelectedTicketList();
        b.vouchers = new SelectedVoucherList();
        b.accounts = new SelectedAccontiList();
		b.stornataAsPersonal = stornataAsPersonal;
		b.documentType = documentType;
		b.saving = saving;
		b.recreatedDocumentId = recreatedDocumentId;
		b.internalExternal = internalExternal;
		b.homeDelivery = homeDelivery;
		b.recoverCode = recoverCode;
		b.codiceDestinatario = codiceDestinatario;
		b.causaleFatturaElettronica = causaleFatturaElettronica;
		b.lotteryCode = lotteryCode;
		b.documentType = documentType;
		b.canteenMealRecipientId = canteenMealRecipientId;
		b.canteenMealRecipientName = canteenMealRecipientName;
		b.canteenMealRecipientSurname = canteenMealRecipientSurname;
		b.canteenMealBadgeCode = canteenMealBadgeCode;
		b.tipValue = tipValue;
		b.changeValue = changeValue;
		b.paymentIndexTips = paymentIndexTips;
		b.isRefund = isRefund;
		b.isNegativeTotal = isNegativeTotal;
		b.originBillNumber = originBillNumber;
		b.waiterName = waiterName;
		POSBillItem item;
		
		for (i=0; i<this.size(); i++) {
			item = this.get(i).clone();
			b.blist.add(item);
		}
		
		for (i=0; i<this.size(slist); i++) {
			item = this.get(slist, i).clone();
			b.slist.add(item);
		}
		
		
		for (i=0; i<this.size(slistHistory); i++) {
			item = this.get(slistHistory, i).clone();
			b.slistHistory.add(item);
		}

		for (i=0; i<this.pagamenti.size(); i++) {
			Pagamento p = this.pagamenti.get(i);
			b.pagamenti.add(new Pagamento(p.index, p.description, p.amount, p.secondCurrencyAmount, p.info));
		}
		for (i=0; i<this.tickets.size(); i++) {
            SelectedTicket selTicket = null;
            selTicket = new SelectedTicket(tickets.getTicket(i), tickets.getQuantity(i));
            b.tickets.tlist.add(selTicket);
		}
        for (i = 0; i < this.accounts.size(); i++) {
            AccontiObj acc = (AccontiObj) this.accounts.get(i).clone();
            b.accounts.add(acc);
        }
        for (i = 0; i < this.vouchers.size(); i++) {
            try {
                Voucher v = (Voucher) this.vouchers.getVoucher(i).clone();
                SelectedVoucher sel = null;
                sel = new SelectedVoucher(this.vouchers.getVoucher(i), this.vouchers.getQuantity(i));
                b.vouchers.vlist.add(sel);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
		try {
			if(this.voucherCompensativo!=null)
				b.voucherCompensativo = (Voucher) this.voucherCompensativo.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		for (i=0; i<this.ripartizioneReparti.size(); i++) {
			RepItem rep = new RepItem(this.ripartizioneReparti.getReparto(i),this.ripartizioneReparti.getVATIndex(i),this.ripartizioneReparti.getVATValue(i),this.ripartizioneReparti.getSum(i),this.ripartizioneReparti.isVatFree(i), this.ripartizioneReparti.getAtecoId(i), this.ripartizioneReparti.getProductType(i), this.ripartizioneReparti.getSottonatura(i));
			b.ripartizioneReparti.repList.add(rep);
		}
		for (i=0; i<this.ripartizioneRepartiSlist.size(); i++) {
			RepItem rep = new RepItem(this.ripartizioneRepartiSlist.getReparto(i),this.ripartizioneRepartiSlist.getVATIndex(i),this.ripartizioneRepartiSlist.getVATValue(i),this.ripartizioneRepartiSlist.getSum(i),this.ripartizioneRepartiSlist.isVatFree(i), this.ripartizioneRepartiSlist.getAtecoId(i), this.ripartizioneRepartiSlist.getProductType(i), this.ripartizioneRepartiSlist.getSottonatura(i));
			b.ripartizioneRepartiSlist.repList.add(rep);
		}
		
		return b;
	}


	/**
	 * Sum of the ticket balance rows, variants included.
	 */
	public double getRestoBuoni() {
		double resto = 0;
		for (int i=0; i<this.size(); i++) {
			if (this.getType(i) == ITEM_BILANCIO_TICKET) {
				resto += getItemAmount(i);
			}
		}
		return resto;
	}

	public void spreadVariation() {
		spreadVariation(blist);
	}

	//remove the variation items and spread their totals over the departments
	@SuppressWarnings("incomplete-switch")
	public void spreadVariation(ArrayList<POSBillItem> list) {
		//nothing to do when exempt items are excluded and the list holds only exempt items
		if(!ripartireSuEsenti && !hasNonVatFreeItems(list))
			return;
		
		// Walks the list once, keeping per-department sums in cents in ripartizione. Line items
		// add to their department, while line discounts and returns subtract. Each subtotal
		// discount, subtotal surcharge, ticket balance or taxable service charge is removed and
		// replaced by one row per department holding its share. subTotale is the running total;
		// subTotaleBeforeService leaves out VAT free rows and is the service charge base.
		RipartizioneReparti ripartizione = new RipartizioneReparti();
		int type;
		int subTotale = 0; // in cents
		int subTotaleBeforeService = 0; // in cents, non exempt items only
		POSBillItem b;
		String name;
		
		for (int i=0; i<list.size(); i++) {
			if(!ripartireSuEsenti && isVatFree(list, i))
				continue;
			type = getType(list, i);
			long total;
			switch(type) {
			case ITEM_ARTICOLO_STANDARD:
				total = Math.round(getItemAmount(list, i)*100.0);
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				
				break;
			case ITEM_VENDITA_REPARTO: 
			case ITEM_DEPOSIT_SU:
			case ITEM_DEPOSIT_PAYOFF_SU:
			case ITEM_DEPOSIT_MU:
			case ITEM_DEPOSIT_PAYOFF_MU:
			case ITEM_OMAGGIO:
			case ITEM_GOOD_DISPOSABLE:
			case ITEM_GOOD_DISPOSABLE_PAYOFF:
				total = Math.round(getPrice(list, i)*getQuantity(list, i)*100.0f); //eliminiamo eventuali variazioni
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case ITEM_SCONTO_SUBTOTALE:
				total = Math.round(getPrice(list, i)*100.0f);
				// The department shares come from RipartizioneReparti, computed on the running
				// subtotal.
				ripartizione.ripartizioneSconto(total, subTotale);
				name = getName(list,i);
				boolean isScontoCliente = isScontoClienteSubtotale(list, i);
				// refresh_display false: nothing is sent to the display while spreading.
				remove(list, i, false);
				for (int k=0; k<ripartizione.size(); k++) {
					b = createItem();
					b.itemName = name;
					b.setItemPrice(ripartizione.getAmount(k));
					b.itemQuantity = 1;
					b.itemCategory = ripartizione.getReparto(k);
					b.itemType = type;
					b.itemVATIndex = ripartizione.getVATIndex(k);
					b.itemVATValue = ripartizione.getVATValue(k);
					b.itemVATFree = ripartizione.isVatFree(k);
					b.itemProductType = ripartizione.getProductType(k);
					b.itemSottonatura = ripartizione.getSottonatura(k);
					b.itemAtecoId = ripartizione.getAtecoId(k);
					b.itemIsCustomerDiscount = isScontoCliente;
					// Each new row is inserted at i, so the department rows end up ahead of the
					// rows that followed the discount.
					list.add(i, b);
					// The share is zeroed once used, so the next variation starts from zero
					// amounts in ripartizione.
					ripartizione.setAmount(k, 0.0);
				}
				// i moves past the inserted rows so the loop's i++ lands on the row after them.
				i += ripartizione.size()-1;
				break;
			case ITEM_MAGGIORAZIONE_SUBTOTALE:
				total = Math.round(getPrice(list, i)*100.0f);
				ripartizione.ripartizioneMaggiorazione(total, subTotale);
				name = getName(list,i);
				remove(i, false);
				for (int k=0; k<ripartizione.size(); k++) {
					b = createItem();
					b.itemName = name;
					b.setItemPrice(ripartizione.getAmount(k));
					b.itemQuantity = 1;
					b.itemCategory = ripartizione.getReparto(k);
					b.itemType = type;
					b.itemVATIndex = ripartizione.getVATIndex(k);
					b.itemVATValue = ripartizione.getVATValue(k);
					b.itemVATFree = ripartizione.isVatFree(k);
					b.itemProductType = ripartizione.getProductType(k);
					b.itemSottonatura = ripartizione.getSottonatura(k);
					b.itemAtecoId = ripartizione.getAtecoId(k);
					blist.add(i, b);
					ripartizione.setAmount(k, 0.0);
				}
				i += ripartizione.size()-1;
				break;
			case ITEM_ABBUONO:
				total = Math.round(getPrice(list, i)*100.0f);
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total * -1, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case ITEM_RESO:
				total = Math.round(getItemAmount(list, i)*100.0);
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total * -1, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case ITEM_MAGGIORAZIONE:
				total = Math.round(getPrice(list, i)*100.0f);
				ripartizione.incrementRep(getCategoria(list, i), getVATIndex(list, i), getVatValue(list, i), 
						total, isVatFree(list, i), getAtecoId(list, i), getProductType(list, i), getSottonatura(list, i));
				break;
			case ITEM_BILANCIO_TICKET:
				total = Math.round(getPrice(list, i)*100.0f);
				ripartizione.ripartizioneMaggiorazione(total, subTotale);
				name = getName(list,i);
				remove(i, false);
				for (int k=0; k<ripartizione.size(); k++) {
					b = createItem();
					b.itemName = name;
					b.setItemPrice(ripartizione.getAmount(k));
					b.itemQuantity = 1;
					b.itemCategory = ripartizione.getReparto(k);
					b.itemType = ITEM_BILANCIO_TICKET;
					b.itemVATIndex = ripartizione.getVATIndex(k);
					b.itemVATValue = ripartizione.getVATValue(k);
					b.itemVATFree = ripartizione.isVatFree(k);
					b.itemProductType = ripartizione.getProductType(k);
					b.itemSottonatura = ripartizione.getSottonatura(k);
					b.itemAtecoId = ripartizione.getAtecoId(k);
					blist.add(i, b);
					ripartizione.setAmount(k, 0.0);
				}
				i += ripartizione.size()-1;
				break;
			case ITEM_SERVICE_CHARGE:
				total = 0;
				// The service charge is spread only in the fiscal version or when it is taxable;
				// otherwise it stays as it is and adds 0 to the running totals.
				if (Platform.isFiscalVersion() || (!Platform.isFiscalVersion() && Configs.service_charge_taxable)) {
					//remove this item and spread the amount on all categories
					total = Math.round(getPrice(list, i)*100.0f);
					ripartizione.ripartizioneServiceCharge(total, subTotaleBeforeService);
					remove(i, false);
					int internalCount = 0;
					for (int k=0; k<ripartizione.size(); k++) {
						// VAT free departments get no share unless all departments are VAT free
						// (onlyVatFree).
						if(!ripartizione.isVatFree(k) || ripartizione.onlyVatFree) {
							b = createItem();
							b.itemName = Configs.service_charge_name + " " +  
											Utils.formatPercent(Configs.service_charge_rate);
							b.setItemPrice(ripartizione.getAmount(k));
							b.itemQuantity = 1;
							b.itemCategory = ripartizione.getReparto(k);
							b.itemType = ITEM_SERVICE_CHARGE;
							b.itemVATIndex = ripartizione.getVATIndex(k);
							b.itemVATValue = ripartizione.getVATValue(k);
							b.itemVATFree = ripartizione.isVatFree(k);
							b.itemProductType = ripartizione.getProductType(k);b.itemSottonatura = ripartizione.getSottonatura(k);b.itemAtecoId = ripartizione.getAtecoId(k);
							blist.add(i, b);
							internalCount++;
							ripartizione.setAmount(k, 0.0);
						}
					}
					i += internalCount-1;
				}
				break;
			default:
				total = 0;
				break;
			}
			//negative variations lower the running totals
			if(type != ITEM_RESO && type != ITEM_ABBUONO && type != ITEM_SCONTO_SUBTOTALE) {
				subTotale += total;
				if(isVatFree(list, i))
					continue;
				subTotaleBeforeService += total;
			} else {
				subTotale -= total;
				if(isVatFree(list, i))
					continue;
				subTotaleBeforeService -= total;
			}
		}
		
		// The split for blist goes to ripartizioneReparti, read by getTotaleTax and
		// getVATSummaryItems; any other list's split goes to ripartizioneRepartiSlist.
		if(list == blist)
			ripartizioneReparti = ripartizione;
		else
			ripartizioneRepartiSlist = ripartizione;
	}
		
	//merge consecutive variations of the same type and recompute subtotals
	public void rearrange() {
		rearrange(blist);
	}
	/**
	 * Builds a new list. Priced rows are kept, and consecutive variation rows of the same type are
	 * summed into one, which undoes spreadVariation. A subtotal is kept only after a row of
	 * another type and gets the running total. Percentage variations are recomputed from the row
	 * before. Types not listed, such as variant rows (1), are dropped. Example: spread discounts
	 * of 6.00 and 4.00 become one discount of 10.00.
	 */
	public void rearrange(ArrayList<POSBillItem> list) {
		ArrayList<POSBillItem> value = new ArrayList<POSBillItem>();
		int previousType;
		float totale = 0;
		for (int i=0; i<list.size(); i++) {
			float prev = 0.0f;
			POSBillItem item = get(list, i);
			previousType = getType(list, i);
			if (i>0) {
				try {
					prev = get(list, i-1).getItemAmount();
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
			//percentage variations are computed on the previous item's amount
			if ((previousType==5 || previousType==11 || previousType==17)) {
				if (item.itemPercentage>0)
					item.setItemPrice(Math.round(prev * item.itemPercentage/100.0f*100.0)/100.0f);
				
			} else if (previousType==7 || previousType==8) { 
				if (item.itemPercentage>0) {
					double approx = ((Math.round(prev * item.itemPercentage/100.0f*100.0)/100.0f));
					// A percentage discount larger than the row before it is skipped whole:
					// continue leaves it out of the total and of the new list.
					if (prev<approx)
						continue;
					item.setItemPrice((float)(approx));
				} else {
					item.getItemAmount();
				}
			}
				
			switch(getType(list, i)) {
			case ITEM_ARTICOLO_STANDARD:
			case ITEM_VENDITA_REPARTO:
			case ITEM_MAGGIORAZIONE_SUBTOTALE:
			case ITEM_MAGGIORAZIONE:
			case ITEM_SERVICE_CHARGE:
			case ITEM_COPERTO:
			case ITEM_VOUCHER:
			case ITEM_NFC:
			case ITEM_BILANCIO_TICKET:
			case ITEM_DEPOSIT_SU:
			case ITEM_DEPOSIT_PAYOFF_SU:
			case ITEM_DEPOSIT_MU:
			case ITEM_DEPOSIT_PAYOFF_MU:
			case ITEM_GOOD_DISPOSABLE:
			case ITEM_GOOD_DISPOSABLE_PAYOFF:
				totale += item.getItemAmount();
				break;
			case ITEM_SCONTO_SUBTOTALE:
			case ITEM_ABBUONO:
			case ITEM_RESO:
				totale -= item.getItemAmount();
				break;
			default:
				break;
			}
				// The subtotal takes the running total of the rows before it.
				if(getType(list, i) == ITEM_SUBTOTALE)
					item.setItemPrice(totale);
			switch(getType(list, i)) {
			case ITEM_ARTICOLO_STANDARD:
			case ITEM_VENDITA_REPARTO:
			case ITEM_RESO:
			case ITEM_COPERTO:
			case ITEM_VOUCHER:
			case ITEM_NFC:
			case ITEM_DEPOSIT_SU:
			case ITEM_DEPOSIT_PAYOFF_SU:
			case ITEM_DEPOSIT_MU:
			case ITEM_DEPOSIT_PAYOFF_MU:
			case ITEM_OMAGGIO:
			case ITEM_GOOD_DISPOSABLE:
			case ITEM_GOOD_DISPOSABLE_PAYOFF:
				value.add(item);
				break;
			case ITEM_SUBTOTALE:
				if (value.size()>0 && value.get(value.size()-1).itemType!=getType(list, i)) {
					value.add(item);
				}
				break;
			case ITEM_MAGGIORAZIONE_SUBTOTALE:
			case ITEM_SCONTO_SUBTOTALE:
			case ITEM_ABBUONO:
			case ITEM_MAGGIORAZIONE:
			case ITEM_SERVICE_CHARGE:
			case ITEM_BILANCIO_TICKET:
				// A variation is added onto the last kept row when that row has the same type,
				// otherwise kept; with nothing kept yet it is dropped.
				if (value.size()>0) {
					if (value.get(value.size()-1).itemType==getType(list, i))
						value.get(value.size()-1).setItemPrice(value.get(value.size()-1).getItemPrice() + getPrice(list, i));
					else
						value.add(item);
				}
				break;
			default:
				break;
			}
		}
		// Only blist and slist are replaced; for any other list the rebuilt list is discarded.
		if(list == blist)
			blist = value;
		else if(list == slist)
			slist = value;
	}
	
	/**
	 * Sets every row and its variants to price 0; every row must have a variant list.
	 */
	public void applyFlatPrice() {
		for (int i=0; i<size(); i++) {
			setPrice(i, 0.0f);
			getVariantList(i).applyFlatPrice();
		}
	}
	
	/**
	 * Applies take-away VAT. Departments, and returns without a product, use their category. Other
	 * rows use their product and take its take-away price when that price is not 0. Subtotals and
	 * variation rows are never marked VAT free. A VAT free result leaves the row's rate fields
	 * unchanged.
	 */
	public void applyTakeAwayVat() {
		for (int i=0; i<size(); i++) {
			VatItem vatItem;
			if(get(i).itemType==ITEM_VENDITA_REPARTO)
				vatItem = CategoryList.getTakeAwayVat(get(i).itemCategory, vatTable);
			else if(get(i).itemType==ITEM_RESO && get(i).itemId == 0L)
				vatItem = CategoryList.getTakeAwayVat(get(i).itemCategory, vatTable);
			else {
				vatItem = ProductList.getTakeAwayVat(get(i).itemId, vatTable);
				float localPrice = ProductList.getTakeAwayPrice(getId(i));
				if(localPrice != 0)
					get(i).setItemPrice(localPrice);
			}
			if(vatItem != null) {
				get(i).itemVATFree = vatItem.vatFree;
				if(get(i).itemType==ITEM_SUBTOTALE)
					get(i).itemVATFree = false;
				if(get(i).itemType==ITEM_ABBUONO
					|| get(i).itemType==ITEM_SCONTO_SUBTOTALE
					|| get(i).itemType==ITEM_SERVICE_CHARGE
					|| get(i).itemType==ITEM_MAGGIORAZIONE
					|| get(i).itemType==ITEM_MAGGIORAZIONE_SUBTOTALE
					|| get(i).itemType==ITEM_BILANCIO_TICKET) 
					get(i).itemVATFree = false;
				if(!vatItem.vatFree) {
					get(i).itemVATIndex = vatItem.vatIndex;
					get(i).itemVATValue = vatItem.vatValue;
				}
			}
		}
	}

	/**
	 * Applies table-service VAT in the same way, skipping covers and menu rows and leaving prices
	 * as they are.
	 */
	public void applyTableServiceVat() {
		VatItem vatItem;
		for (int i=0; i<size(); i++) {
			if(get(i).itemType == ITEM_COPERTO)
				continue;
			if(get(i).menuId != null && get(i).menuId.length() > 0) //skip elements included in MENU
				continue;
			if(get(i).itemType==ITEM_VENDITA_REPARTO)
				vatItem = CategoryList.getTableServiceVat(get(i).itemCategory, vatTable);
			else if(get(i).itemType==ITEM_RESO && get(i).itemId == 0L)
				vatItem = CategoryList.getTableServiceVat(get(i).itemCategory, vatTable);
			else
				vatItem = ProductList.getTableServiceVat(get(i).itemId, vatTable);
			if(vatItem != null) {
				get(i).itemVATFree = vatItem.vatFree;
				if(get(i).itemType==ITEM_SUBTOTALE)
					get(i).itemVATFree = false;
				if(get(i).itemType==ITEM_ABBUONO
					|| get(i).itemType==ITEM_SCONTO_SUBTOTALE
					|| get(i).itemType==ITEM_SERVICE_CHARGE
					|| get(i).itemType==ITEM_MAGGIORAZIONE
					|| get(i).itemType==ITEM_MAGGIORAZIONE_SUBTOTALE
					|| get(i).itemType==ITEM_BILANCIO_TICKET) 
					get(i).itemVATFree = false;
				if(!vatItem.vatFree) {
					get(i).itemVATIndex = vatItem.vatIndex;
					get(i).itemVATValue = vatItem.vatValue;
				}
			}
		}
	}
	
	public void setInternalExternal(int internalExternal) {
		this.internalExternal = internalExternal;
	}
	
	/**
	 * Applies one rate to every row that is not already VAT free; sottonatura replaces the row's
	 * value only when it is not empty.
	 */
	public void applyVat(VatItem vatItem, String sottonatura) {
		for (int i=0; i<size(); i++) {
			if(!isVatFree(i)) {
				get(i).itemVATValue = vatItem.vatValue;
				get(i).itemVATIndex = vatItem.vatIndex;
				get(i).itemVATFree = vatItem.vatFree;
				if(sottonatura != null && sottonatura.length() > 0)
					get(i).itemSottonatura = sottonatura;
			}
		}
	}

	/**
	 * Sets the rate of the one row at index, whatever its VAT-free state.
	 */
	public void applyVat(VatItem vatItem, int index) {
		POSBillItem item = get(index);
		item.itemVATValue = vatItem.vatValue;
		item.itemVATIndex = vatItem.vatIndex;
		item.itemVATFree = vatItem.vatFree;
	}
			
	/**
	 * Like clearPayments, but tickets, vouchers, deposits and the other payment fields stay.
	 */
	public void resetPayments() {
		pagamenti.clear();
		parzialePagato = 0;
		arrotondamento = 0;
	}
	
	/**
	 * True when any payment's tender opens the cash drawer.
	 */
	public boolean totaleApreCassetto() {
		for(int i = 0; i < pagamenti.size(); i ++)
			if(TenderTable.openDrawer(pagamenti.get(i).index))
				return true;
		return false;
	}

	/**
	 * First positive second-currency amount, or 0.0 when there is none.
	 */
	public double secondCurrencyPayment() {
		for(int i = 0; i < pagamenti.size(); i ++)
			if(pagamenti.get(i).secondCurrencyAmount > 0 )
				return pagamenti.get(i).secondCurrencyAmount;
		return 0.0;
	}
	
	public double paymentSecondCurrencyValue(int index) {
		return pagamenti.get(index).secondCurrencyAmount;
	}

// Builds the VAT partials of the document items
public VatPartialList getVatPartialList(int dbFiscalId, int type) {

	// Gathers the rows' gross amounts into VAT partials merged through addOrUpdate. Signs follow
	// type, the document type passed in: discounts are negative except on return cancellations and
	// invoice credit notes, and returns are always negative. Service charges and covers use the
	// first loaded ATECO code and product type 1.
	VatPartialList mVatPartialList = new VatPartialList();

	for(int i=0; i<size(); i++) {
		int idVat = getVATIndex(i);
		VatPartialObj obj = null;

		ArrayList<AtecoItemObj> mAtecoCodesList = AtecoCodesHelper.loadAtecoCodes();
		
		switch(getType(i)) {
		
		case ITEM_ARTICOLO_STANDARD:
		case ITEM_DEPOSIT_SU:
		case ITEM_DEPOSIT_PAYOFF_SU:
		case ITEM_DEPOSIT_MU:
		case ITEM_DEPOSIT_PAYOFF_MU:
		case ITEM_OMAGGIO:
		case ITEM_GOOD_DISPOSABLE:
		case ITEM_GOOD_DISPOSABLE_PAYOFF:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));
			obj.grossTotal = getItemAmount(i);
			break;
		
		case ITEM_VENDITA_REPARTO:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));
			obj.grossTotal = getPrice(i) * getQuantity(i);
			break;

		case ITEM_MAGGIORAZIONE_SUBTOTALE:
		case ITEM_MAGGIORAZIONE:
		case ITEM_NFC:
		case ITEM_BILANCIO_TICKET:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));					
			obj.grossTotal = getPrice(i);
			break;

		case ITEM_SCONTO_SUBTOTALE:
		case ITEM_ABBUONO:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));					
			obj.grossTotal = getPrice(i) * getQuantity(i);
			// fuori dai documenti 6 e 20 gli sconti vanno in negativo
			if(type != PaymentDocCore.DOC_ANNULLO_RESO && type != PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
				obj.grossTotal *= -1.0;
			}
			break;
		
		case ITEM_RESO:
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, getAtecoId(i), getProductType(i), getSottonatura(i));					
			obj.grossTotal = getPrice(i) * getQuantity(i) * -1.0F;
			break;

		case ITEM_SERVICE_CHARGE:
			// service charge: primo codice ateco
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, mAtecoCodesList.get(0).getId(), 1, getSottonatura(i));					
			obj.grossTotal = getPrice(i);
			break;

		case ITEM_COPERTO:
			// coperto: primo codice ateco
			obj = new VatPartialObj(dbFiscalId, vatTable.getVatItemByIndex(idVat).vatValue, vatTable.getVatItemByIndex(idVat).vatNatura, mAtecoCodesList.get(0).getId(), 1, getSottonatura(i));					
			obj.grossTotal = getPrice(i) * getQuantity(i);
			break;
			
		default:
			break;
		}
		if(obj != null)
			mVatPartialList.addOrUpdate(obj);
		
	}
	return mVatPartialList;
}


	/**
	 * Adds a discount of sconto cents, preceded by a subtotal row at subtotale unless the last
	 * real row already is one. Example: sconto 250 gives a 2.50 discount named with percSconto.
	 */
	public void addScontoCliente(float subtotale, long sconto, float percSconto) {
		
	// in caso di sconto cliente inserisce un subtotale se non c'è già l'ultimo item
	if(getLastItemType() != ITEM_SUBTOTALE) {
		POSBillItem item = createItem();
		item.itemName = context.getString(R.string.subtotale);
		item.setItemPrice(subtotale);
		item.itemQuantity = 1;
		item.itemType = ITEM_SUBTOTALE;
		addOrIncrement(item);
	}
	// aggiunge lo sconto
	POSBillItem item = createItem();
	item.itemName = context.getString(R.string.discount) + " " + Utils.formatPercent(percSconto);
	item.setItemPrice(sconto/100f);
	item.itemQuantity = 1;
	item.itemType = ITEM_SCONTO_SUBTOTALE;
	item.itemIsCustomerDiscount = true;
	addOrIncrement(item);
}

	/**
	 * Appends a subtotal at the current total through add, so it is never merged.
	 */
	public void addSubtotale() {
		float subtotale = getTotale();
		POSBillItem subtotalItem = createItem();
		subtotalItem.itemName = context.getString(R.string.subtotale);
		subtotalItem.setItemPrice(subtotale);
		subtotalItem.itemQuantity = 1;
		subtotalItem.itemType = ITEM_SUBTOTALE;
		add(subtotalItem);
	}

	/**
	 * Same as addScontoFidelity's customer discount, without the percent in its name.
	 */
	public void addScontoFidelity(float subtotale, long sconto) {
		
	// in caso di sconto listino fidelity inserisce un subtotale se non c'è già l'ultimo item
	if(getLastItemType() != ITEM_SUBTOTALE) {
		POSBillItem item = createItem();
		item.itemName = context.getString(R.string.subtotale);
		item.setItemPrice(subtotale);
		item.itemQuantity = 1;
		item.itemType = ITEM_SUBTOTALE;
		addOrIncrement(item);
	}
	// aggiunge lo sconto
	POSBillItem item = createItem();
	item.itemName = context.getString(R.string.discount);
	item.setItemPrice(sconto/100f);
	item.itemQuantity = 1;
	item.itemType = ITEM_SCONTO_SUBTOTALE;
	item.itemIsCustomerDiscount = true;

	addOrIncrement(item);
}

/**
 * The card excess is a subtotal discount without the customer flag, so getLastItemType does not
 * step over it.
 */
public void addScorporoFidelity(float subtotale, float scorporo) {
	
	// in caso di sconto listino fidelity inserisce un subtotale se non c'è già l'ultimo item
	if(getLastItemType() != ITEM_SUBTOTALE) {
		POSBillItem item = createItem();
		item.itemName = context.getString(R.string.subtotale);
		item.setItemPrice(subtotale);
		item.itemQuantity = 1;
		item.itemType = ITEM_SUBTOTALE;
		addOrIncrement(item);
	}
	// aggiunge l'eccedenza della card
	POSBillItem item = createItem();
	item.itemName = context.getString(R.string.eccedenza_card);
	item.setItemPrice(scorporo);
	item.itemQuantity = 1;
	item.itemType = ITEM_SCONTO_SUBTOTALE;
	addOrIncrement(item);
}

/**
 * Adds a service charge of Configs.service_charge_rate percent. The base is the total plus tax
 * when VAT free rows are included, otherwise getTotaleFiscali. Returns false when the rate or the
 * rounded charge is 0. Example: 10 percent of 35.40 gives 3.54.
 */
public boolean addServiceCharge() {
	boolean ret = false;
	float service_charge_value = (float)(Configs.service_charge_rate);

	if(service_charge_value != 0f) {
		float subtotale;
		if(Configs.service_charge_include_vat_free)
			subtotale = getTotale() + getTotaleTaxIfNeeded();
		else
			subtotale = getTotaleFiscali();

		float valore_service_charge = subtotale * (float)(Configs.service_charge_rate) / 100f;
		valore_service_charge = (float)Math.round(valore_service_charge*100f)/100f;
		if(valore_service_charge != 0f) {
			ret = true;
			
			// inserisce un subtotale se non c'è già l'ultimo item
			if(getLastItemType() != ITEM_SUBTOTALE) {
				POSBillItem item = createItem();
				item.itemName = context.getString(R.string.subtotale);
				item.setItemPrice(subtotale);
				item.itemQuantity = 1;
				item.itemType = ITEM_SUBTOTALE;
				addOrIncrement(item);
			}

			POSBillItem item = createItem();
			item.itemName = Configs.service_charge_name + " " + Utils.formatPercent(service_charge_value);
			item.setItemPrice(valore_service_charge);
			item.itemQuantity = 1;
			item.itemType = ITEM_SERVICE_CHARGE;
			// Outside the fiscal version the row's VAT free flag follows service_charge_taxable;
			// the fiscal version leaves the default.
			if(!Platform.isFiscalVersion()) {
				if(Configs.service_charge_taxable)
					item.itemVATFree = false;
				else
					item.itemVATFree = true;
			}
			addOrIncrement(item);
		}
	}
	return ret;
}

private void reassembleItems() {
	for(POSBillItem billItem : blist)
	for(POSBillItem otherBillItem : blist) {
		if(billItem==otherBillItem)
			break;
	}
}
	
	/**
	 * Removes the first customer discount and the subtotal row just before it.
	 */
	public void removeScontoCliente() {
	// trova l'indice dello sconto cliente
	int i;
	boolean found = false;
	for(i=0; i<size(); i++) {
		if(isScontoClienteSubtotale(i)) {
			found = true;
			break;
		}
	}
	// se lo trova lo rimuove con il subtotale
	if(found) {
		remove(i);
		if(getType(i-1) == ITEM_SUBTOTALE)
			remove(i-1);
		
		reassembleItems();
	}
}

/**
 * Removes the first service charge and the subtotal row before its position; the result tells
 * whether a charge was found.
 */
public boolean removeServiceCharge() {
	boolean ret = false;
	int i;
	boolean found = false;
	for(i=0; i<size(); i++) {
		if(getType(i) == ITEM_SERVICE_CHARGE ) {
			found = true;
			break;
		}
	}
	if(found) {
		remove(i);
		ret = true;
	}
	// rimuove il subtotale precedente
	if(i>=1) {
		if(getType(i-1) == ITEM_SUBTOTALE)
			remove(i-1);
	}
	return ret;
}

/**
 * Deletes every comanda row of the conto from the local database; conto must not be null.
 */
public void clearComandaItemsFromDB() {
	Static.dataBase.delete("comanda", "comanda_conto=" + conto.contoId, null);
}

// rimuove l'item e lo aggiunge in storno
	public void moveToStorno(int index, int removeType, int removeReason, String removeNote) {
	// Stores the remove data on the row and moves it from blist to slist. A linked row that
	// remove() drops with it is not moved.
	POSBillItem item = blist.get(index);
	item.removeType = removeType;
	item.removeReason = removeReason;
	item.removeNote = removeNote;
	remove(index);
	slist.add(item);
	if(context instanceof POSBillItemListBlistCallback) {
		((POSBillItemListBlistCallback)context).posBillItemListItemRemoved(item);
	}
}

// rimuove l'item e lo aggiunge nello storico storni
public void moveToStornoHistory(int index, int removeType, int removeReason, String removeNote) {
	// Same as moveToStorno, but into slistHistory; populateFromHistory uses it for rows that were
	// cancelled in the saved document.
	POSBillItem item = blist.get(index);
	item.removeType = removeType;
	item.removeReason = removeReason;
	item.removeNote = removeNote;
	remove(index);
	slistHistory.add(item);
	if(context instanceof POSBillItemListBlistCallback) {
		((POSBillItemListBlistCallback)context).posBillItemListItemRemoved(item);
	}
}

/**
 * Moves every row to slist, from the end: remove type 2 for sent rows or reason 5, type 1
 * otherwise.
 */
public void moveToStorno(int reason) { // sposta in storno tutti gli item
	for(int i=blist.size()-1;i>=0;i--)	
		moveToStorno(i, reason == 5 || get(i).itemSent ? 2 : 1, reason,"");
}

	/**
	 * Gross amounts per VAT index, in an array of RCHFiscalPrinter.MAX_VAT, skipping VAT free
	 * rows. Discount signs follow type. Covers go to the cover VAT index from the configuration,
	 * or 1 when it cannot be read.
	 */
	public double[] getParzialiIva(int type) {
		int vatIndex;
		double totAmount;
		// calculate sum by vat %
		double[] totalsByVat = new double[RCHFiscalPrinter.MAX_VAT];

		for(int i=0; i<size(); i++) {
			if(isVatFree(i)) continue;
			vatIndex = getVATIndex(i);
			switch(getType(i)) {
			case ITEM_SCONTO_SUBTOTALE:
			case ITEM_ABBUONO:
				// nei documenti 6 e 20 gli sconti vanno in positivo
				if(type == PaymentDocCore.DOC_ANNULLO_RESO || type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
					totAmount = getPrice(i) * getQuantity(i);
					totalsByVat[vatIndex] += totAmount;
				}
				else {
					totAmount = getPrice(i) * getQuantity(i);
					totalsByVat[vatIndex] -= totAmount;
				}
				break;
			case ITEM_VENDITA_REPARTO:
				totAmount = getPrice(i) * getQuantity(i);
				totalsByVat[vatIndex] += totAmount;
				break;
			case ITEM_COPERTO:
				// il coperto usa l'aliquota configurata per i coperti
				totAmount = getPrice(i) * getQuantity(i);
				int idcoperti_vatIndex = 1;
				try {
					idcoperti_vatIndex =  DBUtils.getConfigsParameterAsInt("coperti_config", "coperti_config_vat_index");
				} catch (Exception e) {
				}
				totalsByVat[idcoperti_vatIndex] += totAmount;
				break;
			case ITEM_RESO:
				totAmount = getPrice(i) * getQuantity(i);
				totalsByVat[vatIndex] -= totAmount;
				break;
			case ITEM_MAGGIORAZIONE_SUBTOTALE:
			case ITEM_MAGGIORAZIONE:
			case ITEM_SERVICE_CHARGE:
			case ITEM_BILANCIO_TICKET:
				totAmount = getPrice(i);
				totalsByVat[vatIndex] += totAmount;
				break;
			case ITEM_ARTICOLO_STANDARD:
			case ITEM_DEPOSIT_SU:
			case ITEM_DEPOSIT_PAYOFF_SU:
			case ITEM_DEPOSIT_MU:
			case ITEM_DEPOSIT_PAYOFF_MU:
			case ITEM_OMAGGIO:
			case ITEM_GOOD_DISPOSABLE:
			case ITEM_GOOD_DISPOSABLE_PAYOFF:
				totAmount = getItemAmount(i);
				totalsByVat[vatIndex] += totAmount;
				break;
			default:
				break;
			}
		}
		return totalsByVat;
	}

	private void logCancellazioneItem(Context context, int operatorId, POSBillItem posBillItem) {
		logCancellazioneItem(context, operatorId, posBillItem, "");
	}

	/**
	 * Writes a delete-item log entry with the reason, quantity, name, amount and note. For Germany
	 * or Austria it is prefixed by the kind of cancellation: a product row, a sent row, or an
	 * immediate one. A non-empty progressivo must be numeric, since it is parsed into orderNumber.
	 */
	private void logCancellazioneItem(Context context, int operatorId, POSBillItem posBillItem, String progressivo) {
		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_DELETE_ITEM;
		entry.operatorId = operatorId;
		entry.tavolo = "document";
		String descrizione = "";
		if(Customization.isGermaniaOrAustria()) {
			if(posBillItem.itemId > 0L)
				descrizione = "RECHNUNG STORNO - ";
			else if(posBillItem.itemSent)
				descrizione = "NACH STORNO - ";
			else
				descrizione = "SOFORT STORNO - ";
		}
		descrizione += context.getString(R.string.cancellazione);
		// motivo della cancellazione
		switch(posBillItem.removeReason) {
		case POSBillItem.ITEM_REMOVE_REASON_BROKEN:
			descrizione = descrizione + " " + context.getString(R.string.broken);
			break;
		case POSBillItem.ITEM_REMOVE_REASON_COMPLAINT:
			descrizione = descrizione + " " + context.getString(R.string.complaint);
			break;
		case POSBillItem.ITEM_REMOVE_REASON_GIFT:
			descrizione = descrizione + " " + context.getString(R.string.gift);
			break;
		case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
			descrizione = descrizione + " " + context.getString(R.string.personal);
			break;
		default:
			break;
		}
		entry.description = descrizione + " " + posBillItem.itemQuantity + "X " + posBillItem.itemName + " " + Utils.formatPrice(posBillItem.getItemAmount());
		if(posBillItem.removeNote != null)
			entry.description = entry.description + " " + posBillItem.removeNote;
		entry.amount = posBillItem.getItemAmount();
		if(progressivo.length() > 0)
			entry.orderNumber = Long.parseLong(progressivo);
		new POSLog(entry, 1);
	}

	/**
	 * Only increments the pre-bill counter; the operator id is not used.
	 */
	public void createPrebillLogEntry(int mOperatorId) {
		// count prebill (counters)
		Counters.getInstance().incrementProgressivoPreconto();
	}

	public boolean isProductPresentInBlist(long productId) {
		for(POSBillItem item : blist) {
			if(item.itemId == productId)
				return true;
		}
		return false;
	}

	/**
	 * Text of the bill, one row per line as 'qty X name', without quantity for subtotals. The
	 * first variant follows the name on the same line and later ones start new lines, with - or +
	 * and their quantity when not 1. Notes go on their own line. Example: '2 X Pizza+Olives', then
	 * '-Onion' on the next line.
	 */
	public String getBillSimpleDescription() {
		StringBuilder descrizione = new StringBuilder();

		for(int i=0; i<size(); i++) {
			if(i>0) descrizione.append("\n");
			if(getItemType(i) != ITEM_SUBTOTALE) {
				descrizione.append(getQuantity(i) + " X ");
			}
			descrizione.append(getName(i));
			POSBillItemVariantList variants = getVariantList(i);
			if(variants != null) {
				for(int j=0; j<variants.size(); j++) {
					if(j>0) descrizione.append("\n");
					if(variants.getType(j) == 0)
						descrizione.append("-");
					else if(variants.getType(j) == 1)
						descrizione.append("+");
					descrizione.append((variants.getQuantity(j)!=1?variants.getQuantity(j)+" ":"") + variants.getDescription(j));
				}
			}
			if(getNote(i) != null && getNote(i).length() > 0) {
				descrizione.append("\n");
				descrizione.append(getNote(i));
				descrizione.append("\n");
			}
		}

		return descrizione.toString();
	}

	/**
	 * Same text as getBillSimpleDescription for blist, prefixed with the German cancellation words
	 * when that customization is active.
	 */
	public String getStornoSimpleDescription() {
		StringBuilder descrizione = new StringBuilder();

		for(int i=0; i<size(); i++) {
			if(i>0) descrizione.append("\n");
			if(Customization.isGermaniaOrAustria() && blist.get(i).itemSent)
				descrizione.append("nachstorno ");
			else if(Customization.isGermaniaOrAustria())
				descrizione.append("sofortstorno ");
			if(getItemType(i) != ITEM_SUBTOTALE) {
				descrizione.append(getQuantity(i) + " X ");
			}
			descrizione.append(getName(i));
			POSBillItemVariantList variants = getVariantList(i);
			if(variants != null) {
				for(int j=0; j<variants.size(); j++) {
					if(j>0) descrizione.append("\n");
					if(variants.getType(j) == 0)
						descrizione.append("-");
					else if(variants.getType(j) == 1)
						descrizione.append("+");
					descrizione.append((variants.getQuantity(j)!=1?variants.getQuantity(j)+" ":"") + variants.getDescription(j));
				}
			}
			if(getNote(i) != null && getNote(i).length() > 0) {
				descrizione.append("\n");
				descrizione.append(getNote(i));
				descrizione.append("\n");
			}
		}

		return descrizione.toString();
	}

	public String getCanteenMealRecipientId() {
		return canteenMealRecipientId;
	}

	public void setCanteenMealRecipientId(String canteenMealRecipientId) {
		this.canteenMealRecipientId = canteenMealRecipientId;
	}

	public String getCanteenMealBadgeCode() {
		return canteenMealBadgeCode;
	}

	public void setCanteenMealBadgeCode(String canteenMealBadgeCode) {
		this.canteenMealBadgeCode = canteenMealBadgeCode;
	}
	
	/**
	 * Prefers a cover named 'pro capite', then any cover, then null.
	 */
	public POSBillItem getCopertoOrProCapiteItem(){
		//prendo solo item coperto pro capite
		for(POSBillItem item: blist){
			if(item.itemType == ITEM_COPERTO && item.itemName.equals("pro capite")){
				return item;
			}
		}
		//se non lo trovo cerco qualsiasi altro coperto
		for(POSBillItem item: blist){
			if(item.itemType == ITEM_COPERTO ){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Sums the units of the covers named 'pro capite'.
	 */
	public int getQuantityProCapiteItem(){
		int qta = 0;
		for(POSBillItem item: blist){
			if(item.itemType == ITEM_COPERTO  && item.itemName.equals("pro capite")){
				qta += item.itemQuantity;
			}
		}
		return qta;
	}
	
	
	/**
	 * A non-collected payment counts unless its tender is also sconto a pagare.
	 */
	public boolean hasNonRiscossoPayment() {
		if(pagamenti != null) {
			for(Pagamento p : pagamenti) {
				boolean nonRiscosso = TenderTable.isNonRiscosso(p.index);
				boolean scontoAPagare = TenderTable.isScontoAPagare(p.index);
				if(nonRiscosso && !scontoAPagare)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Reverse of restoreRemoteIdFromLocal: replaces local category, product and variant ids with
	 * those found by remote id, keeping the old id when nothing is found.
	 */
	public void restoreIdFromRemote(){
		
		CategoryService mCategoryService = CategoryService.INSTANCE;
		mCategoryService.servicesInit();
		ProductService mProductService = ProductService.INSTANCE;
		mProductService.servicesInit();
		VariantService variantService = VariantService.INSTANCE;
		variantService.servicesInit();
		
		for (POSBillItem item : blist) {
			if(item.itemRemoteCategory>0){
				Category cat = mCategoryService.GetCategoryByRemoteId(item.itemRemoteCategory);
				if(cat!=null && cat.getId() != null){
					item.itemCategory = cat.getId();
				}
			}
			
			if(item.itemRemoteId> 0 )
			{
				Product p = mProductService.GetProductByRemoteId(item.itemRemoteId);
				if(p !=null && p.getId() !=null)
				{
					item.itemId = p.getId();
				}
			}
			
			if(item.variantList!=null){
				for (POSBillItemVariantList.POSBillItemVariant v : item.variantList.variantList) {
					if(v.remoteVariantId > 0)
					{
						Variant temp = variantService.GetVariantByRemoteId(v.remoteVariantId);
						if(temp!= null && temp.getId() != null){
							v.variantId = temp.getId().intValue();
						}
					}
				}
			}
		}
		
	}

	/**
	 * -1 for subtotal discount (7), line discount (8) and return (10), 1 for every other type.
	 */
	public static int getSignForType(int itemtype) {
		boolean subItem = (itemtype == 7
				|| itemtype == 8
				|| itemtype == 10);
		return subItem?-1:1;
	}

	boolean isVatNatura(ArrayList<POSBillItem> blist, int position) {
		return false;
	}

// sends a command to the remote display on the Posr thread pool
private class sendRemoteDisplayThread implements Runnable {
	int command;
	protected POSBillItem billItem;
	int index;
	float payed_amount;
	float totale;
	float taxes;
	
	/**
	 * Building the object sends it: the constructor filters the command, copies the row and hands
	 * itself to the Posr thread pool.
	 */
	public sendRemoteDisplayThread(POSBillItem item, int command, int index, float payed_amount, float totale, float taxes) {
		this(item, command, index, payed_amount, totale, taxes, false);
	}
	/**
	 * Without anyCmd only commands 1, 3 and 4 go out. Command 1 without a row uses blist's first
	 * row and is dropped when blist is empty. Nothing is submitted when the remote display is off.
	 */
	public sendRemoteDisplayThread(POSBillItem billingItem, int command, int index, float payed_amount, float totale, float taxes, boolean anyCmd) {
		if(!Configs.useRemoteDisplay) return;
		// only some commands are sent unless anyCmd is set
		if(!anyCmd && command !=4 && command !=1 && command !=3) return;
		if(billingItem ==null && command ==1 && POSBillItemList.this.blist.size()==0) return;
		if(billingItem ==null && command ==1) {
			billingItem = POSBillItemList.this.blist.get(0);
		}
		if(billingItem != null) {
			// make full copy including timestamp otherwise in list can be overwritten by new update event
			this.billItem = new POSBillItem(billingItem.itemId, billingItem.itemName, billingItem.itemType, billingItem.itemCategory, billingItem.itemQuantity, billingItem.getItemPrice(), billingItem.itemPhase, billingItem.itemNote, billingItem.itemVATIndex, billingItem.itemVATValue, billingItem.itemVATFree, billingItem.itemQuantitySold, billingItem.itemSaleMeasure, billingItem.itemTimestamp, billingItem.itemImgFile);
		}
		this.command = command;
		this.index = index;
		this.payed_amount = payed_amount;
		this.totale = totale;
		this.taxes = taxes;
		PosrMessage.PosrThreadPoolExecutorFactory.getInstance().pool.execute(this);
	}
	@Override
	public void run() {
		// The message is built on the pool thread from conto and the live blist, so it sees the
		// list as it is when the task runs.
		PosrMessage cmd = new PosrMessage(billItem, command, index, POSBillItemList.this.conto, payed_amount, totale, taxes, POSBillItemList.this.blist);
		try {
			cmd.send(Configs.remoteDisplayAddress);
		} catch (IOException e) {
			e.printStackTrace();	// catching exception because this is called on an independent thread and we don't want crash
		}
	}
}

/**
 * Amount paid with tenders that take a discount at payment (sconto a pagare): the bill total
 * already lacks it, so it is added back where the face value of the bill is wanted.
 */
public float getDiscountsIfNeeded() {
	float total = 0;
	if (pagamenti != null)
		for (Pagamento p : pagamenti)
			if (TenderTable.isScontoAPagare(p.index))
				total += p.amount;
	return total;
}

/**
 * Amount of the lines that are VAT free (exempt or out of scope); with selectedOnly only the
 * selected lines count.
 */
public float getTotalAmountHasVATFree(boolean selectedOnly) {
	// Subtotal rows are skipped even when flagged VAT free.
	float total = 0;
	for (int i = 0; i < size(); i++) {
		POSBillItem item = get(i);
		if (selectedOnly && !item.selected)
			continue;
		if (item.itemVATFree && item.itemType != ITEM_SUBTOTALE)
			total += getItemAmount(i);
	}
	return total;
}

/**
 * Cash paid, including change given back, as the tip dialog shows it before the change is
 * computed.
 */
public float getCashPaymentAmountDontCareChangeCalc() {
	float total = 0;
	if (pagamenti != null)
		for (Pagamento p : pagamenti)
			if (TenderTable.isCash(p.index))
				total += p.amount;
	return total;
}

/**
 * Amount paid with credit tenders (customer credit), which has to match the total with what
 * is typed.
 */
public double getCreditPaymentAmount() {
	// Same test as getTotaleNonRiscossi, but as a double and with a null check on pagamenti.
	double total = 0;
	if (pagamenti != null)
		for (Pagamento p : pagamenti)
			if (TenderTable.isNonRiscosso(p.index))
				total += p.amount;
	return total;
}

/**
 * True when the list is one customer's part of a bill split by customer, other than the last
 * part; the bill splitting of this screen keeps no such parts, so it never is.
 */
public boolean isLastItemSplitCustomer() {
	return false;
}
}
