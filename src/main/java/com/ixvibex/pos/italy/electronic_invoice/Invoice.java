/*
 * Immutable holder for one invoice record: a local database id, the RBS id and status, a recover
 * code, the document id, the number, a local status and the customer denomination. All fields are
 * final and set only through the constructors, and the getters return them unchanged. The
 * six-argument constructor delegates with null RBS status and denomination, so those getters
 * return null for records built that way.
 */
package com.ixvibex.pos.italy.electronic_invoice;

public class Invoice {

    private final Long invoiceLocalId; // Internal DB ID
    private final Long invoiceRbsId;
    private final String invoiceRecoverCode;

    private final Long invoiceDocId;
    private final Integer invoiceStatus;
    private final String invoiceNumber;
    private final String invoiceRbsStatus;
    private final String customerDenomination;

    public Invoice(Long invoiceLocalId, String recoverCode, Long rbsId, Integer invoiceStatus, Long invoiceDocId, String invoiceNumber) {
        this(invoiceLocalId, recoverCode, rbsId, invoiceStatus, invoiceDocId, invoiceNumber, null, null);
    }

    /**
     * Parameter order differs from field order: recoverCode comes before rbsId.
     */
    public Invoice(Long invoiceLocalId, String recoverCode, Long rbsId, Integer invoiceStatus,
                   Long invoiceDocId, String invoiceNumber, String invoiceRbsStatus, String customerDenomination) {
        this.invoiceLocalId = invoiceLocalId;
        this.invoiceRbsId = rbsId;
        this.invoiceRecoverCode = recoverCode;

        this.invoiceStatus = invoiceStatus;
        this.invoiceDocId = invoiceDocId;
        this.invoiceNumber = invoiceNumber;
        this.invoiceRbsStatus = invoiceRbsStatus;

        this.customerDenomination = customerDenomination;
    }

    public Long getInvoiceLocalId() {
        return invoiceLocalId;
    }

    public String getInvoiceRecoverCode() {
        return invoiceRecoverCode;
    }

    public Long getInvoiceRbsId() {
        return invoiceRbsId;
    }

    public Integer getInvoiceStatus() {
        return invoiceStatus;
    }

    public Long getInvoiceDocId() {
        return invoiceDocId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getCustomerDenomination() {
        return customerDenomination;
    }

    public String getInvoiceRbsStatus() {
        return invoiceRbsStatus;
    }

    @Override
    public String toString() {
        // Prints six fields; invoiceRbsStatus and customerDenomination are not included.
        return "Invoice {" +
                "invoiceLocalId: " + invoiceLocalId +
                ", invoiceRecoverCode: " + invoiceRecoverCode +
                ", invoiceRbsId: " + invoiceRbsId +
                ", invoiceNumber: " + invoiceNumber +
                ", invoiceStatus: " + invoiceStatus +
                ", invoiceDocId: " + invoiceDocId +
                " }";
    }
}
