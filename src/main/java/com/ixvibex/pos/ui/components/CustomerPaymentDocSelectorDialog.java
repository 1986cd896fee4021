/*
 * shows a non-cancelable dialog for one customer whose buttons each dismiss it and then report a
 * choice to the registered listener. Three image buttons ask to open the customer on tab 0, 1 or
 * 2, a close button reports onCloseDialog, and two document buttons pass an integer read from
 * their tag to onSelectPaymentDoc. Without a listener, clicks only dismiss.
 */
package com.ixvibex.pos.ui.components;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Customer;

// dialog to choose the payment document for a customer or to open the customer's details, documents or wallet
public class CustomerPaymentDocSelectorDialog extends DialogFragment {
	
	private CustomerPaymentDocSelectorDialogListener customerPaymentDocSelectorDialogListener;

	private Customer customer = null;
	
	/**
	 * call before the view is created for the title to show; a null customer leaves the title
	 * unset and is passed as is to onGoToCustomer
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// the title bar is removed here, before the inflated view becomes the dialog's content
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.customer_payment_doc_selector_dialog, container, false);

		ImageButton detailsBtn = (ImageButton) view.findViewById(R.id.details_btn);
		ImageButton docsBtn = (ImageButton) view.findViewById(R.id.docs_btn);
		ImageButton walletBtn = (ImageButton) view.findViewById(R.id.wallet_btn);
		ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_btn);

		Button fatturaBtn = (Button) view.findViewById(R.id.fattura_btn);
		Button scontrinoBtn = (Button) view.findViewById(R.id.scontrino_btn);
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
				
		FontUtils.setCustomFont(view.getRootView());
		
		if (customer != null)
			titleTv.setText(customer.getName());

		detailsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	dismiss();
	            if (customerPaymentDocSelectorDialogListener != null)
	            	customerPaymentDocSelectorDialogListener.onGoToCustomer(customer, 0);
			}
		});

		docsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	dismiss();
	            if (customerPaymentDocSelectorDialogListener != null)
	            	customerPaymentDocSelectorDialogListener.onGoToCustomer(customer, 1);
			}
		});
		
		// without wallet management the button is hidden and gets no listener, so tab 2 is never
		// requested
		if (Customization.manageCustomerWallet) {
			walletBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		        	dismiss();
		            if (customerPaymentDocSelectorDialogListener != null)
		            	customerPaymentDocSelectorDialogListener.onGoToCustomer(customer, 2);
				}
			});
		}
		else {
			walletBtn.setVisibility(View.GONE);
		}
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	dismiss();
	            if (customerPaymentDocSelectorDialogListener != null)
	            	customerPaymentDocSelectorDialogListener.onCloseDialog();
			}
		});
		
		
		fatturaBtn.setTypeface(FontUtils.light);
		// fatturaBtn is hidden for these countries, leaving scontrinoBtn as the only document
		// choice; the light typeface is still set
		if (Customization.isGermaniaOrAustria()) {
			fatturaBtn.setVisibility(View.GONE);
		} else
			fatturaBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPaymentDoc(v);
		        }
			});

		scontrinoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPaymentDoc(v);
		    }
		});
		
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // with cancel disabled, back presses and outside touches don't close the dialog, so one of
	    // its buttons must be used
	    setCancelable(false);	
	}

	
	public void setListener(CustomerPaymentDocSelectorDialogListener customerPaymentDocSelectorDialogListener) {
		this.customerPaymentDocSelectorDialogListener = customerPaymentDocSelectorDialogListener;
	}
	
	
	public interface CustomerPaymentDocSelectorDialogListener {
		public void onSelectPaymentDoc(int docToPrintCode);
		public void onGoToCustomer(Customer customer, int tab);
		public void onCloseDialog();
	}
	
	// the document code is read from the button's tag
	public void selectPaymentDoc(View button) {
		// the tag must be a String holding a decimal integer, or this line throws before the
		// dialog is dismissed
		int invoiceStatus = Integer.parseInt((String) button.getTag());
		// dismissing first and then calling the listener follows the same order as the other
		// buttons
		dismiss();		
		if (customerPaymentDocSelectorDialogListener != null)
			customerPaymentDocSelectorDialogListener.onSelectPaymentDoc(invoiceStatus);		
	}	
}
