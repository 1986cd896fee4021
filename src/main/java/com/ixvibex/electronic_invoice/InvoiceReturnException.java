/*
 * Checked exception that carries only a message string, passed straight to Exception.
 */
package com.ixvibex.electronic_invoice;

public class InvoiceReturnException extends Exception {
    public InvoiceReturnException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
