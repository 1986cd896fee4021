/*
 * Same constant names as CimaDeviceEnum, listed in the same order.
 */
package com.ixvibex.pos.utils.cima.network.networkEnum;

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
