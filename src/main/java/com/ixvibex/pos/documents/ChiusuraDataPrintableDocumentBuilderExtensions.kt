/*
 * Builds the printable version of the VAT-by-payment section of a closing report as a new
 * PrintableDocument, which the caller receives. It adds the uppercased title, then derives payment
 * and VAT sums through VatByPaymentData, following the same selection as the HTML builder. Each
 * printed amount line joins a label and a rounded, formatted value with
 * PrintUtils.getTwoInOneLinePrintable. Payment blocks for slots 1..10 come first, then totals for
 * VAT groups 1..6.
 */
package com.ixvibex.pos.documents

import android.content.Context

import com.ixvibex.pos.R
import com.ixvibex.pos.print.PrintUtils
import com.ixvibex.pos.print.PrintableDocument
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.taxutils.VatByPaymentData

/*
    VAT Z SECTION DETAILED EXTENSIONS FUNCTIONS
 */

fun ChiusuraDataPrintableDocumentBuilder.getVatsByPayment(context: Context, chiusuraData: ChiusuraData): PrintableDocument {
        val printableDocument = PrintableDocument()

        val title = context.getString(R.string.ust_detail_by_payment).uppercase()
        addSectionTitle(printableDocument, title)

        // Without a detail condition the returned document holds only the section title and lacks
        // the two trailing blank lines.
        val docsByVatsDetailCondition = chiusuraData.docsByVatsDetailCondition ?: return printableDocument

        val paymentsList = chiusuraData.paymentsList
        val vatGroupsList = chiusuraData.vatGroupsList

        val vatByPaymentData = VatByPaymentData(docsByVatsDetailCondition = docsByVatsDetailCondition)
        vatByPaymentData.initData()

        (1..10).forEach { index->
            val paySum = vatByPaymentData.paymentSums[index]
            // Null or exactly 0.0 skips the payment, so no name, VAT lines or blank line are
            // printed for it.
            if (!(paySum == null || paySum == 0.0)) {
                printableDocument.addLine("${paymentsList[index]?.pagamento_descrizione}:", 0)

                val vatsByPay = vatByPaymentData.calculateVAtsByPayment(index)

                (1..6).forEach { currentVatIndex->
                    val vatSum = vatsByPay[currentVatIndex]
                    if (!(vatSum == null || vatSum == 0.0)) {
                        // Rounds to Static.Configs.numero_decimali places before formatting;
                        // groups with a null or 0.0 amount for this payment are skipped.
                        val printLine = PrintUtils.getTwoInOneLinePrintable("${vatGroupsList[currentVatIndex]?.vatValue}%", Utils.formatPrice(Utils.round(vatsByPay[currentVatIndex] ?: 0.0, Static.Configs.numero_decimali)).toString())
                        printableDocument.addLine(printLine, 0)
                    }
                }
                printableDocument.addBlankLines(1)
            }
        }

        (1..6).forEach { index->
            val vatSum = vatByPaymentData.vatSums[index]
            if (!(vatSum == null || vatSum == 0.0)) {
                val printLine = PrintUtils.getTwoInOneLinePrintable("Total ${vatGroupsList[index]?.vatValue}%", Utils.formatPrice(Utils.round(vatByPaymentData.vatSums[index] ?: 0.0, Static.Configs.numero_decimali)).toString())
                printableDocument.addLine(printLine, 0)
            }
        }
        // These two blank lines are added only when the detail condition exists.
        printableDocument.addBlankLines(2)

        return printableDocument
}
