/*
 * Runs a background loop that broadcasts service_started and then, every five seconds, broadcasts
 * a sync_disabled status over LocalBroadcastManager until the stopping flag is set. The flags link
 * the worker thread with callers. working keeps onHandleIntent from entering the loop while it is
 * set; sleeping tells stopService whether the loop is inside its sleep; and stopping is checked
 * after every sleep. onDestroy sends service_stopped, so listeners see both the start and the end.
 */
package com.ixvibex.pos.central_closure;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CentralClosureService extends IntentService {
    /**
     * Assigned by the constructor, so it holds the most recently constructed service. getinstance
     * constructs one only when none exists yet.
     */
    private static CentralClosureService instance = null;
    /**
     * Milliseconds between loop iterations.
     */
    private static final long CHECK_INTERVAL = 5000;
    private final String LOG_TAG = "CentralClosureService";
    private boolean working = false;
    private boolean stopping = false;
    private boolean sleeping = false;

    public CentralClosureService() {
        super("CentralClosureService");
        instance = this;
    }

    public static CentralClosureService getinstance() {
        if (instance == null) {
            instance = new CentralClosureService();
        }
        return instance;
    }

    /**
     * When the loop is asleep, stopSelf is called right away. Otherwise the loop sees the flag
     * after its current sleep and stops itself.
     */
    public void stopService() {
        stopping = true;
        if (sleeping) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcastStatus("service_stopped", null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if(working)
                return;

            working = true;
            sendBroadcastStatus("service_started", null);

            // sleeping is true only around the Thread.sleep call, which is the state stopService
            // checks before calling stopSelf.
            while (!stopping) {
                sleeping = true;
                Thread.sleep(CHECK_INTERVAL);
                sleeping = false;

                // The flag is checked again after waking, so a stop requested during the sleep
                // ends the loop without one more broadcast.
                if(stopping) {
                    stopSelf();
                    return;
                }

                sendBroadcastStatus("sync_disabled", null);
            }
        } catch (InterruptedException e) {
            // On interrupt, working is cleared so a later intent can enter the loop again. The
            // interrupt status is then restored on the thread.
            working = false;
            Thread.currentThread().interrupt();
        }
    }

    private void sendBroadcastStatus(String status, String msg) {
        // The status travels as the com.ixvibex.pos.STATUS extra on this action, and it is
        // delivered only within the app through LocalBroadcastManager.
        Intent intent = new Intent("com.ixvibex.pos.central_closure.BROADCAST.SERVICE.STATUS")
                .putExtra("com.ixvibex.pos.STATUS", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
