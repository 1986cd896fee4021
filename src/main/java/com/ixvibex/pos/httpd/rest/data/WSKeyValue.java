/*
 * String key-value pair; the int constructor stores decimal text, so 42 becomes "42".
 */
package com.ixvibex.pos.httpd.rest.data;

public class WSKeyValue {
	public String key;
	public String value;

	public WSKeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
	public WSKeyValue(String key, int value) {
		this.key = key;
		this.value = Integer.toString(value);
	}
}
