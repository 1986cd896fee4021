package com.ixvibex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.permissions.PermissionsManagementActivity;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManagementActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Consumer;

import standin.rt.RtPrinterStandIn;

/**
 * The app from its start to the sell screen that the PIN login opens, as LoginTest takes it: the
 * launcher as the app maps it, the folders screen, the fiscal printer settings pointed at the RT
 * stand-in, the licence screen, then the step Main takes for a licensed app (setLayout, initNormal),
 * which no start reaches here without a licence, and the administrator's PIN (9999) on the keypad.
 */
public final class SellScreenLogin implements AutoCloseable {
    public final AppRun run;
    public final RtPrinterStandIn rt;
    public final Main main;
    public final ActivityController<? extends PosMainPage> screen;
    public final PosMainPage page;

    /**
     * @param services   the host runs the services that Main starts (PosService, the web server on 8081)
     * @param beforeLogin run while the folders screen is up, after the printer settings are saved
     */
    public SellScreenLogin(String record, boolean services, Consumer<AppRun> beforeLogin) throws Exception {
        this(record, services, true, beforeLogin);
    }

    /**
     * @param rtPrinter the fiscal printer settings point at the RT stand-in (the Italian app); a
     *                  non-fiscal app (the German one) has none
     */
    public SellScreenLogin(String record, boolean services, boolean rtPrinter, Consumer<AppRun> beforeLogin) throws Exception {
        rt = rtPrinter ? new RtPrinterStandIn("127.0.0.1", 0) : null;
        if (rt != null)
            rt.start();
        run = new AppRun(record);
        Class<? extends Main> launcher = Injector.I().getActualClass(Main.class);
        ActivityController<? extends Main> controller = run.start(launcher,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), launcher));
        main = controller.get();
        ActivityController<PermissionsManagementActivity> folders = run.follow(main, PermissionsManagementActivity.class);
        if (services)
            run.runServices();

        // the printer settings, as the fiscal printer screen saves them
        if (rt != null) {
            ContentValues cv = new ContentValues();
            cv.put("printf_connection_type", 1);
            cv.put("printf_ip_address", "127.0.0.1");
            cv.put("printf_ip_port", rt.getPort());
            assertEquals(1, Static.updateDB("parametri_printf", cv, "printf_id=1"));
            run.log("fiscal printer: RT stand-in at 127.0.0.1:" + rt.getPort());
        }
        if (beforeLogin != null)
            beforeLogin.accept(run);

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
        screen = run.start(Injector.I().getActualClass(PosMainPage.class), sell);
        page = screen.get();
    }

    /** The sell screen's menu button, then the entry of the menu labelled entry (a string id). */
    public void menu(int entry) {
        page.findViewById(R.id.pos_menu_btn).performClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("the sell screen's menu did not open", menu);
        String label = page.getString(entry);
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (label.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        fail("no menu entry " + label);
    }

    @Override
    public void close() throws Exception {
        run.stop();
        if (Static.fiscalPrinter != null)
            Static.fiscalPrinter.closeConnection();
        // the next test's Main takes a printer left connected as its own (Main.startPrintF)
        Static.fiscalPrinter = null;
        if (rt != null)
            rt.close();
    }
}
