/*
 * Declares the contract for Ateco records: three sync entry points, plus create, read, update and
 * delete, where create accepts either the persisted model or its DTO.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.AtecoDTO
import com.lorlarix.ats.persistence.models.Ateco

interface AtecoServiceInterface {
    //sync
    fun SyncRemoteChanges()
    fun SyncLocalChanges()
    fun ManualFirstSync()

    //crud
    fun GetAtecos(): List<Ateco>
    fun GetAteco(atecoId: Long): Ateco
    fun CreateAteco(items: Ateco): Ateco
    fun CreateAteco(items: AtecoDTO): Ateco
    fun UpdateAteco(items: Ateco): Ateco
    fun DeleteAteco(atecoId: Long)
    fun DeleteAllNotIn(codiceAteco: List<Int>)
}
