/*
 * Plain response holder with status, type and transaction id strings.
 */
package com.ixvibex.pos.httpd.rest.transaction.obj;

public class LogResponseObj {
    public String status;
    public String type;
    public String transaction_id;
}
