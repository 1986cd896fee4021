/*
 * Exercises SalesCampaignEngineTank directly, without an Android runner: products go in through
 * addProduct, are checked with haveProductQuantity and haveAllProducts, and are taken out with
 * consumeProduct.
 */
package com.ixvibex.pos.frontend.salescampaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlarix.ats.persistence.models.Product;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tank the promotions consume: pieces are kept under measure quantity 0, weighed sales under
 * their quantity, and a product leaves the tank when nothing of it is left.
 */
public class SalesCampaignEngineTankTest {

    /**
     * A bare product with only an id and a name, enough for these tests.
     */
    private static Product product(long id) {
        Product p = new Product();
        p.setId(id);
        p.setName("p" + id);
        return p;
    }

    @Test
    public void piecesAddUpUnderMeasureZero() {
        SalesCampaignEngineTank tank = new SalesCampaignEngineTank();
        Product beer = product(1);
        tank.addProduct(beer, 2, -1, 1.0f, 0, 1, 22f);
        tank.addProduct(beer, 1, -1, 1.0f, 0, 1, 22f);
        // Pieces added as 2 and 1 are looked up under measure 0.0 as 3, so asking for 3 holds and
        // asking for 4 does not.
        assertTrue(tank.haveProductQuantity(beer, -1, 0.0f, 3));
        assertFalse(tank.haveProductQuantity(beer, -1, 0.0f, 4));
        assertTrue(tank.haveAllProducts(new ArrayList<Product>(Arrays.asList(beer))));
    }

    @Test
    public void weighedSalesKeepTheirQuantity() {
        SalesCampaignEngineTank tank = new SalesCampaignEngineTank();
        Product cheese = product(2);
        tank.addProduct(cheese, 1, -1, 0.25f, 1, 1, 10f);
        // The weighed sale of 0.25 is found only under 0.25, not under 0.0, and the test expects
        // haveAllProducts to be false for it.
        assertTrue(tank.haveProductQuantity(cheese, -1, 0.25f, 1));
        assertFalse(tank.haveProductQuantity(cheese, -1, 0.0f, 1));
        assertFalse(tank.haveAllProducts(new ArrayList<Product>(Arrays.asList(cheese))));
    }

    @Test
    public void consumingEverythingEmptiesTheTank() {
        SalesCampaignEngineTank tank = new SalesCampaignEngineTank();
        Product beer = product(1);
        Product water = product(3);
        tank.addProduct(beer, 2, -1, 1.0f, 0, 1, 22f);
        tank.addProduct(water, 1, -1, 1.0f, 0, 2, 10f);
        SalesCampaignProductItem taken = tank.consumeProduct(beer, -1, 0.0f, 2);
        assertEquals(2, taken.quantity);
        // Taking both pieces of beer removes beer from the tank and leaves only water.
        assertEquals(1, tank.getProducts().size());
        assertFalse(tank.haveAllProducts(new ArrayList<Product>(Arrays.asList(beer, water))));
        tank.consumeProduct(water, -1, 0.0f, 1);
        assertTrue(tank.getProducts().isEmpty());
        // An empty tank asked about an empty list still answers false.
        assertFalse(tank.haveAllProducts(new ArrayList<Product>()));
    }
}
