/*
 * Groups the order lines of one phase for display, with a position, description and index. Lines
 * are either appended as given or merged by addWithCount, which raises the quantity of an existing
 * line with the same description and matching variants. sort reorders the list using the ordering
 * mode read from the "config" table when it is called.
 */
package com.ixvibex.pos.order;

import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.db.DBUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ComandaPhase {
    /**
     * Values expected in config_ordinamento_comanda, and each one selects a branch of the
     * comparator in sort.
     */
    public static final int ORDER_BY_ID = 0;
    public static final int ORDER_BY_PROD_CODE = 1;
    public static final int ORDER_BY_CATEGORY_INDEX = 2;
    public static final int ORDER_BY_ALPHABET = 3;

    int gP;
    String descr;
    public int index;
    public ArrayList<ComandaData> comandaItem = new ArrayList<ComandaData>();

    ComandaPhase(int groupPosition, String descr, int index) {
        this.gP = groupPosition;
        this.index = index;
        this.descr = descr;
    }

    void add(ComandaData p) {
        comandaItem.add(p);
    }

    /**
     * Inserts at the given index and shifts later lines, so the index must be between 0 and the
     * current size.
     */
    void add(int position, ComandaData p) {
        comandaItem.add(position, p);
    }

    public void sort() {
        // Read once per sort and captured as final by the comparator. Any value other than 1, 2 or
        // 3 falls back to comanda id order.
        final int ordinamento_comanda = DBUtils.getConfigsParameterAsInt("config", "config_ordinamento_comanda");
        Collections.sort(comandaItem, new Comparator<ComandaData>()
        {
          @Override
          public int compare(ComandaData badge1, ComandaData badge2) {
              if (ordinamento_comanda == ORDER_BY_PROD_CODE) {
                  // Ascending product id, returning -1 when badge1 has the smaller id.
                  if (badge2.item.productId > badge1.item.productId)
                      return -1;
                  else
                  if (badge2.item.productId == badge1.item.productId)
                      return 0;
                  else
                      return 1;
              } else if (ordinamento_comanda == ORDER_BY_CATEGORY_INDEX) {
                  // Lines are ordered by the department index of their category, ascending, as
                  // returned by CategoryList.
                  int dept1 = CategoryList.getDeptIndex(badge1.item.categoryId);
                  int dept2 = CategoryList.getDeptIndex(badge2.item.categoryId);
                  if (dept2 > dept1)
                      return -1;
                  else if (dept1 == dept2)
                      return 0;
                  else
                      return 1;
              } else if(ordinamento_comanda == ORDER_BY_ALPHABET) {
                  // String.compareTo is case-sensitive, so capital letters sort before lowercase
                  // ones.
                  return badge1.item.descr.compareTo(badge2.item.descr);
              } else {
                  //ORDER_BY_ID
                  if (badge2.item.comandaId > badge1.item.comandaId)
                      return -1;
                  else if (badge2.item.comandaId == badge1.item.comandaId)
                      return 0;
                  else
                      return 1;
              }
          }
      });
    }

    /**
     * Only the first existing line whose descr matches decides the result: the new line is either
     * merged into it or appended, and the scan stops either way.
     */
    void addWithCount(ComandaData p) {
        long count = comandaItem.size();

        ComandaData.ComandaDataItem a1 = p.item;

        // An empty phase skips the scan and appends p unchanged, including its cost sign.
        if (count > 0) {

            Iterator<ComandaData> it = comandaItem.iterator();
            while (it.hasNext()) {
                ComandaData pk2 = it.next();
                ComandaData.ComandaDataItem a2 = pk2.item;

                if (a2.descr.equals(a1.descr)) {
                    if (a1.variant.size() > 0 && a2.variant.size() != a1.variant.size()) {
                        comandaItem.add(p);
                        return;
                    }
                    if(a1.sent != a2.sent) {
                        comandaItem.add(p);
                        return;
                    }
                    // Counts match by position, and sizes are equal here unless p has no variants,
                    // so get(i) stays in range.
                    int variantMatchCount = 0;
                    for (int i = 0; i < a1.variant.size(); i++) {
                        if (a1.variant.get(i).descr.equals(a2.variant.get(i).descr)) {
                            variantMatchCount++;
                        }
                    }
                    if (variantMatchCount != a1.variant.size()) {
                        comandaItem.add(p);
                        return;
                    }
                    // Both lines now have the same number of variant descriptions, and this check
                    // also requires the same type2 at each position.
                    if (a2.variant.size()> 0 && (a1.variant.size() == 0 || !checkVariantItemType(a2,a1))){
                        comandaItem.add(p);
                        return;
                    }
                    // For example, an existing "Pizza" with variant "Extra cheese" and a new
                    // identical unsent "Pizza" go from quantity 1 to 2, and p itself is dropped.
                    pk2.quantity++;
                    return;
                }
                else{
                    // I tipi 7 e 8 aggiungono sempre un nuovo item
                    if (a1.type == 8 || a1.type == 7){
                        //forza prezzo negativo e aggiungi
                        a1.cost = -a1.cost;
                        comandaItem.add(p);
                        return;
                    }
                }
            }
        }
        comandaItem.add(p);
    }

    /**
     * Loops over current's variant count and indexes item's list with it, so the caller must pass
     * lists of equal length, which addWithCount does.
     */
    private boolean checkVariantItemType(ComandaData.ComandaDataItem current, ComandaData.ComandaDataItem item){//ritorna false se le varianti sono diverse
        for (int i = 0; i < current.variant.size(); i++) {
            if(item.variant.get(i).type2 != current.variant.get(i).type2){
                return false;
            }
        }
        return true;
    }





}
