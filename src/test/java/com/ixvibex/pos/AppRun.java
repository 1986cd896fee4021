package com.ixvibex.pos;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * An app started as its host starts it, under Robolectric: the device has granted what the app asks
 * for, has an Android id and Wi-Fi on; each screen the app opens is started in turn. What the run reaches is
 * written to target/appstart-&lt;app&gt;.txt and printed.
 */
public class AppRun {
    private final PrintWriter record;
    private final Map<Activity, Intent> starts = new HashMap<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    public AppRun(String name) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        ShadowEnvironment.addExternalDir("emulated/0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        new File("target").mkdirs();
        record = new PrintWriter(new FileWriter("target/appstart-" + name + ".txt"), true);
        log("app: " + app.getClass().getName());
    }

    public void log(String line) {
        record.println(line);
        System.out.println(line);
    }

    /**
     * Runs the main looper, its clock going on as the app's background tasks run and post to it,
     * until done holds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idle(done, 300);
    }

    /** As idleUntil, for a long job of the app: up to seconds, as a slow machine may need. */
    public static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        idle(done, seconds * 10);
    }

    private static void idle(BooleanSupplier done, int times) throws InterruptedException {
        for (int i = 0; i < times && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that from starts. */
    public Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next[0]);
        log("screen: " + next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for the next activity that from starts, and starts it. */
    public <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) throws InterruptedException {
        return start(expected, next(from));
    }

    /** The user leaves screen with back; its result goes to the activity that opened it. */
    public void back(ActivityController<?> screen, Activity opener) throws InterruptedException {
        Activity a = screen.get();
        a.onBackPressed();
        log("back from: " + a.getClass().getName());
        shadowOf(opener).receiveResult(starts.get(a), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        screen.pause().stop().destroy();
        idle(() -> false, 20);
    }

    /**
     * The host runs the services the app started; they stop at stop(). Those that stopped
     * themselves since are destroyed first, as the system destroys them.
     */
    public void runServices() throws Exception {
        for (Iterator<ServiceController<?>> i = services.iterator(); i.hasNext(); ) {
            ServiceController<?> s = i.next();
            if (shadowOf(s.get()).isStoppedBySelf()) {
                log("service stopped itself: " + s.get().getClass().getName());
                s.destroy();
                i.remove();
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            log("service: " + i.getComponent().getClassName());
            services.add(Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                    .create().startCommand(0, 1));
        }
    }

    public void stop() {
        for (ServiceController<?> s : services)
            s.destroy();
    }

    public <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        starts.put(c.get(), intent);
        idle(() -> false, 20);
        return c;
    }
}
