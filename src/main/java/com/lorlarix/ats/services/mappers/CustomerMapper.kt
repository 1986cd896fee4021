/*
 * Converts customers between the stored Customer model and the CustomerDTO, copying each field
 * one-to-one under its renamed key. The outgoing direction chooses which identifier becomes the
 * DTO id from the isLocalApi flag. The incoming direction stores the DTO id as the remote id and
 * never assigns the local id, so the result is unlinked to any local row until it is saved or
 * matched elsewhere.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.dto.CustomerDTO
import com.lorlarix.ats.persistence.models.Customer

object CustomerMapper {

    fun mapCustomerDTOFromCustomer(item: Customer, isLocalApi: Boolean = false): CustomerDTO {
        return CustomerDTO().apply {
            // The local API sees local row ids and every other caller sees remote ids. For
            // example, with id 7 and remoteId 42, the result is 7 when isLocalApi is set and 42
            // otherwise. With remoteId null and isLocalApi unset the result is 0, which still
            // leaves local_id at 7.
            id = when {
                isLocalApi -> item.id ?: 0
                item.remoteId != null -> item.remoteId!!.toLong()
                else -> 0
            }

            // local_id is filled the same way in both modes, so a DTO always carries the local id
            // even when id holds the remote one.
            local_id = item.id ?: 0
            name = item.name
            first_name = item.firstName
            family_name = item.familyName
            code = item.code
            // type must be non-null here, as must sconto, unpaidLimit and listino below; a null in
            // any of them throws NullPointerException.
            type = item.type!!
            partita_iva = item.pIva
            codice_fiscale = item.codFisc
            address_city = item.addressCity
            delivery_address_city = item.deliveryAddressCity
            address_prov = item.addressProv
            address_zip = item.addressZip
            address_street = item.addressStreet
            address_country = item.addressCountry
            delivery_address_street = item.deliveryAddressStreet
            email = item.email
            phone = item.phone
            sconto = item.sconto!!
            unpaid_limit = item.unpaidLimit!!
            listino = item.listino!!
            sottonatura = item.sottonatura
            additional_line_1 = item.additionalLine1
            additional_line_2 = item.additionalLine2
            additional_line_3 = item.additionalLine3
            additional_line_4 = item.additionalLine4
            additional_line_5 = item.additionalLine5
            enabled = item.enabled
            // A null active flag is sent as 0; the reverse mapping applies the same default.
            active = item.active ?: 0
            destination_code = item.destinationCode
            pec = item.pec
            split_payment = item.splitPayment
            doc_codice_cig = item.docCodiceCig
            doc_codice_commessa_convenzione = item.docCodiceCommessaConvenzione
            doc_codice_cup = item.docCodiceCup
            doc_date = item.docDate
            doc_id_documento = item.docIdDocumento
            doc_type = item.docType
            updated_at = item.updatedAt
            // The model's vat field is sent under the iva_default key.
            iva_default = item.vat
        }
    }

    fun mapCustomerFromCustomerDTO(item: CustomerDTO): Customer {
        return Customer().apply {
            // The DTO's Long id is narrowed to the Int remoteId.
            remoteId = item.id.toInt()
            name = item.name
            firstName = item.first_name
            familyName = item.family_name
            code = item.code
            type = item.type
            pIva = item.partita_iva
            codFisc = item.codice_fiscale
            addressCity = item.address_city
            deliveryAddressCity = item.delivery_address_city
            addressProv = item.address_prov
            addressZip = item.address_zip
            addressStreet = item.address_street
            addressCountry = item.address_country
            deliveryAddressStreet = item.delivery_address_street
            email = item.email
            phone = item.phone
            sconto = item.sconto
            unpaidLimit = item.unpaid_limit
            listino = item.listino
            sottonatura = item.sottonatura
            additionalLine1 = item.additional_line_1
            additionalLine2 = item.additional_line_2
            additionalLine3 = item.additional_line_3
            additionalLine4 = item.additional_line_4
            additionalLine5 = item.additional_line_5
            enabled = item.enabled
            active = item.active ?: 0
            destinationCode = item.destination_code
            pec = item.pec
            splitPayment = item.split_payment
            docCodiceCig = item.doc_codice_cig
            docCodiceCommessaConvenzione = item.doc_codice_commessa_convenzione
            docCodiceCup = item.doc_codice_cup
            docDate = item.doc_date
            docIdDocumento = item.doc_id_documento
            docType = item.doc_type
            updatedAt = item.updated_at
            // iva_default comes back into vat, mirroring the outgoing mapping.
            vat = item.iva_default
        }
    }
}
