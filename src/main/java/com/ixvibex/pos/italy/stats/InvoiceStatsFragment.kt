/*
 * Builds the invoice statistics list with InvoiceGridAdapter and handles taps on its
 * returned-invoice tag. A tap looks up the invoice numbers of invoices whose document has
 * doc_reso_doc equal to the tapped document's id. It joins them one per line and puts them in an
 * alert dialog whose OK button dismisses it.
 */
package com.ixvibex.pos.italy.stats

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.ixvibex.pos.italy.R
import com.ixvibex.pos.stats.DocsFragment
import com.ixvibex.pos.stats.DocsGridAdapter
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.ixvibex.pos.utils.Static

/**
 * Invoice list with an extra column for the returned-invoice tag.
 */
class InvoiceStatsFragment : DocsFragment_C() {

    override fun initHeaderCells(header: ViewGroup) {
        super.initHeaderCells(header)
        // An empty 64 by 48 pixel cell is appended so the header has a column above each row's
        // returned-tag cell.
        header.addView(TextView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(64,48)
        })
    }

    override fun instantiateDocsGridAdapter(
        ctx: Context,
        data: DocumentsData,
        customers: Customers,
        zReportMode: Boolean
    ): DocsGridAdapter = InvoiceGridAdapter(ctx, data, customers, zReportMode).also {
        // Before the adapter is returned, it receives the fragment's lotteryStatus, lotteryNdoc
        // and invoices.
        it.updateDataset(lotteryStatus, lotteryNdoc, invoices)
        it.onInvoiceReturnedTagClicked = { doc: DocsFragment.DocumentsData.DocumentData ->

            val linkedInvoices = mutableListOf<String>()

            val sql = """
                    |SELECT invoice_number
                    |FROM invoice i
                    |JOIN documenti d 
                    |ON i.invoice_doc_id = d._id
                    |WHERE d.doc_reso_doc = ?""".trimMargin()
            Static.dataBase.rawQuery(sql, arrayOf(doc.id.toString())).use { c ->
                if (c.count > 0 && c.moveToFirst()) {
                    // A null or blank invoice_number is skipped, so a document whose rows are all
                    // like that falls to the else branch below.
                    do {
                        val index = c.getColumnIndex("invoice_number")
                        val value = if (c.isNull(index)) null else c.getString(index)
                        value?.takeIf {
                            it.isNotBlank()
                        }?.also {
                            linkedInvoices.add(it)
                        }
                    } while (c.moveToNext())
                }
            }

            val message = if (linkedInvoices.size > 0) {
                // reduce throws on an empty list, which the size check prevents. For example, A1
                // and A2 become A1 and A2 separated by a line break, and the plural form is picked
                // for a count of 2.
                val linkedInvoicesStr =
                    linkedInvoices.reduce { acc, s -> "$acc\n$s" }

                 resources.getQuantityString(
                     R.plurals.invoice_stats_dialog_returned_invoice_message,
                     /* quantity = */ linkedInvoices.size,
                     /* ...formatArgs = */ linkedInvoicesStr
                 )
            } else {
                resources.getString(R.string.invoice_stats_dialog_returned_invoice_loading_message)
            }

            CustomAlertDialog(activity).also { alertDialog ->
                alertDialog.setTitle(getString(R.string.invoice_stats_dialog_returned_invoice_title))
                alertDialog.setMessage(message)
                alertDialog.setPositiveButton(getString(R.string.ok)) {
                    alertDialog.dismiss()
                }
            }
        }
    }
}
