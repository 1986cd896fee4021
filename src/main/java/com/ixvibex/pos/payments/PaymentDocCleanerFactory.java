/*
 * Builds an RCHFiscalPrinter.AfterClearPrinterStatusListener that, given a printer status,
 * reconciles one unconfirmed documenti row. The listener looks up a row with doc_fiscal_confirmed
 * 0, limited to the printer's getMatricolaFiscale value when that is non-empty. It then either
 * deletes the row with its venduto rows, or marks it confirmed and calls
 * CashDrawer.incassaCashSaved and PaymentDoc.unlockCloudSync. The returned code tells the caller
 * what happened: 0 nothing, 1 deleted after abort, 2 confirmed after print, 3 confirmed while
 * idle, 4 deleted while idle. getDocumentLogInfo writes a fiscal-monitor log of a row and its
 * related rows before the deletes.
 */
package com.ixvibex.pos.payments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import java.io.File;

public class PaymentDocCleanerFactory {

    /**
     * Each call returns a new listener holding no state; all data comes from Static.fiscalPrinter
     * and Static.dataBase at the time it runs.
     */
    public static RCHFiscalPrinter.AfterClearPrinterStatusListener get() {
        return new RCHFiscalPrinter.AfterClearPrinterStatusListener() {

            @Override
            public int afterClearPrinterStatus(int status) {


                // Stays empty unless the printer reports a non-empty getMatricolaFiscale value. In
                // that case only rows with that doc_fiscal_id are considered; otherwise
                // unconfirmed rows with any doc_fiscal_id match.
                String whereFiscalId = "";
                if (Static.fiscalPrinter.getMatricolaFiscale() != null &&
                        Static.fiscalPrinter.getMatricolaFiscale().length() > 0)
                    whereFiscalId = "  AND doc_fiscal_id = '" + Static.fiscalPrinter.getMatricolaFiscale() + "'";

                String handleSql = "SELECT _id,doc_progressivo,doc_type " +
                        "FROM documenti WHERE doc_fiscal_confirmed = "+ 0 + whereFiscalId;
                Cursor cursor = Static.dataBase.rawQuery(handleSql, null);

                long docId = -1;
                String docProgressivo = null;
                // Only the first returned row is handled; further unconfirmed rows wait for a
                // later call. docId stays -1 when nothing matches, which leads to the 0 return at
                // the end.
                if(cursor.moveToFirst()){
                    docId = cursor.getInt(cursor.getColumnIndex("_id"));
                    docProgressivo = cursor.getString(cursor.getColumnIndex("doc_progressivo"));
                }
                cursor.close();
                if (docId != -1) {
                    //SE STAMPANTE ABORTED => IL PRECEDENTE DOCUMENTO NON VIENE CONFERMATO  => CANCELLO IL DOCUMENTO + LO STORICO DEL CARRELLO
                    if (status == RCHFiscalPrinter.DOCUMENT_ABORTED) {
                        // Both progressives are parsed as int, so a non-numeric value throws
                        // NumberFormatException out of the listener. For example, document 16
                        // against printer 15 logs "numero documento errato", while 15 against 15
                        // logs "documento annullato".
                        if(Integer.parseInt(docProgressivo) != Integer.parseInt(Static.fiscalPrinter.getProgressivoScontrino()))
                            getDocumentLogInfo(docId,docProgressivo,"numero documento errato");
                        else
                            getDocumentLogInfo(docId,docProgressivo,"documento annullato");


                        // Runs after the log above, which reads these rows. The
                        // doc_fiscal_confirmed=0 condition means an already confirmed row is never
                        // deleted here, and venduto rows are removed by venduto_doc_id.
                        Static.dataBase.delete("documenti", "_id=" + docId + " AND doc_fiscal_confirmed=0", null);
                        Static.dataBase.delete("venduto", "venduto_doc_id=" + docId, null);
                        return 1; //non confermato
                    }
                    //SE STAMPANTE PRINTED => IL PRECEDENTE DOCUMENTO VIENE CONFERMATO
                    else if (status == RCHFiscalPrinter.DOCUMENT_PRINTED) {
                        ContentValues values = new ContentValues();
                        values.put("doc_fiscal_confirmed", 1);
                        Static.dataBase.update("documenti", values, "_id=" + docId, null);
                        CashDrawer.incassaCashSaved(docId);
                        PaymentDoc.unlockCloudSync(docId);
                        //delete cart history
                        java.io.File file = new java.io.File(
                                PosApplication.getInstance().getFilesDir(),
                                Utils.PENDING_CART);
                        // Removes the pending cart file from the app's files directory. The
                        // boolean result of delete is ignored, so a missing file is not an error.
                        file.delete();
                        return 2; //confermato
                    }
                    //STAMPANTE IDLE: se il progressivo del documento supera quello della stampante
                    //il documento viene scartato, altrimenti viene confermato
                    else if (status == RCHFiscalPrinter.DOCUMENT_ALREADY_PRINTER_IDLE) {

                        // Worked case: with the printer at 15, document 16 is ahead, so it is
                        // logged and deleted with its venduto rows and the cart file, returning 4.
                        // Document 15 or 14 is confirmed, logged and returns 3.
                        if(Integer.parseInt(docProgressivo) > Integer.parseInt(Static.fiscalPrinter.getProgressivoScontrino())){
                            getDocumentLogInfo(docId,docProgressivo,"numero documento errato");
                            Static.dataBase.delete("documenti", "_id=" + docId + " AND doc_fiscal_confirmed=0", null);
                            Static.dataBase.delete("venduto", "venduto_doc_id=" + docId, null);
                            java.io.File file = new java.io.File(
                                    PosApplication.getInstance().getFilesDir(),
                                    Utils.PENDING_CART);
                            file.delete();
                            return 4;
                        } else{

                            ContentValues values = new ContentValues();
                            values.put("doc_fiscal_confirmed", 1);
                            Static.dataBase.update("documenti", values, "_id=" + docId, null);
                            CashDrawer.incassaCashSaved(docId);
                            PaymentDoc.unlockCloudSync(docId);

                            //recupero dati documento per log
                            Cursor c = Static.dataBase.rawQuery("SELECT * FROM documenti WHERE _id = " + docId, null);

                            // Reads back the row just confirmed to log its total, operator and
                            // progressive as an EVENT_FISCAL_MONITOR entry.
                            if (c.moveToFirst()) {
                                float doc_totale = c.getFloat(c.getColumnIndex("doc_totale"));
                                int doc_operator_id = c.getInt(c.getColumnIndex("doc_operator_id"));
                                String doc_progressivo = c.getString(c.getColumnIndex("doc_progressivo"));

                                LogEntry log = LogEntry.createEntry();
                                log.event = LogEntry.LogEvent.EVENT_FISCAL_MONITOR;
                                log.operatorId = doc_operator_id;
                                log.description = PosApplication.getInstance().getString(R.string.documento_confermato);
                                log.description += "\n";
                                log.description += Utils.formatPriceWithCurrency(doc_totale);
                                // A non-numeric progressive leaves orderNumber at its createEntry
                                // value, and the entry is still saved.
                                try {
                                    log.orderNumber = Integer.parseInt(doc_progressivo);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                log.amount = doc_totale;
                                new POSLog().saveLog(log);


                            }
                            c.close();

                            //delete cart history
                            java.io.File file = new java.io.File(
                                    PosApplication.getInstance().getFilesDir(),
                                    Utils.PENDING_CART);
                            file.delete();
                            return 3; //confermato
                        }

                    }
                }
                // Reached when no unconfirmed row exists or the status is none of the three
                // handled values; nothing is changed.
                return 0;
            }
        };
    }

    /**
     * Builds one log entry for a discarded document: the documento_scartato text plus the message,
     * then every documenti column as "name : value" lines. After that come blocks for each related
     * venduto, payments_doc, vat_doc and vat_ven row, and finally both progressives. Nothing is
     * logged when the documenti row is gone, so it must run before the row is deleted.
     */
    static void getDocumentLogInfo(long docId, String docProgressivo, String message) {

        SQLiteDatabase db = PosApplication.getInstance().getDBata().getWritableDatabase();


        Cursor c = db.rawQuery("SELECT * FROM documenti WHERE _id = " + docId, null);

        if (c.moveToFirst()) {
            float doc_totale = c.getFloat(c.getColumnIndex("doc_totale"));
            int doc_operator_id = c.getInt(c.getColumnIndex("doc_operator_id"));
            LogEntry log = LogEntry.createEntry();
            log.event = LogEntry.LogEvent.EVENT_FISCAL_MONITOR;
            log.operatorId = doc_operator_id;
            log.description = PosApplication.getInstance().getString(R.string.documento_scartato) + " " + message;
            log.description += "\n";
            // Values are read with getString, so numbers appear in text form and NULL columns
            // print as "null" through string concatenation.
            for (int i = 0; i < c.getColumnCount(); i++) {
                log.description += c.getColumnName(i) + " : " + c.getString(i) + "\n";
            }
            c.close();

            c = db.rawQuery("SELECT * FROM venduto WHERE venduto_doc_id = " + docId, null);

            while (c.moveToNext()) {
                log.description += "venduto\n";
                for (int i = 0; i < c.getColumnCount(); i++) {
                    log.description += c.getColumnName(i) + " : " + c.getString(i) + "\n";
                }
            }
            c.close();

            c = db.rawQuery("SELECT * FROM payments_doc WHERE payments_doc_row_id = " + docId, null);

            while (c.moveToNext()) {
                log.description += "payments_doc\n";
                for (int i = 0; i < c.getColumnCount(); i++) {
                    log.description += c.getColumnName(i) + " : " + c.getString(i) + "\n";
                }
            }
            c.close();


            c = db.rawQuery("SELECT * FROM vat_doc WHERE vat_doc_row_id = " + docId, null);

            while (c.moveToNext()) {
                log.description += "vat_doc\n";
                for (int i = 0; i < c.getColumnCount(); i++) {
                    log.description += c.getColumnName(i) + " : " + c.getString(i) + "\n";
                }
            }

            c.close();


            // vat_ven rows are reached through venduto, joining vat_ven_row_id to the _id of this
            // document's venduto rows.
            c = db.rawQuery("SELECT vat_ven.* FROM vat_ven INNER JOIN venduto ON vat_ven.vat_ven_row_id = venduto._id WHERE venduto_doc_id = " + docId, null);

            while (c.moveToNext()) {
                log.description += "vat_ven\n";
                for (int i = 0; i < c.getColumnCount(); i++) {
                    log.description += c.getColumnName(i) + " : " + c.getString(i) + "\n";
                }
            }

            c.close();
            log.description += "progressivo" + " : " + docProgressivo + "\n";
            // The printer's progressive is added only when the document's own progressive is
            // non-null; the line above prints "null" in that case.
            if (docProgressivo != null)
                log.description += "progressivoPrinter" + " : " + Static.fiscalPrinter.getProgressivoScontrino() + "\n";

            log.amount = doc_totale;
            new POSLog().saveLog(log);
        }

    }
}
