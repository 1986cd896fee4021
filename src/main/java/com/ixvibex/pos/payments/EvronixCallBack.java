package com.ixvibex.pos.payments;

import at.evronix.pos.ecr.zvt.IntermediateStatusInformation;

/**
 * command holds a EvronixTransactionResultType value; transType is "sale" or "cancel".
 */
public interface EvronixCallBack {
    void messageReply(int command, String evronixPaymentReceipt,String evronixPaymentCustomerReceipt, String responseMessage,String transType);
    void intermediateStatusInformationReply(IntermediateStatusInformation status);
}
