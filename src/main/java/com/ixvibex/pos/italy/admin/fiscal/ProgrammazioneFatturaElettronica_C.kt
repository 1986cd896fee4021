/*
 * Adds an RBS credits counter to the electronic-invoice settings toolbar and keeps its text
 * current. The counter is inflated only while the current invoice API type is RBS. Its label is
 * filled from the estimated remaining credits in preferences, once when the view is created and
 * again on every resume.
 */
package com.ixvibex.pos.italy.admin.fiscal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvibex.pos.admin.fiscal.ProgrammazioneFatturaElettronica
import com.ixvibex.pos.italy.R
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType
import com.ixvibex.pos.italy.utils.preferences.RbsInvoicePreferencesHelper

class ProgrammazioneFatturaElettronica_C: ProgrammazioneFatturaElettronica() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
            val container: RelativeLayout = view.findViewById(R.id.progr_fattura_elettronica_toolbar)
            // The counter is inflated only when no rbs_credits_view is found, so a second one is
            // never added. Because attachToRoot is false, addView places it at index 1 of the
            // toolbar.
            view.findViewById<View?>(R.id.rbs_credits_view)
                ?: LayoutInflater.from(activity).inflate(R.layout.rbs_credits_counter_layout, container, false).also {
                    container.addView(it, 1)
                }
            updateCreditsView()
        }
    }

    override fun onResume() {
        super.onResume()
        updateCreditsView()
    }

    private fun updateCreditsView() {
        if(ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
            val remaining = RbsInvoicePreferencesHelper.instance.getEstimatedRemainingCredits()
            val creditsView = view?.findViewById<TextView?>(R.id.rbs_credits_view)
            creditsView?.text = getString(R.string.rbs_credits_label, remaining)
        }
    }
}
