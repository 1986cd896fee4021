/*
 * Shows how much fiscal data is still pending telematic transmission and stores the automatic-send
 * preference. The view is inflated and the checkbox wired once in onCreateView. Each resume starts
 * a loader animation and sends an asynchronous pending-info command to the shared
 * RCHFiscalPrinter. After the response or an error, a one-second delayed task on the main thread
 * calls initView, which reads the pending count, pending date and export path from the singleton
 * and preferences. On success the loader is then hidden; on error it is replaced by a warning.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;

import java.text.SimpleDateFormat;

public class InvioTelematicoFragment extends Fragment implements PrintFListener {
	
    protected View rootView;
	TextView loadingText;
	TextView schedulingText;
	private OperatorList.Operator operator;
	Context context;
	private Button schedulingButton;
	private Spinner schedulingStartSpinner;
	private Spinner schedulingEndSpinner;
	boolean schedulingEnabled = false;
	int schedulingStartHour = 2;
	int schedulingEndHour = 5;
	private CheckBox automaticPendingSend;
	boolean automaticSendEnabled = false;
	private CheckBox enableScheduling;

	public InvioTelematicoFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.invio_telematico_fragment,container,false);
		FontUtils.setCustomFont(rootView.findViewById(R.id.progr_ae_root));
		// The activity is captured at view creation, so it is null if read before onCreateView
		// runs.
		context = getActivity();
		initUI();
		return rootView;
	}
	
	private void initUI() {
		loadingText = (TextView) rootView.findViewById(R.id.dati_pendenti_loader);

		// The preference is an integer flag, and only the value 1 counts as enabled; 0, the
		// default, or any other value leaves the box unchecked.
		automaticSendEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RT,
				PosPreferences.PREF_RT_AUTOMATIC_PENDING_SEND, 0) == 1;
		automaticPendingSend = (CheckBox) rootView.findViewById(R.id.automatic_pending_send);
		automaticPendingSend.setChecked(automaticSendEnabled);
		automaticPendingSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				// Each toggle writes through to preferences immediately, storing 1 or 0.
				automaticSendEnabled = checked;
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RT,
						PosPreferences.PREF_RT_AUTOMATIC_PENDING_SEND, checked ? 1 : 0);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initFiscalPrinter();	
	}

	private void initFiscalPrinter() {
		// The loader is placed as the left compound drawable and started explicitly, because an
		// AnimationDrawable does not run on its own.
		AnimationDrawable  loaderAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.loader);
		loadingText.setCompoundDrawablesWithIntrinsicBounds(loaderAnimation, null, null, null);
		loaderAnimation.start();
		RCHFiscalPrinter mRCHFiscalPrinter = RCHFiscalPrinter.getInstance();
		RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(getActivity(), InvioTelematicoFragment.this, mRCHFiscalPrinter);
		comm.command = RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD;
		comm.execute();
	}

	private void initView() {
		// Skip if the fragment is no longer attached
		if (!isAdded())
			return;

		// The application context is used for strings so lookups do not depend on the activity.
		Context appContext = PosApplication.getInstance().getApplicationContext();

		TextView periodoInattivita = (TextView) rootView.findViewById(R.id.periodo_inattivita_textview);
		TextView datiPendentiNumero = (TextView) rootView.findViewById(R.id.dati_pendenti_numero_textview);
		TextView datiPendentiData = (TextView) rootView.findViewById(R.id.dati_pendenti_data_textview);
		Button export_dir = (Button) rootView.findViewById(R.id.export_dir_config);
		CustomButton btnDownload = (CustomButton) rootView.findViewById(R.id.scarico_xml_pendenti_button);
		CustomButton btnSend = (CustomButton) rootView.findViewById(R.id.invio_xml_pendenti_button);
		final RCHFiscalPrinter mRCHFiscalPrinter = RCHFiscalPrinter.getInstance();

		String path = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH,null);
		// A null or empty export path is replaced by the "not set" text. On Android 10 and above
		// the displayed value is passed through Utils.getPathFromTreeUriString.
		if (path == null || path.length() == 0)
			path = appContext.getString(R.string.not_set);
		export_dir.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && path != null ? Utils.getPathFromTreeUriString(path) : path);

		periodoInattivita.setText(mRCHFiscalPrinter.periodoInattivita ? R.string.periodo_inattivita_presente : R.string.periodo_inattivita_non_presente);
		// A positive count shows the count and oldest-pending date in red and reveals both
		// buttons. Zero or less shows the all-sent text in grey and hides the date. The else
		// branch does not change the buttons' visibility, so they keep their layout state or an
		// earlier VISIBLE.
		if(mRCHFiscalPrinter.datiPendentiNumero > 0) {
			// The pattern uses the default locale; for example, 5 March 2024 at 14:07:09 prints as
			// 05/03/2024 14:07:09.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			datiPendentiNumero.setText(appContext.getString(R.string.dati_pendenti_numero,mRCHFiscalPrinter.datiPendentiNumero));
			datiPendentiNumero.setTextColor(getResources().getColor(R.color.md_red_400));
			datiPendentiData.setText(appContext.getString(R.string.dati_pendenti_data,simpleDateFormat.format(mRCHFiscalPrinter.datiPendentiData)));
			datiPendentiData.setTextColor(getResources().getColor(R.color.md_red_400));
			btnDownload.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.VISIBLE);
		} else {
			datiPendentiNumero.setText(R.string.tutti_i_corrispettivi_sono_stati_inviati);
			datiPendentiNumero.setTextColor(getResources().getColor(R.color.md_grey_500));
			datiPendentiData.setVisibility(View.GONE);
			datiPendentiData.setTextColor(getResources().getColor(R.color.md_grey_500));
		}
	}
	
	/*
	 * PrintFListener
	 * */
	@Override
	public void fireDirectIOEvent(DirectIOEvent directIOEvent) {
	}
	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {
	}

	@Override
	public void handlePrintFResponse(int command, Object resp_data) {
		// Only the pending-info result triggers a refresh. After 1000 ms the view is rebuilt, and
		// the loader drawable is removed and its text hidden.
		if (command == RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD) {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initView();
					loadingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					loadingText.setVisibility(View.GONE);
				}
			} , 1000);
		}
	}
	
	@Override
	public void handlePrintFErrorResponse(int command, Object resp_data, RCHFiscalPrinterCommAbstract rchFiscalPrinterComm) {
		// Errors from any command refresh the view after 1000 ms from whatever values the
		// singleton holds. The loader is swapped for a red warning icon with generic error text
		// and stays visible.
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initView();
				loadingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_red, 0, 0, 0);
				loadingText.setText(R.string.error_generic);
			}
		} , 1000);
	}

	public void setOperator(OperatorList.Operator ope) {
		this.operator = ope;
	}
}
