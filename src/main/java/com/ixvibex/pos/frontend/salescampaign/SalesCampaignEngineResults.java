package com.ixvibex.pos.frontend.salescampaign;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.salescampaign.SalesCampaign;

import java.util.ArrayList;

/**
 * The bill rebuilt by the engine (promotion lines first, then what the promotions left, then the
 * subtotal discount) with the promotions applied and what they save.
 */
public class SalesCampaignEngineResults {

    ArrayList<SalesCampaign> appliedSalesCampaign = new ArrayList<SalesCampaign>();
    private POSBillItemList posBillItemList;
    private int appliedPromoNumber = 0;
    private float saving = 0;

    public SalesCampaignEngineResults() {
    }

    /**
     * The new bill keeps the header of the original (conto, document type, customer data) and
     * starts with no lines.
     */
    public SalesCampaignEngineResults(POSBillItemList original) {
        posBillItemList = original.doHardCopy();
        posBillItemList.blist.clear();
    }

    void addSalesCampaignEngineResult(int promoType, ArrayList<POSBillItem> items, int appliedPromos, float promoSaving,
                                      ArrayList<SalesCampaign> salesCampaigns) {
        addPosBillItems(items);
        appliedPromoNumber += appliedPromos;
        saving += promoSaving;
        appliedSalesCampaign.addAll(salesCampaigns);
    }

    void addPosBillItems(ArrayList<POSBillItem> items) {
        posBillItemList.blist.addAll(items);
    }

    public POSBillItemList getPosBillItemList() {
        return posBillItemList;
    }

    public int getAppliedPromoNumber() {
        return appliedPromoNumber;
    }

    public float getSaving() {
        return saving;
    }

    public ArrayList<SalesCampaign> getAppliedSalesCampaign() {
        return appliedSalesCampaign;
    }
}
