/*
 * Builds the HTML section of a closing report that splits VAT amounts by payment type and then
 * gives VAT totals. addSectionVatsByPayment always writes a blank row and the title first, then
 * builds VatByPaymentData from the closing data. For each payment slot 1..10 with a sum, it writes
 * the payment name and that payment's VAT amounts per group 1..6, then a total line per group.
 * addLineFromCells turns each call into one table row.
 */
package com.ixvibex.pos.documents

import android.content.Context

import com.ixvibex.pos.R
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.html.HtmlDocument
import com.ixvibex.pos.utils.taxutils.VatByPaymentData

/*
    VAT Z SECTION DETAILED EXTENSIONS FUNCTIONS
 */

fun addSectionVatsByPayment(context: Context, htmlDocument: HtmlDocument, chiusuraData: ChiusuraData) {
        htmlDocument.addBlankRow()

        val title = "--- ${context.getString(R.string.ust_detail_by_payment).uppercase()} ---"
        htmlDocument.addLineFromCells(title)

        // With no detail condition the section ends after the blank row and title, with no payment
        // or total lines.
        val docsByVatsDetailCondition = chiusuraData.docsByVatsDetailCondition ?: return

        val paymentsList = chiusuraData.paymentsList
        val vatGroupsList = chiusuraData.vatGroupsList

        val vatByPaymentData = VatByPaymentData(docsByVatsDetailCondition = docsByVatsDetailCondition)
        // Called before paymentSums, vatSums and calculateVAtsByPayment are read below.
        vatByPaymentData.initData()

        (1..10).forEach { index->
            val paySum = vatByPaymentData.paymentSums[index]
            // A null or exactly 0.0 sum skips the payment entirely, with no name line and no blank
            // row, while a negative sum is still shown.
            if (!(paySum == null || paySum == 0.0)) {
                htmlDocument.addLineFromCells("${paymentsList[index]?.pagamento_descrizione}:")

                val vatsByPay = vatByPaymentData.calculateVAtsByPayment(index)

                (1..6).forEach { currentVatIndex->
                    val vatSum = vatsByPay[currentVatIndex]
                    if (!(vatSum == null || vatSum == 0.0)) {

                        // The amount is rounded to Static.Configs.numero_decimali places before
                        // formatting, and groups whose amount is null or 0.0 are left out.
                        htmlDocument.addLineFromCells(
                                "${vatGroupsList[currentVatIndex]?.vatValue}%", Utils.formatPrice(Utils.round(vatsByPay[currentVatIndex] ?: 0.0, Static.Configs.numero_decimali)).toString()
                        )
                    }
                }
                htmlDocument.addBlankRow()
            }
        }

        (1..6).forEach { index->
            val vatSum = vatByPaymentData.vatSums[index]
            if (!(vatSum == null || vatSum == 0.0)) {
                htmlDocument.addLineFromCells(
                        "Total ${vatGroupsList[index]?.vatValue}%", Utils.formatPrice(Utils.round(vatByPaymentData.vatSums[index] ?: 0.0, Static.Configs.numero_decimali)).toString()
                )
        }
        }
}


/**
 * Writes exactly one row with one cell per argument, in argument order.
 */
fun HtmlDocument.addLineFromCells(vararg cells: String) {
        startRow()
        cells.forEach { cellText ->
            addCell(cellText)
        }
        endRow()
}
