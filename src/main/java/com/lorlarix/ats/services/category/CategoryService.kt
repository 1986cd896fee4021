/*
 * Keeps local category rows and a remote back-office catalog in step in both directions.
 * SyncRemoteChanges pulls the server's categories, inserts or updates local rows through the DTO
 * overloads of CreateCategory and UpdateCategory, deletes rows the server no longer lists, and
 * then sets each product's active flag by whether it belongs to a listed category. The Category
 * overloads of CreateCategory and UpdateCategory, and DeleteCategory, write locally first and push
 * to the server on the inherited executor. When a push fails, they queue a Sync entry through
 * StoreCategoriesync, and SyncLocalChanges replays those entries later. The two API client fields
 * are shared mutable state that every entry point reassigns, including from background tasks.
 */
package com.lorlarix.ats.services.category

import android.content.ContentValues
import android.util.Base64
import android.util.Log

import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Utils
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.CategoryDTO
import com.lorlarix.ats.dto.ImageDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.CategoryUpdate
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.services.BaseCatalogService
import com.lorlarix.ats.services.images.ImageService
import com.lorlarix.ats.services.interfaces.CategoryServiceInterface
import com.lorlarix.ats.services.mappers.CategoryMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.CategoryApiClient
import com.lorlarix.ats.xstore.service.v1.sync.client.ImageApiClient

import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Being an object, its client fields and the inherited settings it reads (catalog ids, sync flags,
 * database, executor) are shared by every caller and background task.
 */
object CategoryService : BaseCatalogService(), CategoryServiceInterface {

    /**
     * Rebuilt by each sync entry point and by each background task.
     * createCategoriesAndUpdateRemoteId does not build it, so a client must already have been
     * assigned, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var categoriesApiClient: CategoryApiClient
    /**
     * Assigned only inside the background tasks of CreateCategory and UpdateCategory, just before
     * an image upload.
     */
    lateinit var imageApiClient: ImageApiClient

    /**
     * Returns false only when the fetch for the pending catalog yields null. Every other path
     * returns true, including the one where nothing runs because provisioning or sync is off.
     */
    fun SyncRemoteChanges(): Boolean {
        // Initialize the CategoriesApiClient
        categoriesApiClient = CategoryApiClient(
            backofficeUrl(),
            oauthClientID ?: "",
            oauthClientPassword ?: "",
            LogcatLogger(),
            serialNumber,
            partNumber
        )

        // ManualFirstSync on initial sync
        if (isProvisioningEnabled && isSyncActive && pending_catalog_id == null && (catalog_id != null && catalog_id != 0)) {
            // filter keeps every father without a remoteId, wherever it appears in the list, so
            // all unsynced fathers are sent in this pass.
            val allFathers = database!!.categoryDAO().getAllFathers().filter { it.remoteId == null }
            // Both lists are read before any upload, so they reflect the rows as they are at this
            // point; fathers are then sent as one batch before children.
            val allChildren =
                database!!.categoryDAO().getAllChildrens().filter { it.remoteId == null }
            // The catalog_id!! is reached only when catalog_id is non-null, because the condition
            // above requires it.
            ManualFirstSync(allFathers, allChildren, catalog_id!!)
        }

        // The pull runs only while a pending catalog id is set, and catalog_last_update is passed
        // through to the client with it.
        if (isProvisioningEnabled && isSyncActive && pending_catalog_id != null) {
            // Get categories from the server
            val categories = categoriesApiClient.getCategories(pending_catalog_id!!, catalog_last_update)
            // The non-empty branch creates or updates rows and then runs the product pass; the
            // empty branch below runs the same product pass without touching any category data.
            if (categories != null && categories.categories.isNotEmpty()) {
                // Create or update categories
                categories.categories.filterNotNull().forEach { categoryDTO ->
                    val existCategory = database!!.categoryDAO().getByRemoteId(categoryDTO.id)
                    // A remote id with no local match is inserted as a new row; a matched one is
                    // updated in place under its existing local id.
                    if (existCategory == null) {
                        CreateCategory(categoryDTO)
                    } else {
                        UpdateCategory(categoryDTO, existCategory.id!!)
                    }
                }

                // delete categories missing on the server
                database!!.categoryDAO().deleteRemoteIdNotIn(categories.ids)

                // activate observed categories
                database!!.categoryDAO().setActive(categories.ids)
                // Despite its name, this collects the remote ids, as strings, of products that
                // belong to a category listed in categories.ids. The ids list, not the received
                // categories, decides which categories survive and which are activated.
                val activeCategoriesId = mutableListOf<String>()
                categories.ids.forEach {
                    // An id the server lists that has no local row after the create/update loop
                    // above is skipped, as in the empty-list branch below.
                    val localId = database!!.categoryDAO().getByRemoteId(it.toLong())?.id ?: return@forEach
                    // A product with a null remoteId adds the string "null" here, but the remoteId
                    // != null test below keeps it from ever matching.
                    database!!.productDAO().getByCategory(localId).forEach { product ->
                        activeCategoriesId.add(product.remoteId.toString())
                    }
                }
                // Splits every product by membership. For example, a product with remote id 42 in
                // a listed category is enabled; one with no remote id, or whose category is
                // unlisted, is disabled.
                val allProducts = database!!.productDAO().getAll()
                val enabledProducts = mutableListOf<String>()
                val disabledProducts = mutableListOf<String>()
                allProducts.forEach {
                    if (it.remoteId != null && activeCategoriesId.contains(it.remoteId.toString())) {
                        enabledProducts.add(it.id.toString())
                    } else {
                        disabledProducts.add(it.id.toString())
                    }
                }
                // Bounds the id list of each DAO call at 500; for example, 1,234 disabled ids
                // become three calls of 500, 500 and 234.
                val enableProductsChunks = enabledProducts.chunked(500)
                val disableProductsChunks = disabledProducts.chunked(500)
                enableProductsChunks.forEach { chunk ->
                    database!!.productDAO().setActiveByIdList(chunk, 1)
                }
                disableProductsChunks.forEach { chunk ->
                    database!!.productDAO().setActiveByIdList(chunk, 0)
                }

                CategorySyncCompleted()
                return true
            }else if(categories != null && categories.categories.isEmpty()){
                database!!.categoryDAO().deleteRemoteIdNotIn(categories.ids)
                database!!.categoryDAO().setActive(categories.ids)
                val activeCategoriesId = mutableListOf<String>()
                categories.ids.forEach {
                    // An id without a local row is skipped through let, matching the
                    // return@forEach in the branch above.
                    database!!.categoryDAO().getByRemoteId(it.toLong())?.let { cat ->
                        database!!.productDAO().getByCategory(cat.id!!).forEach { product ->
                            activeCategoriesId.add(product.remoteId.toString())
                        }
                    }
                }
                val allProducts = database!!.productDAO().getAll()
                val enabledProducts = mutableListOf<String>()
                val disabledProducts = mutableListOf<String>()
                allProducts.forEach {
                    if (it.remoteId != null && activeCategoriesId.contains(it.remoteId.toString())) {
                        enabledProducts.add(it.id.toString())
                    } else {
                        disabledProducts.add(it.id.toString())
                    }
                }
                val enableProductsChunks = enabledProducts.chunked(500)
                val disableProductsChunks = disabledProducts.chunked(500)
                enableProductsChunks.forEach { chunk ->
                    database!!.productDAO().setActiveByIdList(chunk, 1)
                }
                disableProductsChunks.forEach { chunk ->
                    database!!.productDAO().setActiveByIdList(chunk, 0)
                }

                CategorySyncCompleted()
                return true
            }
            // Reached only when the client returned null.
            CategorySyncError()
            return false
        }
        return true
    }

    /**
     * Replays the queued Sync entries whose table is the Category class name. Each entry is
     * removed only when its action is confirmed, or when it cannot be matched, as set out per
     * action below.
     */
    fun SyncLocalChanges() {
        if (isProvisioningEnabled && isSyncActive) {
            // Initialize the CategoriesApiClient
            categoriesApiClient = CategoryApiClient(
                backofficeUrl(),
                oauthClientID ?: "",
                oauthClientPassword ?: "",
                LogcatLogger(),
                serialNumber,
                partNumber
            )

            // Get the list of categories to sync
            val categoriesToSync = database!!.syncDAO().get(Category::class.qualifiedName.toString())
            Log.d("[SyncCategories]", "categories to sync: " + categoriesToSync.count().toString())

            // Entries are replayed one by one in the order syncDAO().get returns them; a failure
            // on one does not stop the others.
            categoriesToSync.forEach { categoryToSync ->
                Log.d("[SyncCategories]", "redoing: ${categoryToSync.action} ${categoryToSync.table} ${categoryToSync.id}")
                when (categoryToSync.action) {
                    // For CREATE the stored id is read as a local id, which matches
                    // StoreCategoriesync's fallback for a row that has no remote id yet. If no row
                    // matches, the entry is kept.
                    Actions.CREATE -> {
                        val localCategory = database!!.categoryDAO().get(categoryToSync.id)
                        if (localCategory != null) {
                            val categoryDTO = CategoryMapper.mapCategoryDTOFromCategory(localCategory)
                            // This reduces to: use catalog_id when it is non-null and not 0,
                            // otherwise use pending_catalog_id; for example, catalog_id 0 with
                            // pending 7 sends 7.
                            if (catalog_id != null && (catalog_id == null || catalog_id != 0)) {
                                categoryDTO.catalog_id = catalog_id
                            } else {
                                categoryDTO.catalog_id = pending_catalog_id
                            }
                            // On a response, the server id and timestamp are written back to the
                            // row before the entry is removed, so a later UPDATE can find the row
                            // by remote id.
                            val categoryRemote = categoriesApiClient.createCategory(categoryDTO)
                            if(categoryRemote != null){
                                localCategory.remoteId = categoryRemote.id.toInt()
                                localCategory.updatedAt = categoryRemote.updated_at
                                database!!.categoryDAO().update(localCategory)
                                database!!.syncDAO().delete(categoryToSync)
                            }else{
                                Log.d("[SyncCategories]", "create not confirmed, kept: ${categoryToSync.id}")
                            }
                        }
                    }
                    Actions.UPDATE -> {
                        // The stored id is tried as a remote id first, because StoreCategoriesync
                        // stores the remote id whenever the row had one, and as a local id second.
                        var localCategory = database!!.categoryDAO().getByRemoteId(categoryToSync.id)
                        if (localCategory == null) {
                            localCategory = database!!.categoryDAO().get(categoryToSync.id)
                        }
                        if (localCategory != null) {
                            val categoryDTO = CategoryMapper.mapCategoryDTOFromCategory(localCategory)
                            // Unlike the CREATE branch, a catalog_id of 0 is sent as is;
                            // pending_catalog_id is used only when catalog_id is null.
                            categoryDTO.catalog_id = catalog_id ?: pending_catalog_id
                            // When both catalog ids are null, no call is made and the entry stays
                            // queued.
                            if(categoryDTO.catalog_id != null){
                                // A row without a remote id is sent with id -1.
                                val updatedCategory = categoriesApiClient.updateCategory(localCategory.remoteId?.toLong() ?: -1, categoryDTO)
                                // The entry is removed only when the update call succeeded.
                                if (updatedCategory != null) {
                                    database!!.syncDAO().delete(categoryToSync)
                                }
                            }
                        } else {
                            // No row matches under either id, so the entry is dropped.
                            database!!.syncDAO().delete(categoryToSync)
                        }
                    }
                    Actions.DELETE -> {
                        // The entry is removed right after this call, without reading the call's
                        // result.
                        categoriesApiClient.deleteCategory(categoryToSync.id)
                        database!!.syncDAO().delete(categoryToSync)
                    }
                    else -> {
                        // Entries with any other action are dropped without a server call.
                        database!!.syncDAO().delete(categoryToSync)
                    }
                }
            }
        }
    }

    // region MANUAL INITIAL SYNC METHODS
    fun ManualFirstSync(catalogId: Int) {

        // Unlike the call in SyncRemoteChanges, these lists are not filtered by remoteId, so rows
        // that already have one are sent again.
        val categories = database!!.categoryDAO().getAllFathers()
        val childrenCategories = database!!.categoryDAO().getAllChildrens()

        // Sync categories with their assigned catalog
        ManualFirstSync(categories, childrenCategories, catalogId)
    }

    /**
     * Sends fathers as one batch and then children as a second batch, skipping any batch that is
     * empty. The completion event is raised even when both lists are empty.
     */
    fun ManualFirstSync(fathers: List<Category>, children: List<Category>, catalogId: Int) {

        // Initialize the CategoriesApiClient
        initCategoryApiClient()

        // Create categories in the server
        val categoryToSendRemote = ArrayList<CategoryDTO>()
        fathers.forEach { category ->
            val categoryDTO = CategoryMapper.mapCategoryDTOFromCategory(category)
            // Every DTO in this pass carries the same catalog id, taken from the caller.
            categoryDTO.catalog_id = catalogId
            categoryToSendRemote.add(categoryDTO)
        }
        if(categoryToSendRemote.size > 0)
            createCategoriesAndUpdateRemoteId(categoryToSendRemote)

        // Create child categories in the server
        val childrenCategoryToSendRemote = ArrayList<CategoryDTO>()
        children.forEach { category ->
            val categoryDTO = CategoryMapper.mapCategoryDTOFromCategory(category)
            categoryDTO.catalog_id = catalogId
            childrenCategoryToSendRemote.add(categoryDTO)
        }
        if(childrenCategoryToSendRemote.size > 0)
            createCategoriesAndUpdateRemoteId(childrenCategoryToSendRemote)

        // Send completion event
        CategorySyncCompleted()
    }

    /**
     * Builds a fresh client from the current URL, credentials and device identifiers, with empty
     * strings in place of null credentials.
     */
    fun initCategoryApiClient() {
        categoriesApiClient = CategoryApiClient(
            backofficeUrl(),
            oauthClientID ?: "",
            oauthClientPassword ?: "",
            LogcatLogger(),
            serialNumber,
            partNumber
        )
    }

    /**
     * Uses whatever client was assigned last. Each returned item is matched back to its row
     * through local_id; a null result is treated as an empty list.
     */
    fun createCategoriesAndUpdateRemoteId(categoryToSendRemote: ArrayList<CategoryDTO>) {
        val categories = categoriesApiClient.batchCreateCategories(categoryToSendRemote)

        Log.d("CategoryService", "Batch Create Results recevived: " + categories?.size)

        (categories ?: ArrayList()).forEach {
            Log.d("CategoryService", "Batch Create Results updating: " + it.local_id.toString())
            // Each item has its own try, so a failure on one row is logged and the remaining rows
            // are still updated.
            try {
                val category = database!!.categoryDAO().get(it.local_id)
                if (category != null) {
                    // Only remoteId is written back; updatedAt keeps its local value, unlike the
                    // single-create paths.
                    category.remoteId = it.id.toInt()
                    database!!.categoryDAO().update(category)
                }
            }catch (ex: Exception){
                Log.e("CategoryService", ex.localizedMessage.toString(), ex)
            }
        }
    }
    // endregion

    override fun GetCategories(): List<Category>? {
        return database!!.categoryDAO().getAll()
    }

    override fun GetActiveCategories(): List<Category> {
        return database!!.categoryDAO().getAllActive()
    }

    override fun GetCategory(categoryId: Long): Category? {
        return database!!.categoryDAO().get(categoryId)
    }

    /**
     * Looks a row up by its server-side id rather than its local id.
     */
    fun GetCategoryByRemoteId(remoteCategoryId: Long): Category? {
        return database!!.categoryDAO().getByRemoteId(remoteCategoryId)
    }

    override fun GetCategoryByName(name: String): Category? {
        return database!!.categoryDAO().getByName(name)
    }

    override fun GetCategoryByFatherId(id: Int): List<Category>? {
        return database!!.categoryDAO().getByFatherId(id)
    }

    override fun GetCategoryByAteco(ateco: Int): List<Category>? {
        return database!!.categoryDAO().getByAteco(ateco)
    }

    override fun GetCategoryEnableVisibleActiveByParameters(
        active: Int?,
        enable: Int?,
        visible: Int?,
        orderby: String
    ): List<Category>? {
        // All filter values and the order string go straight to the DAO unchanged.
        return database!!.categoryDAO().getEnableVisibleActiveByParameters(active, enable, visible, orderby)
    }

    override fun GetCategoryEnableVisibleActiveWithRoomTableByParameters(
        active: Int?,
        enable: Int?,
        visible: Int?,
        orderby: String,
        roomId: Int
    ): List<Category>? {
        return database!!.categoryDAO().getEnableVisibleActiveWithRoomTableByParameters(active, enable, visible, orderby, roomId)
    }

    override fun GetAllCategoriesByName(): List<Category>? {
        return database!!.categoryDAO().getAllByName()
    }

    override fun GetSmartMenuCategories(): List<Category>? {
        return database!!.categoryDAO().getSmartMenuCategories()
    }

    override fun GetAllWithoutProductsAssociated(): List<Category>? {
        return database!!.categoryDAO().getAllWithoutProductsAssociated()
    }

    /**
     * Inserts the row and returns it at once. The server create runs afterwards on the executor,
     * and only when sync is active, the row's active flag is 1 and skipSync is false.
     */
    fun CreateCategory(category: Category, skipSync: Boolean): Category? {
        if (category.active == null)
            // A row created without an active flag is stored as active.
            category.active = 1

        //verifica aggiorname
        category.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        // The value insert returns is used as the id to read back, so the returned object carries
        // the generated local id.
        val categoryToReturn = GetCategory(database!!.categoryDAO().insert(category))

        if (isSyncActive) {
            // The flag was defaulted to 1 above, so a null flag never prevents the push; an
            // explicit 0 does.
            if (category.active != null && category.active == 1 && skipSync == false) {
                executor.execute {
                    try {
                        categoriesApiClient = CategoryApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                        imageApiClient = ImageApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)

                        // catalog_id takes precedence. When both ids are null the task does
                        // nothing at all and queues no CREATE entry.
                        val catalogId = catalog_id ?: pending_catalog_id
                        var createdCategory: CategoryDTO?

                        if (catalogId != null) {
                            // The image is uploaded before the category is created, so an imgMd5
                            // set on a successful upload is included in the DTO mapped below.
                            if (categoryToReturn!!.imgUrl != null && categoryToReturn!!.imgUrl != "")
                            {
                                val localUrl = Utils.getSDPath() + categoryToReturn!!.imgUrl
                                val catFile = File(localUrl)
                                if (catFile.exists()) {
                                    val imageByteArray = catFile.readBytes()
                                    // NO_WRAP gives single-line base64, and the MD5 is computed
                                    // over the bytes of that base64 text rather than over the raw
                                    // file bytes.
                                    val base64Image = Base64.encodeToString(imageByteArray, Base64.NO_WRAP)
                                    var md5ImmangeString = ImageService.ToMd5Hash(base64Image!!.encodeToByteArray())

                                    // Takes the text after the last dot: "img/cat.png" gives
                                    // "png". A name with no dot gives lastIndexOf -1, so the whole
                                    // string is kept.
                                    val extension = categoryToReturn!!.imgUrl!!.substring(categoryToReturn!!.imgUrl!!.lastIndexOf(".") + 1)
                                    val uploadResult = imageApiClient.createImage(ImageDTO(catalog_id!!, base64Image, extension))

                                    // imgMd5 is set only when the upload reports success;
                                    // otherwise the row keeps its previous value.
                                    if(uploadResult)
                                    {
                                        categoryToReturn!!.imgMd5 = md5ImmangeString
                                    }
                                }
                                else
                                {
                                    Log.d(ImageService.LOG_TAG,"file: " + categoryToReturn!!.imgUrl + " not found")
                                }
                            }

                            val mappedCategory = CategoryMapper.mapCategoryDTOFromCategory(categoryToReturn!!)
                            mappedCategory?.catalog_id = catalogId
                            createdCategory = mappedCategory?.let { categoriesApiClient.createCategory(it) }

                            // On a response, the server id and timestamp are saved. Otherwise a
                            // CREATE entry is queued under the local id, because remoteId is still
                            // null at that point.
                            if (createdCategory != null) {
                                categoryToReturn!!.remoteId = createdCategory!!.id.toInt()
                                categoryToReturn!!.updatedAt = createdCategory!!.updated_at
                                database!!.categoryDAO().update(categoryToReturn!!)
                            } else {
                                StoreCategoriesync(categoryToReturn!!, Actions.CREATE)
                            }
                        }
                    } catch (ex: Exception) {
                        Log.e("categorieservice", ex.message ?: "", ex)
                        // Any exception in the task also queues CREATE, so SyncLocalChanges
                        // retries it later.
                        StoreCategoriesync(categoryToReturn!!, Actions.CREATE)
                    }
                }
            }
        }
        // Returned before the background task runs; that task later changes this same instance
        // (remoteId, updatedAt, imgMd5).
        return categoryToReturn
    }

    override fun CreateCategory(category: Category): Category? {
        // A create from the interface always allows the server push.
        return CreateCategory(category, false);
    }

    /**
     * Builds a local row from server data; used by SyncRemoteChanges. It never pushes to the
     * server or queues a Sync entry.
     */
    override fun CreateCategory(categoryDTO: CategoryDTO): Category? {
        //mapping categoria
        categoryDTO.vat_index = getVatIndex(categoryDTO.vat_index, categoryDTO.sub_nature)?.toInt() ?: 1
        categoryDTO.vat_index_2 = getVatIndex(categoryDTO.vat_index_2, null) ?: -1
        categoryDTO.vat_index_3 = getVatIndex(categoryDTO.vat_index_3, null) ?: -1
        val mappedCategory: Category = CategoryMapper.mapCategoryFromCategoryDTO(categoryDTO)
        // Rows arriving from the server are always stored as enabled and active, whatever flags
        // the mapper produced.
        mappedCategory.enabled = 1
        mappedCategory.active = 1

        // resolve the local father category from its remote id
        if(categoryDTO.father_id != null)
            // The father's remote id is translated to a local id. If the father has no local row
            // yet, fatherId is set to null, so the father must already exist locally for the link
            // to be kept.
            mappedCategory.fatherId = database!!.categoryDAO().getByRemoteId(categoryDTO.father_id!!.toLong())?.id?.toInt()

        val categoryToReturn = GetCategory(database!!.categoryDAO().insert(mappedCategory))

        // An image download is queued only when both the URL and the MD5 are non-empty.
        if(categoryToReturn?.imgUrl != null && categoryToReturn?.imgUrl != "" && categoryToReturn?.imgMd5 != null && categoryToReturn?.imgMd5 != "")
        {
            // Uses the current catalog when it is set, otherwise the pending one.
            ImageService.addImageDownloadTask(categoryToReturn?.imgUrl!!, categoryToReturn?.imgMd5!!, catalog_id ?: pending_catalog_id!!)
        }

        return categoryToReturn
    }

    /**
     * Applies server values onto an existing row through the CategoryUpdate model, with no server
     * push and no Sync entry.
     */
    fun UpdateCategory(categoryDTO: CategoryDTO, localId: Long): Category? {
        //mapping
        categoryDTO.vat_index = getVatIndex(categoryDTO.vat_index, categoryDTO.sub_nature)?.toInt() ?: 1
        categoryDTO.vat_index_2 = getVatIndex(categoryDTO.vat_index_2, null) ?: -1
        categoryDTO.vat_index_3 = getVatIndex(categoryDTO.vat_index_3, null) ?: -1
        val mappedCategory: CategoryUpdate = CategoryMapper.mapCategoryUpdateFromCategoryDTO(categoryDTO)
        // Setting the local id makes the DAO update target the existing row rather than a new one.
        mappedCategory.id = localId

        // resolve the local father category from its remote id
        if(categoryDTO.father_id != null)
            // Same father lookup as the create path: an unknown father remote id clears fatherId.
            mappedCategory.fatherId = database!!.categoryDAO().getByRemoteId(categoryDTO.father_id!!.toLong())?.id?.toInt()

        database!!.categoryDAO().update(mappedCategory)
        val categoryToReturn = GetCategory(localId)

        val productsRemotIdToEnable = database!!.productDAO().getByCategory(categoryToReturn!!.id!!)

        productsRemotIdToEnable.forEach {
            it.active = categoryToReturn?.active
        }

        if(categoryToReturn?.imgUrl != null && categoryToReturn?.imgUrl != "" && categoryToReturn?.imgMd5 != null && categoryToReturn?.imgMd5 != "")
        {
            ImageService.addImageDownloadTask(categoryToReturn?.imgUrl!!, categoryToReturn?.imgMd5!!, catalog_id!!)
        }

        return categoryToReturn
    }

    /**
     * An update from the interface always allows the server push.
     */
    override fun UpdateCategory(category: Category): Category? {
        return UpdateCategory(category, false);
    }

    /**
     * Saves locally first and then either pushes on the executor or queues an UPDATE. When sync is
     * inactive, only the local save happens.
     */
    fun UpdateCategory(category: Category, skipSync: Boolean ): Category? {
        val existingCategory = GetCategory(category.id!!)
        // The remote id always comes from the stored row, so a caller cannot change it through the
        // passed object.
        category.remoteId = existingCategory!!.remoteId
        //verifica aggiorname
        category.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)

        database!!.categoryDAO().update(category)

        // With sync active and no skip, the push runs in the background. With sync active and
        // skipSync set, the UPDATE is queued at once for SyncLocalChanges.
        if(isSyncActive && skipSync == false)
        {
            executor.execute {
                try {
                    categoriesApiClient = CategoryApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                    imageApiClient = ImageApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)

                    var createdCategory: CategoryDTO?

                    if (category.imgUrl != null && category.imgUrl != "") {
                        val localUrl = Utils.getSDPath() + category.imgUrl
                        val catFile = File(localUrl)
                        if (catFile.exists()) {
                            val imageByteArray = catFile.readBytes()
                            val base64Image = Base64.encodeToString(imageByteArray, Base64.NO_WRAP)
                            var md5ImmangeString = ImageService.ToMd5Hash(base64Image!!.encodeToByteArray())

                            val extension = category.imgUrl!!.substring(category.imgUrl!!.lastIndexOf(".") + 1)
                            val uploadResult = imageApiClient.createImage(ImageDTO(catalog_id!!, base64Image, extension))

                            if (uploadResult) {
                                category.imgMd5 = md5ImmangeString
                            }
                        } else {
                            Log.d(ImageService.LOG_TAG, "file: " + category.imgUrl + " not found")
                        }
                    }

                    // update category on backoffice
                    if(category.remoteId != null) {
                        val mappedCategory = CategoryMapper.mapCategoryDTOFromCategory(category)
                        val catalogId = catalog_id

                        if (catalogId != null) {
                            mappedCategory?.catalog_id = catalogId
                        }

                        createdCategory = categoriesApiClient.updateCategory(category.remoteId!!.toLong(), mappedCategory)
                    }else
                    {
                        // if category was not already in backoffice create it
                        createdCategory = categoriesApiClient.createCategory(CategoryMapper.mapCategoryDTOFromCategory(category))
                    }

                    // Whichever call ran, a response carries the server id and timestamp, and
                    // these are saved locally.
                    if (createdCategory != null) {
                        category.remoteId = createdCategory!!.id.toInt()
                        category.updatedAt = createdCategory!!.updated_at
                        database!!.categoryDAO().update(category)
                    } else {
                        // if no response we do sync table query
                        StoreCategoriesync(existingCategory, Actions.UPDATE)
                    }
                } catch (ex: Exception) {
                    Log.e("categorieservice", ex.message ?: "", ex)
                    // on error we do sync table query
                    StoreCategoriesync(existingCategory, Actions.UPDATE)
                }
            }
        }else if(skipSync && isSyncActive )
        {
            StoreCategoriesync(existingCategory, Actions.UPDATE)
        }
        // Returns the caller's object, which the background task may still change afterwards.
        return category
    }

    /**
     * The local category row is deleted at once on the calling thread. The server delete and the
     * room_category cleanup run later on the executor, working from the object read before the
     * local delete.
     */
    override fun DeleteCategory(categoryId: Long) {
        val categoryToDelete = GetCategory(categoryId)

        if (isProvisioningEnabled && isSyncActive) {
            executor.execute {
                try {
                    categoriesApiClient = CategoryApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber)
                    // A row without a remote id is sent with id -1.
                    var deleteResult = categoriesApiClient.deleteCategory(categoryToDelete!!.remoteId?.toLong() ?: -1)
                    // Passing a Long selects the category-id overload. Link rows are removed
                    // whatever the server answers, but only on this sync path; with sync off they
                    // remain.
                    DeleteRoomCategory(categoryToDelete!!.id ?: 0L)

                    // A false result queues DELETE, so SyncLocalChanges retries the server call
                    // later.
                    if (!deleteResult) {
                        StoreCategoriesync(categoryToDelete, Actions.DELETE)
                    }
                } catch (ex: Exception) {
                    Log.e("categorieservice", ex.message ?: "", ex)
                    StoreCategoriesync(categoryToDelete!!, Actions.DELETE)
                }
            }
        }
        // Runs whether or not sync is active, and before the background task has finished.
        database!!.categoryDAO().delete(categoryToDelete!!)
    }

    /**
     * Queues an action for SyncLocalChanges. The key is the remote id when known, otherwise the
     * local id; for example, remoteId 15 with local id 3 stores 15. The table is the class's
     * qualified name, the same string SyncLocalChanges filters on.
     */
    fun StoreCategoriesync(category: Category, action: Actions) {
        val sync = Sync()
        sync.id = category.remoteId?.toLong() ?: category.id!!
        sync.table = category::class.qualifiedName.toString()
        sync.action = action
        database!!.syncDAO().insert(sync)
    }

    /**
     * Removes every link row for one room. The Long overload below removes them by category
     * instead, and the argument's type picks the overload.
     */
    fun DeleteRoomCategory(idRoom: Int) {
        Static.dataBase.beginTransaction()
        Static.dataBase.delete("room_category", "room_category_room_id=$idRoom", null)
        // Marking the transaction successful before endTransaction commits the delete; without it,
        // SQLiteDatabase rolls the delete back.
        Static.dataBase.setTransactionSuccessful()
        Static.dataBase.endTransaction()
    }

    fun DeleteRoomCategory(idCategory: Long) {
        Static.dataBase.beginTransaction()
        Static.dataBase.delete("room_category", "room_category_category_id=$idCategory", null)
        Static.dataBase.setTransactionSuccessful()
        Static.dataBase.endTransaction()
    }

    /**
     * Adds one room-to-category link row inside its own committed transaction.
     */
    fun InsertRoomCategory(idRoom: Int, idCategory: Int) {
        Static.dataBase.beginTransaction()
        val values = ContentValues()
        values.put("room_category_room_id", idRoom)
        values.put("room_category_category_id", idCategory)
        Static.dataBase.insert("room_category", null, values)
        Static.dataBase.setTransactionSuccessful()
        Static.dataBase.endTransaction()
    }
}
