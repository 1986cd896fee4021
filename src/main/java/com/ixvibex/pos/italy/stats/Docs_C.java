/*
 * Adds two electronic-invoice controls to the documents screen when the "_FAT" vertical is active:
 * a rescan button and an export button. Rescan only sets a force-refresh flag on the shared
 * ElInvThreadManager and tells the user to check again later. Export forwards to the
 * DocsFragment_C currently in reports_container, if there is one, and the button is hidden when
 * the license status is 0. setInvoiceButtonsVisible later shows or hides both buttons according to
 * the electronic-invoice preference.
 */
package com.ixvibex.pos.italy.stats;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.electronic_invoice.ElInvThreadManager;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;

public class Docs_C extends Docs {

    /**
     * Null unless the "_FAT" vertical was active during onCreate.
     */
    protected Button rescanStatusButton;
    protected Button electronicInvoicesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (VerticalsManager.getInstance().isActive("_FAT")) {
            rescanStatusButton = findViewById(R.id.electronic_invoice_rescan_status);
            rescanStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forceRescanStatus();
                }
            });

            electronicInvoicesButton = findViewById(R.id.electronic_invoice_export);
            if (VerticalsManager.getInstance().getLicenseStatus() == 0) {
                electronicInvoicesButton.setVisibility(View.GONE);
            } else {
                electronicInvoicesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
                        // Does nothing if the container holds no fragment or holds a fragment of
                        // another type.
                        if (f != null && f instanceof DocsFragment_C) {
                            ((DocsFragment_C) f).exportXML();
                        }
                    }
                });
            }
        }
    }

    public void forceRescanStatus() {
        // Only raises the flag; the status refresh itself runs wherever ElInvThreadManager reads
        // it.
        ElInvThreadManager.getInstance().setForceRefreshInvoiceStatus(true);
        Utils.genericAlert(this, "Attenzione", "Richiesta inoltrata\nControllare tra un minuto ricalcolando i risultati");
    }

    @Override
    public void setInvoiceButtonsVisible(boolean visible) {
        if (visible && VerticalsManager.getInstance().isActive("_FAT") &&
                PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
            rescanStatusButton.setVisibility(View.VISIBLE);
            electronicInvoicesButton.setVisibility(View.VISIBLE);
        } else {
            // The null checks cover the case where onCreate never looked the buttons up.
            if (rescanStatusButton != null)
                rescanStatusButton.setVisibility(View.GONE);
            if (electronicInvoicesButton != null)
                electronicInvoicesButton.setVisibility(View.GONE);
        }
    }

}
