package com.ixvibex.pos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvibex.pos.admin.fiscal.sending_block.SendingBlockService;
import com.ixvibex.pos.fiscalprinter.MessaInServizioService;
import com.ixvibex.pos.httpd.cloud.BackofficeSyncService;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.mysql.jdbc.MySqlJdbc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.lorlarix.ats.services.iot.SyncMqttService;

/**
 * Start-up steps of the application, in the order Main runs them: preBoot before the database is
 * opened, earlyBoot on the boot thread right after it (background part, then the foreground part
 * on the main thread), mainBoot once the start screen is ready, terminator when Main is destroyed.
 * Each country maps its own subclass (Bootstrap_C) through the Injector.
 */
public class Bootstrap {

    private static final String LOG_TAG = "Bootstrap";

    private static Bootstrap instance;

    public static synchronized Bootstrap getInstance() {
        if (instance == null) {
            instance = Injector.I().getInstance(Bootstrap.class);
        }
        return instance;
    }

    /** The licence modules of the app (the country's Modules class); their state comes from the licence. */
    public void preBoot(Context ctx) {
        Modules.C(ctx);
    }

    /**
     * Runs on the boot thread: the background part here, the part that shows dialogs is posted to
     * the main thread.
     */
    public void earlyBoot(final Context ctx) {
        earlyBootBackground(ctx);
        new Handler(Looper.getMainLooper()).post(() -> earlyBootForeground(ctx));
    }

    public void earlyBootBackground(Context ctx) {
    }

    public void earlyBootForeground(Context ctx) {
    }

    /**
     * Starts the background services that run for the whole session: the RT activation check and
     * the sending block of the RT on fiscal builds, and the back-office sync where it is supported,
     * with the catalogue sync over MQTT (it connects once the IoT setup of the back office is there).
     */
    public void mainBoot(Context ctx) {
        if (Platform.isFiscalVersion()) {
            ctx.startService(new Intent(ctx, MessaInServizioService.class));
            ctx.startService(new Intent(ctx, SendingBlockService.class));
        }
        if (Customization.backofficeSupport) {
            ctx.startService(new Intent(ctx, Injector.I().getActualClass(BackofficeSyncService.class)));
            ctx.startService(new Intent(ctx, SyncMqttService.class));
        }
    }

    public void terminator() {
    }

    /**
     * Tries the shared MySQL database at the configured server address on a thread of its own and
     * logs whether it answers.
     */
    public static class TestMysql {

        public TestMysql() {
            new Thread(() -> {
                MySqlJdbc db = MySqlJdbc.getInstance();
                boolean connected = db.connect();
                Log.i(LOG_TAG, "MySQL server " + (connected ? "reachable" : "not reachable"));
                if (connected) {
                    db.disconnect();
                }
            }, "TestMysql").start();
        }
    }
}
