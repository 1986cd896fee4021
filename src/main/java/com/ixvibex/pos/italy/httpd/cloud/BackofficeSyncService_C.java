/*
 * Applies the electronic-invoice block of a cloud pos-data answer to local state after the base
 * hook has run. An RBS_ENABLED status turns on the invoice vertical and the enabled preference and
 * stores the cloud credits. Any other status, or no block at all, turns the preference off.
 */
package com.ixvibex.pos.italy.httpd.cloud;

import com.ixvibex.pos.httpd.cloud.BackofficeSyncService;
import com.ixvibex.pos.httpd.cloud.CloudSyncPosDataResponse;
import com.ixvibex.electronic_invoice.commonapi.ApiServiceProvider;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.italy.utils.preferences.RbsInvoicePreferencesHelper;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;

public class BackofficeSyncService_C extends BackofficeSyncService {

    @Override
    protected void cloudSyncPosDataResponseHook(CloudSyncPosDataResponse response) {
        super.cloudSyncPosDataResponseHook(response);
        if (response == null) {
            return;
        }

        CloudSyncPosDataResponse_C responseC = (CloudSyncPosDataResponse_C)response;
        int prefFatturaElettronicaEnabled = PosPreferences.Pref.getInteger(
                PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
                PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED
        );
        // Any non-zero stored value counts as enabled; the preference is written below only when
        // its value has to change.
        boolean isActive = prefFatturaElettronicaEnabled != 0;

        if (responseC.electronicInvoice != null) {
            ApiServiceProvider apiServiceProvider = ApiServiceProvider.getById(responseC.electronicInvoice.status);
            if (apiServiceProvider == ApiServiceProvider.RBS_ENABLED) {
                // The base invoice vertical is activated only when "_FAT" is not already active.
                if (!VerticalsManager.getInstance().isActive("_FAT")) {
                    VerticalsManager.getInstance().activateInvoiceBase();
                }
                if (!isActive) {
                    PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED, 1);
                }
                RbsInvoicePreferencesHelper.getInstance().setCloudCredits(responseC.electronicInvoice.credits);
                // Credits are stored before the broadcast, which sends the estimated remaining
                // credits read back from the helper.
                CreditsChangeReceiver.broadcast(this, RbsInvoicePreferencesHelper.getInstance().getEstimatedRemainingCredits());
            } else {
                // elettronica inattiva
                if (isActive) {
                    PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED, 0);
                }
            }
        } else {
            if (isActive) {
                PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED, 0);
            }
        }
    }
}
