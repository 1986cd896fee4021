/*
 * Runs an operator administration screen: it lists operators, lets the user create, rename and
 * delete them, and edits the selected operator's code, iButton id, NFC card id and permission
 * profile. Picking a list row sets userId and calls updateProfiles, which fills the code, iButton,
 * NFC and profile widgets from the OperatorList. The save button first stores the profile index.
 * saveUserOptions then turns the chosen profile into one 0/1 permission flag per field and writes
 * the operator through OperatorService. userId, currentProfile, userNFCcode and iButtonInput are
 * shared by the listeners and must match the selected row. onResume attaches the NFC and iButton
 * reader listeners, and onPause and onDestroy detach them.
 */
package com.ixvibex.pos.admin.operators;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.hw.ibutton.Ibutton;
import com.ixvibex.pos.hw.serial.IbuttonSerial;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.IButton;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.legacy.OperatorTools;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.util.ArrayList;

public class UsersSimplePreferencesFragment extends Fragment {

	TextView toolbarUserName;
	ImageButton editBtn;
	View rootView;
	Context ctx;
	IButton iButton;
	Operator currentOperator;

	/**
	 * Id of the selected operator; -1 means none is selected, and the delete button then does
	 * nothing.
	 */
	int userId = -1;
	String userName = null;
	OperatorList operators = null;
	boolean idButtonJustStarted = false;
	private Button deleteUserButton; 
	public static final String OPERATOR_ID = "operatorId";
	private Button saveUserButton;
	private OperatorService operatorService ;
	private OperatorProfiles operatorProfiles;
	private RadioGroup profilesGroup;
	/**
	 * Index of the profile checked in profilesGroup, or -1 before any is checked; atMost turns -1
	 * into 0 for every permission.
	 */
	private int currentProfile = -1;
	/**
	 * Either the read-only code view or the editable code field, chosen in init; stays null when
	 * the iButton section is missing or iButton support is off.
	 */
	private View iButtonInput;
	private TextView nfcCodeInput;
	private SANFCExtended nfc;
	/**
	 * Id returned by addListenerC, needed to detach the same listener in onPause and onDestroy.
	 */
	private String nfcListenerId;
	private Handler nfcHandler;
	/**
	 * Full NFC card id of the selected operator, while nfcCodeInput shows only its last six
	 * characters; saved as operator_nfc_id.
	 */
	private String userNFCcode;

	public UsersSimplePreferencesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The users layout holds a stub that is filled with the simple options layout before init
		// runs, so the option controls exist when init and later methods look them up.
		rootView = inflater.inflate(R.layout.users, container, false);
		ctx = getActivity();
		ViewStub vs = (ViewStub)rootView.findViewById(R.id.user_options_stub);
		if (vs != null) {
			vs.setLayoutResource(R.layout.user_options_simple);
			vs.inflate();
		}
		init();
		FontUtils.setCustomFont(rootView.getRootView());
		// Set after init because init never uses it; only the later button and dialog handlers do.
		operatorService = OperatorService.INSTANCE;
		return rootView;
	}

	public void init() {
		toolbarUserName = (TextView)rootView.findViewById(R.id.toolbar_user_name);
		editBtn = (ImageButton)rootView.findViewById(R.id.edit_user_name);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editUserName();
			}
		});
		
		rootView.findViewById(R.id.new_user).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newUser();
			}
		});

		deleteUserButton = (Button)rootView.findViewById(R.id.delete_user);
		saveUserButton = (Button)rootView.findViewById(R.id.save_user_options);

		deleteUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder;
				
				// No selection, so there is nothing to delete.
				if (userId == -1) 
					return;
				// Ids 0 to 2 get an information dialog instead of a confirmation; deleteUser
				// repeats this guard.
				if (userId >= 0 && userId <= 2) {
					builder = new AlertDialog.Builder(ctx);
					builder
					.setMessage(R.string.confirm_delete_user)
					.setCancelable(false)
					.setTitle(R.string.cancellazione)
					.setMessage(R.string.cancellazione_admin)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setNeutralButton(R.string.ok,
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				} else {
					builder = new AlertDialog.Builder(ctx);
					builder	
					.setMessage(R.string.confirm_delete_user)
					.setCancelable(false)
					.setTitle(R.string.cancellazione)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							deleteUser(userId);
						}
					})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

		saveUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveUserProfile();
			}
		});

		// Three cases: with iButton support off the section is hidden; with a USB or serial reader
		// running, the read-only code view is shown and fed by the listeners set in onResume;
		// otherwise an editable field parses typed input with IButton.
		final ViewGroup iButtonSection = (ViewGroup)rootView.findViewById(R.id.ibutton_code_section);
		if (iButtonSection != null) {
			if (!Configs.iButton)
				iButtonSection.setVisibility(View.GONE);
			else if (IbuttonUSB.isRunning() || IbuttonSerial.isRunning()) {
				iButtonInput = rootView.findViewById(R.id.user_ibutton_code);
				iButtonInput.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.user_ibutton_code_et).setVisibility(View.GONE);
			}
			else {
				iButtonInput = rootView.findViewById(R.id.user_ibutton_code_et);
				iButtonInput.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.user_ibutton_code).setVisibility(View.GONE);
				iButton = new IButton();
				((EditText)iButtonInput).addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
						// When IButton recognises a complete code in the typed text, the keyboard
						// is hidden and the field is either cleared, if checkExistingCode reports
						// the code taken for userId, or replaced by the parsed code.
						if (iButton.searchCode(s) == 1) {
							InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(iButtonInput.getWindowToken(), 0); // force keyboard down

							if (iButton.checkExistingCode(userId)) {
								Utils.genericAlert(ctx, ctx.getString(R.string.code_already_existing));
								((EditText)iButtonInput).setText("");
							}
							else
								((EditText)iButtonInput).setText(iButton.getCode());							
						}
					}

					public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
				});
			}
		}
		
		final ViewGroup nfcSection = (ViewGroup)rootView.findViewById(R.id.nfc_code_section);
		if (nfcSection != null) {
			nfcCodeInput = (TextView) rootView.findViewById(R.id.user_nfc_code);

			// The section is hidden when operator NFC cards are off, but nfcCodeInput is still
			// kept and filled by updateProfiles.
			if ( !Configs.operatorNFCCard )
				nfcSection.setVisibility(View.GONE);
		}
		
		// operators must exist before updateUsersList populates it; the filter there reads
		// currentOperator, so setOperator has to be called before the view is created to affect
		// this first list.
		operators = new OperatorList ();
		updateUsersList();

		if (Shifts.isActivated()) {
			rootView.findViewById(R.id.sezione_turni).setVisibility(View.VISIBLE);
		}

		profilesGroup = (RadioGroup)rootView.findViewById(R.id.user_profiles_radio_group);
		operatorProfiles = new OperatorProfiles(ctx);

		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < operatorProfiles.profiles.size(); i++) {
			RadioButton b = new RadioButton(ctx);

			b.setText(operatorProfiles.profiles.get(i).description);
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources()
					.getDimensionPixelSize(R.dimen.title_text));
			b.setTypeface(FontUtils.light);
			// The button id is the profile's resourceId, which lets the listener below and
			// updateProfiles map buttons back to profiles.
			b.setId(operatorProfiles.profiles.get(i).resourceId);
			b.setPadding(5, 5, 5, 5);
			b.setLayoutParams(params);
			profilesGroup.addView(b);
		}

		profilesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button id back to its profile index; an id that matches no
				// profile, such as the -1 reported when the group is cleared, leaves
				// currentProfile unchanged.
				for (int i = 0; i < operatorProfiles.profiles.size(); i++) {
					if (operatorProfiles.profiles.get(i).resourceId == checkedId) {
						currentProfile = operatorProfiles.profiles.get(i).index;
						break;
					}
				}
			}
		});
	}

	private void saveUserProfile() {
		// The profile index is stored before the options are checked, so it is kept even when
		// saveUserOptions stops on a duplicate code.
		operatorProfiles.setProfileIndex(userId, currentProfile);
		saveUserOptions();
	}

	@Override
	public void onPause() {
		super.onPause();

		nfc = SANFCExtended.getInstance();

		if (nfc != null) {
			nfc.removeListenerC(nfcListenerId);
		}
		// A listener still waiting to be attached is dropped; onResume posts it again.
		nfcHandler.removeCallbacksAndMessages(null);
		
		// Only these platforms use endIbtn and startIbtn; the USERS_ADMIN listeners are removed on
		// every platform, matching the key used in onResume.
		if (Platform.isCasioV200() || Platform.isCasioV7000()) {
			endIbtn();
		}
		IbuttonSerial.getInstance(ctx).removeIbuttonInsertedListener("USERS_ADMIN");
		IbuttonUSB.getInstance(ctx).removeIbuttonInsertedListener("USERS_ADMIN");
	}

	@Override
	public void onResume() {
		super.onResume();

		initNFC();

		if (Platform.isCasioV200() || Platform.isCasioV7000()) {
			startIbtn();
		}
		// Both reader listeners write into iButtonInput on the UI thread and ignore empty codes;
		// registering them under USERS_ADMIN lets onPause remove exactly these.
		IbuttonSerial.getInstance(ctx).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {

			@Override
			public void onIbuttonInserted(final String ibuttonCode, int operatorId) {
				((Activity)ctx).runOnUiThread(new Runnable() {
					public void run() {
						if (!ibuttonCode.equals("")) {
							if (iButtonInput instanceof TextView) {
								((TextView)iButtonInput).setText(ibuttonCode);
							}
							else if (iButtonInput instanceof EditText) {
								((EditText)iButtonInput).setText(ibuttonCode);
							}
						}
					}
				});

			}
		}, "USERS_ADMIN");
		
		IbuttonUSB.getInstance(ctx).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {

			@Override
			public void onIbuttonInserted(final String ibuttonCode, int operatorId) {
				((Activity)ctx).runOnUiThread(new Runnable() {
					public void run() {
						if (!ibuttonCode.equals("")) {
							if (iButtonInput instanceof TextView) {
								((TextView)iButtonInput).setText(ibuttonCode);
							}
							else if (iButtonInput instanceof EditText) {
								((EditText)iButtonInput).setText(ibuttonCode);
							}
						}
					}
				});

			}
		}, "USERS_ADMIN");
	}

	private void initNFC() {

		// wait one second, then create the listener for NFC readers
		nfcHandler = new Handler();

		Runnable r = new Runnable() {
			public void run() {
				// get reference to the NFC reader
				nfc = SANFCExtended.getInstance();

				// create nfc listener to read NFC cards and return the card id
				nfcListenerId = nfc.addListenerC( new SANFCExtended.NFCListener() {

					public void onCardSwiped(final String cardId) {

						((Activity)ctx).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// check if the code already exists
								if ( !checkNFCCode( cardId ) )
								{
									// if the code doesn't exist show its last six digits
									// and keep the full code into the "userNFCcode" var
									nfcCodeInput.setText( cardId.substring(cardId.length()-6) );
									// Only a card not owned by another listed operator replaces
									// userNFCcode; for a duplicate, both the field and the stored
									// id keep their previous values.
									userNFCcode = cardId;
								}
							}
						});
					}

					public void onError(int error) {
					}
				});
			}
		};

		// The listener is attached one second after resume; if the fragment pauses within that
		// second, onPause cancels the attach.
		nfcHandler.postDelayed( r, /* delay in ms */1000);
	}

	// function to check if an NFC code already exists.
	// It shows an error if the card already exists
	protected boolean checkNFCCode(String cardId) {
			
		// Returns true and shows a dialog when another operator in the list already has this card
		// id, so the caller keeps the old value.
		if ( existingNFCCode(cardId) ) {
			
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(ctx);
			
			builder.setTitle(getString(R.string.administration))
				   .setMessage(getString(R.string.code_already_existing))	
				   .setIcon(android.R.drawable.ic_dialog_alert)
				   .setNeutralButton(getString(R.string.ok),
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
				});
				AlertDialog alert = builder.create();
				alert.show();
				return true;	
		}
		
		return false;
	}

	void updateUsersList() {
		// Repopulates operators on each call; when an operator is set and its id is not 0, the
		// tecnico and admin2 entries are removed, so list positions must always be read through
		// operators.
		operators.populate();
		if(currentOperator != null && (currentOperator.getId().intValue() != 0)) {
				operators.removeTecnico();
				operators.removeAdmin2();
		}
		OperatorAdapter adapter = new OperatorAdapter(ctx, R.layout.adminlistrow_light, operators.oplist);
		ListView lv = ((ListView)rootView.findViewById(R.id.users_list));
		lv.setAdapter(adapter);
		// A new adapter and click handler replace the old ones on every refresh.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					// The adapter shows operators.oplist, so the clicked position maps to the same
					// entry through operators.
					userId = operators.getId(position).intValue();
					userName = operators.getName(position);
					toolbarUserName.setText(userName);
					toolbarUserName.setVisibility(View.VISIBLE);
					updateProfiles(userId);
					deleteUserButton.setVisibility(View.VISIBLE);
					saveUserButton.setVisibility(View.VISIBLE);

					// The first row cannot be renamed from here; editUserName also refuses id 0.
					if(position > 0) {
						editBtn.setVisibility(View.VISIBLE);	
					}
					else{
						editBtn.setVisibility(View.GONE);
					}
			}
		});
	}

	public void deleteUser(final int operatorId) {

		// Same guard as the delete button, applied again for callers that skip its dialog.
		if (operatorId <= 2) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}

		operatorService.DeleteOperator(operatorId);

		updateUsersList();

		toolbarUserName.setVisibility(View.GONE);
		editBtn.setVisibility(View.GONE);
		// Clears the selection so later saves and deletes cannot target the removed operator.
		userId = -1;
		rootView.findViewById(R.id.user_options_set).setVisibility(View.GONE);
		rootView.findViewById(R.id.user_options_void).setVisibility(View.VISIBLE);
	}

	/**
	 * Starts from the operator count and bumps it once for each code, in list order, that equals
	 * the current value; codes that do not parse as integers are skipped. Example: three operators
	 * with codes 0003, 0004 and AB give 3, then 4, then 5, so the result is 0005.
	 */
	public String suggestedCode() {
		int max = operators.size();
		for (int i = 0; i < operators.size(); i++) {
			try {
				if (Integer.parseInt(operators.getCode(i)) == max)
					max++;
			}
			catch (Exception e) {}
		}
		String code = "" + max;
		// Left-pads to four digits: 5 becomes 0005, while 12345 is kept as is.
		while (code.length() < 4)
			code = "0" + code;
		return code;
	}

	public void newUser() {
		// Clears the selection first, so cancelling leaves no operator selected and delete does
		// nothing.
		userId = -1;
		LayoutInflater factory = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.newuser, null);
		final EditText input = (EditText)textEntryView.findViewById(R.id.newuser_name);
		input.setTypeface(FontUtils.light);
		new AlertDialog.Builder(ctx)
		.setTitle(ctx.getString(R.string.nuovo)+" "+ctx.getString(R.string.operator))
		.setView(textEntryView)
		.setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				String operatorName = input.getText().toString();
				Operator operator = new Operator();
				operator.setName(operatorName);
				String suggCode = suggestedCode();
				operator.setCode(suggCode);
				// CreateOperator returns the stored operator, whose id becomes the new selection.
				Operator newOperator = operatorService.CreateOperator(operator);
				userId = newOperator.getId();
				userName = operatorName;
				// New operators start on PROFILE_MANAGER and that profile is stored at once,
				// before any save.
				currentProfile = OperatorProfile.PROFILE_MANAGER;
				dialog.cancel();
				updateUsersList();
				toolbarUserName.setText(userName);
				toolbarUserName.setVisibility(View.VISIBLE);
				
				editBtn.setVisibility(View.VISIBLE);
				operatorProfiles.setProfileIndex(userId, currentProfile);
				updateProfiles(userId);

			}
		})
		.setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	public void editUserName() {
		// Operator id 0 cannot be renamed.
		if (userId == 0)
			return;
		LayoutInflater factory = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View textEntryView = factory.inflate(R.layout.newuser, null);
		final EditText input = (EditText)textEntryView.findViewById(R.id.newuser_name);
		input.setText(userName);
		input.setTypeface(FontUtils.light);
		new AlertDialog.Builder(ctx)
		.setTitle(ctx.getString(R.string.modify)+" "+ctx.getString(R.string.operator))
		.setView(textEntryView)
		.setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String operatorName = input.getText().toString();
				// Only the id and the name are set on the Operator passed to UpdateOperator.
				Operator operator = new Operator();
				operator.setId(userId);
				operator.setName(operatorName);
				operatorService.UpdateOperator(operator);
				userName = operatorName;
				dialog.cancel();

				updateUsersList();
				toolbarUserName.setText(userName);

			}
		})
		.setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	boolean existingCode(String code) {
		boolean exist = false;

		// The selected operator itself is skipped, so saving an unchanged code does not count as a
		// duplicate; the loop stops at the first match.
		for (int i = 0; i < operators.size() && !exist; i++)
			if (operators.getId(i) != userId &&
			operators.getCode(i).equals(code))
				exist = true;
		return exist;
	}
	
	boolean existingNFCCode(String code) {
		boolean exist = false;

		// Same rule as existingCode, applied to NFC ids.
		for (int i = 0; i < operators.size() && !exist; i++)
			if (operators.getId(i) != userId &&
			operators.getNFCID(i).equals(code))
				exist = true;
		return exist;
	}

	public void saveUserOptions() {
		// A code already used by another operator is rejected before anything is written.
		String code = ((EditText)rootView.findViewById(R.id.user_code)).getText().toString();
		if (existingCode(code)) {
			Utils.errorToast(ctx, R.string.code_already_existing);
			return;
		}
		String ibuttonCode = "";
		if (Configs.iButton) {
			// Reads the text of whichever view init chose; with no such view the code stays empty,
			// which checkIbtnID accepts.
			if (iButtonInput instanceof TextView) {
				ibuttonCode = ((TextView)iButtonInput).getText().toString();
			}
			else if (iButtonInput instanceof EditText) {
				ibuttonCode = ((EditText)iButtonInput).getText().toString();
			}

			boolean alreadyExisting = checkIbtnID(ibuttonCode);
			if (alreadyExisting) {
				Utils.genericAlert(ctx, R.string.code_already_existing);
				return;
			}
		}

		OperatorTools tool = new OperatorTools();

		ContentValues values = new ContentValues();

		// An empty or missing name is left out of the values.
		if(userName != null && userName.length() > 0) {
			values.put("operator_name", userName);
		}
		
		// Each permission is 1 when the selected profile index is at or below the given limit, so
		// lower indexes get more rights; for example profile 1 gets operator_annulla_conto (limit
		// 1) but not operator_configs (limit 0).
		values.put("operator_configs",											atMost(0));
		values.put("operator_annulla_conto",									atMost(1));
		values.put("operator_chiusura_conti",									atMost(3));
		values.put("operator_cambio_prezzo",									atMost(1));
		values.put("operator_cambio_quantita",									atMost(3));
		values.put("operator_sconti_maggiorazioni",								atMost(1));
		values.put("operator_resi",												atMost(2));
		values.put("operator_chiusura_cassa",									atMost(1));
		values.put("operator_statistiche",										atMost(0));
		values.put("operator_modifica_archivi",									atMost(1));
		values.put("operator_estratto_conto",									atMost(1));
		values.put("operator_funzioni_cassa",									atMost(1));
		values.put("operator_eliminazione_articoli",							atMost(1));
		values.put("operator_storno_gift",										atMost(2));
		values.put("operator_storno_personal",									atMost(2));
		values.put("operator_storno_broken",									atMost(2));
		values.put("operator_storno_reklamation",								atMost(2));
		values.put("operator_prelievo",											atMost(0));
		values.put("operator_permetti_cambio_listino",							atMost(1));
		values.put("operator_deposito",											atMost(0));
		values.put("operator_voucher_cash",										atMost(2));
		values.put("operator_voucher_sell",										atMost(2));
		values.put("operator_daily_report",										atMost(1));
		values.put("operator_own_daily_report",									atMost(2));
		values.put("operator_riapertura_conto",									atMost(2));
		values.put("operator_ristampa_ultimo_scontrino",						atMost(3));
		values.put("operator_open_turn_everyone",								atMost(1));
		values.put("operator_open_turn_operator",								atMost(3));
		values.put("operator_close_turn_everyone",								atMost(1));
		values.put("operator_close_turn_operator",								atMost(3));
		values.put("operator_deposit_in_pos_everyone",							atMost(1));
		values.put("operator_deposit_in_pos_operator",							atMost(3));
		values.put("operator_withdraw_from_pos_everyone",						atMost(1));
		values.put("operator_withdraw_from_pos_operator",						atMost(3));
		values.put("operator_transfer_wallet_everyone",							atMost(1));
		values.put("operator_transfer_wallet_operator",							atMost(3));
		values.put("operator_transfer_bills_everyone",							atMost(1));
		values.put("operator_transfer_bills_operator",							atMost(3));

		// The commission is written only when the layout has that field, passing 0.0 to getValue.
		if ((EditText)rootView.findViewById(R.id.percentuale_provvigione) != null) {
			values.put("operator_commission",										((PosEditText)rootView.findViewById(R.id.percentuale_provvigione)).getValue(0.0));
		}   

		// minimum profile level allowed to manage the customer fidelity wallet
		values.put("operator_sa_fidelity_management", atMost(1));

		values.put("operator_code", code);
		values.put("operator_ibutton_id", ibuttonCode);
		values.put("operator_nfc_id", userNFCcode);

		// The id is set after conversion so the update targets the selected operator.
		Operator operator = tool.fromContentValues(values);
		operator.setId(userId);
		operatorService.UpdateOperator(operator);

		String saveDoneMessage = getString(R.string.save_done);
		
		Utils.genericConfirmation(ctx, saveDoneMessage, 0, 0);
		
		// Refreshes the list so changed codes and NFC ids are seen by later duplicate checks.
		updateUsersList();
	}

	/**
	 * Returns 1 if currentProfile is between 0 and maxProfile, else 0; with currentProfile 2,
	 * atMost(3) is 1 and atMost(1) is 0, and with no profile (-1) every call gives 0.
	 */
	private int atMost(int maxProfile) {
		int s = currentProfile;

		if (s < 0)
			return 0;

		if (s <= maxProfile)
			return 1;
		else
			return 0;
	}

	public void updateProfiles(long user_id) {
		// The options panel is shown before the lookup, so an id not found in the list leaves it
		// visible with the previous operator's values.
		rootView.findViewById(R.id.user_options_void).setVisibility(View.GONE);
		rootView.findViewById(R.id.user_options_set).setVisibility(View.VISIBLE);

		int user_position = OperatorList.Operator.ID_NOUSER;

		for (int i = 0; i < operators.oplist.size(); i++) {
			if (operators.getId(i) == user_id) {
				user_position = i;
				break;
			}
		}

		if (user_position == OperatorList.Operator.ID_NOUSER)
			return;

		EditText user_code = ((EditText)rootView.findViewById(R.id.user_code));
		
		user_code.setText(operators.getCode(user_position));

		if (Configs.iButton) {
			if (iButtonInput != null) {
				if (iButtonInput instanceof TextView) {
					((TextView)iButtonInput).setText(operators.getIButtonID(user_position));
				}
				if (iButtonInput instanceof EditText) {
					((EditText)iButtonInput).setText(operators.getIButtonID(user_position));
				}
			}
			
			// Tapping the iButton view clears it so a new code can be read from a reader or typed
			// in.
			iButtonInput.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clear...
					if (iButtonInput instanceof TextView) {
						((TextView)iButtonInput).setText("");
						// remove the focus from the other input fields
						rootView.findViewById(R.id.user_code).clearFocus();
						rootView.findViewById(R.id.percentuale_provvigione).clearFocus();
					}
					if (iButtonInput instanceof EditText) {
						((EditText)iButtonInput).setText("");
					}
				}
			});
		}
		
		// show the card id
		userNFCcode = operators.getNFCID(user_position).toString();
		// Only the last six characters of the stored card id are shown; userNFCcode keeps the full
		// id for saving.
		if (nfcCodeInput != null) {
			if(userNFCcode.length() > 0)
				nfcCodeInput.setText( userNFCcode.substring(userNFCcode.length()-6));
			else
				nfcCodeInput.setText( "" );
			
			// Tapping the field clears both the display and userNFCcode, so the next save removes
			// the card unless a new one is swiped first.
			nfcCodeInput.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userNFCcode = "";
					nfcCodeInput.setText("");
					// remove the focus from the other input fields
					rootView.findViewById(R.id.user_code).clearFocus();
					rootView.findViewById(R.id.percentuale_provvigione).clearFocus();
				}
			});
		} 

		// clearCheck removes the previous operator's choice; checking the matching button then
		// fires the group's listener, which sets currentProfile.
		int operator_profile_index = OperatorProfiles.getProfileIndex(operators.getId(user_position));
		profilesGroup.clearCheck();
		for (int i = 0; i < operatorProfiles.profiles.size(); i++) {
			if (operatorProfiles.profiles.get(i).index == operator_profile_index) {
				RadioButton checked = ((RadioButton)rootView.findViewById(operatorProfiles.profiles.get(i).resourceId));
				if (checked != null) {
					checked.setChecked(true);
					break;
				}
			}
		}
	}

	/**
	 * Shows each operator's name with the same gray icon, reusing row views through a ViewHolder
	 * kept in the view tag.
	 */
	private class OperatorAdapter extends ArrayAdapter<Operator> {

		int resourceId;
		ArrayList<Operator> list;

		public OperatorAdapter(Context context, int resource, ArrayList<Operator> objects) {
			// R.id.item_name is passed as the text view id of each row.
			super(context, resource, R.id.item_name, objects);
			resourceId = resource;
			list = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder v;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(resourceId, null);
				v = new ViewHolder();
				v.name = (TextView) convertView.findViewById(R.id.item_name);
				v.name.setTypeface(FontUtils.light);
				v.icon = (ImageView) convertView.findViewById(R.id.item_icon);
				convertView.setTag(v);
			} else {
				v = (ViewHolder) convertView.getTag();
			}

			v.name.setText(list.get(position).getName());
			v.icon.setImageResource(R.drawable.user_gray);

			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView icon;
		}
	}

	private void endIbtn() {
		idButtonJustStarted = false;
	}

	private void startIbtn() {
	}

	/**
	 * Returns true when any other operator row has exactly this iButton id; an empty id is always
	 * accepted.
	 */
	public boolean checkIbtnID( String iBtnID ){

		boolean existingID = false;
		if (iBtnID != null && iBtnID.length() == 0)
			return false;

		String query;
		// userId is put straight into the query; with userId -1 every row is compared.
		query = "select operator_ibutton_id from operator_ where _id!=" + userId;
		Cursor cur = Static.dataBase.rawQuery(query, null);

		// Reads every row rather than stopping at the first match.
		while(cur.moveToNext()) {
			String iBtnCodeRemoteUser = cur.getString(cur.getColumnIndex("operator_ibutton_id"));
			if (iBtnCodeRemoteUser != null && iBtnCodeRemoteUser.equals(iBtnID))
				existingID = true;
		}

		cur.close();
		return existingID;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches the NFC listener by its id, as onPause does.
		nfc = SANFCExtended.getInstance();

		if (nfc != null) {
			nfc.removeListenerC(nfcListenerId);
		}
	}

	/**
	 * Only updateUsersList reads this, so a new value affects the list from the next refresh on.
	 */
	public void setOperator(Operator op){
		currentOperator = op;
	}
}
