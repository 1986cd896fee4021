/*
 * Hosts the bill-management screen: a pager with the tables page and the customer-park page, or
 * only the take-away page when started on that page. The caller's extras pick the start page, the
 * operator, an optional suspended bill and the item lists to save, and loadData hands these to
 * every page that exists. The chosen bill goes back to the caller as a result code plus extras,
 * followed by finish. While the screen is resumed, a handler reloads rooms and the customer grid
 * every 30 seconds, bus events are routed to the matching page, and card, iButton or logout-timer
 * triggers end the screen with RESULT_LOGOUT. The suspended bill (contoSospeso) and the bill being
 * moved (contoDaSpostare) are shared state that the pages drive through the
 * iniziaSospeso/annullaSospeso/completaSospeso and
 * iniziaSpostamento/annullaSpostamento/completaSpostamento calls.
 */
package com.ixvibex.pos.order;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.Administration;
import com.ixvibex.pos.admin.Archives;
import com.ixvibex.pos.admin.fidelity.SA.SAFidelityBalanceActivity;
import com.ixvibex.pos.admin.log.ViewLog;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.push_notifications.CommandType;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.frontend.AllarmeScorteDlg;
import com.ixvibex.pos.frontend.FunzioniCassaDlg;
import com.ixvibex.pos.frontend.StockUtilitiesDialog;
import com.ixvibex.pos.frontend.TurniDlg;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.hotel.Hotel5Stelle;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSKeyValue;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.httpd.rest.data.WSSwitchedAccounts;
import com.ixvibex.pos.httpd.twoOrder.TwoOrderInquiry;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.hw.ibutton.Ibutton;
import com.ixvibex.pos.hw.serial.IbuttonSerial;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.stats.Statistics;
import com.ixvibex.pos.take_away.GestioneTakeAway;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.ui.IButton;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.ui.components.CustomViewPager;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the warehouse query listener so that stock-consumption callbacks can open the
 * low-stock alarm dialog. It is registered only while resumed and only when the "_WHO" vertical is
 * active.
 */
public class PosGestioneConti extends Activity
implements WharehouseManager.WharehouseQueryListener{
	
	/**
	 * Request code for the Archives activity; its result reloads rooms and the customer grid in
	 * onActivityResult.
	 */
	private static final int START_ARCHIVES = 1002;
	/**
	 * Request code for the Administration activity; onActivityResult handles it the same way as
	 * START_ARCHIVES.
	 */
	public static final int START_CONFIGS = 4;
	/**
	 * Request code that onActivityResult accepts but takes no action for.
	 */
	public static final int START_DBSERVER_CONFIGS = 5;
	/**
	 * Result code set by logOut; the caller also receives the suspended bill id under
	 * CONTO_SOSPESO.
	 */
	public static final int RESULT_LOGOUT = 6;
	
	/**
	 * Intent extra keys read in init: start page index, suspended bill id (0 when absent) and
	 * operator id.
	 */
	public static final String START_PAGE = "start_page";
	public static final String CONTO_SOSPESO = "conto_sospeso";
	public static final String USER_ID = "userId";
	/**
	 * Page indices. Values 0 and 1 build the tables and customer pages together; 2 selects
	 * take-away-only mode, where the adapter holds at most one view.
	 */
	public static final int PAGE_TAVOLI = 0;
	public static final int PAGE_CLIENTI = 1;
	public static final int PAGE_TAKEAWAY = 2;
	
	/**
	 * Key for the bill id returned with the RESULT_PICKED_BILL_* codes below.
	 */
	public static final String REF_CONTO = "refConto";
	public static final int RESULT_PICKED_BILL_CLIENTE = 2;
	public static final int RESULT_PICKED_BILL_TAVOLO = 3;
	public static final int RESULT_PICKED_BILL_TA = 7;
	public static final String DELETE_CUSTOMER_AFTER_PAYMENT = "DELETE_CUSTOMER_AFTER_PAYMENT";

	/**
	 * Set through setIsToDeleteCustomerParkAfterPayment and read only by closeToPayBillBanco,
	 * which adds DELETE_CUSTOMER_AFTER_PAYMENT to the result.
	 */
	private boolean isToDeleteCustomerParkAfterPayment = false;
	
	CustomViewPager viewPager;
	MyPagerAdapter adapter;	
	/**
	 * Built by loadData from the suspended bill. completaSospeso uses it to reset the customer
	 * display, and it stays null when no suspended bill was passed.
	 */
	public POSBillItemList posBillItemList;	
	
	/**
	 * Page views. Tables and customers exist unless the start page is PAGE_TAKEAWAY; take-away
	 * exists only in that mode and only with "_TAW" active. Every caller checks for null except
	 * the paths noted below.
	 */
	GestioneTavoli pageTavoli = null;
	GestioneClienti pageClienti = null;
	GestioneTakeAway pageTakeAway = null;
	/**
	 * Activity alias used by the anonymous listeners and API callbacks.
	 */
	Context ctx = this;

	private TextView progressText;
		
	/**
	 * Loaded from the USER_ID extra. init and most handlers dereference it directly, so a caller
	 * that starts this screen without extras gives a null operator.
	 */
	private Operator operator;
	/**
	 * 0 means no suspended bill. Conto.PENDING_BILL builds a local placeholder bill; any other
	 * positive value is fetched from the server.
	 */
	private long contoSospesoID;

	/**
	 * Non-null while a suspended bill waits to be parked. The back paths return RESULT_CANCELED
	 * instead of RESULT_OK while it is set.
	 */
	public Conto contoSospeso = null;

	/**
	 * Bill picked for a move: locked on the server by iniziaSpostamento, then unlocked by
	 * annullaSpostamento or simply cleared by completaSpostamento.
	 */
	public Conto contoDaSpostare = null;
	
	private OperatorService operatorService;

	private SANFCExtended nfc;
	
	/**
	 * Empty lists by default; when extras exist they are replaced by the "blist", "slist" and
	 * "slistHistory" values, then shared with each page by loadData.
	 */
	ArrayList<POSBillItem> blistToBeSave, slistToBeSave;
	ArrayList<POSBillItem> slistHistoryToBeSave;
	
	/**
	 * Handle returned by addListenerC; needed to remove the card listener on logout and destroy.
	 */
	private String authListenerId = null;
	
	private UIStyle style;

	/**
	 * Created in onResume and cleared in onPause and onDestroy, so the periodic refresh runs only
	 * while the screen is in the foreground.
	 */
	private Handler mHandler;
	/**
	 * 30 * 1000 = 30000 ms between automatic refreshes.
	 */
	private static final long UPDATE_INTERVAL = (long) (30*1000);
	/**
	 * Periodic refresh: quiet reloads of rooms and the customer grid (false argument), then it
	 * reposts itself.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
	    public void run() {
	        if (pageTavoli != null) pageTavoli.loadRooms(false);
	        if (pageClienti != null) pageClienti.updateCustomerGrid(false);
	        // Reposting keeps the cycle alive until removeCallbacksAndMessages(null) drops the
	        // pending post.
	        mHandler.postDelayed(this, UPDATE_INTERVAL);
	    }
	};

	/**
	 * Warehouse listener callback; nothing to do on this screen.
	 */
	@Override
    public void onDatabaseLoaded() {
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so getInstance returns null once the screen is gone.
		instance = null;

		// Drops any pending refresh; the handler may already be null after onPause.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		// The singleton is fetched again here, so the listener is removed even when initNFC's
		// delayed post had not yet run when nfc was last read.
		nfc = SANFCExtended.getInstance();
	    if (nfc != null) {
			nfc.removeListenerC(authListenerId);
		}
		// Mirrors the registration in onResume, which happens only when "_WHO" is active.
		if(VerticalsManager.getInstance().isActive("_WHO"))
			WharehouseManager.getManager("ordinazioni.db").removeQueryListener(this);
		// Balances the register call made in onResume.
		EventBus.getDefault().unregister(this);
		LogoutTimerGestioneConti.getInstance(null);
	}

	/**
	 * Static handle to the current screen, set in onCreate and cleared in onDestroy.
	 */
	static PosGestioneConti instance;
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the default view state is saved; the pages and the suspended bill are rebuilt from
        // the intent in init.
        super.onSaveInstanceState(outState);
	}

	public static PosGestioneConti getInstance() {
		return instance;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Set before init so code reached during init can already find this screen through
		// getInstance.
		instance = this;
		init();
    }
	
	/**
	 * Registers the card listener after a 1000 ms delay. A swiped card whose id matches the
	 * operator's NFC id, ignoring case, logs out; any other card shows a "wrong user" toast.
	 */
	private void initNFC() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				nfc = SANFCExtended.getInstance();

				authListenerId = nfc.addListenerC(new SANFCExtended.NFCListener() {

					@Override
					public void onCardSwiped(final String idDallas) {

							 // The swipe callback is moved to the UI thread before it shows toasts
							 // or finishes the activity.
							 PosGestioneConti.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A missing NFC id is replaced with an empty value so toString
									// does not fail.
									CharSequence nfcId = operator.getNfcId();
									if (nfcId == null) {
										nfcId = "";
									}
									if (idDallas.equalsIgnoreCase(nfcId.toString())) {
										// The listener is removed first so a repeated swipe cannot
										// start a second logout.
										nfc.removeListenerC(authListenerId);
										logOut();
									}
									else {
										Utils.customToast(PosGestioneConti.this, "wrong user", Toast.LENGTH_SHORT);
									}
								}
							});
					}

					// Reader errors are ignored; the listener stays registered.
					@Override
					public void onError(int i) {

					}
				});
			}
		}, 1000);
	}

	// called once at activity creation
    void init() {
    	// Must come first: every findViewById below depends on this layout.
    	setContentView(R.layout.conti);
		style = new UIStyle();

    	Intent activityThatCalled = getIntent();
    	Bundle extras = activityThatCalled.getExtras();
    	ImageButton backButton;
    	int intStartPage;
		// Initial-screen preference, forced to 0 when vertical 1 is inactive. A value of 1 swaps
		// the back icon, offers the shift dialog and makes back press log out.
		intStartPage = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
				PosPreferences.PREF_INITIAL_SCREEN, 0);
		if(!VerticalsManager.getInstance().isActive(1))
			intStartPage = 0;
		backButton = findViewById(R.id.tavoli_back_button);
    	if (backButton != null)
    	{
    		if(intStartPage == 1)
    		    backButton.setImageResource(R.drawable.back_to_frontend);
    	    backButton.setOnClickListener(new View.OnClickListener()
    	    {
    	    	@Override
    	    	public void onClick(View arg0)
    	    	{
    	    		Intent intent = new Intent();
    	    		// Returns RESULT_CANCELED while a suspended bill is pending so the caller
    	    		// knows it was not parked, otherwise RESULT_OK.
    	    		int result = contoSospeso != null ? RESULT_CANCELED : RESULT_OK;
    	    		setResult(result, intent);
    	    		finish();
    	    	}
    	    });
        }
		// Non-classic styles recolour every toolbar control through customizeToolbar.
		if(!style.isClassic()){
    		ViewGroup g = (ViewGroup) findViewById(R.id.conti_toolbar);
                customizeToolbar(g);
        }
        
        // Defaults for a start without extras: empty lists, no suspended bill.
        blistToBeSave = new ArrayList<POSBillItem>();
        slistToBeSave = new ArrayList<POSBillItem>();
	    slistHistoryToBeSave = new ArrayList<POSBillItem>();
        contoSospesoID = 0;
		operatorService = OperatorService.INSTANCE;
        
		int startAtPage = PAGE_TAVOLI;
		
		if(extras!=null)
		{
			// getInt returns 0 for a missing key, so a missing start page means PAGE_TAVOLI.
			startAtPage = extras.getInt(START_PAGE);
			contoSospesoID = extras.getLong(CONTO_SOSPESO, 0);
			int userId = extras.getInt(USER_ID);
			operator = operatorService.GetOperator(userId);
			blistToBeSave = (ArrayList<POSBillItem>) extras.getSerializable("blist");
			slistToBeSave = (ArrayList<POSBillItem>) extras.getSerializable("slist");
			slistHistoryToBeSave = (ArrayList<POSBillItem>) extras.getSerializable("slistHistory");
		}

		initNFC();
		
		progressText = (TextView) findViewById(R.id.conti_progress);
        progressText.setTextColor(Color.WHITE);
        progressText.setTypeface(FontUtils.light);

		// The pager is looked up here, but its adapter is set only after all pages and buttons
		// exist.
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		
		// Table and customer pages are built through the injector using the (Context, Operator)
		// constructor signature; take-away mode builds only its own page and hides the shared
		// toolbar.
		if (startAtPage != PAGE_TAKEAWAY) {
			pageTavoli = Injector.I().getInstance(GestioneTavoli.class,
					new Class<?>[]{Context.class, Operator.class},
					new Object[]{this, operator});
			pageClienti = Injector.I().getInstance(GestioneClienti.class,
					new Class<?>[]{Context.class, Operator.class},
					new Object[]{this, operator});
		} else {
			if(VerticalsManager.getInstance().isActive("_TAW"))
				pageTakeAway = GestioneTakeAway.C(this, operator);
			findViewById(R.id.conti_toolbar).setVisibility(View.GONE);
		}
		
		// A positive id means a suspended bill came in. The server fetch is asynchronous, so
		// loadData and the park bars appear after init returns; the placeholder case loads at
		// once.
		if(contoSospesoID > 0) {
			if(contoSospesoID != Conto.PENDING_BILL) {
				new ServerAccountsAPIClient(ctx).getConto(new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
						WSConto conto = (WSConto) resData.getResponseData();
						contoSospeso = conto.conto;
						loadData();
					}
				}, new AccountsAPIClient.OnErrorListener() {
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {
						Utils.genericAlert(ctx, R.string.communication_error);
					}
				}, contoSospesoID, operator.getId(), Utils.getAndroidId());
			}
			else {
				contoSospeso = new Conto(Conto.PENDING_BILL);
				loadData();
			}
		}
		
		if (intStartPage == 1) {
			// Offered only with shifts active, the start preference at 1, and an operator allowed
			// to open shifts and use them. The dialog appears when no shift is currently open for
			// this operator.
			if(Shifts.isActivated()
					// controlla in configurazione che sia attivo il permesso di apertura turno solo per l'operatore or everyone
					&& (operator.getOpenTurnOperator() == 1 || operator.getOpenTurnEveryone() == 1)
					&& operator.getCanUseShifts()) {
				// check shift presence and open shift dialog
				Shifts.getCurrentShift(operator.getId(), shift -> {
					if(shift == null) {
						TurniDlg turnDlg = new TurniDlg(ctx, operator);
						turnDlg.show();
						// The open-shift dialog is pushed directly when Main holds a shift id
						// other than -1 and one of the operator's shift flags differs from the
						// values tested.
						if(Main.getInstance().shiftId != -1
								&& (operator.getOpenTurnOperator() != 1
								|| operator.getWithdrawFromPosOperator() != 0
								|| operator.getTransferWalletOperator() != 0))
							turnDlg.apriTurnoDialog();
					}
				});
			}

		}
		
		
		ImageButton archiveMenuButton = (ImageButton) findViewById(R.id.tables_archive_button);
    	if (archiveMenuButton != null) {
    		// Each toolbar button below is wired only when the operator or configuration allows
    		// it, and hidden otherwise.
    		if(operator.getModificaArchivi() ==1){
    			archiveMenuButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx, Archives.class);
						intent.putExtra(USER_ID, operator.getId().intValue());
						startActivityForResult(intent, START_ARCHIVES);
						
					}
				});
    		} else
    			archiveMenuButton.setVisibility(View.GONE);
        }
		
		ImageButton configMenuButton = (ImageButton) findViewById(R.id.tables_config_button);
    	if (configMenuButton != null) {
    		if(operator.getIsAdmin()) {
    			configMenuButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx, Administration.class);
				    	intent.putExtra(USER_ID, operator.getId().intValue());
						startActivityForResult(intent, START_CONFIGS);
	    			}
				});
    		} else
    			configMenuButton.setVisibility(View.GONE);
    	}
		
		ImageButton networkConfigMenuButton = (ImageButton) findViewById(R.id.tables_network_config_button);
    	
    	ImageButton tables_stats_button = (ImageButton) findViewById(R.id.tables_stats_button);
    	if (tables_stats_button != null) {
    		// Statistics needs both analytics support in Configs and operator flag 1.
    		if(Configs.businessAnalyticsSupport
					&& operator.getStatistiche() ==1){
    			tables_stats_button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				    	Intent intent = new Intent(ctx, Statistics.class);
				    	intent.putExtra(USER_ID, operator.getId().intValue());
				    	ctx.startActivity(intent);
	    			}
				});
    		} else
    			tables_stats_button.setVisibility(View.GONE);
    	}

    	ImageButton tables_docs_button = (ImageButton) findViewById(R.id.tables_docs_button);
    	if (tables_docs_button != null) {
    		if(Configs.statsSupport){
				tables_docs_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
				    	// The injector resolves which Docs subclass to start.
				    	Intent intent = new Intent(ctx, Injector.I().getActualClass(Docs.class));
						intent.putExtra(USER_ID, operator.getId().intValue());
						ctx.startActivity(intent);
					}
				});
    		} else
    			tables_docs_button.setVisibility(View.GONE);
    	}
    	
		ImageButton tables_stock_button = (ImageButton) findViewById(R.id.tables_stock_button);
		// Stock utilities button is shown only with the "_WHO" vertical.
		if (VerticalsManager.getInstance().isActive("_WHO")) {
				tables_stock_button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							StockUtilitiesDialog dialog = new StockUtilitiesDialog(PosGestioneConti.this);
							dialog.show();
					}
				});
		} else {
			tables_stock_button.setVisibility(View.GONE);
		}

		ImageButton tillFunctionsButton = (ImageButton) findViewById(R.id.tables_till_button);
    	if (tillFunctionsButton != null) {
    		// A till-functions flag of 0 hides the button; any other value opens the injected
    		// dialog.
    		if(operator.getFunzioniCassa()==0)
    			tillFunctionsButton.setVisibility(View.GONE);
			else
				tillFunctionsButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FunzioniCassaDlg dlg = Injector.I().getInstance(FunzioniCassaDlg.class,
								new Class<?>[]{Context.class, Operator.class},
								new Object[]{ctx, operator});
						dlg.show();
					}
				});
    	}
    	
    	ImageButton logButton = (ImageButton) findViewById(R.id.tables_log_button);
    	if (logButton != null) {
    		// Operators with id 1 or 2 see the log button; every higher id is treated as a simple
    		// user.
    		if(operator.getId() > 2){//utente semplice
    			logButton.setVisibility(View.GONE);
    		} else {
				logButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				    	Intent intent = new Intent(ctx, ViewLog.class);
						ctx.startActivity(intent);
	                    
	    			}
				});
    		}
    	}

        ImageButton fidelityButton = (ImageButton) findViewById(R.id.tables_fidelity_button);
        // With "_FID" active, the fidelity balance screen opens only while at least one USB device
        // is attached; otherwise the tap does nothing.
        if (fidelityButton != null && VerticalsManager.getInstance().isActive("_FID")) {
            fidelityButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UsbManager manager = (UsbManager) PosGestioneConti.this.ctx.getSystemService(Context.USB_SERVICE);
                    if (!manager.getDeviceList().isEmpty()) {
						Intent intent = new Intent(PosGestioneConti.this.ctx, SAFidelityBalanceActivity.class);
						PosGestioneConti.this.ctx.startActivity(intent);
					}
                }
            });
        }
        
        ImageButton trn_btn = (ImageButton) findViewById(R.id.tables_shift_button);
		if (trn_btn != null) {
			// Shift button requires active shifts plus both the shift-permission and
			// can-use-shifts flags.
			if (Shifts.isActivated() && operator.getHasShiftPermissions() && operator.getCanUseShifts()) {
				trn_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TurniDlg turni_dlg = new TurniDlg(ctx, operator);
						turni_dlg.show();
	    			}
				});
			} else
				trn_btn.setVisibility(View.GONE);
		}
        
        ImageButton cassetto_btn = (ImageButton) findViewById(R.id.tables_cassetto_button);
		if (cassetto_btn != null) {
			cassetto_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					aperturaCassetto();
                    
    			}
			});
		}
		
		ImageButton logout_btn = (ImageButton) findViewById(R.id.tables_logout_button);
		if (logout_btn != null) {
			logout_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					logOut();
					
    			}
			});
		}

		Button hotel_button = (Button) findViewById(R.id.tavoli_hotel_button);
		// The hotel plan button is wired only when the hotel service is enabled; customizeToolbar
		// makes it visible in that case.
		if (hotel_button != null && Hotel5Stelle.serviceEnabled()) {
			hotel_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showHotelPlan();
				}
			});
		}

		ImageButton tavoli_refresh_button = (ImageButton) findViewById(R.id.tavoli_refresh_button);
		if (tavoli_refresh_button != null) {
			tavoli_refresh_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Manual refresh reloads the table plan and the customer grid, and also runs
					// the second-order inquiry when that is configured.
					updatePianoTavoli();
					updateGridClienti();
				}
			});
		}

		TextView operatorNameView = (TextView) findViewById(R.id.tables_operator);
		if (operatorNameView != null) {
			operatorNameView.setText(operator.getName());
			operatorNameView.setTypeface(FontUtils.bold);
			// The modern style tints the left drawable and the text; other styles tint the
			// background instead.
			if(style.isModern()) {
				int blueGrey800 = getResources().getColor(R.color.md_blue_grey_800);
				operatorNameView.getCompoundDrawables()[0].mutate().setColorFilter(blueGrey800, PorterDuff.Mode.SRC_ATOP);
				operatorNameView.setTextColor(blueGrey800);
			}else
				operatorNameView.getBackground().mutate().setColorFilter(getResources().getColor(R.color.md_blue_100), PorterDuff.Mode.SRC_ATOP);
		}
		
    	// back button take aways
    	if(pageTakeAway != null) {
    		// The take-away page has its own back button, with the same CANCELED/OK rule as the
    		// toolbar one.
    		backButton = (ImageButton) pageTakeAway.findViewById(R.id.ta_back_button);
    		if (backButton != null) {
    			backButton.setOnClickListener(new View.OnClickListener()  {
    				@Override
    				public void onClick(View arg0) {
    					Intent intent = new Intent();
    		    		int result = contoSospeso != null ? RESULT_CANCELED : RESULT_OK;
    		    		setResult(result, intent);
    		    		finish();
    				}
    			});
    		}
    	}

    	try {
    		// Fallback for readers that type codes as keystrokes: used only when neither the USB
    		// nor the serial iButton reader is running, and only in table/customer mode.
    		if(!IbuttonUSB.isRunning() && !IbuttonSerial.isRunning()) {
				if(pageTavoli != null && pageClienti != null) {
					final EditText iButtonCodeTavoli = (EditText) findViewById(R.id.iButtonInput);
					iButtonCodeTavoli.setVisibility(View.VISIBLE);
					if (iButtonCodeTavoli != null) {
						final IButton iButton = new IButton();
						TextWatcher enterButtonCode = new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								// 1 means the read code requests a logout
								if (iButton.parse(s) == 1) {
									// The watcher is detached before logOut so later text changes
									// cannot trigger another logout.
									iButtonCodeTavoli.removeTextChangedListener(this);
									logOut();
								}
							}
						};
						// TYPE_NULL keeps the soft keyboard from opening for this hidden code
						// field.
						iButtonCodeTavoli.setInputType(InputType.TYPE_NULL);
						iButtonCodeTavoli.addTextChangedListener(enterButtonCode);
					}
				}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

        // The adapter content depends on startAtPage; see MyPagerAdapter.
        adapter = new MyPagerAdapter(this, startAtPage);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
			}
        });
        setPage(startAtPage);
        // When vertical 1 is inactive and the screen starts on the customer page, swiping back to
        // tables is blocked.
        if(!VerticalsManager.getInstance().isActive(1) && startAtPage == PAGE_CLIENTI){
			viewPager.setPagingEnabled(false);
		}
		// Makes sure the serial iButton singleton exists before onResume attaches its removal
		// listener.
		IbuttonSerial.getInstance(ctx);
    }

	private void showHotelPlan() {

		// Opened with no preselected item; dismissing needs no follow-up.
		HotelPlanDialog dialog = new HotelPlanDialog(ctx, null, operator);
		dialog.setOnDismissListener(dialog1 -> {

		});
		dialog.show();

	}

	/**
	 * Recursively recolours the toolbar: logout gets a red lock icon, back is red, other image
	 * buttons are blue-grey, the hotel button is shown in red when its service is enabled, and
	 * nested groups are processed the same way.
	 */
	private void customizeToolbar(ViewGroup g){
    	g.setBackgroundColor(getResources().getColor(R.color.md_grey_50));
    	g.setPadding(5,5,5,5);
		for (int i = 0; i < g.getChildCount(); i++) {
		    View view = g.getChildAt(i);
		    if(view instanceof ImageButton){
				ImageButton iv = (ImageButton) g.getChildAt(i);
				if(iv.getId() == R.id.tables_logout_button) {
					iv.setImageResource(R.drawable.pos_settings_lock_white);
					iv.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.md_red_600), PorterDuff.Mode.SRC_ATOP);
				} else if(iv.getId() == R.id.tavoli_back_button) {
					((ImageButton) g.getChildAt(i)).getDrawable().mutate().setColorFilter(getResources().getColor(R.color.md_red_600), PorterDuff.Mode.SRC_ATOP);
				} else {
					((ImageButton) g.getChildAt(i)).getDrawable().mutate().setColorFilter(getResources().getColor(R.color.md_blue_grey_500), PorterDuff.Mode.SRC_ATOP);
				}
			} else if(view instanceof Button){
				Button b = (Button) g.getChildAt(i);
				if((b.getId() == R.id.tavoli_hotel_button) && Hotel5Stelle.serviceEnabled()){
					b.setVisibility(View.VISIBLE);
					b.setTextColor(getResources().getColor(R.color.md_red_600));
					b.getCompoundDrawables()[1].mutate().setColorFilter(getResources().getColor(R.color.md_red_600), PorterDuff.Mode.SRC_ATOP);
				}
			} else if(view instanceof TextView){

			} else if(view instanceof ViewGroup){
				ViewGroup y = (ViewGroup) g.getChildAt(i);
				customizeToolbar(y);
			}
		}

	}

	/**
	 * Runs on the main thread because each case touches page views. A sender equal to
	 * Configs.clientIndex marks this device's own event, so most cases skip toasts or updates for
	 * it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event){
		// Codes for table events go to pageTavoli, and codes 4, 7, 11, 14, 15 and 22 go to
		// pageClienti, only when that page exists. In the take-away-only layout they are skipped.
		switch (event.code){
			case 1:
			case 2:
			case 21:
			case 23:
				WSRoomTable t = (WSRoomTable)event.data;

				// Codes 1, 2, 21 and 23 only forward the table and its code to the tables page.
				android.util.Log.d("onMessageEvent", "status change " + t.getLockerOperatorId());
				if (pageTavoli != null)
					pageTavoli.updateTableStatus(t, event.code);
				break;

			case 3:
				WSRoomTable tclose = (WSRoomTable)event.data;
				android.util.Log.d("onMessageEvent", "status change " + tclose.id);
				if (pageTavoli != null)
					pageTavoli.updateTableStatus(tclose, event.code);
				if(event.sender != Configs.clientIndex) {
					Utils.notificationToast(ctx, ctx.getString(R.string.order) + " " +
							ctx.getString(R.string.table) + " " + tclose.getTableDescription(),
							R.drawable.edit_circle_white);
					if (pageTavoli != null)
						pageTavoli.updateRoomCounters();
				}
				break;

			case 4:
				DeskClientList.ClienteBanco c = (DeskClientList.ClienteBanco) event.data;
				android.util.Log.d("onMessageEvent", "status change " + c.id);
				if (pageClienti != null)
					pageClienti.updateParkStatus(c, event.code);
				if(event.sender != Configs.clientIndex)
					Utils.notificationToast(ctx, ctx.getString(R.string.order) + " " +
							ctx.getString(R.string.customer) + " " + c.name, R.drawable.edit_circle_white);
				break;
			case 14:
            case 15:
                c = (DeskClientList.ClienteBanco) event.data;
                android.util.Log.d("onMessageEvent", "status change " + c.id);
                if (pageClienti != null)
                    pageClienti.updateParkStatus(c, 9);
				break;
			case 8:
				Utils.notificationToast(ctx, Toast.LENGTH_LONG, ctx.getString(R.string.reset_eseguito), R.drawable.warning_white);
				updateGridClienti();
				updatePianoTavoli();
				if(pageTakeAway != null)
					pageTakeAway.updatePlan();
				break;
			case 9:
				// Code 9 moves a bill between two places. Source and destination are updated
				// separately because either can be a table or a park; it needs both pages, since
				// pageTavoli.rooms feeds the move notice.
				if(event.sender != Configs.clientIndex && pageTavoli != null && pageClienti != null) {
					WSSwitchedAccounts syncAccounts = (WSSwitchedAccounts) event.data;
					// type 0 is a table, otherwise a customer park
					if (syncAccounts.srcType == 0)
						pageTavoli.updateTableStatus(syncAccounts.srcTable, event.code);
					else
						pageClienti.updateParkStatus(syncAccounts.srcPark, event.code);
					if (syncAccounts.dstType == 0)
						pageTavoli.updateTableStatus(syncAccounts.dstTable, event.code);
					else
						pageClienti.updateParkStatus(syncAccounts.dstPark, event.code);
					Utils.notificationMove(ctx, syncAccounts, pageTavoli.rooms);
				}
				break;
			case 11:
				c = (DeskClientList.ClienteBanco) event.data;
				if(event.sender != Configs.clientIndex && pageClienti != null)
					pageClienti.updateParkStatus(c, event.code);
				break;
			case 10:
				WSRoomTable table = (WSRoomTable) event.data;
				if (pageTavoli != null)
					pageTavoli.updateTableStatus(table, event.code);
				Utils.notificationToast(ctx, ctx.getString(R.string.order) + " " +
						ctx.getString(R.string.table) + " " + table.getTableDescription(),
						R.drawable.edit_circle_white);
				if (pageTavoli != null)
					pageTavoli.updateRoomCounters();
				break;
			case 12:
				WSRoomTable tdeleted = (WSRoomTable) event.data;
				android.util.Log.d("onMessageEvent", "status change " + tdeleted.id);
				if (pageTavoli != null)
					pageTavoli.updateTableStatus(tdeleted, event.code);
				if(event.sender != Configs.clientIndex) {
					Utils.notificationToast(ctx, Toast.LENGTH_LONG, ctx.getString(R.string.cancellazione) + " " +
							ctx.getString(R.string.table) + " " + tdeleted.getTableDescription(),
							R.drawable.trash_white);
					if (pageTavoli != null)
						pageTavoli.updateRoomCounters();
				}
				break;
			case 7:
				// Unboxing requires event.data to be an Integer; only the grid refresh follows.
				int clienteId = (Integer) event.data;
				if(event.sender != Configs.clientIndex && pageClienti != null) {
					pageClienti.updateCustomerGrid(false);
				}
				break;
			case 5:
				Conto conto = (Conto)event.data;
				String description = conto.getTableDescription();
				// The room name is appended only when the tables page has more than one room, e.g.
				// table "5" in room "Terrace" becomes "5 - Terrace".
				if(conto.isRealTable() && pageTavoli != null && pageTavoli.rooms.length > 1) {
					String roomDescription = conto.getRoomDescription();
					if (roomDescription != null)
						description = description + " - " + roomDescription;
				}
				Utils.notificationToast(ctx, 2, ctx.getString(R.string.bill_cashed) + " " + description,
						R.drawable.cashier_white);
				updateGridClienti();
				updatePianoTavoli();
				break;
			case 13:
				if(event.sender != Configs.clientIndex) {
					Conto pCont = (Conto)event.data;
					Utils.notificationToast(ctx, Toast.LENGTH_LONG, ctx.getString(R.string.bill_closed) + " " + pCont.getTableDescription(),
							R.drawable.trash_white);
					updateGridClienti();
					updatePianoTavoli();
					updateTakeaway();
				}
				break;
			case 22:
				if (pageClienti != null)
					pageClienti.updateCustomerGrid();
				break;
			case 16:
				// popup TakeAway notifica + aggiornamento griglia
				TABooking takeawayB = (TABooking) event.data;
				// Take-away notices for codes 16 to 18 show only for events from other clients.
				if(event.sender != Configs.clientIndex) {
					if (pageTakeAway != null) {
						pageTakeAway.updateTakeawayStatus(takeawayB, event.code);
					}
					Utils.notificationToast(ctx, ctx.getString(R.string.ta_order_created)
							+ " " + takeawayB.customerName, R.drawable.bag_white);
				}
				break;
			case 17:
				// popup TakeAway notifica + aggiornamento griglia
				int takeawayDId = (Integer) event.data;
				if(event.sender != Configs.clientIndex) {
					if (pageTakeAway != null) {
						pageTakeAway.removeDeleted(takeawayDId, event.code);
					}
					Utils.notificationToast(ctx, Toast.LENGTH_LONG, ctx.getString(R.string.cancellazione)
							+ " " + ctx.getString(R.string.take_away_order), R.drawable.bag_white);
				}
				break;
			case 18:
				// popup per comanda take away + aggiornamento griglia
				TABooking modifiedTakeaway = (TABooking) event.data;
				if(event.sender != Configs.clientIndex) {
					updateTakeaway();
					Utils.notificationToast(ctx, ctx.getString(R.string.ta_order_modified)
							+ " " + modifiedTakeaway.customerName, R.drawable.bag_white);
				}
				break;
			case 19:
				// aggiornamento griglia
				Conto contoTA = (Conto)event.data;
				String descriptionTA = contoTA.getTableDescription();
				// Code 19 shows a notice for a cashed take-away bill, whichever client sent it,
				// then refreshes the take-away plan.
				Utils.notificationToast(ctx, 2, ctx.getString(R.string.bill_cashed) + " " + descriptionTA,
						R.drawable.cashier_white);
				updateTakeaway();
				break;
			case 20:
				WSKeyValue kv = (WSKeyValue) event.data;
				Utils.notificationToast(ctx, Toast.LENGTH_LONG, kv.value, R.drawable.info);
				updateGridClienti();
				updatePianoTavoli();
				break;


		}

		// Runs after every event, including codes with no case, and asks the push manager to
		// broadcast bill and table refresh commands.
		PosApplication.getInstance().getPushNotificationManager().broadcastCommands(
                CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

    /**
     * Hooks called on two specific platform models from onResume and onPause; both bodies are
     * empty.
     */
    private void endIbtn(){
    }

    private void startIbtn(){
    }

	/**
	 * Opens the cash drawer through the fiscal printer on fiscal builds, otherwise through a print
	 * utility task. Either way a drawer event is recorded for the current operator.
	 */
	private void aperturaCassetto(){
		if(Platform.isFiscalVersion()){
			RCHFiscalPrinterComm pc = new RCHFiscalPrinterComm(ctx, null, Static.fiscalPrinter);
			pc.command = RCHFiscalPrinterCommAbstract.CASSETTO_CMD;
			pc.execute();
		} else{
			POSPrintUtilityTask print_task = new POSPrintUtilityTask
			(ctx, 8, null, false);
			print_task.addCmd(1);
			print_task.execute();
		}
		// The log entry is created whichever branch sent the drawer command.
		LogEntry log_entry = LogEntry.createEntry();
		log_entry.event = LogEntry.LogEvent.EVENT_DRAWER;
		log_entry.operatorId = operator.getId();
		log_entry.description = getString(R.string.cassetto);
		POSLog log = new POSLog(log_entry, 1);
    }
    
    // called each time the activity gets the focus
    @Override
    public void onResume() {
        super.onResume();
        
        // Removing the operator's iButton from either reader logs out. Both listeners use the
        // "GESTIONE_CONTI" key so onPause can remove exactly these.
        IbuttonSerial.getInstance(getApplicationContext()).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
        	@Override
        	public void onIbuttonRemoved(String ibutton_num, int operatorId) {
        		logOut();
            }
        }, "GESTIONE_CONTI");
        
        IbuttonUSB.getInstance(getApplicationContext()).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
        	@Override
        	public void onIbuttonRemoved(String ibutton_num, int operatorId) {
        		logOut();
            }
        }, "GESTIONE_CONTI");
        
		// onResume runs on every return to the foreground, so registering without this check would
		// throw on the second registration.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
        
        // Clears any system-UI visibility flags left by other screens.
        getWindow().getDecorView().setSystemUiVisibility(0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        if(Platform.isCasioV200() || Platform.isCasioV7000())
            startIbtn();
        // Starts the logout timer; onUserInteraction resets it and onPause stops it.
        LogoutTimerGestioneConti.getInstance(this).startTimer();

        // updates screen
        mHandler = new Handler();
	    mHandler.postDelayed(mUpdateTimeTask, UPDATE_INTERVAL);
		if(VerticalsManager.getInstance().isActive("_WHO"))
			WharehouseManager.getManager("ordinazioni.db").addQueryListener(this);
		// Style is recreated in case settings changed while the screen was in the background.
		style = new UIStyle();
    }
        
    @Override
    public void onPause() {
        super.onPause();
        
        // Mirrors onResume: reader listeners, timer, periodic refresh and warehouse listener are
        // all detached.
        IbuttonSerial.getInstance(getApplicationContext()).removeIbuttonRemovedListener("GESTIONE_CONTI");
        IbuttonUSB.getInstance(getApplicationContext()).removeIbuttonRemovedListener("GESTIONE_CONTI");
        if(Platform.isCasioV200() || Platform.isCasioV7000())
            endIbtn();

        LogoutTimerGestioneConti.getInstance(this).stopTimer();
        // stops runnable until resumed
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
		if(VerticalsManager.getInstance().isActive("_WHO"))
			WharehouseManager.getManager("ordinazioni.db").removeQueryListener(this);
	}
    
    @Override
    public void onUserInteraction() {
    	super.onUserInteraction();
        // Any touch or key on this screen restarts the logout countdown.
        LogoutTimerGestioneConti.getInstance(this).resetTimer();
    }
    
    /**
     * Ends the screen with RESULT_LOGOUT and the suspended bill id, or 0L when none.
     */
    public void logOut() {
        if (nfc != null) {
			nfc.removeListenerC(authListenerId);
		}
		Intent intent = new Intent();
		setResult(RESULT_LOGOUT, intent);
		intent.putExtra(CONTO_SOSPESO, contoSospeso != null ? contoSospeso.contoId : 0L);
		finish();
    }

	/**
	 * Used after events and returns from order entry; the take-away page is refreshed separately
	 * by updateTakeaway.
	 */
	public void updatePianoTavoli() {
		if (pageTavoli != null)
			pageTavoli.loadRooms();
	}

	public void updateTakeaway() {
		if (pageTakeAway != null)
			pageTakeAway.updatePlan();
	}

    public void setPage(int i){
    	viewPager.setCurrentItem(i);
    }
    
    public void showProgressDialog() {
    	progressText.setVisibility(View.VISIBLE);
    }
    
    public void dismissProgressDialog() {
    	// Hidden after a 200 ms delay, so a very short operation still shows the progress text
    	// briefly.
    	new Handler().postDelayed(new Runnable() {
    	    @Override
    	    public void run() {
    	    	progressText.setVisibility(View.GONE);
    	    }
    	}, 200);
    }

	/**
	 * Prints a pro-forma statement. The bill is read without locking; result code 401 means
	 * another operator holds it, so that operator's name is shown and nothing is printed.
	 */
	public void estrattoConto(Conto tavolo) {
		final POSBillItemList proformaBillItemList = POSBillItemList.create(ctx);
		// Opened before the asynchronous call; the callback fills its blist, slist and bill.
		proformaBillItemList.open();

		new ServerAccountsAPIClient(ctx).getContoWithoutLock(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				WSConto conto = (WSConto) resData.getResponseData();
				if(resData.getCode() == 401){
					String operatorName = OperatorList.getOperatorName(conto.conto.getLockerOperatorId());
					Utils.errorToast(ctx, ctx.getString(R.string.table_locked)+": "+operatorName);
					return;
				}
				proformaBillItemList.blist = conto.blist;
				proformaBillItemList.slist = conto.slist;
				proformaBillItemList.conto = conto.conto;
				// With table_server_enabled set to 1, item ids are restored from the remote copy
				// before printing.
				int foreignRAM = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0);
				boolean doUpdate = foreignRAM == 1;
				if(doUpdate)
					proformaBillItemList.restoreIdFromRemote();
				printProforma(proformaBillItemList);
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(ctx, R.string.communication_error);
			}
		}, tavolo.contoId, true, operator.getId());
	}

	private void printProforma(POSBillItemList poslistEstratto) {
		POSBillItemList list = poslistEstratto;

		// Rounding applies only when customization 4 allows it and no payment uses a custom
		// procedure. getRounding returns cents: a result of 3 gives 0.03.
		if (Customization.applyRounding(4)) {
			boolean custom = list.paymentsHasCustomPaymentProcedure(1);
			if(!custom) {
				float tot = list.getParziale(0);
				float totRounding = (float) TaxUtils.getRounding(tot) / 100f;

				list.arrotondamento = totRounding;
				// When payments exist and the paid part equals the total, the first payment and
				// the paid part both absorb the rounding so the statement stays balanced.
				if (list.pagamenti.size() > 0 && list.parzialePagato == tot) {
					list.pagamenti.get(0).amount += list.arrotondamento;
					list.parzialePagato += totRounding;
				}
			}
		}

		if(list.applyAutomaticServiceCharge) {
			// Removed before adding so that reprinting does not charge the service twice.
			list.removeServiceCharge();
			list.addServiceCharge();
		}

		if(list.conto.isVirtualTable() || list.conto.isRealTable() || list.conto.isCustomer())
			list.applyTableServiceVat();

		// aggregateMenuItems returns the list that is printed, which replaces the local reference.
		list = Menu.aggregateMenuItems(list);

		PaymentDoc pd = PaymentDoc.createInstance();
		pd.setContext(ctx);
		pd.setPosBillItemList(list);
		pd.setOperator(operator);
		pd.setConto(list.conto);
		pd.stampaRiepilogoNonFiscale(list, 4, false, null, null);
	}

	/**
	 * Returns the picked customer-park bill to the caller, with the delete-after-payment flag only
	 * when it was set.
	 */
	public void closeToPayBillBanco(long refConto) {
		Intent intent = new Intent();
		intent.putExtra(REF_CONTO, refConto);
		if (isToDeleteCustomerParkAfterPayment)
			intent.putExtra(DELETE_CUSTOMER_AFTER_PAYMENT, true);
		setResult(RESULT_PICKED_BILL_CLIENTE, intent);
		finish();
	}

	/**
	 * Returns a take-away bill for payment under RESULT_PICKED_BILL_TA.
	 */
	public void payTA(Conto placeholderConto) {
		Intent intent = new Intent();
		intent.putExtra(REF_CONTO, placeholderConto.contoId);
		setResult(RESULT_PICKED_BILL_TA, intent);
		finish();
	}

	/**
	 * payment_completed is sent as 1 or 0; conto_diviso carries the split-bill id given by the
	 * caller.
	 */
	public void closeToPayBillTavolo(long refConto, long contoDiviso, boolean paymentCompleted) {
		Intent intent = new Intent();
		intent.putExtra(REF_CONTO, refConto);
		intent.putExtra("payment_completed", paymentCompleted ? 1 : 0);
		intent.putExtra("conto_diviso", contoDiviso);
		setResult(RESULT_PICKED_BILL_TAVOLO, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back pressed
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		// Back press follows the initial-screen preference: start page 0 (or vertical 1
    		// inactive) leaves with the cancel/ok result, any other value logs out. Repeated key
    		// events are ignored.
    		int defaultPage = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
					PosPreferences.PREF_INITIAL_SCREEN, 0);
			if (!VerticalsManager.getInstance().isActive(1))
				defaultPage = 0;
			if (defaultPage == 0)
				finishWithCancelResult();
    		else logOut();
    	}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * RESULT_CANCELED while a suspended bill is pending, otherwise RESULT_OK, as with the toolbar
	 * back button.
	 */
	public void finishWithCancelResult() {
		Intent intent = new Intent();
		if (contoSospeso != null) {
			setResult(RESULT_CANCELED, intent);
		} else
			setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void deletePendingCart() {
		// Removes the saved pending-cart file from the app's private files directory.
		final File cartFile = new File(getFilesDir(), Utils.PENDING_CART);
		cartFile.delete();
	}

	/**
	 * Requires contoSospeso to be set, and for a customer bill also the customer page. The cart
	 * file is deleted, the grid refreshed, then completaSospeso resets every page.
	 */
	public void eliminaContoSospeso() {
		deletePendingCart();
		Conto.ContoTable tableToFree = contoSospeso.tableData;
		if (contoSospeso.isCustomer()) {
			pageClienti.updateCustomerGrid(false);
		}
		contoSospeso = null;
		completaSospeso();
	}

	/**
	 * Both arguments are ignored; only the table page is reloaded from the server.
	 */
	public void refreshTavolo(Conto conto, boolean syncOperation) {
		if (pageTavoli != null)
			pageTavoli.updateTavoloFromServer();
	}
	
	/**
	 * Stores the price list both in Static and in the "config" table, with no where clause.
	 */
	protected void setListino(int listino) {
		Static.listino_tavoli = listino;
		ContentValues values = new ContentValues();
		values.put("config_listino_tavoli", Static.listino_tavoli);
		Static.updateDB("config", values, null);
		values.clear();
	}
	
	/**
	 * Passes the Administration restart results up to the caller unchanged.
	 */
	public void finishForReboot() {
		Intent intent = new Intent();
		setResult(Administration.RESULT_RESTART, intent);
		finish();
	}

	public void finishForRebootClear() {
		Intent intent = new Intent();
		setResult(Administration.RESULT_RESTART_CLEAR, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// if reboot required...
		if(resultCode == Administration.RESULT_RESTART) {
			finishForReboot();
			return;
		}
		else if(resultCode == Administration.RESULT_RESTART_CLEAR) {
			finishForRebootClear();
			return;
		}
		// Request code 0 is the order-entry screen; returning clears each page's comandaEntered
		// flag.
		if(requestCode == 0) {
			if(pageTavoli != null)
				pageTavoli.comandaEntered = false;
			if(pageClienti != null)
				pageClienti.comandaEntered = false;

			// Result 3 means the order screen wants payment, so this screen closes with the table
			// bill, split id and completion flag.
			if (resultCode == 3) {
				// update according to settings
				if (Configs.ripristina_listino_tavolo) {
					setListino(1);
				}
				long clickedClienteDBId = intent.getLongExtra("pay_conto", 0);
				int completed = intent.getIntExtra("payment_completed", 0);
				closeToPayBillTavolo(clickedClienteDBId, intent.getLongExtra("conto_diviso", 0), completed != 0);
			}
			else if (resultCode == Comanda.RESULT_COMANDA_RETURN || resultCode == Comanda.RESULT_COMANDA_SENT) {
				if (Configs.ripristina_listino_tavolo) {
					setListino(1);
				}
				updateGridClienti();
				updatePianoTavoli();
			}

		}
		else if(requestCode == START_DBSERVER_CONFIGS) {
		}
		else if(requestCode == START_CONFIGS) {
			// These two branches dereference both pages without checks; their toolbar buttons
			// exist only in table/customer mode.
			pageTavoli.reloadRooms();
			pageClienti.updateCustomerGrid();
		}
		else if(requestCode == START_ARCHIVES) {
			pageTavoli.reloadRooms();
			pageClienti.updateCustomerGrid();
		}

		// Any returning activity can ask for logout with the "logOut" extra.
		if (intent != null && intent.getBooleanExtra("logOut", false))
			logOut();
	}

	/**
	 * Callback used by annullaSospeso to restore daily stock after a table bill is unlocked.
	 */
	interface AnnullaSospesoListener{
		void restoreDailyStock(ArrayList<POSBillItem> blistToBeSave);
	}

	/**
	 * Cancels parking the suspended bill. Virtual tables use the cancel call; other bills are
	 * updated and unlocked, and only table bills call back to restore stock from blistToBeSave.
	 * contoSospeso is cleared right away, before the server replies.
	 */
	public void annullaSospeso(AnnullaSospesoListener listener) {
		if(pageClienti != null)
			pageClienti.showActionBarToPark(false, null);
		if(pageTavoli != null)
			pageTavoli.showActionBarToPark(false, null);
		if(VerticalsManager.getInstance().isActive("_TAW"))
			if(pageTakeAway != null)
				pageTakeAway.showActionBarToPark(false, null);

		boolean isOrder = false;
		if(contoSospeso.type == Conto.CONTO_TYPE_VIRTUAL_TABLE){
			new ServerAccountsAPIClient(this).annullaSospeso(null, null, contoSospeso.contoId);
		}else {
			isOrder = (contoSospeso.type == Conto.CONTO_TYPE_TABLE) ? true : false;
			// Final copy so the lambda can read the table-bill decision.
			final boolean orderLock = isOrder;
			new ServerAccountsAPIClient(this).updateAndUnlock((response, resData) -> {
				if(listener!=null && orderLock)
					listener.restoreDailyStock(blistToBeSave);
			}, null, contoSospeso);
		}
		contoSospeso = null;
		if(pageTavoli != null)
			pageTavoli.resetData();
		if(pageClienti != null) {
			pageClienti.resetData();
		}
		if(pageTakeAway != null)
			pageTakeAway.resetData();
	}

    /**
     * Closes the park bars on all pages and clears the suspended bill.
     */
    public void completaSospeso() {
		if(pageClienti != null)
			pageClienti.showActionBarToMove(false, null);
    	if(pageTavoli != null)
    		pageTavoli.showActionBarToMove(false, null);
    	contoSospeso = null;

		if(pageTavoli != null)
			pageTavoli.resetData();
		if(pageClienti != null)
			pageClienti.resetData();
		
		// The display message is forced on even when display output is off, then the previous
		// setting is put back.
		if(posBillItemList != null) {
			boolean cdi = posBillItemList.sendToDisplayActive;
			posBillItemList.sendToDisplayActive = true;
			posBillItemList.sendToDisplay(null, 3, 0, 0, 0, 0);
			LCDDisplay.getInstance(this).startTimer();
			posBillItemList.sendToDisplayActive = cdi;
		}
	}
	
	public void iniziaSospeso(String errorMsg) {
		// Null or the literal text "null" becomes empty before being shown in the park bars.
		if(errorMsg == null || errorMsg.compareToIgnoreCase("null")==0)
			errorMsg = "";
		if(pageClienti != null)
			pageClienti.showActionBarToPark(true, errorMsg);
		if(pageTavoli != null)
			pageTavoli.showActionBarToPark(true, errorMsg);
		if(pageTakeAway != null)
			pageTakeAway.showActionBarToPark(true, errorMsg);
	}

	/**
	 * Shows the move bars and locks the chosen bill on the server for this operator and device
	 * until the move is cancelled or completed.
	 */
	public void iniziaSpostamento(Conto bill, String errorMsg) {
		Utils.genericConfirmation(ctx, ctx.getString(R.string.move),
				Toast.LENGTH_LONG, 0);
		if (pageClienti != null)
			pageClienti.showActionBarToMove(true, errorMsg);
		if (pageTavoli != null)
			pageTavoli.showActionBarToMove(true, errorMsg);
		contoDaSpostare = bill;
		new ServerAccountsAPIClient(this).lock(null, null, contoDaSpostare.contoId,
				operator.getId(), Utils.getAndroidId());
	}
	
	/**
	 * Requires contoDaSpostare, set by iniziaSpostamento; the bill is saved back and unlocked,
	 * then cleared.
	 */
	public void annullaSpostamento() {
		if(pageClienti != null)
			pageClienti.showActionBarToMove(false, null);
		if(pageTavoli != null)
			pageTavoli.showActionBarToMove(false, null);
		new ServerAccountsAPIClient(this).updateAndUnlock(null, null, contoDaSpostare);
		contoDaSpostare = null;
	}
	
	/**
	 * No unlock is sent here; the grids are refreshed from the server instead.
	 */
	public void completaSpostamento() {

		if(pageClienti != null)
			pageClienti.showActionBarToMove(false, null);
		if(pageTavoli != null)
			pageTavoli.showActionBarToMove(false, null);
		contoDaSpostare = null;

		updateGrids();
	}
	
	public void updateGrids() {
		if(pageClienti != null)
			pageClienti.updateCustomerGrid();
		if(pageTavoli != null)
			pageTavoli.updateTavoloFromServer();
	}
	
	public void updateGridTavoli() {
		if(pageTavoli != null)
			pageTavoli.updateTavoloFromServer();
	}
	
	public void updateGridClienti() {
		// customer park
		if(pageClienti != null)
			pageClienti.updateCustomerGrid();
		// With the second-order option enabled, an inquiry also runs on the thread-pool executor.
		if (Configs.twoOrder)
			new TwoOrderInquiry(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Requires contoSospeso. The same bill, item list and saved lists go to every existing page,
	 * then park mode starts, using the bill's table description as the message.
	 */
	private void loadData() {
		posBillItemList = POSBillItemList.createWithConto(this, contoSospeso);
		if(pageTavoli != null)
			pageTavoli.setData(contoSospeso, posBillItemList, blistToBeSave, slistToBeSave, slistHistoryToBeSave);
		if(pageClienti != null)
			pageClienti.setData(contoSospeso, posBillItemList, blistToBeSave, slistToBeSave, slistHistoryToBeSave);
		if(pageTakeAway != null)
			pageTakeAway.setData(contoSospeso, posBillItemList, blistToBeSave, slistToBeSave, slistHistoryToBeSave);

		iniziaSospeso(contoSospeso.getTableDescription());
	}

	@Override
	public void onProductConsumed(WharehouseManager.ConsumedDataResult consumedProducts) {
		// Opens the alarm only when some stock item became critical.
		if(consumedProducts != null && consumedProducts.criticalList.size() > 0)
				showAllarmeScorte(this, consumedProducts.criticalList);
	}

	@Override
	public void onProductConsumed(ArrayList<WharehouseManager.ConsumedDataResult> consumedProducts) {
		// Only the first result is checked, and it is skipped when marked shadow.
		if(consumedProducts != null && consumedProducts.size() > 0){
			ArrayList<StockItem> criticalList = new ArrayList<>();
			WharehouseManager.ConsumedDataResult main = consumedProducts.get(0);

            if((!main.shadow) && main.criticalList.size() > 0)
                criticalList.addAll(main.criticalList);

			if(criticalList.size() > 0) {
				showAllarmeScorte(this, criticalList);
			}
		}
	}

	@Override
	public void onCriticalListComplete(ArrayList<StockItem> criticalList) {
		// Shows the alarm dialog with whatever list the warehouse manager completed.
		new AllarmeScorteDlg(this, criticalList).show();
	}

	public void showAllarmeScorte(Context ctx, ArrayList<StockItem> items){
		AllarmeScorteDlg dlg = new AllarmeScorteDlg(ctx, items);
		dlg.show();
	}

	public void setIsToDeleteCustomerParkAfterPayment(boolean set) {
		this.isToDeleteCustomerParkAfterPayment = set;
	}

	/**
	 * Holds the page views in fixed order. Start pages 0 and 1 give [tables, customers]; page 2
	 * gives [take-away] only with "_TAW" active, otherwise no pages.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		
		private ArrayList<LinearLayout> views = new ArrayList<LinearLayout>();

		public MyPagerAdapter(Context ctx, int startAt){
			if(startAt <= PAGE_CLIENTI) {
				views.add(pageTavoli);
				views.add(pageClienti);
			}
			else if(VerticalsManager.getInstance().isActive("_TAW"))
				views.add(pageTakeAway);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) { 
			// The views are long-lived objects, so the same instance is added back whenever the
			// pager needs it, and destroyItem only detaches it.
			LinearLayout v = views.get(position);
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the view itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
