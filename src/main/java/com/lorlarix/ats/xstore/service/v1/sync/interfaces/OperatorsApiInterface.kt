package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.ats.dto.OperatorDTO
import com.lorlarix.ats.dto.operator.OperatorsUpdatedRequestDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/* API with OPERATOR endpoint */
interface OperatorsApiInterface {


    // get a list of operators from API. Pass Last updated parameter to choose only the entries changed after the desired timestamp
    @POST("/api/oauth/operators")
    fun getOperators(
        @Body request: OperatorsUpdatedRequestDTO
    ): Call<List<OperatorDTO>>

    // get an operator by id from API.
    @GET("/api/oauth/operator/{id}")
    fun getOperator(@Path("id") id: Long): Call<OperatorDTO>


    // post a new operator to API.
    @POST("/api/oauth/operator")
    fun createOperator(@Body payments: OperatorDTO): Call<OperatorDTO>


    // update an operator  resource with the data passed
    @PATCH("/api/oauth/operator/{id}")
    fun updateOperator(@Path("id") id: Long, @Body opdata: OperatorDTO): Call<OperatorDTO>

    // delete a operator object from API
    @DELETE("/api/oauth/operator/{id}")
    fun deleteOperator(@Path("id") id: Long): Call<Any>

}
