package com.zalberio.xnodus.reflect;

/**
 * A platform service (the USB service) held without naming its type.
 */
public class ReflectiveMap {
    private final Object service;

    private ReflectiveMap(Object service) {
        this.service = service;
    }

    /**
     * Null for null.
     */
    public static ReflectiveMap wrap(Object service) {
        return service == null ? null : new ReflectiveMap(service);
    }
}
