/*
 * Adds a stored signature to a closing row. On write, the handler's signature string is signed and
 * the Base64 result goes into the signature column. On read, that column is restored, and
 * checkSignature verifies the stored value against a freshly built string. The saveClosureSnapshot
 * methods copy the table's open rows, those with a null Z_NR, into new rows stamped with a closing
 * number and creation time. They do this once, or once per cash point. A handler must be set
 * before getContentValues is called.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.ExtraDSFinV_K;
import com.ixvibex.pos.utils.db.signature.Sig;

import java.util.ArrayList;
import java.util.List;

public class ZchildWithSignature extends Zchild {

    /**
     * ZList skips extra fields when reading but reads this one by name, and getContentValues
     * writes it to its own column.
     */
    @ExtraDSFinV_K
    private String signature;

    /**
     * Transient and marked extra, so ZList never fills it from a column; the subclasses set it to
     * themselves.
     */
    @ExtraDSFinV_K
    transient SignatureHandler signatureHandler;

    public void setSignatureHandler(SignatureHandler signatureHandler) {
        this.signatureHandler = signatureHandler;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();

        // Signs the default-charset bytes of the handler's string; checkSignature verifies against
        // the bytes of this object's own signature string, so both must produce the same text.
        byte[] signature = signatureHandler.getSignatureString().getBytes();
        String finalSignature = Sig.signatureBase64Encoded(signature);

        cv.put("signature", finalSignature);

        return cv;
    }

    @Override
    protected void readFromDBHook(Cursor cursor) {

        signature = cursor.getString(cursor.getColumnIndex("signature"));

    }

    public String getSignature() {
        return signature;
    }


    public ModuleIndex checkSignature() {

        boolean signatureOK = false;

        try {
            // The stored value is decoded as NO_WRAP Base64, so a null or malformed value throws
            // and ends up in the catch below as a failed check.
            signatureOK = Sig.verifySignature(getSignatureString().getBytes(), Base64.decode(getSignature(), Base64.NO_WRAP));
        } catch (Exception e) {
            // a failure during verification is reported as a bad signature
            e.printStackTrace();
            signatureOK = false;
        }

        if (!signatureOK) {

            // A failed check is reported by closing number and cash point id, with null as the
            // third value.
            return (new ModuleIndex(getZ_NR(), getZ_KASSE_ID(), null));
        }
        return null;
    }

    //returns one [inserted row id, cash point id] pair per cash point
    ArrayList<Object[]> saveClosureSnapshot(String zNr, String creationDate, ArrayList<String> cashPointsID) {
        ArrayList<Object[]> result = new ArrayList<>();
        // A null list gives an empty result and inserts nothing; otherwise each cash point gets
        // its own snapshot insert.
        if (cashPointsID != null) {
            for (String id : cashPointsID) {
                Object[] returnedObject = new Object[2];
                returnedObject[0] = saveClosureSnapshot(zNr, creationDate, id);
                returnedObject[1] = id;
                result.add(returnedObject);
            }
        }


        return result;
    }

    //copies the rows without Z_NR into a new snapshot row and returns its row id
    long saveClosureSnapshot(String zNr, String creationDate, String cashPointID) {
        // Appending signature here copies the stored signature column unchanged into each snapshot
        // row.
        List<String> columnNames = getColumnNames();
        columnNames.add("signature");

        StringBuilder queryStringBuilder = new StringBuilder();

        queryStringBuilder.append("INSERT INTO " + getTableName() + "(");
        for (String columnName : columnNames) {
            // Skips the columns that bound values will supply: Z_NR and Z_ERSTELLUNG always, and
            // Z_KASSE_ID too when a cash point is given. The same test repeats for the SELECT list
            // so both lists stay aligned.
            if ((cashPointID == null && (!columnName.equals("Z_NR") && !columnName.equals("Z_ERSTELLUNG")))
                    || (cashPointID != null && (!columnName.equals("Z_NR") && !columnName.equals("Z_ERSTELLUNG") && !columnName.equals("Z_KASSE_ID")))) {
                queryStringBuilder.append(columnName);
                queryStringBuilder.append(",");
            }
        }
        // The supplied columns go last, in the same order as the placeholders and bindArgs. For
        // example, with cashPointID "2" the tail is Z_NR,Z_ERSTELLUNG,Z_KASSE_ID, matched by ?,?,?
        // and bound to zNr, creationDate and "2".
        queryStringBuilder.append("Z_NR" + ",Z_ERSTELLUNG" + (cashPointID != null ? ",Z_KASSE_ID" : ""));
        queryStringBuilder.append(") SELECT ");

        for (String columnName : columnNames) {
            if ((cashPointID == null && (!columnName.equals("Z_NR") && !columnName.equals("Z_ERSTELLUNG")))
                    || (cashPointID != null && (!columnName.equals("Z_NR") && !columnName.equals("Z_ERSTELLUNG") && !columnName.equals("Z_KASSE_ID")))) {
                queryStringBuilder.append(columnName);
                queryStringBuilder.append(",");
            }
        }
        queryStringBuilder.append("?,?");
        queryStringBuilder.append((cashPointID != null ? ",?" : ""));
        queryStringBuilder.append(" FROM " + getTableName());
        // Only rows not yet assigned to a closing are copied; the original rows stay with Z_NR
        // null.
        queryStringBuilder.append(" WHERE Z_NR IS NULL");
        if (getTableName().equals("Stamm_Terminals")) {
            // For the terminals table, a condition from Utils is appended directly after the WHERE
            // clause.
            queryStringBuilder.append(Utils.createActiveDevicesCondition());
        }
        List<Object> bindArgs = new ArrayList<>();
        // String.valueOf turns a null zNr or creationDate into the text null, not SQL NULL.
        bindArgs.add(String.valueOf(zNr));
        bindArgs.add(String.valueOf(creationDate));
        if (cashPointID != null) {
            bindArgs.add(cashPointID);
        }
        try {
            KassensichData.getInstance().getWritableDatabase().execSQL(queryStringBuilder.toString(), bindArgs.toArray());
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from execSQL is only logged, and the row id is still
            // read below.
            Log.w("KSV", getTableName() + " not initilized");
        }
        // When the SELECT copies several rows, last_insert_rowid gives the id of the last row
        // inserted on this connection.
        Cursor c = KassensichData.getInstance().getWritableDatabase().rawQuery("SELECT last_insert_rowid()", null, null);
        // Stays 0 if the query returns no row.
        long snapshotZSummenId = 0;

        if (c.moveToFirst()) {
            snapshotZSummenId = c.getLong(0);
        }
        c.close();
        return snapshotZSummenId;
    }

}
