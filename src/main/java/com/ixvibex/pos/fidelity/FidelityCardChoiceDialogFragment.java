/*
 * Shows an alert about the card already attached to the main page, with a caller-supplied message
 * and first-button label, and offers either editing it or removing it from the bill.
 */
package com.ixvibex.pos.fidelity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;

public class FidelityCardChoiceDialogFragment extends DialogFragment {

	PosMainPage pmp;
	String message;
	int btnStringId;
	boolean recharge;

	/**
	 * Stores the message, the first button's label and the recharge flag that onCreateDialog uses
	 * to build the buttons.
	 */
	public FidelityCardChoiceDialogFragment(PosMainPage pmp, String message, int btnStringId, boolean recharge) {
		this.pmp = pmp;
		this.message = message;
		this.btnStringId = btnStringId;
		this.recharge = recharge;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setMessage(message)
	           .setPositiveButton(btnStringId, new DialogInterface.OnClickListener() {
	               // Opens the card dialog on pmp.fidelityCard, which must be set when the button
	               // is clicked, in recharge mode when recharge is true.
	               public void onClick(DialogInterface dialog, int id) {
            		FidelityCardDialog editDialog = new FidelityCardDialog(pmp, pmp.fidelityCard.getCode(), pmp.fidelityCard,
	       					pmp.fidelityProfiles, pmp.customerList, recharge, pmp.user);
			        editDialog.setFidelityCardListener(pmp);
			        editDialog.show(pmp.getSupportFragmentManager(), "fidelity");
	               }
	           })
	           .setNegativeButton(R.string.disable_card_for_bill, new DialogInterface.OnClickListener() {
               // Detaches the card from the current bill through the page.
               public void onClick(DialogInterface dialog, int id) {
            	   pmp.fidelityCardRemoved();
               }
           });
	    // Create the AlertDialog object and return it
	    return builder.create();
	}

}
