/*
 * Keeps a local table of Ateco records in step with a remote backoffice through AtecosApiClient.
 * SyncRemoteChanges pulls the remote list and creates, updates or deletes local rows by remote id.
 * Local create, update and delete write the database first, then push the change on the executor,
 * and queue a Sync row when the push throws or returns nothing. SyncLocalChanges replays those
 * queued rows and removes each one the server accepts. Callers and executor tasks rebuild and
 * share the single atecosApiClient field; ManualFirstSync uses it without rebuilding, so another
 * remote call must have set it first.
 */
package com.lorlarix.ats.services.vat

import android.util.Log
import com.lorlarix.ats.common.ateco.AtecoUtils
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.AtecoDTO
import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Ateco
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.services.interfaces.AtecoServiceInterface
import com.lorlarix.ats.services.mappers.AtecoMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.AtecosApiClient
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object AtecoService : BaseService(), AtecoServiceInterface {

    /**
     * Being lateinit, reading this before any method assigns it throws
     * UninitializedPropertyAccessException; every remote path except ManualFirstSync overwrites it
     * with a fresh client.
     */
    private lateinit var atecosApiClient: AtecosApiClient

    public override fun SyncRemoteChanges() {
        // When provisioning or sync is off, the method returns before building a client, so
        // nothing is pulled.
        if (!isProvisioningEnabled || !isSyncActive) {
            return
        }

        atecosApiClient = AtecosApiClient(
            backofficeUrl(),
            oauthClientID ?: "",
            oauthClientPassword ?: "",
            LogcatLogger(),serialNumber,partNumber
        )

        // A null list from the server ends the whole method through the elvis return, leaving
        // local data untouched.
        for (atecoDTO in atecosApiClient.getAtecos() ?: return) {
            if (atecoDTO == null || atecoDTO.id == null) {
                continue
            }

            // Rows are matched on the server id, not the local primary key.
            val localAteco = database!!.atecoDAO().getByRemoteId(atecoDTO.id!!)

            // Only live remote rows missing locally are inserted; a remote row that is deleted and
            // absent locally matches none of the three cases and is ignored.
            if (localAteco == null && atecoDTO.deleted_at == null) {
                // The DTO overload only inserts, so data that came from the server is not pushed
                // back to it.
                CreateAteco(atecoDTO)
                continue
            }

            if (localAteco != null && atecoDTO.deleted_at == null) {
                val ateco = AtecoMapper.mapAtecoFromAtecoDTO(atecoDTO)
                // Copying the local primary key makes the update overwrite the existing row
                // instead of targeting the mapper's id.
                ateco.id = localAteco.id
                database!!.atecoDAO().update(ateco)
                continue
            }

            if (localAteco != null && atecoDTO.deleted_at != null) {
                database!!.atecoDAO().delete(localAteco)
            }

        }
    }

    public override fun SyncLocalChanges() {
        if (!isProvisioningEnabled || !isSyncActive) {
            return
        }

        atecosApiClient = AtecosApiClient(
            backofficeUrl(),
            oauthClientID ?: "",
            oauthClientPassword ?: "",
            LogcatLogger(),serialNumber,partNumber
        )

        // Queued rows are selected by the qualified class name, the same key StoreAtecoSync
        // writes.
        val atecosToSync =
            database!!.syncDAO().get(Ateco::class.qualifiedName.toString())

        Log.d("[SyncAtecos]", "atecos to sync: "+atecosToSync.size)
        for (sync in atecosToSync) {
            Log.d("[SyncAtecos]", "redoing: "+sync.action+" "+sync.table+" "+sync.id)
            when (sync.action) {
                Actions.UPDATE -> {
                    // sync.id holds a remote id, so a row queued with -1 finds no local record,
                    // synced stays false and the Sync row is kept for the next run.
                    val localAteco = database!!.atecoDAO().getByRemoteId(sync.id)

                    var synced = false
                    if (localAteco != null) {
                        // Any non-null response counts as success.
                        synced = atecosApiClient.updateAteco(localAteco.remoteId?.toLong() ?: -1, AtecoMapper.mapAtecoDTOFromAteco(localAteco)) != null
                    }

                    if (synced) {
                        database!!.syncDAO().delete(sync)
                    }
                }
                Actions.DELETE -> {
                    // The Sync row is removed only when the delete call reports true.
                    if (atecosApiClient.deleteAteco(sync.id)) {
                        database!!.syncDAO().delete(sync)
                    }
                }
                else -> {
                    // Any other action, CREATE included, is removed from the queue without
                    // contacting the server.
                    database!!.syncDAO().delete(sync)
                }
            }
        }
    }

    public override fun ManualFirstSync() {
        // Only records that never received a remote id are sent.
        val atecos = database!!.atecoDAO().getAllWithoutRemoteId()
        val atecosToSync: ArrayList<AtecoDTO> = ArrayList()
        for (ateco in atecos) {
            atecosToSync.add(AtecoMapper.mapAtecoDTOFromAteco(ateco))
        }

        Log.d("[SyncAtecos]", "atecos not on remote: "+atecosToSync.size)

        if (atecosToSync.size > 0) {
            // Each result carries the local_id it was created from, which is how the server id is
            // written back to the right row.
            val results = atecosApiClient.batchCreateAtecos(atecosToSync);
            Log.d("AtecoService", "Batch Create Results recevived: " + results?.size)
            // A null response becomes an empty list, so no row is updated.
            for (result in results ?: ArrayList<BatchUpdateResponseDTO>()) {
                Log.d("AtecoService", "Batch Create Results updating: " + result.local_id)
                // Each result is handled on its own, so one failing lookup is logged and the loop
                // goes on.
                try {
                    val ateco = database!!.atecoDAO().get(result.local_id)
                    ateco.remoteId = result.id.toInt()
                    database!!.atecoDAO().update(ateco)
                } catch (e: Exception) {
                    Log.e("AtecoService", e.localizedMessage, e)
                }
            }
        }
    }

    public override fun GetAtecos(): List<Ateco> {
        return database!!.atecoDAO().getAll()
    }

    public override fun GetAteco(atecoId: Long): Ateco {
        return database!!.atecoDAO().get(atecoId)
    }

    fun CreateAteco(ateco: Ateco, skipSync : Boolean) : Ateco {
        // The timestamp is written in ISO_DATE_TIME form, a date and time joined by T.
        ateco.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)

        val insertId = database!!.atecoDAO().insert(ateco)
        // Reading the row back gives the caller the database-assigned id.
        val localAteco = GetAteco(insertId)

        if (!isSyncActive || skipSync) {
            return localAteco
        }

        // The method returns before this task runs, so the returned record has no remote id yet;
        // the task later updates that same object.
        executor.execute({
            try {
                atecosApiClient = AtecosApiClient(
                    backofficeUrl(),
                    oauthClientID ?: "",
                    oauthClientPassword ?: "",
                    LogcatLogger(),serialNumber,partNumber
                )

                val atecoDTO = atecosApiClient.createAteco(AtecoMapper.mapAtecoDTOFromAteco(localAteco))
                if (atecoDTO != null) {
                    // On success the server's id and updated_at replace the local values.
                    localAteco.remoteId = atecoDTO.id?.toInt()
                    localAteco.updatedAt = atecoDTO.updated_at
                    database!!.atecoDAO().update(localAteco)
                } else {
                    // A null response queues a CREATE with sync.id -1, since the record still has
                    // no remote id.
                    StoreAtecoSync(localAteco, Actions.CREATE)
                }
            } catch (e: Exception) {
                Log.e("AtecoService", e.message ?: "", e)
                StoreAtecoSync(localAteco, Actions.CREATE)
            }
        })

        return localAteco
    }

    public override fun CreateAteco(ateco: Ateco) : Ateco {
        return CreateAteco(ateco,false)
    }

    /**
     * Used by SyncRemoteChanges: no timestamp and no push.
     */
    public override fun CreateAteco(atecoDTO: AtecoDTO): Ateco {
        val ateco = AtecoMapper.mapAtecoFromAtecoDTO(atecoDTO)
        val insertId = database!!.atecoDAO().insert(ateco)
        return GetAteco(insertId)
    }

    public override fun UpdateAteco(ateco: Ateco) : Ateco {
        return UpdateAteco(ateco, false)
    }

    fun UpdateAteco(ateco: Ateco, skipSync : Boolean) : Ateco {
        // ateco.id must be non-null; the stored row supplies remoteId so the caller's object
        // cannot change the server link.
        val localAteco = GetAteco(ateco.id!!)
        ateco.remoteId = localAteco.remoteId
        ateco.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        database!!.atecoDAO().update(ateco)


        if (!isSyncActive || skipSync) {
            return ateco
        }

        executor.execute({
            try {
                atecosApiClient = AtecosApiClient(
                    backofficeUrl(),
                    oauthClientID ?: "",
                    oauthClientPassword ?: "",
                    LogcatLogger(),serialNumber,partNumber
                )

                // A record never pushed before is created on the server instead of updated.
                val atecoDTO = when(ateco.remoteId){
                    null -> { atecosApiClient.createAteco(AtecoMapper.mapAtecoDTOFromAteco(ateco))}
                    else -> { atecosApiClient.updateAteco(ateco.remoteId?.toLong()!!, AtecoMapper.mapAtecoDTOFromAteco(ateco))}
                }
                if (atecoDTO != null) {
                    ateco.remoteId = atecoDTO.id?.toInt()
                    ateco.updatedAt = atecoDTO.updated_at
                    database!!.atecoDAO().update(ateco)
                } else {
                    // The stored copy is queued; its remoteId equals ateco's before the push, and
                    // SyncLocalChanges re-reads the current row by that id.
                    StoreAtecoSync(localAteco, Actions.UPDATE)
                }
            } catch (e: Exception) {
                Log.e("AtecoService", e.message ?: "", e)
                StoreAtecoSync(localAteco, Actions.UPDATE)
            }
        });

        return ateco
    }

    public override fun DeleteAteco(atecoId: Long) {
        // The row is loaded before deletion because the task needs its remoteId after the local
        // row is gone.
        val ateco = GetAteco(atecoId)

        if (isProvisioningEnabled && isSyncActive) {
            executor.execute({
                try {
                    atecosApiClient = AtecosApiClient(
                        backofficeUrl(),
                        oauthClientID ?: "",
                        oauthClientPassword ?: "",
                        LogcatLogger(),serialNumber,partNumber
                    )

                    // A record with no remote id sends -1.
                    val result = atecosApiClient.deleteAteco(ateco.remoteId?.toLong() ?: -1)

                    if (!result) {
                        StoreAtecoSync(ateco, Actions.DELETE)
                    }
                } catch (e: Exception) {
                    Log.e("AtecoService", e.message ?: "", e)
                    StoreAtecoSync(ateco, Actions.DELETE)
                }

            })
        }

        // The local row is deleted at once, whatever the remote call later returns.
        database!!.atecoDAO().delete(ateco)
    }

    public override fun DeleteAllNotIn(codiceAteco: List<Int>) {
        database!!.atecoDAO().deleteAllNotIn(codiceAteco)
    }

    private fun StoreAtecoSync(ateco: Ateco, action: Actions) {
        val sync = Sync()
        // -1 when the ateco has no remote id yet
        sync.id = ateco.remoteId?.toLong() ?: -1
        // This table key is the filter SyncLocalChanges reads with.
        sync.table = Ateco::class.qualifiedName.toString()
        sync.action = action
        database!!.syncDAO().insert(sync)
    }

    fun GetAtecoByCode(atecoCode: Int): Ateco? {
        // Returns null both when no row has this code and when the lookup throws, which is only
        // logged.
        try {
            return database!!.atecoDAO().getByAtecoCode(atecoCode)
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "Error while getting ateco from " + atecoCode)
        }

        return null
    }

    fun GetAllAtecoCodes(): ArrayList<String> {
        val atecos = database!!.atecoDAO().getAll()
        val codes = ArrayList<String>()
        if (atecos.size > 0) {
            for (ateco in atecos) {
                // Rows with a null code are left out; the rest are converted to Int and formatted
                // by AtecoUtils.
                val code = ateco.code?.toInt()?.let { AtecoUtils.format(it) }
                code?.let { codes.add(it) }
            }
        }
        return codes
    }
}
