/*
 * Gson model of the error fields shared by replies in this package; CimaStartPaymentResponse
 * extends it to add the transaction id.
 */
package com.ixvibex.pos.utils.cima.network;

import com.ixvibex.pos.utils.cima.network.networkEnum.CimaNetworkErrorEnum;
import com.google.gson.annotations.SerializedName;

public class CimaBasicResponse {
    @SerializedName("errorDescription")
    public CimaNetworkErrorEnum errorDescription;


    @SerializedName("exception")
    public String exception;
}
