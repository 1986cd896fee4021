/*
 * Declares Retrofit endpoints for VAT records with the same single, batch, update and delete shape
 * as the variant endpoints. Each method returns an unexecuted Call.
 */
package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.VatDTO

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface VatsApiInterface {

    @GET("/api/oauth/vat/{id}")
    fun getVat(
        @Path("id") id: Long
    ): Call<VatDTO>

    @POST("/api/oauth/vat")
    fun createVat(
        @Body request: VatDTO
    ): Call<VatDTO>

    @POST("/api/oauth/vats/batch")
    fun batchCreateVat(
        @Body request: List<VatDTO>
    ): Call<List<BatchUpdateResponseDTO>>

    @PATCH("/api/oauth/vat/{id}")
    fun updateVat(
        @Path("id") id: Long,
        @Body request: VatDTO
    ): Call<VatDTO>

    @DELETE("/api/oauth/vat/{id}")
    fun deleteVat(
        @Path("id") id: Long
    ): Call<Any>

    /**
     * Unlike getVariants, this POST takes no body parameter and returns the VAT list directly, not
     * wrapped in a DTO.
     */
    @POST("/api/oauth/vats")
    fun getVats(): Call<List<VatDTO>>

}
