/*
 * Pulls the catalog assigned to this store and point of sale and mirrors it into local state: the
 * catalog name, the pending sync marker, the Ateco codes and the virtual printer devices.
 * SyncCatalog runs only when provisioning and sync are active and no manual sync is in progress.
 * It rebuilds the client on every run, so catalogApiClient holds whichever client was built last.
 * CreateCatalog works in the other direction: it sends the local Ateco codes and device names to
 * create a catalog, then sets the manual-sync flag that stops SyncCatalog from running.
 */
package com.lorlarix.ats.services.catalog

import android.util.Log
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.google.gson.Gson
import com.lorlarix.ats.common.ateco.AtecoUtils
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.CatalogDTO
import com.lorlarix.ats.persistence.models.Ateco
import com.lorlarix.ats.services.BaseCatalogService
import com.lorlarix.ats.services.device.DeviceService
import com.lorlarix.ats.services.interfaces.CatalogServiceInterface
import com.lorlarix.ats.services.vat.AtecoService
import com.lorlarix.ats.xstore.service.v1.sync.client.CatalogApiClient
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object CatalogService : BaseCatalogService(), CatalogServiceInterface {

    lateinit var catalogApiClient: CatalogApiClient

    override fun SyncCatalog() {
        Log.d(TAG, "SyncCatalog")
        // getManualSyncStarted() is set to true by a successful CreateCatalog, so automatic syncs
        // are skipped while that flag stays true.
        if (isProvisioningEnabled && isSyncActive && !getManualSyncStarted()) {

            Log.d(TAG, "starting sync")
            catalogApiClient = CatalogApiClient(
                backofficeUrl(),
                oauthClientID ?: "",
                oauthClientPassword ?: "",
                LogcatLogger(),
                serialNumber,
                partNumber
            )

            // catalog is null when posId or storeId is null or when getCatalog returns null, and
            // every one of these cases goes to the reset branch at the end.
            val catalog = posId?.let {
                storeId?.let { storeId ->
                    catalogApiClient.getCatalog(
                        it,
                        storeId
                    )
                }
            }
            val gson = Gson()
            Log.d(TAG, gson.toJson(catalog))
            catalog?.let { catalog ->
                catalog_name = catalog.name

                // The result is compared with the size of catalog.vats, so it acts as a count of
                // the catalog's VAT values already stored locally. Only a full match goes on to
                // sync; otherwise the pending-VAT-sync preference is set to 1 and nothing else
                // changes.
                val checkAllVatValueExists = database!!.vatDAO().checkAllVatValueExists(catalog.vats)
                if(catalog.vats.size == checkAllVatValueExists ) {
                    PosPreferences.removeFromDB(
                        PosPreferences.PREFERENCE_GROUP_POS,
                        PosPreferences.PREF_SYSTEM_PENDING_VAT_SYNC
                    )
                    // Sync unless the same catalog is already stored with the same last update
                    if (!((catalog_id != null && catalog_id == catalog.id) && (catalog_last_update == null || catalog_last_update == LocalDateTime.parse(
                            catalog.updated_at.replace(".000000Z", ""),
                            DateTimeFormatter.ISO_DATE_TIME
                        )))
                                ||
                                catalog_id == catalog.id && catalog_last_update == null
                    ) {
                        // The catalog is marked for sync when the ids differ, when the ids match
                        // and the stored last update is null, or when the ids match and the stored
                        // update differs from updated_at with its ".000000Z" suffix removed.
                        // Example: same id, stored 10:00, server 11:00 syncs; same id with both at
                        // 10:00 is skipped.
                        SetCatalogueToSync(
                            catalog.id,
                            LocalDateTime.parse(
                                catalog.updated_at.replace(".000000Z", ""),
                                DateTimeFormatter.ISO_DATE_TIME
                            )
                        )
                    }
                    // Local Ateco records missing from the catalog's codes are deleted first, and
                    // then each missing code is created. A failure on one code is logged and the
                    // loop moves on to the next.
                    val atecoCodes = catalog.codice_ateco.map { s -> AtecoUtils.fromString(s) }
                    AtecoService.DeleteAllNotIn(atecoCodes)

                    atecoCodes.forEach { c ->
                        run {
                            val codeExists = AtecoService.GetAtecoByCode(c) != null
                            if (!codeExists) {
                                val ateco = Ateco()
                                try {
                                    ateco.code = c
                                    AtecoService.CreateAteco(ateco, true)
                                } catch (e: Exception) {
                                    Log.e(TAG, e.message, e)
                                }
                            }
                        }
                    }
                    // Virtual printers are only added by name when they are absent; local devices
                    // that are not in this list are left in place.
                    catalog.virtual_printers.forEach { d ->
                        run {
                            val deviceExists = DeviceService.GetDeviceByName(d) != null
                            if (!deviceExists) {
                                DeviceService.CreateDevice(d)
                            }
                        }
                    }
                }else{
                    PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_PENDING_VAT_SYNC, 1)
                }
            } ?: run {
                // With no catalog, the pending-VAT flag and every catalog identifier are cleared
                // before notifyProvisioningStatus() reports the reset.
                PosPreferences.removeFromDB(
                    PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_SYSTEM_PENDING_VAT_SYNC
                )
                catalog_name = null
                catalog_id = null
                pending_catalog_id = null
                notifyProvisioningStatus()
            }
        }
    }

    override fun CreateCatalog(): CatalogDTO? {
        // Creation is tried only with a non-empty URL, both OAuth values present, and both
        // catalog_id and pending_catalog_id equal to 0. Any other state returns null without
        // building a client.
        if(            backofficeUrl().isNotEmpty() &&
                !oauthClientID.isNullOrEmpty() &&
                !oauthClientPassword.isNullOrEmpty() && (catalog_id != null && catalog_id == 0 )  && (pending_catalog_id != null && pending_catalog_id == 0)){
            catalogApiClient = CatalogApiClient(
                backofficeUrl(),
                oauthClientID ?: "",
                oauthClientPassword ?: "",
                LogcatLogger(),
                serialNumber,
                partNumber
            )
            val arrayOfCodes =  AtecoService.GetAllAtecoCodes()
            val arrayOfVirtualPrinters = DeviceService.GetDevicesNames()
            var catalogDTO : CatalogDTO? = null
            // catalogDTO stays null when posId or storeId is null or when the client returns null,
            // and in that case no state is changed.
            posId?.let { posId -> storeId?.let { storeId -> catalogDTO = catalogApiClient.createCatalog(posId, storeId, arrayOfCodes, arrayOfVirtualPrinters) } }
            catalogDTO?.let {
                setManualSyncStarted(true)
                pending_catalog_id = catalogDTO!!.id
                // Unlike SyncCatalog, this parses updated_at without stripping a suffix and then
                // subtracts two hours, so a parsed 12:00 is stored as 10:00.
                pending_catalog_last_update = LocalDateTime.parse(
                    catalogDTO!!.updated_at,
                    DateTimeFormatter.ISO_DATE_TIME
                ).minusHours(2)
            }

            return catalogDTO
        }else return null
    }

}
