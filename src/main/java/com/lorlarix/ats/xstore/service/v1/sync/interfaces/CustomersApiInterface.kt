package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.CustomerDTO
import com.lorlarix.ats.dto.guests.GuestsUpdatedAfterRequestDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/* API with CUSTOMER endpoint */
interface CustomersApiInterface {


    // get a list of customers from API. Pass Last updated parameter to choose only the entries changed after the desired timestamp
    @POST("/api/oauth/guests")
    fun getGuestsUpdatedAfter(
        @Body request: GuestsUpdatedAfterRequestDTO
    ): Call<List<CustomerDTO>>

    // get a list of customers from API
    @POST("/api/oauth/v2/guests")
    fun getGuests(
        @Body request: Any
    ): Call<MutableList<CustomerDTO>>

    // get a customer by id from API
    @GET("/api/oauth/guest/{id}")
    fun getGuest(@Path("id") id: Long): Call<CustomerDTO>


    // create a new customer  resource with the data passed
    @POST("/api/oauth/guest")
    fun createGuest(
        @Body request: CustomerDTO
    ): Call<CustomerDTO>

    /**
     * Batch create for guests; the response is a list of per-item results, not customer objects.
     */
    @POST("/api/oauth/guests/batch")
    fun batchCreateGuest(
        @Body request: List<CustomerDTO>
    ): Call<List<BatchUpdateResponseDTO>>

    // update an existing customer resource with the data passed
    @PATCH("/api/oauth/guest/{id}")
    fun updateGuest(
        @Path("id") id: Long,
        @Body request: CustomerDTO
    ): Call<CustomerDTO>

    // delete a customer object from API
    @DELETE("/api/oauth/guest/{id}")
    fun deleteGuest(@Path("id") id: Long): Call<Any>

}
