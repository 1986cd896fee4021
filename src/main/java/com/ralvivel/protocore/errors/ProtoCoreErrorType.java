/*
 * Kinds of SDK failure, each carrying the text ProtoCoreError uses as its exception message.
 */
package com.ralvivel.protocore.errors;

public enum ProtoCoreErrorType {
    INVALID_ACTIVATION_CODE("Invalid activation code");

    private final String message;

    ProtoCoreErrorType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
