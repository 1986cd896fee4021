/*
 * Pairs a scanned code's numeric format with its text content.
 */
package com.ixvibex.pos.utils.barcode;

public class ScannedCode {
    public int codeFormat;
    public String codeContent;

    public ScannedCode(int codeFormat, String codeContent) {
        this.codeFormat = codeFormat;
        this.codeContent = codeContent;
    }
}
