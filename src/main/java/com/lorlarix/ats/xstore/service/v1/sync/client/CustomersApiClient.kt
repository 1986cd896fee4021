/*
 * Wraps the customer (guest) endpoints of CustomersApiInterface in blocking calls that return DTOs
 * or a Boolean and never throw. Each public method hands off to a private overload that carries a
 * retry flag. That overload builds a fresh interface through HttpClientFactory into the shared
 * client field, runs the call synchronously and clears the field in finally. A 401 on the first
 * attempt makes the overload call itself once more with retry false, so one method call sends at
 * most two requests. Other failures and exceptions are logged and turned into a fallback result
 * (an empty list, null or false) instead of being thrown.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.CustomerDTO
import com.lorlarix.ats.dto.guests.GuestsUpdatedAfterRequestDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.CustomersApiInterface

class CustomersApiClient : BaseApiClient {
    /**
     * Same as the second constructor, but logs to a new ConsoleLogger.
     */
    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        serialNumber: String,
        partNumber: String
    ): super(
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
    ): super(
        baseUrl,
        clientId,
        clientSecret,
        logger,
        serialNumber,
        partNumber
    )

    /**
     * Each method here assigns this before its request and its finally block sets it back to null,
     * so it is only non-null while a request runs.
     */
    var client: CustomersApiInterface? = null

    fun getCustomers(): MutableList<CustomerDTO>? {
        return getCustomers("")
    }

    /**
     * Starts with retry allowed, so a first 401 gets one more attempt.
     */
    fun getCustomers(
        utcDateTimeAfter: String
    ): MutableList<CustomerDTO>? {
        return getCustomers(true, utcDateTimeAfter)
    }

    private fun getCustomers(
        retry: Boolean,
        utcDateTimeAfter: String
    ): MutableList<CustomerDTO>? {

        // Returned only when the request fails or throws. A successful response returns its body
        // directly, and that body can itself be null, so callers may see null, a filled list or
        // this empty list.
        val ret = mutableListOf<CustomerDTO>()

        try {
            // Built anew for every attempt, including the second attempt after a 401.
            client = HttpClientFactory(CustomersApiInterface::class.java)

            val response = client!!.getGuests(
                GuestsUpdatedAfterRequestDTO(utcDateTimeAfter)
            ).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {

                // a 401 is retried once
                if (response.code() == 401 && retry) {
                        // Because retry is false here, a second 401 falls through to the logging
                        // branch and the method ends with the empty list.
                        return getCustomers(false, utcDateTimeAfter)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }

            }

        } catch (ex:Exception) {
            // Network and parsing errors land here, and the method still returns the empty list.
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return ret
    }

    fun getCustomer(id: Long): CustomerDTO? {
        return getCustomer(id, true)
    }

    private fun getCustomer(
        id: Long,
        retry: Boolean
    ): CustomerDTO? {

        try {
            client = HttpClientFactory(CustomersApiInterface::class.java)

            val response = client!!.getGuest(id).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {

                if (response.code() == 401 && retry) {
                    return getCustomer(id, false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }

            }

        } catch (ex:Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        // Null stands for any failure: a non-2xx status, a second 401 or an exception.
        return null
    }

    fun createCustomer (
        customer: CustomerDTO
    ): CustomerDTO? {
        return createCustomer(customer, true)
    }

    private fun createCustomer (
        customer: CustomerDTO,
        retry: Boolean
    ): CustomerDTO? {

        logger.d(logTag, "creating Customer with name: ${customer.name}", null)

        try {
            client = HttpClientFactory(CustomersApiInterface::class.java)
            // Uses the same flow as getCustomer: the body on success, one retry on a first 401,
            // otherwise a logged failure and null.
            val response = client!!.createGuest(customer).execute()

            if (response.isSuccessful) {
                val customerDTO = response.body()
                logger.d(logTag, response.message(), null)
                return customerDTO
            } else {

                if (response.code() == 401 && retry) {
                    return createCustomer(customer, false)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }

            }

        } catch (ex:Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return null

    }

    /**
     * Sends the whole list in one request and has no 401 retry. It returns the response body on
     * success and null on any failure or exception.
     */
    fun batchCreateCustomers (
        customers: List<CustomerDTO>
    ): MutableList<BatchUpdateResponseDTO>? {

        // joinToString uses its default ", " separator, and a null name adds nothing between the
        // separators.
        logger.d(logTag, "creating Customers with batch ${customers.joinToString(transform = {it.name ?: ""})}", null)
        var ret: MutableList<BatchUpdateResponseDTO>? = null
        try {
            client = HttpClientFactory(CustomersApiInterface::class.java)
            val response = client!!.batchCreateGuest(customers).execute()

            if (response.isSuccessful) {
                ret = response.body() as MutableList<BatchUpdateResponseDTO>?
                logger.d(logTag, response.message(), null)
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: ${response.code()}", null)
                logger.d(logTag, "Message: ${response.message()}", null)
            }

        } catch (ex:Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return ret

    }

    fun updateCustomer(
        id: Long,
        customer: CustomerDTO
    ): CustomerDTO? {
        return updateCustomer(id, customer, true)
    }

    private fun updateCustomer(
            id: Long,
            customer: CustomerDTO,
            retry: Boolean
    ): CustomerDTO? {

        logger.d(logTag, "updating Customer with name: ${customer.name}", null)

        // without a remote id the customer is created instead
        if (id == 0L) {
            // The public createCustomer starts with retry allowed again, whatever this call's flag
            // was.
            return createCustomer(customer)
        }

        try {
            client = HttpClientFactory(CustomersApiInterface::class.java)
            val response = client!!.updateGuest(id, customer).execute()

            if (response.isSuccessful) {
                val customerDTO = response.body()
                logger.d(logTag, response.message(), null)
                return customerDTO
            } else {

                if (response.code() == 401 && retry) {
                    return updateCustomer(id, customer, false)
                } else if (response.code() == 404) {
                    // A 404 also falls back to creation. For example, updateCustomer(42, c) gets a
                    // 401 and retries with retry false. That attempt gets a 404, so
                    // createCustomer(c) runs with its own retry and its result is returned.
                    return createCustomer(customer)
                } else {
                    logger.d(logTag, "Error authenticating service.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }

            }

        } catch (ex:Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return null

    }

    fun deleteCustomer(id: Long): Boolean {

        return deleteCustomer(id, true)

    }

    private fun deleteCustomer(id: Long, retry: Boolean): Boolean {

        var ret = false
        try {
            logger.d(logTag, "deleting Customer with id: $id", null)
            client = HttpClientFactory(CustomersApiInterface::class.java)
            val response = client!!.deleteGuest(id).execute()
            // The status and message are logged for every response, successful ones included.
            logger.d(logTag, "Status code: ${response.code()}", null)
            logger.d(logTag, "Message: ${response.message()}", null)

            // After a first 401 the second attempt's result is used; otherwise the result is true
            // only for a 2xx status. An exception leaves ret false.
            ret =  if (response.code() == 401 && retry) {
                        deleteCustomer(id, false)
                   } else {
                        response.isSuccessful
                   }


        } catch (ex:Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return ret
    }
}
