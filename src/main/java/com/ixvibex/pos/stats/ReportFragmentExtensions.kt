/*
 * Builds the VAT-by-payment report section, writing each row to both an HTML report and a
 * printable document held by ReportFragment. buildVatReportByPayments picks the documents and lets
 * VatByPaymentData total them per payment and per VAT group. It then emits a header, one block per
 * payment with its VAT lines, and per-VAT totals. The helpers must run in order:
 * addReportSectionHeader opens the HTML table that endReportSection closes, and rows in between go
 * through addReportLine and addBlankLines.
 */
package com.ixvibex.pos.stats

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.ixvibex.pos.PosApplication
import com.ixvibex.pos.R
import com.ixvibex.pos.db.AppDatabase
import com.ixvibex.pos.db.daos.DocumentDao
import com.ixvibex.pos.db.models.PaymentModel
import com.ixvibex.pos.db.models.VatGroupModel
import com.ixvibex.pos.documents.Documento
import com.ixvibex.pos.print.PrintUtils
import com.ixvibex.pos.ui.alert.SimpleAlertDialog
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.taxutils.VatByPaymentData

fun ReportFragment.buildVatReportByPayments(
    startTime: Long,
    endTime: Long,
    isZreport: Boolean,
    isOpenDocs: Boolean
) {

    val ustListReportItemsByPayments = ArrayList<ReportFragment.ReportItem>()
    val vadStat1Item = ArrayList<ReportFragment.ReportItem>()
    val appDB: AppDatabase = PosApplication.getInstance().appDB
    val docDao = DocumentDao()
    val vatGroupDao = appDB.vatGroupDao
    val payDao = appDB.paymentDao
    // The document sources are checked in order: isOpenDocs takes precedence over isZreport, which
    // takes precedence over the time range.
    val filteredDocs: List<Documento> = if (isOpenDocs) {
        // open documents are those with Z report index 0
        val openIndexes: MutableList<Int> = ArrayList()
        openIndexes.add(0)
        docDao.getAllDocsByZReportCondition1(ctx, openIndexes)
    } else if (isZreport) {
        // With no Z report selected, a no-data alert is posted on the main looper, so this may run
        // off the UI thread; the return skips the header and table entirely.
        if (zReportItems == null || zReportItems.size == 0) {
            val dataTitle: String =
                ctx.getResources().getString(R.string.z_report)
            val dataMsg: String =
                ctx.getResources().getString(R.string.no_data)
            val mainHandler = Handler(Looper.getMainLooper())
            val myRunnable = Runnable {
                val alert = SimpleAlertDialog(
                    ctx, dataTitle,
                    dataMsg, null,
                    ctx.getResources().getString(R.string.yes),
                    DialogInterface.OnClickListener { dialog: DialogInterface, id: Int ->
                        dialog.cancel()
                    },
                    null, null
                )
                alert.show()
            }
            mainHandler.post(myRunnable)
            return
        } else {
            // Each selected Z report adds its index, and the DAO fetches the documents for all of
            // them together.
            val zReportIndexes: MutableList<Int> =
                ArrayList()
            for (item in zReportItems)
                zReportIndexes.add(item.index)
            docDao.getAllDocsByZReportCondition1(
                ctx, zReportIndexes
            )
        }
    } else {
        // Both bounds at -1 mean all documents; if only one is -1, it is passed on as a bound.
        if (startTime == -1L && endTime == -1L)
            docDao.getAllDocumentsCondition1(ctx)
        else
            docDao.getDocumentsByTimeRangeCondition1(ctx, startTime, endTime)
    }

    addReportSectionHeader()
    // initData runs before paymentSums, vatSums or calculateVAtsByPayment are read.
    val paySums = VatByPaymentData(null, null, 0.0, filteredDocs)
    paySums.initData()
    var index = 1
    // Scans payment indexes 1 to 10; a payment is listed only if its sum, rounded to
    // numero_decimali places, is not 0.0.
    while (index <= 10) {
        if (paySums.paymentSums.get(index) != null) {
            val pay: PaymentModel? = payDao?.getPaymentByIndex(index)
            if (Utils.round(paySums.paymentSums.get(index) as Double, Static.Configs.numero_decimali) != 0.0) {
                // A payment with no stored model falls back to the not-available text; a name such
                // as "Cash" becomes the header "--- CASH ---".
                var paymentName: String = pay?.pagamento_descrizione ?: ctx.getString(R.string.not_available)
                paymentName = paymentName.uppercase()
                val paymentHeader = "--- $paymentName ---"
                ustListReportItemsByPayments.add(
                    addReportLine(
                        paymentHeader, null
                    )
                )
                val vatSums = paySums.calculateVAtsByPayment(index)
                var vatIndex = 1
                // Scans VAT groups 1 to 6 for this payment; a line is written when its sum is
                // present and not exactly 0.0, and the amount is rounded afterwards.
                while (vatIndex <= 6) {
                    if (vatSums.get(vatIndex) != null && vatSums.get(vatIndex) != 0.0) {
                        val vg: VatGroupModel? = vatGroupDao?.getVatGroupByIndex(vatIndex)
                        ustListReportItemsByPayments.add(
                            addReportLine(
                                vg?.let {
                                    // The left column is the group's formatted rate followed by
                                    // "%".
                                    Utils.formatPrice(it.vatValue).toString()
                                } + "%",
                                Utils.round(
                                    (vatSums.get(vatIndex)
                                        ?: 0.0), Static.Configs.numero_decimali
                                )
                            )
                        )
                    }
                    ++vatIndex
                }
                // A blank row separates each listed payment block from the next.
                addBlankLines(1)
            }
        }

        ++index
    }

    // Second pass: totals per VAT group across all payments, with the same rounded non-zero
    // filter, collected in vadStat1Item.
    var index2 = 1
    while (index2 <= 6) {
        if (paySums.vatSums.get(index2) != null) {
            if (Utils.round(paySums.vatSums.get(index2) as Double, Static.Configs.numero_decimali) != 0.0) {
                val vg: VatGroupModel? =
                    vatGroupDao?.getVatGroupByIndex(index2)
                vadStat1Item.add(
                    addReportLine(
                        "Total " + vg?.let { Utils.formatPrice(it.vatValue).toString() } + "%",
                        Utils.round(paySums.vatSums.get(index2) ?: 0.0, Static.Configs.numero_decimali)
                    )
                )
            }
        }
        ++index2
    }
    addBlankLines(1)
    // The rows have already been written by addReportLine; this call receives the upper-cased
    // title and both collected lists.
    addReportItems(
        ctx.getString(R.string.ust_detail_by_payment)
            .uppercase(),
        ustListReportItemsByPayments,
        vadStat1Item
    )
    // Closes the HTML table opened in addReportSectionHeader; the printable document needs no
    // matching call.
    endReportSection()
}

/**
 * The title becomes an HTML heading followed by an open full-width table, and a printable line in
 * headerCharFormat.
 */
fun ReportFragment.addReportSectionHeader() {
    val header = ctx.getString(R.string.ust_detail_by_payment).uppercase()
    htmlReport.addHeader2(header)
    htmlReport.openTable("width=100%")
    wholeDoc.addLine(
        PrintUtils.getTwoInOneLinePrintable(
            header,
            null
        ), headerCharFormat
    )
}

/**
 * Writes one two-column row to both outputs. A null value gives an empty HTML cell ("&nbsp;") and
 * no price in the printable line.
 */
fun ReportFragment.addReportLine(leftColText: String?, rightColValue: Double?): ReportFragment.ReportItem {
    // Formats the price once so that the HTML cell, the printable line and the returned item all
    // show the same text.
    val priceString = rightColValue?.let { Utils.formatPrice(it) }
    htmlReport.startRow()
    htmlReport.addCell(leftColText)
    htmlReport.addCellWithClass(priceString ?: "&nbsp;", "right-col")
    htmlReport.endRow()
    wholeDoc.addLine(PrintUtils.getTwoInOneLinePrintable(leftColText, priceString))
    return ReportFragment.ReportItem(leftColText, priceString)
}

/**
 * Adds one HTML blank row for each i from 1 to number, e.g. 2 adds rows at i=1 and i=2 and then
 * breaks; for 0 or less it adds no HTML rows, while wholeDoc still receives number.
 */
fun ReportFragment.addBlankLines(number: Int) {
    var i = 1
    if (1 <= number) {
        while (true) {
            val j = i + 1
            htmlReport.addBlankRow()
            if (i == number) break
            i = j
        }
    }
    wholeDoc.addBlankLines(number)
}

fun ReportFragment.endReportSection() {
    htmlReport.closeTable()
}

/**
 * When no Z report is selected, posts the same no-data alert as buildVatReportByPayments and runs
 * block at once, before the alert appears; with selected reports it does nothing and block is not
 * called.
 */
private fun ReportFragment.validateEmptyZReport(block: () -> Unit) {
    if (zReportItems == null || zReportItems!!.isEmpty()) {
        val dataTitle = ctx.resources.getString(R.string.z_report)
        val dataMsg = ctx.resources.getString(R.string.no_data)
        val mainHandler = Handler(Looper.getMainLooper())
        val myRunnable = Runnable {
            val alert = SimpleAlertDialog(
                ctx, dataTitle,
                dataMsg, null,
                ctx.resources.getString(R.string.yes),
                DialogInterface.OnClickListener { dialog, id -> dialog.cancel() },
                null, null
            )
            alert.show()
        }
        mainHandler.post(myRunnable)
        block()
    }
}
