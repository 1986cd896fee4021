/*
 * Serializes a batch of documents. It first collects the ids of every document and loads the
 * payment rows, the document VAT rows and the sold-line VAT rows for the whole batch, one query
 * per table, into three in-memory lists. Each document is then serialized by
 * DocumentoXml7Serializer, and the matching rows are grafted onto its JSON. The document also gets
 * its stored customer JSON, invoice data for invoice types, and the customer's remote id when one
 * exists. The three lists are instance state, cleared at the start of each non-empty call, so one
 * instance must not serve overlapping calls.
 */
package com.ixvibex.pos.httpd.cloud.xml7;

import android.database.Cursor;
import android.util.Pair;

import com.ixvibex.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.electronic_invoice.InvoiceMetadata;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.xml7.PaymentDocTable;
import com.ixvibex.pos.payments.xml7.PaymentPartialObj;
import com.ixvibex.pos.payments.xml7.VatDocTable;
import com.ixvibex.pos.payments.xml7.VatPartialObj;
import com.ixvibex.pos.payments.xml7.VatVenTable;
import com.ixvibex.pos.utils.Static;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.MissingResourceException;

public class DocumentiXml7Serializer implements JsonSerializer<ArrayList<Documento>> {
	
	/**
	 * Each pair holds a document id and one payment row. A document can appear in several pairs,
	 * one per payment.
	 */
	private ArrayList<Pair<Integer,PaymentPartialObj>> paymentsDocList = new ArrayList<>();
	private ArrayList<Pair<Integer,VatPartialObj>> vatDocList = new ArrayList<>();
	/**
	 * Keyed by the sold-line (venduto) row id, not the document id, because vat_ven rows belong to
	 * individual sold lines.
	 */
	private ArrayList<Pair<Integer,VatPartialObj>> vatVenList = new ArrayList<>();
	
    @Override
    public JsonArray serialize(ArrayList<Documento> docArray, Type typeOfSrc, JsonSerializationContext context) {
    	JsonArray documentsJson = new JsonArray();

        // Joins the ids with commas, for example documents 3, 7 and 9 give "3,7,9". The loaders
        // place this text inside a SQL IN list.
        StringBuilder docIds = new StringBuilder();
        for (Documento document: docArray) {
            if (docIds.length() > 0)
                docIds.append(",");
            docIds.append(document.id);
        }

        // An empty batch returns an empty array before the lists are cleared or any query runs.
        if (docArray.size() == 0)
            return documentsJson;

		// Clearing first keeps rows from a previous call from being matched to this batch.
		paymentsDocList.clear();
		vatDocList.clear();
		vatVenList.clear();
        loadAllPaymentsDocs(docIds.toString());
        loadAllVatDocs(docIds.toString());
        loadAllVatVens(docIds.toString());

        DocumentoXml7Serializer documentoXml7Serializer = new DocumentoXml7Serializer();

        for (Documento document: docArray) {
    		// The document must be serialized first, because addVatVens walks the "venduto" array
    		// produced here.
    		JsonObject docJson = documentoXml7Serializer.serialize(document, null, null).getAsJsonObject();

			addPaymentsDocs(document.id, docJson);
			addVatDocs(document.id, docJson);
			// Expects every "venduto" entry to have an integer "id" and a "varianti" array. A
			// missing key, or a sold line without a vat_ven row, throws and aborts the whole
			// batch.
			addVatVens(docJson);
    		addDenormalizedCustomerJson(document.id, docJson);
            addAdditionalData(document, docJson);
            // additional attribute for cloud
            if (document.customer != null && document.customer.getRemoteId() != null)
				addCustomerRemoteId(document.customer.getRemoteId(), docJson);

            documentsJson.add(docJson);
        }

    	return documentsJson;
    }

    private void addCustomerRemoteId(int remoteId, JsonObject objectJson) {
        objectJson.addProperty("remote_id",remoteId);
    }

    private void addPaymentsDocs(int docId, JsonObject objectJson) {
		objectJson.add("payments_doc", getPaymentsDocsJsonByDocumentId(docId));
	}

	private void addVatDocs(int docId, JsonObject objectJson) {
		objectJson.add("vat_doc", getVatDocsJsonByDocumentId(docId));
	}

	private void addVatVens(JsonObject objectJson) {
    	// Each sold line receives its own vat_ven object. Its variants receive that same
    	// JsonObject instance, so they carry the parent line's VAT data, not their own.
    	for (JsonElement vendutoJson : objectJson.get("venduto").getAsJsonArray()) {
    		JsonObject singleVenduto = vendutoJson.getAsJsonObject();
			JsonObject vatVenJson = getVatVenJsonByVendutoId(singleVenduto.get("id").getAsInt());
			singleVenduto.add("vat_ven", vatVenJson);
			for (JsonElement variantJson : singleVenduto.get("varianti").getAsJsonArray()) {
				JsonObject singleVariant = variantJson.getAsJsonObject();
				singleVariant.add("vat_ven", vatVenJson);
			}
    	}
	}
    /* customer json text already serialized in the document record */
    private void addDenormalizedCustomerJson(int documento_id, JsonObject objectJson) {
        // Reads the customer JSON text saved on the document row. A missing row or a null column
        // leaves "customer_data" absent. Text that is not a JSON object makes getAsJsonObject
        // throw.
        Cursor cursor = Static.dataBase.query("documenti", new String [] {"doc_customer_json"}, "_id = ?", new String[]{String.valueOf(documento_id)}, null, null, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                String customerJsonText = cursor.getString(cursor.getColumnIndex("doc_customer_json"));
                if (customerJsonText != null) {
                    JsonObject customer_json = new JsonParser().parse(customerJsonText).getAsJsonObject();
                    objectJson.add("customer_data", customer_json);
                }
            }
        }
        cursor.close();
    }

	/* additional invoice data; the invoice number is derived from the progressive number when not stored */
	protected void addAdditionalData(Documento document, JsonObject objectJson) {
        // "additional_data" is always added. For documents that are not one of the three invoice
        // types it stays empty.
        JsonObject additionalDataObject = new JsonObject();
        if (document.type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE || document.type == PaymentDocCore.DOC_FATTURA || document.type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
            Cursor cursor = Static.dataBase.query("invoice", new String[] { "invoice_xml", "invoice_number" }, "invoice_doc_id = ?", new String[]{ String.valueOf(document.id) }, null, null, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // A stored invoice number takes precedence. The fallback below applies only
                    // when this column is null.
                    String completeInvoiceNumber = cursor.getString(cursor.getColumnIndex("invoice_number"));
                    if (completeInvoiceNumber != null)
                        additionalDataObject.addProperty("invoice_number", completeInvoiceNumber);

                    // The invoice XML column is copied verbatim as text, without decoding.
                    String base64InvoiceXml = cursor.getString(cursor.getColumnIndex("invoice_xml"));
                    if (base64InvoiceXml != null)
                        additionalDataObject.addProperty("invoice_xml", base64InvoiceXml);
                }
            }
            cursor.close();
        }
		objectJson.add("additional_data", additionalDataObject);

        // A second query on the same invoice row reads the metadata. "route", "pos_suffix" and the
        // derived invoice number are added only when metadata exists, so an invoice with neither a
        // stored number nor metadata ends up with no "invoice_number".
        if (document.type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE || document.type == PaymentDocCore.DOC_FATTURA || document.type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA) {
			Cursor cursor = Static.dataBase.query("invoice", new String[] { "invoice_xml", "invoice_number", "invoice_metadata"}, "invoice_doc_id = ?", new String[]{ String.valueOf(document.id) }, null, null, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					String invoiceMetadata = cursor.getString(cursor.getColumnIndex("invoice_metadata"));
					if (invoiceMetadata != null) {
						JsonObject additionalDataObj = objectJson.getAsJsonObject("additional_data");
						InvoiceMetadata metadata = InvoiceMetadata.fromJson(invoiceMetadata);
						if (metadata.getApiTypeId() != null) {
							additionalDataObj.addProperty("route", metadata.getApiTypeId());
						}
						if (metadata.getPosSuffix() != null) {
							additionalDataObj.addProperty("pos_suffix", metadata.getPosSuffix());
                        }

                        if (!additionalDataObj.has("invoice_number")) {
                            // Converts the timestamp from seconds to the milliseconds that
                            // java.util.Date expects, since the number is built from the
                            // document's progressive number and this date.
                            Date invoiceDate = new Date(document.timestamp * 1000);
                            String invoiceNumber = ElectronicInvoiceXML.getCompleteDocNumber(document.progressivo, invoiceDate);
                            additionalDataObj.addProperty("invoice_number", invoiceNumber);
                        }
					}
				}
			}
			cursor.close();
		}
	}

	private void loadAllPaymentsDocs(String ids) {
		// The IN list is the comma-joined integer ids built in serialize. No bound parameters are
		// used.
		String query_string = "select payments_doc.* from payments_doc WHERE payments_doc_row_id in (" + ids + ")";
		Cursor cursor = Static.dataBase.rawQuery(query_string, null);
		// A row that fails to map is printed and skipped, and the remaining rows are still loaded.
		while (cursor.moveToNext()) {
			try {
				PaymentPartialObj paymentobj = PaymentDocTable.getPaymentPartialObjByCursor(cursor);
				Integer docId = cursor.getInt(cursor.getColumnIndex("payments_doc_row_id"));
				paymentsDocList.add(new Pair<>(docId, paymentobj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
	}

	private void loadAllVatDocs(String ids) {
		String query_string = "select vat_doc.* from vat_doc WHERE vat_doc_row_id IN (" + ids + ")";
		Cursor cursor = Static.dataBase.rawQuery(query_string, null);
		while (cursor.moveToNext()) {
			try {
				VatPartialObj vatobj = VatDocTable.getVatPartialObjByCursor(cursor);
				Integer docId = cursor.getInt(cursor.getColumnIndex("vat_doc_row_id"));
				vatDocList.add(new Pair<>(docId, vatobj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
	}

	private void loadAllVatVens(String ids) {
		// The join limits vat_ven rows to sold lines belonging to the batch's documents. The
		// stored key is vat_ven_row_id, the sold-line id, even though the local variable is named
		// docId.
		String query_string = "select vat_ven.* from vat_ven INNER JOIN venduto ON vat_ven_row_id = venduto._id WHERE venduto_doc_id in (" + ids + ")";
		Cursor cursor = Static.dataBase.rawQuery(query_string, null);
		while (cursor.moveToNext()) {
			try {
				VatPartialObj vatobj = VatVenTable.getVatPartialObjByCursor(cursor);
				Integer docId = cursor.getInt(cursor.getColumnIndex("vat_ven_row_id"));
				vatVenList.add(new Pair<>(docId, vatobj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
	}

	/**
	 * Scans the whole batch list and keeps every pair for this document, so a document without
	 * payments gets an empty array, not a missing key.
	 */
	private JsonArray getPaymentsDocsJsonByDocumentId(int docId) {
		JsonArray paymentsDocJson = new JsonArray();
		for (Pair<Integer, PaymentPartialObj> singlePayDoc : paymentsDocList) {
			// The Integer key is unboxed against the int, so this compares values, not references.
			if (singlePayDoc.first == docId) {
				JsonObject objectJson = new JsonObject();
				objectJson.addProperty("payments_doc_desc", singlePayDoc.second.paymentDescription);
				objectJson.addProperty("payments_doc_value", singlePayDoc.second.total);
				objectJson.addProperty("payments_doc_type", singlePayDoc.second.type);
				objectJson.addProperty("payments_doc_payment_id", singlePayDoc.second.paymentIndex);
				paymentsDocJson.add(objectJson);
			}
		}
		return paymentsDocJson;
	}

	/**
	 * Works like the payment lookup: all matching rows, in load order. The ateco id is turned into
	 * its code through AtecoCodesHelper.
	 */
	private JsonArray getVatDocsJsonByDocumentId(int docId) {
		JsonArray vatDocJson = new JsonArray();
		for (Pair<Integer, VatPartialObj> singleVatDoc : vatDocList) {
			if (singleVatDoc.first == docId) {
				JsonObject objectJson = new JsonObject();
				objectJson.addProperty("vat_doc_rate", singleVatDoc.second.vatRate);
				objectJson.addProperty("vat_doc_natura", singleVatDoc.second.vatNatura);
				objectJson.addProperty("vat_doc_sottonatura", singleVatDoc.second.sottonatura);
				objectJson.addProperty("vat_doc_gross", singleVatDoc.second.grossTotal);
				objectJson.addProperty("vat_doc_ateco", AtecoCodesHelper.getAtecoCodeById(singleVatDoc.second.atecoId));
				objectJson.addProperty("vat_doc_product_type", singleVatDoc.second.productType);
				objectJson.addProperty("vat_doc_index", singleVatDoc.second.vatIndex);
				vatDocJson.add(objectJson);
			}
		}
		return vatDocJson;
	}

	/**
	 * Returns the object for the first matching sold-line id only. Finding none throws
	 * MissingResourceException, which propagates out of serialize.
	 */
	private JsonObject getVatVenJsonByVendutoId(int vid) {
		for (Pair<Integer, VatPartialObj> singleVatVen : vatVenList) {
			if (singleVatVen.first == vid) {
				JsonObject objectJson = new JsonObject();
				objectJson.addProperty("vat_ven_rate", singleVatVen.second.vatRate);
				objectJson.addProperty("vat_ven_natura", singleVatVen.second.vatNatura);
				objectJson.addProperty("vat_ven_sottonatura", singleVatVen.second.sottonatura);
				objectJson.addProperty("vat_ven_gross", singleVatVen.second.grossTotal);
				objectJson.addProperty("vat_ven_ateco", AtecoCodesHelper.getAtecoCodeById(singleVatVen.second.atecoId));
				objectJson.addProperty("vat_ven_product_type", singleVatVen.second.productType);
				objectJson.addProperty("vat_ven_index", singleVatVen.second.vatIndex);
				return objectJson;
			}
		}
        throw new MissingResourceException("vat_ven should always exist for a venduto record", "vat_ven", "vat_ven_row_id");
    }
}
