/*
 * Amount-and-currency pair, used both as the start request body for payment or withdrawal and as
 * the total entries in status replies.
 */
package com.ixvibex.pos.utils.cima.network;

import com.google.gson.annotations.SerializedName;

public class CimaPaymentModel {
    @SerializedName("currency")
    public String currency;

    @SerializedName("amount")
    public Double amount;

    public CimaPaymentModel(String currency, Double amount) {
        this.currency = currency;
        this.amount = amount;
    }
}
