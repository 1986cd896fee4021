/*
 * Loads a fidelity card by code in the background, together with the profiles, customer list and
 * fidelity configuration, and then hands them to the main POS page. Both phases hold
 * pmp.fidelitySync, so loading and the page update do not interleave with other holders of that
 * lock. A read error shows a toast, an unknown code opens the card dialog to create the card, and
 * a known card is applied through setPMP.
 */
package com.ixvibex.pos.fidelity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.frontend.PosMainPage;

public class FidelityCardAsyncTask extends AsyncTask<Void, Void, Boolean> {

    String code;
	PosMainPage pmp = null;
	FidelityCard fidelityCard;
	FidelityProfiles fidelityProfiles;
	CustomerList customerList;

	FidelityConfig fidelityConfig;
	
	public FidelityCardAsyncTask(PosMainPage pmp, String code) {
		super();
		this.pmp = pmp;
		this.code = code;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Any failed load ends the task with false, and onPostExecute then leaves the page
		// unchanged.
		synchronized (pmp.fidelitySync) {
			fidelityCard = new FidelityCard();
			if (!fidelityCard.loadFromDB(pmp, code))
				return false;

			fidelityProfiles = new FidelityProfiles();
			if (!fidelityProfiles.loadFromDB(pmp))
				return false;
			
			customerList = new CustomerList(PosApplication.getInstance().getApplicationContext());
			customerList.populate(false, false);
			fidelityConfig = new FidelityConfig();
			fidelityConfig.loadFromDB(pmp);
			
			return true;
		}
	}
	
	/**
	 * Needs the card's profile among the loaded profiles. Offers the highest award the current
	 * points reach, installs the card, refreshes the page, and shows the price list label only
	 * when listino is positive.
	 */
	void setPMP() {
		FidelityProfiles.FidelityProfile profile = fidelityProfiles.getProfile(fidelityCard.getProfileId());
		FidelityProfiles.FidelityAward award = profile.maxAward(fidelityCard.getPoints());
		if (award != null)
			pmp.showDialogAwardEligible(fidelityCard, award);
		
		pmp.fidelityCard = fidelityCard;
		pmp.setDocTypeForFidelityCard();
		pmp.setCustomerForFidelityCard();
		pmp.showCardInfo(fidelityCard);
		pmp.initSideButtons();
		
		if (fidelityProfiles.getProfile(fidelityCard.getProfileId()).listino > 0)
			pmp.listinoLabel.setText(pmp.getString(R.string.listino) + " " + 
					fidelityProfiles.getProfile(fidelityCard.getProfileId()).listino);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		synchronized (pmp.fidelitySync) {
			if (result) { // tutte le informazioni richieste sono state scaricate correttamente
				pmp.fidelityProfiles = fidelityProfiles;
				pmp.customerList = customerList;
				pmp.fidelityConfig = fidelityConfig;

				if (fidelityCard.getProfileId() == FidelityCard.FIDELITY_CARD_PROFILE_READ_ERROR) {
					// è stato riscontrato un errore nella lettura del profilo
					Toast.makeText(pmp, pmp.getResources().getString(R.string.communication_error), Toast.LENGTH_LONG).show();
					return; 
				}

				// An unknown code leaves profileId 0; dropping the card sends the flow to the
				// dialog below, which gets null plus the typed code.
				if (fidelityCard.getProfileId() == FidelityCard.FIDELITY_CARD_PROFILE_NOT_EXISTENT)
					fidelityCard = null;

				if (fidelityCard == null) {
					// The flag stops a second dialog from opening when another lookup finishes
					// while one is already shown.
					if (!this.pmp.fidelityCardDialogIsShowing) {
						this.pmp.fidelityCardDialogIsShowing = true;
						FidelityCardDialog dialog = new FidelityCardDialog(pmp, code, fidelityCard, fidelityProfiles, customerList, false, this.pmp.user);
						dialog.setFidelityCardListener(pmp);
						dialog.setCancelable(false);
						dialog.show(pmp.getSupportFragmentManager(), "fidelity");
					}
				} else {
					setPMP();
				}
			}
		}
	}
}
