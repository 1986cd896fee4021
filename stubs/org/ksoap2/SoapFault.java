/*
 * Stand-in for ksoap2-android's SoapFault (ksoap2-android is not served by Maven Central): a SOAP
 * fault read from a response body, thrown by the service clients as an exception.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** The detail element as sent, or null. */
    public Element detail;

    /**
     * Reads the Fault element the parser stands on: SOAP 1.1 faultcode/faultstring/faultactor/
     * detail, or SOAP 1.2 Code/Value, Reason/Text, Role and Detail.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("detail") || name.equals("Detail")) {
                detail = new Element();
                detail.parse(parser);
            } else if (name.equals("Code") || name.equals("Reason")) {
                String text = null;
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    String inner = parser.getName();
                    if (inner.equals("Value") || inner.equals("Text")) {
                        String value = parser.nextText();
                        if (text == null) {
                            text = value;
                        }
                    } else {
                        SoapEnvelope.skipElement(parser);
                    }
                }
                if (name.equals("Code")) {
                    faultcode = text;
                } else {
                    faultstring = text;
                }
            } else {
                String text = parser.nextText();
                if (name.equals("faultcode")) {
                    faultcode = text;
                } else if (name.equals("faultstring")) {
                    faultstring = text;
                } else if (name.equals("faultactor") || name.equals("Role")) {
                    faultactor = text;
                }
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
