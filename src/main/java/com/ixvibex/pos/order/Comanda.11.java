package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.frontend.StornaContoAsyncTask;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.ui.ChangeDialog;
import com.ixvibex.pos.ui.RebateDialog;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;
import java.util.ArrayList;

/**
 * Activity for an open bill: a left page handles totals, per-head division, rebates and payment
 * actions, while a view pager shows the order lists.
 */
public class Comanda extends ActivityWithTableGrid
    implements WharehouseManager.WharehouseQueryListener
{
	
	/**
	 * Reference to the enclosing activity, used where an inner listener needs the activity as
	 * dialog or alert context.
	 */
	final Comanda my;
	
	DeletedItemList deletedItemList;

	Operator operator;
	int operatorId;	

	Conto currentConto;
    
	String specifyRoom;
	
	private ArrayList<WSRoomConfig> roomList;
	
	// Modalita' di conteggio
	int countMode;
	
	SQLiteDatabase dataBase;
	String comandaSQLSelect;
	
	boolean partMoved;
	int proCapiteDividerValue;

	boolean payed;
	boolean itemRemoved;
	boolean itemInserted;
	boolean itemChanged;

	SmoothViewPager listViewPager;
	ListViewPagerAdapter listViewPagerAdapter;
	
	/**
	 * Left panel of the order screen. It copies divider, count mode and payed state from the
	 * hosting Comanda at construction, so the Context passed in must be a Comanda or the casts
	 * fail.
	 */
	public class LeftViewPage2 extends LinearLayout implements 
			PrintFListener, PrintListener
	{
		Context ctx;
		int dividerValue = 1;
		int dividerMin = 1;
		int dividerMax = 100;
		float sum;
		int countMode = 1;
		float sumTotal;
		float abbuono = 0;
		
		boolean payed = false;
		boolean partialPayed = false;
		boolean partialBilled = false;
		
		ComandaLeftAdapter adapter;
		
		PrintFListener printFlistener = this;
		
		PrintListener printListener = this;

		TextView sumLabel;
		TextView divisionLabel;
		TextView divider;
		ImageButton dividiPiu;
		ImageButton dividiMeno;
		ImageButton abbuonoTotaleBtn;
		Button resetIncassoBtn;
		TextView proCapiteLabel;
		TableRow totaleSep;
		View dividiSep;
		ImageButton abbuonoProCapiteBtn;
		Button restoBtn;
		Button dividiBtn;
		Button incassaBtn;
		Button precontoBtn;
		Button pagaContoBtn;
		Button cambiaTavoloBtn;
		Button proCapiteBtn;
		Button closeCountBtn;
		TextView contoTotale;
		TextView totaleLabel;
		TextView contoAbbuono;
		TextView percentAbbuono;
		View rowTotale;
		View rowAbbuono;
		TextView header;
		TableRow headerRow;
		ExpandableListView partList;
		
		private ArrayList<Float> abbuoni;
		
		public LeftViewPage2(Context c)
		{
			super(c);
			ctx = c;
			LayoutInflater vi;
			vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(R.layout.comanda_left_2, this);
			FontUtils.setCustomFont(findViewById(R.id.comanda_left2_layout));
			dividerValue = ((Comanda) ctx).proCapiteDividerValue;
			countMode = ((Comanda) ctx).countMode;
			payed = ((Comanda) ctx).payed;
			
			sumLabel = ((TextView) findViewById(R.id.conto_conto));
			divisionLabel = ((TextView) findViewById(R.id.conto_pro_capite));
			divider = ((TextView) findViewById(R.id.divider_picker));
			dividiPiu = ((ImageButton) findViewById(R.id.dividi_piu));
			dividiMeno = ((ImageButton) findViewById(R.id.dividi_meno));
			abbuonoTotaleBtn = ((ImageButton) findViewById(R.id.abbuono_totale_btn));
			resetIncassoBtn = (Button) findViewById(R.id.reset_incasso_btn);
			proCapiteLabel = (TextView) findViewById(R.id.pro_capite_label);
			totaleSep = (TableRow) findViewById(R.id.row_totale_sep);
			dividiSep = (View) findViewById(R.id.dividi_sep);
			abbuonoProCapiteBtn = ((ImageButton) findViewById(R.id.abbuono_pro_capite_btn));
			restoBtn = (Button) findViewById(R.id.resto_btn);
			dividiBtn = ((Button) findViewById(R.id.dividi));
			incassaBtn = ((Button) findViewById(R.id.incassa));
			precontoBtn = ((Button) findViewById(R.id.stampa_preconto));
			pagaContoBtn = ((Button) findViewById(R.id.paga_conto));
			cambiaTavoloBtn = ((Button) findViewById(R.id.cambia_tavolo));
			proCapiteBtn = ((Button) findViewById(R.id.pro_capite_btn));
			closeCountBtn = ((Button) findViewById(R.id.close_count));
			contoTotale = ((TextView) findViewById(R.id.conto_totale));
			totaleLabel = ((TextView) findViewById(R.id.totale_label));
			contoAbbuono = ((TextView) findViewById(R.id.conto_abbuono));
			percentAbbuono = ((TextView) findViewById(R.id.percent_abbuono));
			rowTotale = (View) findViewById(R.id.row_totale);
			rowAbbuono = (View) findViewById(R.id.row_abbuono);
			header = ((TextView) findViewById(R.id.header));
			headerRow = ((TableRow) findViewById(R.id.header_row));
			partList = (ExpandableListView) findViewById(R.id.part_list);

			adapter = new ComandaLeftAdapter();
			partList.setAdapter(adapter);
			partList.expandGroup(0);
			
			divider.setText(Integer.toString(dividerValue));
			
	    	partList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
			{
				@Override
				public boolean onChildClick(ExpandableListView arg0, View arg1,
						int groupPosition, int childPosition, long id) {
					// Tapping a row moves one unit of the item: the first id in the comma list
					// becomes comandaId and the rest are rebuilt without it. For example
					// "12,15,18" gives comandaId 12 and comandaIds "15,18"; a single id "12"
					// leaves comandaIds empty.
					ComandaData comandaData = adapter.cs.getData(groupPosition, childPosition);
					
					String[] comandaIds = comandaData.item.comandaIds.split(",");
					comandaData.item.comandaId = Integer.parseInt(comandaIds[0]);
					comandaData.item.comandaIds = "";
					for (int aa = 1;  aa < comandaIds.length; aa++)
						comandaData.item.comandaIds += comandaIds[aa] + ((aa==comandaIds.length-1) ? "" : ",");
					// The unit is marked not payed and the lists refreshed before the row's
					// quantity is decremented; a row with quantity 1 is removed outright instead
					// of going to zero.
					setPayed(comandaData, false);
					updateList();
					int qty = comandaData.quantity;
					if (qty > 1)
						comandaData.setQuantity(qty - 1);
					else 
						adapter.cs.delData(groupPosition, childPosition);
					adapter.calculateBill(false);
					adapter.notifyDataSetChanged();
					refresh();
					return true;
				}
			});   
	    	
			dividiPiu.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The divider is kept within dividerMin..dividerMax (1..100); presses past
					// either bound are ignored.
					if (dividerValue < dividerMax) {
						dividerValue++;
						if(Configs.stampa_divisione_per_coperto)
						{
							// With per-cover printing enabled, every divider change adds or
							// removes a matching per-head item so the printed items track the
							// number of covers.
							addProcapiteItem();
						}
						refresh();
					}
					
				}
			});
			dividiMeno.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (dividerValue > dividerMin)
					{
						dividerValue--;
						if(Configs.stampa_divisione_per_coperto)
						{
							removeProcapite();
						}
						refresh();
					}
				}
			});
			abbuonoTotaleBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The total rebate needs the rebate permission to equal exactly 1, while the
					// per-head rebate below accepts any nonzero value.
					if (operator.getScontiMaggiorazioni() == 1)
					{
						final RebateDialog rebateDlg =  new RebateDialog(ctx, 1, Configs.modo_tastierini_numerici);
						rebateDlg.setInitialValue(sum);
						rebateDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if(rebateDlg.isValid()) {
									float newVal;
									// In integer keypad mode the entry is in minor units. For
									// example 1250 with 2 decimals becomes 12.50.
									if (Configs.modo_tastierini_numerici == 1)
										newVal = (float) (rebateDlg.getIntValue() / Math.pow(10, Configs.numero_decimali));
									else
										newVal = rebateDlg.getFloatValue();
									// The views are refreshed only when updateRebate accepts the
									// value.
									if(updateRebate(newVal, 1)) {
								    	refreshRebate();
								    	refreshDivision();
								    	setAbbuono();
								    }
								}
							}
						});
						rebateDlg.show();
					}
					else {
						Utils.notAuthorizedAlert(ctx);
					}
				}
			});
			abbuonoProCapiteBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					if (operator.getScontiMaggiorazioni() != 0) {
						final RebateDialog rebateDlg =  new RebateDialog(ctx, 0, Configs.modo_tastierini_numerici);
						// The per-head dialog starts from the share of one cover. For example a
						// sum of 90 with divider 3 gives 30.
						rebateDlg.setInitialValue(sum / dividerValue);
						rebateDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if(rebateDlg.isValid()) {
									float newVal;
									if (Configs.modo_tastierini_numerici == 1)
										newVal = (float) (rebateDlg.getIntValue() / Math.pow(10, Configs.numero_decimali));
									else 
										newVal = rebateDlg.getFloatValue();
									if(updateRebate(newVal, 0)){
								    	refreshRebate();
								    	refreshDivision();
								    	setAbbuono();
								    }
								}
							}
						});
						rebateDlg.show();
					} else {
						Utils.genericAlert(ctx, ctx.getString(R.string.operator_not_allowed));
					}
				}
			});
			restoBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					ChangeDialog dlg =
							new ChangeDialog(ctx, Configs.modo_tastierini_numerici);
					// The change dialog starts from the amount due after the rebate.
					dlg.setInitialValue(sum-abbuono);
					dlg.show();					
				}
			});

			dividiBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// split is allowed only when every phase's preparations have been sent
					boolean alreadySentPreparations = true;
					// Only page 0 of the pager is inspected. Each phase's first item stands for
					// the whole phase's sent state.
					ListViewPage lvp = (ListViewPage) listViewPagerAdapter.views.get(0);
					ComandaStruct cs = lvp.comandaAdapter.cs;
					ArrayList<ComandaData> arrayList;
					for(int i = 0; i < cs.phases.size(); i++){
						arrayList = cs.phases.get(i).comandaItem;
						if(arrayList.size() > 0){
							if(!arrayList.get(0).item.sent) {
								alreadySentPreparations = false;
							}
						}
					}
					if(alreadySentPreparations == false) {
						Utils.genericAlert(ctx, ctx.getString(R.string.split_not_allowed));
					}
					else {
						// A split is refused while a rebate is applied, because the rebate would
						// not be apportioned among the parts.
						if (abbuono > 0) {
							String msgTxt = ctx.getString(R.string.division_not_allowed);
							Utils.genericAlert(ctx, msgTxt);
						}
						else {
							// countMode 1 is the global bill and 0 is partial counting. Entering
							// partial mode resets the rebate and divider to their neutral values.
							if (countMode == 1) {
								countMode = 0;
								abbuono = 0;
								dividerValue = 1;
								updateList();
								refresh();
							} else {
								abbuonoTotaleBtn.setVisibility(View.VISIBLE);
								// Leaving partial mode after some parts were already collected
								// needs the collections reset, with confirmation; otherwise the
								// view just returns to the global bill.
								if (abbuoni.size() > 0) {
									resetIncassoWithConfirm();
								} else {
									backToGlobal();
								}
							}
		
						}
					}
				}
			});
			resetIncassoBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					resetIncassoWithConfirm();
				}
			});
	
			incassaBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The current part's rebate is stored in abbuoni before being cleared, so
					// later resets know that partial collections exist.
					partialPayed = true;
					registerPayed();
					abbuoni.add(abbuono);
					abbuono = 0;
					adapter.clear();
					adapter.notifyDataSetInvalidated();
					refreshTotal();
					// When nothing remains, the bill counts as payed and returns to global mode.
					if (sumTotal == 0)
					{
						payed = true;
						countMode = 1;
					}
					updateList();
					refresh();
				}
			});
	
			proCapiteBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Toggles between no division and two covers. With per-cover printing, the
					// divider then follows the quantity of the per-head item when that is greater
					// than 1.
					if (dividerValue == 1)
						dividerValue = 2;
					else
						dividerValue = 1;
					
					// si crea un altro item per ciascun coperto
					if(Configs.stampa_divisione_per_coperto && dividerValue  > 1)
					{
						int proCapiteItemQuantity = addProCapiteItemAndGetQuantity();
						if(proCapiteItemQuantity > 1)
						{
							dividerValue = proCapiteItemQuantity;
						}
					}
					
					refresh();
				}
			});
			cambiaTavoloBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					cambiaTavoloDlg();
				}
			});
			precontoBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (operator.getEstrattoConto() == 0)
					{
		 	   			Utils.notAuthorizedAlert(ctx);
						return;
					}
					// Unsaved edits (moved parts, removed, inserted or changed items) are saved on
					// the server first, so the pre-bill prints only after a successful save.
					if(!partMoved && !itemRemoved && !itemInserted && !itemChanged)
						stampaPreconto();
					else {
						ServerAccountsAPIClient account = new ServerAccountsAPIClient(ctx);
						account.comandaSave(new AccountsAPIClient.OnSuccessListener() {
							@Override
							public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resdata) {
								stampaPreconto();
							}
						}, new AccountsAPIClient.OnErrorListener() {
							@Override
							public void onError(AccountsAPIClient.HTTPResponse response) {
								Utils.genericAlert(Comanda.this, R.string.communication_error);
							}
						}, currentConto, operatorId, -1);
					}

				}
			});
			// With an automatic service charge the pre-bill button is hidden.
			if(Configs.service_charge_automatic) precontoBtn.setVisibility(View.GONE);
			pagaContoBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// An empty order cannot be closed, and closing also needs the bill-closing
					// permission.
					if (sumTotal == 0) {
						Utils.errorToast(ctx, R.string.frontend_ordine_vuoto);
					}
					else if (operator.getChiusuraConti() == 0) {
		 	   			Utils.notAuthorizedAlert(ctx);
					}
					else if (countMode == 0)
					{
						// conteggio parziale
						ListViewPage page = (ListViewPage) ((ListViewPagerAdapter) listViewPager.getAdapter()).views.get(2);
						if (page.comandaAdapter.sumNotPayed == 0)
						{
							doPagaConto(currentConto.contoId);
						} else {
							partialBilled = true;
							movePartToVirtualTable();
						}
					}
					else {
						if(Configs.closeTabWithoutConfirm) {
							// Bill type 1 is handled as a customer bill and any other type as a
							// table bill.
							boolean isCustomerBill = (currentConto.getType() == 1);
							payBill(isCustomerBill);
						}
						else {
							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							int message;
							if (countMode == 1)
								message = currentConto.getType()
										== 1 ?
										R.string.ask_pagamento_cliente
										: R.string.ask_pagamento_tavolo;
							else
								message = currentConto.getType() == 1 ?
										R.string.ask_pagamento_parziale_cliente
										: R.string.ask_pagamento_parziale_tavolo;
							String str = ctx.getString(message) + " " + currentConto.getTableDescription();
							if (specifyRoom != null)
								str += " (" + specifyRoom + ")";
							str += "?";
							builder.setMessage(str).setTitle(ctx.getString(R.string.bill_load))
									.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											boolean isCustomerBill = (currentConto.getType() == 1);
											payBill(isCustomerBill);
										}
									}).setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
					}
				}
			});

			closeCountBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (operator.getAnnullaConto() == 0)
					{
		 	   			Utils.notAuthorizedAlert(my);
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(my);
					builder.setMessage(getString(R.string.confirm_delete_table)).setTitle(getString(R.string.cancellazione))
						   .setPositiveButton(ctx.getString(R.string.confirm), new DialogInterface.OnClickListener()
						   {
						   public void onClick(DialogInterface dialog, int id)
						   {
							   dialog.cancel();
							   final Context context = ctx;
							   getApplicationContext();
							   /* WHAT TODO if > 1 room????? two choices:
							    * 1) forbid deleting table
							    * 2) delete only a part (ie. one room)
							    */
							   if(roomList.size() > 1) {
								   String currentRoom = currentConto.getRoomDescription();
								   	if (currentRoom != null)
										specifyRoom = new String(currentRoom);
							   }
							   
							   ComandaStruct cs = new ComandaStruct(context, currentConto);
							   // Only phase 0 of the requeried data is scanned. Items never sent
							   // are not put in the cancellation print list, since nothing was
							   // prepared for them.
							   cs.requery(2, true);

							   deletedItemList = new DeletedItemList();
							   ComandaData comandaData;
							   POSBillItemList itemList;
							   itemList = POSBillItemList.createWithConto(context, currentConto);
							   final Object[] p = {context, currentConto, itemList, operator};
							   for(int i = 0; i < cs.phases.get(0).comandaItem.size(); i++)
							   {
								   comandaData = cs.phases.get(0).comandaItem.get(i);
								   if(comandaData.item.sent)
								   {
									   int index = deletedItemList.addItems(comandaData, comandaData.quantity, 0, "");
									   deletedItemList.get(index).comandaDataItem.sent = true;
								   }
							   }
							   
							   String tableDescription = currentConto.getTableDescription();
								// The cancellation print and the bill reversal are started as
								// async tasks before the local comanda rows are deleted, so the
								// delete does not wait for either task to finish.
								new GestioneTavoli.PrintTableCancel(context,
										currentConto, tableDescription, deletedItemList, operator).execute();
							   new StornaContoAsyncTask().execute(p);
							   dataBase.delete("comanda", comandaSQLSelect, null);
							   
							   // Marked as removed so later logic treats the order as modified.
							   itemRemoved = true;
			   
							   abbuono = 0;
							   comandaReturn();
						   }
					   }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
						   {
						   public void onClick(DialogInterface dialog, int id)
						   {
						        dialog.cancel();
						   }
					   });

					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		
		void setAbbuono() {
			setAbbuono(currentConto.contoId);
		}
	}

}
