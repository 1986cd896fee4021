/*
 * Keeps the local product table and a remote catalog service in step, and answers local product
 * queries for the rest of the app. SyncRemoteChanges pulls remote products into the database,
 * creating or overwriting rows matched by remote id, and then recomputes each row's active flag
 * from the remote id list. Local edits made through CreateProduct, UpdateProduct and DeleteProduct
 * are written to the database first. When sync is on, they are pushed from a background executor
 * task, and any push that fails is recorded as a Sync row by StoreProductSync. SyncLocalChanges
 * later replays those rows and removes them, while ManualFirstSync bulk-uploads products that have
 * no remote id yet and reports progress through listener.
 */
package com.lorlarix.ats.services.product

import android.util.Base64
import android.util.Log
import com.ixvibex.pos.utils.Utils
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.ImageDTO
import com.lorlarix.ats.dto.ProductDTO
import com.lorlarix.ats.persistence.models.Actions
import com.lorlarix.ats.persistence.models.Barcode
import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.persistence.models.Sync
import com.lorlarix.ats.services.BaseCatalogService
import com.lorlarix.ats.services.images.ImageService
import com.lorlarix.ats.services.interfaces.ProductServiceInterface
import com.lorlarix.ats.services.mappers.ProductMapper
import com.lorlarix.ats.xstore.service.v1.sync.client.ImageApiClient
import com.lorlarix.ats.xstore.service.v1.sync.client.ProductsApiClient
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import models.ProductProductTags
import models.ProductSmartMenu

object ProductService: BaseCatalogService(), ProductServiceInterface {
    /**
     * Shared by every sync path; each path assigns a freshly built client here before using it, so
     * no path relies on a client left from an earlier call.
     */
    private lateinit var productsApiClient: ProductsApiClient
    private lateinit var imageApiClient: ImageApiClient
    /**
     * Progress callback for ManualFirstSync, called with the zero-based index of the chunk just
     * uploaded and the total number of chunks.
     */
    var listener: ((Int, Int) -> Unit)? = null

    // method for checking new products to fetch from remote
    fun SyncRemoteChanges(): Boolean
    {
        // Built unconditionally, even when the sync guards below skip all remote work.
        productsApiClient = ProductsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(), serialNumber, partNumber )

        // there are no local catalogs with remote_id, I only have local catalog and maybe this is the first update, first local sync, all local products need to be uploaded
        if(isProvisioningEnabled&& isSyncActive && pending_catalog_id == null && (catalog_id != null && catalog_id != 0) )
        {
            // Reached only when a real catalog id (non-null, non-zero) is set and no pending
            // catalog exists; every product still lacking a remote id is then bulk-uploaded before
            // any download.
            val localProductsWithoutRemoteId = database!!.productDAO().getAllWithoutRemoteId()
            ManualFirstSync(localProductsWithoutRemoteId, catalog_id!!)
        }
        if(isProvisioningEnabled && isSyncActive && pending_catalog_id != null) {
            // Asks for products of the pending catalog changed since catalog_last_update; a null
            // response is treated as a failure below.
            val productsDTO = productsApiClient.getProducts(
                pending_catalog_id!!,
                catalog_last_update
            )

            // A null response reports ProductSyncError and returns false without touching any
            // local row.
            if(productsDTO != null) {
                if (productsDTO!!.products.isNotEmpty()) {
                    for (remoteProduct in productsDTO.products) {
                        if (remoteProduct != null) {
                            // Remote entries that are null or have no id are skipped silently.
                            if (remoteProduct.id != null) {
                                // Matching is by remote id: an unknown id inserts a new row, a
                                // known one overwrites the local row with that local id.
                                val createdProduct =
                                    database!!.productDAO().getByRemoteId(remoteProduct.id)
                                if (createdProduct == null) {
                                    CreateProduct(remoteProduct)
                                } else {
                                    UpdateProduct(remoteProduct, createdProduct.id!!)
                                }
                            }
                        }
                    }

                    // update displayable products list based on products returned by remote
                    val products = database!!.productDAO().getAll()
                    // A product is active only if its remote id, as a string, appears in
                    // productsDTO.ids; products with no remote id always fall into the inactive
                    // list. Example: ids ["7","9"], local remote ids 7, 3 and null gives one
                    // active and two inactive.
                    val activeProducts =
                        mutableListOf<String>().apply { products.filter { product -> product.remoteId != null && productsDTO.ids.contains(product.remoteId.toString()) }.forEach { this.add(it.id.toString()) } }
                    val inactiveProducts =
                        mutableListOf<String>().apply { products.filter { product -> !(product.remoteId != null && productsDTO.ids.contains(product.remoteId.toString())) }.forEach { this.add(it.id.toString()) } }

                    // ids are updated in chunks of 500
                    activeProducts.chunked(500).forEach {
                        // Each call gets at most 500 ids, so 1200 active ids take three calls of
                        // 500, 500 and 200.
                        database!!.productDAO().setActiveByIdList(it, 1)
                    }
                    inactiveProducts.chunked(500).forEach {
                        database!!.productDAO().setActiveByIdList(it, 0)
                    }
                    // Completion is reported only after both the upserts and the active-flag
                    // updates have run.
                    ProductSyncCompleted()
                    return true
                } else if (productsDTO.products.isEmpty()) {
                    // update displayable products list based on products returned by remote
                    val products = database!!.productDAO().getAll()
                    // Same reconciliation without upserts; if ids is also empty, every local
                    // product is set inactive.
                    val activeProducts =
                        mutableListOf<String>().apply { products.filter { product -> product.remoteId != null && productsDTO.ids.contains(product.remoteId.toString()) }.forEach { this.add(it.id.toString()) } }
                    val inactiveProducts =
                        mutableListOf<String>().apply { products.filter { product -> !(product.remoteId != null && productsDTO.ids.contains(product.remoteId.toString())) }.forEach { this.add(it.id.toString()) } }

                    // ids are updated in chunks of 500
                    activeProducts.chunked(500).forEach {
                        database!!.productDAO().setActiveByIdList(it, 1)
                    }
                    inactiveProducts.chunked(500).forEach {
                        database!!.productDAO().setActiveByIdList(it, 0)
                    }
                    ProductSyncCompleted()
                    return true
                }
                else{
                    ProductSyncError()
                    return false
                }
            }
            else
            {
                ProductSyncError()
                return false

            }
        }
        // Also reached when provisioning or sync is off or no pending catalog is set, so true here
        // does not mean a download happened.
        return true
    }

    // method for sending local changes to remote
    fun SyncLocalChanges()
    {
        if (isProvisioningEnabled && isSyncActive) {
            productsApiClient = ProductsApiClient(
                backofficeUrl(),
                oauthClientID ?: "",
                oauthClientPassword ?: "",
                LogcatLogger(),serialNumber , partNumber
            )
            // The table key must match the one written by StoreProductSync, or queued entries are
            // never found.
            var productsToSync = database!!.syncDAO().get(Product::class.qualifiedName.toString())
            Log.d("[SyncProducts]", "products to sync: " + productsToSync.size)
            for (product in productsToSync) {
                Log.d("[SyncProducts]", "redoing: " + product.action + " " + product.table + " " + product.id)
                when (product.action) {
                    Actions.CREATE -> {
                        // CREATE entries are queued only for products without a remote id, so
                        // their id is the local id; when no local row matches, the entry stays in
                        // the queue.
                        var dbProduct = database!!.productDAO().get(product.id)
                        if (dbProduct != null) {
                            val productDto = ProductMapper.mapProductDTOFromProduct(dbProduct)
                            // A catalog_id of 0 counts as unset here, so catalog_id 0 with
                            // pending_catalog_id 12 sends 12.
                            productDto!!.catalog_id =
                                if (catalog_id!= null && catalog_id != 0 ) catalog_id ?: 0 else pending_catalog_id ?: 0

                            val productDTO =
                                productsApiClient.createProduct(productDto)
                            if (productDTO != null) {
                                dbProduct!!.remoteId = productDTO.id.toInt()
                                dbProduct!!.updatedAt = productDTO.updated_at
                                database!!.productDAO().update(dbProduct!!)
                                // Stores the remote id so later changes to this product go out as
                                // updates.
                                database!!.syncDAO().delete(product)
                            }
                            else
                            {
                                // The entry is removed even when the create returned null, so a
                                // failed create is not retried from this queue.
                                database!!.syncDAO().delete(product)

                            }
                        }
                    }
                    Actions.UPDATE -> {
                        // An UPDATE entry holds the remote id when the product had one, otherwise
                        // the local id, so both lookups are tried in that order.
                        var dbProduct = database!!.productDAO().getByRemoteId(product.id)
                        if (dbProduct == null) {
                            dbProduct = database!!.productDAO().get(product.id)
                        }
                        if (dbProduct != null) {
                            val productDto = ProductMapper.mapProductDTOFromProduct(dbProduct)
                            // Unlike the CREATE branch, a catalog_id of 0 is sent as is here.
                            productDto!!.catalog_id =
                                catalog_id ?: pending_catalog_id ?: 0
                            // A product that never reached the remote is created instead of
                            // updated, which covers UPDATE entries queued before the first upload.
                            if (dbProduct.remoteId == null) {
                                val createdDTO = productsApiClient.createProduct(productDto)
                                if (createdDTO != null) {
                                    dbProduct.remoteId = createdDTO.id.toInt()
                                    dbProduct.updatedAt = createdDTO.updated_at
                                    database!!.productDAO().update(dbProduct)
                                }
                            } else {
                                productsApiClient.updateProduct(
                                    dbProduct.remoteId?.toLong() ?: -1 ,
                                    productDto
                                )
                            }
                        }
                        // Removed after one attempt whatever the outcome, including when no local
                        // row was found.
                        database!!.syncDAO().delete(product)
                    }
                    Actions.DELETE -> {
                        // DELETE entries are queued only for products with a remote id, so this id
                        // is the remote one.
                        productsApiClient.deleteProduct(product.id)
                        database!!.syncDAO().delete(product)
                    }
                    else -> {
                        // Entries with any other action are discarded without a remote call.
                        database!!.syncDAO().delete(product)
                    }
                }
            }
        }
    }

    // pushes all active local products to the given catalog
    fun ManualFirstSync(catalogId: Int)
    {
        // Uploads every active product, whether or not it already has a remote id.
        ManualFirstSync(database!!.productDAO().getAllActive(), catalogId)
    }

    fun ManualFirstSync(products: List<Product>, catalogId: Int)
    {
        productsApiClient = ProductsApiClient(backofficeUrl(), oauthClientID ?: "", oauthClientPassword ?: "", LogcatLogger(),serialNumber , partNumber )
        var localProducts : MutableList<ProductDTO> = mutableListOf()
        for(prod in products) {
            // A product the mapper cannot convert throws here and aborts the whole upload before
            // any request is sent.
            var productDto = ProductMapper.mapProductDTOFromProduct(prod) !!
            productDto!!.catalog_id = catalogId

            localProducts.add(productDto)
        }

        Log.d("[SyncProducts]", "products not on remote: "+localProducts.size)
        if (localProducts.size > 0) {
            var failed = false

            // Sends batches of 50, so 120 products become requests of 50, 50 and 20.
            for ((count, i) in localProducts.chunked(50).withIndex()){
                var productDTOs = productsApiClient.batchCreateProducts(products = i )
                Log.d("ProductService", "Batch Create Results recevived: " + productDTOs?.size)
                productDTOs?.forEach { pDTO ->
                    Log.d("ProductService", "Batch Create Results updating: " + pDTO.local_id )
                    try{

                        // Results are linked back through local_id; a result with no matching
                        // local row is ignored.
                        var product = database!!.productDAO().get(pDTO.local_id)
                        product?.remoteId = pDTO.id.toInt()

                        if (product != null) {
                            database!!.productDAO().update(product)
                        }

                    } catch (e: Exception){
                        // A failure on one result is logged and the remaining results of the batch
                        // are still applied.
                        Log.e("ProductService", e.localizedMessage , e);
                    }

                }

                // Only a null batch response counts as failure; an empty list does not, and the
                // loop goes on to the next chunk.
                if (productDTOs?.size == null) {
                    failed = true;
                    break
                }

                // For three chunks the listener receives (0,3), (1,3) and (2,3); the failing chunk
                // does not trigger it.
                if (listener != null) {
                    listener!!.invoke(count, localProducts.chunked(50).count())
                }
            }

            // When a batch fails, completion is not reported and later chunks are not sent, while
            // products from earlier chunks keep their new remote ids.
            if (!failed) {
                ProductSyncCompleted()
            }
        }
        else
        {
            // An empty product list counts as a completed sync.
            ProductSyncCompleted()
        }
    }

    // Public methods
    override fun GetProducts(): List<Product>
    {
        return database!!.productDAO().getAll()
    }
    override fun GetProductsOrderByName(): List<Product>
    {
        return database!!.productDAO().getAllOrderByName()
    }

    override fun GetActiveProducts(): List<Product>
    {
        return database!!.productDAO().getAllActive()
    }

    override fun GetActiveProducts(id: Int): List<Product>
    {
        return database!!.productDAO().getAllActive(id)
    }

    override fun GetActiveProducts(orderBy: String): List<Product>
    {
        return database!!.productDAO().getAllActive(orderBy)
    }

    override fun GetActiveProducts(product: Long, enabledOnly: Boolean, orderBy: String): List<Product>
    {
        if (enabledOnly)
            // enabledOnly passes 1 as the enabled value; otherwise the product list is not
            // filtered by that flag.
            return database!!.productDAO().getAllActiveEnabled(product,1, orderBy)
        else
            return database!!.productDAO().getAllActive(product, orderBy)
    }

    override fun GetActiveProductByCode(code: String): Product?
    {
        return database!!.productDAO().getActiveByCode(code)
    }

    override fun GetActiveProductsWithBundle(): List<Product>
    {
        return database!!.productDAO().getAllActiveWithBundle()
    }

    override fun GetProductFromMenuList(orderBy: String, list: ArrayList<Int>): List<Product>
    {
        return database!!.productDAO().getAllActiveFromMenuList(orderBy, list)
    }

    override fun GetProductFromMenuList(product: Long, orderBy: String, list: ArrayList<Int>): List<Product>
    {
        return database!!.productDAO().getAllActiveFromMenuList(product, orderBy, list)
    }

    override fun GetProduct(productId: Long): Product?
    {
        return database!!.productDAO().get(productId)
    }

    override fun GetProductByCategory(categoryId: Long): List<Product>
    {
        return database!!.productDAO().getByCategory(categoryId)
    }

    override fun GetIdProductsByCategory(categoryId: Long): List<Long>
    {
        return database!!.productDAO().getIdProductsByCategory(categoryId)
    }

    override fun GetProductFromFavorites(page: Int, order: String): List<Product>
    {
        return database!!.productDAO().getProductFromFavorites(page, order)
    }

    override fun GetImmediateProducts(): List<Product>
    {
        return database!!.productDAO().getImmediateItems()
    }

    override fun GetProductByCode(code: String): Product?
    {
        return database!!.productDAO().getByCode(code)
    }

    override fun GetActiveAndEnabledProductByCode(code: String): Product?{
        return database!!.productDAO().getActiveAndEnabledByCode(code)
    }

    override fun GetProductByPLU(plu: Long): Product?
    {
        return database!!.productDAO().getByPlu(plu)
    }

    override fun GetProductLikeName(name: String): List<Product>
    {
        return database!!.productDAO().getLikeName(name)
    }

    override fun GetProductByAteco(ateco: Int): Product?
    {
        return database!!.productDAO().getByAteco(ateco)
    }

    override fun GetMaxProductCode(): Int?
    {
        return database!!.productDAO().getMaxProductCode()
    }

    override fun GetProductToCheckValidCode(productId: Long, code: String): Product?
    {
        return database!!.productDAO().getCheckValidCode(productId, code)
    }

    override fun GetProductToCheckValidName(productId: Long, name: String): Product?
    {
        return database!!.productDAO().getCheckValidName(productId, name)
    }

    override fun GetProductTags(tagId: Int): List<ProductProductTags>
    {
        return database!!.productDAO().getProductTags(tagId)
    }

    override fun GetProductSmartMenuMU(): List<ProductSmartMenu>
    {
        return database!!.productDAO().getProductSmartMenuMU()
    }

    fun GetProductByRemoteId(remoteProductId: Long): Product?
    {
        return database!!.productDAO().getByRemoteId(remoteProductId)
    }

    fun CreateProduct(product: Product, skipSync: Boolean): Product {
        // The timestamp is set on the caller's object before insert, so it is stored with the row.
        product!!.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        // The inserted row is reloaded by its new id; this reloaded instance is what the task
        // below mutates and what the caller receives.
        val product =
            this.GetProduct(this.database!!.productDAO().insert(product))!!

        // The local insert has already happened; remote work runs later on the executor, so remote
        // failures never reach the caller.
        if (isSyncActive && !skipSync) {
            executor!!.execute {
                try {
                    productsApiClient = ProductsApiClient(
                        backofficeUrl(), oauthClientID ?: "",
                        oauthClientPassword ?: "",
                        LogcatLogger(), serialNumber, partNumber
                    )
                    imageApiClient = ImageApiClient(
                        backofficeUrl(), oauthClientID ?: "",
                        oauthClientPassword ?: "",
                        LogcatLogger(), serialNumber, partNumber
                    )
                    // When both catalog ids are null, nothing is sent and nothing is queued for
                    // this product.
                    val catalogId = if (catalog_id !=null) catalog_id!! else pending_catalog_id
                    var productDTO :ProductDTO? = null
                    val catId = catalogId
                    var productToSync: ProductDTO?
                    if (catId != null) {
                        // The image path is resolved relative to Utils.getSDPath(); a missing file
                        // is only logged, and the product is still sent.
                        if (product!!.imgUrl != null && product!!.imgUrl != "") {
                            val file = File(Utils.getSDPath() + product!!.imgUrl)
                            if (file.exists()) {
                                // The file bytes are sent as single-line Base64 (NO_WRAP).
                                val base64Image = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                                // The hash is computed over the Base64 text, not over the raw file
                                // bytes.
                                val md5 = ImageService.ToMd5Hash(base64Image.encodeToByteArray())
                                // The extension is everything after the last dot, so "img/a.png"
                                // gives "png" and a path with no dot yields the whole path.
                                val imageDTO = ImageDTO(
                                    catId,
                                    base64Image,
                                    product!!.imgUrl!!.substring(product!!.imgUrl!!.lastIndexOf(".") + 1))
                                if (imageApiClient.createImage(imageDTO)) {
                                    // Set in memory only; it reaches the database through the
                                    // update below when the product upload succeeds.
                                    product!!.imgMd5 = md5
                                }
                            } else {
                                Log.d(ImageService.LOG_TAG, "file: " + product!!.imgUrl + " not found")

                            }
                        }

                        productToSync = ProductMapper.mapProductDTOFromProduct(product!!)
                        if (productToSync != null) {
                            productToSync!!.catalog_id = catId
                            productDTO  =
                                productsApiClient.createProduct(productToSync !!)
                        }
                        // Stores the remote id and server timestamp on the reloaded instance and
                        // persists them.
                        if (productDTO != null) {
                            product!!.remoteId = productDTO.id .toInt()
                            product!!.updatedAt = productDTO.updated_at
                            database!!.productDAO().update(product!!)
                        } else {
                            // A null response queues a CREATE so SyncLocalChanges retries the
                            // upload later.
                            StoreProductSync(product!!, Actions.CREATE)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ProductService", e.message ?: "", e);
                    // Any exception, including one from the image upload, also queues a CREATE.
                    StoreProductSync(product!!, Actions.CREATE)
                }
            }
        }
        // Returned before the background task finishes, so remoteId and imgMd5 may still be
        // changing on this instance.
        return product
    }
    override  fun CreateProduct(product: Product): Product
    {
        return  CreateProduct(product, skipSync = false)
    }

    override fun CreateProduct(productDTO: ProductDTO): Product
    {
        // The primary VAT index falls back to 1 and the other two to -1 when getVatIndex gives
        // null.
        productDTO.vat_index_1 = getVatIndex(productDTO.vat_index_1, productDTO.sub_nature) ?: 1
        productDTO.vat_index_2 = getVatIndex(productDTO.vat_index_2, null) ?: -1
        productDTO.vat_index_3= getVatIndex(productDTO.vat_index_3, null) ?: -1
        // The remote category id is replaced by the local one when that category is known;
        // otherwise the DTO keeps the remote value.
        var category = if (productDTO.category == null) null else database!!.categoryDAO().getByRemoteId(productDTO.category!!)
        if (category != null) {
            productDTO.category = category.id !!
        }
        // The mapped row is inserted as a new product and then reloaded by the returned id.
        var productId = this.database!!.productDAO().insert(ProductMapper.mapProductFromProductDTO(productDTO))
        val product =
        this.GetProduct(productId);
        if(product?.imgUrl != null && product?.imgUrl != "" && product?.imgMd5 != null && product?.imgMd5 != "" ) {

            // A download is queued only when both a URL and a hash are present; with both catalog
            // ids null this throws.
            ImageService.addImageDownloadTask(product.imgUrl!!, product.imgMd5!!, catalog_id ?: pending_catalog_id!!)
        }
        // manage barcodes
        if (productDTO.barcodes != null) {
            // A non-null barcode list replaces all existing barcodes, and an empty list clears
            // them; a null list leaves them untouched.
            this.database!!.barcodeDAO().deleteAllByProductId(productId)
            var barcodes = mutableListOf<Barcode>()

            for(code in productDTO.barcodes!!) {
                var barcode = Barcode()
                barcode.productId = productId
                barcode.code = code
                barcodes.add(barcode)
            }
            if (barcodes.isNotEmpty()) {
                this.database!!.barcodeDAO().insertAll(barcodes)
            }
        }
        // Throws if the reload found no row.
        return product!!
    }

    fun UpdateProduct(productDTO: ProductDTO, localId: Long): Product
    {
        productDTO.vat_index_1 = getVatIndex(productDTO.vat_index_1, productDTO.sub_nature) ?: 1
        productDTO.vat_index_2 = getVatIndex(productDTO.vat_index_2, null) ?: -1
        productDTO.vat_index_3= getVatIndex(productDTO.vat_index_3, null) ?: -1
        var category = if (productDTO.category == null) null else database!!.categoryDAO().getByRemoteId(productDTO.category!!)
        // Unlike CreateProduct, an unknown or missing category becomes 0.
        productDTO.category = category?.id ?: 0
        var product = ProductMapper.mapProductFromProductDTO(productDTO)
        // Forcing the local id makes the update below overwrite that row with the remote data.
        product.id = localId

        if(product?.imgUrl != null && product?.imgUrl != "" && product?.imgMd5 != null && product?.imgMd5 != "" ) {

            ImageService.addImageDownloadTask(product.imgUrl!!, product.imgMd5!!, catalog_id ?: pending_catalog_id!!)
        }
        // manage barcodes
        if (productDTO.barcodes != null) {
            this.database!!.barcodeDAO().deleteAllByProductId(product.id!!)
            var barcodes = mutableListOf<Barcode>()

            for(code in productDTO.barcodes!!) {
                var barcode = Barcode()
                barcode.productId = product.id!!
                barcode.code = code
                barcodes.add(barcode)
            }
            if (barcodes.isNotEmpty()) {
                this.database!!.barcodeDAO().insertAll(barcodes)
            }
        }
        // The row is written after the barcodes, then reloaded so the caller gets the stored
        // state.
        this.database!!.productDAO().update(product)
        return GetProduct(localId)!!
    }
    override  fun UpdateProduct(product: Product): Product
    {
        return this.UpdateProduct(product, skipSync = false)
    }

    fun UpdateProduct(product: Product, skipSync: Boolean): Product {
        // Throws when the product has no id or no stored row.
        val dbProduct = GetProduct(product.id!!)!!
        // The stored remote id always wins over the caller's value, so edits cannot relink a
        // product to another remote record.
        product.remoteId = dbProduct.remoteId
        product.updatedAt = LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME)
        this.database!!.productDAO().update(product)

        if (isSyncActive && !skipSync) {
            executor!!.execute {
                try {
                    productsApiClient = ProductsApiClient(
                        backofficeUrl(),
                        oauthClientID ?: "",
                        oauthClientPassword ?: "",
                        LogcatLogger(),
                        serialNumber, partNumber
                    )
                    imageApiClient = ImageApiClient(
                        backofficeUrl(), oauthClientID ?: "",
                        oauthClientPassword ?: "",
                        LogcatLogger(), serialNumber, partNumber
                    )
                    // The if/else below is an expression: its value is the result of the update or
                    // of the create call.
                    var productToSync: ProductDTO?
                    val productDTO: ProductDTO? = if (product!!.remoteId != null) {
                        if (product!!.imgUrl != null && product!!.imgUrl != "") {
                            val file = File(Utils.getSDPath() + product!!.imgUrl)
                            if (file.exists()) {
                                val base64Image =
                                    Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                                val md5 = ImageService.ToMd5Hash(base64Image.encodeToByteArray())
                                // With catalog_id null this throws; the catch below then queues
                                // the product for retry.
                                val imageDTO = ImageDTO(
                                    catalog_id!!,
                                    base64Image,
                                    product!!.imgUrl!!.substring(
                                        product!!.imgUrl!!.lastIndexOf(".") + 1
                                    )
                                )
                                if (imageApiClient.createImage(imageDTO)
                                ) {
                                    product!!.imgMd5 = md5
                                }
                            } else {
                                Log.d(ImageService.LOG_TAG, "file: " + product!!.imgUrl + " not found")
                            }
                        }
                        productToSync =
                            ProductMapper.mapProductDTOFromProduct(product)
                        // The catalog is set only from catalog_id; the pending catalog is not used
                        // in this branch.
                        if (catalog_id != null && productToSync != null) {
                            productToSync!!.catalog_id = catalog_id !!

                        }
                        // The result of this call becomes productDTO.
                        productsApiClient.updateProduct(
                            product!!.remoteId !!.toLong(),
                            productToSync
                        )
                    } else {
                        productToSync =
                            ProductMapper.mapProductDTOFromProduct(product)
                        // Products without a remote id are created instead; the created DTO
                        // becomes productDTO.
                        productsApiClient.createProduct(productToSync !!)
                    }

                    // A non-null result stores the returned remote id and timestamp. A null one
                    // queues an UPDATE, or a CREATE when the product has no remote id yet.
                    if (productDTO != null) {
                        product!!.remoteId = productDTO.id .toInt()
                        product!!.updatedAt = productDTO.updated_at
                        database!!.productDAO().update(product!!)
                    } else {
                        StoreProductSync(dbProduct!!, if (dbProduct.remoteId == null) Actions.CREATE else Actions.UPDATE)
                    }
                } catch (ex: Exception) {
                    Log.e("ProductService", ex.message ?: "", ex);
                    // Any exception queues the same action chosen from the stored row's remote id.
                    StoreProductSync(dbProduct!!, if (dbProduct.remoteId == null) Actions.CREATE else Actions.UPDATE)
                }
            }
        } else if (isSyncActive && skipSync) {
            // With skipSync, an UPDATE is queued even for a product without a remote id;
            // SyncLocalChanges turns such an entry into a create.
            StoreProductSync(dbProduct!!, Actions.UPDATE)
        }
        return product
    }

    override fun DeleteProduct(productId: Long)
    {
        var product  = this.GetProduct(productId)
        // Deletion is soft: the row stays and only its active flag is cleared, and it is persisted
        // at the end of this method.
        product!!.active = 0
        if (this.isProvisioningEnabled && this.isSyncActive) {

            executor!!.execute {

                 try {
                    // Products that never reached the remote are only deactivated locally, and no
                    // sync entry is made for them.
                    if (product!!.remoteId != null) {
                        productsApiClient = ProductsApiClient(
                            backofficeUrl(),
                            oauthClientID ?: "",
                            oauthClientPassword ?: "",
                            LogcatLogger(),
                            serialNumber, partNumber
                        )
                            val productToSync =
                                ProductMapper.mapProductDTOFromProduct(product)
                            // The update carries active = 0 to the remote before the delete is
                            // queued.
                            val productDTO = productsApiClient.updateProduct(
                                product!!.remoteId !!.toLong(),
                                    productToSync
                                )


                        if (productDTO != null) {
                            // DELETE is queued after that update, so the remote
                            // delete happens later in SyncLocalChanges.
                            StoreProductSync(product!!, Actions.DELETE)
                        } else {
                            StoreProductSync(product!!, Actions.DELETE)
                        }
                    }
                } catch (ex: Exception) {
                    Log.e("ProductService", ex.message ?: "", ex);
                    StoreProductSync(product!!, Actions.DELETE)
                }
            }
        }
        this.database!!.productDAO().update(product!!)
    }

    override fun GetBarcodes(productId: Long): List<String>
    {
        return database!!.barcodeDAO().getByProductId(productId)
    }

    // stores a pending sync entry for the product
    fun StoreProductSync(product: Product, action: Actions)
    {
        val sync = Sync()
        // The remote id is preferred, so the entry does not record which kind of id it holds;
        // SyncLocalChanges looks it up both ways.
        sync.id = product.remoteId?.toLong() ?: product.id !!
        // Uses the same table key that SyncLocalChanges reads.
        sync.table = Product::class.qualifiedName.toString()
        sync.action = action
        database!!.syncDAO().insert(sync)
    }


}
