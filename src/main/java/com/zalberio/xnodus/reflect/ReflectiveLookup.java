package com.zalberio.xnodus.reflect;

import java.lang.reflect.Method;

/**
 * Reaches a platform service by name through the getSystemService(String) of an object (an
 * Android Context), found by reflection.
 */
public class ReflectiveLookup {
    private final Object target;
    private final Method method;

    private ReflectiveLookup(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    /**
     * Null when the object has no getSystemService(String).
     */
    public static ReflectiveLookup wrap(Object target) {
        try {
            return new ReflectiveLookup(target, target.getClass().getMethod("getSystemService", String.class));
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * The service, or null when there is none or it can't be reached.
     */
    public Object lookup(String name) {
        try {
            return method.invoke(target, name);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
