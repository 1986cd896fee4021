/*
 * Builds the full customer JSON object, adding every listed key whether or not its value is set. A
 * null String or Number becomes a JSON null member. Compared with CustomerNonNullSerializer, it
 * has no first_name, family_name, address_country, pec, destination_code or doc_type keys, and it
 * writes enabled and active as booleans. DocumentoSerializer uses it for a document's embedded
 * customer.
 */
package com.ixvibex.pos.httpd.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lorlarix.ats.persistence.models.Customer;

import java.lang.reflect.Type;

public class CustomerSerializer implements JsonSerializer<Customer> {

    @Override
    public JsonElement serialize(Customer customer, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        object.addProperty("id", customer.getId());
        object.addProperty("name", customer.getName());
        object.addProperty("code", customer.getCode());
        object.addProperty("type", customer.getType());
        object.addProperty("partita_iva", customer.getPIva());
        object.addProperty("codice_fiscale", customer.getCodFisc());
        object.addProperty("address_city", customer.getAddressCity());
        object.addProperty("delivery_address_city", customer.getDeliveryAddressCity());
        object.addProperty("address_prov", customer.getAddressProv());
        object.addProperty("address_zip", customer.getAddressZip());
        object.addProperty("address_street", customer.getAddressStreet());
        object.addProperty("delivery_address_street", customer.getDeliveryAddressStreet());
        object.addProperty("email", customer.getEmail());
        object.addProperty("phone", customer.getPhone());
        // sconto and unpaid_limit are written even when zero, whereas the non-null serializer
        // drops zero.
        object.addProperty("sconto", customer.getSconto());
        object.addProperty("unpaid_limit", customer.getUnpaidLimit());
        object.addProperty("listino", customer.getListino());
        object.addProperty("iva_default", customer.getVat());
        object.addProperty("additional_line_1", customer.getAdditionalLine1());
        object.addProperty("additional_line_2", customer.getAdditionalLine2());
        object.addProperty("additional_line_3", customer.getAdditionalLine3());
        object.addProperty("additional_line_4", customer.getAdditionalLine4());
        object.addProperty("additional_line_5", customer.getAdditionalLine5());
        // A flag is true only when it is non-null and positive. For example, 1 gives true, while
        // 0, a negative value or null all give false.
        object.addProperty("enabled", customer.getEnabled() != null && customer.getEnabled() > 0);
        object.addProperty("active", customer.getActive() != null && customer.getActive() > 0);

        /* electronic invoice
         ----------------------*/

        object.addProperty("doc_id_documento", customer.getDocIdDocumento());
        object.addProperty("doc_date", customer.getDocDate());
        object.addProperty("doc_codice_commessa_convenzione", customer.getDocCodiceCommessaConvenzione());
        object.addProperty("doc_codice_cig", customer.getDocCodiceCig());
        object.addProperty("doc_codice_cup", customer.getDocCodiceCup());

        return object;
    }
}
