/*
 * Plain holder for a location id, license and code string.
 */
package com.ixvibex.pos.italy.GetYourBill;

public class GYBWebCodes {

    public String locationId;
    public String license;
    public String code;

}
