/*
 * Runs an incremental export of DSFinV-K closure data and of the TSE TAR archive, covering only Z
 * reports newer than the last Z number saved in config. exportReports reads the saved Z number and
 * TAR state, collects the newer Z reports and counts the records to export. It then opens
 * MediaSDActivity so the user can pick a folder, and onActivityResult starts exportData once that
 * folder is writable. exportData checks signatures, runs the two exports as concurrent child
 * coroutines, and saves the new Z number and TAR state. The steps share zRange, kassenIds, count,
 * exportPath, the stop flag and exportFailed, and progress arrives through two listeners: the
 * fragment itself for DSFinV-K and exportTseListener for the TSE.
 */
package com.ixvibex.pos.germany.stats.tse

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import com.ixvibex.pos.Injector
import com.ixvibex.pos.admin.MediaSDActivity
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.TSETransaktionen
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager
import com.ixvibex.pos.germany.utils.ExportListener
import com.ixvibex.pos.germany.utils.runOnBackgroundCoroutine
import com.ixvibex.pos.stats.ZReportSelectorDialog
import com.ixvibex.pos.ui.alert.SimpleAlertDialog
import com.ixvibex.pos.utils.db.DBUtils
import com.ixvibex.pos.germany.R
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExportAllTseDataFragment : ExportTseFragment(), ExportListener {

    /**
     * Holds the saved Z number until exportReports replaces it with the index of the last
     * collected Z report, which exportData then persists.
     */
    private var lastExportZNR: Int? = null
    /**
     * Opaque TAR export state: loaded from config, passed into export_tar_incremental and replaced
     * by what that call returns.
     */
    private var lastExportState: String? = null
    @Volatile private var exportFailed = false
    private lateinit var zReportItems: ZReportSelectorDialog.ZReportItems
    /**
     * The TSE side gets its own listener because its value is passed straight to setTsePercentage,
     * while DSFinV-K increments are summed in onProgressIncrement; stop() shares the fragment's
     * stop flag.
     */
    private val exportTseListener: ExportListener = object: ExportListener {
        override fun onProgressIncrement(quantity: Int) {
            activity?.runOnUiThread { exportProgressDialog?.setTsePercentage(quantity) }
        }
        override fun stop(): Boolean { return this@ExportAllTseDataFragment.stop }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getLastExport()
    }

    /**
     * Reads the config value off the main thread, then switches to Main because showLastExport
     * touches the view.
     */
    private fun getLastExport() {
        runOnBackgroundCoroutine {
            lastExportZNR = DBUtils.getConfigsParameterAsInt(
                "config_application",
                "config_application_last_export_znr"
            )
            withContext(Dispatchers.Main) { showLastExport() }
        }
    }

    internal fun showLastExport() {
        // Null or 0 both mean nothing has been exported yet, so the label is hidden.
        if (lastExportZNR == null || lastExportZNR == 0) tvLastExport?.visibility = View.GONE
        else {
            tvLastExport?.visibility = View.VISIBLE
            tvLastExport?.text = "${getString(R.string.last_export_is)} $lastExportZNR"
        }
    }

    /** Start needed export process. */
    fun exportReports() {
        showLoading()
        runOnBackgroundCoroutine {
            lastExportZNR = DBUtils.getConfigsParameterAsInt(
                "config_application",
                "config_application_last_export_znr"
            )
            lastExportState = DBUtils.getConfigsParameterAsString(
                "config_application",
                "config_application_last_export_tar_state"
            )
            zReportItems = ZReportSelectorDialog.ZReportItems()
            val db = KassensichData.getInstance().readableDatabase
            // Only Z reports above the saved Z number are selected, so each run continues where
            // the last saved export ended.
            val query = "SELECT DISTINCT Z_NR,Z_ERSTELLUNG FROM stamm_abschluss WHERE Z_NR IS NOT NULL AND Z_NR > $lastExportZNR"
            val cursor : Cursor = db.rawQuery(query, null )
                while (cursor.moveToNext()) {
                    try {
                        // Z_ERSTELLUNG is parsed as ISO-8601 and stored as epoch seconds; a row
                        // whose date fails to parse is skipped and not added.
                        zReportItems.inserItemIfNotExists(cursor.getInt(0), Utils.convertISO8601toDate(cursor.getString(1)).time / 1000)
                    } catch (e: ParseException) { e.printStackTrace() }
                }
            cursor.close()
            // With no newer Z reports there is nothing to export, so loading is hidden and the
            // "data was exported" alert is shown instead.
            if(zReportItems.items.size > 0) {
                // In-memory high-water mark only; it reaches config solely through exportData.
                lastExportZNR = zReportItems.items?.last()?.index
                getNumberOfItemsToBeSaved(zReportItems)
            } else withContext(Dispatchers.Main) {
                hideLoading()
                SimpleAlertDialog(activity, getString(R.string.fast_export), getString(R.string.data_was_exported), getString(R.string.ok)).show()
            }
        }
    }

    /**
     * Turns the first two range entries into zRange, adds the configured record number as the
     * terminal ID, and sums the Bon, Stamm and Z record counts into count. count is the
     * denominator for the DSFinV-K percentage. If items or a two-entry range is missing, these
     * fields stay as they were.
     */
    private fun getNumberOfItemsToBeSaved(items: ZReportSelectorDialog.ZReportItems?) {
        runOnBackgroundCoroutine {
            if (items != null) {
                val range: IntArray? = items.range
                if (range != null && range.size >= 2) {
                    zRange = arrayOf(range[0].toString(), range[1].toString())
                    terminalIDs.add(
                        DBUtils.getConfigsParameterAsString(
                            "config_application",
                            "config_application_record_number"
                        )
                    )
                    kassenIds = terminalIDs.toTypedArray()
                    count = Bon().getCount(zRange, kassenIds) + Stamm().getCount(
                        zRange,
                        kassenIds
                    ) + Z().getCount(zRange, kassenIds)
                }
            }
            withContext(Dispatchers.Main) {
                // The loading dialog is closed before the folder picker opens.
                progressDialog?.dismiss()
                doDSFinV_KExport()
            }
        }
    }

    /** Call a MediaSDActivity to get the device directory selected by the user. */
    internal fun doDSFinV_KExport() {
        // Request code 0 here is the value onActivityResult checks before acting on the result.
        val i = Intent(activity, Injector.I().getActualClass(MediaSDActivity::class.java))
        i.putExtra("action", 4)
        i.putExtra("searchPath", com.ixvibex.pos.utils.Utils.getMemoryRootPath())
        i.putExtra("isExport", true)
        startActivityForResult(i, 0)
    }

    /** Callback that excecutes the export to the obtained folder, or shows an error if writing to this folder isn't possible. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // If the extra is absent, Kotlin's string concatenation yields "null/", which fails
            // canWrite and leads to the error toast.
            exportPath = intent?.getStringExtra("backupDir") + "/"
            if (File(exportPath).canWrite()) exportData()
            else com.ixvibex.pos.utils.Utils.errorToast(activity, R.string.error_reading_dir)
        }
    }

    /**
     * Writes the Bon, Stamm and Z data, followed by index.xml and the DTD asset, into one zip at
     * exportPath + dsfinv_k_ExportFile. Each data object reports its progress to this fragment's
     * onProgressIncrement.
     */
    internal suspend fun exportDSFinVK(log: ArrayList<SpannableString>) {
        val dtdFile = "gdpdu-01-09-2004.dtd"
        val indexFile = "index.xml"

        val bon: Bon = Bon()
        bon.setExportListener(this@ExportAllTseDataFragment)
        val stamm: Stamm = Stamm()
        stamm.setExportListener(this@ExportAllTseDataFragment)
        val closureReport: Z = Z()
        closureReport.setExportListener(this@ExportAllTseDataFragment)

        log.clear()
        log.add(getLogTitle(getString(R.string.export_dsfinv_k)))
        updateLogUI(edtLogDsfinvk, log)

        // The local flag only picks the log colour; exportFailed is the shared flag that blocks
        // saving to config.
        var failed = false
        try {
            val zos = ZipOutputStream(BufferedOutputStream(FileOutputStream(exportPath + dsfinv_k_ExportFile)))
            bon.saveToFile(zos, zRange, kassenIds)
            stamm.saveToFile(zos, zRange, kassenIds)
            closureReport.saveToFile(zos, zRange, kassenIds)
            insertAssetsFile(zos, indexFile, true)
            insertAssetsFile(zos, dtdFile, false)
            zos.close()
        } catch (e: FileNotFoundException) { e.printStackTrace(); failed = true; exportFailed = true
        } catch (e: IOException) { e.printStackTrace(); failed = true; exportFailed = true }

        log.clear()
        // Yellow background marks a stopped or failed run, green a completed one; zRange!! throws
        // if getNumberOfItemsToBeSaved never set it.
        log.add(
            if (stop || failed) SpannableString("Export DSFinV-K abgebrochen von Z_NR=" + zRange!![0] + " bis Z_NR=" + zRange!![1])
            .apply { setSpan(BackgroundColorSpan(0xFFFFFF00.toInt()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            else SpannableString("Export DSFinV-K erfolgt von Z_NR=" + zRange!![0] + " bis Z_NR=" + zRange!![1] + ", file:/" + exportPath + dsfinv_k_ExportFile)
            .apply { setSpan(BackgroundColorSpan(0xFF00FF00.toInt()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        )
        updateLogUI(edtLogDsfinvk, log)
    }

    internal suspend fun exportTse(log: java.util.ArrayList<SpannableString>) {
        log.clear()
        log.add(getLogTitle(getString(R.string.export_TSE)))
        updateLogUI(edtLogTseExport, log)

        val mgr = TSEHardwareManager.getInstance()
        // The transaction range is used only in the log text below.
        val data = TSETransaktionen().getTransactionRange(zRange)
        var zipFile: File = File(exportPath + tse_TARFile)
        // An existing TAR at the target is deleted first.
        if (zipFile.exists()) zipFile.delete()

        // The listener is attached only for the duration of the export call, so later hardware
        // exports do not report into this fragment.
        mgr.setDsFinV_kExportListener(exportTseListener)
        var failed = false
        // The previous state is encoded as ISO-8859-1, which maps each character to exactly one
        // byte; on a first export the state is null and null is passed.
        try { lastExportState = mgr.export_tar_incremental(lastExportState?.toByteArray(Charsets.ISO_8859_1), exportPath + tse_TARFile) }
        catch (e: Exception) { e.printStackTrace(); failed = true; exportFailed = true }
        mgr.setDsFinV_kExportListener(null)

        log.clear()
        log.add(if (stop || failed) SpannableString("Export TSE abgebrochen von Trans.=" + data[0] + " bis Trans.=" + data[1] + ", file:/" + exportPath + tse_TARFile)
            .apply { setSpan(BackgroundColorSpan(0xFFFFFF00.toInt()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        else SpannableString("Export TSE erfolgt von Trans.=" + data[0] + " bis Trans.=" + data[1] + ", file:/" + exportPath + tse_TARFile)
            .apply { setSpan(BackgroundColorSpan(0xFF00FF00.toInt()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        )
        updateLogUI(edtLogTseExport, log)
    }

    private fun exportData() {
        // Flags, progress counters and all three logs are reset so nothing from a previous run
        // carries over.
        stop = false
        exportFailed = false
        progressTse = 0
        progressDSFinvk = 0
        edtLogTseExport?.setText(null)
        edtLogDsfinvk?.setText(null)
        edtLogSignature?.setText(null)
        showProgressDialog()
        runOnBackgroundCoroutine {
            checkSignature(signatureLog)
            // Cancelling here only takes effect at the next suspension point, so the progress
            // dialog is dismissed first; the joins below then throw and skip the rest.
            if (stop) { withContext(Dispatchers.Main) { exportProgressDialog?.dismiss() }; cancel() }
            // Both exports are children of this coroutine and run concurrently; the joins ensure
            // both have ended before exportFailed is checked.
            dsfinvkJob = launch { exportDSFinVK(dsfinvkLog) }
            tseJob = launch { exportTse(exportTseLog) }
            dsfinvkJob?.join()
            tseJob?.join()

            if (!stop && !exportFailed) {
            // A null Z number is saved as 0, which showLastExport treats as "no export".
            DBUtils.setConfigsParameter("config_application", "config_application_last_export_znr", lastExportZNR ?: 0)
            // Both values are persisted only when the export was neither stopped nor failed.
            DBUtils.setConfigsParameter("config_application", "config_application_last_export_tar_state", lastExportState)
            }

            withContext(Dispatchers.Main) {
                // Closes the progress dialog and refreshes the last-export label from
                // lastExportZNR.
                exportProgressDialog?.dismiss()
                showLastExport()
            }
        }
    }

    /** Increments the export progress with the given quantity. */
    override fun onProgressIncrement(quantity: Int) {
        // Increments are summed on the UI thread, so they are applied one at a time. For example,
        // with count 200 and 150 items done, the bar shows 75%. Values above 100 are capped, and a
        // count of 0 gives Infinity (shown as 100) or NaN (shown as 0).
        activity?.runOnUiThread {
            progressDSFinvk += quantity
            val percentage = ((progressDSFinvk.toFloat() / count.toFloat()) * 100).toInt()
            exportProgressDialog?.setDsFinvkPercentage(if (percentage > 100) 100 else percentage)
        }
    }

    /**
     * Gives the export objects that hold this listener the shared stop flag.
     */
    override fun stop(): Boolean { return stop }
}
