/*
 * Lets the user choose which remote tenders are active, then syncs local payments with that choice
 * and programs the fiscal printer's tender table. The list's check callbacks flip `active` on
 * entries of remoteTenderList. The set button runs saveTenderSettings at once when no documents
 * are open; otherwise it runs only after a successful Z report. saveTenderSettings creates or
 * deletes payments, reloads the tender table and sends the tender-programming command with this
 * fragment as listener. The printer's reply comes back through the PrintFListener methods, which
 * may move the parent "PAYBOX" fragment to step 2 when no pairing code is stored.
 */
package com.ixvibex.pos.admin.configs

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvibex.pos.R
import com.ixvibex.pos.daily_closing.DailyClosing
import com.ixvibex.pos.documents.ChiusuraData
import com.ixvibex.pos.fiscal.italy.DirectIOEvent
import com.ixvibex.pos.fiscal.italy.PrintFListener
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm
import com.ixvibex.pos.fiscalprinter.TenderTable
import com.ixvibex.pos.frontend.PosMainPage
import com.ixvibex.pos.paybox.PayBoxRemoteTenderAdapter
import com.ixvibex.pos.paybox.PayBoxRemoteTenderDetails
import com.ixvibex.pos.paybox.RemoteTenderDetail
import com.ixvibex.pos.payments.PaymentDoc
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.ixvibex.pos.ui.components.CustomButton
import com.ixvibex.pos.utils.FontUtils
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.lorlarix.ats.services.catalog.CatalogService
import com.lorlarix.ats.services.payment.PaymentService

class PayboxSettingTenderFragment : Fragment(), PrintFListener {
    private lateinit var rootView: View
    private var hasPairingCode: Boolean = false
    /**
     * Loaded when the fragment is built and replaced by updateAdapter; the adapter callbacks and
     * saveTenderSettings read whatever list this field holds at that moment.
     */
    private var remoteTenderList: ArrayList<RemoteTenderDetail> = PayBoxRemoteTenderDetails.getRemoteTenderDetailsList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.sysoptions_paybox_tender, container, false)
        init()
        FontUtils.setCustomFont(rootView.rootView)

        return rootView
    }

    private fun init(){
        // False when the stored pairing code is missing (null) or empty, true only for a non-empty
        // code.
        hasPairingCode = (PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_pairing_code", null)?.isNotEmpty()  ?: false) == true
        rootView.findViewById<RecyclerView>(R.id.remote_tender_list).adapter = PayBoxRemoteTenderAdapter(remoteTenderList, object: PayBoxRemoteTenderAdapter.OnItemCheckListener{
            override fun onItemCheck(item: RemoteTenderDetail) {
                // Matches by type rather than by identity, so the first entry with the same type
                // is updated; if no entry matches, the check is ignored.
                remoteTenderList.find { it.type == item.type }?.let { // `it` is the found item
                    it.active = true
                }
            }

            override fun onItemUncheck(item: RemoteTenderDetail) {
                remoteTenderList.find { it.type == item.type }?.let {
                    it.active = false
                }
            }

        })
        rootView.findViewById<RecyclerView>(R.id.remote_tender_list).layoutManager =
            LinearLayoutManager(rootView.context)

        // The save button is wired only when provisioning or sync is off; with both on, the button
        // and main text are hidden.
        if(!CatalogService.isProvisioningEnabled || !CatalogService.isSyncActive) {
            rootView.findViewById<CustomButton>(R.id.set_tender).setOnClickListener {
                // Open documents must be closed by a Z report before tenders can change, so the
                // dialog below runs the save after closing.
                if (PaymentDoc.noOpenDocs())
                    saveTenderSettings()
                else
                    askZReportDialog()
            }
        }
        else {
            rootView.findViewById<CustomButton>(R.id.set_tender).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.mainText).visibility = View.GONE
        }

        // Without a pairing code, the step-1 texts are set even if those views were hidden above.
        if(!hasPairingCode){
            rootView.findViewById<CustomButton>(R.id.set_tender).text = getString(R.string.set_tender_text_step_1)
            rootView.findViewById<TextView>(R.id.mainText).text = getString(R.string.main_text_string_step_1)

            // With provisioning and sync on there is no button to press, so the parent fragment is
            // moved to step 2 at once.
            if(CatalogService.isProvisioningEnabled && CatalogService.isSyncActive){
                val f = this.activity?.supportFragmentManager?.findFragmentByTag("PAYBOX")
                if(f is PayBoxSettingFragment)
                    f.setStep(2)
            }
        }
    }

    private fun askZReportDialog() {
        val msg = getString(R.string.z_report_required_string)

        
        val cad = CustomAlertDialog(requireContext())
        cad.setTitle(requireContext().getString(R.string.warning))
        cad.setMessage(msg)
        cad.setIcon(R.drawable.warning_red)

        // Yes starts the daily closing. The save runs only from onZReportDone, and a failure shows
        // a generic alert instead.
        cad.setPositiveButton(requireContext().getString(R.string.yes)) {
            val daily = DailyClosing(requireContext(), PosMainPage.getInstance().getOperator())
            daily.setZReportDoneListener(object : DailyClosing.ZReportDoneListener {
                override fun onZReportDone(chiusuraData: ChiusuraData) {
                    // Posted through activity, so if the fragment is no longer attached nothing
                    // runs.
                    activity?.runOnUiThread {
                            saveTenderSettings()
                    }
                }

                override fun onZReportFailure() {
                    activity?.runOnUiThread {
                        Utils.genericAlert(
                            context,
                            getString(R.string.caution),
                            getString(R.string.error_generic)
                        )
                    }
                }
            })
            daily.doZReport()
        }

        cad.setNegativeButton(requireContext().getString(R.string.no)) {
            cad.dismiss()
        }

        // Not cancelable, so the dialog only closes through Yes or No.
        cad.setCancelable(false)
        cad.show()
    }

    // Aligns local payments with the remote tenders, then sends the tender table to the fiscal printer
    internal fun saveTenderSettings() {
        val tenderTable = TenderTable(false)
        for (remoteTenderDetail in remoteTenderList) {
            var found = false
            // The found flag skips every entry after the first match. Found and active leaves the
            // payment as is; found and inactive removes it.
            for (tt in tenderTable.getArray()) {
                if (found)
                    continue
                if (tt.type != null && !tt.type.isEmpty() && tt.type == remoteTenderDetail.type) {
                    found = true
                    if (!remoteTenderDetail.active)
                        removePayment(remoteTenderDetail)
                }
            }

            // A type missing from the table is added when active and removed when inactive. For
            // example, an active remote tender "X" with no table entry leads to CreatePayment.
            if (!found) {
                if (remoteTenderDetail.active)
                    addPayment(remoteTenderDetail)
                else
                    removePayment(remoteTenderDetail)
            }
        }
        // Reloaded after the payment changes above, before the table is handed to the printer
        // command.
        tenderTable.loadTenderTable(true, false)
        val rfpc = RCHFiscalPrinterComm(
            rootView.context,
            this@PayboxSettingTenderFragment,
            Static.fiscalPrinter
        )
        // program tender command
        rfpc.command = RCHFiscalPrinterCommAbstract.TOTALI_PROG_CMD
        rfpc.tenderTable = tenderTable
        // The outcome is reported through handlePrintFResponse or handlePrintFErrorResponse with
        // TOTALI_PROG_CMD.
        rfpc.execute()
    }

    private fun addPayment(payment: RemoteTenderDetail) {
        PaymentService.CreatePayment(payment)
    }

    private fun removePayment(payment: RemoteTenderDetail) {
        // Deletes only when a payment of that type exists; its id is asserted non-null.
        PaymentService.GetPaymentByType(payment.type)?.let {
            PaymentService.DeletePayment(it.id!!)
        }
    }

    override fun handlePrintFErrorResponse(
        command: Int,
        `object`: Any?,
        caller: RCHFiscalPrinterCommAbstract?
    ) {
        // Only the tender-programming command shows an error here; other commands are ignored.
        if (command == RCHFiscalPrinterCommAbstract.TOTALI_PROG_CMD) {
            AlertDialog.Builder(rootView.context).setMessage(R.string.error).setCancelable(false)
                .setTitle(getString(R.string.administration)).setIcon(R.drawable.info_black)
                .setNeutralButton(R.string.ok) { dialog: DialogInterface, which: Int ->
                    dialog.cancel()
                }.create().show()
        }
    }

    override fun handlePrintFResponse(command: Int, `object`: Any?) {


        if (command == RCHFiscalPrinterCommAbstract.TOTALI_PROG_CMD) {
            Utils.genericConfirmation(
                rootView.context,
                rootView.context.getString(R.string.program_tender) + " ok",
                0,
                0
            )

            // After a successful programming run, a setup without a pairing code moves on to step
            // 2 of the parent fragment.
            if(!hasPairingCode)
            {
                val f = this.activity?.supportFragmentManager?.findFragmentByTag("PAYBOX")
                if(f is PayBoxSettingFragment)
                    f.setStep(2)
            }
        }
    }

    fun updateAdapter() {
        rootView.findViewById<RecyclerView>(R.id.remote_tender_list)
        // Loads a fresh list into the existing adapter. The check callbacks read this field, so
        // later checks update the new list.
        remoteTenderList = PayBoxRemoteTenderDetails.getRemoteTenderDetailsList()
        (rootView.findViewById<RecyclerView>(R.id.remote_tender_list).adapter as PayBoxRemoteTenderAdapter).setList(remoteTenderList)
    }

    /**
     * Left empty, because this screen reacts only to command responses.
     */
    override fun fireDirectIOEvent(ev: DirectIOEvent?) {
    }

    override fun fireStatusUpdateEvent(statusUpdateEvent: StatusUpdateEvent?) {
    }


}
