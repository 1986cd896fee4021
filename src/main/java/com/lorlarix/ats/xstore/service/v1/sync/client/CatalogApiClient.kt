/*
 * Wraps catalog read and create calls to a remote service, using the connection settings and
 * logger inherited from BaseApiClient. Each public call hands off to an overload that carries a
 * retry flag. That overload gets a fresh CatalogApiInterface from HttpClientFactory and runs the
 * request synchronously; on a 401 it calls itself once more with the flag cleared. Nothing is
 * thrown to the caller: non-2xx responses and exceptions are logged and the result is null.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.CatalogDTO
import com.lorlarix.ats.dto.catalog.CreateCatalogDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.CatalogApiInterface

class CatalogApiClient : BaseApiClient {
    /**
     * Holds the interface only while a request runs; each call assigns it and the finally block
     * sets it back to null.
     */
    var client: CatalogApiInterface? = null

    constructor(baseUrl: String, clientId: String, clientSecret: String, logger: LoggerInterface, serialNumber: String, partNumber: String) : super(
        baseUrl,
        clientId,
        clientSecret,
        logger,
        serialNumber,
        partNumber
    )

    /**
     * Convenience constructor that logs to a ConsoleLogger when no logger is given.
     */
    constructor(baseUrl: String, clientId: String, clientSecret: String, serialNumber: String, partNumber: String) : this(
        baseUrl,
        clientId,
        clientSecret,
        ConsoleLogger(),
        serialNumber,
        partNumber
    )

    fun getCatalog(posid: String, storeid: String): CatalogDTO? {
        return getCatalog(posid, storeid, true)
    }

    /**
     * Returns the body of a successful response, which may itself be null, or null on any failure.
     * With retry true, a 401 leads to exactly one more attempt with retry false. A second 401
     * therefore ends in the error branch instead of recursing again.
     */
    private fun getCatalog(posid: String, storeid: String, retry: Boolean): CatalogDTO? {
        var catalog: CatalogDTO? = null
        logger.d(logTag, "getting Catalog with posId: $posid", null)
        try {
            client = HttpClientFactory(CatalogApiInterface::class.java)
            val response = client!!.getCatalog(storeid, posid).execute()
            if (response.isSuccessful) {
                catalog = response.body()
            } else if (response.code() == 401 && retry) {
                catalog = getCatalog(posid, storeid, false)
            } else {
                logger.d(logTag, "Error while getting catalog.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        }finally {
            client = null
        }
        return catalog
    }

    fun createCatalog(posid:String, storeid: String, codiceAteco: ArrayList<String>, virtualPrinters: ArrayList<String>): CatalogDTO? {
        return createCatalog(posid, storeid, codiceAteco, virtualPrinters, true)
    }

    /**
     * Unlike getCatalog's retry overload, this one is public, so callers can pass retry false to
     * skip the second attempt after a 401.
     */
    fun createCatalog(posid: String, storeid: String, codiceAteco: ArrayList<String>, virtualPrinters: ArrayList<String>, retry: Boolean): CatalogDTO? {
        var catalog: CatalogDTO? = null
        logger.d(logTag, "creating Catalog with storeId: $storeid", null)
        try {
            client = HttpClientFactory(CatalogApiInterface::class.java)
            val response = client!!.createCatalog(CreateCatalogDTO(posid, posid, storeid, codiceAteco, virtualPrinters)).execute()
            if (response.isSuccessful) {
                catalog = response.body()
            } else if (response.code() == 401 && retry) {
                catalog = createCatalog(posid, storeid, codiceAteco, virtualPrinters, false)
            } else {
                logger.d(logTag, "Error while creating catalog.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        } catch (e: Exception) {
            logger.e(logTag, e.message ?: "", null)
        }finally {
            client = null
        }
        return catalog
    }

}
