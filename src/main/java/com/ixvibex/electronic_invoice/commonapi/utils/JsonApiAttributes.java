package com.ixvibex.electronic_invoice.commonapi.utils;

/**
 * A resource read from a JSON:API document: its attributes plus the id of the resource object.
 */
public interface JsonApiAttributes {
	long getId();

	void setId(long id);
}
