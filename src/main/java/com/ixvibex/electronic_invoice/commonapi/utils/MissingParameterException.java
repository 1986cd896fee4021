package com.ixvibex.electronic_invoice.commonapi.utils;

/**
 * A setting the API client needs (address, credentials) is not configured.
 */
public class MissingParameterException extends Exception {
	public MissingParameterException(String message) {
		super(message);
	}
}
