package com.lorlarix.java.licenseserver.apiclient;

import java.util.ArrayList;

/**
 * Envelope of a licence server call: whether it succeeded, the response data and the error
 * messages; getErrors() is null until an error is added.
 */
public class LicenseApiResponse<T> {
    private boolean success;
    private T response;
    private ArrayList<String> errors;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T GetResponse() {
        return response;
    }

    public void SetResponse(T response) {
        this.response = response;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public void addError(String error) {
        if (errors == null)
            errors = new ArrayList<>();
        errors.add(error);
    }
}
