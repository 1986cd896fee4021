package com.ixvibex.pos.italy.httpd.cloud;

import com.ixvibex.pos.httpd.cloud.CloudSyncPosDataResponse;

public class CloudSyncPosDataResponse_C extends CloudSyncPosDataResponse {

    // The e_invoice block is the base class's electronicInvoice: a second field under the same JSON
    // name here made Gson refuse the class, so no pos-data answer was read.
}
