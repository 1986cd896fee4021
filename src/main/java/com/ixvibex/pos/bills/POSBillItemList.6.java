package com.ixvibex.pos.bills;

import android.content.ContentValues;
import android.content.Context;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.payments.SelectedTicketList;
import com.ixvibex.pos.payments.SelectedVoucherList;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.pos.vouchers.Voucher;
import com.ixvibex.pos.vouchers.VoucherList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.services.category.CategoryService;
import java.math.BigDecimal;
import java.util.ArrayList;

public class POSBillItemList {
    // oggetto che rappresenta la lista di voci conto
    public Context context;
    public ArrayList<POSBillItem> blist = new ArrayList<>();
    public Conto conto = null;

    // importo pagato parzialmente
    public float parzialePagato = 0;

    // arrotondamento
    public double arrotondamento = 0;

    // payment, fiscal and other info
    public ArrayList<Pagamento> pagamenti;
    public SelectedTicketList tickets = new SelectedTicketList();
    public SelectedVoucherList vouchers = new SelectedVoucherList();
    public Voucher voucherCompensativo = null;

    // tipo del documento corrente
    public int documentType = 0;

    private float totale_netto;
    private VatTable vatTable;
    // ripartizione per reparti
    public RipartizioneReparti ripartizioneReparti = new RipartizioneReparti();

    /**
     * Writes one fact per line, plus one for each non-zero variant, for statistics; nothing is
     * written when the database is remote.
     */
    public void saveFacts(int operatorId, int paymentDoc, long timestamp){
        if (SwitchableDB.getInstance().isRemote())
            return;
        // The instance is discarded and only the static insertProduct is used afterwards.
        new FactPopulator();
        for(int i=0; i<size(); i++) {
            int type = getType(i);
            // le righe di tipo 4 non si mettono nei fatti
            if(type == 4)
                continue;
            // A line is marked fiscal only when the payment document is 4.
            int isFiscal = paymentDoc == 4 ? 1 : 0;
            float cost = getPrice(i);
            long productId;
            productId = getId(i);
            // sconti e abbuoni: id prodotto fittizio e importo negativo
            if(type == 7 || type == 8) {
                productId = -3;
                cost = -cost;
            }
            // maggiorazioni
            if(type == 5 || type == 11 || type == 17)
                productId = -2;
            // service charge
            if(type == 12)
                productId = -4;
            if(type == 14)
                productId = -5;

            // Sold quantity is line quantity times unit measure, and 0 when the line has no sale
            // measure.
            float quantitySolded = getSaleMeasure(i) > 0 ? getQuantity(i) * getItemQuantitySold(i) : 0;
            // resi
            if(type == 10)
                quantitySolded = -quantitySolded;
            int qty = getQuantity(i);
            if(type == 10)
                qty = -qty;
            if(type == 10)
                cost = -cost;

            // The amount is the unit cost times the line quantity, and that quantity keeps its
            // positive sign.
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
                        if(type == 10)
                            varQty = -varQty;
                        if(type == 10)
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
     * All ticket rows go in one transaction, so a failed insert leaves none of them. The list is
     * cleared only when no exception escapes.
     */
    public void saveTickets(long documentId) {
        // salva i ticket incassati
        long timestamp = System.currentTimeMillis() / 1000;
        ContentValues initialValues = new ContentValues();
        try {
            Static.dataBase.beginTransaction();

            for (int i=0; i<tickets.size(); i++) {
                // The same ContentValues is reused, and every key is overwritten on each pass.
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
        if (voucherCompensativo == null)
            return;

        // Standalone builds insert the voucher directly. Client/server builds stage it in
        // voucher_tmp with the issuing document id negated.
        if (!Configs.clientserver) {
            // let's save it
            VoucherList.insertNew(voucherCompensativo);
        } else {
            ContentValues initialValues = new ContentValues();
            initialValues.put("_id", voucherCompensativo.id);
            initialValues.put("voucher_code", voucherCompensativo.code);
            initialValues.put("voucher_operator_id", voucherCompensativo.operatorId);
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
        // conto must be non-null here; unlike cashVouchers, this method does not create one.
        log.tavolo = conto.getTavoloLogString(context);
        log.amount = voucherCompensativo.amount;
        log.itemsNum = 1;
        new POSLog().saveLog(log);
    }
    // cash vouchers
    public void cashVouchers(int operatorId, long documentId) {
        // Nothing is logged or changed when no vouchers are selected.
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
                // The logged amount per row is the unit amount times the selected quantity.
                double amount = v.amount * vouchers.getQuantity(i);
                totalAmount += amount;
                totalQuantity += vouchers.getQuantity(i);
                voucherLog += ", " + Utils.formatPrice(amount);

                initialValues.clear();
                if (!Configs.clientserver) {
                    initialValues.put("voucher_document_id", documentId);
                    initialValues.put("voucher_cashed_timestamp", operDate);
                    // In standalone mode the voucher row is marked as cashed. In client/server
                    // mode a full copy goes into voucher_tmp with the cashing document id negated.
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
                        // This is a transaction nested inside the outer one; the writes are
                        // committed only when the outer transaction also succeeds.
                        Static.dataBase.beginTransaction();
                        Static.insertDB("voucher_tmp", initialValues);
                        Static.dataBase.setTransactionSuccessful();
                    } finally {
                        Static.dataBase.endTransaction();
                    }
                }
            }
            // A pending bill is created only so that the log entry has a table string.
            if (conto == null)
                conto = new Conto(Conto.PENDING_BILL.intValue());
            // logging voucher "incassati"
            LogEntry log = LogEntry.C();
            log.event = LogEntry.LogEvent.EVENT_VOUCHERS;
            log.operatorId = operatorId;
            // substring(1) drops the leading comma from the first entry; vouchers is non-empty
            // here, so the string is never empty.
            log.description = context.getString(R.string.voucher_cashed) + voucherLog.substring(1);
            log.tavolo = conto.getTavoloLogString(context);
            log.amount = totalAmount;
            log.itemsNum = totalQuantity;
            new POSLog().saveLog(log);

            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
        // The selection is cleared only when no exception escapes the transaction.
        vouchers.clear();
    }

    public float getTotaleResi() {
        float total = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == 10)
                total += getItemAmount(i);
        return total;
    }

    public float getTotaleSconti() {
        float totale = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == 7)
                totale += getPrice(i);
        return totale;
    }

    public float getTotaleAbbuoni() {
        float totale = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == 8)
                totale += getPrice(i);
        return totale;
    }

    public float getTotaleMaggiorazioni() {
        float totale = 0;
        for (int i = 0; i < size(); i++)
            if (getType(i) == 5 || getType(i) == 11)
                totale += getPrice(i);
        return totale;
    }


    public float getServiceCharge() {
        float totale = 0;
        for (int i=0; i<size(); i++)
            if(getType(i) == 12)
                totale += getPrice(i);

        return totale;
    }

    public float getTotaleTickets() {
        return tickets.getTotale();
    }

    /**
     * A compensating voucher issued as change reduces the cashed voucher total.
     */
    public float getTotaleVouchersIncassati() {
        float totale = vouchers.getTotale();
        if (voucherCompensativo != null)
            totale -= voucherCompensativo.amount;
        return totale;
    }

    public float getTotaleNFCIncassati() {
        TenderTable tabella = new TenderTable();
        float totaleSconti = 0;
        for (Pagamento pay: pagamenti) {
            TenderItem pm = tabella.getTenderByIndex(pay.index);
            // Counts tenders that are fidelity ones, either by their tender item or by the index
            // check.
            if (pm != null && (pm.isFidelity() || TenderTable.isSAFidelity(pay.index)))
                totaleSconti += pay.amount;
        }
        return totaleSconti;
    }

    public float getGrossByVatPosition(ArrayList<POSBillItem> mlist, int vatPosition) {
        float total = 0;
        for (int i=0; i<mlist.size(); i++) {
            // Lines whose VAT position lies outside the table, or differs from the requested one,
            // add nothing.
            if (vatPosition >= vatTable.size() || vatTable.getVatPositionByVatIndex(getVATIndex(mlist, i)) != vatPosition)
                continue;

            switch (getType(mlist, i)) {
                case 0:
                    total += getItemAmount(mlist, i);
                    break;

                // Maggiorazioni
                case 5:
                case 11:
                case 17:
                    total += getPrice(mlist, i);
                    break;

                // sconti, abbuoni, resi
                case 7:
                case 8:
                case 10:
                    // For document type 20 discounts and allowances subtract their line amount and
                    // returns add it. Type 6 adds all three and every other type subtracts price *
                    // quantity.
                    if(documentType == 20) {
                        int type = getType(mlist, i);
                        if(type == 8 || type == 7)
                            total -= getItemAmount(mlist, i);
                        else
                            total += getItemAmount(mlist, i);
                    } else if (documentType == 6)
                        total += getPrice(mlist, i) * getQuantity(mlist, i);
                    else
                        total -= getPrice(mlist, i) * getQuantity(mlist, i);
                    break;

                // service charge
                case 12:
                    // Service charge counts toward taxable gross only on fiscal builds or when
                    // configured as taxable.
                    if(Platform.isFiscalVersion() || Configs.service_charge_taxable)
                        total += getPrice(mlist, i);
                    break;

                case 14:
                    total += getPrice(mlist, i) * getQuantity(mlist, i);
                    break;

                case 3:
                case 18:
                case 19:
                case 20:
                case 21:
                case 23:
                case 24:
                    total += getPrice(mlist, i) * getQuantity(mlist, i);
                    break;
            }
        }
        return total;
    }

    public boolean hasVatFreeItems() {
        boolean result = false;
        for (int i=0; i<size(); i++)
            if (isVatFree(i) && (getType(i) != 4))
                result = true;
        return result;
    }

    public boolean hasExemptedItems() {
        boolean result = false;
        CategoryService categoryService = CategoryService.INSTANCE;
        categoryService.servicesInit();
        for (int i=0; i<size(); i++) {
            // Lines whose category is not found are treated as not exempt.
            Category category = categoryService.GetCategory(getCategoria(i));
            if (category != null && category.getExempted() == 1)
                result = true;
        }
        return result;
    }

    public boolean hasServiceCharge() {
        for (int i = 0; i < size(); i++)
            if (getType(i) == 12)
                return true;
        return false;
    }

    public boolean hasNonVatFreeItems() {
        return hasNonVatFreeItems(blist);
    }

    public boolean hasNonVatFreeItems(ArrayList<POSBillItem> mlist) {
        boolean result = false;
        for (int i = 0; i < mlist.size(); i++)
            if ((getType(mlist, i) == 0 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 3 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 14 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 10 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 18 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 19 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 20 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 21 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 22 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 23 && !isVatFree(mlist, i)) ||
                    (getType(mlist, i) == 24 && !isVatFree(mlist, i)))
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

    private boolean hasNonExemptedItems(ArrayList<POSBillItem> mlist, CategoryList categoryList) {
        for (int i = 0; i < mlist.size(); i++) {
            // The loop bound is mlist, but the checks read this list by index; callers pass blist.
            if (getType(i) == 16)
                return true;
            if (getType(i) == 10) // reso non è assoggettabile ad esenzioni
                return true;
            if (getMenuId(i) != null) // menu non è assoggettabile ad esenzioni
                return true;
            // altri prodotti
            Category category = categoryList.getCategory(getCategoria(i));
            if (category != null && category.getExempted() == 0) // categoria non esente
                return true;
            // A line with no category still counts as non-exempt when it is an account line.
            if (category == null && blist.get(i).isAccount())    // categoria account?
                return true;
        }
        return false;
    }

    /**
     * The mask bits map to line types 0, 1, 3, 4, 8, 7, 5, 10, 11, 12 and 14 in order; bit 0x400
     * is not checked.
     */
    public boolean hasOneOfTheseItemsType(int type_mask) {
        // ogni bit di type_mask corrisponde a un tipo di riga
        for (int i=0; i<size(); i++) {
            int type = getItemType(i);
            if((type_mask & 0x01) == 0x01 &&
                    (type == 0))
                return true;
            if((type_mask & 0x02) == 0x02 &&
                    (type == 1))
                return true;
            if((type_mask & 0x04) == 0x04 &&
                    (type == 3))
                return true;
            if((type_mask & 0x08) == 0x08 &&
                    (type == 4))
                return true;
            if((type_mask & 0x10) == 0x10 &&
                    (type == 8))
                return true;
            if((type_mask & 0x20) == 0x20 &&
                    (type == 7))
                return true;
            if((type_mask & 0x40) == 0x40 &&
                    (type == 5))
                return true;
            if((type_mask & 0x80) == 0x80 &&
                    (type == 10))
                return true;
            if((type_mask & 0x100) == 0x100 &&
                    (type == 11))
                return true;
            if((type_mask & 0x200) == 0x200 &&
                    (type == 12))
                return true;
            if((type_mask & 0x800) == 0x800 &&
                    (type == 14))
                return true;
        }
        return false;
    }

    public int numOfItems() {
        int result = 0;
        for (int i=0; i<size(); i++) {
            int type = getType(i);
            // Only these line types add their quantity to the item count.
            if (type == 0 ||
                    type == 3 ||
                    type == 10 ||
                    type == 22 ||
                    type == 15 ||
                    type == 16)
                result += getQuantity(i);
        }
        return result;
    }

    // riepilogo iva
    public class VATSummaryItem {
        public int vatIndex = 0;
        public float vatPercent = 0;
        public float netValue = 0;
        public float taxValue = 0;
        public String natura = null;

        public VATSummaryItem(int vatIndex) {
            this.vatIndex = vatIndex;
            vatPercent = vatTable.getVatValueByIndex(vatIndex);
        }
        public float getGrossValue() {
            return  netValue + taxValue;
        }
    }

    public VATSummaryItem[] getVATSummaryItems() {
        return getVATSummaryItems(blist);
    }

    public VATSummaryItem[] getVATSummaryItems(ArrayList<POSBillItem> mlist) {
        // The array is sized by the VAT table, while the loop stops at getMaxVatPosition();
        // positions not reached stay null.
        VATSummaryItem[] sumByIVA = new VATSummaryItem[vatTable.size()];

        // redistribuisci variazioni
        spreadVariation(mlist);

        // When rounding applies, the document total net of rounding is taken in cents to serve as
        // the denominator for each VAT position's share of the rounding; otherwise it stays 0 and
        // is never used.
        long totaleNCent = Customization.applyRounding(documentType) ? Math.round(((getTotale() - arrotondamento) * 100)) : 0;
        for (int vatPosition = 0; vatPosition < vatTable.getMaxVatPosition(); vatPosition++) {
            int vatIndex = vatTable.getVatIndexByPosition(vatPosition);
            VATSummaryItem summaryItem = new VATSummaryItem(vatIndex);

            if (Configs.vat_exclusive) {
                // IVA ESCLUSA
                float vatValue = vatTable.getVatValueByPosition(vatPosition);
                float imponibileGross = getGrossByVatPosition(mlist, vatPosition);
                // Going through the float's decimal string keeps BigDecimal from carrying the
                // float's binary tail into the HALF_UP rounding to cents.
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
                    // The sign of the share is re-applied after multiplying, so a negative share
                    // still adds rounding in the same direction as the rounding amount.
                    int segno = percLordo < 0 ? -1 : 1;
                    grossPriceInt += (float) (arrotondamento * percLordo) * segno;
                }

                // calcola importo IVA scorporato dal lordo
                double vat = vatPercent / (100 + vatPercent);
                double taxPriceInt = vat * grossPriceInt;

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

        // Must run on every path after spreadVariation, otherwise the spread amounts stay in the
        // lines.
        rearrange(mlist);
        return sumByIVA;
    }

    public void setTallonId(int index, int tallon){
        if(get(index).itemTallons.indexOf(tallon) == -1)
            get(index).itemTallons.add(tallon);
    }

    public void decreaseCashCounter(long docId, long operId) {
        TenderTable tabella = new TenderTable();
        double totaleContante = 0;
        // With a single cash-summing tender and a zero amount, the bill total, plus tax when VAT
        // is exclusive on a non-fiscal build, stands in for the cash taken out.
        if(pagamenti.size() == 1) {
            Pagamento pay = pagamenti.get(0);
            // Tender lookup is not null-checked here, unlike in incrementCashCounter.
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
        // The cash drawer delta is always stored as non-positive.
        if (totaleContante > 0)
            totaleContante = -totaleContante;
        CashDrawer.saveCashToIncrement(docId, totaleContante);
    }

    public void incrementCashCounter(long docId, long operId) {
        TenderTable tabella = new TenderTable();
        float totale;
        float totaleContaToVerifica;
        float parzialeTmp = 0;

        totale = totale_netto + getTotaleTaxIfNeeded();
        totaleContaToVerifica = totale;
        // contante
        if (pagamenti.size() > 0) {
            // When the last payment is cash, the overpaid amount, parzialePagato minus the total,
            // is kept so that change can be removed from the drawer.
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
            // When all tenders together exceed the total, the difference computed above is
            // subtracted from the cash added.
            if (altro_totale + totaleConta > totaleContaToVerifica)
                totaleConta -= parzialeTmp;
        }
        CashDrawer.saveCashToIncrement(docId, totaleConta);
    }

    /*** selection ***/

    public POSBillItem setSelected(int index) {
        // A single-unit line is selected in place; null means the line refused selection.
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

    public boolean allSelected() {
        boolean selected = true;
        // An empty list counts as all selected.
        for(int i = size()-1; i >= 0; i--)
            if(!isSelected(i)) {
                selected = false;
                break;
            }
        return selected;
    }

    public void selectedOnly() {
        // Iterates backwards so that removals do not shift indexes still to be visited.
        for(int i = size()-1; i >= 0; i--)
            if(!isSelected(i))
                remove(i);
    }

    public void selectableOnly() {
        for (int i = size()-1; i >= 0; i--)
            if(isSelected(i))
                remove(i);
    }

    public void unselectAll() {
        for (int i=0; i<size(); i++)
            get(i).selected = false;
    }

    public void unselectItem(int uId) {
        for (int i=0; i<size(); i++)
            if(get(i).uniqueId == uId) {
                get(i).selected = false;
                // Only the first line with that unique id is unselected.
                break;
            }
    }
}
