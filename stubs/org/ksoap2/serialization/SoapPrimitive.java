/*
 * Stand-in for ksoap2-android's SoapPrimitive (ksoap2-android is not served by Maven Central): an
 * element read from a response that holds text only; toString() is that text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {

    /** As a property value: the element is left out of the request. */
    public static final Object NullSkip = new Object();
    /** As a property value: the element is written empty, with xsi:nil. */
    public static final Object NullNilElement = new Object();

    protected String namespace;
    protected String name;
    protected String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
