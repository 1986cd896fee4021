/*
 * For the invoice-returns report, appends a doc_type = 20 condition to the base document-type
 * filter; other report types keep the base filter unchanged.
 */
package com.ixvibex.pos.italy.stats

import com.ixvibex.pos.stats.ReportCalculator

class ReportCalculator_C: ReportCalculator() {

    override fun getDocumentTypeFilter(docType: Int): String {
        var filter = super.getDocumentTypeFilter(docType)
        if(docType == ReportTypeProvider_C.REPORT_INVOICES_RETURN) {
            // Append the doc_type 20 condition to the base filter
            filter += "doc_type = 20"
        }
        return filter
    }

}
