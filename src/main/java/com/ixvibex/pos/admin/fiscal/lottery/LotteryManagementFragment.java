/*
 * A settings screen for a fiscal printer that lets the operator enable a scheduled transmission
 * window and shows pending lottery documents. onCreateView calls initUI, which loads saved
 * preferences into two checkboxes and two hour spinners and wires listeners that write changes
 * back. Toggling scheduling or pressing the button sends an RT_SET_SCHEDULING command built from
 * the current fields. onResume sends the pending-lottery query, and both the success and error
 * callbacks post initView to the main thread after one second. initView renders the counts held on
 * the shared RCHFiscalPrinter singleton.
 */
package com.ixvibex.pos.admin.fiscal.lottery;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import java.util.ArrayList;

public class LotteryManagementFragment extends Fragment implements PrintFListener {
    
    /**
     * Inflated in onCreateView; initUI, initView and the callbacks all look up their widgets
     * through it, so it must be set before any of them run.
     */
    protected View rootView;
    Context context;
    
    private CheckBox enableScheduling;
    private CheckBox automaticPendingSend;
    
    private Spinner schedulingStartSpinner;
    private Spinner schedulingEndSpinner;
    
    /**
     * These defaults are overwritten from preferences in initUI before any command is sent.
     */
    boolean schedulingEnabled = false;
    boolean automaticSendEnabled = false;
    int schedulingStartHour = 2;
    int schedulingEndHour = 05;
    private Button schedulingButton;
    
    /**
     * Coloured red or grey by enableSection to show whether scheduling is active.
     */
    TextView schedulingText;
    
    
    /**
     * Shows the animated loader while the pending-lottery query runs, and afterwards either
     * disappears or shows the error icon.
     */
    TextView loadingText;
    
    private OperatorList.Operator operator; 
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        rootView = inflater.inflate(R.layout.lottery_management_fragment, container, false);
        final View fontRoot = this.rootView.findViewById(R.id.progr_ae_root);
        FontUtils.setCustomFont(fontRoot);
        
        context = getActivity();
        
        initUI();
        
        return rootView;
    }
    
    private void initUI() {
        //load saved parameters
        schedulingEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_INVIO_TELEMATICO_ENABLE_SCHEDULING, 1)==1;
        // Read without a default value, unlike the enable flag, which defaults to 1 (enabled).
        schedulingStartHour = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_INVIO_TELEMATICO_SCHEDULING_START_INTERVAL);
        schedulingEndHour = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_INVIO_TELEMATICO_SCHEDULING_END_INTERVAL);
        
        schedulingText = (TextView) rootView.findViewById(R.id.scheduling_text);
        
        //TextView to display the loading state when retrieving the fiscal status
        loadingText = (TextView) rootView.findViewById(R.id.dati_pendenti_loader);
        
        // read parameters (automatic pending send)
		automaticSendEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_AUTOMATIC_PENDING_SEND, 0)==1;
		
        // Index 0 is the localized "select" placeholder and index h+1 is hour h as two digits, for
        // example "05" at index 6.
        ArrayList<String> hourLabels = new ArrayList<>();
        hourLabels.add(context.getString(R.string.select));
        for(int i=0; i<24; i++) {
            hourLabels.add(String.format("%02d", i));
        }
        
        
        enableScheduling = (CheckBox) rootView.findViewById(R.id.enable_scheduling);
        enableScheduling.setChecked(schedulingEnabled);
        
        automaticPendingSend = (CheckBox) rootView.findViewById(R.id.automatic_pending_send);
        automaticPendingSend.setChecked(automaticSendEnabled);
        
        schedulingStartSpinner = (Spinner) rootView.findViewById(R.id.scheduling_start);
        schedulingEndSpinner = (Spinner) rootView.findViewById(R.id.scheduling_end);
        schedulingButton = (Button) rootView.findViewById(R.id.scheduling_button);
        
        // Disables the spinners before they are populated; enableSection applies the full enabled
        // state again further down.
        if(!schedulingEnabled) {
            schedulingStartSpinner.setEnabled(false);
            schedulingEndSpinner.setEnabled(false);
        }
        
        // The anonymous adapter only restyles rows: the closed spinner uses medium_text, and
        // dropdown rows use title_text with 5px padding.
        schedulingStartSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, hourLabels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTypeface(FontUtils.light);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setTypeface(FontUtils.light);
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.title_text));
                v.setPadding(5,5,5,5);
                return view;
            }
        });
        
        // Persists the raw spinner position, where the placeholder is 0 and hour h is h+1.
        schedulingStartSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_INVIO_TELEMATICO_SCHEDULING_START_INTERVAL, pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // Saves the checkbox as 1 or 0 under the lottery automatic-send preference key.
        automaticPendingSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				automaticSendEnabled = isChecked;
				PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_LOTTERY_AUTOMATIC_PENDING_SEND, isChecked?1:0);
			}
		});

        // Looks up the label by its two-digit text, for example start hour 2 gives "02" at
        // position 3; the end spinner does the same below.
        int pos = ((ArrayAdapter<String>) schedulingStartSpinner.getAdapter()).getPosition(String.format("%02d", schedulingStartHour));
        schedulingStartSpinner.setSelection(pos);
        
        
        
        schedulingEndSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, hourLabels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTypeface(FontUtils.light);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.medium_text));
                return view;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView v = (TextView) view;
                v.setTypeface(FontUtils.light);
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.title_text));
                v.setPadding(5,5,5,5);
                return view;
            }
        });
        
        pos = ((ArrayAdapter<String>) schedulingEndSpinner.getAdapter()).getPosition(String.format("%02d", schedulingEndHour));
        schedulingEndSpinner.setSelection(pos);

        schedulingEndSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_INVIO_TELEMATICO_SCHEDULING_END_INTERVAL, pos);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // Unlike the spinners, this checkbox sends the scheduling command as soon as it changes,
        // after saving the flag.
        enableScheduling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                schedulingEnabled = isChecked;
                enableSection(schedulingEnabled);
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_INVIO_TELEMATICO_ENABLE_SCHEDULING, isChecked?1:0);
                setRTScheduling();
            }
        });
        
        // Brings the button and text colour in line with the loaded flag, because the check above
        // only disabled the spinners.
        enableSection(schedulingEnabled);
        
        // Resends the current flag and hours without changing any preference.
        schedulingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRTScheduling();    
            }
        });
    }
    
    /**
     * Parameters travel in the comm's general-purpose slots: the enabled flag, the constant 1, the
     * start hour and the end hour. The reply reaches handlePrintFResponse under RT_SET_SCHEDULING.
     */
    void setRTScheduling() {
        RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
        RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(getActivity(), this, fp);
        comm.command = RCHFiscalPrinterCommAbstract.RT_SET_SCHEDULING;
        comm.generalPurposeObject1 = schedulingEnabled;
        comm.generalPurposeInt1 = 1;
        comm.generalPurposeInt2 = schedulingStartHour;
        comm.generalPurposeInt3 = schedulingEndHour;
        comm.execute();
    }
    
    /**
     * Enables or disables both spinners and the button together, and colours the label red when
     * enabled or light grey when disabled.
     */
    private void enableSection(boolean enable) {
        if(enable) {
            schedulingStartSpinner.setEnabled(true);
            schedulingEndSpinner.setEnabled(true);
            schedulingButton.setEnabled(true);
            schedulingText.setTextColor(getResources().getColor(R.color.md_red_400));
        } else {
            schedulingStartSpinner.setEnabled(false);
            schedulingEndSpinner.setEnabled(false);
            schedulingButton.setEnabled(false);
            schedulingText.setTextColor(getResources().getColor(R.color.light_grey));
        }
    }
    
    /**
     * Runs the pending-lottery query each time the fragment resumes, so the counts refresh
     * whenever the screen is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initFiscalPrinter();
    }
    
    /** 
     * Sends the fiscal printer command that reads the pending lottery documents info.
     */
    private void initFiscalPrinter() {
        //initialize  the status view with the animator loader 
        AnimationDrawable frameAnimation =
                (AnimationDrawable) getResources().getDrawable(R.drawable.loader);
        // The loader stays on screen until a callback either clears it on success or replaces it
        // with a warning icon on error.
        loadingText.setCompoundDrawablesWithIntrinsicBounds(frameAnimation, null, null, null);
        frameAnimation.start();	
        
        /* get the fiscal printer instance */
        RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
        // Passing this as the listener routes the reply to handlePrintFResponse or
        // handlePrintFErrorResponse.
        RCHFiscalPrinterComm comm = new RCHFiscalPrinterComm(getActivity(), this, fp);
        comm.command = RCHFiscalPrinterCommAbstract.RT_GET_PENDING_LOTTERY_INFO_CMD;
        comm.execute();
    }
    
    private void initView() {
        // The callbacks run this after a delay, possibly once the fragment is detached, and
        // getResources on a detached Fragment throws, so it returns early instead.
        if (!isAdded()) return;
        
        Context ctx = PosApplication.getInstance().getApplicationContext();
        
        TextView numero =           (TextView) rootView.findViewById(R.id.dati_pendenti_numero_textview);  
        TextView data =             (TextView) rootView.findViewById(R.id.dati_pendenti_data_textview); 
        Button directoryConfig =	(Button) rootView.findViewById(R.id.export_dir_config);
		
        CustomButton scaricoXmlButton =	(CustomButton) rootView.findViewById(R.id.scarico_xml_pendenti_button);
        CustomButton invioXmlButton =	(CustomButton) rootView.findViewById(R.id.invio_xml_pendenti_button);
		
        RCHFiscalPrinter fp = RCHFiscalPrinter.getInstance();
       
        String path = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, null);
        // A null or empty export path shows the "not set" string instead.
        directoryConfig.setText(path==null||path.length()==0?ctx.getString(R.string.not_set):path);
        
        // Reads the pending count and date from fields on the printer singleton rather than from
        // the command response object.
        if(fp.lotteryNumDocPending > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String dateString = sdf.format(fp.lotteryDate);
            numero.setText(ctx.getString(R.string.documenti_lotteria_pendenti_numero, fp.lotteryNumDocPending));
            numero.setTextColor(getResources().getColor(R.color.md_red_400));
            data.setText(ctx.getString(R.string.documenti_lotteria_data, dateString));
            data.setTextColor(getResources().getColor(R.color.md_red_400));
            scaricoXmlButton.setVisibility(View.VISIBLE);
          
            // The send button appears only when at least 100 documents are pending: 99 hides it
            // and 100 shows it. The download button appears whenever any document is pending.
            if(fp.lotteryNumDocPending > 99) {
                invioXmlButton.setVisibility(View.VISIBLE);
            } else {
                invioXmlButton.setVisibility(View.GONE);
            }
            
        } else {
            // With nothing pending, the date line is hidden and the count line shows the all-sent
            // message in grey.
            numero.setText(ctx.getString(R.string.tutti_i_corrispettivi_lotteria_sono_stati_inviati));
            numero.setTextColor(getResources().getColor(R.color.md_grey_500));
            data.setVisibility(View.GONE);
            data.setTextColor(getResources().getColor(R.color.md_grey_500));
            
        }
		
        
    }
    
    @Override
    public void handlePrintFResponse(int cmd, Object response) {
    	
        // Only these two commands are handled; replies to any other command are ignored.
        switch (cmd) {
	        case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_LOTTERY_INFO_CMD :
	            // A main-looper Handler makes the view updates run on the UI thread, one second
	            // after the reply arrives.
	            Handler handlerPF = new Handler(Looper.getMainLooper());
	            handlerPF.postDelayed(new Runnable() {
	                @Override
	                public void run() {
                            initView();
                            //remove the icon and hide the loader
                            loadingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            loadingText.setVisibility(View.GONE);
	                }
	            }, 1000);
	            break;
	        // The message reflects the schedulingEnabled value at the time the reply arrives.
	        case RCHFiscalPrinterCommAbstract.RT_SET_SCHEDULING: {
	            if(schedulingEnabled)
	                Utils.genericConfirmation(context, "schedulazione attiva");
	            else
	                Utils.genericConfirmation(context, "schedulazione disattiva");
	            break;
	        }
        }
    }
    
    @Override
    public void handlePrintFErrorResponse(int cmd, Object response,
                    RCHFiscalPrinterCommAbstract comm) {
        
        // Like the success path, this still calls initView, so the cached printer values are
        // rendered, but the loader text stays visible with a red warning icon and a generic error
        // message.
        Handler handlerPF = new Handler(Looper.getMainLooper());
        handlerPF.postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
                loadingText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning_red, 0, 0, 0);
                loadingText.setText(R.string.error_generic);
            }
        }, 1000);
        
    }
    
    public void setOperator(OperatorList.Operator o) {
        operator = o;
    }

    /**
     * Required by PrintFListener; this screen ignores direct-IO and status-update events.
     */
    @Override
    public void fireDirectIOEvent(DirectIOEvent event) {
    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent evt) {
        
    }
}
