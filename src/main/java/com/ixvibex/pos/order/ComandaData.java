/*
 * Models one order line for display and grouping: a ComandaDataItem with its product, price,
 * printing and menu fields, plus a list of ComandaVariantItem modifiers. The outer ComandaData
 * adds the line quantity, group and child positions and a sum flag. Cost is kept equal to unitary
 * cost times quantity by the full constructor and by setQuantity. equal decides whether two lines
 * are the same product with the same price, menu and variants, so they can be merged.
 */
package com.ixvibex.pos.order;

import java.util.ArrayList;
import java.util.Objects;

public class ComandaData {

    /**
     * Non-static inner class, so each instance is created through a ComandaData instance.
     */
    public class ComandaVariantItem  {
        public String descr;
        public String second_descr;
        public float cost;
        float unitaryCost;
        public int type1, type2;
        public int quantity;
        int variantId;
        boolean payed;

        /**
         * A type pair of t1 == 1 and t2 == 0 marks a subtracting variant, so a cost of 2.5 is
         * stored as -2.5. The cost starts equal to the unit price and is not multiplied by q here.
         */
        ComandaVariantItem(String d, String second_d, float c, int t1, int t2, int q, int v) {
            descr = d;
            second_descr = second_d;
            unitaryCost = c;
            // negative price
            if (t1 == 1 && t2 == 0)
                unitaryCost = c * -1;
            cost = unitaryCost;
            type1 = t1;
            type2 = t2;
            variantId = v;
            quantity = q;
        }
    }

    /**
     * Also a non-static inner class, created by the ComandaData constructors.
     */
    public class ComandaDataItem {
        public void addVariant(String descr, String second_descr, float cost, int t1, int t2, int quantity, int v) {
            variant.add(new ComandaVariantItem(descr, second_descr, cost, t1, t2, quantity, v));
        }

        public String descr;
        public int progressivo;
        public String progressivo_text;
        /**
         * Held as one string, separate from the numeric comandaId below.
         */
        public String comandaIds;
        public String secondaryDescr;
        public float unitaryCost;
        public float cost;
        public String note;
        public ArrayList<ComandaVariantItem> variant = new ArrayList<ComandaVariantItem>();
        public int phaseId;
        public int type;
        public boolean sent;
        boolean payed;
        long productId;
        long comandaId;
        public long categoryId;
        /**
         * Arrays of printer ids for the main and secondary printers, assigned by reference from
         * the constructor arguments.
         */
        public int[] printerId;
        public int[] secondaryPrinterId;
        public int printerSendStatus;
        public String menuId;
        public String menuType;
        public int saleMeasure = 0;
        /**
         * Defaults to 1, and size defaults to -1 when the full constructor is not used.
         */
        public float quantitySold = 1;
        public int size = -1;
        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }
    }

    public ComandaDataItem item;

    public int quantity;
    /**
     * Group and child positions passed in by the caller of the full constructor.
     */
    int gP;
    int cP;

    boolean isSum = false;

    public ComandaData() {
        item = new ComandaDataItem();
        isSum = false;
    }

    /**
     * A non-empty receiptDescription replaces descr as the shown text, and cost is derived from
     * price and quantity, so unitaryCost 3.5 with quantity 2 gives cost 7.0.
     */
    public ComandaData(int progressivo, String progressivo_text, int groupPosition, int childPosition, String descr, String descr2, float unitaryCost, int quantity,
            long productId, long categoryId, long comandaId, boolean sent, String comandaIds, int phase, boolean isSum, boolean payed, int[] printerId, int[] secondaryPrinterId, 
                       int printerSendStatus, String note, String receiptDescription, int comandaType, int saleMeasure, float quantitySold, int size) {
        item = new ComandaDataItem();
        item.progressivo = progressivo;
        item.progressivo_text = progressivo_text;
        item.comandaIds = comandaIds;
        this.quantity = quantity;
        if (receiptDescription!=null && receiptDescription.length() >0)
            item.descr = receiptDescription;
        else
            item.descr = descr;
        item.secondaryDescr = descr2;
        item.unitaryCost = unitaryCost;
        item.cost = unitaryCost * quantity;
        item.productId = productId;
        item.categoryId = categoryId;
        item.comandaId = comandaId;
        item.sent = sent;
        item.printerSendStatus = printerSendStatus;
        this.gP = groupPosition;
        this.cP = childPosition;
        item.phaseId = phase;
        this.isSum = isSum;
        item.payed = payed;
        item.printerId = printerId;
        item.secondaryPrinterId = secondaryPrinterId;
        item.note = note;
        item.type = comandaType;
        item.quantitySold = quantitySold;
        item.saleMeasure = saleMeasure;
        item.size = size;
    }

    /**
     * Recomputes cost with the new quantity. Assigning quantity directly would leave cost stale.
     */
    void setQuantity(int quantity) {
        this.quantity = quantity;
        item.cost = item.unitaryCost * quantity;
    }

    /**
     * Compares only productId, unitaryCost, menuId and the variants, and ignores descr, note,
     * quantity, sent and phase. Prices are compared with exact float equality.
     */
    boolean equal(ComandaData o) {

        if(item.productId != o.item.productId)
            return false;
        if(item.unitaryCost != o.item.unitaryCost)
            return false;

        if (item.variant.size() != o.item.variant.size() )
            return false;
        // Objects.equals lets two null menu ids count as equal.
        if (! Objects.equals(item.getMenuId(), o.item.getMenuId()))
            return false;

        // Variants are matched by position, so the same variants in a different order make the
        // lines unequal. Their descr and quantity are not compared.
        for (int k = 0; k < item.variant.size(); k++) {
            ComandaVariantItem v1 = item.variant.get(k);
            ComandaVariantItem v2 = o.item.variant.get(k);

            if (v1.variantId != v2.variantId)
                return false;
            if (v1.unitaryCost != v2.unitaryCost)
                return false;
            if (v1.type1 != v2.type1)
                return false;
            if (v1.type2 != v2.type2)
                return false;
        }

        return true;
    }

}
