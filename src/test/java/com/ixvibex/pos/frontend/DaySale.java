package com.ixvibex.pos.frontend;

import com.ixvibex.pos.AppRun;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

/**
 * The day's sale for the closure tests: a dish of the catalogue at 21.00, sold on the sell screen
 * and paid in cash, its receipt issued by the RT printer (the stand-in) and the document saved.
 */
final class DaySale {
    static final double TOTAL = 21.00;

    private DaySale() {
    }

    /** The dish, added to the catalogue as the catalogue service adds one. */
    static Product dish() {
        Category kitchen = new Category();
        kitchen.setName("CUCINA");
        kitchen.setExempted(0);
        kitchen = CategoryService.INSTANCE.CreateCategory(kitchen);
        Product dish = new Product();
        dish.setName("MENU DEL GIORNO");
        dish.setCost1(TOTAL);
        dish.setCategory(kitchen.getId().intValue());
        return ProductService.INSTANCE.CreateProduct(dish);
    }

    static void sell(PosMainPage page, Product dish) throws InterruptedException {
        page.contoAddItem(dish);
        page.paymentScontrino(true);
        AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM documenti WHERE doc_fiscal_confirmed = 1") > 0);
    }
}
