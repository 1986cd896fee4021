/*
 * Operation lifecycle states followed by the full list of CimaNetworkErrorEnum names, so one type
 * can parse both the status and the errorDescription fields of status replies.
 */
package it.rch.integration.cima.networkModel.networkEnum;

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
    dispensedMoreThanRequested,
    banknoteModuleCoverOpen,
    notFound,
    invalidParameters
}
