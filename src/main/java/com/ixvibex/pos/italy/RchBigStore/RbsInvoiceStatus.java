/*
 * Lists the invoice statuses the app tracks, each pairing a string id with five flags and an
 * Android string resource for its description. getAsRowStatus derives a code by reading the flags
 * in a fixed order, while getLegacyStatus maps each constant to a number through an explicit
 * switch. fromString is the way back from a status string to a constant.
 */
package com.ixvibex.pos.italy.RchBigStore;

import com.ixvibex.pos.italy.R;

import org.apache.commons.lang3.NotImplementedException;

public enum RbsInvoiceStatus {
    /**
     * Constructor arguments run id, error, editable, polling, end, returnable, description
     * resource, so LOCAL_404_NOT_FOUND is an editable error that is not polled.
     */
    LOCAL_UNINITIALIZED("local_uninitialized", false, true, false, false, false, R.string.invoice_rbs_status_local_uninitialized),
    LOCAL_403_UNAUTHORIZED("local_403_unauthorized", false, false, true, false, false, R.string.invoice_rbs_status_local_403_unauthorized),
    LOCAL_404_NOT_FOUND("local_404_not_found", true, true, false, false, false, R.string.invoice_rbs_status_local_404_not_found),
    LOCAL_4XX_ERROR("local_4xx_error", true, true, false, false, false, R.string.invoice_rbs_status_local_4xx_error),
    LOCAL_UNKNOWN("local_unknown", true, true, false, false, false, R.string.invoice_rbs_status_local_unknown),
    LOCAL_MANUAL_INVOICE("local_manual_invoice", false, false, false, true, false, R.string.invoice_rbs_status_local_manual_invoice),
    XML_ERROR("xml_error", true, true, false, false, false, R.string.invoice_rbs_status_xml_error),
    AWAITING_DOC("awaiting_doc", false, false, true, false, false, R.string.invoice_rbs_status_awaiting_doc),
    CREATED("created", false, false, true, false, false, R.string.invoice_rbs_status_created),
    PROCESSING("processing", false, false, true, false, false, R.string.invoice_rbs_status_processing),
    ROUTE_PROCESSING("route_processing", false, false, true, false, false, R.string.invoice_rbs_status_route_processing),
    ROUTE_SIGNED("route_signed", false, false, true, false, false, R.string.invoice_rbs_status_route_signed),
    ROUTE_SENT("route_sent", false, false, true, false, false, R.string.invoice_rbs_status_route_sent),
    ROUTE_REJECTED("route_rejected", true, true, false, false, false, R.string.invoice_rbs_status_route_rejected),
    /**
     * Returnable is set only on MISSED_DELIVERY, DELIVERED_SDI, PROOF_MISSED_DELIVERY and
     * RECIPIENT_ACCEPTED, each of which also sets end and none of which sets error.
     */
    MISSED_DELIVERY("missed_delivery", false, false, false, true, true, R.string.invoice_rbs_status_missed_delivery),
    SDI_REJECTED("sdi_rejected", true, true, false, false, false, R.string.invoice_rbs_status_sdi_rejected),
    DELIVERED_SDI("delivered_sdi", false, false, false, true, true, R.string.invoice_rbs_status_delivered_sdi),
    PROOF_MISSED_DELIVERY("proof_missed_delivery", false, false, false, true, true, R.string.invoice_rbs_status_proof_missed_delivery),
    RECIPIENT_ACCEPTED("recipient_accepted", false, false, false, true, true, R.string.invoice_rbs_status_recipient_accepted),
    /**
     * Error and end together: RECIPIENT_REJECTED, EXPIRED and BLOCKED are final failures that
     * cannot be edited.
     */
    RECIPIENT_REJECTED("recipient_rejected", true, false, false, true, false, R.string.invoice_rbs_status_recipient_rejected),
    EXPIRED("expired", true, false, false, true, false, R.string.invoice_rbs_status_expired),
    DELAYED("delayed", false, false, true, false, false, R.string.invoice_rbs_status_delayed),
    CREDIT_EXHAUSTED("credit_exhausted", false, false, true, false, false, R.string.invoice_rbs_status_credit_exhausted),
    BLOCKED("blocked", true, false, false, true, false, R.string.invoice_rbs_status_blocked);


    /**
     * The string matched by fromString; for each constant it is the constant's name in lower case.
     */
    private String id;
    private boolean error;
    private boolean editable;
    private boolean polling;
    private boolean end;
    private boolean returnable;
    /**
     * An Android string resource id from R.string, not the text itself.
     */
    private int statusDescResId;

    RbsInvoiceStatus(String id, boolean error, boolean editable, boolean polling, boolean end, boolean returnable, int statusDescResId) {
        this.id = id;
        this.error = error;
        this.editable = editable;
        this.polling = polling;
        this.end = end;
        this.returnable = returnable;
        this.statusDescResId = statusDescResId;
    }

    public String getId() {
        return id;
    }

    public boolean isError() {
        return error;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isPolling() {
        return polling;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isReturnable() {
        return returnable;
    }

    /**
     * Checks run in a fixed order and the first hit wins: LOCAL_UNINITIALIZED gives 0, then any
     * polling status 1, any error 3, and any end 2. So EXPIRED, flagged both error and end, yields
     * 3, and RECIPIENT_ACCEPTED, flagged end only, yields 2.
     */
    public int getAsRowStatus() {
        if(this == LOCAL_UNINITIALIZED) return 0;
        if(this.isPolling()) return 1;
        if(this.isError()) return 3;
        if(this.isEnd()) return 2;
        if(this == LOCAL_MANUAL_INVOICE) return 4;

        return -1;
    }

    /**
     * Maps this status to the numeric status codes used by the legacy code.
     */
    public int getLegacyStatus() {
        // Codes are not unique per status: AWAITING_DOC, CREATED, PROCESSING, the three ROUTE_
        // in-progress states, DELAYED and CREDIT_EXHAUSTED all share 2, and the 403, 4xx and XML
        // errors share 4, so a legacy code cannot be mapped back to a single constant.
        switch (this) {
            case LOCAL_UNINITIALIZED: return 0;
            case LOCAL_403_UNAUTHORIZED: return 4;
            case LOCAL_404_NOT_FOUND: return 128;
            case LOCAL_4XX_ERROR: return 4;
            case LOCAL_UNKNOWN: return -1;
            case LOCAL_MANUAL_INVOICE: return 1;
            case XML_ERROR: return 4;

            case AWAITING_DOC: return 2;
            case CREATED: return 2;
            case PROCESSING: return 2;
            case ROUTE_PROCESSING: return 2;
            case ROUTE_SIGNED: return 2;
            case ROUTE_SENT: return 2;

            case ROUTE_REJECTED: return 8;
            // MISSED_DELIVERY shares 32 with DELIVERED_SDI, RECIPIENT_ACCEPTED and EXPIRED, while
            // PROOF_MISSED_DELIVERY gets its own 64.
            case MISSED_DELIVERY: return 32;

            // Rejected by SDI (Sistema di Interscambio)
            case SDI_REJECTED: return 16;

            case DELIVERED_SDI: return 32;
            case PROOF_MISSED_DELIVERY: return 64;
            case RECIPIENT_ACCEPTED: return 32;
            case RECIPIENT_REJECTED: return 1024;
            case EXPIRED: return 32;
            case DELAYED: return 2;
            case CREDIT_EXHAUSTED: return 2;
            case BLOCKED: return 1024;
        }
        // Reached only for a constant with no case above.
        throw new NotImplementedException("This method has not been totally implemented yet");
    }

    /**
     * Scans values() in order and compares each id with a case-sensitive equals. It returns null
     * for an unknown string, and also for null input because equals(null) is false, so callers
     * must check the result.
     */
    public static RbsInvoiceStatus fromString(String id) {
        for(RbsInvoiceStatus status : values()) {
            if(status.id.equals(id)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Pass this to an Android getString call to get the text shown for the status.
     */
    public int getStatusDescResId() {
        return statusDescResId;
    }
}
