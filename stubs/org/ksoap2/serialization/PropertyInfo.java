/*
 * Stand-in for ksoap2-android's PropertyInfo (ksoap2-android is not served by Maven Central):
 * name, namespace, declared type and value of one property or attribute of a SOAP object.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    public String name;
    public String namespace;
    /** A Class, or a type name that the envelope's subclass understands. */
    public Object type = OBJECT_CLASS;
    public boolean multiRef;
    protected Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
