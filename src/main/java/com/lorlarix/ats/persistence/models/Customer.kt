package com.lorlarix.ats.persistence.models

class Customer (){
    var id: Long? = null
    var name: String? = null
    var sottonatura: String? = null
    var familyName: String? = null
    var firstName: String? = null
    var code: String? = null
    var remoteId: Int? = null
    var codFisc: String? = null
    var pIva: String? = null
    var active: Int? = 0
    var type : Int? = 0
    var addressStreet: String? = null
    var addressCity: String? = null
    var addressZip: String? = null
    var addressProv: String? = null
    /**
     * Defaults to "IT" until a value is assigned.
     */
    var addressCountry: String? = "IT"
    var phone: String? = null
    var email: String? = null
    var pec: String? = null
    var updatedAt: String? = null
    var gybId: Int? = 0
    var docType: Int? = 0
    var listino: Int? = 0
    var enabled: Int? = 0
    var vat: Int? = 0
    var unpaidLimit: Double? = 0.0
    var splitPayment: Int? = 0
    var destinationCode: String? = null
    var docIdDocumento: String? = null
    var docDate : String? = null
    var docCodiceCommessaConvenzione: String?  = null
    var docCodiceCig: String? = null
    var docCodiceCup: String? = null
    var deliveryAddressStreet: String? = null
    var deliveryAddressCity: String? = null
    var additionalLine1: String? = null
    var additionalLine2: String? = null
    var additionalLine3: String? = null
    var additionalLine4: String? = null
    var additionalLine5: String? = null
    var gybCode: String? = null
    var sconto: Double? = 0.0
    var ateco: Int? = 0

    /**
     * Unlike the other fields this one is non-nullable and starts at 0.
     */
    var sospesi: Int = 0

    /**
     * An employee buying as a customer (German benefit-in-kind receipts). The customer table has no
     * column for it, so it is false unless a caller sets it.
     */
    @JvmField
    var employee: Boolean = false

    // Public administration customers have a 6-character destination code
    fun isPA() : Boolean {
        // A null destinationCode compares null to 6, so it returns false instead of throwing.
        return destinationCode?.length == 6
    }

    /**
     * Joins the non-empty additionalLine1..5 in order, separated by single spaces. Null and empty
     * lines are skipped, but an empty line 1 still lets line 2 start with a space; for example,
     * line1 "" and line2 "Rif" give " Rif". With all lines null or empty the result is "".
     */
    val causale : String get(){
        var causale = ""
        additionalLine1?.let{
            if(it.length > 0)
                causale += additionalLine1
        }
        additionalLine2?.let{
            if(it.length > 0)
                causale += " " + additionalLine2
        }
        additionalLine3?.let{
            if(it.length > 0)
                causale += " " + additionalLine3
        }
        additionalLine4?.let{
            if(it.length > 0)
                causale += " " + additionalLine4
        }
        additionalLine5?.let{
            if(it.length > 0)
                causale += " " + additionalLine5
        }
        return causale
    }
}
