/*
 * Checked exception that carries an integer error code. Only the int constructor sets a real code
 * and builds the message from it; every other constructor leaves errorCode at -1.
 */
package com.zalberio.xnodus;

public class XndXltException extends Exception {

    public final int errorCode;

    public XndXltException() {
        super();
        this.errorCode = -1;
    }

    public XndXltException(int errorCode) {
        super(describeCode(errorCode));
        this.errorCode = errorCode;
    }

    public XndXltException(String message) {
        super(message);
        this.errorCode = -1;
    }

    public XndXltException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = -1;
    }

    public XndXltException(Throwable cause) {
        super(cause);
        this.errorCode = -1;
    }

    /**
     * For example, code -5 gives the message "Exception code = -5".
     */
    private static String describeCode(int code) {
        return "Exception code = " + code;
    }
}
