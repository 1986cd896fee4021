/*
 * Gson model of the response to a POS data sync. @SerializedName maps the JSON keys onto these
 * fields.
 */
package com.ixvibex.pos.httpd.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CloudSyncPosDataResponse {

    @SerializedName("id")
    @Expose
    public int id;

    /**
     * The JSON key "new" is a Java keyword, so the field has to use another name.
     */
    @SerializedName("new")
    @Expose
    public boolean isNew;

    @SerializedName("sync_updates")
    @Expose
    public Map<String, String> syncUpdates;

    @SerializedName("provisioning")
    @Expose
    public ProvisioningConfiguration provisioning;

    @SerializedName("e_invoice")
    @Expose
    public ElectronicInvoiceConfiguration electronicInvoice;

}
