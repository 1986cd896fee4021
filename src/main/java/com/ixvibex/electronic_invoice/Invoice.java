/*
 * Immutable holder for one invoice record's identifiers, status, number and, optionally, a status
 * string and customer denomination. Every field is set once in the constructor and afterwards only
 * read through getters. The six-argument constructor delegates to the eight-argument one, so the
 * two optional fields stay null when it is used.
 */
package com.ixvibex.electronic_invoice;

public class Invoice {

    private final String invoiceRecoverCode;
    private final Long invoiceLocalId;
    private final Long invoiceRbsId;
    private final Integer invoiceStatus;
    private final Long invoiceDocId;
    private final String invoiceNumber;
    private final String invoiceRbsStatus;
    private final String customerDenomination;

    /**
     * Leaves invoiceRbsStatus and customerDenomination null, so their getters then return null.
     */
    public Invoice(Long invoiceLocalId, String invoiceRecoverCode, Long invoiceRbsId, Integer invoiceStatus,
                   Long invoiceDocId, String invoiceNumber) {

        this(invoiceLocalId, invoiceRecoverCode, invoiceRbsId, invoiceStatus,
                invoiceDocId, invoiceNumber, null, null);
    }

    /**
     * Stores every argument as given, with no null checks or validation, so any field may hold
     * null.
     */
    public Invoice(Long invoiceLocalId, String invoiceRecoverCode, Long invoiceRbsId, Integer invoiceStatus,
                   Long invoiceDocId, String invoiceNumber, String invoiceRbsStatus, String customerDenomination) {

        this.invoiceLocalId = invoiceLocalId;
        this.invoiceRbsId = invoiceRbsId;
        this.invoiceRecoverCode = invoiceRecoverCode;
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
        // Prints six of the eight fields and leaves out invoiceRbsStatus and customerDenomination,
        // so two invoices that differ only in those print the same.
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
