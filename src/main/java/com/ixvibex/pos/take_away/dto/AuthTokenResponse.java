/*
 * Gson fills the three fields from the snake_case keys named in SerializedName; only the access
 * token is read back.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logon server's answer to an AuthTokenRequest (OAuth client credentials).
 */
public class AuthTokenResponse {
    @SerializedName(value = "token_type")
    @Expose
    private String tokenType;
    @SerializedName(value = "expires_in")
    @Expose
    private long expiresIn;
    @SerializedName(value = "access_token")
    @Expose
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
