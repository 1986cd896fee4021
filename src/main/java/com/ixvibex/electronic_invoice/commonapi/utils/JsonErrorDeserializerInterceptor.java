package com.ixvibex.electronic_invoice.commonapi.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the JSON error body of a failed response ({"errors":[{"title","detail"}]} or
 * {"message"}) into its plain text, one error a line, so that callers can show or store it as it
 * is. Any other body is passed on unchanged.
 */
public class JsonErrorDeserializerInterceptor implements Interceptor {
	private final Gson gson;

	public JsonErrorDeserializerInterceptor(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		if (response.isSuccessful() || response.body() == null)
			return response;

		MediaType contentType = response.body().contentType();
		String body = response.body().string();
		String message = null;
		try {
			JsonElement json = gson.fromJson(body, JsonElement.class);
			if (json != null && json.isJsonObject())
				message = errorMessage(json.getAsJsonObject());
		} catch (RuntimeException e) {
			// not JSON: the body stays as it is
		}

		if (message == null)
			return response.newBuilder().body(ResponseBody.create(contentType, body)).build();
		return response.newBuilder()
				.body(ResponseBody.create(MediaType.parse("text/plain; charset=utf-8"), message))
				.build();
	}

	private static String errorMessage(JsonObject json) {
		if (json.has("errors") && json.get("errors").isJsonArray()) {
			StringBuilder sb = new StringBuilder();
			JsonArray errors = json.getAsJsonArray("errors");
			for (JsonElement e : errors) {
				if (!e.isJsonObject())
					continue;
				JsonObject error = e.getAsJsonObject();
				String text = string(error, "detail");
				if (text == null)
					text = string(error, "title");
				if (text == null)
					continue;
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(text);
			}
			return sb.length() > 0 ? sb.toString() : null;
		}
		return string(json, "message");
	}

	private static String string(JsonObject json, String member) {
		JsonElement e = json.get(member);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}
}
