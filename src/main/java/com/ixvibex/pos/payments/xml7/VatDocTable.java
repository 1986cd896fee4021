/*
 * Maps VatPartialObj entries to and from the vat_doc table. Writes run update-then-insert: a WHERE
 * clause is built from the fields of the object that differ from their unset defaults, plus the
 * doc id, and an insert follows only when the update touches no row. The Remote variants do the
 * same through SwitchableDB, opening a connection when needed and closing only one they opened.
 * Reads either rebuild one entry per row or group rows and sum vat_doc_gross, and every path
 * merges equal entries through VatPartialList.addOrUpdate.
 */
package com.ixvibex.pos.payments.xml7;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

public class VatDocTable {

    /**
     * The docId argument is written, not the object's own docId. The ateco id is stored as its
     * code string, and a failed lookup is stored as "-1", matching what
     * getVatPartialObjWhereCondition compares against.
     */
    public static ContentValues getContentValues(VatPartialObj vatDocObj, long docId) {

        ContentValues cv = new ContentValues();
        cv.put("vat_doc_row_id", docId);
        cv.put("vat_doc_rate", vatDocObj.vatRate);
        cv.put("vat_doc_natura", vatDocObj.vatNatura);
        cv.put("vat_doc_sottonatura", vatDocObj.sottonatura);
        String atecoCode = AtecoCodesHelper.getAtecoCodeById(vatDocObj.atecoId);
        if (atecoCode == null)
            atecoCode = "-1";
        cv.put("vat_doc_ateco", atecoCode);
        cv.put("vat_doc_gross", vatDocObj.grossTotal);
        cv.put("vat_doc_product_type", vatDocObj.productType);
        cv.put("vat_doc_index", vatDocObj.vatIndex);
        return cv;
    }

    /**
     * Each entry gets its own update or insert; nothing groups them into one transaction here.
     */
    public static void updateOrInsertList(VatPartialList vatPartialList, long idDoc) {

        for (VatPartialObj item : vatPartialList.getList())
            updateOrInsertRecord(item, idDoc);
    }

    public static void updateOrInsertListRemote(VatPartialList vatPartialList, long idDoc) {

        for (VatPartialObj item : vatPartialList.getList())
            updateOrInsertRecordRemote(item, idDoc);
    }

    public static void updateOrInsertRecord(VatPartialObj vatDocObj, long idDoc) {
        // The doc id condition always comes last. Example: rate 22.0 and index 0 for doc 15 give
        // "vat_doc_rate=22.0 AND vat_doc_index=0 AND vat_doc_row_id=15"; with no fields set only
        // "vat_doc_row_id=15" remains.
        updateOrInsertRecord(vatDocObj,idDoc, UtilsPaymentsXml7.addANDCondition(getVatPartialObjWhereCondition(vatDocObj)) + txtDocRowId + "=" + idDoc);
    }

    public static void updateOrInsertRecordRemote(VatPartialObj vatDocObj, long idDoc) {
        updateOrInsertRecordRemote(vatDocObj,idDoc, UtilsPaymentsXml7.addANDCondition(getVatPartialObjWhereCondition(vatDocObj)) + txtDocRowId + "=" + idDoc);
    }

    /**
     * A column enters the clause only when its field differs from the unset default: rate above 0,
     * natura above 0, sottonatura not null, ateco id above 0, product type and index above -1. A
     * rate or natura of 0 therefore adds no condition, so rows that differ only there match too.
     * The string values are wrapped in single quotes.
     */
    public static String getVatPartialObjWhereCondition(VatPartialObj vatDocObj) {
        String where = "";
        if (vatDocObj.vatRate > 0)
            where = txtDocRate + "=" + vatDocObj.vatRate;
        if (vatDocObj.vatNatura > 0)
            where = UtilsPaymentsXml7.addANDCondition(where) + txtDocNatura + "=" + vatDocObj.vatNatura;
        if (vatDocObj.sottonatura != null)
            where = UtilsPaymentsXml7.addANDCondition(where) + txtDocSottonatura + "= '" + vatDocObj.sottonatura + "'";
        if (vatDocObj.atecoId > 0) {
            // Ateco is matched by code, the same way getContentValues stores it, with "-1" when
            // the lookup gives null.
            String atecoCode = AtecoCodesHelper.getAtecoCodeById(vatDocObj.atecoId);
            if (atecoCode == null)
                atecoCode = "-1";
            where = UtilsPaymentsXml7.addANDCondition(where) + txtDocAteco + "= '" + atecoCode + "'";
        }
        if (vatDocObj.productType > -1)
            where = UtilsPaymentsXml7.addANDCondition(where) + txtDocProductType + "=" + vatDocObj.productType;
        if ( vatDocObj.vatIndex > -1 )
            where = UtilsPaymentsXml7.addANDCondition(where) + txtDocIndex + "=" + vatDocObj.vatIndex;
        return where;
    }

    public static void updateOrInsertRecord(VatPartialObj vatDocObj, long idDoc, String whereClause) {

        // A result of 0 is taken as no matching row, and only then is a new row inserted with the
        // same values.
        long res = Static.updateDB("vat_doc", getContentValues(vatDocObj, idDoc), whereClause);
        if (res == 0)
            Static.insertDB("vat_doc", getContentValues(vatDocObj, idDoc));
    }

    public static void updateOrInsertRecordRemote(VatPartialObj vatDocObj, long idDoc, String whereClause) {

        // wasConnected is read before any connect call so that the end of the method can tell
        // whether this call opened the link.
        SwitchableDB db = SwitchableDB.getInstance();
        boolean wasConnected = db.isConnected();
        // Proceeds on a local database, an open connection, or a successful connect; if a remote
        // connect fails nothing is written and no error is reported.
        if ((!db.isRemote()) || wasConnected || db.connect()) {
            int updated = db.update("vat_doc", getContentValues(vatDocObj, idDoc), whereClause, null);
            if (updated == 0)
                db.insert("vat_doc", null, getContentValues(vatDocObj, idDoc));
            // Only a connection opened by this call is closed, so a caller's open connection is
            // left as it was.
            if (!wasConnected && db.isRemote() && db.isConnected())
                db.disconnect();
        }
    }

    public static VatPartialList loadDbVatPartialList(int idDoc) {

        // Same as loadDbVatPartialListLocal, since fetchData runs on the same Static.dataBase.
        Cursor cursor = UtilsPaymentsXml7.fetchData("SELECT * FROM vat_doc WHERE vat_doc_row_id = " + idDoc);
        VatPartialList vatPartialList = getVatPartialListByCursor(cursor);
        cursor.close();
        return vatPartialList;
    }

    public static VatPartialList loadDbVatPartialList(String idDocs) {

        // idDocs must already include parentheses, for example "(3,7)".
        Cursor cursor = UtilsPaymentsXml7.fetchData("SELECT * FROM vat_doc WHERE vat_doc_row_id IN " + idDocs);
        VatPartialList vatPartialList = getVatPartialListByCursor(cursor);
        cursor.close();
        return vatPartialList;
    }

    public static VatPartialList loadDbVatPartialListLocal(int idDoc) {
        String sql = "SELECT * FROM vat_doc WHERE vat_doc_row_id = " + idDoc;
        Cursor cursor = Static.dataBase.rawQuery(sql, null);
        VatPartialList vatPartialList = getVatPartialListByCursor(cursor);
        cursor.close();
        return vatPartialList;
    }

    public static VatPartialList loadDbVatPartialListLocal(String idDocs) {
        String sql = "SELECT * FROM vat_doc WHERE vat_doc_row_id IN " + idDocs;
        Cursor cursor = Static.dataBase.rawQuery(sql, null);
        VatPartialList vatPartialList = getVatPartialListByCursor(cursor);
        cursor.close();
        return vatPartialList;
    }

    public static VatPartialList loadDbVatSum(String idList) {

        // Unlike the loaders above, idList is given without parentheses, for example "3,7",
        // because the query adds them. Rows are grouped by product type, ateco, rate, natura and
        // sottonatura; vat_doc_index and the row id are not grouped, so in SQLite they come from
        // one row of each group.
        Cursor cursor = UtilsPaymentsXml7.fetchData("SELECT *, sum(vat_doc_gross) as tot  FROM vat_doc WHERE " + txtDocRowId + " in (" + idList + ")" +
                " GROUP BY " + txtDocProductType + "," + txtDocAteco + "," + txtDocRate + "," + txtDocNatura + "," + txtDocSottonatura);
        VatPartialList iSellDocCurList = new VatPartialList();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                VatPartialObj vatPartialObj = new VatPartialObj();
                // tot is the sum over the group, not the gross of a single row.
                vatPartialObj.grossTotal = cursor.getDouble(cursor.getColumnIndex("tot"));
                // docId is never read here, so every entry keeps -1 and entries from different
                // documents merge when their other keys match.
                vatPartialObj.atecoId = AtecoCodesHelper.getAtecoId(cursor.getString(cursor.getColumnIndex(txtDocAteco)));
                vatPartialObj.productType = cursor.getInt(cursor.getColumnIndex(txtDocProductType));
                vatPartialObj.sottonatura = cursor.getString(cursor.getColumnIndex(txtDocSottonatura));
                vatPartialObj.vatRate = cursor.getDouble(cursor.getColumnIndex(txtDocRate));
                vatPartialObj.vatNatura = cursor.getInt(cursor.getColumnIndex(txtDocNatura));
                vatPartialObj.vatIndex = cursor.getInt(cursor.getColumnIndex(txtDocIndex));
                iSellDocCurList.addOrUpdate(vatPartialObj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return iSellDocCurList;
    }


    /**
     * extra is raw SQL joined to the id filter with " AND " before GROUP BY, for example
     * "vat_doc_rate>0"; when null or empty the query is the same as in loadDbVatSum.
     */
    public static VatPartialList loadDbVatSumWithCondition(String idList, String extra) {

        String sql = "SELECT *, sum(vat_doc_gross) as tot  FROM vat_doc WHERE " + txtDocRowId + " in (" + idList + ")";
        if ( extra != null && extra.length() > 0 )
            sql += txt_and + extra + " ";
        sql += " GROUP BY " + txtDocProductType + "," + txtDocAteco + "," + txtDocRate + "," + txtDocNatura + "," + txtDocSottonatura;
        Cursor cursor = UtilsPaymentsXml7.fetchData(sql);
        VatPartialList iSellDocCurList = new VatPartialList();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                VatPartialObj vatPartialObj = new VatPartialObj();
                vatPartialObj.grossTotal = cursor.getDouble(cursor.getColumnIndex("tot"));
                vatPartialObj.atecoId = AtecoCodesHelper.getAtecoId(cursor.getString(cursor.getColumnIndex(txtDocAteco)));
                vatPartialObj.productType = cursor.getInt(cursor.getColumnIndex(txtDocProductType));
                vatPartialObj.productType = cursor.getInt(cursor.getColumnIndex(txtDocProductType));
                vatPartialObj.sottonatura = cursor.getString(cursor.getColumnIndex(txtDocSottonatura));
                vatPartialObj.vatRate = cursor.getDouble(cursor.getColumnIndex(txtDocRate));
                vatPartialObj.vatNatura = cursor.getInt(cursor.getColumnIndex(txtDocNatura));
                vatPartialObj.vatIndex = cursor.getInt(cursor.getColumnIndex(txtDocIndex));
                iSellDocCurList.addOrUpdate(vatPartialObj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return iSellDocCurList;
    }

    /**
     * Reads the current row only; docId is read as an int and widened to long.
     */
    public static VatPartialObj getVatPartialObjByCursor(Cursor cursor) {
        VatPartialObj vatPartialObj = new VatPartialObj();
        vatPartialObj.grossTotal = cursor.getDouble(cursor.getColumnIndex(txtDocGross));
        vatPartialObj.atecoId = AtecoCodesHelper.getAtecoId(cursor.getString(cursor.getColumnIndex(txtDocAteco)));
        vatPartialObj.productType = cursor.getInt(cursor.getColumnIndex(txtDocProductType));
        vatPartialObj.sottonatura = cursor.getString(cursor.getColumnIndex(txtDocSottonatura));
        vatPartialObj.vatRate = cursor.getDouble(cursor.getColumnIndex(txtDocRate));
        vatPartialObj.vatNatura = cursor.getInt(cursor.getColumnIndex(txtDocNatura));
        vatPartialObj.vatIndex = cursor.getInt(cursor.getColumnIndex(txtDocIndex));
        vatPartialObj.docId = cursor.getInt(cursor.getColumnIndex(txtDocRowId));
        return vatPartialObj;
    }

    /**
     * Equal entries are merged with their gross summed; vatIndex is not part of equality, so a
     * merged entry keeps the index of the first row.
     */
    private static VatPartialList getVatPartialListByCursor(Cursor cursor) {
        VatPartialList esealDocCurList = new VatPartialList();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                VatPartialObj vatPartialObj = getVatPartialObjByCursor(cursor);
                esealDocCurList.addOrUpdate(vatPartialObj);
                cursor.moveToNext();
            }
        }
        return esealDocCurList;
    }

    //Doc Fields
    private static final String txtDocRowId = "vat_doc_row_id";
    private static final String txtDocProductType = "vat_doc_product_type";
    private static final String txtDocNatura = "vat_doc_natura";
    private static final String txtDocSottonatura = "vat_doc_sottonatura";
    private static final String txtDocAteco = "vat_doc_ateco";
    private static final String txtDocRate = "vat_doc_rate";
    private static final String txtDocGross = "vat_doc_gross";
    private static final String txtDocIndex = "vat_doc_index";
    /**
     * Used only to join the extra condition in loadDbVatSumWithCondition.
     */
    private static final String txt_and = " AND ";

}
