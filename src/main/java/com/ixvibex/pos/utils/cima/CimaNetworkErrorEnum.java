/*
 * Values Gson maps from a reply's errorDescription string by exact constant name; a string
 * matching no constant becomes null.
 */
package com.ixvibex.pos.utils.cima;

public enum  CimaNetworkErrorEnum {
    genericError,
    noError,
    busy,
    userMandatory,
    commandFailed,
    machineNotReady,
    requestedDispensationNotAvailable,
    minimumKitDisabled,
    minimumKitNotConfigured,
    exception,
    onlyServiceAllowed,
    loginFailed,

    outputTrayOccupied,
}
