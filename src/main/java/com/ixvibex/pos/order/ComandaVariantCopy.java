/*
 * Holds an ordered list of variant rows, each tying a variant id, type, cost and quantity to a
 * comanda id. Items compare by variant id alone, so two copies are equal when they list the same
 * variant ids in the same order, whatever their costs, quantities or comanda ids.
 */
package com.ixvibex.pos.order;

import java.util.ArrayList;

public class ComandaVariantCopy {

    public class ComandaVariantCopyItem {
        public int comandaId;
        public int variantId;
        public int variantType;
        public float variantCost;
        public int variantQuantity;

        public ComandaVariantCopyItem(int comandaId, int variantId, int variantType, float variantCost, int variantQuantity)
        {
            this.comandaId = comandaId;
            this.variantId = variantId;
            this.variantType = variantType;
            this.variantCost = variantCost;
            this.variantQuantity = variantQuantity;
        }

        @Override
        public boolean equals(Object o) {
            // Only variantId takes part in equality, so rows for different comande or with
            // different costs still count as equal.
            return o instanceof ComandaVariantCopyItem && (variantId == ((ComandaVariantCopyItem)o).variantId);
        }
    }

    ArrayList<ComandaVariantCopyItem> comandaVariantCopyItems;

    public ComandaVariantCopy()
    {
        comandaVariantCopyItems = new ArrayList<ComandaVariantCopyItem>();
    }

    public void add(ComandaVariantCopyItem item)
    {
        comandaVariantCopyItems.add(item);
    }

    public void add(int comandaId, int variantId, int variantType, float variantCost, int variantQuantity)
    {
        comandaVariantCopyItems.add(new ComandaVariantCopyItem(comandaId, variantId, variantType, variantCost, variantQuantity));
    }

    public ComandaVariantCopyItem get(int index)
    {
        // An index past the end returns null instead of throwing, while a negative index still
        // reaches ArrayList.get and throws.
        if(index >= comandaVariantCopyItems.size())
            return null;

        return comandaVariantCopyItems.get(index);
    }

    public void clear()
    {
        comandaVariantCopyItems.clear();
    }

    public int size()
    {
        return comandaVariantCopyItems.size();
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ComandaVariantCopy) {
            // ArrayList.equals compares size and then each position in order.
            return comandaVariantCopyItems.equals(((ComandaVariantCopy)o).comandaVariantCopyItems);
        }

        return false;
    }
}
