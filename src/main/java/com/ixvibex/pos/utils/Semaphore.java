package com.ixvibex.pos.utils;

/**
 * The one lock that the display, the non-fiscal printer and the table access share
 * (synchronized (Semaphore.getInstance())).
 */
public class Semaphore {

	private static final Semaphore instance = new Semaphore();

	private Semaphore() {
	}

	public static Semaphore getInstance() {
		return instance;
	}
}
