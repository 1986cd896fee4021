/*
 * Base for JSON responses such as login and start: Gson maps errorDescription by enum constant
 * name and keeps exception as raw text.
 */
package it.rch.integration.cima.networkModel;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.networkEnum.CimaNetworkErrorEnum;

public class CimaBasicResponse {

    @SerializedName("errorDescription")
    public CimaNetworkErrorEnum errorDescription;

    @SerializedName("exception")
    public String exception;
}
