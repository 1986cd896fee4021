/*
 * Reads and writes electronic-invoice settings, choosing the preference group and key from the API
 * type captured once when the instance is built. Each accessor switches on that type: DISABLED
 * gives null, false or 0, RBS uses its own preference group, and GYB uses the get-your-bill group
 * or delegates to GYBSuspendTime. For RBS, suspension is an epoch-seconds integer that
 * startSuspendTimeNow writes, resetSuspendTime clears to 0 and isSuspended compares with the
 * current time. A new instance is needed to see a later change of API type.
 */
package com.ixvibex.electronic_invoice;

import com.ixvibex.electronic_invoice.GetYourBill.GYBSuspendTime;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class ElectronicInvoicePreferences {

    /**
     * Set only in the constructor, so every method of one instance answers for the same API type.
     */
    private ElectronicInvoiceApiType apiType;

    private ElectronicInvoicePreferences() {
        apiType = ElectronicInvoiceApiType.getCurrent();
    }

    public static ElectronicInvoicePreferences newInstance() {
        return new ElectronicInvoicePreferences();
    }

    public String getAccessToken() {

        switch (apiType) {
            case DISABLED:
                return null;
            case RBS:
                return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_CLOUD_BACKOFFICE_OAUTH_ACCESS_TOKEN);
            case GYB:
                return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
        }

        return null;

    }

    /**
     * Under RBS the case breaks out of the switch to the final true, so sending is always on;
     * under GYB it is on for any nonzero stored value.
     */
    public boolean isSendOn() {

        switch (apiType) {
            case DISABLED:
                return false;
            case RBS:
                // noop
                break;
            case GYB:
                return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_SEND_ON) != 0;
            default:
                return false;
        }

        return true;

    }

    public Integer getAutomaticRegistryRequestOff() {

        switch (apiType) {
            case DISABLED:
                return null;
            case RBS:
                return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_AUTO_REG_REQUEST_OFF,1);
            case GYB:
                return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ANA_REQUEST_OFF);
        }

        return null;

    }

    /**
     * Unlike the other getters, DISABLED and any unmatched type give 0 instead of null.
     */
    public Integer getStatusInterval() {

        switch (apiType) {
            case DISABLED:
                return 0;
            case RBS:
                return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_STATUS_INTERVAL);
            case GYB:
                return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_STATUS_INTERVAL);
        }

        return 0;

    }

    public Integer getSuspendTime() {

        switch (apiType) {
            case DISABLED:
                return null;
            case RBS:
                return PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_SUSPEND_TIME);
            case GYB:
                return GYBSuspendTime.getStart();
        }

        return null;

    }

    public boolean isSuspended() {

        boolean suspended = false;
        switch (apiType) {
            case DISABLED:
                suspended = false;
                break;
            case RBS:
                // Epoch seconds narrowed to int, the same unit startSuspendTimeNow stores.
                final int now = (int)(System.currentTimeMillis() / 1000L);
                // Suspended for one hour after the stored start: with a start of 1000, now 4599
                // gives 3599 and is suspended, while now 4600 gives 3600 and is not. After a reset
                // the stored value is 0, so the difference is far above 3600.
                suspended = (now - getSuspendTime()) < 3600;
                break;
            case GYB:
                suspended = GYBSuspendTime.isSuspended();
                break;
        }

        return suspended;

    }

    public void startSuspendTimeNow() {

        switch (apiType) {
            case DISABLED:
                // noop
                break;
            case RBS:
                // Stores the current epoch seconds, which isSuspended later subtracts from the
                // time then.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_SUSPEND_TIME, (int)(System.currentTimeMillis() / 1000L));
                break;
            case GYB:
                GYBSuspendTime.startNow();
                break;
        }

    }

    public void resetSuspendTime() {

        switch (apiType) {
            case DISABLED:
                // noop
                break;
            case RBS:
                // Zero makes the elapsed time in isSuspended exceed an hour, ending the
                // suspension.
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, PosPreferences.PREFERENCE_RBS_EL_INVOICE_SUSPEND_TIME, 0);
                break;
            case GYB:
                GYBSuspendTime.reset();
                break;
        }

    }

}
