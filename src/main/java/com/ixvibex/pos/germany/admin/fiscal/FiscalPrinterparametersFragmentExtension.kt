/*
 * On a Walle8T with a non-null root view, reveals the print-normal-bill switch and binds it to a
 * saved option.
 */
package com.ixvibex.pos.germany.admin.fiscal

import android.view.View
import android.widget.CheckBox
import com.ixvibex.pos.germany.R
import com.ixvibex.pos.platform.Platform
import com.ixvibex.pos.utils.Utils

fun FiscalPrinterparametersFragment_C.handleVisibilityPrintNormalBillOption(rootView: View?) {
    if (Platform.isWalle8T() && rootView != null) {
        val cont = rootView.findViewById<View>(R.id.container_switch_print_normal)
        cont?.visibility = View.VISIBLE
        printNormalBillSwitch = rootView.findViewById(R.id.print_normal_bill_switch)
        // The saved option is stored inverted: checked means "not print" is false, and each toggle
        // saves the negation.
        printNormalBillSwitch?.isChecked = !Utils.getSavedNotPrintNormalBillOption()
        printNormalBillSwitch?.setOnCheckedChangeListener { _, isChecked ->
            Utils.setNotPrintNormalBillOption(!isChecked)
        }
    }
}
