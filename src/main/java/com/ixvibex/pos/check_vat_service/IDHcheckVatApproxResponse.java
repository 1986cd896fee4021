/*
 * Holds the reply of an approximate VAT-number check as a ksoap2 KvmSerializable bean: its public
 * fields are filled from a parsed SOAP object and can be read back by index for serialization.
 * loadFromSoap walks every child property of an incoming SoapObject and passes each to
 * loadProperty. loadProperty matches the property by element name and turns its text into a
 * String, Date, Boolean or IDHEnums.matchCode field. getPropertyCount, getProperty and
 * getPropertyInfo share one fixed index order from 0 to 15, so the three must be changed together.
 * The raw object last loaded is kept for getOriginalXmlSource.
 */
package com.ixvibex.pos.check_vat_service;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Extends AttributeContainer so that XML attributes can sit alongside the sixteen element fields,
 * which are public and can also be set directly.
 */
public class IDHcheckVatApproxResponse extends AttributeContainer implements KvmSerializable {

    /**
     * Transient, so Java serialization leaves out the raw SOAP tree; it stays null until
     * loadFromSoap receives a non-null argument.
     */
    private transient Object __source;
    public String countryCode;
    public String vatNumber;
    public Date requestDate;
    /**
     * A Boolean wrapper rather than a primitive, so the serializer gets an object back from
     * getProperty index 3.
     */
    public Boolean valid;
    public String traderName;
    public String traderCompanyType;
    public String traderAddress;
    public String traderStreet;
    public String traderPostcode;
    public String traderCity;
    /**
     * The five match fields start as null and stay null unless the reply carries the matching
     * element; getProperty then reports them as NullSkip.
     */
    public IDHEnums.matchCode traderNameMatch;
    public IDHEnums.matchCode traderCompanyTypeMatch;
    public IDHEnums.matchCode traderStreetMatch;
    public IDHEnums.matchCode traderPostcodeMatch;
    public IDHEnums.matchCode traderCityMatch;
    public String requestIdentifier;

    public IDHcheckVatApproxResponse() {
        super();
        // Starts as false rather than null, so a reply without a valid element still reads as not
        // valid and getProperty index 3 never returns null after construction.
        valid = false;
    }

    public void loadFromSoap(Object paramObj, IDHExtendedSoapSerializationEnvelope __envelope) {
        // A null reply returns early and leaves every field and the stored source untouched.
        if(paramObj == null)
            return;
        // Any non-null argument that is not an AttributeContainer throws ClassCastException here,
        // before anything is stored.
        AttributeContainer inObj = (AttributeContainer) paramObj;

        // The source is stored before the type test, so an AttributeContainer that is not a
        // SoapObject is still returned by getOriginalXmlSource even though no field is filled from
        // it.
        __source=inObj;

        if(inObj instanceof SoapObject) {

            SoapObject soapObject=(SoapObject)inObj;
            int propCount = soapObject.getPropertyCount();

            // Properties are handled in document order, so if an element name repeats, the later
            // value overwrites the earlier one.
            for (int i=0;i<propCount;i++)
            {
                PropertyInfo info = soapObject.getPropertyInfo(i);
                // The boolean result of loadProperty is ignored here, so unknown elements are
                // skipped silently.
                this.loadProperty(info,soapObject,__envelope);
            }
        }
    }

    /**
     * Returns true whenever the name is one of the sixteen known elements, even if the value was
     * null or of an unexpected type and the field was left unchanged; it returns false only for
     * unknown names. Each branch accepts either a SoapPrimitive, whose text is converted, or an
     * object already of the field's own type.
     */
    protected boolean loadProperty(PropertyInfo info, SoapObject soapObject, IDHExtendedSoapSerializationEnvelope __envelope) {
        Object obj = info.getValue();
        if (info.name.equals("countryCode")) {
            if (obj!= null) {
                // The test is exact class equality, not instanceof, so a subclass of SoapPrimitive
                // skips this branch and falls to the String check below, which it also fails,
                // leaving the field unchanged.
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         countryCode =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     countryCode = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("vatNumber")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         vatNumber =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     vatNumber = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("requestDate")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         // The text of the date element is turned into a Date by
                         // IDHHelper.ConvertFromWebService; a value that is already a Date is
                         // taken as is below.
                         requestDate =IDHHelper.ConvertFromWebService(primitive.toString());
                     }
                }
                else if (obj instanceof Date) {
                     requestDate = (Date) obj;
                }
            }
            return true;
        }

        if (info.name.equals("valid")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         // new Boolean(String) gives true only for the text "true", ignoring case,
                         // so "false", "1" or any other text sets valid to false rather than
                         // failing.
                         valid =new Boolean(primitive.toString());
                     }
                }
                else if (obj instanceof Boolean) {
                     valid = (Boolean) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderName")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderName =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     traderName = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderCompanyType")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderCompanyType =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     traderCompanyType = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderAddress")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderAddress =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     traderAddress = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderStreet")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderStreet =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     traderStreet = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderPostcode")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderPostcode =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     traderPostcode = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderCity")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderCity =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     traderCity = (String) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderNameMatch")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         // The text goes through IDHEnums.matchCode.fromString; a value already
                         // deserialized as a matchCode is assigned directly in the branch below.
                         traderNameMatch =IDHEnums.matchCode.fromString(primitive.toString());
                     }
                }
                else if (obj instanceof IDHEnums.matchCode) {
                     traderNameMatch = (IDHEnums.matchCode) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderCompanyTypeMatch")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderCompanyTypeMatch =IDHEnums.matchCode.fromString(primitive.toString());
                     }
                }
                else if (obj instanceof IDHEnums.matchCode) {
                     traderCompanyTypeMatch = (IDHEnums.matchCode) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderStreetMatch")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderStreetMatch =IDHEnums.matchCode.fromString(primitive.toString());
                     }
                }
                else if (obj instanceof IDHEnums.matchCode) {
                     traderStreetMatch = (IDHEnums.matchCode) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderPostcodeMatch")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderPostcodeMatch =IDHEnums.matchCode.fromString(primitive.toString());
                     }
                }
                else if (obj instanceof IDHEnums.matchCode) {
                     traderPostcodeMatch = (IDHEnums.matchCode) obj;
                }
            }
            return true;
        }

        if (info.name.equals("traderCityMatch")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         traderCityMatch = IDHEnums.matchCode.fromString(primitive.toString());
                     }
                }
                else if (obj instanceof IDHEnums.matchCode) {
                     traderCityMatch = (IDHEnums.matchCode) obj;
                }
            }
            return true;
        }

        if (info.name.equals("requestIdentifier")) {
            if (obj!= null) {
                if (obj.getClass().equals(SoapPrimitive.class)) {
                     SoapPrimitive primitive =(SoapPrimitive) obj;
                     if(primitive.toString() != null) {
                         requestIdentifier =primitive.toString();
                     }
                }
                else if (obj instanceof String) {
                     requestIdentifier = (String) obj;
                }
            }
            return true;
        }

        // Reached only for element names that match none of the sixteen above; names are compared
        // case-sensitively with equals.
        return false;
    }

    /**
     * Returns the object given to the most recent non-null loadFromSoap call, or null if none was
     * made, so callers can read parts of the reply that this bean does not map.
     */
    public Object getOriginalXmlSource() {
        return __source;
    }

    /**
     * Returns the value for a serializer index in the order 0 to 15 used by getPropertyInfo, and
     * null for any index outside that range. Indexes 0, 1, 3 and 15 return the raw field, which
     * may be null. The other indexes return SoapPrimitive.NullSkip for an empty field, so the
     * element can be left out instead of being written as null.
     */
    public Object getProperty(int propertyIndex) {
        if(propertyIndex==0)
        {
            return this.countryCode;
        }
        if(propertyIndex==1)
        {
            return this.vatNumber;
        }
        if(propertyIndex==2)
        {
            // The date goes out as text formatted by IDHHelper.getDateFormat(), which is why
            // getPropertyInfo declares index 2 as a string.
            return this.requestDate== null? SoapPrimitive.NullSkip :IDHHelper.getDateFormat().format(this.requestDate);
        }
        if(propertyIndex==3)
        {
            return this.valid;
        }
        if(propertyIndex==4)
        {
            return this.traderName== null? SoapPrimitive.NullSkip :this.traderName;
        }
        if(propertyIndex==5)
        {
            return this.traderCompanyType== null? SoapPrimitive.NullSkip :this.traderCompanyType;
        }
        if(propertyIndex==6)
        {
            return this.traderAddress== null? SoapPrimitive.NullSkip :this.traderAddress;
        }
        if(propertyIndex==7)
        {
            return this.traderStreet== null? SoapPrimitive.NullSkip :this.traderStreet;
        }
        if(propertyIndex==8)
        {
            return this.traderPostcode== null? SoapPrimitive.NullSkip :this.traderPostcode;
        }
        if(propertyIndex==9)
        {
            return this.traderCity== null? SoapPrimitive.NullSkip :this.traderCity;
        }
        if(propertyIndex==10)
        {
            // Match codes are written as the text from their toString(), in line with the
            // STRING_CLASS type given for indexes 10 to 14.
            return this.traderNameMatch== null? SoapPrimitive.NullSkip :this.traderNameMatch.toString();
        }
        if(propertyIndex==11)
        {
            return this.traderCompanyTypeMatch== null? SoapPrimitive.NullSkip :this.traderCompanyTypeMatch.toString();
        }
        if(propertyIndex==12)
        {
            return this.traderStreetMatch== null? SoapPrimitive.NullSkip :this.traderStreetMatch.toString();
        }
        if(propertyIndex==13)
        {
            return this.traderPostcodeMatch== null? SoapPrimitive.NullSkip :this.traderPostcodeMatch.toString();
        }
        if(propertyIndex==14)
        {
            return this.traderCityMatch== null? SoapPrimitive.NullSkip :this.traderCityMatch.toString();
        }
        if(propertyIndex==15)
        {
            return this.requestIdentifier;
        }
        return null;
    }

    /**
     * Must equal the number of indexes handled by getProperty and getPropertyInfo; a larger value
     * would make the serializer ask for indexes that give null and leave info unset.
     */
    public int getPropertyCount() {
        return 16;
    }

    /**
     * Fills name, type and namespace for one index in the same order as getProperty, with all
     * sixteen elements in one shared namespace. The Hashtable argument is not read, and an index
     * outside 0 to 15 leaves info unchanged. Each index is tested by its own if rather than
     * else-if, so every call checks all sixteen conditions, but only one can match.
     */
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if(propertyIndex==0)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "countryCode";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==1)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "vatNumber";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==2)
        {
            // Declared as a string even though the field is a Date, because getProperty gives the
            // formatted text.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "requestDate";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==3)
        {
            // The only non-string type here, matching the Boolean returned by getProperty index 3.
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "valid";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==4)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderName";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==5)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderCompanyType";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==6)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderAddress";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==7)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderStreet";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==8)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderPostcode";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==9)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderCity";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==10)
        {
            // The match-code fields are declared as strings since getProperty returns their
            // toString() text, not the enum value.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderNameMatch";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==11)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderCompanyTypeMatch";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==12)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderStreetMatch";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==13)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderPostcodeMatch";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==14)
        {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "traderCityMatch";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
        if(propertyIndex==15)
        {
            // Index 15 is the last one, matching the count of 16 returned by getPropertyCount.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "requestIdentifier";
            info.namespace= "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        }
    }

    public void setProperty(int arg0, Object arg1) {
    }

}
