/*
 * Callback run after the fidelity payment procedure finishes.
 */
package com.ixvibex.pos.fidelity;

public interface FidelityPrecontoInterface {

    void afterFidelityPaymentProcedure();

}
