/*
 * Queues image upload and download tasks in the local database and later processes them against
 * the backoffice image API. UploadImages scans active products and categories, hashes each image
 * file found under the SD path and inserts an upload task for it. elaborateQueue then reads a
 * batch of tasks, uploads or downloads each one, stores the hash on the owning product or category
 * and deletes each task it finishes. Tasks that fail or are skipped stay queued for a later call,
 * and pending_catalog_id links the two steps by blocking new scans after an upload.
 */
package com.lorlarix.ats.services.images

import android.util.Base64
import android.util.Log

import com.ixvibex.pos.utils.Utils
import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.dto.ImageDTO
import com.lorlarix.ats.services.BaseCatalogService
import com.lorlarix.ats.services.category.CategoryService
import com.lorlarix.ats.services.product.ProductService
import com.lorlarix.ats.xstore.service.v1.sync.client.ImageApiClient

import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

import models.ImageTask

object ImageService : BaseCatalogService() {
    private lateinit var imageApiClient: ImageApiClient
    val LOG_TAG = "ImageService"
    /**
     * One shared MD5 digest; each digest() call also resets it for the next hash.
     */
    val md = MessageDigest.getInstance("MD5")

    fun ToMd5Hash(data : ByteArray) : String
    {
        // Signum 1 reads the 16 bytes as unsigned, and toString(16) drops leading zeros, so
        // padStart restores 32 hex chars; a digest starting with byte 0x0A prints 31 chars and
        // becomes "0a…".
        return BigInteger(1, md.digest(data)).toString(16).padStart(32, '0')
    }

    fun UploadImages(listener: UploadImagesListener?) {
        // Passes the inherited catalog_id and pending_catalog_id to the full overload.
        UploadImages(listener, catalog_id, pending_catalog_id)
    }

    fun UploadImages(

        listener: UploadImagesListener?,
        catalog_id: Int?,
        pending_catalog_id: Int?
    ) {
        var message = ""
        // Because || binds looser than &&, a null listener always runs the scan; with a listener,
        // provisioning and sync must be active, catalog_id null or nonzero, and pending_catalog_id
        // 0, so pending 5 yields the disabled message and no tasks.
        if (listener == null || (isProvisioningEnabled && isSyncActive)
            && (catalog_id == null || catalog_id != 0)
            && pending_catalog_id == 0
        ) {
            val products = ProductService.GetActiveProducts()
            val categories = CategoryService.GetActiveCategories()

            for (product in products) {
                if (!product.imgUrl.isNullOrEmpty()) {
                    val url = Utils.getSDPath() + product.imgUrl
                    val file = File(url)
                    if (!file.exists()) {
                        Log.d(LOG_TAG, "file: ${product.imgUrl} not found")
                        // A missing file is reported to the listener and the loop moves on to the
                        // next product.
                        listener?.onImageLoadError("${product.imgUrl}")
                        continue
                    }
                    val base64 = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                    // The hash covers the Base64 text bytes, not the raw file bytes; this is the
                    // value later stored as imgMd5 and used to fetch downloads.
                    val md5 = ToMd5Hash(base64.encodeToByteArray());
                    // With a null catalog id the image is skipped, as no task can be queued.
                    addImageUploadTask(product.imgUrl!!, md5, catalog_id ?: continue, product.id, null)
                }
            }
            for (category in categories) {
                if (!category.imgUrl.isNullOrEmpty()) {
                    val url = Utils.getSDPath() + category.imgUrl
                    val file = File(url)
                    if (!file.exists()) {
                        Log.d(LOG_TAG, "file: ${category.imgUrl} not found")
                        listener?.onImageLoadError("${category.imgUrl}")
                        continue
                    }
                    val base64 = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                    val md5 = ToMd5Hash(base64.encodeToByteArray());
                    // Same steps as for products, but the task carries the category id and a null
                    // product id.
                    addImageUploadTask(category.imgUrl!!, md5, catalog_id ?: continue, null, category.id)
                }
            }
        } else {
            // On the scan path the message stays empty; this text is the only non-empty value
            // onFinish receives.
            message = "Sincronizzazione disabilitata"
        }
        listener?.onFinish(message)
    }
    /**
     * UploadImages sets exactly one of productId and categoryId, which elaborateQueue uses to pick
     * the entity whose hash it updates.
     */
    fun addImageUploadTask(img_url : String, md5 : String, catalog_id : Int, productId: Long?, categoryId : Long?)
    {
        val task= ImageTask()
        task.img_url = img_url
        task.md5 = md5
        task.catalog_id = catalog_id
        task.task = "upload"
        task.product_id = productId
        task.category_id = categoryId
        database!!.imageTaskDAO().insert(task)
    }
    /**
     * No product or category id is set, so processing only writes the file to disk.
     */
    fun addImageDownloadTask(img_url : String, md5 : String, catalog_id : Int)
    {
        val task= ImageTask()
        task.img_url = img_url
        task.md5 = md5
        task.catalog_id = catalog_id
        task.task = "download"
        database!!.imageTaskDAO().insert(task)
    }

    /**
     * Returns true unless a successful upload updated a product or touched a category id in this
     * call; downloads never change the result, and limit defaults to 50 tasks.
     */
    fun elaborateQueue(limit: Int? = null): Boolean {
        var isEmpty = true
        // When provisioning or sync is off, or a manual sync has started, no task is touched and
        // true is returned.
        if(isProvisioningEnabled && isSyncActive && !getManualSyncStarted()) {
            // The client is rebuilt on every processing call, with null OAuth credentials replaced
            // by empty strings.
            imageApiClient = ImageApiClient(
                backofficeUrl(),
                oauthClientID ?: "",
                oauthClientPassword ?: "",
                LogcatLogger(),
                serialNumber,
                partNumber
            )


            val imageTasks = database!!.imageTaskDAO().getTasks(limit = limit ?: 50)
            for(task in imageTasks) {
                if(task.task == "upload") {
                    if(task.product_id!=null)
                    {
                        val product = database!!.productDAO().get(task.product_id!!)
                        // Tasks whose product has remoteId -1 stay queued untouched until that id
                        // changes; the category check below works the same way.
                        if(product != null && product.remoteId != null && product.remoteId == -1)
                            continue
                    }
                    if(task.category_id != null)
                    {
                        val category = database!!.categoryDAO().get(task.category_id!!)
                        if(category != null && category.remoteId != null && category.remoteId == -1)
                            continue
                    }
                    val url = Utils.getSDPath() + task.img_url
                    val file = File(url)
                    // When the file is missing, the upload task falls through to the delete at the
                    // end of the loop without being sent.
                    if (file.exists()) {
                        val base64 = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                        // Text after the last dot, so "img/a.png" gives "png"; with no dot,
                        // lastIndexOf is -1 and the whole path is used.
                        val ext = task.img_url.substring(task.img_url.lastIndexOf(".") + 1)
                        val result: Boolean = imageApiClient.createImage(
                            ImageDTO(task.catalog_id, base64, ext)
                        )
                        // A failed upload is kept in the queue, so it is retried on a later call.
                        if(!result) continue
                        if(result)
                        {
                            if(task.product_id != null) {
                                val product = database!!.productDAO().get(task.product_id!!)
                                if(product!=null){
                                    product.imgMd5 = task.md5
                                    ProductService.UpdateProduct(product, true)
                                    Log.i(LOG_TAG, "product id ${product.id} update inserted")
                                    isEmpty = false
                                    // Records the service's catalog_id as pending; while it is
                                    // nonzero, the no-argument UploadImages with a listener queues
                                    // nothing.
                                    pending_catalog_id = catalog_id
                                }
                            }
                            if(task.category_id != null) {
                                val category = database!!.categoryDAO().get(task.category_id!!)
                                if (category != null) {
                                    category.imgMd5 = task.md5
                                    CategoryService.UpdateCategory(category, true)
                                    Log.i(LOG_TAG, "category id ${category.id} update inserted")
                                }
                                // Unlike the product branch, this runs even when the category row
                                // no longer exists.
                                isEmpty = false
                                pending_catalog_id = catalog_id
                            }
                        }
                    }
                } else if(task.task == "download") {
                    val url = Utils.getSDPath() + task.img_url
                    val file = File(url)
                    if (!file.exists()) {
                        // Parent folders and an empty file are created before download; if
                        // getImage returns null the empty file is removed and the task kept.
                        val prefix = url.substring(0, url.lastIndexOf("/"))
                        File(prefix).mkdirs()
                        file.createNewFile()
                    }
                    val image: ImageDTO? = imageApiClient.getImage(task.md5)
                    if(image != null)  {
                        // The decoded bytes overwrite the file, including one that already
                        // existed.
                        val base64 = Base64.decode(image.base_64, Base64.DEFAULT)
                        file.writeBytes(base64)
                    } else {
                        // Only the empty placeholder is removed; an existing non-empty file is
                        // kept, and the task stays queued.
                        if (file.length() == 0L) file.delete()
                        continue
                    }
                }
                // Reached by completed downloads, successful uploads and uploads whose local file
                // was missing.
                database!!.imageTaskDAO().delete(task)
            }
        }
        return isEmpty
    }
}
