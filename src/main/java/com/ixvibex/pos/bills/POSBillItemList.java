package com.ixvibex.pos.bills;
import android.content.Context;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.payments.SelectedAccontiList;
import com.ixvibex.pos.payments.SelectedTicketList;
import com.ixvibex.pos.payments.SelectedVoucherList;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.vouchers.Voucher;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class POSBillItemList {   

	/**
	 * Selects both internal and external items, next to ITEM_INTERNAL and ITEM_EXTERNAL.
	 */
	public static final int ITEM_BOTH_INTERNAL_AND_EXTERNAL = -1;
	
    public static final int ITEM_INTERNAL = 0;
    public static final int ITEM_EXTERNAL = 1;

    /**
     * Type codes are not contiguous, and each _MASK bit is not 1 shifted by its type code. For
     * example SUBTOTALE is 4 but uses bit 3, and MAGGIORAZIONE_SUBTOTALE is 5 but uses bit 6.
     * Always use the paired mask, never shift by the code.
     */
    public final static int ITEM_ARTICOLO_STANDARD = 0;
    public final static int ITEM_ARTICOLO_STANDARD_MASK = 1 << 0;
    public final static int ITEM_VARIANTE = 1;
    public final static int ITEM_VARIANTE_MASK = 1 << 1;
    public final static int ITEM_VENDITA_REPARTO = 3;
    public final static int ITEM_VENDITA_REPARTO_MASK = 1 << 2;

    public final static int ITEM_SUBTOTALE = 4;
    public final static int ITEM_SUBTOTALE_MASK = 1 << 3;
    public final static int ITEM_MAGGIORAZIONE_SUBTOTALE = 5;
    public final static int ITEM_MAGGIORAZIONE_SUBTOTALE_MASK = 1 << 6;
    public final static int ITEM_SCONTO_SUBTOTALE = 7;
    public final static int ITEM_SCONTO_SUBTOTALE_MASK = 1 << 5;
    public final static int ITEM_ABBUONO = 8;
    public final static int ITEM_ABBUONO_MASK = 1 << 4;
    public final static int ITEM_RESO = 10;
    public final static int ITEM_RESO_MASK = 1 << 7;
    public final static int ITEM_MAGGIORAZIONE = 11;
    public final static int ITEM_MAGGIORAZIONE_MASK = 1 << 8;
    public final static int ITEM_SERVICE_CHARGE = 12;
    public final static int ITEM_SERVICE_CHARGE_MASK = 1 << 9;
    public final static int ITEM_COPERTO = 14;
    public final static int ITEM_COPERTO_MASK = 1 << 11;
    public final static int ITEM_VOUCHER = 15;
    public final static int ITEM_NFC = 16;
    public final static int ITEM_BILANCIO_TICKET = 17;
    public final static int ITEM_DEPOSIT_SU = 18;
    public final static int ITEM_DEPOSIT_PAYOFF_SU = 19;
    public final static int ITEM_DEPOSIT_MU = 20;
    public final static int ITEM_DEPOSIT_PAYOFF_MU = 21;
    public final static int ITEM_OMAGGIO = 22;
    public final static int ITEM_GOOD_DISPOSABLE = 23;
    public final static int ITEM_GOOD_DISPOSABLE_PAYOFF = 24;
    public final static int ITEM_NON_RISCOSSO = 25;

    public static final String ItemProCapiteDescription = "pro capite";

    /**
     * Sale types whose amounts reduce the sale: subtotal discount, abbuono and reso.
     */
    public final static int[] VENDUTO_NEGATIVE_TYPES = new int[]{ITEM_SCONTO_SUBTOTALE, ITEM_ABBUONO, ITEM_RESO};

    public final static int DESTINATION_CLIENT = 0;
    public final static int DESTINATION_TABLE = 1;
    public final static int DESTINATION_PENDING = 2;    //pending carts

    /**
     * OPEN accepts items, CLOSED is cleared and reopened by the next add, and LOCKED is set only
     * by lock and left alone by add.
     */
    public final static int OPEN = 1, CLOSED = 0, LOCKED = 2;
    
    private String canteenMealBadgeCode;
    private String canteenMealRecipientId;
    private String canteenMealRecipientName;
    private String canteenMealRecipientSurname;
    public String causaleFatturaElettronica;
    public String codiceDestinatario;
    public String recoverCode;

    private float totale_netto;
    private float totale_tax;

    private VariantService variantService;
    private ProductService productService;

    private VatTable vatTable;

    public ArrayList<POSBillItem> blist = new ArrayList<POSBillItem>();    
    public ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();    
    public ArrayList<POSBillItem> slistHistory = new ArrayList<POSBillItem>();

    public String lotteryCode = null;

    private boolean printing = false;
    private int status = CLOSED;
    public Conto conto = null;
    public boolean busy = false;

    public float parzialePagato = 0;
    public double arrotondamento = 0;
    public Context context;
    public SelectedTicketList tickets = new SelectedTicketList();
    public SelectedVoucherList vouchers = new SelectedVoucherList();
    public SelectedAccontiList accounts = new SelectedAccontiList();
    public Voucher voucherCompensativo = null;
    public boolean stornataAsPersonal = false;
    public float saving = 0;
    public int documentType = 0;
    public boolean sendToDisplayActive = false;

    public boolean processed;
    public int recreatedDocumentId = 0;
    public ArrayList<Pagamento> pagamenti;
    public RipartizioneReparti ripartizioneReparti = new RipartizioneReparti();
    public RipartizioneReparti ripartizioneRepartiSlist = new RipartizioneReparti();
    public RipartizioneIva tassePerIva = new RipartizioneIva();
    public boolean applyAutomaticServiceCharge = false;
    public boolean homeDelivery = false;
    public int internalExternal;
    boolean splitPayment = false;
    public boolean waitForClosing = false;
    boolean groupByTimestamp = false;
    boolean ripartireSuEsenti = true;

    /**
     * VAT summary row for one vatTable index. The percent is read from the table when the row is
     * built, and the gross value is net plus tax.
     */
    public class VATSummaryItem {
        public int vatIndex = 0;
        public float vatPercent = 0;
        public float netValue = 0;
        public float taxValue = 0;
        public String natura = null;

        public VATSummaryItem(int vat_index) {
            vatIndex = vat_index;
            vatPercent = vatTable.getVatValueByIndex(vatIndex);
        }

        public float getGrossValue() {
            return netValue + taxValue;
        }
    }

    public interface POSBillItemListBlistCallback {
        void posBillItemListItemAdded(POSBillItem newItem);
        void posBillItemListItemRemoved(POSBillItem removedItem);
        void posBillItemListItemUpdated(POSBillItem changedItem);
        void posBillItemListCleared();
    }

    /**
     * The class actually built is whatever Injector maps POSBillItemList to, so it needs a public
     * constructor with the same parameters. On any reflection failure the trace is printed and
     * null is returned, so callers must handle null.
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


    public POSBillItemList(Context contextIn) {
        context = contextIn;
        loadVatTable();
        pagamenti = new ArrayList<Pagamento>();
        applyAutomaticServiceCharge = Configs.service_charge_automatic;
        waitForClosing = Configs.mostra_carrello_al_totale;
    }


    public POSBillItemList(Context contextIn, Conto contoIn) {
        conto = contoIn;
        context = contextIn;
        loadVatTable();
        pagamenti = new ArrayList<Pagamento>();
        // populate runs before the config flags are set, so it sees them still false.
        populate();
        applyAutomaticServiceCharge = Configs.service_charge_automatic;
        waitForClosing = Configs.mostra_carrello_al_totale;
    }
    

    public POSBillItemList(Context contextIn, boolean transmit) {
       context = contextIn;
       sendToDisplayActive = transmit;
       loadVatTable();
       pagamenti = new ArrayList<Pagamento>();
       applyAutomaticServiceCharge = Configs.service_charge_automatic;
       waitForClosing = Configs.mostra_carrello_al_totale;
    }

    public void addPayment(int index, String description, double amount, double secondCurrencyAmount, Object payment_specific_info) {
        pagamenti.add(new Pagamento(index, description, amount, secondCurrencyAmount, payment_specific_info));
        // parzialePagato is a running float total of pagamenti. Every add or remove must adjust
        // it, or it goes out of step with the list.
        parzialePagato += amount;
    }
    
    public void removeLastPayment() { 	
    	// Throws on an empty payment list.
    	Pagamento p = pagamenti.get(pagamenti.size()-1);
    	parzialePagato -= p.amount;
        pagamenti.remove(pagamenti.size()-1);
    }    
    
    public void removeAllPayments() {
        pagamenti.clear();
    	parzialePagato = 0;    
    }

    public void removeVoucherPayments() {
        // Rebuilds the list without voucher tenders and recomputes parzialePagato from the kept
        // amounts. This drops any drift from earlier float adds and subtracts.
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

    public void removePayment(int position) {
    	Pagamento p = pagamenti.get(position);
    	parzialePagato -= p.amount;
        pagamenti.remove(position);
    }

    public float setScissionePagamentiIVAPayment() {

        float scissionePagamentiIVATender = 0;

        TenderTable tenderTable = new TenderTable(false);
        TenderItem tender = tenderTable.getScissionePagamentiTender();
        // With no split-payment tender configured, the payments are left untouched and 0 is
        // returned.
        if (tender == null) return 0;

        // Finds any existing split-payment entry by its description, ignoring case, and removes it
        // first. Calling this twice therefore replaces the entry rather than adding the VAT twice.
        int i=0;
        while((i<pagamenti.size()) && (!pagamenti.get(i).description.equalsIgnoreCase("scissione pagamenti IVA"))) i++;

        if(i<pagamenti.size()){
            removePayment(i);
        }

        // The tender amount is the sum of taxValue over VAT positions 0 up to getMaxVatPosition,
        // exclusive. For example, 10.00 tax at one rate and 2.20 at another gives a 12.20 payment.
        // It is inserted at position 0, ahead of the other payments.
        VATSummaryItem[] vatSummaryItems = getVATSummaryItems();
        for (i = 0; i < vatTable.getMaxVatPosition(); i++) {
            scissionePagamentiIVATender += vatSummaryItems[i].taxValue;
        }

        addPayment(tender.paymentIndex, tender.paymentDescription, scissionePagamentiIVATender, 0, null, 0);

        return(scissionePagamentiIVATender);
    }

    public void addPayment(int index, String description, double amount, double secondCurrencyAmount, Object payment_specific_info, int position) {
        pagamenti.add(position, new Pagamento(index, description, amount, secondCurrencyAmount, payment_specific_info));
        parzialePagato += amount;
    }

    public int getNumOfPayments() {
    	return pagamenti.size();
    }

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
    
    public boolean paymentsHasCustomPaymentProcedure(int cid) {
    	TenderTable tendertable = new TenderTable();
        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            if (tendertable.isCustomPaymentProcedure(p.index, cid))
                return true;
        }
        return false;
    }

    public float getCashPaymentAmount() {
        float cash_payment_amount = 0;
        TenderTable tendertable = new TenderTable();

        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            // Each payment is matched to the first tender with the same paymentIndex, and the
            // search stops there. Payments with no matching tender add nothing.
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

    public float getRoundablePaymentAmount(float parziale) {

        float roundableAmount = 0;
        // Any payment whose tender is not both somma_cassa and abilita_resto disables rounding,
        // giving 0. Otherwise the payments matching a known tender are summed. If that sum is 0,
        // as with no payments, the given parziale is used instead.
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
    
    public boolean isOnlyCashPayments() {
    	TenderTable tabTender = new TenderTable();
        // Payments whose index matches no tender are skipped, so an empty or unmatched list counts
        // as cash only.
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

    public double getSommaCassaAmount() {
        double sommaCassaAmount = 0;
        TenderTable tabTender = new TenderTable();

        // with VAT excluded the tax is added to the amount to be paid
        sommaCassaAmount = getTotale();
        // With VAT-exclusive prices getTotale lacks the tax, so it is added to reach the amount
        // actually due.
        if (Configs.vat_exclusive)
            sommaCassaAmount += getTotaleTax();

        double montoPagatoStrumentoBuonoPasto = 0;
        double montoPagatoStrumentoDiverso = 0;

        // With a single payment, the whole bill counts as cash if its tender has somma_cassa,
        // otherwise 0. With none or several, somma_cassa payments are summed and capped by the
        // total. For example, with a 50 total, 30 cash and 30 card gives 30, while 60 cash and 10
        // card gives 50 - 10 = 40.
        if(pagamenti.size()==1){
            Pagamento p = pagamenti.get(0);
            if (tabTender.getTenderByIndex(p.index).somma_cassa){
                return sommaCassaAmount;
            }
        }else{
            for(Pagamento p : pagamenti){
                // getTenderByIndex is dereferenced directly, so every payment index must exist in
                // the tender table.
                TenderItem ti = tabTender.getTenderByIndex(p.index);
                if(ti.somma_cassa)
                    montoPagatoStrumentoBuonoPasto += p.amount;
                else
                    montoPagatoStrumentoDiverso += p.amount;
            }

            if(montoPagatoStrumentoBuonoPasto <= sommaCassaAmount)
                return montoPagatoStrumentoBuonoPasto;
            else
                return (sommaCassaAmount - montoPagatoStrumentoDiverso);
        }      

        return 0;
    }

    public float getEnabledRestPaymentAmount() {
        float enabled_rest_amount = 0;
        TenderTable tendertable = new TenderTable();

        for (int i=0; i<pagamenti.size(); i++) {
            Pagamento p = pagamenti.get(i);
            for (int j=0; j<tendertable.size(); j++) {
                // give back rest only on tenders with abilita_resto, excluding meal tickets, non riscosso and acconto
                TenderItem t = tendertable.getTender(j);
                // Change is given only on the amount of tenders with abilita_resto. Meal tickets,
                // non riscosso and acconto tenders are left out even when they allow change.
                if ((t.paymentIndex == p.index) && (t.abilita_resto)) {
                    if(!t.buoni_pasto && !t.isNonRiscosso() && !t.isAcconto())
                        enabled_rest_amount += p.amount;
                    break;
                }
            }
        }
        return enabled_rest_amount;
    }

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
       
    public void loadVatTable() {
        vatTable = VatTable.C();
    }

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

    public void close() {
    	status = CLOSED;
    	if(sendToDisplayActive){
            LCDDisplay.getInstance(context).startTimer();
      }
    	// Each close and open reloads these two flags from Configs, discarding any per-bill
    	// change.
    	applyAutomaticServiceCharge = Configs.service_charge_automatic;
      waitForClosing = Configs.mostra_carrello_al_totale;
   }
    
    public void open() {
        status = OPEN;
        if(sendToDisplayActive){
            LCDDisplay.getInstance(context).stopTimer();
        }
        applyAutomaticServiceCharge = Configs.service_charge_automatic;
        waitForClosing = Configs.mostra_carrello_al_totale;
    }   
    
    public void lock() {
       status = LOCKED;
    }


    public void reset() {
        // The status is saved first because clear leaves it untouched but open also stops the
        // display timer and reloads the config flags. A LOCKED or CLOSED list stays as it was,
        // only emptied.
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
     * close runs before clear so the status is CLOSED by the time the listener hears
     * posBillItemListCleared. Display command 3 with zero totals is then sent.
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
     * This overload hides the field blist with its parameter, so it removes from the list passed
     * in, which may be slist.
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
     * The listener is told about the removed item before the list changes, and it is not told
     * about a linked item dropped along with it. The index must be valid, or get throws before
     * anything is removed.
     */
    public void remove(ArrayList<POSBillItem> blist, int index, boolean refresh_display) {
        POSBillItem item = blist.get(index);
        // notify the context listener
        if (context instanceof POSBillItemListBlistCallback)
            ((POSBillItemListBlistCallback) context).posBillItemListItemRemoved(item);
        // Only the item right after the removed one is checked: an ABBUONO, DEPOSIT_PAYOFF_SU or
        // GOOD_DISPOSABLE_PAYOFF with removeType 0 is treated as bound to it and removed too. Its
        // type is read before the first removal because the removal shifts it down to the same
        // index.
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
    
    public POSBillItem get(int i) {
    	// Out of range above returns null instead of throwing. A negative index still throws.
    	if(i >= blist.size())
    		return null;
        return blist.get(i);
    }

    POSBillItem get(ArrayList<POSBillItem> list, int i) {
        return list.get(i);
    }
       
    public int addAt(POSBillItem item, int pos) {
    	if(status == CLOSED) {
        	clear();
        	open();
        }

        blist.add(pos, item);     
        // Here uniqueId is always overwritten with the new list size, unlike add, which keeps a
        // nonzero id. Inserting before the end can therefore give an id already held by a later
        // item.
        item.uniqueId=blist.size();
        if(item.uniqueIds == null)
        	item.uniqueIds = new ArrayList<Integer>();
        item.uniqueIds.add(item.uniqueId);

        // notify the context listener
        if (context instanceof POSBillItemListBlistCallback)
            ((POSBillItemListBlistCallback) context).posBillItemListItemAdded(item);

        return blist.size();
    }
    
    public int add(POSBillItem item) {        
    	// Adding to a closed list starts a new order. Leftover items, payments, vouchers and
    	// lottery code from the previous bill are wiped before the item goes in. A LOCKED list is
    	// neither cleared nor reopened.
    	if(status == CLOSED) {
    		clear();
        	open();   // opens the order
        }      
        
        blist.add(item);           
        // A nonzero uniqueId is kept, so an item that already has an id keeps it. Otherwise the id
        // is the 1-based position at the end of the list. Ids from size can repeat after removals,
        // e.g. add three, remove one, add one gives 3 twice.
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
}
