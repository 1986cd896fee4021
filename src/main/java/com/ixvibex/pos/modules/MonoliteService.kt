/*
 * Posts a licence migration request to a remote service and reduces the outcome to either null on
 * success or a user-facing error message. fetchLicenses builds the request from the licence type
 * chosen by the app configuration, a version string derived from the installed package, the
 * serialNumber and partNumber inherited from BaseService, and the constructor data. A failed call
 * returns the communication error text, and an HTTP error returns that text plus the status code
 * and a short description. A successful body goes through parse200Response, which hands it to the
 * callback only if the server echoes the same identifiers and enough modules and licences.
 */
package com.ixvibex.pos.modules

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.ixvibex.pos.PosApplication
import com.ixvibex.pos.R
import com.ixvibex.pos.utils.Configs
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.xstore.monolite.v1.client.apis.ATSApiMonoliteApi
import com.lorlarix.ats.xstore.monolite.v1.client.infrastructure.ApiClient
import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPost200Response
import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPostRequest

import retrofit2.Response

class MonoliteService(val context: Context, val url : String, val token : String, val iniData : String, val garconLicenses : List<String>, val atsModules : List<AtsV1Ats1MigrationPostRequest.AtsModules> ) : BaseService() {

    suspend fun fetchLicenses(responseCallback: (res : AtsV1Ats1MigrationPost200Response) -> Unit) : String?{
        // A new client is built on every call, with url as the base path and token as the access
        // token.
        val apiClient = ApiClient(basePath = url, accessToken = token)
        val monoliteApi = apiClient.createService(ATSApiMonoliteApi::class.java)

        // Only the food and beverage application type maps to the food licence; every other type
        // is sent as retail.
        val licenceType = if (Configs.applicationType == Configs.APPLICATION_TYPE_FOOD_BEVERAGE) {
            AtsV1Ats1MigrationPostRequest.AtsLicenceType.food
        } else {
            AtsV1Ats1MigrationPostRequest.AtsLicenceType.retail
        }

        // If the package lookup throws NameNotFoundException, the request is still sent with this
        // initial value.
        var versionCode : String = ""
        try {
            val pInfo: PackageInfo?
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 the long version code is read; below that the int versionCode is
                // widened, so both branches give a decimal string.
                pInfo = PosApplication.getInstance().packageManager.getPackageInfo(PosApplication.getInstance().packageName, 0)
                versionCode = (pInfo.longVersionCode).toString()

            } else {
                pInfo = PosApplication.getInstance().packageManager.getPackageInfo(PosApplication.getInstance().packageName, 0)
                versionCode = (pInfo.versionCode).toLong().toString()
            }
            // Drop the last three digits, then the third-last digit of what remains
            versionCode = versionCode.dropLast(3)
            // For example "1234567" becomes "1234" after the drop and then "134" once index
            // length-3 is removed.
            versionCode = versionCode.removeRange(versionCode.length - 3, versionCode.length - 2)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Any exception from the call becomes null here, so it ends in the plain communication
        // error branch instead of propagating.
        val response = try {
            monoliteApi.atsV1Ats1MigrationPost(
                AtsV1Ats1MigrationPostRequest(
                    serialNumber = this.serialNumber,
                    partNumber = this.partNumber,
                    androidId = Configs.androidID,
                    atsLicence = iniData,
                    atsLicenceType = licenceType,
                    atsModules = atsModules,
                    garconLicenses = garconLicenses,
                    appVersion = versionCode,
                ))
        } catch (e : Exception){
            e.printStackTrace()
            null
        }

        return if (response == null){
            context.getString(R.string.communication_error)

        } else if (response.isSuccessful && response.body() != null){
            Log.i("LegacyConversion", response.body().toString())
            // The returned string is null only when parse200Response accepts the body and has
            // called responseCallback.
            parse200Response(response.body()!!, responseCallback)

        } else{
            // A successful status with a null body also reaches this branch, so a 200 with no body
            // reads as "Errore generico". A 422 appends "\n\nCodice errore: 422\nMigrazione non
            // ammessa".
            var errorCode = "\n\nCodice errore: ${response.code()}\n"
            errorCode +=
            when (response.code()){
                400 -> "Bad Request"
                401 -> "Credenziali non ammesse"
                422 -> "Migrazione non ammessa"
                503 -> "Servizio non disponibile"
                else -> "Errore generico"
            }
            Log.e("LegacyConversion", "Response code: ${response.code()}")
            context.getString(R.string.communication_error) + errorCode
        }
    }

    /**
     * The checks run in order and the first that fails returns its message. The identifier
     * comparisons are case-sensitive. The server may return more modules or licences than were
     * sent but not fewer: sending 3 modules and getting back 2 yields the modules message.
     */
    private fun parse200Response(res: AtsV1Ats1MigrationPost200Response, responseCallback: (code : AtsV1Ats1MigrationPost200Response) -> Unit) : String?{
        return when {
            !res.serialNumber.equals(this.serialNumber, false) -> context.getString(R.string.serial_number_invalid)
            !res.androidId.equals(Configs.androidID, false) -> context.getString(R.string.android_id_invalid)
            !res.partNumber.equals(this.partNumber, false) -> context.getString(R.string.part_number_invalid)
            res.atsModules!!.size < this.atsModules.size -> context.getString(R.string.modules_different_from_server_ones)
            res.garconLicenses!!.size < this.garconLicenses.size -> context.getString(R.string.garcon_licenses_different_from_server_ones)
            else -> {
                responseCallback(res)
                null
            }
        }
    }


}
