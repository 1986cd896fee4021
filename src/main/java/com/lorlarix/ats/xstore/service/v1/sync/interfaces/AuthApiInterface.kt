package com.lorlarix.ats.xstore.service.v1.sync.interfaces

import com.lorlarix.oauth.models.TokenResponse
import com.lorlarix.ats.dto.auth.ClientCredentialsFlowRequestDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/* API with AUTH endpoint */
internal interface AuthApiInterface {

    /* Token endpoint */
    @POST("/oauth/token")
    fun getToken(
        @Body subscription: ClientCredentialsFlowRequestDTO
    ): Call<TokenResponse>
}
