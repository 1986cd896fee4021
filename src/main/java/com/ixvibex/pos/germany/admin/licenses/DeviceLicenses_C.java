/*
 * Extends the base device-license operations so that each add, remove or rename also updates the
 * terminal list in the KaV_S master data (Stamm) and the TSE client registration. Each public
 * method also runs the base-class database step and returns that step's result. The master-data
 * work runs inside a KaV_S OnSuccessListener, and the paired error listener does nothing. In every
 * listener the first entry of getZ_KASSE_IDS() is taken as the POS ID, and terminals are matched
 * to devices by a TERMINAL_SERIENNR equal to the device ID.
 */
package com.ixvibex.pos.germany.admin.licenses;

import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.admin.licenses.DeviceLicenses;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammKassenList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTerminals;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ZList;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.Iterator;

import retrofit2.Response;

public class DeviceLicenses_C extends DeviceLicenses {

    /**
     * Add a new licensed device to the database.
     * @param deviceid : IP Address or MAC Address
     * @param nickname : Nickname of the device typed by the user
     * @return : true if the device is added correctly
     */
    public static boolean addLicensedDevice(String deviceid, String company_id, String nickname, String terminal_brand, String terminal_model, String terminal_sw_version) {
        Log.d("debug","dentro metodo statico");
        // The master-data listener is registered only if this base-class insert succeeds, and the
        // caller gets this insert's result alone.
        boolean results = DeviceLicenses.addLicensedDevice(deviceid, company_id, nickname, "_WAI");
        if(results)
        {
            KaV_S.stammGet(new KaV_S.OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    Stamm stamm = (Stamm) ((Response) result).body();
                    // Only the first POS ID is used, so the terminal is always attached to that
                    // POS's list.
                    String posId = stamm.getStammKassen().getZ_KASSE_IDS().get(0);
                    StammKassenList<StammTerminals> stammTerminals = stamm.getStammTerminals();
                    StammTerminals newT = new StammTerminals();
                    newT.setZ_KASSE_ID(posId);
                    newT.setTERMINAL_ID(nickname);
                    newT.setTERMINAL_SERIENNR(deviceid);
                    newT.setTERMINAL_SW_BRAND("RCH");
                    newT.setTERMINAL_SW_VERSION(terminal_sw_version);
                    newT.setTERMINAL_BRAND(terminal_brand);
                    newT.setTERMINAL_MODELL(terminal_model);
                    // The TSE registration happens on every add, whether or not the device already
                    // had a terminal entry, and before the list is edited and sent.
                    registerTerminalToTSE(deviceid);
                    ZList<StammTerminals> currentTerminals = stammTerminals.get(posId);
                    // drop any existing entry for this device before adding the new one
                    Iterator<StammTerminals> terminaisList = currentTerminals.getList().listIterator();
                    while(terminaisList.hasNext()) {
                        StammTerminals term = terminaisList.next();
                        if( term.getTERMINAL_SERIENNR() != null && term.getTERMINAL_SERIENNR().equals(deviceid) ) {
                            terminaisList.remove();
                        }
                    }
                    currentTerminals.add(newT);
                    // The edited list is stored back under the same POS ID, then the whole Stamm
                    // is sent with null listeners, so the send result is not observed.
                    stammTerminals.add(posId, currentTerminals);
                    // Save updated stamm
                    KaV_S.stammSend(stamm, null, null);
                }
            }, new KaV_S.OnErrorListener() {
                @Override
                public void onError(Object error) {
                }
            });


        }
        return results;
    }

    /**
     * Remove a device from the list of licensed device
     * @param id : ID of the device
     * @return : true if the device is removed correctly
     */
    public static boolean removeLicensedDevice(String id) {
        // For a remote database the connection is opened here and closed after the cursor. If
        // connecting fails, the method returns false before touching the master data or the local
        // row.
        final SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote())
            if (db.connect()==false) return false; // connect

        Cursor c = db.rawQuery("SELECT licensed_devices_deviceid FROM licensed_devices WHERE _id = ?", new String[]{id});
        // If no row has this _id, the master-data step is skipped, but the base-class removal
        // below still runs.
        if (c.moveToFirst()) {
            final String deviceID = c.getString(c.getColumnIndex("licensed_devices_deviceid"));
            KaV_S.stammGetAll(new KaV_S.OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    Stamm stamm = (Stamm) ((Response) result).body();
                    String posId = stamm.getStammKassen().getZ_KASSE_IDS().get(0);
                    StammKassenList<StammTerminals> stammTerminals = stamm.getStammTerminals();
                    ZList<StammTerminals> currentTerminals = stammTerminals.get(posId);
                    // The loop removes by index and breaks right after, so only the first matching
                    // terminal is removed and the shifted indices are never read.
                    for (int i = 0; i < currentTerminals.size(); i++) {
                        StammTerminals term = currentTerminals.get(i);
                        if (term.getTERMINAL_ID() != null)
                            if (term.getTERMINAL_SERIENNR().equals(deviceID)) {
                                // The TSE client is deregistered before the terminal leaves the
                                // list, and stammDelete then sends just the removed record.
                                unregisterTerminalFromTSE(deviceID);
                                currentTerminals.remove(i);
                                stammTerminals.add(posId, currentTerminals);
                                KaV_S.stammDelete(term, null, null);
                                break;
                            }
                    }
                }
            }, new KaV_S.OnErrorListener() {
                @Override
                public void onError(Object error) {
                }
            });
        }
        c.close();
        if (db.isRemote())
            db.disconnect();


        // The local license row is removed whether or not a matching terminal was found.
        return DeviceLicenses.removeLicensedDevice(id);
    }

    /**
     * Update the nickname of an existing device
     * @param id : id of the device
     * @param device_id : IP Address or MAC Address
     * @param company_id : ID of the active restaurant
     * @param nickname : Nickname of the device typed by the user
     * @return : true if the nickname is updated correctly
     */
    public static boolean updateNicknameDevice(String id, String device_id, String company_id, String nickname, String terminal_brand, String terminal_model, String terminal_sw_version) {
        // The parameters are copied into final locals so the anonymous listener can capture them.
        // The software brand is the same fixed constant used in addLicensedDevice.
        final String deviceID = device_id;
        final String terminal_sw_brand = "RCH";
        final String terminal_sw_v = terminal_sw_version;
        final String brand = terminal_brand;
        final String model = terminal_model;
        final String comp_id = company_id;
        final String nickName = nickname;
        KaV_S.stammGet(new KaV_S.OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Boolean addNew = true;
                Stamm stamm = (Stamm) ((Response) result).body();
                String posId = stamm.getStammKassen().getZ_KASSE_IDS().get(0);
                StammKassenList<StammTerminals> stammTerminals = stamm.getStammTerminals();
                ZList<StammTerminals> currentTerminals = stammTerminals.get(posId);
                for(int i = 0; i < currentTerminals.size(); i++) {
                    StammTerminals term = currentTerminals.get(i);
                    if (term.getTERMINAL_SERIENNR()!=null)
                        if( term.getTERMINAL_SERIENNR().equals(deviceID) ) {
                                addNew = false;
                                // An existing entry is rewritten only when a stored non-null ID or
                                // version differs. For example, stored ID "Till1" with nickname
                                // "Till2" triggers stammUpdate, while an entry whose ID and
                                // version are both null is left as is. The loop breaks only after
                                // an update.
                                if( (term.getTERMINAL_ID() != null && !term.getTERMINAL_ID().equals(nickName)) ||
                                     (term.getTERMINAL_SW_VERSION() != null && !term.getTERMINAL_SW_VERSION().equals(terminal_sw_v)) ) {
                                     term.setTERMINAL_ID(nickName);
                                     term.setTERMINAL_SW_VERSION(terminal_sw_v);
                                     // Save updated stammterminal
                                     KaV_S.stammUpdate(term, null, null);
                                     break;
                                }
                        }
                }
                int totalLicenses = DeviceLicenses.getTotalDeviceLicenses(comp_id);
                // A new terminal is added only when no entry matched, the device holds a license
                // and the POS list is below the company's license total; with 3 terminals and 3
                // licenses nothing is added.
                if(addNew && DeviceLicenses.hasLicense(deviceID, comp_id) && currentTerminals.size() < totalLicenses) {
                    registerTerminalToTSE(deviceID);
                    StammTerminals newT = new StammTerminals(posId, nickName, deviceID, terminal_sw_brand, terminal_sw_v, brand, model);
                    currentTerminals.add(newT);
                    stammTerminals.add(posId, currentTerminals);
                    // Save updated stamm
                    KaV_S.stammSend(stamm, null, null);
                }
            }
        }, new KaV_S.OnErrorListener() {
            @Override
            public void onError(Object error) {
            }
        });


        // The returned value is the local nickname update alone.
        return DeviceLicenses.updateDeviceNickname(id, nickname);
    }

    /**
     * Registers the device ID as a TSE client through the implicit-admin-password call, then calls
     * updateTime on the same manager.
     */
    public static void registerTerminalToTSE(String deviceID)
    {
        TSEHardwareManager mngr = TSEHardwareManager.getInstance();
        mngr.tse_registerClientImplicitAdminPswd(deviceID);
        mngr.updateTime();
    }
    /**
     * Deregisters the device ID as a TSE client; in this class only removeLicensedDevice calls it.
     */
    public static void unregisterTerminalFromTSE(String deviceID)
    {
        TSEHardwareManager mngr = TSEHardwareManager.getInstance();
        mngr.tse_deregisterClient(deviceID);
    }
}
