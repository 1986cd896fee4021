/*
 * Gson model holding only the provisioning status string from a response.
 */
package com.ixvibex.pos.httpd.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProvisioningConfiguration {

	@SerializedName("status")
	@Expose
	String status;
}
