package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;

import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.salescampaign.SalesCampaignProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Sales campaigns on the Italian sell screen (a class of its own: the campaigns read their products
 * through the database the app opens, which only a JVM's first app run shares with the catalogue).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class SalesCampaignSaleTest {

    /**
     * Where campaigns combine but the subtotal discount does not, a package of a coffee and a
     * croissant for 2.00 and 10% off croissants both go on the bill: the second croissant is
     * discounted.
     */
    @Test
    public void aPackageAndACroissantDiscountBothGoOnTheBill() throws Exception {
        try (SellSteps sell = new SellSteps("italy-campaigns", new Object[0], run -> {
            Customization.manageSalesCampaign = true;
            int caffe = SellStepsTest.count("SELECT _id FROM product WHERE product_name = 'CAFFE'");
            int cornetto = SellStepsTest.count("SELECT _id FROM product WHERE product_name = 'CORNETTO'");
            // the campaigns as their settings pages save them: CAFFE and CORNETTO for 2.00, 10% off CORNETTO
            ContentValues pack = new ContentValues();
            pack.put("sales_campaign_type", 3);
            pack.put("sales_campaign_description", "Colazione");
            pack.put("sales_campaign_price", 2.0);
            pack.put("sales_campaign_id_replace_product", cornetto);
            pack.put("sales_campaign_active", 1);
            long packId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, pack));
            ContentValues discount = new ContentValues();
            discount.put("sales_campaign_type", 6);
            discount.put("sales_campaign_description", "Cornetto");
            discount.put("sales_campaign_discount", 10.0);
            discount.put("sales_campaign_id_replace_product", 0);
            discount.put("sales_campaign_active", 1);
            long discountId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI, discount));
            for (long[] link : new long[][]{{packId, caffe}, {packId, cornetto}, {discountId, cornetto}}) {
                ContentValues product = new ContentValues();
                product.put("sales_campaign_products_id_sales_campaign", link[0]);
                product.put("sales_campaign_products_id_product", link[1]);
                RuntimeEnvironment.getApplication().getContentResolver().insert(SalesCampaignProvider.CONTENT_URI_PRODUCTS, product);
            }
            // the campaign settings: the subtotal discount (type 4) not combined
            ContentValues config = new ContentValues();
            config.put("sales_campaign_type4_combined", 0);
            RuntimeEnvironment.getApplication().getContentResolver().update(SalesCampaignProvider.CONTENT_URI_CONFIG, config, null, null);
        })) {
            sell.sell("CAFFE");
            sell.sell("CORNETTO");
            sell.sell("CORNETTO");
            sell.pay("3.35", SellStepsTest.cash());
            assertTrue(SellSteps.until(() -> SellStepsTest.documents().size() == 1, 100));
            assertEquals(List.of("0 3.35"), SellStepsTest.documents());
        }
    }
}
