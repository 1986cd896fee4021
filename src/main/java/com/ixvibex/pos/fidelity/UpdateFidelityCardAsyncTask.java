/*
 * Charges the current bill to the fidelity card in the background through FidelityCard.spend and
 * records a fidelity operation on success. Then, on the UI thread, it either asks for a recharge,
 * or checks for a newly reached award and continues the payment. With a FidelityPrecontoInterface
 * the continuation is its callback; otherwise the payment uses the fidelity tender for prepaid
 * cards or the given TenderItem.
 */
package com.ixvibex.pos.fidelity;

import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;

public class UpdateFidelityCardAsyncTask extends AsyncTask<Void, Void, Double[]>
{
	PosMainPage pmp;
	TenderItem payment; 
	/**
	 * Set by both constructors and cleared at the end of onPostExecute whatever the result.
	 */
	public boolean isExecuting = false;
	FidelityPrecontoInterface fidelityPrecontoInterface;
	
	public UpdateFidelityCardAsyncTask(PosMainPage pmp, TenderItem payment, FidelityPrecontoInterface fidelityPrecontoInterface)
	{
		this.pmp = pmp;
		this.payment = payment;
		isExecuting = true;
		this.fidelityPrecontoInterface = fidelityPrecontoInterface;
	}
	
	public UpdateFidelityCardAsyncTask(PosMainPage pmp, TenderItem payment)
	{
		this.pmp = pmp;
		this.payment = payment;
		isExecuting = true;
	}
	
	/*
	 *  ris[0]: -1 per errore; >0 importo da ricaricare; 0 OK
	 *  ris[1], ris[2]: vecchi punti e aumento punti
	 */
	
	@Override
	protected Double[] doInBackground(Void... params) {
		
		double cost = pmp.getCurrentAmountToPay();
		// A zero amount with an empty bill returns a one-element array holding -1, which
		// onPostExecute ignores.
		if(cost == 0.0)
		{
			if(pmp.posBillItemList.size() == 0)
				return new Double[] {-1.0d};
		}

		Double[] ris = pmp.fidelityCard.spend(pmp, pmp.posBillItemList, pmp.fidelityProfiles.getProfile(pmp.fidelityCard.getProfileId()), (float)cost);
		if(ris[0] == 0.0d)
		{
			int oper;
			double operCost;
			// Prepaid cards record the full cost; other cards record ris[2] instead, and nothing
			// is written when that value is zero.
			if(pmp.fidelityCard.isPrePaid())
			{
				oper = 1;
				operCost = cost;
			}
			else
			{
				oper = 3;
				operCost = ris[2];
			}
			
			if(operCost > 0.0d)
			{
				FidelityOperation spendFidelityOper = new FidelityOperation(pmp.fidelityCard.getCode(), System.currentTimeMillis() / 1000L, oper, operCost, pmp.fidelityCard.getCredit(), 0.0, pmp.fidelityCard.getPoints(), null, Configs.clientIndex, 0);
				if(! spendFidelityOper.saveToDB(pmp))
				{
					ris[0] = -1.0d;
				}
			}
		}
		return ris;
	}
	
	@Override
	protected void onPostExecute(Double[] result) {
		
		if(result[0] > 0)
		{
			FidelityCardChoiceDialogFragment fccdf = new FidelityCardChoiceDialogFragment(pmp, pmp.getResources().getString(R.string.recharge_needed) + " (>" + Utils.formatPrice(result[0]) + ")", R.string.recharge, true);
			fccdf.show(pmp.getSupportFragmentManager(), "fidelity");
		}
		
		if(result[0] == 0.0d)
		{
			FidelityProfiles.FidelityAward nfa = pmp.fidelityProfiles.getProfile(pmp.fidelityCard.getProfileId()).newAward(result[1], result[2]);
			if(nfa != null)
			{
				pmp.showDialogAwardEligible(pmp.fidelityCard, nfa);
			}
			if(fidelityPrecontoInterface != null){
				fidelityPrecontoInterface.afterFidelityPaymentProcedure();
			}else{
				if(pmp.fidelityCard.isPrePaid()){
					pmp.doPayment(pmp.tenderTable.getFidelityTender());
				}
				else{
					pmp.doPayment(payment);
				}	
			}
		}
		isExecuting = false;
	}
	
}
