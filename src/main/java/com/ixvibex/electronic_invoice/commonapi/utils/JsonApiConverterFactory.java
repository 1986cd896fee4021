package com.ixvibex.electronic_invoice.commonapi.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads the responses of the endpoints marked @EnvelopedResponse (the payload is the "data"
 * member) and @JsonApi (the payload is a resource object: its "attributes" with its "id"), then
 * hands the payload to the Gson converter. Requests and unmarked responses go to the Gson
 * converter as they are.
 */
public class JsonApiConverterFactory extends Converter.Factory {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private final GsonConverterFactory delegate;
	private final Gson gson = new Gson();

	public JsonApiConverterFactory(GsonConverterFactory delegate) {
		this.delegate = delegate;
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		final Converter<ResponseBody, ?> gsonConverter = delegate.responseBodyConverter(type, annotations, retrofit);
		final boolean enveloped = has(annotations, EnvelopedResponse.class);
		final boolean jsonApi = has(annotations, JsonApi.class);
		if (!enveloped && !jsonApi)
			return gsonConverter;

		return new Converter<ResponseBody, Object>() {
			@Override
			public Object convert(ResponseBody value) throws IOException {
				JsonElement json;
				try {
					json = gson.fromJson(value.charStream(), JsonElement.class);
				} finally {
					value.close();
				}
				if (json == null || json.isJsonNull())
					return null;
				if (enveloped && json.isJsonObject() && json.getAsJsonObject().has("data"))
					json = json.getAsJsonObject().get("data");
				if (jsonApi && json.isJsonObject())
					json = flatten(json.getAsJsonObject());
				return gsonConverter.convert(ResponseBody.create(JSON, gson.toJson(json)));
			}
		};
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
			Annotation[] methodAnnotations, Retrofit retrofit) {
		return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
	}

	/**
	 * {"id":"7","type":"x","attributes":{"a":1}} becomes {"a":1,"id":"7"}; an object without
	 * attributes is left as it is.
	 */
	private static JsonElement flatten(JsonObject resource) {
		if (!resource.has("attributes") || !resource.get("attributes").isJsonObject())
			return resource;
		JsonObject flat = resource.getAsJsonObject("attributes").deepCopy();
		if (resource.has("id"))
			flat.add("id", resource.get("id"));
		return flat;
	}

	private static boolean has(Annotation[] annotations, Class<? extends Annotation> annotation) {
		for (Annotation a : annotations)
			if (a.annotationType() == annotation)
				return true;
		return false;
	}
}
