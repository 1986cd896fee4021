package com.ixvibex.electronic_invoice.RchBigStore;

import com.ixvibex.pos.R;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Each status carries flags in constructor order (error, editable, polling, end, returnable) plus
 * a string resource. The id must match the remote status text exactly, because fromString compares
 * ids with equals.
 */
public enum RbsInvoiceStatus {

    /***********************************************/
    /************ Locally-defined **************/
    /***********************************************/
    /** Document is not yet linked with a RBS invoice */
    LOCAL_UNINITIALIZED("local_uninitialized", false,   true, false, false, false, R.string.invoice_rbs_status_local_uninitialized),
    /** Error while trying to make an invoice from the document - Unauthorized */
    LOCAL_403_UNAUTHORIZED("local_403_unauthorized", false,   false, true, false, false,  R.string.invoice_rbs_status_local_403_unauthorized),
    /** Error while trying to make an invoice from the document - Resource not found */
    LOCAL_404_NOT_FOUND("local_404_not_found", true,   true, false, false, false , R.string.invoice_rbs_status_local_404_not_found),
    /** Error while trying to make an invoice from the document - Generic HTTP 4xx error */
    LOCAL_4XX_ERROR("local_4xx_error", true,   true, false, false, false,  R.string.invoice_rbs_status_local_4xx_error),
    /** RBS invoice status not recognized */
    LOCAL_UNKNOWN("local_unknown", true,   true, false, false, false, R.string.invoice_rbs_status_local_unknown),
    /** Document will be exported with custom XML */
    LOCAL_MANUAL_INVOICE("local_manual_invoice", false,   false, false, true, false, R.string.invoice_rbs_status_local_manual_invoice),
    /** XML Validation error */
    XML_ERROR("xml_error", true,   true, false, false, false,  R.string.invoice_rbs_status_xml_error),

    /***********************************************/
    /************** Remote statuses ****************/
    /***********************************************/
    /** Created by the client, waiting for the original document */
    AWAITING_DOC("awaiting_doc", false,   false, true, false, false, R.string.invoice_rbs_status_awaiting_doc),
    /** Document is being processed */
    CREATED("created", false, false, true, false, false, R.string.invoice_rbs_status_created),
    /** Document is being processed */
    PROCESSING("processing", false, false, true, false, false, R.string.invoice_rbs_status_processing),
    /** Document is being processed */
    ROUTE_PROCESSING("route_processing", false,   false, true, false, false, R.string.invoice_rbs_status_route_processing),
    /** The invoice was signed successfully. */
    ROUTE_SIGNED("route_signed", false, false, true, false, false, R.string.invoice_rbs_status_route_signed),
    /** The transaction succeeded. */
    ROUTE_SENT("route_sent", false,   false, true, false, false, R.string.invoice_rbs_status_route_sent),
    /** Invoice rejected by Tax Services */
    ROUTE_REJECTED("route_rejected", true,   true, false, false, false, R.string.invoice_rbs_status_route_rejected),
    /** Document has not been delivered to the recipient correctly */
    MISSED_DELIVERY("missed_delivery", false,   false, false, true, true, R.string.invoice_rbs_status_missed_delivery),
    /** Rejected by SDI */
    SDI_REJECTED("sdi_rejected", true,   true, false, false, false, R.string.invoice_rbs_status_sdi_rejected),
    /** Delivered */
    DELIVERED_SDI("delivered_sdi", false,   false, false, true, true, R.string.invoice_rbs_status_delivered_sdi),
    /** Document not delivered, proof document available */
    PROOF_MISSED_DELIVERY("proof_missed_delivery", false,   false, false, true, true, R.string.invoice_rbs_status_proof_missed_delivery),
    /** Delivered to the recipient, after having notified the Tax services */
    RECIPIENT_ACCEPTED("recipient_accepted", false,   false, false, true, true, R.string.invoice_rbs_status_recipient_accepted),
    /** Recipient refused to receive the invoice */
    RECIPIENT_REJECTED("recipient_rejected", true,   false, false, true, false, R.string.invoice_rbs_status_recipient_rejected),
    /** Document expired without being delivered */
    EXPIRED("expired", true,   false, false, true, false, R.string.invoice_rbs_status_expired),
    /** Document processing is delayed */
    DELAYED("delayed", false,   false, true, false, false, R.string.invoice_rbs_status_delayed),
    /** Invoice processing credit exhausted */
    CREDIT_EXHAUSTED("credit_exhausted", false,   false, true, false, false, R.string.invoice_rbs_status_credit_exhausted),
    /** Invoice blocked: treated as a final error status */
    BLOCKED("blocked", true,   false, false, true, false, R.string.invoice_rbs_status_blocked)

    ;

    private String id;
    private boolean error;
    private boolean editable;
    private boolean polling;
    /**
     * Also used by getAsRowStatus, where it ranks below polling and error.
     */
    private boolean end; // "end" status will remove the invoice status from polling list
    private boolean returnable; //allowed to return
    private int statusDescResId;

    /**
     * The argument order must match the flag columns in the constants above; swapping two booleans
     * compiles fine but changes behaviour.
     */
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
     * @return The ROW_STATUS value for this enum status.
     */
    public int getAsRowStatus() {
        if(this == LOCAL_UNINITIALIZED)
            return 0;
        if(isPolling())
            return 1;
        if(isError())
            return 3;
        if(isEnd())
            return 2;
        if(this == LOCAL_MANUAL_INVOICE)
            return 4;
        // Reached only by a status with no polling, error or end flag other than
        // LOCAL_UNINITIALIZED and LOCAL_MANUAL_INVOICE; no current constant gets here.
        return -1;
    }

    /**
     * @return The legacy invoice status code for this enum status.
     */
    public int getLegacyStatus() {
        switch (this) {
            case LOCAL_UNINITIALIZED:
                return 0;
            case LOCAL_403_UNAUTHORIZED:
                return 4;
            case LOCAL_404_NOT_FOUND:
                return 128;
            case LOCAL_4XX_ERROR:
                return 4;
            case LOCAL_UNKNOWN:
                return -1;
            case LOCAL_MANUAL_INVOICE:
                return 1;
            case XML_ERROR:
                return 4;
            case AWAITING_DOC:
            case CREATED:
            case PROCESSING:
            case ROUTE_PROCESSING:
            case ROUTE_SIGNED:
            case ROUTE_SENT:
                return 2;
            case ROUTE_REJECTED:
                return 8;
            case MISSED_DELIVERY:
                return 32;
            case SDI_REJECTED:
                return 16;
            case DELIVERED_SDI:
                return 32;
            case PROOF_MISSED_DELIVERY:
                return 64;
            case RECIPIENT_ACCEPTED:
                return 32;
            case RECIPIENT_REJECTED:
                return 1024;
            case EXPIRED:
                return 32;
            case DELAYED:
            case CREDIT_EXHAUSTED:
                return 2;
            case BLOCKED:
                return 1024;
            // Reached only by a constant added without a case here.
            default:
                throw new NotImplementedException("Unexpected status received");
        }
    }

    /**
     * @return RbsInvoiceStatus based on given string value
     */
    public static RbsInvoiceStatus fromString(String id) {
        for(RbsInvoiceStatus status : RbsInvoiceStatus.values())
            if(status.id.equals(id))
                return status;
        return null;
    }

    public int getStatusDescResId() {
        return statusDescResId;
    }
}
