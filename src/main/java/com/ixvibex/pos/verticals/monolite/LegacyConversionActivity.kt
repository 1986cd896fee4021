/*
 * Collects a username and password, hands them with a fixed URL to LegacyConversionConnection,
 * then activates the licences in the response it returns. The connection reports back through
 * onOkResult or onErrorResult, passed in as function references. A non-null response is stored in
 * response and listed in a dialog that cannot be cancelled; its Activate button calls
 * activateLicenses. activateLicenses runs addLicenses off the main thread while a progress dialog
 * shows each item. On both success and failure, endConversion clears local ini files and three
 * database tables, and its final dialog closes the activity with result code 12.
 */
package com.ixvibex.pos.verticals.monolite

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.ixvibex.pos.R
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.ixvibex.pos.utils.FontUtils
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.verticals.VerticalsManager
import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPost200Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LegacyConversionActivity : FragmentActivity() {
    /**
     * Base URL passed to LegacyConversionConnection for every conversion attempt.
     */
    private var rchbigstoreUrl = "https://licensing-portal.example"
    private var xMarketUrl = "https://shop-portal.example"

    private var usernameET : EditText? = null
    private var passwordET : EditText? = null
    private var bistoreUrlET : EditText? = null
    private var xmarketUrlET : EditText? = null
    private var conversionBtn : Button? = null

    /**
     * Assigned only in onOkResult before the licence dialog appears, so addLicenses can read it;
     * reading it earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var response: AtsV1Ats1MigrationPost200Response

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.legacy_convertion_activity)
        FontUtils.setCustomFont(window.decorView.rootView)
        xMarketUrl = "https://shop-portal.example"

        usernameET = findViewById(R.id.legacy_username)
        passwordET = findViewById(R.id.legacy_password)
        bistoreUrlET = findViewById<EditText>(R.id.legacy_url)
        xmarketUrlET = findViewById<EditText>(R.id.xmarket_url)
        conversionBtn = findViewById(R.id.legacy_conversion_btn)
        conversionBtn?.setOnClickListener {
            // Calling toString on a nullable text gives a non-null String, so conversionProcess
            // receives empty strings rather than null when a field is blank.
            conversionProcess(usernameET?.text.toString(), passwordET?.text.toString())
        }


    }

    private fun conversionProcess(username: String?, password: String?) {

        // check field username
        Log.d("LegacyConversion", "Checking field Username")

        // Username is checked before password, so when both are empty only the username error is
        // shown; each failed check returns before any connection is made.
        if (username == null || username.length == 0) {
            // alert username must have a value
            LegacyConversionUtils.openErrorDialog(
                this,
                R.string.username_must_have_a_value
            )
            return
        }

        // check field password
        Log.d("LegacyConversion", "Checking field Password")
        if (password == null || password.length == 0) {
            // alert password must have a value
            LegacyConversionUtils.openErrorDialog(
                this,
                R.string.password_must_have_a_value
            )
            return
        }

        // The result arrives later through the two callbacks, not as a return value of execute.
        val cfsappConnection = LegacyConversionConnection(
            this, rchbigstoreUrl,
            username, password, ::onOkResult, ::onErrorResult
        )
        cfsappConnection.execute()


    }

    internal fun onErrorResult(error: String) {
        LegacyConversionUtils.openErrorDialog(this, error)
    }

    /**
     * A null response is treated as an error and reported with the empty_data string.
     */
    internal fun onOkResult(response: AtsV1Ats1MigrationPost200Response?) {
        if (response != null) {
            this.response = response
            var msg = ""

            response.atsLicence?.let {
                // Plain assignment starts the message, and the module and garcon sections append
                // to it. For example, licence A with modules m1 and m2 and no garcon licences
                // gives "Licenza ATS:\nA\n\nModuli:\nm1\nm2\n".
                msg = "Licenza ATS:\n$it\n"
                Log.i("LegacyConversion", "Licenza ATS: $it")
            }

            response.atsModules?.let {
                msg += "\nModuli:\n"
                for (m in it) {
                    msg += "$m\n"
                    Log.i("LegacyConversion", "modulo: $m")
                }
            }

            response.garconLicenses?.let {
                msg += "\nLicenze garcon:\n"
                for (m in it) {
                    msg += "$m\n"
                    Log.i("LegacyConversion", "garcon: $m")
                }
            }
            licenzeDialog(msg)
            return
        }

        onErrorResult(getString(R.string.empty_data))
    }

    private fun licenzeDialog(msg: String) {
        val dialog = CustomAlertDialog(this)
        dialog.setTitle(R.string.generated_license)
        dialog.setIcon(R.drawable.info)
        dialog.setMessage(msg)
        dialog.setPositiveButton(getString(R.string.activate)) {
            dialog.dismiss()
            activateLicenses()
        }
        // Not cancelable, so the only way out is the Activate button.
        dialog.setCancelable(false)
    }

    // Funzione asincrona per gestire l'attivazione delle licenze
    suspend fun addLicenses(onProgress:(String) -> Unit) = CoroutineScope(Dispatchers.IO).async {
        // Runs in a new scope on the IO dispatcher and awaits the result. It activates the ATS
        // licence first, then each module, then each garcon licence. Each item whose addLicense
        // call returns errors adds one "item: e1,e2" entry, and the next item is still tried.
        var errors = ArrayList<String>()

        response.atsLicence?.let { licenza ->
            onProgress("attivazione licenza $licenza in corso...")
            val errs = VerticalsManager.getInstance().addLicense(licenza, null, true)
            if (errs.size > 0)
                errors.add(licenza +": "+ errs.joinToString(","))
        }

        response.atsModules?.let { modules ->
            modules.forEach { module ->
                onProgress("attivazione licenza $module in corso...")
                val errs = VerticalsManager.getInstance().addLicense(module, null, true)
                if (errs.size > 0)
                    errors.add(module +": "+ errs.joinToString(","))
            }
        }

        response.garconLicenses?.let { garconLics ->
            garconLics.forEach { li ->
                onProgress("attivazione licenza $li in corso...")
                val errs = VerticalsManager.getInstance().addLicense(li, null, true)
                if (errs.size > 0)
                    errors.add(li +": "+ errs.joinToString(","))
            }

        }

        var errorsMsg :String? = null
        if (errors.size > 0) {
            // With one failure "A: e1" the text is the conversion error header, a blank line, then
            // "A: e1\n". The method returns null when every item succeeded.
            errorsMsg = getString(R.string.monolite_error_conversion_msg)+"\n\n"
            errors.forEach {
                errorsMsg += it +"\n"
            }
        }

        return@async errorsMsg

    }.await()

    fun activateLicenses() {
        // Launched on Main so the dialogs can be shown. The heavy work runs on IO inside
        // addLicenses, and this coroutine suspends until it finishes.
        CoroutineScope(Dispatchers.Main).launch {
            val progressDialog = LegacyConversionUtils.createProgressDialog(this@LegacyConversionActivity)
            try {
                progressDialog.show()
                // La funzione addLicenses viene eseguita in modo asincrono
                val errors = addLicenses(onProgress = {s ->
                    // Aggiorna la progressione
                    runOnUiThread {
                        // onProgress is called from the IO thread, so the dialog is only updated
                        // through runOnUiThread.
                        progressDialog.setMessage(s)
                    }
                })

                // La progressione viene nascosta quando l'operazione è terminata
                if (errors != null) {
                    val title = getString(R.string.errors_on_conversion)
                    endConversion(title, errors)
                } else {
                    val title = getString(R.string.successful_operation)
                    val msg = getString(R.string.monolite_conversion_successfull_msg)
                    endConversion(title, msg)
                }
            } finally {
                // Runs even if addLicenses throws, so the progress dialog never stays on screen.
                progressDialog.cancel()
            }
        }
    }

    fun endConversion(title: String, msg: String) {
        Log.i("LegacyConversion", "licenze attivate correttamente")
        // Reached on both the error path and the success path, so the ini files and the table
        // contents are removed even when some licences failed.
        LegacyConversionUtils.deleteAllIniFile(this)

        // With no where clause or arguments, an Android SQLiteDatabase delete removes every row of
        // the table.
        Static.dataBase.delete("licensed_devices", null, null)
        Static.dataBase.delete("total_licenses", null, null)
        Static.dataBase.delete("used_licenses", null, null)

        val dialog = CustomAlertDialog(this)
        dialog.setTitle(title)
        dialog.setIcon(R.drawable.warning_white)
        dialog.setMessage(msg)
        dialog.setPositiveButton(getString(R.string.ok)) {
            dialog.dismiss()
            // The caller gets result code 12 with an empty Intent, whether or not errors were
            // reported.
            setResult(12, Intent())
            finish()
        }
        dialog.setCancelable(false)
    }
}
