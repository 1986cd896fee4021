/*
 * Keeps VatPartialObj entries with at most one per key of doc id, rate, natura, ateco id, product
 * type and sottonatura; adding an equal entry adds its gross to the one already stored. getMap
 * groups the entries by doc id into a map built on first call and kept from then on.
 */
package com.ixvibex.pos.payments.xml7;

import java.util.ArrayList;
import java.util.HashMap;

public class VatPartialList {

    private ArrayList<VatPartialObj> list;
    /**
     * Never rebuilt after the first getMap call, so later changes to the list do not show in it.
     */
    private HashMap<Integer, ArrayList<VatPartialObj>> map = null;

    public VatPartialList() {
        list = new ArrayList<>();
    }

    /**
     * Example: two entries with the same keys and gross 12.2 and 5 leave one entry with 17.2. The
     * first instance is kept with its own vatIndex, and the second is dropped.
     */
    public ArrayList<VatPartialObj> addOrUpdate(VatPartialObj vatPartialObj) {

        boolean found = false;
        for (VatPartialObj vatPartialItem: list) {
            if (vatPartialItem.equals(vatPartialObj)) {
                vatPartialItem.addGross(vatPartialObj.grossTotal);
                found = true;
                break;
            }
        }
        if (!found) {
            list.add(vatPartialObj);
        }
        return list;
    }

    public ArrayList<VatPartialObj> remove(VatPartialObj vatPartialObj){
        for (VatPartialObj vatItem : list) {
            // The break removes only the first match and leaves the loop before the iterator sees
            // the change.
            if (vatItem.equals(vatPartialObj)) {
                list.remove(vatItem);
                break;
            }
        }
        return list;
    }

    public ArrayList<VatPartialObj> getList() {
        return list;
    }
    public HashMap<Integer, ArrayList<VatPartialObj>> getMap() {
        if ( map == null ) {
            map = new HashMap<>();
            for ( VatPartialObj obj : list ) {
                // The long docId is narrowed to int for the key.
                ArrayList<VatPartialObj> temp = map.get((int) obj.docId);
                if ( temp == null )
                    temp = new ArrayList<>();
                temp.add(obj);
                map.put((int) obj.docId,temp);
            }
        }
        return map;
    }
}
