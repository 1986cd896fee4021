/*
 * Keeps PaymentPartialObj entries with at most one entry per key of doc id, type and payment
 * index, because adding a duplicate adds its total to the entry already stored. getMap groups the
 * entries by doc id into a map that is built on first call and kept.
 */
package com.ixvibex.pos.payments.xml7;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentPartialList {

    /**
     * Returned directly by every method, so callers that change it change this list.
     */
    private ArrayList<PaymentPartialObj> list;
    /**
     * Built on the first getMap call and never rebuilt, so entries added or removed afterwards do
     * not appear in it.
     */
    private HashMap<Integer, ArrayList<PaymentPartialObj>> map = null;

    public PaymentPartialList() {
        list = new ArrayList<>();
    }

    /**
     * Example: adding (doc 5, type 1, index 2, total 10) and then (5, 1, 2, 4.5) leaves one entry
     * with total 14.5. The second object is not stored; the first one is changed in place.
     */
    public ArrayList<PaymentPartialObj> addOrUpdate(PaymentPartialObj paymentPartialObj) {
        boolean found = false;
        for (PaymentPartialObj paymentPartialItem: list) {
            if (paymentPartialItem.equals(paymentPartialObj)) {
                double newSum;
                newSum = paymentPartialItem.total + paymentPartialObj.total;
                paymentPartialItem.total = newSum;
                found = true;
                break;
            }
        }
        if (!found) {
            list.add(paymentPartialObj);
        }
        return list;
    }

    public ArrayList<PaymentPartialObj> remove(PaymentPartialObj paymentPartialObj){
        for (PaymentPartialObj paymentItem : list) {
            // Only the first equal entry is removed; the break also stops the loop before the
            // for-each iterator sees the changed list and throws ConcurrentModificationException.
            if (paymentItem.equals(paymentPartialObj)) {
                list.remove(paymentItem);
                break;
            }
        }
        return list;
    }

    public ArrayList<PaymentPartialObj> getList() {
        return list;
    }

    public HashMap<Integer, ArrayList<PaymentPartialObj>> getMap() {
        if ( map == null ) {
            map = new HashMap<>();
            for ( PaymentPartialObj obj : list ) {
                // docId is narrowed to int for the key, so ids beyond the int range wrap around.
                ArrayList<PaymentPartialObj> temp = map.get((int) obj.docId);
                if ( temp == null )
                    temp = new ArrayList<>();
                temp.add(obj);
                map.put((int) obj.docId,temp);
            }
        }
        return map;
    }
}
