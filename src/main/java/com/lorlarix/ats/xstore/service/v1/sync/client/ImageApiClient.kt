/*
 * Wraps the fetch and insert endpoints of ImagesApiInterface in blocking calls that log failures
 * and never throw. Each public method calls a private overload with a retry flag. That overload
 * builds a fresh interface into the client field, runs the call synchronously and clears the field
 * in finally. getImage retries once only after a 401, while createImage retries once after any
 * non-2xx status.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.ImageDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.ImagesApiInterface

class ImageApiClient: BaseApiClient {
    constructor(
        baseUrl: String,
        clientId: String,
        clientSecret: String,
        serialNumber: String,
        partNumber: String
    ): super (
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
    ): super (
        baseUrl,
        clientId,
        clientSecret,
        logger,
        serialNumber,
        partNumber
    )

    var client: ImagesApiInterface? = null

    fun getImage(id: String): ImageDTO? {
        return getImage(id, true)
    }

    private fun getImage(id: String,
                         retry: Boolean): ImageDTO? {

        logger.d(logTag, "getting Image with id: $id", null)

        // This is never reassigned, so every path that does not return the body gives null: a
        // non-2xx status, a second 401 or an exception.
        var ret: ImageDTO? = null
        try {
            client = HttpClientFactory(ImagesApiInterface::class.java)
            val response = client!!.getImage(id).execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                if (response.code() == 401 && retry) {
                    return getImage(id, false)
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
        return ret
    }

    fun createImage(image: ImageDTO): Boolean {
        return createImage(image, true)
    }

    private fun createImage(image: ImageDTO, retry: Boolean): Boolean {
        logger.d(logTag, "creating Image", null)

        var ret = false
        try {
            client = HttpClientFactory(ImagesApiInterface::class.java)
            val response = client!!.insertImage(image).execute()
            // Set before branching so the success path returns true. A retry returns its own
            // result instead, and an exception thrown by execute leaves false.
            ret = response.isSuccessful
            if (response.isSuccessful) {
                logger.d(logTag, response.message(), null)

            } else {
                // any failure is retried once
                if (!response.isSuccessful && retry) {
                    // Example: the first insert gets a 500, the retry with false also gets a 500,
                    // the else branch logs it and false is returned.
                    return createImage(image, false)
                } else {
                    logger.d(logTag, "Error inserting image.", null)
                    logger.d(logTag, "Status code: ${response.code()}", null)
                    logger.d(logTag, "Message: ${response.message()}", null)
                }

            }
        } catch (ex:Exception) {
            logger.e(logTag, ex.message ?: "", null)
        } finally {
            client = null
        }

        return ret
    }
}
