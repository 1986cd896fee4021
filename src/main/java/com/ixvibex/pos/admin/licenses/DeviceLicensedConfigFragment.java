/*
 * Shows how many device licenses this device holds and lets an operator add or migrate them. Each
 * count is read on a thread-pool AsyncTask and written to the layout in onPostExecute, so fields
 * such as totalDeviceLicenses carry results from the background thread to the UI thread. Adding a
 * license is a fixed chain: openAddLicenseDialog checks the MAC and computes the current total as
 * hex, createAddLicenseDialog shows a MAC-based code and reads the user's code, and
 * resultAddLicenseDialog stores that code and refreshes the count. The add and migrate buttons
 * stay hidden unless VerticalsManager reports license status 99.
 */
package com.ixvibex.pos.admin.licenses;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class DeviceLicensedConfigFragment extends Fragment {
	private View layoutView;
	private Context ctx;
	/**
	 * Count for the "_WAI" key, set by loadLicenses; resultAddLicenseDialog overwrites it with the
	 * count read without a key.
	 */
	private int totalDeviceLicenses;
	/**
	 * Count for "_KIO"; refreshed only while that vertical is active, otherwise it keeps its last
	 * value (0 at start).
	 */
	private int totalDeviceLicensesKiosk;
	/**
	 * Current total in lowercase hex from Integer.toHexString; set in openAddLicenseDialog before
	 * createAddLicenseDialog reads it.
	 */
	private String totalDeviceLicensesCode;
	/**
	 * Code typed by the user, paired with result (the ANDROID_ID prefix); the OK button sets both
	 * just before resultAddLicenseDialog reads them.
	 */
	private String codeString;
	private String result;
	private boolean addLicense;
	/**
	 * True only when the "_WAI" count is 0 and DeviceLicenses reports licenses to migrate; it
	 * decides whether the migrate button is shown.
	 */
	private boolean licensesToMigrate = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		
        layoutView = inflater.inflate(R.layout.device_licensed_configuration, container, false);
    	FontUtils.setCustomFont(layoutView.getRootView());
    	// With sub-layout 2 the count title switches to the numero_licenze_waiter string.
    	if (Customization.getApplSubLayout() == 2)
			((TextView) layoutView.findViewById(R.id.number_license_title)).setText(getActivity().getResources().getString(R.string.numero_licenze_waiter));

    	Button add_license_button = (Button) layoutView.findViewById(R.id.add_license);
		// The listener below is still attached when the button is hidden; the button is shown only
		// for license status 99.
		if (VerticalsManager.getInstance().getLicenseStatus() != 99)
			add_license_button.setVisibility(View.GONE);
		add_license_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openAddLicenseDialog();
            }
        });

    	// Counts load asynchronously, so the views show layout defaults until onPostExecute runs.
    	loadLicenses();

		layoutView.findViewById(R.id.migrate_license).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(R.string.license_migrate_check_warning)
						.setTitle(ctx.getString(R.string.license_check_progress))
						.setCancelable(false)
						.setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The task receives this fragment as well as the context, and runs
								// on the thread pool rather than the serial AsyncTask executor.
								RemoteCheckMigrateLicenseTask task = new RemoteCheckMigrateLicenseTask(ctx, DeviceLicensedConfigFragment.this);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						})
						.setNegativeButton(ctx.getString(R.string.exit), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}


		});

        return layoutView;
    }

    public void loadLicenses() {
    	new AsyncTask<Void, Void, Void>() {
	        @Override
	        protected Void doInBackground(Void... params) {
	    		String android_id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	    		android_id = android_id.substring(0, Math.min(8, android_id.length())); // only the first 8 characters are used
				totalDeviceLicenses  = DeviceLicenses.getTotalDeviceLicenses(android_id, "_WAI");
				// The kiosk count is fetched only when "_KIO" is active, matching the visibility
				// choice made in onPostExecute.
				if(VerticalsManager.getInstance().isActive("_KIO")) {
					totalDeviceLicensesKiosk = DeviceLicenses.getTotalDeviceLicenses(android_id, "_KIO");
				}

                // Any positive "_WAI" count skips the migration lookup and resets the flag to
                // false.
                if (totalDeviceLicenses == 0) // check if migration is needed
                    licensesToMigrate = DeviceLicenses.checkForLicensesToBeMigrated(ctx);
                else
                    licensesToMigrate = false;

	        	return null;
	        }

	        @Override
	        protected void onPostExecute(final Void param) {
				((TextView) layoutView.findViewById(R.id.license_number)).setText(String.format("%d", totalDeviceLicenses));
				if (VerticalsManager.getInstance().isActive("_KIO")) {
					layoutView.findViewById(R.id.number_kiosk_license_title).setVisibility(View.VISIBLE);
					TextView kiosk = (TextView) layoutView.findViewById(R.id.license_kiosk_number);
					kiosk.setVisibility(View.VISIBLE);
					kiosk.setText(String.format("%d", totalDeviceLicensesKiosk));
				} else {
					layoutView.findViewById(R.id.number_kiosk_license_title).setVisibility(View.GONE);
					layoutView.findViewById(R.id.license_kiosk_number).setVisibility(View.GONE);
				}

                if (licensesToMigrate)
                    layoutView.findViewById(R.id.migrate_license).setVisibility(View.VISIBLE);
                else
                    layoutView.findViewById(R.id.migrate_license).setVisibility(View.GONE);
                // Runs after the migrate check, so outside license status 99 the button stays
                // hidden even when licensesToMigrate is true.
                if (VerticalsManager.getInstance().getLicenseStatus() != 99)
                	layoutView.findViewById(R.id.migrate_license).setVisibility(View.GONE);
	        }

	    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	private void openAddLicenseDialog() {
		// Built with false only to query MAC availability; createAddLicenseDialog builds another
		// InstallApp using the stored walle8T flag.
		InstallApp macManager = new InstallApp(ctx, false);
		if(macManager.getMacStatus() == InstallApp.ST_MAC_NOT_AVAILABLE) {
			AlertDialog.Builder dialogb = new AlertDialog.Builder(ctx);
			dialogb.setMessage(R.string.turn_on_wifi)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
	       });
			dialogb.show();
			// Returns before any background work, so no add-license dialog appears while the MAC
			// cannot be read.
			return;
		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String android_id = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
				android_id = android_id.substring(0, Math.min(8, android_id.length())); // only the first 8 characters are used
				// Uses the overload without a key, so this is the overall total; for example, 26
				// licenses give "1a".
				totalDeviceLicensesCode = Integer.toHexString(DeviceLicenses.getTotalDeviceLicenses(android_id));
				return null;
			}

			@Override
			protected void onPostExecute(final Void param) {
				// Runs on the UI thread only after totalDeviceLicensesCode is set, which
				// createAddLicenseDialog depends on.
				createAddLicenseDialog();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void createAddLicenseDialog() {
		AlertDialog.Builder dialog_builder = new AlertDialog.Builder(ctx);

		LayoutInflater inflater=(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.input_code_for_modules, null);
		FontUtils.setCustomFont(view.findViewById(R.id.input_code_modules_root));
		final EditText code=(EditText)view.findViewById(R.id.input_code_passwd);
		String encode_result = null;

		Log.d("DEBUG", "totalDeviceLicensesCode " + totalDeviceLicensesCode);
		String license_code = totalDeviceLicensesCode;
		// For "5" the loop runs only for i = 0 (bound 1 - 1 = 0) and gives "05"; a total of 0
		// gives "00"; "1a" and longer strings pass through unchanged.
		if ( license_code.length() < 2 ) {
			String number_of_degits = "";
			for ( int i = 0; i <= 1 - license_code.length(); i++ )
				number_of_degits += "0";

			license_code = number_of_degits + license_code; // pad to two hex digits
		}

		try {
			SimpleSavePref pref = new SimpleSavePref();
			pref.setup(PosApplication.getInstance().getApplicationContext());
		    // The stored walle8T flag, false when unset, is handed to the InstallApp that does the
		    // encoding.
		    boolean wall_e8t = pref.getBValue("walle8T", false);
			InstallApp macManager = new InstallApp(ctx, wall_e8t);
			// The shown string is the uppercased MAC and two-digit count, followed by the
			// uppercased encode of the bytes parsed from that same hex string.
			encode_result = macManager.getMac().toUpperCase() + license_code.toUpperCase() + macManager.encode(InstallApp.hexStringToByteArray(macManager.getMac().toUpperCase() + license_code.toUpperCase())).toUpperCase();
		} catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidKeyException | NoSuchPaddingException | IllegalBlockSizeException | ShortBufferException | BadPaddingException e) {
			e.printStackTrace();
		}
		((TextView)view.findViewById(R.id.input_code_macaddress)).setText(encode_result);

		dialog_builder.setView(view)
					   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   // Codes shorter than 12 characters get the invalid-code toast,
					        	   // and resultAddLicenseDialog is not called.
					        	   if (code.getText().toString().length() < 12) {
										getActivity().runOnUiThread(new Runnable() {
							  	  			public void run() {
							  	  				Utils.errorToast(ctx, R.string.invalid_code);
											}
										});
								   } else {
					        		   codeString = code.getText().toString();
					        		   String android_id= Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
					        		   result = android_id.substring(0, Math.min(8, android_id.length())); // only the first 8 characters are used
					        		   // resultAddLicenseDialog reads only codeString and result,
					        		   // so both must be set before this call.
					        		   resultAddLicenseDialog();
					        	   }
					           }
					   });
		dialog_builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
									  @Override
									  public void onCancel(DialogInterface arg0) {
									  }
								  }
								  );
		dialog_builder.show();
	}

	private void resultAddLicenseDialog() {
		// An empty ANDROID_ID prefix shows the invalid-code toast without calling DeviceLicenses.
		if (!result.equals("")) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					addLicense = DeviceLicenses.addLicense(codeString, result, ctx);
					// The count is re-read whether or not addLicense succeeded, but the view is
					// updated only on success.
					totalDeviceLicenses = DeviceLicenses.getTotalDeviceLicenses(result);
					return null;
				}

				@Override
				protected void onPostExecute(final Void param) {
					if(addLicense) {
						TextView v = (TextView) layoutView.findViewById(R.id.license_number);
						v.setText(String.format("%d", totalDeviceLicenses));
					} else {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								Utils.errorToast(ctx, R.string.invalid_code);
							}
						});
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    } else {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(ctx, R.string.invalid_code);
				}
			});
	    }
	}
}
