/*
 * Outcome of one call: a result or an exception, plus the method name and a tag.
 */
package com.ixvibex.pos.check_vat_service;

public class IDHOperationResult<T> {
	public String MethodName;
	public T Result;
	public Exception Exception;
	public Object Tag;
}
