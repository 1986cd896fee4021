/*
 * Runs a once-a-minute check of the last smart order message. While the flag is set, a matching
 * broadcast makes the initialized integration check its last message. One minute later it either
 * calls setAlarm, which sends the next local broadcast, or calls cancelAlarm. setAlarm raises the
 * flag and sends the first broadcast. cancelAlarm clears the flag and cancels a matching
 * AlarmManager pending intent.
 */
package it.rch.integration.smartOrder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import it.rch.integration.RCHIntegration

class SmartOrderModuleAlarmReceiver: BroadcastReceiver() {

    private val TAG: String = "somAlarmReceiver"
    /**
     * Only setAlarm sets this flag and only cancelAlarm clears it. It gates both onReceive and the
     * delayed re-arm.
     */
    var alarmIsActive = false

    override fun onReceive(ctx: Context, intent: Intent) {
        val extra = intent.getStringExtra(SmartOrderModule.SMART_ORDER_MODULE_ALARM_EXTRA)
        // Intents that lack the extra, or that arrive while the flag is cleared, do nothing and
        // schedule no further run, which ends the loop.
        if (!extra.isNullOrEmpty() && alarmIsActive) {

            when (extra) {
                SmartOrderModule.SMART_ORDER_MODULE_ALARM_INTENT -> {
                    if(RCHIntegration.isRCHIntegrationSmartOrderInitialized()) {
                        Log.i(TAG,"onReceive")
                        RCHIntegration.smartOrder()!!.checkLastMessage()
                    }
                }
            }

            // After one minute, re-arm the alarm if still active, otherwise cancel it
            val runnable = Runnable {
                if (alarmIsActive) {
                    setAlarm(ctx)
                } else {
                    cancelAlarm(ctx)
                }
            }
            // The runnable reads the flag when it fires 60000 ms later, so a cancelAlarm call in
            // between stops the next broadcast.
            Handler().postDelayed(runnable, 60000)
        }
    }

    fun setAlarm(context: Context) {
        alarmIsActive = true
        val intent = Intent(SmartOrderModule.SMART_ORDER_MODULE_ALARM_INTENT)
        intent.putExtra(
            SmartOrderModule.SMART_ORDER_MODULE_ALARM_EXTRA,
            SmartOrderModule.SMART_ORDER_MODULE_ALARM_INTENT
        )
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        Log.i(TAG,"setAlarm")

    }

    fun cancelAlarm(context: Context) {
        Log.i(TAG,"cancelAlarm")
        alarmIsActive = false

        val intent = Intent(context, SmartOrderModuleAlarmReceiver::class.java)
        intent.putExtra(
            SmartOrderModule.SMART_ORDER_MODULE_ALARM_EXTRA,
            SmartOrderModule.SMART_ORDER_MODULE_ALARM_INTENT
        )
        // AlarmManager.cancel only removes alarms whose pending intent matches this request code
        // and intent; extras are ignored in that match.
        val pIntent =
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pIntent)
    }
}
