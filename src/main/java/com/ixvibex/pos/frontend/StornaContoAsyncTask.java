/*
 * Cancels a bill in the background. When cancellations are managed, it saves the cancelling
 * payment document under a progressive number and advances the matching counter. It then writes a
 * log entry unless logging is off, and in every case deletes the bill's shift recap. Arguments
 * arrive as an untyped array in a fixed order: context, Conto, POSBillItemList, Operator and an
 * optional Boolean for logging.
 */
package com.ixvibex.pos.frontend;

import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;

public class StornaContoAsyncTask extends AsyncTask<Object, Void, Void> {

	Conto conto;
	POSBillItemList posBillItemList;
	Context context;
	Operator operator;
	/**
	 * Stays true unless a fifth argument says otherwise.
	 */
	boolean doLog=true;

	@Override
	protected Void doInBackground(Object... arg) {

		// Each of the first four arguments must be present and of exactly this type, or the index
		// or cast throws.
		context = (Context) arg[0];
		conto = (Conto) arg[1];
		posBillItemList = (POSBillItemList) arg[2];
		operator = (Operator) arg[3];
		if(arg.length>4)
			doLog = (Boolean)arg[4];

		// When this flag is off, the document save and counter step is skipped, but logging and
		// recap deletion still run.
		if(Customization.manageStorni) {
			Counters counters = Counters.getInstance();
			// The document is saved with the current number of the counter its type advances
			// (invoice, non-fiscal, else receipt) before that counter is incremented, so the
			// increment below moves on to the next number.
			int documentType = posBillItemList.documentType;
			// Types 1, 7, 9 and 20 read the invoice counter and 4 the non-fiscal one; any other
			// type reads the receipt counter, including types the switch below does not advance.
			String progressivoFiscale = Integer.toString(documentType == 1 || documentType == 7 || documentType == 9 || documentType == 20
					? counters.getProgressivoFatture()
					: documentType == 4 ? counters.getProgressivoNonFiscale() : counters.getProgressivoScontrini());
			StringBuilder checkResult = new StringBuilder();

			// lastRowID ties the item-list save, the signature and the cloud-sync unlock to this
			// payment record; checkResult passes through both saves, and its final text becomes
			// the signature when data signing is on.
			long lastRowID = PaymentDoc.createInstance().saveRecord(progressivoFiscale,
					posBillItemList.documentType, posBillItemList, conto, operator.getId(),
					null, checkResult, true);
			posBillItemList.saveRecord(lastRowID, operator.getId().intValue(),
					posBillItemList.documentType, checkResult, true);
			if(Configs.dataSignature())
				PaymentDoc.saveSignature(lastRowID, checkResult.toString());
			PaymentDoc.unlockCloudSync(lastRowID);
			switch (posBillItemList.documentType) {
				case 0:
				case 2:
				case 3:
				case 5:
				case 6:
				case 15:
					// fiscal receip<->invoice sequence mgmt
					counters.incrementProgressivoScontrini();
					break;
				case 1:
				case 7:
				case 9:
					counters.incrementProgressivoFatture();
					break;
				case 4:
					counters.incrementProgressivoNonFiscale();
					break;
				case 20:
					counters.incrementProgressivoFatture();
					break;
				default:
					break;
			}
		}

		if(doLog) {
			LogEntry entry = LogEntry.createEntry();
			entry.event = LogEntry.LogEvent.EVENT_DELETE_COMANDA;
			entry.operatorId = operator.getId();
			entry.tavolo = conto.getTavoloLogString(context);
			// Text is the cancellation label, the bill label and the formatted total with tax
			// where needed, followed on a new line by the bill's cancellation summary.
			entry.description = context.getString(R.string.cancellazione) + " " + context.getString(R.string.bill) + " " + Utils.formatPrice(posBillItemList.getTotale() + posBillItemList.getTotaleTaxIfNeeded());
			entry.description += "\n";
			entry.description += posBillItemList.getStornoSimpleDescription();
			new POSLog(entry, 1);
		}

		// Runs whether or not cancellations are managed or logged.
		Shifts.deleteBillRecap(conto.contoId);
		return null;
	}
}
