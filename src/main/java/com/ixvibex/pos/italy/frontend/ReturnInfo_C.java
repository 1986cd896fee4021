/*
 * Finds the document id of the invoice a return refers to when the source is the invoice one;
 * other sources use the base lookup. The invoice is matched by number and by fiscal serial, and
 * one retry with a rewritten serial is made when the first query finds nothing.
 */
package com.ixvibex.pos.italy.frontend;

import android.database.Cursor;

import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.frontend.ReturnSource;
import com.ixvibex.pos.utils.Static;

import java.util.Date;

public class ReturnInfo_C extends ReturnInfo {

	public ReturnInfo_C(ReturnSource returnSource, String invoiceNumber, Integer closureNumber,
			Integer docProgressivo, Date docDate, int stornoType, String matricolaFiscale) {
		super(returnSource, invoiceNumber, closureNumber, docProgressivo, docDate, stornoType, matricolaFiscale);
	}
	
	public ReturnInfo_C() {
		super();
	}
	
	@Override
	public void calculateAndUpdateDocId() throws Exception {
		if (getReturnSource() == ReturnSources_C.RETURN_INVOICE) {
			int docId = -1;
			
			String rawQuery = "SELECT invoice_doc_id FROM invoice JOIN documenti ON " +
					"documenti._id = invoice_doc_id WHERE ";

			rawQuery += "invoice_number = ? AND ";
			rawQuery += " TRIM(doc_fiscal_id) = ? AND ";
			// Documents whose storno reason is 1 are never matched.
			rawQuery += "doc_storno_reason <> 1";

			String matricolaFiscale = getMatricolaFiscale();
			Cursor cursor = Static.dataBase.rawQuery(rawQuery, new String[]{getInvoiceNumber(), matricolaFiscale.toUpperCase().trim()});
			if (cursor.moveToFirst() && cursor.getCount() > 0)
				docId = cursor.getInt(cursor.getColumnIndex("invoice_doc_id"));
			cursor.close();

			// The retry drops the first three characters and puts " 72" after the next two, so
			// "XYZAB123" becomes "AB 72123"; the serial needs at least five characters for these
			// substrings.
			if (docId <= 0 && (matricolaFiscale.toUpperCase().split("72").length > 1)) {
				// se non trovato, riprova con la matricola riformattata
				matricolaFiscale = matricolaFiscale.substring(2);
				matricolaFiscale = matricolaFiscale.substring(1);
				matricolaFiscale = matricolaFiscale.substring(0, 2) + " 72" + matricolaFiscale.substring(2);

				cursor = Static.dataBase.rawQuery(rawQuery, new String[]{getInvoiceNumber(), matricolaFiscale.toUpperCase().trim()});
				if (cursor.moveToFirst() && cursor.getCount() > 0)
					docId = cursor.getInt(cursor.getColumnIndex("invoice_doc_id"));
				// The rewritten serial is stored on this object only when docId ends above -1.
				if (docId > -1) {
					setMatricolaFiscale(matricolaFiscale);
				}
				cursor.close();
			}

			setDocId(docId);
		} else {
			super.calculateAndUpdateDocId();
		}
	}
	
}
