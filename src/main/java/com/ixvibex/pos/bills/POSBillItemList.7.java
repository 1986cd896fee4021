package com.ixvibex.pos.bills;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.pricelist.TypeTx;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class POSBillItemList {

    private VatTable vatTable;

    private String canteenMealRecipientName;
    private String canteenMealRecipientSurname;
    private ProductService productService;
    private VariantService variantService;
    public ArrayList<POSBillItem> blist = new ArrayList<>();
    public ArrayList<POSBillItem> slist = new ArrayList<>();
    public Context context;

    /**
     * Returns true as soon as one line has a product type different from the first line's type.
     * getProductType(0) is read before the loop, so an empty list depends on how that call handles
     * index 0.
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
     * Fills in remote category, product and variant ids that are still 0 by looking up the local
     * records. Ids already set are left alone, and records missing locally or without a remote id
     * keep 0. Remote ids are narrowed from long to int.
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
                        Variant variant = variantService.GetVariant((int) var.variantId);
                        if (variant != null && variant.getRemoteId() != null)
                            var.remoteVariantId = (int) (long) variant.getRemoteId();
                    }
                }
        }
    }

    public VatTable getVatTable() {
        return vatTable;
    }

    private long insertComandaRow(long reference, POSBillItem line, int progressivo,int restaurantType) {
        long id_comanda = (long) - 1;

        if (productService == null) {
            productService = ProductService.INSTANCE;
            productService.servicesInit();
        }
        String progressivo_text = Counters.getProgressivoTextComanda(1,progressivo, restaurantType, context);
        ContentValues newComanda = new ContentValues();
        // A positive remote id takes priority: the local product id is looked up by remote id, and
        // if no product is found the row keeps -1 as comanda_product.
        if(line.itemRemoteId > 0){
            Product product = productService.GetProductByRemoteId((long)line.itemRemoteId);
            if(product!=null && product.getId()!=null)
                id_comanda = product.getId().intValue();
        }else
            id_comanda = line.itemId;
        newComanda.put("comanda_product", id_comanda);
        newComanda.put("comanda_category", line.itemCategory);
        newComanda.put("comanda_payed", 0);
        newComanda.put("comanda_saved", line.itemSaved ? 1 : 0);
        // Unsent lines are stored with 1 and sent lines with 2.
        newComanda.put("comanda_sent", line.itemSent ? 2 : 1);
        newComanda.put("comanda_conto", reference);
        newComanda.put("comanda_phase", line.itemPhase);
        newComanda.put("comanda_phase_time", line.itemTimestamp);
        newComanda.put("comanda_transfer_table", 0);
        newComanda.put("comanda_type", line.itemType);
        newComanda.put("comanda_note", line.itemNote);
        newComanda.put("comanda_descr", line.itemName);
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
        // An operator id of -1 leaves the column out, so the table default applies.
        if (line.operatorId != -1)
            newComanda.put("comanda_operator", line.operatorId);
        id_comanda = Static.dataBase.insertOrThrow("comanda", null, newComanda);
        return id_comanda;
    }

    private long insertComandaVariantRow(long reference, POSBillItemVariantList.POSBillItemVariant itemVariant){
        long id_variant = -1;

        if(variantService == null){
            variantService = VariantService.INSTANCE;
            variantService.servicesInit();
        }

        ContentValues newComandaVariant = new ContentValues();
        newComandaVariant.put("comanda_variant_comanda", reference);
        // As with products, a positive remote variant id is mapped back to the local id, and -1 is
        // stored if no local variant matches.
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
     * Returns true only if every row was inserted and the transaction was marked successful; any
     * exception is logged, rolls back all rows and gives false.
     */
    public boolean loadOnDestination(long reference, int progressivo, int operatorId,int restaurantType) {
        boolean ret = false;
        long now_timestamp = System.currentTimeMillis() / 1000;

        try {
            long id_comanda;

            Static.dataBase.beginTransaction();

            for (int idx = 0; idx < size(); idx++) {

                // For a pending bill, lines already saved are not written again; for any other
                // reference every line is written and marked as saved.
                if (reference == Conto.PENDING_BILL
                        && hasBeenAlreadySaved(idx))
                    continue;

                // these item types are not stored as comanda rows
                if (getType(idx) == 12
                        || getType(idx) == 15
                        || getType(idx) == 16)
                    continue;

                int quantity = this.getQuantity(idx);
                // Quantity is expanded into single rows: a line with quantity 3 produces three
                // comanda rows, each with its own copy of the variant rows.
                for (int qty = 0; qty < quantity; qty++) {

                    POSBillItem line = get(idx);
                    if (reference != Conto.PENDING_BILL)
                        line.itemSaved = true;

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
                // Lines in slist that are already saved are skipped whatever the reference, and
                // they are not marked saved here.
                if(line.itemSaved)
                    continue;
                // these item types are not stored as comanda rows
                if (line.itemType == 12
                        || line.itemType == 15
                        || line.itemType == 16)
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
     * Writes one comanda row per unit of quantity for every bill line, plus its variant rows,
     * inside a single transaction. There is no catch: an exception ends the transaction without
     * marking it successful, so nothing is committed and the exception reaches the caller.
     */
    public boolean saveOnDestination(Conto target, boolean all, Integer progressivo,int restaurantType) {
        boolean ret = false;

        // Any target type other than 2 is treated as type 1 for the progressivo counters.
        int contoType = target.getType() == 2
                ? 2
                : 1;

        ContentValues values = new ContentValues();

        long now_timestamp = System.currentTimeMillis() / 1000; // s

        // beginTransaction is inside the try, so endTransaction in finally always pairs with it.
        try {
            long id_comanda;

            Static.dataBase.beginTransaction();

            for (int idx = 0; idx < size(); idx++) {

                // With all false, lines already saved are skipped; the non-short-circuit & still
                // calls hasBeenAlreadySaved, which has no effect on the result.
                if (!all & hasBeenAlreadySaved(idx))
                    continue;

                int quantity = this.getQuantity(idx);
                for (int qty = 0; qty < quantity; qty++) {

                    // When no progressivo is passed, one is drawn from the local counter on the
                    // first unit and then reused for every following row of this call, since the
                    // parameter keeps the value.
                    if (progressivo == null)
                        progressivo = Counters.getInstance().getProgressivoComandaLocal(contoType);

                    String progressivo_text = Counters.getProgressivoTextComanda(contoType,progressivo, restaurantType, context);

                    values.put("comanda_product", this.getId(idx));
                    values.put("comanda_category", this.getCategoria(idx));
                    values.put("comanda_payed", 0);
                    values.put("comanda_saved", 1);
                    // A line already saved is re-inserted with comanda_sent 2 when everything is
                    // being rewritten, except for a target of type 2, which always gets 1.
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
                    // Clearing after each insert matters because the same ContentValues object is
                    // reused for the next comanda row and then for its variant rows; without it,
                    // keys from the previous row (for example comanda_descr when the next name is
                    // empty) would carry over.
                    values.clear();
                    // The row id returned by insertOrThrow is replaced by last_insert_rowid() read
                    // on the same database, so the variant rows below point at the comanda row
                    // just inserted.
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
     * Gathers stock movements from both blist and slist into parallel lists, where index k in
     * every list refers to the same line. It then calls the warehouse manager once.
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
                // Lines removed with reason 1 do not move stock.
                if(list.get(pos).removeReason == 1)
                    continue;
                if (getType(list, pos) == 0
                        || getType(list, pos) == 10) {

                    itemsIds.add(getId(list, pos));

                    double qty;
                    // For fractional sales the consumed amount is units times quantity sold: 2
                    // units of 0.5 give 1.0.
                    if (getSaleMeasure(list, pos) > 0)
                        qty = getQuantity(list,pos) * getItemQuantitySold(list,pos);
                    else
                        qty = getQuantity(list,pos);

                    // type 10 items are counted with a negative quantity
                    if (getType(list, pos) == 10)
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
                        // Null placeholders keep the variant lists aligned with itemsIds when a
                        // line has no variants.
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

        // When topParent is true the list is attached to the whole line even if its quantity is
        // above 1. Otherwise one unit is split off into a new line carrying the variants, and the
        // original line loses one unit.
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

        // On ABOX/Walle without fiscal mode, each priced variant goes to the single-line display
        // with a 16-column layout; certain customizations replace that text with the line amount.
        // Variants that cost zero are never shown.
        if (Platform.isABOXOrWalle() && !Platform.isFiscalVersion() ) {
            String toPrint;
            // send all items added to the display
            for (int j = 0; j < list.size(); j++) {
                if(list.getCost(j)!=0) {
                    toPrint = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(
                            list.getQuantity(j) + " " + list.getDescription(j)
                            , Utils.formatPrice(item.itemQuantity * list.getCost(j))
                            , 16);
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
                        // In fiscal mode the text goes to the printer's display through command 49
                        // with only the first line set.
                        if(Platform.isFiscalVersion()){

                            RCHFiscalPrinterComm task = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                            task.command = 49;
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

    /**
     * Appends the size label to the product name and reprices using the size price from the
     * front-end price list, taking happy hour into account. Splitting follows the same rule as
     * addVariantList. The product returned by getProductById is renamed in place, so the name on
     * that shared object is changed.
     */
    public void addSize(POSBillItem item, boolean topParent, int size) {

        Product product = ProductList.getProductById(item.itemId);
        product.setName(product.getName() +" " + ProductExtKt.getProductTx(product, size, TypeTx.NAME));
        float itemPrice = ProductList.getSizePriceConsideringHappyHour(product, size, Static.listino_frontend, null, null);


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

    /**
     * A line with quantity 1 is left unchanged. Otherwise one unit is split off into a new line
     * with the same price and size but no variants.
     */
    public void removeVariantsFromOne(POSBillItem item) {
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

    /**
     * As in removeVariantsFromOne, but the new unit takes the base product name and price, and
     * size -1 means no size.
     */
    public void removeSizeFromOne(POSBillItem item) {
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
     * Resets the whole line to the base name and price with size -1, whatever its quantity.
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

}
