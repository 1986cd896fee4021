/*
 * Relays a credits count between app components through LocalBroadcastManager, so only receivers
 * registered with that in-process manager get it; senders call broadcast, and a registered
 * receiver passes the count to its listener.
 */
package com.ixvibex.pos.italy.httpd.cloud

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class CreditsChangeReceiver() : BroadcastReceiver() {
    /**
     * Called on the thread that delivers the broadcast, and only for intents that carry the
     * credits extra; it stays silent while null.
     */
    var listener: ((Int?) -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == CREDITS_CHANGE_ACTION && intent.hasExtra(CREDITS_CHANGE_EXTRA)) {
            // The fallback 0 is used only if the extra is not stored as an int.
            listener?.invoke(intent.getIntExtra(CREDITS_CHANGE_EXTRA, 0))
        }
    }

    companion object {
        const val CREDITS_CHANGE_ACTION = "CREDITS_CHANGE_ACTION"
        private const val CREDITS_CHANGE_EXTRA: String = "CREDITS_CHANGE_EXTRA"

        @JvmStatic
        fun broadcast(context: Context, credits: Int?) {
            val intent = Intent(context, CreditsChangeReceiver::class.java)
                .setAction(CREDITS_CHANGE_ACTION)
                .putExtra(CREDITS_CHANGE_EXTRA, credits)

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
