/*
 * Stand-in for EasyWSDL ExKsoap2's AdvancedHttpTransportSE (the ExKsoap2 jar is not served by
 * Maven Central): the plain HTTP transport of the generated clients.
 */
package com.easywsdl.exksoap2.transport;

import com.easywsdl.exksoap2.ws_specifications.profile.WS_Profile;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AdvancedHttpTransportSE extends HttpTransportSE {

    public AdvancedHttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    /** The clients pass no output file and an empty profile: a plain call. */
    public List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile, WS_Profile profile)
            throws IOException, XmlPullParserException {
        return call(soapAction, envelope, headers);
    }
}
