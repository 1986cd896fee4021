/*
 * Shows a take-away booking's bill items and total in a dialog, with actions to pay, to mark the
 * booking delivered, or to reopen it in TADialog. The constructor wires the views and builds the
 * item list from the booking's conto, and showDlg must then be called to fill the list and display
 * the dialog. Payment goes through the host activity, which must be a PosGestioneConti, while
 * delivery of an already paid booking is reported to the server.
 */
package com.ixvibex.pos.take_away;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.ContoListView;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

public class ContoTADlg extends Dialog
{
	public interface TADialogListener {
		public void onTADialogCompleted();
	}

	Activity activity;
	POSBillItemList bancoItemList;

    TABooking booking = null;
    TADialogListener listener;
	Button deliverBtn = null;
	Button incassaBtn = null;

	ContoListView contoListView;

	public PrintFListener callback;

	public ContoTADlg(final Activity _activity, final TABooking booking, TADialogListener listener) {
		super(_activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

		this.activity = _activity;
		this.booking = booking;
        this.listener = listener;

		setContentView(R.layout.conto_banco);
		setCancelable(true);
		FontUtils.setCustomFont(findViewById(R.id.conto_banco_dialog));
		findViewById(R.id.cliente_banco_back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.cliente_banco_cancella).setVisibility(View.GONE);

		deliverBtn = (Button)findViewById(R.id.ta_deliver);

		incassaBtn = (Button)findViewById(R.id.cliente_banco_incassa);
		// The pay button is shown only while the booking is unpaid; its label and icon are set
		// either way.
		if(!booking.isPayed())
			incassaBtn.setVisibility(View.VISIBLE);
		else
			incassaBtn.setVisibility(View.GONE);
		// set buttons acccordingly with booking and order status
		incassaBtn.setText(_activity.getString(R.string.bill));
		incassaBtn.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.carrello_white), null, null, null);


		// Deliver is offered only for a booking that is working, has deliveryType 0 and is not yet
		// delivered.
		if(booking.isWorking() && booking.deliveryType == 0 && !booking.isDelivered())
            deliverBtn.setVisibility(View.VISIBLE);
        else
            deliverBtn.setVisibility(View.GONE);


		// Both action handlers dismiss this dialog right after starting their action, so the
		// deliver confirmation stays open on its own after this dialog closes.
		incassaBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				incassa();
				dismiss();
			}
		});

		deliverBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				deliver();
				dismiss();
			}
		});

		findViewById(R.id.cliente_banco_name).setVisibility(View.GONE);
		findViewById(R.id.cliente_ta).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.cliente_ta)).setOnClickListener(new View.OnClickListener() {
			// The stored listener is cast to TADialog.TADialogListener, so the object passed to
			// the constructor must implement that interface as well, or this click throws a
			// ClassCastException.
			@Override
			public void onClick(View v) {
				// open the take-away dialog filled with the booking data
				TADialog dlg = TADialog.C(_activity, (TADialog.TADialogListener) ContoTADlg.this.listener, booking, false);
				dlg.setCancelable(false);
				dlg.show(activity.getFragmentManager(), "take_away");
			}
		});

		init();
	}

	/**
	 * Runs from the constructor so that bancoItemList exists before showDlg or getListSize read
	 * it.
	 */
	private void init() {
		bancoItemList = POSBillItemList.createWithConto(this.activity, this.booking.conto);
	}
	
	public int getListSize() {
		return bancoItemList == null ? 0 : bancoItemList.size();
	}

	/**
	 * Asks for confirmation first. On yes, an unpaid booking gets deliveryRequested set and goes
	 * through the activity's payment flow, while a paid booking only has its status updated on the
	 * server.
	 */
	protected void deliver() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Add the buttons
		builder.setMessage(activity.getString(R.string.ask_deliver_ta) + " " + this.booking.customerName + "?")
				.setTitle(activity.getString(R.string.bill_load))
				.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if(!booking.isPayed()) {
							// start payment workflow
							booking.deliveryRequested = true;
							((PosGestioneConti)activity).payTA(booking.conto);
						} else {
							// set only delivered flag
							ServerAccountsAPIClient client = new ServerAccountsAPIClient(activity);
							// On success this dialog is cancelled and the listener, if any, is
							// notified. On failure only a communication-error toast appears and
							// nothing else is done.
							client.updateTakeawayAccountStatus(new AccountsAPIClient.OnSuccessListener() {
								@Override
								public void onSuccess(AccountsAPIClient.HTTPResponse httpResponse, ApiResult resData) {
									ContoTADlg.this.cancel();
									if(listener!=null)
										listener.onTADialogCompleted();
								}
							}, new AccountsAPIClient.OnErrorListener() {
								@Override
								public void onError(AccountsAPIClient.HTTPResponse httpResponse) {
									Utils.errorToast(activity, R.string.communication_error);
								}
							}, booking.id, 8, 0);
						}
					}
				})
				.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Starts payment for the booking's conto through the host activity and then saves the booking
	 * status. When the item list is present, setInternalExternal(1) is applied to it first.
	 */
	protected void incassa() {
		if(bancoItemList!=null)
			bancoItemList.setInternalExternal(1);
		((PosGestioneConti)activity).payTA(booking.conto);
		booking.updateStatusToDB();
	}

    /**
     * Must follow construction, since it reads the bancoItemList built by init. The list view is
     * made read-only and the total comes from the item list.
     */
    public void showDlg() {

		((Button)findViewById(R.id.cliente_ta)).setText(booking.customerName);

		contoListView = (ContoListView) findViewById(R.id.cliente_banco_item_list);
		contoListView.setEditable(false);
		contoListView.initContoListView(bancoItemList);

		((TextView)findViewById(R.id.conto_banco_totale)).setText(Utils.formatPrice(bancoItemList.getTotale()));
		show();
	}

	protected void cancellaConto() {
	}
}
