package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.AtecoDTO
import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/* API with ATECO endpoint */
interface AtecosApiInterface {


    // get a list of ateco codes from API
    @POST("/api/oauth/codici-ateco")
    fun getAtecos(): Call<List<AtecoDTO>>

    // get an ateco code by id from API
    @GET("/api/oauth/codice-ateco/{id}")
    fun getAteco(@Path("id") id: Long): Call<AtecoDTO>

    // create a new ateco resource with the data passed
    @POST("/api/oauth/codice-ateco")
    fun createAteco(
        @Body request: AtecoDTO
    ): Call<AtecoDTO>

    /**
     * Batch create; the response carries one entry per submitted item instead of the created
     * objects.
     */
    @POST("/api/oauth/codici-ateco/batch")
    fun batchCreateAteco(
        @Body request: List<AtecoDTO>
    ): Call<List<BatchUpdateResponseDTO>>

    // update an existing ateco resource with the data passed
    @PATCH("/api/oauth/codice-ateco/{id}")
    fun updateAteco(
        @Path("id") id: Long,
        @Body request: AtecoDTO
    ): Call<AtecoDTO>

    // delete a ateco object from API
    @DELETE("/api/oauth/codice-ateco/{id}")
    fun deleteAteco(@Path("id") id: Long): Call<Any>

}
