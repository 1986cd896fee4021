/*
 * Shows and saves the loyalty-card settings, with extra controls only when the operator passed to
 * setOperator has id 0. For that operator, onCreateView reads the encrypted check-in permission
 * and key through Crypto and repairs unreadable values by writing encoded defaults. It also
 * installs listeners that store the check-in choice and the fidelity type as soon as a radio
 * button changes. The deposit section is shown for every operator according to the stored type,
 * and the save button runs saveFidelitySettings, which validates and writes the key and then the
 * deposit amount. setOperator must be called before the view is created, because both methods read
 * operator.id.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import org.kobjects.base64.Base64;

public class FidelitySettingsFragment extends Fragment {

	private View rootView;
	Context context ;

	EditText keyET;
	private OperatorList.Operator operator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_fidelity, container, false);
		context = getActivity();

		FontUtils.setCustomFont(rootView.getRootView());

		//POS if false , checkin if true
		final RadioGroup checkinRadioGroup = (RadioGroup) rootView.findViewById(R.id.pos_checkin_radio_group);
		final RadioGroup fidelityTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.fidelity_type_radio_group);
		keyET = (EditText) rootView.findViewById(R.id.fidelity_key);
		// Operator id 0 gets the fidelity type, key and check-in controls; any other operator sees
		// only the deposit section and the save button.
		if(operator.id == 0) {

			rootView.findViewById(R.id.fidelity_type).setVisibility(View.VISIBLE);

			try {
				String posImplementationStatus = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION);
				// Any exception while reading or decoding the stored permission drops into the
				// catch below.
				boolean checkinPermission = Crypto.decodeAsString(posImplementationStatus).equals(PosPreferences.ENABLE);
				if (checkinPermission) {
					checkinRadioGroup.check(R.id.fidelity_checkin);
				} else {
					checkinRadioGroup.check(R.id.fidelity_pos);
				}
			} catch (Exception e) {
				try {
					// Recovery stores an encoded DISABLE and selects POS; if encoding fails as
					// well, the exception is swallowed and neither button is checked.
					String enData = Crypto.encodeAsString(PosPreferences.DISABLE);
					PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION, enData);
					checkinRadioGroup.check(R.id.fidelity_pos);
				} catch (Exception e2) {
				}
			}

			//POS if false , checkin if true
			checkinRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup arg0, int which) {
					String enData = "";
					// The choice is written immediately, without waiting for save. If encoding
					// throws, the exception is only printed and the write below still runs with
					// whatever enData holds.
					if (which == R.id.fidelity_checkin) {
						try {
							enData = Crypto.encodeAsString(PosPreferences.ENABLE);
						} catch (NoSuchPaddingException e) {
							e.printStackTrace();
						} catch (BadPaddingException e) {
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (IllegalBlockSizeException e) {
							e.printStackTrace();
						} catch (ShortBufferException e) {
							e.printStackTrace();
						} catch (NoSuchProviderException e) {
							e.printStackTrace();
						} catch (InvalidKeyException e) {
							e.printStackTrace();
						}
						PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION, enData);
					} else {
						try {
							enData = Crypto.encodeAsString(PosPreferences.DISABLE);
						} catch (NoSuchPaddingException e) {
							e.printStackTrace();
						} catch (BadPaddingException e) {
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (IllegalBlockSizeException e) {
							e.printStackTrace();
						} catch (ShortBufferException e) {
							e.printStackTrace();
						} catch (NoSuchProviderException e) {
							e.printStackTrace();
						} catch (InvalidKeyException e) {
							e.printStackTrace();
						}
						PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION, enData);
					}
				}
			});



			String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_KEY);
			try {
				// A key that cannot be read or decoded is replaced by the encoded fallback text
				// defaul. That text is six characters long, so it passes the length check in
				// saveFidelitySettings.
				String decKey = Crypto.decodeAsString(key);
				keyET.setText(decKey);
			} catch (Exception e) {
				try {
					String enData = Crypto.encodeAsString("defaul");
					PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_KEY, enData);
					keyET.setText("defaul");
				} catch (Exception e2) {
				}
			}

			// handling visibility of SA option fields
			int fidelityType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
			// Type 0 means classic and hides the key and check-in layouts, while type 1 shows
			// them. Any other value checks no button and leaves visibility as inflated.
			if (fidelityType == 0) {
				fidelityTypeRadioGroup.check(R.id.fidelity_type_classic);
				rootView.findViewById(R.id.fidelity_key_layout).setVisibility(View.GONE);
				rootView.findViewById(R.id.fidelity_checkin_layout).setVisibility(View.GONE);
			} else if (fidelityType == 1) {
				fidelityTypeRadioGroup.check(R.id.fidelity_type_sa);
				rootView.findViewById(R.id.fidelity_key_layout).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.fidelity_checkin_layout).setVisibility(View.VISIBLE);
			}

			fidelityTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup arg0, int which) {
					// Selecting a type saves it at once and also toggles the deposit section,
					// matching the visibility rule applied near the end of onCreateView.
					if (which == R.id.fidelity_type_classic) {
						PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
						rootView.findViewById(R.id.fidelity_key_layout).setVisibility(View.GONE);
						rootView.findViewById(R.id.fidelity_checkin_layout).setVisibility(View.GONE);
						rootView.findViewById(R.id.sezioneCauzione).setVisibility(View.GONE);
					} else if (which == R.id.fidelity_type_sa) {
						PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 1);
						rootView.findViewById(R.id.fidelity_key_layout).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.fidelity_checkin_layout).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.sezioneCauzione).setVisibility(View.VISIBLE);
					}
				}
			});
		}

		// Read again outside the operator check, so the deposit section follows the stored type
		// for every operator.
		int fidelityType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
		if (fidelityType == 0) {
			rootView.findViewById(R.id.sezioneCauzione).setVisibility(View.GONE);
		} else if (fidelityType == 1) {
			rootView.findViewById(R.id.sezioneCauzione).setVisibility(View.VISIBLE);
		}

		PosEditText deposit = (PosEditText) rootView.findViewById(R.id.cauzione);
		double cauzione = 0;
		// If the stored deposit cannot be parsed, the field shows 0.
		try {
			cauzione = PosPreferences.Pref.getFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_DEPOSIT);
		} catch (NumberFormatException ex) {}
		deposit.setFormattedText(cauzione);

		Button saveButton = (Button) rootView.findViewById(R.id.save_fidelity_options);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFidelitySettings();
			}
		});

		return rootView;
	}

	private void saveFidelitySettings() {

		// Only operator 0 saves the key; for any other operator, only the deposit is written.
		if(operator.id == 0) {
			String key = keyET.getText().toString();
			// An entry of five or seven characters shows an alert and returns before anything is
			// saved, including the deposit.
			if (key.length() != 6) {
				Utils.genericAlert(getActivity(), getString(R.string.key_code_must_be_6_chars_length));
				return;
			}
			try {
				// The key is encrypted by Crypto.encode, Base64-encoded and stored, and the
				// device's Android ID is saved next to it. Crypto failures are only printed, and
				// the deposit save and the confirmation below still run.
				byte[] secret = Crypto.encode(key.getBytes(), true);
				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_KEY, Base64.encode(secret));
				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ANDROID_ID, Settings.Secure.getString((PosApplication.getInstance()).getContentResolver(), Settings.Secure.ANDROID_ID));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (ShortBufferException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
		}

		PosEditText deposit = (PosEditText) rootView.findViewById(R.id.cauzione);
		// The deposit is read as a double and narrowed to float for storage, matching the getFloat
		// call on load.
		double cauzione = deposit.getValue();
		PosPreferences.Pref.setFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_DEPOSIT, (float) cauzione);

		String saveDoneMsg = context.getString(R.string.save_done);
		Utils.genericConfirmation(context, saveDoneMsg, 0, 0);
	}

	public void setOperator(OperatorList.Operator op) {
		operator = op;
	}
}
