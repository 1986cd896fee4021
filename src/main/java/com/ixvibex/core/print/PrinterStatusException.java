/*
 * Checked exception that carries the integer printer status given by whoever throws it.
 */
package com.ixvibex.core.print;

public class PrinterStatusException extends Exception {
    private static final long serialVersionUID = 1L;
    public int printerStatus;

    public PrinterStatusException(int printerStatus) {
        this.printerStatus = printerStatus;
    }
}
