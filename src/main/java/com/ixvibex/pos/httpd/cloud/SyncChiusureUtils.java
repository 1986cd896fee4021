/*
 * Builds the JSON array of closures (chiusure) still marked unsynced for the cloud, via
 * ChiusureUtils and ChiusureSerializer.
 */
package com.ixvibex.pos.httpd.cloud;

import android.content.Context;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.documents.Chiusura;
import com.ixvibex.pos.documents.ChiusureUtils;
import com.ixvibex.pos.utils.Configs;
import com.google.gson.JsonArray;

import java.util.ArrayList;

public class SyncChiusureUtils {

    public static JsonArray getChiusureJson() {
        String whereQuery = "chiusura_cloud_synced=0";
        // With data signing on, only signed closures qualify, matching the rule used for
        // documents.
        if (Configs.dataSignature()) {
            whereQuery = whereQuery + " and chiusura_signature IS NOT NULL";
        }
        Context context = PosApplication.getInstance().getApplicationContext();
        // At most 30 closures, ordered by chiusura_index with _id as the tie-breaker.
        ArrayList<Chiusura> chiusure = ChiusureUtils.loadChiusure(context,
                whereQuery, "chiusure.chiusura_index, chiusure._id", "30");
        ChiusureSerializer ser = new ChiusureSerializer();
        return ser.serialize(chiusure, null, null);
    }
}
