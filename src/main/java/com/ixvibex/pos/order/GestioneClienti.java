/*
 * Shows the counter customers held on the account server as a grid inside a `PosGestioneConti`
 * activity, and lets the operator add, rename, delete, pay, move and open the order of each one.
 * Every server call replaces the shared `parks` array. `ordinaClientiBanco` or `refreshGrid` then
 * pushes that array into `ParkAdapter`, which keeps its own list copy for drawing. A pending bill
 * handed in through `setData` changes what a tap does: it is assigned to the tapped customer
 * instead of opening that customer's order. `itemSelectedIndex` is shared between the long-press
 * menu and the delete, pay and move actions, so those actions always act on the last customer
 * whose menu was opened.
 */
package com.ixvibex.pos.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ContoBancoDlg;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.frontend.acconti.AccontiHelper;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoHelper;
import com.ixvibex.pos.frontend.omaggi.OmaggiHelper;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.hotel.Hotel5Stelle;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.alert.InfoDialog;
import com.ixvibex.pos.ui.components.CopertiDialog;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The host `Context` is cast to `Activity` and to `PosGestioneConti` in many methods, so this view
 * only works when created by that activity.
 */
public class GestioneClienti extends  LinearLayout
{
	/**
	 * Grid column count. The constructor reads it from configuration and falls back to five on any
	 * exception; the column selector writes it back when changed.
	 */
	private int num_columns;
	private GridView gridview;
	private ParkAdapter adapter;
	private TextView clienti_void;
	
	/**
	 * Current customer list, indexed by grid position. Each successful server response replaces it
	 * whole. It starts empty so the adapter, lookups and `updateParkStatus` work before the first
	 * load.
	 */
	DeskClientList.ClienteBanco parks[] = new DeskClientList.ClienteBanco[0];
	/**
	 * Sort mode read by the comparator in `ordinaClientiBanco`: 0 sorts by name, any other value
	 * sorts by insert time. `toggleOrder` flips it between 0 and 1.
	 */
	int viewOrder = 1;
	/**
	 * When 0, `loadParks` passes `true` as the filter flag to `getParks`. `filtraClientiBanco`
	 * flips it, and `addNewCustomer` forces it back to 1.
	 */
	int viewFilter = 1;
	
	Context ctx;
	Operator operator;
	LinearLayout rootView;	
	
	private static final int MENU_CLIENTE_VISUALIZZA_CONTO = 0;
	private static final int MENU_CLIENTE_CANCELLA = 1;
	private static final int MENU_CLIENTE_INCASSA = 2;
	private static final int MENU_CLIENTE_SPOSTA = 3;
	private static final int MENU_CLIENTE_RIAPRI = 4;
	private static final int MENU_CLIENTE_ESTRATTO_CONTO = 5;
	private static final int MENU_CLIENTE_INVIA = 6;
	
	/**
	 * Index into `parks` used by the quick-action menu handlers and the delete logging. It stays
	 * -1 until a long press or a row menu button stores a position.
	 */
	private int itemSelectedIndex = -1;
	
	/**
	 * Set when the order screen is launched. From then on, grid taps are ignored; nothing in this
	 * class clears it again.
	 */
	public boolean comandaEntered;
	
	View actionBar;
	TextView actionBarLabel;
	/**
	 * Pending bill handed in by `setData` and cleared by `resetData`. When `blistToBeSave` has
	 * items, tapping a customer assigns this bill to that customer instead of opening its order.
	 */
	Conto contoSospeso = null;
	POSBillItemList posBillItemListSospesa = null;
	ArrayList<POSBillItem> blistToBeSave = null;
	ArrayList<POSBillItem> slistToBeSave = null;
	ArrayList<POSBillItem> slistHistoryToBeSave = null;
	
	private Button reloadBtn;
	/**
	 * Filled by `getRooms`. Its length is checked when a bill is moved onto a customer that
	 * already has items.
	 */
	public WSRoomConfig [] rooms = new WSRoomConfig[0];
	/**
	 * Copies of the `rooms` entries, passed as an extra to the order screen. It stays `null` until
	 * `getRooms` succeeds once.
	 */
	private ArrayList<Object> sale;
	
	private UIStyle style = new UIStyle();
	
    /**
     * Takes the activity that hosts the grid and the logged-in operator, whose permissions decide
     * which actions are offered.
     */
    public GestioneClienti(final Context context, final Operator op)
    {
        super(context);
        
        ctx = context;
        operator = op;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with `this` as root attaches the layout to this view, so `findViewById` on
        // either this view or `rootView` finds the same children.
        rootView = (LinearLayout)inflater.inflate(R.layout.clienti_grid, this);
        
        gridview = findViewById(R.id.client_grid);
        clienti_void = findViewById(R.id.client_grid_void);
                
        try {
			num_columns = DBUtils.getConfigsParameterAsInt("config_application", "config_application_desk_columns");
		} catch (Exception e) {
			// Any failure reading the stored column count, such as a missing value, falls back to
			// five columns.
			num_columns = 5;
		}
		gridview.setNumColumns(num_columns);
        
    	// `initUI` must run before `loadParks`. It assigns `reloadBtn`, which `loadParks` hides,
    	// and builds the adapter that `refreshGrid` uses.
    	initUI();
    	loadParks();
	}
    
	/**
	 * Chooses the cell layout by UI style and binds a fresh adapter over the current `parks`. A
	 * later refresh only swaps the adapter's data.
	 */
	public void initParkGrid() {
    	int res = R.layout.client_grid_item;
    	if(style.isModern())
    		res = R.layout.client_grid_item_style2;
    	adapter = new ParkAdapter(ctx, res, parks);
    	gridview.setAdapter(adapter);
    	gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Once the order screen has been opened from this grid, further taps do nothing.
            	if (comandaEntered) return;
            	
            	// A pending bill containing deposits, gifts or single-use vouchers can't be
            	// carried onto a customer, so the tap only shows a warning.
            	if(AccontiHelper.hasAccontoObjects(blistToBeSave)  ||
            			OmaggiHelper.hasOmaggi(blistToBeSave) ||
            			BuonoMonousoHelper.hasBuoniObjects(blistToBeSave)){
            		Utils.genericAlert(ctx, ctx.getString(R.string.the_accounts_goods_disposable_and_gifts_cannot_be_brought_into_table_or_clients));
            	}else{
            		handleSchedaCliente(position);
            	}
            }
        });
    	
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v,
					int position, long id) {
				// The menu is only displayed here. Its handlers read `itemSelectedIndex` later,
				// when an entry is chosen, by which time the next line has stored the position.
				showMenu(v);
				itemSelectedIndex  = position;
				
				// Returning `true` consumes the long press.
				return true;
			}
		});
	}

	public void initUI() {
		Button addTableButton = (Button) rootView.findViewById(R.id.clientigrid_add_cliente);
		addTableButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	addClienteBanco();
            }
        });
		
        clienti_void.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	addClienteBanco();
            }
        });
	
		Button orderBtn = (Button) rootView.findViewById(R.id.clientigrid_order);
		orderBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	toggleOrder();
            }
        });
		Button filterPayBtn = (Button) rootView.findViewById(R.id.clientigrid_filter_pay);
		filterPayBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	filtraClientiBanco();
			}
        });
		actionBar = rootView.findViewById(R.id.conti_action_bar);
    	actionBarLabel = (TextView) actionBar.findViewById(R.id.conti_action_bar_label);
    	Button cancelBtn = (Button) actionBar.findViewById(R.id.conti_action_bar_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
	        public void onClick(View arg0) {
				// A move in progress takes precedence over a pending bill. If neither is active,
				// the cancel button does nothing.
				if(((PosGestioneConti) ctx).contoDaSpostare != null)
					annullaSpostamento();
				else if(
						(blistToBeSave != null && blistToBeSave.size() > 0) ||
						(slistToBeSave != null && slistToBeSave.size() > 0) ||
						(slistHistoryToBeSave != null && slistHistoryToBeSave.size() > 0)
					)
						annullaSospeso();
            }
        });
		
		// Column selector starts at the current count. Each change is stored in configuration and
		// applied to the grid at once.
		final NumberSelector ns = (NumberSelector) rootView.findViewById(R.id.clientigrid_column_selector);
		ns.setInitialValue(num_columns);
		ns.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
			
			@Override
			public void onComplete(int result) {
				num_columns = result;
				DBUtils.setConfigsParameter("config_application", "config_application_desk_columns",GestioneClienti.this.num_columns);
				gridview.setNumColumns(num_columns);
			}
		});
		
		// This reload button is hidden while a load runs and shown again only by
		// `refreshGrid(false)` after a failed load.
		reloadBtn = (Button) findViewById(R.id.bookings_reload);
		reloadBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				loadParks();
			}
		});
		
		FontUtils.setCustomFont(rootView);
		initParkGrid();
	}
	
	private void loadParks() {
		loadParks(true);
	}

	/**
	 * `showProgress` is `false` when callers want a silent reload. In that case the reload button
	 * keeps whatever visibility it had.
	 */
	private void loadParks(final boolean showProgress) {
		// The filter flag sent to the server is `true` only when `viewFilter` is 0.
		boolean filter = viewFilter == 0;
		if(showProgress){
			showProgressDialog();
			reloadBtn.setVisibility(View.GONE);
		}
		new ServerAccountsAPIClient(ctx).getParks(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				// A non-zero result code is a server-side refusal. The message is shown and the
				// reload button is offered in place of the grid.
				if (resData.getCode() != 0) {
					Utils.genericAlert(ctx, resData.getResponse());
					((Activity)ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Shows the reload button, hides the grid and closes the progress
							// dialog.
							refreshGrid(false);
						}
					});
				}
				else {
					// Replaces the list in the order the server sent it. Sorting happens only
					// after add, edit, delete or an order toggle.
					parks = (DeskClientList.ClienteBanco[]) resData.getResponseData();
					((Activity)ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The `Handler` is built inside `runOnUiThread`, so the refresh runs
							// on the main thread after a 200 ms delay.
							Handler h = new Handler();
							h.postDelayed(new Runnable() {
								@Override
								public void run() {
									refreshGrid(true);
								}
							}, 200);
						}
					});
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				// On a transport error the list is emptied, so menu indexes and
				// `findParkByContoId` see no customers until the next load.
				parks = new DeskClientList.ClienteBanco[0];
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshGrid(false);
							}
						}, 200);
					}
				});
			}
		}, filter);
		// The rooms request starts right after the customers request, without waiting for it; the
		// two complete independently.
		getRooms();
	}

	private void getRooms(){
		new ServerAccountsAPIClient(ctx).getRooms(new AccountsAPIClient.OnSuccessListener(){
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData){
				// Rebuilds `sale` from the response each time. On error nothing changes, so
				// earlier `rooms` and `sale` values stay in place.
				rooms = (WSRoomConfig[]) resData.getResponseData();
				sale = new ArrayList<>();
				for(int i=0; i<rooms.length; i++) {
					sale.add(
							new WSRoomConfig(
									rooms[i].id,
									rooms[i].descr,
									rooms[i].numOfTables,
									rooms[i].color
							)
					);
				}
			}
		}, new AccountsAPIClient.OnErrorListener(){
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response){
			}
		});
	}

	private void showMenu(View v) {
		
		// "Show bill", "Pay" and "Delete" are always offered. "Statement" needs the food and
		// beverage application type and an operator flag of 1. "Move" needs only that type. "Send"
		// appears only when the hotel plan service is enabled.
		QuickAction qa = new QuickAction(ctx, 1);
        qa.addActionItem(new ActionItem(MENU_CLIENTE_VISUALIZZA_CONTO, ctx.getString(R.string.show_bill), getResources().getDrawable(R.drawable.options_white)));
        qa.addActionItem(new ActionItem(MENU_CLIENTE_INCASSA, ctx.getString(R.string.incassa), getResources().getDrawable(R.drawable.cash_white)));
        if(Configs.applicationType == Configs.APPLICATION_TYPE_FOOD_BEVERAGE && operator.getEstrattoConto() == 1)
        	qa.addActionItem(new ActionItem(MENU_CLIENTE_ESTRATTO_CONTO, ctx.getString(R.string.estratto_conto), getResources().getDrawable(R.drawable.preconto_white)));
        if(Configs.applicationType == Configs.APPLICATION_TYPE_FOOD_BEVERAGE)
        	qa.addActionItem(new ActionItem(MENU_CLIENTE_SPOSTA, ctx.getString(R.string.sposta), getResources().getDrawable(R.drawable.move_white)));
        if(Hotel5Stelle.serviceEnabled())
        	qa.addActionItem(new ActionItem(MENU_CLIENTE_INVIA, ctx.getString(R.string.send), getResources().getDrawable(R.drawable.paperplane_white)));
        qa.addActionItem(new ActionItem(MENU_CLIENTE_CANCELLA, ctx.getString(R.string.delete), getResources().getDrawable(R.drawable.trash_white)));

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, long actionId) {
				
				// Dispatch uses the `MENU_` ids given to each `ActionItem`, not menu positions, so
				// entries can be skipped without shifting the actions.
				switch ((int)actionId) {
					case MENU_CLIENTE_CANCELLA:
						deleteCliente();
						break;
					case MENU_CLIENTE_INCASSA:
						incassaConto(parks[itemSelectedIndex]);
						break;
					case MENU_CLIENTE_VISUALIZZA_CONTO:
						showConto(parks[itemSelectedIndex]);
						break;
					case MENU_CLIENTE_SPOSTA:
						moveCliente(parks[itemSelectedIndex]);
						break;
					case MENU_CLIENTE_ESTRATTO_CONTO:
						estrattoConto(parks[itemSelectedIndex]);
						break;
					case MENU_CLIENTE_INVIA:
						inviaConto(parks[itemSelectedIndex]);
						break;
				}
			}
		});
        qa.show(v);
	}

	// invio il conto tramite piano di Hotel5Stelle
	private void inviaConto(DeskClientList.ClienteBanco c){
		// Whatever happens in the hotel plan dialog, closing it reloads the customer list from the
		// server.
		HotelPlanDialog hpd = new HotelPlanDialog(ctx, c.conto, operator);
		hpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				loadParks();
			}
		});
		hpd.show();
	}

	private void estrattoConto(DeskClientList.ClienteBanco cliente) {
		// A customer with no items has no statement to produce, so the request is silently
		// ignored.
		if(cliente.getNumItems() == 0)
			return;
		((PosGestioneConti) ctx).estrattoConto(cliente.conto);
	}

	protected void moveCliente(DeskClientList.ClienteBanco cliente) {
		// Only customers with items can be moved. The host shows a label such as the customer
		// string followed by the name, for example "Customer <name>".
		if(cliente.getNumItems() == 0)
			return;
		((PosGestioneConti) ctx).iniziaSpostamento(cliente.conto,ctx.getString(R.string.customer) +  " " + cliente.name);
	}

	private void annullaSospeso() {
		((PosGestioneConti) ctx).annullaSospeso(new PosGestioneConti.AnnullaSospesoListener() {
			
			@Override
			public void restoreDailyStock(ArrayList<POSBillItem> blist) {
				performRestoreDailyStock(blist);
			}
		});
	}
	
	private void annullaSpostamento(){
		((PosGestioneConti) ctx).annullaSpostamento();
	}

	/**
	 * Shows or hides the shared action bar. The label gets the "move" prefix only when the bar is
	 * shown; otherwise the text is left unchanged.
	 */
	public void showActionBarToMove(final boolean visible, final String label){
				actionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
				if(visible) actionBarLabel.setText(ctx.getString(R.string.move) + " " + label);
	}
	
	/**
	 * Same bar as `showActionBarToMove`, with the "parking" prefix, used while a pending bill
	 * waits for a customer.
	 */
	public void showActionBarToPark(final boolean visible, final String label){
				actionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
				if(visible) actionBarLabel.setText(ctx.getString(R.string.parking) + " " + label);
	}

	protected void incassaConto(final DeskClientList.ClienteBanco c) {
		// A bill totalling exactly 0 is not sent to payment.
		if(c.getTotalAmount() == 0)
			return;
		// With `closeTabWithoutConfirm` set, the bill goes to payment without the yes/no question.
		if(Configs.closeTabWithoutConfirm)
			((PosGestioneConti) ctx).closeToPayBillBanco(c.getContoId());
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    	builder.setMessage(ctx.getString(R.string.ask_pagamento_cliente) + " " + c.name + "?").setTitle(ctx.getString(R.string.bill_load))
			       .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
				           	long contoId = c.getContoId();
				           	dialog.cancel();
							((PosGestioneConti) ctx).closeToPayBillBanco(contoId);
			           }
			       })
			       .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	protected void showConto(DeskClientList.ClienteBanco c) {
		// Only constructs the customer bill dialog with the operator and the customer.
		new ContoBancoDlg(ctx, operator, c);
	}

	protected void deleteCliente() {
		
		// Operators whose cancel-bill permission is 0 get a refusal and nothing is deleted.
		if (operator.getAnnullaConto() == 0) {
        	  AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
      	
		      	builder.setMessage(ctx.getString(R.string.action_not_allowed)).setTitle(ctx.getString(R.string.cancellazione))
		      	.setIcon(R.drawable.warning_black)
		          .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		      AlertDialog alert = builder.create();
		      alert.show();
    	  return;
        }
		else if(parks[itemSelectedIndex].conto != null && parks[itemSelectedIndex].getContoId() > 0){
			// Non puoi cancellare un cliente con il conto aperto
			Utils.genericAlert(ctx, R.string.cancellazione_non_consentita);
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    	builder.setMessage(
    			ctx.getString(R.string.delete) + " " + parks[itemSelectedIndex].name + "?").setTitle(ctx.getString(R.string.cancellazione))
		       .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   	dialog.cancel();
		        	   	// The log entry is written before the delete request, so it is recorded
		        	   	// even if the server call then fails.
		        	   	logDeleteDeskClient();
		        	   	// The customer is read from `parks` when "yes" is pressed, using the index
		        	   	// stored when the menu was opened.
		        	   	cancellazionePark(parks[itemSelectedIndex]);
		           }
		       })
		       .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void logDeleteDeskClient(){
		// Reads the name through `itemSelectedIndex`, so it must be called while that index still
		// points at the customer being deleted.
		String clientName = parks[itemSelectedIndex].name;
		
		LogEntry log = LogEntry.createEntry();
		log.event = LogEntry.LogEvent.EVENT_PARK;
		log.operatorId = operator.getId();
		log.description = ctx.getString(R.string.park) + " - " + ctx.getString(R.string.delete) + " "+ ctx.getString(R.string.cliente) + "\n"+
				ctx.getString(R.string.name) + " " + clientName;
		
		new POSLog(log,1);
	}
	
	/**
	 * Builds an entry in the same format as the delete log, with "new" in place of "delete" and
	 * the given name on the second line.
	 */
	private void logAddDeskClient(String clientName){
		LogEntry log = LogEntry.createEntry();
		log.event = LogEntry.LogEvent.EVENT_PARK;
		log.operatorId = operator.getId();
		log.description = ctx.getString(R.string.park) + " - " + ctx.getString(R.string.nuovo) + " "+ ctx.getString(R.string.cliente) + "\n"+
				ctx.getString(R.string.name) + " " + clientName;
		
		new POSLog(log,1);
	}

	private void cancellazionePark(final DeskClientList.ClienteBanco park) {
		// The progress dialog is closed by `refreshGrid` on success or directly in the error
		// handler.
		showProgressDialog();
		new ServerAccountsAPIClient(ctx).deletePark(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				// The server replies with the list that remains after the delete. It is sorted,
				// which also refreshes the grid, then copied into the local table.
				parks = (DeskClientList.ClienteBanco[])resData.getResponseData();
				ordinaClientiBanco();
				// The local copy only adds ids it lacks. The deleted customer's row is not removed
				// by this call.
				insertLocalParks(parks);
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							@Override
							public void run() {
								// After the delay, the deletion is broadcast with the removed
								// customer's id, and then the grid is refreshed.
								new AccountServerNotification().broadcast(
										3,
										new MessageEvent(Configs.clientIndex, 7, park.id)
								);
								refreshGrid(true);
							}
						}, 200);
					}
				});
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(ctx);
				dismissProgressDialog();
			}
		}, park.id);
	}

	/**
	 * Lets outside code, such as the host activity, replace the whole list and redraw it as a
	 * successful load.
	 */
	public void refreshGrid(DeskClientList.ClienteBanco[] parks){
		this.parks = parks;
		refreshGrid(true);
	}
	
	/**
	 * On success the adapter gets the list, and an empty list shows the "no customers" label
	 * instead of the grid. On failure the reload button replaces the grid. Both paths close the
	 * progress dialog.
	 */
	private void refreshGrid(boolean success) {
		if(success) {
			adapter.refresh(parks);
			if(parks.length == 0) {
				clienti_void.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);	
			} else {
				clienti_void.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
			}
		}
		else {
			reloadBtn.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		}
		dismissProgressDialog();
	}

	private void showProgressDialog() {
		((PosGestioneConti)ctx).showProgressDialog();
	}

	private void dismissProgressDialog() {
		((PosGestioneConti)ctx).dismissProgressDialog();
	}
	
	/**
	 * Does nothing when no pending bill is set. A cover charge is asked only when the target
	 * customer has no items, cover charges are enabled and the pending bill has 0 persons;
	 * otherwise the bill is saved at once.
	 */
	private void beginSalvaContoSospeso(final DeskClientList.ClienteBanco cliente, final boolean doPrint){
		if(contoSospeso == null)
			return;
		if(cliente.getNumItems() == 0) {
			final Coperto coperto = new Coperto();
			if(coperto.enabled && contoSospeso.nPersone == 0) {
				askCoverCharge(coperto, cliente, doPrint);
				return;
			}
		}
		
		salvaContoSospeso(cliente, doPrint);
	}
	
	private void askCoverCharge(final Coperto coperto, final DeskClientList.ClienteBanco cliente, final boolean doPrint) {
		// Cancelling the dialog still saves the bill, without a cover charge. Picking a value
		// first adds a cover line and then saves.
		final CopertiDialog cd = new CopertiDialog(ctx);
		cd.setOnValueCancelListener(new CopertiDialog.OnValueCancelListener() {
			
			@Override
			public void onValueCancel() {
				salvaContoSospeso(cliente, doPrint);
			}
		});
		cd.setOnValueSelectedListener(new CopertiDialog.OnValueSelectedListener() {
			
			@Override
			public void onValueSelected(int coperti, double copertoPrice) {
				POSBillItem item = new POSBillItem();
				item.itemType = POSBillItemList.ITEM_COPERTO;
				//we set the coperto item as already sent, so it's not further printed out in another print
				item.itemSent = true;
				item.itemName = coperto.name;
				item.itemQuantity = coperti;
				item.itemSaved = true;
				//we bill even free items
				item.setItemPrice((float)copertoPrice);
				item.itemSottonatura = null;
				item.itemProductType = 1;
				// The cover line always takes the default activity code, whatever the other items
				// use.
				item.itemAtecoId = AtecoCodesHelper.getDefaultAtecoId();
				blistToBeSave.add(item);
				// The chosen count is added to the bill's persons, for example 0 + 3 = 3. That
				// total is passed to the server as the last save argument.
				contoSospeso.nPersone += coperti;
				salvaContoSospeso(cliente, doPrint);
			}
		});
		cd.show();
	}

	private void salvaContoSospeso(final DeskClientList.ClienteBanco cliente, final boolean doPrint){

		// For "save without print", every pending item is marked as sent first, so later prints
		// skip them. The cover line is already marked either way.
		if(!doPrint) {
			for(int i=0; i < blistToBeSave.size(); i++) {
				blistToBeSave.get(i).itemSent = true;
			}
		}

		// Sends the operator, the pending bill id, the target customer id, the customer's current
		// bill id, the three item lists, the print flag and the person count in one request.
		new ServerAccountsAPIClient(ctx).saveContoSospesoOnPark(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				final WSConto conto = (WSConto)resData.getResponseData();
				Utils.genericConfirmation(ctx, R.string.conto_salvato);
				updateCustomerGrid();
				final Conto c = conto.conto;

				LogEntry log = LogEntry.createEntry();
				log.event = LogEntry.LogEvent.EVENT_ADD_COMANDA;
				log.operatorId = operator.getId();
				log.description = ctx.getString(R.string.order);
				log.tavolo = c.getTableDescription();
				log.amount = c.getBillAmount();
				log.itemsNum = c.getNumItems();
				log.orderNumber = conto.orderId;
				new POSLog(log,1);

				Utils.genericConfirmation(ctx, R.string.conto_salvato);
				updateCustomerGrid();

				((PosGestioneConti) ctx).eliminaContoSospeso();
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				// A failed save only shows a toast, and all pending data is kept.
				Utils.errorToast(ctx, R.string.communication_error);
			}
		}, operator.getId().intValue(), contoSospeso.contoId, cliente.id, cliente.getContoId(), blistToBeSave, slistToBeSave, slistHistoryToBeSave, doPrint, contoSospeso.nPersone);
	}

	private void trasferisciConto(final Conto src, final DeskClientList.ClienteBanco parkDest){
		Conto dest = parkDest.conto;
		// The destination counts as busy when its bill already has items.
		boolean busy = dest.getNumItems() > 0;
		// Moving a bill onto its own customer is refused, because source and destination share the
		// same bill id.
		if(src.contoId == dest.contoId) {
			Utils.genericAlert(ctx, ctx.getString(R.string.same_customer));
		}
		else if(busy) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    	builder.setMessage(ctx.getString(R.string.customer_busy))
			       .setPositiveButton(ctx.getString(R.string.move_anyway), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
					           	dialog.cancel();
					           	// Only in this busy case is `true` passed to the move task when
					           	// more than one room is configured; the non-busy move always
					           	// passes `false`.
					           	new MoveTavoloTask(src, dest, ctx, operator, rooms.length > 1);
			           }
			       })
			       .setNegativeButton(ctx.getString(R.string.annulla), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
			new MoveTavoloTask(src, dest, ctx, operator, false);
	}

	/**
	 * The parameter shadows the field: the tapped grid position is used directly and
	 * `itemSelectedIndex` is left unchanged.
	 */
	protected void handleSchedaCliente(final int itemSelectedIndex) {
		DeskClientList.ClienteBanco clienteBanco = parks[itemSelectedIndex];
		callAccountServerForAccess(operator.getId(), clienteBanco);
	}

	private void callAccountServerForAccess(final int operatorId, final DeskClientList.ClienteBanco clienteBanco) {
		// Asks the server for access to the customer's bill. A 401 code is handled as locked:
		// non-admins are refused, and admins are asked whether to enter anyway.
		new ServerAccountsAPIClient(ctx).parkAccess(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() == 401) {
					if(!operator.getIsAdmin()) {
						Utils.genericAlert(ctx, ctx.getString(R.string.action_not_allowed));
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					// This local `String` hides the `operator` field inside the block. The dialog
					// title is the name looked up for `operatorId`.
					String operator = OperatorList.getOperatorName(operatorId);
		    		builder.setMessage(ctx.getString(R.string.table_busy_ask_enter))
						   .setTitle( operator )
						   .setIcon(R.drawable.lock_black)
					       .setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					                // On confirmation, the bill is taken from the same 401
					                // response and the normal access path continues.
					                final WSConto wsConto = (WSConto)resData.getResponseData();
					                clienteBanco.conto = wsConto.conto;
					                checkForAccess(clienteBanco);
					           }
					       })
					       .setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog d = builder.create();
					d.show();
					return;
				}
				// For any other code, the bill in the response replaces the customer's bill before
				// routing.
				WSConto wsConto = (WSConto)resData.getResponseData();
				clienteBanco.conto = wsConto.conto;
				checkForAccess(clienteBanco);
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(ctx, R.string.communication_error);
			}
		}, clienteBanco.id, operatorId, Utils.getAndroidId());
	}
	
	/**
	 * Routing order: a pending bill with items is assigned first, saved and printed at once when
	 * single-click ordering is on, otherwise after a question. Next comes a move in progress, then
	 * the customization that only shows the bill, and finally opening the order screen.
	 */
	private void checkForAccess(DeskClientList.ClienteBanco clienteBanco){
		if(blistToBeSave != null && blistToBeSave.size() > 0){
			if(Configs.allowOrderSingleCLick)
				beginSalvaContoSospeso(clienteBanco, true);
			else
				showAssignBillDialog(clienteBanco);
		}
		else if (((PosGestioneConti) ctx).contoDaSpostare != null) {
			trasferisciConto(((PosGestioneConti) ctx).contoDaSpostare, clienteBanco);			
		}
		else if (Customization.isMht())
		{
			showConto(clienteBanco);
		}
		else{
			enterComanda(clienteBanco);
		}		
	}
	
	private void enterComanda(DeskClientList.ClienteBanco c){
		// The flag is set before the activity starts, so a second tap while it opens is ignored.
		comandaEntered = true;
		Intent mainIntent = new Intent(ctx, Comanda.class);	    	
		// Passes the bill id, the room copies (possibly `null`) and the operator id. The result
		// returns to the host activity with request code 0.
		mainIntent.putExtra("conto", c.conto.contoId);
		mainIntent.putExtra("sale", sale);
		mainIntent.putExtra("operatore", operator.getId().intValue());
		((Activity)ctx).startActivityForResult(mainIntent, 0);									
	}
	
	/**
	 * Flips the sort mode and re-sorts the list already held, without a server call.
	 */
	protected void toggleOrder() {	
		if(viewOrder == 0)
			viewOrder = 1;
		else
			viewOrder = 0;		
		ordinaClientiBanco();
	}
	
	private void ordinaClientiBanco(){
		
		// preparo la classe per l'ordinamento della lista
		class CustomComparator implements Comparator<DeskClientList.ClienteBanco> {
		    @Override
		    public int compare(DeskClientList.ClienteBanco c1, DeskClientList.ClienteBanco c2) {
		    	if(viewOrder == 0){
		    		if(c1.name.compareTo(c2.name) > 0) return -1;

		    		return 1;
		    	}
		    	
		    	if(c1.insertTime > c2.insertTime) return -1;
		    	return 1;
		    }
		}

		// Sorts `parks` in place. `refreshGrid` then copies the new order into the adapter and
		// closes any progress dialog.
		Arrays.sort(parks, new CustomComparator());
		refreshGrid(true);
	}
	
	/**
	 * Flips the filter and reloads from the server with a progress dialog, because filtering is
	 * done server side.
	 */
	protected void filtraClientiBanco() {
		if(viewFilter == 1)
			viewFilter = 0;
		else
			viewFilter = 1;	
		updateCustomerGrid();
	}
	
	protected void addClienteBanco() {
		LayoutInflater factory = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View newTableView = factory.inflate(R.layout.newuser, null);
		
		final EditText input = (EditText)newTableView.findViewById(R.id.newuser_name);
		input.setTypeface(FontUtils.light);
			
		new AlertDialog.Builder(ctx)
		    .setTitle(ctx.getString(R.string.add) + " " + ctx.getString(R.string.customer))
		    .setView(newTableView)
		    .setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	
		        	String name = input.getText().toString();
		        	// An empty name is ignored; the dialog closes either way.
		        	if(name.length() > 0) {
		        		addNewCustomer(name);
		        	}
		        }
		}).setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        }
		}).show();
	}
	
	private void addNewCustomer(final String name){
		showProgressDialog();
		// Resets the filter, so later loads send `false` and the new customer is not filtered out.
		viewFilter = 1;
		new ServerAccountsAPIClient(ctx).newPark(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() != 0) {
					Utils.genericAlert(ctx, resData.getResponse());
					dismissProgressDialog();
				}
				else {
					parks = (DeskClientList.ClienteBanco[]) resData.getResponseData();
					insertLocalParks(parks);
					DeskClientList.ClienteBanco newlyAdded = null;
					for(int i=0;i<parks.length;i++){
						// The new customer's id is expected in the response's action field. If no
						// entry matches, `newlyAdded` stays `null` and the broadcast carries
						// `null`.
						if(parks[i].id == resData.getAction()) {
							newlyAdded = parks[i];
						}
					}
					// Sorting also refreshes the grid and closes the progress dialog, so the
					// branches below run with the grid already redrawn.
					ordinaClientiBanco();
					final DeskClientList.ClienteBanco parkToSend = newlyAdded;
					new AccountServerNotification().broadcast(
							3,
							new MessageEvent(Configs.clientIndex, 11, newlyAdded)
					);
					//verifico che il conto sospeso non contenga acconti, omaggi o buoni
					if(AccontiHelper.hasAccontoObjects(blistToBeSave)  ||
	            			OmaggiHelper.hasOmaggi(blistToBeSave) ||
	            			BuonoMonousoHelper.hasBuoniObjects(blistToBeSave)){
	            		// A pending bill with deposits, gifts or vouchers is not offered to the
	            		// new customer, matching the check on grid taps.
	            		Utils.genericAlert(ctx, ctx.getString(R.string.the_accounts_goods_disposable_and_gifts_cannot_be_brought_into_table_or_clients));
	            		refreshGrid(true);
	            	}else if(blistToBeSave != null && blistToBeSave.size() > 0){
						// A pending bill with items is offered to the customer just created.
						showAssignBillDialog(parkToSend);
					}else
						refreshGrid(true);
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(ctx);
				dismissProgressDialog();
			}
		}, name);
	}

	private void insertLocalParks(final DeskClientList.ClienteBanco[] parks) {
		// Runs on a background thread inside one transaction, and only inserts customers whose
		// `_id` is not already in `desk_client`. Existing rows are not updated.
		Thread t = new Thread() {
			@Override
			public void run() {
				ContentValues cv = new ContentValues();
				boolean taken;
				try{
					boolean commit= false;
					Static.dataBase.beginTransaction();
					for (DeskClientList.ClienteBanco cb : parks) {
						taken = false;
						Cursor c = Static.dataBase.rawQuery("SELECT _id FROM desk_client WHERE _id = " + cb.id, null);
						// A row found for this id marks the customer as already stored locally.
						if (c.moveToFirst()) taken = true;

						if (!taken) {
							cv.put("_id", cb.id);
							cv.put("desk_client_name", cb.name);
							cv.put("desk_client_imgurl", cb.imgUrl);
							cv.put("desk_client_comanda_time", cb.comandaTime);
							cv.put("desk_client_insert_time", cb.insertTime);
							long id = Static.dataBase.insertOrThrow("desk_client", null, cv);
							// Each insert overwrites `commit`, so its final value comes from the
							// last insert made. If every id already existed, nothing was written
							// and nothing is committed.
							commit = id > 0;
							// The `ContentValues` object is reused, so it is cleared after each
							// insert.
							cv.clear();
						}
						// The cursor is closed on every pass, whether or not an insert happened.
						c.close();
					}
					if(commit)Static.dataBase.setTransactionSuccessful();
				}finally {Static.dataBase.endTransaction();}
			}
		};
		t.start();
	}
	
	/**
	 * "Yes" saves and prints, the neutral button saves without printing, and "No" leaves the
	 * pending bill unassigned.
	 */
	public void showAssignBillDialog(final DeskClientList.ClienteBanco cliente) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    	builder.setMessage(ctx.getString(R.string.ask_attribuzione_cliente) + " " + cliente.name + "?").setTitle(ctx.getString(R.string.bill_load))
		       .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
						beginSalvaContoSospeso(cliente, true);
		           }
		       })
		       .setNeutralButton(ctx.getString(R.string.save_no_print), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						beginSalvaContoSospeso(cliente, false);
					}
		       })
		       .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void updateCustomerGrid() {
		updateCustomerGrid(true);
	}

	/**
	 * Same as a list reload; callers can pass `false` to skip the progress dialog.
	 */
	public void updateCustomerGrid(boolean showProgress){
		loadParks(showProgress);
	}	
	
	/**
	 * Returns the first customer whose bill id matches, or `null` when none does.
	 */
	public DeskClientList.ClienteBanco findParkByContoId(long contoId){
		for(int i=0;i<parks.length;i++){
			if(parks[i].getContoId() == contoId)
				return parks[i];
		}
		return null;
	}
	
	// questo metodo inserisce o aggiorna un cliente banco
	public void updateParkStatus(DeskClientList.ClienteBanco cbx, int action) {
		
		boolean updated = false;
		if(parks.length != 0) {
			for(int i=0;i<parks.length;i++){
				if(parks[i].id == cbx.id){
					parks[i] = cbx;
					updated = true;
					break;
				}
			}
		}
		else{
			// An empty list becomes a one-entry array holding the new customer.
			parks = new DeskClientList.ClienteBanco[1];
			parks[0] = cbx;
			updated = true;
		}
		if(!updated) {
			DeskClientList.ClienteBanco[] tmp = new DeskClientList.ClienteBanco[parks.length + 1];
			System.arraycopy(parks, 0, tmp, 0, parks.length);
			parks = tmp;
			parks[parks.length-1] = cbx;
		}
		// The adapter exists once `initUI` has run; the check guards calls made before that.
		if(adapter != null){
			adapter.refresh(parks);
			if(parks.length == 0) {
				clienti_void.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);	
			} else {
				clienti_void.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Draws from its own `parcheggiati` copy instead of the base adapter's storage, which stays
	 * empty. `getCount` and `getView` both read only that copy.
	 */
	public class ParkAdapter extends ArrayAdapter<DeskClientList.ClienteBanco[]> {
	    private Context mContext;
	    LayoutInflater inflater = null;
		
	    ArrayList<DeskClientList.ClienteBanco> parcheggiati = new ArrayList<>();
	    
	    int layout;
	    
	    public ParkAdapter(Context context, int resource, DeskClientList.ClienteBanco[] p) {
	        super(context, resource);
	        mContext = context;
	        layout = resource;
	        inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        
	        // Copies the array, so later reassignments of `parks` reach the adapter only through
	        // `refresh`.
	        for(int i=0;i<p.length;i++)
	        	parcheggiati.add(p[i]);
	    }

	    public int getCount() {
	        return parcheggiati.size();
	    }

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
	        
	        // A new cell is inflated only when no recycled view is given. Its child views are
	        // cached in a `ViewHolder` stored as the view's tag.
	        if (convertView == null)
	        {
	            convertView = inflater.inflate(layout, null);
	            
	            holder = new ViewHolder();
	            
	            holder.name = (TextView) convertView.findViewById(R.id.clientebanco_name);
            	holder.amount = (TextView) convertView.findViewById(R.id.clientebanco_amount);
            	holder.pcs = (TextView) convertView.findViewById(R.id.clientebanco_pcs);
            	
            	holder.payBtn = (ImageButton) convertView.findViewById(R.id.clientebanco_paybutton);
            	// The buttons in each cell are made non-focusable so that taps on the rest of the
            	// cell still reach the grid's click listeners.
            	holder.payBtn.setFocusable(false);
            	holder.payBtn.setFocusableInTouchMode(false);

            	holder.infoBtn = (ImageButton) convertView.findViewById(R.id.clientebanco_infobutton);
            	holder.infoBtn.setFocusable(false);
            	holder.infoBtn.setFocusableInTouchMode(false);
            	
            	holder.editBtn = (ImageButton) convertView.findViewById(R.id.clientebanco_editbutton);
            	holder.editBtn.setFocusable(false);
            	holder.editBtn.setFocusableInTouchMode(false);
            	
            	holder.menuBtn = (ImageButton) convertView.findViewById(R.id.clientebanco_menubutton);
            	holder.menuBtn.setFocusable(false);
            	holder.menuBtn.setFocusableInTouchMode(false);

	            convertView.setTag(holder);
	        }
	        else
	        {
	            holder = (ViewHolder)convertView.getTag();
	        }
	        
	        // The custom font is applied on every bind, recycled views included.
	        FontUtils.setCustomFont(convertView);
	        	        
            holder.clientAmount = parcheggiati.get(position).getTotalAmount();
            holder.clientPcs = parcheggiati.get(position).getNumItems();
            
            holder.name.setText(parcheggiati.get(position).name);            	        
            holder.amount.setText(Utils.formatPrice(holder.clientAmount));
            
            // se ho degli articoli mostro i pezzi e il tasto di pagamento
            if(holder.clientPcs > 0) {
            	holder.pcs.setVisibility(View.VISIBLE);
            	holder.pcs.setText(Integer.toString(holder.clientPcs));
            	holder.payBtn.setVisibility(View.VISIBLE);
            } else {
            	// With no items the count reads "0". The pay button becomes invisible but keeps
            	// its space, so the cell layout stays the same.
            	holder.pcs.setText("0");
            	holder.payBtn.setVisibility(View.INVISIBLE);
            }
            
            // Listeners are set again on each bind because recycled views move between positions.
            holder.payBtn.setOnClickListener(new  OnClickListener() {
				public void onClick(View arg0) {
					payClientBill(position);
				}
			});
            
            holder.editBtn.setOnClickListener(new  OnClickListener() {
				public void onClick(View arg0) {
					editClientName(position);					
				}
			});
            
            // Bills for which `Utils.isKioskConto` returns more than 0 get a kiosk icon above the
            // name.
            if(parcheggiati.get(position).conto != null){
            	if(Utils.isKioskConto(parcheggiati.get(position).conto) > 0){
            		holder.name.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kmatself_small, 0, 0);
            	}
            	
            	final String note = parcheggiati.get(position).conto.note;
                if(note != null && note.length() > 0){
                	// A non-empty note makes the name tappable to show it; the note is read again
                	// at tap time.
                	holder.name.setOnClickListener( v -> showNote(parcheggiati.get(position).conto.note) );
                }
            	else{
            		holder.infoBtn.setVisibility(View.GONE);
            	}
            }else
        		holder.infoBtn.setVisibility(View.GONE);
            
            // The row menu button opens the same quick-action menu as a long press and stores this
            // position for its handlers.
            holder.menuBtn.setOnClickListener(new  OnClickListener() {
				public void onClick(View v) {
					showMenu(v);
					itemSelectedIndex  = position;
				}
			});
            
            return convertView;
	    }

		private void showNote(String note) {
			InfoDialog alert = new InfoDialog(ctx);
			// Notes that begin with `two_order` have that prefix removed and get a dedicated icon.
			if (note.startsWith("two_order")) {
				note = note.replace("two_order", "");
				alert.setIcon(R.drawable.twoorder_logo);
			}
			alert.setMessage(note);
			alert.setCancelable(true);
			alert.setPositiveButton("Ok", () -> alert.dismiss());
			alert.show();

		}
	    
	    /**
	     * Copies the given array into the adapter's list and asks the grid to redraw.
	     */
	    public void refresh(DeskClientList.ClienteBanco[] parks) {
	    	parcheggiati.clear();
	        
	        for(int i=0; i < parks.length; i++)
	        	parcheggiati.add(parks[i]);
	        notifyDataSetChanged();
	    }

	    /**
	     * View holder to keep reference to all views so scrolling is smoother
	     */
	    class ViewHolder
	    {
	    	public TextView name;
	    	public TextView amount;
	    	public TextView pcs;
	    	ImageButton payBtn;
	    	ImageButton infoBtn;
	    	ImageButton editBtn;
	    	ImageButton menuBtn;
	    	
	    	/**
	    	 * Amount and item count of the bound customer, cached so the visibility choice below
	    	 * can read them.
	    	 */
	    	public double clientAmount;
	    	public int clientPcs;
	    }
	}

	protected void editClientName(final int index){
		// The customer is captured when the dialog is built, so a list reload while editing
		// doesn't change which entry is renamed.
		final DeskClientList.ClienteBanco c = parks[index];
		final CustomAlertDialog cad = new CustomAlertDialog(ctx);
		
        cad.setTitle(R.string.edit);
        
        cad.setIcon(R.drawable.warning_red);
        
        cad.setNegativeButton(ctx.getString(R.string.cancel), new CustomAlertDialog.OnNegativeButtonPressedListener() {
			@Override
			public void onNegativeButtonPressed() {
				cad.dismiss();
			}
		});
        
        // The current name is shown as a hint; the text typed on confirmation becomes the new
        // name.
        cad.setHint(c.name);
		
		cad.setPositiveButton(ctx.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
			@Override
			public void onPositiveButtonPressed() {
				String value = cad.getText();
				updatePark(c, value);
				cad.dismiss();
			}
		});
	}

	private void updatePark(final DeskClientList.ClienteBanco c, final String value){
		// A `null` or empty value is ignored. Otherwise the name is set on the customer object and
		// that object is sent to the server.
		if(value != null && value.length() > 0){
		   	c.name = value;
		   	showProgressDialog();
			new ServerAccountsAPIClient(ctx).editPark(new AccountsAPIClient.OnSuccessListener() {
				@Override
				public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
					if (resData.getCode() != 0) {
						Utils.genericAlert(ctx, resData.getResponse());
						dismissProgressDialog();
					}
					else {
						parks = (DeskClientList.ClienteBanco[]) resData.getResponseData();
						// The server returns the full list. Sorting refreshes the grid and closes
						// the progress dialog, and the next line refreshes it once more.
						ordinaClientiBanco();
						refreshGrid(true);
					}
				}
			}, new AccountsAPIClient.OnErrorListener() {
				@Override
				public void onError(AccountsAPIClient.HTTPResponse response) {
					Utils.errorToast(ctx);
					dismissProgressDialog();
				}
			}, c);
		}
	}
	
	/**
	 * Entry point from a cell's pay button. A total of exactly 0 is skipped, and
	 * `closeTabWithoutConfirm` skips the first question.
	 */
	protected void payClientBill(final int itemSelectedIndex) {
		if(parks[itemSelectedIndex].getTotalAmount() == 0)
			return;
		if(Configs.closeTabWithoutConfirm)
			gestionePayBillBanco(itemSelectedIndex);
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    	builder.setMessage(ctx.getString(R.string.ask_pagamento_cliente) + " " + parks[itemSelectedIndex].name + "?").setTitle(ctx.getString(R.string.bill_load))
			       .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
				           	long contoId = parks[itemSelectedIndex].getContoId();
				           	dialog.cancel();
				           	gestionePayBillBanco(itemSelectedIndex);
			           }
			       })
			       .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Always asks whether the customer should be deleted after payment. The answer is stored in
	 * the host before the bill goes to payment.
	 */
	private void gestionePayBillBanco(final int itemSelectedIndex){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    	builder.setMessage(ctx.getString(R.string.ask_delete_customer_after_payment)).setTitle(ctx.getString(R.string.bill_closed))
		       .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						PosGestioneConti mainCtx = (PosGestioneConti) ctx;
						mainCtx.setIsToDeleteCustomerParkAfterPayment(true);
						mainCtx.closeToPayBillBanco(parks[itemSelectedIndex].getContoId());
		           }
		       })
		       .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						PosGestioneConti mainCtx = (PosGestioneConti) ctx;
						mainCtx.setIsToDeleteCustomerParkAfterPayment(false);
						mainCtx.closeToPayBillBanco(parks[itemSelectedIndex].getContoId());
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Stores the caller's list objects themselves. Later edits here, such as the added cover line
	 * or the sent flags, are visible to the host through the same lists.
	 */
	public void setData(Conto contoSospeso, POSBillItemList posBillItemListSospesa,
						ArrayList<POSBillItem> blistToBeSave,
						ArrayList<POSBillItem> slistToBeSave,
						ArrayList<POSBillItem> slistHistoryToBeSave) {
		this.contoSospeso = contoSospeso;
		this.posBillItemListSospesa = posBillItemListSospesa;
		this.blistToBeSave = blistToBeSave;
		this.slistToBeSave = slistToBeSave;
		this.slistHistoryToBeSave = slistHistoryToBeSave;
	}
	
	public void resetData() {
		contoSospeso = null;
		posBillItemListSospesa = null;
		blistToBeSave = null;
		slistToBeSave = null;
		slistHistoryToBeSave = null;
	}
	
    /**
     * Empty hook with the reopen-table arguments.
     */
    protected void onReopenTableHook(Context ctx, POSBillItemList billItemsList,
    		Conto conto, Documento doc, Operator op)
    {
		
    }

	// Daily stock
	private DailyStockManager dailyStockManager;
	private Boolean canManageDailyStock(POSBillItem item) {
		return canManageDailyStock(item.itemCategory, item.itemSaleMeasure);
	}
	
    /**
     * True only when the warehouse vertical is active, the operator is an admin, the category is
     * above 0 and the sale measure is 0.
     */
    private Boolean canManageDailyStock(long category, int saleMeasure){
    	return VerticalsManager.getInstance().isActive("_WHO") && operator.getIsAdmin()&&
    			( category > 0 && 
    					saleMeasure == 0) ? true : false;
	}

    private void increaseProductDailyStock(POSBillItem item, int qty){
		dailyStockManager.increaseDailyStock(item.itemId,qty);
	}
    
    /**
     * For each returned item that qualifies, adds its full quantity back to that product's daily
     * stock.
     */
    private void performRestoreDailyStock(List<POSBillItem> blistSospeso){
    	if(dailyStockManager == null)
    		dailyStockManager = new DailyStockManager();

    	for(POSBillItem item : blistSospeso){
			if(canManageDailyStock(item))
				increaseProductDailyStock(item,item.itemQuantity);
		}
    }
}
