package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.ProductDTO
import com.lorlarix.ats.dto.products.ListProductsDTO
import com.lorlarix.ats.dto.products.ProductsUpdatedAfterRequestDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/* API with PRODUCT endpoint */
interface ProductsApiInterface {


    // get a list of products to add/update from API. Pass Last updated parameter to choose only the entries changed after the desired timestamp
    // the response to this call is different from that of the detail call (value is list instead of list of value)
    @POST("/api/oauth/products")
    fun getProductsUpdatedAfter(
        @Body request: ProductsUpdatedAfterRequestDTO
    ): Call<ListProductsDTO>

    /**
     * Single product detail; its shape differs from the list call above.
     */
    @GET("/api/oauth/product/{id}")
    fun getProduct(@Path("id") id: Long): Call<ProductDTO>


    // create a new product  resource with the data passed
    @POST("/api/oauth/product")
    fun createProduct(
        @Body payments: ProductDTO
    ): Call<ProductDTO>

    /**
     * Batch create for products, returning per-item results instead of the created products.
     */
    @POST("/api/oauth/products/batch")
    fun batchCreateProduct(
        @Body payments: List<ProductDTO>
    ): Call<List<BatchUpdateResponseDTO>>

    // update an existing product resource with the data passed
    @PATCH("/api/oauth/product/{id}")
    fun updateProduct(
        @Path("id") id: Long,
        @Body opdata: ProductDTO
    ): Call<ProductDTO>

    // delete a product object from API
    @DELETE("/api/oauth/product/{id}")
    fun deleteProduct(@Path("id") id: Long): Call<Any>

}
