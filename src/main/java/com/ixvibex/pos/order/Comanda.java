package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.hw.ibutton.Ibutton;
import com.ixvibex.pos.hw.serial.IbuttonSerial;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.print.ComandaLayout;
import com.ixvibex.pos.ui.ComandaNumpad;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.ui.tables.TableSelector;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.SerialComanda;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.operator.OperatorService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order-entry screen for one bill (conto). Before any UI is built, the comanda is loaded through
 * ServerAccountsAPIClient, and init() runs only after a successful reply. So currentConto stays
 * null until that callback runs.
 */
public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

	static final int ORDERING_ALPHA = 0;
	static final int ORDERING_CODE = 1;
	static final int ORDERING_COLOR = 2;
	
	/**
	 * Values stored in comanda.comanda_payed. SELECTED marks rows picked for the payment in
	 * progress, and registerPayed() later turns them into PAYED.
	 */
	static final int PAYED_NOT_PAYED = 0;
	static final int PAYED_PAYED = 1;
	static final int PAYED_SELECTED = 2;

	// operation modes
	final int MODE_PART = 0;
	final int MODE_GLOBAL = 1;
	
	public final int MODE_PRODUCT = 0;
	public final int MODE_CATEGORY = 1;
	public final int MODE_MENU = 2;

	public final String TABLE_ID_EXTRA = "table_id";
	
	static final int LEFT_VIEW_PAGE_MODE_INSERT = 0;
	static final int LEFT_VIEW_PAGE_MODE_COUNT = 1;

	public static final int RESULT_COMANDA_RETURN = 11;
	public static final int RESULT_COMANDA_SENT = 12;
	public static final String CONTO_ID_EXTRA = "return_conto";

	public static final int COMANDA_MODE_PRODUCT = 0;
	public static final int COMANDA_MODE_CATEGORY = 1;
	public static final int COMANDA_MODE_SUM = 2;
	public static final int COMANDA_MODE_NUM = 3;

	private ComandaNumpad comandaNumpad;

    List<Long> dialogAlreadyShownForMissingDailyStockProductIds = new ArrayList<Long>();

    boolean partMoved = false;
    boolean itemRemoved = false;
    boolean itemInserted = false;
    boolean itemChanged = false;

    Map<Long, Integer> itemsWithDailyStock = new HashMap<>();

	String comandaSQLSelect;

	Operator operator;

	int[] globeColor;
	ListViewPagerAdapter listViewPagerAdapter;
	ArrayList<String> listiniList;
	
	LeftViewPagerAdapter leftViewPagerAdapter;
	
	SmoothViewPager listViewPager;
	SmoothViewPager leftViewPager;

	WharehouseManager wManager;
	DisplayMetrics metrics;

	AutoCompleteTextView searchView = null;
	TextSearchAdapter searchProductAdapter = null;
	boolean dontUpdateList = false;

	DeletedItemList deletedItemList;
	private ArrayList<WSRoomConfig> roomList;
	SQLiteDatabase dataBase = null;
	int mode = 0;
	PhaseSelector phaseSelector;
	int phaseId;
	int phaseMin;
	int phaseMax;
	final Comanda my = this;

	TableSelector tableSelector;

	DailyStockManager dailyStockManager;

	private int splitInProgress;
	
	Conto currentConto = null;
	String specifyRoom = null;
	int operatorId = 0;
	
	int proCapiteDividerValue = 1;

	int countMode = 1;
	boolean payed = false;

	// print items
	ComandaLayout comandaLayout = new ComandaLayout();

    DecimalFormat decimalFormat0 = new DecimalFormat("0");
	
	private boolean isToDeleteCustomerParkAfterPayment = false;
	int itemSize = -1;

	Spinner s3;
	int selectMode = SELECT_BY_CATEGORY;
	static final int SELECT_BY_CATEGORY = 0;

	private int ordinamentoCategorieDefault = 0;
	private int ordinamentoProdottiDefault = 0;
	static final int ORDERING_MODE_NONE = 0;

	private int ordinamentoCategorie = ORDERING_MODE_NONE;
	private int ordinamentoProdotti = ORDERING_MODE_NONE;

	private int logPhase = 0;

	CategoryService categoryService = CategoryService.INSTANCE;
	ComandaCopy comandaCopy = new ComandaCopy();

	public void updateList() {	
		int i = listViewPager.getCurrentItem();
		listViewPagerAdapter.updateList(i);
	}

	
	public ComandaStruct getStruct() {
		return listViewPagerAdapter.getView(0).comandaAdapter.cs;
	}
	
	/**
	 * Marks one row as selected for payment (who=true) or not paid (false). A row that belongs to
	 * a menu is switched as a group, together with every row sharing its comanda_menu_id.
	 */
	void setPayed(ComandaData data, boolean who) {
		ContentValues val = new ContentValues();

        // An empty menu id counts the same as null, so the row is updated alone by its _id.
        if(data.item.getMenuId()==null || data.item.getMenuId().equals(""))
        {
            val.put("comanda_payed", who ? PAYED_SELECTED : PAYED_NOT_PAYED);
            Static.updateDB("comanda", val, "_id = " + data.item.comandaId);
        }
        else {
            val.put("comanda_payed", who ? PAYED_SELECTED : PAYED_NOT_PAYED);
            // Inside this branch the menu id is never null, so the IS NULL alternative cannot be
            // taken. The menu id is written into the SQL as a quoted literal.
            Static.updateDB("comanda", val, data.item.getMenuId() == null ? "comanda_menu_id IS NULL " : "comanda_menu_id = '" + data.item.getMenuId() + "'");
            // the cover charge row is paid together with a menu that has no cover charge of its own
            if (Menu.getMenuById(data.item.getMenuType()).menuCoperto == 0) {
                // Only the first row of type 14 in the bill is switched. With several such rows,
                // the others keep their previous payed state.
                String query = "select _id FROM comanda WHERE comanda_conto=" + currentConto.contoId + " AND comanda_type = 14 LIMIT 1";
                Cursor cursor = Static.dataBase.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    int menuCopertoId = cursor.getInt(cursor.getColumnIndex("_id"));
                    Static.updateDB("comanda", val, "_id = " + menuCopertoId);
                }
                cursor.close();
            }
        }
	}
	
	/**
	 * Clears every payment mark on the bill, including rows already PAYED.
	 */
	void resetPayed() {
		ContentValues val = new ContentValues();
		val.put("comanda_payed", PAYED_NOT_PAYED);
		Static.updateDB("comanda", val, "comanda_conto=" + currentConto.contoId);
	}
	
	/**
	 * Promotes only SELECTED rows to PAYED. NOT_PAYED rows and rows already PAYED are left as they
	 * are.
	 */
	void registerPayed() {
		ContentValues val = new ContentValues();
		val.put("comanda_payed", PAYED_PAYED);
		Static.updateDB("comanda", val, "comanda_conto = " + currentConto.contoId + " AND comanda_payed = " + PAYED_SELECTED);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The listener is removed only under the same vertical check that added it in onCreate,
		// which keeps add and remove paired.
		if (VerticalsManager.getInstance().isActive("_WHO")) {
			wManager = WharehouseManager.getManager("ordinazioni.db");
			wManager.removeQueryListener(this);
		}

		// Runs even if init() never ran. If the server call failed, leftViewPagerAdapter is still
		// null here.
		LeftViewPage1 page1_view = (LeftViewPage1) this.leftViewPagerAdapter.views.get(0);
		if (page1_view != null && page1_view.productSearchCursor != null) {
			page1_view.productSearchCursor.close();
		}

	}
	
	 @Override
	 public void onSaveInstanceState (Bundle outState){
		 outState.putInt("selectMode", selectMode);
		 outState.putInt("ordinamentoCategorie", ordinamentoCategorie);
		 outState.putInt("ordinamentoProdotti", ordinamentoProdotti);
		 outState.putInt("ordinamentoCategorieDefault", ordinamentoCategorieDefault);
		 outState.putInt("ordinamentoProdottiDefault", ordinamentoProdottiDefault);
		 
		 // Count-page values are read from the live page and not from the fields, so choices made
		 // on the page survive rotation. onCreate reads them back into the fields.
		 LeftViewPage2 page2 = ((LeftViewPage2) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT));
		 outState.putInt("proCapiteDividerValue", page2.dividerValue);
		 outState.putInt("countMode", page2.countMode);
		 outState.putBoolean("payed", page2.payed);
		 outState.putBoolean("partMoved", partMoved);
		 outState.putBoolean("itemRemoved", itemRemoved);
		 outState.putBoolean("itemInserted", itemInserted);
		 outState.putBoolean("itemChanged", itemChanged);
		 outState.putInt("itemSize", itemSize);

		 super.onSaveInstanceState(outState);
	 }	
	 
	 @Override
	 public Object onRetainNonConfigurationInstance() {
		// Running totals and the ComandaStruct pass to the new instance by reference across a
		// configuration change, and are not rebuilt from the database.
		LeftViewPage2 page2 = ((LeftViewPage2) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT));
		
		LeftListSave data = new LeftListSave(page2.adapter.sum, page2.abbuoni, page2.abbuono, page2.adapter.cs);			
		return data;
	 };
	 
	 public class LeftListSave {
		 float sum;
		 ArrayList<Float> abbuoni;
		 float abbuono;
		 ComandaStruct cs;
		 
		 LeftListSave(float sum, ArrayList<Float> abbuoni, float abbuono, ComandaStruct cs) {
			 this.sum = sum;
			 this.abbuoni = abbuoni;
			 this.abbuono = abbuono;
			 this.cs = cs;
		 }
	 };

	 @Override
	 public void onResume(){
		 super.onResume();
		 // Removing the iButton of the operator who owns this screen sends the whole comanda.
		 // Removals by other operators are ignored. Both the serial and the USB readers are
		 // hooked, each under the "COMANDA" tag that onPause unregisters.
		 IbuttonSerial.getInstance(getApplicationContext()).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
			 @Override
			 public void onIbuttonRemoved(String ibuttonCode, int operatorId) {
				 if (operatorId == operator.getId())
					 invioComandaIntera(getApplicationContext(), true);
			 }
		 }, "COMANDA");
		 IbuttonUSB.getInstance(getApplicationContext()).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
			 @Override
			 public void onIbuttonRemoved(String ibuttonCode, int operatorId) {
				 if (operatorId == operator.getId())
					 invioComandaIntera(getApplicationContext(), true);
			 }
		 }, "COMANDA");
	 }

	 @Override
	 public void onPause(){
		 super.onPause();
		 IbuttonSerial.getInstance(getApplicationContext()).removeIbuttonRemovedListener("COMANDA");
		 IbuttonUSB.getInstance(getApplicationContext()).removeIbuttonRemovedListener("COMANDA");
	 }

	 /** Called when the activity is first created. */
	 @Override

	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);

		 // Restored values are overwritten further down: the ordering defaults are reloaded from
		 // config, and countMode is reset in init().
		 if (savedInstanceState != null) {
			 selectMode = savedInstanceState.getInt("selectMode");
			 ordinamentoCategorie = savedInstanceState.getInt("ordinamentoCategorie");
			 ordinamentoProdotti = savedInstanceState.getInt("ordinamentoProdotti");
			 ordinamentoCategorieDefault = savedInstanceState.getInt("ordinamentoCategorieDefault");
			 ordinamentoProdottiDefault = savedInstanceState.getInt("ordinamentoProdottiDefault");
			 proCapiteDividerValue = savedInstanceState.getInt("proCapiteDividerValue");
			 countMode = savedInstanceState.getInt("countMode");
			 payed = savedInstanceState.getBoolean("payed");
			 partMoved = savedInstanceState.getBoolean("partMoved");
			 itemRemoved = savedInstanceState.getBoolean("itemRemoved");
			 itemInserted = savedInstanceState.getBoolean("itemInserted");
			 itemChanged = savedInstanceState.getBoolean("itemChanged");
			 itemSize = savedInstanceState.getInt("itemSize");
		 }

		 setContentView(R.layout.comanda);

		 // Required extras: "conto" (bill id), "sale" (room list) and "operatore". The extras
		 // bundle itself must be non-null.
		 Bundle b = getIntent().getExtras();
		 long contoId = b.getLong("conto");
		 roomList = (ArrayList<WSRoomConfig>) b.getSerializable("sale");
		 operatorId = b.getInt("operatore");
		 operator = OperatorService.INSTANCE.GetOperator(operatorId);
		 categoryService.servicesInit();

		 deletedItemList = new DeletedItemList();

		 metrics = new DisplayMetrics();
		 this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		 dataBase = Static.dataBase;
		 if (VerticalsManager.getInstance().isActive("_WHO"))
		 {
			 wManager = WharehouseManager.getManager("ordinazioni.db");
			 wManager.addQueryListener(this);
		 }
		 dailyStockManager = new DailyStockManager();

 		 globeColor = new Colors(this).getColorArray();

		 String[] listiniStr = getResources().getStringArray(R.array.listini);
		 listiniList = new ArrayList<String>();
	 
		 int i, num;
		 num = listiniStr.length;
		 // without a flat price list the last entry is left out
		 if(DBUtils.getConfigsParameterAsInt("config", "config_flat_pricelist") == 0)
			 num--;
		 for (i = 0; i < num; i++)
			 listiniList.add(listiniStr[i]);

		 ordinamentoCategorieDefault = DBUtils.getConfigsParameterAsInt("config",
				 "config_ordine_categorie");
		 ordinamentoProdottiDefault = DBUtils.getConfigsParameterAsInt("config",
				 "config_ordine_prodotti");
		 ordinamentoCategorie = ordinamentoCategorieDefault;
		 ordinamentoProdotti = ordinamentoProdottiDefault;

		 // An ordering value of 1 sorts categories by their configured index. Any other value
		 // sorts them by name, ignoring case.
		 String sd = (ordinamentoCategorie == 1) ? "category_index"
				 : "category_name collate nocase";
		 Cursor cursor = dataBase.query("category_", new String[]{"_id",
						 "category_name"},
				 "category_visible=1 and category_enabled=1",
				 null, null, null, sd);

		 // With no visible and enabled category, the app only shows a dialog. Its OK button leaves
		 // through setExitIntent(2), and loading goes on below while the dialog is shown.
		 if (cursor.moveToFirst() == false) {
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setMessage(getString(R.string.not_configured))
					 .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int id) {
							 dialog.cancel();
							 setExitIntent(2);
						 }
					 });
			 AlertDialog alert = builder.create();
			 alert.show();
		 }
		 cursor.close();

		 splitInProgress = b.getInt("split_in_progress", 0);

		 // phase (portata) range
		 cursor = dataBase.query("phase", new String[]{"_id", "phase_index", "phase_descr"},
				 null, null, null, null, "phase_index");
		 // Phases are sorted by phase_index, so the first and last rows give the minimum and
		 // maximum. With no phases at all, everything falls back to 1. phaseId is otherwise left
		 // at its default of 0.
		 if (cursor.moveToFirst()) {
			 phaseMin = cursor.getInt(cursor.getColumnIndex("phase_index"));
			 cursor.moveToLast();
			 phaseMax = cursor.getInt(cursor.getColumnIndex("phase_index"));
		 } else
			 phaseMin = phaseId = phaseMax = 1;
		 cursor.close();

		 // The first instance is created and thrown away before I_AmTheServer() is asked, so that
		 // instance creation happens ahead of the server check.
		 new ServerAccountsAPIClient(this);
		 final boolean localDB = ServerAccountsAPIClient.I_AmTheServer();
		 new ServerAccountsAPIClient(this).getComanda(new AccountsAPIClient.OnSuccessListener() {
			 @Override
			 public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult apiResult) {
				 // Only code 0 continues. Any other code is dropped silently, and the screen stays
				 // without its lists.
				 if (apiResult.getCode() == 0) {
					 SerialComanda res = (SerialComanda) apiResult.getResponseData();
					 currentConto = res.conto;
					 // A client terminal converts the received data for local use. The server
					 // already works on its own database.
					 if (!localDB) res.toClient();
					 init();
				 }
			 }
		 }, new AccountsAPIClient.OnErrorListener() {
			 @Override
			 public void onError(AccountsAPIClient.HTTPResponse response) {
				 Utils.errorToast(Comanda.this, R.string.communication_error);
			 }
		 }, contoId, operatorId);
	 }

	 private void init() {
		 // The room name is shown only when more than one room exists.
		 if (roomList.size() > 1) {
			 String room = currentConto.getRoomDescription();
			 if (room != null)
				 specifyRoom = new String(room);
		 }
		 // A split in progress keeps the payment marks and starts in countMode 0. A fresh entry
		 // clears all marks on the bill, so earlier selections are discarded.
		 if(splitInProgress != 0) {
			 countMode = 0;
		 }
		 else {
			 countMode = 1;
			 // resetta il pagato
			 ContentValues val = new ContentValues();
			 val.put("comanda_payed", PAYED_NOT_PAYED);
			 Static.updateDB("comanda", val, "comanda_conto="+currentConto.contoId);
			 val.clear();
		 }
		 // Every list query is restricted to this bill through this clause, so it must be set
		 // before the pagers are created.
		 comandaSQLSelect = " comanda_conto = " + currentConto.contoId;
		 createListPager();
		 createLeftViewPager();
		
		 ((LeftViewPage2)leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT)).getAbbuono();
		
		 // The count comes from the bill object received from the server, not from the local table
		 // queried below.
		 int count = currentConto.getNumItems();
	
		 // if comanda is not empty -> switch to the right pane
		 if (count > 0 && Configs.mostra_pagamenti_comanda) {
			 leftViewPager.setCurrentItem(LEFT_VIEW_PAGE_MODE_COUNT);
		 }

		 // The count page is forced only for split mode 1. Other non-zero split values get it only
		 // through the non-empty rule above.
		 if(splitInProgress == 1) {
			 leftViewPager.setCurrentItem(LEFT_VIEW_PAGE_MODE_COUNT);
		 }

		 phaseSelector.setSelected(phaseId);
	
		 Cursor cursor = dataBase.query("comanda_", new String[] { "_id"},
			 "comanda_conto=" + currentConto.contoId , null, null, null, null);
		 // The cover charge question is asked only when the bill has no rows at all in comanda_.
		 if(cursor.getCount()==0)
			 askCoverCharge();
		 cursor.close();

		 findViewById(R.id.comanda_exit).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 comandaExit(true);
			 }
		 });
	 
		 String description = getString(R.string.table) + " " + currentConto.getTableDescription();
		 if (currentConto.isCustomer())
			 description = getString(R.string.customer) + " " + currentConto.getTableDescription();
		 else if (roomList.size() > 1)
			 description += " - " + currentConto.getRoomDescription();

		 TextView tv = (TextView) findViewById(R.id.table_label);
		 if (tv != null) {
			 tv.setText(description);
			 tv.setTypeface(FontUtils.bold);
		 }

		 // column number selector
		 NumberSelector comandaColumnsNumberSelector = (NumberSelector) findViewById(R.id.comanda_columns_number_selector);
		 // A missing or unreadable saved column count is ignored, and the selector keeps its own
		 // default.
		 try {
			 int savedPos = DBUtils.getConfigsParameterAsInt("config_application", "config_application_comanda_columns");
			 comandaColumnsNumberSelector.setInitialValue(savedPos);
		 } catch (Exception ignored) { }
		 comandaColumnsNumberSelector.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
			 @Override
			 public void onComplete(int pos) {
				 // The new column count is saved first and then applied to the product grid, so it
				 // is kept for later sessions.
				 DBUtils.setConfigsParameter("config_application", "config_application_comanda_columns", pos);
				 ((LeftViewPage1) leftViewPagerAdapter.views.get(0)).productGridView.setNumColumns(pos);
			 }
		 });

		 // The background copy starts only when the bill already holds items.
		 if (count > 0)
			 new ComandaCopyHandler(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	private void logCambioListino(int prima, int dopo) {
		LogEntry entry = LogEntry.C();
		entry.event = LogEntry.LogEvent.EVENT_CHANGE_PRICELIST;
		// This uses the operator object's id, while logCambioQuantita uses the operatorId extra.
		// Both come from the same extra.
		entry.operatorId = operator.getId();
		String tavolo = currentConto.getTableDescription();
				
		// The room is added to the table label only when several rooms exist, matching the screen
		// title.
		if (this.roomList.size() > 1) {
			tavolo += " (" + currentConto.getRoomDescription() + ")";
		}
		entry.tavolo = tavolo;
		entry.description = getString(R.string.listino) + " " + prima + " -> " + dopo;
		new POSLog(entry, 1);
	}
	
	private void logCambioQuantita(ComandaData item, int prima, int dopo) {
		Context context = getApplicationContext();
		LogEntry entry = LogEntry.C();
		entry.event = LogEntry.LogEvent.EVENT_CHANGE_QUANTITY;
		entry.operatorId = operatorId;
		entry.tavolo = currentConto.getTavoloLogString(context);
		entry.description = context.getString(R.string.change_quantity) + " " + item.item.descr + " " + prima + " -> " + dopo;
		new POSLog(entry, 1);
	}
}
