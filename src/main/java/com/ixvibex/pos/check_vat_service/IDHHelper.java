package com.ixvibex.pos.check_vat_service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * Conversions of the xsd date values of the VIES service.
 */
public class IDHHelper {

    /**
     * Parses an xsd date or dateTime, with or without time zone (e.g. "2024-01-15+01:00"); null
     * when the text is not one.
     */
    public static Date ConvertFromWebService(String strDate) {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(strDate.trim()).toGregorianCalendar().getTime();
        } catch (IllegalArgumentException | DatatypeConfigurationException e) {
            return null;
        }
    }

    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
