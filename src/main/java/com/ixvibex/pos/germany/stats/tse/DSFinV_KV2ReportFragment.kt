/*
 * Exports fiscal data for a user-chosen range of daily closures as two files: a DSFinV-K ZIP
 * archive and a TSE TAR file. exportReports collects the closures from the database and shows
 * ZReportSelectorDialog. Its callback, onSelectionDone, fixes zRange, kassenIds and count, then
 * opens MediaSDActivity so the user can pick a folder. onActivityResult starts exportData, which
 * checks the signature first and then runs both exports concurrently. The two exports share the
 * stop flag, the progress counters, zRange and exportPath, and each reports progress back through
 * its own ExportListener.
 */
package com.ixvibex.pos.germany.stats.tse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import com.ixvibex.pos.Injector
import com.ixvibex.pos.admin.MediaSDActivity
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.TSETransaktionen
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils as KassensichUtils
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager
import com.ixvibex.pos.germany.R
import com.ixvibex.pos.germany.utils.ExportListener
import com.ixvibex.pos.germany.utils.runOnBackgroundCoroutine
import com.ixvibex.pos.stats.ZReportSelectorDialog
import com.ixvibex.pos.stats.ZReportSelectorDialog.ZReportItems
import com.ixvibex.pos.stats.ZReportSelectorDialog.ZReportSelectorListener
import com.ixvibex.pos.ui.alert.SimpleAlertDialog
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.db.DBUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DSFinV_KV2ReportFragment : ExportTseFragment(), ZReportSelectorListener, ExportListener {

    /**
     * Bounds of the closure-date filter. They are assigned by exportReports and may be overwritten
     * on the background coroutine when todayOnly is set.
     */
    lateinit var startDate: Calendar
    lateinit var endDate: Calendar
    private var todayOnly = false
    private var always = false

    private lateinit var zReportItems: ZReportItems

    /**
     * Builds the list of closures the selector dialog offers. When always is true and todayOnly is
     * false, every closure with a Z_NR is listed; otherwise only those created inside the date
     * bounds are listed.
     */
    fun exportReports(startDate: Calendar, endDate: Calendar,
                      todayOnly: Boolean, always: Boolean) {
        this.startDate = startDate
        this.endDate = endDate
        this.todayOnly = todayOnly
        this.always = always

        // A fresh item list on each call, so closures from an earlier search never carry over into
        // the dialog. The dialog reads it through getZReportItems.
        zReportItems = ZReportItems()

        showLoading()// PROGRESS BAR SPINNER

        runOnBackgroundCoroutine {

            // Replaces both bounds with the current day. For example, if the call happens at
            // 14:30, startDate becomes 00:00:00.000 of today and endDate becomes 00:00 of
            // tomorrow.
            if (todayOnly) {
                this@DSFinV_KV2ReportFragment.startDate = GregorianCalendar()
                this@DSFinV_KV2ReportFragment.startDate[Calendar.HOUR_OF_DAY] = 0
                this@DSFinV_KV2ReportFragment.startDate[Calendar.MINUTE] = 0
                this@DSFinV_KV2ReportFragment.startDate[Calendar.SECOND] = 0
                this@DSFinV_KV2ReportFragment.startDate[Calendar.MILLISECOND] = 0
                this@DSFinV_KV2ReportFragment.endDate = this@DSFinV_KV2ReportFragment.startDate.clone() as Calendar
                this@DSFinV_KV2ReportFragment.endDate.add(Calendar.DATE, 1)
            }
            // The range is half-open: a closure created exactly at endDate belongs to the next
            // range. An empty filter leaves only the Z_NR IS NOT NULL condition.
            val filter: String = if (todayOnly || !always) {
                val startDateString: String = KassensichUtils.convertDateToISO8601(this@DSFinV_KV2ReportFragment.startDate.time)
                val endDateString: String = KassensichUtils.convertDateToISO8601(this@DSFinV_KV2ReportFragment.endDate.time)
                " AND Z_ERSTELLUNG>='$startDateString' AND Z_ERSTELLUNG<'$endDateString'"
            } else {
                ""
            }

            val readableDatabase = KassensichData.getInstance().readableDatabase
            val cursor = readableDatabase.rawQuery("SELECT DISTINCT Z_NR,Z_ERSTELLUNG FROM stamm_abschluss WHERE Z_NR IS NOT NULL$filter", null)
            while (cursor.moveToNext()) {
                try {
                    // Timestamps are stored in seconds, so the Date milliseconds are divided by
                    // 1000. A row whose date cannot be parsed is skipped and does not stop the
                    // loop.
                    zReportItems.inserItemIfNotExists(cursor.getInt(0), KassensichUtils.convertISO8601toDate(cursor.getString(1)).time / 1000)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            cursor.close()

            withContext(Dispatchers.Main) {
                hideLoading()//PROGRES BAR SPINNER

                val zReportSelectorDialog = ZReportSelectorDialog()
                zReportSelectorDialog.setListener(this@DSFinV_KV2ReportFragment)
                // The dialog cannot be dismissed by tapping outside it, so the user must go
                // through the selection dialog itself.
                zReportSelectorDialog.isCancelable = false

                zReportSelectorDialog.show(childFragmentManager, "")
            }
        }
    }

    private fun exportData() {
        // Resets all per-run state so the progress percentages and logs of a previous export do
        // not leak into this one.
        stop = false
        progressTse = 0
        progressDSFinvk = 0
        tseCount = 0
        edtLogTseExport?.text = null
        edtLogDsfinvk?.text = null
        edtLogSignature?.text = null

        showProgressDialog()

        runOnBackgroundCoroutine {
            // 1. check signature
            checkSignature(signatureLog)

            // If the signature check set stop, the progress dialog is dismissed and the coroutine
            // is cancelled before either export is launched.
            if (stop == true) {
                withContext(Dispatchers.Main) { exportProgressDialog?.dismiss() }
                this.cancel()
                return@runOnBackgroundCoroutine
            }

            // 2. save queries
            // 3. save data, merge data(TARFILE)
            dsfinvkJob = launch { exportDSFinVK(dsfinvkLog) }
            // Both exports run as child coroutines at the same time. Each one writes only its own
            // log and its own progress counter.
            tseJob = launch { exportTse(exportTseLog) }

            // Both jobs are awaited so the dialog closes only after both files are finished or
            // aborted.
            dsfinvkJob?.join()
            tseJob?.join()
            //4. close dialog
            withContext(Dispatchers.Main) { // switch to main thread
                exportProgressDialog?.dismiss() // close dialog
            }
        }
    }

    /**
     * Writes the DSFinV-K archive for zRange and kassenIds. zRange must already be set by
     * getNumberOfItemsToBeSaved, because the result message dereferences it with the non-null
     * assertion.
     */
    suspend fun exportDSFinVK(log: ArrayList<SpannableString>) {
        val indexFileName = "index.xml"
        val dtdFileName = "gdpdu-01-09-2004.dtd"
        val bon = Bon()
        // Bon, Stamm and Z all report to this fragment, which drives the DSFinV-K percentage
        // through onProgressIncrement and answers their stop queries.
        bon.exportListener = this
        val stamm = Stamm()
        stamm.setExportListener(this)
        val closure = Z()
        closure.exportListener = this
        val logContentSpan: SpannableString
        var writeError = false
        log.clear()
        log.add(getLogTitle(getString(R.string.export_dsfinv_k)))
        updateLogUI(edtLogDsfinvk, log)
        try {
            // The archive is written directly into the folder chosen in MediaSDActivity. An
            // IOException is logged and reported as an error in the result log below.
            val out = ZipOutputStream(
                    BufferedOutputStream(
                            FileOutputStream(exportPath + dsfinv_k_ExportFile)))
            // Entry order in the ZIP is the Bon data, then Stamm, then Z, followed by the two
            // asset files.
            bon.saveToFile(out, zRange, kassenIds)
            stamm.saveToFile(out, zRange, kassenIds)
            closure.saveToFile(out, zRange, kassenIds)
            insertAssetsFile(out, indexFileName, true)
            insertAssetsFile(out, dtdFileName, false)
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            writeError = true
        } catch (e: IOException) {
            e.printStackTrace()
            writeError = true
        }

        log.clear()
        // Precedence of the result message: an abort reported by stop wins over a write error, and
        // a write error wins over success. So an aborted export shows yellow even if writing also
        // failed.
        log.add(
                if (stop) {
                    logContentSpan = SpannableString("Export DSFinV-K abgebrochen von Z_NR=" +
                            zRange!![0] + " bis Z_NR=" + zRange!![1])
                    logContentSpan.setSpan(BackgroundColorSpan(Color.YELLOW), 0, logContentSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    logContentSpan
                } else if (writeError) {
                    makeLogContentSpan("Sorry. Unknown Error occurs!", Color.RED)
                } else {
                    logContentSpan = SpannableString("Export DSFinV-K erfolgt von Z_NR=" +
                            zRange!![0] + " bis Z_NR=" + zRange!![1] + ", file:/" +
                            exportPath + dsfinv_k_ExportFile)
                    logContentSpan.setSpan(BackgroundColorSpan(Color.GREEN), 0, logContentSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    logContentSpan
                }
        )
        updateLogUI(edtLogDsfinvk, log)
    }

    /**
     * Exports the TSE transactions belonging to zRange into a TAR file in exportPath. Progress is
     * reported through exportTseListener.
     */
    suspend fun exportTse(log: ArrayList<SpannableString>) {
        var noData = false
        var unknownError = false
        log.clear()
        log.add(getLogTitle(getString(R.string.export_TSE)))
        updateLogUI(edtLogTseExport, log)
        val tseManager = TSEHardwareManager.getInstance()
        val logContentSpan: SpannableString

        // Elements 0 and 1 are used as the first and last transaction numbers, and element 2 as
        // the transaction count.
        val transactionRange = TSETransaktionen().getTransactionRange(zRange)

        // tseCount estimates the total progress units. For example, 50 transactions give 50 ×
        // AVERAGE_TRANSACTION_SIZE, which becomes the denominator of the TSE percentage.
        tseCount = transactionRange[2].toInt() * AVERAGE_TRANSACTION_SIZE

        val fTAR = File(exportPath + tse_TARFile)
        // Any TAR file left from an earlier run at the same path is removed before the new export
        // starts.
        if (fTAR.exists()) {
            fTAR.delete()
        }
        // The listener is attached only for the length of this export and is detached afterwards,
        // whether or not the export threw.
        tseManager.setDsFinV_kExportListener(exportTseListener)
        try {
            tseManager.export_tar_filtered_transaction(exportPath + tse_TARFile, transactionRange[0].toLong(), transactionRange[1].toLong(), "")
        } catch (e: Exception) {
            e.printStackTrace()
            // An empty transaction range is recognised by this exact exception message. It is
            // reported to the user in an alert, and every other exception is logged as unknown.
            if (e.message == "transactionRange[0] must not be null") {
                // no transactions for the selected Z range
                noData = true
                withContext(Dispatchers.Main) {
                    SimpleAlertDialog(
                            activity as Context,
                            getString(R.string.notice),
                            getString(R.string.no_z_report_data),
                            getString(R.string.ok)
                    )
                            .setIcon(R.drawable.warning_black)
                            .show()
                }
            } else {
                unknownError = true
            }
        }
        tseManager.setDsFinV_kExportListener(null)

        log.clear()
        // Precedence of the result message is stop, then no data, then unknown error, then
        // success.
        log.add(
                if (stop) {
                    logContentSpan = SpannableString("Export TSE abgebrochen von Trans.=" +
                            transactionRange[0] + " bis Trans.=" + transactionRange[1] + ", file:/" + exportPath + tse_TARFile)
                    logContentSpan.setSpan(BackgroundColorSpan(Color.YELLOW), 0, logContentSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    logContentSpan
                } else if (noData) {
                    makeLogContentSpan(getString(R.string.no_z_report_data), Color.RED)
                } else if (unknownError) {
                    makeLogContentSpan("Sorry. Unknown Error occurs!", Color.RED)
                } else {
                    logContentSpan = SpannableString("Export TSE erfolgt von Trans.=" +
                            transactionRange[0] + " bis Trans.=" + transactionRange[1] + ", file:/" + exportPath + tse_TARFile)
                    logContentSpan.setSpan(BackgroundColorSpan(Color.GREEN), 0, logContentSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    logContentSpan
                }
        )
        updateLogUI(edtLogTseExport, log)
    }

    /**
     * Progress and stop handling for the TSE export, kept separate from the fragment's own
     * listener so the two progress bars advance independently.
     */
    private val exportTseListener: ExportListener = object : ExportListener {
        override fun onProgressIncrement(quantity: Int) {
            activity.runOnUiThread {
                // The counter is updated on the UI thread, so all increments are applied in order.
                // For example, 37 units out of a tseCount of 200 give 18.5%, which toInt shows as
                // 18.
                progressTse += quantity
                var percent: Float = progressTse.toFloat() / tseCount
                percent *= 100.0f
                // Clamped because tseCount is only an estimate. For example, 250 out of 200 would
                // give 125% but displays as 100. A tseCount of 0 gives Infinity, which also clamps
                // to 100.
                if (percent > 100) percent = 100.0f
                exportProgressDialog?.setTsePercentage(percent.toInt())
            }
        }

        override fun stop(): Boolean {
            return this@DSFinV_KV2ReportFragment.stop
        }
    }

    private fun makeLogContentSpan(content: String, color: Int): SpannableString {
        val logContentSpan = SpannableString(content)
        logContentSpan.setSpan(
                BackgroundColorSpan(color), 0, logContentSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return logContentSpan
    }

    // Count the items to export for the selected Z range
    private fun getNumberOfItemsToBeSaved(items: ZReportItems?) {
        showLoading()// PROGRESS BAR SPINNER
        runOnBackgroundCoroutine {  // run on a background coroutine
            val zReportRange: IntArray? = items?.getRange()
            if (zReportRange != null && zReportRange.size >= 2) {
                zRange = arrayOf(zReportRange[0].toString(), zReportRange[1].toString())
                // Adds this device's record number to terminalIDs. kassenIds is then a snapshot of
                // everything terminalIDs holds at this moment.
                terminalIDs.add(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"))
                kassenIds = terminalIDs.toTypedArray()
                val bon = Bon()
                val stamm = Stamm()
                val closureReport = Z()
                // The sum of the Bon, Stamm and Z row counts is the denominator for the DSFinV-K
                // percentage.
                count = bon.getCount(zRange, kassenIds) + stamm.getCount(zRange, kassenIds) + closureReport.getCount(zRange, kassenIds)
            }

            withContext(Dispatchers.Main) { // switch to main thread after background data processing done
                hideLoading()//PROGRES BAR SPINNER

                doDSFinV_KExport()
            }
        }
    }

    /**
     * Opens the folder picker with request code 0, which onActivityResult matches to continue the
     * export.
     */
    fun doDSFinV_KExport() {
        val intent = Intent(activity as Context,
                Injector.I().getActualClass(MediaSDActivity::class.java))
        intent.putExtra("action", 4)
        intent.putExtra("searchPath", Utils.getMemoryRootPath())
        intent.putExtra("isExport", true)
        startActivityForResult(intent, 0)
    }

    /**
     * @param requestCode The code returned from the selector
     * @param resultCode  The code indicating whether it went ok or was canceled
     * @param data        The data from the selector....
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                0 -> {
                    // The chosen directory gets a trailing slash because the file names are
                    // appended to it directly.
                    exportPath = data?.getStringExtra("backupDir") + "/"
                    // The export starts only if the folder is writable; otherwise a toast is shown
                    // and nothing is written. Cancelled results and other request codes are
                    // ignored.
                    if (File(exportPath).canWrite()) {
                        exportData()
                    } else {
                        Utils.errorToast(activity as Context, R.string.error_reading_dir)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onSelectionDone(items: ZReportSelectorDialog.ZReportItems?) {
        getNumberOfItemsToBeSaved(items)
    }

    /**
     * The selector dialog calls this to get its items. zReportItems is lateinit, so exportReports
     * must have run before the dialog appears.
     */
    override fun getZReportItems(): ZReportSelectorDialog.ZReportItems {
        return zReportItems
    }

    /**
     * Receives progress from the Bon, Stamm and Z writers on whatever thread they run on, and
     * applies it on the UI thread. The clamp to 100 works as in the TSE listener, with count as
     * the denominator.
     */
    override fun onProgressIncrement(quantity: Int) {
        activity.runOnUiThread {
            progressDSFinvk += quantity
            var percent: Float = progressDSFinvk.toFloat() / count
            percent *= 100.0f
            if (percent > 100) percent = 100.0f
            exportProgressDialog?.setDsFinvkPercentage(percent.toInt())
        }
    }

    /**
     * Lets the DSFinV-K writers poll the shared stop flag, the same flag the TSE listener reads.
     */
    override fun stop(): Boolean {
        return stop
    }
}
