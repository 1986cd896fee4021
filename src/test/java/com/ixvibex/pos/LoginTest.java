package com.ixvibex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.permissions.PermissionsManagementActivity;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManagementActivity;
import com.lorlarix.ats.persistence.PosDatabaseAccessor;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.services.category.CategoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.rt.RtPrinterStandIn;

/**
 * The Italian app's login: on Main's PIN keypad the administrator's PIN that the new database
 * holds (9999) logs operator 1 in, and the sell screen opens with the categories of the database,
 * one of them added through the catalogue service.
 * The fiscal printer is the RT stand-in, where the printer settings point. No licence can be had
 * here, so Main opens the licence screen after the check; the test then takes the step Main takes
 * for a licensed app (setLayout, initNormal), which no start of the app reaches without a licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class LoginTest {

    @Test
    public void operatorLogsInWithPinAndTheSellScreenOpens() throws Exception {
        RtPrinterStandIn rt = new RtPrinterStandIn("127.0.0.1", 0);
        rt.start();
        try {
            AppRun run = new AppRun("italy-login");
            Class<? extends Main> launcher = Injector.I().getActualClass(Main.class);
            ActivityController<? extends Main> controller = run.start(launcher,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), launcher));
            Main main = controller.get();
            ActivityController<PermissionsManagementActivity> folders = run.follow(main, PermissionsManagementActivity.class);

            // the printer settings, as the fiscal printer screen saves them
            ContentValues cv = new ContentValues();
            cv.put("printf_connection_type", 1);
            cv.put("printf_ip_address", "127.0.0.1");
            cv.put("printf_ip_port", rt.getPort());
            assertEquals(1, Static.updateDB("parametri_printf", cv, "printf_id=1"));
            run.log("fiscal printer: RT stand-in at 127.0.0.1:" + rt.getPort());

            // a category added as the catalogue service adds one
            Category bar = new Category();
            bar.setName("Bar");
            CategoryService.INSTANCE.CreateCategory(bar);
            run.log("category added through CategoryService: Bar");

            run.back(folders, main);
            assertEquals(VerticalsManagementActivity.class.getName(), run.next(main).getComponent().getClassName());
            run.log("licensed step taken by the test: setLayout, initNormal");
            main.setLayout();
            main.initNormal();
            View keypad = main.findViewById(R.id.pin_kbd);
            AppRun.idleUntil(() -> keypad.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, keypad.getVisibility());
            run.log("login screen: PIN keypad shown");

            for (int key : new int[]{R.id.key9, R.id.key9, R.id.key9, R.id.key9})
                main.findViewById(key).performClick();
            main.findViewById(R.id.keyOk).performClick();
            Intent sell = run.next(main);
            assertEquals(1, sell.getIntExtra("userId", -1));
            run.log("operator logged in: " + main.getOperator().getId() + " " + main.getOperator().getName());

            PosMainPage page = run.start(Injector.I().getActualClass(PosMainPage.class), sell).get();
            ListAdapter shown = ((ListView) page.findViewById(R.id.pos_categories_list)).getAdapter();
            StringBuilder names = new StringBuilder();
            // the catalogue's database (Room), which the sell screen reads
            try (Cursor c = PosDatabaseAccessor.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT category_name FROM category ORDER BY category_name")) {
                assertEquals(c.getCount(), shown.getCount());
                for (int i = 0; c.moveToNext(); i++) {
                    assertEquals(c.getString(0), ((Category) shown.getItem(i)).getName());
                    names.append(i > 0 ? ", " : "").append(c.getString(0));
                }
            }
            assertTrue(names.toString().contains("Bar"));
            run.log("sell screen: " + page.getClass().getName() + ", categories: " + names);
        } finally {
            if (Static.fiscalPrinter != null)
                Static.fiscalPrinter.closeConnection();
            rt.close();
        }
    }
}
