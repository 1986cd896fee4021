/*
 * Pays the current bill from a fidelity card in the background and, on success, closes the sale on
 * the UI thread. A takeaway account is marked paid on the server, doHardCopy and stampaConto run,
 * the listino is reset and any newly reached award is offered. setActivity must be called before
 * execute, since every step reads that page.
 */
package com.ixvibex.pos.fidelity;

import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;

public class UpdateFidelityCardConsumeStorageAsyncTask extends AsyncTask<Void, Void, Double[]>
{
	PosMainPage activity;
	
	void setActivity(PosMainPage activity)
	{
		this.activity = activity;
	}
	
	/*
	 *  ris[0]: -1 per errore; >0 importo da ricaricare; 0 OK
	 *  ris[1], ris[2]: vecchi punti e aumento punti
	 */
	
	@Override
	protected Double[] doInBackground(Void... params) {
		
		float total = activity.posBillItemList.getTotale();
		// The recorded operation amount is the bill total, plus its tax when Configs.vat_exclusive
		// is set, while spend receives getCurrentAmountToPay.
		if(Configs.vat_exclusive) total += activity.posBillItemList.getTotaleTax();
		
		FidelityCard fc = activity.fidelityCard;
		Double[] ris = fc.spend(activity, activity.posBillItemList, activity.fidelityProfiles.getProfile(activity.fidelityCard.getProfileId()), activity.getCurrentAmountToPay());
		if(ris[0] == 0.0d)
		{
			FidelityOperation spendFidelityOper = new FidelityOperation(activity.fidelityCard.getCode(), System.currentTimeMillis() / 1000L, 1, total, activity.fidelityCard.getCredit(), 0.0, activity.fidelityCard.getPoints(), null, Configs.clientIndex, 0);
			
			if(! spendFidelityOper.saveToDB(activity))
			{
				// A failed save turns success into -1, so onPostExecute shows neither the recharge
				// dialog nor the closing steps.
				ris[0] = -1.0d;
			}
		}
		return ris;
	}
	
	@Override
	protected void onPostExecute(Double[] result) {
		if(result[0] > 0)
		{
			FidelityCardChoiceDialogFragment fccdf = new FidelityCardChoiceDialogFragment(activity, activity.getResources().getString(R.string.recharge_needed)  + " (>" + Utils.formatPrice(result[0]) + ")", R.string.recharge, true);
			fccdf.show(activity.getSupportFragmentManager(), "fidelity");
		}
		
		if(result[0] == 0.0d)
		{
			if(activity.currentConto.isTakeAway()) {
				ServerAccountsAPIClient c = new ServerAccountsAPIClient(activity);
				c.setTakeawayAccountPayed(new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse httpResponse, ApiResult resData) {
						activity.setToolbarSaveMode(false, null);
					}
				}, new AccountsAPIClient.OnErrorListener() {
					// The error listener is empty, so a failed takeaway update is not reported,
					// and the toolbar leaves save mode only on success.
					@Override
					public void onError(AccountsAPIClient.HTTPResponse httpResponse) {
					}
				}, activity.currentConto.contoId, activity.user.getId() );
			}
			activity.doHardCopy();
			// Configs.ripristina_listino_frontend takes precedence and returns to listino 1;
			// otherwise the previous listino comes back only when returnToPrevListino is set.
			if (Configs.ripristina_listino_frontend) {
				activity.setListino(1);
			} else if (activity.returnToPrevListino) {
				activity.setListino(activity.prevListino);
			}
			FidelityProfiles.FidelityAward nfa = activity.fidelityProfiles.getProfile(activity.fidelityCard.getProfileId()).newAward(result[1], result[2]);
			if(nfa != null)
			{
				activity.showDialogAwardEligible(activity.fidelityCard, nfa);
			}
			
			activity.stampaConto(false, true);
		}
	}
	
}
