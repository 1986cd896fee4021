/*
 * Copies customer data out of an Android ContentValues map into a Customer model, using the
 * column-name constants in the companion object as keys. The one conversion method checks each
 * known key in a fixed order. It copies a value only when the key is present and non-null, so
 * missing keys leave the target's current field as it was. A few fields do not follow that rule:
 * the two tax identifiers, the enabled flag, and the two numeric amounts whose reading can fail.
 * The caller may pass an existing Customer to merge into, or take a fresh one, and that same
 * instance is changed and returned.
 */
package com.lorlarix.ats.persistence.legacy

import android.content.ContentValues
import android.util.Log
import com.lorlarix.ats.persistence.models.Customer

class CustomerTools {
    companion object {
        const val _ID: String = "_id"
        const val NAME = "customer_name"  // string
        const val FIRST_NAME = "customer_first_name"  // string
        const val FAMILY_NAME = "customer_family_name"  // string
        const val CODE = "customer_code"  // string
        const val TYPE = "customer_type"  // integer: Customer Type
        const val P_IVA = "customer_p_iva"  // string: Partita IVA
        const val COD_FISC = "customer_cod_fisc"  // string: Codice Fiscale
        const val ADDRESS_CITY =  "customer_address_city"  // string: Indirizzo - Citta'
        const val DELIVERY_ADDRESS_CITY =  "customer_delivery_address_city"  // string: Indirizzo Consegna - Citta'
        const val ADDRESS_STREET = "customer_address_street"  // string: Indirizzo - Via
        const val DELIVERY_ADDRESS_STREET = "customer_delivery_address_street"  // string: Indirizzo Consegna - Via
        const val ADDRESS_PROV =  "customer_address_prov"  // string: Provincia
        const val ADDRESS_ZIP =  "customer_address_zip"  // string: Cap
        const val ADDRESS_COUNTRY  = "customer_address_country"  // string: Country
        const val EMAIL = "customer_email"  // string: EMail
        const val PHONE = "customer_phone"  // string: Phone number
        const val PEC = "customer_pec"  // string: PEC
        const val DESTINATION_CODE = "customer_destination_code"  // string
        const val SCONTO = "customer_sconto"  // number: Sconto
        const val UNPAID_LIMIT = "customer_unpaid_limit"  // number: limite non pagato
        const val WALLET = "customer_wallet"
        const val LISTINO = "customer_listino"  // integer: codice Listino
        const val SOTTONATURA = "customer_sottonatura"  // string
        const val ADDITIONAL_LINE1 = "customer_additional_line1"  // string
        const val ADDITIONAL_LINE2 = "customer_additional_line2"  // string
        const val ADDITIONAL_LINE3 = "customer_additional_line3"  // string
        const val ADDITIONAL_LINE4 = "customer_additional_line4"  // string
        const val ADDITIONAL_LINE5 = "customer_additional_line5"  // string
        const val ENABLED = "customer_enabled"  // boolean
        const val ACTIVE = "customer_active"  // boolean
        const val SPLIT_PAYMENT = "customer_split_payment"  // boolean
        const val VAT = "customer_vat"  // integer
        const val GYB_CODE = "customer_gyb_code"  // string
        const val GYB_ID = "customer_gyb_id"  // integer
        const val DOC_TYPE = "customer_doc_type"  // integer
        const val DOC_ID_DOCUMENTO = "customer_doc_id_documento"  // string
        const val DOC_DATE = "customer_doc_date"  // string
        const val DOC_CODICE_COMMESSA_CONVENZIONE = "customer_doc_codice_commessa_convenzione"  // string
        const val DOC_CODICE_CIG = "customer_doc_codice_cig"  // string
        const val DOC_CODICE_CUP = "customer_doc_codice_cup"  // string
        const val ATECO = "customer_ateco"  // integer
        /**
         * These are the values for the TYPE column: 1 for business, 0 for private.
         * fromContentValues copies TYPE as given and does not check it against these two values.
         */
        const val CUSTOMER_TYPE_BUSINESS = 1
        const val CUSTOMER_TYPE_PRIVATE = 0
    }

    @JvmOverloads
    fun fromContentValues(values: ContentValues, customer: Customer = Customer()): Customer {
        // legge i valori presenti in values e li scrive in customer

        if (values.containsKey(_ID) && values[_ID] != null) {
            // getAsLong accepts any Number, or a numeric String such as "15", which becomes 15L.
            customer.id = values.getAsLong(_ID)
        }
        if (values.containsKey(NAME) && values[NAME] != null) {
            // getAsString returns toString() of whatever object is stored, so a number stored
            // under a text key still arrives as text; for example, Integer 42 becomes "42".
            customer.name = values.getAsString(NAME)
        }
        if (values.containsKey(FIRST_NAME) && values[FIRST_NAME] != null) {
            customer.firstName = values.getAsString(FIRST_NAME)
        }
        if (values.containsKey(FAMILY_NAME) && values[FAMILY_NAME] != null) {
            customer.familyName = values.getAsString(FAMILY_NAME)
        }
        if (values.containsKey(CODE) && values[CODE] != null) {
            customer.code = values.getAsString(CODE)
        }
        if (values.containsKey(TYPE) && values[TYPE] != null) {
            // getAsInteger takes the intValue of a Number, so a Long is narrowed, and it parses a
            // numeric String such as "1".
            customer.type = values.getAsInteger(TYPE)
        }
        // stringa vuota trattata come valore assente
        if (values.containsKey(P_IVA) && values[P_IVA] != null && values[P_IVA] != "") {
            customer.pIva = values.getAsString(P_IVA)
        } else {
            // Unlike most fields, pIva is cleared to null when the key is absent, null or "". A
            // merge with values that lack it therefore wipes out an earlier pIva.
            customer.pIva = null
        }
        // This follows the same clearing rule as pIva. The check only treats the exact string ""
        // as empty, so a value of "  " is still copied.
        if (values.containsKey(COD_FISC) && values[COD_FISC] != null && values[COD_FISC] != "") {
            customer.codFisc = values.getAsString(COD_FISC)
        } else {
            customer.codFisc = null
        }
        // Billing and delivery addresses are read independently. A delivery field stays unchanged
        // when its key is missing; it is not filled from the billing address.
        if (values.containsKey(ADDRESS_CITY) && values[ADDRESS_CITY] != null) {
            customer.addressCity = values.getAsString(ADDRESS_CITY)
        }
        if (values.containsKey(DELIVERY_ADDRESS_CITY) && values[DELIVERY_ADDRESS_CITY] != null) {
            customer.deliveryAddressCity = values.getAsString(DELIVERY_ADDRESS_CITY)
        }
        if (values.containsKey(ADDRESS_PROV) && values[ADDRESS_PROV] != null) {
            customer.addressProv = values.getAsString(ADDRESS_PROV)
        }
        if (values.containsKey(ADDRESS_ZIP) && values[ADDRESS_ZIP] != null) {
            customer.addressZip = values.getAsString(ADDRESS_ZIP)
        }
        if (values.containsKey(ADDRESS_STREET) && values[ADDRESS_STREET] != null) {
            customer.addressStreet = values.getAsString(ADDRESS_STREET)
        }
        if (values.containsKey(ADDRESS_COUNTRY) && values[ADDRESS_COUNTRY] != null) {
            customer.addressCountry = values.getAsString(ADDRESS_COUNTRY)
        }
        if (values.containsKey(DELIVERY_ADDRESS_STREET) && values[DELIVERY_ADDRESS_STREET] != null) {
            customer.deliveryAddressStreet = values.getAsString(DELIVERY_ADDRESS_STREET)
        }
        if (values.containsKey(EMAIL) && values[EMAIL] != null) {
            customer.email = values.getAsString(EMAIL)
        }
        if (values.containsKey(PHONE) && values[PHONE] != null) {
            customer.phone = values.getAsString(PHONE)
        }
        try {
            if (values.containsKey(SCONTO) && values[SCONTO] != null) {
                customer.sconto = values.getAsFloat(SCONTO).toDouble()
            }
        } catch (ex: Exception) {
            Log.e("[CustomerTools]", ex.message ?: "")
            customer.sconto = 0.0  // azzera sconto non valido
        }
        // unpaidLimit is read directly as a Double, without the float step used for sconto. Any
        // exception raised while reading or assigning it resets it to 0.0, the same way as sconto.
        try {
            if (values.containsKey(UNPAID_LIMIT) && values[UNPAID_LIMIT] != null) {
                customer.unpaidLimit = values.getAsDouble(UNPAID_LIMIT)
            }
        } catch (ex: Exception) {
            Log.e("[CustomerTools]", ex.message ?: "")
            customer.unpaidLimit = 0.0  // azzera unpaidLimit non valido
        }
        if (values.containsKey(LISTINO) && values[LISTINO] != null) {
            customer.listino = values.getAsInteger(LISTINO)
        }
        if (values.containsKey(SOTTONATURA) && values[SOTTONATURA] != null) {
            customer.sottonatura = values.getAsString(SOTTONATURA)
        }
        if (values.containsKey(ADDITIONAL_LINE1) && values[ADDITIONAL_LINE1] != null) {
            customer.additionalLine1 = values.getAsString(ADDITIONAL_LINE1)
        }
        if (values.containsKey(ADDITIONAL_LINE2) && values[ADDITIONAL_LINE2] != null) {
            customer.additionalLine2 = values.getAsString(ADDITIONAL_LINE2)
        }
        if (values.containsKey(ADDITIONAL_LINE3) && values[ADDITIONAL_LINE3] != null) {
            customer.additionalLine3 = values.getAsString(ADDITIONAL_LINE3)
        }
        if (values.containsKey(ADDITIONAL_LINE4) && values[ADDITIONAL_LINE4] != null) {
            customer.additionalLine4 = values.getAsString(ADDITIONAL_LINE4)
        }
        if (values.containsKey(ADDITIONAL_LINE5) && values[ADDITIONAL_LINE5] != null) {
            customer.additionalLine5 = values.getAsString(ADDITIONAL_LINE5)
        }
        if (values.containsKey(ENABLED) && values[ENABLED] != null) {
            // getAsBoolean accepts a Boolean, a String equal to "true" in any case or to "1", or a
            // Number whose int value is non-zero. compareTo(false) then gives 1 for true and 0 for
            // false; for example, Integer 5 gives 1 and "yes" gives 0.
            customer.enabled = values.getAsBoolean(ENABLED).compareTo(false)
        } else {
            // This default also overwrites an existing customer's enabled value during a merge
            // when ENABLED is missing.
            customer.enabled = 1  // setta abilitato se non specificato
        }
        if (values.containsKey(ACTIVE) && values[ACTIVE] != null) {
            // active uses the same Boolean-to-0/1 conversion as enabled, but it has no default, so
            // a missing key keeps the previous value.
            customer.active = values.getAsBoolean(ACTIVE).compareTo(false)
        }
        if (values.containsKey(DESTINATION_CODE) && values[DESTINATION_CODE] != null) {
            customer.destinationCode = values.getAsString(DESTINATION_CODE)
        }
        if (values.containsKey(PEC) && values[PEC] != null) {
            customer.pec = values.getAsString(PEC)
        }
        if (values.containsKey(SPLIT_PAYMENT) && values[SPLIT_PAYMENT] != null) {
            // splitPayment is stored as 0 or 1 with the same conversion as enabled and active.
            customer.splitPayment = values.getAsBoolean(SPLIT_PAYMENT).compareTo(false)
        }
        if (values.containsKey(VAT) && values[VAT] != null) {
            customer.vat = values.getAsInteger(VAT)
        }
        if (values.containsKey(GYB_CODE) && values[GYB_CODE] != null) {
            customer.gybCode = values.getAsString(GYB_CODE)
        }
        if (values.containsKey(GYB_ID) && values[GYB_ID] != null) {
            customer.gybId = values.getAsInteger(GYB_ID)
        }
        if (values.containsKey(DOC_TYPE) && values[DOC_TYPE] != null) {
            // The document fields are copied one by one, with no consistency check between docType
            // and the identifier, date or code fields that follow.
            customer.docType = values.getAsInteger(DOC_TYPE)
        }
        if (values.containsKey(DOC_ID_DOCUMENTO) && values[DOC_ID_DOCUMENTO] != null) {
            customer.docIdDocumento = values.getAsString(DOC_ID_DOCUMENTO)
        }
        if (values.containsKey(DOC_DATE) && values[DOC_DATE] != null) {
            // docDate is stored as plain text; its format is not parsed or validated here.
            customer.docDate = values.getAsString(DOC_DATE)
        }
        if (values.containsKey(DOC_CODICE_COMMESSA_CONVENZIONE) && values[DOC_CODICE_COMMESSA_CONVENZIONE] != null) {
            customer.docCodiceCommessaConvenzione = values.getAsString(DOC_CODICE_COMMESSA_CONVENZIONE)
        }
        if (values.containsKey(DOC_CODICE_CIG) && values[DOC_CODICE_CIG] != null) {
            customer.docCodiceCig = values.getAsString(DOC_CODICE_CIG)
        }
        if (values.containsKey(DOC_CODICE_CUP) && values[DOC_CODICE_CUP] != null) {
            customer.docCodiceCup = values.getAsString(DOC_CODICE_CUP)
        }
        if (values.containsKey(ATECO) && values[ATECO] != null) {
            customer.ateco = values.getAsInteger(ATECO)
        }

        // This returns the same object that was passed in or created by default, so a caller that
        // passed its own Customer sees the changes through its own reference as well.
        return  customer
    }

}
