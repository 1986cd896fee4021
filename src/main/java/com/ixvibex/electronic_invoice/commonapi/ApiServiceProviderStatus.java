package com.ixvibex.electronic_invoice.commonapi;

import com.google.gson.annotations.SerializedName;

/**
 * The electronic invoice provider that the back office has enabled: an ApiServiceProvider id.
 */
public class ApiServiceProviderStatus {
	@SerializedName("status")
	public String status;

	public ApiServiceProviderStatus(ApiServiceProvider provider) {
		this.status = provider.getId();
	}
}
