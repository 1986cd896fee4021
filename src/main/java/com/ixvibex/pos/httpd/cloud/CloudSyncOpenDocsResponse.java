package com.ixvibex.pos.httpd.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class for the open documents sync response
 *
 * Holds two lists of document ids:
 * one for goods and services and one for follow invoice
 */
public class CloudSyncOpenDocsResponse {

    /**
     * Either list is null when its key is absent from the response.
     */
    @SerializedName("goods_and_services")
    @Expose
    public List<Long> goodsAndServices;

    @SerializedName("follow_invoice")
    @Expose
    public List<Long> followInvoice;
}
