/*
 * Keeps a copied order as a list of ComandaCopyItem entries and can write them back into the local
 * database. ripristino inserts each item as a "comanda" row and then its variants as
 * "comanda_variant" rows linked to the new row id, all in one transaction.
 * alterExistingComandaCopy merges a repeated item by raising the size of the matching copies
 * instead of adding another entry.
 */
package com.ixvibex.pos.order;

import android.content.ContentValues;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;

public class ComandaCopy{

    /**
     * Returned as is by getComandaCopyItems, so callers that change that list change this copy
     * too.
     */
    ArrayList<ComandaCopyItem> ComandaCopyItems = new ArrayList<ComandaCopyItem>();

    public void add(ComandaCopyItem cci) {
        ComandaCopyItems.add(cci);
    }

    public ComandaCopyItem get(int i ) {
        return ComandaCopyItems.get(i);
    }

    public void clear() {
        ComandaCopyItems.clear();
    }

    public ArrayList<ComandaCopyItem> getComandaCopyItems(){
        return ComandaCopyItems;
    }

    public int size() {
        return ComandaCopyItems.size();
    }

    /**
     * The rows go back through the shared Static.dataBase handle, and each comanda row reuses the
     * copied id in "_id".
     */
    public void ripristino() {//Ripristina nel database la comanda copiata
        ContentValues insertData = new ContentValues();

        try {
            Static.dataBase.beginTransaction();

            // A single ContentValues is reused for every row, so it is cleared after each insert
            // to keep values from leaking into the next row.
            for (int index = 0; index < this.size(); index++) {

                ComandaCopyItem cci = this.get(index);

                insertData.put("_id", cci.id);
                insertData.put("comanda_sent", cci.sent);
                insertData.put("comanda_conto", cci.conto);
                insertData.put("comanda_product", cci.product);
                insertData.put("comanda_phase", cci.phase);
                insertData.put("comanda_phase_time", cci.phase_time);
                insertData.put("comanda_payed", cci.payed);
                insertData.put("comanda_transfer_table", cci.transfer_table);
                insertData.put("comanda_saved", cci.saved);
                insertData.put("comanda_cost", cci.cost);
                insertData.put("comanda_note", cci.note);
                insertData.put("comanda_descr", cci.descr);
                insertData.put("comanda_type", cci.type);
                insertData.put("comanda_operator", cci.operator);
                insertData.put("comanda_fractional_sale", cci.fractional_sale);
                insertData.put("comanda_progressivo", cci.progressivo);
                insertData.put("comanda_progressivo_text", cci.progressivo_text);
                insertData.put("comanda_size_id", cci.size);

                // The id returned here becomes the comanda_variant_comanda foreign key of every
                // variant row below.
                long newCopyItem = Static.dataBase.insert("comanda", null, insertData);
                // Without this clear the variant inserts would also carry all the comanda_*
                // columns.
                insertData.clear();

                ComandaVariantCopy currentComandaVariantCopy = cci.comandaVariantCopy;
                for (int index2 = 0; index2 < currentComandaVariantCopy.size(); index2++) {
                    // The keys are the same on every pass, so each variant overwrites the previous
                    // values and no clear is needed inside this loop.
                    insertData.put("comanda_variant_comanda", newCopyItem);
                    insertData.put("comanda_variant_cost", currentComandaVariantCopy.get(index2).variantCost);
                    insertData.put("comanda_variant_variant", currentComandaVariantCopy.get(index2).variantId);
                    insertData.put("comanda_variant_type", currentComandaVariantCopy.get(index2).variantType);
                    insertData.put("comanda_variant_quantity", currentComandaVariantCopy.get(index2).variantQuantity);

                    Static.dataBase.insert("comanda_variant", null, insertData);

                }
                insertData.clear();
            }
            // Only reached if every insert returned without throwing; endTransaction in finally
            // then commits, otherwise it rolls back all rows.
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
    }
    //Dato inputItem cerca nella comanda copy gli item uguali e ne incrementa la size
    public void alterExistingComandaCopy (ComandaCopyItem inputItem){
        // Every matching entry is bumped, not only the first, and because equals treats any two
        // type 14 items as equal, all type 14 entries grow together.
        for (ComandaCopyItem cci : ComandaCopyItems){
            if (cci.equals(inputItem)){
                cci.setSize(cci.getSize() + 1);
            };
        }

    }
}
