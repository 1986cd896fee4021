/*
 * Wraps the operator endpoints of a remote service as blocking calls whose exceptions are caught
 * and logged. Each public method passes retry=true to a private overload. The overload builds a
 * fresh OperatorsApiInterface from HttpClientFactory, runs the request synchronously and maps the
 * response to a body, an empty list, null or false. A 401 makes the overload call itself once with
 * retry=false, so a second 401 ends in the error branch. The client field is the only state the
 * methods share. Updates fall back to creating the operator when the id is 0 or the server answers
 * 404.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.OperatorDTO
import com.lorlarix.ats.dto.operator.OperatorsUpdatedRequestDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.OperatorsApiInterface

class OperatorsApiClient : BaseApiClient {

    /**
     * Set at the start of each attempt and cleared in finally. A nested retry overwrites it and
     * clears it before the outer finally clears it again. Because it is a plain field, calls
     * running at the same time on one instance share it.
     */
    var client: OperatorsApiInterface? = null

    /**
     * Logs to a new ConsoleLogger; otherwise the same as the constructor that takes a logger.
     */
    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        serialNumber: String,
        partNumber: String
    ) :
            super(
                baseUrl,
                clientId,
                clientSecret,
                ConsoleLogger(),
                serialNumber,
                partNumber
            )

    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        logger: LoggerInterface,
        serialNumber: String,
        partNumber: String
    ) :
            super(
                baseUrl,
                clientId,
                clientSecret,
                logger,
                serialNumber,
                partNumber
            )

    /**
     * The public method takes storeId first and the private overload takes posId first. The swap
     * here keeps each value in its own slot of OperatorsUpdatedRequestDTO(posId, storeId).
     */
    fun getOperators(storeId: String, posId: String): List<OperatorDTO> {
        return getOperators(posId, storeId, true);
    }

    private fun getOperators(posId: String, storeId: String, retry: Boolean): List<OperatorDTO> {
        logger.d(logTag, "getting Operators", null)
        // Returned unchanged whenever the call fails, so callers get an empty list rather than
        // null.
        var operators: List<OperatorDTO> = ArrayList<OperatorDTO>()
        try {
            client = HttpClientFactory(OperatorsApiInterface::class.java)
            val response = client!!.getOperators(
                OperatorsUpdatedRequestDTO(posId, storeId)
            ).execute()
            // a 401 is retried once
            return if (response.isSuccessful) {
                // A successful response with no body makes this throw, and the catch below turns
                // that into the empty list.
                response.body()!!
            } else if (response.code() == 401 && retry) {
                getOperators(posId, storeId, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code().toString(), null)
                logger.d(logTag, "Message: " + response.message(), null)
                operators;
            }
        } catch (e: Exception) {
            // The exception message can be null, in which case an empty string is logged.
            logger.e(logTag, e.message ?: "", null)
            return operators
        } finally {
            // Runs after any nested retry has returned, so the field is null whenever this method
            // exits.
            client = null;
        }
    }

    fun getOperator(id: Long) : OperatorDTO? {
        return getOperator(id, true)
    }

    /**
     * Returns null both when the server rejects the request and when the call throws. Unlike
     * getOperators, a successful response with an empty body also gives null.
     */
    private fun getOperator(id: Long, retry: Boolean) : OperatorDTO? {
        logger.d(logTag, "getting Operator with id: $id", null)
        try {
            client = HttpClientFactory(OperatorsApiInterface::class.java)
            val response = client!!.getOperator(
                id
            ).execute()
            return if (response.isSuccessful) {
                response.body()
            } else if (response.code() == 401 && retry) {
                getOperator(id, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code().toString(), null)
                logger.d(logTag, "Message: " + response.message(), null)
                null;
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
            return null
        } finally {
            client = null;
        }
    }

    fun createOperator(operator: OperatorDTO) :  OperatorDTO? {
        return createOperator(operator, true)
    }

    /**
     * Same retry shape as getOperator. On success the server's status message is logged before the
     * operator from the response body is returned.
     */
    private fun createOperator(operator: OperatorDTO, retry: Boolean) : OperatorDTO? {
        logger.d(logTag, "creating Operator with name: " + operator.name, null)
        try {
            client = HttpClientFactory(OperatorsApiInterface::class.java)
            val response = client!!.createOperator(
                operator
            ).execute()
            return if (response.isSuccessful) {
                logger.d(logTag, response.message(), null)
                response.body()
            } else if (response.code() == 401 && retry) {
                createOperator(operator, false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code().toString(), null)
                logger.d(logTag, "Message: " + response.message(), null)
                null;
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
            return null
        } finally {
            client = null;
        }
    }

    fun updateOperator(id: Long, operator: OperatorDTO) :  OperatorDTO? {
        return updateOperator(id, operator, true)
    }

    private fun updateOperator(id: Long, operator: OperatorDTO, retry: Boolean) : OperatorDTO? {
        logger.d(logTag, "updating Operator with id: $id", null)
        // An id of 0 counts as an operator the server has not stored yet. It goes through the
        // public createOperator, which has its own single 401 retry, so this method's retry flag
        // is not used.
        if (id == 0L){
           return createOperator(operator)
        }
        try {
            client = HttpClientFactory(OperatorsApiInterface::class.java)
            val response = client!!.updateOperator(
                id, operator
            ).execute()
            return if (response.isSuccessful) {
                logger.d(logTag, response.message(), null)
                response.body()
            } else if (response.code() == 401 && retry) {
                updateOperator(id, operator, false)
            } else {
                // not found on the server: create it instead
                if (response.code() == 404) {
                    // This create runs inside the try, so it replaces the client field with its
                    // own, and its exceptions are already caught inside createOperator. Example:
                    // update(7, op) answered 404, then a create answered 201, returns the created
                    // operator; if the create gets 500 instead, the result is null.
                    createOperator(operator)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: " + response.code().toString(), null)
                    logger.d(logTag, "Message: " + response.message(), null)
                    null;
                }
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
            return null
        } finally {
            client = null;
        }
    }


    fun deleteOperator(id: Long) : Boolean {
        return deleteOperator(id, true)
    }

    /**
     * Unlike the other methods, status code and message are logged for every response, including
     * success. The result only says whether the final response was 2xx, and an exception gives
     * false.
     */
    private fun deleteOperator(id: Long, retry: Boolean) : Boolean {
        try {
            logger.d(logTag, "deleting Operator with id: $id", null)
            client = HttpClientFactory(OperatorsApiInterface::class.java)
            val response = client!!.deleteOperator(
                id
            ).execute()
            logger.d(logTag, "Status code: " + response.code().toString(), null)
            logger.d(logTag, "Message: " + response.message(), null)
            // Example: a 401 then a 204 returns true; a 401 then another 401 returns false,
            // because the second attempt runs with retry=false.
            return if (response.code() == 401 && retry) {
                deleteOperator(id, false)
            } else {
                response.isSuccessful;
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
            return false
        } finally {
            client = null;
        }
    }
}
