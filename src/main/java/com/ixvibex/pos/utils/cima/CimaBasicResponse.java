/*
 * Gson model for the error fields common to replies; the login reply extends it.
 */
package com.ixvibex.pos.utils.cima;

import com.google.gson.annotations.SerializedName;

public class CimaBasicResponse {
    @SerializedName("errorDescription")
    public CimaNetworkErrorEnum errorDescription;


    @SerializedName("exception")
    public String exception;
}
