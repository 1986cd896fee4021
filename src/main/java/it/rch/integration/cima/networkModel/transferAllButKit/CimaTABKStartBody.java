/*
 * Request body that starts a transfer-all-but-kit, naming only the stock index that receives the
 * banknotes.
 */
package it.rch.integration.cima.networkModel.transferAllButKit;

import com.google.gson.annotations.SerializedName;

public class CimaTABKStartBody {
    @SerializedName("banknoteDestinationStockIndex")
    public int banknoteDestinationStockIndex;
}
