/*
 * Overall device states that Gson maps from the status reply's globalStatus string.
 */
package com.ixvibex.pos.utils.cima.network.networkEnum;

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
