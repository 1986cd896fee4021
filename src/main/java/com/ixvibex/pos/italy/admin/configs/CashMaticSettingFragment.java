/*
 * Configures a cash machine reached over TCP or a serial COM port, and lets the operator send it a
 * new key, withdraw an amount or start a deposit. init reads the saved connection type and shows
 * the matching views, and saveConfig validates and stores the on-screen choices. The key and
 * withdrawal actions each run a CashMaticAsyncTask whose reply comes back through manageReply,
 * since this fragment is the CashMaticCallback. The view fields are set by init and its helpers,
 * so they are usable only after onCreateView has run.
 */
package com.ixvibex.pos.italy.admin.configs;

import static com.ixvibex.pos.utils.preferences.PosPreferences.*;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.frontend.CashDrawerDialog;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.payments.CashMaticAsyncTask;
import com.ixvibex.pos.italy.payments.CashMaticCallback;
import com.ixvibex.pos.italy.payments.CashMaticDeposit;
import com.ixvibex.pos.italy.payments.CashMaticUtils;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

public class CashMaticSettingFragment extends Fragment implements CashMaticCallback {

	EditText cm_ip_address, cm_key;
	TextView num_char_insered;
	Spinner comSelector;
	RadioGroup rg_connection_type, rg_print_receipt_type;
	View rootView;
	Context context;
	Operator operator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_cashmatic, container, false);
		context = getActivity();
		init();
		FontUtils.setCustomFont(rootView.getRootView());
		return rootView;
	}

	private void init(){
		setPrintBillType();

		// Connection type 0 means TCP and 1 means serial, the same codes that saveConfig writes
		// back. Any other stored value leaves both radio buttons unchecked, and then the TCP rows,
		// the COM spinner and the send-key button are all hidden.
		int connectionType = Pref.getInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_CONNECTION_TYPE, 0);

		// The button listeners are wired before the radio group is looked up, and the send-key
		// button is shown only for TCP.
		setButtonsListener(connectionType);

		rg_connection_type = (RadioGroup) rootView.findViewById(R.id.rg_connection_type);
		// On tablets the connection choice is hidden, but the group is still checked, so the
		// stored type still decides which views show and what saveConfig stores.
		if (Platform.isTablet())
			rg_connection_type.setVisibility(View.GONE);
		if(connectionType == 0){
			rg_connection_type.check(R.id.rb_tcp);
		} else if(connectionType == 1){
			rg_connection_type.check(R.id.rb_serial);
		}
		setTCPviews(connectionType == 0);
		setComSelector(connectionType == 1);

		// Switching the radio button updates the views at once but stores nothing until save or
		// send-key is pressed.
		rg_connection_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setTCPviews(checkedId == R.id.rb_tcp);
				setComSelector(checkedId == R.id.rb_serial);
				Button send_key = (Button) rootView.findViewById(R.id.send_key);
				send_key.setVisibility(checkedId != R.id.rb_tcp ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Maps the stored print-bill code to a radio button: 0 selects rb_tr_close and 1 selects
	 * rb_over_amount. Other values leave the group unchecked, and saveConfig then keeps the stored
	 * code unchanged.
	 */
	private void setPrintBillType(){
		int print_bill_type = Pref.getInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_PRINT_BILL_TYPE, 0);
		rg_print_receipt_type = (RadioGroup) rootView.findViewById(R.id.rg_print_receipt_type);
		if(print_bill_type == 1){
			rg_print_receipt_type.check(R.id.rb_over_amount);
		} else if(print_bill_type == 0){
			rg_print_receipt_type.check(R.id.rb_tr_close);
		}
	}
	
	private void setComSelector(boolean show){
		comSelector = (Spinner) rootView.findViewById(R.id.com_port_spinner);
		// The spinner is hidden on the listed platforms whatever the serial choice is, and
		// saveConfig then skips the COM port.
		if(Platform.isABOX() || Platform.isCasioV200() || Platform.isSunmiT1() || !show)
			comSelector.setVisibility(View.GONE);
		else{
			comSelector.setVisibility(View.VISIBLE);

			// The adapter overrides both the closed view and the drop-down rows so that every item
			// uses the light typeface.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, context.getResources().getStringArray(R.array.com_port)) { 
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent); 
					((TextView) 
							v).setTypeface(FontUtils.light); 
					return v; 
				} 

				public View getDropDownView(int position, View convertView, ViewGroup parent) { 
					View v = super.getDropDownView(position, convertView, parent); 
					((TextView) 
							v).setTypeface(FontUtils.light); 
					return v; 
				} 
			};
			comSelector.setAdapter(adapter);
			adapter.setDropDownViewResource(R.layout.spinner_layout_2);
		}
		// Ports are stored 1-based and the spinner is 0-based, so a stored port of 3 selects
		// position 2 and saveConfig adds 1 back. The default of 1 selects the first entry, and the
		// selection is applied even when the spinner is hidden.
		int port_com = Pref.getInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_PORT_COM, 1);
		if(comSelector != null)
			comSelector.setSelection(port_com - 1);
	}

	/**
	 * Called from init and again on every connection change, this re-reads both fields from
	 * preferences, so unsaved text in the IP and key boxes is replaced by the stored values.
	 */
	private void setTCPviews(boolean show){
		cm_ip_address = (EditText) rootView.findViewById(R.id.cm_ip_address);
		cm_key = (EditText) rootView.findViewById(R.id.cm_key);

		num_char_insered = (TextView) rootView.findViewById(R.id.num_char_insered);

		// Shows the key's current length next to the field, while saveConfig accepts a TCP key
		// only at exactly 24 characters.
		cm_key.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence string, int start, int before, int count) {
				num_char_insered.setText(string.length() + "");
			}
			
			@Override
			public void beforeTextChanged(CharSequence string, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable editable) {}
		});

		// Missing preferences become empty strings so that setText never receives null.
		String ip = Pref.getString(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_IP_ADDRESS);
		if(ip == null)
			ip = "";
		cm_ip_address.setText(ip);
		
		String key = Pref.getString(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_KEY);
		if(key == null)
			key = "";
		cm_key.setText(key);

		TableRow row_ip = (TableRow) rootView.findViewById(R.id.tr_ip_address);
		TableRow row_key = (TableRow) rootView.findViewById(R.id.tr_key);
		row_ip.setVisibility(show ? View.VISIBLE : View.GONE);
		row_key.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void setButtonsListener(int connectionType){
		Button send_key = (Button) rootView.findViewById(R.id.send_key);
		send_key.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendNewKey();
			}
		});
		send_key.setVisibility(connectionType == 0 ? View.VISIBLE : View.GONE);

		Button save = (Button) rootView.findViewById(R.id.config_save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveConfig(true);
			}
		});

		Button withdrawal = (Button) rootView.findViewById(R.id.config_withdrawal);
		withdrawal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doWithdrawal();
			}
		});

		Button deposit = (Button) rootView.findViewById(R.id.config_deposit);
		deposit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doDeposit();
			}
		});
	}

	/**
	 * Saves the screen silently first, and if the TCP key check fails, the error dialog from
	 * saveConfig is shown and nothing is sent. The send waits for the operator to confirm, and its
	 * reply reaches manageReply under command 56.
	 */
	private void sendNewKey(){
		if(!saveConfig(false))
			return;

		final CustomAlertDialog alert = new CustomAlertDialog(context);
		alert.setTitle(R.string.payments_cashmatic);
		alert.setMessage(R.string.send_key_message);
		alert.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {

			@Override
			public void onPositiveButtonPressed() {
				CashMaticAsyncTask comModuleAsyncTask = new CashMaticAsyncTask(CashMaticSettingFragment.this);
				byte[] newKey = CashMaticUtils.getCashMaticKey();
				// 56: new key command
				comModuleAsyncTask.setPaymentParameters(context, (byte) 56, newKey);
				comModuleAsyncTask.execute();
			}
		});
		alert.setNegativeButton(getString(R.string.annulla), null);
		alert.show();
	}

	/**
	 * Returns false only when TCP is selected and the key is not 24 characters long. The
	 * print-bill choice is written before that check, so it is stored even when the method then
	 * returns false, while IP, key and connection type are not.
	 */
	private boolean saveConfig(boolean showMessage){
		int checked;
		checked = rg_print_receipt_type.getCheckedRadioButtonId();

		if(checked == R.id.rb_tr_close)
			Pref.setInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_PRINT_BILL_TYPE, 0);
		else if(checked == R.id.rb_over_amount)
			Pref.setInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_PRINT_BILL_TYPE, 1);

		checked = rg_connection_type.getCheckedRadioButtonId();

		if(checked == R.id.rb_tcp){
			if(!isValidKeyInserted()){
				final CustomAlertDialog alert = new CustomAlertDialog(context);
				alert.setTitle(R.string.payments_cashmatic);
				alert.setMessage(R.string.invalid_key_cashmatic);
				alert.setPositiveButton(getString(R.string.ok), null);
				alert.show();
				return false;
			}
			String ip = cm_ip_address.getEditableText().toString();
			Pref.setString(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_IP_ADDRESS, ip);
			String key = cm_key.getEditableText().toString();
			Pref.setString(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_KEY, key);
			Pref.setInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_CONNECTION_TYPE, 0);
		} else if(checked == R.id.rb_serial){
			Pref.setInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_CONNECTION_TYPE, 1);

			// The COM port is saved only while the spinner is visible, so on platforms that hide
			// it the previously stored port is kept.
			if(comSelector.getVisibility() == View.VISIBLE)
				Pref.setInteger(PREFERENCE_GROUP_CASHMATIC, PREFERENCE_CM_PORT_COM, comSelector.getSelectedItemPosition() + 1);
		}

		if(showMessage)
			Utils.genericConfirmation(context, R.string.save_done, 2, 0);
		return true;
	}

	/**
	 * An exact length check: 23 or 25 characters both fail, and the content itself is not
	 * inspected.
	 */
	private boolean isValidKeyInserted(){
		return cm_key.getEditableText() != null &&
				cm_key.getEditableText().toString().length() == 24;
	}

	private void doWithdrawal(){
		final CashDrawerDialog inputDialog = new CashDrawerDialog(context, Configs.modo_tastierini_numerici);
		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Nothing happens when the dialog reports its input as not valid.
				if (!inputDialog.isValid()) return;
				String causal = inputDialog.getCausal();
				
				double cifra;
				
				// In integer keypad mode 1 the entered number is divided by 10 raised to the
				// configured decimals, so 1250 with 2 decimals gives 12.5. In any other mode the
				// float value is used directly.
				if(Configs.modo_tastierini_numerici == 1){
					int decimalCheck = inputDialog.getIntValue();
					cifra =  (float) (decimalCheck /  (Math.pow (10, Configs.numero_decimali)));
				}
				else
					cifra = inputDialog.getFloatValue();
				// Zero and negative amounts are rejected with a toast before anything is sent.
				if (cifra <= 0) {
					Context context = CashMaticSettingFragment.this.context;
					Toast.makeText(context,context.getString(R.string.invalid_value), 1).show();
					return;
				}
				// For the Germany/Austria customization, a blank or whitespace-only causal is
				// rejected.
				if (Customization.isGermaniaOrAustria() && causal.trim().equals("")) {
					Context context = CashMaticSettingFragment.this.context;
					Toast.makeText(context, context.getString(R.string.mandatory_causal), 1).show();
					return;
				}
				preleva(cifra);
			}
		});
	    inputDialog.show(); 
	}

	private void preleva(double preleva){
		// Sends only when CashMaticUtils reports a connection type other than 0 or a valid saved
		// key, and otherwise returns without any message.
		if(CashMaticUtils.getConnectionType() != 0 || CashMaticUtils.isValidKeySaved()){
			CashMaticAsyncTask comModuleAsyncTask = new CashMaticAsyncTask(this, true);
			byte[] toSent = CashMaticUtils.getAmountData((float) preleva);
			
			// The payload is the amount data followed by the bytes from getCurrencyReceiptNumber,
			// and the reply is handled in manageReply.
			toSent = CashMaticUtils.appendBytesArray(toSent, CashMaticUtils.getCurrencyReceiptNumber());
			// 38: withdrawal command
			comModuleAsyncTask.setPaymentParameters(context, (byte) 38, toSent);
			comModuleAsyncTask.execute();
		}
	}

	private void doDeposit(){
		new CashMaticDeposit(context, 0).initDeposit();
	}

	@Override
	public void manageReply(byte command, byte[] reply, int connectionType) {
		// A null reply shows the generic error dialog, whichever command was sent.
		if(reply == null){
			final CustomAlertDialog alert = new CustomAlertDialog(context);
			alert.setTitle(R.string.payments_cashmatic);
			alert.setMessage(R.string.cash_matic_error);
			alert.setPositiveButton(getString(R.string.ok), null);
			alert.show();
			return;
		}
		// Dispatch uses the same command bytes the requests were sent with, 38 for withdrawal and
		// 56 for the new key, and any other command is ignored.
		switch (command) {
		case 38:
			getWithdrawalResult(reply, connectionType);
			break;
		case 56:
			getKeyTransactionResult(reply, connectionType);
			break;

		default:
			break;
		}
	}

	/**
	 * The error text from CashMaticUtils decides the outcome: a non-empty message is shown as it
	 * is, while null or empty means success.
	 */
	private void getKeyTransactionResult(byte[] data, int connectionType){
		String error_msg;
		error_msg = CashMaticUtils.getTransactionErrors(context, data, connectionType);
		if(!TextUtils.isEmpty(error_msg)){
			Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, R.string.key_saved, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Follows the same pattern as the key result, but shows the withdrawal success message.
	 */
	private void getWithdrawalResult(byte[] data, int connectionType){
		String error_msg;
		error_msg = CashMaticUtils.getTransactionErrors(context, data, connectionType);
		if(!TextUtils.isEmpty(error_msg)){
			Toast.makeText(context, error_msg, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, R.string.withdrawal_success, Toast.LENGTH_LONG).show();
		}
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}
}
