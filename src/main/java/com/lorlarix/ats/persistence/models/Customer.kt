package com.lorlarix.ats.persistence.models

class Customer (){
    var id: Long? = null
    var Name: String? = null
    var Sottonatura: String? = null
    var FamilyName: String? = null
    var FirstName: String? = null
    var Code: String? = null
    var RemoteId: Int? = null
    var CodFisc: String? = null
    var PIva: String? = null
    var Active: Int? = 0
    var Type : Int? = 0
    var AddressStreet: String? = null
    var AddressCity: String? = null
    var AddressZip: String? = null
    var AddressProv: String? = null
    /**
     * Defaults to "IT" until a value is assigned.
     */
    var AddressCountry: String? = "IT"
    var Phone: String? = null
    var Email: String? = null
    var Pec: String? = null
    var UpdatedAt: String? = null
    var GybId: Int? = 0
    var DocType: Int? = 0
    var Listino: Int? = 0
    var Enabled: Int? = 0
    var Vat: Int? = 0
    var UnpaidLimit: Double? = 0.0
    var SplitPayment: Int? = 0
    var DestinationCode: String? = null
    var DocIdDocumento: String? = null
    var DocDate : String? = null
    var DocCodiceCommessaConvenzione: String?  = null
    var DocCodiceCig: String? = null
    var DocCodiceCup: String? = null
    var DeliveryAddressStreet: String? = null
    var DeliveryAddressCity: String? = null
    var AdditionalLine1: String? = null
    var AdditionalLine2: String? = null
    var AdditionalLine3: String? = null
    var AdditionalLine4: String? = null
    var AdditionalLine5: String? = null
    var GybCode: String? = null
    var Sconto: Double? = 0.0
    var Ateco: Int? = 0

    /**
     * Unlike the other fields this one is non-nullable and starts at 0.
     */
    var sospesi: Int = 0

    // Public administration customers have a 6-character destination code
    fun isPA() : Boolean {
        // A null DestinationCode compares null to 6, so it returns false instead of throwing.
        return DestinationCode?.length == 6
    }

    /**
     * Joins the non-empty AdditionalLine1..5 in order, separated by single spaces. Null and empty
     * lines are skipped, but an empty line 1 still lets line 2 start with a space; for example,
     * line1 "" and line2 "Rif" give " Rif". With all lines null or empty the result is "".
     */
    val causale : String get(){
        var causale = ""
        AdditionalLine1?.let{
            if(it.length > 0)
                causale += AdditionalLine1
        }
        AdditionalLine2?.let{
            if(it.length > 0)
                causale += " " + AdditionalLine2
        }
        AdditionalLine3?.let{
            if(it.length > 0)
                causale += " " + AdditionalLine3
        }
        AdditionalLine4?.let{
            if(it.length > 0)
                causale += " " + AdditionalLine4
        }
        AdditionalLine5?.let{
            if(it.length > 0)
                causale += " " + AdditionalLine5
        }
        return causale
    }
}
