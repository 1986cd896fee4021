/*
 * Helpers for the licence migration: version checks on the app and OS, and building the licence
 * list. isOSValid reads the build id through getBuildId. getNewGarconLicences reads stored
 * licences, and addOldGarconLicenses then makes their count match the device total. Parsing
 * failures are caught and treated as invalid or absent.
 */
package com.ixvibex.pos.modules

import android.database.Cursor
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.ixvibex.core.utils.ShellUtils
import com.ixvibex.pos.PosApplication
import com.ixvibex.pos.admin.licenses.DeviceLicenses
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.db.DBUtils

fun isATSVersionValid(major : Int, minor: Int):Boolean{
    return try {
        // Digit positions define the fields: version code 31205 gives major 3 (first digit) and
        // minor 12 (next two). Codes shorter than three digits throw, and the catch returns false.
        val appVersionStr = Utils.getAppVersionCode().toString()
        val appMajor = appVersionStr.substring(0, 1).toInt()
        val appMinor = appVersionStr.substring(1, 3).toInt()
        appMajor > major || appMajor == major && appMinor >= minor
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun getBuildId(): String? {
    return try {
        val commandResp: HashMap<String, ArrayList<String>> =
            ShellUtils.runCommandsAndWait(
                "sh",
                arrayOf("getprop ro.build.id"),
            )
        val responseStr = commandResp["stdout"] as ArrayList<String>
        // Only the first stdout line is used; empty output throws and yields null.
        responseStr[0]
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun isOSValid(major: Int, minor: Int, subLevel: Int): Boolean {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        val currentOs = getBuildId() ?: return false

        try {

            val trimmed = currentOs.trim()
            // Expects "major.minor.patch". Fewer than three tokens throw, and the catch falls
            // through to false.
            val tokens = trimmed
                .split(".")
                .take(3)

            // A patch token like "13a" keeps only its leading digits
            val payloadSubLevel = if (tokens[2].toIntOrNull() == null) {
                // A patch with no leading digit leaves an empty string, which fails toInt and
                // makes the result false.
                tokens[2].toCharArray()
                    .map { it.toString() }
                    .takeWhile { it.toIntOrNull() != null }
                    .joinToString("")
                    .toInt()
            } else{
                tokens[2].toInt()
            }

            // Example: "3.2.13a" parses as 3, 2, 13 and passes for 3.2.13, while "3.1.20" fails on
            // minor 1 < 2.
            return tokens[0].toInt() > major || tokens[0].toInt() == major && tokens[1].toInt() > minor || tokens[0].toInt() == major && tokens[1].toInt() == minor && payloadSubLevel >= subLevel

        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else return true
    return false
}

fun getNewGarconLicences():MutableList<String>{
    val bapiToken = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number")
    val licenseList = mutableListOf<String>()
    val cursor: Cursor = Static.dataBase.rawQuery("SELECT used_licenses_value FROM used_licenses", null)
    while (cursor.moveToNext()) {
        val byteLicence = DeviceLicenses.decode(cursor.getString(cursor.getColumnIndex("used_licenses_value")))
        if (byteLicence != null && byteLicence.isNotEmpty()) {
            // Each decoded value ends with the record-number token's bytes, which are cut off.
            // Example: 14 decoded bytes with a 6-byte token keep the first 8.
            val resultSize = byteLicence.size - bapiToken.toByteArray().size
            val output = ByteArray(resultSize)
            System.arraycopy(byteLicence, 0, output, 0, resultSize)
            Log.i("LegacyConversion","licenza garcon "+String(output))
            licenseList.add(String(output))
        }
    }
    cursor.close()
    return licenseList
}

/**
 * Mutates and returns the passed list. Example: with 2 licences and a device total of 5, it
 * appends "<id>0", "<id>1" and "<id>2".
 */
fun addOldGarconLicenses(licenses: MutableList<String>): List<String> {

    val appContext = PosApplication.getInstance()
    val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
    // Uses at most the first 8 characters of the Android ID as the prefix for padded entries.
    val modifiedAndroidId = androidId.substring(0, minOf(8, androidId.length))

    val totalLicenses = licenses.size
    val totalDeviceLicenses = DeviceLicenses.getTotalDeviceLicenses(modifiedAndroidId)

    if (totalDeviceLicenses > totalLicenses) {
        for (i in 0 until totalDeviceLicenses - totalLicenses) {
            licenses.add("$modifiedAndroidId$i")
            Log.i("LegacyConversion","licenza garcon vecchia "+"$modifiedAndroidId$i")
        }
    } else if (totalLicenses > totalDeviceLicenses) {
        for (i in 0 until totalLicenses - totalDeviceLicenses) {
            // Extra entries are dropped from the end of the list.
            licenses.removeLast()
        }
    }

    return licenses
}
