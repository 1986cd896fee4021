/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2-android is not served by Maven
 * Central): writes a SoapObject or KvmSerializable body as XML elements and reads the answer's
 * body back into SoapObject (elements with children) and SoapPrimitive (text only) trees.
 * Schema types registered through addMapping with a Marshal are read by that Marshal when an
 * element names them in xsi:type. Every object is written inline: no multiRef/href, and no id or
 * root adornments.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** When true, no xsi:type attributes are written. */
    public boolean implicitTypes;
    protected boolean addAdornments = true;

    /** {namespace, name, class, marshal} by class and by "namespace name". */
    private final HashMap<Class, Object[]> typesByClass = new HashMap<Class, Object[]>();
    private final HashMap<String, Object[]> typesByName = new HashMap<String, Object[]>();

    public SoapSerializationEnvelope(int version) {
        super(version);
        addMapping(xsd, "string", String.class, null);
        addMapping(xsd, "int", Integer.class, null);
        addMapping(xsd, "long", Long.class, null);
        addMapping(xsd, "boolean", Boolean.class, null);
    }

    /** Kept for the callers; this envelope writes no id/root adornments either way. */
    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        Object[] info = new Object[] {namespace, name, clazz, marshal};
        typesByClass.put(clazz, info);
        typesByName.put(namespace + " " + name, info);
    }

    /**
     * The schema type of instance (or, when instance is null, of the Class type): {namespace,
     * name, mapped class or null, Marshal or null}. A SoapObject is its own namespace and name.
     */
    public Object[] getInfo(Object type, Object instance) {
        if (instance instanceof SoapObject) {
            SoapObject soapObject = (SoapObject) instance;
            return new Object[] {soapObject.getNamespace(), soapObject.getName(), null, null};
        }
        Class clazz = instance != null ? instance.getClass() : type instanceof Class ? (Class) type : null;
        Object[] info = typesByClass.get(clazz);
        if (info != null) {
            return info.clone();
        }
        return new Object[] {null, clazz == null ? null : clazz.getSimpleName(), null, null};
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null) {
            return;
        }
        Object[] qName = getInfo(null, bodyOut);
        writer.startTag((String) qName[0], (String) qName[1]);
        writeElement(writer, bodyOut, null, qName[3]);
        writer.endTag((String) qName[0], (String) qName[1]);
    }

    /** Writes the content of one property element whose start tag is written. */
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, "nil", "true");
            return;
        }
        Object[] qName = getInfo(null, obj);
        if (!implicitTypes && qName[0] != null) {
            writer.attribute(xsi, "type", writer.getPrefix((String) qName[0], true) + ":" + qName[1]);
        }
        writeElement(writer, obj, type, qName[3]);
    }

    /** Writes attributes, then children or text of element; marshal, when given, writes it. */
    protected void writeElement(XmlSerializer writer, Object element, PropertyInfo type, Object marshal)
            throws IOException {
        if (marshal != null) {
            ((Marshal) marshal).writeInstance(writer, element);
            return;
        }
        if (element instanceof AttributeContainer) {
            for (PropertyInfo attribute : ((AttributeContainer) element).attributes) {
                Object value = attribute.getValue();
                writer.attribute(null, attribute.name, value == null ? "" : value.toString());
            }
        }
        if (element instanceof KvmSerializable) {
            writeObjectBody(writer, (KvmSerializable) element);
        } else {
            String text = element.toString();
            if (text != null) {
                writer.text(text);
            }
        }
    }

    /** One element per property, in index order; NullSkip values are left out. */
    protected void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException {
        int count = obj.getPropertyCount();
        for (int i = 0; i < count; i++) {
            Object value = obj.getProperty(i);
            if (value == SoapPrimitive.NullSkip) {
                continue;
            }
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, null, info);
            writer.startTag(info.namespace, info.name);
            writeProperty(writer, value, info);
            writer.endTag(info.namespace, info.name);
        }
    }

    @Override
    public Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return read(parser, null);
    }

    /**
     * Reads the element the parser stands on, up to its end tag: null when xsi:nil, the Marshal's
     * value when xsi:type names a registered one, else a SoapPrimitive (text only) or a SoapObject
     * (with child elements).
     */
    protected Object read(XmlPullParser parser, PropertyInfo expected) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        String nil = parser.getAttributeValue(xsi, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(xsi, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            skipElement(parser);
            return null;
        }
        String xsiType = parser.getAttributeValue(xsi, "type");
        if (xsiType != null) {
            int colon = xsiType.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : xsiType.substring(0, colon));
            String typeName = xsiType.substring(colon + 1);
            Object[] info = typesByName.get(typeNamespace + " " + typeName);
            if (info != null && info[3] != null) {
                return ((Marshal) info[3]).readInstance(parser, typeNamespace, typeName, expected);
            }
        }
        AttributeContainer attributes = new AttributeContainer();
        readAttributes(parser, attributes);
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        AttributeContainer result;
        if (event == XmlPullParser.END_TAG) {
            result = new SoapPrimitive(namespace, name, text.toString());
        } else {
            SoapObject soapObject = new SoapObject(namespace, name);
            readProperties(parser, soapObject);
            result = soapObject;
        }
        result.attributes.addAll(attributes.attributes);
        return result;
    }

    /** Reads attributes and child elements of the element the parser stands on into obj. */
    protected void readSerializable(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
        readAttributes(parser, obj);
        parser.next();
        readProperties(parser, obj);
    }

    private void readAttributes(XmlPullParser parser, AttributeContainer container) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (!xsi.equals(parser.getAttributeNamespace(i))) {
                container.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
        }
    }

    /** Reads child elements from the current event up to the parent's end tag. */
    private void readProperties(XmlPullParser parser, SoapObject obj) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                PropertyInfo info = new PropertyInfo();
                info.namespace = parser.getNamespace();
                info.name = parser.getName();
                Object value = read(parser, info);
                info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
                info.setValue(value);
                obj.addProperty(info);
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
            event = parser.next();
        }
    }
}
