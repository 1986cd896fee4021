/*
 * Callback that receives the changed observable and the data it passed.
 */
package com.ixvibex.core.utils;

public interface GenericObserver<T> {
    void update(GenericObservable<T> observable, T data);
}
