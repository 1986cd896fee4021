/*
 * Declares the operator service: remote and local sync plus a manual first sync, create, read,
 * update and delete, a lookup by code, and a listing of active operators.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.OperatorDTO
import com.lorlarix.ats.persistence.models.Operator

interface OperatorServiceInterface {
    //sync
    fun SyncRemoteChanges()
    fun SyncLocalChanges()
    fun ManualFirstSync()

    //crud
    fun GetOperators(): List<Operator>
    /**
     * Operator ids are Int here, unlike the Long ids used by most other services.
     */
    fun GetOperator(operatorId: Int): Operator
    fun CreateOperator(items: Operator): Operator
    fun CreateOperator(items: OperatorDTO): Operator
    fun UpdateOperator(items: Operator): Operator
    fun DeleteOperator(operatorId: Int)

    //returns
    fun GetOperatorByCode(code: String): Operator?

    //lock
    fun GetActiveOperators(): List<Operator>
}
