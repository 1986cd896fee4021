/*
 * Wraps the payment endpoints of a remote service as blocking calls whose exceptions are caught
 * and logged. Each public method except the batch create passes retry=true to a private overload.
 * The overload builds a fresh PaymentsApiInterface from HttpClientFactory, runs the request
 * synchronously and retries once on a 401 with retry=false. The client field is the only shared
 * state; it is set per attempt and cleared in finally. Failures come back as an empty
 * ListPaymentsDTO, null or false rather than as exceptions. Updates fall back to a create when the
 * id is 0 or the server answers 404. The batch create makes a single attempt with no fallback.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.ListPaymentsDTO
import com.lorlarix.ats.dto.PaymentDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.PaymentsApiInterface

class PaymentsApiClient : BaseApiClient {

    /**
     * Holds the client only for the length of one attempt. A nested retry or fallback create
     * overwrites it, and every finally sets it back to null. Calls running at the same time on one
     * instance share this field.
     */
    var client: PaymentsApiInterface? = null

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

    fun getPayments(): ListPaymentsDTO {
        return getPayments(true);
    }

    private fun getPayments(retry: Boolean): ListPaymentsDTO {
        logger.d(logTag, "getting Payments", null)
        // A freshly built ListPaymentsDTO returned on every failure path, so callers never receive
        // null from getPayments.
        var payments: ListPaymentsDTO = ListPaymentsDTO()
        try {
            client = HttpClientFactory(PaymentsApiInterface::class.java)
            val response = client!!.getPayments(
            ).execute()
            // a 401 is retried once
            return if (response.isSuccessful) {
                // A successful response with no body throws here, and the catch below turns that
                // into the empty payments object.
                response.body()!!
            } else if (response.code() == 401 && retry) {
                getPayments(false)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code().toString(), null)
                logger.d(logTag, "Message: " + response.message(), null)
                payments;
            }
        } catch (e: Exception) {
            // A null exception message is logged as an empty string.
            logger.e(logTag, e.message ?: "", null)
            return payments
        } finally {
            client = null;
        }
    }

    fun getPayment(id: Long) : PaymentDTO? {
        return getPayment(id, true)
    }

    /**
     * Returns null when the request is rejected after the retry, when it throws, or when a
     * successful response has no body.
     */
    private fun getPayment(id: Long, retry: Boolean) : PaymentDTO? {
        logger.d(logTag, "getting Payment with id: $id", null)
        try {
            client = HttpClientFactory(PaymentsApiInterface::class.java)
            val response = client!!.getPayment(
                id
            ).execute()
            return if (response.isSuccessful) {
                response.body()
            } else if (response.code() == 401 && retry) {
                getPayment(id, false)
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

    fun createPayment(paymentDTO: PaymentDTO) :  PaymentDTO? {
        return createPayment(paymentDTO, true)
    }

    private fun createPayment(paymentDTO: PaymentDTO, retry: Boolean) : PaymentDTO? {
        // Kotlin string concatenation turns a null descrizione into the text "null" here, whereas
        // the batch log below uses an empty string.
        logger.d(logTag, "creating Payment with description: " + paymentDTO.descrizione, null)
        try {
            client = HttpClientFactory(PaymentsApiInterface::class.java)
            val response = client!!.createPayment(
                paymentDTO
            ).execute()
            return if (response.isSuccessful) {
                logger.d(logTag, response.message(), null)
                response.body()
            } else if (response.code() == 401 && retry) {
                createPayment(paymentDTO, false)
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

    fun batchCreatePayments(payments: List<PaymentDTO>) :  List<BatchUpdateResponseDTO>? {
        // joinToString separates the descriptions with ", ". Example: descriptions "Cash", null
        // and "Card" log as "Cash, , Card".
        logger.d(logTag, "creating Payments with batch: " + payments.joinToString{ it.descrizione?: "" }, null)
        // Stays null unless a successful response arrives, so null covers rejection, exception and
        // an empty body alike.
        var returnBatchUpdateResponseDTOList : List<BatchUpdateResponseDTO>? = null
        try {
            client = HttpClientFactory(PaymentsApiInterface::class.java)
            val response = client!!.batchCreatePayment(
                payments
            ).execute()
            // Only one attempt is made: a 401 here is logged like any other error and not retried.
            if (response.isSuccessful) {
                logger.d(logTag, response.message(), null)
                returnBatchUpdateResponseDTOList = response.body()
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code().toString(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        } finally {
            client = null;
        }
        return returnBatchUpdateResponseDTOList
    }

    fun updatePayment(id: Long, paymentDTO: PaymentDTO) :  PaymentDTO? {
        return updatePayment(id, paymentDTO, true)
    }

    /**
     * Same retry shape as the other overloads, plus two paths that turn the update into a create.
     */
    private fun updatePayment(id: Long, paymentDTO: PaymentDTO, retry: Boolean) : PaymentDTO? {
        logger.d(logTag, "updating Payment with id: $id", null)
        // Id 0 counts as a payment the server has not stored yet. It goes through the public
        // createPayment with its own single 401 retry, so this method's retry flag is unused on
        // this path.
        if (id == 0L){
           return createPayment(paymentDTO)
        }
        try {
            client = HttpClientFactory(PaymentsApiInterface::class.java)
            val response = client!!.updatePayment(
                id, paymentDTO
            ).execute()
            return if (response.isSuccessful) {
                logger.d(logTag, response.message(), null)
                response.body()
            } else if (response.code() == 401 && retry) {
                updatePayment(id, paymentDTO, false)
            } else {
                // not found on the server: create it instead
                if (response.code() == 404) {
                    // Runs inside the try, so the create replaces the client field and its own
                    // errors are caught inside createPayment. Example: update(12, p) answered 404,
                    // then a create answered 201, returns the created payment.
                    createPayment(paymentDTO)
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


    fun deletePayment(id: Long) : Boolean {
        return deletePayment(id, true)
    }

    /**
     * Returns true only if the last response was 2xx. The status message and code are logged for
     * every response before the retry decision.
     */
    private fun deletePayment(id: Long, retry: Boolean) : Boolean {
        try {
            logger.d(logTag, "deleting Payment with id: $id", null)
            client = HttpClientFactory(PaymentsApiInterface::class.java)
            val response = client!!.deletePayment(
                id
            ).execute()
            logger.d(logTag, response.message(), null)
            logger.d(logTag, response.code().toString(), null)
            // Example: a 401 then a 200 returns true; a 401 then another 401 returns false,
            // because the nested call has retry=false.
            return if (response.code() == 401 && retry) {
                deletePayment(id, false)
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
