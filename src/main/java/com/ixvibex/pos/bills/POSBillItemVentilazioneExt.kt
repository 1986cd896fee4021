/*
 * Decides whether a bill item uses VAT ventilation. The item's own flag wins; otherwise the first
 * ATECO entry with a matching id decides. If no entry matches, the result is false.
 */
package com.ixvibex.pos.bills

import com.ixvibex.pos.admin.fiscal.ateco.AtecoItemObj

fun com.ixvibex.pos.bills.POSBillItem.isVentilazione(atecoItemObjs: ArrayList<AtecoItemObj>): Boolean {
    var isVentilazione = this.ventilazioneIva
    if (!isVentilazione) {
        for (atecoItemObj in atecoItemObjs) {
            if (atecoItemObj.id == this.itemAtecoId) {
                isVentilazione = atecoItemObj.isVentilazioneIVA
                break
            }
        }
    }
    return isVentilazione
}
