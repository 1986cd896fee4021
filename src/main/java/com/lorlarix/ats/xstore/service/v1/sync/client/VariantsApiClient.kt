/*
 * Wraps the remote variant endpoints of VariantsApiInterface in blocking calls that catch every
 * Exception, and mirrors the product client's structure. Each call builds a fresh interface
 * instance through HttpClientFactory and runs synchronously. A successful call yields the body,
 * and a failed one yields null or false after the status code and message are logged. A 401 answer
 * causes one more attempt, except in batch creation. Updates fall back to creation when the id is
 * 0 or when the server answers 404, so an update can end as a newly created variant.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.VariantDTO
import com.lorlarix.ats.dto.variants.ListVariantsDTO
import com.lorlarix.ats.dto.variants.VariantsRequestDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.VariantsApiInterface
import java.time.LocalDateTime

class VariantsApiClient : BaseApiClient {
    /**
     * Convenience constructor that supplies a ConsoleLogger and forwards every other argument to
     * the full constructor.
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
     * Holds an interface instance only during a request; every method assigns it at the start and
     * resets it to null in finally.
     */
    var client: VariantsApiInterface? = null

    /**
     * Entry point for listing a catalog's variants with one 401 retry allowed.
     */
    open fun getVariants(catalogId: Int, after: LocalDateTime?): ListVariantsDTO? {
        return getVariants(catalogId, after, true)
    }

    private fun getVariants(
        catalogId: Int,
        after: LocalDateTime?,
        retryIfUnauthorized: Boolean
    ): ListVariantsDTO? {
        var result: ListVariantsDTO? = null
        logger.d(logTag, "getting Variants from Catalog: $catalogId", null)

        try {
            client = HttpClientFactory(VariantsApiInterface::class.java)
            // The request object is built from catalogId alone.
            val call = client!!.getVariants(VariantsRequestDTO(catalogId))

            val response = call.execute()
            if (response.isSuccessful) {
                // A successful response with an empty body yields null here, because no !! is
                // applied.
                result = response.body()
            } else {
                // Passing false limits the chain to two attempts; a second 401 falls through to
                // the logging branch.
                if (response.code() == 401 && retryIfUnauthorized) {
                    result = getVariants(catalogId, after, false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }
            }
        } catch (ex: Exception) {
            // An exception without a message is logged as an empty string, and result keeps its
            // null.
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    open fun getVariant(id: Long): VariantDTO? {
        return getVariant(id, true)
    }

    /**
     * Fetches one variant by id, using the same two-attempt pattern; any failure returns null.
     */
    private fun getVariant(id: Long, retryIfUnauthorized: Boolean): VariantDTO? {
        var result: VariantDTO? = null
        logger.d(logTag, "getting Variant with id: $id", null)

        try {
            client = HttpClientFactory(VariantsApiInterface::class.java)
            val call = client!!.getVariant(id)
            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
            } else {
                if (response.code() == 401 && retryIfUnauthorized) {
                    result = getVariant(id, false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }
            }
        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    open fun createVariant(variantDTO: VariantDTO): VariantDTO? {
        return createVariant(variantDTO, true)
    }

    /**
     * Creates one variant and returns the server's copy. The status message is logged on success
     * to record the server's reply.
     */
    private fun createVariant(variantDTO: VariantDTO, retryIfUnauthorized: Boolean): VariantDTO? {
        var result: VariantDTO? = null

        logger.d(logTag, "creating Variant with name: ${variantDTO.name}", null)
        try {
            client = HttpClientFactory(VariantsApiInterface::class.java)
            val call = client!!.createVariant(variantDTO)
            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                if (response.code() == 401 && retryIfUnauthorized) {
                    result = createVariant(variantDTO, false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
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
     * Sends every variant in one request. There is no 401 retry here, so any non-2xx status gives
     * null at once.
     */
    open fun batchCreateVariants(variants: List<VariantDTO>): List<BatchUpdateResponseDTO>? {
        var result: List<BatchUpdateResponseDTO>? = null

        logger.d(logTag, "creating Variants with batch: ${variants.joinToString{ it.name ?: "" }}", null)

        try {
            client = HttpClientFactory(VariantsApiInterface::class.java)
            val call = client!!.batchCreateVariant(variants)
            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }

        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    open fun updateVariant(id: Long, variantDTO: VariantDTO): VariantDTO? {
        return updateVariant(id, variantDTO, true)
    }

    private fun updateVariant(id: Long, variantDTO: VariantDTO, retryIfUnauthorized: Boolean): VariantDTO? {
        var result: VariantDTO? = null

        logger.d(logTag, "updating Variant with id: $id", null)
        // An id of 0 is sent to createVariant, which has its own retry cycle; no update request is
        // made.
        if (id == 0L) return createVariant(variantDTO) // push new variant on the server
        try {
            client = HttpClientFactory(VariantsApiInterface::class.java)
            val call = client!!.updateVariant(id, variantDTO)
            val response = call.execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                // The 401 check comes first. For example, a 401 followed by a 404 ends in a
                // create, because the retried call still reaches the 404 branch.
                if (response.code() == 401 && retryIfUnauthorized) {
                    result = updateVariant(id, variantDTO, false)
                } else if (response.code() == 404) {
                    // A 404 is treated as a variant that no longer exists on the server and is
                    // recreated through the public createVariant, with a fresh retry allowance.
                    result = createVariant(variantDTO)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }
            }
        } catch (ex: Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            // Clears the field even after a nested create or retry has already done so.
            client = null
        }
        return result
    }

    open fun deleteVariant(id: Long): Boolean {
        return deleteVariant(id, true)
    }

    /**
     * Returns true only for a 2xx status. A 401 is retried once, and exceptions or other codes
     * leave false.
     */
    private fun deleteVariant(id: Long, retryIfUnauthorized: Boolean): Boolean {
        var result = false

        try {
            logger.d(logTag, "deleting Variant with id: $id", null)
            client = HttpClientFactory(VariantsApiInterface::class.java)
            val call = client!!.deleteVariant(id)
            val response = call.execute()
            logger.d(logTag, "Status code: ${response.code()}", null)
            logger.d(logTag, "Message: ${response.message()}", null)
            // The status and message are logged before the 401 branch, so both attempts of a
            // retried delete appear in the log.
            if (response.code() == 401 && retryIfUnauthorized) {
                result = deleteVariant(id, false)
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
