/*
 * Error codes carried in errorDescription of basic responses; Gson matches them by exact constant
 * name, so renaming a constant breaks parsing of that code.
 */
package it.rch.integration.cima.networkModel.networkEnum;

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
        dispensedMoreThanRequested,
        banknoteModuleCoverOpen,
        notFound,
        invalidParameters
}
