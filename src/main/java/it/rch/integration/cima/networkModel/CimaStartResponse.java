/*
 * Start reply adding a transaction id, which stays 0 when the JSON omits it.
 */
package it.rch.integration.cima.networkModel;

import com.google.gson.annotations.SerializedName;

public class CimaStartResponse extends CimaBasicResponse{

    @SerializedName("transactionId")
    public int transactionId = 0;
}
