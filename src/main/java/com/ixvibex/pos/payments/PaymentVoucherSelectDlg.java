/*
 * Modal dialog that lets the user pick vouchers to pay part of an amount while showing what is
 * still left to cover. Typing in the code field reformats the input into digit groups and starts a
 * background search whose results fill the list. Tapping a result adds it to the shared
 * SelectedVoucherList, which updateSelectedVouchers redraws while it recomputes the remaining
 * amount. The two buttons close the dialog and report either the selection or a cancel to the
 * listener registered with setDialogResult; nothing is reported if no listener is set.
 */
package com.ixvibex.pos.payments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.vouchers.Voucher;
import com.ixvibex.pos.vouchers.VoucherList;

public class PaymentVoucherSelectDlg extends Dialog 
{

	Context ctx;
    /**
     * Holds the vouchers picked so far; when the caller passes a list, that same object is used,
     * so edits here change the caller's list.
     */
    SelectedVoucherList selectedVouchersList = new SelectedVoucherList();

    private OnVoucherDialogResult mDialogResult;
	/**
	 * Amount to cover as passed in; fixed for the dialog's life and the base from which the
	 * remaining amount is recomputed.
	 */
	private float residuo=0f;

	private TextView textResidual;
	/**
	 * Remaining amount after the selected vouchers, recomputed as residuo minus their total;
	 * addVoucher checks it before accepting another voucher.
	 */
	private float residuoAttuale = 0f;
    
	/**
	 * The context must be an Activity, because its window manager is read to size the dialog; the
	 * dialog is shown from inside the constructor.
	 */
	public PaymentVoucherSelectDlg(final Context context, float residuo, SelectedVoucherList preselectedVouchers ) 
	{
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		ctx = context;
		this.residuo = residuo;
		this.residuoAttuale = residuo;
		
		if (preselectedVouchers!=null)
		selectedVouchersList = preselectedVouchers;
		
		setContentView(R.layout.payment_voucher);
		setCancelable(false); //dismissed only through the dialog buttons
		
		FontUtils.setCustomFont(findViewById(R.id.payment_voucher_root));
		
		DisplayMetrics display = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(display);
		
		LinearLayout root = (LinearLayout) findViewById(R.id.payment_voucher_root);
		// Dialog takes four fifths of the screen height and three quarters of its width, using
		// integer division: a screen of 1200 by 1920 pixels gives 960 by 1440.
		int height = display.heightPixels - (display.heightPixels / 5 );
		int width =  display.widthPixels - (display.widthPixels / 4 );
		ViewGroup.LayoutParams params = root.getLayoutParams();
		
		params.height = height;
		params.width = width;
		root.setLayoutParams(params);
		show();
		
		textResidual = (TextView) findViewById(R.id.payment_voucher_residual);
		textResidual.setText(Utils.formatPrice(residuoAttuale));

		
		findViewById(R.id.payment_annulla).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Cancel tells the listener to drop any selection, hides the soft keyboard and
				// closes.
				if (mDialogResult != null)
    	    	{
    	    		mDialogResult.unselect();
    	    	}
				hideKeyboard();
	    		dismiss();	
			}
		});
		findViewById(R.id.payment_select_voucher).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Confirm hands the current list to the listener, then hides the keyboard and
				// closes.
				if (mDialogResult != null)
    	    	{
    	    		mDialogResult.select(selectedVouchersList);
    	    	}
				hideKeyboard();
				dismiss();
			}
		});
		
		final EditText codeFilter= ((EditText) findViewById(R.id.voucher_code_filter)); 		
		codeFilter.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void afterTextChanged(Editable edt) 
			{
				// Detached while the text is rewritten, because setText below would otherwise call
				// this watcher again without end.
				codeFilter.removeTextChangedListener(this);
				
				//get text
				String code="";
				
				int cnt=0;
				// Keeps only digits and adds a hyphen after every fourth one unless that digit is
				// the last character of the input, so "12345" becomes "1234-5" while "1234" stays
				// as it is; hyphens already present are dropped and rebuilt.
				for(int i=0; i<edt.length(); i++)
				{
					char ch = edt.charAt(i);
					if(ch >= '0' && ch <= '9')
					{
						code += ch;
						cnt++;
						if(cnt % 4 == 0 && i < edt.length()-1)
							code += '-';
					}
				}
				
				//update text
				codeFilter.setText(code);
				//reset cursor
				codeFilter.setSelection(code.length());
				
				codeFilter.addTextChangedListener(this);
				
				// Each change starts a new search, including the empty text set after a voucher is
				// added.
				showFilteredVouchers(code);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		});
		
        // Draws rows for the vouchers handed in and computes the starting remaining amount from
        // them.
        if (preselectedVouchers!=null && preselectedVouchers.vlist.size()>0)
        	updateSelectedVouchers();
	}
	
	 public interface OnVoucherDialogResult
	    {
	        void unselect();
	    	void select(SelectedVoucherList selectedVouchersList);
	    }
	 
	/**
	 * Acts only when the focused view is an edit field, and then hides the keyboard through the
	 * code filter's window token.
	 */
	private void hideKeyboard() 
	{
		if(this.getCurrentFocus()!=null
		&& this.getCurrentFocus() instanceof EditText)
		{
            final EditText edit = (EditText) findViewById(R.id.voucher_code_filter);

            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
		}	
	}
	
	/**
	 * Searches vouchers by the formatted code on a background thread, then on the UI thread
	 * replaces the list adapter with the results.
	 */
	private void showFilteredVouchers(String code) 
	{
		AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() 
		{
			private VoucherList voucherList = null;
			
			@Override
			protected void onPreExecute() 
			{
				// Created in onPreExecute so the list exists before doInBackground fills it.
				voucherList = new VoucherList();
			};

			@Override
			protected Void doInBackground(String... params) 
			{
				String code = params[0];
				voucherList.populateWithCode(code, false);
				
				return null;
			}

			@Override
			protected void onPostExecute(final Void result) 
			{
				//update list
				ListView listView = (ListView) findViewById(R.id.payment_voucher_list);
				listView.setAdapter(new VoucherListAdapter(ctx, R.layout.voucher_list_item, voucherList.list.toArray(new Voucher[voucherList.list.size()])));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						// The voucher comes from the tag set on the row in
						// VoucherListAdapter.getView.
						Voucher voucher = (Voucher)view.getTag();
						addVoucher(voucher);
					}
				});
			};
		};
		 
		task.execute(code);
	}
	
	/**
	 * Adds the voucher only while some amount remains. With 50 to cover, vouchers of 20 and then
	 * 40 are both accepted, leaving -10, and any further voucher is not added. Clearing the code
	 * field afterwards also restarts the search with an empty code.
	 */
	private void addVoucher(Voucher voucher) 
	{
		if(residuoAttuale > 0)
		{
			// Quantity is always 1; a voucher whose id is already in the list is not added again.
			selectedVouchersList.add(voucher, 1);
			updateSelectedVouchers();
			((EditText) findViewById(R.id.voucher_code_filter)).setText("");
		}
		else
		{
			CustomAlertDialog dialog = new CustomAlertDialog(getContext());
			dialog.setTitle(R.string.caution);
		    dialog.setMessage(R.string.entered_voucher_are_sufficient);
		    dialog.setIcon(R.drawable.ic_action_about);
		    dialog.setCancelable(false);
		    dialog.setPositiveButton(getContext().getString(R.string.ok),
				new CustomAlertDialog.OnPositiveButtonPressedListener() 
			{
				@Override
				public void onPositiveButtonPressed() 
				{}
			});
		}
		
	}
	
	/**
	 * Rebuilds the whole selected-vouchers panel from the list each time, so row positions always
	 * match list indexes, and then updates the remaining amount label.
	 */
	private void updateSelectedVouchers() 
	{
		LinearLayout selectedVouchers = (LinearLayout) findViewById(R.id.payment_selected_vouchers);
		selectedVouchers.removeAllViews();
		
		float total = 0f;
		
		for(int i=0; i<selectedVouchersList.size(); i++)
		{
			// Captured for the delete button; it stays correct because every delete triggers a
			// full rebuild.
			final int index = i;
			
			LayoutInflater inflater = 
					(LayoutInflater) ctx.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.voucher_selected_list_item, null);
			
			TextView nameView = (TextView) v.findViewById(R.id.voucher_name);
			
			nameView.setText(selectedVouchersList.getDescription(i)
					+ " - " +
					Utils.formatPrice(Double.valueOf(selectedVouchersList.getValue(i))));
			nameView.setTypeface(FontUtils.light);
			
			selectedVouchers.addView(v);
			View line = new View(ctx);
			int[] colors = {0, R.color.dark_grey, 0}; 
			line.setBackgroundDrawable(
					new GradientDrawable(
							GradientDrawable.Orientation.RIGHT_LEFT, colors));
			line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			selectedVouchers.addView(line);
			
			// Values are multiplied by quantity, so entries of 20x1 and 15x2 give a total of 50.
			total += selectedVouchersList.getValue(i) * selectedVouchersList.getQuantity(i);

			ImageButton voucherDelete = (ImageButton) v.findViewById(R.id.voucher_delete);
			voucherDelete.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					selectedVouchersList.delete(index);
					updateSelectedVouchers();
				}
			});
		}

		// Can go negative when the selected vouchers exceed the amount to cover.
		residuoAttuale = residuo - total;
        textResidual.setText(Utils.formatPrice(residuoAttuale));
	}
	
	public void setDialogResult(OnVoucherDialogResult dialogResult)
    {
        mDialogResult = dialogResult;
    }

	/**
	 * Adapter over a fixed array of search results. It inflates a new row on each call without
	 * reusing convertView, and stores the voucher as the row's tag for the click handler.
	 */
	public class VoucherListAdapter extends ArrayAdapter<Voucher> 
	{
        private Voucher[] vouchers;
        private int itemLayout;
        public VoucherListAdapter(Context context, int textViewResourceId, Voucher[] objects) 
        {
            super(context, textViewResourceId, objects);
            vouchers = objects;
            itemLayout = textViewResourceId;
        }

        @Override
        public int getCount()
        {
        	return vouchers.length;
        }
       
        @Override
        public Voucher getItem(int position) 
        {
            return vouchers[position];
        }
       
        @Override
        public long getItemId(int position) 
        {
        	// Row ids are the voucher ids.
        	return vouchers[position].id;
        }
       
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {          
            LayoutInflater inflater = 
    					(LayoutInflater) ctx.getSystemService(
    							Context.LAYOUT_INFLATER_SERVICE);
    		View view = inflater.inflate(itemLayout, null);
    		
    		TextView name = (TextView) view.findViewById(R.id.voucher_name);
    		name.setText(vouchers[position].code);
    		name.setTypeface(FontUtils.light);
    		
    		TextView value = (TextView) view.findViewById(R.id.voucher_value);
    		value.setText(Utils.formatPrice(Double.valueOf(vouchers[position].amount)));
    		value.setTypeface(FontUtils.light);
    		
    		view.setTag(vouchers[position]);
    		
            return view;
        }
    }
}
