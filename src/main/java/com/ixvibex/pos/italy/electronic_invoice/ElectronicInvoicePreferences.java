/*
 * Reads and writes electronic-invoice settings for whichever API type is current when an instance
 * is created, routing each call either to the RBS preference group or to the GYB preferences and
 * the GYBSuspendTime helper. Callers create a fresh instance per use through newInstance, so a
 * change of API type is seen by the next instance. API types other than RBS and GYB get null,
 * false, 0 or no effect.
 */
package com.ixvibex.pos.italy.electronic_invoice;

import com.ixvibex.pos.italy.GetYourBill.GYBSuspendTime;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class ElectronicInvoicePreferences {

    /**
     * Captured once at construction; later changes to the current type do not affect this
     * instance.
     */
    private ElectronicInvoiceApiType apiType = ElectronicInvoiceApiType.getCurrent();

    private ElectronicInvoicePreferences() {

    }

    public static ElectronicInvoicePreferences newInstance() {
        return new ElectronicInvoicePreferences();
    }

    public String getAccessToken() {
        switch (apiType) {
            case RBS:
                return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN);
            case GYB:
                return PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
        }
        return null;
    }

    public boolean isSendOn() {
        switch (apiType) {
            case RBS:
                // RBS has no send switch, so sending is always on.
                return true;
            case GYB:
                return PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_SEND_ON) != 0;
        }
        return false;
    }

    public Integer getAutomaticRegistryRequestOff() {
        switch (apiType) {
            case RBS:
                // RBS falls back to 1 when the setting is missing; GYB passes no default.
                return PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_AUTO_REG_REQUEST_OFF, 1);
            case GYB:
                return PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_ANA_REQUEST_OFF);
        }
        return null;
    }

    /**
     * The value is in seconds; ElInvThread multiplies it by 1000.
     */
    public Integer getStatusInterval() {
        switch (apiType) {
            case RBS:
                return PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_STATUS_INTERVAL);
            case GYB:
                return PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences_C.PREFERENCE_GET_YOUR_BILL_STATUS_INTERVAL);
        }
        return 0;
    }

    public Integer getSuspendTime() {
        switch (apiType) {
            case RBS:
                return PosPreferences.Pref.getInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_SUSPEND_TIME);
            case GYB:
                return GYBSuspendTime.getStart();
        }
        return null;
    }

    public boolean isSuspended() {
        switch (apiType) {
            // Compares epoch seconds. With a stored 1000 and a current 2000, the difference is
            // 1000, which is under 3600, so the API counts as suspended. After resetSuspendTime
            // stores 0, the difference is far larger and it does not.
            case RBS:
                // suspended for 1 hour
                return ((int) (System.currentTimeMillis()/1000) - getSuspendTime()) < (1 * 60 * 60);
            case GYB:
                return GYBSuspendTime.isSuspended();
        }
        return false;
    }

    public void startSuspendTimeNow() {
        switch (apiType) {
            case RBS:
                // Stores the current time as whole epoch seconds in an int, the same unit
                // isSuspended subtracts from.
                PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_SUSPEND_TIME, (int) (System.currentTimeMillis()/1000));
                break;
            case GYB:
                GYBSuspendTime.startNow();
        }
    }

    public void resetSuspendTime() {
        switch (apiType) {
            case RBS:
                // Zero means no suspension, since any current time is far more than an hour past
                // it.
                PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_SUSPEND_TIME, 0);
                break;
            case GYB:
                GYBSuspendTime.reset();
        }
    }
}
