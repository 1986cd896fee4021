/*
 * Static helpers that add products and categories to the catalogue and change a product's VAT
 * index. A new product gets a suggested code, zero prices and default flags, and is filed under
 * the category with the given name. That category is created with the same VAT index when the name
 * lookup returns null. Each method calls servicesInit on the shared service singleton before using
 * it.
 */
package com.ixvibex.pos.httpd.rest.api;

import android.content.ContentValues;

import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

public class UtilsApi {

    /**
     * Returns the database id of the stored product, not its code; the suggested code and the
     * category id are both narrowed to int.
     */
    public static long createNewProduct(String deptNome, String itemName, int vatIndex) {
        ProductService pService = ProductService.INSTANCE;
        pService.servicesInit();
        Product p = new Product();
        p.setCode((int) ProductList.suggestProductCode());
        p.setName(itemName);
        p.setCost1(0.00);
        p.setCost2(0.00);
        p.setCost3(0.00);
        p.setCost4(0.00);
        p.setCostTakeAway(0.00);
        p.setCredits(0);
        CategoryService cService = CategoryService.INSTANCE;
        cService.servicesInit();
        Category c = cService.GetCategoryByName(deptNome);
        long catId;
        if(c != null){
            catId = c.getId();
        } else {
            // A category name that is not found, such as "Drinks", yields a new category, and its
            // id is used for the product.
            catId = createNewCategoryByName(deptNome, vatIndex);
        }

        p.setCategory((int) catId);
        p.setVatIndex1(vatIndex);
        p.setType1(0);
        p.setType2(0);
        p.setType3(0);
        p.setEnabled(1);
        p.setIsBundle(0);
        p.setBadgeRequired(0);
        p.setVentilazioneIva(0);
        p.setClosureItem(0);
        p.setImmediateItem(0);
        p.setPriceAtClosure(0);
        return pService.CreateProduct(p).getId();
    }

    /**
     * Creates a visible category with the next suggested department index, zero default and max
     * price and parent id 0, and returns its database id.
     */
    private static long createNewCategoryByName(String categoryName, int vatIdx){
        CategoryService service = CategoryService.INSTANCE;
        service.servicesInit();

        Category category = new Category();
        ContentValues cv = new ContentValues();
        category.setIndex(CategoryList.suggestDepartmentCode());
        category.setName(categoryName);
        category.setVatIndex(vatIdx);
        category.setType(0);
        category.setType2(0);
        category.setType3(0);
        category.setExempted(0);
        category.setDefaultPrice(0.0);
        category.setMaxPrice(0.0);
        category.setTicketing(0);
        category.setVisible(1);
        category.setVentilazioneIva(0);
        category.setFatherId(0);

        return service.CreateCategory(category).getId();
    }

    /**
     * Loads the product by id, replaces only vatIndex1 and writes the whole product back.
     */
    public static void modifyVatProduct(int productId, int vatIndex) {
        ProductService pService = ProductService.INSTANCE;
        pService.servicesInit();
        Product p = pService.GetProduct(productId);
        p.setVatIndex1(vatIndex);
        pService.UpdateProduct(p);
    }
}
