/*
 * Prepares and sends a licence-migration request. It stops with a localized error message if the
 * OS is too old or the ini data cannot be read. Otherwise it gathers the licence list and the
 * active vertical modules, passes them to MonoliteService, and stores any successful response in
 * response through setResponse.
 */
package com.ixvibex.pos.modules

import android.content.Context
import com.ixvibex.pos.R
import com.ixvibex.pos.verticals.VerticalsManager
import com.ixvibex.pos.verticals.monolite.LegacyConversionUtils
import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPost200Response
import com.lorlarix.ats.xstore.monolite.v1.client.models.AtsV1Ats1MigrationPostRequest.AtsModules

object LegacyConversion {
    /**
     * Holds the most recent response from fetchLicenses; it stays null until a request succeeds.
     */
    var response: AtsV1Ats1MigrationPost200Response? = null

    internal fun setResponse(received: AtsV1Ats1MigrationPost200Response) {
        response = received
    }

    suspend fun request(
        context : Context,
        accessToken : String,
        url : String,
    ): String? {

        // Below Android M this requires build 3.2.13 or later; on M and above isOSValid always
        // passes.
        val minOsVersion = isOSValid(3, 2, 13)
        if (!minOsVersion) return context.getString(R.string.invalid_os_for_ats_version)

        val gsIni = LegacyConversionUtils.getIniFileData(context) ?: return context.getString(R.string.ats_cannot_fetch_monolite_license)
        val bapiLicenses = getNewGarconLicences()
        // Licences read from the database, padded or trimmed to the device's licence total.
        val bapiParsedLicenses = addOldGarconLicenses(bapiLicenses)
        val modules = mutableListOf<AtsModules>()
        // Each active vertical adds its module, so the list follows the order of these checks.
        if(VerticalsManager.getInstance().isActive("_FID")){ modules.add(AtsModules.fID) }
        if(VerticalsManager.getInstance().isActive("_TAW")){ modules.add(AtsModules.tAW)}
        if(VerticalsManager.getInstance().isActive("_TIK")){ modules.add(AtsModules.tIK)}
        if(VerticalsManager.getInstance().isActive("_FAT")){ modules.add(AtsModules.fAT)}
        if(VerticalsManager.getInstance().isActive("_HHH")){ modules.add(AtsModules.hHH)}
        if(VerticalsManager.getInstance().isActive("_WHO")){ modules.add(AtsModules.wHO) }
        if(VerticalsManager.getInstance().isActive("_SHI")){ modules.add(AtsModules.sHI)}


        val requestExecutor = MonoliteService(
            context,
            url,
            accessToken,
            gsIni,
            bapiParsedLicenses.toList(),
            modules.toList()
        )

        // Returns whatever fetchLicenses returns; the two early returns give localized error
        // strings.
        return requestExecutor.fetchLicenses(
            responseCallback = ::setResponse,
        )
    }


}
