/*
 * Pairs a numeric response code with its response body text.
 */
package com.ixvibex.pos.httpd.rest;

public class RestApiResponse {
    public int code;
    public String response;

    public RestApiResponse(int code, String response) {
        this.code = code;
        this.response = response;
    }
}
