/*
 * Keeps one shared manager that reads the sales campaign configuration and every active campaign
 * of types 1 to 7 from SalesCampaignProvider, then hands both to a SalesCampaignEngine. Callers
 * use it to ask whether any promotion fits a bill, and to switch promotions on and off for a
 * POSBillItemList. The field originalPosBillItemList holds a snapshot of the bill taken before
 * promotions were applied. While it is non-null, promotions count as applied, and togglePromos or
 * reset hand that snapshot back. Calling getInstance with reload true builds a fresh manager from
 * the database, which drops any applied state held by the old one.
 */
package com.ixvibex.pos.frontend.salescampaign;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.frontend.ProductsProvider;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.salescampaign.SalesCampaign;
import com.ixvibex.pos.salescampaign.SalesCampaign1;
import com.ixvibex.pos.salescampaign.SalesCampaign2;
import com.ixvibex.pos.salescampaign.SalesCampaign3;
import com.ixvibex.pos.salescampaign.SalesCampaign4;
import com.ixvibex.pos.salescampaign.SalesCampaign5;
import com.ixvibex.pos.salescampaign.SalesCampaign6;
import com.ixvibex.pos.salescampaign.SalesCampaign7;
import com.ixvibex.pos.salescampaign.SalesCampaignConfig;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;
import com.lorlarix.ats.persistence.legacy.ProductTools;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SalesCampaignManager {

    /**
     * Replaced by a new object on every getInstance(true) call, so any earlier reference keeps its
     * own stale campaigns and results.
     */
    private static SalesCampaignManager instance = null;
    /**
     * object used for synchronization in multi-thread environment
     */
    private static final Integer LOCK = 1;
    /**
     * Only areTherePromoApplicable reads this flag; togglePromos applies promotions whatever its
     * value.
     */
    private boolean isActive = true;
    /**
     * After construction this holds exactly the keys 1 to 7, each mapped to a list that may be
     * empty, so lookups are only valid for those types.
     */
    private HashMap<Integer, ArrayList<SalesCampaign>> salesCampaigns = new HashMap<Integer, ArrayList<SalesCampaign>>();
    private SalesCampaignConfig salesCampaignConfig;
    /**
     * Non-null exactly while promotions are applied; it is the hard copy taken at the start of
     * applyPromos.
     */
    private POSBillItemList originalPosBillItemList = null;
    SalesCampaignEngine salesCampaignEngine;
    public SalesCampaignEngineResults salesCampaignEngineResults;

    /* The class constructor is private to prevent direct instantiation. */
    private SalesCampaignManager() {
        // Config and campaigns must be loaded before the engine is built, because the engine
        // receives both at construction.
        isActive = Customization.manageSalesCampaign;
        salesCampaignConfig = loadConfig();
        salesCampaigns = loadAllSalesCampaign();
        salesCampaignEngine = new SalesCampaignEngine(salesCampaignConfig, salesCampaigns);
        salesCampaignEngineResults = new SalesCampaignEngineResults();
    }

    /**
     * Returns the campaign's products in cursor order, one Product built from each matching row,
     * or an empty list when the campaign has none.
     */
    private ArrayList<Product> loadSalesCampaignProducts(long salesCampaignId) {
        SalesCampaignProvider salesCampaignProvider = new SalesCampaignProvider();
        ArrayList<Product> products = new ArrayList<Product>();
        String[] projection = {"*"};
        // The numeric id is passed as a string because content provider selection arguments are
        // strings.
        String[] selectionArgs = {salesCampaignId + ""};

        Cursor c = salesCampaignProvider.query(SalesCampaignProvider.CONTENT_URI_PRODUCTS, projection,
                "sales_campaign_products_id_sales_campaign=?", selectionArgs, null);

        while (c.moveToNext()) {
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
            Product product = new ProductTools().fromContentValues(values);

            products.add(product);
        }
        c.close();
        return products;
    }

    /**
     * Builds the list from category ids stored for the campaign, resolving each one through
     * CategoryService, so it depends on that service's data.
     */
    private ArrayList<Category> loadSalesCampaignCategories(long salesCampaignId) {
        SalesCampaignProvider salesCampaignProvider = new SalesCampaignProvider();
        ArrayList<Category> elements = new ArrayList<Category>();
        String[] projection = {"*"};
        String[] selectionArgs = {salesCampaignId + ""};

        CategoryService categoryService = CategoryService.INSTANCE;
        // The service is initialised before the cursor loop, which calls GetCategory for each row.
        categoryService.servicesInit();
        Cursor c = salesCampaignProvider.query(SalesCampaignProvider.CONTENT_URI_CATEGORIES, projection,
                "sales_campaign_categories_id_sales_campaign=?", selectionArgs, null);

        while (c.moveToNext()) {
            // the cursor only holds the category id; the Category itself is fetched through the category service
            long categoryID = c.getLong(c.getColumnIndex("_id"));
            Category product = categoryService.GetCategory(categoryID);
            elements.add(product);
        }
        c.close();
        return elements;
    }

    /**
     * Looks the product up by appending the id to the products URI and returns null when no row
     * matches, which callers use to skip campaigns whose replacement product is missing.
     */
    private Product loadProduct(long idReplaceProduct) {
        ProductsProvider productsProvider = new ProductsProvider();
        Product product = null;

        Uri ProductUri = ContentUris.withAppendedId(ProductsProvider.CONTENT_URI, idReplaceProduct);
        String[] projection = {"*"};
        Cursor c = productsProvider.query(ProductUri, projection, null, null, null);

        // There should only be at most one product that has idReplaceProduct as its id
        if (c.moveToNext()) {
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
            product = new ProductTools().fromContentValues(values);
        }
        c.close();
        return product;
    }


    /**
     * Builds the campaigns of one type from active rows only. A row is silently dropped when the
     * data its type needs is missing: types 1, 6 and 7 need at least one product, types 2 and 3
     * also need the replacement product, and type 5 needs a product or a category. Type 4 needs
     * neither and is always kept. Types 1, 2 and 7 use only the first product loaded. If campaign
     * management is disabled, the result is empty and no query is made.
     */
    private ArrayList<SalesCampaign> loadSpecificTypeOfSalesCampaign(int campaignType) {

        ArrayList<SalesCampaign> salesCampaignList = new ArrayList<SalesCampaign>();
        if (!Customization.manageSalesCampaign) return salesCampaignList;

        SalesCampaignProvider salesCampaignProvider = new SalesCampaignProvider();

        String[] projection = {"*"};

        String[] selectionArgs = {campaignType + ""};
        // The selection already requires sales_campaign_active=1, so the active flag read below is
        // true for every row returned.
        Cursor c = salesCampaignProvider.query(SalesCampaignProvider.CONTENT_URI, projection, "sales_campaign_type=? AND sales_campaign_active=1", selectionArgs, null);

        while (c.moveToNext()) {
            SalesCampaign salesCampaign = null;
            int id = c.getInt(c.getColumnIndex("_id"));
            String description = c.getString(c.getColumnIndex("sales_campaign_description"));
            float limit = c.getFloat(c.getColumnIndex("sales_campaign_limit"));
            float limit2 = c.getFloat(c.getColumnIndex("sales_campaign_limit2"));
            float price = c.getFloat(c.getColumnIndex("sales_campaign_price"));
            float discount = c.getFloat(c.getColumnIndex("sales_campaign_discount"));
            int idReplaceProduct = c.getInt(c.getColumnIndex("sales_campaign_id_replace_product"));
            boolean active = c.getInt(c.getColumnIndex("sales_campaign_active")) == 1 ? true : false;
            Product product = null;
            // The products variable declared in case 1 stays in scope for the later cases, which
            // reassign it. An unknown type adds nothing.
            switch (campaignType) {
                case 1:
                    ArrayList<Product> products = loadSalesCampaignProducts(id);
                    if (products.size() > 0) {
                        salesCampaign = new SalesCampaign1(id, description, limit, limit2, active, products.get(0));
                        salesCampaignList.add(salesCampaign);
                    }
                    break;
                case 2:
                    product = loadProduct(idReplaceProduct);
                    products = loadSalesCampaignProducts(id);
                    if (product != null && products.size() > 0) {
                        salesCampaign = new SalesCampaign2(id, description, limit, price, active, product, products.get(0));
                        salesCampaignList.add(salesCampaign);
                    }
                    break;
                case 3:
                    product = loadProduct(idReplaceProduct);
                    products = loadSalesCampaignProducts(id);
                    if (product != null && products.size() > 0) {
                        salesCampaign = new SalesCampaign3(id, description, price, active, product, products);
                        salesCampaignList.add(salesCampaign);
                    }
                    break;
                case 4:
                    salesCampaign = new SalesCampaign4(id, description, limit, discount, active);
                    salesCampaignList.add(salesCampaign);
                    break;
                case 5:
                    products = loadSalesCampaignProducts(id);
                    ArrayList<Category> categories = loadSalesCampaignCategories(id);
                    if (products.size() > 0 || categories.size() > 0) {
                        salesCampaign = new SalesCampaign5(id, description, discount, active, products, categories);
                        salesCampaignList.add(salesCampaign);
                    }
                    break;
                case 6:
                    products = loadSalesCampaignProducts(id);
                    if (products.size() > 0) {
                        salesCampaign = new SalesCampaign6(id, description, discount, active, products);
                        salesCampaignList.add(salesCampaign);
                    }
                    break;
                case 7:
                    products = loadSalesCampaignProducts(id);
                    if (products.size() > 0) {
                        salesCampaign = new SalesCampaign7(id, description, limit, limit2, active, products.get(0));
                        salesCampaignList.add(salesCampaign);
                    }
                    break;
                default:
                    break;
            }
        }

        c.close();

        // Type 4 campaigns apply to the entire bill; sort them by their limit
        if (campaignType == 4) {
            Collections.sort(salesCampaignList, SalesCampaign.limitComparator);
        }

        return salesCampaignList;
    }

    /**
     * Reads only the first config row, turning each integer column into a boolean (1 is true, any
     * other value is false). Returns null when the config table is empty.
     */
    private SalesCampaignConfig loadConfig() {
        SalesCampaignProvider salesCampaignProvider = new SalesCampaignProvider();
        String[] projection = {"*"};
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor c = salesCampaignProvider.query(SalesCampaignProvider.CONTENT_URI_CONFIG, projection, selection, selectionArgs, sortOrder);
        SalesCampaignConfig salesCampaignConfig = null;
        if (c.moveToNext()) {
            boolean highlightsInBill = (c.getInt(c.getColumnIndex("sales_campaign_highlights_in_bill")) == 1) ? true : false;
            boolean highlightsSavings = (c.getInt(c.getColumnIndex("sales_campaign_highlights_savings")) == 1) ? true : false;
            boolean salesCampaignType1Combined = (c.getInt(c.getColumnIndex("sales_campaign_type1_combined")) == 1) ? true : false;
            boolean salesCampaignType2Combined = (c.getInt(c.getColumnIndex("sales_campaign_type2_combined")) == 1) ? true : false;
            boolean salesCampaignType3Combined = (c.getInt(c.getColumnIndex("sales_campaign_type3_combined")) == 1) ? true : false;
            boolean salesCampaignType4Combined = (c.getInt(c.getColumnIndex("sales_campaign_type4_combined")) == 1) ? true : false;
            boolean salesCampaignType5Combined = (c.getInt(c.getColumnIndex("sales_campaign_type5_combined")) == 1) ? true : false;
            boolean salesCampaignType6Combined = (c.getInt(c.getColumnIndex("sales_campaign_type6_combined")) == 1) ? true : false;
            boolean salesCampaignType7Combined = (c.getInt(c.getColumnIndex("sales_campaign_type7_combined")) == 1) ? true : false;
            salesCampaignConfig = new SalesCampaignConfig(highlightsInBill, highlightsSavings,
                    salesCampaignType1Combined, salesCampaignType2Combined, salesCampaignType3Combined,
                    salesCampaignType4Combined, salesCampaignType5Combined, salesCampaignType6Combined,
                    salesCampaignType7Combined);
        }

        c.close();
        return salesCampaignConfig;
    }

    /**
     * Loops over types 1 to 7, so every key is present even when its list is empty, which
     * getAllPromosNumber and getPromosNumber rely on.
     */
    private HashMap<Integer, ArrayList<SalesCampaign>> loadAllSalesCampaign() {
        HashMap<Integer, ArrayList<SalesCampaign>> salesCampaigns = new HashMap<Integer, ArrayList<SalesCampaign>>();
        for (int i = 1; i <= 7; i++)
            salesCampaigns.put(i, loadSpecificTypeOfSalesCampaign(i));
        return salesCampaigns;
    }

    /* If the instance is not initialized or a reload is requested, acquire the lock. */
    public static SalesCampaignManager getInstance(boolean reload) {
        if (instance == null || reload) {
            synchronized (LOCK) {
                if (instance == null || reload) {
                    instance = new SalesCampaignManager();
                }
            }
        }
        return instance;
    }

    /**
     * The result can be true only when campaign management is enabled, so turning it on has no
     * effect while that setting is off.
     */
    public void setActiveStatus(boolean active) {
        this.isActive = Customization.manageSalesCampaign && active;
    }

    /**
     * Sums the campaign counts for types 1 to 7; for example, 2 of type 1 plus 3 of type 4 gives
     * 5.
     */
    public int getAllPromosNumber() {
        int number = 0;
        for (int i = 1; i <= 7; i++) {
            number += getPromosNumber(i);
        }
        return number;
    }

    /**
     * The type must be 1 to 7; any other key finds no list in the map.
     */
    public int getPromosNumber(int type) {
        return salesCampaigns.get(new Integer(type)).size();
    }

    public boolean areTherePromoApplicable(POSBillItemList posBillItemList, Conto conto) {
        if (!isActive) return false;

        // The engine works on a hard copy, so checking for applicable promotions cannot change the
        // caller's bill.
        POSBillItemList posBillItemListCopy = posBillItemList.doHardCopy();
        return (salesCampaignEngine.areTherePromoApplicable(posBillItemListCopy, conto));
    }

    /**
     * Returns a fresh copy of the pre-promotion bill, or null when no promotions were applied. It
     * also clears the snapshot and replaces the results, so getAppliedPromoNumber and getSaving go
     * back to their starting values.
     */
    public POSBillItemList reset() {
        salesCampaignEngineResults.appliedSalesCampaign.clear();
        POSBillItemList tempPOSBillItemList = (originalPosBillItemList != null) ? originalPosBillItemList.doHardCopy() : null;
        originalPosBillItemList = null;
        salesCampaignEngineResults = new SalesCampaignEngineResults();
        return tempPOSBillItemList;
    }

    public POSBillItemList getOriginalPosBillItemList() {
        return originalPosBillItemList;
    }

    public int getAppliedPromoNumber() {
        return salesCampaignEngineResults.getAppliedPromoNumber();
    }

    public float getSaving() {
        return salesCampaignEngineResults.getSaving();
    }

    public boolean highlightsSavings() {
        return salesCampaignConfig.highlightsSavings();
    }

    /**
     * Alternates on each call: the first call applies promotions and stores the snapshot. The next
     * call ignores its arguments and returns the snapshot copy. A call whose application applied
     * nothing leaves the snapshot null, so the following call applies again.
     */
    public POSBillItemList togglePromos(POSBillItemList posBillItemList, Conto conto) {
        POSBillItemList result;
        if (originalPosBillItemList == null) {
            result = applyPromos(posBillItemList, conto);
        } else {
            result = unapplyPromos();
        }
        return result;
    }

    private POSBillItemList applyPromos(POSBillItemList posBillItemList, Conto conto) {
        // The snapshot is taken before the list is locked and passed to the engine, so it reflects
        // the bill exactly as the caller had it.
        originalPosBillItemList = posBillItemList.doHardCopy();
        posBillItemList.lock();
        salesCampaignEngineResults = salesCampaignEngine.applyPromos(posBillItemList, conto);
        POSBillItemList tempPosBillItemList = salesCampaignEngineResults.getPosBillItemList();
        // Copies the total saving onto the returned list so the caller can show it without
        // querying the manager.
        tempPosBillItemList.saving = salesCampaignEngineResults.getSaving();

        // When no promotion applied, the caller gets an unchanged copy of the original bill and
        // the snapshot is cleared, so the manager does not count as applied. The results object
        // from the engine is kept.
        if (salesCampaignEngineResults.getAppliedPromoNumber() == 0) {
            tempPosBillItemList = originalPosBillItemList.doHardCopy();
            originalPosBillItemList = null;
        }
        return tempPosBillItemList;
    }

    private POSBillItemList unapplyPromos() {
        return reset();
    }

    /**
     * Maps types 1 to 7 to their localised string resources and returns an empty string for any
     * other type.
     */
    public String getPromoDescription(int type) {
        String description = "";
        switch (type) {
            case 1:
                description = PosApplication.getInstance().getString(R.string.sales_campaign_type1);
                break;
            case 2:
                description = PosApplication.getInstance().getString(R.string.sales_campaign_type2);
                break;
            case 3:
                description = PosApplication.getInstance().getString(R.string.sales_campaign_type3);
                break;
            case 4:
                description = PosApplication.getInstance().getString(R.string.sales_campaign_type4);
                break;
            case 5:
                description = PosApplication.getInstance().getString(R.string.sales_campaign_type5);
                break;
            case 6:
                description = PosApplication.getInstance().getString(R.string.sales_campaign_type6);
                break;
            case 7:
                description = PosApplication.getInstance().getString(R.string.sales_campaign_type7);
                break;
            default:
                break;
        }
        return description;
    }
}
