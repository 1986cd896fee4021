/*
 * Stand-in for autobahn-android's TriConsumer (autobahn is not served by Maven Central): an
 * event handler taking positional arguments, keyword arguments and details.
 */
package io.crossbar.autobahn.wamp.interfaces;

public interface TriConsumer<T, U, V> {

    void accept(T t, U u, V v);
}
