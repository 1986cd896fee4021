/*
 * Records which electronic invoice API type and which POS id and suffix an invoice was produced
 * with, kept as JSON. fromJson and toJson both build Gson with
 * ElectronicInvoiceApiType.GsonSerializer registered, so apiType is written and read through that
 * serializer on both sides. fromInvoiceCursor reads the JSON from the "invoice_metadata" column,
 * and null or empty JSON yields null rather than an object.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.database.Cursor;

import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class InvoiceMetadata {

    private ElectronicInvoiceApiType apiType;
    private String posId;
    private String posSuffix;

    public InvoiceMetadata(ElectronicInvoiceApiType apiType, String posId, String posSuffix) {
        this.apiType = apiType;
        this.posId = posId;
        this.posSuffix = posSuffix;
    }

    public static InvoiceMetadata fromJson(String invoiceMetadataJson) {
        if(invoiceMetadataJson != null && !invoiceMetadataJson.isEmpty()) {
            Gson gson = new GsonBuilder().registerTypeAdapter(ElectronicInvoiceApiType.class, new ElectronicInvoiceApiType.GsonSerializer()).create();
            return gson.fromJson(invoiceMetadataJson, InvoiceMetadata.class);
        } else return null;
    }

    public static InvoiceMetadata fromInvoiceCursor(Cursor cur) {
        // The cursor must already sit on a row that has an invoice_metadata column.
        String invoiceMetadataJson = cur.getString(cur.getColumnIndex("invoice_metadata"));
        return fromJson(invoiceMetadataJson);
    }

    public String getApiTypeId() {
        // Returns null when no apiType was set or parsed.
        return (apiType != null ? apiType.getId() : null);
    }

    public ElectronicInvoiceApiType getApiType() {
        return apiType;
    }

    public void setApiType(ElectronicInvoiceApiType apiType) {
        this.apiType = apiType;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPosSuffix() {
        return posSuffix;
    }

    public void setPosSuffix(String posSuffix) {
        this.posSuffix = posSuffix;
    }

    public String toJson() {
        Gson gson = new GsonBuilder().registerTypeAdapter(ElectronicInvoiceApiType.class, new ElectronicInvoiceApiType.GsonSerializer()).create();
        return gson.toJson(this);
    }
}
