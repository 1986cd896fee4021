/*
 * Declares VAT rate operations: a remote sync, create from a model or a DTO, update, delete, and
 * lookups by id or index that may return null.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.VatDTO
import com.lorlarix.ats.persistence.models.Vat

interface VatServiceInterface {
    fun SyncRemoteChanges()
    fun CreateVat(items: Vat): Vat
    fun CreateVat(items: VatDTO): Vat
    fun UpdateVat(items: Vat): Vat
    fun GetVats(): List<Vat>
    fun GetVat(vatId: Long): Vat?
    fun GetVatByIndex(vatIndex: Int): Vat?
    fun DeleteVat(vatId: Long)
}
