/*
 * Shows a dialog with a counter customer's open bill, loaded from the accounts server, as a
 * read-only list with its total. The constructor builds the layout and starts the request through
 * init. The dialog is shown only from the success callback, and only when the fetched bill has
 * items. Paying asks for confirmation and then passes the bill id to the hosting PosGestioneConti.
 */
package com.ixvibex.pos.bills;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

public class ContoBancoDlg extends Dialog {

	/**
	 * Null until getConto succeeds; getListSize and showDlg depend on it being filled.
	 */
	POSBillItemList bancoItemList;
	Context ctx;
	public PrintFListener callback;
	ContoListView contoListView;
	DeskClientList.ClienteBanco cliente = null;

	public ContoBancoDlg( Context context, Operator operator, DeskClientList.ClienteBanco cb) {
		super( context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth );
		ctx = context;
		cliente = cb;
		setContentView( R.layout.conto_banco );
		setCancelable( true );
		FontUtils.setCustomFont( findViewById( R.id.conto_banco_dialog ) );
		
		findViewById( R.id.cliente_banco_back ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		} );
		// The delete button is hidden, and cancellaConto has no body.
		findViewById( R.id.cliente_banco_cancella ).setVisibility( View.GONE );
		findViewById( R.id.cliente_banco_incassa ).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				incassaConto();
			}
		} );
		init( operator );
	}

	private void init(Operator operator) {

		ServerAccountsAPIClient client = new ServerAccountsAPIClient( ctx );
		// A fresh list is reset and then filled with the server's blist, slist and conto. Remote
		// ids are restored only when the table_server_enabled preference equals 1.
		client.getConto( new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				WSConto conto = (WSConto) resData.getResponseData();
				bancoItemList = POSBillItemList.create( ctx );
				bancoItemList.reset();
				bancoItemList.blist = conto.blist;
				bancoItemList.slist = conto.slist;
				bancoItemList.conto = conto.conto;

				boolean tableServerEnabled = PosPreferences.Pref.getInteger( PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0 ) == 1;
				if( tableServerEnabled ) {
					bancoItemList.restoreIdFromRemote();
				}

				// An empty bill never shows the dialog and gives no message.
				if( bancoItemList.size() > 0 ) {
					showDlg();
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				// On failure only a toast appears; the dialog stays hidden and bancoItemList stays
				// null.
				Utils.errorToast( ctx, R.string.communication_error );
			}
		}, cliente.getContoId(), operator.getId().intValue(), Utils.getAndroidId() );
	}

	public int getListSize() {
		return bancoItemList.size();
	}

	protected void cancellaConto() {
	}

	protected void incassaConto() {
		// The check uses the customer's recorded total, not the fetched list.
		if( cliente.getTotalAmount() == 0.0 )
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
		builder.setMessage( ctx.getString( R.string.ask_pagamento_cliente ) + " " + cliente.name + "?" )
				.setTitle( ctx.getString( R.string.bill_load ) )
				.setPositiveButton( ctx.getString( R.string.yes ),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The id is read before cancelling. The context must be a
							// PosGestioneConti, or the cast fails.
							long idConto = cliente.getContoId();
							dialog.cancel();
							((PosGestioneConti) ctx).closeToPayBillBanco( idConto );
						}
					} )
				.setNegativeButton( ctx.getString( R.string.no ),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						} );
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showDlg() {
		((TextView) findViewById( R.id.cliente_banco_name )).setText( cliente.name );
		contoListView = (ContoListView) findViewById( R.id.cliente_banco_item_list );
		// The list is read-only here; the displayed total comes from the same fetched list.
		contoListView.setEditable(false);
		contoListView.initContoListView( bancoItemList );
		((TextView) findViewById( R.id.conto_banco_totale )).setText( Utils.formatPrice( bancoItemList.getTotale() ) );
		show();
	}
}
