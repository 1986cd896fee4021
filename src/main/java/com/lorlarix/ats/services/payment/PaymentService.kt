/*
 * Keeps the local payment table and the back office's payment list in step. Local writes always go
 * to the DAO first. When sync is active, they are then pushed through PaymentsApiClient inside
 * executor. A push that returns null or throws is recorded as a Sync row keyed by Payment's
 * qualified class name. SyncLocalChanges replays those rows, SyncRemoteChanges pulls the remote
 * list and upserts or soft-deletes by remote ID, and ManualFirstSync batch-uploads rows that have
 * no remote ID yet.
 */
package com.lorlarix.ats.services.payment

import android.util.Log

import com.ixvibex.pos.paybox.RemoteTenderDetail
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.PaymentDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Payment
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.services.interfaces.PaymentServiceInterface
import com.lorlarix.ats.services.mappers.PaymentMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.PaymentsApiClient

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object PaymentService : BaseService(), PaymentServiceInterface {

    /**
     * Shared by every method here: each path assigns a newly built client just before its own
     * remote calls, so no caller needs to initialise it first.
     */
    private lateinit var paymentsApiClient: PaymentsApiClient

    //REMOTE CHANGES SYNC
    override fun SyncRemoteChanges() {
        this.executor.execute {
            // Pulling is skipped unless both flags are true; the local table is then left as it
            // is.
            if (this.isProvisioningEnabled && this.isSyncActive) {
                paymentsApiClient = PaymentsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                val receivedPayments = paymentsApiClient.getPayments()
                // A null or empty response skips both the upsert and the soft delete below, so an
                // empty remote list never marks local payments as deleted.
                if (receivedPayments?.payments != null && receivedPayments.payments.isNotEmpty()) {

                    //upsert
                    receivedPayments.payments.forEach { paymentDTO ->
                        if (paymentDTO != null && paymentDTO.id != null) {
                            // Local rows are matched on remote ID, not local ID, so a remote
                            // payment seen for the first time is inserted through the DTO overload
                            // of CreatePayment, which does not push back to the server.
                            val localPayment = database!!.paymentDAO().getByRemoteId(paymentDTO.id!!)
                            if (localPayment == null) {
                                CreatePayment(paymentDTO)
                            }
                            else {
                                val snycRemoteChanges: Boolean
                                // Example: a remote updated_at one minute later than the local
                                // updatedAt applies the remote copy; an equal or earlier one keeps
                                // the local row.
                                val updateRemoteChange = LocalDateTime.parse(paymentDTO.updated_at, DateTimeFormatter.ISO_DATE_TIME)
                                val updateLocalChange = localPayment?.updatedAt?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
                                //apply remote changes if they are newer than the last local change or no local change time is set
                                snycRemoteChanges = (updateLocalChange == null || updateRemoteChange.isAfter(updateLocalChange))
                                if (snycRemoteChanges) {
                                    val paymentToUpdate = PaymentMapper.mapPaymentFromPaymentDTO(paymentDTO)
                                    // The mapped row carries the local primary key so that update
                                    // overwrites the existing row instead of targeting an unknown
                                    // one.
                                    paymentToUpdate.id = localPayment.id
                                    database!!.paymentDAO().update(paymentToUpdate)
                                }
                            }
                        }
                    }

                    //delete
                    val remoteIds = receivedPayments.payments.map { paymentDTO -> paymentDTO?.id!! }
                    // Every local payment whose remote ID is absent from this response is
                    // soft-deleted, so the list must be the server's full set.
                    database!!.paymentDAO().softDeleteIfRemoteIdNotPresentIn(remoteIds)
                }
            }
        }
    }

    //LOCAL CHANGES SYNC
    override fun SyncLocalChanges() {
        // Unlike the other remote paths this runs directly on the caller's thread, not inside
        // executor.
        if (this.isProvisioningEnabled && this.isSyncActive) {
            paymentsApiClient = PaymentsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
            // Only entries written by StorePaymentSync are read, because both use the same
            // qualified class name as the table key.
            val syncs = database!!.syncDAO().get(Payment::class.qualifiedName.toString())
            Log.d("[SyncPayments]", "payments to sync: ${syncs.size}")

            for (sync in syncs) {
                Log.d("[SyncPayments]", "redoing: ${sync.action} ${sync.table} ${sync.id}")
                when (sync.action) {
                    // The entry is removed only when the server confirms the delete; otherwise it
                    // stays for the next run.
                    Actions.DELETE -> {
                        if (paymentsApiClient.deletePayment(sync.id))
                            database!!.syncDAO().delete(sync)
                    }
                    Actions.UPDATE -> {
                        // the sync entry is kept until the remote update succeeds
                        val payment = database!!.paymentDAO().getByRemoteId(sync.id)
                        // The local row is looked up by the entry's ID as a remote ID, and the
                        // entry is dropped only when updatePayment returns a non-null result.
                        if (payment != null && paymentsApiClient.updatePayment(payment.remoteId?.toLong() ?: -1L, PaymentMapper.mapPaymentDTOFromPayment(payment)) != null)
                            database!!.syncDAO().delete(sync)
                    }
                    else -> {
                        // CREATE entries and any other action are removed without a remote call.
                        database!!.syncDAO().delete(sync)
                    }
                }
            }
        }
    }

    override fun ManualFirstSync() {

        //get all local payments not on remote
        val paymentsToCreate = database!!.paymentDAO().getAllWithoutRemoteId()
        // Collects DTOs for every local row that has never received a remote ID.
        val paymentDtOsToCreate = ArrayList<PaymentDTO>()
        paymentsToCreate.forEach { payment ->
            paymentDtOsToCreate.add(PaymentMapper.mapPaymentDTOFromPayment(payment))
        }
        Log.d("[SyncPayments]", "payments not on remote: ${paymentDtOsToCreate.size}")
        if (paymentDtOsToCreate.size > 0) {

            paymentsApiClient = PaymentsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
            val batchCreateResults = paymentsApiClient.batchCreatePayments(paymentDtOsToCreate)

            Log.d("PaymentService", "Batch Create Results recevived: ${batchCreateResults?.size}")
            // A null result list is treated as empty, so nothing is updated locally.
            for (result in batchCreateResults ?: arrayListOf()) {
                Log.d("PaymentService", "Batch Create Results updating: ${result.local_id}")
                // Each result is handled in its own try, so one failing row does not stop the rest
                // from getting their remote IDs.
                try {
                    //updating local persistence
                    val paymentToUpdate = database!!.paymentDAO().get(result.local_id)
                    // The server's ID is stored as the row's remoteId; local_id is the row to
                    // update.
                    paymentToUpdate.remoteId = result.id.toInt()
                    database!!.paymentDAO().update(paymentToUpdate)
                }
               catch (e: Exception){
                    Log.e("PaymentService", e.localizedMessage, e)
                }


            }
        }
    }

    //GET
    override fun GetPayments(): List<Payment> {
        return database!!.paymentDAO().getAll()
    }

    override fun GetActivePayments(): List<Payment> {
        return database!!.paymentDAO().getAllActive()
    }

    override fun GetPaymentByType(type: String): Payment {
        return database!!.paymentDAO().getByType(type)
    }

    override fun GetMaxPaymentIndex(): Int? {
        return database!!.paymentDAO().getMaxIndex()
    }

    override fun GetPayment(paymentId: Long): Payment {
        return database!!.paymentDAO().get(paymentId)
    }

    override fun GetPaymentByIndex(index: Int): Payment? {
        return database!!.paymentDAO().getByPagamentoId(index)
    }

    //CREATE
    override fun CreatePayment(tenderDetail: RemoteTenderDetail): Payment {
        val newPayment = Payment()
        val maxId = this.GetMaxPaymentIndex()
        // Example: a current maximum index of 7 gives 8; with no index present maxId is null, so
        // pagamentoId stays null.
        newPayment.pagamentoId = maxId?.plus(1)
        newPayment.description = tenderDetail.name
        newPayment.procedura = 14
        newPayment.codiceAutorizzativo = tenderDetail.stan
        newPayment.type = tenderDetail.type
        return this.CreatePayment(newPayment,false)
    }

    override fun CreatePayment(payment: Payment): Payment {
        return this.CreatePayment(payment,false)
    }
    fun CreatePayment(payment: Payment, skipSync : Boolean): Payment {
        // The insert time becomes updatedAt, which SyncRemoteChanges later compares with the
        // server's updated_at.
        payment.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        val newId = database!!.paymentDAO().insert(payment)
        // The row is read back by the inserted ID so the returned object carries its generated
        // primary key.
        val newPayment = this.GetPayment(newId)
        if (this.isSyncActive && skipSync == false) {
            this.executor.execute {
                try {
                    paymentsApiClient = PaymentsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                    val createdPayment = paymentsApiClient.createPayment(PaymentMapper.mapPaymentDTOFromPayment(newPayment))
                    if (createdPayment != null) {
                        // On success the server's ID and updated_at replace the local values, so
                        // later remote pulls compare against the server's own timestamp.
                        newPayment.remoteId = createdPayment.id?.toInt()
                        newPayment.updatedAt = createdPayment.updated_at
                        database!!.paymentDAO().update(newPayment)
                    }
                    else {
                        // A null reply is queued as a CREATE entry; its ID is -1 here because the
                        // payment has no remoteId yet.
                        this.StorePaymentSync(newPayment, Actions.CREATE)
                    }
                }
                catch (e: Exception) {
                    Log.e("PaymentService", e.message ?: "", e)
                    this.StorePaymentSync(newPayment, Actions.CREATE)
                }
            }
        }
        return newPayment
    }

    override fun CreatePayment(paymentDTO: PaymentDTO): Payment {
        // Stores the mapped DTO as is, without setting updatedAt or pushing to the server; used
        // when pulling remote payments.
        val newId = database!!.paymentDAO().insert(PaymentMapper.mapPaymentFromPaymentDTO(paymentDTO))
        return this.GetPayment(newId)
    }

    //UPDATE
    override fun UpdatePayment(payment : Payment): Payment {
        return this.UpdatePayment(payment,false)
    }

    fun UpdatePayment(payment: Payment, skipSync: Boolean): Payment {
        // The stored row's remoteId is copied onto the caller's object, so an update can never
        // change or drop the link to the remote payment.
        val localPayment = this.GetPayment(payment.id!!)
        payment.remoteId = localPayment.remoteId
        payment.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        database!!.paymentDAO().update(payment)

        if (this.isSyncActive && skipSync == false) {
            this.executor.execute {
                try {
                    paymentsApiClient = PaymentsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                    // A payment already known to the server is updated by remote ID, and one
                    // without a remote ID is created remotely instead.
                    val createOrUpdatePayment = if (payment.remoteId != null) paymentsApiClient.updatePayment(payment.remoteId!!.toLong(), PaymentMapper.mapPaymentDTOFromPayment(payment)) else paymentsApiClient.createPayment(PaymentMapper.mapPaymentDTOFromPayment(payment))
                    if (createOrUpdatePayment != null) {
                        payment.remoteId = createOrUpdatePayment.id?.toInt()
                        payment.updatedAt = createOrUpdatePayment.updated_at
                        database!!.paymentDAO().update(payment)
                    }
                    else {
                        // The stored pre-update row is queued; SyncLocalChanges reads the current
                        // local row by remote ID when it replays the entry.
                        this.StorePaymentSync(localPayment, Actions.UPDATE)
                    }
                }
                catch (e: Exception) {
                    Log.e("PaymentService", e.message ?: "", e)
                    this.StorePaymentSync(localPayment, Actions.UPDATE)
                }
            }
        }

        return payment
    }

    //DELETE
    override fun DeletePayment(paymentId: Long) {
        val payment = this.GetPayment(paymentId)
        // The remote delete runs only when provisioning and sync are both enabled, while the local
        // delete below always happens.
        if (this.isProvisioningEnabled && this.isSyncActive) {
            this.executor.execute {
                try {
                    paymentsApiClient = PaymentsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                    val paymentDeleted = paymentsApiClient.deletePayment(payment.remoteId?.toLong() ?: -1L)
                    if(!paymentDeleted)
                        this.StorePaymentSync(payment, Actions.DELETE)
                }catch (e: Exception) {
                    Log.e("PaymentService", e.message ?: "", e)
                    this.StorePaymentSync(payment, Actions.DELETE)
                }


            }
        }
        // The payment was read before the executor block, so the block still has its remoteId
        // after this row is deleted.
        database!!.paymentDAO().delete(payment)
    }

    private fun StorePaymentSync(payment: Payment, action: Actions) {
        val storeSync = Sync()
        // A payment without a remote ID is queued with -1 as its ID.
        storeSync.id = payment.remoteId?.toLong() ?: -1L
        storeSync.table = Payment::class.qualifiedName.toString()
        storeSync.action = action
        database!!.syncDAO().insert(storeSync)
    }
}
