/*
 * Shows the fiscal printer's RT status and lets the operator run the census (censimento) step. On
 * each resume the fragment registers itself as census listener on the shared RCHFiscalPrinter and
 * sends an asynchronous RT info command. Both the success and error callbacks call initView, which
 * reads the singleton's flags to set labels and visibility and to decide whether the census card
 * is shown. The census button toggles CensimentoManager and, when its status is 0, asks for
 * confirmation in a date/time warning dialog first. onKeystoreStored reports the result through a
 * main-thread handler and, on success, queries the printer again.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.Censimento.CensimentoManager;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFCensimentoListener;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InstallazionePrintFFragment extends Fragment
		implements PrintFCensimentoListener, PrintFListener {

    protected View rootView;
	Handler mHandler;
	CensimentoManager censimentoManager;
	TextView censimentoStatusTextView;
	CustomButton censimentoBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is bound to the main looper so census callbacks from any thread can show
		// dialogs. A `what` of 1 opens a plain message dialog, and any other value opens an alert.
		// onKeystoreStored sends either 1 or 2.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				String title;
				if(msg.what == 1) {
					title = getString(R.string.censimento);
					Utils.genericMessage(getActivity(), title, (String) msg.obj);
				} else {
					title = getString(R.string.caution);
					Utils.genericAlert(getActivity(), title, (String) msg.obj);
				}
			}
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.installazione_printf_fragment,container,false);	  
		FontUtils.setCustomFont(rootView.findViewById(R.id.progr_ae_root));
		return rootView;
	}
		
	@Override
	public void onResume() {
		super.onResume();
		initFiscalPrinter();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener is cleared so the singleton stops calling back into a paused fragment.
		// Census is disabled only if the census card was ever enabled. An IOException there is
		// just printed.
		RCHFiscalPrinter.getInstance().setCensimentoListener(null);

		if (censimentoManager != null)
			try {
				censimentoManager.disableCensimento();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/*
	 * FISCAL PRINTER CONFIGURATION
	 * */
	private void initFiscalPrinter() {
		final RCHFiscalPrinter mRCHFiscalPrinter = RCHFiscalPrinter.getInstance();
		// The listener is set before the command runs so keystore results reach this fragment.
		// `this` is also passed to the comm object as PrintFListener, so its response ends in
		// initView.
		mRCHFiscalPrinter.setCensimentoListener(this);
		RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(getActivity(), InstallazionePrintFFragment.this, mRCHFiscalPrinter);
		comm.command = RCHFiscalPrinterCommAbstract.GET_RT_INFO_CMD;
		comm.execute();
	}
	
	private void initView() {
		// Skip if the fragment is no longer attached
		if (!isAdded())
			return;


		final RCHFiscalPrinter mRCHFiscalPrinter = RCHFiscalPrinter.getInstance();

		censimentoStatusTextView = (TextView) rootView.findViewById(R.id.censimento_status_textview);
		censimentoBtn = (CustomButton) rootView.findViewById(R.id.censimento_btn);

		TextView censStatus = (TextView) rootView.findViewById(R.id.rt_census_status);
		TextView actDateLable = (TextView) rootView.findViewById(R.id.rt_activation_date_lable);
		TextView actDate = (TextView) rootView.findViewById(R.id.rt_activation_date);
		TextView actStatus = (TextView) rootView.findViewById(R.id.rt_activation_status);
		TextView mode = (TextView) rootView.findViewById(R.id.mode);
		TextView rtStateLable = (TextView) rootView.findViewById(R.id.rt_status_lable);
		TextView rtState = (TextView) rootView.findViewById(R.id.rt_status);

		Button changeActivationDateBtn = (Button) rootView.findViewById(R.id.rt_activation_date_btn);

		// The census card is shown only on ABOX when the printer is not yet censito. Every other
		// case hides it.
		if (Platform.isABOX()) {
			if (!mRCHFiscalPrinter.rtCensito) {
				// A printer that is not censito has its stored activation date reset to "0", so
				// the date later shows as "not set".
				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_ACTIVATION_DATE, "0");
				enableCensimento();
			} else {
				disableCensimento();
			}
		} else {
			disableCensimento();
		}
		censStatus.setText(getString(mRCHFiscalPrinter.rtCensito ? R.string.rt_census_done : R.string.rt_census_not_done));
		int mode_id;
		// rtMode 0 maps to MF, 1 to RT and 2 to non-fiscal. Any other value leaves the mode text
		// empty because mode_id stays 0.
		switch (mRCHFiscalPrinter.rtMode) {
			case 0:
				mode_id = R.string.rt_mode_mf;
				break;
			case 1:
				mode_id = R.string.rt_mode_rt;
				break;
			case 2:
				mode_id = R.string.rt_mode_no_fiscal;
				break;
			default:
				mode_id = 0;
				break;
		}
		mode.setText(mode_id != 0 ? getString(mode_id) : "");

		// The activation date is hidden in RT mode or when the printer is not activated. Otherwise
		// the stored preference string is read as milliseconds; a non-numeric value makes
		// Long.valueOf throw NumberFormatException.
		if (mRCHFiscalPrinter.rtMode == 1 || !mRCHFiscalPrinter.rtAttivato) {
			actDateLable.setVisibility(View.GONE);
			actDate.setVisibility(View.GONE);
		} else {
			actDateLable.setVisibility(View.VISIBLE);
			actDate.setVisibility(View.VISIBLE);
			long date = Long.valueOf(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_ACTIVATION_DATE, "0"));
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", new Locale("it"));
			if (date == 0)
				actDate.setText(getString(R.string.rt_activation_date_not_set));
			else
				actDate.setText(sdf.format(new Date(date)));
		}

		// INVISIBLE rather than GONE keeps the button's space in the layout. For example, censito
		// and activated in mode 0 shows the button, while mode 1 hides it.
		changeActivationDateBtn.setVisibility(
				(
						(mRCHFiscalPrinter.rtCensito) &&
								(mRCHFiscalPrinter.rtMode != 1) &&
								(mRCHFiscalPrinter.rtAttivato)
				) ? View.VISIBLE : View.INVISIBLE
		);
		actStatus.setText(getString(mRCHFiscalPrinter.rtAttivato ? R.string.rt_activation_done : R.string.rt_activation_not_done));

		if (mRCHFiscalPrinter.rtMode == 1) {

			rtStateLable.setVisibility(View.VISIBLE);
			rtState.setVisibility(View.VISIBLE);

			// The checks run in priority order. A printer that is dismesso and also censito and
			// activated shows "end of life", and the operative text appears only when the first
			// two flags are false.
			if (mRCHFiscalPrinter.rtDismesso)
				rtState.setText(getString(R.string.rt_state_end_of_life));
			else if (mRCHFiscalPrinter.rtFuoriServizio)
				rtState.setText(getString(R.string.rt_state_out_of_order));
			else if (mRCHFiscalPrinter.rtCensito && mRCHFiscalPrinter.rtAttivato)
				rtState.setText(getString(R.string.rt_state_operative));
			else
				rtState.setText("--");

		} else {
			rtStateLable.setVisibility(View.GONE);
			rtState.setVisibility(View.GONE);
		}

		final Button activationBtn = (Button) rootView.findViewById(R.id.rt_activation_btn);
		// The activation button is visible only when the printer is censito and not yet activated.
		// It is null-checked because the layout may not contain it.
		if (activationBtn != null)
			activationBtn.setVisibility(
			(
					(!mRCHFiscalPrinter.rtCensito) || (mRCHFiscalPrinter.rtAttivato)
			) ? View.INVISIBLE : View.VISIBLE
			);
	}

	private void disableCensimento() {
		// Only the card is hidden; censimentoManager is left as it was.
		LinearLayout card = (LinearLayout) rootView.findViewById(R.id.censimento_card);
		card.setVisibility(View.GONE);
	}

	private void enableCensimento() {
		// Storing the manager in the field lets onPause disable census later and lets the click
		// handler read its status.
		censimentoManager = CensimentoManager.getInstance();
		LinearLayout card = (LinearLayout) rootView.findViewById(R.id.censimento_card);
		card.setVisibility(View.VISIBLE);

		final Button activationBtn = (Button) rootView.findViewById(R.id.censimento_btn);
		if (activationBtn != null) {
			activationBtn.setOnClickListener(view -> {
				// Status 0 needs confirmation first: "yes" toggles and "no" does nothing. Any
				// other status toggles directly.
				if (censimentoManager.status == 0) {
					DateTimeWarningDlg dateTimeWarningDlg = new DateTimeWarningDlg(getActivity(), new DateTimeWarningDlg.DateTimeWarningListener() {
						@Override
						public void onResponseYes() {
							toggleCensimento();
						}

						@Override
						public void onResponseNo() {
						}
					});
					dateTimeWarningDlg.show();
				} else
					toggleCensimento();
			});
		}
	}


	private void toggleCensimento() {
		// Status starts at the current value, so if toggling throws, the labels are redrawn for
		// the unchanged state. Results other than 0 or 1 leave both texts untouched.
		int status = censimentoManager.status;
		try {
			status = censimentoManager.toggleCensimento();
		} catch (IOException e) {
			e.printStackTrace();
			Utils.genericAlert(getActivity(), getString(R.string.error_generic));
		}
		switch (status) {
			case 0:
				censimentoStatusTextView.setText(R.string.censimento_status_disabled);
				censimentoBtn.setText(R.string.enable_censimento);
				break;
			case 1:
				censimentoStatusTextView.setText(R.string.censimento_status_enabled);
				censimentoBtn.setText(R.string.disable_censimento);
				break;
		}
	}

	/*
	 * PrintFCensimentoListener
	 * */


	@Override
	public void onKeystoreStored(int resp) {
		// resp 0 gives what=1 with the finish text, shown as a message. Any other resp gives
		// what=2 with the error text, shown as an alert.
		int status = 2;
		String message = getString(R.string.censimento_error);
		if (resp == 0) {
			status = 1;
			message = getString(R.string.censimento_finish);
		}
		mHandler.obtainMessage(status, message).sendToTarget();
		// Only a successful store re-queries the printer, so the census flags and the card
		// visibility refresh.
		if (resp == 0)
			initFiscalPrinter();
	}

	@Override
	public void handlePrintFResponse(int command, Object resp_data) {
		// Every command result, success or error, redraws from whatever flags the singleton
		// currently holds.
		initView();
	}

	@Override
	public void handlePrintFErrorResponse(int command, Object resp_data, RCHFiscalPrinterCommAbstract rchFiscalPrinterComm) {
		initView();
	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent directIOEvent) {
	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {
	}
}
