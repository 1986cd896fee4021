/*
 * Registers debug menu actions for the German fiscal compliance stack. define() passes each
 * DebugItem, a label plus a Runnable, to the inherited add(). The actions wipe or rebuild the
 * DSFinV-K export tables, switch the preference that picks simulated or real TSE hardware, query,
 * reset or set up the TSE, dump DFKA data as JSON, unmount the secure storage and repeat admin
 * logins. Results reach the developer through logcat, an alert dialog or a toast. Actions share
 * only the inherited context and the singletons they call.
 */
package com.ixvibex.pos.germany.utils;

import android.util.Log;
import android.widget.Toast;

import com.ixvibex.pos.germany.KassensichV.DFKA.Dfka;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Comm;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.hw.block_devices.BlkDev;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.Debug;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.secureflashcard.wormapi.WormAuthenticationFailedException;
import com.secureflashcard.wormapi.WormError;
import com.secureflashcard.wormapi.WormException;
import com.secureflashcard.wormapi.WormInitialCredentials;
import com.secureflashcard.wormapi.WormInitializationState;
import com.secureflashcard.wormapi.WormStore;
import com.secureflashcard.wormapi.WormUserId;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Debug subclass whose only work is filling the inherited item list through define().
 */
public class Debug_C extends Debug {

    /**
     * Only builds the items; no action runs until its Runnable is invoked.
     */
    @Override
    protected void define() {

        add(new DebugItem("clean DSFinV-K data", new Runnable() {

            @Override
            public void run() {
                // Empties the receipt, Z report and master data tables, so the export data stays
                // empty until the Stamm item below repopulates master data.
                Bon.cleanDB();
                Z.cleanDB();
                Stamm.cleanDB();
            }
        }));
        add(new DebugItem("initialize  DSFinV-K Stamm data", new Runnable() {

            @Override
            public void run() {
                // Refills the Stamm table, typically after the clean item above.
                StammData.updateStamm();
            }
        }));
        add(new DebugItem("use real TSE hardware", new Runnable() {

            @Override
            public void run() {
                // Stores 0 in the fake hardware flag to select the real TSE; the next item stores
                // 1 for the fake. Only the stored flag changes here.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_TSE, PosPreferences.PREF_TSE_USE_FAKE_HW, 0);
            }
        }));
        add(new DebugItem("use fake TSE hardware", new Runnable() {

            @Override
            public void run() {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_TSE, PosPreferences.PREF_TSE_USE_FAKE_HW, 1);
            }
        }));
        add(new DebugItem("TSE Info", new Runnable() {

            @Override
            public void run() {
                // take(1) ends the subscription after the first emission, and observeOn delivers
                // it on the main thread. An HTTP error logs the status message, while a transport
                // failure reaches the Throwable action instead.
                KaV_S_Comm.getInstance().getService().tse_info_get().take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Response<TSEInfo>>() {
                            @Override
                            public void call(Response<TSEInfo> kavTseInfoResponse) {
                                if(kavTseInfoResponse.isSuccessful()) {
                                    Log.d("", kavTseInfoResponse.body().toMap().toString());
                                }
                                else
                                    Log.d("", kavTseInfoResponse.message());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // String.valueOf turns a null localized message into the text
                                // "null" rather than handing null to Log.d.
                                Log.d("", String.valueOf(throwable.getLocalizedMessage()));
                            }
                        });
            }
        }));
        add(new DebugItem("TSE factory reset", new Runnable() {

            @Override
            public void run() {
                // Delegates the whole reset to the TSEHardwareManager singleton.
                TSEHardwareManager.getInstance().tse_factoryReset();
            }
        }));
        add(new DebugItem("TSE test", new Runnable() {

            @Override
            public void run() {
                // Fixed test credentials. Setup below swaps the device's initial credentials for
                // these, and the same PIN later opens admin sessions.
                final byte[] admin_pin = {1,2,3,4,5};
                final byte[] admin_puk = {1,2,3,4,5,6};

                BlkDev blkDev = new BlkDev(false);
                // Finds the TSE by its volume label. If no such volume is mounted, the item
                // returns without doing anything.
                final String tseMountPoint = blkDev.getMountpointOfDeviceWithLabel("SWISSBIT");
                if (tseMountPoint == null)
                    return;

                WormStore wormStore = new WormStore(tseMountPoint);
                // The state is read before the self test so the catch can tell a fresh device with
                // no registered client from other failures.
                WormInitializationState state = wormStore.info().initializationState();
                try {
                    // If the self test passes, the client is already registered and control falls
                    // through to the client listing at the end.
                    wormStore.tse_runSelfTest("TestClient");
                    Log.d("", "");
                } catch (WormException e) {
                    // First-time setup runs only when the client is unregistered and the device is
                    // uninitialized. Any other WormException is rethrown, so the listing below is
                    // skipped.
                    if(e.error() == WormError.WORM_ERROR_CLIENT_NOT_REGISTERED
                            && state == WormInitializationState.WORM_INIT_UNINITIALIZED) {
                        try {
                            WormInitialCredentials initCredentials = null;
                            // Initial credentials are derived only while the PUK, the admin PIN or
                            // the time admin PIN is still unchanged. Steps 1 to 3 each skip a
                            // credential that was already changed, so a partly set up device
                            // resumes where it stopped.
                            if(!wormStore.info().hasChangedPuk() || !wormStore.info().hasChangedAdminPin() || !wormStore.info().hasChangedTimeAdminPin())
                                initCredentials = wormStore.user_deriveInitialCredentials("SwissbitSwissbit".getBytes());
                            //1.Change ADMIN PUK
                            if (!wormStore.info().hasChangedPuk()) {
                                wormStore.user_change_puk(initCredentials.adminPuk(), admin_puk);
                            }
                            //2. Change ADMIN PIN
                            if (!wormStore.info().hasChangedAdminPin()) {
                                // Each role logs in with its initial PIN, changes it and logs out.
                                // The time admin receives the same new PIN as the admin.
                                wormStore.user_login(WormUserId.WORM_USER_ADMIN, initCredentials.adminPin());
                                wormStore.user_change_pin(WormUserId.WORM_USER_ADMIN, initCredentials.adminPin(), admin_pin);
                                wormStore.user_logout(WormUserId.WORM_USER_ADMIN);
                            }
                            //3. Change Time Admin PIN
                            if (!wormStore.info().hasChangedTimeAdminPin()) {
                                wormStore.user_login(WormUserId.WORM_USER_TIME_ADMIN, initCredentials.timeAdminPin());
                                wormStore.user_change_pin(WormUserId.WORM_USER_TIME_ADMIN, initCredentials.timeAdminPin(), admin_pin);
                                wormStore.user_logout(WormUserId.WORM_USER_TIME_ADMIN);
                            }
                            // This admin session, opened with the new PIN, covers registration,
                            // self test, enabling and initialization, which run in that order.
                            wormStore.user_login(WormUserId.WORM_USER_ADMIN, admin_pin);
                            //4. register Client
                            wormStore.tse_registerClient("TestClient");
                            //5. run SelfTest
                            wormStore.tse_runSelfTest("TestClient");
                            //6. Change State to Operative (CTSS)
                            wormStore.tse_ctss_enable();
                            // After export on CSP test failure is enabled, initialize is called
                            // and the admin logs out. Re-reading the state then reports success or
                            // failure to logcat.
                            wormStore.tse_enableExportIfCspTestFails();
                            wormStore.tse_initialize();
                            wormStore.user_logout(WormUserId.WORM_USER_ADMIN);

                            if (wormStore.info().initializationState() == WormInitializationState.WORM_INIT_INITIALIZED)
                                Log.d("", "TSE initialization OK");
                            else
                                Log.d("", "TSE initialization FAIL");
                        } catch (Exception e2) {
                            // Any failure during setup is swallowed here, so the admin login and
                            // listing below still run.
                            Log.d("", "");
                        }
                    }
                    else
                        throw e;
                }
                // Reached after a passing first self test or after the setup branch. The listing
                // call is wrapped in an admin login and logout.
                wormStore.user_login(WormUserId.WORM_USER_ADMIN, admin_pin);
                wormStore.tse_listRegisteredClients();
                wormStore.user_logout(WormUserId.WORM_USER_ADMIN);
            }
        }));
        add(new DebugItem("TSE list clients", new Runnable() {

            @Override
            public void run() {
                // Each client id goes on its own line. A null result leaves the dialog body empty,
                // and the single button just cancels the dialog.
                String clientIds[] = TSEHardwareManager.getInstance().getRegisteredClients(true);
                StringBuilder stringBuilder = new StringBuilder();
                if(clientIds != null)
                    for (String clientId : clientIds)
                        stringBuilder.append(clientId + "\n");
                new SimpleAlertDialog(context, "TSE Clients",
                        stringBuilder.toString(),
                        null,
                        context.getString(R.string.yes),
                        (dialog, which) -> dialog.cancel(),
                        null,
                        null
                ).setIcon(android.R.drawable.ic_dialog_info).show();
            }
        }));

        add(new DebugItem("DFKA", new Runnable() {

            @Override
            public void run() {
                Dfka dfka = null;
                try {
                    // If the config parameter lookup throws NoSuchFieldException, the trace is
                    // printed and dfka stays null, which the mapper writes as null.
                    dfka = new Dfka(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"), "2");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                ObjectMapper om = new ObjectMapper();
                // Dates are written as ISO-8601 text in the device's default zone, with a colon in
                // the offset such as +01:00, instead of numeric timestamps.
                om.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
                StdDateFormat stdDateFormat = new StdDateFormat().withTimeZone(TimeZone.getDefault()).withColonInTimeZone(true);
                om.setDateFormat(stdDateFormat);
                try {
                    Log.d("", om.writeValueAsString(dfka));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }
        }));

        add(new DebugItem("UMOUNT", new Runnable() {

            @Override
            public void run() {
                // KassensichData is closed before the unmount so none of its files stay open on
                // the volume.
                KassensichData.getInstance().close();
                BlkDev blkDev = new BlkDev(true);
                blkDev.mount(null, "umount");
            }
        }));

        add(new DebugItem("TSE Block Admin PIN", () -> {
            // Uses the manager's existing WormStore rather than opening the device by mount point
            // as the TSE test item does.
            WormStore wormStore = TSEHardwareManager.getInstance().getWormStore();
            // Four login attempts are made with a fixed PIN. Each exception is caught and printed,
            // so the loop always completes, and the toast appears whatever the outcome.
            for (int i = 0; i < 4; i++) {
                try {
                    wormStore.user_login(WormUserId.WORM_USER_ADMIN, Utils.getBytes("22222"));
                } catch (WormAuthenticationFailedException e) {
                    e.printStackTrace();
                } catch (WormException e) {
                    e.printStackTrace();
                }
            }
            Toast.makeText(context, "Blocked admin PIN!", Toast.LENGTH_SHORT).show();
        }));
    }

/**
 * Drops the first and last character of each string with at least 3 characters, so "[ab]" becomes
 * "ab". The characters are not checked, so "abc" becomes "b". Shorter strings such as "[]" are
 * copied unchanged, and the result keeps the input order.
 */
ArrayList<String> removeSquareBrackets(ArrayList<String> input){
    ArrayList<String> output = new ArrayList<String>();
    for(String inp : input)
        if(inp.length() >= 3)
            output.add(inp.substring(1, inp.length() - 1));
        else
            output.add(inp);
    return output;
}
}
