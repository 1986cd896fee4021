/*
 * Gson model of one row of a transfer-all-but-kit result, with the balance, the expected minimum
 * and the quantity for a single denomination.
 */
package it.rch.integration.cima.networkModel.transferAllButKit;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.CimaDispenseModel;

public class CimaTABKResponse {

    @SerializedName("balance")
    public int balance;
    /**
     * Reuses CimaDispenseModel as the denomination type, not the nested denomination class of
     * CimaGetTABKResponse.
     */
    @SerializedName("denomination")
    public CimaDispenseModel denomination;
    @SerializedName("expectedMinimumQuantity")
    public int expectedMinimumQuantity;
    @SerializedName("quantity")
    public int quantity;
}
