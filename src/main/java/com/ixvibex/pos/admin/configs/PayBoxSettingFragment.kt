/*
 * Sets up the PayBox settings screen: it starts a payment-types request and, at the same time,
 * picks a layout from the stored pairing code. The request runs through the RxJava callbacks in
 * init. Valid entries are stored in PayBoxRemoteTenderDetails, and the fragment tagged "TENDER" is
 * told to refresh. Any failure shows a blocking error dialog. With a pairing code, two tab buttons
 * switch R.id.container between the QR and tender fragments. Without one, a three-step indicator
 * appears, the tender fragment loads first, and other code later advances the indicator through
 * setStep. All fragment swaps go through the activity's fragment manager, not a child manager.
 */
package com.ixvibex.pos.admin.configs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixvibex.pos.R
import com.ixvibex.pos.paybox.PayBoxComm
import com.ixvibex.pos.paybox.PayBoxPaymentsTypeRequest
import com.ixvibex.pos.paybox.PayBoxRemoteTenderDetails
import com.ixvibex.pos.paybox.RemoteTenderDetail
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.ixvibex.pos.utils.FontUtils
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.lorlarix.ats.services.catalog.CatalogService

import java.util.ArrayList

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers

class PayBoxSettingFragment : Fragment() {

    /**
     * Assigned only in onCreateView. init, setActiveTab and setStep all read it, so calling
     * setStep before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    companion object {
        private const val REMOTE_PAYMENT_TAG: String = "RemotePayment"
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, so the view has no parent yet when init and the font
        // helper run.
        rootView = inflater.inflate(R.layout.sysoptions_paybox, container, false)
        init()
        FontUtils.setCustomFont(rootView.rootView)


        return rootView
    }

    private fun init() {
        val progressBarGetPaymentTypes: ProgressBar = rootView.findViewById(R.id.request_payments_type_progress_bar)
        progressBarGetPaymentTypes.visibility = View.VISIBLE

        // take(1) handles only the first response. observeOn moves both callbacks to the main
        // thread, which they need because they touch views and show dialogs.
        PayBoxComm.service.getPaymentsType(PayBoxComm.paymentsTypesEndpoint, PayBoxPaymentsTypeRequest("IT"))
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Read before the success check: Retrofit returns a null body for non-2xx
                // responses, and the error text comes from errorBody instead.
                val remoteTenderDetails = it.body()
                if(it.isSuccessful) {
                    if(remoteTenderDetails != null) {
                        val remoteTenderDetailsList = ArrayList<RemoteTenderDetail>()
                        for (remoteTenderDetail in remoteTenderDetails) {
                            val stanCode = remoteTenderDetail.stan_code
                            // Keeps an entry only if name, type and stan_code are all non-empty.
                            // For example, an entry with a null or "" stan_code is dropped even
                            // when its name and type are filled.
                            if (remoteTenderDetail.name.isNotEmpty() && remoteTenderDetail.type.isNotEmpty() && stanCode != null && stanCode.isNotEmpty()) {
                                remoteTenderDetailsList.add(
                                    RemoteTenderDetail(
                                        remoteTenderDetail.name,
                                        remoteTenderDetail.type,
                                        stanCode
                                    )
                                )
                            }
                        }

                        // Replaces the shared list even when every entry was filtered out, leaving
                        // an empty list.
                        PayBoxRemoteTenderDetails.setRemoteTenderDetailsList(remoteTenderDetailsList)
                        // The lookup is by tag. Only the tender fragment added in the unpaired
                        // branch below carries "TENDER"; the one added by setActiveTab has no tag
                        // and is not refreshed here.
                        val fragment = activity?.supportFragmentManager?.findFragmentByTag("TENDER")
                        if (fragment is PayboxSettingTenderFragment) {
                            fragment.updateAdapter()
                        }
                    }
                } else {
                    val errorBody = it.errorBody()
                    // Fallback text, kept whenever the error body is missing, is not valid JSON,
                    // or has no "message" key.
                    var errorMessage = requireContext().getString(R.string.error)

                    if (errorBody != null) {
                        try {
                            // The JSON is parsed before the code is checked, so a 401 whose body
                            // is not JSON still shows the generic error rather than auth_failed.
                            val jsonObject = JSONObject(errorBody.string())
                            when (it.code()) {
                                401 -> {
                                    Log.d(REMOTE_PAYMENT_TAG, "errore 401 - unauthorized")
                                    errorMessage = requireContext().getString(R.string.auth_failed)
                                }
                                422 -> {
                                    // getString throws if "message" is absent; the catch below
                                    // then leaves the fallback text in place.
                                    errorMessage = jsonObject.getString("message")
                                    Log.d(REMOTE_PAYMENT_TAG, "errore 422 - richiesta non valida: $errorMessage")
                                }
                                else -> {
                                    errorMessage = jsonObject.getString("message")
                                    Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di richiesta - codice " + it.code() + " messaggio di errore: " + errorMessage)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Not cancelable, so only OK closes it.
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

                // Runs after both the success and the HTTP-error branch, so the spinner hides on
                // every response.
                progressBarGetPaymentTypes.visibility = View.GONE
            }, {
                // Reached when the call itself fails, not on an HTTP error status, so it shows the
                // fixed communication_error text.
                Log.d(REMOTE_PAYMENT_TAG, "errore generico in fase di richiesta - errore: " + it.message)

                val dialog = CustomAlertDialog(requireContext())
                dialog.setTitle(requireContext().getString(R.string.error))
                dialog.setMessage(requireContext().getString(R.string.communication_error))
                dialog.setIcon(R.drawable.warning_red)
                dialog.setPositiveButton("OK") {
                    dialog.dismiss()
                }
                dialog.setCancelable(false)
                dialog.show()

                progressBarGetPaymentTypes.visibility = View.GONE
            })

        //provisioning values
        val provisioningPairingCode = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_pairing_code", null)
        val provisioningName = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_name", null)

        var button1 = rootView.findViewById<View>(R.id.button1)
        var button2 = rootView.findViewById<TextView>(R.id.button2)

        // A non-empty pairing code takes the tabbed path. Null or "" takes the step-by-step path.
        if(provisioningPairingCode != null && provisioningPairingCode.isNotEmpty()) {
            button1.setOnClickListener { setActiveTab(1) }
            button2.setOnClickListener { setActiveTab(2) }

            // The second tab gets the alternate label only when provisioning and sync are both
            // active.
            if(CatalogService.isProvisioningEnabled &&
                CatalogService.isSyncActive) {
                button2.text = getString(R.string.sysoptions_paybox_button_2_alt_text)
            }

            val qrCodeFragment = activity?.supportFragmentManager?.beginTransaction()
            // Tagged "QR". The same fragment added later by setActiveTab or setStep has no tag.
            qrCodeFragment?.replace(R.id.container, PayBoxSettingQRCodeFragment(), "QR")
            qrCodeFragment?.commit()
        } else {
            button1.visibility = View.GONE
            button2.visibility = View.GONE

            val step = rootView.findViewById<View>(R.id.step)
            step.visibility = View.VISIBLE
            val stepTitle = rootView.findViewById<View>(R.id.step_title)
            stepTitle.visibility = View.VISIBLE

            val img1 = rootView.findViewById<ImageView>(R.id.step1_image)
            img1.visibility = View.VISIBLE
            // Image level 1 marks the current step; setStep later moves the level 1 image to step
            // 2 or 3.
            img1.setImageLevel(1)
            val img2 = rootView.findViewById<ImageView>(R.id.step2_image)
            img2.visibility = View.VISIBLE
            val img3 = rootView.findViewById<ImageView>(R.id.step3_image)
            img3.visibility = View.VISIBLE
            val tenderFragment = activity?.supportFragmentManager?.beginTransaction()
            // The "TENDER" tag is what lets the response callback above find this fragment and
            // call updateAdapter.
            tenderFragment?.replace(R.id.container, PayboxSettingTenderFragment(), "TENDER")
            tenderFragment?.commit()
        }
    }

    /**
     * Tab 1 shows the QR fragment and tab 2 the tender fragment, highlighting the chosen button.
     * Any other value starts a transaction but never commits it and changes nothing.
     */
    private fun setActiveTab(tab: Int) {
        val tab1 = rootView.findViewById<View>(R.id.button1)
        val tab2 = rootView.findViewById<View>(R.id.button2)

        val fragment = activity?.supportFragmentManager?.beginTransaction()

        when (tab) {
            1 /*CREAZIONE QR CODE*/ -> {
                tab1.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.paybox_tab_active))
                tab2.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.paybox_tab))

                fragment?.replace(R.id.container, PayBoxSettingQRCodeFragment())
                fragment?.commit()
            }
            2 -> {
                tab1.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.paybox_tab))
                tab2.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.paybox_tab_active))

                fragment?.replace(R.id.container, PayboxSettingTenderFragment())
                fragment?.commit()
            }
        }
    }

    /**
     * Called from outside this class. Only 2 and 3 do anything; other values are ignored.
     */
    fun setStep(step: Int) {
        if (step == 2) {
            rootView.findViewById<TextView>(R.id.step).text = "Step 2"
            rootView.findViewById<TextView>(R.id.step_title).text = "Creazione QR code"

            rootView.findViewById<ImageView>(R.id.step1_image).setImageLevel(0)
            rootView.findViewById<ImageView>(R.id.step2_image).setImageLevel(1)
            rootView.findViewById<ImageView>(R.id.step3_image).setImageLevel(0)

            val fragmentTx = activity?.supportFragmentManager?.beginTransaction()
            fragmentTx?.replace(R.id.container, PayBoxSettingQRCodeFragment())
            // commitAllowingStateLoss lets this swap run even after the activity has saved its
            // state, where commit would throw.
            fragmentTx?.commitAllowingStateLoss()
        } else if(step == 3) {
            // Step 3 moves only the highlight; the container and step texts stay as they were.
            rootView.findViewById<ImageView>(R.id.step1_image).setImageLevel(0)
            rootView.findViewById<ImageView>(R.id.step2_image).setImageLevel(0)
            rootView.findViewById<ImageView>(R.id.step3_image).setImageLevel(1)
        }
    }
}
