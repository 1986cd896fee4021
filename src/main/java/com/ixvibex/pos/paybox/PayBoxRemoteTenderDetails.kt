/*
 * Stores the list of remote tenders in the remote_tenders table of a local database and reads it
 * back. On each read, every entry is marked active when the payment service finds a payment for
 * its type. Saving replaces the whole table, so a later read returns the rows of the last saved
 * list.
 */
package com.ixvibex.pos.paybox

import android.content.ContentValues
import com.ixvibex.pos.utils.db.RemotePaymentsDB
import com.lorlarix.ats.services.payment.PaymentService

object PayBoxRemoteTenderDetails {

    fun getRemoteTenderDetailsList(): ArrayList<RemoteTenderDetail> {
        val list = arrayListOf<RemoteTenderDetail>()

        val db = RemotePaymentsDB().writableDatabase
        // Each row becomes a RemoteTenderDetail built from its name, type and stan columns, and an
        // empty table gives an empty list.
        val cursor = db.rawQuery("SELECT * FROM remote_tenders", null)
        while ( cursor.moveToNext() ) {
            list.add(
                RemoteTenderDetail(
                    cursor.getString(cursor.getColumnIndex("remote_tender_name")),
                    cursor.getString(cursor.getColumnIndex("remote_tender_type")),
                    cursor.getString(cursor.getColumnIndex("remote_tender_stan")),
                )
            )
        }
        cursor.close()

        // check active
        for (remoteTender in list) {
            PaymentService.servicesInit()
            // Only the three text columns are stored, so active is worked out again on every read:
            // it is true only when GetPaymentByType returns a non-null payment.
            remoteTender.active = PaymentService.GetPaymentByType(remoteTender.type) != null
        }

        return list
    }

    fun setRemoteTenderDetailsList(arrayList: ArrayList<RemoteTenderDetail>) {
        val db = RemotePaymentsDB().writableDatabase
        // All old rows are deleted first, so the table then holds only the given list, and an
        // empty list leaves it empty.
        db.delete("remote_tenders", null, null)

        val values = ContentValues()
        for (item in arrayList) {
            values.put("remote_tender_name", item.name)
            values.put("remote_tender_type", item.type)
            values.put("remote_tender_stan", item.stan)
            db.insert("remote_tenders", null, values)
            values.clear()
        }
    }
}
