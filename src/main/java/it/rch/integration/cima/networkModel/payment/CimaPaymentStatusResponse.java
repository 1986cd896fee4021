/*
 * Payment status reply: overall status and an error code, the payment phase, and for both deposit
 * and dispense a total per currency plus a per-stock count of pieces.
 */
package it.rch.integration.cima.networkModel.payment;

import com.google.gson.annotations.SerializedName;

import it.rch.integration.cima.networkModel.CimaDispenseModel;
import it.rch.integration.cima.networkModel.networkEnum.CimaPaymentEnum;
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum;

import java.util.List;

public class CimaPaymentStatusResponse {

    @SerializedName("status")
    public CimaStatusEnum status;

    /**
     * Typed CimaStatusEnum, which covers every error name as well as the lifecycle states; an
     * unknown code parses to null.
     */
    @SerializedName("errorDescription")
    public CimaStatusEnum errorDescription;

    @SerializedName("paymentStatus")
    public CimaPaymentEnum paymentStatus;

    /**
     * Totals are amounts per currency; a missing key leaves the list null, not empty.
     */
    @SerializedName("depositTotal")
    public List<CimaPaymentModel> depositTotal;

    @SerializedName("depositCounting")
    public List<CimaDispenseModel> depositCounting;

    @SerializedName("dispenseTotal")
    public List<CimaPaymentModel> dispenseTotal;

    /**
     * Holds CimaDispenseModel counts, like depositCounting, while the totals hold CimaPaymentModel
     * amounts.
     */
    @SerializedName("dispenseCounting")
    public List<CimaDispenseModel> dispenseCounting;
}
