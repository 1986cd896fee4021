/*
 * Status contract that adds a text description and a numeric request status to NanoHTTPD's
 * response status.
 */
package com.ixvibex.pos.httpd.NanoHttpd.response;

public interface IStatus extends fi.iki.elonen.NanoHTTPD.Response.IStatus {
	String getDescription();

	int getRequestStatus();
}
