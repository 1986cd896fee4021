package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.CategoryDTO
import com.lorlarix.ats.dto.category.CategoryUpdatedAfterRequestDTO
import com.lorlarix.ats.dto.category.ListCategoriesDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/* API with CATEGORY endpoint */
interface CategoryApiInterface {

    // get a list of categories from API. Pass Last updated parameter to choose only the entries changed after the desired timestamp
    @POST("/api/oauth/categories")
    fun getCategories(
        @Body request: CategoryUpdatedAfterRequestDTO
    ): Call<ListCategoriesDTO>

    // get a category by id from API
    @GET("/api/oauth/category/{id}")
    fun getCategory(@Path("id") id: Long): Call<CategoryDTO>

    // create a new category resource with the data passed
    @POST("/api/oauth/category")
    fun createCategory(
        @Body request: CategoryDTO
    ): Call<CategoryDTO>

    /**
     * Batch create for categories; returns per-item results rather than the created categories.
     */
    @POST("/api/oauth/categories/batch")
    fun batchCreateCategory(
        @Body request: List<CategoryDTO>
    ): Call<List<BatchUpdateResponseDTO>>

    // update an existing category resource with the data passed
    @PATCH("/api/oauth/category/{id}")
    fun updateCategory(
        @Path("id") id: Long,
        @Body request: CategoryDTO
    ): Call<CategoryDTO>

    // delete a category object from API
    @DELETE("/api/oauth/category/{id}")
    fun deleteCategory(@Path("id") id: Long): Call<Any>

}
