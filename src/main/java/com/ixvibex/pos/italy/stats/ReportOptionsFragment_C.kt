/*
 * For the invoice-returns report, after the base setup, relabels the back button with the invoice
 * returns label and hides the prints layout.
 */
package com.ixvibex.pos.italy.stats

import android.view.View
import com.ixvibex.pos.italy.R
import com.ixvibex.pos.stats.ReportOptionsFragment

class ReportOptionsFragment_C : ReportOptionsFragment() {
    override fun initReportTypeUi(reportType: Int) {
        super.initReportTypeUi(reportType)
        if (reportType == ReportTypeProvider_C.REPORT_INVOICES_RETURN) {
            backBtn.setText(R.string.invoice_returns_label)
            rootView.findViewById<View>(R.id.prints_layout).visibility = View.GONE
        }
    }
}
