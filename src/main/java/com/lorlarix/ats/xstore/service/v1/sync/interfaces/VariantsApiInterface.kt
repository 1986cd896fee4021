/*
 * Declares the Retrofit endpoints for reading, creating, batch-creating, updating, deleting and
 * listing variants under /api/oauth. Each method only builds a Call, and nothing is sent until the
 * caller executes or enqueues it.
 */
package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.VariantDTO
import com.lorlarix.ats.dto.variants.ListVariantsDTO
import com.lorlarix.ats.dto.variants.VariantsRequestDTO

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface VariantsApiInterface {

    @GET("/api/oauth/variant/{id}")
    fun getVariant(
        @Path("id") id: Long
    ): Call<VariantDTO>

    @POST("/api/oauth/variant")
    fun createVariant(
        @Body request: VariantDTO
    ): Call<VariantDTO>

    /**
     * The batch call answers with a list of BatchUpdateResponseDTO rather than the created
     * variants.
     */
    @POST("/api/oauth/variants/batch")
    fun batchCreateVariant(
        @Body request: List<VariantDTO>
    ): Call<List<BatchUpdateResponseDTO>>

    @PATCH("/api/oauth/variant/{id}")
    fun updateVariant(
        @Path("id") id: Long,
        @Body request: VariantDTO
    ): Call<VariantDTO>

    /**
     * The response is typed as Any, so callers get an untyped body.
     */
    @DELETE("/api/oauth/variant/{id}")
    fun deleteVariant(
        @Path("id") id: Long
    ): Call<Any>

    /**
     * Listing uses POST so that VariantsRequestDTO travels in the body, and the reply is wrapped
     * in ListVariantsDTO.
     */
    @POST("/api/oauth/variants")
    fun getVariants(
        @Body request: VariantsRequestDTO
    ) : Call<ListVariantsDTO>

}
