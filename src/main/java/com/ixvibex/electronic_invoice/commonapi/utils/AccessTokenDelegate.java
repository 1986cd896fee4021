package com.ixvibex.electronic_invoice.commonapi.utils;

/**
 * Fetches a new access token, synchronously; null when none can be had.
 */
public interface AccessTokenDelegate {
	AccessToken getAccessToken();
}
