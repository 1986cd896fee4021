/*
 * Starts the German app under the GermanApp runner and walks its first screens through AppRun. The
 * Injector resolves the launcher, which opens the folders screen. While that screen is up, the
 * test checks the database, the configuration and the licence state. It then starts the services,
 * moves on to the licence screen and backs out of it, and stops the run last.
 */
package com.ixvibex.pos.germany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.R;
import com.ixvibex.pos.permissions.PermissionsManagementActivity;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.service.PosService;
import com.ixvibex.pos.verticals.VerticalsManagementActivity;
import com.ixvibex.pos.verticals.VerticalsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The German app as its host starts it, on its own resource package: PosApplication_C, then the
 * launcher Main as it maps it (Main_C).
 * The boot creates the database and loads the configuration. With no licence stored, the licence
 * check gives DEMO status with no vertical. After the folders screen, Main opens the licence screen;
 * leaving it without a licence closes the app.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class AppStartTest {

    @Test
    public void bootsAndShowsTheLicenceScreen() throws Exception {
        AppRun run = new AppRun("germany");
        // The Injector maps the base Main class to the class the German app launches, which must
        // be Main_C.
        Class<? extends Main> launcher = Injector.I().getActualClass(Main.class);
        assertEquals(Main_C.class, launcher);
        run.log("launcher: " + launcher.getName());
        // The intent carries the main action and the launcher category, as the home screen sends
        // it.
        ActivityController<? extends Main> main = run.start(launcher,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), launcher));

        ActivityController<PermissionsManagementActivity> folders = run.follow(main.get(), PermissionsManagementActivity.class);
        assertTrue(Static.dataBase.getPath().endsWith("ordinazioni.db"));
        try (Cursor c = Static.dataBase.rawQuery("SELECT operator_name FROM operator ORDER BY _id", null)) {
            // At least two operators are expected; position 1 is the second row by _id, logged as
            // operator 1.
            assertTrue(c.getCount() >= 2);
            c.moveToPosition(1);
            run.log("database: ordinazioni.db created, operators: " + c.getCount() + ", operator 1: " + c.getString(0));
        }
        try (Cursor c = Static.dataBase.rawQuery("SELECT config_currency FROM config", null)) {
            assertTrue(c.moveToFirst());
            // The currency in Configs equals the one in the config table, showing that the
            // configuration was read from the new database.
            assertEquals(c.getString(0), Configs.currency);
        }
        run.log("configuration loaded: currency " + Configs.currency);
        assertEquals(VerticalsManager.DEMO, VerticalsManager.getInstance().getLicenseStatus());
        assertNull(VerticalsManager.getInstance().getActiveVertical());
        run.log("licence status: " + VerticalsManager.getInstance().getLicenseStatus() + " (DEMO, no licence stored), active vertical: none");

        // The services are started while the folders screen is still up, before going back to
        // Main.
        run.runServices();
        assertNotNull(PosService.getInstance());
        run.log("services up: " + PosService.getInstance().getClass().getName());
        // Going back from the folders screen returns to Main, which then opens the licence screen
        // followed next.
        run.back(folders, main.get());
        ActivityController<VerticalsManagementActivity> licences = run.follow(main.get(), VerticalsManagementActivity.class);
        View activate = licences.get().findViewById(R.id.sysoptions_verticals_activate_btn);
        assertEquals(View.VISIBLE, activate.getVisibility());
        run.log("licence screen: licence code, user, password, " + ((Button) activate).getText());

        run.back(licences, main.get());
        // Going back from the licence screen with no licence stored leaves Main finishing.
        assertTrue(main.get().isFinishing());
        run.log("closed without a licence: " + launcher.getSimpleName() + " finishing");
        run.stop();
    }
}
