/*
 * Lists the stored operators and lets an admin view and edit the selected one: its name, code,
 * permission checkboxes, commission, iButton code and NFC card. onCreateView inflates the layout,
 * fills the options stub and calls init, which wires the buttons, picks the iButton input widget
 * and loads the list through updateUsersList. Tapping a row stores userId and userName, then
 * updateOptions copies that operator's values into the widgets; saveUserOptions reads them back
 * into ContentValues, turns them into an Operator and updates it through OperatorService. userId,
 * userName, userNFCcode, iButtonInput and operators are shared by all these steps, and userId -1
 * means no operator is selected. onResume registers the iButton listeners and a delayed NFC
 * listener, and onPause removes them again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.hw.ibutton.Ibutton;
import com.ixvibex.pos.hw.serial.IbuttonSerial;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.IButton;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.legacy.OperatorTools;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.operator.OperatorService;

import java.util.ArrayList;

public class UsersPreferencesFragment extends Fragment {
	/**
	 * The hosting Activity, set in onCreateView before init runs; the hardware listeners cast it
	 * to Activity so they can post their UI work through runOnUiThread.
	 */
	Context ctx;
	/**
	 * Id of the operator shown in the options panel, or -1 when none is. The delete handler
	 * returns at once on -1, existingCode, existingNFCCode and checkIbtnID skip this id so an
	 * operator never clashes with itself, and saveUserOptions writes to this id.
	 */
	int userId = -1;
	/**
	 * Name shown in the toolbar; saveUserOptions puts it into operator_name only when it is
	 * non-null and non-empty.
	 */
	String userName = null;
	View rootView;
	/**
	 * Created in init and refilled by each updateUsersList call; its list positions are the list
	 * view's row positions, so a row index can be passed straight to getId, getName and getCode.
	 */
	OperatorList operators = null;
	boolean idButtonJustStarted = false;
    TextView toolbarUserName;
    ImageButton editBtn;
    private Button deleteUserButton;
    private Button saveUserButton;
    private SANFCExtended nfc;
    /**
     * Id returned by addListenerC in the delayed runnable of initNFC; onPause and onDestroy pass
     * it to removeListenerC. It stays null until that runnable has run.
     */
    private String nfcListenerId;
    /**
     * Created again by initNFC on each onResume, so onPause clears the queue of the handler from
     * the latest resume.
     */
    private Handler nfcHandler;
    /**
     * Shows only the last six characters of the NFC code; the full code is kept in userNFCcode.
     */
    private TextView nfcCodeInput;

    /**
     * Set through setOperator. When it is non-null with an id other than 0, updateUsersList
     * removes two entries with removeTecnico and removeAdmin2 after each populate.
     */
    Operator currentOperator;
	public static final String OPERATOR_ID = "operatorId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.users, container, false);
		// ctx must be set before init, since init builds dialogs, the input manager lookup and the
		// adapter from it.
		ctx = getActivity();

		// fill the right-side ViewStub with all fields
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.user_options_stub);
		if (null != stub) {
			stub.setLayoutResource(R.layout.user_options);
			stub.inflate();
		}

		init();

		// Applied after init so the fonts reach the whole hierarchy, the stub's fields included.
		FontUtils.setCustomFont(rootView.getRootView());
		// Assigned after init; within init nothing reads it, since it is only used by click
		// handlers that run later.
		operatorService = OperatorService.INSTANCE;
		return rootView;
	}

	/**
	 * Holds either user_ibutton_code, a display filled by the hardware readers, or
	 * user_ibutton_code_et, an EditText for typed input; init picks one and hides the other. It
	 * stays null when Configs.iButton is false.
	 */
	private View iButtonInput;

	/**
	 * Wires every button and listener of the screen, shows or hides the optional sections from
	 * configuration, and loads the operator list; it needs rootView to be inflated, stub included.
	 */
	public void init() {

        // The toolbar name and edit button stay hidden until a row is picked or a user is created,
        // and deleteUser hides them again.
        toolbarUserName = rootView.findViewById(R.id.toolbar_user_name);
        editBtn = rootView.findViewById(R.id.edit_user_name);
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

        deleteUserButton = rootView.findViewById(R.id.delete_user);
        saveUserButton = rootView.findViewById(R.id.save_user_options);

		// Operators with ids 0 to 2 only get an information dialog; any higher id gets a yes or no
		// confirmation that calls deleteUser.
		deleteUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 means no operator is selected, so the button does nothing.
				if (userId == -1)
					return;
				if (userId >= 0 && userId <= 2) {
					// setMessage is called twice on this builder; the later call replaces the
					// earlier one, so the dialog shows cancellazione_admin, and its only button
					// closes it.
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(R.string.confirm_delete_user).setCancelable(false)
							.setTitle(R.string.cancellazione)
							.setMessage(R.string.cancellazione_admin)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
												// close alert window
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					// Confirmation path for ids above 2; the yes button passes the current userId
					// to deleteUser, which checks the id again.
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(R.string.confirm_delete_user).setCancelable(false)
							.setTitle(R.string.cancellazione)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											deleteUser(userId);
										}
									})
							.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
												// close alert window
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
				saveUserOptions();
			}
		});

		// With the feature off the whole section is hidden and iButtonInput stays null, which the
		// iButton listeners and saveUserOptions rely on through their Configs.iButton or
		// instanceof tests.
		if (!Configs.iButton) {
			rootView.findViewById(R.id.ibutton_code_section).setVisibility(View.GONE);
		} else {
			// When a USB or serial reader is running, codes arrive through the listeners
			// registered in onResume and are shown in the read-only view, so the EditText is
			// hidden.
			if (IbuttonUSB.isRunning() || IbuttonSerial.isRunning()) {
				iButtonInput = rootView.findViewById(R.id.user_ibutton_code);
				iButtonInput.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.user_ibutton_code_et).setVisibility(View.GONE);
			} else {
				// Without a running reader the code is typed into the EditText, and each change is
				// passed to IButton.searchCode by the watcher below.
				iButtonInput = rootView.findViewById(R.id.user_ibutton_code_et);
				iButtonInput.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.user_ibutton_code).setVisibility(View.GONE);
				// The iButton field is only set in this branch, and only this watcher uses it.
				iButton = new IButton();
				EditText et = (EditText) iButtonInput;
				et.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// A searchCode result of 1 means a full code was recognised in the typed
						// text; the keyboard is then hidden and checkExistingCode is asked, with
						// the current userId, whether another operator already holds it.
						if (iButton.searchCode(s) == 1) {
							InputMethodManager imm = (InputMethodManager) ctx.getSystemService(ctx.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(iButtonInput.getWindowToken(), 0);
							// check iButton is not already existing

								if (iButton.checkExistingCode(userId)) {
									// On a duplicate the field is emptied, so a later save writes
									// an empty iButton code; otherwise the typed text is replaced
									// by the code IButton extracted.
									Utils.genericAlert(ctx, ctx.getString(R.string.code_already_existing));
									((EditText) iButtonInput).setText("");
								} else
									((EditText) iButtonInput)
											.setText(iButton.getCode());
						}
					}
				});
			}
		}
		// The fidelity type defaults to 0 when unset; the permission section is shown only when
		// the _FID vertical is active and the type is exactly 1.
		int fidelityType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
		if (VerticalsManager.getInstance().isActive("_FID") && fidelityType == 1) {
			rootView.findViewById(R.id.user_sa_permission_section).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.user_sa_permission_section).setVisibility(View.GONE);
		}

		// Looked up even when the NFC section is hidden, so updateOptions and the NFC callback can
		// still write to it.
		nfcCodeInput = (TextView) rootView.findViewById(R.id.user_nfc_code);
		if (!Configs.operatorNFCCard){
			rootView.findViewById(R.id.nfc_code_section).setVisibility(View.GONE);
		}

		// Must exist before updateUsersList, which calls populate on it.
		operators = new OperatorList();
		updateUsersList();
		// The shifts section is shown here when shifts are active, but updateOptions sets its
		// visibility again for each selected operator.
		if (Shifts.isActivated())
			rootView.findViewById(R.id.sezione_turni).setVisibility(View.VISIBLE);

		ViewGroup dailyReportSection = (ViewGroup) rootView.findViewById(R.id.user_daily_report_operator_section);
		// In the fiscal version the section holding the own daily report checkbox is hidden.
		if(Platform.isFiscalVersion()){
			dailyReportSection.setVisibility(View.GONE);
		}

		((CheckBox)rootView.findViewById(R.id.user_daily_report)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the daily report box forces the own daily report box on and greys it
				// out, so the broader right includes the narrower one. Unchecking only re-enables
				// it and restores its colours, leaving its checked state as it was. The listener
				// also fires when updateOptions calls setChecked and the state changes.
				if (isChecked){
					((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setChecked(true);
					rootView.findViewById(R.id.user_daily_report_operator_text).setEnabled(false);
					rootView.findViewById(R.id.user_daily_report_operator).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setButtonDrawable(R.drawable.custom_checkbox_gray);
					((TextView)rootView.findViewById(R.id.user_daily_report_operator_text)).setTextColor(getResources().getColor(R.color.light_grey));
				} else {
					rootView.findViewById(R.id.user_daily_report_operator_text).setEnabled(true);
					rootView.findViewById(R.id.user_daily_report_operator).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setButtonDrawable(R.drawable.custom_checkbox);
					((TextView)rootView.findViewById(R.id.user_daily_report_operator_text)).setTextColor(getResources().getColor(R.color.dark_grey));
				}
			}
		});

	}

	/**
	 * Undoes what onResume set up: the NFC listener registered under nfcListenerId and the two
	 * iButton listeners registered under the USERS_ADMIN key.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// getInstance can return null here, and the removal is then skipped; nfcListenerId is null
		// if the delayed registration never ran.
		nfc = SANFCExtended.getInstance();
		if(nfc!=null)
			nfc.removeListenerC(nfcListenerId);
		// A listener still waiting to be attached is dropped; onResume posts it again.
		nfcHandler.removeCallbacksAndMessages(null);

		// endIbtn pairs with startIbtn in onResume and runs on the same two platforms.
		if(Platform.isCasioV200() || Platform.isCasioV7000()) {
			endIbtn();
		}
		// The key must match the one used in onResume, or the listener stays attached to the
		// reader after the screen is left.
		IbuttonSerial.getInstance(ctx).removeIbuttonInsertedListener("USERS_ADMIN");
		IbuttonUSB.getInstance(ctx).removeIbuttonInsertedListener("USERS_ADMIN");
	}

	/**
	 * Called after init has run, so iButtonInput and nfcCodeInput are already chosen when the
	 * listeners below write to them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initNFC();

		if(Platform.isCasioV200() || Platform.isCasioV7000()) {
			startIbtn();
		}
		// The reader reports codes from its own thread, so the text is set inside runOnUiThread.
		// An empty code leaves the field as it is, and a null iButtonInput matches neither
		// instanceof test, so nothing is written.
		IbuttonSerial.getInstance(ctx).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {
			@Override
			public void onIbuttonInserted(final String ibuttonCode, int operatorId) {
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ( ! ibuttonCode.equals("") ) {
							if ( iButtonInput instanceof TextView )
								((TextView) iButtonInput).setText(ibuttonCode);
							else
								if ( iButtonInput instanceof EditText ) {
									((EditText) iButtonInput).setText(ibuttonCode);
								}
						}
					}
				});
			}
		}, "USERS_ADMIN");
		// Same handling as the serial reader, registered under the same key so onPause can remove
		// both.
		IbuttonUSB.getInstance(ctx).setIbuttonInsertedListener(new Ibutton.OnIbuttonInsertedListener() {
			@Override
			public void onIbuttonInserted(final String ibuttonCode, int operatorId) {
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ( ! ibuttonCode.equals("") ) {
							if ( iButtonInput instanceof TextView )
								((TextView) iButtonInput).setText(ibuttonCode);
							else
								if ( iButtonInput instanceof EditText )
									((EditText) iButtonInput).setText(ibuttonCode);
						}
					}
				});
			}
		}, "USERS_ADMIN");
	}

    private void initNFC() {
        // The NFC listener is registered one second after resume, not at once. onPause removes it
        // using nfcListenerId, and cancels it when it is still waiting to be registered.
        nfcHandler = new Handler();
        nfcHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The instance is fetched inside the runnable, one second after resume, and the
				// returned id is kept for removal in onPause and onDestroy.
				nfc = SANFCExtended.getInstance();
		        nfcListenerId = nfc.addListenerC(new SANFCExtended.NFCListener() {
		            @Override
		            public void onCardSwiped(final String code) {
		                ((Activity) ctx).runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                    	// checkNFCCode returns true for a code already held by another
		                    	// operator and has then already shown the dialog, so the field and
		                    	// userNFCcode keep their previous values.
		                    	if (!checkNFCCode(code)){
		                    		// Only the last six characters are shown: a code ABCDEFGH12 of
		                    		// length 10 gives substring(4), which is EFGH12. The full code
		                    		// goes into userNFCcode and is written on the next save.
		                    		nfcCodeInput.setText(code.substring(code.length() - 6));
			                        userNFCcode = code;
		                    	}
		                    }
		                });
		            }

		            @Override
		            public void onError(int errorCode) {

		            }
		        });
			}
		}, 1000);
    }

	/**
	 * Returns true, after showing a dialog, when existingNFCCode finds the code on another
	 * operator; returns false with no dialog otherwise.
	 */
	protected boolean checkNFCCode(String code) {
        if (existingNFCCode(code)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(getString(R.string.administration)).
                    setMessage(getString(R.string.code_already_existing))
                    .setIcon(android.R.drawable.ic_dialog_alert).
                    setNeutralButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // close alert window
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
           return true;
        }
        return false;
    }

    /**
     * Reloads operators from storage and binds a new adapter on every call, so rows always match
     * the current data. The removal of the two entries must happen before the adapter is built,
     * because row positions index straight into operators. userId is not changed here.
     */
    void updateUsersList() {
		operators.populate();
		if(currentOperator!=null && currentOperator.getId() != 0) {
			operators.removeTecnico();
			operators.removeAdmin2();
		}

		OperatorAdapter adapter = new OperatorAdapter(ctx, R.layout.adminlistrow_light, operators.oplist);
		ListView lv = (ListView) rootView.findViewById(R.id.users_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is mapped to id and name through operators, which works because
				// the adapter shares the same list.
				userId = operators.getId(position);
				userName = operators.getName(position);
                toolbarUserName.setText(userName);
                toolbarUserName.setVisibility(View.VISIBLE);
				// Fills the options panel before the enable state below is applied.
				updateOptions(userId);

				deleteUserButton.setVisibility(View.VISIBLE);
				saveUserButton.setVisibility(View.VISIBLE);
				// The first row cannot be renamed here, and editUserName also returns early for
				// userId 0.
				if (position > 0)
                    editBtn.setVisibility(View.VISIBLE);
				else
				    editBtn.setVisibility(View.GONE);

				// With provisioning and sync both active, delete, the code field, every permission
				// checkbox and the commission are disabled for the selected operator; the save
				// button stays visible and enabled.
				if(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()){
					deleteUserButton.setEnabled(false);
					((EditText) rootView.findViewById(R.id.user_code)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_set_configs)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_cancel_bill)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_close_bill)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_change_cost)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_change_quantity)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_close_day)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_view_stats)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_modify_archives)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_require_prebill)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_manage_register)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_discount)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_refund)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_eliminazione_articoli)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_storno_gift)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_storno_personal)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_storno_broken)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_storno_reklamation)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_cash_voucher)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_voucher_sell)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_deposito_cassa)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_prelievo_cassa)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_daily_report)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_change_pricelist)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_reopen_bill)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_can_reprint_bill)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.open_turn_everyone)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.open_turn_operator)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.close_turn_everyone)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.close_turn_operator)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.deposit_in_pos_everyone)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.deposit_in_pos_operator)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_everyone)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_operator)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.transfer_wallet_everyone)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.transfer_wallet_operator)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.transfer_bills_operator)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.transfer_bills_everyone)).setEnabled(false);
					((CheckBox)rootView.findViewById(R.id.user_sa_permission)).setEnabled(false);
					((PosEditText)rootView.findViewById(R.id.percentuale_provvigione)).setEnabled(false);
				} else {
					// Otherwise every field is enabled again, except the own daily report box,
					// handled just below.
					deleteUserButton.setEnabled(true);
					((EditText) rootView.findViewById(R.id.user_code)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_set_configs)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_cancel_bill)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_close_bill)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_change_cost)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_change_quantity)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_close_day)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_view_stats)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_modify_archives)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_require_prebill)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_manage_register)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_discount)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_refund)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_eliminazione_articoli)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_storno_gift)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_storno_personal)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_storno_broken)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_storno_reklamation)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_cash_voucher)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_voucher_sell)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_deposito_cassa)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_prelievo_cassa)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_daily_report)).setEnabled(true);
					// The own daily report box stays disabled while the operator's daily report
					// value is 1, matching what the checkbox listener in init does.
					if(operators.get(position).getDailyReport() == 1){
						rootView.findViewById(R.id.user_daily_report_operator_text).setEnabled(false);
						rootView.findViewById(R.id.user_daily_report_operator).setEnabled(false);
					} else{
						rootView.findViewById(R.id.user_daily_report_operator_text).setEnabled(true);
						rootView.findViewById(R.id.user_daily_report_operator).setEnabled(true);
					}
					((CheckBox)rootView.findViewById(R.id.user_can_change_pricelist)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_reopen_bill)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_can_reprint_bill)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.open_turn_everyone)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.open_turn_operator)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.close_turn_everyone)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.close_turn_operator)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.deposit_in_pos_everyone)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.deposit_in_pos_operator)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_everyone)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_operator)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.transfer_wallet_everyone)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.transfer_wallet_operator)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.transfer_bills_operator)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.transfer_bills_everyone)).setEnabled(true);
					((CheckBox)rootView.findViewById(R.id.user_sa_permission)).setEnabled(true);
					((PosEditText)rootView.findViewById(R.id.percentuale_provvigione)).setEnabled(true);
				}
			}
		});
	}

	/**
	 * Ids up to 2 are refused with an alert, whether the call comes from the dialog or elsewhere.
	 */
	public void deleteUser(final int id) {
		if(id <= 2) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		// Queues the operator change notification before the operator table changes. newUser and saveUserOptions
		// do the same before writing.
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_OPERATOR_CHANGE);
		// After the delete the list is reloaded, so the removed operator's row disappears before
		// the panel is reset.
		operatorService.DeleteOperator(id);
		updateUsersList();
        toolbarUserName.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
		// Clears the selection, so the delete button does nothing until another row is picked.
		userId = -1;
		// Swaps the filled options panel for the empty placeholder, the reverse of what
		// updateOptions does.
		rootView.findViewById(R.id.user_options_set).setVisibility(View.GONE);
		rootView.findViewById(R.id.user_options_void).setVisibility(View.VISIBLE);

		deleteUserButton.setVisibility(View.GONE);
		saveUserButton.setVisibility(View.GONE);
	}

	/**
	 * Set in onCreateView and used by the create, update, read and delete calls in this class.
	 */
	private OperatorService operatorService;

	/**
	 * Starts from the operator count and makes one pass over the list, adding 1 each time a
	 * numeric code equals the current candidate; codes that do not parse as integers are skipped.
	 * The result is left-padded with zeros to four characters. Example: three operators coded
	 * 0001, 0003 and 0004 start at 3, then 0003 raises it to 4 and 0004 to 5, giving 0005. Values
	 * of 10000 and more keep all their digits.
	 */
	public String suggestedCode() {
		int i = operators.size();
		for (int j = 0; j < operators.size(); j++) {
			try {
				String code = operators.getCode(j);
				int ic = Integer.parseInt(code);
				if (ic == i)
					i++;
			} catch (Exception e) {
			}
		}
		String code = "" + i;
		while (code.length() < 4)
			code = "0" + code;
		return code;
	}

	/**
	 * Under provisioning with sync active, creation is refused with a warning; otherwise a name
	 * dialog creates an operator with a suggested code and selects it.
	 */
	public void newUser() {
		if(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()){
			new AlertDialog.Builder(ctx).setTitle(ctx.getString(R.string.warning)).setMessage(getString(R.string.provisioning_warning_create_operator))
					.setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).show();
		}else {
			// Cleared before the dialog opens, so it stays -1 if the dialog is cancelled.
			userId = -1;
			LayoutInflater factory = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = factory.inflate(R.layout.newuser, null);

			final EditText input = (EditText) view.findViewById(R.id.newuser_name);
			input.setTypeface(FontUtils.light);
			new AlertDialog.Builder(ctx).setTitle(ctx.getString(R.string.nuovo) + " " + ctx.getString(R.string.operator)).setView(view).setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int whichButton) {
					// Queued before CreateOperator, in the same order as in deleteUser and
					// saveUserOptions.
					PosApplication.getInstance().queueNotifications(Notification.NOTIFY_OPERATOR_CHANGE);
					// The name is taken as typed, an empty string included.
					String name = input.getText().toString();
					Operator operator = new Operator();
					operator.setName(name);
					// The code is computed from operators as loaded at this moment, before the new
					// operator is added.
					operator.setCode(suggestedCode());
					Operator newOperator = operatorService.CreateOperator(operator);
					// The new operator's id becomes the selection, so the following updateOptions
					// and a later save act on it.
					userId = newOperator.getId();
					userName = name;

					dialog.cancel();
					// The list must be reloaded before updateOptions, which looks the id up in
					// operators and returns early if it is not there.
					updateUsersList();
                    toolbarUserName.setText(userName);
                    toolbarUserName.setVisibility(View.VISIBLE);
					editBtn.setVisibility(View.VISIBLE);
					updateOptions(userId);
					deleteUserButton.setVisibility(View.VISIBLE);
					saveUserButton.setVisibility(View.VISIBLE);
				}
			}).setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();
		}

	}

	/**
	 * Renames the selected operator through a dialog built from the same layout as newUser; userId
	 * 0 returns at once.
	 */
	public void editUserName() {
		if (userId == 0)
			return;

		LayoutInflater factory = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = factory.inflate(R.layout.newuser, null);

		final EditText input = (EditText) view.findViewById(R.id.newuser_name);
		input.setText(userName);
		input.setTypeface(FontUtils.light);
		new AlertDialog.Builder(ctx).setTitle(ctx.getString(R.string.modify) + " " + ctx.getString(R.string.operator)).setView(view).setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The operator is read again by id, so only its name changes and its other stored
				// fields are kept as they are.
				Operator operator = operatorService.GetOperator(userId);

                String name = input.getText().toString();
                operator.setName(name);
				operatorService.UpdateOperator(operator);
				// userName is updated too, so a later saveUserOptions writes the new name instead
				// of the old one.
				userName = name;

				dialog.cancel();
				updateUsersList();
                toolbarUserName.setText(userName);
			}
		}).setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();

	}

	/**
	 * Linear scan over the loaded operators, skipping the selected one; codes are compared as
	 * exact strings, so 12 and 0012 do not clash.
	 */
	boolean existingCode(String code) {
		for (int i = 0; i < operators.size(); i++) {
			if (operators.getId(i) != userId) {
				String c = operators.getCode(i);
				if (c.equals(code))
					return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as existingCode, over the NFC ids; it compares the full code, not the six
	 * characters shown on screen.
	 */
	boolean existingNFCCode(String code){
		for (int i = 0; i < operators.size(); i++) {
			if (operators.getId(i) != userId) {
				String nfc = operators.getNFCID(i).toString();
				if (nfc.equals(code))
					return true;
			}
		}
		return false;
	}

	/**
	 * Full NFC code of the selected operator: loaded by updateOptions, replaced by an accepted
	 * card swipe, emptied by tapping the field, and written as operator_nfc_id on save.
	 */
	private String userNFCcode;
	/**
	 * Checks run first and each stops the save: a code used by another operator gives a toast,
	 * and, when iButton is enabled, an iButton code used by another row gives an alert. Only then
	 * are the widgets copied into ContentValues, each checkbox stored as 1 or 0, and written over
	 * the operator with id userId.
	 */
	public void saveUserOptions() {
		// The code is read from the field as typed; an empty code is only stopped if another
		// operator also has an empty code.
		String newCode = ((EditText) rootView.findViewById(R.id.user_code)).getText().toString();
		if (existingCode(newCode)) { // code existing, not saving
			Utils.errorToast(ctx, R.string.code_already_existing);
			return;
		}
		// Stays empty when iButton is disabled, so operator_ibutton_id is then written as an empty
		// string.
		String iButtonCode = "";
		if ( Configs.iButton ) {
			if ( iButtonInput instanceof TextView )
				iButtonCode = ((TextView) iButtonInput).getText().toString();
			else if ( iButtonInput instanceof EditText )
				iButtonCode = ((EditText) iButtonInput).getText().toString();
			if (checkIbtnID(iButtonCode)) { // code existing, not saving
				Utils.genericAlert(ctx, R.string.code_already_existing);
				return;
			}
		}
		
		ContentValues values = new ContentValues();
		// Without a selection name the key is left out of the values.
		if (userName != null && userName.length() > 0) values.put("operator_name", userName);
		values.put("operator_configs", ((CheckBox)rootView.findViewById(R.id.user_can_set_configs)).isChecked() ? 1 : 0);
		values.put("operator_annulla_conto", ((CheckBox)rootView.findViewById(R.id.user_can_cancel_bill)).isChecked() ? 1 : 0);
		values.put("operator_chiusura_conti", ((CheckBox)rootView.findViewById(R.id.user_can_close_bill)).isChecked() ? 1 : 0);
		values.put("operator_cambio_prezzo", ((CheckBox)rootView.findViewById(R.id.user_can_change_cost)).isChecked() ? 1 : 0);
		values.put("operator_cambio_quantita", ((CheckBox)rootView.findViewById(R.id.user_can_change_quantity)).isChecked() ? 1 : 0);		
		values.put("operator_sconti_maggiorazioni", ((CheckBox)rootView.findViewById(R.id.user_can_discount)).isChecked() ? 1 : 0);
		values.put("operator_resi", ((CheckBox)rootView.findViewById(R.id.user_can_refund)).isChecked() ? 1 : 0);
		values.put("operator_chiusura_cassa", ((CheckBox)rootView.findViewById(R.id.user_can_close_day)).isChecked() ? 1 : 0);
		values.put("operator_statistiche", ((CheckBox)rootView.findViewById(R.id.user_can_view_stats)).isChecked() ? 1 : 0);
		values.put("operator_modifica_archivi", ((CheckBox)rootView.findViewById(R.id.user_can_modify_archives)).isChecked() ? 1 : 0);
		values.put("operator_estratto_conto", ((CheckBox)rootView.findViewById(R.id.user_can_require_prebill)).isChecked() ? 1 : 0);
		values.put("operator_funzioni_cassa", ((CheckBox)rootView.findViewById(R.id.user_can_manage_register)).isChecked() ? 1 : 0);
		values.put("operator_eliminazione_articoli", ((CheckBox)rootView.findViewById(R.id.user_eliminazione_articoli)).isChecked() ? 1 : 0);
		values.put("operator_storno_gift", ((CheckBox)rootView.findViewById(R.id.user_storno_gift)).isChecked() ? 1 : 0);
		values.put("operator_storno_personal", ((CheckBox)rootView.findViewById(R.id.user_storno_personal)).isChecked() ? 1 : 0);
		values.put("operator_storno_broken", ((CheckBox)rootView.findViewById(R.id.user_storno_broken)).isChecked() ? 1 : 0);
		values.put("operator_storno_reklamation", ((CheckBox)rootView.findViewById(R.id.user_storno_reklamation)).isChecked() ? 1 : 0);	
		values.put("operator_prelievo", ((CheckBox)rootView.findViewById(R.id.user_prelievo_cassa)).isChecked() ? 1 : 0);	
		values.put("operator_permetti_cambio_listino", ((CheckBox)rootView.findViewById(R.id.user_can_change_pricelist)).isChecked() ? 1 : 0);
		values.put("operator_deposito", ((CheckBox)rootView.findViewById(R.id.user_deposito_cassa)).isChecked() ? 1 : 0);	
		values.put("operator_voucher_cash", ((CheckBox)rootView.findViewById(R.id.user_cash_voucher)).isChecked() ? 1 : 0);	
		values.put("operator_voucher_sell", ((CheckBox)rootView.findViewById(R.id.user_voucher_sell)).isChecked() ? 1 : 0);	
		// Both daily report values are read as shown, so a greyed own report box that was forced
		// on is saved as 1.
		values.put("operator_daily_report", ((CheckBox)rootView.findViewById(R.id.user_daily_report)).isChecked() ? 1 : 0);
		values.put("operator_own_daily_report", ((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).isChecked() ? 1 : 0);
		values.put("operator_riapertura_conto", ((CheckBox)rootView.findViewById(R.id.user_can_reopen_bill)).isChecked() ? 1 : 0);
		values.put("operator_ristampa_ultimo_scontrino", ((CheckBox)rootView.findViewById(R.id.user_can_reprint_bill)).isChecked() ? 1 : 0);
		// For ids 0 and 2 updateOptions unchecks the shift boxes and sets the commission to 0, so
		// saving such an operator writes those values.
		values.put("operator_open_turn_everyone", ((CheckBox)rootView.findViewById(R.id.open_turn_everyone)).isChecked() ? 1 : 0);

		values.put("operator_open_turn_operator", ((CheckBox)rootView.findViewById(R.id.open_turn_operator)).isChecked() ? 1 : 0);
		values.put("operator_close_turn_everyone", ((CheckBox)rootView.findViewById(R.id.close_turn_everyone)).isChecked() ? 1 : 0);
		values.put("operator_close_turn_operator", ((CheckBox)rootView.findViewById(R.id.close_turn_operator)).isChecked() ? 1 : 0);
		values.put("operator_deposit_in_pos_everyone", ((CheckBox)rootView.findViewById(R.id.deposit_in_pos_everyone)).isChecked() ? 1 : 0);
		values.put("operator_deposit_in_pos_operator", ((CheckBox)rootView.findViewById(R.id.deposit_in_pos_operator)).isChecked() ? 1 : 0);
		values.put("operator_withdraw_from_pos_everyone", ((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_everyone)).isChecked() ? 1 : 0);
		values.put("operator_withdraw_from_pos_operator", ((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_operator)).isChecked() ? 1 : 0);
		values.put("operator_transfer_wallet_everyone", ((CheckBox)rootView.findViewById(R.id.transfer_wallet_everyone)).isChecked() ? 1 : 0);
		values.put("operator_transfer_wallet_operator", ((CheckBox)rootView.findViewById(R.id.transfer_wallet_operator)).isChecked() ? 1 : 0);
		values.put("operator_transfer_bills_everyone", ((CheckBox)rootView.findViewById(R.id.transfer_bills_everyone)).isChecked() ? 1 : 0);
		values.put("operator_transfer_bills_operator", ((CheckBox)rootView.findViewById(R.id.transfer_bills_operator)).isChecked() ? 1 : 0);

		values.put("operator_commission", ((PosEditText)rootView.findViewById(R.id.percentuale_provvigione)).getValue(0.0));
		values.put("operator_sa_fidelity_management", ((CheckBox)rootView.findViewById(R.id.user_sa_permission)).isChecked() ? 1 : 0);
		values.put("operator_code", newCode);
		values.put("operator_ibutton_id", iButtonCode);

		values.put("operator_nfc_id", userNFCcode);

		// Queued before the update, as in deleteUser and newUser.
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_OPERATOR_CHANGE);

		// The values carry no id, so the id is set on the built Operator before the update.
		Operator operator = (new OperatorTools()).fromContentValues(values);
		operator.setId(userId);
		operatorService.UpdateOperator(operator);

		String msg = getString(R.string.save_done);
		Utils.genericConfirmation(ctx, msg, 0, 0);

		// Reloading makes operators hold the saved values, which updateOptions and the duplicate
		// checks read next.
		updateUsersList();
	}

	/**
	 * Shows the options panel and the optional sections, finds the operator with this id in
	 * operators and copies its values into every widget. If the id is not in the list the panel is
	 * shown but the fields keep the previous operator's values.
	 */
	public void updateOptions(long id) {
		rootView.findViewById(R.id.user_options_void).setVisibility(View.GONE);
		rootView.findViewById(R.id.user_options_set).setVisibility(View.VISIBLE);
		if (Customization.manageStorni)
			rootView.findViewById(R.id.user_sezione_storni).setVisibility(View.VISIBLE);
		if (Customization.voucherEnabled)
			rootView.findViewById(R.id.user_sezione_voucher).setVisibility(View.VISIBLE);
		if (!Platform.isFiscalVersion())
			rootView.findViewById(R.id.user_sezione_riapertura_conto).setVisibility(View.VISIBLE);
		// ID_NOUSER marks not found; the loop stops at the first matching position.
		int inList = OperatorList.Operator.ID_NOUSER;
		for (int i = 0; i < operators.oplist.size(); i++)
			if (operators.getId(i) == id) {
				inList = i;
				break;
			}
		if (inList == OperatorList.Operator.ID_NOUSER)
			return; // no operator selected
		
		((EditText) rootView.findViewById(R.id.user_code)).setText(operators.getCode(inList));
		
		// Only when iButton is enabled; iButtonInput is then set by init.
		if ( Configs.iButton ) {
			if ( iButtonInput != null ) {
				if ( iButtonInput instanceof TextView )
					((TextView) iButtonInput).setText(operators.getIButtonID(inList));
				if ( iButtonInput instanceof EditText )
					((EditText) iButtonInput).setText(operators.getIButtonID(inList));
			}
			// Tapping the field empties it, so saving after a tap removes the operator's iButton
			// code. For the display view, focus is also taken from the code and commission fields.
			iButtonInput.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ( iButtonInput instanceof TextView ) {
						((TextView) iButtonInput).setText("");
						//to steal focus from R.id.user_code edittext
						rootView.findViewById(R.id.user_code).clearFocus();
						rootView.findViewById(R.id.percentuale_provvigione).clearFocus();
					}
					if ( iButtonInput instanceof EditText )
						((EditText) iButtonInput).setText("");
				}
			});
		}

		// The stored NFC id is converted with toString and kept as the full code for saving.
		userNFCcode = operators.getNFCID(inList).toString();
		if (nfcCodeInput!=null){
			// An empty code clears the field; otherwise the last six characters are shown, as in
			// the NFC callback.
			if ( userNFCcode.length()>0 ) {
				nfcCodeInput.setText(userNFCcode.substring(userNFCcode.length()-6));
			} else nfcCodeInput.setText("");
			// Tapping the field forgets the code, so the next save writes an empty
			// operator_nfc_id.
			nfcCodeInput.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userNFCcode = "";
					nfcCodeInput.setText("");
					rootView.findViewById(R.id.user_code).clearFocus();
					rootView.findViewById(R.id.percentuale_provvigione).clearFocus();
				}
			});
		}

		((CheckBox)rootView.findViewById(R.id.user_can_set_configs)).setChecked(operators.oplist.get(inList).getConfigurazioni() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_cancel_bill)).setChecked(operators.oplist.get(inList).getAnnullaConto() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_close_bill)).setChecked(operators.oplist.get(inList).getChiusuraConti() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_change_cost)).setChecked(operators.oplist.get(inList).getCambioPrezzo() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_change_quantity)).setChecked(operators.oplist.get(inList).getCambioQuantita() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_close_day)).setChecked(operators.oplist.get(inList).getChiusuraCassa() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_view_stats)).setChecked(operators.oplist.get(inList).getStatistiche() == 1);	
		((CheckBox)rootView.findViewById(R.id.user_can_modify_archives)).setChecked(operators.oplist.get(inList).getModificaArchivi() == 1);	
		((CheckBox)rootView.findViewById(R.id.user_can_require_prebill)).setChecked(operators.oplist.get(inList).getEstrattoConto() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_manage_register)).setChecked(operators.oplist.get(inList).getFunzioniCassa() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_discount)).setChecked(operators.oplist.get(inList).getScontiMaggiorazioni() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_refund)).setChecked(operators.oplist.get(inList).getResi() == 1);
		((CheckBox)rootView.findViewById(R.id.user_eliminazione_articoli)).setChecked(operators.oplist.get(inList).getEliminazioneArticoli() == 1);
		((CheckBox)rootView.findViewById(R.id.user_storno_gift)).setChecked(operators.oplist.get(inList).getStornoGift() == 1);
		((CheckBox)rootView.findViewById(R.id.user_storno_personal)).setChecked(operators.oplist.get(inList).getStornoPersonal() == 1);
		((CheckBox)rootView.findViewById(R.id.user_storno_broken)).setChecked(operators.oplist.get(inList).getStornoBroken() == 1);
		((CheckBox)rootView.findViewById(R.id.user_storno_reklamation)).setChecked(operators.oplist.get(inList).getStornoReclamation() == 1);
		((CheckBox)rootView.findViewById(R.id.user_cash_voucher)).setChecked(operators.oplist.get(inList).getVoucherCash() == 1);
		((CheckBox)rootView.findViewById(R.id.user_voucher_sell)).setChecked(operators.oplist.get(inList).getVoucherSell() == 1);
		((CheckBox)rootView.findViewById(R.id.user_deposito_cassa)).setChecked(operators.oplist.get(inList).getDeposito() == 1);
		((CheckBox)rootView.findViewById(R.id.user_prelievo_cassa)).setChecked(operators.oplist.get(inList).getPrelievo() == 1);
		((CheckBox)rootView.findViewById(R.id.user_daily_report)).setChecked(operators.oplist.get(inList).getDailyReport() == 1);
		// A daily report value of 1 forces the own report box on and greys it, the same way the
		// checkbox listener in init does; otherwise the stored own value is shown and the box is
		// enabled.
		if(operators.oplist.get(inList).getDailyReport() == 1){
			((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setChecked(true);
			rootView.findViewById(R.id.user_daily_report_operator_text).setEnabled(false);
			rootView.findViewById(R.id.user_daily_report_operator).setEnabled(false);
			((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setButtonDrawable(R.drawable.custom_checkbox_gray);
			((TextView)rootView.findViewById(R.id.user_daily_report_operator_text)).setTextColor(getResources().getColor(R.color.light_grey));
		} else{
			((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setChecked(operators.oplist.get(inList).getOwnDailyReport() == 1);
			rootView.findViewById(R.id.user_daily_report_operator_text).setEnabled(true);
			rootView.findViewById(R.id.user_daily_report_operator).setEnabled(true);
			((CheckBox)rootView.findViewById(R.id.user_daily_report_operator)).setButtonDrawable(R.drawable.custom_checkbox);
			((TextView)rootView.findViewById(R.id.user_daily_report_operator_text)).setTextColor(getResources().getColor(R.color.dark_grey));
		}

		((CheckBox)rootView.findViewById(R.id.user_can_change_pricelist)).setChecked(operators.oplist.get(inList).getCambioListino() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_reopen_bill)).setChecked(operators.oplist.get(inList).getRiaperturaConto() == 1);
		((CheckBox)rootView.findViewById(R.id.user_can_reprint_bill)).setChecked(operators.oplist.get(inList).getRistampaUltimoScontrino() == 1);
		// Ids 0 and 2 get the shift section hidden, its boxes unchecked and the commission set to
		// 0; every other id gets its stored values and the section shown.
		Integer opid = operators.oplist.get(inList).getId().intValue();
		if (opid.intValue() != 0 && opid.intValue() != 2) {
			rootView.findViewById(R.id.sezione_turni).setVisibility(View.VISIBLE);
			((CheckBox)rootView.findViewById(R.id.open_turn_everyone)).setChecked(operators.oplist.get(inList).getOpenTurnEveryone() == 1);
			((CheckBox)rootView.findViewById(R.id.open_turn_operator)).setChecked(operators.oplist.get(inList).getOpenTurnOperator() == 1);
			((CheckBox)rootView.findViewById(R.id.close_turn_everyone)).setChecked(operators.oplist.get(inList).getCloseTurnEveryone() == 1);
			((CheckBox)rootView.findViewById(R.id.close_turn_operator)).setChecked(operators.oplist.get(inList).getCloseTurnOperator() == 1);
			((CheckBox)rootView.findViewById(R.id.deposit_in_pos_everyone)).setChecked(operators.oplist.get(inList).getDepositInPosOfEveryone() == 1);
			((CheckBox)rootView.findViewById(R.id.deposit_in_pos_operator)).setChecked(operators.oplist.get(inList).getDepositInPosOperator() == 1);
			((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_everyone)).setChecked(operators.oplist.get(inList).getWithdrawFromPosEveryone() == 1);
			((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_operator)).setChecked(operators.oplist.get(inList).getWithdrawFromPosOperator() == 1);
			((CheckBox)rootView.findViewById(R.id.transfer_wallet_everyone)).setChecked(operators.oplist.get(inList).getTransferWalletEveryone() == 1);
			((CheckBox)rootView.findViewById(R.id.transfer_wallet_operator)).setChecked(operators.oplist.get(inList).getTransferWalletOperator() == 1);
			((CheckBox)rootView.findViewById(R.id.transfer_bills_operator)).setChecked(operators.oplist.get(inList).getTransferBillsOperator() == 1);
			((CheckBox)rootView.findViewById(R.id.transfer_bills_everyone)).setChecked(operators.oplist.get(inList).getTransferBillsEveryone() == 1);
			((CheckBox)rootView.findViewById(R.id.user_sa_permission)).setChecked(operators.oplist.get(inList).getSaFidelityManagement() == 1);
			((PosEditText) rootView.findViewById(R.id.percentuale_provvigione)).setText(String.format("%s",operators.oplist.get(inList).getCommission()));
		} else {
			rootView.findViewById(R.id.sezione_turni).setVisibility(View.GONE);
			((CheckBox)rootView.findViewById(R.id.open_turn_everyone)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.open_turn_operator)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.close_turn_everyone)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.close_turn_operator)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.deposit_in_pos_everyone)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.deposit_in_pos_operator)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_everyone)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.withdraw_from_pos_operator)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.transfer_wallet_everyone)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.transfer_wallet_operator)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.transfer_bills_operator)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.transfer_bills_everyone)).setChecked(false);
			((CheckBox)rootView.findViewById(R.id.user_sa_permission)).setChecked(false);
			((PosEditText) rootView.findViewById(R.id.percentuale_provvigione)).setText("0");
		}
	}

	/**
	 * Check on DB if there's a previous operator with the same iButtonID
	 * 
	 * @param iBtnID
	 *            the code to check
	 *            
	 * @return true ==> already exists, false ==> ok, available
	 */
	public boolean checkIbtnID(String iBtnID) {
		// An empty code returns false at once, so any number of operators may have an empty
		// iButton code.
		if ( iBtnID!=null ) 
			if ( iBtnID.length()==0 )
				return false;
		
		// the current operator's own row is excluded
		String query = "select operator_ibutton_id from operator_ where _id!=" + userId;
		// Reads the iButton id of every other row of operator_ straight from the database, not
		// from operators; the loop goes through all rows and the cursor is closed before
		// returning.
		Cursor cursor = Static.dataBase.rawQuery(query, null);
		boolean ret = false;
		while (cursor.moveToNext()) {
			String ibBtn = cursor.getString(cursor.getColumnIndex("operator_ibutton_id"));
			if ( ibBtn!=null && ibBtn.equals(iBtnID) )
					ret = true;
		}
		cursor.close();
		
		return ret;
	}

	/**
	 * Only set in init when no hardware reader is running; the text watcher there is its only
	 * user.
	 */
	IButton iButton;
	private void startIbtn() {

	}

	private void endIbtn() {
	
	}

	/**
	 * Removes the NFC listener again with the same id, for the case where the fragment is
	 * destroyed after registration.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		nfc = SANFCExtended.getInstance();
		if(nfc!=null)
			nfc.removeListenerC(nfcListenerId);
	}

	/**
	 * Has to be called before onCreateView for the initial list, because init's updateUsersList
	 * already reads currentOperator.
	 */
	public void setOperator(Operator currentOperator) {
		this.currentOperator = currentOperator;
	}



	/**
	 * Builds the list rows with the view holder pattern: each row view is inflated once, its name
	 * and icon views are kept in its tag, and recycled rows only get new text. It is given
	 * operators.oplist itself, so its positions match operators.
	 */
	private class OperatorAdapter extends ArrayAdapter<Operator> {
		int resourceId;
		ArrayList<Operator> list = null;

		public OperatorAdapter(Context context, int resource, ArrayList<Operator> objects) {
			// item_name is passed as the text view id, but getView fills that view itself.
			super(context, resource, R.id.item_name, objects);
			resourceId = resource;

			list = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means the list has no recycled row to reuse, so one is inflated
			// and its holder is attached as the tag.
			ViewHolder holder = null;

			// first time - inflate the view and populate holder
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(resourceId, null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.item_name);
				holder.name.setTypeface(FontUtils.light);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
				convertView.setTag(holder);

			} else {
				// holder already exists - just grab it
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row shows the operator's name with the same gray user icon.
			holder.name.setText(list.get(position).getName());
			holder.icon.setImageResource(R.drawable.user_gray);
			return convertView;
		}

		/**
		 * Keeps the looked-up name and icon views of one row, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView name;
			ImageView icon;
		}

	}	
}
