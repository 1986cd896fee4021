/*
 * Collects the quantities of one product for campaign processing, grouped by size and then by
 * measured quantity. The product, size, measure and VAT fields keep the values first passed to the
 * constructor, and the constructor's count goes into the first map entry. The helper methods then
 * read, add to, overwrite or subtract from these counts.
 */
package com.ixvibex.pos.frontend.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

import java.util.HashMap;

public class SalesCampaignProductMeasureItem {
    int size = -1;
    int measure = 0;
    public float vatValue = 0;
    public int vatIndex = 1;

    Product product;

    /**
     * Maps each size to a second map from measured quantity to item count, for example size 2 with
     * 0.5 mapped to 3.
     */
    HashMap<Integer, HashMap<Float, Integer>> sizeMap = new HashMap<Integer, HashMap<Float, Integer>>();

    public SalesCampaignProductMeasureItem(Product product, int size, int quantity, float measureQuantity, int measure, int vatIndex, float vatValue) {
        HashMap<Float, Integer> measureMap = new HashMap<Float, Integer>();

        measureMap.put(measureQuantity, quantity);

        this.product = product;
        this.size = size;
        this.measure = measure;
        this.vatIndex = vatIndex;
        this.vatValue = vatValue;

        sizeMap.put(size, measureMap);
    }

    /**
     * Adds to an existing count, starting at 0 when either the size or the measured quantity has
     * no entry yet.
     */
    void addMeasureQuantity(int size, float measureQty, int quantity) {
        HashMap<Float, Integer> measureMap = sizeMap.get(size);
        Integer currQuantity = 0;

        if (measureMap != null) currQuantity = measureMap.get(measureQty);
        else measureMap = new HashMap<Float, Integer>();

        if (currQuantity == null) currQuantity = 0;

        measureMap.put(measureQty, currQuantity + quantity);

        // The put is needed when the inner map was just created; for an existing map it is
        // harmless.
        sizeMap.put(size, measureMap);
    }

    /**
     * Overwrites the count. Setting it to 0 deletes the entry, and also the size when no measured
     * quantities remain, so the maps never hold zero counts.
     */
    void setMeasureQuantity(int size, float measureQty, int quantity) {
        HashMap<Float, Integer> measureMap = sizeMap.get(size);

        if (measureMap == null) measureMap = new HashMap<Float, Integer>();

        measureMap.put(measureQty, quantity);

        sizeMap.put(size, measureMap);

        if (quantity == 0) {
            measureMap.remove(measureQty);
            if (measureMap.size() == 0)
                sizeMap.remove(size);
        }
    }

    /**
     * Subtracts without a lower bound, so removing 3 from a count of 2 stores -1. It returns the
     * requested quantity, not the amount actually held.
     */
    int removeMeasureQuantity(int size, float measureQty, int quantity) {
        int currQuantity = getMeasureQuantity(size, measureQty);

        setMeasureQuantity(size, measureQty, currQuantity - quantity);
        return quantity;
    }


    /**
     * Returns 0 when the size or the measured quantity has no entry.
     */
    int getMeasureQuantity(int size, float measureQty) {
        HashMap<Float, Integer> measureMap = sizeMap.get(size);
        Integer currQuantity = 0;

        if (measureMap != null) {
            currQuantity = measureMap.get(measureQty);
        }

        if (currQuantity == null) currQuantity = 0;

        return currQuantity;
    }
}
