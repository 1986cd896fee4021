/*
 * Uploads a spreadsheet archive for a store and point of sale, optionally followed by a zip of
 * images sent to a URL returned by the first upload. Each upload method builds its proxy through
 * the inherited HttpClientFactory, keeps it in client only for the call, and reports success as a
 * Boolean, logging failures instead of throwing them. Credentials, serial number and part number
 * pass straight to BaseApiClient, and refreshToken delegates to it.
 */
package com.lorlarix.ats.xstore.service.v1.sync.client

import com.lorlarix.ats.dto.ArchiveUploadResponseDTO
import com.lorlarix.ats.log.ConsoleLogger
import com.lorlarix.ats.log.LoggerInterface
import com.lorlarix.ats.xstore.service.v1.sync.interfaces.ArchiveUploadApiInterface
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ArchiveUploadApiClient : BaseApiClient {
    var client: ArchiveUploadApiInterface? = null

    /**
     * Falls back to a ConsoleLogger when no logger is given.
     */
    constructor(baseUrl: String,
                clientId: String,
                clientSecret: String,
                serialNumber: String,
                partNumber: String) : super(baseUrl, clientId, clientSecret, ConsoleLogger(), serialNumber, partNumber)

    constructor(baseUrl: String,
                clientId: String,
                clientSecret: String,
                logger: LoggerInterface,
                serialNumber: String,
                partNumber: String) : super(baseUrl, clientId, clientSecret, logger, serialNumber, partNumber);

    /**
     * Sends the file as a multipart part named "excel" with its own file name and spreadsheet MIME
     * type. Returns true only on a 2xx response, and the body is ignored. A missing or unreadable
     * file surfaces as an exception while the request is written during execute, which is caught
     * and gives false.
     */
    fun uploadArchive(store_id: String, pos_id: String, excel: File) : Boolean {
        logger.d(logTag, " uploading archive ", null)

        var result = false
        val EXCEL = "application/vnd.ms-excel".toMediaTypeOrNull()

        try {
            val excelRequest = excel.asRequestBody(EXCEL)
            this.client = HttpClientFactory(ArchiveUploadApiInterface::class.java)
            val response = client!!.uploadArchive(store_id, pos_id, MultipartBody.Part.createFormData("excel", excel.name, excelRequest)).execute()

            if (response.isSuccessful()) {
                result = true
            } else {
                logger.d(logTag, "Error uploading archive.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
            }
        }
        catch (x: Exception) {
            x.printStackTrace()
            logger.e(logTag, x.message ?: "", null)
        }
        finally {
            client = null
        }

        return result
    }

    /**
     * Makes two requests in order: the spreadsheet upload, then the zip upload to images_url from
     * its response. A non-2xx first response returns false at once, with finally still clearing
     * client. If the first upload succeeds but its body is null, the images step is skipped and
     * true is returned. Otherwise the result is whether the zip upload got a 2xx status.
     */
    fun uploadArchiveWithImages(store_id: String, pos_id: String, excel: File, zipImages: File, logResponse: Boolean) : Boolean {
        logger.d(logTag, " uploading archive with images", null)

        var result = false
        val EXCEL = "application/vnd.ms-excel".toMediaTypeOrNull()
        val ZIP = "application/zip".toMediaTypeOrNull();

        try {
            val excelRequest = excel.asRequestBody(EXCEL)
            // Passes false and logResponse to the factory; the images proxy below passes true in
            // the same position.
            this.client = HttpClientFactory(ArchiveUploadApiInterface::class.java, false, logResponse)
            val response = client!!.uploadArchive(store_id, pos_id, MultipartBody.Part.createFormData("excel", excel.name, excelRequest)).execute()

            if (response.isSuccessful()) {
                result = true
            } else {
                logger.d(logTag, "Error uploading archive.", null)
                logger.d(logTag, "Status code: " + response.code(), null)
                logger.d(logTag, "Message: " + response.message(), null)
                return false
            }

            try {
                // Process the upload archive response
                val dto = response.body()

                if (dto != null) {
                    val imagesUrl = dto.images_url

                    logger.d(logTag, "URL: $imagesUrl", null)

                    // add the images to the url
                    val imagesRequest = zipImages.asRequestBody(ZIP)
                    // This second proxy is held in a local rather than in client, so the finally
                    // block does not touch it.
                    val imagesClient = HttpClientFactory(ArchiveUploadApiInterface::class.java, true, logResponse);
                    // The zip goes as a multipart part named "images" with its file name and
                    // application/zip type.
                    val imagesResponse = imagesClient!!.uploadImages(imagesUrl, MultipartBody.Part.createFormData("images", zipImages.name, imagesRequest)).execute()

                    if (imagesResponse.isSuccessful()) {
                        result = true
                    } else {
                        result = false
                        logger.d(logTag, "Error uploading archive images .", null)
                        logger.d(logTag, "Status code: " + imagesResponse.code(), null)
                        logger.d(logTag, "Message: " + imagesResponse.message(), null)
                    }
                }
            } catch (x: Exception) {
                // A failure in the images step is logged here and sets result to false.
                result = false
                x.printStackTrace()
                logger.e(logTag, x.message ?: "", null)
            }
        }
        catch (x: Exception) {
            result = false
            x.printStackTrace()
            logger.e(logTag, x.message ?: "", null)
        }
        finally {
            client = null
        }

        return result
    }

    /**
     * Public entry point to the inherited RefreshToken.
     */
    fun refreshToken() {
        super.RefreshToken()
    }
}
