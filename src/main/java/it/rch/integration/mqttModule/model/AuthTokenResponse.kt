/*
 * Gson-mapped token response read through getAccessToken. It logs a warning when the token type is
 * not Bearer, compared ignoring case, but still returns the token.
 */
package it.rch.integration.mqttModule.model

import android.util.Log
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class AuthTokenResponse(
    @SerializedName("token_type")
    @Expose
    private val tokenType: String,
    @SerializedName("expires_in")
    @Expose
    private val expiresIn: Long,
    @SerializedName("access_token")
    @Expose
    private val accessToken: String
) {
    fun getAccessToken(): String {
        if (!tokenType.equals(TokenType.BEARER.value, ignoreCase = true)) {
            Log.w("TokenType", "unexpected type: $tokenType")
        }
        return accessToken
    }

    internal enum class TokenType private constructor(val value: String) {
        BEARER("Bearer"),
        ;
    }
}
