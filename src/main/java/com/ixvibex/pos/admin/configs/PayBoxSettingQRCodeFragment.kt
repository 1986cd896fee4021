/*
 * Pairs the device with a PayBox by requesting a pairing code for a user-entered name, storing the
 * code and name in preferences, and showing the code as a QR image. On creation, init reads any
 * stored code and name and passes them to setQRCodeImage, which draws the QR only when a code
 * exists. The request button goes through sendPairingRequestButtonClicked. It calls
 * sendPairingRequest directly when no code is stored, and asks for confirmation first when the
 * typed name differs from the stored one. sendPairingRequest locks the controls, calls the pairing
 * endpoint and unlocks the controls in each of its outcomes. The hasPairingCode flag, set only in
 * init, decides whether a new code also advances the parent PayBox fragment to step 3 and hides
 * the input controls.
 */
package com.ixvibex.pos.admin.configs

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixvibex.pos.R
import com.ixvibex.pos.paybox.PayBoxComm
import com.ixvibex.pos.paybox.PayBoxPairingRequest
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.ixvibex.pos.utils.FontUtils
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.google.zxing.WriterException
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers

class PayBoxSettingQRCodeFragment : Fragment() {

    /**
     * Becomes true only when init finds a non-empty stored code, and nothing resets it, so once a
     * code existed at start-up, later refreshes redraw the QR but never advance the step or hide
     * the inputs.
     */
    private var hasPairingCode = false
    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be assigned before init runs, because init and every helper look up views
        // through it.
        rootView = inflater.inflate(R.layout.sysoptions_paybox_qrcode, container, false)
        init()
        FontUtils.setCustomFont(rootView.rootView)
        return rootView
    }

    private fun init() {
        rootView.findViewById<Button>(R.id.request_pairing_code)
                .setOnClickListener{view -> sendPairingRequestButtonClicked(view)}


        val pairingCode = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_pairing_code", null)
        val payBoxUrlName  = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_name", null)
        // An empty stored code counts as no code: the flag stays false and the title switches to
        // the step-two text.
        if (pairingCode?.isNotEmpty() == true)
            hasPairingCode = true
        else
            rootView.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.paybox_set_qr_code_title_step_2)
        // With no code this call does nothing. With a code it rewrites the same values to
        // preferences and draws the QR, and the step is not advanced because hasPairingCode is
        // true.
        setQRCodeImage(pairingCode, payBoxUrlName)
    }

    /**
     * Shows the URL label, field and save button. The field is pre-filled with the saved debug URL
     * or, if none is saved, the built-in default host.
     */
    private fun initDebug() {
        rootView.findViewById<View>(R.id.config_paybox_url_text).visibility = VISIBLE

        val et = rootView.findViewById<EditText>(R.id.config_paybox_url)
        et.visibility = VISIBLE
        et.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_debug_url", "stage-paybox.vendor.example"))

        val btn = rootView.findViewById<Button>(R.id.config_paybox_url_btn)
        btn.visibility = VISIBLE
        btn.setOnClickListener{setPayBoxEndpoint()}
    }

    private fun setPayBoxEndpoint() {
        val et = rootView.findViewById<EditText>(R.id.config_paybox_url)
        val url = et?.editableText.toString()
        // Blank input is ignored: nothing is saved and no toast appears.
        if (url.isNotEmpty()) {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_debug_url", url)
            Toast.makeText(activity, getString(R.string.save_done), Toast.LENGTH_SHORT).show()
        }
    }

    ///////////////// Pairing PayBox ///////////////////

    private fun sendPairingRequestButtonClicked(view: View){
        val pairingCode = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_pairing_code", null)
        val payBoxUrlName  = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_name", null)
        val et = rootView.findViewById<EditText>(R.id.config_paybox_name)
        val name = et?.editableText.toString()
        // There are three cases. With no stored code, the request goes straight out. With a stored
        // code and a different typed name, for example stored "Bar" and typed "Bar2", the user
        // must confirm generating a new code. With the same name, for example "Bar" and "Bar", the
        // click does nothing.
        if(pairingCode == null){
            sendPairingRequest(view)
        }else if(payBoxUrlName != name){
            val dialog = CustomAlertDialog(requireContext())
            dialog.setTitle(getString(R.string.paybox_generate_new_qr_code_title))
            dialog.setMessage(getString(R.string.paybox_generate_new_qr_code_message))
            dialog.setIcon(R.drawable.warning_red)
            dialog.setPositiveButton(requireContext().getString(R.string.yes)){
                sendPairingRequest(view)
            }
            dialog.setNegativeButton(requireContext().getString(R.string.no)) {
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private fun sendPairingRequest(view: View){
        // The button is disabled so a second request cannot start while one is pending. Every
        // branch below turns it back on.
        view.isClickable = false
        view.isEnabled = false
        val et = rootView.findViewById<EditText>(R.id.config_paybox_name)
        val name = et?.editableText.toString()
        val imm = context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et.windowToken, 0)
        // The name field is locked during the request so the name sent and the name later stored
        // with the code stay the same.
        et.isEnabled = false
        rootView.findViewById<View>(R.id.config_paybox_text).visibility = GONE
        val progressBar = rootView.findViewById<ProgressBar>(R.id.request_pairing_code_progress_bar)
        progressBar.visibility = VISIBLE
        val androidId = Utils.getAndroidIdPlusDate()
        // The request is sent only when both the device id and the name are non-empty. Otherwise
        // the else branch shows the empty-field error.
        if (androidId?.isNotEmpty() == true && name.isNotEmpty()) {
            // take(1) keeps only the first response. observeOn moves both callbacks to the main
            // thread, so they can touch views and show dialogs.
            PayBoxComm.service.getPairingCode(PayBoxComm.pairingRequestEndpoint, PayBoxPairingRequest(androidId, name))
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        var okAuth = false
                        var errorMessage = ""
                        val respValues = response.body()
                        // A 2xx status counts as success even if the body is null or the pairing
                        // code is empty. In that case no QR is drawn and no error dialog appears.
                        if (response.isSuccessful) {
                            okAuth = true
                            if (respValues != null && respValues.pairing_code.isNotEmpty()) {
                                setQRCodeImage(respValues.pairing_code, name)
                            }
                        } else {
                            //errore client http
                            val errorBody = response.errorBody()
                            // Starts from the generic error text. If the body is not JSON or lacks
                            // "message", the exception below is caught and this text is kept; for
                            // 401 the auth-failed text is used only after the body parses.
                            errorMessage = requireContext().getString(R.string.error)
                            try {
                                if (errorBody != null) {
                                    // The error body stream can be read only once, so it is parsed
                                    // a single time here.
                                    val errorJson = JSONObject(errorBody.string())
                                    if (response.code() == 401) {
                                        Log.d(REMOTE_PAYMENT_TAG, "errore 401 - unauthorized")
                                        errorMessage = requireContext().getString(R.string.auth_failed)
                                    } else if (response.code() == 422) {
                                        errorMessage = errorJson.getString("message")
                                        Log.d(REMOTE_PAYMENT_TAG, "errore 422 - richiesta non valida: $errorMessage")
                                    } else {
                                        errorMessage = errorJson.getString("message")
                                        Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di richiesta - codice ${response.code()} messaggio di errore: $errorMessage")
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The dialog appears only for non-2xx responses. errorMessage then holds
                        // either the default text or the code-specific text chosen above.
                        if (!okAuth) {
                            val dialog = CustomAlertDialog(requireContext())
                            dialog.setTitle(requireContext().getString(R.string.error))
                            dialog.setMessage(errorMessage)
                            dialog.setIcon(R.drawable.warning_red)
                            dialog.setPositiveButton("OK") {
                                dialog.dismiss()
                            }
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                        // Controls are restored after the dialog is shown, so the user can retry
                        // right away.
                        progressBar.visibility = GONE
                        view.isEnabled = true
                        view.isClickable = true
                        et.isEnabled = true
                    }, { errors ->
                        //errore generico
                        Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di richiesta - errore: ${errors.message}")
                        // Handles errors delivered by the observable, such as network failures,
                        // with a fixed communication-error message instead of any server text.
                        val dialog = CustomAlertDialog(requireContext())
                        dialog.setTitle(requireContext().getString(R.string.error))
                        dialog.setMessage(requireContext().getString(R.string.communication_error))
                        dialog.setIcon(R.drawable.warning_red)
                        dialog.setPositiveButton("OK") {
                            dialog.dismiss()
                        }
                        dialog.setCancelable(false)
                        dialog.show()
                        progressBar.visibility = GONE
                        view.isEnabled = true
                        view.isClickable = true
                        et.isEnabled = true
                    })
        } else {
            //errore parametri mancanti
            val dialog = CustomAlertDialog(requireContext())
            // Reached when the device id or the name is empty, before any network call. It unlocks
            // the same controls as the response paths.
            dialog.setTitle(requireContext().getString(R.string.error))
            dialog.setMessage(requireContext().getString(R.string.empty_field))
            dialog.setIcon(R.drawable.warning_red)
            dialog.setPositiveButton("OK") {
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.show()
            progressBar.visibility = GONE
            view.isEnabled = true
            view.isClickable = true
            et.isEnabled = true
        }
    }

    /**
     * Does nothing for a null or empty code. Otherwise it persists the code and name, puts the
     * name in the field, relabels the button as refresh and shows the QR.
     */
    private fun setQRCodeImage(pairingCode: String?, payBoxUrlName: String?){
        if (pairingCode?.isNotEmpty() == true) {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_pairing_code", pairingCode)
            // The name is stored with the code so sendPairingRequestButtonClicked can later detect
            // a rename by comparing the typed name with it.
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_name", payBoxUrlName)
            val et = rootView.findViewById<EditText>(R.id.config_paybox_name)
            et.setText(payBoxUrlName)
            val button = rootView.findViewById<Button>(R.id.request_pairing_code)
            button.setText(R.string.refresh)
            rootView.findViewById<View>(R.id.config_paybox_text).visibility = VISIBLE
            val qrImageView = rootView.findViewById<ImageView>(R.id.config_paybox_qr_code_id)
            try {
                // The bitmap side length comes from a dimension resource. Preferences are already
                // written by this point, so a failed encoding still keeps the new code.
                val qr_code = Utils.getQRCodeBitmapFromString(pairingCode, resources.getDimensionPixelSize(R.dimen.dimen_qrcode_paybox))
                qrImageView.setImageBitmap(qr_code)
                qrImageView.visibility = VISIBLE

            } catch (e: WriterException) {
                // An encoding failure only shows a dialog. The QR view stays as it was, while the
                // step change and control hiding below still run.
                e.printStackTrace()
                Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di creazione QR code")
                val dialog = CustomAlertDialog(context)
                dialog.setTitle(requireContext().getString(R.string.error))
                dialog.setMessage(requireContext().getString(R.string.qr_error))
                dialog.setIcon(R.drawable.warning_red)
                dialog.setPositiveButton("OK") {
                    dialog.dismiss()
                }
                dialog.setCancelable(false)
                dialog.show()
            }

            // This is the first-pairing path. The fragment tagged "PAYBOX" moves to step 3 only if
            // it exists and is a PayBoxSettingFragment, but the inputs are hidden in either case.
            if(!hasPairingCode){
                val fragment = activity?.supportFragmentManager?.findFragmentByTag("PAYBOX")
                if (fragment is PayBoxSettingFragment){
                    fragment.setStep(3)
                }
                et.visibility = GONE
                rootView.findViewById<TextView>(R.id.tvTitle).visibility = GONE
                rootView.findViewById<TextView>(R.id.config_paybox_name_text).visibility = GONE
                button.visibility = GONE
            }

        }
    }

    companion object {
        /**
         * Tag shared by all debug logs of the pairing and QR steps.
         */
        private const val REMOTE_PAYMENT_TAG = "RemotePayment"
    }
}
