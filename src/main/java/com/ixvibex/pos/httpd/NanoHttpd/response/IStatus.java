package com.ixvibex.pos.httpd.NanoHttpd.response;

public interface IStatus {
	String getDescription();

	int getRequestStatus();
}
