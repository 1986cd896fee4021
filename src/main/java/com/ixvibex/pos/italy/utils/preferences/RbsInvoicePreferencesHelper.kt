/*
 * Tracks electronic-invoice credits in preferences: the last count reported by the cloud, invoices
 * emitted since then, and a once-only low-credits flag. setCloudCredits resets the local counter
 * whenever a new count arrives. onInvoiceEmitted increments it and shows a warning dialog the
 * first time the estimate drops below the threshold. The flag is cleared only when the cloud count
 * first appears or grows, so a falling count does not repeat the warning.
 */
package com.ixvibex.pos.italy.utils.preferences

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixvibex.pos.italy.R
import com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE
import com.ixvibex.pos.utils.preferences.PosPreferences.Pref

class RbsInvoicePreferencesHelper private constructor() {
    companion object {

        /**
         * Stored as Int.MIN_VALUE to mean no count has been received yet.
         */
        private const val CLOUD_CREDITS = "rbs_el_inv_cloud_credits"
        private const val OFFLINE_CREDITS_USED = "rbs_el_inv_offline_credits_used"
        private const val HAS_SHOWN_LOW_CREDITS_WARNING = "rbs_el_inv_has_shown_low_credits_warning"

        private const val DEFAULT_LOW_CREDITS_THRESHOLD = 10

        @JvmStatic
        val instance: RbsInvoicePreferencesHelper by lazy {
            RbsInvoicePreferencesHelper()
        }
    }

    fun getEstimatedRemainingCredits(): Int {
        // Cloud count minus local uses, e.g. 15 − 6 = 9; 0 when the cloud count is unknown.
        return getCloudCredits()?.minus(getOfflineCreditsUsed()) ?: 0
    }

    fun getCloudCredits(): Int? {
        val credits = Pref.getInteger(
            PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
            CLOUD_CREDITS,
            Int.MIN_VALUE
        )

        return if (credits > Int.MIN_VALUE) credits else null
    }

    fun setCloudCredits(credits: Int?) {
        val previousCloudCredits = getCloudCredits()

        // An unchanged count returns early, so the local counter keeps running between identical
        // syncs.
        if (credits != null && previousCloudCredits != null && credits == previousCloudCredits)
            return

        // Example: previous 12, new 20 clears the flag; previous 12, new 8 or null keeps it.
        if (previousCloudCredits == null || credits != null && previousCloudCredits < credits)
            setHasShownLowCreditsWarning(false)

        // The new cloud count already reflects earlier invoices, so local uses restart from zero.
        setOfflineCreditsUsed(0)

        Pref.setInteger(
            PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
            CLOUD_CREDITS,
            credits ?: Int.MIN_VALUE
        )
    }

    fun getOfflineCreditsUsed(): Int {
        return Pref.getInteger(
            PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
            OFFLINE_CREDITS_USED,
        )
    }

    fun setOfflineCreditsUsed(credits: Int) {
        Pref.setInteger(
            PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
            OFFLINE_CREDITS_USED,
            credits
        )
    }

    /**
     * Stored as an int, with any nonzero value meaning shown.
     */
    fun getHasShownLowCreditsWarning(): Boolean {
        return Pref.getInteger(
            PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
            HAS_SHOWN_LOW_CREDITS_WARNING,
        ) != 0
    }

    fun setHasShownLowCreditsWarning(hasShown: Boolean) {
        Pref.setInteger(
            PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,
            HAS_SHOWN_LOW_CREDITS_WARNING,
            if (hasShown) 1 else 0
        )
    }

    /**
     * Needs a context that can host an AlertDialog, such as an Activity, because the warning may
     * be shown here.
     */
    fun onInvoiceEmitted(context: Context) {
        setOfflineCreditsUsed(getOfflineCreditsUsed() + 1)

        // Counted after incrementing: with cloud 15, the sixth invoice gives 9 < 10 and triggers
        // the warning.
        if (
            getEstimatedRemainingCredits() < getLowCreditsWarningThreshold() &&
            !getHasShownLowCreditsWarning()
        ) {
            setHasShownLowCreditsWarning(true)
            showLowCreditsWarning(context)
        }
    }

    private fun showLowCreditsWarning(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.warning)
            .setMessage(context.getString(
                R.string.rbs_low_credits_warning,
                getLowCreditsWarningThreshold())
            )
            .setPositiveButton(R.string.rbs_open_xmarket) { _, _ -> openXStore(context) }
            .setNeutralButton(android.R.string.ok, null)
            .show()
    }

    private fun openXStore(context: Context) {
        Uri.parse("https://www.shop.example")?.also { uriToLaunch ->
            val intentToLaunch = Intent(
                Intent.ACTION_VIEW,
                uriToLaunch
            ).takeIf {
                // Launches only when some installed app can handle the link; otherwise nothing
                // happens.
                it.resolveActivity(context.packageManager) != null
            }

            if (intentToLaunch != null) {
                context.startActivity(intentToLaunch)
            }
        }
    }

    private fun getLowCreditsWarningThreshold(): Int {
        return DEFAULT_LOW_CREDITS_THRESHOLD
    }
}
