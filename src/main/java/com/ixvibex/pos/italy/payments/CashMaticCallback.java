/*
 * Receives the command sent, the raw reply or null, and the device type.
 */
package com.ixvibex.pos.italy.payments;

public interface CashMaticCallback {

    public void manageReply(byte command, byte[] response, int type);
}
