/*
 * Callback that receives the PIN typed into the admin dialog, as bytes.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

public interface TSEAdminAction {
    void doAction(byte[] pin);
}
