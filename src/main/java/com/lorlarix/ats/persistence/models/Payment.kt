/*
 * Holds one payment method's record as mutable nullable fields with no logic. The id is a Long,
 * unlike the Int remoteId, and every integer switch defaults to 0 except active, which defaults to
 * 1.
 */
package com.lorlarix.ats.persistence.models

class Payment {
    var type: String? = null
    var description: String? = null
    var active: Int? = 1
    var id: Long? = null
    var remoteId: Int? = null
    var pagamentoId: Int? = null
    var updatedAt: String? = null
    var abilitaResto: Int? = 0
    var sommaCassa: Int? = 0
    var credito: Int? = 0
    var nonRiscosso: Int? = 0
    var apriCassetto: Int? = 0
    var importoObbligatorio: Int? = 0
    var buoniPasto: Int? = 0
    var procedura: Int? = 0
    var online: Int? = 0
    var bancomat: Int? = 0
    var creditCard: Int? = 0
    var codiceAutorizzativo: String? = null
}
