/*
 * Decides whether a bill mixes ventilazione and non-ventilazione items. hasToSplitBill is the
 * gate: isBillOkForVentilazione depends on it, and getVentilazionePosBillItemList builds one side
 * of a split. Each call reloads the ateco codes through AtecoCodesHelper.
 */
package com.ixvibex.pos.utils

import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper
import com.ixvibex.pos.bills.POSBillItemList
import com.ixvibex.pos.bills.isVentilazione

/**
 * Returns false when fewer than two ateco codes exist or the bill is empty. It also returns false
 * when all items share one ateco id, with -1 counted as 0. Otherwise it compares the first item's
 * ventilazione flag with each item except subtotal, surcharge, discount and service charge rows,
 * and the first mismatch returns true.
 */
fun POSBillItemList.hasToSplitBill(): Boolean {
    val atecoCodesList = AtecoCodesHelper.loadAtecoCodes()
    if (atecoCodesList.size < 2 || size() == 0) return false

    var atecoIdZero = this[0].itemAtecoId
    atecoIdZero = if (atecoIdZero == -1) 0 else atecoIdZero

    // check stays 1 only when every item shares the first item's ateco id
    var check = 1
    for (item in blist) {
        var atecoIdOne = item.itemAtecoId
        atecoIdOne = if (atecoIdOne == -1) 0 else atecoIdOne
        if (atecoIdZero != atecoIdOne) check = 0
    }

    if (check != 0) {
        return false
    }

    if (size() > 0) {
        val ventilazione = this[0].isVentilazione(atecoCodesList)
        for (item in blist) {
            if (item.itemType == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE
                    || item.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE
                    || item.itemType == POSBillItemList.ITEM_SUBTOTALE
                    || item.itemType == POSBillItemList.ITEM_SERVICE_CHARGE){
                continue
            }
            if (ventilazione != item.isVentilazione(atecoCodesList)) {
                return true
            }
        }
    }
    return false
}

fun POSBillItemList.getVentilazionePosBillItemList(ventilazioneItems: Boolean): POSBillItemList {
    val SBillItemList = this.doHardCopy()
    SBillItemList.blist = arrayListOf()
    val atecoCodesList = AtecoCodesHelper.loadAtecoCodes()
    for (item in this.blist) {
        // Keeps an item only when its ventilazione flag equals ventilazioneItems, so true yields
        // the ventilazione items and false yields the others.
        if (!(item.isVentilazione(atecoCodesList) && ventilazioneItems) && !(!item.isVentilazione(atecoCodesList) && !ventilazioneItems)) {
            continue
        }
        SBillItemList.blist.add(item)
    }
    return SBillItemList
}

/**
 * When a split is needed, the bill fails if it holds any subtotal surcharge, subtotal discount or
 * service charge item; plain subtotal rows are allowed.
 */
fun POSBillItemList.isBillOkForVentilazione(): Boolean {
    return if (hasToSplitBill()) {
        blist.none {
            it.itemType == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE
                    || it.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE
                    || it.itemType == POSBillItemList.ITEM_SERVICE_CHARGE
        }
    } else {
        true
    }
}
