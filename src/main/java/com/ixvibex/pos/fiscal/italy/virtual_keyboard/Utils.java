/*
 * Static helpers over a private preferences file, named by MY_PREFS, that holds the serial speed
 * and the auto-boot flag. InitSharedPrefs must run first, because every load and save uses the
 * spPrefs field it sets.
 */
package com.ixvibex.pos.fiscal.italy.virtual_keyboard;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils extends com.ixvibex.core.utils.Utils
{

    private static final String MY_PREFS = "Abox_vk";
    private static final String SPEED_PREFS = "SerialSpeed";
    private static final String BOOT_PREFS = "AutoBoot";

    private static final boolean DEF_BOOT = false;
    private static final int DEF_SPEED = 115200;

    private static Context mCont;
    private static SharedPreferences spPrefs;

    public static void InitSharedPrefs(Context cont)
    {
        mCont = cont;
        spPrefs = cont.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
    }

    public static int LoadSharedPrefsSpeed()
    {
        // Returns 115200 until a speed has been saved.
        return spPrefs.getInt(SPEED_PREFS, DEF_SPEED);
    }

    public static void SaveSharedPrefsSpeed(int newSpeed)
    {
        SharedPreferences.Editor editor = spPrefs.edit();
        editor.putInt(SPEED_PREFS, newSpeed);
        // commit writes synchronously, so the new value is stored when the call returns.
        editor.commit();
    }

    public static boolean LoadSharedPrefsBoot()
    {
        // Returns false until a value has been saved.
        return spPrefs.getBoolean(BOOT_PREFS, DEF_BOOT);
    }

    public static void SaveSharedPrefsBoot(boolean newBoot)
    {
        SharedPreferences.Editor editor = spPrefs.edit();
        editor.putBoolean(BOOT_PREFS, newBoot);
        editor.commit();
    }
}
