/*
 * Stand-in for EasyWSDL ExKsoap2's WS_Profile (the ExKsoap2 jar is not served by Maven Central):
 * the WS-* settings of one call. The project's clients set none, so a call with it is a plain
 * SOAP call.
 */
package com.easywsdl.exksoap2.ws_specifications.profile;

public class WS_Profile {
}
