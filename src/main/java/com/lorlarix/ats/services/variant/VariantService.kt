/*
 * Keeps local variants in step with a backoffice variants API and also serves local reads, writes
 * and price lookups. SyncRemoteChanges first pushes local variants that have no remote id in one
 * batch, then pulls the pending catalog and inserts, updates or prunes local rows to match. Local
 * create, update and delete write to the database at once and send the remote call on the
 * inherited executor. When a remote call fails, a Sync row is queued, and SyncLocalChanges later
 * replays those rows. The client field, database, flags and catalog ids are state shared by every
 * method.
 */
package com.lorlarix.ats.services.variant

import android.annotation.SuppressLint
import android.util.Log

import com.ixvibex.pos.utils.Static
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.VariantDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.persistence.models.Variant
import com.lorlarix.ats.services.BaseCatalogService
import com.lorlarix.ats.services.interfaces.VariantServiceInterface
import com.lorlarix.ats.services.mappers.VariantMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.VariantsApiClient

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import legacy.VariantTools

/**
 * A singleton, so every caller shares the database, executor, sync flags and catalog ids read from
 * BaseCatalogService, as well as the one client field below.
 */
object VariantService : BaseCatalogService(), VariantServiceInterface {

    /**
     * Each method that calls the backoffice assigns this field just before use, so no setup call
     * is needed. Reading it before any such method has run throws
     * UninitializedPropertyAccessException.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var variantsApiClient: VariantsApiClient;

    /**
     * Returns false only when the pull step runs and getVariants returns null. In every other case
     * it returns true, including when neither step's conditions hold and nothing is done.
     */
    fun SyncRemoteChanges(): Boolean
    {
        // The client is rebuilt on each call so it uses the current URL and credentials. Null
        // OAuth values are passed as empty strings.
        variantsApiClient = VariantsApiClient(
            backofficeUrl(),
            oauthClientID ?: "",
            oauthClientPassword ?: "",
            LogcatLogger(),
            serialNumber,
            partNumber
        )

        // With provisioning and sync on, no pending catalog, and catalog_id set and non-zero,
        // local variants without a remote id are first pushed in one batch.
        if( isProvisioningEnabled && isSyncActive && pending_catalog_id==null && (catalog_id!=null && catalog_id!=0)) {
            // The push runs before the pull in the same call and targets catalog_id, not the
            // pending catalog. ManualFirstSync also calls VariantSyncCompleted.
            val variants = database!!.variantDAO().getAllWithoutRemoteId()
            ManualFirstSync(variants, catalog_id!!)
        }

        if (isProvisioningEnabled && isSyncActive && pending_catalog_id!=null) {

            // Fetches the pending catalog's variants changed since catalog_last_update. The
            // response carries both the changed variants and a separate ids list.
            val variants = variantsApiClient.getVariants(pending_catalog_id!!, catalog_last_update)

            if (variants != null && variants.variants.isNotEmpty()) {
                for (variantDTO in variants.variants) {
                    // DTOs that are null or have a null id are skipped. A DTO whose remote id
                    // already exists locally updates that row under its existing local id;
                    // otherwise a new local row is inserted.
                    variantDTO?.id?.let { id ->
                        val existing = database!!.variantDAO().getByRemoteId(id)
                        if (existing == null) {
                            CreateVariant(variantDTO)
                        } else {
                            UpdateVariant(variantDTO, existing.id!!)
                        }
                    }
                }

                // The pruning call receives variants.ids, the list returned alongside the changed
                // variants, rather than the ids of the changed variants themselves.
                database!!.variantDAO().deleteRemoteIdNotIn(variants.ids)
                VariantSyncCompleted()

                return true
            } else if (variants != null && variants.variants.isEmpty()) {
                database!!.variantDAO().deleteRemoteIdNotIn(variants.ids)
                VariantSyncCompleted()

                return true
            }

            // Reached only when getVariants returned null.
            VariantSyncError()
            return false
        }

        return true
    }

    /**
     * Replays queued Sync rows for the Variant table. For DELETE and UPDATE, a row is removed only
     * after a successful remote call, so failures stay queued for the next run. Rows with any
     * other action are dropped without a call.
     */
    fun SyncLocalChanges()
    {
        if(isProvisioningEnabled && isSyncActive) {

            variantsApiClient = VariantsApiClient(
                backofficeUrl(),
                oauthClientID ?: "",
                oauthClientPassword ?: "",
                LogcatLogger(),
                serialNumber,
                partNumber
            )

            val db = database!!

            // The key is the qualified class name, the same string StoreVariantSync writes.
            val sync = db.syncDAO().get(Variant::class.qualifiedName.toString())

            Log.d("[SyncVariants]", "variants to sync: ${sync.size}")

            for (s in sync) {
                Log.d("[SyncVariants]", "redoing: ${s.action} ${s.table} ${s.id}")
                when (s.action) {
                        Actions.CREATE -> {
                            // For CREATE, s.id is looked up as a local id. If that local row no
                            // longer exists, the Sync row is left in place.
                            val variant = db.variantDAO().get(s.id)

                            if (variant != null) {
                                val variantDTO = VariantMapper.mapVariantDTOFromVariant(variant)
                                // The condition holds when catalog_id is non-null and non-zero.
                                // For example, catalog_id 12 sends 12. A catalog_id of 0 or null
                                // sends pending_catalog_id, or 0 when that is null too.
                                if (catalog_id != null && (catalog_id==null || catalog_id!=0) ) {
                                    variantDTO.catalog_id = catalog_id!!
                                } else {
                                    variantDTO.catalog_id = pending_catalog_id?: 0
                                }

                                val response = variantsApiClient.createVariant(variantDTO)
                                // On success, the returned remote id and the server's updated_at
                                // are stored on the local row.
                                if (response != null) {
                                    variant.remoteId = response.id
                                    variant.updatedAt = response.updated_at
                                    db.variantDAO().update(variant)
                                    db.syncDAO().delete(s)
                                } else {
                                    db.syncDAO().delete(s)
                                }
                            }
                        }

                        Actions.DELETE -> {
                            // DeleteVariant queues DELETE only inside its remoteId check, so s.id
                            // here is the remote id sent to the API.
                            val response = variantsApiClient.deleteVariant(s.id)
                            if (response) {
                                db.syncDAO().delete(s)
                            }
                        }

                        Actions.UPDATE -> {
                            // StoreVariantSync keys the row by remote id when the variant has one,
                            // otherwise by local id. Both lookups are therefore tried, remote
                            // first. A variant with no remote id is sent with -1L.
                            var variant = db.variantDAO().getByRemoteId(s.id)
                            if( variant == null ) variant = db.variantDAO().get(s.id)
                            var updated = false

                            if (variant != null) {
                                val response = variantsApiClient.updateVariant(
                                    variant!!.remoteId ?: -1L,
                                    VariantMapper.mapVariantDTOFromVariant(variant!!)
                                )

                                if (response != null) {
                                    updated = true
                                }
                            }

                            // The row stays queued when the variant is missing or the API returns
                            // null.
                            if (updated) {
                                db.syncDAO().delete(s)
                            }
                        }

                        else -> {
                            db.syncDAO().delete(s)
                        }
                    }
                }
            }
    }

    /**
     * Pushes every local variant, whether or not it already has a remote id.
     */
    fun ManualFirstSync(catalogId: Int) {
        database!!.let { db ->
            val variants = db.variantDAO().getAll()
            ManualFirstSync(variants, catalogId)
        }
    }

    /**
     * Builds one DTO per variant, stamped with catalogId and the remote ids of its linked
     * categories and products. Links whose target has no remote id are omitted. The DTOs go out in
     * one batch call, and each result's local_id identifies the row that receives the returned
     * remote id.
     */
    fun ManualFirstSync(variants: List<Variant>, catalogId: Int) {
        val variantDTOs = ArrayList<VariantDTO>()

        for (variant in variants) {
            val variantDTO = VariantMapper.mapVariantDTOFromVariant(variant)
            variantDTO.catalog_id = catalogId
            val variantDepenedencies = database!!.variantDAO().getWithCategoriesAndProducts(variant.id!!)
            // Against null, !== behaves like !=, so only linked rows with a remote id survive the
            // filter.
            variantDTO.categories = variantDepenedencies.categories.filter { it.remoteId !== null }.map { it.remoteId!! }
            variantDTO.products = variantDepenedencies.products.filter { it.remoteId !== null }.map { it.remoteId!! }
            variantDTOs.add(variantDTO)
        }

        Log.d("[SyncVariants]", "variants not on remote: ${variantDTOs.size}")

        // With an empty list no request is made, but VariantSyncCompleted below still runs.
        if (variantDTOs.size > 0) {

            variantsApiClient = VariantsApiClient(
                backofficeUrl(),
                oauthClientID ?: "",
                oauthClientPassword ?: "",
                LogcatLogger(),
                serialNumber,
                partNumber
            )

            val results = variantsApiClient.batchCreateVariants(variantDTOs)

            Log.d("VariantService", "Batch Create Results recevived: ${results?.size}")

            // A null batch result is treated as empty, so no local row is updated.
            for (result in results ?: ArrayList<BatchUpdateResponseDTO>()) {
                Log.d("VariantService", "Batch Create Results updating: ${result.local_id}")
                // Each result is handled in its own try, so a failure on one row, such as a
                // missing local_id, is logged and the remaining rows are still updated.
                try {
                    val variant = database!!.variantDAO().get(result.local_id)
                    variant.remoteId = result.id
                    database!!.variantDAO().update(variant)
                } catch (ex: Exception) {
                    Log.e("VariantService", ex.localizedMessage, ex)
                }
            }
        }

        VariantSyncCompleted()
    }

    // Get all variants

    override fun GetVariants(): List<Variant> { return database!!.variantDAO().getAll(); }

    override fun GetVariantsOrderByName(): List<Variant> { return database!!.variantDAO().getAllOrderedByName(); }

    override fun GetVariantsOrderByColor(): List<Variant> { return database!!.variantDAO().getAllOrderedByColor(); }

    override fun GetVariantsOrderByCode(): List<Variant>{ return database!!.variantDAO().getAllOrderedByCode(); }

    // Get a specific variant

    override fun GetVariant(variantId: Long): Variant { return database!!.variantDAO().get(variantId) }

    /**
     * Returns null when no local variant has that remote id.
     */
    fun GetVariantByRemoteId(variantId: Long): Variant? { return database!!.variantDAO().getByRemoteId(variantId) }

    override fun GetVariantByCode(code: Int): Variant? { return database!!.variantDAO().getByCode(code) }

    override fun GetVariantByColor(color: Int): Variant? { return database!!.variantDAO().getByColor(color) }

    override fun GetVariantByIdAndCode(variantId: Long, code: Int): Variant? { return database!!.variantDAO().getByIdAndCode(variantId, code) }

    override fun GetMaxVariantCode(): Int { return database!!.variantDAO().getMaxCode() }

    // Create a variant

    fun CreateVariant(variant: Variant, skipSync: Boolean): Variant {
        // Create a local variant
        variant.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        // insert returns the new local id. Re-reading by that id gives the stored row with its id
        // set, which the background task and the caller use.
        val new_variant = GetVariant(database!!.variantDAO().insert(variant))

        // Send request to sync with backoffice if sync is enabled
        if (isSyncActive && !skipSync ) {
                // The remote create runs on the executor, so this method returns before remoteId
                // is known. A null response or an exception queues a CREATE row for
                // SyncLocalChanges.
                executor.execute {
                    try {
                        variantsApiClient = VariantsApiClient(
                            backofficeUrl(),
                            oauthClientID ?: "",
                            oauthClientPassword ?: "",
                            LogcatLogger(),
                            serialNumber,
                            partNumber
                        )
                        // catalog_id is preferred, with pending_catalog_id as the fallback. Unlike
                        // SyncLocalChanges, a catalog_id of 0 is sent as 0. When both are null,
                        // nothing is sent and nothing is queued.
                        var catalog = catalog_id
                        if (catalog == null) catalog = pending_catalog_id

                        catalog?.let { cid ->
                            val variantDTO = VariantMapper.mapVariantDTOFromVariant(new_variant)
                            variantDTO?.catalog_id = cid
                            val response = variantDTO?.let { variantsApiClient.createVariant(it) }

                            if (response != null) {
                                new_variant.remoteId = response.id
                                new_variant.updatedAt = response.updated_at
                                database!!.variantDAO().update(new_variant)
                            } else {
                                StoreVariantSync(new_variant, Actions.CREATE)
                            }
                        }
                    } catch (ex: Exception) {
                        Log.e("VariantService", ex.message ?: "", ex)
                        StoreVariantSync(new_variant, Actions.CREATE)
                    }
            }
        }

        return new_variant
    }

    override fun CreateVariant(variant: Variant): Variant {
        // Without provisioning, the variant is inserted as given, with no timestamp and no remote
        // call. Otherwise the two-argument version runs with skipSync false.
        if( !isProvisioningEnabled ) return GetVariant(database!!.variantDAO().insert(variant))
        return CreateVariant(variant, false)
    }

    /**
     * Used by the pull path. Without provisioning, the mapped variant is returned without being
     * saved, so its id comes only from the DTO mapping.
     */
    override fun CreateVariant(variantDTO: VariantDTO) : Variant {
        val variant = VariantMapper.mapVariantFromVariantDTO(variantDTO)

        if (isProvisioningEnabled) {
            val variant_id = database!!.variantDAO().insert(variant)

            // The link tables are rebuilt from the DTO. Remote product and category ids are
            // translated to local ids, and ids with no local match are skipped.
            database!!.variantDAO().deleteVariantProduct(variant_id)
            database!!.variantDAO().deleteVariantCategory(variant_id)

            if (variantDTO.products != null) {
                for (product in variantDTO.products!!) {
                    // For example, remote product id 55 whose local Product has id 3 yields the
                    // link (variant_id, 3).
                    val remoteProduct = database!!.productDAO().getByRemoteId(product.toLong())

                    if (remoteProduct != null) {
                        database!!.variantDAO().insertVariantProduct(variant_id, remoteProduct.id!!)
                    }
                }
            }

            if (variantDTO.categories != null) {
                for (categoryDTO in variantDTO.categories!!) {
                    val remoteCategory = database!!.categoryDAO().getByRemoteId(categoryDTO.toLong())

                    if (remoteCategory != null) {
                        database!!.variantDAO().insertVariantCategory(variant_id, remoteCategory.id!!)
                    }
                }
            }

            return GetVariant(variant_id)
        }

        return variant
    }

    // Update a variant

    fun UpdateVariant(variant: Variant, skipSync: Boolean): Variant {
        // Requires variant.id to name an existing row. The remote id is always taken from the
        // stored row, so a caller cannot change it. The returned value is this pre-update copy,
        // not the updated variant.
        val original_variant = GetVariant(variant.id!!)
        variant.remoteId = original_variant.remoteId
        variant.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)

        // The local update happens first and is not rolled back if the background call fails.
        database!!.variantDAO().update(variant)
        if (isSyncActive && !skipSync) {
                executor.execute {
                    try {
                        variantsApiClient = VariantsApiClient(
                            backofficeUrl(),
                            oauthClientID ?: "",
                            oauthClientPassword ?: "",
                            LogcatLogger(),
                            serialNumber,
                            partNumber
                        )

                        var response: VariantDTO?

                        if( variant.remoteId!=null ) {
                            // With a remote id, catalog_id overrides the mapped value only when it
                            // is non-null; pending_catalog_id is not consulted on this branch.
                            val variantDTO = VariantMapper.mapVariantDTOFromVariant(variant)

                            if (catalog_id != null) {
                                variantDTO?.catalog_id = catalog_id!!
                            }

                            // Category and product links are read from the join table when the
                            // task runs, not when the method was called.
                            val categories = database!!.variantDAO()
                                .getWithCategoriesAndProducts(variant.id!!)
                            variantDTO?.categories = categories.categories.filter { it.remoteId !== null }
                                .map { it.remoteId!! }
                            variantDTO?.products = categories.products.filter { it.remoteId !== null }
                                .map { it.remoteId!! }

                            response = variantsApiClient.updateVariant(
                                variant.remoteId!!,
                                variantDTO
                            )
                        } else {
                            // With no remote id yet, the update is sent as a create.
                            val variantDTO = VariantMapper.mapVariantDTOFromVariant(variant)
                            (catalog_id ?: pending_catalog_id)?.let { cid -> variantDTO?.catalog_id = cid }
                            val links = database!!.variantDAO()
                                .getWithCategoriesAndProducts(variant.id!!)
                            variantDTO?.categories = links.categories.filter { it.remoteId !== null }
                                .map { it.remoteId!! }
                            variantDTO?.products = links.products.filter { it.remoteId !== null }
                                .map { it.remoteId!! }
                            response = variantsApiClient.createVariant(variantDTO)
                        }

                        // In both branches, the response's id and updated_at are written back. For
                        // a create, this gives the variant its first remote id.
                        if (response != null) {
                            variant.remoteId = response.id
                            variant.updatedAt = response.updated_at
                            database!!.variantDAO().update(variant)
                        } else {
                            // The queued key comes from original_variant: its remote id if it had
                            // one, else its local id.
                            StoreVariantSync(original_variant, Actions.UPDATE)
                        }
                    } catch (ex: Exception) {
                        Log.e("categorieservice", ex.message ?: "", ex)
                        // An exception queues UPDATE when a remote id exists, else CREATE.
                        StoreVariantSync(original_variant, if (original_variant.remoteId != null) Actions.UPDATE else Actions.CREATE)
                    }
            }
        }

        return original_variant
    }

    /**
     * Pull-path update that forces the given local id onto the mapped DTO, overwrites the row, and
     * rebuilds links the same way as CreateVariant(VariantDTO). It makes no remote call and queues
     * nothing.
     */
    fun UpdateVariant(variantDTO: VariantDTO, localId: Long) {
        // Update the local variant
        val variant = VariantMapper.mapVariantFromVariantDTO(variantDTO)

        variant.id = localId

        database!!.variantDAO().update(variant)

        database!!.variantDAO().deleteVariantProduct(localId)
        database!!.variantDAO().deleteVariantCategory(localId)

        if (variantDTO.products != null) {
            for (product in variantDTO.products!!) {
                val remoteProduct = database!!.productDAO().getByRemoteId(product.toLong())
                if (remoteProduct != null)
                {
                    database!!.variantDAO().insertVariantProduct(localId, remoteProduct.id!!)
                }
            }
        }

        if (variantDTO.categories != null) {
            for (categoryDTO in variantDTO.categories!!) {
                val remoteCategory = database!!.categoryDAO().getByRemoteId(categoryDTO.toLong())
                if (remoteCategory != null)
                {
                    database!!.variantDAO().insertVariantCategory(localId, remoteCategory.id!!)
                }
            }
        }
    }

    override fun UpdateVariant(variant: Variant): Variant {
        // Without provisioning, this does the same local steps as the two-argument version but
        // returns the passed variant rather than the pre-update copy.
        if( !isProvisioningEnabled ) {
            val original_variant = GetVariant(variant.id!!)
            variant.remoteId = original_variant.remoteId
            variant.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
            database!!.variantDAO().update(variant)
            return variant
        }

        return UpdateVariant(variant, false)
    }

    // Delete variant

    override fun DeleteVariant(variantId: Long) {

        // Loaded before the delete so the background task still has remoteId after the local row
        // is gone.
        val variant = GetVariant(variantId)

        // The local delete below runs at once, whatever the remote outcome. A false response or an
        // exception queues DELETE keyed by the remote id. A variant with no remote id is deleted
        // only locally.
        if( isProvisioningEnabled && isSyncActive ) {
            executor.execute {
                try {
                    if (variant.remoteId != null) {
                        variantsApiClient = VariantsApiClient(
                            backofficeUrl(),
                            oauthClientID ?: "",
                            oauthClientPassword ?: "",
                            LogcatLogger(),
                            serialNumber,
                            partNumber
                        )
                        val response = variantsApiClient.deleteVariant(variant!!.remoteId ?: -1L)
                        if (!response) {
                            StoreVariantSync(variant!!, Actions.DELETE)
                        }
                    }
                } catch (ex: Exception) {
                    Log.e("VariantService", ex.message ?: "", ex)
                    StoreVariantSync(variant!!, Actions.DELETE)
                }
            }
        }

        database!!.variantDAO().delete(variant)
    }

    // Get all variants associated to product

    override fun GetVariantsFromProduct(productId: Long): List<Variant> {
        val product = database!!.productDAO().getWithVariants(productId)
        // A missing product relation yields an empty list.
        return product?.variants ?: listOf()
    }

    // Get all variants associated to category

    fun GetVariantsFromCategory(categoryId: Long): List<Variant> {
        val category = database!!.categoryDAO().getWithVariants(categoryId)
        // Returns the category's linked variants from the relation query.
        return category.variants
    }

    // Get all variants of the selected product filtered by type and name, ordered by name, code, color or id

    override fun GetVariantsByProductAndTypeFilterByNameOrderByName(product: Long, type: Int, order: Int, like: String): List<Variant> {
        // Maps the order code to a column name; any other value sorts by _id. For example,
        // ORDER_BY_CODE sorts by variant_code.
        var order_by = "_id"
        when(order){
            VariantTools.ORDER_BY_NAME -> order_by = "variant_name"
            VariantTools.ORDER_BY_CODE -> order_by = "variant_code"
            VariantTools.ORDER_BY_COLOR -> order_by = "variant_color"
        }
        return database!!.variantDAO().getVariantByProductAndTypeFilteredByNameOrderedBy(product, type, like, order_by)
    }

    // Get categories and products from variant

    override fun GetCategoriesFromVariant(id: Long): List<Category> {
        // Both this and GetProductsFromVariant use the same join query and return an empty list
        // when it yields null.
        val variant = database!!.variantDAO().getWithCategoriesAndProducts(id)
        return variant?.categories ?: listOf()
    }

    override fun GetProductsFromVariant(id: Long): List<Product> {
        val variant = database!!.variantDAO().getWithCategoriesAndProducts(id)
        return variant?.products ?: listOf()
    }

    /**
     * Static.listino_frontend 5 always gives 0.0. For a null type or any type other than
     * VARIANT_TYPE_MINUS, values 2–4 pick costPlus2–4, falling back to costPlus1 when the chosen
     * field is 0.0. For example, costPlus3 0.0 and costPlus1 1.5 give 1.5. Any other value gives
     * costPlus1.
     */
    override fun GetVariantPrice(variant: Variant): Double {
        if (Static.listino_frontend == 5) {
            return 0.0
        }
        if (variant.type == null || variant.type!= VariantTools.VARIANT_TYPE_MINUS) {
            return when (Static.listino_frontend) {
                2 -> {
                    if (variant.costPlus2 == 0.0) variant.costPlus1 else variant.costPlus2
                }

                3 -> {
                    if (variant.costPlus3 == 0.0) variant.costPlus1 else variant.costPlus3
                }

                4 -> {
                    if (variant.costPlus4 == 0.0) variant.costPlus1 else variant.costPlus4
                }

                else -> {
                    if (variant.costPlus1 == 0.0) variant.costPlus1 else variant.costPlus1
                }
            }

        } else {
            // For the minus type, values 2–4 return costMinus2–4 with no fallback, even when 0.0;
            // any other value returns costMinus1.
            return when (Static.listino_frontend) {
                2 -> {
                    variant.costMinus2
                }

                3 -> {
                    variant.costMinus3
                }

                4 -> {
                    variant.costMinus4
                }

                else -> {
                    variant.costMinus1
                }
            }

        }
    }

    /**
     * The key is the remote id when present, else the local id, else -1. For example, remote 40
     * with local 7 gives 40, and remote null with local 7 gives 7. This matches the lookups in
     * SyncLocalChanges.
     */
    private fun StoreVariantSync(variant: Variant, action: Actions) {
        val insert = Sync()
        insert.id = if(variant.remoteId == null) variant.id ?: -1L else variant.remoteId!!
        insert.table = Variant::class.qualifiedName.toString()
        insert.action = action
        database!!.syncDAO().insert(insert)
    }

    // Associate a variant with a product

    fun AssociateToProduct(variant: Variant, productId: Long)
    {
        // The link helpers need a saved variant, since a null id throws here. They change only
        // local join tables and queue nothing for sync.
        database!!.variantDAO().insertVariantProduct(variant.id!!, productId)
    }

    // Associate a variant with a category

    fun AssociateToCategory(variant: Variant, categoryId: Long)
    {
        // Adds one variant-category link, using the variant's local id and the given category id.
        database!!.variantDAO().insertVariantCategory(variant.id!!, categoryId)
    }

    // Delete variant by category

    fun DeleteByCategory(variant: Variant, categoryId: Long)
    {
        // Removes only the link to this category; the variant row itself stays.
        database!!.variantDAO().deleteVariantCategoryByCategory(variant.id!!, categoryId)
    }

    // Delete variant by product

    fun DeleteByProduct(variant: Variant, productId: Long)
    {
        // Removes only the link to this product; the variant row itself stays.
        database!!.variantDAO().deleteVariantProductByProduct(variant.id!!, productId)
    }
}
