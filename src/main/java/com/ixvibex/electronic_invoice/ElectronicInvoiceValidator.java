package com.ixvibex.electronic_invoice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvibex.pos.PosApplication;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Validates invoice XML against the fattura.xsd asset and returns "ok" or the validator's message.
 */
public class ElectronicInvoiceValidator {

	static ElectronicInvoiceValidator instance = null;

	/**
	 * Lazily created singleton; the check is not synchronized.
	 */
	public static ElectronicInvoiceValidator getInstance() {
		if (instance == null) {
			instance = new ElectronicInvoiceValidator();
		}
		return instance;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) PosApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Returns "ok" when there is no active network, so offline invoices are never checked against
	 * the schema.
	 */
	public String validate(String xml) {

		if (!isNetworkAvailable())
			return "ok";

		// senza rete non fare il check
		if(!isNetworkAvailable())
			return "ok";

		boolean validationReached = false;
		String reason = "ok";
		try {
			// Strips CR and LF characters before parsing.
			xml = xml.replaceAll("(\\r|\\n)", "");
			// creo un documento dall'xml
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			builderFactory.setNamespaceAware(true);
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(xml)));

			// creo un validatore dall'xsd
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);                        
			Validator validator = schemaFactory.newSchema(new StreamSource(PosApplication.getInstance().getResources().getAssets().open("fattura.xsd"))).newValidator();
			// Set only after parsing and schema loading succeed, so parse, asset or schema errors
			// still return "ok" and only validation failures are reported.
			validationReached = true;

			// validazione
			validator.validate(new DOMSource(document));
		} catch (Exception e) {
			if(validationReached)
			{
				// The reason may be null if the exception carries no message.
				reason = e.getMessage();
			}
		}

		return reason;
	}

}
