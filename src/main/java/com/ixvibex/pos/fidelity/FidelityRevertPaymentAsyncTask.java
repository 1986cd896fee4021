/*
 * Gives the amount still to pay back to the card's stored amount in the background, records this
 * as a fidelity operation and saves the card, with an error toast if either save fails.
 */
package com.ixvibex.pos.fidelity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.utils.Configs;

public class FidelityRevertPaymentAsyncTask extends AsyncTask<Void, Void, Integer>
{
	PosMainPage pmp;
	
	public FidelityRevertPaymentAsyncTask(PosMainPage pmp)
	{
		this.pmp = pmp;
	}
	
	
	@Override
	protected Integer doInBackground(Void... params) {
		
		double cost = pmp.getCurrentAmountToPay();
		pmp.fidelityCard.amount = pmp.fidelityCard.amount + cost;
		FidelityOperation revertFidelityOper = new FidelityOperation(pmp.fidelityCard.code, System.currentTimeMillis() / 1000L, 0, cost, pmp.fidelityCard.amount, 0.0, pmp.fidelityCard.points, null, Configs.clientIndex, 0);
		// The operation is saved before the card, so a failed card save still leaves the operation
		// row written.
		if(! revertFidelityOper.saveToDB(pmp))
		{		
			return new Integer(1);
		}

		if(!pmp.fidelityCard.saveToDB(pmp)){
			return new Integer(1);
		}

		return new Integer(0);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(result > 0)
			Toast.makeText(pmp, pmp.getResources().getString(R.string.fidelity_restore_credit_error), Toast.LENGTH_LONG).show();
		return;
	}
	
}
