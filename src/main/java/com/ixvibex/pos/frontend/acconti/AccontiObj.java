/*
 * Holds one customer deposit record: the customer it belongs to, the product or category it
 * covers, its amount, total, type and flags, and the document number it was issued on. getItemName
 * builds a display label from the live product or category lists. getContentValuesAccontiRecord
 * turns a bill item that carries a deposit into the column values of a new record.
 */
package com.ixvibex.pos.frontend.acconti;

import android.content.ContentValues;
import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.io.Serializable;

public class AccontiObj implements Cloneable, Serializable {

    /**
     * AccontiIncassa and AccontiUsoHelper use WITH_GOOD for a deposit tied to a specific bill line
     * and NO_GOOD for one that is not.
     */
    public static final int WITH_GOOD = 0;
    public static final int NO_GOOD = 1;

    /**
     * Ids default to -1, and getItemName treats any id not above zero as unset.
     */
    public long id = -1;
    public long client = -1;
    public long productId = -1;
    public String productName = "";
    public long categoryId = -1;
    public String categoryName = "";
    public float amount = -1;
    public float total = -1;
    public int type = WITH_GOOD;
    public float vat;

    public boolean deleted = false, used = false;

    public long timestamp = -1;

    public String progressivoDoc = "";


    /**
     * Field-by-field copy from Object.clone; returns null if cloning throws.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks the product first, then the category, then falls back to the generic deposit label.
     * The stored name is used when an id no longer resolves.
     */
    public String getItemName(Context ctx) {
        if (productId > 0) {
            Product p = ProductList.getProductById(productId);
            return p != null ? p.getName() : productName;
        } else if (categoryId > 0) {
            Category c = CategoryList.getCategoryById(categoryId);
            return c != null ? c.getName() : categoryName;
        } else
            return ctx.getString(R.string.account);
    }

    /**
     * Reads item.accontiObj, so it must be set. The name columns are added only when the product
     * or category lookup finds one. The record starts neither deleted nor used, with a Unix
     * timestamp in seconds.
     */
    public static ContentValues getContentValuesAccontiRecord(POSBillItem item, Documento documento) {
        ContentValues accontiProgressivoDoc = new ContentValues();
        accontiProgressivoDoc.put("acconti_cliente", item.accontiObj.client);
        accontiProgressivoDoc.put("acconti_prodotto", item.itemId);

        Product p = ProductList.getProductById(item.itemId);
        if (p != null)
            accontiProgressivoDoc.put("acconti_prodotto_nome", p.getName() );

        accontiProgressivoDoc.put("acconti_categoria", item.itemCategory);
        Category c = new CategoryList().getCategory(item.itemCategory);
        if (c != null)
            accontiProgressivoDoc.put("acconti_categoria_nome", c.getName());

        accontiProgressivoDoc.put("acconti_importo", item.getItemAmount());
        accontiProgressivoDoc.put("acconti_totale", item.accontiObj.total);
        accontiProgressivoDoc.put("acconti_tipo", item.accontiObj.type);
        accontiProgressivoDoc.put("acconti_cancellato", 0);
        accontiProgressivoDoc.put("acconti_utilizzato", 0);
        accontiProgressivoDoc.put("acconti_timestamp", (int) (System.currentTimeMillis() / 1000));
        accontiProgressivoDoc.put("acconti_vat", item.itemVATValue);

        // closure number is only used on fiscal versions
        int closureNumber = Platform.isFiscalVersion() ? Static.fiscalPrinter.getNumeroChiusure() + 1 : 0;
        int progressivo;
        try {
            // A progressivo that is not a plain integer is logged and written as 0.
            progressivo = Integer.parseInt( documento.progressivo );
        } catch (Exception e) {
            e.printStackTrace();
            progressivo = 0;
        }
        // Both parts are zero-padded to four digits. For example, a printer closure count of 41
        // and progressivo "7" give "0042-0007".
        accontiProgressivoDoc.put("acconti_progressivo_doc", String.format("%04d", closureNumber) + "-" + String.format("%04d", progressivo));

        return accontiProgressivoDoc;
    }
}
