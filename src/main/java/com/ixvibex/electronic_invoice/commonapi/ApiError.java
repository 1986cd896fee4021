/*
 * Holds an error code and message read by Gson. The alternate names let errorCode, error_code or
 * code, and errorMessage, error_message or message, fill the same two fields.
 */
package com.ixvibex.electronic_invoice.commonapi;

import com.google.gson.annotations.SerializedName;

/**
 * Error answered by the invoice API: a code and its message.
 */
public class ApiError {
	@SerializedName(value = "errorCode", alternate = {"error_code", "code"})
	private String errorCode;
	@SerializedName(value = "errorMessage", alternate = {"error_message", "message"})
	private String errorMessage;

	public ApiError(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
