/*
 * Specializes the documents fragment for invoices. It adds a header cell for the returned-tag
 * column and supplies an InvoiceGridAdapter filled with the fragment's lottery and invoice data.
 * When a returned tag is tapped, it looks up the invoices whose documents name the tapped document
 * in doc_reso_doc. It then builds an alert that lists their numbers, or shows a loading message
 * when none are found.
 */
package com.ixvibex.pos.stats

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.ixvibex.pos.R
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.ixvibex.pos.utils.Static

class InvoiceStatsFragment : DocsFragment() {

    override fun initHeaderCells(header: ViewGroup) {
        super.initHeaderCells(header)

        // Add header invoice return tag cell
        val headerInvoiceCell = TextView(activity)
        // The cell has no text and only reserves header space above the tag column.
        headerInvoiceCell.layoutParams = ViewGroup.LayoutParams(64, 48)
        header.addView(headerInvoiceCell)
    }

    override fun instantiateDocsGridAdapter(
        ctx: Context,
        data: DocumentsData,
        customers: Customers,
        zReportMode: Boolean
    ): DocsGridAdapter {

        val invoiceStatsGridAdapter = InvoiceGridAdapter(ctx, data, customers, zReportMode)
        invoiceStatsGridAdapter.updateDataset(lotteryStatus, lotteryNdoc, invoices)

        invoiceStatsGridAdapter.onInvoiceReturnedTagClicked = { documentData ->

            val invoiceNumbers = ArrayList<String>()

            Static.dataBase.rawQuery(
                """
                |SELECT invoice_number
                |FROM invoice i
                |JOIN documenti d 
                |ON i.invoice_doc_id = d._id
                |WHERE d.doc_reso_doc = ?""".trimMargin(), arrayOf(documentData.id.toString())
            ).use {
                // The count is checked before moveToFirst, so an empty result leaves
                // invoiceNumbers empty, and null or blank numbers are skipped.
                if (it.count > 0 && it.moveToFirst()) {
                    do {
                        it.getString(it.getColumnIndex("invoice_number"))
                            ?.takeIf(String::isNotBlank)?.let { invoiceNumbers += it }
                    } while (it.moveToNext())
                }
            }

            val msg = if (invoiceNumbers.isNotEmpty()) {
                // The plural form follows the number of invoices, and the numbers are joined one
                // per line, so A1 and A2 become "A1\nA2".
                resources.getQuantityString(
                    R.plurals.invoice_stats_dialog_returned_invoice_message,
                    invoiceNumbers.size,
                    invoiceNumbers.reduce { acc, s -> "$acc\n$s" }
                )
            } else {
                resources.getString(R.string.invoice_stats_dialog_returned_invoice_loading_message)
            }

            CustomAlertDialog(activity).apply {
                setTitle(getString(R.string.invoice_stats_dialog_returned_invoice_title))
                setMessage(msg)
                setPositiveButton(getString(R.string.ok)) {
                    dismiss()
                }
            }
        }
        return invoiceStatsGridAdapter
    }
}
