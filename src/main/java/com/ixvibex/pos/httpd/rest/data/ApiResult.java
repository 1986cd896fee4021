/*
 * Envelope for REST replies: a status code, a text response, optional print warnings, an action
 * value and a typed payload, serialized with Gson. Callers either set fields and call toJson, or
 * call success, failure or voidResult, which overwrite fields first and then serialize.
 */
package com.ixvibex.pos.httpd.rest.data;

import com.ixvibex.pos.print.PrintWarning;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Standard api result class
 *
 */
public class ApiResult <T>
{
	/**
	 * Values written to code; success and failure store 0 and -1 directly, matching API_SUCCESS
	 * and API_GENERIC_FAILURE.
	 */
	public static final int API_SUCCESS = 0;
	public static final int API_GENERIC_FAILURE = -1;
	public static final int API_PRINT_WARNING = 204;
	public static final int API_BILL_LOCKED = 401;
	public static final int API_UNAUTHORIZED = 402;
	public static final int API_DUPLICATED_RECORD = 403;
	public static final int API_NOT_FOUND = 404;

	/**
	 * Defaults give a success with an empty response until code is changed.
	 */
	int code = API_SUCCESS;
	String response = "";
	ArrayList<PrintWarning> warnings;
	public T resData;


	int action = 0;

	public ApiResult() {}

	public ApiResult(int code) {
		this.code = code;
	}

	public ApiResult(int code, String resp) {
		this.code = code;
		this.response = resp;
	}

	public ApiResult(int code, String resp, T data) {
		this.code = code;
		this.response = resp;
		setResponseData(data);
	}

	public int getCode() {
		return code;
	}

	public int getAction() {
		return action;
	}

	public String getResponse(){
		return response;
	}

	public void setResponse(String resp){
		response = resp;
	}

	public void setWarnings(ArrayList<PrintWarning> warnings) {
		this.warnings = warnings;
	}

	public ArrayList<PrintWarning> getWarnings() {
		return warnings;
	}

	public T getResponseData() {
		return resData;
	}

	public void setResponseData(T data) {
		resData = data;
	}

	public void setAction(int actionCode) {
		action = actionCode;
	}

	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Replaces the payload with an empty Object array, so resData serializes as an empty array.
	 */
	public String voidResult() {
		resData = (T) new Object[0];
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public String success() {
		code = 0;
		response = "ok";
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public String failure() {
		code = -1;
		response = "fail";
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
