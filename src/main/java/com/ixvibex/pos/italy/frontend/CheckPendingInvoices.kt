/*
 * Counts invoices whose documents fall in a window ending yesterday, and reports the total through
 * an RxJava Single. createSingle runs two COUNT queries that join invoice to documenti, then sums
 * their results. check subscribes to that Single and passes the sum to onSuccess, or logs the
 * error. Both steps are open, so subclasses can replace the query or the reaction while check
 * keeps the subscription wiring.
 */
package com.ixvibex.pos.italy.frontend

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus
import com.ixvibex.pos.italy.R
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import java.lang.ref.WeakReference
import java.util.Calendar
import rx.Single
import rx.Subscription

/**
 * Counts the invoices issued between 31 days ago and yesterday that are still pending
 * and warns the user when there are any.
 */
open class CheckPendingInvoices(private val database: SQLiteDatabase) {

    /**
     * defer holds back both queries until subscription. No scheduler is applied here, so they run
     * on the thread that calls check. Any exception becomes an error signal instead of a throw.
     */
    protected open fun createSingle(): Single<Long> = Single.defer<Long> {
        try {
            // Both bounds are in epoch seconds; for example, with now at 1700000000 s, yesterday
            // is 1699913600 and before31Days is 1697321600.
            val yesterday: Long = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
                .timeInMillis / 1000
            // The WHERE clauses use strict comparisons, so documents stamped exactly at either
            // bound are excluded. The first placeholder receives yesterday, the second
            // before31Days.
            val before31Days = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -31) }
                .timeInMillis / 1000

            // invoices in an error state, not yet accepted
            val pendingCount = database.rawQuery(
                ("|SELECT COUNT(*)\n                   " +
                        "|FROM invoice i\n                   " +
                        "|JOIN documenti d\n                   " +
                        "|ON i.invoice_doc_id = d._id\n                   " +
                        "|WHERE d.doc_timestamp < ? and d.doc_timestamp > ?\n                   " +
                        "|AND ((  \n                       " +
                        "|    ((invoice_status & '4') != 0 OR\n                       " +
                        "|    (invoice_status & '8') != 0 OR\n                       " +
                        "|    (invoice_status & '16') != 0 OR\n                       " +
                        "|    (invoice_status & '128') != 0 OR\n                       " +
                        "|    (invoice_status & '256') != 0 OR\n                       " +
                        "|    (invoice_status & '1024') != 0)\n                       " +
                        "|    \n                       " +
                        "|    AND (invoice_status & '1') = 0\n                       " +
                        "|) OR\n                       " +
                        "|invoice_rbs_status IN (\n                       " +
                        "|    '${RbsInvoiceStatus.LOCAL_404_NOT_FOUND.id}',\n                       " +
                        "|    '${RbsInvoiceStatus.LOCAL_4XX_ERROR.id}',\n                       " +
                        "|    '${RbsInvoiceStatus.LOCAL_UNKNOWN.id}',\n                       " +
                        "|    '${RbsInvoiceStatus.XML_ERROR.id}',\n                       " +
                        "|    '${RbsInvoiceStatus.ROUTE_REJECTED.id}',\n                       " +
                        "|    '${RbsInvoiceStatus.SDI_REJECTED.id}'\n                       " +
                        "|))")
                    .trimMargin(),
                arrayOf(yesterday.toString(), before31Days.toString())
            ).use { cursor ->
                cursor.moveToFirst()
                // COUNT returns exactly one row, so moveToFirst succeeds and column 0 holds the
                // count; use closes the cursor.
                cursor.getLong(0)
            }

            // invoices never sent or saved offline
            val mypendingCount = database.rawQuery(
                ("|SELECT COUNT(1)\n                   " +
                        "|FROM invoice i\n                   " +
                        "|JOIN documenti d\n                   " +
                        "|ON i.invoice_doc_id = d._id\n                   " +
                        "|WHERE d.doc_timestamp < ? and d.doc_timestamp > ?\n                   " +
                        "|AND (\n                   " +
                        "|  invoice_rbs_status IN ('" +
                        RbsInvoiceStatus.LOCAL_UNINITIALIZED.id + "', '" +
                        RbsInvoiceStatus.CREDIT_EXHAUSTED.id + "')\n                   " +
                        "|  OR invoice_status = 0\n                   " +
                        "|  OR (invoice_status & '512') != 0\n                   " +
                        "|)").trimMargin(),
                        arrayOf(yesterday.toString(), before31Days.toString())
            ).use { cursor ->
                cursor.moveToFirst()
                // The two results are added, so a row that matches the conditions of both queries
                // is counted once in each.
                cursor.getLong(0)
            }
            // For example, 2 from the first query and 3 from the second emit 5.
            Single.just(pendingCount + mypendingCount)
        } catch (e: Exception) {
            Single.error(e)
        }
    }

    protected open fun onSuccess(context: Context?, pendingInvoices: Long) {
        // A total of zero or less builds no dialog.
        if (pendingInvoices <= 0) return

        // Null here means the weak reference was cleared before the result arrived.
        if (context == null) return
        // The message embeds the count, and the OK button has no listener.
        val dialog = CustomAlertDialog(context, 3)
        dialog.setTitle(R.string.pending_invoice_dialog_title)
        dialog.setMessage(context.getString(R.string.pending_invoice_dialog_message, pendingInvoices))
        dialog.setIcon(R.drawable.warning_white)
        dialog.setPositiveButton(
            context.getString(R.string.ok), null
        )
    }

    /**
     * Returns the Subscription so the caller can unsubscribe.
     */
    fun check(context: Context): Subscription = createSingle()
        .run {
            // avoid leaking context through the Single's onSuccess: wrap it in a weak reference
            val weakContext = WeakReference(context)
            // The error callback stops failures from being rethrown; they are only logged.
            subscribe(
                { onSuccess(weakContext.get(), it) },
                { Log.e("PendingInvoices", "Error counting pending invoices", it) }
            )
        }
}
