/*
 * Stand-in for ksoap2-android's AttributeContainer (ksoap2-android is not served by Maven
 * Central): the XML attributes of an element, sent with a request or read from a response.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class AttributeContainer {

    protected List<PropertyInfo> attributes = new ArrayList<PropertyInfo>();

    public void addAttribute(String name, Object value) {
        PropertyInfo attribute = new PropertyInfo();
        attribute.name = name;
        attribute.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
        attribute.setValue(value);
        attributes.add(attribute);
    }

    /** The value of the attribute with this name (read attributes are Strings), or null. */
    public Object getAttribute(String name) {
        for (PropertyInfo attribute : attributes) {
            if (attribute.name.equals(name)) {
                return attribute.getValue();
            }
        }
        return null;
    }
}
