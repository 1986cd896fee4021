/*
 * Holds what identifies a sale being returned (source, fiscal id, closure number, progressive
 * number, date, invoice number) and looks up the original document's database id. Instances come
 * from the injector through create, then setters fill the fields. calculateAndUpdateDocId reads
 * those fields, queries Static.dataBase, may rewrite the fiscal id and stores the result in docId.
 * Before calling it, set the invoice number and fiscal id for invoice returns; for other returns,
 * set the date, closure number, progressive number and fiscal id.
 */
package com.ixvibex.pos.frontend;

import android.database.Cursor;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.Date;

public class ReturnInfo {

    private ReturnSource returnSource = null;

    private String matricolaFiscale =  null;
    private Integer closureNumber = -1;
    private Integer progressiveNumber = -1;
    private Date selectedDate = null;
    /**
     * Stays -1 until calculateAndUpdateDocId runs, and is set back to -1 when no document matches.
     */
    private int docId = -1;
    private String invoiceNumber = null;

    protected ReturnInfo() {

    }

    protected ReturnInfo(
            ReturnSource returnSource,
            String matricolaFiscale,
            Integer closureNumber,
            Integer progressiveNumber,
            Date selectedDate,
            int docId,
            String invoiceNumber
    ) {
        this.returnSource = returnSource;
        this.matricolaFiscale = matricolaFiscale;
        this.closureNumber = closureNumber;
        this.progressiveNumber = progressiveNumber;
        this.selectedDate = selectedDate;
        this.docId = docId;
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * The class array and the value array are passed to the injector by position, so both must
     * keep the constructor's parameter order.
     */
    public static ReturnInfo create(ReturnSource returnSource, String matricolaFiscale, Integer closureNumber, Integer progressiveNumber, Date selectedDate, int docId, String invoiceNumber) {
        return Injector.I().getInstance(
                ReturnInfo.class,
                new Class[] {
                        ReturnSource.class,
                        String.class,
                        Integer.class,
                        Integer.class,
                        Date.class,
                        Integer.class,
                        String.class
                },
                new Object[] {
                        returnSource,
                        matricolaFiscale,
                        closureNumber,
                        progressiveNumber,
                        selectedDate,
                        docId,
                        invoiceNumber
                }
        );
    }

    public static ReturnInfo create() {
        return Injector.I().getInstance(ReturnInfo.class);
    }

    public ReturnSource getReturnSource() {
        return returnSource;
    }

    public void setReturnSource(ReturnSource returnSource) {
        this.returnSource = returnSource;
    }

    public String getMatricolaFiscale() {
        return this.matricolaFiscale;
    }

    public void setMatricolaFiscale(String matricolaFiscale) {
        this.matricolaFiscale = matricolaFiscale;
    }

    public Integer getClosureNumber() {
        return this.closureNumber;
    }

    public void setClosureNumber(Integer closureNumber) {
        this.closureNumber = closureNumber;
    }

    public Integer getProgressiveNumber() {
        return this.progressiveNumber;
    }

    public void setProgressiveNumber(Integer progressiveNumber) {
        this.progressiveNumber = progressiveNumber;
    }

    public Date getSelectedDate() {
        return this.selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void calculateAndUpdateDocId() throws Exception {
        // This is a reference comparison, so only the shared ReturnSources.RETURN_INVOICE instance
        // takes this branch, not a new ReturnSource with the same code.
        if (this.getReturnSource() == ReturnSources.RETURN_INVOICE) {
            String query =
                    "SELECT invoice_doc_id FROM invoice JOIN documenti ON " +
                            "documenti._id = invoice_doc_id WHERE " +
                            "invoice_number = ? AND ";

            // Only the stored column is trimmed; the bound value is upper-cased and trimmed, so
            // stored ids must already be upper case to match.
            query += " TRIM(doc_fiscal_id) = ? AND ";

            query += "doc_storno_reason <> 1";

            String matricolaFiscale = this.getMatricolaFiscale();

            // The fiscal id must be non-null here, because toUpperCase is called on it directly.
            String[] params = new String[] {
                    this.getInvoiceNumber(),
                    matricolaFiscale.toUpperCase().trim()
            };

            int docId = -1;

            Cursor c = Static.dataBase.rawQuery(query, params);

            // Only the first row is read; any further matching invoices are ignored.
            if (c.moveToFirst() && c.getCount() > 0) {
                docId = c.getInt(c.getColumnIndex("invoice_doc_id"));
            }

            c.close();

            // Retry with the fiscal id rebuilt as "<2 chars> 72<rest>" after dropping its first three characters
            if (docId <= 0 && matricolaFiscale.toUpperCase().split("72").length > 1) {
                // Worked example: "ABCDE7201" becomes "DE7201" after both substrings, then "DE" +
                // " 72" + "7201" gives "DE 727201".
                String temp = matricolaFiscale.substring(2);

                temp = temp.substring(1);

                matricolaFiscale = temp.substring(0, 2) + " 72" + temp.substring(2);

                params = new String[] {
                        this.getInvoiceNumber(),
                        matricolaFiscale.toUpperCase().trim()
                };

                c = Static.dataBase.rawQuery(query, params);

                if (c.moveToFirst() && c.getCount() > 0) {
                    docId = c.getInt(c.getColumnIndex("invoice_doc_id"));
                }

                // The rebuilt id is kept on the object only when the retry found a row, so later
                // reads use the form that matched.
                if (docId > -1) {
                    this.setMatricolaFiscale(matricolaFiscale);
                }

                c.close();
            }

            this.setDocId(docId);
        } else {
            Date startDate = this.getSelectedDate();

            // This changes the caller's Date in place, so selectedDate ends at 23:59 after the
            // call. Seconds and milliseconds are left as they were: a time of 10:15:30 gives a
            // range from 00:00:30 to 23:59:30 of that day.
            startDate.setHours(0);

            startDate.setMinutes(0);

            // Timestamps are compared in whole seconds since the epoch, because getTime returns
            // milliseconds.
            long start = startDate.getTime() / 1000;

            startDate.setHours(23);

            startDate.setMinutes(59);

            long end = startDate.getTime() / 1000;

            // Unboxing throws if closureNumber was set to null.
            int closureNumber = this.getClosureNumber();

            // A closure number above the counter's current closure count is searched as closure 0.
            // Example: with the counter at 120, an input of 121 queries doc_chiusura_id = 0.
            if (this.getClosureNumber() > Counters.getInstance().getNumeroChiusure())
                closureNumber = 0;

            // The closure number and timestamps are concatenated as numbers; only the fiscal id is
            // bound as a parameter.
            String query = "SELECT _id,doc_progressivo FROM documenti WHERE " +
                    "doc_chiusura_id = " + closureNumber;

            query += " AND ";

            query += " TRIM(doc_fiscal_id) = ?";

            query += " AND ";

            query +=
                    "doc_timestamp >= " + start + " AND " +
                            "doc_timestamp <= " + end;

            query += " AND ";

            query += "doc_reso_type <> 1";

            query += " AND ";

            query += "doc_type <> 1";

            Cursor c = Static.dataBase.rawQuery(query, new String[] {
                    this.getMatricolaFiscale().toUpperCase().trim()
            });

            int docId = -1;

            boolean returnTypeKnown = true;

            // Every row is scanned, and the last row whose numeric progressive equals the
            // requested one wins. A non-numeric progressive only marks returnTypeKnown false.
            while (c.moveToNext()) {
                String progressivoString = c.getString(c.getColumnIndex("doc_progressivo"));

                if (Utils.isIntNumber(progressivoString) && Integer.parseInt(progressivoString) == this.getProgressiveNumber())
                    docId = c.getInt(c.getColumnIndex("_id"));
                else if (!Utils.isIntNumber(progressivoString))
                    returnTypeKnown = false;
            }

            c.close();

            // This fails only when a non-numeric progressive was seen and no numeric match was
            // found, before any retry.
            if (!returnTypeKnown && docId <= 0) {
                throw new NumberFormatException();
            }

            // Retry with the fiscal id rebuilt as "<2 chars> 72<rest>" after dropping its first three characters
            if (docId <= 0 && this.getMatricolaFiscale().toUpperCase().split("72").length > 1) {
                String temp = this.getMatricolaFiscale().substring(2);

                temp = temp.substring(1);

                String retryFiscalId = temp.substring(0, 2) + " 72" + temp.substring(2);

                // The query text is the same as the first query; only the bound fiscal id differs.
                query = "SELECT _id,doc_progressivo FROM documenti WHERE " +
                        "doc_chiusura_id = " + closureNumber;

                query += " AND ";

                query += " TRIM(doc_fiscal_id) = ?";

                query += " AND ";

                query +=
                        "doc_timestamp >= " + start + " AND " +
                                "doc_timestamp <= " + end;

                query += " AND ";

                query += "doc_reso_type <> 1";

                query += " AND ";

                query += "doc_type <> 1";

                c = Static.dataBase.rawQuery(query, new String[] {
                        retryFiscalId.toUpperCase().trim()
                });

                // returnTypeKnown is still true on entry here, since the first scan would already
                // have thrown otherwise.
                while (c.moveToNext()) {
                    String progressivoString = c.getString(c.getColumnIndex("doc_progressivo"));

                    if (Utils.isIntNumber(progressivoString) && Integer.parseInt(progressivoString) == this.getProgressiveNumber())
                        docId = c.getInt(c.getColumnIndex("_id"));
                    else if (!Utils.isIntNumber(progressivoString))
                        returnTypeKnown = false;
                }

                c.close();

                if (docId > 0) {
                    this.setMatricolaFiscale(retryFiscalId);
                }

                // The same rule as the first scan, now applied to the rows found with the rebuilt
                // id.
                if (!returnTypeKnown && docId <= 0) {
                    throw new NumberFormatException();
                }
            }

            this.setDocId(docId);
        }
    }
}
