package com.ixvibex.pos.frontend.salescampaign;

import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a bill holds, as the promotions consume it: product quantities by product id, size and
 * measure quantity, and the category lines in bill order. Whatever the promotions leave is billed
 * at normal price.
 */
class SalesCampaignEngineTank {

    private final HashMap<Long, SalesCampaignProductMeasureItem> products = new HashMap<Long, SalesCampaignProductMeasureItem>();
    private final ArrayList<SalesCampaignCategoryItem> categories = new ArrayList<SalesCampaignCategoryItem>();

    /**
     * Pieces (measure 0) are all kept under the measure quantity 0, the key the promotions ask
     * for; only weighed sales keep their quantity as key.
     */
    void addProduct(Product product, int quantity, int size, float measureQuantity, int measure, int vatIndex, float vatValue) {
        float key = (measure == 0) ? 0.0f : measureQuantity;
        SalesCampaignProductMeasureItem item = products.get(product.getId());
        if (item == null)
            products.put(product.getId(), new SalesCampaignProductMeasureItem(product, size, quantity, key, measure, vatIndex, vatValue));
        else
            item.addMeasureQuantity(size, key, quantity);
    }

    void addCategory(Category category, int quantity, float price, int vatIndex, float vatValue) {
        categories.add(new SalesCampaignCategoryItem(category, quantity, price, vatIndex, vatValue));
    }

    HashMap<Long, SalesCampaignProductMeasureItem> getProducts() {
        return products;
    }

    ArrayList<SalesCampaignCategoryItem> getCategories() {
        return categories;
    }

    SalesCampaignProductMeasureItem getProduct(Product product) {
        return products.get(product.getId());
    }

    /**
     * The sizes the product is held in; empty when it is not in the tank.
     */
    ArrayList<Integer> getProductSizes(Product product) {
        SalesCampaignProductMeasureItem item = products.get(product.getId());
        if (item == null)
            return new ArrayList<Integer>();
        return new ArrayList<Integer>(item.sizeMap.keySet());
    }

    boolean haveProductQuantity(Product product, int size, float measureQuantity, int quantity) {
        SalesCampaignProductMeasureItem item = products.get(product.getId());
        return item != null && item.getMeasureQuantity(size, measureQuantity) >= quantity;
    }

    /**
     * True when every product is held at least once, in its default size and by pieces.
     */
    boolean haveAllProducts(ArrayList<Product> productList) {
        for (Product product : productList) {
            if (!haveProductQuantity(product, -1, 0.0f, 1))
                return false;
        }
        return productList.size() > 0;
    }

    /**
     * Takes quantity pieces of that size and measure quantity out of the tank; a product with
     * nothing left is removed.
     */
    SalesCampaignProductItem consumeProduct(Product product, int size, float measureQuantity, int quantity) {
        SalesCampaignProductMeasureItem item = products.get(product.getId());
        item.removeMeasureQuantity(size, measureQuantity, quantity);
        if (item.sizeMap.isEmpty())
            products.remove(product.getId());
        return new SalesCampaignProductItem(item.product, size, quantity, measureQuantity, item.measure, item.vatIndex, item.vatValue);
    }

    SalesCampaignCategoryItem consumeCategory(int index) {
        return categories.remove(index);
    }
}
