/*
 * Groups code, locationId and license strings in public fields.
 */
package com.ixvibex.electronic_invoice.GetYourBill;

public class GYBWebCodes {
    public String code, locationId, license;
}
