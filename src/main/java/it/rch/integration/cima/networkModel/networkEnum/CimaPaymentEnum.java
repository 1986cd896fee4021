/*
 * Payment progress phases for deposit and dispense, read into paymentStatus of
 * CimaPaymentStatusResponse.
 */
package it.rch.integration.cima.networkModel.networkEnum;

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
