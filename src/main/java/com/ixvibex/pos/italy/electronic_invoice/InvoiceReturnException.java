/*
 * Checked exception that carries only a message string.
 */
package com.ixvibex.pos.italy.electronic_invoice;

public class InvoiceReturnException extends Exception {
    public InvoiceReturnException(String message) {
        super(message);
    }
}
