/*
 * Holds one disposable-good record whose fields mirror the buoni_monouso columns, with -1 or empty
 * values meaning not set. getItemName resolves a display name from the current product or category
 * lists and falls back to the stored name. getContentValues builds the row to insert from a bill
 * item and its document, including the "closure-progressive" key used later to cancel the record.
 */
package com.ixvibex.pos.frontend.buono_monouso;

import android.content.ContentValues;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.io.Serializable;

public class BuonoMonousoObj implements Cloneable, Serializable {
    public long id = -1;
    public long client = -1;
    public long productId = -1;
    public String productName = "";
    public long categoryId = -1;
    public String categoryName = "";
    public float amount = -1;
    public float vat;
    public float total = -1;
    public boolean deleted = false;
    public boolean used = false;
    public long timestamp = -1;
    public String progressivoDoc = "";

    public BuonoMonousoObj() {
    }

    /**
     * Returns a shallow copy from Object.clone, or null if cloning fails.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {
            return null;
        }
    }

    public String getItemName() {
        // Product takes priority over category. A non-positive id on both gives an empty name; an
        // id with no matching entry gives the stored name.
        if (productId > 0) {
            Product p = ProductList.getProductById(productId);
            return p != null ? p.getName() : productName;
        } else if (categoryId > 0) {
            Category c = CategoryList.getCategoryById(categoryId);
            return c != null ? c.getName() : categoryName;
        }
        return "";
    }

    /**
     * posBillItem.buonoMonousoObj must be non-null, since its client and total are read. The
     * product and category names are written only when a lookup finds them, so otherwise those
     * columns are left out.
     */
    public static ContentValues getContentValues(POSBillItem posBillItem, Documento doc) {
        ContentValues values = new ContentValues();
        values.put("buoni_monouso_cliente", posBillItem.buonoMonousoObj.client);

        values.put("buoni_monouso_prodotto", posBillItem.itemId);
        Product product = ProductList.getProductById(posBillItem.itemId);
        if (product != null)
            values.put("buoni_monouso_prodotto_nome", product.getName());

        values.put("buoni_monouso_categoria", posBillItem.itemCategory);
        Category category = new CategoryList().getCategory(posBillItem.itemCategory);
        if (category != null)
            values.put("buoni_monouso_categoria_nome", category.getName());

        values.put("buoni_monouso_importo", posBillItem.getItemAmount());
        values.put("buoni_monouso_totale", posBillItem.buonoMonousoObj.total);
        values.put("buoni_monouso_cancellato", 0);
        values.put("buoni_monouso_utilizzato", 0);
        // Stores seconds since the epoch, truncated to int.
        values.put("buoni_monouso_timestamp", (int)(System.currentTimeMillis()/1000));
        values.put("buoni_monouso_vat", posBillItem.itemVATValue);

        int progressivoFiscale = 0;

        // On a fiscal platform this is the next closure number, the current count plus 1;
        // otherwise it stays 0.
        if (Platform.isFiscalVersion()) {
            progressivoFiscale = Static.fiscalPrinter.getNumeroChiusure() + 1;
        }
        int progressivoDocumento = 0;
        try {
            // A null or non-numeric progressivo is caught here and leaves the document number at
            // 0.
            progressivoDocumento = Integer.parseInt(doc.progressivo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a closure count of 11 and document "345" give "0012-0345", the key that
        // BuonoMonousoHelper.deleteBuonoAnnullato rebuilds to cancel the record.
        values.put("buoni_monouso_progressivo_doc", String.format("%04d", progressivoFiscale) + "-" + String.format("%04d", progressivoDocumento));

        return values;
    }
}
