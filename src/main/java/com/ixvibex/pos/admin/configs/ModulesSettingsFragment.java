/*
 * Shows the licensable modules as a switch list and runs up to three code-entry dialogs: demo
 * activation, module activation and, in lease mode, lease activation. Toggling a switch only
 * records an activation request in the Modules singleton. Requests are committed only after the
 * module code dialog accepts a code, and cancelling or a rejected code resets them. Each dialog
 * shows an identifier taken from InstallApp and checks the typed code through InstallApp. When
 * lease mode is on and no lease is active, init reads operator.id, so setOperator must be called
 * before the view is created.
 */
package com.ixvibex.pos.admin.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.sync.OperatorList;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.text.DateFormat;

public class ModulesSettingsFragment extends Fragment {
	protected View rootView;
	Context context;
	/**
	 * Supplied through setOperator; an id of 0 keeps the lease panel visible even without an
	 * active lease.
	 */
	private OperatorList.Operator operator;
	/**
	 * Read from preferences on every view creation and passed to each InstallApp built for the
	 * demo and module dialogs.
	 */
	private boolean isWallet = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_modules, container, false);
    	context = getActivity();
		SimpleSavePref pref = new SimpleSavePref();
		pref.setup(getActivity().getApplicationContext());
		// Defaults to false when the preference was never stored.
		isWallet = pref.getBValue("walle8T", false);
		// init looks up views in rootView and builds dialogs with context, so both must be
		// assigned first.
		init();
		// List rows are inflated later by the adapter, so they set their own typeface in getView
		// instead of relying on this call.
		FontUtils.setCustomFont(rootView.getRootView());
		return rootView;
	}
	
	protected void init() 
	{
		// Drops requests left from an earlier visit, so the switches start from the stored module
		// state only.
		Modules.getInstance().resetActivationRequests();
		// Holds no data of its own; every call reads the Modules singleton by position, so
		// notifyDataSetChanged is enough to show new states.
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return Modules.getInstance().getCount();
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored and a fresh row is inflated on each call, so no listener
				// from an earlier binding can stay on a reused switch.
				RelativeLayout row = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
						inflate(R.layout.sysoptions_modules_list_item, parent, false);
				TextView name = (TextView) row.findViewById(R.id.module_name);
				name.setText(Modules.getInstance().getName(position));
				name.setTypeface(FontUtils.light);
				Switch switchView = (Switch) row.findViewById(R.id.module_switch);
				// A switch shows as on when its module is permanently enabled or a request for it
				// is pending.
				switchView.setChecked(Modules.getInstance().isEnabledForever(position) || Modules.getInstance().isActivationRequested(position));
				// Permanently enabled modules cannot be switched off from this list.
				switchView.setEnabled(!Modules.getInstance().isEnabledForever(position));
				// The view id is replaced by the list position so the listener can recover the
				// module index; for example, the switch in row 3 gets id 3, and toggling it calls
				// requestActivation(3, isChecked).
				switchView.setId(position);
				final Switch ownSwitchView = switchView;
				// The listener is attached after setChecked, so filling in the initial state does
				// not create activation requests.
				switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Modules.getInstance().requestActivation(ownSwitchView.getId(), isChecked);
					}});
				return row;
			}
		};
		ListView modulesList = (ListView) rootView.findViewById(R.id.modules_list);
		modulesList.setAdapter(adapter);
		Button demoBtn = (Button) rootView.findViewById(R.id.enableDemoBtn);
		final Button ownDemoBtn = demoBtn;
		demoBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				final InstallApp installApp = new InstallApp(context, isWallet);
				// Without a MAC there is no identifier to show in the code dialog, so the user is
				// only told to turn on Wi-Fi and the flow stops.
				if(installApp.getMacStatus()==InstallApp.ST_MAC_NOT_AVAILABLE) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(R.string.turn_on_wifi)
				    	   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				    		   public void onClick(DialogInterface dialog, int id) {
				    		   }
				    	   });
					builder.show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogLayout = dialogInflater.inflate(R.layout.input_code_for_modules, null);
				FontUtils.setCustomFont(dialogLayout.findViewById(R.id.input_code_modules_root));
				final EditText code = (EditText)dialogLayout.findViewById(R.id.input_code_passwd);
				TextView mac = (TextView)dialogLayout.findViewById(R.id.input_code_macaddress);
				mac.setText(installApp.getMac());
				builder.setView(dialogLayout)
					   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog, int id) {
					    		// Only a 14-character code is passed to authenticateDemo. On
					    		// success, the demo section and the module list are redrawn to
					    		// pick up the new state.
					    		if(code.getText().toString().length()==14 && installApp.authenticateDemo(code.getText().toString())) {
					    			updateModulesView(ownDemoBtn);
					    			adapter.notifyDataSetChanged();
					    		}else
									Toast.makeText(context, R.string.invalid_code, Toast.LENGTH_LONG).show();
					    		}
				    	});
				
				// Fires on back or outside touch, not on OK, and discards any pending switch
				// requests.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						Modules.getInstance().resetActivationRequests();
					}
				});
				builder.show();
			}});
		
		rootView.findViewById(R.id.modules_activate).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				// The button does nothing unless at least one switch request is pending.
				if(Modules.getInstance().anyActivationPending())
				{
					final InstallApp installApp = new InstallApp(context, isWallet);
					if(installApp.getMacStatus()==InstallApp.ST_MAC_NOT_AVAILABLE) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(R.string.turn_on_wifi)
					    	   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					    		   public void onClick(DialogInterface dialog, int id) {
					    		   }
					    	   });
						builder.show();
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogLayout = dialogInflater.inflate(R.layout.input_code_for_modules, null);
					FontUtils.setCustomFont(dialogLayout.findViewById(R.id.input_code_modules_root));
					final EditText code = (EditText)dialogLayout.findViewById(R.id.input_code_passwd);
					TextView mac = (TextView)dialogLayout.findViewById(R.id.input_code_macaddress);
					// Shows the MAC, a hyphen and the hex text of the requested module mask, so
					// the code to enter depends on both the device and the chosen modules.
					mac.setText(installApp.getMac()+"-"+new String(Utils.bytesToHex(Modules.getInstance().getActivationMask())));
					builder.setView(dialogLayout)
						   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						    	public void onClick(DialogInterface dialog, int id) {
						    		// Only an 8-character code is tried. The same hex mask is
						    		// appended before authenticate, so a code matches only the
						    		// module set that was shown when the dialog opened.
						    		if(code.getText().toString().length()==8 && installApp.authenticate(code.getText().toString()+new String(Utils.bytesToHex(Modules.getInstance().getActivationMask())))) {
						    			// Requests become permanent only here. A rejected code
						    			// clears them instead.
						    			Modules.getInstance().commitActivations();
						    			adapter.notifyDataSetChanged();
						    		}else{
										Toast.makeText(context, R.string.invalid_code, Toast.LENGTH_LONG).show();
										Modules.getInstance().resetActivationRequests();
						    		}
						    	}
					    	});
					
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							Modules.getInstance().resetActivationRequests();
						}
					});
					builder.show();
				}
			}});

		//lease
		final RelativeLayout leaseLayout = (RelativeLayout) rootView.findViewById(R.id.leaseLayout);
		// Outside lease mode the lease section is left exactly as the layout inflates it.
		if (Configs.leaseMode) {
			leaseLayout.setVisibility(View.VISIBLE);

			final Button leaseBtn = (Button) rootView.findViewById(R.id.enableLeaseBtn);
			final TextView leaseTextView = (TextView) rootView.findViewById(R.id.leaseTextView);

			// for main operator always show lease panel, for others only if
			// lease active
			if (!InstallApp.getInstance().isLease() && operator.id != 0)
				leaseLayout.setVisibility(View.GONE);
			else
				leaseLayout.setVisibility(View.VISIBLE);

			// display info text
			if (InstallApp.getInstance().isLease()) {
				// Shows the lease end date in the locale's short date style.
				leaseTextView.setText(getString(R.string.rental_expires) + ": " + DateFormat.getDateInstance(DateFormat.SHORT).format(InstallApp.getInstance().getLeaseDate().getTime()));
				leaseBtn.setText(getString(R.string.lease_renewal));
			} else {
				leaseTextView.setText(getString(R.string.unlimited_license));
				leaseBtn.setText(getString(R.string.activate_lease));
			}

			leaseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					LayoutInflater dialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogLayout = dialogInflater.inflate(R.layout.input_code_for_lease, null);
					FontUtils.setCustomFont(dialogLayout.findViewById(R.id.input_code_modules_root));
					final EditText code = (EditText) dialogLayout.findViewById(R.id.input_code_passwd);
					TextView mac = (TextView) dialogLayout.findViewById(R.id.input_code_macaddress);
					// The lease dialog shows lease info from the shared InstallApp instance
					// instead of the MAC used by the module dialogs.
					mac.setText(InstallApp.getInstance().getLeaseInfo());
					builder.setView(dialogLayout).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							InstallApp installApp = InstallApp.getInstance();
							// Only a 14-character code is checked, with the extra true argument.
							// After success the labels are chosen by whether getLeaseDate is
							// non-null, whereas the initial labels above are chosen by isLease.
							if (code.getText().toString().length() == 14 && installApp.authenticate(code.getText().toString(), true)) {
								if (InstallApp.getInstance().getLeaseDate() != null) {
									leaseBtn.setText(getString(R.string.lease_renewal));
									leaseTextView.setText(getString(R.string.rental_expires) + ": " + DateFormat.getDateInstance(DateFormat.SHORT).format(InstallApp.getInstance().getLeaseDate().getTime()));
								} else {
									leaseBtn.setText(getString(R.string.activate_lease));
									leaseTextView.setText(getString(R.string.unlimited_license));
								}
							} else {
							Toast.makeText(context, R.string.invalid_code, Toast.LENGTH_LONG).show();
							}
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
						// Cancelling the lease dialog also clears pending module switch requests.
						Modules.getInstance().resetActivationRequests();
						}
					});
					builder.show();
				}

			});
		}

		// Sets up the demo section once all listeners are attached; the demo dialog calls it again
		// after a successful code.
		updateModulesView(demoBtn);
	}

	/**
	 * Switches the demo section between the enable button and the validity text. While a demo is
	 * active, every call, including the one made from init on each view creation, writes a
	 * license-activation log entry.
	 */
	void updateModulesView(Button demoButton)
	{
		if(Modules.getInstance().isDemoActive()) {
			demoButton.setVisibility(View.GONE);
			TextView validity = (TextView) rootView.findViewById(R.id.demoValidity);
			validity.setText(getResources().getString(R.string.demo_validity)+": "+DateFormat.getDateInstance(DateFormat.SHORT).format(Modules.getInstance().getDemoDate().getTime()));
			validity.setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.demoTextView)).setText(R.string.modules_demo_enabled);

			// log
			LogEntry logLicenseDemoActivated = LogEntry.createEntry();
			logLicenseDemoActivated.event = LogEntry.LogEvent.EVENT_LICENSE_ACTIVATION;
			// The logged operator is the current user of PosMainPage, not the operator field of
			// this fragment.
			logLicenseDemoActivated.operatorId = PosMainPage.getInstance().user.getId();
			logLicenseDemoActivated.description = PosMainPage.getInstance().getString(R.string.modules_demo_enabled_log);
			new POSLog(logLicenseDemoActivated, 1);
		} else {
			demoButton.setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.demoValidity)).setVisibility(View.GONE);
			((TextView)rootView.findViewById(R.id.demoTextView)).setText(R.string.modules_demo_disabled);
		}		
	}

	public void setOperator(OperatorList.Operator operator) {
		this.operator = operator;
	}
}
