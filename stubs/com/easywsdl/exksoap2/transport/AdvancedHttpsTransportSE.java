/*
 * Stand-in for EasyWSDL ExKsoap2's AdvancedHttpsTransportSE (the ExKsoap2 jar is not served by
 * Maven Central): the same call over https to host:port/file.
 */
package com.easywsdl.exksoap2.transport;

public class AdvancedHttpsTransportSE extends AdvancedHttpTransportSE {

    public AdvancedHttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
