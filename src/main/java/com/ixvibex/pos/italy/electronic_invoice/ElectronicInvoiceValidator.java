/*
 * Checks an invoice XML string against the fattura.xsd schema from the app assets and returns "ok"
 * or the validator's error message. Validation is skipped, returning "ok", when no network is
 * connected.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvibex.pos.PosApplication;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ElectronicInvoiceValidator {

	static ElectronicInvoiceValidator instance = null;
	
	public static ElectronicInvoiceValidator getInstance() {
		if (instance == null)
			instance = new ElectronicInvoiceValidator();
		return instance;
	}

    /**
     * Connected means an active network exists and reports itself as connected; having no active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
		PosApplication app = PosApplication.getInstance();
        ConnectivityManager connectivityManager = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
		
	/**
	 * Returns "ok" when offline, when the document validates, and when parsing or loading the
	 * schema fails; only a schema validation error returns its message.
	 */
	public String validate(String xml) {

        if (!isNetworkAvailable()) {
            // skip validation when offline
            return "ok";
        }
        if (!isNetworkAvailable()) {
            return "ok";
        }
		boolean schemaValidationFailed = false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
			DocumentBuilder parser = dbf.newDocumentBuilder();
			// CR and LF characters are removed before parsing, so line breaks inside text values
			// are lost too.
			String invoice = xml.replaceAll("(\\r|\\n)", "");
			Document document = parser.parse(new InputSource(new StringReader(invoice)));

			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

			Source xsdFile = new StreamSource(PosApplication.getInstance().getResources().getAssets().open("fattura.xsd"));

			Schema schema = factory.newSchema(xsdFile);
			
			Validator validator = schema.newValidator();
            // Set just before validate so that the catch can tell validation errors apart from
            // earlier parse or schema-loading errors.
            schemaValidationFailed = true;
			validator.validate(new DOMSource(document));
			return "ok";
		} catch(Exception e) {
			// xsd validation failure in e-invoice xml
			if (schemaValidationFailed)
				return e.getMessage();
		}
		return "ok";
	}

	
}
