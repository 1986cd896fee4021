/*
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2-android is not served by Maven Central):
 * the SOAP 1.1/1.2 envelope around one body object, written to and read from XML. Written from
 * the calls the project makes; SoapSerializationEnvelope writes and reads the body itself.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final int VER12 = 120;

    /** The body read from the last response: the answer object, or a SoapFault. */
    public Object bodyIn;
    /** The body sent with the next request. */
    public Object bodyOut;

    public int version;
    public String env;
    public String xsi = "http://www.w3.org/2001/XMLSchema-instance";
    public String xsd = "http://www.w3.org/2001/XMLSchema";

    public SoapEnvelope(int version) {
        this.version = version;
        env = version >= VER12
                ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole envelope, body included. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    /** Writes bodyOut; SoapSerializationEnvelope serializes objects. */
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut != null) {
            writer.text(bodyOut.toString());
        }
    }

    /**
     * Reads an envelope: the header is skipped, a Fault in the body becomes a SoapFault in bodyIn,
     * any other first body element is handed to parseBody. The envelope namespace of the answer
     * is not checked, so a 1.1 answer to a 1.2 request is read too.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
            skipElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, null, "Body");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            if ("Fault".equals(parser.getName())) {
                SoapFault fault = new SoapFault();
                fault.parse(parser);
                bodyIn = fault;
            } else {
                bodyIn = parseBody(parser);
            }
        }
    }

    /** Reads the body element the parser stands on, up to its end tag. */
    public Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return parser.nextText();
    }

    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }
}
