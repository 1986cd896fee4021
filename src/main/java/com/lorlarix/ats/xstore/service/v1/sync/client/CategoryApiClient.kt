/*
 * Runs category list, fetch, create, batch create, update and delete calls against a remote
 * service through CategoryApiInterface, using BaseApiClient's connection settings and logger. Most
 * public methods forward to a private overload with a retry flag that repeats the request once on
 * HTTP 401; batchCreateCategories has no such retry. Every request puts a fresh interface from
 * HttpClientFactory into the client field and clears it in finally. Errors are caught and logged,
 * not thrown, so callers see null, or false from deleteCategory.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.CategoryDTO
import com.lorlarix.ats.dto.category.CategoryUpdatedAfterRequestDTO
import com.lorlarix.ats.dto.category.ListCategoriesDTO
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.CategoryApiInterface
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class CategoryApiClient(baseUrl: String, clientId: String, clientSecret: String, logger: LoggerInterface, serialNumber: String, partNumber: String) : BaseApiClient(baseUrl, clientId, clientSecret, logger, serialNumber, partNumber) {

    /**
     * Set only while a request runs; each finally block resets it to null.
     */
    var client: CategoryApiInterface? = null
    fun getCategories(catalogId: Int, after: LocalDateTime?): ListCategoriesDTO? {
        return getCategories(catalogId, after, true)
    }

    /**
     * The after timestamp is wrapped with catalogId in a CategoryUpdatedAfterRequestDTO as an
     * ISO_DATE_TIME string. A null after is passed on as null, not left out. On a 401 with retry
     * true, the method calls itself once with retry false.
     */
    private fun getCategories(catalogId: Int, after: LocalDateTime?, retry: Boolean): ListCategoriesDTO? {
        var categories: ListCategoriesDTO? = null
        try {
            client = HttpClientFactory(CategoryApiInterface::class.java)
            val response = client!!.getCategories(CategoryUpdatedAfterRequestDTO(catalogId, after?.format(DateTimeFormatter.ISO_DATE_TIME))).execute()
            if (response.isSuccessful) {
                categories = response.body()
            } else if (response.code() == 401 && retry) {
                categories = getCategories(catalogId, after,false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        }finally {
            client = null
        }
        return categories
    }

    fun getCategory(id : Long): CategoryDTO? {
        return getCategory(id, true)
    }

    /**
     * Returns the response body on 2xx, or the result of the second attempt after a first 401. It
     * returns null after a logged failure or exception.
     */
    private fun getCategory(id: Long, retry: Boolean): CategoryDTO? {
        var category: CategoryDTO? = null
        logger.d(logTag, "getting Category with id:$id", null)
        try {
            client = HttpClientFactory(CategoryApiInterface::class.java)
            val response = client!!.getCategory(id).execute()
            if (response.isSuccessful) {
                category = response.body()
            } else if (response.code() == 401 && retry) {
                category = getCategory(id, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)

        }finally {
            client = null
        }
        return category
    }

    fun createCategory(categoryDTO: CategoryDTO): CategoryDTO? {
        return createCategory(categoryDTO, true)
    }

    /**
     * The response message is logged on success as well as on failure. A 401 sends the same DTO
     * once more with retry false.
     */
    private fun createCategory(categoryDTO: CategoryDTO, retry: Boolean): CategoryDTO? {
        logger.d(logTag, "creating Category with name: " + categoryDTO.name, null)
        var category: CategoryDTO? = null
        try {
            client = HttpClientFactory(CategoryApiInterface::class.java)
            val response = client!!.createCategory(categoryDTO).execute()
            if (response.isSuccessful) {
                category = response.body()
                logger.d(logTag, response.message(), null)
            } else if (response.code() == 401 && retry) {
                category = createCategory(categoryDTO, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        }finally {
            client = null
        }
        return category
    }

    fun batchCreateCategories(categorys: List<CategoryDTO>): List<BatchUpdateResponseDTO>? {
        // Names are joined with the default comma-space separator, and a null name becomes an
        // empty string, so names A and null log as "A, ".
        logger.d(logTag, "creating batch Categories " + categorys.joinToString(transform = { category -> category.name ?: "" }), null)
        var categories: List<BatchUpdateResponseDTO>? = null
        try {
            client = HttpClientFactory(CategoryApiInterface::class.java)
            // The whole list goes in one request, and there is no 401 retry here. Any non-2xx
            // response is logged and null is returned.
            val response = client!!.batchCreateCategory(categorys).execute()
            if (response.isSuccessful) {
                categories = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        }finally {
            client = null
        }
        return categories

    }

    fun updateCategory(id : Long, categoryDTO: CategoryDTO): CategoryDTO? {
        return updateCategory(id, categoryDTO, true)
    }

    private fun updateCategory(id: Long, categoryDTO: CategoryDTO, retry: Boolean): CategoryDTO? {
        logger.d(logTag, "updating Category with id: $id", null)
        // An id of 0 sends the call to the public createCategory, which starts with its own retry
        // enabled, and the update request is never sent.
        if (id == 0L) {
            return createCategory(categoryDTO)
        }
        var category: CategoryDTO? = null
        try {
            client = HttpClientFactory(CategoryApiInterface::class.java)
            val response = client!!.updateCategory(id, categoryDTO).execute()
            if (response.isSuccessful) {
                category = response.body()
                logger.d(logTag, response.message(), null)
            } else if (response.code() == 401 && retry) {
                category = updateCategory(id, categoryDTO, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        }finally {
            client = null
        }
        return category
    }

    fun deleteCategory(id : Long): Boolean {
        return deleteCategory(id, true)
    }
    private fun deleteCategory(id: Long, retry: Boolean): Boolean {
        try {
            logger.d(logTag, "deleting Category with id: $id", null)
            client = HttpClientFactory(CategoryApiInterface::class.java)
            val response = client!!.deleteCategory(id).execute()
            logger.d(logTag, "Status code: " + response.code(), null)
            logger.d(logTag, "Message: " + response.message(), null)
            // Status and message are logged for every response before this check. A first 401
            // returns the result of one repeated attempt. Otherwise the result is whether the code
            // was 2xx, so a second 401 gives false.
            return if (response.code() == 401 && retry) {
                deleteCategory(id, false)
            } else {
                response.isSuccessful
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
            // An exception while getting the client or running the call maps to false, the same as
            // an unsuccessful status.
            return false
        }finally {
            client = null
        }
    }

}
