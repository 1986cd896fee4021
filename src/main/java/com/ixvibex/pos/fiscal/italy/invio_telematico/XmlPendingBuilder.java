/*
 * Lazily created single accumulator that joins XML fragments into one document. appendBytes
 * decodes each chunk as windows-1252, strips its wrapper when the chunk is longer than 20
 * characters, and appends it. getFinalXml rewraps the whole in a printer element as UTF-8, and
 * clean starts an empty buffer.
 */
package com.ixvibex.pos.fiscal.italy.invio_telematico;

import java.io.UnsupportedEncodingException;

public class XmlPendingBuilder {
    private StringBuilder xml;
    private static XmlPendingBuilder instance = null;

    private XmlPendingBuilder(){
        xml = new StringBuilder();
    }

    public static XmlPendingBuilder getInstance() {
        if (instance == null)
            instance = new XmlPendingBuilder();

            return instance;
    }

    public StringBuilder appendBytes(byte[] xmlStr){
        String xmlString = "";
        try {
            xmlString = new String(xmlStr, "windows-1252");
            if (xmlString.length() > 20)
                xmlString = removePrinterTag(xmlString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If decoding fails, an empty string is appended.
        return xml.append(xmlString);
    }

    /**
     * Drops the first 9 and last 10 characters, the lengths of "<printer>" and "</printer>".
     */
    private String removePrinterTag(String xml){
        xml = xml.substring(9);
        xml = xml.substring(0, xml.length()-10);
        return xml;
    }

    public byte[] getFinalXml() {
        try {
            String xmlFinal = "<printer>" + xml.toString() + "</printer>";
            return xmlFinal.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public StringBuilder getXml() {
        return xml;
    }

    public void clean() {
        xml = new StringBuilder();
    }
}
