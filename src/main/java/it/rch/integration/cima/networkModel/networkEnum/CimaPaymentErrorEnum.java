/*
 * Same constant names, in the same order, as CimaDeviceEnum, yet a distinct type.
 */
package it.rch.integration.cima.networkModel.networkEnum;

public enum CimaPaymentErrorEnum {
    ok,
    ko,
    partiallyWorking,
    busy,
    offline,
    warning,
    warningCIT,
    technicalInterventionRequired
}
