/*
 * Checks the stored signatures of DSFinV-K records for a chosen set of cash registers and Z-number
 * range, and writes green or red status lines into on-screen log fields. checkSignature builds one
 * SQL selector from kassenIds and zRange and runs it against each module table in a fixed order,
 * either through ZList.readFromDB followed by checkSignature, or by walking a BON_ID cursor record
 * by record. Results are turned into spannables by addLog, getLogStatus and getLogTitle, then
 * appended on the main dispatcher by updateLogUI. The skip action of the progress dialog sets stop
 * and cancels the three jobs, and checkSignature tests stop between steps so a running check ends
 * early. kassenIds and zRange must be set before checkSignature is called.
 */
package com.ixvibex.pos.germany.stats.tse

import android.app.Fragment
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ModuleIndex
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammAbschluss
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammKassen
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammOrte
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTSE
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTerminals
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammUSt
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.TSETransaktionen
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ZList
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_GV_Typ
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Waehrungen
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Zahlart
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ZchildWithSignature
import com.ixvibex.pos.utils.db.DBUtils
import com.ixvibex.pos.germany.R

import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Holds the view references, log buffers, job handles and stop flag that the dialog listener and
 * the check routine share; the view fields are only filled once onCreateView has run initView.
 */
open class ExportTseFragment : Fragment() {
    var rootView: View? = null
    var edtLogSignature: EditText? = null
    var edtLogDsfinvk: EditText? = null
    var edtLogTseExport: EditText? = null
    var tvLastExport: TextView? = null

    var progressDialog: ProgressDialog? = null
    var exportProgressDialog: ProgressExportDialog? = null

    var exportPath = "/mnt/sdcard/"
    val dsfinv_k_ExportFile = "DSFinV_K.zip"
    val tse_TARFile = "TSE_EXPORT.tar"

    var progressTse = 0
    var progressDSFinvk = 0
    val AVERAGE_TRANSACTION_SIZE = 1024

    //DSFinV-K signature check selection
    var kassenIds: Array<String>? = null
    /**
     * Index 0 is the inclusive lower Z_NR bound and index 1 the inclusive upper bound; both are
     * pasted into the SQL selector as they are, and a null array makes checkSignature throw at the
     * !! access.
     */
    var zRange: Array<String>? = null

    //signature log list
    var signatureLog: ArrayList<SpannableString> = ArrayList()
    //dsfinvk log list
    var dsfinvkLog: ArrayList<SpannableString> = ArrayList()
    //tse export log list
    var exportTseLog: ArrayList<SpannableString> = ArrayList()

    var count = 0
    var tseCount = 0

    /**
     * Each of these jobs is cancelled by the dialog's skip action, together with setting stop.
     */
    var signatureJob: Job? = null
    var dsfinvkJob: Job? = null
    var tseJob: Job? = null

    /**
     * Set to true by onSkipAction; checkSignature reads it between module steps, so a skip also
     * takes effect at those points and not only where cancellation is noticed at a suspension
     * point.
     */
    var stop = false

    /**
     * The layout is inflated without attaching it, because the framework attaches the returned
     * view itself; if inflater is null, rootView stays null and initView leaves every view field
     * null.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater?.inflate(R.layout.dsfinv_k_2fragment, container, false)
        initView()
        return rootView
    }

    private fun initView() {
        edtLogSignature = rootView?.findViewById(R.id.edtLogSignature)
        edtLogDsfinvk = rootView?.findViewById(R.id.edtLogDsfinvk)
        edtLogTseExport = rootView?.findViewById(R.id.edtLogTseExport)
        tvLastExport = rootView?.findViewById(R.id.tvLastExport)
    }

    /**
     * The dialog cannot be cancelled, so its skip action is the only way out; that action raises
     * stop and cancels whichever of the three jobs exist.
     */
    fun showProgressDialog() {
        exportProgressDialog = ProgressExportDialog()
        exportProgressDialog?.setCancelable(false)
        exportProgressDialog?.setListener(object : ProgressExportDialog.ProgressExportListener {
            override fun onSkipAction() {
                stop = true
                signatureJob?.cancel()
                tseJob?.cancel()
                dsfinvkJob?.cancel()
            }
        })
        exportProgressDialog?.show(fragmentManager, null)
    }

    fun showLoading() {
        // Each call creates a new dialog from the root view's context and keeps only the latest,
        // which is the one hideLoading dismisses.
        progressDialog = ProgressDialog(rootView?.context)
        progressDialog?.isIndeterminate = true
        progressDialog?.setMessage(getString(R.string.wait))
        progressDialog?.show()
    }

    fun hideLoading() {
        progressDialog?.dismiss()
    }

    /**
     * Dialog views may only be touched on the main thread, so the title change is moved there from
     * the background coroutine that calls this.
     */
    suspend fun updateProgressTitle(title: String) {
        withContext(Dispatchers.Main) {
            exportProgressDialog?.setTitle(title)
        }
    }

    /**
     * Appends every entry in order without clearing the field, so callers clear the list before
     * adding a new batch, as checkSignature does, or earlier lines would be shown twice.
     */
    protected suspend fun updateLogUI(edtLog: EditText?, logs: ArrayList<SpannableString>) {
        withContext(Dispatchers.Main) {
            logs.forEach { l ->
                edtLog?.append(l)
            }
        }

    }

    /**
     * The background span covers the whole text, trailing newline included; for example
     * getLogStatus("Z_GV_TYP", false) yields "Z_GV_TYP FAIL\n" on red.
     */
    fun getLogStatus(title: String, isOK: Boolean) : SpannableString {
        if (isOK) {
            val string = title + " OK\n"
            val spannable = SpannableString(string)
            spannable.setSpan(BackgroundColorSpan(Color.GREEN), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        } else {
            val string = title + " FAIL\n"
            val spannable = SpannableString(string)
            spannable.setSpan(BackgroundColorSpan(Color.RED), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }
    }

    /**
     * The large style and underline cover only title.length characters, so the appended newline
     * stays unstyled.
     */
    fun getLogTitle(title: String) : SpannableString {
            val spannable = SpannableString("$title\n")
            spannable.setSpan(TextAppearanceSpan(activity, android.R.style.TextAppearance_DeviceDefault_Large), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(UnderlineSpan(), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
    }

    /**
     * ret lists the module indexes whose signature failed, so an empty list gives an OK line; with
     * two failures the output is one red FAIL line followed by two red indented lines, each naming
     * Z_KASSE_ID and Z_NR.
     */
    suspend fun addLog(progress: Int, type: String, ret: List<ModuleIndex>, edtLog: EditText?) {
        val list: ArrayList<SpannableString> = ArrayList()
        list.add(getLogStatus(type, ret.isEmpty()))
        ret.forEach { index ->
            val str = "   Z_KASSE_ID=${index.getZ_KASSE_ID()}, Z_NR=${index.getZ_NR()}\n"
            val s = SpannableString(str)
            s.setSpan(BackgroundColorSpan(Color.RED), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            list.add(s)
        }
        updateLogUI(edtLog, list)
    }

    @Throws(IOException::class)
    fun insertAssetsFile(zipOutputStream: ZipOutputStream,
                         fileName: String, isIndexFile: Boolean) {
        // If there is no activity or asset manager, nothing is written and no zip entry is opened.
        var count: Int
        if (activity != null && activity.assets != null) {
            // The entry is not closed here; ZipOutputStream closes an open entry when the next
            // putNextEntry is called or when the stream is finished.
            zipOutputStream.putNextEntry(ZipEntry(fileName))
            var assetStream: InputStream? = null
            if (isIndexFile) {
                // index files are taken from the dsfinvk asset folder
                assetStream = activity.assets.open("dsfinvk/$fileName")
            } else {
                assetStream = activity.assets.open(fileName)
            }

            val buffer = ByteArray(1024)
            count = assetStream!!.read(buffer)
            // Copies up to 1024 bytes per read, writing them one byte at a time, until read
            // returns -1 at the end of the asset.
            while (count > 0) {
                for (i in 0 until count) {
                    zipOutputStream.write(buffer[i].toInt())
                }
                count = assetStream.read(buffer)
            }
            assetStream.close()
        }
    }

    /**
     * Runs nine table-based module checks, then the per-receipt check on the Bonkopf table, then
     * the TSE transaction check, writing a title before each group and a status line after each
     * check into edtLogSignature via log.
     */
    suspend fun checkSignature(log: ArrayList<SpannableString>) {
        val database = KassensichData.getInstance().readableDatabase
        //query extract line
        val kassenIdsSelector = StringBuilder()
        // Builds a quoted, comma-separated list, e.g. ["K1","K2"] gives 'K1','K2' once the
        // trailing comma is removed; kassenIds must hold at least one id, because with none
        // deleteCharAt(-1) throws.
        for (kassenId in kassenIds!!) {
            kassenIdsSelector.append("'").append(kassenId).append("',")
        }
        kassenIdsSelector.deleteCharAt(kassenIdsSelector.length - 1)
        // restrict to the selected Z-number range and cash registers
        val selector = (" Z_NR IS NOT NULL"
                + " AND Z_NR>=" + zRange!![0]
                + " AND Z_NR<=" + zRange!![1]
                + " AND Z_KASSE_ID IN (" + kassenIdsSelector + ")")

        // Nine is the number of ZList-based checks below (three Kassenabschluss and six
        // Stammdaten); the percentage passed to addLog is step/9*100 truncated, so step 4 gives
        // 44.
        val totalStep = 9
        var progressStep = 0

        //Kassenabschlussmodul
        log.clear()
        // log is cleared first so that only this title is appended, not the lines of the previous
        // group.
        var title = this.getString(R.string.checking_signatures) + " Kassenabschlussmodul"
        log.add(getLogTitle(title))
        updateProgressTitle(title)
        updateLogUI(edtLogSignature, log)
        val gvtyp = ZList(Z_GV_Typ()).readFromDB(database, selector, Z_GV_Typ::class.java)
        var ret: List<ModuleIndex> = gvtyp.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "Z_GV_TYP", ret, edtLogSignature)
        progressStep++
        if (stop) return
        // Every check from here on runs only if stop was not raised during the one before it.
        val waehrungen = ZList(Z_Waehrungen()).readFromDB(database, selector, Z_Waehrungen::class.java)
        ret = waehrungen.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "Z_Waehrungen", ret, edtLogSignature)
        progressStep++
        if (stop) return
        val zahlart = ZList(Z_Zahlart()).readFromDB(database, selector, Z_Zahlart::class.java)
        ret = zahlart.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "Z_Zahlart", ret, edtLogSignature)
        progressStep++
        if (stop) return

        //Stammdatenmodul
        log.clear()
        title = this.getString(R.string.checking_signatures) + " Stammdatenmodul"
        log.add(getLogTitle(title))
        updateProgressTitle(title)
        updateLogUI(edtLogSignature, log)
        val abschluss = ZList(StammAbschluss()).readFromDB(database, selector, StammAbschluss::class.java)
        ret = abschluss.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "StammAbschluss", ret, edtLogSignature)
        progressStep++
        if (stop) return
        val kassen = ZList(StammKassen()).readFromDB(database, selector, StammKassen::class.java)
        ret = kassen.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "StammKassen", ret, edtLogSignature)
        progressStep++
        if (stop) return
        val orte = ZList(StammOrte()).readFromDB(database, selector, StammOrte::class.java)
        ret = orte.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "StammOrte", ret, edtLogSignature)
        progressStep++
        if (stop) return
        val terminals = ZList(StammTerminals()).readFromDB(database, selector, StammTerminals::class.java)
        ret = terminals.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "StammTerminals", ret, edtLogSignature)
        progressStep++
        if (stop) return
        val tse = ZList(StammTSE()).readFromDB(database, selector, StammTSE::class.java)
        ret = tse.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "StammTSE", ret, edtLogSignature)
        progressStep++
        if (stop) return
        val ust = ZList(StammUSt()).readFromDB(database, selector, StammUSt::class.java)
        ret = ust.checkSignature()
        addLog((progressStep.toFloat() / totalStep.toFloat() * 100F).toInt(), "StammUSt", ret, edtLogSignature)
        progressStep++
        if (stop) return

        //Einzelaufzeichnungsmodul
        log.clear()
        title = this.getString(R.string.checking_signatures) + " Einzelaufzeichnungsmodul"
        log.add(getLogTitle(title))
        updateProgressTitle(title)
        updateLogUI(edtLogSignature, log)
        // The receipt header table supplies the BON_IDs matching the selector; each receipt is
        // then loaded in full and checked on its own, and each failure is written out at once as a
        // red line.
        val qb = Bonkopf().getTableName()

        database.query(qb, arrayOf("BON_ID"), selector, null, null, null, null).let {
            var total = 0
            var corrupted = 0

            while(it.moveToNext()) {
                val bonID = it.getString(0)
                val bon = Bon()
                val storedBon = bon.readFromDB(bonID)
                // Here a true result means the signature passed, unlike the TSE transaction check
                // below, where a null result means it passed.
                val ret = storedBon.checkSignature()
                Log.e("checkSignature result", if(ret) "PASS" else "FAIL")
                total++
                if(!ret) {
                    corrupted++
                    log.clear()
                    val str = "   BON_ID=$bonID\n"
                    val s = SpannableString(str)
                    s.setSpan(BackgroundColorSpan(Color.RED), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    log.add(s)
                    updateLogUI(edtLogSignature, log)
                }
            }
            it.close()
            // delay is a suspension point where a cancelled job stops; the summary line turns
            // green only if no receipt failed.
            delay(500)
            log.clear()
            log.add(getLogStatus("TSE Einzelaufzeichnungsmodul", corrupted == 0))
            updateLogUI(edtLogSignature,log)
            delay(500)
        }

        // stop is not tested inside the receipt loop, so a skip there only takes effect at a
        // suspension point or at this check after the loop.
        if (stop) return
        log.clear()
        title = this.getString(R.string.checking_signatures) + " TSE Transaktionen"
        log.add(getLogTitle(title))
        updateProgressTitle(title)
        updateLogUI(edtLogSignature, log)
        database.query(TSETransaktionen().getTableName(), arrayOf("BON_ID"), selector, null, null, null, null).let {
            var total = 0
            var corrupted = 0

            while(it.moveToNext()) {
                val bonID = it.getString(0)
                // Each transaction is read again with a BON_ID filter built from the cursor value;
                // if the result is not a ZchildWithSignature, the cast throws.
                val tse = TSETransaktionen().readFromDB("BON_ID='$bonID'") as ZchildWithSignature
                val ret = tse.checkSignature()
                total++
                // a non-null result marks a failed signature check
                if(ret != null) {
                    corrupted++
                    log.clear()
                    val str = "   BON_ID=$bonID\n"
                    val s = SpannableString(str)
                    s.setSpan(BackgroundColorSpan(Color.RED), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    log.add(s)
                    updateLogUI(edtLogSignature, log)
                }
            }
            it.close()
            delay(500)
            log.clear()
            log.add(getLogStatus("TSE Transaktionen", corrupted == 0))
            updateLogUI(edtLogSignature,log)
        }
    }

    /**
     * Computed once, on first access: it reads the configured POS record number, loads all
     * terminals for it and collects their serial numbers; distinct drops repeats and keeps the
     * order of first occurrence.
     */
    protected val terminalIDs: MutableList<String> by lazy {
        val possibleIDs: ArrayList<String> = ArrayList()
        val posNr = DBUtils.getConfigsParameterAsString("config_application",
            "config_application_record_number")

        val stamm = Stamm()
        stamm.readAllTerminalsFromDB(posNr)
        val terminals = stamm.getStammTerminals()
            .get(posNr).getList()
        for (stammTerminals in terminals) {
            val terminalID = stammTerminals.getTERMINAL_SERIENNR()
            possibleIDs.add(terminalID)
        }
        possibleIDs.distinct().toMutableList()
    }

}
