/*
 * Names the states of a cassette collection, from none through completed or faulted.
 */
package it.rch.integration.cima.networkModel.networkEnum

enum class CimaCassetteCollectionStatusEnum {
    none,
    waitingCoverOpen,
    waitingCassetteRemoval,
    askCassetteHookRelease,
    insertCassetteAndCloseCover,
    completed,
    faulted
}
