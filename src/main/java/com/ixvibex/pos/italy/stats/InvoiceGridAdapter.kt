/*
 * Grid adapter for invoice statistics rows that adds a returned-invoice tag button to each row.
 * Rows use the invoice_stats_row layout and InvoiceViewHolder. After the base binding, the tag is
 * shown only for documents marked returned, and tapping it passes that row's document to
 * onInvoiceReturnedTagClicked.
 */
package com.ixvibex.pos.italy.stats

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.ixvibex.pos.italy.R
import com.ixvibex.pos.stats.DocsFragment
import com.ixvibex.pos.stats.DocsGridAdapter
import com.ixvibex.pos.utils.FontUtils

class InvoiceGridAdapter(
    ctx: Context,
    data: DocsFragment.DocumentsData,
    customers: DocsFragment.Customers,
    zReportMode: Boolean
) : DocsGridAdapter_C(ctx, data, customers, zReportMode) {

    /**
     * Defaults to a no-op, so taps do nothing until InvoiceStatsFragment assigns a handler.
     */
    var onInvoiceReturnedTagClicked: (DocsFragment.DocumentsData.DocumentData) -> Unit = {}

    override fun createRowView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.invoice_stats_row, null)
    }

    override fun createViewHolder(view: View, isZReportMode: Boolean): DocsGridAdapter.ViewHolder {
        return InvoiceViewHolder(view, isZReportMode)
    }

    override fun bindView(holder: DocsGridAdapter.ViewHolder, rowId: Int) {
        super.bindView(holder, rowId)
        (holder as InvoiceViewHolder).also {
            it.invoiceReturnedTag.visibility =
                if(it.documentData.isReturned) View.VISIBLE else View.GONE
        }
    }

    private inner class InvoiceViewHolder(row: View, isZReportMode: Boolean) :
            ViewHolder_C(row, isZReportMode), View.OnClickListener {

        val invoiceReturnedCell: View = row.findViewById(R.id.cell_invoice_returned)
        val invoiceReturnedTag: Button = row.findViewById(R.id.cell_invoice_returned_tag)

        init {
            invoiceReturnedTag.setOnClickListener(this)
            invoiceReturnedTag.typeface = FontUtils.light
            invoiceReturnedCell.setPadding(8, 4, 8, 4)
        }

        override fun onClick(v: View?) {
            onInvoiceReturnedTagClicked(documentData)
        }
    }
}
