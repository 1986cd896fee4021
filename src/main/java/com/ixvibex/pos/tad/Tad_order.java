/*
 * Holds one order as Gson reads it from the ordering service's JSON. The fields carry no
 * SerializedName, so each JSON key must equal the Java field name, while the three enums map the
 * lower-case wire strings to their constants. Nested Customer and Address objects and the list of
 * lines are filled the same way. All state is read back through plain getters; the class has no
 * setters.
 */
package com.ixvibex.pos.tad;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One order of the ordering service: a table order (INTERNAL, with its table, session and pin),
 * a take-away or a delivery order (with its customer, time, payment and document type).
 */
public class Tad_order {

    /**
     * A wire string outside these three names leaves order_type null under Gson's enum handling,
     * so callers must allow for a null type.
     */
    public enum Order_type {
        @SerializedName("internal") INTERNAL,
        @SerializedName("take_away") TAKE_AWAY,
        @SerializedName("delivery") DELIVERY
    }

    public enum Document_type {
        @SerializedName("receipt") RECEIPT,
        @SerializedName("nominal_receipt") NOMINAL_RECEIPT,
        @SerializedName("invoice") INVOICE
    }

    public enum Payment_type {
        @SerializedName("cash") CASH,
        @SerializedName("stripe") STRIPE,
        @SerializedName("credit_debit") CREDIT_DEBIT,
        @SerializedName("bancomat") BANCOMAT
    }

    public static class Address {
        private String street;
        private String postal_code;
        private String city;
        private String province;
        private String country;

        public String getStreet() {
            return street;
        }

        public String getPostal_code() {
            return postal_code;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public String getCountry() {
            return country;
        }
    }

    public static class Customer {
        private String name;
        private String surname;
        private String vat_id_number;
        private String tax_number;
        private String dest_code;
        private String invoicing_denomination;
        /**
         * Invoicing and delivery addresses are separate objects, and either stays null when its
         * key is missing from the JSON.
         */
        private Address invoicing_address;
        private Address delivery_address;
        private String tel_number;

        public String getName() {
            return name;
        }

        public String getSurname() {
            return surname;
        }

        public String getVat_id_number() {
            return vat_id_number;
        }

        public String getTax_number() {
            return tax_number;
        }

        public String getDest_code() {
            return dest_code;
        }

        public String getInvoicing_denomination() {
            return invoicing_denomination;
        }

        public Address getInvoicing_address() {
            return invoicing_address;
        }

        public Address getDelivery_address() {
            return delivery_address;
        }

        public String getTel_number() {
            return tel_number;
        }
    }

    private Order_type order_type;
    /**
     * table_id and delivery_timestamp are boxed, so an order lacking the key keeps null, which
     * tells it apart from a real zero.
     */
    private Long table_id;
    private String session_uuid;
    private String pin;
    private Long delivery_timestamp;
    private Customer customer;
    private Document_type document_type;
    private Payment_type payment_type;
    private String notes;
    /**
     * Starts as an empty list, so an order whose JSON has no order_lines key yields an empty list
     * rather than null.
     */
    private List<Order_line> order_lines = new ArrayList<>();

    public Order_type getOrder_type() {
        return order_type;
    }

    public Long getTable_id() {
        return table_id;
    }

    public String getSession_uuid() {
        return session_uuid;
    }

    public String getPin() {
        return pin;
    }

    public Long getDelivery_timestamp() {
        return delivery_timestamp;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Document_type getDocument_type() {
        return document_type;
    }

    public Payment_type getPayment_type() {
        return payment_type;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this order.
     */
    public List<Order_line> getOrder_lines() {
        return order_lines;
    }
}
