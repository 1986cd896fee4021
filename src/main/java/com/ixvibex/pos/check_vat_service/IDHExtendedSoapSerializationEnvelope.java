package com.ixvibex.pos.check_vat_service;

import com.easywsdl.exksoap2.serialization.ExSoapSerializationEnvelope;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;

/**
 * Envelope of the VIES checkVat service: builds the response classes from the parsed SOAP body
 * through their loadFromSoap method.
 */
public class IDHExtendedSoapSerializationEnvelope extends ExSoapSerializationEnvelope {

    public IDHExtendedSoapSerializationEnvelope(int soapVersion) {
        super(soapVersion);
        implicitTypes = true;
        setAddAdornments(false);
        MarshalFloat float_ = new MarshalFloat();
        float_.register(this);
    }

    /**
     * The target class needs a public no-arg constructor and a public loadFromSoap(Object,
     * IDHExtendedSoapSerializationEnvelope) method.
     */
    private Object createObject(Object soap, Class c) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object __obj = c.newInstance();
        Method m = __obj.getClass().getMethod("loadFromSoap", Object.class, IDHExtendedSoapSerializationEnvelope.class);
        m.invoke(__obj, soap, this);
        return __obj;
    }

    /**
     * Without forceClass a multi-ref reference is returned as it is, and so is a SoapObject asked
     * for as SoapObject; every failure gives null.
     */
    public Object get(Object soap, Class classType, boolean forceClass) {
        if (soap == null) {
            return null;
        }
        try {
            if (!forceClass) {
                Object reference = getReference(soap);
                if (reference != null) {
                    return reference;
                }
                if (soap instanceof SoapObject && classType == SoapObject.class) {
                    return soap;
                }
            }
            return createObject(soap, classType);
        } catch (Exception ee) {
            ee.printStackTrace();
            return null;
        }
    }
}
