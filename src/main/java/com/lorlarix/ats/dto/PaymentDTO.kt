/*
 * Mutable holder for a payment method's settings. Every property has a default, so the no-argument
 * constructor works. As a plain class, equals compares references only.
 */
package com.lorlarix.ats.dto

class PaymentDTO {
    var active: Int = 1
    var local_id:Long = 0
    var id:Long? = 0
    var abilita_resto:Int = 0
    var apri_cassetto:Int = 0
    var bancomat:Int = 0
    var buoni_pasto:Int = 0
    var credito:Int = 0
    var credit_card:Int = 0
    var deleted_at:String?= null
    var descrizione:String? = null
    var importo_obbligatorio:Int = 0
    /**
     * Type is inferred as Int from the initializer.
     */
    var index = 0
    var non_riscosso:Int = 0
    var online:Int = 0
    var procedura:Int = 0
    var procedura_type:String?  = null
    var sconto_pagare:Int = 0
    var somma_cassa:Int = 0
    var stan:String? = null
    var updated_at:String? = null
}
