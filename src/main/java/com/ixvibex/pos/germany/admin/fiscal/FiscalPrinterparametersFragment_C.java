/*
 * Locks the non-fiscal serial field and adds a training-mode checkbox to the base printer
 * parameters. Unchecking that box is the only path out of training mode: it needs the TSE module
 * enabled and a confirmation, then fills a missing TSE serial in Stamm_TSE and, on a background
 * thread, clears totals, counters, the cash drawer, archived data and several tables before
 * turning the training flag off. The app then exits, after StammData.getStamm completes when the
 * receipt database was reachable. The pending work is tracked by DisposableManager and disposed in
 * onDestroy.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixvibex.pos.admin.ArchiveManagement;
import com.ixvibex.pos.admin.fiscal.FiscalPrinterParametersFragment;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.DisposableManager;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FiscalPrinterparametersFragment_C extends FiscalPrinterParametersFragment {
	CheckBox trainingModeCB;

	CheckBox printNormalBillSwitch;
	
	/**
	 *  matricola_nonfiscale is nonfiscal printer serial number. 
	 */
	@Override
	protected void initNonFiscalHook(View rootView) {
		// disable serial number field and hide its save button
		rootView.findViewById(R.id.matricola_nonfiscale).setEnabled(false);
		((Button) rootView.findViewById(R.id.save_nonfiscal_printer_options)).setVisibility(View.INVISIBLE);
		
		// training mode
		trainingModeCB = (CheckBox) rootView.findViewById(R.id.KassensichV_Training_Check_Box);
		// An unset preference counts as 1, so training mode is on by default; the box is enabled
		// here only when operatorId is 0, and once training mode is off it shows unchecked and
		// disabled.
		if(PosPreferences.Pref.getInteger("DSFinV_K", "DSFinV_K_training_mode", 1) == 1)
        {
            trainingModeCB.setChecked(true);
            if (operatorId == 0) 
                trainingModeCB.setEnabled(true);
        }
        else 
        {
            trainingModeCB.setChecked(false);
            trainingModeCB.setEnabled(false);
        }
		
		// Only unchecking is handled; the listener's own setChecked(true) calls re-enter it with
		// isChecked true and do nothing.
		trainingModeCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!isChecked) {
                // If the TSE module is not enabled, the box springs back on and an error asks to
                // enable TSE mode first.
                if((!Modules.getInstance().isEnabled(Modules.getInstance().findIndexForTSE()))) {
                    trainingModeCB.setChecked(true);
                    new SimpleAlertDialog(buttonView.getContext(),
                            buttonView.getContext().getString(R.string.error),
                            buttonView.getContext().getString(R.string.enable_tse_mode),
                            buttonView.getContext().getString(R.string.ok))
                            .setIcon(R.drawable.warning_black)
                            .show();
                    return;
                }

                // Confirming stores the TSE details before the data is wiped; choosing to keep
                // training mode re-checks the box.
                new SimpleAlertDialog(getActivity(), getString(R.string.leave_training_mode),
                        getString(R.string.leave_training_mode_info),
                        null,
                        getString(R.string.leave_training_mode), (dialog, which) -> {
                    backupStampTable();
                    leaveTrainingMode();
                }, getString(R.string.keep_training_mode), (dialog, which) -> trainingModeCB.setChecked(true))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
		
		FiscalPrinterparametersFragmentExtensionKt.handleVisibilityPrintNormalBillOption(this, rootView);
	}
	
	// re-request tse device infos into Stamm_TSE when the serial is missing
	private void backupStampTable() {
		try {
			if ( KassensichData.getInstance() == null ||
					KassensichData.getInstance().getReadableDatabase() == null)
				return;
			// Only the first Stamm_TSE row is inspected, and it is updated only when its
			// TSE_SERIAL is empty; a filled serial leaves the table as it is.
			Cursor cursor = KassensichData.getInstance().getReadableDatabase().rawQuery("SELECT _id, TSE_SERIAL FROM Stamm_TSE", null);
			if (cursor.moveToNext() && TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("TSE_SERIAL"))) ) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				TSEInfo info = TSEHardwareManager.getInstance().getTseInfo();
				if(info != null) {
					ContentValues values = new ContentValues();
					// Serial bytes are stored as hex and the public key as unwrapped Base64;
					// TSE_ID is fixed at 1 and the encoding at UTF-8.
					values.put("TSE_SERIAL", Utils.bytesToHex(info.getTseSerialNumber()));
					values.put("TSE_ID", 1);
					values.put("TSE_PUBLIC_KEY", Base64.encodeToString(TSEHardwareManager.getInstance().getTseInfo().getTsePublicKey(), Base64.NO_WRAP));
					values.put("TSE_PD_ENCODING", "UTF-8");
					values.put("TSE_SIG_ALGO", TSEHardwareManager.getInstance().getTseSignatureAlgorithm(false));
					if (KassensichData.getInstance().getWritableDatabase() != null)
						KassensichData.getInstance().getWritableDatabase().update("Stamm_TSE", values, "_id = "+id, null);
				}
			}
			cursor.close();
		} catch (Exception e) {
			// Any failure, including a null hardware manager instance, is only logged; leaving
			// training mode goes on without retrying.
			e.printStackTrace();
			Log.d("FiscalPrinter.._C", "backupStampTable get error "+e.getMessage());
		}
	}

	void leaveTrainingMode() {
		// Runs on the io scheduler because it deletes several tables; the emitted flag is true
		// when the receipt database could not be reached.
		DisposableManager.add( Single.create((SingleOnSubscribe<Boolean>) emitter -> {
			boolean error = false;
			// azzera i gran totali
			Counters.resetAllGranTotale();

			ArchiveManagement.emptyCashInDrawer(getContext(), operatorId);
			// cancella conti chiusi
			ArchiveManagement.cleanDataStandAlone();
			Static.deleteDBEntry("documenti_cache", null);
			Counters.resetContatori(getActivity());
			Static.deleteDBEntry("comanda", null);

			Static.deleteDBEntry("comanda_server", null);
			Static.deleteDBEntry("conti", null);
			Static.deleteDBEntry("comanda_variant", null);
			Static.deleteDBEntry("comanda_variant_server", null);

			PosPreferences.Pref.setInteger("DSFinV_K", "bon_counter", 1);
			
			if (KassensichData.getInstance() != null &&
					KassensichData.getInstance().getWritableDatabase() != null)
				Bon.deleteDB(KassensichData.getInstance().getWritableDatabase());
			else
				error = true;
			// Training mode is switched off even when the receipt data could not be deleted; that
			// case shows only in the error flag.
			PosPreferences.Pref.setInteger("DSFinV_K",
					"DSFinV_K_training_mode",
					0);
			emitter.onSuccess(error);
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(error -> {
			// Without error the app exits only after StammData.getStamm reports completion through
			// the listener; with an error it exits at once.
			if (!error) {
				StammInitListener listener = () -> com.ixvibex.pos.utils.Utils.exitApplication(getActivity());
				
				StammData.getStamm(listener);
			} else 
				com.ixvibex.pos.utils.Utils.exitApplication(getActivity());
		}, Throwable::printStackTrace));
	}
	
	/**
	 * Callback handed to StammData.getStamm; leaveTrainingMode uses it to exit the app.
	 */
	public interface StammInitListener {
		void onCompleteInit();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Ends the work tracked by DisposableManager, which includes the leave-training task added
		// above.
		DisposableManager.dispose();
	}
}
