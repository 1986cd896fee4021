/*
 * Runnable base whose subclasses read an array of parameters set at construction or later through
 * setParams; getParamsCount reports 0 for a null array.
 */
package com.ixvibex.pos.admin.push_notifications.utils;

public abstract class RunnableWithParams<T> implements Runnable {

    T[] params;

    public RunnableWithParams(T[] params){
        this.setParams(params);
    }

    public void setParams(T... params){
        this.params = params;
    }

    public T[] getParams() {
        return params;
    }

    public int getParamsCount(){
        return params==null? 0 : params.length;
    }
}
