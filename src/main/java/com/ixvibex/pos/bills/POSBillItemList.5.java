package com.ixvibex.pos.bills;

import android.content.ContentValues;
import android.content.Context;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj;
import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.acconti.AccontiDB;
import com.ixvibex.pos.frontend.acconti.AccontiObj;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoDB;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoObj;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.stats.FactPopulator;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.vouchers.Voucher;
import com.ixvibex.pos.vouchers.VoucherList;
import java.util.ArrayList;

public class POSBillItemList {

    public Context context;

    public ArrayList<POSBillItem> blist = new ArrayList<POSBillItem>();
    public ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();
    public ArrayList<POSBillItem> slistHistory = new ArrayList<POSBillItem>();
    public int documentType = 0;
    public Conto conto = null;

    private VatTable vatTable;

    public float getTotaleFiscali() {
        // Starts from the selectable total and subtracts the VAT-exempt items, leaving only the
        // fiscal part.
        float totale = getTotaleSelectableOnly();
        double valore;
        for (int k = 0; k < size(); k++) {
            if (getType(k) != 4 && isVatFree(k)) {// exempt items are not fiscal
                int type = getType(k);
                valore = getItemAmount(k);
                // Types 7, 8 and 10 are subtracted as negative amounts except for document types
                // 6, 11 and 20; e.g. a 5.00 type 8 item with total 20.00 yields 25.00 on other
                // documents.
                if (documentType != 6 && documentType != 11 && documentType != 20
                        && (type == 8 || type == 7 || type == 10)) {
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

    public double getTotaleNonFiscali(boolean rearrange) {
        // Without any non-exempt item the whole bill is non-fiscal, so the plain total is
        // returned.
        if (hasNonVatFreeItems()) {
            double totaleEnts = 0;
            if (rearrange) {
                // Variations are spread across items before summing and rearrange() restores the
                // layout after, so both calls must stay paired.
                spreadVariation();
            }
            for (int k = 0; k < size(); k++) {
                if (isVatFree(k)) {
                    int type = getType(k);
                    if (type != 4) {
                        double valore = getItemAmount(k);
                        // Types 7, 8 and 10 count negatively; type 4 items are skipped entirely.
                        if (type == 8 || type == 7 || type == 10) {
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
        float rate = getVatValue(indx);
        // rate is a percentage; an amount of 10 at rate 22 gives 2.2.
        float tax = amount * rate / 100f;
        return tax;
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

    public double getItemAmount(ArrayList<POSBillItem> arrayList, int i) {
        float varianteCost = 0;
        POSBillItemVariantList varianteList = getVariantList(arrayList, i);
        if (varianteList != null && varianteList.size() > 0) {
            for (int k = 0; k < varianteList.size(); k++) {
                // Each variant cost is multiplied by the parent quantity; e.g. price 3, quantity
                // 2, one variant at 0.5 gives 6 + 1 = 7.
                varianteCost += varianteList.getCost(k) * getQuantity(arrayList, i);
            }
        }
        return getPrice(arrayList, i) * getQuantity(arrayList, i) + varianteCost;
    }

    // Cost of the item plus options, in cents
    public int getCentItemAmount(int i) {
        int varianteCost = 0;
        POSBillItemVariantList varianteList = getVariantList(i);
        if (varianteList != null && varianteList.size() > 0) {
            for (int k = 0; k < varianteList.size(); k++) {
                varianteCost += varianteList.getCentCost(k) * getQuantity(i);
            }
        }
        // The cast truncates the fractional part of cent price times quantity; e.g. 150 cents
        // times 0.333 gives 49.
        int amount = (int)(getCentPrice(i) * getQuantity(i)) + varianteCost;
        return amount;
    }

    // List of items in a specific moment
    public ArrayList<POSBillItem> getItemList() {
        // Returns a new list over the same item objects, so changes to an item are visible in
        // blist.
        ArrayList<POSBillItem> itemlist = new ArrayList<POSBillItem>();

        for (int i = 0; i < size(); i++)
            itemlist.add(blist.get(i));

        return itemlist;
    }

    public void saveRecord(long docId, int operatorId, int uscita, StringBuilder sig) {
        saveRecord(docId, operatorId, uscita, sig, false);
    }

    public void saveRecord(long docId, int operatorId, int uscita, StringBuilder sig, boolean isAnnullo) {
        // Timestamps are in seconds; the same value dates the venduto rows and the facts.
        long time = System.currentTimeMillis() / 1000;
        long fact_time = time;
        saveVendutoRecords(docId, operatorId, uscita, sig, time, isAnnullo, false);
        saveFacts(operatorId, uscita, fact_time);
    }

    public void saveVendutoRecords(long docId, int operatorId, int uscita, StringBuilder sig, long time, boolean isAnnullo, boolean saveDelletionLog) {
        long rowid = -1;
        Documento doc = null;
        try {
            doc = DocumentUtils.loadDocument(docId, false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        ContentValues venduto_cv = new ContentValues();
        // Every venduto and vat_ven insert below runs in one transaction; an insertOrThrow failure
        // propagates before setTransactionSuccessful, so endTransaction is never reached here and
        // nothing is committed by this method.
        Static.dataBase.beginTransaction();

        ArrayList<AtecoItemObj> atecoItemObjList = AtecoCodesHelper.loadAtecoCodes();
        String atecoCode = "0";

        for (int i = 0; i < size(); i++) {
            switch (getType(i)) {

                case 0:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    // Annulment marks every row as a storno with reason 1; type 2 if the item was
                    // already sent, 1 otherwise. Outside an annulment both stay 0.
                    int stornoType = 0;
                    int stornoReason = 0;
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
                    // The signature string is appended before the insert, in the same column order
                    // as the ContentValues, so sig grows in step with the rows written.
                    sig.append(Sig.getSigString("venduto", venduto_cv));
                    // rowid is kept so the vat_ven row written next points at this venduto row; it
                    // is overwritten by each variant insert in turn.
                    rowid = Static.dataBase.insertOrThrow("venduto", null, venduto_cv);
                    venduto_cv.clear();

                    //acconti
                    if (blist.get(i).accontiObj != null) {
                        AccontiObj accontiObj = blist.get(i).accontiObj;
                        // An id of -1 means a new deposit issued on this bill and a client record
                        // is created; any other id is an existing deposit now consumed.
                        if (accontiObj.id == -1) {
                            AccontiDB.insertAccontoClientRecord(AccontiObj.getContentValuesAccontiRecord(blist.get(i), doc));
                        } else {
                            AccontiDB.setAccontoUtilizzato(accontiObj.id);
                        }
                    }
                    //buoni monouso
                    if (blist.get(i).buonoMonousoObj != null) {
                        BuonoMonousoObj buonoMonousoObj = blist.get(i).buonoMonousoObj;
                        // Same rule as deposits: -1 inserts a new single-use voucher, otherwise
                        // the existing one is marked as used.
                        if (buonoMonousoObj.id == -1) {
                            BuonoMonousoDB.insertBuonoClientRecord(BuonoMonousoObj.getContentValues(blist.get(i), doc));
                        } else {
                            BuonoMonousoDB.setBuonoUtilizzato(buonoMonousoObj.id);
                        }
                    }

                    // Inits the ateco code
                    if (atecoItemObjList.size() > 0) {
                        // Falls back to the first configured ATECO code, or "0" when none exist,
                        // then overrides it with the entry whose id matches the item.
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
                    // Here vatTable.getVatItemByIndex is dereferenced without a null check, so the
                    // item's VAT index must resolve in the table; the slist branch below tolerates
                    // a miss by writing -1.
                    venduto_cv.put("vat_ven_natura", vatTable.getVatItemByIndex(getVATIndex(i)).vatNatura);
                    venduto_cv.put("vat_ven_sottonatura", getSottonatura(i));
                    // vat_ven always stores gross price times quantity, variants excluded; each
                    // variant with a cost gets its own venduto and vat_ven pair below.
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
                            // Zero-cost variants produce no rows at all.
                            if (variantList.getCost(k) != 0) {

                                venduto_cv.put("venduto_timestamp", time);
                                venduto_cv.put("venduto_product_id", variantList.getId(k));
                                venduto_cv.put("venduto_descrizione", variantList.getDescription(k));
                                venduto_cv.put("venduto_quantita", getQuantity(i));
                                venduto_cv.put("venduto_operator_id", operatorId);
                                venduto_cv.put("venduto_cost", variantList.getCost(k));
                                // Variant rows use venduto_type 1 regardless of the parent item's
                                // type.
                                venduto_cv.put("venduto_type", 1);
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
            if (getType(i) == 15) {
                Voucher voucher = getVoucher(i);
                if (voucher != null) {
                    voucher.issueDocumentId = docId;
                    VoucherList.insertNew(voucher);

                    // create pending bill
                    if (conto == null) {
                        conto = new Conto(Conto.PENDING_BILL);
                    }

                    // Log - Issued
                    LogEntry logEntry = LogEntry.createEntry();
                    logEntry.event = LogEntry.LogEvent.EVENT_VOUCHERS;
                    logEntry.operatorId = operatorId;
                    // context must be set before saving, or building the log description fails.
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
                    // Copying into a fresh list keeps the two sources unchanged while rows are
                    // written.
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
                    // Facts use negative pseudo ids to group special types: -3 for types 7 and 8
                    // (with the price sign flipped), -2 for 5, 11, 17, -4 for 12, -5 for 14.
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
                    // Only items with removeType 3 are reversed in the facts: quantity and price
                    // are negated, and a sold fraction of 1 is recorded as 0.
                    if (b.removeType == 3) {
                        FactPopulator.insertProduct(time, Configs.clientIndex, -getQuantity(list, i), -price,
                                getItemQuantitySold(list, i) == 1 ? 0 : -getItemQuantitySold(list, i), uid, getCategoria(list, i), operatorId, documentType, documentType == 4 ? 1 : 0, b.itemType);
                    }
                }
                switch (getType(list, i)) {
                    case 0:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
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
                                // Unlike the blist rows, storno type, reason and note come from
                                // the item's own removal data.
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
                            // Variant facts for slist are always negated, with uid -1 and item
                            // type 1, even when the variant cost is zero.
                            FactPopulator.insertProduct(time, Configs.clientIndex, -getQuantity(list, i), -variantList.getCost(k) * getQuantity(list, i),
                                    0, -1, getCategoria(list, i), operatorId, documentType, documentType == 4 ? 1 : 0, 1);
                        }

                        //add priceVariantExtra <> 0 to salable
                        if ((Customization.manageStorni) && (variantList.getCost(k) != 0)) {
                            venduto_cv.put("venduto_timestamp", time);
                            venduto_cv.put("venduto_product_id", variantList.getId(k));
                            venduto_cv.put("venduto_descrizione", variantList.getDescription(k));
                            venduto_cv.put("venduto_quantita", getQuantity(list, i));
                            venduto_cv.put("venduto_operator_id", operatorId);
                            venduto_cv.put("venduto_cost", variantList.getCost(k));
                            venduto_cv.put("venduto_type", 1);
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

                if (saveDelletionLog) {
                    if (type == 1) {
                        if (doc != null) {
                            POSBillItem item = list.get(i);
                            // The deletion log needs the document's progressive number, so it is
                            // skipped when the document failed to load.
                            logCancellazioneItem(context, operatorId, item, doc.progressivo);
                        }
                    }
                }
            }
        }
        Static.dataBase.setTransactionSuccessful();
        Static.dataBase.endTransaction();
    }
}
