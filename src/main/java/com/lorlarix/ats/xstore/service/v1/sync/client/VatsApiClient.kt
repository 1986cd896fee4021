/*
 * Wraps the remote vat endpoints in blocking calls that turn every HTTP outcome into a return
 * value instead of an exception. Most public methods forward to a private twin with a retry flag
 * set to true. The twin builds a fresh VatsApiInterface through HttpClientFactory, stores it in
 * the shared client field, runs the request synchronously and clears the field in finally. A 401
 * answer triggers one repeat with the flag false. Other failures and thrown exceptions are only
 * logged and leave the default result. Update falls back to create for id 0 or a 404 answer.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.VatDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.VatsApiInterface

internal class VatsApiClient : BaseApiClient {
    // api object to manage api HTTP calls
    var client: VatsApiInterface? = null

    /**
     * Logs to a ConsoleLogger; the second constructor lets the caller supply its own logger
     * instead.
     */
    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        serialNumber: String,
        partNumber: String
    ) : super(baseUrl, clientId, clientSecret, ConsoleLogger(), serialNumber, partNumber)

    constructor(
        baseUrl: String,
        clientID: String,
        clientPassword: String,
        logger: LoggerInterface,
        serialNumber: String,
        partNumber: String
    ) : super(baseUrl, clientID, clientPassword, logger, serialNumber, partNumber)

    // get the list of vats from API
    fun getVats(): List<VatDTO>? = getVats(true)
    private fun getVats(retry: Boolean): List<VatDTO>? {
        logger.d(logTag, "gettings Vats ", null)
        // Starts as an empty list rather than null, so a failed call or an exception returns an
        // empty list here, while the other getters return null.
        var result: List<VatDTO>? = mutableListOf()

        try {
            client = HttpClientFactory(VatsApiInterface::class.java)
            // execute() blocks the calling thread until the response arrives or an exception is
            // thrown.
            val response = client!!.getVats().execute()
            if (response.isSuccessful) {
                result = response.body()
            } else {
                // on 401 retry once, otherwise log the error
                if (response.code() == 401 && retry) {
                    // Passing false bounds the work to two requests: a second 401 falls into the
                    // logging branch and returns its default result.
                    result = getVats(false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: " + response.code(), null)
                    logger.d(logTag, "Message: " + response.message(), null)
                }
            }
        } catch (e: Exception) {
            // Network and parsing errors end up here; the method then returns whatever result held
            // before the throw.
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }

        return result

    }

    fun getVat(id: Long): VatDTO? = getVat(id, true)
    private fun getVat(id: Long, retry: Boolean): VatDTO? {
        logger.d(logTag, "getting Vat with id: $id", null)

        var result: VatDTO? = null
        try {
            client = HttpClientFactory(VatsApiInterface::class.java)
            val response = client!!.getVat(id).execute()
            if (response.isSuccessful) {
                result = response.body()
            } else {
                if (response.code() == 401 && retry) {
                    result = getVat(id, false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: " + response.code(), null)
                    logger.d(logTag, "Message: " + response.message(), null)
                }
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    fun createVat(vatDTO: VatDTO): VatDTO? = createVat(vatDTO, true)
    private fun createVat(vatDTO: VatDTO, retry: Boolean): VatDTO? {
        logger.d(logTag, "creating Vat with description: " + vatDTO.description, null)
        var result: VatDTO? = null
        try {
            client = HttpClientFactory(VatsApiInterface::class.java)
            val response = client!!.createVat(vatDTO).execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                if (response.code() == 401 && retry) {
                    result = createVat(vatDTO, false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: " + response.code(), null)
                    logger.d(logTag, "Message: " + response.message(), null)
                }
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    /**
     * Unlike the single-item methods, a 401 is not retried here, and any failure returns null.
     */
    fun batchCreateVats(vats: List<VatDTO>): List<BatchUpdateResponseDTO>? {
        logger.d(logTag, "creating Vats with batch: ${vats.joinToString { it.description ?: "" }}", null)
        var result: List<BatchUpdateResponseDTO>? = null
        try {
            client = HttpClientFactory(VatsApiInterface::class.java)
            val response = client!!.batchCreateVat(vats).execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    fun updateVat(id: Long, vatDTO: VatDTO): VatDTO? = updateVat(id, vatDTO, true)
    private fun updateVat(id: Long, vatDTO: VatDTO, retry: Boolean): VatDTO? {
        logger.d(logTag, "updating Vat with id: $id", null)

        // an id of 0 means the vat does not exist remotely yet
        if (id == 0L) {
            // Goes through the public createVat, which has its own one-time 401 retry; no update
            // request is sent.
            return createVat(vatDTO)
        }
        var result: VatDTO? = null
        try {
            client = HttpClientFactory(VatsApiInterface::class.java)
            val response = client!!.updateVat(id, vatDTO).execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                // not found remotely: create it instead
                if (response.code() == 404) {
                    // A vat missing remotely is recreated from the same DTO; the create starts
                    // with its own fresh retry flag, whatever this call's flag is.
                    result = createVat(vatDTO)
                } else {
                    if (response.code() == 401 && retry) {
                        result = updateVat(id, vatDTO, false)
                    } else {
                        logger.d(logTag, "Error authenticating service.", null)
                        logger.d(logTag, "Status code: " + response.code(), null)
                        logger.d(logTag, "Message: " + response.message(), null)
                    }
                }
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    fun deleteVat(id: Long): Boolean = deleteVat(id, true)
    private fun deleteVat(id: Long, retry: Boolean): Boolean {

        try {
            logger.d(logTag, "deleting Vat with id: $id", null)

            client = HttpClientFactory(VatsApiInterface::class.java)
            val response = client!!.deleteVat(id).execute()
            logger.d(logTag, "Status code: " + response.code(), null)
            logger.d(logTag, "Message: " + response.message(), null)
            // Checked before isSuccessful, so a first 401 is logged and the result of the second
            // attempt is returned.
            if (response.code() == 401 && retry)
                return deleteVat(id, false)
            return (response.isSuccessful)
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
            // Exceptions report false, the same as an unsuccessful status code.
            return false
        } finally {
            client = null
        }
    }

}
