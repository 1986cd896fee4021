/*
 * Builds a compact customer JSON object that leaves out each nullable field whose value is null,
 * so the key is absent instead of null. It covers the CustomerSerializer keys plus first_name,
 * family_name, address_country, pec, destination_code and doc_type. Three numeric fields are also
 * dropped when zero. A few fields are written with no check, and enabled and active are copied as
 * stored instead of being turned into booleans.
 */
package com.ixvibex.pos.httpd.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lorlarix.ats.persistence.models.Customer;

import java.lang.reflect.Type;

public class CustomerNonNullSerializer implements JsonSerializer<Customer> {

    @Override
    public JsonElement serialize(Customer customer, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        // Each guard below works the same way: a null getter result skips addProperty, so the set
        // of keys changes from customer to customer.
        if (customer.getId() != null) {
            object.addProperty("id", customer.getId());
        }

        if (customer.getName() != null) {
            object.addProperty("name", customer.getName());
        }

        if (customer.getFirstName() != null) {
            object.addProperty("first_name", customer.getFirstName());
        }

        if (customer.getFamilyName() != null) {
            object.addProperty("family_name", customer.getFamilyName());
        }

        if (customer.getCode() != null) {
            object.addProperty("code", customer.getCode());
        }

        // type has no null check, so the "type" key is present in every object this method
        // returns.
        object.addProperty("type", customer.getType());

        if (customer.getPIva() != null) {
            object.addProperty("partita_iva", customer.getPIva());
        }

        if (customer.getCodFisc() != null) {
            object.addProperty("codice_fiscale", customer.getCodFisc());
        }

        if (customer.getAddressCity() != null) {
            object.addProperty("address_city", customer.getAddressCity());
        }

        if (customer.getDeliveryAddressCity() != null) {
            object.addProperty("delivery_address_city", customer.getDeliveryAddressCity());
        }

        if (customer.getAddressProv() != null) {
            object.addProperty("address_prov", customer.getAddressProv());
        }

        if (customer.getAddressZip() != null) {
            object.addProperty("address_zip", customer.getAddressZip());
        }

        if (customer.getAddressStreet() != null) {
            object.addProperty("address_street", customer.getAddressStreet());
        }

        if (customer.getDeliveryAddressStreet() != null) {
            object.addProperty("delivery_address_street", customer.getDeliveryAddressStreet());
        }

        if (customer.getAddressCountry() != null) {
            object.addProperty("address_country", customer.getAddressCountry());
        }

        if (customer.getEmail() != null) {
            object.addProperty("email", customer.getEmail());
        }

        if (customer.getPhone() != null) {
            object.addProperty("phone", customer.getPhone());
        }

        if (customer.getPec() != null) {
            object.addProperty("pec", customer.getPec());
        }

        if (customer.getDestinationCode() != null) {
            object.addProperty("destination_code", customer.getDestinationCode());
        }

        // For doc_type, sconto and unpaid_limit, zero counts as unset. For example, a sconto of 0
        // is omitted just like null, so the receiver cannot tell 0 apart from a missing value.
        if (customer.getDocType() != null && customer.getDocType() != 0) {
            object.addProperty("doc_type", customer.getDocType());
        }

        if (customer.getSconto() != null && customer.getSconto() != 0) {
            object.addProperty("sconto", customer.getSconto());
        }

        if (customer.getUnpaidLimit() != null && customer.getUnpaidLimit() != 0) {
            object.addProperty("unpaid_limit", customer.getUnpaidLimit());
        }

        // listino and iva_default have neither a null nor a zero check and are written in every
        // object.
        object.addProperty("listino", customer.getListino());

        object.addProperty("iva_default", customer.getVat());

        if (customer.getAdditionalLine1() != null) {
            object.addProperty("additional_line_1", customer.getAdditionalLine1());
        }

        if (customer.getAdditionalLine2() != null) {
            object.addProperty("additional_line_2", customer.getAdditionalLine2());
        }

        if (customer.getAdditionalLine3() != null) {
            object.addProperty("additional_line_3", customer.getAdditionalLine3());
        }

        if (customer.getAdditionalLine4() != null) {
            object.addProperty("additional_line_4", customer.getAdditionalLine4());
        }

        if (customer.getAdditionalLine5() != null) {
            object.addProperty("additional_line_5", customer.getAdditionalLine5());
        }

        /* electronic invoice
         ----------------------*/

        if (customer.getDocIdDocumento() != null) {
            object.addProperty("doc_id_documento", customer.getDocIdDocumento());
        }

        // The electronic invoice fields follow the same rule: each is written only when non-null.
        if (customer.getDocDate() != null) {
            object.addProperty("doc_date", customer.getDocDate());
        }

        if (customer.getDocCodiceCommessaConvenzione() != null) {
            object.addProperty("doc_codice_commessa_convenzione", customer.getDocCodiceCommessaConvenzione());
        }

        if (customer.getDocCodiceCig() != null) {
            object.addProperty("doc_codice_cig", customer.getDocCodiceCig());
        }

        if (customer.getDocCodiceCup() != null) {
            object.addProperty("doc_codice_cup", customer.getDocCodiceCup());
        }

        // These keys are always present and hold the stored values as they are.
        // CustomerSerializer, by contrast, turns them into booleans that are true only above zero.
        object.addProperty("enabled", customer.getEnabled());
        object.addProperty("active", customer.getActive());

        return object;
    }
}
