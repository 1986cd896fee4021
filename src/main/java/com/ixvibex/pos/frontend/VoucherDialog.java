/*
 * Collects a voucher amount and an optional expiration month and year in a dialog that back and
 * outside taps cannot close, then builds a Voucher for the given operator. The numeric input and
 * the two spinners write into the fields amount, expirationMonth and expirationYear. The confirm
 * button validates those fields and then does one of two things: it shows an error alert and
 * leaves this dialog open, or it hands the new voucher to the create listener and dismisses. The
 * close button notifies the cancel listener instead. Either listener may be unset, in which case
 * the dialog only dismisses.
 */
package com.ixvibex.pos.frontend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.NumericInputLayout;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.vouchers.Voucher;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;
import java.util.Calendar;

public class VoucherDialog extends Dialog {

	private OnDlgCancelListener onDlgCancelListener;
	private OnCreateVoucherListener onCreateVoucherListener;
	private Voucher voucher;
	/**
	 * Holds the last value confirmed on the numeric input; it stays 0 until then, and the confirm
	 * check rejects 0.
	 */
	double amount = 0;
	private boolean precontiOnPrintf = false;
	TextView amountText;
	/**
	 * Holds the raw month spinner position, so 0 is the "--" entry meaning no expiration and 1 is
	 * the first month. expirationYear holds the parsed year, not the position.
	 */
	private int expirationMonth = 0;
	private int expirationYear = 0;
		

	public interface OnDlgCancelListener {
		public void onCancel();
	}

	public interface OnCreateVoucherListener {
		public void onCreate(Voucher voucher);
	}

	public VoucherDialog(final Context context, final Operator operator) 
	{
		super(context ,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		setContentView(R.layout.voucher_dialog);
		// The dialog is meant to close through the close button or a successful confirm, each of
		// which notifies its listener first.
		setCancelable(false);
		FontUtils.setCustomFont(this.findViewById(R.id.voucher_dialog_root));

		
		Button close = (Button) findViewById(R.id.voucher_dialog_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelDlg();
			}
		});
		
		Button ok = (Button) findViewById(R.id.voucher_confirm);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each failed check appends its own message on a new line, so a missing amount and
				// a past expiration are reported together.
				String errors = "";
				// Stays 0, meaning no expiration, unless both month and year are chosen; picking
				// only one of them is ignored without error.
				long expiration = 0;
				
				if (amount <= 0.0f) {
					errors = errors.concat("\n"+context.getString(R.string.importo_obbligatorio));
				}
				
				// Expiration is the last minute of the chosen month and must be in the future
				if(expirationYear > 0 && expirationMonth > 0){
					Calendar calendar = Calendar.getInstance();
					
					// Spinner months count from 1 and Calendar months from 0, hence the minus one;
					// for example, position 3 becomes index 2. The day starts at 1 so the next
					// line can move it to that month's real last day without rolling into the next
					// month.
					calendar.set(expirationYear, expirationMonth -1, 1, 23, 59);
					calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
					// The voucher stores the expiration in seconds, while the future check below
					// still compares milliseconds.
					expiration = calendar.getTimeInMillis() / 1000;
					if(calendar.getTimeInMillis() <= System.currentTimeMillis()){
						errors = errors.concat("\n"+context.getString(R.string.invalid_expiration_time));
					}
				}
				
				if (errors.length() > 0) { // ERRORS
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
		        	builder.setMessage(errors)
		        	.setTitle(context.getString(R.string.error))
		        	.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int id) {
			    			dialog.cancel();
			    		}
			    	});
		        	AlertDialog alert = builder.create();
		        	alert.show();
				} else {
					// The amount is narrowed from double to float for the voucher.
					voucher = new Voucher((float)amount,
							expiration,
							operator.getId().intValue(),
							false);
					confirmVoucher(voucher);
				}
			}
		});

		NumericInputLayout vni = (NumericInputLayout) findViewById(R.id.voucher_value_input);
		vni.setOnValueSetListener(new NumericInputLayout.OnValueSetListener() {
			@Override
			public void onComplete(double value) {
				amount = value;
				amountText.setText(Double.toString(value));
			}
		});
		
		amountText = (TextView) findViewById(R.id.voucher_amount);
		// The initial text uses price formatting, but later updates from the numeric input show
		// the raw Double.toString value.
		amountText.setText(Utils.formatPrice(0.0f));
		
		// Populate the expiration month and year spinners; position 0 means no expiration
		String[] monthArray = context.getResources().getStringArray(R.array.mesi_array);
		ArrayList<String> monthList = new ArrayList<String>();
		monthList.add("  --  ");
		for (int i = 0; i< monthArray.length; i++){
			monthList.add(monthArray[i]);
		}
		Spinner monthSpinner = (Spinner)findViewById(R.id.voucher_expiration_month);
		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(context, R.layout.spinner_layout, monthList);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Because "--" sits at position 0, position 1 maps to the first entry of the month
				// array.
				expirationMonth = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		monthSpinner.setAdapter(monthAdapter);
		
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		final ArrayList<String> years = new ArrayList<String>();
		years.add("  --  ");
		// Offers the current year and the four after it; for example, position 3 parses to the
		// current year plus 2.
		for (int i = 0; i< 5; i++){
			years.add(Integer.toString(currentYear+i));
		}
		Spinner yearSpinner = (Spinner)findViewById(R.id.voucher_expiration_year);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context, R.layout.spinner_layout, years);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					expirationYear = 0;
				}else{
					expirationYear = Integer.parseInt(years.get(position));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		yearSpinner.setAdapter(yearAdapter);
		
		precontiOnPrintf = DBUtils.getConfigsParameterAsBool("parametri_printf", "printf_preconti");
	}

	private void cancelDlg() {
		// The listener runs before dismiss, while the dialog is still showing.
		if (onDlgCancelListener != null)
			onDlgCancelListener.onCancel();
		dismiss();
	}

	
	private void confirmVoucher(Voucher voucher) {
		// The create listener receives the voucher before the dialog is dismissed.
		if (onCreateVoucherListener != null)
			onCreateVoucherListener.onCreate(voucher);
		dismiss();
	}

	public void setOnDlgCancelListener(OnDlgCancelListener listener) {
		onDlgCancelListener = listener;
	}

	public void setOnCreateVoucherListener(OnCreateVoucherListener listener) {
		onCreateVoucherListener = listener;
	}
	
}
