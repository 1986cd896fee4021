/*
 * Lets ksoap2 carry the .NET guid type: once register has added this marshal to an envelope,
 * values of that type are parsed into UUID and UUID properties are written as their text form.
 */
package com.ixvibex.pos.skidata;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.UUID;

/**
 * The .NET guid schema type (namespace http://microsoft.com/wsdl/types/) as java.util.UUID.
 */
public class RNDMarshalGuid implements Marshal {

    public static final String GUID_NAMESPACE = "http://microsoft.com/wsdl/types/";

    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        // Surrounding whitespace is trimmed first; text that is not a UUID makes fromString throw
        // IllegalArgumentException.
        return UUID.fromString(parser.nextText().trim());
    }

    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        writer.text(instance.toString());
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(GUID_NAMESPACE, "guid", UUID.class, this);
    }
}
