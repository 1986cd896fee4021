/*
 * Payment or withdrawal progress states, parsed by exact name from the status reply's
 * paymentStatus field.
 */
package com.ixvibex.pos.utils.cima.network.networkEnum;

public enum CimaPaymentEnum {
    depositRunning,
    depositJammed,
    depositDone,
    depositNotesIn,
    depositRemoveNotesOut,
    dispenseRunning,
    dispenseJammed,
    dispenseDone,
    removeTranche,
    notAvailable,
    faulted,
    unknown
}
