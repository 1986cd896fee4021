package com.ixvibex.electronic_invoice.commonapi.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Marks every request as XMLHttpRequest, as the back office expects from its API clients.
 */
public class XMLHttpRequestHeaderInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(chain.request().newBuilder()
				.header("X-Requested-With", "XMLHttpRequest")
				.build());
	}
}
