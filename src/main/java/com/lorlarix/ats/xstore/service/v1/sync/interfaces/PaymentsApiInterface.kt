package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.BatchUpdateResponseDTO
import com.lorlarix.ats.dto.ListPaymentsDTO
import com.lorlarix.ats.dto.PaymentDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/* API with PAYMENT endpoint */
interface PaymentsApiInterface {


    // get a list of payments from API
    @POST("/api/oauth/payments")
    fun getPayments(
    ): Call<ListPaymentsDTO>

    /**
     * Batch create for payments; the response lists per-item results rather than payment objects.
     */
    @POST("/api/oauth/payments/batch")
    fun batchCreatePayment(
        @Body request: List<PaymentDTO>
    ): Call<List<BatchUpdateResponseDTO>>

    // get a payment by id from API
    @GET("/api/oauth/payment/{id}")
    fun getPayment(@Path("id") id: Long): Call<PaymentDTO>

    // create a new payment resource with the data passed
    @POST("/api/oauth/payment")
    fun createPayment(
        @Body payments: PaymentDTO
    ): Call<PaymentDTO>

    // update an existing payment resource with the data passed
    @PATCH("/api/oauth/payment/{id}")
    fun updatePayment(
        @Path("id") id: Long,
        @Body opdata: PaymentDTO
    ): Call<PaymentDTO>

    // delete a payment object from API
    @DELETE("/api/oauth/payment/{id}")
    fun deletePayment(@Path("id") id: Long): Call<Any>

}
