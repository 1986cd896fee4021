/*
 * Keeps the local customer table in step with a remote customer API, and serves customer reads and
 * writes to the rest of the app. SyncCustomers replays queued Sync rows on a fresh thread pool,
 * then pulls remote changes and merges them into the local database. A null syncDate pulls every
 * remote customer. It then batch-uploads customers that have no remote id and waits up to 20
 * seconds for the pool to finish. Create, update and delete write locally first, then call the API
 * on `executor`; when a call fails, a Sync row is queued for a later SyncCustomers run. The four
 * list getters except the name-only one fill each customer's sospesi count with a raw SQL query.
 */
package com.lorlarix.ats.services.customer

import android.database.Cursor
import android.util.Log
import com.ixvibex.pos.platform.Platform
import com.ixvibex.pos.utils.Static
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.CustomerDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Customer
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.services.interfaces.CustomerServiceInterface
import com.lorlarix.ats.services.mappers.CustomerMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.CustomersApiClient
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class CustomerService : BaseService(), CustomerServiceInterface {

    /**
     * Every remote path assigns a new client here before using it, including background tasks. A
     * task that reads the field later therefore uses whichever instance was assigned last.
     */
    private lateinit var customersApiClient: CustomersApiClient

    /**
     * Does nothing when sync is inactive. Any exception is logged and swallowed, and the caller
     * can block for up to 20 seconds while the pool drains.
     */
    override fun SyncCustomers(syncDate: String?) {
        if(isSyncActive) {
            try {
                // A previous pool still running is stopped at once, which interrupts its tasks. It
                // is replaced because a shut-down executor rejects new tasks.
                if(!THREAD_POOL_EXECUTOR.isShutdown){
                    THREAD_POOL_EXECUTOR.shutdownNow()
                }
                THREAD_POOL_EXECUTOR = resetThreadPoolExecutor()
                customersApiClient = CustomersApiClient(
                    backofficeUrl(),
                    oauthClientID ?: "",
                    oauthClientPassword ?: "",
                    LogcatLogger(),
                    serialNumber,
                    partNumber
                )

                // Rows are selected by the fully qualified Customer class name, the same string
                // StoreCustomerSync writes into the table field.
                val customersToSync = database!!.syncDAO().get(Customer::class.qualifiedName.toString())
                Log.d("[SyncCustomers]", "customers to sync: ${customersToSync.count()}")
                // Each queued row becomes its own pool task, so replays run concurrently with each
                // other and with the pull below, in no fixed order.
                customersToSync.forEach {
                    Log.d("[SyncCustomers]", "redoing: ${it.action} ${it.table} ${it.id}")
                    THREAD_POOL_EXECUTOR.execute {
                        // Queued UPDATE rows are replayed by loading the local customer whose remote
                        // id is the queued id; the sync row is removed only when the remote call returns a
                        // body, so failed replays stay queued for the next run.
                        if (it.action == Actions.UPDATE) {
                            val c = database!!.customerDAO().getByRemoteId(it.id)
                            val response = if (c != null) {
                                customersApiClient.updateCustomer(c.remoteId?.toLong() ?: -1, CustomerMapper.mapCustomerDTOFromCustomer(c))
                            } else {
                                null
                            }
                            if(response != null){
                                database!!.syncDAO().delete(it)
                            }
                        } else if (it.action == Actions.DELETE) {
                            // A DELETE row is removed only when deleteCustomer returns true;
                            // otherwise it stays queued.
                            if(customersApiClient.deleteCustomer(it.id)){
                                database!!.syncDAO().delete(it)
                            }
                        }
                    }
                }
                // fullSync is true only when no syncDate was given, and it alone allows local
                // customers missing from the remote list to be removed.
                var fullSync = false;
                var remoteCustomers: List<CustomerDTO?>? = null;
                if(syncDate == null){
                    remoteCustomers = customersApiClient.getCustomers();
                    fullSync = true;
                }else {
                    remoteCustomers = customersApiClient.getCustomers(syncDate)
                }
                Log.d("[SyncCustomers]", "customers on remote with changes: ${remoteCustomers?.count()}")
                remoteCustomers?.let {
                    // Collects the remote id of every non-null DTO, deleted ones included. On a
                    // full sync this becomes the complete set of ids known remotely.
                    val onRemoteHaveChanges = HashSet<Int>()
                    it.forEach { customer ->
                        customer?.let {
                            onRemoteHaveChanges.add(customer.id.toInt())
                            // check if not present on local db
                            var customerOnLocal = database!!.customerDAO().getByRemoteId(customer.id)
                            // A customer deleted remotely and never stored locally needs no
                            // action; return@forEach moves on to the next DTO.
                            if (customerOnLocal == null && customer.deleted_at != null) {
                                return@forEach
                            }

                            // When no row matches by remote id, the code tries VAT number first
                            // and then fiscal code. A customer created locally before it received
                            // a remote id is then updated in place rather than inserted a second
                            // time.
                            if (customerOnLocal == null && customer.deleted_at == null) {
                                if(customer.partita_iva != null) {
                                    customerOnLocal = database!!.customerDAO().getByPartitaIVA(customer.partita_iva)
                                }

                                if(customerOnLocal == null && customer.codice_fiscale != null) {
                                    customerOnLocal =
                                        database!!.customerDAO().getByFiscalCode(customer.codice_fiscale)
                                }

                                if(customerOnLocal != null) {
                                    // check update at time
                                    val remoteUpdatedAt =
                                        LocalDateTime.parse(customer.updated_at, DateTimeFormatter.ISO_DATE_TIME)

                                    // A local row with no updatedAt always takes the remote
                                    // version. A remote updated_at that fails ISO parsing throws
                                    // and ends the whole sync through the outer catch.
                                    val customerOnLocalUpdatedAt = customerOnLocal.updatedAt?.let {
                                        LocalDateTime.parse(
                                            it, DateTimeFormatter.ISO_DATE_TIME
                                        )
                                    }
                                    // Only a strictly later remote timestamp overwrites the row;
                                    // equal timestamps keep the local data.
                                    if (customerOnLocalUpdatedAt == null || remoteUpdatedAt.isAfter(
                                            customerOnLocalUpdatedAt
                                        )
                                    ) {
                                        val customerToSave =
                                            CustomerMapper.mapCustomerFromCustomerDTO(customer)
                                        // Copying the local primary key onto the mapped entity
                                        // makes update overwrite the existing row.
                                        customerToSave.id = customerOnLocal.id
                                        database!!.customerDAO().update(customerToSave)
                                    }
                                }else{
                                    // Here customer is a CustomerDTO, so this calls the DTO
                                    // overload. That overload inserts the mapped entity as is,
                                    // without the enabled flag, timestamp or code defaults, and
                                    // without any push back to the API.
                                    CreateCustomer(customer)
                                }
                            } else if (customerOnLocal != null && customer.deleted_at == null) {
                                // check update at time
                                val remoteUpdatedAt =
                                    LocalDateTime.parse(customer.updated_at, DateTimeFormatter.ISO_DATE_TIME)

                                val customerOnLocalUpdatedAt = customerOnLocal.updatedAt?.let {
                                    LocalDateTime.parse(
                                        it,DateTimeFormatter.ISO_DATE_TIME
                                    )
                                }
                                if(customerOnLocalUpdatedAt == null || remoteUpdatedAt.isAfter(
                                        customerOnLocalUpdatedAt)){
                                    val customerToSave = CustomerMapper.mapCustomerFromCustomerDTO(customer)
                                    customerToSave.id = customerOnLocal.id
                                    database!!.customerDAO().update(customerToSave)
                                }
                            } else if(customerOnLocal != null && customer.deleted_at != null){
                                // A remote deletion wins regardless of timestamps. The local row
                                // is dropped without queuing any sync.
                                database!!.customerDAO().delete(customerOnLocal)
                            }
                        }
                    }

                    // Reached only when the remote call returned a non-null list.
                    removeCustomersNotPresentInCloud(onRemoteHaveChanges, fullSync)
                }

                //query for all id_remote = null customer and send to remote
                val customerToSendTOCloud = ArrayList<CustomerDTO>()
                // The customers are read on the calling thread; only the upload runs on the pool.
                database!!.customerDAO().getAllWithoutRemoteId().forEach {
                    customerToSendTOCloud.add(CustomerMapper.mapCustomerDTOFromCustomer(it))
                }
                Log.d("[SyncCustomers]", "customers not on remote: ${customerToSendTOCloud.count()}")
                // The batch results are matched back to local rows by local_id, and each row
                // receives its new remoteId. Each result has its own try, so one failing row does
                // not stop the others.
                THREAD_POOL_EXECUTOR.execute {
                    try {
                        if(customerToSendTOCloud.count() > 0) {
                            val batchCreateCustomerResults = customersApiClient.batchCreateCustomers(
                                customerToSendTOCloud
                            )
                            Log.d("CustomerService", "Batch Create Results recevived: ${batchCreateCustomerResults?.size}")
                            batchCreateCustomerResults?.forEach { result ->
                                Log.d("CustomerService", "Batch Create Results updating: ${result.local_id}")
                                try {
                                    val customer = database!!.customerDAO().get(result.local_id)
                                    customer?.let {
                                        customer.remoteId = result.id.toInt()
                                        database!!.customerDAO().update(customer)
                                    }
                                }catch (e: Exception){
                                    Log.e("CustomerService", e.localizedMessage, e)
                                }
                            }
                        }
                    }catch (e: Exception){
                        Log.e("CustomerService", e.localizedMessage, e)
                    }
                }
                // shutdown accepts no new tasks, and awaitTermination then waits up to 20 seconds
                // for the replays and the batch upload. Whatever is still running after that is
                // interrupted.
                THREAD_POOL_EXECUTOR.shutdown();
                if (!THREAD_POOL_EXECUTOR.awaitTermination(20, TimeUnit.SECONDS)) {
                    THREAD_POOL_EXECUTOR.shutdownNow()
                }
            }catch (e: Exception){
                Log.e("CustomerService", e.message ?: "", e)
            }
        }
    }

    /**
     * Deletes local customers whose remoteId is absent from the remote set, and only after a full
     * sync. The non-empty check keeps an empty remote list from wiping the table. Rows with a null
     * remoteId are never removed. For example, with remote ids {3, 7}, local rows with remoteId 3,
     * 5 and null leave only remoteId 5 deleted.
     */
    private fun removeCustomersNotPresentInCloud(
        customersOnCloud: HashSet<Int>,
        isSyncComplete: Boolean
    ) {
        if(customersOnCloud.count() > 0 && isSyncComplete){
            val customersOnLocal = database!!.customerDAO().getAll()
            customersOnLocal.forEach {
                if(it.remoteId != null && !customersOnCloud.contains(it.remoteId)){
                    database!!.customerDAO().delete(it)
                }
            }
        }
    }

    /**
     * Runs one sospesi query per customer, so the cost grows with the number of rows returned.
     */
    override fun GetCustomers(): List<Customer>? {
        val customers = database!!.customerDAO().getAll()
        calcolaSospesi(customers)
        return customers
    }

    override fun GetActiveCustomers(): List<Customer?> {
        val customers = database!!.customerDAO().getAllActive()
        calcolaSospesi(customers)
        return customers
    }

    override fun GetEnabledCustomers(): List<Customer?> {
        val customers = database!!.customerDAO().getAllEnabled()
        calcolaSospesi(customers)
        return customers
    }

    override fun GetActiveAndEnabledCustomers(): List<Customer?> {
        val customers = database!!.customerDAO().getAllEnabledAndActive()
        calcolaSospesi(customers)
        return customers
    }

    override fun GetCustomer(customerId: Long): Customer? {
        return database!!.customerDAO().get(customerId)
    }

    override fun GetCustomerByCode(code: String): Customer? {
        return database!!.customerDAO().getByCode(code)
    }

    override fun GetCustomerByFiscalCode(codiceFiscale: String): Customer? {
        return database!!.customerDAO().getByFiscalCode(codiceFiscale)
    }

    override fun GetCustomerByPartitaIVA(vat: String): Customer? {
        return database!!.customerDAO().getByPartitaIVA(vat)
    }

    /**
     * Unlike the other list getters, this one leaves sospesi uncomputed.
     */
    override fun GetCustomersNameOnly(): List<Customer?>? {
        return database!!.customerDAO().getAllNameOnly()
    }

    private fun calcolaSospesi(customers: List<Customer>) {
        val iterator: Iterator<Customer> = customers.iterator()
        while (iterator.hasNext()) calcolaSospesi(
            iterator.next()
        )
    }

    /**
     * Counts the customer's qualifying documents into sospesi. On the fiscal version, types 5 and
     * 15 count when doc_reso_type is not 1, and types 6 and 20 count only when
     * doc_riepilogativa_id is 0 and doc_reso_type is not 1. Otherwise, type 5 counts, and type 6
     * counts only with doc_riepilogativa_id 0. For example, one type 5 document plus one type 6
     * document with a nonzero doc_riepilogativa_id gives 1. The query runs on Static.dataBase, not
     * on database.
     */
    private  fun calcolaSospesi(customer: Customer) {
        var q = StringBuilder()
        if (Platform.isFiscalVersion()) q = q.append("select ")
            .append("sum(case when (d.").append("doc_type").append("=")
            .append(5)
            .append(" and d.").append("doc_reso_type").append("!=1) or ")
            .append("(d.").append("doc_type").append("=")
            .append(15)
            .append(" and d.").append("doc_reso_type").append("!=1)  or(d.")
            .append("doc_type").append("=")
            .append(6)
            .append(" and d.").append("doc_riepilogativa_id").append("=0 and d.")
            .append("doc_reso_type").append("!=1)  or(d.")
            .append("doc_type").append("=")
            .append(20)
            .append(" and d.").append("doc_riepilogativa_id").append("=0 and d.")
            .append("doc_reso_type").append("!=1) then 1 else 0 end)")
            .append("as numsospesi from ")
        else q = q.append("select d.doc_id_cliente, ")
            .append("sum(case when d.doc_type=5 or(d.doc_type=6 and d.doc_riepilogativa_id=0) then 1 else 0 end)")
            .append("as numsospesi from ")
        q = q.append("documenti d where d.doc_id_cliente = ").append(customer.id)

        val cur: Cursor = Static.dataBase.rawQuery(q.toString(), null)
        // If the cursor has no first row, sospesi keeps its previous value.
        if (cur.moveToFirst()) {
            customer.sospesi = cur.getInt(cur.getColumnIndex("numsospesi"))
        }
        cur.close()
    }

    /**
     * Forces enabled to 1, stamps updatedAt, inserts the row and re-reads it by the returned id;
     * the `!!` throws if that row cannot be found. A missing code is set to the local id through
     * UpdateCustomer with skipSync true, so only the single create below reaches the API. On
     * success, the remote id and the remote updated_at are written back; on a null response or an
     * exception, a CREATE row is queued.
     */
    fun CreateCustomer(customer: Customer, skipSync: Boolean): Customer? {
        customer.enabled = 1
        customer.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        val customerId = database!!.customerDAO().insert(customer)
        val customerFromDb = GetCustomer(customerId)!!
        //set customer code to customer local id if not present
        if (customerFromDb.code == null) {
            customerFromDb.code = customerId.toString()
            UpdateCustomer(customerFromDb, true)
        }

        if(isSyncActive && !skipSync) {
            executor.execute {
                try {
                    customersApiClient = CustomersApiClient(
                        backofficeUrl(), oauthClientID ?: "",
                        oauthClientPassword ?: "", LogcatLogger(),
                        serialNumber, partNumber
                    )
                    val customerOnline =
                        customersApiClient.createCustomer(CustomerMapper.mapCustomerDTOFromCustomer(customerFromDb))
                    if (customerOnline != null) {
                        customerFromDb.remoteId = customerOnline.id.toInt()
                        customerFromDb.updatedAt = customerOnline.updated_at
                        database!!.customerDAO().update(customerFromDb)
                    } else {
                        // customer not added to cloud queing in syncDAO
                        StoreCustomerSync(customerFromDb, Actions.CREATE)
                    }
                } catch (e: Exception) {
                    Log.e("CustomerService", e.message ?: "", e)
                    StoreCustomerSync(customerFromDb, Actions.CREATE)
                }
            }
        }
        return customerFromDb
    }

    // call this method only if you are creating a new customer to prevent update remote id
    override fun CreateCustomer(customer: Customer): Customer? {
        return CreateCustomer(customer, false)
    }

    /**
     * Applies no defaults and makes no remote call. SyncCustomers uses it for customers that came
     * from the API.
     */
    override fun CreateCustomer(customerDTO: CustomerDTO): Customer {
        val entity: Customer = CustomerMapper.mapCustomerFromCustomerDTO(customerDTO)
        val id = database!!.customerDAO().insert(entity)
        return GetCustomer(id)!!
    }

    override  fun UpdateCustomer(customer: Customer): Customer? {
        return UpdateCustomer(customer, false)
    }

    /**
     * A null code defaults to the local id. remoteId is always taken from the stored row, so the
     * caller's object cannot change or clear it. A null id or a missing row throws through `!!`.
     * The remote side updates when a remoteId is known and creates otherwise, and the response's
     * id and updated_at are saved back.
     */
    fun UpdateCustomer(customer: Customer, skipSync: Boolean): Customer? {
        if(customer.code == null){
            customer.code = customer.id.toString()
        }
        //find customer to keep remoteId (api sync)
        val actualCustomer = GetCustomer(customer.id!!)!!
        customer.remoteId = actualCustomer.remoteId

        customer.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        database!!.customerDAO().update(customer)
        if(isSyncActive && !skipSync) {
            executor.execute {
                try {
                    customersApiClient = CustomersApiClient(
                        backofficeUrl(),
                        oauthClientID ?: "",
                        oauthClientPassword ?: "",
                        LogcatLogger(),
                        serialNumber,
                        partNumber
                    )
                    var customerOnline: CustomerDTO? = null
                    if (customer.remoteId != null) {
                        customerOnline = customersApiClient.updateCustomer(customer.remoteId!!.toLong(), CustomerMapper.mapCustomerDTOFromCustomer(customer))
                    } else {
                        customerOnline =
                            customersApiClient.createCustomer(CustomerMapper.mapCustomerDTOFromCustomer(customer))
                    }
                    if (customerOnline != null) {
                        customer.remoteId = customerOnline.id.toInt()
                        customer.updatedAt = customerOnline.updated_at
                        database!!.customerDAO().update(customer)
                    } else {
                        // customer not updated to cloud queing in syncDAO
                        StoreCustomerSync(actualCustomer, Actions.UPDATE)
                    }
                } catch (e: Exception) {
                    Log.e("CustomerService", e.message ?: "", e)
                    StoreCustomerSync(actualCustomer, Actions.UPDATE)
                }
            }
        }
        return customer
    }

    /**
     * The local row is deleted immediately, whether or not the remote call later succeeds. The
     * background task still holds the loaded customer, so a queued DELETE carries its remote id.
     */
    override fun DeleteCustomer(customerId: Long) {
        val customer = GetCustomer(customerId)
        if(customer != null) {
            // delete from cloud only if provisioning
            if(isProvisioningEnabled && isSyncActive){
                executor.execute {
                    try {
                        customersApiClient = CustomersApiClient(
                            backofficeUrl(),
                            oauthClientID ?: "",
                            oauthClientPassword ?: "",
                            LogcatLogger(),
                            serialNumber,
                            partNumber
                        )
                        if (!customersApiClient.deleteCustomer(customer.remoteId?.toLong() ?: -1)) {
                            // customer not deleted to cloud queing in syncDAO
                            StoreCustomerSync(customer, Actions.DELETE)
                        }
                    } catch (e: Exception) {
                        Log.e("CustomerService", e.message ?: "", e)
                        StoreCustomerSync(customer, Actions.DELETE)
                    }
                }
            }

            database!!.customerDAO().delete(customer)
        }
    }

    /**
     * Records only the remote id, table and action, so a customer without a remoteId is queued
     * with id -1. An UPDATE replay reloads the customer by that id, so it sends whatever the local
     * row holds at replay time.
     */
    private fun StoreCustomerSync(customer: Customer, action: Actions){
        val sync = Sync()
        sync.id = customer.remoteId?.toLong() ?: -1
        sync.table = Customer::class.qualifiedName.toString()
        sync.action = action
        database!!.syncDAO().insert(sync)
    }
}
