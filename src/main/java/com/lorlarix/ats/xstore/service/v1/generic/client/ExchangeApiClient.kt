/*
 * Fetches the latest conversion rates for a currency through a proxy from the base class, with the
 * headers and logging on. Each getExchange call builds its own proxy, keeps it in client only for
 * that call and clears it afterward.
 */
package com.lorlarix.ats.xstore.service.v1.generic.client

import com.lorlarix.ats.dto.exchange.ExchangeResponseDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.generic.interfaces.ExchangeApiInterface

class ExchangeApiClient : BaseGenericApiClient {
    var client: ExchangeApiInterface? = null

    constructor(baseUrl: String) : super(baseUrl, ConsoleLogger())

    constructor(baseUrl: String, logger: LoggerInterface) : super(baseUrl, logger)

    /**
     * Blocks until the call completes. Returns the parsed body on a 2xx status, and null on any
     * other status or any exception, which is logged rather than thrown; a 2xx reply with an empty
     * body also gives null.
     */
    fun getExchange(currency: String): ExchangeResponseDTO? {
        logger.d(logTag, "ExchangeApi", null)

        var result: ExchangeResponseDTO? = null

        try {
            this.client = HttpClientFactory(ExchangeApiInterface::class.java)
            val response = client!!.getExchange(currency).execute()

            if (response.isSuccessful()) {
                result = response.body()
            } else {
                logger.d(logTag, "Error authenticating service.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        }
        catch (x: Exception) {
            logger.e(logTag, x.message ?: "", null)
        }
        finally {
            // Runs on every path out of the try, so client is null whenever no call is in
            // progress.
            client = null
        }

        return result
    }
}
