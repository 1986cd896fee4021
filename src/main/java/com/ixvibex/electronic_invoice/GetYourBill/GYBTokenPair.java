/*
 * Holds access and refresh token strings as public fields.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

public class GYBTokenPair {

    public String access_token;
    public String refresh_token;
}
