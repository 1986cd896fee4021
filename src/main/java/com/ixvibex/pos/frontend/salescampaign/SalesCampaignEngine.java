/*
 * Applies the configured sales campaigns to a bill. Bill lines are loaded into a tank of product
 * and category quantities. Each promotion type takes what it needs from that tank and emits
 * replacement bill lines, and whatever is left in the tank is turned back into ordinary lines.
 * applyPromos runs types 1, 2, 3, 5, 6 and 7 in that order against one shared tank, so each type
 * only sees what earlier types left, and it stops after a type that applied when the configuration
 * says that type is not combined. The percentage-on-subtotal type 4 runs last on the total of the
 * assembled lines, and areTherePromoApplicable repeats the same checks only to answer yes or no.
 */
package com.ixvibex.pos.frontend.salescampaign;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.salescampaign.SalesCampaign;
import com.ixvibex.pos.salescampaign.SalesCampaign1;
import com.ixvibex.pos.salescampaign.SalesCampaign2;
import com.ixvibex.pos.salescampaign.SalesCampaign3;
import com.ixvibex.pos.salescampaign.SalesCampaign4;
import com.ixvibex.pos.salescampaign.SalesCampaign5;
import com.ixvibex.pos.salescampaign.SalesCampaign6;
import com.ixvibex.pos.salescampaign.SalesCampaign7;
import com.ixvibex.pos.salescampaign.SalesCampaignConfig;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Every public call builds a fresh tank, so no bill state survives between calls except the two
 * label strings, which applyPromos overwrites.
 */
public class SalesCampaignEngine {

    /**
     * Decides per promotion type number whether later types may follow an applied one
     * (isCombined), and whether campaign descriptions replace generic labels on generated lines
     * (highlightsInBill).
     */
    private SalesCampaignConfig config = null;
    /**
     * Keyed by promotion type 1 to 7. Each list is cast to the matching SalesCampaignN subclass in
     * its applyPromoN, so a campaign filed under the wrong key fails with ClassCastException. A
     * null or empty list makes that type return an empty PromoResult.
     */
    private HashMap<Integer, ArrayList<SalesCampaign>> salesCampaigns = new HashMap<Integer, ArrayList<SalesCampaign>>();

    /* Strings */
    private String stringDiscount = "discount";
    /**
     * Labels for generated subtotal and discount lines. The literals are fallbacks that
     * applyPromos replaces with the bill context's resources. Before that, type 4 lines built by
     * areTherePromoApplicable carry these literals, which does not matter there because only the
     * count is read.
     */
    private String stringSubtotal = "subtotal";

    /**
     * Used only to look up VAT for replacement products in types 2 and 3, because those lines are
     * not built from tank items and so have no VAT of their own.
     */
    VatTable vatTable = VatTable.create();

    /**
     * Keeps both arguments as given, without copying; applyPromo4 later sorts the type 4 list
     * inside this map in place.
     */
    public SalesCampaignEngine(SalesCampaignConfig config, HashMap<Integer, ArrayList<SalesCampaign>> salesCampaigns) {
        this.config = config;
        this.salesCampaigns = salesCampaigns;
    }

    /**
     * Checks types 1, 2, 3, 6, 5 and 7 against one tank and returns true at the first positive
     * count; 6 is checked before 5 here, the reverse of applyPromos. Each of these types consumes
     * from the tank only in the same step that counts an application, so a type reporting zero
     * leaves the tank untouched for the next check. Only when none applies are the leftover lines
     * rebuilt and type 4 tested against their total.
     */
    public boolean areTherePromoApplicable(POSBillItemList billItemList, Conto conto)
    {
        // Built from the bill's raw item list, so this check never changes the bill itself.
        SalesCampaignEngineTank fillTank = fillTank(billItemList.blist);
        if(applyPromo1(fillTank).getAppliedPromoNumber() > 0)
            return true;
        if(applyPromo2(fillTank, conto).getAppliedPromoNumber() > 0)
            return true;
        if(applyPromo3(fillTank, conto).getAppliedPromoNumber() > 0)
            return true;
        if(applyPromo6(fillTank).getAppliedPromoNumber() > 0)
            return true;
        if(applyPromo5(fillTank).getAppliedPromoNumber() > 0)
            return true;
        if(applyPromo7(fillTank).getAppliedPromoNumber() > 0)
            return true;
        // The results object is seeded with the original list, and its getTotale after adding the
        // leftovers is the subtotal passed to type 4.
        SalesCampaignEngineResults engineResults = new SalesCampaignEngineResults(billItemList);
        /* If not we will empty the tank in order to apply promo 4 */
        engineResults.addPosBillItems(getRemainingItems(fillTank));
        return applyPromo4(engineResults.getPosBillItemList().getTotale()).getAppliedPromoNumber() > 0;
    }
    /**
     * Returns a results object holding each applied type's lines, count, saving and campaigns,
     * plus every line left unpromoted. The loop's exit value of i drives the type 4 decision: a
     * break leaves i on the non-combined type that applied, and a full run leaves 8, which is
     * clamped to 7.
     */
    public SalesCampaignEngineResults applyPromos(POSBillItemList billItemList, Conto conto) {
        // Labels are loaded before any promotion runs, so every generated subtotal and discount
        // line in this call uses the localized text.
        stringDiscount = billItemList.context.getString(R.string.discount);
        stringSubtotal = billItemList.context.getString(R.string.subtotale);
        /* Fill the Tank with the necessary data for calculations */
        SalesCampaignEngineTank fillTank = fillTank(billItemList.blist);
        /* This last instance will contain modifications and stuff */
        SalesCampaignEngineResults engineResults = new SalesCampaignEngineResults(billItemList);
        // Starts as null, but case 1 always runs on the first pass, so it is set before the check
        // below reads it.
        PromoResult promoResult = null;
        int i = 1;
        // The counter is declared outside the loop because its value after the loop chooses which
        // isCombined flag governs type 4.
        for (; i <= 7; i++) {
            // There is no case 4. When i is 4 nothing runs, and promoResult still holds the type 3
            // result.
            switch (i) {
                case 1:
                    promoResult = applyPromo1(fillTank);
                    engineResults.addSalesCampaignEngineResult(1, promoResult.getPosBillItemArrayList(), promoResult.getAppliedPromoNumber(), promoResult.getSaving(), promoResult.getAppliedSalesCampaign());
                    break;
                case 2:
                    promoResult = applyPromo2(fillTank, conto);
                    engineResults.addSalesCampaignEngineResult(2, promoResult.getPosBillItemArrayList(), promoResult.getAppliedPromoNumber(), promoResult.getSaving(), promoResult.getAppliedSalesCampaign());
                    break;
                case 3:
                    promoResult = applyPromo3(fillTank, conto);
                    engineResults.addSalesCampaignEngineResult(3, promoResult.getPosBillItemArrayList(), promoResult.getAppliedPromoNumber(), promoResult.getSaving(), promoResult.getAppliedSalesCampaign());
                    break;
                case 5:
                    promoResult = applyPromo5(fillTank);
                    engineResults.addSalesCampaignEngineResult(5, promoResult.getPosBillItemArrayList(), promoResult.getAppliedPromoNumber(), promoResult.getSaving(), promoResult.getAppliedSalesCampaign());
                    break;
                case 6:
                    promoResult = applyPromo6(fillTank);
                    engineResults.addSalesCampaignEngineResult(6, promoResult.getPosBillItemArrayList(), promoResult.getAppliedPromoNumber(), promoResult.getSaving(), promoResult.getAppliedSalesCampaign());
                    break;
                case 7:
                    promoResult = applyPromo7(fillTank);
                    engineResults.addSalesCampaignEngineResult(7, promoResult.getPosBillItemArrayList(), promoResult.getAppliedPromoNumber(), promoResult.getSaving(), promoResult.getAppliedSalesCampaign());
                    break;
            }

            // The i != 4 test stops the type 3 result, still held at i == 4, from being judged
            // against isCombined(4). Example: type 2 applies and isCombined(2) is false, so the
            // loop breaks with i = 2.
            if (i != 4 && promoResult != null && promoResult.getAppliedPromoNumber() > 0) {
                /* if a promotion has been applied we have to stop if it is a separate promo (not combined) */
                if (!config.isCombined(i))
                    break;
            }
        }
        /* When every rule has run, the last one decides whether promo 4 is combined */
        if (i > 7)
            i = 7;

        /* Now that all is done we must add the remaining to the eresults */
        engineResults.addPosBillItems(getRemainingItems(fillTank));
        /* Check if a promotion has been selected earlier - If not use promo 4 */
        if (promoResult.getAppliedPromoNumber() == 0 || config.isCombined(i)) {
            // Type 4 runs when the last type that ran applied nothing or is configured as
            // combined. After a break at i = 2 the count is positive and isCombined(2) is false,
            // so type 4 is skipped. After a full run in which type 7 applied nothing, type 4 runs
            // on getTotale of the assembled list, which now includes the promotion lines and the
            // leftovers added just above.
            promoResult = applyPromo4(engineResults.getPosBillItemList().getTotale());
            engineResults.addSalesCampaignEngineResult(4, promoResult.getPosBillItemArrayList(), promoResult.getAppliedPromoNumber(), promoResult.getSaving(), promoResult.getAppliedSalesCampaign());
        }
        return engineResults;
    }


    //	----------- Offer X objects of a Product for Y price
    private PromoResult applyPromo1(SalesCampaignEngineTank fillTank) {
        /* Items are iterated over the products of the current order */
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        // Gets one entry per size where a campaign fired, so the same campaign can appear more
        // than once.
        ArrayList<SalesCampaign> appliedSalesCampaign = new ArrayList<SalesCampaign>();
        ArrayList<SalesCampaign> alistSalesCampaign = salesCampaigns.get(1);
        if (alistSalesCampaign != null && alistSalesCampaign.size() != 0) {
            int applied_promotions = 0;
            float saving = 0.0f;

            /* Foreach List */
            for (SalesCampaign salesCampaign : alistSalesCampaign) {
                // The cast relies on key 1 holding only SalesCampaign1 objects.
                SalesCampaign1 salesCampaign1 = (SalesCampaign1) salesCampaign;
                Product product = salesCampaign1.getProduct();
                /* Check if there are more products in every size */
                for (int size : fillTank.getProductSizes(product)) {
                    // Requires at least getProductsNumber units of this size at measure 0.0f
                    // before anything is consumed.
                    if (fillTank.haveProductQuantity(product, size, 0.0f, salesCampaign1.getProductsNumber())) {
                        // Integer division gives the number of whole bundles. Example: 7 units
                        // with getProductsNumber 3 gives times 2, and the 1 leftover unit stays in
                        // the tank for later types and for getRemainingItems.
                        int times = fillTank.getProduct(product).getMeasureQuantity(size, 0.0f) / salesCampaign1.getProductsNumber();
                        /* Consume the products needed for the promotion */
                        SalesCampaignProductItem item = fillTank.consumeProduct(product, size, 0.0f, salesCampaign1.getProductsNumber() * times);

                        /* Now we have to generate the list to re insert in the bill */
                        float price = ProductList.getPrice(item.product, null, null);
                        // A size of zero or more uses that size's price from the frontend price
                        // list; otherwise the base price stands.
                        if (size >= 0)
                            price = ProductList.getSizePrice(item.product, size, Static.listino_frontend);

                        /* Add the products to pay to the list */
                        POSBillItem posItem = new POSBillItem((long) item.product.getId(), item.product.getName(), 0, (int) item.product.getCategory(), (salesCampaign1.getProductsNumber() - salesCampaign1.getFreeProductsNumber()) * times, price, 1, null, item.vatIndex, item.vatValue, item.vatIndex == 0, item.measureQuantity, item.measure, System.currentTimeMillis(), null);
                        posItem.setItemSize(size);
                        alist.add(posItem);

                        /* Add the free products to the list */
                        POSBillItem posItem1 = new POSBillItem((long) item.product.getId(), item.product.getName(), 0, (int) item.product.getCategory(), salesCampaign1.getFreeProductsNumber() * times, 0.0f, 1, (config.highlightsInBill())? salesCampaign1.description : "", item.vatIndex, item.vatValue, item.vatIndex == 0, item.measureQuantity, item.measure, System.currentTimeMillis(), null);
                        // Free line: getFreeProductsNumber * times units at price 0. It carries
                        // the campaign description only when highlightsInBill is on; in the
                        // example above it has 2 units.
                        alist.add(posItem1);

                        appliedSalesCampaign.add(salesCampaign1);

                        // Saving is the base price rounded to cents, multiplied by the number of
                        // bundles. A base price of 2.50 with times 2 gives 250 * 2 / 100 = 5.00.
                        saving += Math.round(ProductList.getPrice(item.product, null, null) * 100) * times / 100.0f;
                        applied_promotions++;
                    }
                }
            }

            // Counts one application per size that fired, not per bundle.
            return new PromoResult(alist, applied_promotions, saving, appliedSalesCampaign);
        }
        return new PromoResult();
    }

    //	----------- Offer X objects of a Product for X price (but not the same product)
    private PromoResult applyPromo2(SalesCampaignEngineTank fillTank, Conto conto) {
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        ArrayList<SalesCampaign> appliedInThisPromo = new ArrayList<SalesCampaign>();
        ArrayList<SalesCampaign> alistSalesCampaign = salesCampaigns.get(2);
        if (alistSalesCampaign != null && alistSalesCampaign.size() != 0) {
            /* Foreach List */
            int applied_promotions = 0;
            float saving = 0.0f;

            for (SalesCampaign salesCampaign : alistSalesCampaign) {
                // The cast relies on key 2 holding only SalesCampaign2 objects.
                SalesCampaign2 salesCampaign2 = (SalesCampaign2) salesCampaign;
                /* Check if there are more products in every size */
                Product out_prod = salesCampaign2.getProduct();
                // in_prod is what appears on the bill in place of the consumed out_prod units.
                Product in_prod = salesCampaign2.getReplaceProduct();

                // Size -1 and measure 0.0f are passed to the tank for both the check and the
                // consume.
                if (fillTank.haveProductQuantity(out_prod, -1, 0.0f, salesCampaign2.getProductsNumber())) {
                    // Example: 5 units with getProductsNumber 2 gives times 2, and one unit stays
                    // in the tank.
                    int times = fillTank.getProduct(out_prod).getMeasureQuantity(-1, 0.0f) / salesCampaign2.getProductsNumber();

                    /* Consume the products needed for the promotion */
                    SalesCampaignProductItem item = fillTank.consumeProduct(out_prod, -1, 0.0f, salesCampaign2.getProductsNumber() * times);
                    // VAT defaults to the frontend rate. Real or virtual tables switch to the
                    // table service rate, and take-away bills switch to the take-away rate; the
                    // table test comes first.
                    VatItem vatItem = ProductList.getFrontendVat(in_prod.getId(), vatTable);
                    if (conto.isRealTable() || conto.isVirtualTable())
                        vatItem = ProductList.getTableServiceVat(in_prod.getId(), vatTable);
                    else if (conto.isTakeAway())
                        vatItem = ProductList.getTakeAwayVat(in_prod.getId(), vatTable);

                    /* Now we have to generate the list to re insert in the bill */
                    POSBillItem posItem = new POSBillItem((long) in_prod.getId(), in_prod.getName(), 0, (int) in_prod.getCategory(), times, salesCampaign2.getPrice(), 1, (config.highlightsInBill()) ? salesCampaign2.description : "", vatItem.vatIndex, vatItem.vatValue, vatItem.vatFree, 0.0f, 0, System.currentTimeMillis(), null);
                    // A single line of the replacement product, quantity times, at the campaign
                    // price.
                    alist.add(posItem);

                    appliedInThisPromo.add(salesCampaign2);

                    // Worked in cents. Example: base 1.20, getProductsNumber 3, campaign price
                    // 3.00 and times 2 give (120 * 3 - 300) * 2 / 100 = 1.20.
                    saving += ((Math.round(ProductList.getPrice(item.product, null, null) * 100) * salesCampaign2.getProductsNumber()) - (Math.round(salesCampaign2.getPrice() * 100))) * times / 100.0f;
                    applied_promotions++;
                }
            }
            return new PromoResult(alist, applied_promotions, saving, appliedInThisPromo);
        }
        return new PromoResult();
    }

    //	----------- Offer X objects of Y (res) products for Z price
    private PromoResult applyPromo3(SalesCampaignEngineTank fillTank, Conto conto) {
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        ArrayList<SalesCampaign> applied_sales_campaign = new ArrayList<SalesCampaign>();


        ArrayList<SalesCampaign> alistSalesCampaign = salesCampaigns.get(3);

        if (alistSalesCampaign != null && alistSalesCampaign.size() != 0) {
            int applied_promotions = 0;
            float saving = 0.0f;
            /* Foreach List */
            for (SalesCampaign salesCampaign : alistSalesCampaign) {
                // The cast relies on key 3 holding only SalesCampaign3 objects.
                SalesCampaign3 salesCampaign3 = (SalesCampaign3) salesCampaign;

                ArrayList<Product> salesCampaignProducts = salesCampaign3.getProducts();
                Product salesCampaiginReplaceProduct = salesCampaign3.getReplaceProduct();

                // Fires only when every listed product is present in the tank.
                if (fillTank.haveAllProducts(salesCampaignProducts)) {
                    /* Searching for minimum quantity */
                    int min_prod_quantity = 99999999;
                    String promodescription = "";
                    // The number of complete bundles is the smallest quantity among the listed
                    // products. Product names are joined only when highlightsInBill is on.
                    for (int i = 0; i < salesCampaignProducts.size(); i++) {
                        Product product = salesCampaignProducts.get(i);
                        int quantity = fillTank.getProduct(product).getMeasureQuantity(-1, 0.0f);
                        if (quantity < min_prod_quantity) {
                            min_prod_quantity = quantity;
                        }
                        if (config.highlightsInBill())
                            promodescription = promodescription + "," + product.getName();
                    }
                    // Drops the leading comma, so ",A,B" becomes "A,B". With highlighting off the
                    // string stays empty, and the replacement line gets an empty description.
                    if (promodescription.length() > 0)
                        promodescription = promodescription.substring(1);

                    /* Consume the products needed for the promotion */
                    float totalConsumedProductsPrice = 0.0f;
                    // Takes min_prod_quantity from each product. The price sum adds each product's
                    // base unit price once, which gives the full price of one bundle.
                    for (int i = 0; i < salesCampaignProducts.size(); i++) {
                        SalesCampaignProductItem item = fillTank.consumeProduct(salesCampaignProducts.get(i), -1, 0.0f, min_prod_quantity);
                        totalConsumedProductsPrice += ProductList.getPrice(item.product, null, null);
                    }
                    // Same VAT choice as type 2: frontend by default, table service for real or
                    // virtual tables, take-away for take-away bills.
                    VatItem vatItem = ProductList.getFrontendVat(salesCampaiginReplaceProduct.getId(), vatTable);
                    if (conto.isRealTable() || conto.isVirtualTable())
                        vatItem = ProductList.getTableServiceVat(salesCampaiginReplaceProduct.getId(), vatTable);
                    else if (conto.isTakeAway())
                        vatItem = ProductList.getTakeAwayVat(salesCampaiginReplaceProduct.getId(), vatTable);
                    // One replacement line whose quantity is the bundle count, at the campaign
                    // price.
                    POSBillItem posItem1 = new POSBillItem((long) salesCampaiginReplaceProduct.getId(), salesCampaiginReplaceProduct.getName(), 0, (int) salesCampaiginReplaceProduct.getCategory(), min_prod_quantity, salesCampaign3.getPrice(), 1, promodescription, vatItem.vatIndex, vatItem.vatValue, vatItem.vatFree, 0.0f, 0, System.currentTimeMillis(), null);
                    alist.add(posItem1);
                    applied_sales_campaign.add(salesCampaign3);

                    // Example: A at 2.00 and B at 1.50 bundled for 3.00, with min_prod_quantity 2,
                    // gives (350 - 300) * 2 / 100 = 1.00.
                    saving += (Math.round(totalConsumedProductsPrice * 100) - Math.round(salesCampaign3.getPrice() * 100)) * min_prod_quantity / 100.0f;
                    applied_promotions++;
                }
            }
            return new PromoResult(alist, applied_promotions, saving, applied_sales_campaign);
        }
        return new PromoResult();
    }

    //	----------- Discount the total by X% on Y1 value
    private PromoResult applyPromo4(float subtotal) {
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        ArrayList<SalesCampaign> appliedInThisPromo = new ArrayList<SalesCampaign>();

        //Create receipt subtotal
        float subTotal = subtotal;


        ArrayList<SalesCampaign> promotions = salesCampaigns.get(4);
        if (promotions != null && promotions.size() != 0) {
            /* Order the list taking into account the "limit" member of the promotion object */
            Collections.sort(promotions, SalesCampaign.limitComparator);
            // The sort above reorders the list stored in the salesCampaigns map itself, so the
            // order persists across calls. The first campaign in limitComparator order whose limit
            // the subtotal reaches wins.
            int applied_promotions = 0;
            float saving = 0.0f;
            /* Foreach List */
            for (SalesCampaign salesCampaign : promotions) {
                SalesCampaign4 salesCampaign4 = (SalesCampaign4) salesCampaign;
                float percentage = salesCampaign4.getDiscount();
                // A subtotal equal to the limit qualifies.
                if (subtotal >= salesCampaign4.getLimit()) {

                    /* Generating a list just for the sake of showing the subtotal */
                    POSBillItem posItem = new POSBillItem();
                    // Item type 4 line showing the amount before the discount.
                    posItem.setItemName(stringSubtotal);
                    posItem.setItemType(4);
                    posItem.setItemPrice(subTotal);
                    posItem.setItemQuantity(1);
                    alist.add(posItem);

                    // Rounded to cents. Example: 33.33 at 15% gives 4.9995, times 100 is 499.95,
                    // which rounds to 500, so the discount is 5.00.
                    float price = Math.round((subTotal * (percentage) / 100.0f) * 100) / 100.0f;
                    // The generic label is the localized word plus the formatted percent;
                    // highlightsInBill replaces it with the campaign's own description.
                    String description =  stringDiscount + " " + Utils.formatPercent(percentage);
                    if (config.highlightsInBill()) {
                        description = salesCampaign4.description;
                    }
                    // Item type 7 line carrying the percentage and a positive amount equal to the
                    // saving.
                    POSBillItem discount = new POSBillItem();
                    discount.setItemName(description);
                    discount.setItemPercentage(percentage);
                    discount.setItemPrice(price);
                    discount.setItemQuantity(1);
                    discount.setItemType(7);
                    appliedInThisPromo.add(salesCampaign4);
                    alist.add(discount);

                    saving += price;
                    applied_promotions++;
                    // Stops after the first qualifying campaign, so applied_promotions is never
                    // more than 1 here.
                    break;
                }
            }
            return new PromoResult(alist, applied_promotions, saving, appliedInThisPromo);
        }

        return new PromoResult();
    }

    //	----------- Discount X% of Y product
    private PromoResult applyPromo5(SalesCampaignEngineTank fillTank) {
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        ArrayList<SalesCampaign> applied_sales_campaign = new ArrayList<SalesCampaign>();

        ArrayList<SalesCampaign> salesCampaignsList = salesCampaigns.get(5);

        if (salesCampaignsList != null && salesCampaignsList.size() != 0) {
            /* Foreach List */
            int applied_promotions = 0;
            float saving = 0.0f;
            for (SalesCampaign salesCampaign : salesCampaignsList) {

                // The cast relies on key 5 holding only SalesCampaign5 objects.
                SalesCampaign5 salesCampaign5 = (SalesCampaign5) salesCampaign;

                ArrayList<Product> salesCampaignProducts = salesCampaign5.getProducts();
                ArrayList<Category> salesCampaignCategories = salesCampaign5.getCategories();
                float percentage = salesCampaign5.getDiscount();

                // Product and category ids are put into primitive arrays for ArrayUtils.contains.
                long[] discountProducts = new long[salesCampaignProducts.size()];
                long[] discountCategory = new long[salesCampaignCategories.size()];


                /* Build the array necessary to check also the products of the tank by category */
                for (int i = 0; i < salesCampaignProducts.size(); i++)
                    discountProducts[i] = salesCampaignProducts.get(i).getId();

                for (int i = 0; i < salesCampaignCategories.size(); i++)
                    discountCategory[i] = salesCampaignCategories.get(i).getId();

                // Counts units at measure 0.0f across every matching product and size, not only
                // the cheapest one.
                int total_measure = 0;
                int sale_size = -1;
                SalesCampaignProductMeasureItem sale_item = null;
                HashMap<Long, SalesCampaignProductMeasureItem> map = fillTank.getProducts();
                ArrayList<Long> keyset = new ArrayList<Long>(map.keySet());
                float chosen_prod_price = 0.0f;
                // Iterates a copy of the tank's keys.
                for (long id : keyset) {
                    /* Im searching through all the products in the tank */
                    SalesCampaignProductMeasureItem tankItem = map.get(id);
                    Product product = tankItem.product;

                    /* Check if it is the product or is in the category list */
                    if (ArrayUtils.contains(discountCategory, product.getCategory()) || ArrayUtils.contains(discountProducts, product.getId())) {
                        /* Check if there are more products in every size */
                        for (int size : fillTank.getProductSizes(product)) {
                            total_measure += tankItem.getMeasureQuantity(size, 0.0f);
                            float price = ProductList.getPrice(product, null, null);
                            if (size >= 0)
                                price = ProductList.getSizePrice(product, size, Static.listino_frontend);
                            // Keeps the cheapest price found. The strict comparison means a tie
                            // keeps the first one seen, and the first one depends on HashMap
                            // iteration order.
                            if (sale_item == null || price < chosen_prod_price) {
                                sale_item = tankItem;
                                sale_size = size;
                                chosen_prod_price = price;
                            }
                        }
                    }
                }
                // A single qualifying unit is not enough. Example: units at 5.00 and 3.00 with 50%
                // take one 3.00 unit and give a 1.50 discount. sale_item is always set here,
                // because total_measure only grows where it is assigned.
                if (total_measure > 1) {
                    /* Let's make the promotion */
                    SalesCampaignProductItem itemToAddToDiscountedList = fillTank.consumeProduct(sale_item.product, sale_size, 0.0f, 1);

                    /* Add the discounted product to the list */
                    float price = ProductList.getPrice(itemToAddToDiscountedList.product, null, null);
                    // The price is recomputed exactly as in the selection loop above.
                    if (sale_size >= 0)
                        price = ProductList.getSizePrice(itemToAddToDiscountedList.product, sale_size, Static.listino_frontend);


                    // Rounded to cents. Example: 2.99 at 15% gives 0.4485, times 100 is 44.85,
                    // which rounds to 45, so the discount is 0.45.
                    float item_discount_price = Math.round((price * percentage / 100.0f) * 100) / 100.0f;
                    // Full-price line for the consumed unit, with its size set so it matches the
                    // size that was priced.
                    POSBillItem posItem1 = new POSBillItem((long) itemToAddToDiscountedList.product.getId(), itemToAddToDiscountedList.product.getName(), 0, (int) itemToAddToDiscountedList.product.getCategory(), itemToAddToDiscountedList.quantity, price, 1, null, itemToAddToDiscountedList.vatIndex, itemToAddToDiscountedList.vatValue, itemToAddToDiscountedList.vatIndex == 0, itemToAddToDiscountedList.measureQuantity, itemToAddToDiscountedList.measure, System.currentTimeMillis(), null);
                    posItem1.setItemSize(sale_size);
                    alist.add(posItem1);
                    String description = stringDiscount+" "+ Utils.formatPercent(percentage);

                    if (config.highlightsInBill())
                        description = salesCampaign5.description;

                    // Item type 8 discount line with the same category and VAT values as the
                    // discounted product.
                    POSBillItem posItem = new POSBillItem();
                    posItem.setItemName(description);
                    posItem.setItemPercentage(percentage);
                    posItem.setItemCategory(itemToAddToDiscountedList.product.getCategory());

                    posItem.setItemPrice(item_discount_price);
                    posItem.setItemVATValue(itemToAddToDiscountedList.vatValue);
                    posItem.setItemVATIndex(itemToAddToDiscountedList.vatIndex);
                    // A VAT index of 0 marks the line as VAT free, the same rule the tank-based
                    // lines use.
                    posItem.setItemVATFree(posItem.getItemVATIndex() == 0);
                    posItem.setItemQuantity(1);
                    posItem.setItemType(8);
                    alist.add(posItem);


                    applied_sales_campaign.add(salesCampaign5);
                    saving += item_discount_price;
                    applied_promotions++;
                }
            }
            return new PromoResult(alist, applied_promotions, saving, applied_sales_campaign);
        }
        return new PromoResult();
    }

    /* Discount X% of many products just putting an rule but it changes the percentage to all the products, it doesn't make a total discount */
    private PromoResult applyPromo6(SalesCampaignEngineTank fillTank) {
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        ArrayList<SalesCampaign> appliedInThisPromo = new ArrayList<SalesCampaign>();
        // Declared outside the null check, but an empty configuration still returns the default
        // PromoResult.
        int applied_promotions = 0;
        float saving = 0.0f;


        ArrayList<SalesCampaign> alistSalesCampaign = salesCampaigns.get(6);
        if (alistSalesCampaign != null && alistSalesCampaign.size() != 0) {
            /* Foreach List */
            for (SalesCampaign salesCampaign : alistSalesCampaign) {
                // The cast relies on key 6 holding only SalesCampaign6 objects.
                SalesCampaign6 salesCampaign6 = (SalesCampaign6) salesCampaign;
                ArrayList<Product> salesCampaignProducts = salesCampaign6.getProducts();

                float percentage = salesCampaign6.getDiscount();
                for (int i = 0; i < salesCampaignProducts.size(); i++) {
                    Product product = salesCampaignProducts.get(i);
                    // Null when the listed product is not on the bill; the product is then
                    // skipped.
                    SalesCampaignProductMeasureItem tankItem = fillTank.getProduct(product);
                    if (tankItem != null) {
                        // Works on copies of the size and measure key sets, so changes
                        // consumeProduct makes to the tank's maps do not disturb the loops.
                        List<Integer> sizes = new ArrayList<Integer>(tankItem.sizeMap.keySet());
                        if (sizes.size() > 0) {
                            /* Cycle through sizes */
                            for (int size : sizes) {
                                /* All measure items must be deleted */

                                List<Float> keyList = new ArrayList<Float>(tankItem.sizeMap.get(size).keySet());
                                if (keyList.size() > 0) {
                                    for (float measureKey : keyList) {
                                        int qty = tankItem.getMeasureQuantity(size, measureKey);
                                        // Pairs with no quantity produce no lines.
                                        if (qty == 0)
                                            continue;
                                        float price = ProductList.getPrice(tankItem.product, null, null);
                                        if (size >= 0)
                                            price = ProductList.getSizePrice(tankItem.product, size, Static.listino_frontend);
                                        // The price is rounded to cents, but the product is not
                                        // rounded again. Example: 2.99, qty 3 and 10% give 0.897,
                                        // unlike the cent-rounded amounts of types 4 and 5.
                                        float discount_price = Math.round(price * 100) / 100.0f * qty * percentage / 100;
                                        // The measure key is carried onto the full-price line.
                                        POSBillItem posItem1 = new POSBillItem((long) tankItem.product.getId(), tankItem.product.getName(), 0, (int) tankItem.product.getCategory(), qty, price, 1, null, tankItem.vatIndex, tankItem.vatValue, tankItem.vatIndex == 0, measureKey, tankItem.measure, System.currentTimeMillis(), null);
                                        alist.add(posItem1);

                                        String description = stringDiscount+" "+Utils.formatPercent(percentage);
                                        if (config.highlightsInBill())
                                            description = salesCampaign6.description;
                                        POSBillItem posItem = new POSBillItem();

                                        posItem.setItemName(description);
                                        posItem.setItemPercentage(percentage);
                                        posItem.setItemCategory(tankItem.product.getCategory());
                                        posItem.setItemPrice(discount_price);
                                        posItem.setItemVATValue(tankItem.vatValue);
                                        posItem.setItemVATIndex(tankItem.vatIndex);
                                        posItem.setItemVATFree(posItem.getItemVATIndex() == 0);
                                        posItem.setItemQuantity(1);
                                        posItem.setItemType(8);
                                        alist.add(posItem);
                                        // The campaign is added once per size and measure pair, as
                                        // is the count.
                                        appliedInThisPromo.add(salesCampaign6);
                                        saving += discount_price;
                                        ++applied_promotions;
                                        // Consumes only after both lines are built, taking the
                                        // whole quantity so the pair is emptied from the tank.
                                        fillTank.consumeProduct(product, size, measureKey, qty);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return new PromoResult(alist, applied_promotions, saving, appliedInThisPromo);
        }

        return new PromoResult();
    }

    //	----------- D X + (1) for Ytot price
    private PromoResult applyPromo7(SalesCampaignEngineTank fillTank) {
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        ArrayList<SalesCampaign> applied_sales_campaign = new ArrayList<SalesCampaign>();


        ArrayList<SalesCampaign> salesCampaignList = salesCampaigns.get(7);

        if (salesCampaignList != null && salesCampaignList.size() != 0) {
            /* Foreach List */
            int applied_promotions = 0;
            float saving = 0.0f;

            for (SalesCampaign salesCampaign : salesCampaignList) {
                // The cast relies on key 7 holding only SalesCampaign7 objects.
                SalesCampaign7 salesCampaign7 = (SalesCampaign7) salesCampaign;
                Product salesCampaignProduct = salesCampaign7.getProduct();
                /* Extracting SalesCampaignProductItemList for this particular Product */
                SalesCampaignProductMeasureItem tankItem = fillTank.getProduct(salesCampaignProduct);
                if (tankItem != null) {
                    List<Integer> sizes = new ArrayList<Integer>(tankItem.sizeMap.keySet());
                    if (sizes.size() > 0) {
                        /* Cycle through sizes */
                        for (int size : sizes) {
                            /* All measure items must be deleted */
                            List<Float> keyList = new ArrayList<Float>(tankItem.sizeMap.get(size).keySet());
                            if (keyList.size() > 0) {
                                for (float key : keyList) {
                                    // Example: key 2.5 with getProductsQuantity 1.0 gives
                                    // floor(2.5) = 2, so times is 2.
                                    int times = (int) Math.floor(key / salesCampaign7.getProductsQuantity());
                                    if (times >= 1) {
                                        // The quantity is read with size -1 even though the loop
                                        // runs over the real sizes.
                                        int qty = tankItem.getMeasureQuantity(-1, key);
                                        if (qty == 0)
                                            continue;
                                        // Example continued: getFreeProductsQuantity 0.2 gives
                                        // freeq 0.4 and remaining 2.5 - 0.4 = 2.1.
                                        float freeq = times * salesCampaign7.getFreeProductsQuantity();
                                        float remaining = key - freeq;
                                        // Consumes everything held at this measure key.
                                        SalesCampaignProductItem item = fillTank.consumeProduct(salesCampaignProduct, -1, key, qty);

                                        //	Now we have to generate the list to re insert in the bill - Promo 7 generate 2 different list items

                                        //	Add it to the list (product) - remaining quantity taken into account
                                        POSBillItem posItem = new POSBillItem((long) item.product.getId(), item.product.getName(), 0, (int) item.product.getCategory(), qty, ProductList.getPrice(item.product, null, null), 1, null, item.vatIndex, item.vatValue, item.vatIndex == 0, remaining, item.measure, System.currentTimeMillis(), null);
                                        // Paid line: the same quantity at base price, with the
                                        // measure reduced to remaining.
                                        alist.add(posItem);

                                        //	Add it to the list (product) - free quantity at no price
                                        POSBillItem posItem1 = new POSBillItem((long) item.product.getId(), item.product.getName(), 0, (int) item.product.getCategory(), qty, 0.0f, 1, (config.highlightsInBill())? salesCampaign7.description : "", item.vatIndex, item.vatValue, item.vatIndex == 0, freeq, item.measure, System.currentTimeMillis(), null);
                                        // Free line: the same quantity at price 0, with the
                                        // measure set to freeq.
                                        alist.add(posItem1);

                                        applied_sales_campaign.add(salesCampaign7);

                                        // Example continued: base price 10.00 with freeq 0.4 gives
                                        // 1000 * 0.4 / 100 = 4.00.
                                        saving += Math.round(ProductList.getPrice(item.product, null, null) * 100) * freeq / 100.0f;
                                        applied_promotions++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return new PromoResult(alist, applied_promotions, saving, applied_sales_campaign);
        }
        return new PromoResult();
    }

    /* Builds the tank from the products and categories of the bill */
    private SalesCampaignEngineTank fillTank(ArrayList<POSBillItem> posBillItemList) {
        // Only item type 0 lines (products) and type 3 lines (categories) enter the tank; every
        // other item type is left out. Lines whose product or category lookup returns null are
        // dropped as well.
        SalesCampaignEngineTank mTank = new SalesCampaignEngineTank();

        /* We put here the measures of interest */
        for (POSBillItem posBillItem : posBillItemList) {
            switch (posBillItem.getItemType()) {
                case 0:
                    // The product is resolved by id so campaigns can match on its id and category.
                    Product product = ProductList.getProductById(posBillItem.getItemId());
                    if (product != null)
                        mTank.addProduct(product, posBillItem.getItemQuantity(), posBillItem.getItemSize(), posBillItem.getItemQuantitySold(), posBillItem.getItemSaleMeasure(), posBillItem.getItemVATIndex(), posBillItem.getItemVATValue());
                    break;
                case 3:
                    // Category lines keep their own price and VAT, and getRemainingCategoryItems
                    // returns them unchanged.
                    Category category = CategoryList.getCategoryById(posBillItem.getItemCategory());
                    if (category != null)
                        mTank.addCategory(category, posBillItem.getItemQuantity(), posBillItem.getItemPrice(), posBillItem.getItemVATIndex(), posBillItem.getItemVATValue());
                    break;
            }
        }
        return mTank;
    }

    /**
     * Remaining product lines come first, then category lines.
     */
    private ArrayList<POSBillItem> getRemainingItems(SalesCampaignEngineTank Tank) {
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        alist.addAll(getRemainingProductItems(Tank));
        alist.addAll(getRemainingCategoryItems(Tank));
        return alist;
    }

    /**
     * Empties every size and measure pair still in the tank, priced by size in the same way as the
     * promotion lines.
     */
    private ArrayList<POSBillItem> getRemainingProductItems(SalesCampaignEngineTank Tank) {
        HashMap<Long, SalesCampaignProductMeasureItem> map = Tank.getProducts();
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        ArrayList<Long> keyset = new ArrayList<Long>(map.keySet());
        for (long id : keyset) {
            SalesCampaignProductMeasureItem item = map.get(id);

            // Copies the key sets because consumeProduct changes the tank while these loops run.
            List<Integer> sizes = new ArrayList<Integer>(item.sizeMap.keySet());
            /* Cycle through sizes */
            if (sizes.size() > 0) {
                for (int size : sizes) {
                    /* All measure items must be deleted */
                    List<Float> keyList = new ArrayList<Float>(item.sizeMap.get(size).keySet());
                    if (keyList.size() > 0)
                        for (float key : keyList) {
                            int qty = item.getMeasureQuantity(size, key);
                            // Takes the full remaining quantity of this pair.
                            SalesCampaignProductItem remain_item = Tank.consumeProduct(item.product, size, key, qty);
                            float price = ProductList.getPrice(remain_item.product, null, null);
                            // A size of zero or more switches to that size's price from the
                            // frontend price list.
                            if (size >= 0) {
                                price = ProductList.getSizePrice(remain_item.product, size, Static.listino_frontend);
                            }
                            POSBillItem posItem = new POSBillItem((long) remain_item.product.getId(), remain_item.product.getName(), 0, (int) remain_item.product.getCategory(), remain_item.quantity, price, 1, null, remain_item.vatIndex, remain_item.vatValue, remain_item.vatIndex == 0, remain_item.measureQuantity, remain_item.measure, System.currentTimeMillis(), null);
                            alist.add(posItem);
                        }
                }
            }
        }
        return alist;
    }

    /**
     * Walks from the last index down, so if consumeCategory removes entries the indices still to
     * visit are unaffected. Inserting at the front restores the original order: for three entries
     * consumed as 2, 1, 0 the result reads 0, 1, 2.
     */
    private ArrayList<POSBillItem> getRemainingCategoryItems(SalesCampaignEngineTank Tank) {
        ArrayList<SalesCampaignCategoryItem> items = Tank.getCategories();
        ArrayList<POSBillItem> alist = new ArrayList<POSBillItem>();
        int i = items.size() - 1;
        while (i >= 0) {
            SalesCampaignCategoryItem citem = Tank.consumeCategory(i);
            Category category = citem.category;

            POSBillItem posItem = new POSBillItem();
            posItem.setItemName(category.getName());
            posItem.setItemPrice(citem.price);

            posItem.setItemCategory(category.getId());
            posItem.setItemVATIndex(citem.vatIndex);
            posItem.setItemVATValue(citem.vatValue);
            posItem.setItemVATFree(posItem.getItemVATIndex() == 0);
            posItem.setItemQuantity(citem.quantity);
            // Item type 3 mirrors the category case in fillTank.
            posItem.setItemType(3);
            alist.add(0, posItem);
            --i;
        }
        return alist;
    }

    /* Class to hold the results and deliver them (all of them) */
    private class PromoResult {
        /**
         * The defaults, kept by the no-argument constructor, are empty lists, zero count and zero
         * saving, so callers can read every getter without null checks.
         */
        private ArrayList<POSBillItem> posBillItemArrayList = new ArrayList<POSBillItem>();
        private int appliedPromoNumber = 0;
        private float saving = 0;
        private ArrayList<SalesCampaign> appliedSalesCampaign = new ArrayList<SalesCampaign>();

        public PromoResult() {
        }

        /**
         * Stores the given lists directly, not copies.
         */
        public PromoResult(ArrayList<POSBillItem> posBillItemArrayList, int appliedPromoNumber, float saving, ArrayList<SalesCampaign> appliedSalesCampaign) {
            this.posBillItemArrayList = posBillItemArrayList;
            this.appliedPromoNumber = appliedPromoNumber;
            this.saving = saving;
            this.appliedSalesCampaign = appliedSalesCampaign;
        }

        public ArrayList<POSBillItem> getPosBillItemArrayList() {
            return posBillItemArrayList;
        }

        public float getSaving() {
            return saving;
        }

        public int getAppliedPromoNumber() {
            return appliedPromoNumber;
        }

        public ArrayList<SalesCampaign> getAppliedSalesCampaign() {
            return appliedSalesCampaign;
        }
    }

}
