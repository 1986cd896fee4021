/*
 * Request body for a transfer: one destination index plus a list of source stocks, each with its
 * quantity.
 */
package it.rch.integration.cima.networkModel.transfer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CimaTransferBody {
    @SerializedName("destinationIndex")
    public int destinationIndex;
    @SerializedName("sources")
    public List<CimaTransferQt> sources;

    /**
     * A non-static inner class, so code must create it through an enclosing instance, as in
     * body.new CimaTransferQt(2, 10).
     */
    public class CimaTransferQt {
        @SerializedName("quantity")
        public int quantity;
        @SerializedName("stockIndex")
        public int stockIndex;

        /**
         * The arguments come in the order stockIndex then quantity, the reverse of the field
         * order, so (2, 10) means stock 2 with 10 pieces.
         */
        public CimaTransferQt(int stockIndex, int quantity) {
            this.quantity = quantity;
            this.stockIndex = stockIndex;
        }
    }
}
