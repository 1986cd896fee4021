package com.ixvibex.electronic_invoice.commonapi.utils;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 token of the back office (client credentials grant).
 */
public class AccessToken {
	@SerializedName("access_token")
	public String accessToken;
	@SerializedName("token_type")
	public String tokenType;
	@SerializedName("expires_in")
	public long expiresIn;
}
