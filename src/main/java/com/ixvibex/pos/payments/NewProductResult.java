/*
 * Public-field holder for product id, description, applied tax id and category.
 */
package com.ixvibex.pos.payments;

public class NewProductResult {
    public int productId = 0;
    public String description = null;
    public int appliedTaxId = 0;
    public String categoryName = null;
}
