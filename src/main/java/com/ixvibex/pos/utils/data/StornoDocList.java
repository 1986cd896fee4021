/*
 * Collects storno records from the shared database handle Static.dataBase into the in-memory list
 * dlist, and then serves index-based getters over that list. Each StornoDoc in the list holds
 * either a whole document from documenti or a per-reason sum of venduto lines. Every populate
 * method appends rather than replaces, so a caller that reloads must call clear() first or rows
 * appear twice. Only open documents, whose doc_chiusura_id is 0, are read. The Context is used
 * only to turn reason codes into localized labels.
 */
package com.ixvibex.pos.utils.data;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class StornoDocList {

    /**
     * One result row. When executeQuery loads it, totale, stornoNote and stornoReason come from
     * the document columns. When the partials methods load it, they come from the summed line
     * amount and the venduto storno columns.
     */
    public class StornoDoc {
        public int    id = 0;
        public int    type = 0;
        public long   timestamp = 0;
        public long   customerId = 0;
        public double totale;
        public String progressivo;
        public String progressivo_note;
        public String table;
        public int operatorId;
        public int    stornoReason = 0;
        public String stornoNote = "";
    }

    /**
     * The list is public and mutable and keeps the order in which the queries returned rows. The
     * getters below index straight into it, so an index at or past size() throws
     * IndexOutOfBoundsException.
     */
    public List<StornoDoc> dlist = new ArrayList<>();

    Context context;

    public StornoDocList(Context c) {
        context = c;
    }

    // fill the list with open documents
    public void populateWithOpenDocs() {
        // A nonzero doc_storno_reason marks the document, but a zero total excludes it.
        // StornoItemList.populateFromOpenDocs picks up the lines of those zero-total documents
        // instead.
        String q = "select * from " +
                "documenti " +
                "WHERE doc_storno_reason!=0 " +
                "AND doc_chiusura_id=0 " +

                "AND doc_totale!=0 " +

                "order by doc_timestamp";
        executeQuery(true, q);
    }

    // fill the list with open documents
    public void populateWithOpenDocs(long operatorId) {
        // An operatorId of -1 drops the operator filter and gives the same rows as the no-argument
        // overload. The leading space before order by is needed because neither ternary branch
        // ends with one.
        String q = "select * from " +
                (operatorId != -1 ?
                    "documenti " +
                    "WHERE doc_storno_reason!=0 " +
                    "AND doc_chiusura_id=0 " +
                    "AND doc_totale!=0 " +
                    "AND doc_operator_id = " + operatorId :
                    "documenti " +
                    "WHERE doc_storno_reason!=0 " +
                    "AND doc_chiusura_id=0 " +
                    "AND doc_totale!=0") +

                " order by doc_timestamp";
        executeQuery(true, q);
    }

    // retrieve storno partials from open documents
    public void getPartialsFromOpenDocs() {

        // Sums cost times quantity per document and per reason over venduto lines of storno type
        // 3, skipping lines whose reason equals the document's own reason. For example, two
        // reason-2 lines costing 3.00 x 2 and 1.50 x 1 on one open document give a single entry
        // with totale 7.50. The d.* values agree within each group because venduto_doc_id is part
        // of the grouping.
        String q = "select sum(venduto_cost*venduto_quantita) as amount, " +
                "venduto_storno_reason, venduto_storno_type, venduto_storno_note, " +
                " d.* " +
                " FROM venduto v, documenti d " +
                " WHERE venduto_storno_type=3" +
                " AND venduto_storno_reason!=0 " +
                " AND venduto_doc_id = d._id " +
                " AND d.doc_chiusura_id=0 " +
                " AND d.doc_storno_reason!=venduto_storno_reason" +
                " GROUP BY venduto_doc_id, venduto_storno_reason";

        Cursor c = Static.dataBase.rawQuery(q, null);

        if (c != null) {
            while (c.moveToNext()) {
                StornoDoc doc = new StornoDoc();
                doc.id = c.getInt(c.getColumnIndex("_id"));
                doc.type = c.getInt(c.getColumnIndex("doc_type"));
                doc.customerId = c.getLong(c.getColumnIndex("doc_id_cliente"));
                doc.timestamp = c.getLong(c.getColumnIndex("doc_timestamp"));
                doc.progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
                doc.progressivo_note = c.getString(c.getColumnIndex("doc_progressivo_2"));
                doc.table = c.getString(c.getColumnIndex("doc_table"));
                doc.operatorId = c.getInt(c.getColumnIndex("doc_operator_id"));
                // Reads the summed alias rather than doc_totale, so the entry holds only the
                // partial amount for this reason.
                doc.totale = c.getDouble(c.getColumnIndex("amount"));
                doc.stornoNote = c.getString(c.getColumnIndex("venduto_storno_note"));
                doc.stornoReason = c.getInt(c.getColumnIndex("venduto_storno_reason"));

                add(doc);
            }
        }

        if (c != null)
            c.close();

    }

    // retrieve storno partials from open documents
    public void getPartialsFromOpenDocs(long operatorId) {
        // The optional operator filter sits before GROUP BY, so it limits lines before they are
        // summed.
        String q = "select sum(venduto_cost*venduto_quantita) as amount, " +
                "venduto_storno_reason, venduto_storno_type, venduto_storno_note, " +
                " d.* " +
                " FROM venduto v, documenti d " +
                " WHERE venduto_storno_type=3" +
                " AND venduto_storno_reason!=0 " +
                " AND venduto_doc_id = d._id " +
                " AND d.doc_chiusura_id=0 " +
                " AND d.doc_storno_reason!=venduto_storno_reason" +
                (operatorId != -1 ? " AND doc_operator_id = " + operatorId : "") +
                " GROUP BY venduto_doc_id, venduto_storno_reason";

        Cursor c = Static.dataBase.rawQuery(q, null);

        if (c != null) {
            while (c.moveToNext()) {
                StornoDoc doc = new StornoDoc();
                doc.id = c.getInt(c.getColumnIndex("_id"));
                doc.type = c.getInt(c.getColumnIndex("doc_type"));
                doc.customerId = c.getLong(c.getColumnIndex("doc_id_cliente"));
                doc.timestamp = c.getLong(c.getColumnIndex("doc_timestamp"));
                doc.progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
                doc.progressivo_note = c.getString(c.getColumnIndex("doc_progressivo_2"));
                doc.table = c.getString(c.getColumnIndex("doc_table"));
                doc.operatorId = c.getInt(c.getColumnIndex("doc_operator_id"));
                doc.totale = c.getDouble(c.getColumnIndex("amount"));
                doc.stornoNote = c.getString(c.getColumnIndex("venduto_storno_note"));
                doc.stornoReason = c.getInt(c.getColumnIndex("venduto_storno_reason"));

                add(doc);
            }
        }

        if (c != null)
            c.close();
    }

    /**
     * Maps each row into a StornoDoc, so q must select the documenti columns read below. The
     * do-while starts only after moveToFirst succeeds, so an empty result adds nothing.
     */
    public void executeQuery(boolean renumber, String q) {
        Cursor c = Static.dataBase.rawQuery(q, null);
        if (c != null && c.moveToFirst()) {

            do {
                StornoDoc doc = new StornoDoc();
                doc.id = c.getInt(c.getColumnIndex("_id"));
                doc.type = c.getInt(c.getColumnIndex("doc_type"));
                doc.customerId = c.getLong(c.getColumnIndex("doc_id_cliente"));
                doc.timestamp = c.getLong(c.getColumnIndex("doc_timestamp"));
                doc.progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
                doc.progressivo_note = c.getString(c.getColumnIndex("doc_progressivo_2"));
                doc.table = c.getString(c.getColumnIndex("doc_table"));
                doc.operatorId = c.getInt(c.getColumnIndex("doc_operator_id"));
                doc.totale = c.getDouble(c.getColumnIndex("doc_totale"));
                doc.stornoNote = c.getString(c.getColumnIndex("doc_storno_note"));
                doc.stornoReason = c.getInt(c.getColumnIndex("doc_storno_reason"));

                add(doc);
            } while (c.moveToNext());
        }

        if (c != null)
            c.close();
    }

    public void add(StornoDoc item) {
        dlist.add(item);
    }

    public int getStornoReason(int index) {
        return dlist.get(index).stornoReason;
    }

    /**
     * Codes 1 to 5 map to the storno, broken, complaint, gift and personal strings. Any other code
     * gives an empty string, not null.
     */
    public String getReasonExplained(int index) {
        int reason = dlist.get(index).stornoReason;
        String retVal = "";
        switch (reason) {
            case 1:
                retVal = context.getString(R.string.storno);
                break;
            case 2:
                retVal = context.getString(R.string.broken);
                break;
            case 3:
                retVal = context.getString(R.string.complaint);
                break;
            case 4:
                retVal = context.getString(R.string.gift);
                break;
            case 5:
                retVal = context.getString(R.string.personal);
                break;
        }
        return retVal;
    }

    public int getDocumentId(int i) {
        return dlist.get(i).id;
    }

    public String getProgressivo(int i) {
        return dlist.get(i).progressivo;
    }

    /**
     * Returns the whole document total for entries from executeQuery and the summed partial amount
     * for entries from the partials methods.
     */
    public double getStornoAmount(int i) {
        return dlist.get(i).totale;
    }

    public int size() {
        return dlist.size();
    }

    public void clear() {
        dlist.clear();
    }
}
