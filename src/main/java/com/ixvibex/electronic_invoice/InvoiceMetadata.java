/*
 * Mutable record of an electronic-invoice API type plus two point-of-sale strings, converted to
 * and from JSON with Gson. A row's metadata is read from the invoice_metadata cursor column and
 * parsed through fromJson, and toJson produces the matching text. Both directions register the
 * same ElectronicInvoiceApiType serializer, so one adapter writes and reads the api type.
 */
package com.ixvibex.electronic_invoice;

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

    /**
     * Returns null instead of throwing when no api type is set.
     */
    public String getApiTypeId() {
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
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ElectronicInvoiceApiType.class, new ElectronicInvoiceApiType.GsonSerializer())
                .create();

        return gson.toJson(this);
    }

    public static InvoiceMetadata fromJson(String json) {

        // Null or empty input yields null without building a Gson instance.
        if (json == null || json.isEmpty())
            return null;

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ElectronicInvoiceApiType.class, new ElectronicInvoiceApiType.GsonSerializer())
                .create();

        return gson.fromJson(json, InvoiceMetadata.class);
    }

    public static InvoiceMetadata fromInvoiceCursor(Cursor invoiceRowCursor) {
        // Reads from the row the cursor currently points at, so the caller must have moved it onto
        // a row first.
        int metadataColumnIndex = invoiceRowCursor.getColumnIndex("invoice_metadata");
        String rawMetadata =  invoiceRowCursor.getString(metadataColumnIndex);

        if (rawMetadata == null || rawMetadata.isEmpty())
            return null;

        return InvoiceMetadata.fromJson(rawMetadata);
    }
}
