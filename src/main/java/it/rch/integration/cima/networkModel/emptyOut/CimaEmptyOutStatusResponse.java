/*
 * Empty-out status reply: status, an error code, the counted items per stock, and the progress,
 * typed CimaRefillStatus, under the key dispenseStatus.
 */
package it.rch.integration.cima.networkModel.emptyOut;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.CimaDispenseModel;
import it.rch.integration.cima.networkModel.networkEnum.CimaRefillStatus;
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum;

import java.util.List;

public class CimaEmptyOutStatusResponse {

    @SerializedName("status")
    public CimaStatusEnum status;

    @SerializedName("errorDescription")
    public CimaStatusEnum errorDescription;

    @SerializedName("counting")
    public List<CimaDispenseModel> counting;

    /**
     * Shares the refill progress enum with CimaRefillStatusResponse, which reads it from
     * depositStatus instead.
     */
    @SerializedName("dispenseStatus")
    public CimaRefillStatus dispenseStatus;
}
