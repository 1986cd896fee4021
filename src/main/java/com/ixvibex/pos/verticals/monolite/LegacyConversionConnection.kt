/*
 * Runs a password-grant OAuth2 login and then a legacy conversion request off the main thread, and
 * reports the outcome through one of two callbacks. execute starts an IO coroutine that calls
 * getToken and, if no error was recorded, calls LegacyConversion.request with the access token. A
 * main-thread coroutine waits for that job and then calls onTaskFinish. Both coroutines share the
 * error field: getToken and the request write it, and onTaskFinish reads it once the job has
 * ended.
 */
package com.ixvibex.pos.verticals.monolite

import android.content.Context
import android.util.Log

import com.ixvibex.pos.R
import com.ixvibex.pos.modules.LegacyConversion
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPost200Response
import com.lorlarix.oauth.OAuth2Client
import com.lorlarix.oauth.OAuth2Options
import com.lorlarix.oauth.exceptions.AuthOptionsException
import com.lorlarix.oauth.models.PasswordFlow

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LegacyConversionConnection(
    val context: Context,
    val url: String,
    val username: String,
    val password: String,
    val onOkResult: (response: AtsV1Ats1MigrationPost200Response?) -> Unit,
    val onErrorResult: (message: String) -> Unit,
) {
    /**
     * A new client is assigned on each getToken call, so reading this before execute has reached
     * that point throws UninitializedPropertyAccessException.
     */
    lateinit var oAuth2Client: OAuth2Client
    var authority: String = "https://identity.example"
    var tokenEndpoint: String = "connect/token"
    var authoritazionEndpoint: String = "connect/authorize"
    var userInfoEndpoint: String = "connect/userinfo"
    var logoutEndpoint: String = "connect/logout"
    var scopes: String = "email profile api offline_access roles rbsapi"

    /**
     * Null means no failure so far, and any non-null message sends the result to onErrorResult.
     */
    private var error: String? = null

    fun execute() {
        val connectionJob = CoroutineScope(Dispatchers.IO).launch {
            val token = getToken()
            // A message set by getToken stops the job before the conversion request is sent.
            if (error != null) return@launch

            val response = LegacyConversion.request(context, token!!, url)
            // The request's return value becomes the error, so a null return counts as success.
            error = response
        }

        CoroutineScope(Dispatchers.Main).launch {
            // Show the progress dialog only if the job is still running after a short delay
            delay(100)

            // A job that is no longer active has already ended, so join returns promptly and no
            // dialog is shown for fast results.
            if (!connectionJob.isActive) {
                connectionJob.join()
                onTaskFinish()
                return@launch
            }

            val dialog = LegacyConversionUtils.createProgressDialog(context)

            try {
                dialog.show()
                connectionJob.join()
                onTaskFinish()
            } catch (e: Exception) {
                throw e
            } finally {
                // Runs even if join or the callbacks throw, so the dialog is always dismissed.
                dialog.cancel()
            }
        }
    }

    private fun onTaskFinish() {
        // For example, an error of "x" calls onErrorResult("x"), while null calls onOkResult with
        // LegacyConversion.response.
        error?.let { onErrorResult(it) } ?: onOkResult(LegacyConversion.response)
    }

    private suspend fun getToken(): String? {
        // Caps the whole login at 5000 ms, and when that time runs out the result is null.
        return withTimeoutOrNull(5000L) {
            val options = OAuth2Options(
                authority,
                tokenEndpoint,
                authoritazionEndpoint,
                userInfoEndpoint,
                logoutEndpoint,
            )

            oAuth2Client = OAuth2Client(options)
            if (!Utils.isInternetConnected()) {
                error = context.getString(R.string.device_no_internet)
                return@withTimeoutOrNull null
            }

            try {
                Log.i("LegacyConversion", "Connecting to authorization server: $authority")
                oAuth2Client.getToken(PasswordFlow(username, password, scopes))

                // A token call that returns without throwing can still leave the client
                // unauthenticated, so that case is reported as invalid credentials.
                if (!oAuth2Client.isAuthenticated) {
                    Log.e("LegacyConversion", "User is not authenticated")
                    error = context.getString(R.string.invalid_credentials)
                    return@withTimeoutOrNull null
                }
            } catch (e: AuthOptionsException) {
                Log.e("LegacyConversion", e.message, e)
                error = context.getString(R.string.invalid_credentials)
                return@withTimeoutOrNull null
            } catch (e: IOException) {
                Log.e("LegacyConversion", e.message, e)
                error = context.getString(R.string.invalid_credentials)
                return@withTimeoutOrNull null
            }

            // The user id is stored and roles are checked only when sub is present; otherwise
            // control falls through to the cant_retrieve_user_info error.
            oAuth2Client.sub?.let {
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, "cognito_user_id", oAuth2Client.sub)
                val roles = oAuth2Client.roles

                // A user without the customer role gets no token, even after a successful login.
                if (!LegacyConversionUtils.isInRoleCustomers(roles)) {
                    error = context.getString(R.string.user_is_not_customer)
                    return@withTimeoutOrNull null
                }

                return@withTimeoutOrNull oAuth2Client.accessToken
            }

            error = context.getString(R.string.cant_retrieve_user_info)
            return@withTimeoutOrNull null;
        }
    }
}
