/*
 * Pairs an operation status with an error code, both read by Gson from JSON by constant name; a
 * value that matches no constant becomes null.
 */
package it.rch.integration.cima.networkModel;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.networkEnum.CimaNetworkErrorEnum;
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum;

public class CimaBasicStatus {

    @SerializedName("status")
    public CimaStatusEnum status;

    @SerializedName("errorDescription")
    public CimaNetworkErrorEnum errorDescription;
}
