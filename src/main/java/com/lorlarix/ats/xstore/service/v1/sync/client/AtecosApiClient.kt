/*
 * Wraps the Ateco REST endpoints in blocking calls that return parsed bodies or fallback values
 * instead of throwing. Each public method hands off to a private overload with retry switched on.
 * That overload builds a fresh Retrofit proxy through the base factory and executes the call
 * synchronously. On a 401 it calls itself once more with retry off. The base interceptor has
 * already fetched a new token when it saw that 401, so the second attempt carries it. Error
 * statuses and exceptions are logged and turn into null, an empty list or false.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.AtecoDTO
import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.AtecosApiInterface

class AtecosApiClient : BaseApiClient {

    /**
     * Holds the service proxy only while a request runs. Every method assigns it first and nulls
     * it in finally, which also runs after an early return through the retry branch.
     */
    var client: AtecosApiInterface? = null

    /**
     * Logs to the console; the base init rejects any empty argument with IllegalArgumentException.
     */
    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        serialNumber: String,
        partNumber: String,
    ) : super(baseUrl, clientId, clientSecret, ConsoleLogger(), serialNumber, partNumber)

    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        logger: LoggerInterface,
        serialNumber: String,
        partNumber: String,
    ) : super(baseUrl, clientId, clientSecret, logger, serialNumber, partNumber)


    fun getAtecos(): List<AtecoDTO>? {
        return getAtecos(true)
    }

    private fun getAtecos(retry: Boolean): List<AtecoDTO>? {
        logger.d(logTag, "getting Atecos", null)
        // Starts as an empty list, so an error status or an exception gives callers an empty list,
        // while a successful response without a body gives null.
        var result: List<AtecoDTO>? = ArrayList()

        try {
            client = HttpClientFactory(AtecosApiInterface::class.java)
            val response = client!!.getAtecos().execute()
            if (response.isSuccessful) {
                result = response.body()
            } else if (response.code() == 401 && retry) {
                // The interceptor refreshed the token on seeing this 401, and it reads the token
                // per request, so this second call sends the new one. Passing false caps the work
                // at two requests.
                return getAtecos(false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    fun getAteco(id: Long): AtecoDTO? {
        return getAteco(id, true)
    }

    private fun getAteco(id: Long, retry: Boolean): AtecoDTO? {
        logger.d(logTag, "getting Ateco with id: $id", null)
        // Unlike the list call, every failure here yields null.
        var result: AtecoDTO? = null

        try {
            client = HttpClientFactory(AtecosApiInterface::class.java)
            val response = client!!.getAteco(id).execute()
            if (response.isSuccessful) {
                result = response.body()
            } else if (response.code() == 401 && retry) {
                return getAteco(id, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    fun createAteco(atecoDTO: AtecoDTO): AtecoDTO? {
        return createAteco(atecoDTO, true)
    }

    private fun createAteco(atecoDTO: AtecoDTO, retry: Boolean): AtecoDTO? {
        logger.d(logTag, "creating Ateco with code: ${atecoDTO.code}", null)
        var result: AtecoDTO? = null

        try {
            client = HttpClientFactory(AtecosApiInterface::class.java)
            // Runs the single create request and returns the server's body on success.
            val response = client!!.createAteco(atecoDTO).execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else if (response.code() == 401 && retry) {
                return createAteco(atecoDTO, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    /**
     * Has no 401 retry. The interceptor still refreshes the token on a 401, so only later calls
     * benefit, while this one returns null.
     */
    fun batchCreateAtecos(atecos: List<AtecoDTO>): List<com.lorlarix.ats.dto.BatchUpdateResponseDTO>? {
        logger.d(logTag, "creating Atecos with batch ${atecos.joinToString { "${it.code}" }}", null)
        var result: List<BatchUpdateResponseDTO>? = null

        try {
            client = HttpClientFactory(AtecosApiInterface::class.java)
            val response = client!!.batchCreateAteco(atecos).execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }

    fun updateAteco(id: Long, atecoDTO: AtecoDTO): AtecoDTO? {
        return updateAteco(id, atecoDTO, true)
    }

    private fun updateAteco(id: Long, atecoDTO: AtecoDTO, retry: Boolean): AtecoDTO? {
        logger.d(logTag, "updating Ateco with id: $id", null)
        // An id of 0 goes straight to creation through the public createAteco, so the create keeps
        // its own single 401 retry.
        if (id == 0L) {
            return createAteco(atecoDTO)
        }
        var result: AtecoDTO? = null

        try {
            client = HttpClientFactory(AtecosApiInterface::class.java)
            val response = client!!.updateAteco(id, atecoDTO).execute()
            if (response.isSuccessful) {
                result = response.body()
                logger.d(logTag, response.message(), null)
            } else if (response.code() == 401 && retry) {
                return updateAteco(id, atecoDTO, false)
            } else if (response.code() == 404) {
                //Update failed because id was not found. Try to create instead
                return createAteco(atecoDTO)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }
        return result
    }

    fun deleteAteco(id: Long): Boolean {
        return deleteAteco(id, true)
    }

    private fun deleteAteco(id: Long, retry: Boolean): Boolean {
        var result = false
        try {
            logger.d(logTag, "deleting Ateco with id: $id", null)
            client = HttpClientFactory(AtecosApiInterface::class.java)
            val response = client!!.deleteAteco(id).execute()
            // Logs status and message for every response, not only failures.
            logger.d(logTag, "Status code: ${response.code()}", null)
            logger.d(logTag, "Message: ${response.message()}", null)
            // Only a 401 with retry left leaves through the recursive call. Otherwise the result
            // is isSuccessful, so a second 401 or any non-2xx status gives false, and 200 or 204
            // gives true.
            result = if (response.code() == 401) {
                if (retry)
                    return deleteAteco(id, false)
                else response.isSuccessful

            } else {
                response.isSuccessful
            }
        } catch (e: Exception) {
            // An exception leaves the result at false.
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null
        }

        return result
    }


}
