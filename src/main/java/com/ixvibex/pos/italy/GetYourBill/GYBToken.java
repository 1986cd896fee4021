/*
 * Wraps a single access token string passed in at construction.
 */
package com.ixvibex.pos.italy.GetYourBill;

public class GYBToken {
    public String token;

    public GYBToken(String accessToken) {
        token = accessToken;
    }
}
