package com.ixvibex.pos.italy.httpd.cloud;

import com.ixvibex.pos.httpd.cloud.CloudSyncPosDataResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudSyncPosDataResponse_C extends CloudSyncPosDataResponse {

    /**
     * Gson-bound block under "e_invoice"; status is an id resolved with
     * ApiServiceProvider.getById.
     */
    static class ElectronicInvoiceConfiguration {
        @Expose
        @SerializedName("status")
        String status;

        @Expose
        @SerializedName("credits")
        public Integer credits;
    }

    @Expose
    @SerializedName("e_invoice")
    public ElectronicInvoiceConfiguration electronicInvoice;
}
