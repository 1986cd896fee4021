/*
 * Serializes outgoing values and turns incoming SOAP nodes into typed objects for the binding.
 * classNames is a static map shared by every envelope, from "namespace^^name" keys to classes.
 * writeProperty uses it to choose xsi:type names, while get and getSpecificType use it in reverse
 * to pick a class to instantiate. Instances are created by reflection: a no-argument constructor,
 * then the class's loadFromSoap filled from the node. Fault helpers re-parse a kdom Element into a
 * SoapObject.
 */
package com.ixvibex.pos.skidata;

import com.easywsdl.exksoap2.serialization.ExSoapSerializationEnvelope;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class RNDExtendedSoapSerializationEnvelope extends ExSoapSerializationEnvelope {
    /**
     * Index of the namespace part after splitting a "namespace^^name" key; index 1 holds the type
     * name.
     */
    protected static final int QNAME_NAMESPACE = 0;
    private static final String TYPE_LABEL = "type";
    /**
     * Keys look like "urn:a^^Item". The map is static, so every envelope and thread reads the same
     * entries, and a missing key means no mapping.
     */
    static HashMap<String, Class> classNames = new HashMap<String, Class>();

    public RNDExtendedSoapSerializationEnvelope() {
        this(SoapEnvelope.VER11);
    }

    public RNDExtendedSoapSerializationEnvelope(int soapVersion) {
        super(soapVersion);
        // With implicit types on, writeProperty omits xsi:type when the value's class matches the
        // declared type.
        implicitTypes = true;
        setAddAdornments(false);
        // Registers marshallers so Guid and float values can be serialized and parsed by this
        // envelope.
        RNDMarshalGuid marshalGuid = new RNDMarshalGuid();
        marshalGuid.register(this);
        MarshalFloat float_ = new MarshalFloat();
        float_.register(this);
    }


    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {

        // Null values write only the nil attribute, named "nil" for VER12 and later and "null"
        // otherwise.
        if (obj == null || obj == SoapPrimitive.NullNilElement) {
            //set xsi - nill == true that says server there's an empty property
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
        }
        else {
            // Objects already written as multi-references are emitted as a reference and nothing
            // more.
            if (writeReferenceObject(writer, obj)) {
                return;
            }

            Object[] qName = getInfo(null, obj);

            // Multi-ref properties and types that the base class resolves (qName[2] set) are left
            // to the base implementation.
            if (type.multiRef || qName[2] != null) {
                super.writeProperty(writer, obj, type);
            }
            else {

                // By operator precedence, with implicitTypes on, a type attribute is written only
                // when the class differs from the declared type, the value isn't a Vector and the
                // declared type isn't String.class. For example, an Integer value declared as Long
                // gets xsi:type, while a String-declared property never does.
                if (!implicitTypes || obj.getClass() != type.type && !(obj instanceof Vector)&&type.type!=String.class) {
                    String keyByValue = RNDHelper.getKeyByValue(classNames, obj.getClass());
                    if (keyByValue!=null)
                    {
                        // The key's namespace gets a prefix, declared if needed, and the attribute
                        // becomes "prefix:name".
                        String[] split = keyByValue.split("\\^\\^");

                        String nsSet = writer.getPrefix(split[QNAME_NAMESPACE], true);
                        String typeNs = xsi;
                        writer.attribute(typeNs, TYPE_LABEL, nsSet + ":" + split[1]);
                    }
                    else if(type.type instanceof String)
                    {
                        String nsSet = writer.getPrefix(xsd, true);
                        String typeNs = xsi;
                        String valName = (String)type.type;
                        String[] split = valName.split("\\^\\^");
                        if (split.length==2) {
                            nsSet = writer.getPrefix(split[QNAME_NAMESPACE], true);
                            valName=split[1];
                        }
                        writer.attribute(typeNs, TYPE_LABEL, nsSet + ":" + valName);
                    }
                    else {
                        // Fallback: the property's own namespace plus the Java simple class name.
                        String nsSet = writer.getPrefix(type.namespace, true);
                        String typeNs = xsi;
                        writer.attribute(typeNs, TYPE_LABEL, nsSet + ":" + obj.getClass().getSimpleName());
                    }
                }
                // Written after the attributes, since attributes must come before any content in
                // XmlSerializer.
                writeElement(writer, obj, type, qName[3]);
            }
        }
    }

    /**
     * Looks for the first child of detail with the given namespace and name; returns null if there
     * is none.
     */
    public SoapObject GetExceptionDetail(Element detail, String NameSpace, String Name) {
        int exceptionPos = detail.indexOf(NameSpace, Name, 0);
        if (exceptionPos > -1)
        {
            Element soapFaultDetail = detail.getElement(exceptionPos);
            return GetSoapObject(soapFaultDetail);
        }
        return null;
    }

    /**
     * Round-trips the element: it is written to a string and re-read with a namespace-aware pull
     * parser, so readSerializable can fill a SoapObject with the same namespace and name. Any
     * failure is printed and null is returned.
     */
    public SoapObject GetSoapObject(Element soapFault) {
        try {
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            soapFault.write(xmlSerializer);
            xmlSerializer.flush();

            XmlPullParser xpp = new KXmlParser();

            xpp.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);
            xpp.setInput(new StringReader(writer.toString()));
            // Moves to the root start tag, where readSerializable begins reading.
            xpp.nextTag();
            SoapObject serializable = new SoapObject(soapFault.getNamespace(), soapFault.getName());
            readSerializable(xpp, serializable);
            return serializable;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return null;
    }

    /**
     * An element whose first child is text, such as <h>abc</h>, becomes a SoapPrimitive holding
     * "abc"; any other element is parsed into a SoapObject.
     */
    public Object GetHeader(Element soFaultPre) {
        if (soFaultPre.getChildCount() > 0 && (soFaultPre.getText(0)) != null) {
            String txt = soFaultPre.getText(0);
            SoapPrimitive soapPrimitive = new SoapPrimitive(soFaultPre.getNamespace(), soFaultPre.getName(), txt);
            return soapPrimitive;

        }
        return GetSoapObject(soFaultPre);
    }


    /**
     * The target class needs a public no-argument constructor and a public loadFromSoap(Object,
     * RNDExtendedSoapSerializationEnvelope), which fills the new instance from soap.
     */
    private Object createObject(Object soap, Class c) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object __obj = c.newInstance();
        Method m = __obj.getClass().getMethod("loadFromSoap",  Object.class,RNDExtendedSoapSerializationEnvelope.class);
        m.invoke(__obj,soap, this);
        return __obj;
    }
    /**
     * With forceClass, classType is used as given. Otherwise a resolved multi-ref is returned
     * first, a SoapObject requested as SoapObject is returned as-is, and a registered class for
     * the node's key replaces classType. Reflection failures are printed and give null.
     */
    public Object get(Object soap, Class classType, boolean forceClass) {
        if (soap == null) {
            return null;
        }
        try {
            if(forceClass){
                Object __obj = createObject(soap, classType);
                return __obj;
            }
            else{

                Object reference = getReference(soap);
                if (reference != null) {
                    return reference;
                }

                if (soap instanceof SoapObject) {
                    if (classType == SoapObject.class) {
                        return soap;
                    }
                    // Built in the same form as the classNames keys, e.g. namespace "urn:a" and
                    // name "Item" give "urn:a^^Item".
                    String key=String.format("%s^^%s",((SoapObject) soap).getNamespace(),((SoapObject) soap).getName());
                    if (classNames.containsKey(key)) {
                        classType= classNames.get(key);
                    }
                }
                Object __obj = createObject(soap, classType);
                return __obj;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            return null;
        }
    }

    // Instantiates the registered class for a SoapObject, otherwise returns the input unchanged
    public Object getSpecificType(Object soap){
        if (soap == null) {
            return null;
        }
        if (soap instanceof SoapObject) {
            SoapObject sO = (SoapObject)soap;
            String key=sO.getNamespace()+"^^"+sO.getName();
            if (classNames.containsKey(key)) {
                Class classType = classNames.get(key);

                try {
                    Object __obj = createObject(sO, classType);
                    return __obj;
                } catch (Exception ee) {
                    // Unlike get, a failure here falls through and returns the raw SoapObject
                    // instead of null.
                    ee.printStackTrace();
                }
            }
        }
        return soap;
    }

    /**
     * Returns the xsd name for String, the boxed numeric types, BigDecimal and Boolean. Any other
     * class returns its classNames key or, if it is unregistered, the Class object itself, so
     * callers can get either a String or a Class.
     */
    public static Object getXSDType(Object obj){
        if (obj==null){
            return null;
        }
        Class clas=obj.getClass();

        if(clas.equals(String.class)){
            return "string";
        }
        else if(clas.equals(Integer.TYPE)
                ||clas.equals(Integer.class))
        {
            return "int";
        }
        else if(clas.equals(Float.TYPE)
                ||clas.equals(Float.class))
        {
            return "float";
        }
        else if(clas.equals(Double.TYPE)
                ||clas.equals(Double.class)){
            return "double";
        }
        else if(clas.equals(BigDecimal.class)){
            return "decimal";
        }
        else if(clas.equals(Short.TYPE)
                ||clas.equals(Short.class))
        {
            return "short";
        }
        else if(clas.equals(Long.TYPE)
                ||clas.equals(Long.class))
        {
            return "long";
        }
        else if(clas.equals(Boolean.TYPE)
                ||clas.equals(Boolean.class))
        {
            return "boolean";
        }
        else{
            // A registered key comes back in its "namespace^^name" form, unlike the bare names
            // above.
            String xsdType = RNDHelper.getKeyByValue(classNames, clas);
            return xsdType==null? clas : xsdType;
        }
    }
}
