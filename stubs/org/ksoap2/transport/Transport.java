/*
 * Stand-in for ksoap2-android's Transport (ksoap2-android is not served by Maven Central): sends
 * an envelope to a URL and reads the answer into it. HttpTransportSE does the HTTP exchange.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class Transport {

    /** When true, requestDump and responseDump keep the XML of the last exchange. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    protected String url;
    protected int timeout;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope.bodyOut with soapAction and the given request headers (HeaderProperty, may
     * be null), fills envelope.bodyIn; returns the response headers.
     */
    public abstract List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException;

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(out, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] data = out.toByteArray();
        requestDump = debug ? new String(data, "UTF-8") : null;
        return data;
    }

    protected void parseResponse(SoapEnvelope envelope, byte[] data) throws IOException, XmlPullParserException {
        responseDump = debug ? new String(data, "UTF-8") : null;
        KXmlParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(data), null);
        envelope.parse(parser);
    }
}
