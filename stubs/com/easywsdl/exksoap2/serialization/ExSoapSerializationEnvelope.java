/*
 * Stand-in for EasyWSDL ExKsoap2's ExSoapSerializationEnvelope (the ExKsoap2 jar is not served
 * by Maven Central): the envelope base of the generated clients' envelopes. This stand-in writes
 * every object inline and reads every element in place, so there are no multiRef references to
 * write or to resolve.
 */
package com.easywsdl.exksoap2.serialization;

import java.io.IOException;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlSerializer;

public class ExSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public ExSoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Would write a reference to an object already written; objects are written inline: false. */
    protected boolean writeReferenceObject(XmlSerializer writer, Object obj) throws IOException {
        return false;
    }

    /** The object a parsed reference stands for; parsed elements are never references: null. */
    public Object getReference(Object soap) {
        return null;
    }
}
