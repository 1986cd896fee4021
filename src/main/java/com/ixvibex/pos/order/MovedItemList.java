/*
 * Keeps an ordered list of MovedItem entries and exposes, by list position, the fields of each
 * entry and of its comanda item. Entries come in through addItems or add and stay until clear.
 * Every getter indexes the list directly, so a position outside 0..size()-1 throws from ArrayList.
 */
package com.ixvibex.pos.order;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class MovedItemList {

    private ArrayList<MovedItem> movedItems = new ArrayList<>();

    /**
     * The int quantity is widened to double. The entry keeps a reference to comandaData.item, not
     * a copy of it.
     */
    public void addItems(ComandaData comandaData, int quantity, int stornoReason, String stornoNote) {
        MovedItem movedItem = new MovedItem(comandaData.item, quantity, stornoReason, stornoNote);
        movedItems.add(movedItem);
    }

    public void clear() {
        movedItems.clear();
    }

    public int size() {
        return movedItems.size();
    }

    /**
     * Returns the item's printerId array itself, so changes made by the caller reach the item.
     */
    public int[] getPrinter(int position) {
        return movedItems.get(position).comandaDataItem.printerId;
    }

    public MovedItem get(int position) {
        return movedItems.get(position);
    }

    public void add(MovedItem comandaData) {
        movedItems.add(comandaData);
    }

    public double getQuantity(int position) {
        return movedItems.get(position).quantity;
    }

    public String getDescription(int position) {
        return movedItems.get(position).comandaDataItem.descr;
    }

    public String getSecondaryDescription(int position) {
        return movedItems.get(position).comandaDataItem.secondaryDescr;
    }

    /**
     * Returns null, not an empty list, when the item has no variants, so callers must check for
     * null. Each line's quantity is the variant quantity times bulkQuantity, e.g. 2 × 3 = 6,
     * formatted with the configured number of decimals.
     */
    public ArrayList<String> getVariants(int position, double bulkQuantity) {
        ArrayList<String> variantsString = null;
        ComandaData.ComandaDataItem item = movedItems.get(position).comandaDataItem;
        if (item.variant.size() > 0) {
            variantsString = new ArrayList<>();
            for (int i = 0; i < item.variant.size(); ++i) {
                ComandaData.ComandaVariantItem variant = item.variant.get(i);
                String variantText = "  ";    // Il doppio spazio serve per un eventuale segno + (VARIANT_POSITIVE) come anche per il segno - (VARIANT_NEGATIVE_QTY)
                // Only type1 == 1 gets a sign: type2 == 0 gives a minus and any other type2 a
                // plus. Every other type1 keeps the two bare spaces.
                if (variant.type1 == 1) {    // VARIANT_POSITIVE
                    if (variant.type2 == 0)
                        variantText = "  - ";    // VARIANT_NEGATIVE_QTY
                    else
                        variantText = "  + ";
                }
                variantText += Utils.formatQuantity(variant.quantity * bulkQuantity, Static.Configs.numero_decimali) + " " + variant.descr;
                variantsString.add(variantText);
            }
        }
        return variantsString;
    }

    public String getNota(int position) {
        return movedItems.get(position).comandaDataItem.note;
    }

    public boolean isSent(int position) {
        return movedItems.get(position).comandaDataItem.sent;
    }

    public String getStornoNote(int position) {
        return  movedItems.get(position).stornoNote;
    }
}
