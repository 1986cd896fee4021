/*
 * Gson model for a response carrying an electronic-invoice status string and a credits count, each
 * left null when absent.
 */
package com.ixvibex.pos.httpd.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectronicInvoiceConfiguration {

	@SerializedName("status")
	@Expose
	public String status;

	@SerializedName("credits")
	@Expose
	public Integer credits;
}
