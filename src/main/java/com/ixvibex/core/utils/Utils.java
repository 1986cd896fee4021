/*
 * Static helpers for formatting dates and numbers, setting the system clock, reading system
 * properties and locating a data folder on external storage. The clock and property helpers run
 * shell commands through ShellUtils and read its stdout and stderr lists.
 */
package com.ixvibex.core.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ixvibex.core.Configs;


import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class Utils {

    public static final char CSV_SEPARATOR = ';';
    public static String xml_export_directory = "/.xml_exports"; //hidden folder
    protected static String export_directory = "exports";
    protected static DecimalFormat dformat;
    public static String PENDING_LOG ="log.json";
    public static String PENDING_CART ="cart.json";
    public static String directory_traduzioni = "/traduzioni";
    public static Random random;
    public static Locale locale;

    static {
        // Configs.numero_decimali picks three decimals when it is 3 and two otherwise, and the
        // separator is forced to '.', so with two decimals 1.5 formats as "1.50".
        String zerofill = "0.00";
        if (Configs.numero_decimali == 3)
            zerofill = "0.000";
        dformat = new DecimalFormat(zerofill);
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setDecimalSeparator('.');
        dformat.setDecimalFormatSymbols(symbol);

        random = new Random();
    }

    /**
     * Builds DDMMYY with the day and month zero-padded; for example, 7 March 2024 gives "07" +
     * "03" + "24" = "070324". MONTH is zero-based, so the test is against 9 and one is added.
     */
    public static String getSimpleDateString(Calendar cal) {
        String s = "";
        if (cal.get(Calendar.DAY_OF_MONTH) < 10) s = s + "0";
        s = s + cal.get(Calendar.DAY_OF_MONTH);

        if (cal.get(Calendar.MONTH) < 9) s = s + "0";
        s = s + (cal.get(Calendar.MONTH) + 1);

        s = s + (cal.get(Calendar.YEAR) - 2000);

        return s;
    }

    /**
     * Formats the time in UTC as YYYY.MM.DD-HH:MM:SS and restores the caller's time zone before
     * returning. On a device that is not rooted, it opens the system date settings screen and
     * returns true once that screen starts. On a rooted device, it runs busybox date through su
     * and reports success only when stderr is empty.
     */
    public static boolean setLinuxDatetime(Context context, Calendar cal) {
        TimeZone tz = cal.getTimeZone();
        // This changes the caller's Calendar, so the original zone is saved first and put back
        // before any later use. The instant in millis is the same in either zone.
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        ArrayList<String> cmds = new ArrayList<>();

        String dt = "" + cal.get(Calendar.YEAR);

        dt += ".";
        if (cal.get(Calendar.MONTH) + 1 < 10) dt = dt + "0";
        dt = dt + (cal.get(Calendar.MONTH) + 1);
        dt += ".";
        if (cal.get(Calendar.DAY_OF_MONTH) < 10) dt = dt + "0";
        dt = dt + cal.get(Calendar.DAY_OF_MONTH);
        dt += "-";

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        if (hour < 10) dt = dt + "0";
        dt = dt + hour;
        dt += ":";
        if (min < 10) dt = dt + "0";
        dt = dt + min;
        dt += ":";
        if (sec < 10) dt = dt + "0";
        dt = dt + sec;

        cal.setTimeZone(tz);

        if (!ShellUtils.isDeviceRooted()) {   //modalita' manuale
            try {
                Intent setTime = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                final long when = cal.getTimeInMillis();
                setTime.putExtra("Time", Long.toString(when));
                context.startActivity(setTime);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {  //modalita automatica
            cmds.add("busybox date -s " + dt);
            ArrayList<String> res = null;
            try {
                res = ShellUtils.runCommandsAndWait("su", cmds).get(ShellUtils.STDERR);
                // A null result from the shell call, or any stderr output, counts as failure.
                if (res != null && res.size() == 0)
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the first stdout line of getprop. If the command prints nothing, get(0) throws
     * IndexOutOfBoundsException.
     */
    public static String getProp(String name) throws IOException {
        ArrayList<String> cmds = new ArrayList<String>();
        String cmd = "getprop " + name;
        cmds.add(cmd);

        return ShellUtils.runCommandsAndWait("sh", cmds.toArray(new String[cmds.size()]))
                .get(ShellUtils.STDOUT).get(0);
    }

    /**
     * Any exception counts as not a number, including a null input and values outside the int
     * range.
     */
    public static boolean isIntNumber(String num) {
        try {
            Integer.parseInt(num);
        } catch (Exception nfe) {
            return false;
        }

        return true;
    }

    //returns null if neither atos, rch, and mct folders exist on sdcard
    public static String getMainRchFolderPath() {
        // Checks atos, then rch, then mct under external storage. The first folder that exists
        // wins, and null is returned if none exists.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File rchFolder = new File(sdcardPath + "/atos/"); //atos has precedence
        if (!rchFolder.exists())
            rchFolder = new File(sdcardPath + "/rch/");
        if (!rchFolder.exists())
            rchFolder = new File(sdcardPath + "/mct/");
        if (rchFolder.exists()) {
            return rchFolder.getAbsolutePath();
        }
        return null;
    }
}
