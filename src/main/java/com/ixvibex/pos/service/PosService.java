/*
 * Android service that keeps the app's background components running while it is alive. In
 * onCreate it records itself as the static instance, goes to the foreground with an ongoing
 * notification, and then builds and starts its daemons. createDaemons fills the daemons list in a
 * fixed order, and some entries depend on the platform type or the license status. onDestroy
 * clears the static instance and then stops every daemon in the same list order.
 */
package com.ixvibex.pos.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixvibex.electronic_invoice.ElInvThread;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.WebServer;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.PrinterServer;
import com.ixvibex.pos.tad.background.TadPollingBackgroundService;
import com.ixvibex.pos.take_away.TABookings;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogDB;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class PosService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not running.
     */
    private static PosService instance = null;

    protected ArrayList<PosDaemon> daemons = new ArrayList<PosDaemon>();

    /**
     * Returns true only when the service instance exists and the static ready flag is also set.
     */
    public static boolean isReady() {
        return instance != null && ready;
    }

    public static PosService getInstance() {
        return instance;
    }

    public void registerDaemon(PosDaemon daemon) {
        daemons.add(daemon);
    }

    /**
     * The list is rebuilt before any daemon starts, so the daemons start in the order they were
     * registered.
     */
    public void startDaemons() {
        createDaemons();
        for (PosDaemon daemon : daemons) {
            daemon.startDaemon();
        }
    }

    /**
     * The list is not cleared here. A later startDaemons call clears and rebuilds it through
     * createDaemons.
     */
    public void stopDaemons() {
        for (PosDaemon daemon : daemons) {
            daemon.stopDaemon();
        }
    }

    /**
     * Used only on the path for versions before O. On O and later, startMyOwnForeground posts with
     * id 2.
     */
    private final static int NOTIF_ID = 1;
    WifiManager.WifiLock wifiLock;
    static boolean ready = false;

    Server server = null;
    PrinterServer printerServer = null;

    public PosService() {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        int iconId = R.drawable.cashier_white;

        // The icon and title are read from this package's ApplicationInfo. If the package lookup
        // fails, the bundled cashier icon and Utils.getAppName are used instead.
        PackageManager pm = this.getPackageManager();
        String appName = null;
        ApplicationInfo ai;
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            iconId = ai.icon;
            appName = getString(ai.labelRes);
        } catch (final PackageManager.NameNotFoundException e) {
            iconId = R.drawable.cashier_white;
            appName = Utils.getAppName(this);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(iconId)
                .setContentTitle(appName);

        // Android O and later need a notification channel for a foreground notification. Older
        // versions accept a blank Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(NOTIF_ID, new Notification());
        }
        // Daemons start only after the service is in the foreground.
        startDaemons();

    }

    /**
     * The channel uses IMPORTANCE_NONE, so the required ongoing notification stays as unobtrusive
     * as possible. Creating a channel that already exists with this id does not add a second one.
     */
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.ixvibex.pos";
        String channelName = "Cashier Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("POS Service")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }

    protected void createDaemons() {
        // The list is cleared first, so calling this again does not register daemons twice.
        daemons.clear();
        // The Injector picks the concrete Server class, which must have a constructor that takes a
        // Context. A reflection failure is only logged, and server keeps whatever value it held
        // before.
        Class c = Injector.I().getActualClass(Server.class);
        try {
            server = (Server) c.getConstructor(Context.class).newInstance(this);
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InstantiationException ie) {
            ie.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        }

        registerDaemon(server);
        // The printer server is added only on non-fiscal builds running on these devices.
        if (!Platform.isFiscalVersion() && (Platform.isABOX3() || Platform.isABOXOrWalle() || Platform.isCasioV200())) {
            printerServer = PrinterServer.getInstance();
            registerDaemon(printerServer);
        }
        registerDaemon(LogDB.getInstance());
        registerDaemon(TABookings.getIstance());
        registerDaemon(WebServer.getInstance(PosApplication.getInstance()));
        registerDaemon(new TadPollingBackgroundService(this));
        // The electronic invoice thread is registered only when the license status is nonzero.
        if (VerticalsManager.getInstance().getLicenseStatus() != 0)
            registerDaemon(ElInvThread.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public synchronized void onDestroy() {
        // The instance is cleared before the daemons stop, so isReady and getInstance already
        // report the service as gone while shutdown runs.
        instance = null;
        stopDaemons();
        stopForeground(true);
        super.onDestroy();
        // The Wi-Fi lock is released only on tablets, and only if one is held.
        if (Platform.isTablet()) {
            //WIFI
            if (wifiLock != null) {
                wifiLock.release();
            }
        }
    }

}
