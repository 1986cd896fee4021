/*
 * Reads the vat_ven rows of one id into a VatPartialList, mapping the vat_ven columns the same way
 * VatDocTable maps vat_doc ones. docId is never read, so every entry keeps -1 and rows that share
 * rate, natura, ateco, product type and sottonatura merge into one entry with their gross summed.
 */
package com.ixvibex.pos.payments.xml7;

import android.database.Cursor;

import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.utils.Static;

public class VatVenTable {

    /**
     * Leaves docId at -1; the stored ateco code is turned back into an id by AtecoCodesHelper.
     */
    public static VatPartialObj getVatPartialObjByCursor(Cursor cursor) {
        VatPartialObj vatPartialObj = new VatPartialObj();
        vatPartialObj.grossTotal = cursor.getDouble(cursor.getColumnIndex(txtVenGross));
        vatPartialObj.atecoId = AtecoCodesHelper.getAtecoId(cursor.getString(cursor.getColumnIndex(txtVenAteco)));
        vatPartialObj.productType = cursor.getInt(cursor.getColumnIndex(txtVenProductType));
        vatPartialObj.sottonatura = cursor.getString(cursor.getColumnIndex(txtVenSottonatura));
        vatPartialObj.vatRate = cursor.getDouble(cursor.getColumnIndex(txtVenRate));
        vatPartialObj.vatNatura = cursor.getInt(cursor.getColumnIndex(txtVenNatura));
        vatPartialObj.vatIndex = cursor.getInt(cursor.getColumnIndex(txtVenIndex));
        return vatPartialObj;
    }

    /**
     * Example: two rows at the same rate and keys with gross 10 and 5 give one entry of 15 that
     * keeps the first row's index.
     */
    private static VatPartialList getVatPartialListByCursor(Cursor cursor) {
        VatPartialList esealDocCurList = new VatPartialList();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                VatPartialObj vatPartialObj = getVatPartialObjByCursor(cursor);
                esealDocCurList.addOrUpdate(vatPartialObj);
                cursor.moveToNext();
            }
        }
        return esealDocCurList;
    }

    /**
     * Filters on vat_ven_row_id, a column not among the constants below; the cursor is closed once
     * the list is built.
     */
    public static VatPartialList loadDbVatPartialListLocal(int idDoc) {
        String sql = "SELECT * FROM vat_ven WHERE vat_ven_row_id=" + idDoc;
        Cursor cursor = Static.dataBase.rawQuery(sql, null);
        VatPartialList vatPartialList = getVatPartialListByCursor(cursor);
        cursor.close();
        return vatPartialList;
    }

    //Ven Fields
    private static final String txtVenProductType = "vat_ven_product_type";
    private static final String txtVenNatura = "vat_ven_natura";
    private static final String txtVenSottonatura = "vat_ven_sottonatura";
    private static final String txtVenAteco = "vat_ven_ateco";
    private static final String txtVenRate = "vat_ven_rate";
    private static final String txtVenGross = "vat_ven_gross";
    /**
     * Read into vatIndex, which is not part of equality, so merged entries keep the first row's
     * value.
     */
    private static final String txtVenIndex = "vat_ven_index";


}
