package com.ixvibex.pos.sumup;

/**
 * Body of the SumUp pairing call; field names match the JSON keys.
 */
public class SumupPairingRequest {
    String android_id;
    String cashdesk_name;

    public SumupPairingRequest(String android_id, String cashdesk_name) {
        this.android_id = android_id;
        this.cashdesk_name = cashdesk_name;
    }
}
