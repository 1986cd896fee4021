/*
 * Start reply: the shared error fields plus a transaction id that stays 0 when the reply omits it.
 */
package com.ixvibex.pos.utils.cima.network;

import com.google.gson.annotations.SerializedName;

public class CimaStartPaymentResponse extends CimaBasicResponse {
    @SerializedName("transactionId")
    public int transactionId = 0;

}
