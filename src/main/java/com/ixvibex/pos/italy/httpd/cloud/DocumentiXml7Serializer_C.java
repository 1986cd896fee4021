/*
 * Extends the cloud document serializer for summary invoices, invoices and invoice credit notes by
 * copying invoice metadata into the additional_data object the base method builds.
 */
package com.ixvibex.pos.italy.httpd.cloud;

import android.database.Cursor;

import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.httpd.cloud.xml7.DocumentiXml7Serializer;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.pos.italy.electronic_invoice.InvoiceMetadata;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.Static;
import com.google.gson.JsonObject;

import java.util.Date;

public class DocumentiXml7Serializer_C extends DocumentiXml7Serializer
{
	@Override
	protected void addAdditionalData(Documento documento, JsonObject jsonObject) {
		super.addAdditionalData(documento, jsonObject);

		if (documento.type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE
				|| documento.type == PaymentDocCore.DOC_FATTURA
				|| documento.type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA
		) {
			Cursor cursor = Static.dataBase.query("invoice", new String[]{"invoice_xml", "invoice_number", "invoice_metadata"}, "invoice_doc_id = ?", new String[]{String.valueOf(documento.id)}, null, null, null);
			// Nothing is added when the document has no invoice row or its metadata column is
			// null.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				String invoiceMetadataJson = cursor.getString(cursor.getColumnIndex("invoice_metadata"));
				if (invoiceMetadataJson != null) {
					JsonObject jsonInvoiceMetaData = jsonObject.getAsJsonObject("additional_data");

					InvoiceMetadata metadata = InvoiceMetadata.fromJson(invoiceMetadataJson);
					if (metadata.getApiTypeId() != null) {
						jsonInvoiceMetaData.addProperty("route", metadata.getApiTypeId());
					}
					if (metadata.getPosSuffix() != null) {
						jsonInvoiceMetaData.addProperty("pos_suffix", metadata.getPosSuffix());
					}

					// An invoice_number already present is kept. Otherwise one is built from the
					// progressive number and the document timestamp, which is in seconds and is
					// multiplied by 1000 for Date's milliseconds.
					if (!jsonInvoiceMetaData.has("invoice_number")) {
						Date date = new Date(documento.timestamp * 1000L);
						jsonInvoiceMetaData.addProperty("invoice_number",
								ElectronicInvoiceXML.getCompleteDocNumber(documento.progressivo, date));
					}
				}
			}
			// Closed on every path, including when no row was found.
			cursor.close();
		}
	}
}
