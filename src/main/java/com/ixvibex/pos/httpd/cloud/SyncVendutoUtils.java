/*
 * Loads the documents named in a comma-separated id list and serializes them for cloud sync in two
 * ways. getNewDocumentsJson keeps only documents with no vat_doc row and uses DocumentiSerializer.
 * getNewDocumentsXml7Json keeps only documents with at least one vat_doc row and uses a
 * DocumentiXml7Serializer from the Injector. The ids are bound as query arguments through a
 * placeholder list sized to match them. A document that fails to load is printed and skipped, so
 * the array can be shorter than the id list.
 */
package com.ixvibex.pos.httpd.cloud;

import android.database.Cursor;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.httpd.cloud.xml7.DocumentiXml7Serializer;
import com.ixvibex.pos.utils.Static;
import com.google.gson.JsonArray;

import java.util.ArrayList;

public class SyncVendutoUtils {

    public static JsonArray getNewDocumentsJson(String documentsIndex) {
        ArrayList<Documento> documents = new ArrayList<Documento>();
        // An empty string skips the query, and the result is the serialization of an empty list.
        if (documentsIndex.length() > 0) {
            String[] ids = splitIds(documentsIndex);
            // The left join combined with v._id IS NULL selects only documents that have no
            // vat_doc row at all.
            String querry = "select d._id from documenti d LEFT OUTER JOIN vat_doc v ON d._id = v.vat_doc_row_id WHERE v._id IS NULL";
            querry += " and d._id in (" + placeholders(ids.length) + ")";
            Cursor c = Static.dataBase.rawQuery(querry, ids);
            while (c.moveToNext()) {
                try {
                    documents.add(DocumentUtils.loadDocument(
                            c.getInt(c.getColumnIndex("_id")),
                            true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            c.close();
        }
        DocumentiSerializer ser = new DocumentiSerializer();
        return ser.serialize(documents, null, null);
    }

    public static JsonArray getNewDocumentsXml7Json(String documentsIndex) {
        ArrayList<Documento> documents = new ArrayList<Documento>();
        if (documentsIndex.length() > 0) {
            String[] ids = splitIds(documentsIndex);
            // The inner join returns one row per vat_doc row, so distinct keeps each document
            // only once.
            String querry = "select distinct d._id from documenti d INNER JOIN vat_doc v ON d._id = v.vat_doc_row_id";
            querry += " WHERE d._id in (" + placeholders(ids.length) + ")";
            Cursor c = Static.dataBase.rawQuery(querry, ids);
            while (c.moveToNext()) {
                try {
                    documents.add(DocumentUtils.loadDocument(
                            c.getInt(c.getColumnIndex("_id")),
                            true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            c.close();
        }
        DocumentiXml7Serializer ser = Injector.I().getInstance(DocumentiXml7Serializer.class);
        return ser.serialize(documents, null, null);
    }

    /**
     * Splits on commas and trims each part: " 4, 7,9" gives ["4","7","9"]. String.split drops
     * trailing empty parts, so "4,7," gives ["4","7"].
     */
    private static String[] splitIds(String documentsIndex) {
        String[] ids = documentsIndex.split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        return ids;
    }

    /**
     * One "?" per id, comma-separated: 3 gives "?,?,?" and 0 gives "", which keeps the placeholder
     * count equal to the argument array length.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0)
                sb.append(",");
            sb.append("?");
        }
        return sb.toString();
    }

}
