/*
 * Adds an invoice-returns entry to the report type list and routes report selections. Tag 0 opens
 * invoices in InvoiceStatsFragment, and REPORT_INVOICES_RETURN opens a DocsFragment obtained
 * through Injector.I(). Any other tag, including null, goes to the base provider. Both routes set
 * the same toolbar buttons, replace the options and report panes in one back-stack transaction,
 * commit it and then hide the void report view.
 */
package com.ixvibex.pos.italy.stats

import android.app.FragmentTransaction
import android.content.Context
import com.ixvibex.pos.Injector
import com.ixvibex.pos.italy.R
import com.ixvibex.pos.stats.Docs
import com.ixvibex.pos.stats.DocsFragment
import com.ixvibex.pos.stats.ReportOptionsFragment
import com.ixvibex.pos.stats.ReportType
import com.ixvibex.pos.stats.ReportTypeProvider
import com.lorlarix.ats.persistence.models.Operator

class ReportTypeProvider_C: ReportTypeProvider() {

    override fun getReportTypes(context: Context, operator: Operator?): ArrayList<ReportType> {
        return super.getReportTypes(context, operator).also { types ->
            types.add(
                ReportType(
                    context.getString(R.string.invoice_returns_label),
                    R.drawable.ic_invoice_return,
                    REPORT_INVOICES_RETURN,
                    11
                )
            )
        }
    }

    override fun onReportTypeSelected(docsActivity: Docs, tag: Int?) {
        when (tag) {
            0 -> {
                showInvoice(docsActivity)
            }
            REPORT_INVOICES_RETURN -> {
                showInvoiceReturn(docsActivity)
            }
            else -> {
                super@ReportTypeProvider_C.onReportTypeSelected(docsActivity, tag)
            }
        }
    }

    private fun showInvoice(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.setInvoiceButtonsVisible(true)

        // Both replacements share one transaction on the back stack, so a single back press
        // restores both panes.
        val tr = docsActivity.fragmentManager.beginTransaction()
        ReportOptionsFragment.C().also {

            tr.replace(R.id.report_selection, it)
            tr.addToBackStack(null)

            // The report type is set before commit runs, so it is already in place when the
            // fragment is attached.
            it.setReportType(0)
        }
        tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        InvoiceStatsFragment().also {

            it.setOperator(docsActivity.operator)
            it.setType(0)

            tr.replace(R.id.reports_container, it)
        }
        tr.commit()

        hideVoidReportView(docsActivity)
    }

    private fun showInvoiceReturn(docsActivity: Docs) {
        docsActivity.setPrintButtonVisible(false)
        docsActivity.setSaveButtonVisible(true)
        docsActivity.setExportButtonVisible(false)
        docsActivity.setInvoiceButtonsVisible(true)

        val tr = docsActivity.fragmentManager.beginTransaction()
        ReportOptionsFragment.C().also {

            tr.replace(R.id.report_selection, it)
            tr.addToBackStack(null)

            it.setReportType(REPORT_INVOICES_RETURN)
        }
        tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        // Unlike the tag 0 route, this uses the DocsFragment from Injector.I() and sets its type
        // to REPORT_INVOICES_RETURN, the value that ReportCalculator_C and ReportOptionsFragment_C
        // check.
        Injector.I().getInstance(DocsFragment::class.java).also {
            it.setOperator(docsActivity.operator)
            it.setType(REPORT_INVOICES_RETURN)
            tr.replace(R.id.reports_container, it)
        }
        tr.commit()

        hideVoidReportView(docsActivity)
    }

    companion object {
        /**
         * This value is passed in getReportTypes and matched in onReportTypeSelected, which
         * together route the entry to showInvoiceReturn.
         */
        const val REPORT_INVOICES_RETURN = 17
    }
}
