/*
 * Stand-in for ksoap2-android's MarshalFloat (ksoap2-android is not served by Maven Central):
 * xsd:float, xsd:double and xsd:decimal as Float, Double and BigDecimal.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.math.BigDecimal;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalFloat implements Marshal {

    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException {
        String text = parser.nextText().trim();
        if (name.equals("float")) {
            return Float.valueOf(schemaSpecial(text));
        } else if (name.equals("double")) {
            return Double.valueOf(schemaSpecial(text));
        }
        return new BigDecimal(text);
    }

    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        if (instance instanceof BigDecimal) {
            writer.text(((BigDecimal) instance).toPlainString());
        } else {
            double value = ((Number) instance).doubleValue();
            // Unlike ksoap2's MarshalFloat, which writes instance.toString() as it is and reads
            // the text untrimmed without mapping INF, this stub writes infinities as INF or -INF
            // and reads those back.
            writer.text(Double.isInfinite(value) ? (value > 0 ? "INF" : "-INF") : instance.toString());
        }
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "float", Float.class, this);
        envelope.addMapping(envelope.xsd, "double", Double.class, this);
        envelope.addMapping(envelope.xsd, "decimal", BigDecimal.class, this);
    }

    /** The schema writes infinity as INF; Java reads "Infinity". */
    private static String schemaSpecial(String text) {
        return text.equals("INF") ? "Infinity" : text.equals("-INF") ? "-Infinity" : text;
    }
}
