/*
 * Exports pending invoices as XML files to the location given by PosOutputStream.buildUrl. It
 * reads every invoice row whose status is 0, then builds and validates its XML. Valid documents
 * are written to a file named from the vendor's country, VAT number and a running counter, and the
 * outcome is recorded in the invoice table. Rows that fail building or validation get status 0x100
 * and the error text, so later runs, which select only status 0, skip them.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.ProgressivoFile;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.smb.PosOutputStream;

import java.io.IOException;

public class SMBTransfer {
	public static void transfer() {
        Vendor vendor=Vendor.C();

        String smb = PosOutputStream.buildUrl();
        // Without a target location nothing is exported and the invoice rows stay untouched.
        if(smb == null)
        	return;
        ProgressivoFile progressivoFile = new ProgressivoFile();
        String whereClause = "invoice_status=0";

        Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase()
				.query("invoice",
					new String[] {"_id"},
					whereClause, null, null, null, null);

        while(c.moveToNext()){
        	PosOutputStream fileWriter = null;
        	// The counter only advances after a valid invoice, so an invoice that fails gets the
        	// same file name that the next invoice will use.
        	String fileRelativePath = smb + vendor.country + vendor.vatNumber +"_"+ progressivoFile.get()+ ".xml";
        	try {
        		fileWriter = new PosOutputStream(fileRelativePath, false);
        		String xmlDocument;
        		try {
        			// A failed build stores the exception text and status 0x100; continue still
        			// runs the finally block, so the writer is closed.
        			xmlDocument = new ElectronicInvoiceXML().buldXML(vendor, c.getLong(0));
        		} catch (Exception e2) {
        			e2.printStackTrace();
        			ContentValues values = new ContentValues();
        			values.put("invoice_result", String.valueOf(e2));
        			values.put("invoice_status", 0x100);
        			PosApplication.getInstance().getDBata().getWritableDatabase()
    					.update("invoice",
    							values, "_id=?", new String[]{String.valueOf(c.getLong(0))});
        			continue;
        		}
        		String validationResult = ElectronicInvoiceValidator.getInstance().validate(xmlDocument);
        		// Only the exact result ok counts as valid; any other text is stored as the
        		// invoice's error.
        		if(validationResult.equals("ok")) {
            		progressivoFile.increment();
            		if (xmlDocument != null)
            			fileWriter.putLine(xmlDocument);
            		else
            			fileWriter.putLine(PosApplication.getInstance().getString(R.string.errore_generazione_xml));
            		ContentValues values = new ContentValues();
            		values.put("invoice_xml", xmlDocument);
            		PosApplication.getInstance().getDBata().getWritableDatabase()
    					.update("invoice",
    						values, "_id="+c.getLong(0), null);
            		values.clear();
            		// flag the invoice as written to the share
            		String q ="UPDATE invoice SET invoice_status=invoice_status|1 WHERE _id="+c.getLong(0);
            		PosApplication.getInstance().getDBata().getWritableDatabase().execSQL(q);
        		}
        		else {
        			ContentValues values = new ContentValues();
            		values.put("invoice_xml", xmlDocument);
            		values.put("invoice_result", validationResult);
            		values.put("invoice_status", 0x100);
            		PosApplication.getInstance().getDBata().getWritableDatabase()
    					.update("invoice",
    							values, "_id="+c.getLong(0), null);
            		values.clear();
        		}
			} catch (Exception e1) {
				e1.printStackTrace();
				c.close();
				return;
			}finally{
				if(fileWriter != null)
				try {
					fileWriter.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
        }
        c.close();
	}
}
