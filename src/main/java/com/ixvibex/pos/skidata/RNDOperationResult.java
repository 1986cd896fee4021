/*
 * Outcome of one async call: Result on success or Exception on failure, plus the called method's
 * name.
 */
package com.ixvibex.pos.skidata;

public class RNDOperationResult<T>  {
    public T Result;
    public String MethodName;
    public Exception Exception;
    public Object Tag;

}
