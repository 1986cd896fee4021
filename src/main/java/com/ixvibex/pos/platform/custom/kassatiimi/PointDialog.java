/*
 * Shows the card terminal progress dialog for one payment and drives the shared Point singleton
 * through it. Creating the dialog registers it as Point's listener and calls activate. The first
 * ack then starts a purchase, or a refund for the two credit document types, in cents. Point
 * reports status, result and timeout back here, and status rewires the two dialog buttons for each
 * terminal phase. The paths that close the dialog detach it from Point before dismissing, so later
 * callbacks do not reach it.
 */
package com.ixvibex.pos.platform.custom.kassatiimi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;

public class PointDialog extends DialogFragment implements Point.PointListener {
	AlertDialog d;
	TextView phaseET;
	EditText authorizationCodeET;
	View rootView;
	double amount;
	TenderItem payment;
	PaymentReceiptPrinter.CustomPaymentListener listener;
	/**
	 * Document type code. ack compares it with DOC_ANNULLO_RESO and DOC_NOTA_CREDITO_PER_FATTURA
	 * to choose a refund over a purchase.
	 */
	int paymentDoc;
	
	public PointDialog(PaymentReceiptPrinter.CustomPaymentListener listener, double amount, TenderItem p, int paymentDoc) {
		super();
		this.amount = amount;
		payment = p;		
		this.paymentDoc = paymentDoc;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		super.onStart();
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // no dimming behind the dialog
	}
	
	/**
	 * True from dialog creation until the first ack arrives, so only that ack starts the
	 * transaction and later acks are ignored.
	 */
	boolean waitingActivation = false;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.listener = listener;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		rootView = getActivity().getLayoutInflater().inflate(R.layout.point_dialog, null);
		phaseET = (TextView) rootView.findViewById(R.id.paymentPhase);
		authorizationCodeET = (EditText)rootView.findViewById(R.id.authorizationCode);
		phaseET.setText(getString(R.string.please_wait));
				
		builder.setView(rootView)
		       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Cancel drops any queued transactions and aborts the terminal before
		        	   // detaching the listener and closing.
		        	   Point.getInstance().pendingTransactions.clear();
		        	   Point.getInstance().abort();
		        	   Point.getInstance().setListener(null);
		        	   PointDialog.this.dismiss();
		           }
		       })
		       .setPositiveButton(getString(R.string.payment_transaction_already_done), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Lets the operator close the payment by hand when the terminal has already
		        	   // completed it. The listener gets a null result because no
		        	   // TransactionResult came back.
		        	   Point.getInstance().pendingTransactions.clear();
		        	   Point.getInstance().abort();		        	   
		        	   if(PointDialog.this.listener != null)
		        		   PointDialog.this.listener.onCustomPaymentDone(Point.getInstance(), payment, null);
		        	   Point.getInstance().setListener(null);
		        	   PointDialog.this.dismiss();
		           }
		       });
		// Set before activate so that an ack arriving right away is still recognised as the
		// activation ack.
		waitingActivation = true;
		Point.getInstance().setListener(this);
		Point.getInstance().activate();
		builder.setCancelable(false);
		d = builder.create(); 
		return d;
	}

	/**
	 * The update is posted to the UI thread through the listener, so the listener must be an
	 * Activity or the cast throws ClassCastException. The authorization code field is hidden on
	 * every update and shown again only for the manual authorization case.
	 */
	@Override
	public void status(final Point.TransactionStatus status) {
			((Activity)listener).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					authorizationCodeET.setVisibility(View.GONE);
					// Listeners set directly on the dialog's buttons replace AlertDialog's own
					// click handling, so these clicks no longer dismiss the dialog by themselves.
					// Each handler below that ends the payment dismisses explicitly.
					Button bPos = d.getButton(AlertDialog.BUTTON_POSITIVE);
					Button bNeg = d.getButton(AlertDialog.BUTTON_NEGATIVE);
					// the terminal asks the merchant for a decision
					if(status.phase == 81) {					
						// The code bytes are turned into a String with the platform charset to
						// match the case labels. A phase 81 code not listed here leaves the button
						// texts and handlers unchanged.
						switch(new String(status.code)) {
						case "2003": { // manual authorization call
							authorizationCodeET.setVisibility(View.VISIBLE);					
							phaseET.setText(getString(R.string.Perform_manual_authorization_call_number)+" "+new String(status.info2));
							bPos.setText(getString(R.string.ok));
							bPos.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String authorizationCode = authorizationCodeET.getText().toString();
									// Accepts 4 to 6 characters. For example, a 3-character entry
									// only shows a toast, and the dialog stays open so the code
									// can be corrected.
									if(authorizationCode.length() < 4 || authorizationCode.length() > 6)
										Toast.makeText(getActivity(), getActivity().getString(R.string.invalid_authorization_code_lenght), Toast.LENGTH_LONG).show();
									else {
										// Sends the purchase again in whole cents with the entered
										// code as bytes. Math.floor drops any fraction, so 25.00
										// becomes 2500.
										Point.getInstance().requestPurchase((int)Math.floor(amount * 100), 0, authorizationCode.getBytes());
									}										
								}
							});
							bNeg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().pendingTransactions.clear();
									Point.getInstance().abort();
									Point.getInstance().setListener(null);
									PointDialog.this.dismiss();
									
								}
							});
						} break;
						case "2004": { // PIN bypass
							phaseET.setText(getString(R.string.PIN_Bypass));
							bPos.setText(getString(R.string.Accept));
							bPos.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Accepting repeats the purchase for the same amount so the
									// terminal can continue. Refusing aborts the same way Cancel
									// does; the next three cases follow this pattern.
									Point.getInstance().requestPurchase((int)Math.floor(amount * 100), 0);										
								}
							});
							bNeg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().pendingTransactions.clear();
									Point.getInstance().abort();
									Point.getInstance().setListener(null);
									PointDialog.this.dismiss();									
								}
							});
						} break;
						case "2005": { // identity check
							phaseET.setText(getString(R.string.Personal_identification_should_be_checked));
							bPos.setText(getString(R.string.Accept));
							bPos.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().requestPurchase((int)Math.floor(amount * 100), 0);										
								}
							});
							bNeg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().pendingTransactions.clear();
									Point.getInstance().abort();
									Point.getInstance().setListener(null);
									PointDialog.this.dismiss();									
								}
							});
						} break;
						case "2006": { // chip read failed, fallback to magnetic stripe
							phaseET.setText(getString(R.string.Chip_read_failed));
							bPos.setText(getString(R.string.Fall_back_to_mag_stripe));
							bPos.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().requestPurchase((int)Math.floor(amount * 100), 0);										
								}
							});
							bNeg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().pendingTransactions.clear();
									Point.getInstance().abort();
									Point.getInstance().setListener(null);
									PointDialog.this.dismiss();									
								}
							});
							
						} break;					
						case "2012": { // PIN blocked
							phaseET.setText(getString(R.string.PIN_blocked_verify_customer_id));
							bPos.setText(getString(R.string.Accept));
							bPos.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().requestPurchase((int)Math.floor(amount * 100), 0);										
								}
							});
							bNeg.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Point.getInstance().pendingTransactions.clear();
									Point.getInstance().abort();
									Point.getInstance().setListener(null);
									PointDialog.this.dismiss();									
								}
							});
							
						} break;
						}
					}
					else {
						// For every other phase, the positive button offers manual completion and
						// the negative one aborts, matching the handlers set in onCreateDialog.
						bPos.setText(getString(R.string.payment_transaction_already_done));
						bPos.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
			        	   		Point.getInstance().pendingTransactions.clear();
			        	   		Point.getInstance().abort();			        	   
			        	   		if(PointDialog.this.listener != null)
			        	   			PointDialog.this.listener.onCustomPaymentDone(Point.getInstance(), payment, null);
			        	   		Point.getInstance().setListener(null);
			        	   		PointDialog.this.dismiss();
			        	   		
							}
						});
						bNeg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Point.getInstance().pendingTransactions.clear();
		        	   		Point.getInstance().abort();
		        	   		Point.getInstance().setListener(null);
		        	   		PointDialog.this.dismiss();
							}
						});
						String errorCode = null;
						// Shows the code's description only when Point has one and the code's
						// first character is '1' or higher. Otherwise it shows the phase name; for
						// example, a code starting with '0' always falls back to the phase name.
						if((errorCode = Point.getInstance().getCodeDescr(status.code)) != null && status.code[0] >= '1')
							phaseET.setText(errorCode);
						else
							phaseET.setText(Point.getInstance().getPhaseName(status.phase));
					}
				}
			});
	}

	/**
	 * Final outcome from the terminal. It is passed to the listener together with the tender item,
	 * then the dialog detaches from Point and closes. This runs directly, without being posted to
	 * the UI thread.
	 */
	@Override
	public void result(Point.TransactionResult result) {
		if(listener != null) {
			listener.onCustomPaymentDone(Point.getInstance(), payment, result);
		}
		Point.getInstance().setListener(null);
		PointDialog.this.dismiss();
	}

	@Override
	public void nack() {
		
	}

	@Override
	public void ack() {
		// Amounts here are rounded to the nearest cent with Math.round, while the decision
		// handlers in status use Math.floor.
		if(waitingActivation) {
			waitingActivation = false;
			((Activity)listener).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO || paymentDoc == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA)
						Point.getInstance().requestRefound((int)Math.round(amount*100));
						else		
							Point.getInstance().requestPurchase((int)Math.round(amount*100), 0);						
				}
			});			
		}		
	}
	
	/**
	 * The negative button becomes Retry and its abort handler is replaced. Retrying calls activate
	 * again. If no ack had arrived yet, waitingActivation is still true, so the ack after a
	 * successful retry still starts the transaction.
	 */
	@Override
	public void timeout() {
		((Activity)listener).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				phaseET.setText(getString(R.string.No_answer_from_payment_terminal));
				Button bNeg = d.getButton(AlertDialog.BUTTON_NEGATIVE);
				bNeg.setText(R.string.retry);
				bNeg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phaseET.setText(getString(R.string.please_wait));
						Point.getInstance().activate();						
					}
				});
			}
		});		
	}

	public interface PointDialogListener {
        void onPointPaymentDone(TenderItem tenderItem, Point.TransactionResult result, PaymentReceiptPrinter printer);
    }
}
