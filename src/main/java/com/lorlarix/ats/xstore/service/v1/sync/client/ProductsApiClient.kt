/*
 * Wraps the remote product endpoints of ProductsApiInterface in blocking calls that catch every
 * Exception. Each public method either passes a retry flag set to true to a private overload or
 * runs on its own. Each call builds a fresh interface instance through HttpClientFactory, executes
 * it synchronously and turns the response into a DTO, a list or a Boolean. Failures become null or
 * false after the status code, message and usually the body are logged through the inherited
 * logger. A 401 answer leads to exactly one more attempt, except in batch creation, and the client
 * field is cleared in every finally block.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.ProductDTO
import com.lorlarix.ats.dto.products.ListProductsDTO
import com.lorlarix.ats.dto.products.ProductsUpdatedAfterRequestDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.ProductsApiInterface
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class ProductsApiClient : BaseApiClient {

    /**
     * Convenience constructor that supplies a ConsoleLogger and passes every other argument
     * unchanged to the full constructor.
     */
    constructor(baseUrl: String, clientId: String, clientSecret: String, serialNumber: String, partNumber: String) :
            this(baseUrl, clientId, clientSecret, ConsoleLogger(), serialNumber, partNumber)

    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        logger: LoggerInterface,
        serialNumber: String,
        partNumber: String
    ) : super(
        baseUrl,
        clientId,
        clientSecret,
        logger,
        serialNumber,
        partNumber
    )

    /**
     * Holds an interface instance only while a request runs. Each method assigns it before the
     * call and resets it to null in finally, so it is null between calls.
     */
    var client: ProductsApiInterface? = null

    /**
     * Entry point for a catalog listing; the private overload does the work with one 401 retry
     * allowed.
     */
    open fun getProducts(catalogId: Int, after: LocalDateTime?): ListProductsDTO? {
        return getProducts(catalogId, after, true)
    }

    private fun getProducts(
        catalogId: Int,
        after: LocalDateTime?,
        retryIfUnauthorized: Boolean
    ): ListProductsDTO? {
        // Stays null unless a successful response supplies a body, so callers cannot tell an HTTP
        // error from an exception.
        var result: ListProductsDTO? = null

        logger.d(logTag, "gettings Products", null)
        try {
            client =
                HttpClientFactory(ProductsApiInterface::class.java)
            // A null after sends a null timestamp. Otherwise the LocalDateTime is formatted with
            // ISO_DATE_TIME and has no zone offset, because LocalDateTime carries none.
            val call = client!!.getProductsUpdatedAfter(
                ProductsUpdatedAfterRequestDTO(
                    catalogId,
                    after?.format(DateTimeFormatter.ISO_DATE_TIME)
                )
            )

            val response = call.execute()
            if (response.isSuccessful) {
                // On a 2xx response with an empty body, the !! throws. The catch below logs it and
                // null is returned.
                result = response.body()!!
            } else {
                // The retry passes false, so a second 401 drops to the logging branch instead of
                // recursing again; the retry builds a new client via HttpClientFactory.
                if (response.code() == 401 && retryIfUnauthorized) {
                    result = getProducts(catalogId, after, false)
                } else {
                    logger.d(logTag, "getProducts", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                    logger.d(logTag, "Body: ${response.body()}", null)
                }
            }
        } catch (ex: Exception) {
            // An exception without a message is logged as an empty string.
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            // Runs after a nested retry too, so the field ends null even when the recursive call
            // has already cleared it.
            client = null
        }

        return result
    }

    open fun getProduct(id: Long): ProductDTO? {
        return getProduct(id, true)
    }

    /**
     * Unlike getProducts, the body is taken without !!, so a successful empty response simply
     * yields null.
     */
    private fun getProduct(id: Long, retryIfUnauthorized: Boolean): ProductDTO? {
        var result: ProductDTO? = null

        logger.d(logTag, "gettings product with id: $id", null)
        try {
            client =
                HttpClientFactory(ProductsApiInterface::class.java)
            val call = client!!.getProduct(id)

            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
            } else {
                if (response.code() == 401 && retryIfUnauthorized) {
                    result = getProduct(id, false)
                } else {
                    logger.d(logTag, "getProduct", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                    logger.d(logTag, "Body: ${response.body()}", null)
                }
            }
        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    open fun createProduct(product: ProductDTO): ProductDTO? {
        return createProduct(product, true)
    }

    /**
     * Posts one product. On success, the server's copy of the product is returned, and the HTTP
     * status message is logged.
     */
    private fun createProduct(product: ProductDTO, retryIfUnauthorized: Boolean): ProductDTO? {
        var result: ProductDTO? = null

        logger.d(logTag, "creating Product with name: ${product.name}", null)
        try {
            client =
                HttpClientFactory(ProductsApiInterface::class.java)
            val call = client!!.createProduct(product)

            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                if (response.code() == 401 && retryIfUnauthorized) {
                    result = createProduct(product, false)
                } else {
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                    logger.d(logTag, "Body: ${response.body()}", null)
                }
            }
        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    /**
     * Sends the whole list in one request and has no 401 retry: any non-2xx answer is logged and
     * gives null. The log line joins the names, with a null name shown as empty.
     */
    open fun batchCreateProducts(products: List<ProductDTO>): List<BatchUpdateResponseDTO>? {
        var result: List<BatchUpdateResponseDTO>? = null

        logger.d(logTag, "creating Product with batch: ${products.joinToString{ it.name ?: "" }}", null)
        try {
            client =
                HttpClientFactory(ProductsApiInterface::class.java)
            val call = client!!.batchCreateProduct(products)

            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
                logger.d(logTag, "Body: ${response.body()}", null)
            }
        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    open fun updateProduct(id: Long, product: ProductDTO): ProductDTO? {
        return updateProduct(id, product, true)
    }

    private fun updateProduct(id: Long, product: ProductDTO, retryIfUnauthorized: Boolean): ProductDTO? {
        var result: ProductDTO? = null

        logger.d(logTag, "updating Product with id: $id", null)
        // An id of 0 goes to createProduct, which starts its own retry cycle, so this overload's
        // retry flag plays no part in that path.
        if (id == 0L) return createProduct(product) // push new product on the server

        try {
            client =
                HttpClientFactory(ProductsApiInterface::class.java)
            val call = client!!.updateProduct(id, product)
            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                if (response.code() == 401 && retryIfUnauthorized) {
                    // The id is unchanged on retry, so a non-zero id never reaches the create
                    // branch on the second attempt.
                    result = updateProduct(id, product, false)
                } else {
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                    logger.d(logTag, "Body: ${response.body()}", null)
                }
            }
        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    open fun deleteProduct(id: Long): Boolean {
        return deleteProduct(id, true)
    }

    /**
     * Returns true only for a 2xx answer; any other status, or an exception, leaves false.
     */
    private fun deleteProduct(id: Long, retryIfUnauthorized: Boolean): Boolean {
        var result = false

        try {
            logger.d(logTag, "deleting Product with id: $id", null)
            client =
                HttpClientFactory(ProductsApiInterface::class.java)
            val call = client!!.deleteProduct(id)

            val response = call.execute()
            // The status is logged before the 401 check, so a retried delete logs two status
            // pairs, for example 401 then 204.
            logger.d(logTag, "Status code: ${response.code()}", null)
            logger.d(logTag, "Message: ${response.message()}", null)
            if (response.code() == 401 && retryIfUnauthorized) {
                result = deleteProduct(id, false)
            } else {
                result = response.isSuccessful
            }
        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }
}
