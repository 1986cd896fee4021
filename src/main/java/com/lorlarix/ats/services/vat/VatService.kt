/*
 * Keeps VAT rows in the local database and mirrors changes to a back-office service through
 * VatsApiClient. Reads and writes go straight to the DAO on the calling thread. Every remote call
 * runs as a task on the shared executor and first rebuilds the client into one shared field.
 * SyncRemoteChanges pulls remote VATs and links or overwrites local rows, matching by remote id or
 * VAT group index. When a push throws or returns nothing, a Sync row records the action.
 */
package com.lorlarix.ats.services.vat

import android.util.Log
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.VatDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.persistence.models.Vat
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.services.interfaces.VatServiceInterface
import com.lorlarix.ats.services.mappers.VatMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.VatsApiClient
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object VatService : BaseService(), VatServiceInterface {
    /**
     * Reassigned at the start of every background task before use, so it carries nothing from one
     * call to the next.
     */
    private lateinit var vatsApiClient: VatsApiClient

    override fun SyncRemoteChanges() {
        executor.execute {
            // The pull needs both flags set; otherwise the task does nothing.
            if (isProvisioningEnabled && isSyncActive) {
                vatsApiClient = VatsApiClient(
                    baseUrl = backofficeUrl(),
                    clientID = oauthClientID ?: "",
                    clientPassword = oauthClientPassword ?: "",
                    logger = LogcatLogger(),
                    serialNumber = serialNumber,
                    partNumber = partNumber
                )

                val vats = vatsApiClient.getVats()

                // A null or empty response ends the task with no local changes.
                if (vats != null && vats.isNotEmpty()) {
                    vats.forEach {
                        if (it != null) {
                            val id: Long = it.id

                            var vat = database!!.vatDAO().getByRemoteId(id)

                            // A remote entry is applied if a local row already holds its remote
                            // id, or if its value is non-null and non-negative. For example, an
                            // unlinked entry with value -1 or a null value is skipped.
                            if (vat != null || (it.value != null && it.value!! >= 0)) {
                                if (vat == null) {
                                    // No local VAT linked to this remote id yet: link the one in the same VAT group
                                    vat = database!!
                                        .vatDAO()
                                        .getByVatGroupIndex(it.index)

                                    // If no row has that group index either, the entry is dropped.
                                    // Only remoteId and value are copied, and the rest of the
                                    // local row is kept.
                                    if (vat != null) {
                                        vat!!.remoteId = it.id.toInt()
                                        vat!!.value = it.value

                                        database!!
                                            .vatDAO()
                                            .update(vat!!)
                                    }
                                } else {
                                    // A linked row is fully replaced by the mapped DTO. Only the
                                    // local primary key is kept, so the update hits the same row.
                                    val updatedVat = VatMapper.mapVatFromVatDTO(it)
                                    updatedVat!!.id = vat!!.id
                                    database!!.vatDAO().update(updatedVat!!)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun GetVats(): List<Vat> {
        return database!!.vatDAO().getAll()
    }

    override fun GetVat(vatId: Long): Vat {
        return database!!.vatDAO().get(vatId)
    }

    override fun GetVatByIndex(vatId: Int): Vat? {
        return database!!.vatDAO().getByVatGroupIndex(vatId)
    }

    fun GetVatByCategoryIndex(categoryIndex: Int): Vat? {
        return database!!
            .vatDAO()
            .getByCategoryIndex(categoryIndex)
    }

    override fun CreateVat(vat: Vat): Vat {
        return CreateVat(vat, false)
    }

    /**
     * Re-reads the inserted row so the returned object carries the generated id. The push runs
     * after this returns, so the same returned object may later gain remoteId and the server's
     * updatedAt.
     */
    fun CreateVat(vat: Vat, skipSync: Boolean): Vat {
        // The timestamp is local wall-clock time in ISO format, for example
        // 2024-05-01T10:15:30.123, with no offset.
        vat.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        val id = database!!.vatDAO().insert(vat)
        val newVat = this.GetVat(id)

        if (isSyncActive && !skipSync) {
            executor.execute {
                try {
                    vatsApiClient = VatsApiClient(
                        baseUrl = backofficeUrl(),
                        clientID = oauthClientID ?: "",
                        clientPassword = oauthClientPassword ?: "",
                        logger = LogcatLogger(),
                        serialNumber = serialNumber,
                        partNumber = partNumber
                    )

                    val vatDto = vatsApiClient.createVat(VatMapper.mapVatDTOFromVat(newVat))

                    if (vatDto != null) {
                        // Adopting the server id links the row, so later updates and deletes
                        // target the remote record.
                        newVat.remoteId = vatDto.id.toInt()
                        newVat.updatedAt = vatDto.updated_at

                        database!!
                            .vatDAO()
                            .update(newVat)
                    } else {
                        // A null response is queued the same way as an exception.
                        StoreVatSync(newVat, Actions.CREATE)
                    }
                } catch (e: Exception) {
                    Log.e("VatService", e.message ?: "", e)
                    StoreVatSync(newVat, Actions.CREATE)
                }
            }
        }

        return newVat
    }

    /**
     * Unlike the other overload, this one sets no timestamp and makes no remote push. The mapper
     * must return non-null here.
     */
    override fun CreateVat(vatDTO: VatDTO): Vat {
        val vat = VatMapper.mapVatFromVatDTO(vatDTO)
        val id = database!!.vatDAO().insert(vat!!)
        return this.GetVat(id)
    }

    override fun UpdateVat(vat: Vat): Vat {
        return UpdateVat(vat, false)
    }

    /**
     * remoteId always comes from the stored row, so a caller cannot break the link. For example,
     * an object passed in with remoteId null, where the stored row has 42, is sent as an update to
     * remote 42.
     */
    fun UpdateVat(vat: Vat, skipSync: Boolean): Vat {
        val previousVat = GetVat(vat.id!!)
        vat.remoteId = previousVat.remoteId
        vat.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)

        database!!.vatDAO().update(vat)

        if (isSyncActive && !skipSync) {
            executor.execute {
                try {
                    vatsApiClient = VatsApiClient(
                        baseUrl = backofficeUrl(),
                        clientID = oauthClientID ?: "",
                        clientPassword = oauthClientPassword ?: "",
                        logger = LogcatLogger(),
                        serialNumber = serialNumber,
                        partNumber = partNumber
                    )

                    val vatDto: VatDTO?

                    if (vat.remoteId != null) {
                        // Rows that were never linked are created remotely instead.
                        vatDto = vatsApiClient.updateVat(
                            vat.remoteId!!.toLong(),
                            VatMapper.mapVatDTOFromVat(vat)
                        )
                    } else {
                        vatDto = vatsApiClient.createVat(VatMapper.mapVatDTOFromVat(vat))
                    }

                    if (vatDto != null) {
                        vat.remoteId = vatDto.id.toInt()
                        vat.updatedAt = vatDto.updated_at
                        database!!.vatDAO().update(vat)
                    } else {
                        // The queued record is built from the state before the edit, not from the
                        // new values.
                        StoreVatSync(previousVat, Actions.UPDATE)
                    }
                } catch (e: Exception) {
                    Log.e("VatService", e.message ?: "", e)
                    StoreVatSync(previousVat, Actions.UPDATE)
                }
            }
        }

        return vat
    }

    /**
     * The local row is deleted right after the task is scheduled, whatever the remote outcome, so
     * the task works from the copy loaded first. Unlike create and update, the push also needs
     * provisioning to be enabled.
     */
    override fun DeleteVat(vatId: Long) {
        val vat = GetVat(vatId)

        if (isProvisioningEnabled && isSyncActive) {
            executor.execute {
                try {
                    vatsApiClient = VatsApiClient(
                        baseUrl = backofficeUrl(),
                        clientID = oauthClientID ?: "",
                        clientPassword = oauthClientPassword ?: "",
                        logger = LogcatLogger(),
                        serialNumber = serialNumber,
                        partNumber = partNumber
                    )

                    // A row that was never linked sends -1 as its remote id.
                    val result = vatsApiClient.deleteVat(vat.remoteId?.toLong() ?: -1)

                    if (!result) {
                        StoreVatSync(vat, Actions.DELETE)
                    }
                } catch (e: Exception) {
                    Log.e("VatService", e.message ?: "", e)
                    StoreVatSync(vat, Actions.DELETE)
                }
            }
        }

        database!!.vatDAO().delete(vat)
    }

    /**
     * The Sync row is keyed by the remote id, or -1 when there is none, and the table is named by
     * Vat's qualified class name. No local id is stored.
     */
    private fun StoreVatSync(vat: Vat, action: Actions) {
        val syncRecord = Sync()
        syncRecord.id = vat.remoteId?.toLong() ?: -1L
        syncRecord.table = Vat::class.qualifiedName.toString()
        syncRecord.action = action

        database!!.syncDAO().insert(syncRecord)
    }
}
