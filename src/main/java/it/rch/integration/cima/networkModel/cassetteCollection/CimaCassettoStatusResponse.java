/*
 * Cassette collection status reply: overall status, an error code, the per-stock cash content
 * found in the cassette, and the collection progress.
 */
package it.rch.integration.cima.networkModel.cassetteCollection;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.CimaDispenseModel;
import it.rch.integration.cima.networkModel.networkEnum.CimaCassetteCollectionStatusEnum;
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum;

import java.util.List;

public class CimaCassettoStatusResponse {

    @SerializedName("status")
    public CimaStatusEnum status;

    /**
     * Typed as CimaStatusEnum, which also holds every CimaNetworkErrorEnum name, so error codes
     * parse here.
     */
    @SerializedName("errorDescription")
    public CimaStatusEnum errorDescription;

    @SerializedName("cassetteCollectionCashContentList")
    public List<CimaDispenseModel> cassetteCollectionCashContentList;

    @SerializedName("cassetteCollectionStatus")
    public CimaCassetteCollectionStatusEnum cassetteCollectionStatus;
}
