package com.ixvibex.pos.frontend.salescampaign;

import com.lorlarix.ats.persistence.models.Category;

/**
 * One sale by category (department) line of the bill, as promo matching sees it.
 */
public class SalesCampaignCategoryItem {
    Category category;
    int quantity;
    float price;
    int vatIndex;
    float vatValue;

    SalesCampaignCategoryItem(Category category, int quantity, float price, int vatIndex, float vatValue) {
        this.category = category;
        this.quantity = quantity;
        this.price = price;
        this.vatIndex = vatIndex;
        this.vatValue = vatValue;
    }
}
