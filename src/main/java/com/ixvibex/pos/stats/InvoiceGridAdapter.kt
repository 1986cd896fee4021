/*
 * Extends the documents grid adapter with invoice rows that can show a returned tag. It inflates
 * its own row layout and wraps each row in a holder that also finds the returned cell and its tag.
 * After the base binding, it shows the tag only for returned documents. Tapping the tag passes
 * that row's document data to onInvoiceReturnedTagClicked, which the owner sets.
 */
package com.ixvibex.pos.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.ixvibex.pos.R
import com.ixvibex.pos.utils.FontUtils

class InvoiceGridAdapter(ctx: Context, data: DocsFragment.DocumentsData, customers: DocsFragment.Customers, zReportMode: Boolean) :
    DocsGridAdapter(ctx, data, customers, zReportMode) {

    private inner class InvoiceViewHolder(
        row: View,
        isZReportMode: Boolean
    ) : ViewHolder(row, isZReportMode), View.OnClickListener {
        val invoiceReturnedCell: View = row.findViewById(R.id.cell_invoice_returned)
        val invoiceReturnedTag: Button = row.findViewById(R.id.cell_invoice_returned_tag)
        override fun onClick(v: View?) {
            onInvoiceReturnedTagClicked(documentData)
        }

        init {
            invoiceReturnedTag.setOnClickListener(this)
            invoiceReturnedTag.setTypeface(FontUtils.light)
            invoiceReturnedCell.setPadding(8, 4, 8, 4)
        }
    }

    /**
     * By default it does nothing, so tag taps have no effect until a handler is set.
     */
    var onInvoiceReturnedTagClicked: (DocsFragment.DocumentsData.DocumentData) -> Unit = {

    }

    override fun createRowView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.invoice_stats_row, null)
    }

    override fun createViewHolder(view: View, isZReportMode: Boolean): ViewHolder {
        return InvoiceViewHolder(view, isZReportMode);
    }

    override fun bindView(holder: ViewHolder, rowId: Int) {
        super.bindView(holder, rowId)
        // createViewHolder in this class builds only InvoiceViewHolder instances, and this cast
        // depends on that.
        val invoiceHolder = holder as InvoiceViewHolder
        invoiceHolder.invoiceReturnedTag.visibility = if(invoiceHolder.documentData.isReturned) View.VISIBLE else View.GONE
    }
}
