/*
 * Gson model shared by the payment and withdrawal status polls. It carries per-denomination counts
 * and per-currency totals for cash taken in and paid out, the amount still missing, and three
 * status fields.
 */
package com.ixvibex.pos.utils.cima.network;

import com.ixvibex.pos.utils.cima.network.networkEnum.CimaPaymentEnum;
import com.ixvibex.pos.utils.cima.network.networkEnum.CimaStatusEnum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CimaPaymentStatusResponse {
    @SerializedName("depositCounting")
    public List<CimaDispenseModel> depositCounting;

    @SerializedName("depositTotal")
    public List<CimaPaymentModel> depositTotal;

    @SerializedName("dispenseCounting")
    public List<CimaDispenseModel> dispenseCounting;

    @SerializedName("dispenseTotal")
    public List<CimaPaymentModel> dispenseTotal;

    @SerializedName("missingAmount")
    public CimaPaymentModel missingAmount;

    @SerializedName("status")
    public CimaStatusEnum status;

    /**
     * errorDescription reuses CimaStatusEnum, which lists the error names after the run states, so
     * one enum parses both this field and status.
     */
    @SerializedName("errorDescription")
    public CimaStatusEnum errorDescription;

    @SerializedName("paymentStatus")
    public CimaPaymentEnum paymentStatus;
}
