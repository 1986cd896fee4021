/*
 * Checked exception for OAuth failures, with or without a message.
 */
package com.ixvibex.pos.httpd.cloud;

public class OauthException extends Exception {
    public OauthException() {
    }

    public OauthException(String message) {
        super(message);
    }
}
