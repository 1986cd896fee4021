/*
 * Defines the operation type codes and their string resources, and reads, deletes and updates
 * fidelity_operation rows. loadOperations returns a new list, while loadFromDB appends to this
 * instance's items. Both sort rows newest first by time and, like deleteFromDB, open a remote
 * connection first and close it afterwards. setNumeroChiusura writes through Static.updateDB
 * instead of SwitchableDB.
 */
package com.ixvibex.pos.fidelity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

public class FidelityOperations {

    public static final int OPERATION_SUM = 0;
    public static final int OPERATION_SUBTRACT = 1;
    public static final int OPERATION_UNLOAD_POINTS = 2;
    public static final int OPERATION_LOAD_POINTS = 3;

    ArrayList<FidelityOperation> items;

    /**
     * Package-private, so instances are created only inside this package; items starts empty.
     */
    FidelityOperations()
    {
        items = new ArrayList<FidelityOperation>();
    }

    /**
     * Returns a string resource id, or 0 for any unknown code. Since 0 is not a valid resource id,
     * callers must check it before calling getString.
     */
    public int getOpDescription(int opType) {

        switch(opType)
        {
            case OPERATION_SUM:
                return R.string.load_credit;
            case OPERATION_SUBTRACT:
                return R.string.unload_credit;
            case OPERATION_UNLOAD_POINTS:
                return R.string.unload_points;
            case OPERATION_LOAD_POINTS:
                return R.string.load_points;
            default:
                return 0;
        }
    }

    /**
     * Only the chiusura id column is set; which rows change depends on how Static.updateDB applies
     * doc_key.
     */
    public static void setNumeroChiusura(int chiusuraId, String doc_key) {
        ContentValues cv = new ContentValues();
        cv.put("fidelity_operation_chiusura_id", chiusuraId);
        Static.updateDB("fidelity_operation", cv, doc_key);
    }

    /**
     * Deletes every operation of the card, with the code bound as a parameter. Returns false only
     * when a remote database can't connect, and still returns true when no row matched.
     */
    public static boolean deleteFromDB(final Activity activity, String cardCode) {
        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote() && !db.connect()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
                }});
            return false;
        }
        db.delete("fidelity_operation", "fidelity_operation_card_code=?", new String[] {cardCode});
        if(db.isRemote())
            db.disconnect();
        return true;
    }

    /**
     * Loads all saved operations for the given card from the database.
     * @param activity Activity context for error reporting.
     * @param cardCode Card code to filter operations.
     * @return List of FidelityOperation objects.
     */
    public static ArrayList<FidelityOperation> loadOperations(final Activity activity, String cardCode) {
        // The list is created first, so an unreachable database gives an empty list rather than
        // null. That result looks the same as a card with no operations.
        ArrayList<FidelityOperation> ops = new ArrayList<FidelityOperation>();
        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote() && !db.connect()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
                }});
            return ops;
        }
        // The card code is bound rather than selected, so each operation gets its code from the
        // parameter.
        Cursor cursor = db.query("fidelity_operation",
                new String[] {"fidelity_operation_time", "fidelity_operation_type", "fidelity_operation_value",
                        "fidelity_operation_tot_amount", "fidelity_operation_ticket_amount", "fidelity_operation_tot_points",
                        "fidelity_operation_award", "fidelity_operation_client_index", "fidelity_operation_chiusura_id"},
                "fidelity_operation_card_code=?", new String[] {cardCode}, null, null, "fidelity_operation_time DESC");
        while (cursor.moveToNext()) {
            ops.add(new FidelityOperation(cardCode, cursor.getLong(0), cursor.getInt(1),
                    cursor.getDouble(2), cursor.getDouble(3), cursor.getDouble(4),
                    cursor.getDouble(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8)));
        }
        cursor.close();
        if (db.isRemote())
            db.disconnect();
        return ops;
    }

    /**
     * Appends to items without clearing it, so two calls for the same card store every row twice.
     * Returns false only when a remote database can't connect.
     */
    boolean loadFromDB(final Activity activity, String cardCode)
    {
        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote() && !db.connect()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
                }});
            return false;
        }
        Cursor cursor = db.query("fidelity_operation",
                new String[] {"fidelity_operation_time", "fidelity_operation_type", "fidelity_operation_value", "fidelity_operation_tot_amount"
                        , "fidelity_operation_ticket_amount", "fidelity_operation_tot_points", "fidelity_operation_award", "fidelity_operation_client_index",
                        "fidelity_operation_chiusura_id"},
                "fidelity_operation_card_code=?", new String[] {cardCode}, null, null, "fidelity_operation_time DESC");

        FidelityOperation item;
        while (cursor.moveToNext()) {
            item = new FidelityOperation(cardCode,cursor.getLong(0),cursor.getInt(1),cursor.getDouble(2),cursor.getDouble(3),
                                                cursor.getDouble(4),cursor.getDouble(5), cursor.getString(6), cursor.getInt(7), cursor.getInt(8));
            items.add(item);
        }
        cursor.close();
        if(db.isRemote())
            db.disconnect();
        return true;
    }

}
