/*
 * Stand-in for ksoap2-android's KvmSerializable (ksoap2-android is not served by Maven Central):
 * an object that SoapSerializationEnvelope writes property by property.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills in name, namespace and type of the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
