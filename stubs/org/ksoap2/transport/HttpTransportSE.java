/*
 * Stand-in for ksoap2-android's HttpTransportSE (ksoap2-android is not served by Maven Central):
 * posts the envelope over java.net HttpURLConnection (http or https) and reads the answer,
 * faults included (they come with HTTP 500).
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serializes the envelope, POSTs it over HttpURLConnection with SOAP 1.2 or 1.1 headers and parses
 * the reply into the envelope. At status 400 or above it reads the error stream, so a fault body
 * still parses. A missing or unparsable error body becomes an IOException naming the status. The
 * read timeout starts equal to the connect timeout.
 */
public class HttpTransportSE extends Transport {

    private static final int DEFAULT_TIMEOUT = 20000;

    private int readTimeout;

    public HttpTransportSE(String url) {
        this(url, DEFAULT_TIMEOUT);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
        readTimeout = timeout;
    }

    /** Read timeout in milliseconds; the constructor's timeout stays the connect timeout. */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (envelope.version >= SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            }
            if (headers != null) {
                for (Object header : headers) {
                    HeaderProperty property = (HeaderProperty) header;
                    connection.setRequestProperty(property.getKey(), property.getValue());
                }
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            byte[] response = readAll(in);
            try {
                parseResponse(envelope, response);
            } catch (XmlPullParserException e) {
                if (status >= 400) {
                    throw new IOException("HTTP " + status + " " + connection.getResponseMessage(), e);
                }
                throw e;
            }

            List<HeaderProperty> responseHeaders = new ArrayList<HeaderProperty>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                for (String value : entry.getValue()) {
                    responseHeaders.add(new HeaderProperty(entry.getKey(), value));
                }
            }
            return responseHeaders;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
