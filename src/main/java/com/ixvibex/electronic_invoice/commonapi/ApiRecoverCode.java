/*
 * Lets any implementing type supply a recover code as a string.
 */
package com.ixvibex.electronic_invoice.commonapi;

public interface ApiRecoverCode {
    String getRecoverCode();
}
