package com.ixvibex.pos.germany.admin.fiscal;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneCurrenciesFragment;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneTaxModeFragment;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEAdminDialog;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.R;

public class FiscalOptionsActivity_C extends FiscalOptionsActivity {
	/**
	 * Kept so onActivityResult can start the export on the admin fragment shown after a correct
	 * PIN.
	 */
	TSEAdminFragment tseAdminFragment;

	@Override
	protected void onCreateHook() {
		// TSE Info
		actions.add(() -> {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fiscal_detail_container, new TSEInfoFragment());
            ft.commitAllowingStateLoss();
        });

		// TSE Admin
		actions.add(() -> {
            // Without installed TSE hardware no PIN dialog is shown; the user only gets an error
            // toast.
            if(!TSEHardwareManager.isInstalled()) {
                Toast.makeText(FiscalOptionsActivity_C.this, getString(R.string.tse_error), Toast.LENGTH_LONG).show();
            } else {
                TSEAdminDialog tseAdminDialog = new TSEAdminDialog(FiscalOptionsActivity_C.this, getString(R.string.TSE_Admin), null);
                tseAdminDialog.setAdminAction(pin -> {
                    // The dialog is dismissed before the PIN is checked, so a wrong PIN means
                    // reopening the menu entry.
                    tseAdminDialog.dismiss();
                    // A missing hardware instance is reported with the same wrong-PIN message as a
                    // PIN that fails verification.
                    if (TSEHardwareManager.getInstance() == null ||
                            !TSEHardwareManager.getInstance().verifyAdminPin(pin)) {
                        Toast.makeText(FiscalOptionsActivity_C.this,
                                getString(R.string.tse_wrong_pin),
                                Toast.LENGTH_LONG).show();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        tseAdminFragment = new TSEAdminFragment();
                        ft.replace(R.id.fiscal_detail_container, tseAdminFragment);
                        ft.commitAllowingStateLoss();
                    }
                });
                tseAdminDialog.show();
            }
        });

		actions.add(() -> {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fiscal_detail_container, new ProgrammazioneCurrenciesFragment());
            ft.commitAllowingStateLoss();
        });

		actions.add(() -> {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fiscal_detail_container, new ProgrammazioneTaxModeFragment());
            ft.commitAllowingStateLoss();
        });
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

		alert.setPositiveButton("Unregister", (dialog, whichButton) -> {
            TSEHardwareManager hw = TSEHardwareManager.getInstance();
            // The registered clients are only logged; deregistration uses the serial typed into
            // the dialog.
            String[] clients = hw.getRegisteredClients(false);
            for(String id: clients) {
                Log.d("tse tse", id);
            }
            // Any failure while deregistering is caught and shown as a short toast, so the dialog
            // callback never throws.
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
                // tseAdminFragment is set only after a correct admin PIN has been entered.
                tseAdminFragment.executeExportTask(this, data.getStringExtra("backupDir") + "/");
            }
        }
    }

    @Override
    public void onItemSelected(String selected) {
       listItemSelected(selected);
    }

    private void listItemSelected(String selected) {
		// The selected string must be a decimal index into actions; parseInt throws on any other
		// text.
		actions.get(Integer.parseInt(selected)).doAction();
    }
}
