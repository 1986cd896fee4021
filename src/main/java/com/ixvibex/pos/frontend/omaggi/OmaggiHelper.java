/*
 * Reports whether any line of a bill is a gift line, as each item's isOmaggio says; a null or
 * empty list gives false.
 */
package com.ixvibex.pos.frontend.omaggi;

import com.ixvibex.pos.bills.POSBillItem;

import java.util.ArrayList;

/**
 * Gift (omaggio) lines on a bill, item type 22.
 */
public class OmaggiHelper {

    public static boolean hasOmaggi(ArrayList<POSBillItem> billItems) {
        if (billItems != null)
            for (POSBillItem billItem : billItems)
                if (billItem.isOmaggio())
                    return true;

        return false;
    }
}
