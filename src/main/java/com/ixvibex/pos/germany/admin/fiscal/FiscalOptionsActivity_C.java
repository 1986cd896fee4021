/*
 * Routes selections from the fiscal options list: the two TSE tags open androidx pages, and every
 * other tag clears any TSE page and falls back to the base handler. The info page opens directly,
 * while the admin page needs TSE hardware reported as installed and an admin PIN that the hardware
 * manager verifies. The admin page is kept in a field so that a successful activity result with
 * request code 2 can hand it the chosen backup directory for export.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEAdminDialog;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.R;

/**
 * The German fiscal options: the base pages, and the TSE information and administration (behind the
 * TSE admin PIN) that FiscalListFragment_C lists under these tags.
 */
public class FiscalOptionsActivity_C extends FiscalOptionsActivity {
	/**
	 * Set when the admin PIN is accepted; a recreated activity starts with it null until
	 * onActivityResult finds the page in the detail container.
	 */
	TSEAdminFragment tseAdminFragment;

	public static final String ITEM_TSE_INFO = "item_tse_info";
	public static final String ITEM_TSE_ADMIN = "item_tse_admin";

	/**
	 * The TSE pages (androidx fragments) and the base pages (platform fragments) share the detail
	 * container: the page shown by the other manager leaves it first.
	 */
	private void showTsePage(Fragment page) {
		android.app.Fragment basePage = getFragmentManager().findFragmentById(R.id.fiscal_detail_container);
		if (basePage != null)
			getFragmentManager().beginTransaction().remove(basePage).commitAllowingStateLoss();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace drops whatever TSE page was shown before, so switching between info and admin
		// leaves one TSE page in the container.
		ft.replace(R.id.fiscal_detail_container, page);
		ft.commitAllowingStateLoss();
	}

	private void tseInfo() {
		showTsePage(new TSEInfoFragment());
	}

	private void tseAdmin() {
            // Without installed TSE hardware only an error toast appears and no PIN dialog opens.
            if(!TSEHardwareManager.isInstalled()) {
                Toast.makeText(FiscalOptionsActivity_C.this, getString(R.string.tse_error), Toast.LENGTH_LONG).show();
            } else {
                TSEAdminDialog tseAdminDialog = new TSEAdminDialog(FiscalOptionsActivity_C.this, getString(R.string.TSE_Admin), null);
                // The dialog is dismissed before the PIN is checked, so it closes on a wrong PIN
                // too; a missing hardware manager instance counts as a wrong PIN.
                tseAdminDialog.setAdminAction(pin -> {
                    tseAdminDialog.dismiss();
                    if (TSEHardwareManager.getInstance() == null ||
                            !TSEHardwareManager.getInstance().verifyAdminPin(pin)) {
                        Toast.makeText(FiscalOptionsActivity_C.this,
                                getString(R.string.tse_wrong_pin),
                                Toast.LENGTH_LONG).show();
                    } else {
                        tseAdminFragment = new TSEAdminFragment();
                        showTsePage(tseAdminFragment);
                    }
                });
                tseAdminDialog.show();
            }
	}
	
	// TSE SERIAL NUMBER DIALOG
	private void showSerialNumberDialog() {
		final EditText input = new EditText(this); 
		input.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		final AlertDialog.Builder alert = new AlertDialog.Builder(this); 
		alert.setTitle("Device Serial Number"); 
		alert.setView(input); 

		// Logs each registered client id, then deregisters the id typed into the field; any
		// failure is shown as a short toast carrying its message.
		alert.setPositiveButton("Unregister", (dialog, whichButton) -> {
            TSEHardwareManager hw = TSEHardwareManager.getInstance();
            String[] clients = hw.getRegisteredClients(false);
            for(String id: clients) {
                Log.d("tse tse", id);
            }
            try {
                hw.tse_deregisterClient(input.getText().toString());
            } catch(Exception e) {
                e.printStackTrace();
                Toast.makeText(FiscalOptionsActivity_C.this, "TSE Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

		alert.show();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // export TSE entries
        if (requestCode == 2 && resultCode == RESULT_OK){
            if(TSEHardwareManager.isInstalled()) {
                // After recreation the field is null, so the admin page is looked up in the detail
                // container; if some other page is shown there, nothing is exported.
                if (tseAdminFragment == null) {
                    Fragment page = getSupportFragmentManager().findFragmentById(R.id.fiscal_detail_container);
                    if (page instanceof TSEAdminFragment)
                        tseAdminFragment = (TSEAdminFragment) page;
                }
                // The backupDir extra gets a trailing slash before it reaches the export task, for
                // example "backup" becomes "backup/".
                if (tseAdminFragment != null)
                    tseAdminFragment.executeExportTask(this, data.getStringExtra("backupDir") + "/");
            }
        }
    }

    @Override
    public void onItemSelected(String selected) {
        switch (selected) {
            case ITEM_TSE_INFO:
                tseInfo();
                break;
            case ITEM_TSE_ADMIN:
                tseAdmin();
                break;
            default:
                // Base pages live in the platform fragment manager, so a TSE page held by the
                // support manager is removed first, mirroring showTsePage.
                Fragment tsePage = getSupportFragmentManager().findFragmentById(R.id.fiscal_detail_container);
                if (tsePage != null)
                    getSupportFragmentManager().beginTransaction().remove(tsePage).commitAllowingStateLoss();
                super.onItemSelected(selected);
        }
    }
}
