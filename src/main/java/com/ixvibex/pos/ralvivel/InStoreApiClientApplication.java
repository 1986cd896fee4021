/*
 * Supplies the protocore SDK with a description of this device and app, and restores saved
 * DHValues from preferences. getSDK_DEVICE_INFO builds a SdkDeviceInfo from fixed strings, the
 * Android release and the app's installed version name. loadDHValues reads a JSON string from
 * preferences, parses it with the SDK's Gson and copies three fields into both the DHValues
 * singleton and MemoryPersistenceManager. The two methods share no state.
 */
package com.ixvibex.pos.ralvivel;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.ralvivel.protocore.active.SdkDeviceInfo;
import com.ralvivel.protocore.dh.DHValues;
import com.ralvivel.protocore.persistence.MemoryPersistenceManager;
import com.ralvivel.protocore.utility.NetworkUtilities;

import org.spongycastle.util.encoders.Base64;

public class InStoreApiClientApplication {
    /**
     * Builds a new SdkDeviceInfo on each call, reading the version name from this app's own
     * package info.
     */
    public static SdkDeviceInfo getSDK_DEVICE_INFO() {
        SdkDeviceInfo device = null;
        try {
            device = new SdkDeviceInfo(
                    "RCH POS",
                    "android",
                    Build.VERSION.RELEASE,
                    "com.ixvibex",
                    "com.ixvibex.pos",
                    PosApplication.getInstance().getPackageManager().getPackageInfo(PosApplication.getInstance().getPackageName(), 0).versionName,
                    "RCH");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fall back to an empty app version when the package info is unavailable
            device = new SdkDeviceInfo(
                    "RCH POS",
                    "android",
                    Build.VERSION.RELEASE,
                    "com.ixvibex",
                    "com.ixvibex.pos",
                    "",
                    "RCH");
        }


        return device;
    }

    public static void loadDHValues() {
        Gson gson = NetworkUtilities.getGson();
        String json = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RALVIVEL,PosPreferences.PREF_RALVIVEL_DHVALUES);
        // A null or empty preference means nothing was saved, so the singleton and the persisted
        // keys are left unchanged.
        if(json != null && json.length() != 0) {
            try {
                DHValues dhValues = gson.fromJson(json, DHValues.class);
                // Fields are copied into the existing singleton rather than replacing it, so every
                // holder of DHValues.getInstance() sees the restored values.
                DHValues.getInstance().setkMaster(dhValues.getkMaster());
                DHValues.getInstance().setSequence(dhValues.getSequence());
                DHValues.getInstance().setUserKeyId(dhValues.getUserKeyId());

                // persistSecurely takes strings, so kMaster is written as Base64 text and the
                // other two values as their decimal text; a sequence of 7 is stored as "7".
                MemoryPersistenceManager.getInstance().persistSecurely("kMaster",
                        Base64.toBase64String(DHValues.getInstance().getkMaster()));
                MemoryPersistenceManager.getInstance().persistSecurely("sequence",
                        DHValues.getInstance().getSequence() + "");
                MemoryPersistenceManager.getInstance().persistSecurely("userKeyId",
                        DHValues.getInstance().getUserKeyId() + "");
            }catch (Exception ex) {

            }
        }

    }
}
