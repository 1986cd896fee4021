/*
 * Notified by the binding's async calls just before each call starts and after it finishes.
 */
package com.ixvibex.pos.skidata;

public interface RNDIServiceEvents {
    public void Starting();
    public void Completed(RNDOperationResult res);
}
