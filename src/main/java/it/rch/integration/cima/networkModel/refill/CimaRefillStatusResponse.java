/*
 * Refill status reply: status, an error code, the counted items per stock, and the refill progress
 * under the key depositStatus.
 */
package it.rch.integration.cima.networkModel.refill;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.CimaDispenseModel;
import it.rch.integration.cima.networkModel.networkEnum.CimaRefillStatus;
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum;

import java.util.List;

public class CimaRefillStatusResponse {

    @SerializedName("status")
    public CimaStatusEnum status;

    /**
     * An unrecognised code becomes null rather than raising an error when Gson parses it.
     */
    @SerializedName("errorDescription")
    public CimaStatusEnum errorDescription;

    @SerializedName("counting")
    public List<CimaDispenseModel> counting;

    @SerializedName("depositStatus")
    public CimaRefillStatus depositStatus;
}
