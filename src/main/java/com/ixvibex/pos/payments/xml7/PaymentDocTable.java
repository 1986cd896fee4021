/*
 * Loads rows of the payments_doc table into a PaymentPartialList, building one PaymentPartialObj
 * per row with getPaymentPartialObjByCursor. Rows that share a doc id, type and payment index are
 * merged by the list, which sums their totals. Both loaders read from Static.dataBase;
 * loadDbPaymentPartialList reaches it through UtilsPaymentsXml7.fetchData and the Local variants
 * call it directly. The caller passes ids already formatted as SQL text.
 */
package com.ixvibex.pos.payments.xml7;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

public class PaymentDocTable {

    /**
     * idDocs is appended right after " IN ", so it must carry its own parentheses, for example
     * "(3,7)".
     */
    public static PaymentPartialList loadDbPaymentPartialList(String idDocs) {

        Cursor cursor = UtilsPaymentsXml7.fetchData("SELECT * FROM payments_doc WHERE " +
                "payments_doc_row_id" + " IN " + idDocs);
        PaymentPartialList paymentPartialList = new PaymentPartialList();

        // On an empty result moveToFirst returns false, so an empty list comes back and the cursor
        // is still closed.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                paymentPartialList.addOrUpdate(getPaymentPartialObjByCursor(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return paymentPartialList;
    }

    /**
     * Reads only the row the cursor is on and never moves it, so the caller drives iteration.
     */
    public static PaymentPartialObj getPaymentPartialObjByCursor(Cursor cursor) {
        PaymentPartialObj paymentPartialObj = new PaymentPartialObj();
        paymentPartialObj.docId = cursor.getLong(cursor.getColumnIndex("payments_doc_row_id"));
        paymentPartialObj.paymentDescription = cursor.getString(cursor.getColumnIndex("payments_doc_desc"));
        paymentPartialObj.total = cursor.getDouble(cursor.getColumnIndex("payments_doc_value"));
        paymentPartialObj.type = cursor.getInt(cursor.getColumnIndex("payments_doc_type"));
        paymentPartialObj.paymentIndex = cursor.getInt(cursor.getColumnIndex("payments_doc_payment_id"));
        return paymentPartialObj;
    }


    public static PaymentPartialList loadDbVatPartialListLocal(int idDoc) {
        String sql = "SELECT * FROM payments_doc WHERE " + "payments_doc_row_id" + "=" + idDoc;
        Cursor cursor = Static.dataBase.rawQuery(sql, null);
        PaymentPartialList paymentPartialList = new PaymentPartialList();
        // A fresh cursor sits before the first row, so moveToNext alone visits every row and
        // simply ends on an empty result.
        while (cursor.moveToNext())
            paymentPartialList.addOrUpdate(getPaymentPartialObjByCursor(cursor));
        cursor.close();
        return paymentPartialList;
    }

    /**
     * As in the other loaders, idDocs must already be wrapped in parentheses because the SQL adds
     * none.
     */
    public static PaymentPartialList loadDbVatPartialListLocal(String idDocs) {
        String sql = "SELECT * FROM payments_doc WHERE " + "payments_doc_row_id" + " IN " + idDocs;
        Cursor cursor = Static.dataBase.rawQuery(sql, null);
        PaymentPartialList paymentPartialList = new PaymentPartialList();
        while (cursor.moveToNext())
            paymentPartialList.addOrUpdate(getPaymentPartialObjByCursor(cursor));
        cursor.close();
        return paymentPartialList;
    }

}
