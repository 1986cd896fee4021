/*
 * Hosts the menu and dialog flow for an automated cash device, which is reached through the shared
 * Cima instance. The user picks operations from ChooserDialog menus, and onItemSelected turns each
 * pick into a Cima request, a submenu, a fragment or an external web page. Results come back
 * through the callback methods this class implements. Those callbacks open, update or dismiss a
 * single alert dialog held in cimaDialog, or load a status fragment into the same container the
 * menus use. onCreate must run first: it fetches the Cima instance and registers this activity for
 * every callback type before any request is made.
 */
package it.rch.integration.cima.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import it.rch.integration.R
import it.rch.integration.cima.Cima
import it.rch.integration.cima.CimaOperationEnum
import it.rch.integration.cima.callback.CimaDownloadCallback
import it.rch.integration.cima.callback.CimaEmptyOutCallback
import it.rch.integration.cima.callback.CimaRefillCallback
import it.rch.integration.cima.callback.CimaResetCallback
import it.rch.integration.cima.callback.CimaRitiroCassettoCallback
import it.rch.integration.cima.callback.CimaStatusCallback
import it.rch.integration.cima.callback.CimaTABKCallback
import it.rch.integration.cima.callback.CimaThresholdCallback
import it.rch.integration.cima.callback.CimaTransferCallback
import it.rch.integration.cima.callback.CimaTransferKitCallback
import it.rch.integration.cima.callback.CimaWithdrawCallback
import it.rch.integration.cima.networkModel.CimaBasicResponse
import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse.CimaContentModel
import it.rch.integration.cima.networkModel.content.CimaContentResponse
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum
import it.rch.integration.cima.networkModel.networkEnum.ModuleWorkmodeEnum
import it.rch.integration.cima.networkModel.refill.CimaRefillStatusResponse
import it.rch.integration.cima.networkModel.status.CimaDeviceStatus
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel
import it.rch.integration.cima.networkModel.transferAllButKit.CimaGetTABKResponse
import it.rch.integration.cima.ui.ChooserDialog.ItemChooser

import java.text.DecimalFormat

/**
 * Implements every callback and dialog interface so that one object receives all device events and
 * button presses. Every flow below shares the single cimaDialog field and the single fragment
 * container.
 */
class CimaActivity : FragmentActivity(),
    ChooserDialog.ChoserListener,
    CimaRefillCallback,
    CimaRitiroCassettoCallback,
    CimaAlertDialog.CimaDialogInterface,
    CimaTransferCallback,
    CimaEmptyOutCallback,
    CimaStatusCallback,
    CimaThresholdCallback,
    CimaResetCallback,
    CimaTABKCallback,
    CimaTransferKitCallback,
    CimaDownloadCallback,
    CimaWithdrawCallback,
    CimaAlertDialog.CimaDialogInterfaceDismiss {

    /**
     * Keys for the launching intent's extras and relative paths for the device's web pages.
     */
    companion object {
        /**
         * Read in openWebView as the host part of the https URL.
         */
        const val CIMA_IP = "CIMA_IP"
        const val CIMA_TOKEN = "CIMA_TOKEN"
        /**
         * Read in the OPERAZIONI_CONTABILI submenu to decide whether the two restricted items are
         * added.
         */
        const val CIMA_OPERATOR_ID = "CIMA_OPERATOR_ID"

        const val CIMA_EP_SETTING = "inlane/settings"
        const val CIMA_EP_SW_UPDATE = "inlane/systemUpdate"
        const val CIMA_EP_TRANSACTIONS = "inlane/transactionsReport"

        /*
         * Steps da seguire per netwsetting
         */
        const val CIMA_SETTING_STEP_STATUS = 0
        /**
         * Ordered step values 0 to 4, with STATUS as the first step.
         */
        const val CIMA_SETTING_STEP_CONTENT = 1
        const val CIMA_SETTING_STEP_CONTENT_AV = 2
        const val CIMA_SETTING_STEP_THRESHOLD = 3
        const val CIMA_SETTING_STEP_LOAD_FR = 4
    }

    /**
     * Set once in onCreate. Every call goes through ?. so a null instance turns each request into
     * a silent no-op.
     */
    private var cimaInstance: Cima? = null
    /**
     * The latest alert dialog created. Update callbacks change its message while it is visible and
     * otherwise replace it with a new one. Most success and error callbacks dismiss it first.
     */
    private var cimaDialog: CimaAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cima)

        // Recupero istanza Cima
        cimaInstance = Cima.getCimaInstance()

        // Mostro le operazioni del menu principale
        val operatori = mutableListOf<ItemChooser>()
        operatori.add(ItemChooser(CimaOperationEnum.STATO_CASSA_AUTOMATICA, getString(R.string.cima_option_status_menu)))
        operatori.add(ItemChooser(CimaOperationEnum.OPERAZIONI_CONTABILI, getString(R.string.cima_option_operazioni_contabili)))
        operatori.add(ItemChooser(CimaOperationEnum.STRUMENTI_E_IMPOSTAZIONI, getString(R.string.cima_option_settings)))

        // The main menu is loaded into the container before the callbacks are registered. Fragment
        // commits run asynchronously, so no request can start before registration finishes.
        showChooser(operatori)

        // Registro l'activity come destinataria delle callback della CIMA
        cimaInstance?.setCimaTransferCallback(this)
        // Each setter hands this activity to one callback type, so results of the requests made
        // from onItemSelected come back to the methods of this class.
        cimaInstance?.setCimaRitiroCassettoCallback(this)
        cimaInstance?.setCimaRefillCallback(this)
        cimaInstance?.setCimaEmptyOutCallback(this)
        cimaInstance?.setCimaThresholdCallback(this)
        cimaInstance?.setCimaResetCallback(this)
        cimaInstance?.setCimaStatusCallback(this)
        cimaInstance?.setCimaTransferKitCallback(this)
        cimaInstance?.setCimaTABKback(this)
        cimaInstance?.setCimaDownloadCallback(this)
        cimaInstance?.setCimaWithdrawCallback(this)

        // The RITIRO_CASSETTA cancel button sets this flag to true. It is cleared here so every
        // start of this activity begins with it false.
        cimaInstance?.stopPollingRitiroCassetta = false
    }

    /**
     * Mostro il loader
     */
    fun showProgress() {
        // Acts only when the topmost fragment is a chooser. When a status or kit fragment is on
        // top, no loader is shown.
        if (supportFragmentManager.fragments.last() is ChooserDialog) {
            val cimaFragment = supportFragmentManager.fragments.last() as ChooserDialog
            cimaFragment.showProgress()
        }
    }

    /**
     * Nascondo il loader
     */
    fun hideProgress() {
        // Walks every fragment instead of only the last one, so a loader started on a chooser is
        // still hidden after another fragment has been pushed above it.
        for (fr in supportFragmentManager.fragments) {
            if (fr is ChooserDialog) {
                fr.hideProgress()
            }
        }
    }

    /**
     * Mostro il chooser con le voci fornite
     */
    fun showChooser(list: List<ItemChooser>) {
        // Each call replaces the container content and pushes the change onto the back stack, so
        // pressing back returns to the previous menu.
        val chooseDialog = ChooserDialog(list, this)
        // Mostro il container
        val container = findViewById<FrameLayout>(R.id.cimaFragmentContainer)
        // The container is made visible again in case it was hidden.
        container.visibility = View.VISIBLE
        // Carico il fragment di scelta
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.cimaFragmentContainer, chooseDialog)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Il chooser ritorna l'item selezionato da parte
     * dell'utente, dovrò gestire quindi le action personalizzate
     *
     * @param chooser: Item selezionato
     */
    override fun onItemSelected(chooser: ChooserDialog.ItemChooser) {
        // Each menu id leads to one of three paths: a status read tagged with the operation,
        // handled by the Cima instance and answered through the callbacks; a web page or fragment;
        // or a new submenu built with showChooser.
        when (chooser.id) {
            CimaOperationEnum.STATO -> {
                showProgress()
                // The tag passed to getCimaStatus tells the instance which operation the status
                // read belongs to.
                cimaInstance?.getCimaStatus(CimaOperationEnum.STATO)
            }

            CimaOperationEnum.AGGIORNAMENTO_SISTEMA -> {
                openWebView(CIMA_EP_SW_UPDATE)
            }

            CimaOperationEnum.REFILL -> {
                showProgress()
                cimaInstance?.getCimaStatus(CimaOperationEnum.REFILL)
            }

            CimaOperationEnum.RITIRO_CASSETTA -> {
                showProgress()
                cimaInstance?.getCimaStatus(CimaOperationEnum.RITIRO_CASSETTA)
            }

            CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA -> {
                // Posts the fragment load to the UI thread.
                runOnUiThread {
                    loadTrasferimentoFragment(CimaTrasferimentoFragment())
                }
            }

            CimaOperationEnum.TRANSAZIONI -> {
                openWebView(CIMA_EP_TRANSACTIONS)
            }

            CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO -> {
                showProgress()
                // currentOperation is set before the request so the instance can link the reply to
                // this flow. Its result arrives at onCimaThresholdUpdate or onCimaThresholdError.
                cimaInstance?.currentOperation = CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO
                cimaInstance?.getContentAvailable()
            }

            CimaOperationEnum.DOWNLOAD_LOG -> {
                // No loader is started here. Progress is shown instead by the dialog that
                // onCimaDownloadUpdate opens.
                cimaInstance?.currentOperation = CimaOperationEnum.DOWNLOAD_LOG
                cimaInstance?.downloadLog()
            }

            CimaOperationEnum.RESET -> {
                showProgress()
                cimaInstance?.getCimaStatus(CimaOperationEnum.RESET)
            }

            CimaOperationEnum.SVUOTAMENTO -> {
                showProgress()
                cimaInstance?.getCimaStatus(CimaOperationEnum.SVUOTAMENTO)
            }

            CimaOperationEnum.GESTIONE_KIT_MINIMO -> {
                runOnUiThread {
                    loadKitFragment(CimaKitFragment())
                }
            }

            CimaOperationEnum.OPERAZIONI_CONTABILI -> {
                val operatori = mutableListOf<ItemChooser>()
                operatori.add(ItemChooser(CimaOperationEnum.REFILL, getString(R.string.cima_option_deposit)))
                operatori.add(ItemChooser(CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA, getString(R.string.cima_option_free_deposit)))
                operatori.add(ItemChooser(CimaOperationEnum.RITIRO_CASSETTA, getString(R.string.cima_option_take_cassetto)))
                operatori.add(ItemChooser(CimaOperationEnum.DEPOSITO_INCASSATO_BANCONOTE, getString(R.string.cima_option_deposito_incasso)))
                // getIntExtra returns 0 when the extra is missing, and 0 passes the <= 2 test. For
                // example, id 1 or a missing id shows six items, while id 3 shows only the first
                // four.
                val operatoreSuperuser = intent?.getIntExtra(CIMA_OPERATOR_ID, 0)
                if (operatoreSuperuser!! <= 2) {
                    operatori.add(ItemChooser(CimaOperationEnum.SVUOTAMENTO, getString(R.string.cima_option_svuotamento_cassetti)))
                    operatori.add(ItemChooser(CimaOperationEnum.WITHDRAW, getString(R.string.cima_option_withdraw)))
                }
                showChooser(operatori)
            }

            CimaOperationEnum.STRUMENTI_E_IMPOSTAZIONI -> {
                val operatori = mutableListOf<ItemChooser>()
                operatori.add(ItemChooser(CimaOperationEnum.DOWNLOAD_LOG, getString(R.string.cima_option_download_log)))
                operatori.add(ItemChooser(CimaOperationEnum.GESTIONE_KIT_MINIMO, getString(R.string.cima_option_min_kit_setting)))
                operatori.add(ItemChooser(CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO, getString(R.string.cima_option_min_level_setting)))
                operatori.add(ItemChooser(CimaOperationEnum.RESET, getString(R.string.cima_option_reset)))
                showChooser(operatori)
            }

            // Sends the same STATO tag as the STATO item, so both menu entries end in the same
            // status fragment.
            CimaOperationEnum.STATO_CASSA_AUTOMATICA -> {
                showProgress()
                cimaInstance?.getCimaStatus(CimaOperationEnum.STATO)
            }

            CimaOperationEnum.DEPOSITO_INCASSATO_BANCONOTE -> {
                showProgress()
                cimaInstance?.getCimaStatus(CimaOperationEnum.DEPOSITO_INCASSATO_BANCONOTE)
            }

            // Opens the amount input dialog directly, without a status read. Confirming it reaches
            // onCimaDialogPositiveBtn.
            CimaOperationEnum.WITHDRAW -> {
                onCimaWithdrawShowInput()
            }

            else -> Toast.makeText(this, "Work in progress...", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Apro l'activity con web view per usare le pagine realtive agli indirizzi
     * da usare quando l'operatore seleziona una voce relativa
     *
     * @param endPoint: Endpoint da usare implementando l'ip relativo alla transazione
     */
    private fun openWebView(endPoint: String) {
        val ip = intent?.getStringExtra(CIMA_IP)
        val url = "https://$ip/$endPoint"
        // Apro l'activity per la webView
        val intent = Intent(this, CimaWebViewActivity::class.java)
        // The full URL is passed to the web view activity under the key cima_url.
        intent.putExtra("cima_url", url)
        startActivity(intent)
    }

    /**
     * Mostro il dialog di errore della CIMA
     *
     * @param msg: Stato di errore restituito dalla CIMA
     */
    private fun showCimaDialogError(msg: String? = null) {
        // Controllo se il dialog è aperto
        if (cimaDialog?.isVisible == true) {
            // The visible dialog is dismissed first so the error dialog is the only one shown.
            cimaDialog?.dismiss()
        }
        // Messaggio di importo non disponibile oppure errore generico
        val message = if (msg == CimaStatusEnum.requestedDispensationNotAvailable.toString()) getString(R.string.cima_amount_not_available) else getString(R.string.cima_general_error)
        // Istanzio il dialog e lo mostro
        cimaDialog = CimaAlertDialog(CimaOperationEnum.ERROR, message, this)
        // show commits a fragment transaction, which throws once the activity state has been
        // saved. The exception is only printed, and no error dialog appears.
        try {
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gestione delle callback per il refill
     */
    override fun onCimaRefillSuccess() {
        // Success only closes the progress dialog and shows nothing else.
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
    }

    override fun onCimaRefillError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        // showCimaDialogError dismisses again if needed, so the order of these two steps does not
        // matter.
        showCimaDialogError()
    }

    /**
     * The first update creates the dialog and later updates change its message and counted items
     * in place, so the count list grows in one dialog instead of stacking new dialogs.
     */
    override fun onCimaRefillUpdate(msg: String?, countItems: MutableList<CimaAlertDialog.RefillItem>) {
        hideProgress()
        // Mostro il dialog di allerta
        if (cimaDialog?.isVisible == true) {
            // Resetto il messaggio
            cimaDialog?.setMessage(msg)
            cimaDialog?.setRefillList(countItems)
        } else {
            // Istanzio il counter dialog
            cimaDialog = CimaAlertDialog(CimaOperationEnum.REFILL, msg, this, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }
    }

    /**
     * Gestione delle callback per l'alert di ritiro cassetto
     */

    override fun onCimaRitiroSuccess() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
    }

    override fun onCimaRitiroError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        showCimaDialogError()
    }

    override fun onCimaRitiroUpdate(msg: String?) {
        hideProgress()
        // Mostro il dialog di attenzione
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.setMessage(msg)
        } else {
            // Created with the RITIRO_CASSETTA type, so its cancel button stops polling and starts
            // the 30 second countdown.
            cimaDialog = CimaAlertDialog(CimaOperationEnum.RITIRO_CASSETTA, msg, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }
    }

    /**
     * Completamento delle operazioni di trasferimento, in questo caso il messaggio
     * mostra il dettaglio delle banconote trasferite
     */
    override fun onCimaTransferSuccess(outData: CimaRefillStatusResponse) {
        // The transfer progress dialog is closed before the summary dialog replaces it.
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        var msg = getString(R.string.cima_transfer_title) + "\n"
        for (i in outData.counting) {
            // One line per counted denomination. For example, value 20 with quantity 3 gives
            // "20.00€ (3 pz.)". DecimalFormat uses the default locale's separator, so an Italian
            // locale prints 20,00.
            msg += "${DecimalFormat("0.00").format(i.denomination.value.toDouble())}€ (${i.quantity} pz.)\n"
        }
        cimaDialog = CimaAlertDialog(CimaOperationEnum.OPERATION_COMPLETED, msg, this)
        cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        /*
         * Dopo il trasferimento rileggo lo status per ottenere tutte le informazioni aggiornate
         */
        Handler(Looper.getMainLooper()).postDelayed({
            cimaInstance?.getCimaStatus(CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA)
        }, 1000L)
    }

    override fun onCimaTransferError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        // Both the dialog and the chooser loader are cleared before the error is shown.
        hideProgress()
        showCimaDialogError()
    }

    override fun onCimaTransferUpdate(msg: String?) {
        hideProgress()
        // Se il dialog è già visibile restituisco il testo fornito dalla callback
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.setMessage(msg)
        } else {
            // Created as DEPOSITO_LIBERO_IN_CASSETTA, which has no special cancel case, so
            // cancelling only hides the loader.
            cimaDialog = CimaAlertDialog(CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA, msg, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }
    }

    /**
     * Any other dialog type falls through with no action.
     */
    override fun onCimaDialogPositiveBtn(type: CimaOperationEnum, withdrawAmount: Double?, withdrawNote: String?) {
        /*
         * Gli unici pulsanti gestiti sono relativi alla conferma del TABK e a confermare il prelievo
         */
        if (type == CimaOperationEnum.ASK_CONFIRM_TRANS_KIT) {
            // This type is only created by onCimaTransferKitUpdate(true), so confirming starts the
            // transfer of everything except the kit.
            cimaInstance?.startTransferAllButKit()
        } else if (type == CimaOperationEnum.WITHDRAW) {
            showProgress()
            // For the WITHDRAW type the dialog must supply an amount, because the !! throws on
            // null. The note may be null.
            cimaInstance?.startWithdraw(false, withdrawAmount!!, withdrawNote)
        }
    }

    /*
     * Implementazione delle callback per lo svuotamento cassetti
     */

    override fun onCimaEmptyOutStockSelected(cimaStock: MutableList<CimaContentModel>) {
        // Only the stock indexes of the selected content entries are passed on. For example,
        // selected stocks 1 and 3 give the list [1, 3].
        val stockList = mutableListOf<Int>()
        for (i in cimaStock) {
            stockList.add(i.stockIndex)
        }
        // Avvio lo svutamento
        cimaInstance?.startEmptyOut(stockList)
    }

    override fun onCimaTransferKitConfirm(stkIndex: Int) {
        // Passes the chosen stock index straight to the Cima instance.
        cimaInstance?.transferAllButKitPost(stkIndex)
    }

    /*
     * Callback in caso si cliccassero i pulsanti di annulla
     */
    override fun onCimaDialogNegativeBtn(type: CimaOperationEnum) {
        // Maps each cancel button to a device action by dialog type.
        when (type) {
            CimaOperationEnum.REFILL -> cimaInstance?.stopCimaRefill()
            CimaOperationEnum.RITIRO_CASSETTA -> {
                // Polling is stopped before the countdown overlay is shown.
                cimaInstance?.stopPollingRitiroCassetta = true
                show30SecCountDown()
            }
            // Cancelling the error dialog re-reads the device status, so the user lands on the
            // status fragment, or on a new error dialog if the read fails again.
            CimaOperationEnum.ERROR -> {
                showProgress()
                // Rileggo lo stato della CIMA
                cimaInstance?.getCimaStatus(CimaOperationEnum.STATO)
            }
            else -> {
                // Every other type only clears the chooser loader.
                hideProgress()
            }
        }
    }

    /*
     * Implementazione delle callback relative allo svuotamento
     */

    override fun onCimaEmptyOutSuccess() {
        // The loader is hidden before the dialog is dismissed.
        hideProgress()
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
    }

    override fun onCimaEmptyOutError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        hideProgress()
        showCimaDialogError()
    }

    override fun onCimaEmptyOutUpdate(msg: String?, showList: Boolean) {
        hideProgress()
        // A new dialog is created on every update, after dismissing one that may already be
        // visible.
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        cimaDialog = CimaAlertDialog(CimaOperationEnum.SVUOTAMENTO, msg, this)
        // With showList true, the list is filled from cimaContentAvailable, and skipped when that
        // is null. With false, the buttons and list are hidden, so the dialog is a plain progress
        // message with no way to confirm or cancel.
        if (showList) {
            cimaInstance?.cimaContentAvailable?.also {
                cimaDialog?.setEmptyOutList(it)
            }
        } else {
            cimaDialog?.hideButtons()
            cimaDialog?.hideList()
        }
        cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
    }

    /**
     * Mostro il fragment con lo stato della CIMA
     */
    override fun onCimaStatusUpdate(data: CimaDeviceStatus?) {
        // Runs on the UI thread because the fragment transaction must happen there.
        runOnUiThread {
            hideProgress()
            val cimaContent = cimaInstance?.cimaContent
            // toMutableList hands the fragment its own copy of the configuration list.
            val cimaConfiguration = cimaInstance?.currentDeviceConfiguration?.toMutableList()
            val cimaThreshold = cimaInstance?.currentThresholdAlert
            // Mostro il fragment di stato
            loadStatusFragment(CimaStatusFragment(data!!, cimaContent, cimaConfiguration!!, cimaThreshold!!))
        }
    }

    /*
     * Mostro il frammento relativo allo stato
     */
    private fun loadStatusFragment(fr: CimaStatusFragment) {
        // Mostro il container
        val container = findViewById<FrameLayout>(R.id.cimaFragmentContainer)
        // The three load methods below differ only in the fragment type. Each one pushes onto the
        // back stack, so back returns to the chooser.
        container.visibility = View.VISIBLE

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.cimaFragmentContainer, fr)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /*
     * Mostro il frammento per il kit transfer
     */
    private fun loadKitFragment(fr: CimaKitFragment) {
        // Mostro il container
        val container = findViewById<FrameLayout>(R.id.cimaFragmentContainer)
        // The kit fragment is placed in the same container as the menus and replaces the current
        // chooser.
        container.visibility = View.VISIBLE
        // Carico il fragment di scelta
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.cimaFragmentContainer, fr)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /*
     * Mostro il frammento relativo al trasferimento
     */
    private fun loadTrasferimentoFragment(fr: CimaTrasferimentoFragment) {
        // Mostro il container
        val container = findViewById<FrameLayout>(R.id.cimaFragmentContainer)
        // The free deposit fragment follows the same replace and back stack pattern.
        container.visibility = View.VISIBLE
        // Carico il fragment di scelta
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.cimaFragmentContainer, fr)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Gestione dell'errore
     */
    override fun showCimaStatusError(msg: String?) {
        hideProgress()
        // The device's status text is forwarded so showCimaDialogError can choose the "amount not
        // available" message.
        showCimaDialogError(msg)
    }


    override fun onCimaThresholdError() {
        hideProgress()
        // No status text is forwarded here, so the general error message is shown.
        showCimaDialogError()
    }

    // Mostro il dialog con le soglie di allerta
    override fun onCimaThresholdUpdate(_thresholdsAlert: List<CimaThresholdAlertModel>, _contentAvailable: List<CimaContentModel>) {
        hideProgress()
        // Istanzio il dialog
        cimaDialog = CimaAlertDialog(CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO, null, this)
        cimaDialog?.setThresholdsList(_thresholdsAlert)
        cimaDialog?.setContentAvailable(_contentAvailable)
        cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
    }

    /**
     * Gestione callback RESET
     */
    override fun onCimaResetSuccess() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        hideProgress()
    }

    override fun onCimaResetError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        // The error dialog is shown before the loader is hidden. Both use separate views, so the
        // order has no effect.
        showCimaDialogError()
        hideProgress()
    }

    /*
     * Callback relative allo stato del reset
     */
    override fun onCimaResetUpdate(msg: String?) {
        // The first update creates the RESET dialog and later ones only change its text.
        hideProgress()
        // Mostro il dialog di allert o lo aggiorno
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.setMessage(msg)
        } else {
            cimaDialog = CimaAlertDialog(CimaOperationEnum.RESET, msg, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }
    }

    /*
     * Callback relative al completamento del trasferimento del TABK sia in caso
     * di RefillStatus null sia con i dati di reponse
     */
    override fun onCimaTransferKitSuccess(outData: CimaRefillStatusResponse?) {
        // With no transfer data, only a content read is requested. No dialog is shown, and the
        // loader stays as it was.
        if (outData == null) {
            cimaInstance?.getContent()
        } else {
            if (cimaDialog?.isVisible == true) {
                cimaDialog?.dismiss()
            }
            /*
             * Segnare in relazione alla modifica la quantità di banconote rimaste all'interno dei
             * cassetti
             */
            var countNoteInAuto = mutableListOf<CimaContentResponse.CimaContentModel>()
            // For each stock in the content, the configuration entry with the same index is looked
            // up. Only stocks whose module workmode is unfit add their notes to the count.
            cimaInstance?.cimaContent?.deviceContent?.forEach { ct ->
                val module = cimaInstance?.currentDeviceConfiguration?.filter { cf -> cf.index == ct.stockIndex }?.first()
                // Conteggio solo il contenuto dei moduli in modalità unfit
                if (module?.workmode == ModuleWorkmodeEnum.unfit) {
                    countNoteInAuto.addAll(ct.content)
                }
            }
            // Worked example: unfit content of 2 × 50 and 3 × 10 gives noteCount 5 and totAmount
            // 130.0, printed as 130.00.
            var noteCount = 0
            var totAmount = 0.0
            countNoteInAuto.forEach { cntNote ->
                noteCount += cntNote.quantity
                totAmount += cntNote.denomination.value * cntNote.quantity
            }
            // The string resource is filled in order with the note count, the fixed text "350" and
            // the formatted amount.
            val runnig = String.format(getString(R.string.cima_contenuto_casetta_sec_placeholder), noteCount, "350", DecimalFormat("0.00").format(totAmount))
            // Mostro il dialog
            var msg = ""
            for (i in outData.counting) {
                msg += "${DecimalFormat("0.00").format(i.denomination.value.toDouble())}€ (${i.quantity} pz.)\n"
            }
            // The transfer message joins the per-denomination lines with the summary built above.
            val transfInfo = String.format(getString(R.string.cima_transfer_kit_msg), msg, runnig)
            cimaDialog = CimaAlertDialog(CimaOperationEnum.OPERATION_COMPLETED, transfInfo, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
            hideProgress()
        }
    }

    /**
     * The overload without data only closes the dialog and the loader.
     */
    override fun onCimaTransferKitSuccess() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        hideProgress()
    }

    // Mostro l'errore in caso di TABK
    override fun onCimaTransferKitError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        hideProgress()
        showCimaDialogError()
    }

    // Setto l'impostazione di transfer all but kit
    override fun onSetCimaTABK(response: CimaBasicResponse?) {
        // In caso di errore non gestiamo l'operazione
        hideProgress()
    }

    // Ricevo lo stato TABK
    override fun onGetCimaTABK(response: CimaGetTABKResponse?) {
        // The returned state is not shown; the loader is hidden.
        hideProgress()
    }

    /*
     * Implementazione della callback start del kit di trasferimento
     */
    override fun onCimaTransferKitStart(stockModel: List<CimaDeviceConfiguration>?) {
        // A new dialog with an empty message lists the configured stocks. The list is set only
        // when stockModel is not null, and confirming a stock reaches onCimaTransferKitConfirm.
        hideProgress()
        // Istanzio il dialog
        cimaDialog = CimaAlertDialog(CimaOperationEnum.DEPOSITO_INCASSATO_BANCONOTE, "", this)
        stockModel?.let { cimaDialog?.setTransferKitList(it) }
        cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
    }

    //  Implementazione della callback update
    override fun onCimaTransferKitUpdate(isAskingConfirm: Boolean) {
        /*
         * Valuto se richiedere la conferma oppure mostro solamente il messaggio informativo
         */
        if (isAskingConfirm) {
            // Any previous dialog is not dismissed here. The confirm dialog's positive button
            // leads to startTransferAllButKit in onCimaDialogPositiveBtn.
            cimaDialog = CimaAlertDialog(CimaOperationEnum.ASK_CONFIRM_TRANS_KIT, null, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        } else {
            // Without a confirm request, an informational dialog with the fixed progress text is
            // shown instead.
            cimaDialog = CimaAlertDialog(CimaOperationEnum.TRASFERIMENTO_KIT_AVVISO, getString(R.string.kit_transfer_progress), this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }

    }

    /*
     * Implementazione delle callback per il download relative ai LOG
     */
    override fun onCimaDownloadSuccess() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        hideProgress()
        // The toast is posted to the UI thread.
        runOnUiThread { Toast.makeText(this, getString(R.string.download_log_ok), Toast.LENGTH_SHORT).show() }
    }

    override fun onCimaDownloadError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        showCimaDialogError()
        hideProgress()
    }

    /*
     * Mostra il dialog relativo all'aggiornamento del download
     */
    override fun onCimaDownloadUpdate(msg: String?) {
        hideProgress()
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.setMessage(msg)
        } else {
            // The first update creates the DOWNLOAD_LOG dialog and later ones replace only its
            // text.
            cimaDialog = CimaAlertDialog(CimaOperationEnum.DOWNLOAD_LOG, msg, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }
    }

    /** Gestione del dismiss del dialog: nascondo il loader
     */
    override fun onDismiss() {
        // Closing any dialog that reports dismissal clears the chooser loaders.
        hideProgress()
    }

    /*
     * Mostro il countdown di 30 secondi
     */
    private fun show30SecCountDown() {
        val countDown = findViewById<ConstraintLayout>(R.id.countdown_layer)
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar_countdown)
        // The indeterminate spinner drawable is tinted red with SRC_IN before the overlay is
        // shown.
        val drawable = progressBar.indeterminateDrawable
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.md_red_400), PorterDuff.Mode.SRC_IN)
        countDown.visibility = View.VISIBLE
        // 30E3 is 30000.0 as a Double, so the overlay is hidden after 30000 ms, that is 30
        // seconds. Each call posts its own timer.
        Handler(Looper.getMainLooper()).postDelayed({
            countDown.visibility = View.GONE
        }, 30E3.toLong())
    }

    /**
     * The configuration list is received but not used.
     */
    override fun onCimaTransferConfiguration(list: List<CimaDeviceConfiguration>?) {
    }

    override fun onCimaWithdrawSuccess(ticket: String) {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }

        // After the dialog closes, the ticket text returned by the withdrawal is printed through
        // the Cima instance.
        cimaInstance?.printCustomScontrino(ticket)
    }

    override fun onCimaWithdrawError() {
        if (cimaDialog?.isVisible == true) {
            cimaDialog?.dismiss()
        }
        // Unlike most error paths, the loader started in onCimaDialogPositiveBtn is not hidden
        // here.
        showCimaDialogError()
    }

    override fun onCimaWithdrawShowInput() {
        // When a dialog is already visible, the request is ignored and no input dialog opens.
        if (cimaDialog?.isVisible != true) {
            // Mostro il dialog di inserimento del prelievo
            cimaDialog = CimaAlertDialog(CimaOperationEnum.WITHDRAW, null, this)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }
    }

    override fun onCimaWithdrawUpdate(msg: String?) {
        // Unlike the other update callbacks, a visible dialog is left unchanged and its message is
        // not updated. A new dialog is created only when none is visible.
        if (cimaDialog?.isVisible != true) {
            // Mostro il dialog di aggiornamento del prelievo
            cimaDialog = CimaAlertDialog(CimaOperationEnum.WITHDRAW, msg)
            cimaDialog?.show(supportFragmentManager, "CimaAlertDialog")
        }
    }

    override fun onChooserClose() {
    }

    /**
     * Returns the instance captured in onCreate, so it is null before onCreate has run.
     */
    fun getInstance(): Cima? {
        return cimaInstance
    }
}
