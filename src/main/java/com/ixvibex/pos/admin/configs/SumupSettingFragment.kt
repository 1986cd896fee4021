/*
 * A settings screen pairs this device with a remote payment service and shows the resulting
 * pairing code as a QR image. onCreateView inflates the layout and calls init, which wires the
 * request button and redraws any pairing code and name saved in PosPreferences. Pressing the
 * button locks the form and sends the typed name, with an id from Utils.getAndroidIdPlusDate,
 * through SumupComm. A non-empty code in a successful reply goes to setQRCodeImage, which stores
 * it and draws the QR. Every other outcome shows a non-cancelable CustomAlertDialog, and every
 * path unlocks the form again.
 */
package com.ixvibex.pos.admin.configs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixvibex.pos.R
import com.ixvibex.pos.sumup.SumupComm
import com.ixvibex.pos.sumup.SumupPairingRequest
import com.ixvibex.pos.sumup.SumupPairingResponse
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.ixvibex.pos.utils.FontUtils
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.google.zxing.WriterException
import org.json.JSONObject
import retrofit2.Response
import rx.android.schedulers.AndroidSchedulers

class SumupSettingFragment : Fragment() {
    /**
     * Assigned in onCreateView before init runs; every other method finds its views through it, so
     * none of them may run before onCreateView.
     */
    private lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.sysoptions_sumup, container, false)
        init()
        FontUtils.setCustomFont(rootView.rootView)
        return rootView
    }

    private fun init() {
        (rootView.findViewById<View>(R.id.request_pairing_code) as Button).setOnClickListener { v: View -> sendPairingRequestButtonClicked(v) }
        // With nothing saved the code is null, so setQRCodeImage does nothing, the QR stays hidden
        // and the button keeps its layout text.
        setQRCodeImage(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_pairing_code", null), PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_name", null))
    }

    /**
     * Reveals the hidden endpoint label, field and save button. The field is pre-filled with the
     * stored debug URL, or with the default host when none is stored.
     */
    private fun initDebug() {
        rootView.findViewById<View>(R.id.config_sumup_url_text).visibility = View.VISIBLE
        val sumupUrlEditText = rootView.findViewById<EditText>(R.id.config_sumup_url)
        sumupUrlEditText.visibility = View.VISIBLE
        sumupUrlEditText.setText(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_debug_url", "debug.pairing-host.example"))
        val sumupUrlBtn = rootView.findViewById<Button>(R.id.config_sumup_url_btn)
        sumupUrlBtn.visibility = View.VISIBLE
        sumupUrlBtn.setOnClickListener { setSumupEndpoint() }
    }

    private fun setSumupEndpoint() {
        val sumupUrlEditText = rootView.findViewById<EditText?>(R.id.config_sumup_url)
        // The text is trimmed, so input of only spaces counts as empty.
        val url = sumupUrlEditText?.editableText.toString().trim()
        // Blank input leaves the stored value unchanged and shows no toast.
        if (url.isNotEmpty()) {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_debug_url", url)
            Toast.makeText(activity, getString(R.string.save_done), Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendPairingRequestButtonClicked(button: View) {
        // Both flags are cleared so a second tap cannot send a duplicate request while one is in
        // flight. Every branch below sets both back, re-enables the name field and hides the
        // progress bar.
        button.isClickable = false
        button.isEnabled = false
        val sumupNameEditText = rootView.findViewById<EditText>(R.id.config_sumup_name)
        // The name is read here, before the field is disabled and before any request is sent.
        val sumupName = sumupNameEditText?.editableText.toString()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(sumupNameEditText.windowToken, 0)
        sumupNameEditText.isEnabled = false
        // Hides the text describing the current code while a new one is requested; setQRCodeImage
        // shows it again only when a new code arrives.
        rootView.findViewById<View>(R.id.config_sumup_text).visibility = View.GONE
        val pb = rootView.findViewById<ProgressBar>(R.id.request_pairing_code_progress_bar)
        pb.visibility = View.VISIBLE
        val androidId = Utils.getAndroidIdPlusDate()
        // Both the id and the name must be non-empty. An empty name skips the network call
        // entirely and goes to the empty-field dialog in the else branch.
        if (!androidId.isNullOrEmpty() && sumupName.isNotEmpty()) {
            // take(1) handles only the first emission. observeOn moves both callbacks to the main
            // thread, because they change views and show dialogs.
            SumupComm.service.getPairingCode(
                    SumupComm.getPairingRequestEndpoint(),
                    SumupPairingRequest(androidId, sumupName))
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { response: Response<SumupPairingResponse?> ->
                                val resp = response.body()
                                // A successful reply with a null body or an empty code changes
                                // nothing but the form reset below, so the previous QR stays on
                                // screen.
                                if (response.isSuccessful) {
                                    if (resp != null) {
                                        val pairingCode = resp.pairing_code
                                        if (!pairingCode.isNullOrEmpty()) {
                                            setQRCodeImage(pairingCode, sumupName)
                                        }
                                    }
                                } else {
                                    // msgToPrint stays the generic error text unless the error
                                    // body parses and supplies a replacement. errccode is set only
                                    // after the JSON parses, so it stays 0 when parsing fails, and
                                    // it is used only in the log.
                                    var errccode = 0
                                    var msgToPrint = requireContext().getString(R.string.error)
                                    if (response.errorBody() != null) {
                                        var obj: JSONObject
                                        var errMsg: String?=null
                                        var errMsg422:String?=null
                                        var exception: Exception? = null
                                        try {
                                            obj = JSONObject(response.errorBody()!!.string())
                                            errccode = response.code()
                                            // A 401 ignores the body and shows the auth-failed
                                            // text. A 422 and every other code show the body's
                                            // "message" field, and they are kept apart only for
                                            // logging. For example, a 500 with a body of
                                            // {"message":"x"} displays "x".
                                            when (errccode) {
                                                401 -> {
                                                    Log.d(REMOTE_PAYMENT_TAG, "errore 401 - unauthorized")
                                                    msgToPrint = requireContext().getString(R.string.auth_failed)
                                                }

                                                // getString throws when the key is missing. The
                                                // catch below then keeps the generic text.
                                                422 -> errMsg422 = obj.getString("message")
                                                else -> errMsg = obj.getString("message")
                                            }
                                        } catch (e: Exception) {
                                            exception = e
                                        }
                                        // After any exception, msgToPrint keeps whatever it held
                                        // when the failure happened: the generic error text, or
                                        // the auth-failed text for a 401.
                                        if (exception == null) {
                                            if (errMsg422 != null) {
                                                try {
                                                    msgToPrint = errMsg422
                                                    Log.d(REMOTE_PAYMENT_TAG, "errore 422 - richiesta non valida: $errMsg422")
                                                } catch (e: Exception) {
                                                    exception = e
                                                }
                                            } else if (errMsg!=null) {
                                                try {
                                                    msgToPrint = errMsg
                                                    Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di richiesta - codice $errccode" +" messaggio di errore: $errMsg")
                                                } catch (e: Exception) {
                                                    exception = e
                                                }
                                            }
                                        }
                                        if (exception != null) {
                                            exception.printStackTrace()
                                        }
                                    }
                                    // This dialog is shown for every unsuccessful reply, whether
                                    // or not it has an error body.
                                    val diag = CustomAlertDialog(requireContext() )
                                    diag.setTitle( requireContext().getString(R.string.error))
                                    diag.setMessage(msgToPrint)
                                    diag.setIcon( R.drawable.warning_red)
                                    diag.setPositiveButton("OK") {
                                        diag.dismiss()
                                    }
                                    diag.setCancelable(false)
                                    diag.show()
                                }
                                // The form is unlocked after both the success and the error
                                // handling of a reply, so it always comes back usable.
                                pb.visibility = View.GONE
                                button.isEnabled = true
                                button.isClickable = true
                                sumupNameEditText.isEnabled = true
                            }
                    ) { throwable: Throwable ->
                        Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di richiesta - errore: " + throwable.message)
                        // The error callback handles failures that produce no HTTP reply, for
                        // example no network. It shows a fixed communication-error message and
                        // then unlocks the form.
                        val diag = CustomAlertDialog(requireContext() )
                        diag.setTitle( requireContext().getString(R.string.error))
                        diag.setMessage( requireContext().getString(R.string.communication_error))
                        diag.setIcon( R.drawable.warning_red)
                        diag.setPositiveButton("OK") {
                            diag.dismiss()
                        }
                        diag.setCancelable(false)
                        diag.show()
                        pb.visibility = View.GONE
                        button.isEnabled = true
                        button.isClickable = true
                        sumupNameEditText.isEnabled = true
                    }
        } else {
            // Reached when the id or the name is empty. No request is sent, and the form is
            // unlocked right away.
            val diag = CustomAlertDialog(requireContext() )
            diag.setTitle(requireContext().getString(R.string.error))
            diag.setMessage(requireContext().getString(R.string.empty_field))
            diag.setIcon(R.drawable.warning_red)
            diag.setPositiveButton("OK") {
                diag.dismiss()
            }
            diag.setCancelable(false)
            diag.show()
            pb.visibility = View.GONE
            button.isEnabled = true
            button.isClickable = true
            sumupNameEditText.isEnabled = true
        }
    }

    private fun setQRCodeImage(pairingCode: String?, sumupNameString: String?) {
        // A null or empty code makes the whole method do nothing. When init calls it with the
        // saved values, it writes those same values back unchanged.
        if (!pairingCode.isNullOrEmpty()) {
            // Preferences are written before the QR is drawn, so the code and name persist even if
            // drawing fails.
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_pairing_code", pairingCode)
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_name", sumupNameString)
            (rootView.findViewById<View>(R.id.config_sumup_name) as EditText).setText(sumupNameString)
            (rootView.findViewById<View>(R.id.request_pairing_code) as Button).setText(R.string.refresh)
            rootView.findViewById<View>(R.id.config_sumup_text).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.tvUpdatename).visibility = View.VISIBLE
            val codeView = rootView.findViewById<ImageView>(R.id.config_sumup_qr_code_id)
            try {
                // The bitmap's side length comes from a dimension resource. If encoding throws a
                // WriterException, the image view keeps its previous visibility.
                codeView.setImageBitmap(Utils.getQRCodeBitmapFromString(
                        pairingCode,
                        resources.getDimensionPixelSize(R.dimen.dimen_qrcode_sumup)
                ))
                codeView.visibility = View.VISIBLE
            } catch (e: WriterException) {
                e.printStackTrace()
                Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di creazione QR code")
                // This dialog uses the nullable context, while the other dialogs use
                // requireContext.
                val diag = CustomAlertDialog(context )
                diag.setTitle(requireContext().getString(R.string.error) )
                diag.setMessage(requireContext().getString(R.string.qr_error))
                diag.setIcon(R.drawable.warning_red)
                diag.setPositiveButton("OK") {
                    diag.dismiss()
                }
                diag.setCancelable(false)
                diag.show()
            }
        }
    }

    companion object {
        /**
         * Tag used by every log line in this fragment.
         */
        private const val REMOTE_PAYMENT_TAG = "RemotePayment"
    }
}
