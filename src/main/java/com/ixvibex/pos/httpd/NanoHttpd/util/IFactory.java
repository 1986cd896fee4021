package com.ixvibex.pos.httpd.NanoHttpd.util;

/**
 * An interface for classes that can return an instance on create().
 *
 * @param <T> Type to create.
 */
public interface IFactory<T> {

	T create();
}
