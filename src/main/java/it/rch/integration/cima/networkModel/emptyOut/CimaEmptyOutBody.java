/*
 * Request body naming the stock indexes to empty; Gson writes the list as an array in the given
 * order, duplicates included.
 */
package it.rch.integration.cima.networkModel.emptyOut;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CimaEmptyOutBody {

    @SerializedName("selectedStocksToEmpty")
    public List<Integer> selectedStocksToEmpty;

    public CimaEmptyOutBody(List<Integer> selectedStocksToEmpty) {
        this.selectedStocksToEmpty = selectedStocksToEmpty;
    }
}
