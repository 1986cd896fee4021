/*
 * Declares the Retrofit call for the exchange-rate lookup, with the currency placed into the path.
 */
package com.lorlarix.ats.xstore.service.v1.generic.interfaces

import com.lorlarix.ats.dto.exchange.ExchangeResponseDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ExchangeApiInterface {
    /**
     * Because the path starts with '/', Retrofit resolves it from the host root, dropping any path
     * in the base URL.
     */
    @GET("/api/v1/exchange-rates/get-last-conversion-rates/{currency}")
    fun getExchange(@Path("currency") currency:String):
            Call<ExchangeResponseDTO>
}
