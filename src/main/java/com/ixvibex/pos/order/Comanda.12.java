package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSMoveResult;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.ui.tables.TableSelector;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.lorlarix.ats.persistence.models.Operator;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

	Conto currentConto;
	
	SQLiteDatabase dataBase;
	
	int phaseId, countMode, operatorId;	
	DecimalFormat decimalFormat0;
	
	SmoothViewPager listViewPager;
	Operator operator;
	TableSelector tableSelector;
	boolean payed;
	boolean partMoved;
	boolean itemChanged;
	
	public class LeftViewPage2 extends LinearLayout implements PrintFListener, PrintListener {
		float sum;
		float sumTotal;
		ComandaLeftAdapter adapter;
		ExpandableListView partList;
		TextView sumLabel, divider, divisionLabel;
		ImageButton dividiMeno, dividiPiu;
		Button dividiBtn, incassaBtn, pagaContoBtn, cambiaTavoloBtn, resetIncassoBtn, restoBtn, precontoBtn;
		ImageButton abbuonoTotaleBtn; //inserisci abbuono totale
		ImageButton abbuonoProCapiteBtn; //inserisci abbuono pro capite
		Button proCapiteBtn;
		
		View dividiSep, rowTotale, rowAbbuono;
		TableRow totaleSep; 
		
		TextView proCapiteLabel, contoTotale, contoAbbuono, percentAbbuono;
		
		int dividerValue = 1;
		int countMode = 1;
		float abbuono = 0;
		boolean payed = false; // conto chiuso
		boolean partialPayed = false;
		boolean partialBilled = false;
		
		AlertDialog alertDialog;
		private ArrayList<Float> abbuoni;
		
		Context ctx;
		TextView header;
		TableRow headerRow;
		
		void setAbbuono(long cId) { //inserisce righe abbuono/tot nel contoId = cId
			// Always deletes the previous subtotal (type 4) and rebate (type 7) rows of this
			// account first, so calling this again replaces them instead of adding duplicates;
			// with a zero rebate the account is simply left without them.
			Static.deleteDBEntry("comanda", "comanda_conto=" + cId + " AND (comanda_type = 7 OR comanda_type = 4)");
			if (abbuono == 0)
				return;
			
    	    // The two rows are written in one transaction: if either insert throws, neither row is
    	    // kept, although the earlier delete stays done because it runs outside the
    	    // transaction.
    	    try{
	    		dataBase.beginTransaction();
	    	    ContentValues values = new ContentValues();
	    	    			
	    	    values.put("comanda_product", 0); 
	    	    values.put("comanda_payed", 0);
	    	    // Marked as already sent (2) so these rows are never sent out as items of the
	    	    // order.
	    	    values.put("comanda_sent", 2); //già inviato
	    	    values.put("comanda_conto", cId);
	    	    values.put("comanda_phase", phaseId);
	    	    values.put("comanda_transfer_table", 0);
	    	    values.put("comanda_descr", getString(R.string.subtotale));
	    	    values.put("comanda_type", 4);
	    	    // The subtotal row stores the full account total, not the separated part's sum.
	    	    values.put("comanda_cost", sumTotal);
	    	    dataBase.insertOrThrow("comanda", null, values);
	    	    
	    	    values.clear(); //inserisce riga abbuono
	    		values.put("comanda_product", 0); 
	    	    values.put("comanda_payed", 0);
	    	    values.put("comanda_sent", 2); //già inviato
	    	    values.put("comanda_conto", cId);
	    	    values.put("comanda_phase", phaseId);
	    	    values.put("comanda_transfer_table", 0);
	    	    values.put("comanda_descr", getString(R.string.abbuono));
	    	    values.put("comanda_type", 7);
	    	    values.put("comanda_cost", abbuono);
	    	    dataBase.insertOrThrow("comanda", null, values);
	    	    
	    	    dataBase.setTransactionSuccessful();
			} finally {
        		dataBase.endTransaction();
			}
		}
		/**
		 * Sums every type 7 row of the current account, since more than one rebate can be stored.
		 */
		void getAbbuono() { //totale attuale abbuoni (può essere più di uno)
			Cursor cs = dataBase.query("comanda_",
					new String[]{"SUM(comanda_cost)"},
					"comanda_conto=" + currentConto.contoId + " AND comanda_type = 7", null, null, null, null);
			// If the cursor has no row, the rebate keeps its previous value.
			if (!cs.moveToFirst()) {
				cs.close();
				return;
			}
			abbuono = cs.getFloat(0);
			cs.close();
		}

		void addSeparedCountItem(ComandaData comandaData) { //aggiunge item nel conto separato
			adapter.add(comandaData);
			adapter.calculateBill(false);
    		adapter.notifyDataSetChanged();
    		refresh ();			
		}

		/**
		 * The moved part comes back as a new account on the server; it is then paid through
		 * doPagaConto with the destination account id.
		 */
		void movePartToVirtualTable() {
			new ServerAccountsAPIClient(ctx).separatePart(new AccountsAPIClient.OnSuccessListener() {
				@Override
				public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
					if(resData.getCode()!=0){
						Utils.errorToast(ctx, resData.getResponse());
					}
					else{
						WSMoveResult result = (WSMoveResult) resData.getResponseData();

						LogEntry logEntry = LogEntry.createEntry();
						String srcTable = currentConto.getTavoloLogString(ctx);
						String description = result.description;
						logEntry.event = LogEntry.LogEvent.EVENT_MOVE_CONTO;
						logEntry.operatorId = operator.getId();
						logEntry.tavolo = srcTable;
						logEntry.itemsNum = result.movedItems;
						// The log names the progressive number of the last separated item, so
						// adapter.cs must still hold the moved part at this point.
						logEntry.description = ctx.getString(R.string.spostamento) +"\n"+ctx.getString(R.string.partial_bill)+" #"+ adapter.cs.lastInsertedData().item.progressivo_text +
								"\n" + srcTable +" -> "+ description;
						new POSLog(logEntry, 1);

						// Runs only when the server returned code 0; on any other code only an
						// error toast is shown and nothing is paid.
						doPagaConto(result.contoDestId);
					}
				}
			},
					new AccountsAPIClient.OnErrorListener() {
						@Override
						public void onError(AccountsAPIClient.HTTPResponse response) {

						}
					}, adapter.cs, currentConto, operator.getId());
		}
		
		/**
		 * contoId is the destination account of the chosen table; the move itself happens on the
		 * server and this device only logs and resets the view.
		 */
		void movePartToTable(int tableId, long contoId) {
			new ServerAccountsAPIClient(ctx).movePartToAnotherTable(new AccountsAPIClient.OnSuccessListener() {
						@Override
						public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
							if(resData.getCode()!=0){
								Utils.errorToast(ctx, resData.getResponse());
							}
							else
							{
							WSMoveResult result = (WSMoveResult) resData.getResponseData();

							LogEntry logEntry = LogEntry.createEntry();
							String srcTable = currentConto.getTavoloLogString(ctx);
							String description = result.description;
							logEntry.event = LogEntry.LogEvent.EVENT_MOVE_CONTO;
							logEntry.operatorId = operator.getId();
							logEntry.tavolo = srcTable;
							logEntry.itemsNum = result.movedItems;
							logEntry.description = ctx.getString(R.string.spostamento)  +"\n"+
									srcTable +" -> "+ description;
							new POSLog(logEntry, 1);
							// Drops the selector so a later table dialog starts fresh.
							tableSelector = null;

							// Tells the activity that a part left this account.
							partMoved = true;
							backToGlobal();
						}
					}
				}, new AccountsAPIClient.OnErrorListener() {
						@Override
						public void onError(AccountsAPIClient.HTTPResponse response) {

						}
					},
			adapter.cs, tableId, operator.getId(), contoId, Utils.getAndroidId());
		}
		
		/**
		 * With saved rebates the separated state is kept as it is; only without them is it reset
		 * before returning.
		 */
		public void backToGlobal() { // Torna alla pagina iniziale della comanda
			if (abbuoni.size() == 0) { // controlla se ci sono abbuoni
				backToGlobalForced();
			}
			comandaReturn();			
		}

		/**
		 * Resets every counter of the separated view, clears the part being built and the saved
		 * rebates, then redraws.
		 */
		void backToGlobalForced() {
			countMode = 1;
			payed = false;
			partialPayed = false;
			partialBilled = false;
			abbuono = 0;
			dividerValue = 1;
			adapter.clear(); //svuota conto separato
			adapter.notifyDataSetInvalidated();
			abbuoni.clear();
			resetPayed();
			updateList();
			refresh();
		}

		void cambiaTavoloDlg() {
        	LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View myview = li.inflate(R.layout.table_select, null);

    		Rect displayRectangle = new Rect();	
    	    Window window = Comanda.this.getWindow();
    	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	    	
    	    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        	builder.setView(myview);
        	alertDialog = builder.create();
        	
			Button cancel = (Button) myview.findViewById(R.id.transfer_cancel_btn);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tableSelector = null;
					alertDialog.dismiss();
				}
			});
			
			tableSelector = (TableSelector) myview;
			tableSelector.setOperator(operator);
		
		    tableSelector.setOnTableSelectedListener(new TableSelector.onTableSelectedListener() {
				@Override
				public void onTableSelected(final int tavoloToId, boolean conto, int number_select_mode, final long contoId) {
					
					// A non-negative mode different from this operator means another operator
					// holds the table, so the move is refused.
					if(number_select_mode>=0 && number_select_mode!= operatorId){
						AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setMessage(ctx.getString(R.string.table_locked)).
						setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else if(currentConto.contoId==contoId){
				    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setMessage(ctx.getString(R.string.same_table)).
						setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		            	AlertDialog alert = builder.create();
		            	alert.show();
					}else
					if (conto) { // tavolo già occupato
				    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setMessage(ctx.getString(R.string.table_busy)).setPositiveButton(ctx.getString(R.string.move_anyway),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										movePartToTable(tavoloToId, contoId);
										alertDialog.dismiss();
									}
								}).setNegativeButton(ctx.getString(R.string.annulla),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
		            	AlertDialog alert = builder.create();
		            	alert.show();
					} else {
						movePartToTable(tavoloToId, contoId);
						alertDialog.dismiss();
					}
				}
			});
			alertDialog.show();
			// The dialog is sized to 90% of the visible frame, e.g. 1280x800 gives 1152x720; it
			// must be shown before its window can be resized.
			alertDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f));
		}
		
		void refreshTotal() {
	        // Page 2 of the pager holds the whole account, so its sum is the grand total.
	        sumTotal = ((ListViewPage)((ListViewPagerAdapter)listViewPager.getAdapter()).views.get(2)).comandaAdapter.sum;

	        sum = adapter.sum;
	        // In total mode (1) the shown sum is the whole account; otherwise it is only the
	        // separated part.
	        if(countMode==1){
	        	sum = sumTotal;
	        }
	        sumLabel.setText(Utils.formatPrice(sum));
	        
		}
		
		/**
		 * val is the amount to pay after the rebate; mode 0 means it was entered per person and is
		 * multiplied by the divider, e.g. 12.50 for 4 people gives 50.00.
		 */
		boolean updateRebate(float val, int mode) { //val ricevuto dalla pagina
			
			if (mode == 0) {
					val = val*dividerValue;  

			}	
			
			// A target above the sum would mean a negative rebate, so it is rejected and nothing
			// changes.
			if (sum - val < 0) {
				Utils.genericAlert(ctx, ctx.getString(R.string.invalid_rebate));
				return false;
			}
			// The rebate is stored as the difference, e.g. sum 53.00 and target 50.00 give a
			// rebate of 3.00.
			abbuono = sum - val;
			
			// TODO controllare anche che non vada sotto il parziale gia' pagato
			
			Comanda.this.itemChanged = true;
			return true;
		}
		
		void removeRebate() {
			if(abbuono!=0) 
				Comanda.this.itemChanged = true;
			
			abbuono = 0;

			refreshRebate();
			refreshDivision();
			// Writes the now zero rebate through the activity, so the stored rebate rows are
			// removed too.
			Comanda.this.setAbbuono();
		}
		
		void refreshRebate() {
			// in modalita' totale l'abbuono e' la somma degli abbuoni salvati
			if(abbuoni.size() > 0 && countMode == 1){
				abbuono = 0;
				for(int i=0; i<abbuoni.size(); i++){
					abbuono += abbuoni.get(i);
				}
			}
			// With no rebate the total and rebate rows are hidden and only the plain sum stays
			// visible.
			if(abbuono==0) {
				rowTotale.setVisibility(View.GONE);
				totaleSep.setVisibility(View.GONE);
				rowAbbuono.setVisibility(View.GONE);
			}
			else {
				rowTotale.setVisibility(View.VISIBLE);
				totaleSep.setVisibility(View.VISIBLE);
				
				View imgBt = findViewById(R.id.abbuono_delete_btn);
				imgBt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing a rebate needs the operator's discount and surcharge
						// permission.
						if(operator.getScontiMaggiorazioni()==1) {
							removeRebate();
						} else
							Utils.notAuthorizedAlert(ctx);
					}
				});
				
				rowAbbuono.setVisibility(View.VISIBLE);
				
				contoAbbuono.setText(Utils.formatPrice(abbuono));
				// Percent is shown only for a positive sum to avoid dividing by zero, e.g. 3.00 of
				// 60.00 shows 5%.
				if (sum > 0) {
					percentAbbuono.setText(decimalFormat0.format(100*(abbuono/sum))+"%");
				}
				else
					percentAbbuono.setText("");
				
				contoTotale.setText(Utils.formatPrice(sum - abbuono));
			}
			
			// The text differs by trailing spaces only, presumably keeping total and partial mode
			// labels apart.
			if(countMode==1)
				restoBtn.setText(Comanda.this.getString(R.string.resto)+"  ");
			else
				restoBtn.setText(Comanda.this.getString(R.string.resto));
		}
		
		//aggiorna visibilita' e valori della divisione pro capite
		void refreshDivision() {  
			// Once rebates are saved, the division controls are hidden first; the blocks below
			// then set them again from the divider.
			if(abbuoni.size()>0){
				divisionLabel.setVisibility(View.GONE);
		    	abbuonoProCapiteBtn.setVisibility(View.GONE);
		    	abbuonoTotaleBtn.setVisibility(View.GONE);
		    	
		    	dividiMeno.setVisibility(View.GONE);		       
		        divider.setVisibility(View.GONE);		        
		        dividiPiu.setVisibility(View.GONE);
		        
		        dividiSep.setVisibility(View.GONE);
		        proCapiteLabel.setVisibility(View.GONE);		        
			}
	        if(dividerValue>1){
	        	divisionLabel.setVisibility(View.VISIBLE);
            	abbuonoProCapiteBtn.setVisibility(View.VISIBLE);
            	abbuonoTotaleBtn.setVisibility(View.GONE);
            	
            	dividiMeno.setVisibility(View.VISIBLE);
	       
		        divider.setVisibility(View.VISIBLE);
		        
		        dividiPiu.setVisibility(View.VISIBLE);
		        
		        dividiSep.setVisibility(View.VISIBLE);
		        proCapiteLabel.setVisibility(View.VISIBLE);
		        
		        divider.setText(Integer.toString(dividerValue));
		    	// Each person pays the total net of the rebate, e.g. (60.00 - 4.00) / 4 = 14.00.
		    	String s = Utils.formatPrice((sum-abbuono) / dividerValue);
		        divisionLabel.setText(s);		        
	        } else {
	        	divisionLabel.setVisibility(View.GONE);
            	abbuonoProCapiteBtn.setVisibility(View.GONE);
            	abbuonoTotaleBtn.setVisibility(View.VISIBLE);
            	
            	dividiMeno.setVisibility(View.GONE);
	       
		        divider.setVisibility(View.GONE);
		        
		        dividiPiu.setVisibility(View.GONE);
		        
		        dividiSep.setVisibility(View.GONE);
		        proCapiteLabel.setVisibility(View.GONE);
		        
            	// In total mode with saved rebates, or in partial mode, a new total rebate is not
            	// offered.
            	if(countMode==1 && abbuoni.size() > 0 || countMode==0){
            		abbuonoTotaleBtn.setVisibility(View.GONE);
            	} else
            		abbuonoTotaleBtn.setVisibility(View.VISIBLE);
	        }
		}
		
		void refresh() {

			// A paid account that got new unpaid items is reopened in partial mode without a
			// rebate.
			if(payed && ((ListViewPage)((ListViewPagerAdapter)listViewPager.getAdapter()).views.get(2)).comandaAdapter.sumNotPayed > 0){
				payed = false;
				countMode = 0;
				abbuono = 0;
				updateList();
			}
			
			headerRow.setVisibility(View.VISIBLE);
			
			resetIncassoBtn.setVisibility(View.GONE);
			if(payed){
				resetIncassoBtn.setVisibility(View.VISIBLE);
				header.setText(getString(R.string.bill_cashed));
			}else if(countMode==1){
				header.setVisibility(View.VISIBLE);
				header.setText(getString(R.string.bill));
			}else{
				header.setVisibility(View.VISIBLE);
				header.setText(getString(R.string.bill));
			}
	        if(countMode==1) {
	        	partList.setVisibility(GONE);
	        	dividiBtn.setVisibility(View.VISIBLE);
	        	incassaBtn.setVisibility(View.GONE);
	        	if(!payed)
	        		precontoBtn.setVisibility(View.VISIBLE);
	        	else
	        		precontoBtn.setVisibility(GONE);
	        	pagaContoBtn.setVisibility(View.VISIBLE);
	        	cambiaTavoloBtn.setVisibility(View.GONE); 	
	        }else{
	        	partList.setVisibility(VISIBLE);
	        	dividiBtn.setVisibility(View.GONE);
	        	
	        	// Cashing and paying the part are offered only while the part has items and was
	        	// not already billed or paid.
	        	if(!partialBilled && adapter.sum > 0)
	        		incassaBtn.setVisibility(View.VISIBLE);
	        	else
	        		incassaBtn.setVisibility(View.GONE);
	        	
	        	precontoBtn.setVisibility(View.GONE);
	        	if(!partialPayed && adapter.sum > 0)
	        		pagaContoBtn.setVisibility(View.VISIBLE);
	        	else
	        		pagaContoBtn.setVisibility(View.GONE);
				if(adapter.sum > 0)
						cambiaTavoloBtn.setVisibility(View.VISIBLE);
				else
					cambiaTavoloBtn.setVisibility(View.GONE);
	        }
		
	        if(countMode==1)
		        dividiBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dividi_white, 0, 0);
			else
		        dividiBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dividi_white_off, 0, 0);
	        if(dividerValue==1)
	        	proCapiteBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_capite_white, 0, 0);
	        else
	        	proCapiteBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_capite_white_off, 0, 0);
	        
	        if(!payed && countMode==1)
	        	proCapiteBtn.setVisibility(View.VISIBLE);
	        else
	        	proCapiteBtn.setVisibility(View.GONE);
	        // The divide button is hidden while a per person division is active or the account is
	        // paid, regardless of the settings above.
	        dividiBtn.setVisibility(View.VISIBLE);	        
	        if(dividerValue>1)
	        	dividiBtn.setVisibility(View.GONE);	  
	        if(payed)
	        	dividiBtn.setVisibility(View.GONE);
	        
			// Totals must be read before the rebate and division rows, which use sum.
			refreshTotal();
			refreshRebate(); //riscrive abbuono totale e totale
			refreshDivision();
		}

		
		private void stampaPreconto() {
			POSBillItemList posBillItemList = POSBillItemList.createWithConto(ctx, currentConto);

			// Arrotondamento coerenza fiscale
			if (Customization.applyRounding(4)
					&& !posBillItemList.paymentsHasCustomPaymentProcedure(1)) {
				float total = posBillItemList.getParziale(0);
				float arrotondamento = TaxUtils.getRounding(total) / 100.0F;
				posBillItemList.arrotondamento = arrotondamento;
				// arrotondo gia' pagato PRIMA DEI SERVIZI
				if (posBillItemList.pagamenti.size() > 0 && posBillItemList.parzialePagato == total) {
					posBillItemList.pagamenti.get(0).amount += posBillItemList.arrotondamento;
					posBillItemList.parzialePagato += arrotondamento;
				}
			}
			
			// The service charge is removed and added again so it is computed from the current
			// items.
			if(posBillItemList.applyAutomaticServiceCharge) {
				posBillItemList.removeServiceCharge();
				posBillItemList.addServiceCharge();
			}

			if(currentConto.isVirtualTable() || currentConto.isRealTable() || currentConto.isCustomer()) {
				posBillItemList.applyTableServiceVat();
			}
			
			POSBillItemList aggregatedList =  Menu.aggregateMenuItems(posBillItemList);
			PaymentDoc paymentDoc = PaymentDoc.createInstance();
			paymentDoc.setContext(ctx);
			paymentDoc.setPosBillItemList(aggregatedList);
			paymentDoc.setOperator(operator);
			paymentDoc.setConto(currentConto);
			// Per person line is added only when the account is divided by more than one.
			paymentDoc.printPreconto(getStampaProCapite(aggregatedList.getTotale()), null, null, printFlistener);
		}
		
		private String getStampaProCapite(float total){
			if(dividerValue>1){
				return ctx.getString(R.string.per_persona) + " /" + dividerValue + " : " + Utils.formatPrice(total/dividerValue);
			}else
				return null;
		}

		PrintFListener printFlistener = this;
	}
	
}
