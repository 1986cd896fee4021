/*
 * Settings screen for the cash system. It loads the stored print-bill type, IP address and key
 * from the PREFERENCE_GROUP_CASHSYSTEM preferences into the views, and writes them back when Save
 * is pressed. onCreateView inflates the layout and runs init, whose helpers store the views in
 * fields that the button handlers read later. Sending a key and making a withdrawal each build a
 * CashMaticAsyncTask with this fragment as its callback. The reply comes back through manageReply,
 * which routes on the same event byte (56 or 38) and shows either the device's errors or a success
 * toast. Deposits are handed to CashMaticDeposit.
 */
package com.ixvibex.pos.italy.admin.configs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.ixvibex.pos.italy.payments.CashSystemUtils;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

public class CashSystemSettingFragment extends Fragment implements CashMaticCallback {

	Operator operator;
	View rootView;
	
	/**
	 * The activity taken in onCreateView; every dialog, toast and async task in this fragment is
	 * created with it.
	 */
	Context context;
	EditText cm_ip_address, cm_key;
	TextView num_char_insered;
	/**
	 * Read by saveConfig; it is assigned in setPrintBillType, which init runs before any button
	 * can be pressed.
	 */
	RadioGroup rg_print_receipt_type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sysoptions_cash_system,
				container, false);
		context = getActivity();
		init();
		FontUtils.setCustomFont( rootView.getRootView() );
		return rootView;
	}

	private void init( ) {
		// All three helpers fill the view fields that the click handlers use, so they must run
		// before onCreateView returns the view.
		setPrintBillType();
		setButtonsListener();
		setTCPviews();
	}
	
	private void setPrintBillType(){
		// A stored 1 checks rb_over_amount, and 0 checks rb_tr_close, which is also the result
		// when nothing is stored. Any other stored number leaves no button checked, and saveConfig
		// then leaves the stored value unchanged.
		int print_bill_type = PosPreferences.Pref.getInteger( PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,  PosPreferences.PREFERENCE_CS_PRINT_BILL_TYPE, 0);
		
		rg_print_receipt_type = ( RadioGroup ) rootView.findViewById( R.id.rg_print_receipt_type);
		
		if (print_bill_type==1) rg_print_receipt_type.check( R.id.rb_over_amount);
		else if (print_bill_type==0) rg_print_receipt_type.check( R.id.rb_tr_close );
	}
	
	private void setTCPviews( ) {

		cm_ip_address = (EditText) rootView.findViewById(R.id.cm_ip_address);
		
		cm_key = (EditText) rootView.findViewById(R.id.cm_key);
		num_char_insered = (TextView) rootView.findViewById( R.id.num_char_insered);
		// Shows a live character count next to the key field, so the user can see when it reaches
		// the 24 characters that isValidKeyInserted requires. The listener is added before setText
		// below, so the count is already right on first display.
		cm_key.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
		         num_char_insered.setText( String.valueOf( s.length( )));
			}

			@Override
			public void afterTextChanged(Editable s ) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		});
		
		String value = PosPreferences.Pref.getString( PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,  PosPreferences.PREFERENCE_CS_IP_ADDRESS );
		if( value == null )
			value = "";
		
		cm_ip_address.setText(value);
		
		value = PosPreferences.Pref.getString( PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,  PosPreferences.PREFERENCE_CS_KEY );
		if( value == null )
			value = "";
		
		cm_key.setText( value);
		
		TableRow ipAddressRow, keyRow;
		ipAddressRow = (TableRow) rootView.findViewById( R.id.tr_ip_address);
		keyRow = (TableRow) rootView.findViewById( R.id.tr_key);
		
		// Both rows are made visible whatever the layout declares.
		ipAddressRow.setVisibility(View.VISIBLE);
		keyRow.setVisibility(View.VISIBLE);
	}
	
	private void setButtonsListener( ) {
		
		Button send_key = ( Button ) rootView.findViewById( R.id.send_key);
		send_key.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendNewKey( );
			}
		});
		send_key.setVisibility(View.VISIBLE);
		
		Button config_save = ( Button ) rootView.findViewById( R.id.config_save);
		config_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveConfig( true );
			}
		});
		
		Button config_withdrawal = ( Button ) rootView.findViewById( R.id.config_withdrawal);
		config_withdrawal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doWithdrawal( );
			}
		});
		
		Button config_pay = ( Button ) rootView.findViewById( R.id.config_deposit);
		config_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doDeposit( );
			}
		});
	}
	
	/**
	 * Saves first with notify false, so no save confirmation appears. If the key is not exactly 24
	 * characters, saveConfig shows its invalid-key alert and nothing is sent.
	 */
	private void sendNewKey( ) {
		
		if( !saveConfig( false ))
			return;
		
		CustomAlertDialog alert = new CustomAlertDialog( context);
		alert.setTitle(R.string.payments_cash_system);
		alert.setMessage( R.string.send_key_message);
		
		alert.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
			
			@Override
			public void onPositiveButtonPressed() {
				
				// Runs only after the user confirms with OK. The reply reaches manageReply with
				// response 56 and is shown by getKeyTransactionResult.
				CashMaticAsyncTask asyncTask= new CashMaticAsyncTask( CashSystemSettingFragment.this);
				asyncTask.setType( 1 );
				byte[] value = CashSystemUtils.getCashSystemKey();
				// 56: new key event
				asyncTask.setPaymentParameters( context, ( byte ) 56, value);
				asyncTask.execute( );
			}
		});
		alert.setNegativeButton(getString(R.string.annulla), null);
		alert.show();
	}

	/**
	 * Returns false when the key field fails isValidKeyInserted, without writing the IP, the key
	 * or the connection type. With notify true, a save-done confirmation follows a successful
	 * save.
	 */
	private boolean saveConfig( boolean notify ) {
		
		int id = rg_print_receipt_type.getCheckedRadioButtonId();
		// The print-bill type is written before the key check, so it is stored even when the
		// method goes on to return false.
		if (id ==R.id.rb_tr_close){
			PosPreferences.Pref.setInteger( 
					PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,
					PosPreferences.PREFERENCE_CS_PRINT_BILL_TYPE,
					0 );
			
		}else if (id ==R.id.rb_over_amount){
			PosPreferences.Pref.setInteger( 
					PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,
					PosPreferences.PREFERENCE_CS_PRINT_BILL_TYPE,
					1 );
		}
		
		if(!isValidKeyInserted( )) {
			CustomAlertDialog alert = new CustomAlertDialog( context);
			alert.setTitle(R.string.payments_cash_system);
			alert.setMessage( R.string.invalid_key_cashmatic);
			
			alert.setPositiveButton(getString(R.string.ok), null);
			
			alert.show();
			return false;
		}
		
		String value = cm_ip_address.getEditableText().toString();
		
		PosPreferences.Pref.setString( 
				PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,
				PosPreferences.PREFERENCE_CS_IP_ADDRESS,
				value );
		
		value = cm_key.getEditableText().toString( );
		
		PosPreferences.Pref.setString( 
				PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,
				PosPreferences.PREFERENCE_CS_KEY,
				value );
		
		// Every successful save sets the connection type to 0. With type 0, preleva also needs
		// CashSystemUtils to report a valid saved key before it starts a withdrawal.
		PosPreferences.Pref.setInteger( 
				PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,
				PosPreferences.PREFERENCE_CS_CONNECTION_TYPE,
				0 );
		
		if( notify )
			Utils.genericConfirmation(context, R.string.save_done, 2, 0);
		
		return true;
	}
	
	private boolean isValidKeyInserted( ) {
		// The text must be exactly 24 characters long, so 23 or 25 are rejected. Which characters
		// they are is not checked.
		return cm_key.getEditableText() != null && cm_key.getEditableText().toString( ).length() == 24;
	}
	
	
	private void doWithdrawal( ) {
		
		// The same Configs.modo_tastierini_numerici value is passed to the dialog and used again
		// below to decide how the entered amount is read.
		CashDrawerDialog note = new CashDrawerDialog( context, Configs.modo_tastierini_numerici );
		note.setOnDismissListener( new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss( DialogInterface dialog ) {
				// All the work happens when the dialog closes; if isValid is false it ends here
				// with no message.
				if( note.isValid( ))	{
					String causal = note.getCausal();
					// In mode 1 the integer is scaled by numero_decimali: with 2 decimals, an
					// entry of 1250 becomes 12.5. The value passes through float, and preleva
					// narrows it to float again.
					final double value;
					// mode 1: amount entered in cents
					if( Configs.modo_tastierini_numerici == 1 )
						value = ( float ) ( note.getIntValue() / Math.pow( 10, Configs.numero_decimali ));
					else
						value = note.getFloatValue();
					
					// Zero and negative amounts get a toast, and no withdrawal is sent.
					if( value <= 0 ) {
						Toast.makeText( context, context.getString( R.string.invalid_value ), Toast.LENGTH_LONG ).show();
						return;
					}
					
			        // When Customization.isGermaniaOrAustria() is true, a blank causal blocks the
			        // withdrawal. The causal text itself is not passed on to preleva.
			        if (Customization.isGermaniaOrAustria() && causal.trim().equals("")) {
			            // Show mandatory toast
			        	Toast.makeText( context, context.getString( R.string.mandatory_causal ), Toast.LENGTH_LONG ).show();
					}
					else
						preleva( value );
				}
			}
		});
		
		note.show();
	}
	
	private void preleva( double value) {
		
		// A withdrawal is sent when the connection type is not 0, or when a valid key is saved.
		// Otherwise the method returns without sending anything or telling the user.
		int connectionType = CashSystemUtils.getConnectionType();
		
		if( connectionType != 0 || CashSystemUtils.isValidKeySaved( )) {
		
			// The reply comes back through manageReply as response 38 and is shown by
			// getWithdrawalResult.
			CashMaticAsyncTask asyncTask= new CashMaticAsyncTask( this, true);
			asyncTask.setType( 1 );
			
			byte[] amount_data = CashMaticUtils.getAmountData( ( float ) value);
			byte[] receipt_number = CashMaticUtils.getCurrencyReceiptNumber( );
			
			// The payload is the amount bytes followed by the receipt-number bytes.
			byte[] array = CashMaticUtils.appendBytesArray( amount_data, receipt_number);
			
			// 38: withdrawal event
			asyncTask.setPaymentParameters( context, ( byte ) 38, array);
			asyncTask.execute( );
		}
	}
	
	private void doDeposit( ) {
		// Only the activity context is passed to CashMaticDeposit, not this fragment.
		CashMaticDeposit cash_deposit = new CashMaticDeposit( context, 1);
		cash_deposit.initDeposit( );
	}

	@Override
	public void manageReply(byte response, byte[] data, int result) {
		
		// A null data array shows the generic cash-system error alert, whatever the response byte.
		// When data is present, any response other than 38 or 56 is ignored.
		if( data != null ) {
			switch( response ) {
				case 38:
					getWithdrawalResult( data );
					break;
					
				case 56:
					getKeyTransactionResult( data );
					break;					
			}
		}
		else {
			CustomAlertDialog alert = new CustomAlertDialog( context);
			alert.setTitle(R.string.payments_cash_system);
			alert.setMessage( R.string.cash_system_error);
			
			alert.setPositiveButton(getString(R.string.ok), null);
			
			alert.show();
			
		}
	}
	
	private void getKeyTransactionResult( byte[] data ) {
		// getTransactionErrors turns the reply bytes into text. A null or empty result counts as
		// success and shows key_saved.
		String error_message = CashSystemUtils.getTransactionErrors( context, data);
		
		if(!TextUtils.isEmpty( error_message )) {
			Toast.makeText( context, error_message, Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText( context, R.string.key_saved, Toast.LENGTH_LONG).show();
		}
	}
	
	private void getWithdrawalResult( byte[] data ) {
		// Same rule as for the key reply: no error text means the withdrawal is reported as
		// successful.
		String error_message = CashSystemUtils.getTransactionErrors( context, data);
		
		if(!TextUtils.isEmpty( error_message )) {
			Toast.makeText( context, error_message, Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText( context, R.string.withdrawal_success, Toast.LENGTH_LONG).show();	
		}
	}
}
