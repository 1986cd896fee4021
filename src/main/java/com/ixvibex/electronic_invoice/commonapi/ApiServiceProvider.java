package com.ixvibex.electronic_invoice.commonapi;

public enum ApiServiceProvider {
	SUSPENDED("suspended"), LEGACY_ENABLED("legacy_enabled"), RBS_ENABLED("rbs_enabled"), RBS_BLOCKED("rbs_blocked");

	private String id;

	ApiServiceProvider(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Unknown or null ids map to SUSPENDED, which never matches a requested provider.
	 */
	public static ApiServiceProvider getById(String id) {
		for (ApiServiceProvider n : values()) {
			if (n.id.equals(id)) {
				return n;
			}
		}
		return SUSPENDED;
	}

	public interface ApiServiceProviderCallback {
		void onCorrectProviderAvailable(); //this method is called when the correct provider for the type of send is enabled
	}
}
