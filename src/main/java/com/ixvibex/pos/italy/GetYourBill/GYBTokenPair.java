/*
 * Plain pair of access and refresh token strings with public fields.
 */
package com.ixvibex.pos.italy.GetYourBill;

public class GYBTokenPair {
    public String access_token;
    public String refresh_token;
}
