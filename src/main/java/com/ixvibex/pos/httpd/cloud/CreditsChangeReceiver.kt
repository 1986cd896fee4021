/*
 * Passes a credit count to one listener through the app-local broadcast manager. The broadcast
 * helper packs the count into an intent, and onReceive hands it on only when action and extra both
 * match.
 */
package com.ixvibex.pos.httpd.cloud

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.io.Serializable

class CreditsChangeReceiver : BroadcastReceiver() {

    /**
     * While null, matching broadcasts are ignored.
     */
    var listener: ((credits: Int) -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == CREDITS_CHANGE_ACTION && intent.hasExtra(CREDITS_CHANGE_EXTRA)) {
            // A null count sent by broadcast still passes hasExtra, so the listener receives the
            // default 0.
            listener?.let { it(intent.getIntExtra(CREDITS_CHANGE_EXTRA, 0)) }
        }
    }

    companion object {
        const val CREDITS_CHANGE_ACTION = "CREDITS_CHANGE_ACTION"
        private const val CREDITS_CHANGE_EXTRA = "CREDITS_CHANGE_EXTRA"

        @JvmStatic
        fun broadcast(context: Context, credits: Int?) {
            val intent = Intent(context, CreditsChangeReceiver::class.java)
                    .setAction(CREDITS_CHANGE_ACTION)
                    .putExtra(CREDITS_CHANGE_EXTRA, credits as Serializable?)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
