/*
 * Broadcast receiver that checks the attached WORM store only while the TSE hardware is not marked
 * installed. An uninitialized store opens the alert activity. Otherwise the store's serial number
 * is converted to hex and looked up in the Stamm_TSE table, and the master data is updated when no
 * open row matches. Any exception is printed and swallowed, so a failed check leaves only a stack
 * trace.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.secureflashcard.wormapi.WormInitializationState;
import com.secureflashcard.wormapi.WormStore;

public class TSEDeviceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            if (!TSEHardwareManager.isInstalled()) {
                WormStore wormStore = TSEHardwareManager.getInstance().getWormStore();
                // A null store skips the whole check.
                if (wormStore != null) {

                    if (wormStore.info().initializationState() == WormInitializationState.WORM_INIT_UNINITIALIZED) {
                        Intent i = new Intent(context, TSEAlertDialog.class);
                        // NEW_TASK is required because a receiver's context is not an activity;
                        // SINGLE_TOP avoids stacking a second alert when one is already on top.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(i);
                    } else {
                        byte[] tseSerialNumberBytes = wormStore.info().tseSerialNumber();
                        String tseSerialNumber = Utils.bytesToHex(tseSerialNumberBytes);
                        String tseId = getTSEIdFromSerialNumber(tseSerialNumber);
                        // The update runs only when the lookup returns null or an empty id, that
                        // is, when no row has this serial with a null Z_NR.
                        if (TextUtils.isEmpty(tseId)) {
                            StammData.updateStamm();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the TSE_ID of the first Stamm_TSE row whose TSE_SERIAL equals the given hex string
     * and whose Z_NR is null, or null when no row matches. The cursor is closed before the method
     * returns.
     */
    public String getTSEIdFromSerialNumber(String tseSerialNumber) {
        SQLiteDatabase rdb = KassensichData.getInstance().getReadableDatabase();
        String TSEID;
        Cursor cursor = rdb.query("Stamm_TSE", new String[]{"TSE_ID"}, "TSE_SERIAL='" + tseSerialNumber + "' AND Z_NR IS NULL", null, null, null, null);
        if (cursor.moveToFirst()) {
            TSEID = cursor.getString(0);
        } else {
            TSEID = null;
        }
        cursor.close();
        return TSEID;
    }
}
