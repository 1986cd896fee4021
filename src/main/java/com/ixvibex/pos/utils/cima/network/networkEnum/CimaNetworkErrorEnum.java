/*
 * Error names that Gson maps from a reply's errorDescription string by exact constant name;
 * unknown strings become null.
 */
package com.ixvibex.pos.utils.cima.network.networkEnum;

public enum CimaNetworkErrorEnum {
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
