/*
 * Extends the main activity for the German build. initNormal decides whether a payment-type dialog
 * must come first; it passes init as that dialog's callback, so init runs on both paths. init runs
 * the base setup, then makes sure the TSE module is enabled when allowed, clears a stored startup
 * alert, and registers a receiver for attached USB devices. It also refreshes the master data when
 * the connected TSE's serial number has no TSE id yet. onDestroy unregisters the receiver that
 * init registered.
 */
package com.ixvibex.pos.germany;

import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.ixvibex.pos.MainExtensionKt;
import com.ixvibex.pos.Main_F;
import com.ixvibex.pos.admin.fiscal.AskPaymentTypeForTenderItemsDialog;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTSE;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEDeviceBroadcastReceiver;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class Main_C extends Main_F {

    /**
     * Registered in init for USB attach broadcasts and unregistered in onDestroy.
     */
    TSEDeviceBroadcastReceiver receiver = new TSEDeviceBroadcastReceiver();

    protected void checkDBVersionToEnableTSEModule() {
        // The error dialog appears only when the TSE module cannot be enabled automatically.
        if (!enableTSEIfNeed()){
            new SimpleAlertDialog(
                    this,
                    getString(R.string.error),
                    getString(R.string.enable_tse_mode),
                    null, getString(R.string.ok), (dialog, which) -> dialog.cancel(), null, null)
                    .setIcon(R.drawable.warning_black).show();
        }

    }

    private boolean enableTSEIfNeed(){
        // Returns false only when the database predates the Kassensich release, the TSE module is
        // off and Platform.isWallE() is false. In every other case it enables the TSE module, even
        // if it was already on, and returns true.
        if (DBUtils.isPreKassensichRelease() && !Modules.getInstance().isEnabled(Modules.getInstance().findIndexForTSE()) && !Platform.isWallE()) {
            return false;
        } else {
            Modules.getInstance().setEnabledModuleTSE(true);
            return true;
        }
    }

    @Override
    public void initNormal() {
        showInstallPanel(false);
        boolean shouldChoosePayment = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_MODIFY_PAYMENTS) == 1;
        // The payment-type dialog runs first when upgrading to KassensichV. It also runs when
        // payment changes are not enabled, a startup alert is pending and the stored version
        // matches this build. For example, no upgrade, a modify-payments value of 0, a non-empty
        // alert and equal version codes open the dialog.
        if (Static.Configs.isUpgradingToKassensichV || (
                !shouldChoosePayment &&
                        !TextUtils.isEmpty(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_STARTUP_ALERT, null)) &&
                        checkLastVersionDB()
        ))
            AskPaymentTypeForTenderItemsDialog.newInstance(this::init).show(getFragmentManager(), "paymentType");
        else
            init();
    }

    @Override
    protected void init() {
        super.init();
        checkDBVersionToEnableTSEModule();
        String startupAlert = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_STARTUP_ALERT, null);
        if (startupAlert != null && startupAlert.length() > 0) {
            // The stored alert is cleared before the dialog is built, so the same alert is not
            // offered again on a later start.
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_STARTUP_ALERT, null);
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.setTitle(getString(R.string.warning));
            dialog.setMessage(startupAlert);
            dialog.setIcon(R.drawable.warning_red);
            dialog.setPositiveButton(getString(R.string.ok), dialog::dismiss);
        }

        IntentFilter f = new IntentFilter();
        f.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(receiver, f);

        // check Stamm
        TSEInfo tseInfo = TSEHardwareManager.getInstance().getTseInfo();
        StammTSE stammTSE = new StammTSE();
        // Master data is refreshed only when TSE info exists, the DSFinV-K database opens, and no
        // TSE id is stored for the serial number in hex. The checks short-circuit, so a missing
        // database is never queried.
        if(tseInfo != null
                && KassensichData.getInstance() != null
                && KassensichData.getInstance().getReadableDatabase() != null
                && TextUtils.isEmpty(stammTSE.getTSEIdFromSerialNumber(Utils.bytesToHex(tseInfo.getTseSerialNumber()))) )
        {
            StammData.updateStamm();
        }

        MainExtensionKt.registerMissingWaiters();
    }

    /**
     * True when the last version recorded in the database is this build.
     */
    private boolean checkLastVersionDB() {
        return DBUtils.getRecentAppVersionCode() == com.ixvibex.pos.utils.Utils.getAppVersionCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, for example when init did not run; that case is ignored.
        try { unregisterReceiver(receiver); } catch (IllegalArgumentException ignored) { }
    }

    public boolean userAuthHook() {
        return false;
    }

    public void onSelectedMode(int mode) {

    }

    public void onTaskCompleted() {

    }
}
