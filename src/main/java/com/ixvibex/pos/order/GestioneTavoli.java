/*
 * Runs the table grid of the order screen. A tap or long press on a table, or on one of a table's
 * split bills, opens a quick-action menu. From it the user can enter the order activity, move,
 * pay, reprint, delete or split a bill, send it to a hotel plan, or open and close a TAD session.
 * Most actions call ServerAccountsAPIClient and, in its callbacks, reload or update the rooms. A
 * suspended bill given by setData stays pending until the user picks a table, and is then saved
 * there after an optional cover-charge prompt. Move and assignment modes are read from
 * PosGestioneConti, so ctx must be that activity.
 */
package com.ixvibex.pos.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.frontend.StornaContoAsyncTask;
import com.ixvibex.pos.frontend.acconti.AccontiHelper;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoHelper;
import com.ixvibex.pos.frontend.omaggi.OmaggiHelper;
import com.ixvibex.pos.httpd.hotel.Hotel5Stelle;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSRoom;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.order.tableplan.FloorPlan;
import com.ixvibex.pos.order.tableplan.Table;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintCancellazioneTask;
import com.ixvibex.pos.print.PrintWarning;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.ui.components.CopertiDialog;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Semaphore;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.product.ProductService;

import it.rch.integration.RCHIntegration;
import it.rch.integration.mqttModule.model.syncBill.ProductListModel;
import it.rch.integration.mqttModule.model.syncBill.SyncBillModel;
import it.rch.integration.mqttModule.utils.SmartOrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ctx, operator, rooms, currentRoom, mMode, gridView, sale and the two adapters are not declared
 * here and come from TableGrid; rooms and currentRoom must be loaded before any grid callback
 * runs.
 */
public class GestioneTavoli extends TableGrid {

	/**
	 * Menu id constant; nothing in this class reads it.
	 */
	private static final int MENU_CLIENTE_RIAPRI = 10;


	/**
	 * Holds the constructor context; the methods below use the inherited ctx instead.
	 */
	Context mContext;

	/**
	 * The bar shown while a move or a parking of a bill is pending; its cancel button ends
	 * whichever mode is active.
	 */
	View actionBar;
	TextView actionBarLabel;
	/**
	 * Stays null until performRestoreDailyStock first needs it and creates it.
	 */
	DailyStockManager dailyStockManager;
	
	// conto sospeso in attesa di assegnazione ad un tavolo (impostata su un conto prima di tornare all'interfaccia del database dei tavoli)
	// ed eventuali articoli scontrino da salvare come comanda sul tavolo
	// il salvataggio definitivo del conto avviene solo quando un tavolo è selezionato dall'utente
	Conto contoSospeso = null;
	/**
	 * The full bill list given with the suspended bill; setData and resetData are its only
	 * writers.
	 */
	POSBillItemList posBillItemListSospesa = null;
	/**
	 * Items to be saved as order lines on the chosen table. A non-empty list puts taps into
	 * assignment mode in doAccess, in the split-bill menu and for the cancel button.
	 * askCoverCharge can add a cover line, and salvaContoSospeso can mark each entry as sent.
	 */
	ArrayList<POSBillItem> blistToBeSave = null;	
	/**
	 * Sent unchanged to the server, with the history list below, on both the save call and the
	 * print retry.
	 */
	ArrayList<POSBillItem> slistToBeSave = null;	
	ArrayList<POSBillItem> slistHistoryToBeSave = null;
	
	
	
	/**
	 * The superclass constructor runs first so that initUI can find the action bar views with
	 * findViewById.
	 */
	public GestioneTavoli(Context context, Operator op)
	{
		super(context);
		mContext = context;
		setOperator(op);
		initUI();
	}


	/**
	 * Looks up the action bar views and wires its cancel button.
	 */
	void initUI()
	{
		actionBar = findViewById( R.id.conti_action_bar);
		actionBarLabel = (TextView)actionBar.findViewById( R.id.conti_action_bar_label);
		Button cancelButton = (Button)actionBar.findViewById( R.id.conti_action_bar_cancel);
        // Move mode is checked first, so when a move and a suspended bill are both pending, one
        // press cancels only the move. A second press then cancels the suspension.
        cancelButton.setOnClickListener(new View.OnClickListener(){
        	@Override
            public void onClick(View arg0)
        	{
        		// spostamento in corso?
    			if(((PosGestioneConti)ctx).contoDaSpostare != null)
    				annullaSpostamento();
    			// assegnazione conto ad un tavolo in corso?
    			else if(	(blistToBeSave != null && blistToBeSave.size() > 0) || 
    						(slistToBeSave != null && slistToBeSave.size() > 0) ||
    						(slistHistoryToBeSave != null && slistHistoryToBeSave.size() > 0))
    				annullaSospeso();
            }
        });
	}
	
	
	/**
	 * Hands the bill to the activity's move mode with the label "<table> <description>". The next
	 * table tap then reaches trasferisciConto through doAccess, doSplit or the split-bill menu.
	 */
	void moveTavolo( final Conto contoFrom )
	{
		((PosGestioneConti)ctx).iniziaSpostamento(contoFrom, ctx.getString( R.string.table) + " " + contoFrom.getTableDescription() );
	}

	/**
	 * Opens the message dialog for the given table label, sending as the current operator.
	 */
	void messageDlg(final String tavolo) {
		MessageDialog msgDialog = new MessageDialog(ctx, tavolo, operator);
		msgDialog.show();
	}

    /**
     * Lists each bill of a split table and adds an Add item. A null view returns true without
     * showing anything, so the click is still consumed.
     */
    boolean showContiApertiMenu(final Table table, final View v)
    {
    	if(v == null)
    		return true;
    	
    	// The WSRoomTable from rooms is used rather than the Table, because it carries the table's
    	// list of bills.
    	final WSRoomTable clickedTable = findTableById(table.id);
	    // create QuickAction. Use QuickAction.HORIZONTAL or QuickAction.VERTICAL param to define layout
	    // orientation
	    final QuickAction action = new QuickAction(ctx, 0);

 	   ArrayList<Conto> contiList = clickedTable.listaConti;
 	   String text = "";
	    // A bill with no nickname is labelled with the table description and its 1-based position.
	    // For example, the third bill of table "T4" becomes "T4 / 3".
	    for(int i=0; i<contiList.size(); i++)
	    {
	    	text = contiList.get(i).nickname;
	    	if( text == null || text.length() == 0)
	    		text = clickedTable.descr + " / " + (i+1);
	    	// The icon shows the preconto status first, then the takeaway status, and otherwise
	    	// the served status.
	    	Drawable drawable = getResources().getDrawable(R.drawable.table_status_servito) ;
			if (contiList.get(i).preconto)
				drawable = getResources().getDrawable(R.drawable.table_status_preconto);
			else if (contiList.get(i).togo)
				drawable = getResources().getDrawable(R.drawable.table_status_togo);
	    	
	    	// The item id is the bill's contoId, which the listeners only compare with -1, 0 and
	    	// positive values; the bill itself is then picked from contiList by pos.
	    	action.addActionItem(new ActionItem((int)contiList.get(i).contoId, text, drawable), 100);
	    }
	    // Id -1 marks the Add entry, which asks the server for one more bill on this table.
	    action.addActionItem(new ActionItem(-1, ctx.getString(R.string.add), getResources().getDrawable(R.drawable.add_circle_white)));
	    
	    // set listener for action item clicked
	    action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
		    @Override
		    public void onItemClick(QuickAction source, final int pos, long actionId) {
		    	// Items with id 0 do nothing when clicked.
		    	if( actionId != 0 ) // no action associated to items without actionId
		    	{
		    		if(actionId==-1) // add
		    		{
		    			splitTable(clickedTable.id);
		    		}
			    	else
			    	{
			    		// A pending suspended bill wins over a pending move, and both win over
			    		// simply entering the bill; doAccess uses the same order.
			    		if(	(blistToBeSave != null && blistToBeSave.size() > 0))
			    		{
		    				AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
		    				builder.setMessage(ctx.getString( R.string.ask_attribuzione_tavolo) + " " + clickedTable.descr + "/" + contiList.get(pos).nickname + "?")
		    					.setTitle(ctx.getString(R.string.bill_load))
		    					.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog, int id)
		    						{
		    							// The chosen bill is flagged as split before the pending
		    							// items are saved onto it.
		    							Conto conto = contiList.get(pos);
		    							conto.setSplitted(true);
		    							salvaContoSospeso(conto, true);
		    							dialog.cancel();
		    						}
		    					})
		    					.setNeutralButton(ctx.getString(R.string.save_no_print), new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog, int id)
		    						{
		    							Conto conto = contiList.get(pos);
		    							conto.setSplitted(true);
		    							// Same save as Yes, but the pending lines are sent without
		    							// printing.
		    							salvaContoSospeso(conto, false);
		    						}
		    					})
		    					.setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
		    						public void onClick(DialogInterface dialog, int id)
		    						{
		    							dialog.cancel();
		    						}
		    					});
		    				AlertDialog alert = builder.create();
		    				alert.show();
						}
			    		// spostamento in corso?
			    		else if(((PosGestioneConti)ctx).contoDaSpostare != null)
			    		{
			    			// In move mode the pending bill is moved onto this split bill, after
			    			// the same split flag is set.
			    			Conto conto = contiList.get(pos);
			    			conto.setSplitted(true);
			    		
			    			trasferisciConto(((PosGestioneConti)ctx).contoDaSpostare, conto); // conto prima dello spostamento
			    		}
			    		else
			    		{
			    			Conto dest = contiList.get(pos);
			    			// the table is locked
			    			if(dest.isLocked())
			    			{
			    				AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
			    				builder.setMessage(ctx.getString( R.string.table_busy_ask_enter)).setTitle(" ").setIcon(R.drawable.warning_black)
			    					.setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
			    						public void onClick(DialogInterface dialog, int id) {
			    							dialog.cancel();
			    							// enter unsynchronized
			    							enterComanda((Activity)ctx, dest);
			    							// write unlock to log
			    							LogEntry entry = LogEntry.createEntry();
			    							entry.event = LogEntry.LogEvent.EVENT_TABLE_UNLOCK;
			    							entry.operatorId = operator.getId();
			    							entry.tavolo = clickedTable.descr;
			    							entry.description = "";
			    						}
			    					})
			    					.setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			    						public void onClick(DialogInterface dialog, int id) {
			    							dialog.cancel();
			    						}
			    					});
			    				AlertDialog alert = builder.create();
			    				alert.show();
			    			}
			    			else{
			    				enterComanda((Activity)ctx, dest);
			    			}
			    		}
			    		
			    	}
		    	}
		    	
		    }
		});
		// A long press opens the per-bill menu in split mode, but only for real bills: positive
		// ids on a table that is not locked.
		action.setOnActionItemLongClickListener(new QuickAction.OnActionItemLongClickListener() {

				@Override
				public void onItemLongClick(QuickAction source, int pos,
						long actionId) {
					if(clickedTable.isLocked()) // locked table
		   			 return;
					if( actionId > 0 ) // positive action have conto item index
		    		{
						showTableGridMenu(table, contiList.get(pos), v, true);
		    		}
				}
	    	});
	    action.show(v);
	    return true;
   }
	
	/**
	 * Shows the per-bill menu only when the table has a bill, is not locked and conto is not null;
	 * it returns true in every case so callers consume the long click. The action ids are 0
	 * delete, 1 move, 2 messages, 3 pay, 4 reprint, 5 split, 6 account statement, 7 send, 8 open
	 * TAD and 9 close TAD. The switch below relies on these ids.
	 */
	public boolean showTableGridMenu(final Table table, final Conto conto, View v, final boolean split){
		if(table.conto != null && !table.isLocked()
    			&& conto != null) // allow long click only to open tk
	   {
	    QuickAction action = new QuickAction(ctx, 0);
	    action.addActionItem(new ActionItem(4, ctx.getString(R.string.reprint), getResources().getDrawable(R.drawable.printer_white)), 2);
	    action.addActionItem(new ActionItem(0, ctx.getString(R.string.delete), getResources().getDrawable(R.drawable.trash_white)), 2);
	    action.addActionItem(new ActionItem(1, ctx.getString(R.string.move), getResources().getDrawable(R.drawable.move_white)), 2);
	    action.addActionItem(new ActionItem(2, ctx.getString(R.string.messages), getResources().getDrawable(R.drawable.messaggio)), 2);
	    action.addActionItem(new ActionItem(3, ctx.getString(R.string.incassa), getResources().getDrawable(R.drawable.cash_white)), 2);
	    // The account statement item needs a fiscal platform and an operator whose
	    // getEstrattoConto returns 1.
	    if (Platform.isFiscalVersion() && operator.getEstrattoConto() == 1)
	    	action.addActionItem(new ActionItem(6, ctx.getString(R.string.estratto_conto), getResources().getDrawable(R.drawable.preconto_white)), 2);
	    // The split item is offered only on an unsplit table; in split mode the Add item of
	    // showContiApertiMenu does the same job.
	    if(!split) {
		    String label = ctx.getString(R.string.dividi);
		    if(Customization.isGermaniaOrAustria())
		    	label = "Partei";
		    action.addActionItem(new ActionItem(5, label, getResources().getDrawable(R.drawable.toolbar_table)), 2);
	    }
	    if (Hotel5Stelle.serviceEnabled()) {
		    action.addActionItem(new ActionItem(7, ctx.getString(R.string.send), getResources().getDrawable(R.drawable.paperplane_white)), 2);
		}

		// TAD menus need vertical 6 active and the stored TAD status to equal "active"; the ""
		// default counts as inactive.
		boolean tadIsActive = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STATUS, "").equals("active");
		if (VerticalsManager.getInstance().isActive(6) && tadIsActive) {
			// A bill with a non-empty session_id offers to close its session, and any other bill
			// offers to open one.
			if (conto.session_id != null && conto.session_id.length() > 0) {
				action.addActionItem(new ActionItem(9, ctx.getString(R.string.tad_close_session), getResources().getDrawable(R.drawable.pin_white)), 2);
			} else {
				action.addActionItem(new ActionItem(8, ctx.getString(R.string.tad_open_session), getResources().getDrawable(R.drawable.pin_white)), 2);
			}
		}

	    // set listener for action item clicked
	    action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
		    @Override
		    public void onItemClick(QuickAction source, int pos, long actionId) {
		        switch( (int)actionId)
		        {
					case 0:
						cancellaConto(conto);
						break;
					case 1:
						// In split mode the bill is flagged as split before the move starts.
						if(split){
							conto.setSplitted(true);
						}
						moveTavolo(conto);
						break;
					case 2:
						String tableName = table.tableName;
						// A split bill's label gets "/nickname" appended. For example, table "5"
						// with bill "B" becomes "5/B".
						if(split){
							tableName += "/" + conto.nickname;
						}
						// rooms is checked for length so that rooms[currentRoom] is read only when
						// rooms exist.
						if(rooms.length>0){
							messageDlg(tableName + " (" + rooms[currentRoom].descr + ")");
						}
						else {
							messageDlg(tableName);
						}
						break;
					case 3:
						// An operator whose getChiusuraConti is 0 gets the not-authorized alert
						// instead of payment.
						if(operator.getChiusuraConti() == 0)
							Utils.notAuthorizedAlert(ctx);
						else
							payTableBill(conto, split);
						break;
					case 4:
						// The log's order number is table.conto.contoId, while the reprint itself
						// uses the chosen conto and the split flag.
						savePrintLog(conto, table.conto.contoId);
						ristampaComanda(conto, split);
						break;
					case 5:
						splitTable(table.id);
						break;
					case 6:
						estrattoConto(conto);
						break;
					case 7:
						inviaConto(conto);
						break;
				    case 8:
						// A result code of 0 refreshes the table from the server. Other codes show
						// the server's message, and a transport error shows the
						// communication-error toast.
						new ServerAccountsAPIClient(ctx).tadSessionStart(
								(checkedTable, result) -> {
									if (result.getCode() == 0) {
										updateTavoloFromServer();
									} else {
										Utils.errorToast(ctx, result.getResponse());
									}
								},
								checkedTable -> { Utils.errorToast(ctx, R.string.communication_error); },
								table.id
						);
						break;
					 case 9:
						// Closing a session also sends a closed sync of the bill; see
						// CloseTadSession.
						CloseTadSession(conto);
				 }
		    }
		});

	    action.show(v);
	   }
		
		return true;
	}

	/**
	 * Rooms are reloaded whenever the hotel plan dialog is dismissed, whatever the user did in it.
	 */
	private void inviaConto(Conto conto) {
		HotelPlanDialog planDialog = new HotelPlanDialog(ctx, conto, operator);
		planDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				reloadRooms();
			}
		});
		planDialog.show();
	}

	/**
	 * Stops the bill's TAD session and, in the success callback, refreshes or shows the server
	 * message. Whatever the result code, it then builds a "closed" SyncBillModel from the bill's
	 * items. Cover lines (ITEM_COPERTO) fill the quantity and total fields and are left out of the
	 * product list; if there are several, the last one wins. A transport error sends nothing.
	 */
	private void CloseTadSession(Conto conto) {
		new ServerAccountsAPIClient(ctx).tadSessionStop(
				(checkedTable, result) -> {
					if (result.getCode() == 0) {
						updateTavoloFromServer();
					} else {
						Utils.errorToast(ctx, result.getResponse());
					}

					// session_id is read inside the callback, so it is the bill's value at reply
					// time.
					String id = conto.session_id;
					POSBillItemList posBillItemList = new POSBillItemList(ctx, conto);
					ArrayList<ProductListModel> prouctList = new ArrayList<>();
					int quantita = 0;
					float totale = 0f;

					for(int i=0; i<posBillItemList.blist.size(); i++){

						POSBillItem item = posBillItemList.blist.get(i);

						// Each product takes the cost, description and type of its first variant,
						// or 0, "" and 99 when it has none. For example, 2 pasta plus a cover line
						// of 4 at 2.0 gives one product, quantita 4 and totale 2.0.
						if (item.itemType != POSBillItemList.ITEM_COPERTO){
							ProductListModel product = new ProductListModel(
									item.itemName,
									item.getItemPrice(),
									item.itemQuantity,
									item.variantList.size() >0 ? item.variantList.get(0).getVariantCost() : 0,
									item.variantList.size() >0 ? item.variantList.get(0).getVariantDescription() : "",
									item.variantList.size() >0 ? item.variantList.getType(0) : 99
							);
							prouctList.add(product);
						}else{
							quantita = item.itemQuantity;
							totale = item.getItemPrice();
						}
					}
					// The product total comes from SmartOrderUtils over the product list, so the
					// cover line's amount is passed only through quantita and totale.
					SyncBillModel model = new SyncBillModel(
							id,
							prouctList,
							SmartOrderUtils.getTotaleSmartorder(prouctList),
							quantita,
							totale,
							"closed"
					);
					// The sync runs on AsyncTask's background executor rather than inside the API
					// callback.
					AsyncTask.execute(() -> RCHIntegration.INSTANCE.smartOrder().syncBill(model));

				},
				checkedTable -> { Utils.errorToast(ctx, R.string.communication_error); },
				conto.session_id
		);
	}

	/**
	 * Records a reprint event for the bill with its table string, amount, item count and the given
	 * order number, then passes the entry to POSLog.
	 */
	private void savePrintLog(Conto conto, long contoId) {
		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_REPRINT_DOCUMENT;
		entry.operatorId = operator.getId();
		entry.description = ctx.getString(R.string.reprint);
		entry.tavolo = conto.getTavoloLogString(ctx);
		entry.amount = conto.getBillAmount();
		entry.itemsNum = conto.getNumItems();
		entry.orderNumber = contoId;
		new POSLog(entry, 1);
	}

	/**
	 * The activity runs the account statement for the bill.
	 */
	private void estrattoConto(Conto conto) {
		((PosGestioneConti)ctx).estrattoConto(conto);
	}
	
	/**
	 * Sets grid spacing and both item listeners. Horizontal spacing is changed only for
	 * application layout 0, while vertical spacing is always set to 5.
	 */
	@Override
	public void init()
	{
		// configurazione comune
		// spaziatura adeguata in base al layout del gestionale
		if (Customization.getApplLayout() == 0)
			gridView.setHorizontalSpacing(7);
		gridView.setVerticalSpacing(5);
		
		gridView.setLongClickable(false);
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
				Table table;
				// Mode 1 reads tables from tableAdapter. The floor-plan adapter is used otherwise,
				// and only there does a split table open the split-bill menu straight away.
				if(mMode == 1)
					table = getTableItem(tableAdapter.filteredRooms, currentRoom, position);
				else{
					table = getTableItem(mTablePlanOrderAdapter.filteredRooms, currentRoom, position);
					if(table.isSplitted){
						showContiApertiMenu(table,view);
						return true;
					}
				}
				// A locked table consumes the long press and shows nothing.
				if (table.isLocked()) // locked table, unavailable
					return true;
				
				if (table.conto != null)
				{
					// With restrict_table on, an operator who is not an admin may act only on
					// bills they opened.
					if(Configs.restrict_table && !operator.getIsAdmin() && table.conto != null && table.conto.operatorId != operator.getId())
					{
						Utils.genericAlert(ctx, ctx.getString( R.string.operator_not_allowed) );
						return true;
					}

					return showTableGridMenu(table, table.conto, view, false);
				}
				else {
					// A table with no bill offers only the TAD menu, and only when TAD is active;
					// otherwise the press is just consumed.
					boolean tadIsActive = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STATUS, "").equals("active");
					if (VerticalsManager.getInstance().isActive(6) && tadIsActive) {
						return showTadTableMenu(table, view);
					}
					return true;
				}
		    }
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				// enterComanda sets this flag, so taps are ignored until it is reset; a second tap
				// cannot launch a second order screen.
				if(comandaEntered)
					return;

				Table table;
				if(mMode == 1)
					table = getTableItem(tableAdapter.filteredRooms, currentRoom, position);
				else{
					table = getTableItem(mTablePlanOrderAdapter.filteredRooms, currentRoom, position);
					if(table.isSplitted){
						showContiApertiMenu(table,v);
						return;
					}
				}

				// The permission and voucher checks, and the sending of the access request, run
				// while holding the shared Semaphore instance. The server reply arrives later,
				// outside that lock.
				synchronized (Semaphore.getInstance()) {
                    if(Configs.restrict_table && !operator.getIsAdmin() && table.conto != null && table.conto.operatorId != operator.getId()) {
                        Utils.genericAlert(ctx, ctx.getString( R.string.operator_not_allowed) );
                        return;
                    }
					// i buoni acconti non possono andare nei tavoli o ai clienti
					if (AccontiHelper.hasAccontoObjects(blistToBeSave)
							|| OmaggiHelper.hasOmaggi(blistToBeSave)
							|| BuonoMonousoHelper.hasBuoniObjects(blistToBeSave)) {
						Utils.genericAlert(ctx, ctx.getString(R.string.the_accounts_goods_disposable_and_gifts_cannot_be_brought_into_table_or_clients));
						return;
					}

					// For an empty table contoId is null, and the server's reply decides whether
					// and how the table is entered.
					callAccountServerForAccess(operator.getId(), table.id, table.conto);
				}
	        }
		});
	}

	/**
	 * Offers a single "open TAD session" item for a table with no bill. On success it reloads all
	 * rooms instead of refreshing one table.
	 */
	private boolean showTadTableMenu(Table table, View v) {
		if(table.isLocked()) return true; // table locked by another operator
		QuickAction action = new QuickAction(ctx, 0);
		action.addActionItem(new ActionItem(0, ctx.getString(R.string.tad_open_session), getResources().getDrawable(R.drawable.pin_white)), 2);

		action.setOnActionItemClickListener((source, pos, actionId) -> {
			switch((int)actionId) {
				case 0:
					new ServerAccountsAPIClient(ctx).tadSessionStart(
							(checkedTable, result) -> {
								if (result.getCode() == 0) {
									loadRooms();
								} else {
									Utils.errorToast(ctx, result.getResponse());
								}
							},
							checkedTable -> { Utils.errorToast(ctx, R.string.communication_error); },
							table.id);
					break;
			}
		});

		action.show(v);
		return true;
	}

	/**
	 * Asks the server for access to the table for this operator and device. Codes 0 and 401 that
	 * come with data go to checkForAccess; any other code, or a reply without data, shows the
	 * server message.
	 */
	private void callAccountServerForAccess(int operatorId, final int tableId, Conto conto) {
		Long contoId = conto == null ? null : conto.contoId;
		new ServerAccountsAPIClient(ctx).tableAccess(tableId, operatorId, contoId, new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse result, ApiResult resData) {
				if((resData.getCode() == 0 || resData.getCode()==401) && resData.getResponseData()!=null) {
					final WSConto serializedConto= (WSConto) resData.getResponseData();
					checkForAccess(resData.getCode(), serializedConto);
				} else {
					Utils.errorToast(ctx, resData.getResponse());
                }
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse result) {
				Utils.errorToast(ctx, R.string.communication_error);
			}
		}, Utils.getAndroidId());
	}

	/**
	 * Code 401 is the server's busy reply: only an admin may go on, after a dialog titled with the
	 * name of the operator holding the bill. OK calls doAccess with busy set to true. Any other
	 * code that reaches here enters normally with busy set to false.
	 */
	private void checkForAccess(int responseCode, final WSConto serializedConto) {
		if(responseCode == 401)	{
			if(!operator.getIsAdmin()) {
				Utils.genericAlert(ctx, ctx.getString( R.string.action_not_allowed) );
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
				String lockerName = OperatorList.getOperatorName(serializedConto.getLockerOperatorId());
				builder.setMessage(ctx.getString( R.string.table_busy_ask_enter)).setTitle(lockerName).setIcon(R.drawable.lock_black)
					.setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							doAccess(serializedConto, true);
						}
					})
					.setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
				AlertDialog alert = builder.create();
				alert.show();
            }
		} else { //successo
			doAccess(serializedConto, false);
        }
	}

	/**
	 * Pending items are assigned first, then a pending move is done, and only otherwise is the
	 * bill entered. The busy flag goes on to attribuzioneConto, which uses it to decide whether to
	 * unlock.
	 */
	private void doAccess(WSConto serializedConto, boolean busy) {
		if(blistToBeSave != null && blistToBeSave.size() > 0) {
			attribuzioneConto(serializedConto.conto, busy);
		} else if(((PosGestioneConti)ctx).contoDaSpostare != null) {
			trasferisciConto(((PosGestioneConti)ctx).contoDaSpostare, serializedConto.conto);
		} else {
			// "take" it...
			serializedConto.lockConto(operator.getId(), Utils.getAndroidId());
			enterComanda((Activity)ctx, serializedConto.conto);

			// write unlock to log
			LogEntry entry = LogEntry.createEntry();
			entry.event = LogEntry.LogEvent.EVENT_TABLE_UNLOCK;
			entry.operatorId = operator.getId();
			entry.tavolo = serializedConto.conto.getTableDescription();
			entry.description = "";
		}
	}

	/**
	 * With allowOrderSingleCLick the items are saved and printed at once. Otherwise a dialog that
	 * cannot be dismissed by tapping outside offers save, save without print, or no.
	 */
	private void attribuzioneConto(final Conto conto, boolean busy) {
		if(Configs.allowOrderSingleCLick)
			beginSalvaContoSospeso(conto, true);
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
			builder.setMessage(ctx.getString( R.string.ask_attribuzione_tavolo) + " " + conto.getTableDescription() + "?" ).setCancelable(false)
				.setTitle(ctx.getString(R.string.bill_load))
				.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						beginSalvaContoSospeso(conto, true);
						dialog.cancel();
					}
				})
				.setNeutralButton(ctx.getString(R.string.save_no_print), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						beginSalvaContoSospeso(conto, false);
						dialog.cancel();
					}
				})
				.setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						//only if it has been locked we call unlock api
						if(!busy){
							new ServerAccountsAPIClient(ctx).updateAndUnlock(new AccountsAPIClient.OnSuccessListener() {
								@Override
								public void onSuccess(AccountsAPIClient.HTTPResponse result, ApiResult resData) {
									loadRooms();
								}
							}, new AccountsAPIClient.OnErrorListener() {
								@Override
								public void onError(AccountsAPIClient.HTTPResponse result) {
									loadRooms();
								}
							}, conto);
						}
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * A bill cannot be moved onto itself: for example, moving bill 12 onto bill 12 only shows the
	 * same-table alert. Moving onto a bill that has items asks first; moving onto an empty bill
	 * starts MoveTavoloTask at once.
	 */
	private void trasferisciConto(final Conto src, final Conto dest) {
		boolean contains = dest.getNumItems() > 0;
		// numero conto spostato uguale al contoId: non fare nulla
		if(src.contoId == dest.contoId) {
			Utils.genericAlert(ctx, ctx.getString(R.string.same_table));
		} else if(contains) {
		// conto di destinazione non vuoto
			AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
			builder.setMessage(ctx.getString( R.string.table_busy) )
			.setPositiveButton( ctx.getString(R.string.move_anyway), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// The last argument tells the task whether more than one room is loaded.
					new MoveTavoloTask(src, dest, ctx, operator, rooms.length > 1);
				}
			}).setNegativeButton( ctx.getString(R.string.annulla), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else { // spostamento verso conto vuoto
			new MoveTavoloTask(src, dest, ctx, operator, rooms.length > 1 );
		}
	}

	/**
	 * Sets comandaEntered before the launch so grid taps are ignored while the order screen opens.
	 * It starts Comanda for a result with request code 0, passing the bill id, the operator id as
	 * an int and the sale value.
	 */
	private void enterComanda(Activity activity, Conto conto)
	{
		comandaEntered = true;
		Intent intComanda = new Intent(activity, Comanda.class);
		intComanda.putExtra("conto", conto.contoId);
		intComanda.putExtra("operatore", operator.getId().intValue());
		intComanda.putExtra("sale", sale);
		activity.startActivityForResult(intComanda, 0);
	}

	/**
	 * An operator whose getAnnullaConto is 0 only sees a not-allowed dialog. Otherwise, after
	 * confirmation, an open TAD session is closed first, and then tableClear is requested. That
	 * close runs asynchronously and tableClear does not wait for it.
	 */
	private void cancellaConto(final Conto conto) {
		if(operator.getAnnullaConto() == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(ctx.getString( R.string.action_not_allowed))
			        .setTitle(ctx.getString(R.string.cancellazione)).setIcon(R.drawable.warning_black)			        
			        .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();			           
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
			builder.setMessage(ctx.getString( R.string.confirm_delete_table))
		        .setTitle(ctx.getString(R.string.cancellazione)).setIcon(R.drawable.warning_black)
		        .setPositiveButton(ctx.getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						boolean tadIsActive = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STATUS, "").equals("active");
						if (VerticalsManager.getInstance().isActive(6) && tadIsActive) {
							if (conto.session_id != null && conto.session_id.length() > 0) {
								CloseTadSession(conto);
							}
						}

						new ServerAccountsAPIClient(ctx).tableClear(new AccountsAPIClient.OnSuccessListener() {
							public void onSuccess(AccountsAPIClient.HTTPResponse result, ApiResult resData) {
								int code = resData.getCode();
								// On code 0 the server returns the cleared bill: it is reversed,
								// its items go back to daily stock and the rooms are reloaded.
								if(code!=0) {
									Utils.errorToast(ctx, resData.getResponse());
								} else {
									WSConto serializedConto = (WSConto) resData.getResponseData();
									salvaCancellazione(serializedConto);
									// update quantity sold
									performRestoreDailyStock(serializedConto.blist);
									loadRooms();
								}
							}
						}, new AccountsAPIClient.OnErrorListener() {
							public void onError(AccountsAPIClient.HTTPResponse result) {
								Utils.errorToast(ctx, R.string.communication_error);
							}
						}, conto.contoId, operator.getId());
						dialog.cancel();
					}
		        })
		        .setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
		           }
		       });
			AlertDialog alert = builder.create();
			alert.show();
		}
		
	}

	/**
	 * Packs the context, the bill, an item list filled with the server's blist and slist, and the
	 * operator into params in that order; StornaContoAsyncTask receives the array in this order.
	 */
	private void salvaCancellazione(WSConto serializedConto) {
		Object[] params = new Object[4];
		POSBillItemList posBillItemList = POSBillItemList.create(ctx);
		posBillItemList.blist = serializedConto.blist;
		posBillItemList.slist = serializedConto.slist;
		params[0] = ctx;
		params[1] = serializedConto.conto;
		params[2] = posBillItemList;
		params[3] = operator;
		new StornaContoAsyncTask().execute(params);
	}

	/**
	 * Replaces the first table in any room whose id matches, reapplies the room filter and stops.
	 * If nothing matches, nothing changes; the status argument is not read.
	 */
	public void updateTableStatus(WSRoomTable availableTable, int status) {
		for (WSRoom room : rooms) {
			for (int i = 0; i < room.tables.size(); i++) {
				if (room.tables.get(i).id == availableTable.id) {
					room.tables.set(i, availableTable);
					filterRooms();
					return;
				}
			}
		}
	}

	// assuming unique ids
	public WSRoomTable findTableById(int id) {
		// Searches the rooms in order and returns the first match, or null when no room has the
		// id.
		WSRoomTable found = null;
		for (int i = 0; i < rooms.length; i++) {
			found = rooms[i].findTableById(id);
			if(found!=null)
				break;
		}
		return found;
	}

	// assuming unique ids
	public WSRoomTable findTableByContoId(long contoId) {
		// Returns the first table in room order whose bills include contoId, or null.
		WSRoomTable found = null;
		for (int i = 0; i < rooms.length; i++) {
			found = rooms[i].findTableByContoId(contoId);
			if(found!=null)
				break;
		}
		return found;
	}


	/**
	 * Both listeners are null, so neither the outcome nor an error of the reprint request is
	 * reported here.
	 */
	private void ristampaComanda(Conto conto, boolean split) {
		new ServerAccountsAPIClient(ctx).reprintOrder(null, null, conto.contoId, operator.getId(), split);
	}

	/**
	 * Asks the server to add a bill to the table. Success passes the new bill to doSplit, a
	 * non-zero code shows the server message, and a transport error shows nothing.
	 */
	private void splitTable(int tableId) {
		new ServerAccountsAPIClient(ctx).splitTable( new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse result, ApiResult resData) {
				if(resData.getCode()!=0) {
					Utils.genericAlert( ctx, resData.getResponse() );
				} else {
					WSConto serializedConto = (WSConto)resData.getResponseData();
					doSplit(serializedConto.conto);
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse result) {
			}
		}, tableId, operator.getId(), Utils.getAndroidId());
	}

	/**
	 * A suspended bill with a positive id is offered for assignment to the new split bill, and No
	 * unlocks that new bill. Without one, a pending move is done or the new bill is entered.
	 * Unlike other paths, this test uses contoSospeso rather than blistToBeSave.
	 */
	private void doSplit(final Conto newConto) {
		if(contoSospeso != null && contoSospeso.contoId > 0){
			// in attesa di assegnazione a un tavolo
			AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
			builder.setMessage(ctx.getString( R.string.ask_attribuzione_tavolo) + " " + newConto.getTableDescription() + "/" + newConto.nickname + "?" )
				.setTitle(ctx.getString(R.string.bill_load))
				.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						beginSalvaContoSospeso(newConto, true);
						dialog.cancel();
					}
				})
				.setNeutralButton(ctx.getString(R.string.save_no_print), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						beginSalvaContoSospeso(newConto, false);
					}
				})
				.setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						// The new bill was opened on the server for the split, so declining
						// releases it again.
						dialog.cancel();
						unlockTable(newConto);
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			if(((PosGestioneConti)ctx).contoDaSpostare != null) {
				trasferisciConto(((PosGestioneConti)ctx).contoDaSpostare, newConto);
			} else {
				enterComanda((Activity) ctx, newConto);
			}
		}
	}

	/**
	 * Unlocks the bill on the server with no listeners, so the result is not reported.
	 */
	private void unlockTable(Conto conto) {
		new ServerAccountsAPIClient(ctx).updateAndUnlock(null, null, conto);
	}

	/**
	 * With closeTabWithoutConfirm the activity closes the bill for payment straight away.
	 * Otherwise the user confirms a message such as "... Table 4/B?" for split bill B.
	 */
	private void payTableBill(final Conto payable, boolean split) {
		if(Configs.closeTabWithoutConfirm)
			((PosGestioneConti)ctx).closeToPayBillTavolo(payable.contoId, 0, true);
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder( ctx );
			String moveMessage = ctx.getString( R.string.ask_pagamento_tavolo) + " " + payable.getNomeConto();
			if( split )
				moveMessage += "/" + payable.nickname;
			moveMessage += "?";
			builder.setMessage(moveMessage).setTitle(ctx.getString(R.string.bill_load))
			.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// chiusura del conto
					((PosGestioneConti)ctx).closeToPayBillTavolo(payable.contoId, 0, true);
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
	
	// salvataggio del conto sospeso su stato SOSPESO
	// a seconda della necessità lo associa ad un tavolo, lo mette in attesa di riapertura, lo associa ad un cliente
	private void beginSalvaContoSospeso(Conto destConto, boolean doPrint) {
		// Nothing happens without a suspended bill.
		if(contoSospeso == null)
			return;
		
		// prima di salvare chiediamo se vuole aggiungere i coperti se abilitati
		if(destConto.getNumItems() == 0) {
			Coperto coperto = new Coperto();
			if(coperto.enabled) {
				if(contoSospeso.nPersone==0) { // non sono stati ancora inseriti coperti nè su POSBill nè in posto
					askCoverCharge(coperto, destConto, doPrint);
					return; // continua post input coperto
				}
			}
		}
		// salva subito se i coperti sono disabilitati
		salvaContoSospeso(destConto, doPrint);
	}	
			
	/**
	 * Cancel saves without covers. A chosen value adds a cover line, already sent and saved, to
	 * the pending items and raises destConto.nPersone. For example, 3 covers at 2.5 add a line of
	 * quantity 3, price 2.5f and three people; salvaContoSospeso then sends that people count.
	 */
	private void askCoverCharge( final Coperto coperto, final Conto destConto, final boolean doPrint ) {
		CopertiDialog coperti = new CopertiDialog(ctx);
		coperti.setOnValueCancelListener(new CopertiDialog.OnValueCancelListener() {
			@Override
			public void onValueCancel() {
				// continuare senza inserire coperti
				salvaContoSospeso(destConto, doPrint);
			}
		});
		coperti.setOnValueSelectedListener(new CopertiDialog.OnValueSelectedListener() {
			@Override
			// questi coperti vengono sempre salvati (se abilitati)
			public void onValueSelected(int coversNumber, double coverPrice) {				
				POSBillItem coperti = new POSBillItem();
				coperti.itemType = POSBillItemList.ITEM_COPERTO;
				coperti.itemSent = true;
				coperti.itemName = coperto.name;	
				coperti.itemQuantity = coversNumber;
				coperti.itemSaved = true;
				coperti.setItemPrice((float)coverPrice);
				blistToBeSave.add(coperti);
				// incrementa i coperti su conto
				destConto.nPersone += coversNumber;
				// continua
				salvaContoSospeso(destConto, doPrint);
			}
		});
		coperti.show();
	}
	
	/**
	 * Without printing, every pending line is first marked as sent. The server call moves the
	 * suspended bill onto destConto with the pending lists and the people count.
	 */
	private void salvaContoSospeso( final Conto destConto, final boolean doPrint)
	{
		// set comande not to be printed
		if(!doPrint) {
			for(int i=0; i<blistToBeSave.size(); i++) {
				blistToBeSave.get(i).itemSent = true;
			}
		}
		new ServerAccountsAPIClient(ctx).saveContoSospesoOnTable(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse result, ApiResult resData) {
					// The success handler runs for any result code, so the log, shift recap and
					// reload happen even when printers reported problems.
					WSConto serializedConto = (WSConto)resData.resData;
					// write to log
					LogEntry entry = LogEntry.createEntry();
					entry.event = LogEntry.LogEvent.EVENT_ADD_COMANDA;
					entry.operatorId = operator.getId();
					entry.description = ctx.getString( R.string.order) + "\n";
					POSBillItem item;
					// Each line is "qty X name", followed by one line per variant with "-" for
					// type 0 and "+" for type 1. For example, 2 pizzas with onion of type 0 give
					// "2 X Pizza" then "- onion".
					for(int i=0; i<blistToBeSave.size(); i++) {
						item = blistToBeSave.get(i);
						entry.description += item.itemQuantity + " X " + item.itemName + "\n";
						for(int j=0;j<item.variantList.size();j++) {
							if(item.variantList.getType(j) == 0)
								entry.description += "-";
							else if(item.variantList.getType(j) == 1)
								entry.description += "+";
							entry.description += " " + item.variantList.getDescription(j) + "\n";
						}
					}
					entry.tavolo = serializedConto.conto.getTavoloLogString(ctx);
					entry.amount = serializedConto.conto.getBillAmount();
					entry.itemsNum = serializedConto.conto.getNumItems();
					entry.orderNumber = serializedConto.orderId;
					new POSLog(entry, 1);
					// END write to log
					Shifts.checkBillRecap(operator.getId(), serializedConto.conto);

					// ricarica lo stato tavoli recuperando lo stato dei tavoli dal db (rinfrescare tb)
					loadRooms();
					// The suspended bill's id is saved before the activity drops the suspended
					// bill, because the retry dialog still needs it.
					long precVal = contoSospeso.contoId;
					((PosGestioneConti)ctx).eliminaContoSospeso();

					// A non-zero code that comes with warnings opens the retry dialog; code 0 with
					// warnings shows only the printer summary alert.
					if(resData.getCode()!=0) {
						// show alert complete with warnings
						ArrayList<PrintWarning> warnings = resData.getWarnings();
						if(warnings!=null) {
							showPrintWarning(precVal, serializedConto.conto.contoId, warnings);
						}
					} else if(resData.getCode() == 0 && resData.getWarnings() != null) {
						String message = ctx.getString( R.string.communication_error_printer_summary);
						Utils.genericAlert(ctx, message);
					}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse result) {
				Utils.genericAlert(ctx, ctx.getString( R.string.communication_error));
			}
		}, contoSospeso.contoId, operator.getId(), destConto.contoId, blistToBeSave, slistToBeSave, slistHistoryToBeSave, doPrint, destConto.nPersone);
	}


	/**
	 * Builds one "Printer <name> <status>" line per warning: status 3 reads not connected, 1 open
	 * and 2 without paper, and any other status leaves the status text empty. No dialog is shown
	 * for an empty list.
	 */
	private void showPrintWarning(long contoSpeso, long contoId, ArrayList<PrintWarning> warnings) {
		boolean show = false;
		String message = "";
		for(int i=0;i<warnings.size();i++)
		{
			show = true;
			String resultStatus = "";
			int status = warnings.get(i).status;
			String printerName = warnings.get(i).name;

			if(status==3)
			{
				resultStatus = ctx.getString( R.string.not_connected);
			}
			else if(status==1)
			{
				resultStatus = ctx.getString( R.string.open);
			}
			else if(status==2 )
			{
				resultStatus = ctx.getString( R.string.without_paper);
			}

			if (message.equals(""))
				message += "";
			else
				message += Html.fromHtml("<br/>");

			message += ctx.getString( R.string.printer) + " " + printerName + " " + resultStatus;
		}

		if(show)
			buildPrinterWarningDialog(ctx, contoSpeso, contoId, message);
	}

	/**
	 * The dialog cannot be dismissed by tapping outside. Retry sends the print again with the same
	 * ids and pending lists, and a failed retry that has warnings opens this dialog again, so it
	 * repeats until success, cancel or a transport error.
	 */
	private void buildPrinterWarningDialog(final Context ctx, long contoSpeso, long contoId, String message) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
		dlg.setMessage(message).
				setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dlg.setPositiveButton(ctx.getString(R.string.retry), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new ServerAccountsAPIClient(ctx).retryOrderPrint(new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse result, ApiResult resData) {
						if(resData.getCode()!=0) {
							ArrayList<PrintWarning> warnings = resData.getWarnings();
							if(warnings!=null)
								showPrintWarning(contoSpeso, contoId, warnings);
						}
					}
				}, new AccountsAPIClient.OnErrorListener() {
					@Override
					public void onError(AccountsAPIClient.HTTPResponse result) {
						Utils.genericAlert(ctx, ctx.getString(R.string.communication_error));
					}
				}, contoSpeso, operator.getId(), contoId, blistToBeSave, slistToBeSave, slistHistoryToBeSave);

				dialog.dismiss();
			}
		});
		dlg.setCancelable(false);
		dlg.create().show();
	}


	/**
	 * The activity ends move mode.
	 */
	private void annullaSpostamento() {
		((PosGestioneConti)ctx).annullaSpostamento();
	}
	
	/**
	 * Cancels the suspension through the activity, which passes back the items whose daily stock
	 * is to be restored here.
	 */
	private void annullaSospeso() {
		((PosGestioneConti)ctx).annullaSospeso(new PosGestioneConti.AnnullaSospesoListener() {
			@Override
			public void restoreDailyStock(ArrayList<POSBillItem> bill_blist) {
				performRestoreDailyStock(bill_blist);
			}
		});
	}

	/**
	 * The label and icon are set only when the bar is shown; hiding it leaves the old text.
	 */
	public void showActionBarToMove(boolean visible, String from)
	{
		actionBar.setVisibility( visible ? View.VISIBLE : View.GONE);
		if(visible)
		{
			actionBarLabel.setText(ctx.getString(R.string.move) + " " + from);
			actionBarLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gesture_move, 0, 0, 0);
		}
	}
	
	/**
	 * Same as the move bar, but with the parking label and place icon.
	 */
	public void showActionBarToPark(boolean visible, String from)
	{
		actionBar.setVisibility( visible ? View.VISIBLE : View.GONE);
		if(visible)
		{
			actionBarLabel.setText(ctx.getString(R.string.parking)+ " " + from);
			actionBarLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.place, 0, 0, 0);
		}
	}
	
	/**
	 * Starts assignment mode. The lists are stored by reference, so later changes here, such as
	 * the cover line or the sent flags, show in the caller's lists.
	 */
	public void setData(Conto conto, POSBillItemList posBillFull, ArrayList<POSBillItem> blist, ArrayList<POSBillItem> slist, ArrayList<POSBillItem> slistHistory)
	{
		contoSospeso = conto;
		posBillItemListSospesa = posBillFull;
		blistToBeSave = blist;
		slistToBeSave = slist;
		slistHistoryToBeSave = slistHistory;
	}

	/**
	 * Ends assignment mode; every tap after this is handled as a normal entry or a move.
	 */
	public void resetData()
	{
		contoSospeso = null;
		posBillItemListSospesa = null;
		blistToBeSave = null;
		slistToBeSave = null;
		slistHistoryToBeSave = null;
	}

	//trigger order menu
	public boolean comandaEntered=false;

	/**
	 * With more than one filtered room the current room is used; otherwise room 0 is used whatever
	 * currentRoom holds. For example, a single room with currentRoom 2 still reads room 0.
	 */
	public Table getTableItem(ArrayList<FloorPlan> filteredRooms, int currentRoom, int position) {
		Table table;
		if(filteredRooms.size()>1)
			table = filteredRooms.get(currentRoom).tavoli.get(position);
		else
			table = filteredRooms.get(0).tavoli.get(position);
		return table;
	}



	/**
	 * Empty here; subclasses can override it to act when a table is reopened.
	 */
	protected void onReopenTableHook(Context ctx, POSBillItemList posBillFromDb, Conto toBeReopened, Documento documento, Operator operator) {

	}


	/**
	 * Applies the rule below to the item's local category and sale measure.
	 */
	private Boolean canManageDailyStock(POSBillItem posBillItem)
	{
		return canManageDailyStock(posBillItem.itemCategory, posBillItem.itemSaleMeasure);
	}

	/**
	 * Stock is restored only with the "_WHO" vertical active, for an admin operator, for an item
	 * with a local category id above 0 and sale measure 0.
	 */
	private Boolean canManageDailyStock(long itemCategory, int itemSaleMeasure)
	{
		return VerticalsManager.getInstance().isActive("_WHO") &&
				operator.getIsAdmin() &&
				itemCategory > 0 &&
				itemSaleMeasure == 0;
	}

	/**
	 * Adds the quantity back to the item's local product id.
	 */
	private void increaseProductDailyStock(POSBillItem posBillItem, int quantity)
	{
		dailyStockManager.increaseDailyStock(posBillItem.itemId, quantity);
	}

	/**
	 * Initialises both services, then goes through the items. When preference table_server_enabled
	 * is 1, items carry remote ids, so each positive remote category and product id is swapped for
	 * the local id in place before the stock check. Items whose remote id has no local match keep
	 * their old ids.
	 */
	private void performRestoreDailyStock(List<POSBillItem> bill_blist)
	{
		CategoryService categoryService = CategoryService.INSTANCE;
		categoryService.servicesInit();
		ProductService productService = ProductService.INSTANCE;
		productService.servicesInit();

		// The stock manager is created on first use only.
		if(dailyStockManager==null)
			this.dailyStockManager = new DailyStockManager();

		boolean isServerEnabled = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1;
		for (POSBillItem item : bill_blist) {
			if(isServerEnabled) {
				if(item.itemRemoteCategory > 0) {
					Category category = categoryService.GetCategoryByRemoteId(item.itemRemoteCategory);
					if(category!=null && category.getId() != null)
						item.itemCategory = category.getId();
				}
				if(item.itemRemoteId > 0) {
					Product product = productService.GetProductByRemoteId(item.itemRemoteId);
					if(product!=null && product.getId() != null)
						item.itemId = product.getId();
				}
			}
			if(canManageDailyStock(item))
			{
				increaseProductDailyStock(item, item.itemQuantity);
			}
		}
	}

	/**
	 * Prints the cancelled lines from a background task, then clears the deleted-item list after
	 * the print task has been started.
	 */
	public static class PrintTableCancel extends DialogAsynkTask {
	    Context mContext;
	    Comanda comanda = null;

	    PrintCancellazioneTask delPrint;

		Conto conto;
		String tableName;
		DeletedItemList deletedItemLists;
		Operator operator;
	    
	    public PrintTableCancel(Context c, Conto conto, String tableName, DeletedItemList deletedItemList, Operator operator) {
			super();
			this.mContext = c;
			this.conto = conto;
			this.tableName = tableName;
			this.deletedItemLists = deletedItemList;
			this.operator = operator;
	    }
	    
	    @Override
	    protected Void doInBackground(Void... params) {

	        // Stampa la cancellazione su stampante
			delPrint = new PrintCancellazioneTask( mContext, conto, tableName, deletedItemLists, operator );
	       // The print task is only started here; doInBackground does not wait for it.
	       delPrint.execute();
	        
	        return null;
	    }

	    @Override protected void onPostExecute(Void result) {

	    	// The list is the one passed by the caller, so clearing it empties the caller's list
	    	// as well.
	    	deletedItemLists.clear();

	    	super.onPostExecute(result);
	    }
	}

}
