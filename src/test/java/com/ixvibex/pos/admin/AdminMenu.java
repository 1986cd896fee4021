package com.ixvibex.pos.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;

import org.robolectric.android.controller.ActivityController;

/**
 * The administration and the archives as the sell screen's menu opens them: the menu button, the
 * entry of the list it shows, the tab screen it starts, then one of its tabs.
 */
public final class AdminMenu {
    private AdminMenu() {
    }

    /** The tab screen that the menu entry labelled entry (a string id) opens, started. */
    public static TabActivity open(SellScreenLogin login, int entry) throws Exception {
        login.menu(entry);
        Intent intent = login.run.next(login.page);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = login.run.start(cls, intent);
        return (TabActivity) screen.get();
    }

    /**
     * Selects the tab tagged tag, as a touch on its indicator does, and starts the screen it holds,
     * as the tab host does (Robolectric's TabHost keeps the tabs' intents and starts none).
     */
    public static <T extends Activity> T tab(SellScreenLogin login, TabActivity screen, String tag, Class<T> expected) throws Exception {
        return tabScreen(login, screen, tag, expected).get();
    }

    /** As tab, the tab's screen kept to be rebuilt (a rotation). */
    public static <T extends Activity> ActivityController<? extends T> tabScreen(SellScreenLogin login, TabActivity screen, String tag, Class<T> expected) throws Exception {
        TabHost host = screen.getTabHost();
        host.setCurrentTabByTag(tag);
        assertEquals("no tab " + tag, tag, host.getCurrentTabTag());
        Intent intent = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
        login.run.log("tab " + tag + ": " + intent.getComponent().getClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        assertTrue(cls + " is no " + expected, expected.isAssignableFrom(cls));
        return login.run.start(cls.asSubclass(expected), intent);
    }

    /** The row the list shows at position (laid out as the screen shows it). */
    public static View row(ListView list, int position) throws Exception {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())
            list.setSelection(position);
        AppRun.idleUntil(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not shown", row);
        return row;
    }

    /** A touch on the list's row at position. */
    public static void pressRow(ListView list, int position) throws Exception {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
