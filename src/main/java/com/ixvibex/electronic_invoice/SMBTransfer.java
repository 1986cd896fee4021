/*
 * Writes each invoice whose invoice_status is 0 as an XML file to an SMB location and records the
 * outcome in the invoice table. For each row, ElectronicInvoiceXML builds the XML and
 * ElectronicInvoiceValidator checks it. Only a result of "ok" advances the ProgressivoFile counter
 * used in file names. Rows that receive a status update move off status 0, so later runs skip
 * them. An unexpected exception ends the whole run.
 */
package com.ixvibex.electronic_invoice;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.ProgressivoFile;
import com.ixvibex.pos.smb.PosOutputStream;

import java.io.IOException;

public class SMBTransfer {
    public static void transfer() {
        Vendor vendor = new Vendor();
        String smbUrl = PosOutputStream.buildUrl();
        // Without an SMB URL nothing is queried or written.
        if (smbUrl == null)
            return;
        ProgressivoFile progressivo = new ProgressivoFile();
        SQLiteDatabase db = PosApplication.getInstance().getDBata().getReadableDatabase();
        Cursor c = db.query("invoice", new String[]{"_id"}, "invoice_status=0", null, null, null, null);
        PosOutputStream out = null;
        while (c.moveToNext()) {
            // The file name is the URL, vendor country, VAT number, an underscore, the current
            // counter and ".xml". The counter is only read here, not advanced.
            String path = smbUrl + vendor.country + vendor.vatNumber + "_" + progressivo.get() + ".xml";
            try {
                out = new PosOutputStream(path, false);
                ElectronicInvoiceXML elXml = new ElectronicInvoiceXML();
                String xml;
                try {
                    xml = elXml.buldXML(vendor, c.getLong(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    // this invoice is marked failed (status 256) so it does not halt later runs
                    ContentValues values = new ContentValues();
                    values.put("invoice_result", String.valueOf(e));
                    values.put("invoice_status", ElectronicInvoices.ElectronicInvoice.STATUS_INTERNAL_ERROR);
                    PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=?", new String[]{String.valueOf(c.getLong(0))});
                    // The continue still runs the finally block, which closes the stream opened
                    // for this row.
                    continue;
                }
                String validationResult = ElectronicInvoiceValidator.getInstance().validate(xml);
                if (validationResult.equals("ok")) {
                    // The counter advances only for valid invoices. After a rejected invoice, the
                    // next row gets the same file number, for example _7.xml twice.
                    progressivo.increment();
                    if (xml != null)
                        out.putLine(xml);
                    else
                        out.putLine(PosApplication.getInstance().getString(R.string.errore_generazione_xml));
                    ContentValues values = new ContentValues();
                    values.put("invoice_xml", xml);
                    PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + c.getLong(0), null); //XML
                    values.clear();
                    // ORs in bit 1 instead of overwriting the status. Since the selected rows had
                    // status 0, the result is 1.
                    String update = "UPDATE invoice SET invoice_status=invoice_status|1 WHERE _id=" + c.getLong(0);
                    PosApplication.getInstance().getDBata().getWritableDatabase().execSQL(update);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("invoice_xml", xml);
                    values.put("invoice_result", validationResult);
                    values.put("invoice_status", ElectronicInvoices.ElectronicInvoice.STATUS_INTERNAL_ERROR);
                    PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", values, "_id=" + c.getLong(0), null);
                    values.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // a failure stops the whole transfer
                c.close();
                return;
            } finally {
                // Closes the stream on normal completion, on continue and on the early return
                // alike.
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        c.close();
    }
}
