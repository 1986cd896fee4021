/*
 * Holds one token string in a public, mutable field.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

public class GYBToken {

    public String token;

    public GYBToken(String token) {
        this.token = token;
    }
}
