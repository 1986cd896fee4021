package com.ralvivel.protocore.errors;

/**
 * A failed step of the SDK, with its type.
 */
public class ProtoCoreError extends Exception {
    private final ProtoCoreErrorType protoCoreErrorType;

    public ProtoCoreError(ProtoCoreErrorType protoCoreErrorType) {
        super(protoCoreErrorType.getMessage());
        this.protoCoreErrorType = protoCoreErrorType;
    }

    public ProtoCoreErrorType getProtoCoreErrorType() {
        return protoCoreErrorType;
    }
}
