package com.ixvibex.pos.httpd.NanoHttpd.util;

/**
 * A factory interface, that can throw.
 *
 * @param <T> Instance to create.
 * @param <E> Exception to throw on create, when it fails.
 */
public interface IFactoryThrowing<T, E extends Throwable> {

	T create() throws E;
}
