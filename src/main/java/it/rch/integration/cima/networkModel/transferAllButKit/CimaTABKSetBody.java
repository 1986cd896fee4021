/*
 * Request body that writes the transfer-all-but-kit configuration; its keys match the get
 * response, but its list holds CimaDispenseModel entries.
 */
package it.rch.integration.cima.networkModel.transferAllButKit;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.CimaDispenseModel;

import java.util.List;

public class CimaTABKSetBody {

    @SerializedName("cashDetailList")
    public List<CimaDispenseModel> cashDetailList;

    @SerializedName("enabled")
    public boolean enabled;

}
