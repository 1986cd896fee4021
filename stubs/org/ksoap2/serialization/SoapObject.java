/*
 * Stand-in for ksoap2-android's SoapObject (ksoap2-android is not served by Maven Central): a
 * named XML element with attributes and an ordered list of child properties, built for a request
 * or read from a response.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SoapObject extends AttributeContainer implements KvmSerializable {

    protected String namespace;
    protected String name;
    protected List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        return addProperty(null, name, value);
    }

    public SoapObject addProperty(String namespace, String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.namespace = namespace;
        info.name = name;
        info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        info.setValue(value);
        return addProperty(info);
    }

    /** Adds the object as a child element named by its own namespace and name. */
    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.getNamespace(), soapObject.getName(), soapObject);
    }

    public boolean hasProperty(String name) {
        return indexOf(name) >= 0;
    }

    /** The value of the first property with this name; throws when there is none. */
    public Object getProperty(String name) {
        int index = indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return getProperty(index);
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        PropertyInfo property = this.properties.get(index);
        info.name = property.name;
        info.namespace = property.namespace;
        info.type = property.type;
        info.multiRef = property.multiRef;
    }

    public void setProperty(int index, Object value) {
        properties.get(index).setValue(value);
    }

    private int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.get(i).name)) {
                return i;
            }
        }
        return -1;
    }
}
