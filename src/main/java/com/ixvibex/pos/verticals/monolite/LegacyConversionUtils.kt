/*
 * Helpers for the legacy conversion flow: they build alert and progress dialogs, check a role
 * list, and find, read and delete the rch.ini settings file. getIniFileData chains getIniFile and
 * readFile. deleteAllIniFile clears the same four locations that getIniFile searches, so the two
 * path lists must be kept in step.
 */
package com.ixvibex.pos.verticals.monolite

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Environment
import androidx.annotation.StringRes
import com.ixvibex.pos.R
import com.ixvibex.pos.ui.alert.CustomAlertDialog
import com.lorlarix.oauth.enums.Roles
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

const val TAG = "LegacyConversion"
/**
 * File name used by every ini lookup and delete path below.
 */
const val RCH_INI = "rch.ini"


object LegacyConversionUtils {

    /**
     * Resolves the string resource and delegates, so the message ends up in openWarningDialog with
     * isError set to true.
     */
    fun openErrorDialog(context: Context,
                        @StringRes errorMessageId: Int) {
        val errorMessage = context.getString(errorMessageId)
        openErrorDialog(context, errorMessage)
    }

    fun openErrorDialog(context: Context,
                        errorMessage: String
    ) {
        openWarningDialog(context, errorMessage, true)
    }

    fun openWarningDialog(context: Context,
                          errorMessage: String,
                          isError: Boolean
    ) {
        // The dialog is built inside a new coroutine on the main dispatcher.
        MainScope().launch {
            val dialog = CustomAlertDialog(context)
            // The warning title and white icon are defaults; when isError is true they are
            // overwritten with the error title and red icon.
            dialog.setTitle(context.getString(R.string.warning))
            if (isError) {
                dialog.setTitle(context.getString(R.string.error))
            }
            dialog.setIcon(R.drawable.warning_white)
            if (isError) {
                dialog.setIcon(R.drawable.warning_red)
            }
            dialog.setMessage(errorMessage)
            dialog.setPositiveButton(context.getString(R.string.ok)) { dialog.dismiss() }
            dialog.setCancelable(false)
        }
    }

    @SuppressLint("NewApi")
    fun isInRoleCustomers(roles: Array<String>): Boolean {
        return roles.any { it == Roles.Customers }
    }

    @SuppressLint("NewApi")
    fun getIniFileData(context: Context): String? {
        return getIniFile(context)?.let {
            readFile(it.absolutePath)
        }
    }

    /**
     * Looks for the ini file in the app files directory first, then in the
     * atos, rch and mct folders of the external storage.
     */
    @SuppressLint("NewApi")
    fun getIniFile(context: Context): File? {
        val dirExternal = Environment.getExternalStorageDirectory().absolutePath
        var iniFile = File("${context.filesDir}/$RCH_INI")
        if (!iniFile.exists()) {
            iniFile = File("$dirExternal/atos/$RCH_INI")
        }
        if (!iniFile.exists()) {
            iniFile = File("$dirExternal/rch/$RCH_INI")
        }
        if (!iniFile.exists()) {
            iniFile = File("$dirExternal/mct/$RCH_INI")
        }
        // Returns the first existing candidate in search order, or null if none of the four exist.
        return if (iniFile.exists())
            iniFile
        else null
    }

    /**
     * Reads the entire file into one string and closes the reader through use; a missing or
     * unreadable file throws instead of returning null.
     */
    fun readFile(path: String): String {
        return File(path).bufferedReader().use { it.readText() }
    }

    /**
     * Returns true only when the file existed and was removed; a missing file and a failed delete
     * both give false.
     */
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        if (file.exists()) {
            return file.delete()
        }
        return false
    }

    /**
     * Tries every search location and ignores each result, so getIniFile cannot fall back to a
     * leftover copy.
     */
    fun deleteAllIniFile(context: Context) {
        val dirExternal = Environment.getExternalStorageDirectory().absolutePath
        deleteFile(File("${context.filesDir}/$RCH_INI").absolutePath)
        deleteFile(File("$dirExternal/atos/$RCH_INI").absolutePath)
        deleteFile(File("$dirExternal/rch/$RCH_INI").absolutePath)
        deleteFile(File("$dirExternal/mct/$RCH_INI").absolutePath)
    }

    /**
     * Returns the dialog without showing it; because it is not cancelable, the caller must show it
     * and later dismiss it.
     */
    fun createProgressDialog(context: Context) : ProgressDialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.setTitle(context.getString(R.string.wait))
        progressDialog.setMessage("${context.getString(R.string.loading)}...")
        progressDialog.setCancelable(false)
        return progressDialog
    }

}
