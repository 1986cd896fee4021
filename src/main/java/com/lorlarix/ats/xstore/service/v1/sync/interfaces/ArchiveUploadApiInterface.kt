package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.ArchiveUploadResponseDTO
import kotlin.Unit
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/* API with ARCHIVES endpoint */
interface ArchiveUploadApiInterface {

    /* ARCHIVE Upload endpoint */
    @Multipart
    @POST("/api/oauth/v2/backup/excel")
    fun uploadArchive(
        @Query("store_id") storeid: String,
        @Query("pos_id") posid: String,
        @Part file: MultipartBody.Part?
    ): Call<ArchiveUploadResponseDTO>

    /* FILE Upload endpoint */
    @Multipart
    @PUT
    fun uploadImages(@Url imagesUrl: String, @Part file: MultipartBody.Part?): Call<Unit>
}
