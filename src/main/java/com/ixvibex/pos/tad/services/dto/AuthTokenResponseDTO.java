/*
 * Holds the reply read by getToken: the access token, expires_in and the token type.
 */
package com.ixvibex.pos.tad.services.dto;

public class AuthTokenResponseDTO {
    public String access_token;
    public long expires_in;
    public String token_type;
}
