/*
 * Device health states; CimaPaymentErrorEnum uses the same names.
 */
package it.rch.integration.cima.networkModel.networkEnum;

public enum CimaDeviceEnum {
    ok,
    ko,
    partiallyWorking,
    busy,
    offline,
    warning,
    warningCIT,
    technicalInterventionRequired
}
