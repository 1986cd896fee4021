/*
 * Keeps the local operator table and the backoffice operator list in step, and serves operator
 * reads and writes to the rest of the app. Create, update and delete change the local database
 * first, then push the change on the executor from BaseService through a newly built
 * OperatorsApiClient; a push that fails or throws is recorded as a Sync row. SyncLocalChanges
 * later replays those rows. SyncRemoteChanges uploads operators that lack a remote id, then pulls
 * the remote list and merges it into local rows. The operatorsApiClient field is shared state that
 * each sync or write reassigns before use, including from executor tasks.
 */
package com.lorlarix.ats.services.operator

import android.util.Log
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.OperatorDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Operator
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.services.interfaces.OperatorServiceInterface
import com.lorlarix.ats.services.mappers.OperatorMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.OperatorsApiClient
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object OperatorService : BaseService(), OperatorServiceInterface {

    /**
     * Each method that uses this field assigns it first, because reading a lateinit field before
     * it is set throws.
     */
    private lateinit var operatorsApiClient: OperatorsApiClient

    override fun SyncRemoteChanges() {
        // All of the work runs on the executor, so the call returns before any syncing has
        // happened.
        executor.execute {
            if (!isProvisioningEnabled || !isSyncActive)
                return@execute

            operatorsApiClient = OperatorsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)

            // Uploads run before the pull, so operators created here already carry a remote id
            // when the remote list is merged. On a null result the row keeps no remote id and is
            // tried again on the next run.
            database!!.operatorDAO()
                .getAllWithoutRemoteId()
                .map {
                    val dto = OperatorMapper.mapOperatorDTOFromOperator(it)
                    dto.pos_id = posId
                    dto.store_id = storeId
                    dto
                }
                .forEach {
                    val operatorCreated = operatorsApiClient.createOperator(it)
                    if (operatorCreated != null)
                        database!!.operatorDAO().updateRemoteId(it.localId, operatorCreated.id)
                }

            // The !! throws if the store or pos id is unset, which ends the task before any merge.
            val remoteOperators = operatorsApiClient.getOperators(storeId!!, posId!!)
            // A null or empty response returns early, so the soft delete below never runs on it
            // and local operators survive an empty pull.
            if (remoteOperators.isNullOrEmpty())
                return@execute


            remoteOperators.forEach {
                if (it == null)
                    return@forEach

                // Indexes 0-2 are the built-in technician and admin operators
                var localOperator : Operator? = when(it.index) {
                    // The built-in rows are matched by index alone, whatever remote id they hold;
                    // other operators are matched by remote id.
                    0 -> database!!.operatorDAO().getTecnico()
                    1 -> database!!.operatorDAO().getAdmin()
                    2 -> database!!.operatorDAO().getAdmin2()
                    else -> database!!.operatorDAO().getByRemoteId(it.id)
                }

                // A missing local row is created only for index 3 and above. For example, remote
                // index 5 with id 40 and no local row with that remote id is inserted through the
                // DTO overload, which does not push it back.
                if (localOperator == null && it.index > 2) {
                    CreateOperator(it)
                }else if (localOperator != null){
                    // The local primary key is copied so the update overwrites the matched row.
                    val tmpOperator = OperatorMapper.mapOperatorUpdateFromOperatorDTO(it)
                    tmpOperator.id = localOperator.id
                    database!!.operatorDAO().update(tmpOperator)
                }

            }

            // Local rows whose remote id is absent from the pulled ids, built-ins included, are
            // soft-deleted.
            val operatorsIds = remoteOperators.map { it.id }
            database!!.operatorDAO().softDeleteIfRemoteIdNotPresentIn(operatorsIds)
        }

    }

    /**
     * Unlike SyncRemoteChanges, this runs on the caller's thread, so each network call blocks the
     * caller.
     */
    override fun SyncLocalChanges() {
        if (!isProvisioningEnabled || !isSyncActive)
            return

        operatorsApiClient = OperatorsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "",  LogcatLogger(), serialNumber, partNumber)
        // Rows are keyed by Operator's qualified class name, the same string StoreOperatorSync
        // writes.
        val pendingChanges = database!!.syncDAO().get(Operator::class.qualifiedName.toString())
        Log.d("[SyncOperators]", "operators to sync: ${pendingChanges.size}")
        pendingChanges.forEach {
            Log.d("[SyncOperators]", "redoing: ${it.action} ${it.table} ${it.id}")
            var anyError = false
            // A row is deleted only when its action succeeded, so failures stay queued for the
            // next run. Actions other than DELETE and UPDATE, CREATE included, count as success
            // and are removed without a remote call.
            when(it.action){
                Actions.DELETE -> {
                    // The sync id passed here is the stored remote id, or -1.
                    anyError = !operatorsApiClient.deleteOperator(it.id)
                }
                Actions.UPDATE -> {
                    // The sync id holds the remote id, as StoreOperatorSync fills it, so the
                    // local row is looked up by remote id.
                    val operator = database!!.operatorDAO().getByRemoteId(it.id)
                    val operatorUpdated = operator?.let { localOperator ->
                        operatorsApiClient.updateOperator(localOperator.remoteId?.toLong() ?: -1, OperatorMapper.mapOperatorDTOFromOperator(localOperator))
                    }
                    // With no local row for that remote id, operatorUpdated is null and the row
                    // stays queued.
                    anyError = operatorUpdated == null
                }
                else -> {
                    anyError = false
                }
            }

            if(!anyError){
                database!!.syncDAO().delete(it)
            }
        }
    }

    override fun ManualFirstSync() {
        TODO("Not yet implemented")
    }

    override fun GetOperators(): List<Operator> {
        return database!!.operatorDAO().getAll()
    }

    override fun GetActiveOperators(): List<Operator> {
        return database!!.operatorDAO().getAllActive()
    }

    override fun GetOperator(operatorId: Int): Operator {
        return database!!.operatorDAO().get(operatorId)
    }

    override fun GetOperatorByCode(code: String): Operator? {
        return database!!.operatorDAO().getByOperatorCode(code)
    }

    fun GetOperatorsByIButtonId(buttonId: String): Operator? {
        return database!!.operatorDAO().getByIButtonId(buttonId)
    }

    fun GetOperatorsByNfcId(nfcId: String): Operator? {
        return database!!.operatorDAO().getByNfcId(nfcId)
    }

    /**
     * Forces the operator active and stamps updatedAt, then re-reads the row by its insert id. The
     * returned object is the one the executor later updates with the remote id.
     */
    fun CreateOperator(operator: Operator, skipSync: Boolean): Operator {
        operator.active = 1
        operator.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        val operatorCreated = GetOperator(database!!.operatorDAO().insert(operator).toInt())
        // Setting skipSync stores the row without any push.
        if (isSyncActive && !skipSync){
            executor.execute {
                try {
                    operatorsApiClient = OperatorsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                    val dto = OperatorMapper.mapOperatorDTOFromOperator(operatorCreated)
                    dto.pos_id = posId
                    dto.store_id = storeId
                    val operatorCreatedDTO = operatorsApiClient.createOperator(dto)
                    if (operatorCreatedDTO != null) {
                        operatorCreated.remoteId = operatorCreatedDTO.id.toInt()
                        operatorCreated.updatedAt = operatorCreatedDTO.updated_at
                        database!!.operatorDAO().update(operatorCreated)
                    } else {
                        // The new row has no remote id yet, so the queued CREATE carries id -1.
                        StoreOperatorSync(operatorCreated, Actions.CREATE)
                    }
                } catch (e: Exception) {
                    Log.e("operatorService", e.message ?: "", e)
                    StoreOperatorSync(operatorCreated, Actions.CREATE)
                }
            }
        }
        return operatorCreated
    }

    override fun CreateOperator(operator: Operator): Operator {
        return CreateOperator(operator, false)
    }

    /**
     * Inserts only: no activation, no timestamp and no push. SyncRemoteChanges uses this for
     * pulled operators.
     */
    override fun CreateOperator(operatorDTO: OperatorDTO): Operator {
        return GetOperator(database!!.operatorDAO().insert(OperatorMapper.mapOperatorFromOperatorDTO(operatorDTO)).toInt())
    }

    override fun UpdateOperator(operator: Operator): Operator {
        return UpdateOperator(operator, false)
    }

    /**
     * The remote id always comes from the stored row, so a remoteId set by the caller is ignored.
     */
    fun UpdateOperator(operator: Operator, skipSync: Boolean): Operator {
        val oldOperator = GetOperator(operator.id!!)
        operator.remoteId = oldOperator.remoteId
        operator.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        database!!.operatorDAO().update(operator)
        if (isSyncActive && !skipSync){
            executor.execute {
                try {
                    operatorsApiClient = OperatorsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                    // Without a remote id, the row is created remotely instead. Unlike
                    // CreateOperator, no pos or store id is set on this DTO.
                    val operatorUpdatedDTO = if (operator.remoteId != null) {
                        operatorsApiClient.updateOperator(operator.remoteId?.toLong()!!, OperatorMapper.mapOperatorDTOFromOperator(operator))
                    } else {
                        operatorsApiClient.createOperator(OperatorMapper.mapOperatorDTOFromOperator(operator))
                    }
                    if (operatorUpdatedDTO != null) {
                        operator.remoteId = operatorUpdatedDTO.id.toInt()
                        operator.updatedAt = operatorUpdatedDTO.updated_at
                        database!!.operatorDAO().update(operator)
                    } else {
                        // oldOperator has the same remote id that was copied above, so the queued
                        // UPDATE targets it, or -1 if there is none.
                        StoreOperatorSync(oldOperator, Actions.UPDATE)
                    }
                } catch (e: Exception) {
                    Log.e("operatorService", e.message ?: "", e)
                    StoreOperatorSync(oldOperator, Actions.UPDATE)
                }
            }
        }
        return operator
    }

    fun DeleteOperatorsMassive(operators: ArrayList<Operator>)
    {
        operators.forEach{
            // Each operator is deleted on its own; a null id throws and stops the rest.
            DeleteOperator(it.id!!)
        }
    }

    override fun DeleteOperator(operatorId: Int) {
        val operator = GetOperator(operatorId)
        // The built-in operators (ids up to 2) are never deleted
        if (operator.id!! > 2 ){
            // The remote delete is only queued here, while the local delete below runs at once.
            // The task keeps its own reference to the operator for the remote id.
            if (isProvisioningEnabled && isSyncActive){
                executor.execute {
                    try {
                        operatorsApiClient = OperatorsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                        if (!operatorsApiClient.deleteOperator(operator.remoteId?.toLong() ?: -1)) {
                            StoreOperatorSync(operator, Actions.DELETE)
                        }
                    } catch (e: Exception) {
                        Log.e("operatorService", e.message ?: "", e)
                        StoreOperatorSync(operator, Actions.DELETE)
                    }
                }
            }
            database!!.operatorDAO().delete(operator)

        }
    }

    private fun StoreOperatorSync(operator: Operator, action: Actions){
        val sync = Sync()
        // For example, deleting an operator with remoteId 17 while the push fails stores a row
        // with id 17 and action DELETE, which SyncLocalChanges later sends as deleteOperator(17).
        sync.id = operator.remoteId?.toLong() ?: -1
        sync.table = operator::class.qualifiedName.toString()
        sync.action = action
        database!!.syncDAO().insert(sync)
    }
}
