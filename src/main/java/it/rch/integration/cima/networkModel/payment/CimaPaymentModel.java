/*
 * Currency and amount pair sent as a payment request and reused as totals in payment status;
 * amount is boxed, so null is allowed.
 */
package it.rch.integration.cima.networkModel.payment;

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
