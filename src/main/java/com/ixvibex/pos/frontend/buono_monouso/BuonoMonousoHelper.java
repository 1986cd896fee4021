/*
 * Static checks over bill items related to disposable goods. It gives labels for the two
 * disposable item types and detects such items in a list. It checks that each used good does not
 * exceed the item before it, and detects a subtotal discount or surcharge placed after one. It
 * also flags a stored record as cancelled, using the closure and progressive numbers of a return
 * document.
 */
package com.ixvibex.pos.frontend.buono_monouso;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.payments.PaymentDoc;

import java.util.ArrayList;

public class BuonoMonousoHelper {

    /**
     * Only types 23 and 24 have labels; any other type gives an empty string.
     */
    public static String getBuoniMonousoLabelFromVendutoType(Context ctx, int itemType) {
        switch (itemType) {
            case 23: // cashed disposable good
                return ctx.getString(R.string.cashed_goods_disposable);
            case 24: // used disposable good
                return ctx.getString(R.string.used_goods_disposable);
            default:
                return "";
        }
    }

    /**
     * A null or empty list gives false; the first match returns at once.
     */
    public static boolean hasBuoniObjects(ArrayList<POSBillItem> posBillItemArrayList) {
        if (posBillItemArrayList != null) {
            for (POSBillItem posBillItem : posBillItemArrayList) {
                if (posBillItem.itemType == POSBillItemList.ITEM_GOOD_DISPOSABLE || posBillItem.itemType == POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Walks from the last item to the first, comparing each item with the one just before it. For
     * a used good (payoff) of -12 after an item of 10, 10 < 12 returns false; for -8 after 10 the
     * check passes. A null, empty or one-item list returns true.
     */
    public static boolean isOkUsoBuono(POSBillItemList mPosBillItemList) {
        if (mPosBillItemList == null || mPosBillItemList.size() == 0) {
            return true;
        }
        POSBillItem posBillItemBuono = mPosBillItemList.get(mPosBillItemList.size() - 1);
        for (int i = mPosBillItemList.size() - 2; i >= 0; --i) {
            POSBillItem posBillItem = mPosBillItemList.get(i);
            // a used good (type 24) must not exceed the amount of the item before it
            if (posBillItemBuono.itemType == POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF && posBillItem.getItemAmount() < -posBillItemBuono.getItemAmount()) {
                return false;
            } else {
                posBillItemBuono = posBillItem;
            }
        }
        return true;
    }

    public static boolean hasDiscountOrSurchargeSubtotal(POSBillItemList mPosBillItemList) {
        if (mPosBillItemList == null || mPosBillItemList.size() == 0) {
            return false;
        }
        // Only a subtotal discount or surcharge that comes after a disposable good counts; one
        // placed before the first such good is ignored.
        boolean hasBuono = false;
        for (int pos = 0; pos < mPosBillItemList.size(); ++pos) {
            POSBillItem posBillItem = mPosBillItemList.get(pos);
            if (posBillItem.isBuonoMonouso())
                hasBuono = true;
            // item types 5 and 7: subtotal discount / subtotal surcharge
            else if (hasBuono && (posBillItem.itemType == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE || posBillItem.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE)) {
                return true;
            }
        }
        return false;
    }

    public static void deleteBuonoAnnullato(PaymentDoc paymentDoc) {
        if (paymentDoc != null && paymentDoc.getReturnInfo() != null) {
            // Zero-pads both numbers to four digits, e.g. closure 12 and progressive 345 give
            // "0012-0345", the same form BuonoMonousoObj.getContentValues stores. Values over 9999
            // are not cut, so 12345 stays "12345".
            String buonoProgressivo = String.format("%04d", paymentDoc.getReturnInfo().getClosureNumber()) + "-" + String.format("%04d", paymentDoc.getReturnInfo().getProgressiveNumber());
            BuonoMonousoDB.setBuonoCancellato(buonoProgressivo);
        }
    }

}
