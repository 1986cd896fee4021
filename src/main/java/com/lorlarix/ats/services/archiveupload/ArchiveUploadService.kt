/*
 * Uploads a spreadsheet file, optionally with a zip of images, through an ArchiveUploadApiClient
 * built from the URL returned by backofficeUrl() and the stored OAuth credentials.
 * initArchiveUploadApiClient must run before either upload method, because reading the lateinit
 * client field earlier throws. Both upload methods return false without calling the client when
 * storeId or posId is null.
 */
package com.lorlarix.ats.services.archiveupload

import com.lorlarix.ats.common.log.LogcatLogger
import com.lorlarix.ats.services.BaseService
import com.lorlarix.ats.xstore.service.v1.sync.client.ArchiveUploadApiClient
import java.io.File

object ArchiveUploadService : BaseService() {

    lateinit var archiveUploadApiClient: ArchiveUploadApiClient

    fun initArchiveUploadApiClient () {
        // Missing OAuth credentials become empty strings here rather than stopping the client from
        // being built.
        archiveUploadApiClient = ArchiveUploadApiClient(
            backofficeUrl(),
            oauthClientID ?: "",
            oauthClientPassword ?: "",
            LogcatLogger(),
            serialNumber,
            partNumber)
    }

    fun uploadArchive(excel: File): Boolean {
        return storeId?.let { storeId ->
            posId?.let { posId ->
                archiveUploadApiClient.uploadArchive(
                    storeId,
                    posId,
                    excel
                )
            }
        } ?: false
    }

    fun uploadArchiveWithImages(excel: File, zipImages: File): Boolean {
        return storeId?.let { storeId ->
            posId?.let { posId ->
                archiveUploadApiClient.uploadArchiveWithImages(
                    storeId,
                    posId,
                    excel,
                    zipImages,
                    false
                )
            }
        } ?: false
    }

}
