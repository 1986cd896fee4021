/*
 * Extension helpers for rounding and price formatting, a pass that rescales variant quantities and
 * costs on a document, and a non-cancelable alert whose only button restarts or exits the app.
 */
@file:JvmName("UtilsKt")

package com.ixvibex.pos.utils

import android.content.Context
import android.view.WindowManager
import com.ixvibex.pos.R
import com.ixvibex.pos.documents.Documento
import com.ixvibex.pos.documents.Venduto
import com.ixvibex.pos.ui.alert.SimpleAlertDialog
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Uses the decimal count from Static.Configs.numero_decimali, so results follow that setting.
 */
fun Double.round(): Double {
    return Utils.round(this, Static.Configs.numero_decimali)
}

fun Double.formatPriceWithTwoDecimalAndEnglish(): String {
    var price = StringBuilder()
        .append("")
        .append((DecimalFormat.getInstance() as DecimalFormat).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            // English symbols force '.' as the decimal separator on any device locale, e.g. 2.5
            // gives "2.50".
            decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH)
        }.format(this)).toString()
    // Small negatives such as -0.001 round to "-0.00", which is shown as "0.00".
    if (price == "-0.00")
        price = "0.00"
    return price

}


/**
 * Each variant quantity is divided by its sale's quantity and its cost multiplied by the new
 * quantity, e.g. 6 under a sale of 3 becomes 2 and cost 1.5 becomes 3.0; each call divides again.
 */
fun Documento.updateVariantList() {
    (vendutoList as List<Venduto>).forEach { venduto ->
        (venduto.variantiList as List<Venduto>).forEach { variante ->
            variante.quantita /= venduto.quantita
            variante.cost = variante.quantita * variante.cost
        }
    }
}

fun showErrorDialogRestartApp(context: Context, isRestart : Boolean) {
    SimpleAlertDialog(
        context, "", context.getString(R.string.the_software_will_restart), null,
        context.getString(R.string.ok), { dialog, which ->
            if (isRestart)
            Utils.restartApp(context)
            else {
                Utils.exitApplication(context)
            }
        },
        null, null
    )
        .setCancelable(false)
        .setIcon(R.drawable.warning_black)
        .alertDialog
        ?.apply {
            // A system-alert window type lets the dialog appear above other windows.
            window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            show()
        }
}
