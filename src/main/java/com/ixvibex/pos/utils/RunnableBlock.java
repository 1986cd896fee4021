package com.ixvibex.pos.utils;

/**
 * A Runnable that carries one value from the code that runs it to the block
 * (setParam, then run; the block reads it with getParam).
 */
public abstract class RunnableBlock<T> implements Runnable {

	private T param;

	public void setParam(T param) {
		this.param = param;
	}

	public T getParam() {
		return param;
	}
}
