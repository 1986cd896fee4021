/*
 * Tracks electronic-invoice credits in stored preferences: a credit count reported by the cloud, a
 * local count of invoices emitted since that count last changed, and a flag so the low-credits
 * dialog shows only once per refill. Callers set cloudCredits when a new count arrives and call
 * onInvoiceEmitted after each invoice. The remaining estimate is cloud credits minus local usage.
 * When it falls below the threshold, a dialog offers to open a store link.
 */
package com.ixvibex.pos.utils.preferences

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixvibex.pos.R
import com.ixvibex.pos.utils.preferences.PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE

/**
 * @property cloudCredits Cloud credits count, null if not known yet.
 * @property offlineCreditsUsed Emitted electronic invoices count. Reset on [cloudCredits] change.
 * @property hasShownLowCreditsWarning True if low credits notification for the current service enabling has already been shown.
 */
class RbsInvoicePreferencesHelper private constructor() {
	/**
	 * Int.MIN_VALUE is stored to mean null, so that exact number can never be kept as a real
	 * count.
	 */
	var cloudCredits: Int?
		get() = PosPreferences.Pref.getInteger(PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, CLOUD_CREDITS,
			Int.MIN_VALUE
		).let { if (it > Int.MIN_VALUE) it else null }
		set(value) {
			val prevCredits = cloudCredits

			// Nothing is written when the count is unchanged. For example, 50 to 50 keeps the
			// usage count. 50 to 40 resets usage but keeps the warning flag. 40 to 60 also clears
			// the flag.
			if (value == null || prevCredits == null || value != prevCredits) {
				if (prevCredits == null || (value != null && prevCredits < value)) {
					hasShownLowCreditsWarning = false
				}

				offlineCreditsUsed = 0
				PosPreferences.Pref.setInteger(PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, CLOUD_CREDITS, value ?: Int.MIN_VALUE)
			}
		}

	var offlineCreditsUsed : Int
		get() = PosPreferences.Pref.getInteger(PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, OFFLINE_CREDITS_USED)
		set(value) { PosPreferences.Pref.setInteger(PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, OFFLINE_CREDITS_USED, value) }

	var hasShownLowCreditsWarning : Boolean
		get() = PosPreferences.Pref.getInteger(PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, HAS_SHOWN_LOW_CREDITS_WARNING) != 0
		set(value) { PosPreferences.Pref.setInteger(PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE, HAS_SHOWN_LOW_CREDITS_WARNING, if (value) 1 else 0) }

	/**
	 * Shared credits estimation: [cloudCredits] - [offlineCreditsUsed], 0 if cloud credits are unknown.
	 */
	val estimatedRemainingCredits : Int
		get() {
			val cloud = cloudCredits ?: return 0
			val offline = offlineCreditsUsed
			return cloud - offline
		}

	fun onInvoiceEmitted(context: Context) {
		// The count is raised before the check so this invoice is included. For example, with
		// cloud 15 and used 5, used becomes 6, the estimate is 9, which is below 10, and the
		// warning shows once.
		offlineCreditsUsed++

		if(estimatedRemainingCredits < lowCreditsWarningThreshold && !hasShownLowCreditsWarning) {
			hasShownLowCreditsWarning = true
			showLowCreditsWarning(context)
		}
	}

	private fun showLowCreditsWarning(ctx: Context) {
		AlertDialog.Builder(ctx)
			.setTitle(R.string.warning)
			.setMessage(ctx.getString(R.string.rbs_low_credits_warning, lowCreditsWarningThreshold))
			.setPositiveButton(R.string.rbs_open_xmarket) { _, _ -> openXStore(ctx) }
			.setNeutralButton(android.R.string.ok, null)
			.show()
	}

	/**
	 * Does nothing when no activity can handle the view intent, so startActivity is only called
	 * when a handler exists.
	 */
	private fun openXStore(ctx: Context) = Uri.parse("https://www.store.example")
		?.let { uri -> Intent(Intent.ACTION_VIEW, uri).takeIf { it.resolveActivity(ctx.packageManager) != null } }
		?.let { ctx.startActivity(it) }

	private val lowCreditsWarningThreshold
		get() = DEFAULT_LOW_CREDITS_THRESHOLD

	companion object {
		private const val CLOUD_CREDITS                     = "rbs_el_inv_cloud_credits"
		private const val OFFLINE_CREDITS_USED              = "rbs_el_inv_offline_credits_used"
		private const val HAS_SHOWN_LOW_CREDITS_WARNING 	= "rbs_el_inv_has_shown_low_credits_warning"

		private const val DEFAULT_LOW_CREDITS_THRESHOLD = 10

		/**
		 * The helper is created lazily on first access and then shared. JvmStatic exposes it to
		 * Java as a static getter.
		 */
		@JvmStatic
		val instance by lazy { RbsInvoicePreferencesHelper() }
	}
}
