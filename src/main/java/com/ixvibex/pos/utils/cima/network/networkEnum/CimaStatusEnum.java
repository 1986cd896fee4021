/*
 * Values for the status reply's status and errorDescription fields: run states first, then the
 * same error names CimaNetworkErrorEnum lists.
 */
package com.ixvibex.pos.utils.cima.network.networkEnum;

public enum CimaStatusEnum {
    unknown,
    idle,
    starting,
    running,
    faulted,
    completed,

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
