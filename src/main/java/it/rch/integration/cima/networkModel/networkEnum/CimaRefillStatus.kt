/*
 * A fixed set of refill statuses; valueOf lookups must match these lowercase names exactly.
 */
package it.rch.integration.cima.networkModel.networkEnum

enum class CimaRefillStatus {
    running,
    done,
    depositNoteIn,
    removeNotesOut,
    jammed,
    removeTranche
}
