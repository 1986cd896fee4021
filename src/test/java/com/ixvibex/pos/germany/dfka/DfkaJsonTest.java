package com.ixvibex.pos.germany.dfka;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvibex.pos.germany.KassensichV.DFKA.Ann;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The DFKA export as Debug_C writes it with Jackson: amounts from the DSFinV-K text fields, the
 * DSFinV-K values of the enums, and the codes the export refuses.
 */
public class DfkaJsonTest {

    @Test
    public void writesAmountsAtTheirFieldsScaleAndEnumsAsTheirValues() throws Exception {
        Payment_type__1 payment = new Payment_type__1();
        payment.setType(Payment_type.Payment_type_enum.fromValue("Bar"));
        payment.setCurrency_code(Cash_register.Currency.fromValue("EUR"));
        payment.setAmount(Ann.getBigDecimal(payment, "amount", "12.5"));
        Item item = new Item();
        item.setQuantity(Ann.getBigDecimal(item, "quantity", "2"));
        // Vat_definition__1 keeps its fields in Vat_definition
        Vat_definition__1 vat = new Vat_definition__1();
        vat.setPercentage(Ann.getBigDecimal(vat, "percentage", "0.19"));
        Data data = new Data();
        ArrayList<Payment_type__1> payments = new ArrayList<>();
        payments.add(payment);
        data.setPayment_types(payments);

        ObjectMapper om = new ObjectMapper();
        String json = om.writeValueAsString(data);
        assertTrue(json, json.contains("{\"type\":\"Bar\",\"currency_code\":\"EUR\",\"amount\":12.50}"));
        assertTrue(om.writeValueAsString(item).contains("\"quantity\":\"2.000\""));
        assertTrue(om.writeValueAsString(vat).contains("\"percentage\":0.19"));
        assertNull(Ann.getBigDecimal(payment, "foreign_amount", ""));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesACountryCodeOutsideIso3166Alpha3() {
        // Dfka writes DEU for such a code
        Address_strict.Country_code.fromValue("DE");
    }

    @Test(expected = NoSuchFieldException.class)
    public void refusesAnAmountOfAnUnknownField() throws Exception {
        Ann.getBigDecimal(new Payment(), "amount", "1");
    }
}
