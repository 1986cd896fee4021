/*
 * Holds a single product line for campaign processing, with the size, count, measured quantity,
 * unit of measure and VAT index and value passed to the constructor. Its fields, apart from the
 * two VAT fields, are visible only inside the package.
 */
package com.ixvibex.pos.frontend.salescampaign;

import com.lorlarix.ats.persistence.models.Product;

public class SalesCampaignProductItem {
    int quantity = 0;
    int size = -1;
    int measure = 0;
    float measureQuantity = 0;
    public float vatValue = 0;
    public int vatIndex = 1;

    Product product;

    public SalesCampaignProductItem(Product product, int size, int quantity, float measureQuantity, int measure, int vatIndex, float vatValue) {
        this.product = product;
        this.size = size;
        this.quantity = quantity;
        this.measureQuantity = measureQuantity;
        this.measure = measure;
        this.vatIndex = vatIndex;
        this.vatValue = vatValue;
    }
}
